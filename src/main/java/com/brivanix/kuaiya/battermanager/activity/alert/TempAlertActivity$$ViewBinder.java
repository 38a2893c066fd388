/*
 * Connects TempAlertActivity's five view fields to its inflated layout and clears them on unbind.
 * bind looks each id up in source and casts it to the field type, throwing with the quoted field
 * text when the view is missing or has the wrong type.
 */
package com.brivanix.kuaiya.battermanager.activity.alert;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.brivanix.kuaiya.battermanager.R;

public class TempAlertActivity$$ViewBinder<T extends TempAlertActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mBtClean = finder.castView((View) finder.findRequiredView(source, R.id.bt_clean, "field 'mBtClean'"), R.id.bt_clean, "field 'mBtClean'");
        target.llAlertContent = finder.castView((View) finder.findRequiredView(source, R.id.ll_alert_content, "field 'llAlertContent'"), R.id.ll_alert_content, "field 'llAlertContent'");
        target.ivAlertClose = finder.castView((View) finder.findRequiredView(source, R.id.iv_alert_close_quick_panel, "field 'ivAlertClose'"), R.id.iv_alert_close_quick_panel, "field 'ivAlertClose'");
        target.activityDeleteApp = finder.castView((View) finder.findRequiredView(source, R.id.activity_delete_app, "field 'activityDeleteApp'"), R.id.activity_delete_app, "field 'activityDeleteApp'");
        target.flAamAd = finder.castView((View) finder.findRequiredView(source, R.id.fl_aam_ad, "field 'flAamAd'"), R.id.fl_aam_ad, "field 'flAamAd'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields bind sets, so the two methods must change together.
        target.mBtClean = null;
        target.llAlertContent = null;
        target.ivAlertClose = null;
        target.activityDeleteApp = null;
        target.flAamAd = null;
    }
}
