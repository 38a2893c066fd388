/*
 * Sets an activity's status bar colour, either to the app's primary colour or to one the caller
 * gives.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.brivanix.kuaiya.battermanager.R;

/**
 * Colours the status bar (API 21 and up; older releases keep theirs).
 */
public class StatusBarUtils {
    /** The app's primary colour. */
    public static void setStatusBarColor(Activity activity) {
        setStatusBarColor(activity, activity.getResources().getColor(R.color.colorPrimary));
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag has to be cleared and the system-bar-background flag set, or
            // the colour set below does not show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
