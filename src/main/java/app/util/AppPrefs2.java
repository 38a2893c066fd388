package app.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class AppPrefs2 {
    /**
     * 首次安装时间
     */
    public static long getFirstInstallTime(Context callerContext) {
        // Reads the "flashlight" file, not "config". A result of 0 means nothing was stored.
        return callerContext.getSharedPreferences("flashlight", Context.MODE_PRIVATE).getLong("first_install_time", 0L);
    }

    /**
     * 电池的详细的保存信息
     */
    public static String getBatteryDetails(Context callerContext) {
        // Reads the default preferences file and returns an empty string when the key is unset.
        return PreferenceManager.getDefaultSharedPreferences(callerContext).getString("battery_details", "");
    }

}
