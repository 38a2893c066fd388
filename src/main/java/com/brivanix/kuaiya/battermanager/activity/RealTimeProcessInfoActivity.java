/*
 * Runs a Handler loop. refresh starts a worker thread to build the process list, hands the result
 * to the adapter on the UI thread, and posts itself again. onResume starts the loop and onPause
 * removes the pending post, so refreshing happens only while the screen is in front.
 */
package com.brivanix.kuaiya.battermanager.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.bean.RealTimeProcessInfo;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;
import com.brivanix.kuaiya.battermanager.common.MainApplication;

import java.util.List;

import app.util.ProcessUtils;
import app.util.RealTimeAdapter;
import app.util.ToolbarUtils;

/**
 * The running apps with their CPU share and memory, renewed every 5 seconds while shown; each
 * row's stop opens the app's system details.
 */
public class RealTimeProcessInfoActivity extends BaseActivity {

    private final Handler handler = new Handler();
    private final RealTimeAdapter adapter = new RealTimeAdapter();

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // getRunningProcessList queries package data and reads /proc files, so it runs off the
            // main thread; the adapter is changed only inside runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    final List<RealTimeProcessInfo> processes = ProcessUtils.getRunningProcessList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setProcesses(processes);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }.start();
            // The next run is scheduled as soon as the thread starts, regardless of when its
            // result arrives, with a 5000 ms period.
            handler.postDelayed(this, 5000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_process_info);
        ToolbarUtils.setupToolbar(getString(R.string.nav_cpu_real_time), (Toolbar) findViewById(R.id.toolbar), this);
        // Shows the list MainApplication cached first, until the first fresh one arrives.
        adapter.setProcesses(MainApplication.runningProcesses);
        ((ListView) findViewById(R.id.lv_real_time)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // post rather than postDelayed gives a fresh list as soon as the screen comes back.
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the pending post is removed; a worker thread that has already started still
        // delivers its result.
        handler.removeCallbacks(refresh);
    }
}
