/*
 * Connects ChargeFullAlertActivity's view fields to its inflated layout and sends taps on four of
 * those views to the activity's single onViewClicked handler. bind looks up each view by resource
 * id in the source, casts it to the field's declared type and stores it on the target. unbind
 * nulls every field that bind set. bind must run after the layout is set and before any field is
 * read, and the activity does this with ButterKnife.bind right after setContentView.
 */
package com.brivanix.kuaiya.battermanager.activity.alert;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivanix.kuaiya.battermanager.R;
import com.tuyenmonkey.mkloader.MKLoader;

public class ChargeFullAlertActivity$$ViewBinder<T extends ChargeFullAlertActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that gets both a field and a click listener, so the listener is
    // attached to the same instance that is stored in the field.
    View view;
    // findRequiredView fails with an exception quoting this description if the id is absent from
    // the layout, so binding stops instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.iv_aac_close, "field 'ivAacClose' and method 'onViewClicked'");
    target.ivAacClose = finder.castView(view, R.id.iv_aac_close, "field 'ivAacClose'");
    // ButterKnife's debouncing listener drops further taps on any debounced view until the current
    // tap has been handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAacBg = finder.castView(finder.findRequiredView(source, R.id.ll_aac_bg, "field 'llAacBg'"), R.id.ll_aac_bg, "field 'llAacBg'");
    target.rlAacBackcolor = finder.castView(finder.findRequiredView(source, R.id.rl_aac_backcolor, "field 'rlAacBackcolor'"), R.id.rl_aac_backcolor, "field 'rlAacBackcolor'");
    view = finder.findRequiredView(source, R.id.ll_cfaa_all_anim, "field 'llCfaaAllAnim' and method 'onViewClicked'");
    target.llCfaaAllAnim = finder.castView(view, R.id.ll_cfaa_all_anim, "field 'llCfaaAllAnim'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewMlloader = finder.castView(finder.findRequiredView(source, R.id.view_mlloader, "field 'viewMlloader'"), R.id.view_mlloader, "field 'viewMlloader'");
    target.flAd = finder.castView(finder.findRequiredView(source, R.id.fl_ad, "field 'flAd'"), R.id.fl_ad, "field 'flAd'");
    view = finder.findRequiredView(source, R.id.bt_aabc_batterycenter, "field 'btAabcBatterycenter' and method 'onViewClicked'");
    target.btAabcBatterycenter = finder.castView(view, R.id.bt_aabc_batterycenter, "field 'btAabcBatterycenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_aac_all, "field 'llAacAll' and method 'onViewClicked'");
    target.llAacAll = finder.castView(view, R.id.ll_aac_all, "field 'llAacAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAafcStandby = finder.castView(finder.findRequiredView(source, R.id.tv_aafc_standby, "field 'tvAafcStandby'"), R.id.tv_aafc_standby, "field 'tvAafcStandby'");
    target.tvPhone = finder.castView(finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'"), R.id.tv_phone, "field 'tvPhone'");
    target.tvAafcNetwork = finder.castView(finder.findRequiredView(source, R.id.tv_aafc_network, "field 'tvAafcNetwork'"), R.id.tv_aafc_network, "field 'tvAafcNetwork'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the eleven fields that bind assigned; the click listeners set in bind are not
    // removed here.
    target.ivAacClose = null;
    target.llAacBg = null;
    target.rlAacBackcolor = null;
    target.llCfaaAllAnim = null;
    target.viewMlloader = null;
    target.flAd = null;
    target.btAabcBatterycenter = null;
    target.llAacAll = null;
    target.tvAafcStandby = null;
    target.tvPhone = null;
    target.tvAafcNetwork = null;
  }
}
