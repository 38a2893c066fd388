/*
 * Binds the non-charging lock screen's views to the target activity's fields and sends taps on ten
 * of them to its onViewClicked. bind looks up each id in the source through the finder, casts it
 * to the field's type and stores it on the target. For clickable views it also attaches a
 * debouncing listener. unbind clears the 22 fields that bind set, so the fields are usable only
 * between the two calls. The description string passed with each lookup names the field, and the
 * method where there is one, that depends on that view.
 */
package com.brivanix.kuaiya.battermanager.activity.screen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.view.SildingFinishLayout;

/**
 * T is bounded by ScreenNoChargingActivity so bind can assign the package-visible view fields and
 * call onViewClicked directly on the target.
 */
public class ScreenNoChargingActivity$$ViewBinder<T extends ScreenNoChargingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each clickable view because that view is needed twice: once for
        // the cast into the field, and once to attach the listener.
        View view;
        // The description covers both the field and the method because a missing view breaks both
        // bindings at once.
        view = (View) finder.findRequiredView(source, R.id.iv_asnc_chargepic1, "field 'ivAsncChargepic1' and method 'onViewClicked'");
        target.ivAsncChargepic1 = (ImageView) finder.castView(view, R.id.iv_asnc_chargepic1, "field 'ivAsncChargepic1'");
        // DebouncingOnClickListener drops a second click that arrives before the first one's
        // handling has finished. A quick double tap therefore runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is passed through unchanged so onViewClicked can switch on its
                // id. One handler serves all ten clickable views.
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_asnc_chargeskin1, "field 'ivAsncChargeskin1' and method 'onViewClicked'");
        target.ivAsncChargeskin1 = (ImageView) finder.castView(view, R.id.iv_asnc_chargeskin1, "field 'ivAsncChargeskin1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views with no click binding are found and cast in a single expression, since nothing
        // else needs the view.
        target.tvAsncTimeH1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_asnc_time_h1, "field 'tvAsncTimeH1'"), R.id.tv_asnc_time_h1, "field 'tvAsncTimeH1'");
        target.tvAsncTimeOther1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_asnc_time_other1, "field 'tvAsncTimeOther1'"), R.id.tv_asnc_time_other1, "field 'tvAsncTimeOther1'");
        // This frame is the container that layout one hands to the ad helper.
        target.flGoogleMar10 = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_google_mar10, "field 'flGoogleMar10'"), R.id.fl_google_mar10, "field 'flGoogleMar10'");
        target.llScreenNocharging1 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_screen_nocharging1, "field 'llScreenNocharging1'"), R.id.ll_screen_nocharging1, "field 'llScreenNocharging1'");
        view = (View) finder.findRequiredView(source, R.id.iv_asnc_chargepic2, "field 'ivAsncChargepic2' and method 'onViewClicked'");
        target.ivAsncChargepic2 = (ImageView) finder.castView(view, R.id.iv_asnc_chargepic2, "field 'ivAsncChargepic2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_asnc_chargeskin2, "field 'ivAsncChargeskin2' and method 'onViewClicked'");
        target.ivAsncChargeskin2 = (ImageView) finder.castView(view, R.id.iv_asnc_chargeskin2, "field 'ivAsncChargeskin2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvAsncTimeH2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_asnc_time_h2, "field 'tvAsncTimeH2'"), R.id.tv_asnc_time_h2, "field 'tvAsncTimeH2'");
        target.tvAsncTimeOther2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_asnc_time_other2, "field 'tvAsncTimeOther2'"), R.id.tv_asnc_time_other2, "field 'tvAsncTimeOther2'");
        // The resource id fl_google_mar10_2 maps to the field flGoogleMar102. Layout two's ad
        // container is bound here.
        target.flGoogleMar102 = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_google_mar10_2, "field 'flGoogleMar102'"), R.id.fl_google_mar10_2, "field 'flGoogleMar102'");
        target.llScreenNocharging2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_screen_nocharging2, "field 'llScreenNocharging2'"), R.id.ll_screen_nocharging2, "field 'llScreenNocharging2'");
        // The cast succeeds only if the layout declares this view as SildingFinishLayout. The
        // activity's slide listeners rely on that type.
        target.slideFinshLayout = (SildingFinishLayout) finder.castView((View) finder.findRequiredView(source, R.id.slide_finsh_layout, "field 'slideFinshLayout'"), R.id.slide_finsh_layout, "field 'slideFinshLayout'");
        target.ivShipeiAlabo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_shipei_alabo, "field 'ivShipeiAlabo'"), R.id.iv_shipei_alabo, "field 'ivShipeiAlabo'");
        target.ivGame1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_game_1, "field 'ivGame1'"), R.id.iv_game_1, "field 'ivGame1'");
        target.ivGame2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_game_2, "field 'ivGame2'"), R.id.iv_game_2, "field 'ivGame2'");
        // The frame itself is clickable, so a tap anywhere inside it reaches onViewClicked, not
        // just a tap on one child.
        view = (View) finder.findRequiredView(source, R.id.fl_yaobao1, "field 'flYaobao1' and method 'onViewClicked'");
        target.flYaobao1 = (FrameLayout) finder.castView(view, R.id.fl_yaobao1, "field 'flYaobao1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_asnc_logo1, "field 'ivAsncLogo1' and method 'onViewClicked'");
        target.ivAsncLogo1 = (ImageView) finder.castView(view, R.id.iv_asnc_logo1, "field 'ivAsncLogo1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.fl_yaobao2, "field 'flYaobao2' and method 'onViewClicked'");
        target.flYaobao2 = (FrameLayout) finder.castView(view, R.id.fl_yaobao2, "field 'flYaobao2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_asnc_logo2, "field 'ivAsncLogo2' and method 'onViewClicked'");
        target.ivAsncLogo2 = (ImageView) finder.castView(view, R.id.iv_asnc_logo2, "field 'ivAsncLogo2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_asnc_appname1, "field 'tvAsncAppname1' and method 'onViewClicked'");
        target.tvAsncAppname1 = (TextView) finder.castView(view, R.id.tv_asnc_appname1, "field 'tvAsncAppname1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_asnc_appname2, "field 'tvAsncAppname2' and method 'onViewClicked'");
        target.tvAsncAppname2 = (TextView) finder.castView(view, R.id.tv_asnc_appname2, "field 'tvAsncAppname2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }
    /**
     * Clears every field that bind assigned, in the same order. Any use of these fields on the
     * target after unbind throws a NullPointerException.
     */
    @Override
    public void unbind(T target) {
        target.ivAsncChargepic1 = null;
        target.ivAsncChargeskin1 = null;
        target.tvAsncTimeH1 = null;
        target.tvAsncTimeOther1 = null;
        target.flGoogleMar10 = null;
        target.llScreenNocharging1 = null;
        target.ivAsncChargepic2 = null;
        target.ivAsncChargeskin2 = null;
        target.tvAsncTimeH2 = null;
        target.tvAsncTimeOther2 = null;
        target.flGoogleMar102 = null;
        target.llScreenNocharging2 = null;
        target.slideFinshLayout = null;
        target.ivShipeiAlabo = null;
        target.ivGame1 = null;
        target.ivGame2 = null;
        target.flYaobao1 = null;
        target.ivAsncLogo1 = null;
        target.flYaobao2 = null;
        target.ivAsncLogo2 = null;
        target.tvAsncAppname1 = null;
        target.tvAsncAppname2 = null;
    }
}
