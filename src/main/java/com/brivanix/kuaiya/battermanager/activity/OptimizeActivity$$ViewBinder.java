/*
 * Connects OptimizeActivity's annotated fields and its click handler to the views of an inflated
 * layout, and later releases them. bind runs once the layout exists. For each id it finds the
 * required view in source, casts it to the field's type and stores it on target. For nine of those
 * ids it also attaches a listener that forwards to target.onViewClicked. unbind sets the same 33
 * fields back to null. Because the fields are assigned directly from this class, they must stay at
 * least package-visible in the activity.
 */
package com.brivanix.kuaiya.battermanager.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivanix.kuaiya.battermanager.R;

/**
 * Typed as T extends OptimizeActivity, so the same binder fills these fields on OptimizeActivity
 * or on any subclass of it.
 */
public class OptimizeActivity$$ViewBinder<T extends OptimizeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * When bound from an activity, source is the activity itself. The quoted string in each call
   * only names the field and method for the error ButterKnife raises when an id is absent. A
   * layout that lacks any of these ids therefore fails here, during binding, rather than later
   * with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_optimize1, "field 'flOptimize1'");
    target.flOptimize1 = finder.castView(view, R.id.fl_optimize1, "field 'flOptimize1'");
    view = finder.findRequiredView(source, R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'");
    target.tvCpucoolorTv1 = finder.castView(view, R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'");
    // Every click-bound id shares the single target method, and onViewClicked tells them apart by
    // getId. Making a new view clickable therefore needs both a listener here and a matching case
    // in that switch.
    view = finder.findRequiredView(source, R.id.cv_cpucooler, "field 'cvCpucooler' and method 'onViewClicked'");
    target.cvCpucooler = finder.castView(view, R.id.cv_cpucooler, "field 'cvCpucooler'");
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a fast double tap cannot start two screens.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    // The game row is a LinearLayout rather than a card, yet it is wired to the same click method
    // as the cards.
    view = finder.findRequiredView(source, R.id.ll_game_tuijian, "field 'llGameTuijian' and method 'onViewClicked'");
    target.llGameTuijian = finder.castView(view, R.id.ll_game_tuijian, "field 'llGameTuijian'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    // The junk-clean text and the junk-clean card both route to one shared case in onViewClicked,
    // so tapping either does the same thing.
    view = finder.findRequiredView(source, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv' and method 'onViewClicked'");
    target.tvJunkcleanTv = finder.castView(view, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.cv_junkclean, "field 'cvJunkclean' and method 'onViewClicked'");
    target.cvJunkclean = finder.castView(view, R.id.cv_junkclean, "field 'cvJunkclean'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    // The shortcut image is bound as a field only. The text and card beside it are the parts that
    // react to clicks.
    view = finder.findRequiredView(source, R.id.iv_is_shortcut_open, "field 'ivIsShortcutOpen'");
    target.ivIsShortcutOpen = finder.castView(view, R.id.iv_is_shortcut_open, "field 'ivIsShortcutOpen'");
    view = finder.findRequiredView(source, R.id.tv_is_shortcut_open, "field 'tvIsShortcutOpen' and method 'onViewClicked'");
    target.tvIsShortcutOpen = finder.castView(view, R.id.tv_is_shortcut_open, "field 'tvIsShortcutOpen'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.cv_is_shortcut_open, "field 'cvIsShortcutOpen' and method 'onViewClicked'");
    target.cvIsShortcutOpen = finder.castView(view, R.id.cv_is_shortcut_open, "field 'cvIsShortcutOpen'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_optimize, "field 'llOptimize'");
    target.llOptimize = finder.castView(view, R.id.ll_optimize, "field 'llOptimize'");
    view = finder.findRequiredView(source, R.id.iv_ao_cir_bg, "field 'ivAoCirBg'");
    target.ivAoCirBg = finder.castView(view, R.id.iv_ao_cir_bg, "field 'ivAoCirBg'");
    view = finder.findRequiredView(source, R.id.rl_optimize_top, "field 'rlOptimizeTop'");
    target.rlOptimizeTop = finder.castView(view, R.id.rl_optimize_top, "field 'rlOptimizeTop'");
    view = finder.findRequiredView(source, R.id.tv_ao_time_h3, "field 'tvAoTimeH3'");
    target.tvAoTimeH3 = finder.castView(view, R.id.tv_ao_time_h3, "field 'tvAoTimeH3'");
    view = finder.findRequiredView(source, R.id.tv_ao_time_m3, "field 'tvAoTimeM3'");
    target.tvAoTimeM3 = finder.castView(view, R.id.tv_ao_time_m3, "field 'tvAoTimeM3'");
    view = finder.findRequiredView(source, R.id.ll_ao_time_3, "field 'llAoTime3'");
    target.llAoTime3 = finder.castView(view, R.id.ll_ao_time_3, "field 'llAoTime3'");
    view = finder.findRequiredView(source, R.id.tv_ao_time_h1, "field 'tvAoTimeH1'");
    target.tvAoTimeH1 = finder.castView(view, R.id.tv_ao_time_h1, "field 'tvAoTimeH1'");
    view = finder.findRequiredView(source, R.id.tv_ao_time_m1, "field 'tvAoTimeM1'");
    target.tvAoTimeM1 = finder.castView(view, R.id.tv_ao_time_m1, "field 'tvAoTimeM1'");
    view = finder.findRequiredView(source, R.id.ll_ao_time, "field 'llAoTime'");
    target.llAoTime = finder.castView(view, R.id.ll_ao_time, "field 'llAoTime'");
    view = finder.findRequiredView(source, R.id.tv_ao_state, "field 'tvAoState'");
    target.tvAoState = finder.castView(view, R.id.tv_ao_state, "field 'tvAoState'");
    view = finder.findRequiredView(source, R.id.tv_ao_clean_state, "field 'tvAoCleanState'");
    target.tvAoCleanState = finder.castView(view, R.id.tv_ao_clean_state, "field 'tvAoCleanState'");
    view = finder.findRequiredView(source, R.id.tv_ao_time_h2, "field 'tvAoTimeH2'");
    target.tvAoTimeH2 = finder.castView(view, R.id.tv_ao_time_h2, "field 'tvAoTimeH2'");
    view = finder.findRequiredView(source, R.id.tv_ao_time_m2, "field 'tvAoTimeM2'");
    target.tvAoTimeM2 = finder.castView(view, R.id.tv_ao_time_m2, "field 'tvAoTimeM2'");
    view = finder.findRequiredView(source, R.id.ll_ao_time_2, "field 'llAoTime2'");
    target.llAoTime2 = finder.castView(view, R.id.ll_ao_time_2, "field 'llAoTime2'");
    view = finder.findRequiredView(source, R.id.rl_optimize_main, "field 'rlOptimizeMain'");
    target.rlOptimizeMain = finder.castView(view, R.id.rl_optimize_main, "field 'rlOptimizeMain'");
    view = finder.findRequiredView(source, R.id.ll_custom_dialog_optimize, "field 'llCustomDialogOptimize'");
    target.llCustomDialogOptimize = finder.castView(view, R.id.ll_custom_dialog_optimize, "field 'llCustomDialogOptimize'");
    view = finder.findRequiredView(source, R.id.cv_savermode, "field 'cvSavermode' and method 'onViewClicked'");
    target.cvSavermode = finder.castView(view, R.id.cv_savermode, "field 'cvSavermode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_lrtpib, "field 'lvLrtpib'");
    target.lvLrtpib = finder.castView(view, R.id.lv_lrtpib, "field 'lvLrtpib'");
    // The real-time card and any row of the list bound just above lead to the same real-time
    // screen.
    view = finder.findRequiredView(source, R.id.cv_real_time, "field 'cvRealTime' and method 'onViewClicked'");
    target.cvRealTime = finder.castView(view, R.id.cv_real_time, "field 'cvRealTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    // The view with id cv_owl is stored in the field cvSecurity3, while clicks on it still reach
    // onViewClicked with the cv_owl id.
    view = finder.findRequiredView(source, R.id.cv_owl, "field 'cvSecurity3' and method 'onViewClicked'");
    target.cvSecurity3 = finder.castView(view, R.id.cv_owl, "field 'cvSecurity3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_security3, "field 'llSecurity3'");
    target.llSecurity3 = finder.castView(view, R.id.ll_security3, "field 'llSecurity3'");
    // castView reports the field name if the layout holds a view of a different type than
    // CheckView at this id.
    view = finder.findRequiredView(source, R.id.checkview, "field 'checkView'");
    target.checkView = finder.castView(view, R.id.checkview, "field 'checkView'");
    view = finder.findRequiredView(source, R.id.my_gridview, "field 'myGridview'");
    target.myGridview = finder.castView(view, R.id.my_gridview, "field 'myGridview'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.toolbar, "field 'mToolBar'");
  }

  /**
   * Clears exactly the fields bind set, in the same order. The click listeners attached in bind
   * are left on the views.
   */
  @Override public void unbind(T target) {
    target.flOptimize1 = null;
    target.tvCpucoolorTv1 = null;
    target.cvCpucooler = null;
    target.llGameTuijian = null;
    target.tvJunkcleanTv = null;
    target.cvJunkclean = null;
    target.ivIsShortcutOpen = null;
    target.tvIsShortcutOpen = null;
    target.cvIsShortcutOpen = null;
    target.llOptimize = null;
    target.ivAoCirBg = null;
    target.rlOptimizeTop = null;
    target.tvAoTimeH3 = null;
    target.tvAoTimeM3 = null;
    target.llAoTime3 = null;
    target.tvAoTimeH1 = null;
    target.tvAoTimeM1 = null;
    target.llAoTime = null;
    target.tvAoState = null;
    target.tvAoCleanState = null;
    target.tvAoTimeH2 = null;
    target.tvAoTimeM2 = null;
    target.llAoTime2 = null;
    target.rlOptimizeMain = null;
    target.llCustomDialogOptimize = null;
    target.cvSavermode = null;
    target.lvLrtpib = null;
    target.cvRealTime = null;
    target.cvSecurity3 = null;
    target.llSecurity3 = null;
    target.checkView = null;
    target.myGridview = null;
    target.mToolBar = null;
  }
}
