/*
 * Wraps one private SharedPreferences file named "config" behind static typed getters and setters.
 * initPrefs opens the file lazily on first use and keeps it in a static field, so the Context that
 * arrives first is the one used and later Contexts only pass the null check. Each put commits
 * before returning. Each method has a twin ending in Default that uses the application context
 * instead of a passed one.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivanix.kuaiya.battermanager.common.MainApplication;

public class SharedPrefs {
    private static SharedPreferences prefs;

    public static void initPrefs(Context context) {
        if (prefs == null) {
            // Once this is set, later calls with any Context return at once, so the stored
            // instance is never replaced.
            prefs = context.getSharedPreferences("config",Context.MODE_PRIVATE);
        }
    }

    public static void putString(final Context context, final String key, final String value) {
        initPrefs(context);
        // commit writes on the calling thread and returns a success flag, which is not used here.
        prefs.edit().putString(key, value).commit();
    }

    public static void putStringDefault(final String key, final String value) {
        // Needs MainApplication.appContext to be set before the first call that opens the file.
        initPrefs(MainApplication.appContext);
        prefs.edit().putString(key, value).commit();
    }


    public static String getString(final Context context, final String key, final String defaultValue) {
        initPrefs(context);
        return prefs.getString(key, defaultValue);
    }

    public static String getStringDefault(final String key, final String defaultValue) {
        initPrefs(MainApplication.appContext);
        return prefs.getString(key, defaultValue);
    }

    public static void putInt(final Context context, final String key, final int value) {
        initPrefs(context);
        prefs.edit().putInt(key,value).commit();
    }

    public static void putIntDefault(final String key, final int value) {
        initPrefs(MainApplication.appContext);
        prefs.edit().putInt(key,value).commit();
    }

    public static int getInt(final Context context, final String key, final int defaultValue) {
        initPrefs(context);
        return prefs.getInt(key, defaultValue);
    }

    public static int getIntDefault(final String key, final int defaultValue) {
        initPrefs(MainApplication.appContext);
        return prefs.getInt(key, defaultValue);
    }

    public static void putBoolean(final Context context, final String key, final boolean value) {
        initPrefs(context);
        prefs.edit().putBoolean(key,value).commit();
    }

    public static void putBooleanDefault(final String key, final boolean value) {
        initPrefs(MainApplication.appContext);
        prefs.edit().putBoolean(key,value).commit();
    }

    public static boolean getBoolean(final Context context, final String key, final boolean defaultValue) {
        initPrefs(context);
        return prefs.getBoolean(key, defaultValue);
    }

    public static boolean getBooleanDefault(final String key, final boolean defaultValue) {
        initPrefs(MainApplication.appContext);
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * The boxed Long is unboxed for putLong, so a null value throws NullPointerException.
     */
    public static void putLong(final Context context, final String key, final Long value) {
        initPrefs(context);
        prefs.edit().putLong(key,value).commit();
    }

    public static void putLongDefault(final String key, final Long value) {
        initPrefs(MainApplication.appContext);
        prefs.edit().putLong(key,value).commit();
    }

    /**
     * defaultValue is unboxed for getLong, so it must not be null; the result is boxed again.
     */
    public static Long getLong(final Context context, final String key, final Long defaultValue) {
        initPrefs(context);
        return prefs.getLong(key, defaultValue);
    }

    public static Long getLongDefault(final String key, final Long defaultValue) {
        initPrefs(MainApplication.appContext);
        return prefs.getLong(key, defaultValue);
    }
}
