/*
 * Gives static int and boolean access to one private preferences file. The file is opened by init
 * or, if no one called init, lazily on first use from MainApplication.appContext, so reads also
 * work before init. Writes use apply, which returns at once and saves in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivanix.kuaiya.battermanager.common.MainApplication;

/**
 * The 2048 game's settings, kept in the "game_2048" preferences file.
 */
public class AppPreferences {
    public static final String KEY_SENSITIVITY = "sensitivity";
    public static final String KEY_VARIETY = "variety";
    public static final String KEY_LEVEL_MAX = "level_max";
    /** The game mode last started from the menu. */
    public static final String gameKey = "game_mode";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Stores the application context's preferences, so the screen context passed in is not
        // held on to.
        preferences = context.getApplicationContext().getSharedPreferences("game_2048", Context.MODE_PRIVATE);
    }

    private static SharedPreferences preferences() {
        if (preferences == null) {
            init(MainApplication.appContext);
        }
        return preferences;
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
