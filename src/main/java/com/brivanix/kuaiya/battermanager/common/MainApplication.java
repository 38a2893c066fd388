/*
 * onCreate runs once per process before any screen: it stores the instance in appContext,
 * initialises the Facebook SDK and registers BatteryReceiver for the battery broadcast. The static
 * lists are plain fields that worker threads write and screens and BatteryService read, with no
 * locking, so a reader sees whichever list was assigned last. refreshCache is the only writer of
 * processCache and runningProcesses here.
 */
package com.brivanix.kuaiya.battermanager.common;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import com.facebook.FacebookSdk;

import com.brivanix.kuaiya.battermanager.bean.ProcessInfo;
import com.brivanix.kuaiya.battermanager.bean.RealTimeProcessInfo;
import com.brivanix.kuaiya.battermanager.receive.BatteryReceiver;

import java.util.List;

import app.util.ProcessUtils;
import app.util.RepairWindow;

/**
 * The application: holds itself as the static context and the process lists the screens and
 * BatteryService share, and keeps BatteryInfo2's battery snapshot current (BatteryReceiver).
 */
public class MainApplication extends Application {
    public static MainApplication appContext;
    /** Running apps, largest memory first; null until BatteryService or a screen loads it. */
    public static List<ProcessInfo> processList;
    /** A fresher snapshot of the running apps, renewed by refreshCache. */
    public static List<ProcessInfo> processCache;
    /** The real-time performance rows, renewed by refreshCache. */
    public static List<RealTimeProcessInfo> runningProcesses;
    /** The repair overlay on screen, dismissed by its own buttons. */
    public RepairWindow serviceHolder;
    /**
     * Volatile so that the worker's reset is seen by the next caller on another thread.
     */
    private static volatile boolean refreshing;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        FacebookSdk.sdkInitialize(this);
        // The battery broadcast is sticky, so the receiver also gets the current state right after
        // registering; being registered on the application, it stays for the life of the process.
        registerReceiver(new BatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Reloads processCache and runningProcesses on a worker thread; a call while one reload is
     * still running does nothing.
     */
    public static synchronized void refreshCache() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    processCache = ProcessUtils.getProcesses(appContext);
                    runningProcesses = ProcessUtils.getRunningProcessList();
                } finally {
                    // Reset in finally so that a failed load does not block every later refresh.
                    refreshing = false;
                }
            }
        }.start();
    }
}
