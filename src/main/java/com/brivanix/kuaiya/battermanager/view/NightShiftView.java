/*
 * Inflates float_view_layout into a frame and shows it as a full-screen window placed directly
 * through the WindowManager, not inside an activity. addToWindow attaches it and removeToWindow
 * detaches it. Any exception from either call is printed and dropped, so a failed add just leaves
 * the view unshown.
 */
package com.brivanix.kuaiya.battermanager.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brivanix.kuaiya.battermanager.R;

import app.util.RepairWindow;

public class NightShiftView extends FrameLayout{
    private Context mContext;
    private WindowManager mWM;

    public NightShiftView(Context context) {
        super(context);
        mContext = context;
        mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.float_view_layout, this);
    }

    public void addToWindow() {
        // The window type passed here is replaced further down by RepairWindow.OVERLAY_TYPE, so
        // only that value reaches the window manager.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_TOAST);
        lp.x = 0; // مكان البداية
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // عرض
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // ارتفاع
        // Not focusable and not touchable, so keys and touches pass through to whatever is
        // underneath. The layout flags let the layer cover the full screen without being clipped
        // to the usual window bounds.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.type = RepairWindow.OVERLAY_TYPE;
        lp.format = PixelFormat.TRANSPARENT;
        try {
            mWM.addView(this, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeToWindow() {
        try {
            // Removes the window synchronously instead of waiting for the next traversal.
            mWM.removeViewImmediate(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
