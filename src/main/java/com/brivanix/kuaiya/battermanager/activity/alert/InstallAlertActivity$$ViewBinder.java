/*
 * Connects InstallAlertActivity's seven view fields to its layout and sends taps on the header
 * image, the remove button and the close icon to the activity's onViewClicked. bind finds each
 * view by id in source, casts it to the field's type and stores it, failing with the quoted field
 * description if a required id is missing. unbind nulls the same seven fields. The activity calls
 * bind right after setContentView, before loadAppIcon reads ivAppIcon.
 */
package com.brivanix.kuaiya.battermanager.activity.alert;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivanix.kuaiya.battermanager.R;

public class InstallAlertActivity$$ViewBinder<T extends InstallAlertActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds each view that receives both a field and a click listener, so the listener goes on the
    // same instance stored in the field.
    View view;
    target.ivAppIcon = finder.castView(finder.findRequiredView(source, R.id.iv_app_icon, "field 'ivAppIcon'"), R.id.iv_app_icon, "field 'ivAppIcon'");
    view = finder.findRequiredView(source, R.id.ll_header_img, "field 'llHeaderImg' and method 'onViewClicked'");
    target.llHeaderImg = finder.castView(view, R.id.ll_header_img, "field 'llHeaderImg'");
    // The debouncing listener drops further taps on any debounced view until the current tap has
    // been processed, so a quick double tap on the header does not launch the main screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llMiddleText = finder.castView(finder.findRequiredView(source, R.id.ll_middle_text, "field 'llMiddleText'"), R.id.ll_middle_text, "field 'llMiddleText'");
    view = finder.findRequiredView(source, R.id.tv_remove_btn, "field 'tvRemoveBtn' and method 'onViewClicked'");
    target.tvRemoveBtn = finder.castView(view, R.id.tv_remove_btn, "field 'tvRemoveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlRootLayout = finder.castView(finder.findRequiredView(source, R.id.rl_root_layout, "field 'rlRootLayout'"), R.id.rl_root_layout, "field 'rlRootLayout'");
    target.flAd = finder.castView(finder.findRequiredView(source, R.id.fl_ad, "field 'flAd'"), R.id.fl_ad, "field 'flAd'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners attached in bind stay on the
    // views.
    target.ivAppIcon = null;
    target.llHeaderImg = null;
    target.llMiddleText = null;
    target.tvRemoveBtn = null;
    target.ivClose = null;
    target.rlRootLayout = null;
    target.flAd = null;
  }
}
