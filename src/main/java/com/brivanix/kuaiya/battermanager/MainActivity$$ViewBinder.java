/*
 * Connects the views of a MainActivity layout to the activity's annotated fields, and sends clicks
 * on fourteen of those views to the activity's single onViewClicked handler. bind looks up each
 * view by resource id in source through the Finder, casts it to the field's declared type and
 * stores it on target. Views that also take clicks then get a debounced listener. unbind only
 * nulls the fields again, so bind must run after the layout is inflated and before any field is
 * read.
 */
package com.brivanix.kuaiya.battermanager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type parameter lets the same binder serve MainActivity or any subclass of it, because every
 * field and the click handler are reached through target.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the description string when the id is absent
    // from the layout. A removed or renamed id therefore shows up at bind time rather than as a
    // null field later. The description names both the field and the method when the view serves
    // both.
    view = finder.findRequiredView(source, R.id.tv_am_progress_text, "field 'tvAmProgressText' and method 'onViewClicked'");
    // castView converts the found View to the field's declared type, here TextView. If the layout
    // element has another type, this call fails instead of the assignment.
    target.tvAmProgressText = finder.castView(view, R.id.tv_am_progress_text, "field 'tvAmProgressText'");
    // The anonymous listener captures target, which is why the parameter is final. The view keeps
    // a reference to the activity for as long as it holds this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to this same method, which tells the views apart by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    // Views whose description names only a field are bound as fields and get no listener.
    view = finder.findRequiredView(source, R.id.tv_am_batter_description, "field 'tvAmBatterDescription'");
    target.tvAmBatterDescription = finder.castView(view, R.id.tv_am_batter_description, "field 'tvAmBatterDescription'");
    // The cast is to ColorfulRingProgressView, so the layout element with this id must be that
    // view class or a subclass of it.
    view = finder.findRequiredView(source, R.id.am_progressview, "field 'mColorProgressView'");
    target.mColorProgressView = finder.castView(view, R.id.am_progressview, "field 'mColorProgressView'");
    view = finder.findRequiredView(source, R.id.tv_am_charge, "field 'tvAmCharge' and method 'onViewClicked'");
    target.tvAmCharge = finder.castView(view, R.id.tv_am_charge, "field 'tvAmCharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_am_saver_mode, "field 'tvAmSaverMode' and method 'onViewClicked'");
    target.tvAmSaverMode = finder.castView(view, R.id.tv_am_saver_mode, "field 'tvAmSaverMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field name follows the id's spelling rank_lsit. Changing either one means changing the
    // annotation, this binder and the layout together.
    view = finder.findRequiredView(source, R.id.tv_am_rank_lsit, "field 'tvAmRankLsit' and method 'onViewClicked'");
    target.tvAmRankLsit = finder.castView(view, R.id.tv_am_rank_lsit, "field 'tvAmRankLsit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_am_temperature, "field 'tvAmTemperature'");
    target.tvAmTemperature = finder.castView(view, R.id.tv_am_temperature, "field 'tvAmTemperature'");
    view = finder.findRequiredView(source, R.id.tv_am_voltage, "field 'tvAmVoltage'");
    target.tvAmVoltage = finder.castView(view, R.id.tv_am_voltage, "field 'tvAmVoltage'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    // mainSetting is a LinearLayout, so the listener makes the whole container clickable rather
    // than one button.
    view = finder.findRequiredView(source, R.id.main_setting, "field 'mainSetting' and method 'onViewClicked'");
    target.mainSetting = finder.castView(view, R.id.main_setting, "field 'mainSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_am_txtoptimize, "field 'tvAmTxtoptimize' and method 'onViewClicked'");
    target.tvAmTxtoptimize = finder.castView(view, R.id.tv_am_txtoptimize, "field 'tvAmTxtoptimize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.temperature_icon, "field 'temperatureIcon'");
    target.temperatureIcon = finder.castView(view, R.id.temperature_icon, "field 'temperatureIcon'");
    view = finder.findRequiredView(source, R.id.voltage_icon, "field 'voltageIcon'");
    target.voltageIcon = finder.castView(view, R.id.voltage_icon, "field 'voltageIcon'");
    view = finder.findRequiredView(source, R.id.capacity_icon, "field 'capacityIcon'");
    target.capacityIcon = finder.castView(view, R.id.capacity_icon, "field 'capacityIcon'");
    view = finder.findRequiredView(source, R.id.tv_am_capacity, "field 'tvAmCapacity'");
    target.tvAmCapacity = finder.castView(view, R.id.tv_am_capacity, "field 'tvAmCapacity'");
    view = finder.findRequiredView(source, R.id.tv_am_active, "field 'tvAmActive'");
    target.tvAmActive = finder.castView(view, R.id.tv_am_active, "field 'tvAmActive'");
    // These containers take no clicks; the activity recolors llMainTop and inserts an ad into
    // flMain.
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.ll_main, "field 'llMain'");
    view = finder.findRequiredView(source, R.id.fl_main, "field 'flMain'");
    target.flMain = finder.castView(view, R.id.fl_main, "field 'flMain'");
    view = finder.findRequiredView(source, R.id.ll_main_title, "field 'llMainTitle'");
    target.llMainTitle = finder.castView(view, R.id.ll_main_title, "field 'llMainTitle'");
    view = finder.findRequiredView(source, R.id.ll_main_top, "field 'llMainTop'");
    target.llMainTop = finder.castView(view, R.id.ll_main_top, "field 'llMainTop'");
    // Both active rows are containers, so a tap anywhere in the row reaches onViewClicked.
    view = finder.findRequiredView(source, R.id.ll_am_active_antivirus, "field 'llAmActiveAntivirus' and method 'onViewClicked'");
    target.llAmActiveAntivirus = finder.castView(view, R.id.ll_am_active_antivirus, "field 'llAmActiveAntivirus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_am_active_boost, "field 'llAmActiveBoost' and method 'onViewClicked'");
    target.llAmActiveBoost = finder.castView(view, R.id.ll_am_active_boost, "field 'llAmActiveBoost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_am_warming, "field 'tvAmWarming'");
    target.tvAmWarming = finder.castView(view, R.id.tv_am_warming, "field 'tvAmWarming'");
    view = finder.findRequiredView(source, R.id.ll_am_warming, "field 'llAmWarming'");
    target.llAmWarming = finder.castView(view, R.id.ll_am_warming, "field 'llAmWarming'");
    view = finder.findRequiredView(source, R.id.ll_am_tvc, "field 'llAmTvc' and method 'onViewClicked'");
    target.llAmTvc = finder.castView(view, R.id.ll_am_tvc, "field 'llAmTvc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_antivirus, "field 'ivAntivirus'");
    target.ivAntivirus = finder.castView(view, R.id.iv_antivirus, "field 'ivAntivirus'");
    view = finder.findRequiredView(source, R.id.iv_boost, "field 'ivBoost'");
    target.ivBoost = finder.castView(view, R.id.iv_boost, "field 'ivBoost'");
    // The iv_ad_antivirus view goes into the field ivAdAntivirus, typed as ImageView.
    view = finder.findRequiredView(source, R.id.iv_ad_antivirus, "field 'ivAdAntivirus'");
    target.ivAdAntivirus = finder.castView(view, R.id.iv_ad_antivirus, "field 'ivAdAntivirus'");
    view = finder.findRequiredView(source, R.id.tv_ad_boost, "field 'tvAdBoost'");
    target.tvAdBoost = finder.castView(view, R.id.tv_ad_boost, "field 'tvAdBoost'");
    view = finder.findRequiredView(source, R.id.main_weather, "field 'mainWeather' and method 'onViewClicked'");
    target.mainWeather = finder.castView(view, R.id.main_weather, "field 'mainWeather'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'");
    target.tvCpucoolorTv1 = finder.castView(view, R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'");
    // The activity also triggers this card in code with performClick, and that call goes through
    // this listener like a real tap.
    view = finder.findRequiredView(source, R.id.cv_cpucooler, "field 'cvCpucooler' and method 'onViewClicked'");
    target.cvCpucooler = finder.castView(view, R.id.cv_cpucooler, "field 'cvCpucooler'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv'");
    target.tvJunkcleanTv = finder.castView(view, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv'");
    view = finder.findRequiredView(source, R.id.cv_junkclean, "field 'cvJunkclean' and method 'onViewClicked'");
    target.cvJunkclean = finder.castView(view, R.id.cv_junkclean, "field 'cvJunkclean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cv_antivirus, "field 'cvAntivirus' and method 'onViewClicked'");
    target.cvAntivirus = finder.castView(view, R.id.cv_antivirus, "field 'cvAntivirus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The activity's drawer setup also looks up the drawer layout and navigation view again with
    // findViewById, apart from these fields.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'navView'");
    target.navView = finder.castView(view, R.id.nav_view, "field 'navView'");
    view = finder.findRequiredView(source, R.id.tv_rbl_batterystatus, "field 'tvRblBatterystatus'");
    target.tvRblBatterystatus = finder.castView(view, R.id.tv_rbl_batterystatus, "field 'tvRblBatterystatus'");
    view = finder.findRequiredView(source, R.id.cv_repair_battery_life, "field 'cvRepairBatteryLife' and method 'onViewClicked'");
    target.cvRepairBatteryLife = finder.castView(view, R.id.cv_repair_battery_life, "field 'cvRepairBatteryLife'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_rbl_battery_status, "field 'ivRblBatteryStatus'");
    target.ivRblBatteryStatus = finder.castView(view, R.id.iv_rbl_battery_status, "field 'ivRblBatteryStatus'");
  }

  /**
   * Fields are cleared in the same order bind set them, so the activity stops holding the views.
   * The click listeners already attached to the views stay in place.
   */
  @Override
  public void unbind(T target) {
    target.tvAmProgressText = null;
    target.tvAmBatterDescription = null;
    target.mColorProgressView = null;
    target.tvAmCharge = null;
    target.tvAmSaverMode = null;
    target.tvAmRankLsit = null;
    target.tvAmTemperature = null;
    target.tvAmVoltage = null;
    target.toolbarTitle = null;
    target.mainSetting = null;
    target.tvAmTxtoptimize = null;
    target.temperatureIcon = null;
    target.voltageIcon = null;
    target.capacityIcon = null;
    target.tvAmCapacity = null;
    target.tvAmActive = null;
    target.llMain = null;
    target.flMain = null;
    target.llMainTitle = null;
    target.llMainTop = null;
    target.llAmActiveAntivirus = null;
    target.llAmActiveBoost = null;
    target.tvAmWarming = null;
    target.llAmWarming = null;
    target.llAmTvc = null;
    target.ivAntivirus = null;
    target.ivBoost = null;
    target.ivAdAntivirus = null;
    target.tvAdBoost = null;
    target.mainWeather = null;
    target.tvCpucoolorTv1 = null;
    target.cvCpucooler = null;
    target.tvJunkcleanTv = null;
    target.cvJunkclean = null;
    target.cvAntivirus = null;
    target.toolbar = null;
    target.drawerLayout = null;
    target.navView = null;
    target.tvRblBatterystatus = null;
    target.cvRepairBatteryLife = null;
    target.ivRblBatteryStatus = null;
  }
}
