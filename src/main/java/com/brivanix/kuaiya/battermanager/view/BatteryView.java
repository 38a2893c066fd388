/*
 * Draws a battery icon whose fill follows a level set from outside. setPower clamps the level and
 * requests a redraw. On every pass onDraw lays out the cap, the rounded outline and the fill
 * inside the padding, reusing one RectF. The fill is red at 20 or below and green above that.
 */
package com.brivanix.kuaiya.battermanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled to the power level (0–100). Taller than wide draws it upright with the
 * cap on top and the fill rising from the bottom; otherwise it lies with the cap on the right.
 */
public class BatteryView extends View {
    /**
     * Starts full, so the view shows 100 until setPower is called.
     */
    private int power = 100;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint capPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2 * density);
        outlinePaint.setColor(0xFFFFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);
        capPaint.setColor(0xFFFFFFFF);
    }

    public void setPower(int power) {
        // Clamped, so 120 draws as 100 and -5 draws an empty outline.
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when the padding takes up the whole width or height.
        if (w <= 0 || h <= 0) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // A square view counts as upright.
        boolean vertical = h >= w;
        float stroke = outlinePaint.getStrokeWidth();
        float half = stroke / 2;
        // The cap is a twelfth of the long side, e.g. 24 px for a view 288 px tall.
        float cap = (vertical ? h : w) / 12;
        float corner = stroke * 2;
        fillPaint.setColor(power <= 20 ? 0xFFFF5252 : 0xFF00C853);
        // The gap keeps the fill 1.5 stroke widths inside the outline so the two never touch.
        float gap = stroke * 1.5f;
        if (vertical) {
            rect.set(w / 3, half, w * 2 / 3, cap + half);
            canvas.drawRect(rect, capPaint);
            rect.set(half, cap + half, w - half, h - half);
            canvas.drawRoundRect(rect, corner, corner, outlinePaint);
            // In the upright case the fill rises from the bottom: with inner at 200 px and power
            // 40, the fill's top sits 80 px above the bottom inset.
            float inner = rect.height() - 2 * gap;
            rect.set(half + gap, rect.bottom - gap - inner * power / 100f, w - half - gap, h - half - gap);
        } else {
            rect.set(w - cap - half, h / 3, w - half, h * 2 / 3);
            canvas.drawRect(rect, capPaint);
            rect.set(half, half, w - cap - half, h - half);
            canvas.drawRoundRect(rect, corner, corner, outlinePaint);
            float inner = rect.width() - 2 * gap;
            rect.set(half + gap, half + gap, half + gap + inner * power / 100f, h - half - gap);
        }
        // A zero level skips the fill, which would otherwise be a rect with no height.
        if (power > 0) {
            canvas.drawRect(rect, fillPaint);
        }
        canvas.restore();
    }
}
