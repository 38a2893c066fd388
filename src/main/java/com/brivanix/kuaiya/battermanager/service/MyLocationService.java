/*
 * Started service that creates a WeatherLocator and starts locating when the start intent carries
 * request=true; any other start only logs.
 */
package com.brivanix.kuaiya.battermanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import app.util.WeatherLocator;

public class MyLocationService extends Service {

    private final String tag = getClass().getSimpleName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(tag, "onStartCommand");
        if (intent!=null && intent.getBooleanExtra("request",false)) {
            WeatherLocator locator = new WeatherLocator(this);
            locator.startLocating();
        }
        // With START_STICKY the system may restart the service after killing it and pass a null
        // intent, which the null check above turns into a no-op.
        return START_STICKY;
    }
}
