/*
 * A plain FrameLayout under a name the reveal views use; it adds no behaviour and holds no state.
 */
package com.brivanix.kuaiya.battermanager.view.adview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder of a view that opens and closes by a circular reveal; the platform's reveal
 * (see adview.animation.ViewAnimationUtils) needs nothing more from its parent.
 */
public class RevealFrameLayout extends FrameLayout {

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
