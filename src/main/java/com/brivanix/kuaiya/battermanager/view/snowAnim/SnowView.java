/*
 * Keeps each flake as a four-float array and moves it inside onDraw. onDraw then asks for the next
 * frame while the view is visible, so drawing itself drives the animation. Speeds and radii are
 * scaled by screen density so the fall looks alike across screens.
 */
package com.brivanix.kuaiya.battermanager.view.snowAnim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Falling snow. startSnow puts a first handful of flakes across the given width and starts the
 * fall (later calls do nothing); addSnows adds more. A flake that leaves the bottom starts again
 * at the top, so the count only grows.
 */
public class SnowView extends View {
    private static final int FIRST_SNOWS = 20;
    private final List<float[]> snows = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean started;

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFFFFFF);
    }

    public void startSnow(int width) {
        if (started) {
            return;
        }
        started = true;
        addSnows(FIRST_SNOWS, width);
    }

    public void addSnows(int count, int width) {
        // A width of zero or less falls back to the view's own width. New flakes start above the
        // top, at a random depth of up to one view height.
        int w = width > 0 ? width : getWidth();
        for (int i = 0; i < count; i++) {
            // x, y, speed per frame, radius
            snows.add(new float[]{random.nextFloat() * w, -random.nextFloat() * Math.max(getHeight(), 1),
                    (1 + random.nextFloat() * 3) * density, (1.5f + random.nextFloat() * 2.5f) * density});
        }
        invalidate();
    }

    public int getSnowNumber() {
        return snows.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (snows.isEmpty()) {
            return;
        }
        int height = getHeight();
        for (float[] snow : snows) {
            // Each frame adds the flake's speed. Once the flake's top edge passes the bottom, it
            // is put back just above the top, keeping its x, speed and radius.
            snow[1] += snow[2];
            if (snow[1] - snow[3] > height) {
                snow[1] = -snow[3];
            }
            canvas.drawCircle(snow[0], snow[1], snow[3], paint);
        }
        // Once the view is not VISIBLE, no further frame is requested, and the snow moves again
        // only when something else invalidates it.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
