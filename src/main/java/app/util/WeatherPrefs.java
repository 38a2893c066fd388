/*
 * Stores weather, location and timing values, mostly in the default shared preferences that
 * AppPrefs also uses, so a new key must not reuse one of AppPrefs's names. Nearly every method
 * swaps a null context for MainApplication.appContext; the two clean-time setters do not, and they
 * write to a separate "antivirus_shared" file. Getters return fixed defaults for unset keys, and
 * the coordinate getters join two floats into one "lat,lon" string.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brivanix.kuaiya.battermanager.common.MainApplication;

public class WeatherPrefs {
    public static void setCityName(Context context,String data){
        // A null context falls back to the application context, so callers without a Context can
        // pass null; the same guard repeats in most methods below.
        if(context==null)
            context= MainApplication.appContext;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("city_name",data).apply();
    }
    public static String getCityName(Context context){
        if(context==null)
            context= MainApplication.appContext;
        // Unset reads as the empty string rather than null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("city_name","");

    }
    public static void setLastCleanTime(Context context, String time) {
        // There is no null-context fallback here, so context must not be null; the value goes to
        // "antivirus_shared", not the default store.
        SharedPreferences.Editor editor = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND).edit();
        editor.putString("last_clean_time", time);
        editor.commit();

    }

    public static void setLastCleanTimeLong(Context context, long time) {
        // This is a separate key from last_clean_time, so the string and long forms are stored
        // side by side, and each setter must be called to keep them in step.
        SharedPreferences.Editor editor = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND).edit();
        editor.putLong("last_clean_time_long", time);
        editor.commit();
    }

    public static void setNewsDetails(Context context, String data) {
        if(context==null)
            context= MainApplication.appContext;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("news_details", data).apply();
    }

    public static String getNewsDetails(Context context) {
        if(context==null)
            context= MainApplication.appContext;
        return PreferenceManager.getDefaultSharedPreferences(context).getString("news_details", "");
    }

    public static boolean isFirstEnter(Context context) {
        if(context==null)
            context= MainApplication.appContext;
        // Defaults to true, so it reads as a first entry until setFirstEnter(false) is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_first_enter", true);
    }
    public static void setFirstEnter(Context context, boolean first) {
        if(context==null)
            context= MainApplication.appContext;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_first_enter", first).apply();
    }
    public static boolean isFirstOpenApp(Context context) {
        if(context==null)
            context= MainApplication.appContext;
        // Has the same true default as is_first_enter but its own key, so the two flags are
        // cleared independently.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_first_open_app", true);
    }
    public static void setFirstOpenApp(Context context, boolean first) {
        if(context==null)
            context= MainApplication.appContext;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_first_open_app", first).apply();
    }

    public static long getShowFloatTime(Context context) {
        if(context==null)
            context= MainApplication.appContext;
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("show_float_time", 0);
    }
    public static void setShowFloatTime(Context context, long time) {
        if(context==null)
            context= MainApplication.appContext;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_float_time", time).apply();
    }

    public static void setUserIp(Context context, String ip) {
        if(context==null)
            context= MainApplication.appContext;
        // Only a setter exists for user_ip in this class.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("user_ip", ip).apply();
    }
    public static void setIpLocation(Context context, boolean ipLocation) {
        if(context==null)
            context= MainApplication.appContext;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_ip_location", ipLocation).apply();
    }
    public static boolean isIpLocation(Context context) {
        if(context==null)
            context= MainApplication.appContext;
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_ip_location", false);
    }
    public static void setBallClickTime(Context context, long time) {
        if(context==null)
            context= MainApplication.appContext;
        // Stored with apply(), so getBallClickTime sees the new value at once within this process.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ball_click_time", time).apply();
    }

    public static long getBallClickTime(Context context) {
        if(context==null)
            context= MainApplication.appContext;
        // Defaults to -1 rather than 0, so a click that was never recorded can be told apart from
        // any stored time.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("ball_click_time", -1);
    }

    public static void setAutoLocationId(Context context, int locationId) {
        if(context==null)
            context= MainApplication.appContext;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("auto_location_id", locationId).apply();
    }

    public static int getAutoLocationId(Context context) {
        if(context==null)
            context= MainApplication.appContext;
        // -1 means no location id has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("auto_location_id", -1);
    }

    public static boolean isTemMode(Context context) {
        if(context==null)
            context= MainApplication.appContext;
        // Defaults to true when never set.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("tem_mode", true);
    }

    public static void setTemMode(Context context, boolean mode) {
        if(context==null)
            context= MainApplication.appContext;
        // These setters use commit(), which writes synchronously on the calling thread, while most
        // others here use apply().
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("tem_mode", mode);
        editor.commit();
    }

    public static void setAutoLocation(Context context, boolean autoLocation) {
        if(context==null)
            context= MainApplication.appContext;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Only a setter for auto_location exists in this class.
        editor.putBoolean("auto_location", autoLocation);
        editor.commit();
    }

    public static long getRefreshTime(Context context) {
        if(context==null)
            context= MainApplication.appContext;
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("refresh_time", 0);
    }

    public static void setRefreshTime(Context context, long time) {
        if(context==null)
            context= MainApplication.appContext;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("refresh_time", time);
        editor.commit();
    }

    /**
     * Nothing in this class writes auto_refresh_time; unset reads as 0.
     */
    public static long getAutoRefreshTime(Context context) {
        if(context==null)
            context= MainApplication.appContext;
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("auto_refresh_time", 0);
    }

    public static int getNeedShowCity(Context context) {
        if(context==null)
            context= MainApplication.appContext;
        // Read-only here; unset reads as -1.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("need_show_city", -1);
    }

    public static void setAutoLocationLatLon(Context context, double lat, double lon) {
        if(context==null)
            context= MainApplication.appContext;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Both doubles are narrowed to float, which keeps about seven significant digits, so a
        // value read back can differ slightly from the one passed in.
        editor.putFloat("auto_location_lat", (float) lat);
        editor.putFloat("auto_location_lon", (float) lon);
        // Both coordinates go in one edit, so apply() stores them together.
        editor.apply();
    }

    public static String getAutoLocationLatLon(Context context) {
        if(context==null)
            context= MainApplication.appContext;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Joins the two floats with a comma: stored values of 31.23 and 121.47 return
        // "31.23,121.47", and unset keys return "999.0,999.0", so 999 marks a missing coordinate.
        return preferences.getFloat("auto_location_lat", 999) + "," + preferences.getFloat("auto_location_lon", 999);
    }

    public static String getAutoLocationLatLonIp(Context context) {
        if(context==null)
            context= MainApplication.appContext;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the IP-based pair; the longitude key "auto_loaction_lon_ip" must stay identical to
        // the one setAutoLocationLatLonIp writes, or the getter returns 999.
        return preferences.getFloat("auto_location_lat_ip", 999) + "," + preferences.getFloat("auto_loaction_lon_ip", 999);
    }

    public static void setAutoLocationLatLonIp(Context context, double lat, double lon) {
        if(context==null)
            context= MainApplication.appContext;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat("auto_location_lat_ip", (float) lat);
        editor.putFloat("auto_loaction_lon_ip", (float) lon);
        editor.apply();
    }
}
