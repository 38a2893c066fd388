/*
 * Draws two translucent sine-wave shapes filled from the water line down to the bottom edge, with
 * the back one a quarter wavelength ahead of the front one. The setters only store a value and
 * invalidate, so an animator can drive waterLevelRatio and waveShiftRatio by property name. Every
 * frame is rebuilt from those two numbers alone.
 */
package com.brivanix.kuaiya.battermanager.view.cleanview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two sine waves filling the view from the bottom up to the water level (0 empty, 1 full). The
 * shift ratio moves the waves sideways by that fraction of one wavelength.
 */
public class WaveView extends View {
    private float waterLevelRatio = 0f;
    private float waveShiftRatio = 0f;
    private boolean showWave = true;
    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        behindPaint.setColor(Color.argb(0x40, 0xff, 0xff, 0xff));
        frontPaint.setColor(Color.argb(0x60, 0xff, 0xff, 0xff));
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Returns early for a zero-sized view, which also keeps the x/width division in drawWave
        // from running with width 0, and for an empty tank.
        if (!showWave || width == 0 || height == 0 || waterLevelRatio <= 0f) {
            return;
        }
        // The amplitude is 5 % of the height, and waterTop is measured from the top. For example,
        // height 400 and level 0.75 put the mean line at y=100, with crests 20 px above and below
        // it.
        float amplitude = height * 0.05f;
        float waterTop = height * (1f - waterLevelRatio);
        drawWave(canvas, behindPaint, width, height, waterTop, amplitude, waveShiftRatio + 0.25f);
        drawWave(canvas, frontPaint, width, height, waterTop, amplitude, waveShiftRatio);
    }

    private void drawWave(Canvas canvas, Paint paint, int width, int height, float waterTop,
                          float amplitude, float shift) {
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            // One full sine period spans the width, and shift adds whole or part periods, so a
            // shift of 1 looks the same as 0.
            double angle = 2 * Math.PI * ((float) x / width + shift);
            path.lineTo(x, waterTop + (float) (amplitude * Math.sin(angle)));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
