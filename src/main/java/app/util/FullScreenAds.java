/*
 * Decides whether to show a full-screen ad on entering or quitting, from a config string read
 * through AdManager.
 */
package app.util;

import com.facebook.FacebookSdk;

import java.util.Locale;

public class FullScreenAds {

    /**
     * Config "1" shows the ad only when the default locale string contains neither "fr" nor "en",
     * so "de_DE" shows it and "en_US" does not. Config "2" shows it for every locale. "0" (the
     * default passed in) or any other value shows nothing.
     */
    public static void showEnterFullAd(String loadPosition, int requestCode) {
        String locale = Locale.getDefault().toString();
        String enterFull = AdManager.getInstance(FacebookSdk.getApplicationContext())
                .getConfig("show_enter_full", "0");
        if (enterFull.equals("1")) {
            if (!locale.contains("fr") && !locale.contains("en")) {
                AdHelper.showFullScreenAd(loadPosition, requestCode);
            }
        } else if (enterFull.equals("2")) {
            AdHelper.showFullScreenAd(loadPosition, requestCode);
        }
    }

    /**
     * Same rules as showEnterFullAd, read from the show_quit_full key.
     */
    public static void showQuitFullAd(String loadPosition, int requestCode) {
        String locale = Locale.getDefault().toString();
        String quitFull = AdManager.getInstance(FacebookSdk.getApplicationContext())
                .getConfig("show_quit_full", "0");
        if (quitFull.equals("1")) {
            if (!locale.contains("fr") && !locale.contains("en")) {
                AdHelper.showFullScreenAd(loadPosition, requestCode);
            }
        } else if (quitFull.equals("2")) {
            AdHelper.showFullScreenAd(loadPosition, requestCode);
        }
    }
}
