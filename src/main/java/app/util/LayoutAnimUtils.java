/*
 * Both controllers come from one builder that pairs a slide with a fade in a 300 ms set. Each row
 * is delayed by 0.3 of that duration, so 0.3 × 300 gives the 90 ms between rows, in list order.
 */
package app.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * Layout animations for lists: rows sliding in one after another, or the top row sliding out.
 */
public class LayoutAnimUtils {
    /** Each row fades in while sliding up from below, 90 ms after the one before it. */
    public static LayoutAnimationController createLayoutAnimation() {
        // Y moves from one row height below to 0, so each row rises into place from its own height
        // beneath.
        return rows(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0), 0f, 1f);
    }

    /** Each row fades out while sliding off to the left, 90 ms after the one before it. */
    public static LayoutAnimationController removeAnimation() {
        // X moves from 0 to minus one row width, so the row ends just past its left edge, in
        // left-to-right and right-to-left layouts alike.
        return rows(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0), 1f, 0f);
    }

    private static LayoutAnimationController rows(TranslateAnimation move, float fromAlpha, float toAlpha) {
        // Passing true makes the slide and the fade share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(move);
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        // Set on the set after both animations are added, so the 300 ms applies to each of them.
        set.setDuration(300);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.3f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }
}
