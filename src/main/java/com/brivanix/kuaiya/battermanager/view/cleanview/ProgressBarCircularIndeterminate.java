/*
 * Draws a 270-degree arc inside the view's centred square and turns it one full circle per second
 * by feeding the animator's angle into onDraw. The attach, detach and visibility callbacks all
 * lead to updateAnimation. That method keeps one endless animator while the view is attached and
 * shown, and cancels and drops it otherwise, so no frame updates run while the arc cannot be seen.
 */
package com.brivanix.kuaiya.battermanager.view.cleanview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc for waits of unknown length. It turns only while attached and visible.
 */
public class ProgressBarCircularIndeterminate extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private float angle = 0f;
    /**
     * Set by the attach and detach callbacks so updateAnimation can tell whether the view is in a
     * window.
     */
    private boolean attached = false;

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1e88e5"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        updateAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        // The null checks make repeated calls harmless: a running animator is kept, and cancel
        // runs only once before the field is cleared.
        boolean run = attached && isShown();
        if (run && animator == null) {
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    angle = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else if (!run && animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a tenth of the shorter side, and the oval is inset by half a stroke so the
        // stroke stays inside the view. For example, a 100x100 view gives stroke 10 and an oval
        // from (5,5) to (95,95).
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        // angle is the arc's start, so the 270-degree sweep rotates with it. useCenter false draws
        // only the arc, not a wedge to the centre.
        canvas.drawArc(oval, angle, 270f, false, paint);
    }
}
