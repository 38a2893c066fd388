/*
 * Draws a filled circle with a check mark that grows along its own path from nothing to full once
 * check() is called. check() sets the flag that lets onDraw paint anything, then starts a
 * ValueAnimator whose frames write progress and invalidate. onDraw rebuilds the mark from the
 * current view size on every frame and strokes only the part of it that matches progress. The end
 * listener is called from the animator's end callback, after progress has been forced to 1.
 */
package com.brivanix.kuaiya.battermanager.view.cleanview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * A green circle whose white check mark draws itself stroke by stroke after check(). The end
 * listener is called once the mark is complete.
 */
public class CheckView extends View {
    private static final long DURATION = 600;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path markPath = new Path();
    private final Path drawnPath = new Path();
    /**
     * Fraction of the mark's length that is stroked, from 0 to 1; only the animator callbacks
     * write it.
     */
    private float progress = 0f;
    /**
     * Until this is true, onDraw draws nothing, not even the circle.
     */
    private boolean checked = false;
    private OnEndListener endListener;

    public interface OnEndListener {
        void onEnd();
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.parseColor("#4caf50"));
        markPaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setEndListener(OnEndListener endListener) {
        this.endListener = endListener;
    }

    /**
     * Starts drawing the mark; the circle appears at once. The end listener is read when the
     * animation ends, so it may be set just after this call.
     */
    public void check() {
        checked = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Forcing exactly 1 makes the last frame show the whole mark, whatever the final
                // update frame delivered.
                progress = 1f;
                invalidate();
                if (endListener != null) {
                    endListener.onEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!checked) {
            return;
        }
        // Uses the shorter side so the circle fits the view. For example, a 200x120 view gives
        // size 120, so the radius is 60 and the stroke width is 10.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, size / 2f, circlePaint);
        markPaint.setStrokeWidth(size / 12f);
        markPath.reset();
        // The three points are fractions of size around the centre, so the mark scales with the
        // view. With size 100 the mark runs from (cx-22, cy) down to (cx-6, cy+16) and then up to
        // (cx+24, cy-14).
        markPath.moveTo(cx - size * 0.22f, cy);
        markPath.lineTo(cx - size * 0.06f, cy + size * 0.16f);
        markPath.lineTo(cx + size * 0.24f, cy - size * 0.14f);
        PathMeasure measure = new PathMeasure(markPath, false);
        drawnPath.reset();
        // getSegment copies the first length*progress of the path into drawnPath and starts it
        // with a move. drawnPath is reset just before, or segments from earlier frames would pile
        // up. At progress 0 the segment is empty, so only the circle shows.
        measure.getSegment(0, measure.getLength() * progress, drawnPath, true);
        canvas.drawPath(drawnPath, markPaint);
    }
}
