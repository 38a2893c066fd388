/*
 * Animates a WaveView through its property setters. An AnimatorSet runs a decelerating water-level
 * animation and a linear wave-shift animation side by side for the same duration. The start ratio,
 * end ratio and duration must be set before startAnimation, which reads them when it builds the
 * animators. The set's start and end callbacks keep mIsAnimaFinish in step and pass the event to
 * the optional listener. setAnimaStstus lets callers set that flag by hand.
 */
package com.brivanix.kuaiya.battermanager.view.cleanview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Moves a WaveView's water level from a start ratio to an end ratio, with the waves drifting
 * sideways while it moves. mIsAnimaFinish is true whenever no level animation is running.
 */
public class WaveHelper {
    private WaveView waveView;
    private float startWaterLevelRatio = 0f;
    private float endWaterLevelRatio = 0f;
    private long duration = 1000;
    private AnimatorSet animatorSet;
    private WaveAnimaListener waveAnimaListener;
    public boolean mIsAnimaFinish = true;

    public interface WaveAnimaListener {
        void startAnima();

        void endAnima();
    }

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
    }

    public float getEndWaterLevelRatio() {
        return endWaterLevelRatio;
    }

    public void setStartWaterLevelRatio(float startWaterLevelRatio) {
        this.startWaterLevelRatio = startWaterLevelRatio;
    }

    public void setEndWaterLevelRatio(float endWaterLevelRatio) {
        this.endWaterLevelRatio = endWaterLevelRatio;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setWaveAnimaListener(WaveAnimaListener waveAnimaListener) {
        this.waveAnimaListener = waveAnimaListener;
    }

    public void setAnimaStstus(boolean finished) {
        mIsAnimaFinish = finished;
    }

    /**
     * Replaces any running level animation. The waves drift one wavelength per second.
     */
    public void startAnimation() {
        if (animatorSet != null) {
            // Listeners are removed before cancel because cancelling an AnimatorSet fires its end
            // callback. That would set mIsAnimaFinish to true and call endAnima just as the new
            // set starts.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        // ObjectAnimator reaches setWaterLevelRatio on WaveView through this property name, so
        // renaming that setter silently stops the level animation; the same holds for
        // waveShiftRatio below.
        ObjectAnimator levelAnim = ObjectAnimator.ofFloat(waveView, "waterLevelRatio",
                startWaterLevelRatio, endWaterLevelRatio);
        levelAnim.setInterpolator(new DecelerateInterpolator());
        levelAnim.setDuration(duration);
        ObjectAnimator shiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio",
                0f, duration / 1000f);
        shiftAnim.setInterpolator(new LinearInterpolator());
        shiftAnim.setDuration(duration);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(levelAnim, shiftAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimaFinish = false;
                if (waveAnimaListener != null) {
                    waveAnimaListener.startAnima();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimaFinish = true;
                if (waveAnimaListener != null) {
                    waveAnimaListener.endAnima();
                }
            }
        });
        animatorSet.start();
    }
}
