/*
 * Screens register themselves in a static list and unregister when they go away. exitApp finishes
 * each listed screen and then empties the list.
 */
package app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, so that leaving the app can close all of them.
 */
public class AppExitHelper {
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void register(Activity activity) {
        activities.add(activity);
    }

    public static void unregister(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every registered screen. */
    public static void exitApp() {
        // Finishing a screen may lead it to call unregister, which changes the list, so the loop
        // walks a copy.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
