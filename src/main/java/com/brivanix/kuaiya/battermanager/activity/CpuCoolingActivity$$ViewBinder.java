/*
 * Connects CpuCoolingActivity's view fields to the views in its layout and routes clicks on eight
 * of them to its single onViewClicked method. ButterKnife.bind on the activity calls bind, which
 * looks up each id through the Finder, casts the view to the field's declared type and stores it
 * on the target. unbind later sets the same 33 fields back to null. The ids here, the activity's
 * @Bind fields and its @OnClick id list have to stay in step, since a layout without one of these
 * ids makes bind fail.
 */
package com.brivanix.kuaiya.battermanager.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.view.snowAnim.SnowView;

public class CpuCoolingActivity$$ViewBinder<T extends CpuCoolingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Works through the ids in a fixed order. For each one, findRequiredView looks the id up in
   * source and fails with an error that quotes the description string when the view is missing.
   * castView then converts it to the field's type and fails the same way on a type mismatch. A
   * failure stops the rest, so fields bound earlier stay set and later ones stay null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. It only carries the found view from findRequiredView
    // to castView and, for clickable views, on to setOnClickListener.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ll_cpu_view, "field 'llCpuView'");
    target.llCpuView = finder.castView(view, R.id.ll_cpu_view, "field 'llCpuView'");
    view = finder.findRequiredView(source, R.id.tv_ll_cpu_temperature, "field 'tvLlCpuTemperature'");
    target.tvLlCpuTemperature = finder.castView(view, R.id.tv_ll_cpu_temperature, "field 'tvLlCpuTemperature'");
    view = finder.findRequiredView(source, R.id.ll_cpu_temperature, "field 'llCpuTemperature'");
    target.llCpuTemperature = finder.castView(view, R.id.ll_cpu_temperature, "field 'llCpuTemperature'");
    view = finder.findRequiredView(source, R.id.tv_ccotl_templerature, "field 'tvCcotlTemplerature'");
    target.tvCcotlTemplerature = finder.castView(view, R.id.tv_ccotl_templerature, "field 'tvCcotlTemplerature'");
    view = finder.findRequiredView(source, R.id.ll_ccotl_templerature, "field 'llCcotlTemplerature'");
    target.llCcotlTemplerature = finder.castView(view, R.id.ll_ccotl_templerature, "field 'llCcotlTemplerature'");
    view = finder.findRequiredView(source, R.id.tv_cpu_item_name, "field 'tvCpuItemName'");
    target.tvCpuItemName = finder.castView(view, R.id.tv_cpu_item_name, "field 'tvCpuItemName'");
    view = finder.findRequiredView(source, R.id.ll_cpu_all_view, "field 'llCpuAllView'");
    target.llCpuAllView = finder.castView(view, R.id.ll_cpu_all_view, "field 'llCpuAllView'");
    view = finder.findRequiredView(source, R.id.tv_cpu_bootom, "field 'tvCpuBootom'");
    target.tvCpuBootom = finder.castView(view, R.id.tv_cpu_bootom, "field 'tvCpuBootom'");
    view = finder.findRequiredView(source, R.id.lv_cpu_cooler, "field 'lvCpuCooler'");
    target.lvCpuCooler = finder.castView(view, R.id.lv_cpu_cooler, "field 'lvCpuCooler'");
    view = finder.findRequiredView(source, R.id.ll_cpu_bootom, "field 'llCpuBootom'");
    target.llCpuBootom = finder.castView(view, R.id.ll_cpu_bootom, "field 'llCpuBootom'");
    view = finder.findRequiredView(source, R.id.fl_optimize1, "field 'flOptimize1'");
    target.flOptimize1 = finder.castView(view, R.id.fl_optimize1, "field 'flOptimize1'");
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
    // A description that also names onViewClicked marks a view that gets a click listener as well
    // as a field. The listener is set on the view just found, before the local is reused.
    view = finder.findRequiredView(source, R.id.ll_am_tvc, "field 'llAmTvc' and method 'onViewClicked'");
    target.llAmTvc = finder.castView(view, R.id.ll_am_tvc, "field 'llAmTvc'");
    // DebouncingOnClickListener drops a click that arrives before its debounce resets after an
    // earlier one, so a quick double tap calls onViewClicked only once. target is final so the
    // anonymous listener can reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // All eight listeners call the same method. onViewClicked tells them apart only by view
        // id, so a new clickable view also needs its own case there or its clicks do nothing.
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv' and method 'onViewClicked'");
    target.tvJunkcleanTv = finder.castView(view, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.cv_junkclean, "field 'cvJunkclean' and method 'onViewClicked'");
    target.cvJunkclean = finder.castView(view, R.id.cv_junkclean, "field 'cvJunkclean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.cv_savermode, "field 'cvSavermode' and method 'onViewClicked'");
    target.cvSavermode = finder.castView(view, R.id.cv_savermode, "field 'cvSavermode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.cv_weather, "field 'cvWeather' and method 'onViewClicked'");
    target.cvWeather = finder.castView(view, R.id.cv_weather, "field 'cvWeather'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_game_tuijian, "field 'llGameTuijian' and method 'onViewClicked'");
    target.llGameTuijian = finder.castView(view, R.id.ll_game_tuijian, "field 'llGameTuijian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ao_update_time, "field 'tvAoUpdateTime'");
    target.tvAoUpdateTime = finder.castView(view, R.id.tv_ao_update_time, "field 'tvAoUpdateTime'");
    view = finder.findRequiredView(source, R.id.lv_rankinglist, "field 'lvRankinglist'");
    target.lvRankinglist = finder.castView(view, R.id.lv_rankinglist, "field 'lvRankinglist'");
    view = finder.findRequiredView(source, R.id.ll_ranklist, "field 'llRanklist'");
    target.llRanklist = finder.castView(view, R.id.ll_ranklist, "field 'llRanklist'");
    view = finder.findRequiredView(source, R.id.ll_custom_dialog_cpu, "field 'llCustomDialogCpu'");
    target.llCustomDialogCpu = finder.castView(view, R.id.ll_custom_dialog_cpu, "field 'llCustomDialogCpu'");
    // The layout must hold a SnowView under this id, otherwise castView fails and the fields after
    // it stay unbound.
    view = finder.findRequiredView(source, R.id.snow_view, "field 'snowView'");
    target.snowView = finder.castView(view, R.id.snow_view, "field 'snowView'");
    view = finder.findRequiredView(source, R.id.ll_cpu_all, "field 'llCpuAll'");
    target.llCpuAll = finder.castView(view, R.id.ll_cpu_all, "field 'llCpuAll'");
    // ivIsShortcutOpen gets no listener, while the text and the card bound just below it both do,
    // so taps on the icon alone reach nothing.
    view = finder.findRequiredView(source, R.id.iv_is_shortcut_open, "field 'ivIsShortcutOpen'");
    target.ivIsShortcutOpen = finder.castView(view, R.id.iv_is_shortcut_open, "field 'ivIsShortcutOpen'");
    view = finder.findRequiredView(source, R.id.tv_is_shortcut_open, "field 'tvIsShortcutOpen' and method 'onViewClicked'");
    target.tvIsShortcutOpen = finder.castView(view, R.id.tv_is_shortcut_open, "field 'tvIsShortcutOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.cv_is_shortcut_open, "field 'cvIsShortcutOpen' and method 'onViewClicked'");
    target.cvIsShortcutOpen = finder.castView(view, R.id.cv_is_shortcut_open, "field 'cvIsShortcutOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Clears the 33 fields in the order bind set them, so the activity no longer holds the views
   * through them. The click listeners stay on the views themselves, and any field read after this
   * call returns null.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.llCpuView = null;
    target.tvLlCpuTemperature = null;
    target.llCpuTemperature = null;
    target.tvCcotlTemplerature = null;
    target.llCcotlTemplerature = null;
    target.tvCpuItemName = null;
    target.llCpuAllView = null;
    target.tvCpuBootom = null;
    target.lvCpuCooler = null;
    target.llCpuBootom = null;
    target.flOptimize1 = null;
    target.temperatureIcon = null;
    target.tvAmTemperature = null;
    target.voltageIcon = null;
    target.tvAmVoltage = null;
    target.capacityIcon = null;
    target.tvAmCapacity = null;
    target.llAmTvc = null;
    target.tvJunkcleanTv = null;
    target.cvJunkclean = null;
    target.cvSavermode = null;
    target.cvWeather = null;
    target.llGameTuijian = null;
    target.tvAoUpdateTime = null;
    target.lvRankinglist = null;
    target.llRanklist = null;
    target.llCustomDialogCpu = null;
    target.snowView = null;
    target.llCpuAll = null;
    target.ivIsShortcutOpen = null;
    target.tvIsShortcutOpen = null;
    target.cvIsShortcutOpen = null;
  }
}
