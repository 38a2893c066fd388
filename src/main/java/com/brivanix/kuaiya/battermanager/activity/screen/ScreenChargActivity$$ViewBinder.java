/*
 * Binds the charging screen's layout views to the activity's fields and click handler through
 * ButterKnife. bind runs after the layout is in place. For each ID it finds the view in source,
 * casts it to the field's declared type and stores it on the target. For fifteen of these views it
 * also installs a click listener that forwards to target.onViewClicked. unbind later sets every
 * one of those fields back to null. The binder and the activity share only the activity's
 * package-private fields, so renaming or retyping a field there means the matching lookup here
 * must change too.
 */
package com.brivanix.kuaiya.battermanager.activity.screen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivanix.kuaiya.battermanager.R;

/**
 * The type parameter accepts the activity class or any subclass of it, so one binder serves any
 * subclass whose bound fields are declared in ScreenChargActivity.
 */
public class ScreenChargActivity$$ViewBinder<T extends com.brivanix.kuaiya.battermanager.activity.screen.ScreenChargActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder searches source for each ID. With ButterKnife.bind(activity), source is the
   * activity itself, so bind has to run after setContentView. The lookups run in a fixed order and
   * stop at the first failure. That leaves the fields before the failure set and the rest null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each castView result is stored on the target before
    // the next lookup overwrites the local.
    View view;
    // findRequiredView does not return null for a missing ID: it reports an error that carries the
    // quoted description, here naming tvScreenTime. castView then casts to the field's TextView
    // type, and a view of another class is reported with the same description.
    view = finder.findRequiredView(source, R.id.tv_screen_time, "field 'tvScreenTime'");
    target.tvScreenTime = finder.castView(view, R.id.tv_screen_time, "field 'tvScreenTime'");
    view = finder.findRequiredView(source, R.id.tv_screen_state, "field 'tvScreenState'");
    target.tvScreenState = finder.castView(view, R.id.tv_screen_state, "field 'tvScreenState'");
    view = finder.findRequiredView(source, R.id.tv_screen_state_time, "field 'tvScreenStateTime'");
    target.tvScreenStateTime = finder.castView(view, R.id.tv_screen_state_time, "field 'tvScreenStateTime'");
    view = finder.findRequiredView(source, R.id.ll_time_layout, "field 'timeLayout'");
    target.timeLayout = finder.castView(view, R.id.ll_time_layout, "field 'timeLayout'");
    view = finder.findRequiredView(source, R.id.iv_screen_state1, "field 'ivScreenState1'");
    target.ivScreenState1 = finder.castView(view, R.id.iv_screen_state1, "field 'ivScreenState1'");
    view = finder.findRequiredView(source, R.id.speed_top_img, "field 'speedTopImg'");
    target.speedTopImg = finder.castView(view, R.id.speed_top_img, "field 'speedTopImg'");
    view = finder.findRequiredView(source, R.id.speed_layout, "field 'speedLayout'");
    target.speedLayout = finder.castView(view, R.id.speed_layout, "field 'speedLayout'");
    view = finder.findRequiredView(source, R.id.speed_text, "field 'speedText'");
    target.speedText = finder.castView(view, R.id.speed_text, "field 'speedText'");
    view = finder.findRequiredView(source, R.id.iv_screen_state2, "field 'ivScreenState2'");
    target.ivScreenState2 = finder.castView(view, R.id.iv_screen_state2, "field 'ivScreenState2'");
    view = finder.findRequiredView(source, R.id.continuous_top_img, "field 'continuousTopImg'");
    target.continuousTopImg = finder.castView(view, R.id.continuous_top_img, "field 'continuousTopImg'");
    view = finder.findRequiredView(source, R.id.continuous_layout, "field 'continuousLayout'");
    target.continuousLayout = finder.castView(view, R.id.continuous_layout, "field 'continuousLayout'");
    view = finder.findRequiredView(source, R.id.continuous_text, "field 'continuousText'");
    target.continuousText = finder.castView(view, R.id.continuous_text, "field 'continuousText'");
    view = finder.findRequiredView(source, R.id.iv_screen_state3, "field 'ivScreenState3'");
    target.ivScreenState3 = finder.castView(view, R.id.iv_screen_state3, "field 'ivScreenState3'");
    view = finder.findRequiredView(source, R.id.trickle_top_img, "field 'trickleTopImg'");
    target.trickleTopImg = finder.castView(view, R.id.trickle_top_img, "field 'trickleTopImg'");
    view = finder.findRequiredView(source, R.id.trickle_layout, "field 'trickleLayout'");
    target.trickleLayout = finder.castView(view, R.id.trickle_layout, "field 'trickleLayout'");
    view = finder.findRequiredView(source, R.id.trickle_text, "field 'trickleText'");
    target.trickleText = finder.castView(view, R.id.trickle_text, "field 'trickleText'");
    // The toolbar field is the support Toolbar type, so castView rejects a framework Toolbar or
    // any other view placed under this ID.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_bootom_anim, "field 'tvBootomAnim'");
    target.tvBootomAnim = finder.castView(view, R.id.tv_bootom_anim, "field 'tvBootomAnim'");
    view = finder.findRequiredView(source, R.id.fl_adView2, "field 'flAdView2'");
    target.flAdView2 = finder.castView(view, R.id.fl_adView2, "field 'flAdView2'");
    // The layout ID sc_enable_charge_lock fills a field named mChargeSwitch. The description
    // strings follow the field name, not the ID, so failure messages name the field.
    view = finder.findRequiredView(source, R.id.sc_enable_charge_lock, "field 'mChargeSwitch'");
    target.mChargeSwitch = finder.castView(view, R.id.sc_enable_charge_lock, "field 'mChargeSwitch'");
    view = finder.findRequiredView(source, R.id.fl_ad_display, "field 'flAdDisplay'");
    target.flAdDisplay = finder.castView(view, R.id.fl_ad_display, "field 'flAdDisplay'");
    view = finder.findRequiredView(source, R.id.pb_ad, "field 'pbAd'");
    target.pbAd = finder.castView(view, R.id.pb_ad, "field 'pbAd'");
    view = finder.findRequiredView(source, R.id.rl_ad_parent, "field 'rlAdParent'");
    target.rlAdParent = finder.castView(view, R.id.rl_ad_parent, "field 'rlAdParent'");
    view = finder.findRequiredView(source, R.id.iv_ad_display, "field 'ivAdDisplay'");
    target.ivAdDisplay = finder.castView(view, R.id.iv_ad_display, "field 'ivAdDisplay'");
    view = finder.findRequiredView(source, R.id.iv_close_ad_display, "field 'ivCloseAdDisplay'");
    target.ivCloseAdDisplay = finder.castView(view, R.id.iv_close_ad_display, "field 'ivCloseAdDisplay'");
    view = finder.findRequiredView(source, R.id.iv_panel_top, "field 'ivPanelTop'");
    target.ivPanelTop = finder.castView(view, R.id.iv_panel_top, "field 'ivPanelTop'");
    // Descriptions that also mention method 'onViewClicked' mark views that are both stored and
    // given a click listener. The text covers both uses in a failure report.
    view = finder.findRequiredView(source, R.id.ll_panel_top, "field 'llPanelTop' and method 'onViewClicked'");
    target.llPanelTop = finder.castView(view, R.id.ll_panel_top, "field 'llPanelTop'");
    // DebouncingOnClickListener ignores further clicks on any view bound this way until the
    // re-enable step it posts to the view has run. A fast double tap therefore reaches
    // onViewClicked once. doClick receives the clicked view, and onViewClicked tells views apart
    // by its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_panel, "field 'llPanel' and method 'onViewClicked'");
    target.llPanel = finder.castView(view, R.id.ll_panel, "field 'llPanel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cancel_wifi, "field 'ivCancelWifi' and method 'onViewClicked'");
    target.ivCancelWifi = finder.castView(view, R.id.iv_cancel_wifi, "field 'ivCancelWifi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cancel_mobiledata, "field 'ivCancelMobiledata' and method 'onViewClicked'");
    target.ivCancelMobiledata = finder.castView(view, R.id.iv_cancel_mobiledata, "field 'ivCancelMobiledata'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cancel_portrait, "field 'ivCancelPortrait' and method 'onViewClicked'");
    target.ivCancelPortrait = finder.castView(view, R.id.iv_cancel_portrait, "field 'ivCancelPortrait'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cancel_flashlight, "field 'ivCancelFlashlight' and method 'onViewClicked'");
    target.ivCancelFlashlight = finder.castView(view, R.id.iv_cancel_flashlight, "field 'ivCancelFlashlight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cancel_camera, "field 'ivCancelCamera' and method 'onViewClicked'");
    target.ivCancelCamera = finder.castView(view, R.id.iv_cancel_camera, "field 'ivCancelCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlSrceenBg is only stored here. The activity fades it in and out when the quick panel
    // slides.
    view = finder.findRequiredView(source, R.id.rl_srceen_bg, "field 'rlSrceenBg'");
    target.rlSrceenBg = finder.castView(view, R.id.rl_srceen_bg, "field 'rlSrceenBg'");
    // TbProgress is a seek bar but still gets a click listener. onViewClicked has no case for its
    // ID, so brightness changes come only from the seek-bar listener that the activity installs
    // itself.
    view = finder.findRequiredView(source, R.id.tb_progress, "field 'TbProgress' and method 'onViewClicked'");
    target.TbProgress = finder.castView(view, R.id.tb_progress, "field 'TbProgress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tb_light, "field 'ivTbLight'");
    target.ivTbLight = finder.castView(view, R.id.iv_tb_light, "field 'ivTbLight'");
    view = finder.findRequiredView(source, R.id.tv_tb_light_toogle, "field 'tvTbLightToogle'");
    target.tvTbLightToogle = finder.castView(view, R.id.tv_tb_light_toogle, "field 'tvTbLightToogle'");
    view = finder.findRequiredView(source, R.id.ll_tb_light, "field 'llTbLight' and method 'onViewClicked'");
    target.llTbLight = finder.castView(view, R.id.ll_tb_light, "field 'llTbLight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tb_bottom_weather, "field 'ivTbBottomWeather' and method 'onViewClicked'");
    target.ivTbBottomWeather = finder.castView(view, R.id.iv_tb_bottom_weather, "field 'ivTbBottomWeather'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tb_bottom_caculater, "field 'ivTbBottomCaculater' and method 'onViewClicked'");
    target.ivTbBottomCaculater = finder.castView(view, R.id.iv_tb_bottom_caculater, "field 'ivTbBottomCaculater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tb_bottom_alarmclock, "field 'ivTbBottomAlarmclock' and method 'onViewClicked'");
    target.ivTbBottomAlarmclock = finder.castView(view, R.id.iv_tb_bottom_alarmclock, "field 'ivTbBottomAlarmclock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tb_bottom_calendar, "field 'ivTbBottomCalendar' and method 'onViewClicked'");
    target.ivTbBottomCalendar = finder.castView(view, R.id.iv_tb_bottom_calendar, "field 'ivTbBottomCalendar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // flGoogleMar0 and the other plain fields that follow are stored without listeners. The
    // activity attaches its own handlers to some of them, such as the touch blocker on rflAd.
    view = finder.findRequiredView(source, R.id.fl_google_mar0, "field 'flGoogleMar0'");
    target.flGoogleMar0 = finder.castView(view, R.id.fl_google_mar0, "field 'flGoogleMar0'");
    view = finder.findRequiredView(source, R.id.view_verticalBattery, "field 'verticalBattery'");
    target.verticalBattery = finder.castView(view, R.id.view_verticalBattery, "field 'verticalBattery'");
    view = finder.findRequiredView(source, R.id.tv_sl_persent, "field 'tvSlPersent'");
    target.tvSlPersent = finder.castView(view, R.id.tv_sl_persent, "field 'tvSlPersent'");
    view = finder.findRequiredView(source, R.id.tv_sl_persent_1, "field 'tvSlPersent1'");
    target.tvSlPersent1 = finder.castView(view, R.id.tv_sl_persent_1, "field 'tvSlPersent1'");
    view = finder.findRequiredView(source, R.id.rfl_ad, "field 'rflAd'");
    target.rflAd = finder.castView(view, R.id.rfl_ad, "field 'rflAd'");
    view = finder.findRequiredView(source, R.id.style_layout, "field 'styleLayout'");
    target.styleLayout = finder.castView(view, R.id.style_layout, "field 'styleLayout'");
    // This is the same view that the activity also fetches by ID into its slidingLayout field, so
    // both references reach one object.
    view = finder.findRequiredView(source, R.id.sildingFinishLayout, "field 'sildingFinishLayout'");
    target.sildingFinishLayout = finder.castView(view, R.id.sildingFinishLayout, "field 'sildingFinishLayout'");
    // Both the logo and the app name are clickable. In onViewClicked the logo opens settings and
    // the name returns to the main screen.
    view = finder.findRequiredView(source, R.id.iv_sl_logo, "field 'ivSlLogo' and method 'onViewClicked'");
    target.ivSlLogo = finder.castView(view, R.id.iv_sl_logo, "field 'ivSlLogo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sl_name, "field 'tvSlName' and method 'onViewClicked'");
    target.tvSlName = finder.castView(view, R.id.tv_sl_name, "field 'tvSlName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * unbind only clears the fields, in the same order as bind. The click listeners set in bind stay
   * on the views and still hold the target. After this call, any activity code that reads one of
   * these fields sees null.
   */
  @Override
  public void unbind(T target) {
    target.tvScreenTime = null;
    target.tvScreenState = null;
    target.tvScreenStateTime = null;
    target.timeLayout = null;
    target.ivScreenState1 = null;
    target.speedTopImg = null;
    target.speedLayout = null;
    target.speedText = null;
    target.ivScreenState2 = null;
    target.continuousTopImg = null;
    target.continuousLayout = null;
    target.continuousText = null;
    target.ivScreenState3 = null;
    target.trickleTopImg = null;
    target.trickleLayout = null;
    target.trickleText = null;
    target.toolbar = null;
    target.tvBootomAnim = null;
    target.flAdView2 = null;
    target.mChargeSwitch = null;
    target.flAdDisplay = null;
    target.pbAd = null;
    target.rlAdParent = null;
    target.ivAdDisplay = null;
    target.ivCloseAdDisplay = null;
    target.ivPanelTop = null;
    target.llPanelTop = null;
    target.llPanel = null;
    target.ivCancelWifi = null;
    target.ivCancelMobiledata = null;
    target.ivCancelPortrait = null;
    target.ivCancelFlashlight = null;
    target.ivCancelCamera = null;
    target.rlSrceenBg = null;
    target.TbProgress = null;
    target.ivTbLight = null;
    target.tvTbLightToogle = null;
    target.llTbLight = null;
    target.ivTbBottomWeather = null;
    target.ivTbBottomCaculater = null;
    target.ivTbBottomAlarmclock = null;
    target.ivTbBottomCalendar = null;
    target.flGoogleMar0 = null;
    target.verticalBattery = null;
    target.tvSlPersent = null;
    target.tvSlPersent1 = null;
    target.rflAd = null;
    target.styleLayout = null;
    target.sildingFinishLayout = null;
    target.ivSlLogo = null;
    target.tvSlName = null;
  }
}
