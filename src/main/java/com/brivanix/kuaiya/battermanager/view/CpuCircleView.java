/*
 * Draws the CPU cooling circle from independent flags; each setter stores its state and requests a
 * redraw. onDraw stacks the layers in a fixed order: warm tint, outer and inner progress rings,
 * snow flakes, then the check mark. Later layers paint over earlier ones, and any mix of flags can
 * be on at once. The caller drives the sequence by switching flags, since the view keeps no timing
 * of its own.
 */
package com.brivanix.kuaiya.battermanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * The CPU cooling ring. setValue draws the scan progress (0–100) on the outer ring, setTemperature
 * tints the inside warm while the hot processes are shown, setClean draws the cleaning progress on
 * an inner ring, setSnowFly scatters flakes inside, setCancelCir hides the rings and setOk draws a
 * check mark.
 */
public class CpuCircleView extends View {
    /**
     * Outer ring progress; values above 100 draw a full ring.
     */
    private int value;
    private boolean temperature;
    private boolean clean;
    private int cleanValue;
    private boolean snowFly;
    /**
     * The number of flakes drawn while snowFly is set.
     */
    private int snowCount;
    private boolean cancelCir;
    private boolean ok;
    private final float density;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path checkPath = new Path();

    public CpuCircleView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(0x40FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFFFFFFFF);
        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setStrokeWidth(6 * density);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);
        checkPaint.setStrokeJoin(Paint.Join.ROUND);
        checkPaint.setColor(0xFFFFFFFF);
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setTemperature(boolean temperature) {
        this.temperature = temperature;
        invalidate();
    }

    public void setClean(boolean clean, int cleanValue) {
        this.clean = clean;
        this.cleanValue = cleanValue;
        invalidate();
    }

    public void setSnowFly(boolean snowFly, int snowCount) {
        this.snowFly = snowFly;
        this.snowCount = snowCount;
        invalidate();
    }

    public void setCancelCir(boolean cancelCir) {
        this.cancelCir = cancelCir;
        invalidate();
    }

    public void setOk(boolean ok) {
        this.ok = ok;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 200 dp square; resolveSize yields to an exact size from the parent or to a
        // smaller at-most limit.
        int size = (int) (200 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 6 dp margin keeps the ring strokes and the thicker check mark inside the bounds.
        float radius = Math.min(cx, cy) - 6 * density;
        if (radius <= 0) {
            return;
        }
        if (temperature) {
            fillPaint.setColor(0x40FF6D00);
            canvas.drawCircle(cx, cy, radius, fillPaint);
        }
        // cancelCir hides both rings but leaves the tint, the flakes and the check mark.
        if (!cancelCir) {
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawOval(oval, trackPaint);
            canvas.drawArc(oval, -90, 360 * Math.min(value, 100) / 100f, false, arcPaint);
            if (clean) {
                // The inner ring sits 12 dp inside the outer one.
                float inner = radius - 12 * density;
                oval.set(cx - inner, cy - inner, cx + inner, cy + inner);
                canvas.drawOval(oval, trackPaint);
                canvas.drawArc(oval, -90, 360 * Math.min(cleanValue, 100) / 100f, false, arcPaint);
            }
        }
        if (snowFly) {
            fillPaint.setColor(0xCCFFFFFF);
            for (int i = 0; i < snowCount; i++) {
                // Each flake turns a fixed 2.39996 rad from the one before, while its distance
                // grows with the square root of its index. With 10 flakes, flake 0 sits at about
                // 0.18 of the radius and flake 9 at about 0.78.
                double angle = i * 2.39996;
                // Math.max keeps the divisor at least 1; with snowCount 0 the loop does not run
                // anyway.
                float r = radius * 0.8f * (float) Math.sqrt((i + 0.5) / Math.max(snowCount, 1));
                canvas.drawCircle(cx + r * (float) Math.cos(angle), cy + r * (float) Math.sin(angle), 2 * density, fillPaint);
            }
        }
        if (ok) {
            // The path is rebuilt on each draw from fractions of the radius, so the check mark
            // follows size changes.
            checkPath.reset();
            checkPath.moveTo(cx - radius * 0.4f, cy);
            checkPath.lineTo(cx - radius * 0.1f, cy + radius * 0.3f);
            checkPath.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
            canvas.drawPath(checkPath, checkPaint);
        }
    }
}
