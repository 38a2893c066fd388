/*
 * Wires the six annotated view fields of the lock-screen theme activity to views found under a
 * source, and clears them again. bind runs once the layout is in place, and unbind reverses it by
 * nulling the same fields.
 */
package com.brivanix.kuaiya.battermanager.activity.screen;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivanix.kuaiya.battermanager.R;

public class LockScreenSkinActvitiy$$ViewBinder<T extends LockScreenSkinActvitiy> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls finds a required view by id under source and casts it to the field's
     * declared type. The quoted text names the field in the error raised when that view is missing
     * or has the wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_lock, "field 'mRvLock'");
        target.mRvLock = finder.castView(view, R.id.rv_lock, "field 'mRvLock'");
        view = finder.findRequiredView(source, R.id.srl, "field 'mSrl'");
        target.mSrl = finder.castView(view, R.id.srl, "field 'mSrl'");
        view = finder.findRequiredView(source, R.id.tv_switch, "field 'mSwitchText'");
        target.mSwitchText = finder.castView(view, R.id.tv_switch, "field 'mSwitchText'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.sw_enable_lockscreen, "field 'swEnableLockscreen'");
        target.swEnableLockscreen = finder.castView(view, R.id.sw_enable_lockscreen, "field 'swEnableLockscreen'");
        view = finder.findRequiredView(source, R.id.fl_google_mar10, "field 'flGoogleMar10'");
        target.flGoogleMar10 = finder.castView(view, R.id.fl_google_mar10, "field 'flGoogleMar10'");
    }

    /**
     * Drops every view reference so the target no longer holds its views after teardown.
     */
    @Override public void unbind(T target) {
        target.mRvLock = null;
        target.mSrl = null;
        target.mSwitchText = null;
        target.toolbar = null;
        target.swEnableLockscreen = null;
        target.flGoogleMar10 = null;
    }
}
