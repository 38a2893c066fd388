package com.brivanix.kuaiya.battermanager.activity.repairbatterylife;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.brivanix.kuaiya.battermanager.bean.AppBean;
import com.brivanix.kuaiya.battermanager.bean.ProcessInfo;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;
import com.brivanix.kuaiya.battermanager.common.MainApplication;

import java.util.ArrayList;
import java.util.List;

import app.util.AnimConstants;
import app.util.RepairWindow;
import app.util.SharedPrefs;

/**
 * Runs the repair on the overlay (RepairWindow, MainApplication's serviceHolder): one listed app
 * per AnimConstants.duration, showing its icon and stopping its background processes, then goes
 * on to RepairFinishActivity. The window's dismiss finishes this screen.
 */
public class GoToFinishActivity extends BaseActivity {
    private final Handler handler = new Handler();
    private RepairWindow repairWindow;
    private List<ProcessInfo> processes;
    private int next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set by RepariBatteryLifeRelaActivity when the repair is to run on the overlay view.
        boolean isFromView = SharedPrefs.getBooleanDefault("gtfa_isFromView", false);
        SharedPrefs.putBooleanDefault("gtfa_isFromView", false);
        processes = MainApplication.processList != null ? MainApplication.processList : new ArrayList<ProcessInfo>();
        if (!isFromView) {
            startActivity(new Intent(this, RepairFinishActivity.class).putExtra("isRblRA_interrupt", false));
            finish();
            return;
        }
        repairWindow = new RepairWindow(getApplicationContext());
        repairWindow.setActivity(this);
        MainApplication.appContext.serviceHolder = repairWindow;
        repairWindow.show();
        List<AppBean> apps = new ArrayList<AppBean>();
        for (ProcessInfo processInfo : processes) {
            AppBean app = new AppBean();
            app.appName = processInfo.getAppName();
            app.icLauncher = processInfo.getAppIcon();
            apps.add(app);
        }
        repairWindow.setAdapter(apps);
        handler.post(repairStep);
    }

    private final Runnable repairStep = new Runnable() {
        @Override
        public void run() {
            if (next < processes.size()) {
                ProcessInfo processInfo = processes.get(next++);
                repairWindow.setIcon(processInfo.getAppIcon());
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                if (processInfo.getPackName() != null) {
                    am.killBackgroundProcesses(processInfo.getPackName());
                }
                handler.postDelayed(this, AnimConstants.duration);
            } else {
                startActivity(new Intent(GoToFinishActivity.this, RepairFinishActivity.class)
                        .putExtra("isRblRA_interrupt", false));
                repairWindow.dismiss();
            }
        }
    };

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
