/*
 * Binds UnlockSpeedActivity's seven view fields to its layout and routes taps on two of them to
 * the activity's onViewClicked. bind resolves each field by id inside source. The top area and the
 * countdown label also get a listener that forwards the clicked view, so onViewClicked must tell
 * them apart by id. unbind clears only the fields.
 */
package com.brivanix.kuaiya.battermanager.activity.alert;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.view.cleanview.CheckView;

public class UnlockSpeedActivity$$ViewBinder<T extends UnlockSpeedActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.ivAusRocket = finder.castView((View) finder.findRequiredView(source, R.id.iv_aus_rocket, "field 'ivAusRocket'"), R.id.iv_aus_rocket, "field 'ivAusRocket'");
        target.rlAusBg = finder.castView((View) finder.findRequiredView(source, R.id.rl_aus_bg, "field 'rlAusBg'"), R.id.rl_aus_bg, "field 'rlAusBg'");
        target.flAd = finder.castView((View) finder.findRequiredView(source, R.id.fl_ad, "field 'flAd'"), R.id.fl_ad, "field 'flAd'");
        target.viewCheck = finder.castView((View) finder.findRequiredView(source, R.id.view_check, "field 'viewCheck'"), R.id.view_check, "field 'viewCheck'");
        target.tvAusBoostNumebr = finder.castView((View) finder.findRequiredView(source, R.id.tv_aus_boost_numebr, "field 'tvAusBoostNumebr'"), R.id.tv_aus_boost_numebr, "field 'tvAusBoostNumebr'");
        View view;
        // One lookup serves both the field and the listener, so the description names both uses
        // for the error message.
        view = (View) finder.findRequiredView(source, R.id.tv_aus_close_time, "field 'tvAusCloseTime' and method 'onViewClicked'");
        target.tvAusCloseTime = finder.castView(view, R.id.tv_aus_close_time, "field 'tvAusCloseTime'");
        // DebouncingOnClickListener drops further clicks until the first one has been handled, so
        // a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_aus_top, "field 'rlAusTop' and method 'onViewClicked'");
        target.rlAusTop = finder.castView(view, R.id.rl_aus_top, "field 'rlAusTop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The listeners set in bind stay on the views; only the field references are cleared.
        target.ivAusRocket = null;
        target.rlAusBg = null;
        target.flAd = null;
        target.viewCheck = null;
        target.tvAusBoostNumebr = null;
        target.tvAusCloseTime = null;
        target.rlAusTop = null;
    }
}
