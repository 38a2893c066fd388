/*
 * Writes every message at error level under one fixed tag, so all of the app's errors can be
 * filtered together.
 */
package app.util;

import android.util.Log;

/**
 * The app's error log.
 */
public class Logger {
    private static final String TAG = "BatteryManager";

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
