/*
 * Connects RepariBatteryLifeActivity's annotated view fields to the views of its inflated layout
 * and wires the bt_arbl button's click to onViewClicked. bind looks up each id in source, casts
 * the view to the field's type and assigns it. unbind nulls the same twelve fields so the activity
 * no longer holds the views. Every lookup is required, so the activity's layout must be set before
 * bind runs.
 */
package com.brivanix.kuaiya.battermanager.activity.repairbatterylife;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivanix.kuaiya.battermanager.R;

public class RepariBatteryLifeActivity$$ViewBinder<T extends RepariBatteryLifeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * When an id is absent from source, findRequiredView fails with an exception that uses the
   * quoted description as its text. castView does the same when the view is not of the field's
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.view_batteryview, "field 'viewBatteryview'");
    target.viewBatteryview = finder.castView(view, R.id.view_batteryview, "field 'viewBatteryview'");
    view = finder.findRequiredView(source, R.id.tv_arbl_battery_status, "field 'tvArblBatteryStatus'");
    target.tvArblBatteryStatus = finder.castView(view, R.id.tv_arbl_battery_status, "field 'tvArblBatteryStatus'");
    view = finder.findRequiredView(source, R.id.tv_arbl_power_problem, "field 'tvArblPowerProblem'");
    target.tvArblPowerProblem = finder.castView(view, R.id.tv_arbl_power_problem, "field 'tvArblPowerProblem'");
    view = finder.findRequiredView(source, R.id.lv_arbl, "field 'lvArbl'");
    target.lvArbl = finder.castView(view, R.id.lv_arbl, "field 'lvArbl'");
    // The description names both the field and the click method because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.bt_arbl, "field 'btArbl' and method 'onViewClicked'");
    target.btArbl = finder.castView(view, R.id.bt_arbl, "field 'btArbl'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in the same burst, so a double
    // tap does not call onViewClicked twice and open the next screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_arbl_topbg, "field 'llArblTopbg'");
    target.llArblTopbg = finder.castView(view, R.id.ll_arbl_topbg, "field 'llArblTopbg'");
    view = finder.findRequiredView(source, R.id.ll_arbl_hasdata, "field 'llArblHasdata'");
    target.llArblHasdata = finder.castView(view, R.id.ll_arbl_hasdata, "field 'llArblHasdata'");
    view = finder.findRequiredView(source, R.id.ll_arbl_emptydata, "field 'llArblEmptydata'");
    target.llArblEmptydata = finder.castView(view, R.id.ll_arbl_emptydata, "field 'llArblEmptydata'");
    view = finder.findRequiredView(source, R.id.fl_adView_nomal_10, "field 'flAdViewNomal10'");
    target.flAdViewNomal10 = finder.castView(view, R.id.fl_adView_nomal_10, "field 'flAdViewNomal10'");
    view = finder.findRequiredView(source, R.id.process_pb_loading, "field 'processPbLoading'");
    target.processPbLoading = finder.castView(view, R.id.process_pb_loading, "field 'processPbLoading'");
    view = finder.findRequiredView(source, R.id.rl_process_loading, "field 'rlProcessLoading'");
    target.rlProcessLoading = finder.castView(view, R.id.rl_process_loading, "field 'rlProcessLoading'");
  }

  /**
   * Clears exactly the fields bind set, including btArbl. The click listener stays attached to the
   * view itself.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.viewBatteryview = null;
    target.tvArblBatteryStatus = null;
    target.tvArblPowerProblem = null;
    target.lvArbl = null;
    target.btArbl = null;
    target.llArblTopbg = null;
    target.llArblHasdata = null;
    target.llArblEmptydata = null;
    target.flAdViewNomal10 = null;
    target.processPbLoading = null;
    target.rlProcessLoading = null;
  }
}
