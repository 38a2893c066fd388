/*
 * Shows or hides a night-shift overlay from a service and keeps the choice in SharedPrefs under
 * show_shifnight_view. Each start reads the stored flag; an intent extra with the same key
 * overrides it and is stored. Then a single NightShiftView is added or removed to match.
 */
package com.brivanix.kuaiya.battermanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brivanix.kuaiya.battermanager.view.NightShiftView;

import app.util.SharedPrefs;

/**
 * Keeps the night-shift overlay (NightShiftView) on screen while "show_shifnight_view" is on. A
 * start with that extra stores the new state; a start without it applies the stored one. Stopping
 * the service takes the overlay away.
 */
public class NightShiftService extends Service {
    private NightShiftView nightShiftView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean show = SharedPrefs.getBoolean(this, "show_shifnight_view", false);
        if (intent != null && intent.hasExtra("show_shifnight_view")) {
            show = intent.getBooleanExtra("show_shifnight_view", false);
            SharedPrefs.putBoolean(this, "show_shifnight_view", show);
        }
        // Only one overlay exists at a time, so repeated starts with the flag on leave the present
        // view alone.
        if (show && nightShiftView == null) {
            nightShiftView = new NightShiftView(this);
            nightShiftView.addToWindow();
        } else if (!show && nightShiftView != null) {
            nightShiftView.removeToWindow();
            nightShiftView = null;
        }
        // When the system restarts a sticky service it passes a null intent, so the stored flag
        // decides again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (nightShiftView != null) {
            nightShiftView.removeToWindow();
            nightShiftView = null;
        }
        super.onDestroy();
    }
}
