/*
 * A subclass so layouts can name the view in this package; it adds no behaviour to the library
 * layout.
 */
package com.brivanix.kuaiya.battermanager.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's shimmer layout: Facebook Shimmer's layout as it is.
 */
public class ShimmerFrameLayout extends com.facebook.shimmer.ShimmerFrameLayout {

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
