/*
 * The run is a chain of callbacks, not a loop in code. onCreate shows the overlay, fills its list
 * from MainApplication.processList, registers this screen with the service, then calls onConfirmed
 * once to open the first app. Each later onConfirmed from the service moves the shared index next
 * on by one. Without the isFromView flag all of this is skipped and a finished repair is reported
 * at once.
 */
package com.brivanix.kuaiya.battermanager.activity.repairbatterylife;

import android.content.Intent;
import android.os.Bundle;

import com.brivanix.kuaiya.battermanager.bean.AppBean;
import com.brivanix.kuaiya.battermanager.bean.ProcessInfo;
import com.brivanix.kuaiya.battermanager.bean.data.Utils;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.service.FSAccessibilityService;

import java.util.ArrayList;
import java.util.List;

import app.util.RepairWindow;
import app.util.SharedPrefs;

/**
 * Runs the force-stop repair on the overlay (RepairWindow, MainApplication's serviceHolder): it is
 * FSAccessibilityService's callback, opens each listed app's details screen with its icon shown,
 * and goes on to the next app when the service has confirmed the force stop, then to
 * RepairFinishActivity. The window's dismiss finishes this screen, which ends the run.
 */
public class GoToFinishActivity extends BaseActivity implements FSAccessibilityService.ForceStopCallback {
    private RepairWindow repairWindow;
    private List<ProcessInfo> processes;
    /**
     * Index of the next entry of processes to open; starts at 0 and only grows.
     */
    private int next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set by RepariBatteryLifeRelaActivity when the repair is to run on the overlay view.
        boolean isFromView = SharedPrefs.getBooleanDefault("gtfa_isFromView", false);
        // Cleared as soon as it is read, so only the launch right after it was set runs on the
        // overlay.
        SharedPrefs.putBooleanDefault("gtfa_isFromView", false);
        // A null shared list counts as empty, which sends the first onConfirmed straight to the
        // finish screen.
        processes = MainApplication.processList != null ? MainApplication.processList : new ArrayList<ProcessInfo>();
        if (!isFromView) {
            startActivity(new Intent(this, RepairFinishActivity.class).putExtra("isRblRA_interrupt", false));
            finish();
            return;
        }
        repairWindow = new RepairWindow(getApplicationContext());
        repairWindow.setActivity(this);
        // Kept in the application so the overlay can be reached from outside this screen while the
        // run lasts.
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
        // Registered before the first app is opened, so the service can confirm that app's force
        // stop.
        FSAccessibilityService.setCallback(this);
        onConfirmed();
    }

    /**
     * Opens the next listed app's details screen, where the service taps force stop; after the
     * last app, opens RepairFinishActivity and dismisses the overlay.
     */
    @Override
    public void onConfirmed() {
        if (next < processes.size()) {
            ProcessInfo processInfo = processes.get(next++);
            repairWindow.setIcon(processInfo.getAppIcon());
            Utils.showInstalledAppDetails(this, processInfo.getPackName());
        } else {
            startActivity(new Intent(GoToFinishActivity.this, RepairFinishActivity.class)
                    .putExtra("isRblRA_interrupt", false));
            repairWindow.dismiss();
        }
    }

    @Override
    public boolean isActive() {
        // False once finish has been called.
        return !isFinishing();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the service keeps no callback to a destroyed screen.
        FSAccessibilityService.clearCallback();
        super.onDestroy();
    }
}
