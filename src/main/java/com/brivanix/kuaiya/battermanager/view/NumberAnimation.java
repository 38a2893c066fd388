/*
 * Animates the number shown in a TextView. Each call builds and starts its own 1 s animator and
 * does not cancel earlier ones, so overlapping calls both write to the text.
 */
package com.brivanix.kuaiya.battermanager.view;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Counts the text of a TextView from one number to another over 1 s.
 */
public class NumberAnimation {
    private final TextView textView;

    public NumberAnimation(TextView textView) {
        this.textView = textView;
    }

    public void setNum(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer here and is printed with no formatting.
                textView.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }

    /** Shows one decimal place. */
    public void setFloatNum(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Rounded to tenths: 3.46 shows as 3.5, and a whole 3 shows as 3.0.
                textView.setText(String.valueOf(Math.round(value * 10) / 10f));
            }
        });
        animator.start();
    }
}
