/*
 * Connects ScanResultActivity's layout to its fields. bind looks up each view by resource id in
 * the given source, casts it to the field's declared type and stores it on the target. For ten of
 * those views it also installs a click listener that forwards to target.onViewClicked. unbind
 * later clears the same 41 fields so the activity stops referencing the views. bind has to run
 * after the target's content view exists, because every lookup is required and an absent id stops
 * binding with an exception whose message uses the quoted field description.
 */
package com.brivanix.kuaiya.battermanager.activity.anti;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivanix.kuaiya.battermanager.R;

/**
 * Generic over T, so one binder serves ScanResultActivity and any subclass of it. ButterKnife
 * locates this class by the $$ViewBinder suffix on the target's class name.
 */
public class ScanResultActivity$$ViewBinder<T extends ScanResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For an activity binding, source is the activity itself and the finder searches its window.
   * Each lookup reuses the local view, so a listener must be attached before the next
   * findRequiredView overwrites that variable.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing and names the field from the description
    // string. castView then casts to the field's type (Toolbar here), so a layout widget of
    // another class fails during binding rather than on first use.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_clean_finish_size2, "field 'tvCleanFinishSize2'");
    target.tvCleanFinishSize2 = finder.castView(view, R.id.tv_clean_finish_size2, "field 'tvCleanFinishSize2'");
    view = finder.findRequiredView(source, R.id.iv_clean_finish_cir, "field 'ivCleanFinishCir'");
    target.ivCleanFinishCir = finder.castView(view, R.id.iv_clean_finish_cir, "field 'ivCleanFinishCir'");
    view = finder.findRequiredView(source, R.id.iv_clean_finish_ok, "field 'ivCleanFinishOk'");
    target.ivCleanFinishOk = finder.castView(view, R.id.iv_clean_finish_ok, "field 'ivCleanFinishOk'");
    view = finder.findRequiredView(source, R.id.rl_clean_finish_cir, "field 'rlCleanFinishCir'");
    target.rlCleanFinishCir = finder.castView(view, R.id.rl_clean_finish_cir, "field 'rlCleanFinishCir'");
    view = finder.findRequiredView(source, R.id.tv_scan_big, "field 'tvScanBig'");
    target.tvScanBig = finder.castView(view, R.id.tv_scan_big, "field 'tvScanBig'");
    view = finder.findRequiredView(source, R.id.tv_scan_small, "field 'tvScanSmall'");
    target.tvScanSmall = finder.castView(view, R.id.tv_scan_small, "field 'tvScanSmall'");
    view = finder.findRequiredView(source, R.id.ll_contentText, "field 'llContentText'");
    target.llContentText = finder.castView(view, R.id.ll_contentText, "field 'llContentText'");
    view = finder.findRequiredView(source, R.id.ll_custom_dialog, "field 'llCustomDialog'");
    target.llCustomDialog = finder.castView(view, R.id.ll_custom_dialog, "field 'llCustomDialog'");
    view = finder.findRequiredView(source, R.id.fl_adView_nomal_10, "field 'flAdViewNomal10'");
    target.flAdViewNomal10 = finder.castView(view, R.id.fl_adView_nomal_10, "field 'flAdViewNomal10'");
    view = finder.findRequiredView(source, R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'");
    target.tvCpucoolorTv1 = finder.castView(view, R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'");
    // The description mentions both the field and onViewClicked because this one view serves both
    // bindings, so an error here identifies the click binding as well.
    view = finder.findRequiredView(source, R.id.cv_cpucooler, "field 'cvCpucooler' and method 'onViewClicked'");
    target.cvCpucooler = finder.castView(view, R.id.cv_cpucooler, "field 'cvCpucooler'");
    // DebouncingOnClickListener ignores further clicks until its re-enable post runs on the next
    // main-thread loop, so a fast double tap reaches onViewClicked once. The anonymous class
    // captures target, which is why the parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onViewClicked can switch on its id. All ten listeners in this
        // method forward to that single handler.
        target.onViewClicked(p0);
      }
    });
    // The screen-lock row binds both its icon and its text with listeners, and onViewClicked gives
    // them different actions by id.
    view = finder.findRequiredView(source, R.id.iv_is_screen_open, "field 'ivIsScreenOpen' and method 'onViewClicked'");
    target.ivIsScreenOpen = finder.castView(view, R.id.iv_is_screen_open, "field 'ivIsScreenOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_is_screen_open, "field 'tvIsScreenOpen' and method 'onViewClicked'");
    target.tvIsScreenOpen = finder.castView(view, R.id.tv_is_screen_open, "field 'tvIsScreenOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cv_is_screen_open, "field 'cvIsScreenOpen'");
    target.cvIsScreenOpen = finder.castView(view, R.id.cv_is_screen_open, "field 'cvIsScreenOpen'");
    view = finder.findRequiredView(source, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv'");
    target.tvJunkcleanTv = finder.castView(view, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv'");
    view = finder.findRequiredView(source, R.id.cv_junkclean, "field 'cvJunkclean' and method 'onViewClicked'");
    target.cvJunkclean = finder.castView(view, R.id.cv_junkclean, "field 'cvJunkclean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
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
    view = finder.findRequiredView(source, R.id.ll_am_tvc, "field 'llAmTvc' and method 'onViewClicked'");
    target.llAmTvc = finder.castView(view, R.id.ll_am_tvc, "field 'llAmTvc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_optimize_tv, "field 'tvOptimizeTv'");
    target.tvOptimizeTv = finder.castView(view, R.id.tv_optimize_tv, "field 'tvOptimizeTv'");
    view = finder.findRequiredView(source, R.id.cv_optimize, "field 'cvOptimize' and method 'onViewClicked'");
    target.cvOptimize = finder.castView(view, R.id.cv_optimize, "field 'cvOptimize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This icon is bound as a field only and gets no listener, unlike the screen-lock icon above.
    // Taps on the shortcut row therefore reach onViewClicked only through tv_is_shortcut_open.
    view = finder.findRequiredView(source, R.id.iv_is_shortcut_open, "field 'ivIsShortcutOpen'");
    target.ivIsShortcutOpen = finder.castView(view, R.id.iv_is_shortcut_open, "field 'ivIsShortcutOpen'");
    view = finder.findRequiredView(source, R.id.tv_is_shortcut_open, "field 'tvIsShortcutOpen' and method 'onViewClicked'");
    target.tvIsShortcutOpen = finder.castView(view, R.id.tv_is_shortcut_open, "field 'tvIsShortcutOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cv_is_shortcut_open, "field 'cvIsShortcutOpen'");
    target.cvIsShortcutOpen = finder.castView(view, R.id.cv_is_shortcut_open, "field 'cvIsShortcutOpen'");
    view = finder.findRequiredView(source, R.id.ll_clean_bootom_finish, "field 'llCleanBootomFinish'");
    target.llCleanBootomFinish = finder.castView(view, R.id.ll_clean_bootom_finish, "field 'llCleanBootomFinish'");
    // The view is cast to whatever type the activity declares for flScanFinish, so the layout
    // widget must be compatible with that type.
    view = finder.findRequiredView(source, R.id.fl_scan_finish, "field 'flScanFinish'");
    target.flScanFinish = finder.castView(view, R.id.fl_scan_finish, "field 'flScanFinish'");
    view = finder.findRequiredView(source, R.id.tv_asr_more_info, "field 'tvAsrMoreInfo' and method 'onViewClicked'");
    target.tvAsrMoreInfo = finder.castView(view, R.id.tv_asr_more_info, "field 'tvAsrMoreInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_asr_content, "field 'rlAsrContent'");
    target.rlAsrContent = finder.castView(view, R.id.rl_asr_content, "field 'rlAsrContent'");
    view = finder.findRequiredView(source, R.id.cv_antivirus, "field 'cvAntivirus'");
    target.cvAntivirus = finder.castView(view, R.id.cv_antivirus, "field 'cvAntivirus'");
    view = finder.findRequiredView(source, R.id.iv_antivirus, "field 'ivAntivirus'");
    target.ivAntivirus = finder.castView(view, R.id.iv_antivirus, "field 'ivAntivirus'");
    view = finder.findRequiredView(source, R.id.iv_ad_antivirus, "field 'ivAdAntivirus'");
    target.ivAdAntivirus = finder.castView(view, R.id.iv_ad_antivirus, "field 'ivAdAntivirus'");
    view = finder.findRequiredView(source, R.id.tv_am_active, "field 'tvAmActive'");
    target.tvAmActive = finder.castView(view, R.id.tv_am_active, "field 'tvAmActive'");
    view = finder.findRequiredView(source, R.id.ll_am_active_antivirus, "field 'llAmActiveAntivirus' and method 'onViewClicked'");
    target.llAmActiveAntivirus = finder.castView(view, R.id.ll_am_active_antivirus, "field 'llAmActiveAntivirus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_boost, "field 'ivBoost'");
    target.ivBoost = finder.castView(view, R.id.iv_boost, "field 'ivBoost'");
    view = finder.findRequiredView(source, R.id.tv_ad_boost, "field 'tvAdBoost'");
    target.tvAdBoost = finder.castView(view, R.id.tv_ad_boost, "field 'tvAdBoost'");
    view = finder.findRequiredView(source, R.id.ll_am_active_boost, "field 'llAmActiveBoost' and method 'onViewClicked'");
    target.llAmActiveBoost = finder.castView(view, R.id.ll_am_active_boost, "field 'llAmActiveBoost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every field bind set, in the same order, so the activity drops its view references. It
   * does not remove the click listeners from the views.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvCleanFinishSize2 = null;
    target.ivCleanFinishCir = null;
    target.ivCleanFinishOk = null;
    target.rlCleanFinishCir = null;
    target.tvScanBig = null;
    target.tvScanSmall = null;
    target.llContentText = null;
    target.llCustomDialog = null;
    target.flAdViewNomal10 = null;
    target.tvCpucoolorTv1 = null;
    target.cvCpucooler = null;
    target.ivIsScreenOpen = null;
    target.tvIsScreenOpen = null;
    target.cvIsScreenOpen = null;
    target.tvJunkcleanTv = null;
    target.cvJunkclean = null;
    target.temperatureIcon = null;
    target.tvAmTemperature = null;
    target.voltageIcon = null;
    target.tvAmVoltage = null;
    target.capacityIcon = null;
    target.tvAmCapacity = null;
    target.llAmTvc = null;
    target.tvOptimizeTv = null;
    target.cvOptimize = null;
    target.ivIsShortcutOpen = null;
    target.tvIsShortcutOpen = null;
    target.cvIsShortcutOpen = null;
    target.llCleanBootomFinish = null;
    target.flScanFinish = null;
    target.tvAsrMoreInfo = null;
    target.rlAsrContent = null;
    target.cvAntivirus = null;
    target.ivAntivirus = null;
    target.ivAdAntivirus = null;
    target.tvAmActive = null;
    target.llAmActiveAntivirus = null;
    target.ivBoost = null;
    target.tvAdBoost = null;
    target.llAmActiveBoost = null;
  }
}
