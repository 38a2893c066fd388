/*
 * Saves default-app choices as strings in the "flashlight" preferences file, the same file
 * AppPrefs reads first_install_time from. Each setter uses commit(), so the write reaches disk
 * before the setter returns.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class FlashlightPrefs {


    public static void setDefaultCalculator(Context context, String flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences("flashlight", Context.MODE_PRIVATE).edit();
        // Only the clock and camera keys have getters in this class; the calculator and weather
        // values are written but not read here.
        editor.putString("defaultcalculator", flag);
        editor.commit();
    }


    public static void setDefaultClock(Context context, String flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences("flashlight", Context.MODE_PRIVATE).edit();
        editor.putString("defaultclock", flag);
        editor.commit();
    }

    public static String getDefaultClock(Context context) {
        // Returns null, not an empty string, when no clock has been saved, so callers must check
        // for null.
        return context.getSharedPreferences("flashlight", Context.MODE_PRIVATE).getString("defaultclock", null);
    }

    public static void setDefaultWeather(Context context, String flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences("flashlight", Context.MODE_PRIVATE).edit();
        editor.putString("defaultweather", flag);
        editor.commit();
    }

    public static void setDefaultCamera(Context context, String flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences("flashlight", Context.MODE_PRIVATE).edit();
        editor.putString("defaultcamera", flag);
        editor.commit();
    }

    public static String getDefaultCamera(Context context) {
        return context.getSharedPreferences("flashlight", Context.MODE_PRIVATE).getString("defaultcamera", null);
    }

}
