/*
 * Connects JunkClearAlertActivity's seven view fields to the views of its inflated layout, then
 * releases them. bind runs once the layout exists and resolves each field by resource id inside
 * source. unbind clears the same fields so the activity no longer holds its views.
 */
package com.brivanix.kuaiya.battermanager.activity.alert;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivanix.kuaiya.battermanager.R;
import com.tuyenmonkey.mkloader.MKLoader;

public class JunkClearAlertActivity$$ViewBinder<T extends JunkClearAlertActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each line looks the id up in source and casts it to the field's declared type.
        // findRequiredView throws when the id is absent, and castView throws on a wrong type, with
        // the quoted field text naming the field in the message.
        target.mBtClean = finder.castView((View) finder.findRequiredView(source, R.id.bt_clean, "field 'mBtClean'"), R.id.bt_clean, "field 'mBtClean'");
        target.llAlertContent = finder.castView((View) finder.findRequiredView(source, R.id.ll_alert_content, "field 'llAlertContent'"), R.id.ll_alert_content, "field 'llAlertContent'");
        target.ivAlertClose = finder.castView((View) finder.findRequiredView(source, R.id.iv_alert_close_quick_panel, "field 'ivAlertClose'"), R.id.iv_alert_close_quick_panel, "field 'ivAlertClose'");
        target.activityDeleteApp = finder.castView((View) finder.findRequiredView(source, R.id.activity_delete_app, "field 'activityDeleteApp'"), R.id.activity_delete_app, "field 'activityDeleteApp'");
        target.flAamAd = finder.castView((View) finder.findRequiredView(source, R.id.fl_aam_ad, "field 'flAamAd'"), R.id.fl_aam_ad, "field 'flAamAd'");
        target.tvAajDes = finder.castView((View) finder.findRequiredView(source, R.id.tv_aaj_des, "field 'tvAajDes'"), R.id.tv_aaj_des, "field 'tvAajDes'");
        target.viewMlloader = finder.castView((View) finder.findRequiredView(source, R.id.view_mlloader, "field 'viewMlloader'"), R.id.view_mlloader, "field 'viewMlloader'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields set in bind, so a field added there needs a matching line
        // here.
        target.mBtClean = null;
        target.llAlertContent = null;
        target.ivAlertClose = null;
        target.activityDeleteApp = null;
        target.flAamAd = null;
        target.tvAajDes = null;
        target.viewMlloader = null;
    }
}
