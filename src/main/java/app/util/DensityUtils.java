/*
 * Scales dp by the display density from the context's resources and rounds, for example 10 dp at
 * density 2.75 is 27.5, which rounds to 28 px.
 */
package app.util;

import android.content.Context;

/**
 * dp to pixels on the screen's density.
 */
public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
