/*
 * Spins the whole frame once round its vertical axis with a property animator on rotationY.
 */
package com.brivanix.kuaiya.battermanager.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout that can turn itself once round its vertical axis in 3D.
 */
public class ThreeDLayout extends FrameLayout {

    public ThreeDLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** After delay ms, turns the layout a full 360° round its vertical axis in duration ms. */
    public void startHorizontalAnimateDelayed(long delay, long duration) {
        // A camera distance scaled by density keeps the perspective of the turn similar across
        // screen densities.
        setCameraDistance(8000 * getResources().getDisplayMetrics().density);
        // Each call starts a new animator from 0, so a second call during a turn restarts the
        // spin.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotationY", 0, 360);
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        animator.start();
    }
}
