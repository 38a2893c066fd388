/*
 * Binds RepariBatteryLifeRelaActivity's eight view fields to its layout and routes clicks on
 * bt_arblr to onViewClicked; unbind nulls the same eight fields. Every lookup is required, so the
 * layout passed to bind must contain all eight ids.
 */
package com.brivanix.kuaiya.battermanager.activity.repairbatterylife;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivanix.kuaiya.battermanager.R;

public class RepariBatteryLifeRelaActivity$$ViewBinder<T extends RepariBatteryLifeRelaActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Any missing id, or any view of the wrong type, fails with an exception whose text is the
   * quoted field description. Each lookup is independent of the others.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_arblr_logo, "field 'ivArblrLogo'");
    target.ivArblrLogo = finder.castView(view, R.id.iv_arblr_logo, "field 'ivArblrLogo'");
    view = finder.findRequiredView(source, R.id.gv_arblr, "field 'gvArblr'");
    target.gvArblr = finder.castView(view, R.id.gv_arblr, "field 'gvArblr'");
    // This view backs both the btArblr field and the debounced listener below. The listener
    // ignores repeat clicks in one burst, so onViewClicked does not start RepairFinishActivity
    // twice.
    view = finder.findRequiredView(source, R.id.bt_arblr, "field 'btArblr' and method 'onViewClicked'");
    target.btArblr = finder.castView(view, R.id.bt_arblr, "field 'btArblr'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_arblr_optimize, "field 'tvArblrOptimize'");
    target.tvArblrOptimize = finder.castView(view, R.id.tv_arblr_optimize, "field 'tvArblrOptimize'");
    view = finder.findRequiredView(source, R.id.iv_arblr_anim, "field 'ivArblrAnim'");
    target.ivArblrAnim = finder.castView(view, R.id.iv_arblr_anim, "field 'ivArblrAnim'");
    view = finder.findRequiredView(source, R.id.ll_arblr_top, "field 'llArblrTop'");
    target.llArblrTop = finder.castView(view, R.id.ll_arblr_top, "field 'llArblrTop'");
    view = finder.findRequiredView(source, R.id.rv_arblr, "field 'rvArblr'");
    target.rvArblr = finder.castView(view, R.id.rv_arblr, "field 'rvArblr'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.ivArblrLogo = null;
    target.gvArblr = null;
    target.btArblr = null;
    target.tvArblrOptimize = null;
    target.ivArblrAnim = null;
    target.llArblrTop = null;
    target.rvArblr = null;
  }
}
