/*
 * The two modes are read from ModeManager once in onCreate and kept in modes, which ModeAdapter
 * draws one row each. A tap hands the mode at that position to BatteryInfo2.apply and then redraws
 * the list, so the state mark follows the chosen mode. The mark itself is read from AppPrefs on
 * every draw, not kept in a field here.
 */
package com.brivanix.kuaiya.battermanager.activity.csr;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.AppPrefs;
import app.util.BatteryInfo2;
import app.util.ModeManager;
import app.util.ToolbarUtils;

/**
 * The power-saving modes ModeManager holds (super saving, sleep); a tap applies the mode and makes
 * it the chosen one.
 */
public class SaverModeActivity extends BaseActivity {

    /**
     * Filled only in onCreate, so a row's position is also its index here.
     */
    private final List<ModeManager.Mode> modes = new ArrayList<ModeManager.Mode>();
    private ModeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saver_mode);
        ToolbarUtils.setupToolbar(getString(R.string.saver_modes_title), (Toolbar) findViewById(R.id.toolbar), this);
        // The order of these two calls fixes which row comes first.
        modes.add(ModeManager.from(this).getMode(-1));
        modes.add(ModeManager.from(this).getMode(-4));
        adapter = new ModeAdapter();
        ListView listView = (ListView) findViewById(R.id.lv_saver_mode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Brightness and screen timeout need the "modify system settings" grant from API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(SaverModeActivity.this)) {
                    // Opens the system page where the user grants the permission to this package;
                    // handling of the tap then goes on to the apply below in the same call.
                    startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getPackageName())));
                }
                BatteryInfo2.apply(SaverModeActivity.this, modes.get(position), true, true);
                // Redraws every row so the state mark moves to the mode just applied.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class ModeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return modes.size();
        }

        @Override
        public Object getItem(int position) {
            return modes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, since the list never changes after onCreate.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered; the name and the mark are both set on
            // every call, so nothing from another mode is left behind.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_saver_mode, parent, false);
            }
            ModeManager.Mode mode = modes.get(position);
            ((TextView) convertView.findViewById(R.id.tv_mode_name)).setText(mode.nameRes);
            // A row is marked only when the mode flag is on and the stored mode id equals this
            // mode's id; with the flag off, no row is marked.
            boolean active = AppPrefs.isModeFlag(SaverModeActivity.this) && AppPrefs.getMode(SaverModeActivity.this) == mode.id;
            convertView.findViewById(R.id.tv_mode_state).setVisibility(active ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
