/*
 * Lets the content be dismissed with a horizontal swipe. onInterceptTouchEvent watches gestures
 * meant for children and takes over once a move is mostly horizontal and past the touch slop.
 * onTouchEvent then scrolls the content with the finger. On release it either animates the content
 * out and notifies a listener, or springs it back. Both methods share downX, downY and dragging,
 * which every down event resets.
 */
package com.brivanix.kuaiya.battermanager.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A layout whose content follows a horizontal drag. Released past a third of its width, the
 * content slides out and the listener for that side is told: a drag to the left calls
 * OnSildingFinishListener, a drag to the right OnSildingRigthFinishListener. A shorter drag springs
 * back.
 */
public class SildingFinishLayout extends RelativeLayout {
    /**
     * The platform's distance a finger must travel before a gesture counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private OnSildingFinishListener onSildingFinishListener;
    private OnSildingRigthFinishListener onSildingRightFinishListener;

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        onSildingFinishListener = listener;
    }

    public void setOnSildingRightFinishListener(OnSildingRigthFinishListener listener) {
        onSildingRightFinishListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the scroll applied to this layout does not
                // shift the reference point.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                // Horizontal motion must also exceed vertical motion, so vertical scrolling in
                // children is left alone.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getRawY() - downY)) {
                    dragging = true;
                    // Returning true takes over the rest of the gesture: children get a cancel,
                    // and later events go to onTouchEvent.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Computed before the switch; on ACTION_DOWN it is based on the previous downX but is
        // never used there.
        float dx = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                // Claiming the down keeps later moves coming here when no child takes the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getRawY() - downY)) {
                    dragging = true;
                }
                if (dragging) {
                    // scrollTo moves the content opposite to the scroll value, so -dx makes the
                    // content follow the finger: a 100 px drag to the right gives scrollX -100.
                    scrollTo((int) -dx, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int width = getWidth();
                    // The release must be at least a third of the width out. On a 900 px view, a
                    // drag of -300 or less leaves to the left and +300 or more leaves to the
                    // right. A cancel always springs back.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && dx <= -width / 3f) {
                        // Scrolling to +width pushes the content fully off to the left.
                        scrollOut(width, true);
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP && dx >= width / 3f) {
                        scrollOut(-width, false);
                    } else {
                        animateScroll(0, null);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollOut(int target, final boolean left) {
        animateScroll(target, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener fires only after the slide ends, and only for the side that was
                // dragged; with no listener set, the content simply stays scrolled out.
                if (left && onSildingFinishListener != null) {
                    onSildingFinishListener.onSildingFinish();
                } else if (!left && onSildingRightFinishListener != null) {
                    onSildingRightFinishListener.onSildingRightFinish();
                }
            }
        });
    }

    private void animateScroll(int target, AnimatorListenerAdapter endListener) {
        // Starts from the current scroll, so the spring-back or exit continues from where the
        // finger let go.
        ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        if (endListener != null) {
            animator.addListener(endListener);
        }
        animator.start();
    }

    /** Told when the content was dragged out to the left. */
    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    /** Told when the content was dragged out to the right. */
    public interface OnSildingRigthFinishListener {
        void onSildingRightFinish();
    }
}
