/*
 * Reads and writes single app settings through pairs of static getters and setters, each looking
 * up its store afresh on every call, with no state kept in this class. A getter and its setter
 * repeat the same key literal, so both must change together. Each getter supplies its own default
 * for an unset key, and callers rely on that default to tell "never saved" apart. isPluggedIn is
 * the one method that reads live battery state instead of a stored value.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

/**
 * Static accessors over two stores. The default shared preferences are written with apply(), and
 * the "batterysaver" file with commit(); the first install time alone is read from the
 * "flashlight" file. Each key string is the persisted identity, so renaming one makes existing
 * installs read the default instead.
 */
public class AppPrefs {


    public static int getMode(final Context context) {
        // Returns -1 until setMode has run once, so -1 marks a mode never chosen.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("mode", -1);
    }

    public static void setMode(Context context, int pref) {
        // apply() updates the in-memory map at once and writes to disk later, so a getMode call
        // right after this already returns the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("mode", pref).apply();
    }
    public static boolean isModeFlag(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("modeflag", false);
    }

    public static void setModeFlag(Context context, boolean modeflag) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("modeflag", modeflag).apply();
    }
    public static boolean isStartFlag(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("startflag", false);
    }

    public static void setStartFlag(Context context, boolean flag) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("startflag", flag).apply();
    }

    public static boolean isConnectingPlug(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("connecting_plug", false);
    }

    public static void setConnectingPlug(Context context, boolean connecting_plug) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("connecting_plug", connecting_plug).apply();
    }

    public static int getDeviceSizeFlag(final Context context) {
        // Unset reads as 0, the same as a stored 0, so the result cannot tell the two apart.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("devicesize_flag", 0);
    }

    public static void setDeviceSizeFlag(Context context, int flag) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("devicesize_flag", flag).apply();
    }

    public static int getAdCounter(final Context context) {
        // Starts at 0 on a fresh install; this class never increments it, so callers read it,
        // change it and store it back.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("ad_counter", 0);
    }

    public static void setAdCounter(Context context, int count) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("ad_counter", count).apply();
    }

    public static String getAdModeData(final Context context) {
        // Unset reads as the empty string rather than null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("adMode_data", "");
    }

    public static void setAdModeData(Context context, String data) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("adMode_data", data).apply();
    }

    public static int getBrightness(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("brightness", 0);
    }

    public static void setBrightness(Context context, int brightness) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("brightness", brightness).apply();
    }

    public static void setSplashFlag(Context context, boolean isFirstLaunch) {
        // The value is stored under "splashflag"; no getter for this key exists in this class.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("splashflag", isFirstLaunch).apply();

    }

    /**
     * 电池的详细的保存信息
     */
    public static String getBatteryDetails(final Context context) {
        // Returns "" when nothing is saved; showBatteryStats in BatteryTexts treats "" as absent
        // and otherwise parses the string as JSON into Battery_Details.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("battery_details", "");
    }

    public static void setBatteryDetails(Context context, String data) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("battery_details", data).apply();
    }

    public static boolean isDeviceDataFlag(final Context context) {
        // Unlike most flags here, this one defaults to true, so it reads as set until it is
        // explicitly cleared.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("device_data_flag", true);
    }

    public static void setDeviceDataFlag(Context context, boolean flag) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("device_data_flag", flag).apply();
    }

    public static boolean isSound(final Context context) {
        // Defaults to true, so sound counts as on until it is turned off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sound", true);
    }

    public static void setSound(Context context, boolean flag) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sound", flag).apply();
    }

    public static boolean isBatteryStatusNotification(final Context context) {
        // Defaults to true, so the status notification counts as enabled on a fresh install.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Battery_Status_Notification", true);
    }

    public static void setBatteryStatusNotification(Context context, boolean flag) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("Battery_Status_Notification", flag).apply();
    }

    public static boolean isStartAppOnCharging(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Start_App_on_Charging", false);
    }

    public static void setStartAppOnCharging(Context context, boolean flag) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("Start_App_on_Charging", flag).apply();
    }

    public static String getSaveBatteryCache(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("save_battery_cache", "");
    }

    public static void setSaveBatteryCache(Context context, String data) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("save_battery_cache", data).apply();
    }

    public static int getSmartPower(final Context context) {
        // An unset value reads as 30, not 0, so a fresh install sees 30.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("smart_power", 30);
    }

    public static void setSmartPower(Context context, int data) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("smart_power", data).apply();
    }

    public static void setSmartPowerEnable(Context context, boolean enable) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("smart_power_enable", enable).apply();
    }

    public static boolean isSmartPowerEnable(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("smart_power_enable", false);
    }

    public static int getSmartPowerLowerModeId(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("smart_power_lower_mode_id", -1);
    }

    public static void setSmartPowerLowerModeId(Context context, int data) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("smart_power_lower_mode_id", data).apply();
    }

    public static int getSmartPowerHigherModeId(final Context context) {
        // Unset reads as -4, a different default from the lower-mode id's -1, so the two getters
        // are not interchangeable.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("smart_power_higher_mode_id", -4);
    }

    public static void setSmartPowerHigherModeId(Context context, int data) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("smart_power_higher_mode_id", data).apply();
    }

    /**
     * Only a setter exists for this key in this class.
     */
    public static void setShowChargePrompt(Context context, boolean show) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("show_charge_prompt", show).apply();
    }
    /** The charging-screen setting, "protection_screen", that BatteryService and the settings read. */
    public static void setScreenOpen(Context context, boolean data) {
        // Unlike the rest of the class, this goes through SharedPrefs.putBoolean rather than an
        // editor, so which store receives the value is decided there.
        SharedPrefs.putBoolean(context, "protection_screen", data);
    }

    public static boolean isFistShowScreenlocker(Context context) {
        // Reads from the "batterysaver" file, not the default store; unset reads as true, so the
        // first check on a fresh install sees a first show.
        return context.getSharedPreferences("batterysaver", Context.MODE_PRIVATE).getBoolean("fist_show_screenlocker", true);
    }

    public static void setFistShowScreenlocker(Context context, boolean firstShow) {
        SharedPreferences.Editor editor = context.getSharedPreferences("batterysaver", Context.MODE_PRIVATE).edit();
        editor.putBoolean("fist_show_screenlocker", firstShow);
        // commit() writes to disk before returning and blocks the calling thread, unlike the
        // apply() used for the default store.
        editor.commit();
    }

    public static int getLastDialogMemoryCount(Context context) {
        // Both this count and the time below default to 0 when the "batterysaver" file lacks them.
        return context.getSharedPreferences("batterysaver", Context.MODE_PRIVATE).getInt("lastdialogmemorycount", 0);
    }

    public static long getLastDialogMemoryTime(Context context) {
        return context.getSharedPreferences("batterysaver", Context.MODE_PRIVATE).getLong("lastdialogmemorytime", 0);
    }

    public static void setLastDialogMemoryCount(Context context, int count) {
        // The count and the time are saved by separate calls, each with its own commit, so a
        // reader between the two calls can see one value updated and the other not.
        SharedPreferences.Editor editor = context.getSharedPreferences("batterysaver", Context.MODE_PRIVATE).edit();
        editor.putInt("lastdialogmemorycount", count);
        editor.commit();
    }

    public static void setLastDialogMemoryTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("batterysaver", Context.MODE_PRIVATE).edit();
        editor.putLong("lastdialogmemorytime", time);
        editor.commit();
    }

    /**
     * 首次安装时间
     */
    public static long getFirstInstallTime(Context context) {
        // Unset reads as 0L; nothing in this class writes first_install_time.
        return context.getSharedPreferences("flashlight", Context.MODE_PRIVATE).getLong("first_install_time", 0L);
    }

    public static boolean isPluggedIn(Context context) {
        // Passing a null receiver registers nothing and returns the last sticky
        // ACTION_BATTERY_CHANGED broadcast, or null if none has been sent.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_PLUGGED is 0 on battery power and nonzero for any charger type, such as AC or USB;
        // a null intent or a missing extra counts as unplugged.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
}
