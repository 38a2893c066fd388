/*
 * Wires the views of the safety report layout into a SafetyReportActivity's fields and sends its
 * clickable views to one handler. bind looks up each view by resource id in the given source,
 * casts it to the field's declared type and assigns it. Seven of these views also get a click
 * listener that forwards to target.onViewClicked, which tells them apart by view id. unbind sets
 * every field that bind filled back to null, so it pairs with an earlier bind on the same target.
 * The activity calls ButterKnife.bind(this) right after setContentView, so every id looked up here
 * must exist in that inflated layout.
 */
package com.brivanix.kuaiya.battermanager.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.brivanix.kuaiya.battermanager.view.ShimmerFrameLayout;

/**
 * The target type is generic, so this binder also serves subclasses of the activity. It assigns
 * the fields directly, which only works because they are non-private and in this package.
 */
public class SafetyReportActivity$$ViewBinder<T extends SafetyReportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder hides where views come from, and source is the object searched, here the activity
   * itself. Any id missing from the layout stops binding at that lookup with an exception whose
   * message quotes the description string, so later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each click listener is attached to whatever view was
    // found just before it, so a listener must stay directly after its own lookup.
    View view;
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tvTopTitle'");
    target.tvTopTitle = finder.castView(view, R.id.tv_top_title, "field 'tvTopTitle'");
    view = finder.findRequiredView(source, R.id.iv_daily_safety_scan_phone, "field 'ivDailySafetyScanPhone'");
    target.ivDailySafetyScanPhone = finder.castView(view, R.id.iv_daily_safety_scan_phone, "field 'ivDailySafetyScanPhone'");
    view = finder.findRequiredView(source, R.id.iv_daily_safety_scan_line, "field 'ivDailySafetyScanLine'");
    target.ivDailySafetyScanLine = finder.castView(view, R.id.iv_daily_safety_scan_line, "field 'ivDailySafetyScanLine'");
    view = finder.findRequiredView(source, R.id.tv_scan_percent, "field 'tvScanPercent'");
    target.tvScanPercent = finder.castView(view, R.id.tv_scan_percent, "field 'tvScanPercent'");
    // The description names both the field and the method because this view feeds both. The same
    // wording marks every view below that gets a listener.
    view = finder.findRequiredView(source, R.id.tv_scan_cancel, "field 'tvScanCancel' and method 'onViewClicked'");
    target.tvScanCancel = finder.castView(view, R.id.tv_scan_cancel, "field 'tvScanCancel'");
    // DebouncingOnClickListener drops a further click that arrives before the main thread has
    // handled the previous one, so a quick double tap starts only one navigation. doClick passes
    // the view itself, and the activity switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // target is final so the anonymous listener can capture it. The listener keeps that
        // reference for as long as the view holds the listener.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_scan_top, "field 'rlScanTop'");
    target.rlScanTop = finder.castView(view, R.id.rl_scan_top, "field 'rlScanTop'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    view = finder.findRequiredView(source, R.id.v_top, "field 'vTop'");
    target.vTop = finder.castView(view, R.id.v_top, "field 'vTop'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ll_report_bottom, "field 'llReportBottom'");
    target.llReportBottom = finder.castView(view, R.id.ll_report_bottom, "field 'llReportBottom'");
    view = finder.findRequiredView(source, R.id.tv_asrb2, "field 'tvAsrb2'");
    target.tvAsrb2 = finder.castView(view, R.id.tv_asrb2, "field 'tvAsrb2'");
    view = finder.findRequiredView(source, R.id.tv_asrb3, "field 'tvAsrb3'");
    target.tvAsrb3 = finder.castView(view, R.id.tv_asrb3, "field 'tvAsrb3'");
    view = finder.findRequiredView(source, R.id.tv_asrb4, "field 'tvAsrb4'");
    target.tvAsrb4 = finder.castView(view, R.id.tv_asrb4, "field 'tvAsrb4'");
    // The junk-clean card is the clickable target, not its inner text view, which is bound below
    // without a listener.
    view = finder.findRequiredView(source, R.id.cv_junkclean, "field 'cvJunkclean' and method 'onViewClicked'");
    target.cvJunkclean = finder.castView(view, R.id.cv_junkclean, "field 'cvJunkclean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv'");
    target.tvJunkcleanTv = finder.castView(view, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv'");
    view = finder.findRequiredView(source, R.id.battery_use_time, "field 'batteryUseTime'");
    target.batteryUseTime = finder.castView(view, R.id.battery_use_time, "field 'batteryUseTime'");
    // The whole shimmer layout is clickable. Its clicks reach the same onViewClicked switch as the
    // other six targets.
    view = finder.findRequiredView(source, R.id.view_sfl, "field 'viewSfl' and method 'onViewClicked'");
    target.viewSfl = finder.castView(view, R.id.view_sfl, "field 'viewSfl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_asrb_bottm_1, "field 'llAsrbBottm1'");
    target.llAsrbBottm1 = finder.castView(view, R.id.ll_asrb_bottm_1, "field 'llAsrbBottm1'");
    view = finder.findRequiredView(source, R.id.ll_asrb_bottm_2, "field 'llAsrbBottm2'");
    target.llAsrbBottm2 = finder.castView(view, R.id.ll_asrb_bottm_2, "field 'llAsrbBottm2'");
    view = finder.findRequiredView(source, R.id.iv_asrb_battery, "field 'ivAsrbBattery'");
    target.ivAsrbBattery = finder.castView(view, R.id.iv_asrb_battery, "field 'ivAsrbBattery'");
    view = finder.findRequiredView(source, R.id.tv_asrb1, "field 'tvAsrb1'");
    target.tvAsrb1 = finder.castView(view, R.id.tv_asrb1, "field 'tvAsrb1'");
    // Both report buttons, this one and btAsrb2, are bound whichever report page the activity
    // later shows, so both ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.bt_asrb1, "field 'btAsrb1' and method 'onViewClicked'");
    target.btAsrb1 = finder.castView(view, R.id.bt_asrb1, "field 'btAsrb1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_asrb1_2, "field 'tvAsrb12'");
    target.tvAsrb12 = finder.castView(view, R.id.tv_asrb1_2, "field 'tvAsrb12'");
    view = finder.findRequiredView(source, R.id.tv_asrb2_2, "field 'tvAsrb22'");
    target.tvAsrb22 = finder.castView(view, R.id.tv_asrb2_2, "field 'tvAsrb22'");
    view = finder.findRequiredView(source, R.id.tv_asrb3_2, "field 'tvAsrb32'");
    target.tvAsrb32 = finder.castView(view, R.id.tv_asrb3_2, "field 'tvAsrb32'");
    view = finder.findRequiredView(source, R.id.tv_asrb4_2, "field 'tvAsrb42'");
    target.tvAsrb42 = finder.castView(view, R.id.tv_asrb4_2, "field 'tvAsrb42'");
    view = finder.findRequiredView(source, R.id.bt_asrb2, "field 'btAsrb2' and method 'onViewClicked'");
    target.btAsrb2 = finder.castView(view, R.id.bt_asrb2, "field 'btAsrb2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'");
    target.tvCpucoolorTv1 = finder.castView(view, R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'");
    view = finder.findRequiredView(source, R.id.cv_cpucooler, "field 'cvCpucooler' and method 'onViewClicked'");
    target.cvCpucooler = finder.castView(view, R.id.cv_cpucooler, "field 'cvCpucooler'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.temperature_icon, "field 'temperatureIcon'");
    target.temperatureIcon = finder.castView(view, R.id.temperature_icon, "field 'temperatureIcon'");
    view = finder.findRequiredView(source, R.id.tv_am_temperature, "field 'tvAmTemperature'");
    target.tvAmTemperature = finder.castView(view, R.id.tv_am_temperature, "field 'tvAmTemperature'");
    view = finder.findRequiredView(source, R.id.voltage_icon, "field 'voltageIcon'");
    target.voltageIcon = finder.castView(view, R.id.voltage_icon, "field 'voltageIcon'");
    view = finder.findRequiredView(source, R.id.tv_am_voltage, "field 'tvAmVoltage'");
    target.tvAmVoltage = finder.castView(view, R.id.tv_am_voltage, "field 'tvAmVoltage'");
    view = finder.findRequiredView(source, R.id.capacity_icon, "field 'capacityIcon'");
    target.capacityIcon = finder.castView(view, R.id.capacity_icon, "field 'capacityIcon'");
    view = finder.findRequiredView(source, R.id.tv_am_capacity, "field 'tvAmCapacity'");
    target.tvAmCapacity = finder.castView(view, R.id.tv_am_capacity, "field 'tvAmCapacity'");
    // The temperature, voltage and capacity row is one clickable container rather than three
    // separate targets. The icons and texts inside it are bound without listeners.
    view = finder.findRequiredView(source, R.id.ll_am_tvc, "field 'llAmTvc' and method 'onViewClicked'");
    target.llAmTvc = finder.castView(view, R.id.ll_am_tvc, "field 'llAmTvc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_adView5_2, "field 'flAdView52'");
    target.flAdView52 = finder.castView(view, R.id.fl_adView5_2, "field 'flAdView52'");
    // Field flAdView5 takes the view whose id is fl_adView5_lr_margin10. The description quotes
    // the field name, not the id, so a missing-view error mentions flAdView5.
    view = finder.findRequiredView(source, R.id.fl_adView5_lr_margin10, "field 'flAdView5'");
    target.flAdView5 = finder.castView(view, R.id.fl_adView5_lr_margin10, "field 'flAdView5'");
    // The remaining lookups only assign fields. None of these views gets a click listener here.
    view = finder.findRequiredView(source, R.id.rv_rls, "field 'rvRls'");
    target.rvRls = finder.castView(view, R.id.rv_rls, "field 'rvRls'");
    view = finder.findRequiredView(source, R.id.ll_asrb_top_bg1, "field 'llAsrbTopBg1'");
    target.llAsrbTopBg1 = finder.castView(view, R.id.ll_asrb_top_bg1, "field 'llAsrbTopBg1'");
    view = finder.findRequiredView(source, R.id.rl_asrb_top_bg2, "field 'rlAsrbTopBg2'");
    target.rlAsrbTopBg2 = finder.castView(view, R.id.rl_asrb_top_bg2, "field 'rlAsrbTopBg2'");
    view = finder.findRequiredView(source, R.id.toolbar_black, "field 'toolbarBlack'");
    target.toolbarBlack = finder.castView(view, R.id.toolbar_black, "field 'toolbarBlack'");
  }

  /**
   * Clears each field bind set, in the same order, dropping the activity's references to its
   * views. Click listeners attached in bind are not removed here and stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvTopTitle = null;
    target.ivDailySafetyScanPhone = null;
    target.ivDailySafetyScanLine = null;
    target.tvScanPercent = null;
    target.tvScanCancel = null;
    target.rlScanTop = null;
    target.llTop = null;
    target.vTop = null;
    target.toolbar = null;
    target.llReportBottom = null;
    target.tvAsrb2 = null;
    target.tvAsrb3 = null;
    target.tvAsrb4 = null;
    target.cvJunkclean = null;
    target.tvJunkcleanTv = null;
    target.batteryUseTime = null;
    target.viewSfl = null;
    target.llAsrbBottm1 = null;
    target.llAsrbBottm2 = null;
    target.ivAsrbBattery = null;
    target.tvAsrb1 = null;
    target.btAsrb1 = null;
    target.tvAsrb12 = null;
    target.tvAsrb22 = null;
    target.tvAsrb32 = null;
    target.tvAsrb42 = null;
    target.btAsrb2 = null;
    target.tvCpucoolorTv1 = null;
    target.cvCpucooler = null;
    target.temperatureIcon = null;
    target.tvAmTemperature = null;
    target.voltageIcon = null;
    target.tvAmVoltage = null;
    target.capacityIcon = null;
    target.tvAmCapacity = null;
    target.llAmTvc = null;
    target.flAdView52 = null;
    target.flAdView5 = null;
    target.rvRls = null;
    target.llAsrbTopBg1 = null;
    target.rlAsrbTopBg2 = null;
    target.toolbarBlack = null;
  }
}
