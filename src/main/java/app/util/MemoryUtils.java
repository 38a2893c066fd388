/*
 * Reads total and available memory from ActivityManager and returns the used share as a whole
 * percent.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * How much of the device's memory is in use.
 */
public class MemoryUtils {
    /** Used memory as a whole percent of the total, e.g. 3 GB free of 4 GB gives 25. */
    public static int getUsagePercent(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Avoids dividing by zero when no total is reported.
        if (info.totalMem <= 0) {
            return 0;
        }
        // Multiplies before dividing, in long arithmetic, and the result is truncated, for example
        // 33.9% gives 33.
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}
