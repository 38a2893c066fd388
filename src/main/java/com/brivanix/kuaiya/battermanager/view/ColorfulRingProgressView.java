/*
 * Draws a circular progress ring. onSizeChanged fits a square oval inside the padding and builds
 * the sweep gradient. setStartAngle rebuilds the gradient so its colours begin where the arc
 * begins, while setPercent only requests a redraw. onDraw paints the full track and then the arc
 * over it.
 */
package com.brivanix.kuaiya.battermanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose coloured arc covers percent of the circle, starting at startAngle (degrees,
 * 0 = three o'clock, clockwise) over a pale track.
 */
public class ColorfulRingProgressView extends View {
    private float percent;
    private float startAngle = -90f;
    private final float strokeWidth;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An 8 dp stroke, shared by the track and the arc.
        strokeWidth = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        updateShader();
        invalidate();
    }

    public void setPercent(float percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring uses the shorter padded side and is centred along the longer one. The oval is
        // inset by half the stroke so the stroke stays inside the view: a 200 px square with a 16
        // px stroke gives an oval from 8 to 192.
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2 + strokeWidth / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2 + strokeWidth / 2;
        oval.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        updateShader();
    }

    private void updateShader() {
        // The oval is empty before the first layout, so the gradient is built only once
        // onSizeChanged has run.
        if (oval.isEmpty()) {
            return;
        }
        SweepGradient gradient = new SweepGradient(oval.centerX(), oval.centerY(),
                new int[]{0xFF00E5FF, 0xFF00C853, 0xFFFFD600, 0xFF00E5FF}, null);
        Matrix matrix = new Matrix();
        // A SweepGradient starts at three o'clock; rotating it by startAngle lines its first
        // colour up with the arc's start.
        matrix.setRotate(startAngle, oval.centerX(), oval.centerY());
        gradient.setLocalMatrix(matrix);
        progressPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (oval.isEmpty()) {
            return;
        }
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        if (percent > 0) {
            // For example, percent 25 sweeps 90 degrees clockwise from startAngle.
            canvas.drawArc(oval, startAngle, 360 * percent / 100f, false, progressPaint);
        }
    }
}
