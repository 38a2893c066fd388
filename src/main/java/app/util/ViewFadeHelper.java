/*
 * Every entry point runs one animator on the alpha of the view's background drawable: full down to
 * 0, full down to 51, or 51 back up to full.
 */
package app.util;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Fades a view's background (its drawable's alpha), leaving the view's content as it is.
 */
public class ViewFadeHelper {
    /** Fades the background out completely; null when the view has no background. */
    public static ObjectAnimator fadeBackground(View view, long duration) {
        return fade(view, 255, 0, duration);
    }

    /** Dims the background to a fifth. */
    public static void fadeOut(View view, long duration) {
        fade(view, 255, 51, duration);
    }

    /** Brings the background back to full. */
    public static void fadeIn(View view, long duration) {
        fade(view, 51, 255, duration);
    }

    private static ObjectAnimator fade(View view, int from, int to, long duration) {
        Drawable background = view.getBackground();
        if (background == null) {
            return null;
        }
        // mutate gives this view its own drawable state, so the alpha change does not carry over
        // to other views that share the same drawable. The animator applies each value through the
        // drawable's alpha property.
        ObjectAnimator animator = ObjectAnimator.ofInt(background.mutate(), "alpha", from, to);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }
}
