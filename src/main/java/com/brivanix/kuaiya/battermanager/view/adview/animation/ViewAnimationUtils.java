/*
 * A static passthrough to the platform's circular reveal; the caller must start the returned
 * animator.
 */
package com.brivanix.kuaiya.battermanager.view.adview.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Circular reveal, done by the platform's android.view.ViewAnimationUtils.
 */
public final class ViewAnimationUtils {

    /**
     * Not meant to be instantiated.
     */
    private ViewAnimationUtils() {
    }

    public static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
    }
}
