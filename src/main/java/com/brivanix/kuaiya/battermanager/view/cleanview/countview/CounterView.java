/*
 * Counts on the main thread by posting a Runnable to the view itself. start resets currentValue,
 * shows it and posts the first step. Each step adds the increment, shows the value with two
 * decimals and posts itself again until the end value is reached. The end value, increment and
 * interval are read on every step, so changing them during a count takes effect at once. Detaching
 * drops the pending step, and with autoStart each new attach starts the count again from the start
 * value.
 */
package com.brivanix.kuaiya.battermanager.view.cleanview.countview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * A text view that counts from a start value to an end value, one increment per time interval,
 * and calls back when the end value is shown.
 */
public class CounterView extends TextView {
    private float startValue;
    private float endValue;
    private float increment = 1;
    private long timeInterval = 50;
    private float currentValue;
    private boolean autoStart = false;
    private OnTextFinishChange onTextFinishChange;
    private final DecimalFormat format = new DecimalFormat("0.00");

    public interface OnTextFinishChange {
        void finishChange();
    }

    private final Runnable counter = new Runnable() {
        @Override
        public void run() {
            currentValue += increment;
            // The sign of the increment sets the direction, and a zero increment ends after one
            // step. The final value is clamped to the end value: counting 0 to 1 by 0.3 shows
            // 0.30, 0.60 and 0.90, then 1.00 instead of 1.20.
            boolean done = increment == 0
                    || (increment > 0 ? currentValue >= endValue : currentValue <= endValue);
            if (done) {
                currentValue = endValue;
            }
            setText(format.format(currentValue));
            if (done) {
                if (onTextFinishChange != null) {
                    onTextFinishChange.finishChange();
                }
            } else {
                postDelayed(this, timeInterval);
            }
        }
    };

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending step so the count stops while detached; it does not resume from
        // where it stopped.
        removeCallbacks(counter);
        super.onDetachedFromWindow();
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setOnTextFinishChange(OnTextFinishChange onTextFinishChange) {
        this.onTextFinishChange = onTextFinishChange;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public void setIncrement(float increment) {
        this.increment = increment;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    /**
     * Shows the start value, then steps toward the end value. A new start drops the old count.
     */
    public void start() {
        removeCallbacks(counter);
        currentValue = startValue;
        setText(format.format(currentValue));
        postDelayed(counter, timeInterval);
    }
}
