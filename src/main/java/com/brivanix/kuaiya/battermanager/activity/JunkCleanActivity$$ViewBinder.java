/*
 * Copies the views of a JunkCleanActivity layout into that activity's fields and wires five of
 * them to its onViewClicked handler. bind looks up each id in source through the finder, casts the
 * view to the field's type, and assigns it. unbind clears the same fields again. The activity's
 * layout must contain every id listed here, and the fields must not be private, or binding fails.
 */
package com.brivanix.kuaiya.battermanager.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.view.cleanview.WaveView;
import com.brivanix.kuaiya.battermanager.view.cleanview.countview.CounterView;

/**
 * The type parameter lets a subclass of JunkCleanActivity bind with the same code, but only fields
 * declared in JunkCleanActivity are set.
 */
public class JunkCleanActivity$$ViewBinder<T extends JunkCleanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder and target are final because the anonymous click listeners below capture target. Fields
   * are set one after another in the order written, so if an id is missing the call throws partway
   * through and the fields before it are already assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The listeners never read this variable; they forward their own clickedView. Reusing it for
    // the next lookup after each setOnClickListener therefore does not change what they report.
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source.
    // castView then casts to the declared field type, so a layout widget of the wrong class fails
    // here at bind time rather than at first use.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_titile_main, "field 'tvTitileMain'");
    target.tvTitileMain = finder.castView(view, R.id.tv_titile_main, "field 'tvTitileMain'");
    view = finder.findRequiredView(source, R.id.rl_tool, "field 'rlTool'");
    target.rlTool = finder.castView(view, R.id.rl_tool, "field 'rlTool'");
    // wv and tv_clean_size must be the custom WaveView and CounterView classes in the layout for
    // these casts to succeed; the activity drives its wave and size counter through them.
    view = finder.findRequiredView(source, R.id.wv, "field 'wv'");
    target.wv = finder.castView(view, R.id.wv, "field 'wv'");
    view = finder.findRequiredView(source, R.id.tv_clean_size, "field 'tvCleanSize'");
    target.tvCleanSize = finder.castView(view, R.id.tv_clean_size, "field 'tvCleanSize'");
    view = finder.findRequiredView(source, R.id.tv_clean_size_type, "field 'tvCleanSizeType'");
    target.tvCleanSizeType = finder.castView(view, R.id.tv_clean_size_type, "field 'tvCleanSizeType'");
    view = finder.findRequiredView(source, R.id.flyt_cleanable_size, "field 'flytCleanableSize'");
    target.flytCleanableSize = finder.castView(view, R.id.flyt_cleanable_size, "field 'flytCleanableSize'");
    view = finder.findRequiredView(source, R.id.tv_scan_dir, "field 'tvScanDir'");
    target.tvScanDir = finder.castView(view, R.id.tv_scan_dir, "field 'tvScanDir'");
    view = finder.findRequiredView(source, R.id.rlyt_clean_junk_size_header, "field 'rlytCleanJunkSizeHeader'");
    target.rlytCleanJunkSizeHeader = finder.castView(view, R.id.rlyt_clean_junk_size_header, "field 'rlytCleanJunkSizeHeader'");
    view = finder.findRequiredView(source, R.id.rlyt_clean_junk_header, "field 'rlytCleanJunkHeader'");
    target.rlytCleanJunkHeader = finder.castView(view, R.id.rlyt_clean_junk_header, "field 'rlytCleanJunkHeader'");
    view = finder.findRequiredView(source, R.id.llyt_clean_item, "field 'llytCleanItem'");
    target.llytCleanItem = finder.castView(view, R.id.llyt_clean_item, "field 'llytCleanItem'");
    view = finder.findRequiredView(source, R.id.sv_clean_item, "field 'svCleanItem'");
    target.svCleanItem = finder.castView(view, R.id.sv_clean_item, "field 'svCleanItem'");
    view = finder.findRequiredView(source, R.id.fl_junk_content_part, "field 'flJunkContentPart'");
    target.flJunkContentPart = finder.castView(view, R.id.fl_junk_content_part, "field 'flJunkContentPart'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.btn_junk_clean, "field 'btnJunkClean'");
    target.btnJunkClean = finder.castView(view, R.id.btn_junk_clean, "field 'btnJunkClean'");
    view = finder.findRequiredView(source, R.id.btn_junk_clean_comp, "field 'btnJunkCleanComp'");
    target.btnJunkCleanComp = finder.castView(view, R.id.btn_junk_clean_comp, "field 'btnJunkCleanComp'");
    view = finder.findRequiredView(source, R.id.btn_junk_scan_stop, "field 'btnJunkScanStop'");
    target.btnJunkScanStop = finder.castView(view, R.id.btn_junk_scan_stop, "field 'btnJunkScanStop'");
    view = finder.findRequiredView(source, R.id.rlBtnBg, "field 'rlBtnBg'");
    target.rlBtnBg = finder.castView(view, R.id.rlBtnBg, "field 'rlBtnBg'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rl_content, "field 'rlContent'");
    view = finder.findRequiredView(source, R.id.tv_clean_finish_size2, "field 'tvCleanFinishSize2'");
    target.tvCleanFinishSize2 = finder.castView(view, R.id.tv_clean_finish_size2, "field 'tvCleanFinishSize2'");
    view = finder.findRequiredView(source, R.id.iv_clean_finish_cir, "field 'ivCleanFinishCir'");
    target.ivCleanFinishCir = finder.castView(view, R.id.iv_clean_finish_cir, "field 'ivCleanFinishCir'");
    view = finder.findRequiredView(source, R.id.iv_clean_finish_ok, "field 'ivCleanFinishOk'");
    target.ivCleanFinishOk = finder.castView(view, R.id.iv_clean_finish_ok, "field 'ivCleanFinishOk'");
    view = finder.findRequiredView(source, R.id.rl_clean_finish_cir, "field 'rlCleanFinishCir'");
    target.rlCleanFinishCir = finder.castView(view, R.id.rl_clean_finish_cir, "field 'rlCleanFinishCir'");
    view = finder.findRequiredView(source, R.id.tv_clean_finish_size, "field 'tvCleanFinishSize'");
    target.tvCleanFinishSize = finder.castView(view, R.id.tv_clean_finish_size, "field 'tvCleanFinishSize'");
    view = finder.findRequiredView(source, R.id.ll_custom_dialog, "field 'llCustomDialog'");
    target.llCustomDialog = finder.castView(view, R.id.ll_custom_dialog, "field 'llCustomDialog'");
    view = finder.findRequiredView(source, R.id.fl_adView_nomal_10, "field 'flAdViewNomal10'");
    target.flAdViewNomal10 = finder.castView(view, R.id.fl_adView_nomal_10, "field 'flAdViewNomal10'");
    view = finder.findRequiredView(source, R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'");
    target.tvCpucoolorTv1 = finder.castView(view, R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'");
    // The description names both a field and a method because this view is also a click source, so
    // a missing id reports both.
    view = finder.findRequiredView(source, R.id.cv_cpucooler, "field 'cvCpucooler' and method 'onViewClicked'");
    target.cvCpucooler = finder.castView(view, R.id.cv_cpucooler, "field 'cvCpucooler'");
    // A DebouncingOnClickListener drops a click that arrives right after one it has just passed
    // on. A fast double tap on a card therefore starts only one screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          // Hands over the clicked view so that onViewClicked can choose the destination by
          // switching on its id.
          target.onViewClicked(clickedView);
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
    // Same field-plus-click pattern as the CPU cooler card, here for the battery details row.
    view = finder.findRequiredView(source, R.id.ll_am_tvc, "field 'llAmTvc' and method 'onViewClicked'");
    target.llAmTvc = finder.castView(view, R.id.ll_am_tvc, "field 'llAmTvc'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // Same pattern for the game row, which the activity makes visible on its result page.
    view = finder.findRequiredView(source, R.id.ll_game_tuijian, "field 'llGameTuijian' and method 'onViewClicked'");
    target.llGameTuijian = finder.castView(view, R.id.ll_game_tuijian, "field 'llGameTuijian'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // Bound as a field only, with no listener; the activity shows or hides it based on intent
    // extras.
    view = finder.findRequiredView(source, R.id.ll_main2clean, "field 'llMain2clean'");
    target.llMain2clean = finder.castView(view, R.id.ll_main2clean, "field 'llMain2clean'");
    // Same field-plus-click pattern for the saver mode card.
    view = finder.findRequiredView(source, R.id.cv_savermode, "field 'cvSavermode' and method 'onViewClicked'");
    target.cvSavermode = finder.castView(view, R.id.cv_savermode, "field 'cvSavermode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // Same field-plus-click pattern for the weather card.
    view = finder.findRequiredView(source, R.id.cv_weather, "field 'cvWeather' and method 'onViewClicked'");
    target.cvWeather = finder.castView(view, R.id.cv_weather, "field 'cvWeather'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_cpu2clean, "field 'llCpu2clean'");
    target.llCpu2clean = finder.castView(view, R.id.ll_cpu2clean, "field 'llCpu2clean'");
    view = finder.findRequiredView(source, R.id.ll_clean_bootom_finish_new, "field 'llCleanBootomFinishNew'");
    target.llCleanBootomFinishNew = finder.castView(view, R.id.ll_clean_bootom_finish_new, "field 'llCleanBootomFinishNew'");
    view = finder.findRequiredView(source, R.id.fl_junk_finish, "field 'flJunkFinish'");
    target.flJunkFinish = finder.castView(view, R.id.fl_junk_finish, "field 'flJunkFinish'");
  }

  /**
   * Sets to null every field that bind assigned, so the activity no longer holds these views. The
   * click listeners stay on the views and still reference the target.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitileMain = null;
    target.rlTool = null;
    target.wv = null;
    target.tvCleanSize = null;
    target.tvCleanSizeType = null;
    target.flytCleanableSize = null;
    target.tvScanDir = null;
    target.rlytCleanJunkSizeHeader = null;
    target.rlytCleanJunkHeader = null;
    target.llytCleanItem = null;
    target.svCleanItem = null;
    target.flJunkContentPart = null;
    target.llContent = null;
    target.btnJunkClean = null;
    target.btnJunkCleanComp = null;
    target.btnJunkScanStop = null;
    target.rlBtnBg = null;
    target.rlContent = null;
    target.tvCleanFinishSize2 = null;
    target.ivCleanFinishCir = null;
    target.ivCleanFinishOk = null;
    target.rlCleanFinishCir = null;
    target.tvCleanFinishSize = null;
    target.llCustomDialog = null;
    target.flAdViewNomal10 = null;
    target.tvCpucoolorTv1 = null;
    target.cvCpucooler = null;
    target.temperatureIcon = null;
    target.tvAmTemperature = null;
    target.voltageIcon = null;
    target.tvAmVoltage = null;
    target.capacityIcon = null;
    target.tvAmCapacity = null;
    target.llAmTvc = null;
    target.llGameTuijian = null;
    target.llMain2clean = null;
    target.cvSavermode = null;
    target.cvWeather = null;
    target.llCpu2clean = null;
    target.llCleanBootomFinishNew = null;
    target.flJunkFinish = null;
  }
}
