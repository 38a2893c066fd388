/*
 * The list is loaded in onResume on a new thread, because getBatteryStats is slow, and then handed
 * back to the UI thread. There a new RankAadapter2 is built for it, and the empty text shows only
 * when no app is listed. onCreate only finds the views and sets the layout manager, so the list
 * stays empty until the first load ends.
 */
package com.brivanix.kuaiya.battermanager.activity.csr;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.adapter.RankAadapter2;
import com.brivanix.kuaiya.battermanager.bean.data.BatteryInfo;
import com.brivanix.kuaiya.battermanager.bean.data.BatterySipper;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;

import java.util.List;

import app.util.ToolbarUtils;

/**
 * Today's battery use, largest first; each row's stop opens the app's system details.
 */
public class RankListActivity extends BaseActivity {

    private RecyclerView rvRankList;
    private View tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list);
        ToolbarUtils.setupToolbar(getString(R.string.tab_today_usage), (Toolbar) findViewById(R.id.toolbar), this);
        tvEmpty = findViewById(R.id.tv_rank_empty);
        rvRankList = (RecyclerView) findViewById(R.id.rv_rank_list);
        rvRankList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, so an app stopped from its details page drops out.
        new Thread() {
            @Override
            public void run() {
                // No minimum share is set here, so every app with an amount above zero is listed.
                final List<BatterySipper> sippers = new BatteryInfo(getApplicationContext()).getBatteryStats();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new adapter per load replaces the old one, so rows from two loads
                        // never mix.
                        RankAadapter2 adapter = new RankAadapter2();
                        adapter.setSippers(sippers);
                        rvRankList.setAdapter(adapter);
                        tvEmpty.setVisibility(sippers.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }.start();
    }
}
