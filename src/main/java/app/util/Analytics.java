/*
 * Each event goes to the log under the Analytics tag as its parts joined with " / ", for example
 * ("clean", "start") logs "clean / start". The shared instance ignores its context.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/** Stand-in for the analytics service (not rebuilt): events only go to the log. */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance(Context context) {
        return INSTANCE;
    }

    public static void logEvent(String... parts) {
        Log.i("Analytics", TextUtils.join(" / ", parts));
    }
}
