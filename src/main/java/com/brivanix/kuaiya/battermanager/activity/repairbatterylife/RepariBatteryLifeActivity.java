/*
 * Shows the first battery-repair screen: a battery gauge, a status text, a count of listed
 * processes and a button that moves on to the repair animation screen. On create it first paints
 * the draining state. If the stored isRepairOver flag is set, it switches straight to the healthy
 * state. Otherwise it collects processes on a worker thread into the shared static
 * MainApplication.processList and fills the list from it on the UI thread.
 * RepariBatteryLifeRelaActivity reads that same list later, so on the loading path the button
 * appears only after the list is filled. onResume rechecks the flag so that the healthy state
 * shows when the user returns.
 */
package com.brivanix.kuaiya.battermanager.activity.repairbatterylife;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.view.BatteryView;
import com.brivanix.kuaiya.battermanager.view.cleanview.ProgressBarCircularIndeterminate;

import app.util.AdHelper;
import app.util.AdManager;
import app.util.LayoutAnimUtils;
import app.util.ProcessUtils;
import app.util.RepairListAdapter;
import app.util.SharedPrefs;
import app.util.StatusBarUtils;
import app.util.ToolbarUtils;

public class RepariBatteryLifeActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.view_batteryview)
    BatteryView viewBatteryview;
    @Bind(R.id.tv_arbl_battery_status)
    TextView tvArblBatteryStatus;
    @Bind(R.id.tv_arbl_power_problem)
    TextView tvArblPowerProblem;
    @Bind(R.id.lv_arbl)
    ListView lvArbl;
    @Bind(R.id.bt_arbl)
    Button btArbl;
    @Bind(R.id.ll_arbl_topbg)
    LinearLayout llArblTopbg;
    @Bind(R.id.ll_arbl_hasdata)
    LinearLayout llArblHasdata;
    @Bind(R.id.fl_adView_nomal_10)
    FrameLayout flAdViewNomal10;
    @Bind(R.id.ll_arbl_emptydata)
    LinearLayout llArblEmptydata;
    @Bind(R.id.process_pb_loading)
    ProgressBarCircularIndeterminate processPbLoading;
    @Bind(R.id.rl_process_loading)
    RelativeLayout rlProcessLoading;
    /**
     * Holds the number of entries in processList once it is loaded. It stays 0 until then, so the
     * first draining paint shows a count of 0.
     */
    private int powerProblemCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repari_battery_life);
        ButterKnife.bind(this);
        initToolbar();
        // The spinner shows and the button hides until loading ends, so the user cannot move on
        // before processList is filled. setRepairState(false) reverses both.
        rlProcessLoading.setVisibility(View.VISIBLE);
        btArbl.setVisibility(View.GONE);
        // initToolbar has already painted the draining state. A stored isRepairOver flag overrides
        // it with the healthy state and skips process loading entirely.
        if (SharedPrefs.getBooleanDefault("isRepairOver", false))
            setRepairState(false);
        else
            loadProcesses();
    }

    private void loadProcesses() {
        new Thread() {
            @Override
            public void run() {
                // getProcesses runs off the UI thread. Its result goes into the static list that
                // the next screen also reads, and views are touched only inside runOnUiThread.
                MainApplication.processList = ProcessUtils.getProcesses(RepariBatteryLifeActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btArbl.setVisibility(View.VISIBLE);
                        rlProcessLoading.setVisibility(View.GONE);
                        populateProcessList();
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SharedPrefs.getBooleanDefault("isRepairOver", false))
            setRepairState(false);
    }

    private void populateProcessList() {
        RepairListAdapter adapter = new RepairListAdapter();
        // A null or empty list counts as nothing to repair and switches to the healthy state
        // instead. Example: three processes give three rows and the text "<power_problem>:3".
        if (MainApplication.processList != null && MainApplication.processList.size() > 0) {
            adapter.setProcesses(MainApplication.processList);
            lvArbl.setLayoutAnimation(LayoutAnimUtils.createLayoutAnimation());
            lvArbl.setAdapter(adapter);
            powerProblemCount = MainApplication.processList.size();
            tvArblPowerProblem.setText(getResources().getString(R.string.power_problem) + ":" + powerProblemCount);

        } else {
            Log.e("RepariBatteryLifeActivi", "initLvData: 没有数据");
            setRepairState(false);
        }
    }


    private void initToolbar() {
        AdManager.getInstance(this).load(0);

        ToolbarUtils.setupToolbar(getResources().getString(R.string.repair_battery_life),
                toolbar, this);
        ToolbarUtils.setToolbarElevation(toolbar);
        // Paints the draining state as the default, before onCreate decides whether the repair is
        // already over.
        setRepairState(true);
    }

    /**
     * When draining is true, it uses main_btn_color_normal, sets the gauge to 80 and shows the
     * list with the current count. When false, it uses color_00c853_main_color and sets the gauge
     * to 5. It also swaps the list for the empty panel, forces the count to 0, shows an ad in
     * flAdViewNomal10, reveals the button and hides the spinner.
     */
    private void setRepairState(boolean draining) {
        int color = 0;
        if (draining) {
            color = getResources().getColor(R.color.main_btn_color_normal);
            tvArblBatteryStatus.setText(getResources().getString(R.string.draining_fast));
            viewBatteryview.setPower(80);
            llArblHasdata.setVisibility(View.VISIBLE);
            tvArblPowerProblem.setText(getResources().getString(R.string.power_problem) + ":" + powerProblemCount);
        } else {
            //电池寿命已修复,进入优化结束后调用
            llArblEmptydata.setVisibility(View.GONE);
            color = getResources().getColor(R.color.color_00c853_main_color);
            tvArblBatteryStatus.setText(getResources().getString(R.string.Health));
            viewBatteryview.setPower(5);
            llArblHasdata.setVisibility(View.GONE);
            llArblEmptydata.setVisibility(View.VISIBLE);
            tvArblPowerProblem.setText(getResources().getString(R.string.power_problem) + ":" + 0);
            AdHelper.showFeatureAd(flAdViewNomal10, 0);
            btArbl.setVisibility(View.VISIBLE);
            rlProcessLoading.setVisibility(View.GONE);
        }

        // This is applied after either branch, so the toolbar, status bar and top band always
        // share one color.
        toolbar.setBackgroundColor(color);
        StatusBarUtils.setStatusBarColor(this, color);
        llArblTopbg.setBackgroundColor(color);
    }

    @OnClick(R.id.bt_arbl)
    public void onViewClicked() {
        // Always passes false, so the next screen runs its animation instead of redirecting to
        // GoToFinishActivity.
        openRelaActivity(false);
    }

    private void openRelaActivity(boolean isSettingToggle) {
        // Resets the stored return_setting_accesbility_toggle flag before leaving. The finish
        // afterwards removes this screen, so going back does not return to it.
        SharedPrefs.putBooleanDefault("return_setting_accesbility_toggle", false);
        startActivity(new Intent(RepariBatteryLifeActivity.this, RepariBatteryLifeRelaActivity.class).putExtra("rbla_isOpenAecssbibltity", isSettingToggle));
        finish();
    }
}
