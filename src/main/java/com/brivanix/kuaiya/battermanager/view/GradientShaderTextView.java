/*
 * Sweeps a highlight across the text by moving a gradient shader. onSizeChanged builds the
 * gradient once the width is known. Each onDraw shifts the gradient and schedules the next frame,
 * so drawing itself drives the loop.
 */
package com.brivanix.kuaiya.battermanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text carries a white highlight that sweeps across it from left to right,
 * over and over, while the view is shown.
 */
public class GradientShaderTextView extends TextView {
    private LinearGradient gradient;
    private final Matrix matrix = new Matrix();
    private float translate;

    public GradientShaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0) {
            int base = getCurrentTextColor();
            // The band is a third of the width wide and starts left of the view. CLAMP paints the
            // base colour outside the band, so the text keeps its own colour elsewhere.
            gradient = new LinearGradient(-w / 3f, 0, 0, 0, new int[]{base, 0xFFFFFFFF, base},
                    new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            getPaint().setShader(gradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient != null && isShown()) {
            float width = getWidth();
            // The band steps 1/30 of the width per 50 ms frame. On a 300 px view it moves 10 px a
            // frame and wraps once past 400 px, after about 2 s.
            translate += width / 30;
            if (translate > width * 4 / 3) {
                translate = 0;
            }
            matrix.setTranslate(translate, 0);
            gradient.setLocalMatrix(matrix);
            // The loop continues only while isShown is true, so a hidden view stops scheduling
            // frames.
            postInvalidateDelayed(50);
        }
    }
}
