/*
 * A Handler on the main thread drives the scan one app at a time. onCreate loads the installed-app
 * list once, sets the progress bar's maximum to its size, then posts scanStep, which reposts
 * itself every STEP_DELAY ms until every entry has been shown. The count of apps already shown is
 * the only state carried between steps. onDestroy removes the pending step so that none runs after
 * the screen is gone.
 */
package com.brivanix.kuaiya.battermanager.activity.anti;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;

import java.util.List;

import app.util.ToolbarUtils;

/**
 * Virus scan: steps through the installed apps, showing each app's name and the progress, then
 * opens ScanResultActivity with the number of apps scanned and finishes.
 */
public class AntivirusActivity extends BaseActivity {
    /**
     * Milliseconds between two steps; 300 apps take about 9 seconds.
     */
    private static final long STEP_DELAY = 30;

    private final Handler handler = new Handler();
    private PackageManager packageManager;
    private List<ApplicationInfo> apps;
    private int scanned;
    private ProgressBar pbAntivirus;
    private TextView tvAntivirusPercent;
    private TextView tvAntivirusApp;

    private final Runnable scanStep = new Runnable() {
        @Override
        public void run() {
            // scanned is the index of the next app and, after the increment, the number already
            // shown. With an empty list the first step goes straight to the result with a count of
            // 0, so the division below never sees a size of zero.
            if (scanned < apps.size()) {
                ApplicationInfo app = apps.get(scanned++);
                tvAntivirusApp.setText(getString(R.string.scanning_file) + app.loadLabel(packageManager));
                pbAntivirus.setProgress(scanned);
                // Whole percent by integer division: after 3 of 7 apps, 300 / 7 gives 42%.
                tvAntivirusPercent.setText(scanned * 100 / apps.size() + "%");
                handler.postDelayed(this, STEP_DELAY);
            } else {
                Intent intent = new Intent(AntivirusActivity.this, ScanResultActivity.class);
                intent.putExtra("scan_count", scanned);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antivirus);
        ToolbarUtils.setupToolbar(getString(R.string.virus_scanning), (Toolbar) findViewById(R.id.toolbar), this);
        pbAntivirus = (ProgressBar) findViewById(R.id.pb_antivirus);
        tvAntivirusPercent = (TextView) findViewById(R.id.tv_antivirus_percent);
        tvAntivirusApp = (TextView) findViewById(R.id.tv_antivirus_app);
        packageManager = getPackageManager();
        apps = packageManager.getInstalledApplications(0);
        pbAntivirus.setMax(apps.size());
        handler.post(scanStep);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(scanStep);
        super.onDestroy();
    }
}
