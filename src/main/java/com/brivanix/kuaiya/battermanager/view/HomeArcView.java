/*
 * Draws a rotating quarter-arc scanner. A ValueAnimator built in the constructor moves rotation
 * from 0 to 360 every 1.5 s and redraws on each step. Attaching the view starts the animator and
 * detaching cancels it. A setValue above 100 cancels it, and onDraw then draws a full ring from
 * twelve o'clock. setGoneSamllCir hides the dot at the arc's head.
 */
package com.brivanix.kuaiya.battermanager.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A scanning arc that turns round a pale ring, repeatCount more times after the first turn, with
 * a small circle at its head. A value above 100 stops the turning and closes the ring.
 */
public class HomeArcView extends View {
    private int value;
    private boolean goneSmallCir;
    /**
     * The last animated angle in degrees, 0–360, added to the -90 start so that 0 puts the arc's
     * tail at twelve o'clock.
     */
    private float rotation;
    private final float density;
    private final ValueAnimator animator;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public HomeArcView(Context context, int repeatCount) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setColor(0x40FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFFFFFFFF);
        dotPaint.setColor(0xFFFFFFFF);
        // A repeatCount of ValueAnimator.INFINITE turns the arc until it is cancelled.
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1500);
        animator.setRepeatCount(repeatCount);
        // Linear timing keeps the turn speed constant, so each repeat joins the last without a
        // pause.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setValue(int value) {
        this.value = value;
        if (value > 100) {
            // Cancelling leaves rotation at its last value, but onDraw ignores rotation once value
            // is above 100.
            animator.cancel();
        }
        invalidate();
    }

    public void setGoneSamllCir(boolean gone) {
        goneSmallCir = gone;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached after value has passed 100 stays closed rather than turning again.
        if (value <= 100) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (200 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 8 dp margin leaves room for the 5 dp head dot.
        float radius = Math.min(cx, cy) - 8 * density;
        if (radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(oval, trackPaint);
        // While turning, the arc spans 90 degrees: rotation 45 draws it from -45 to 45.
        float start = value > 100 ? -90 : rotation - 90;
        float sweep = value > 100 ? 360 : 90;
        canvas.drawArc(oval, start, sweep, false, arcPaint);
        if (!goneSmallCir) {
            // The dot sits at the arc's leading end; once closed, that is start + 360, which is
            // twelve o'clock again.
            double head = Math.toRadians(start + sweep);
            canvas.drawCircle(cx + radius * (float) Math.cos(head), cy + radius * (float) Math.sin(head), 5 * density, dotPaint);
        }
    }
}
