/*
 * init takes a context and a kit object and does nothing with either.
 */
package app.util;

import android.content.Context;

/** Stand-in for the crash-report service (not rebuilt): does nothing. */
public class CrashReporter {
    public static void init(Context context, Object kit) {
    }
}
