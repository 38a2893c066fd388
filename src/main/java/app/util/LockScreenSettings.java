/*
 * Reads two on/off flags from AdManager config, with "0" passed as the default and only the exact
 * string "1" counting as enabled.
 */
package app.util;

import com.facebook.FacebookSdk;

public class LockScreenSettings {

    public static boolean isLockScreenEnabled() {
        AdManager adManager = AdManager.getInstance(FacebookSdk.getApplicationContext());
        String enable = adManager.getConfig("lock_screen_enable", "0");
        // Comparing from the literal side returns false rather than throwing if getConfig yields
        // null.
        return "1".equals(enable);
    }

    public static boolean isLockScreenAdEnabled() {
        AdManager adManager = AdManager.getInstance(FacebookSdk.getApplicationContext());
        String enable = adManager.getConfig("lock_screen_ad_enable", "0");
        return "1".equals(enable);
    }
}
