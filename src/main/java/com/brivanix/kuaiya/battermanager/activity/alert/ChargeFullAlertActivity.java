/*
 * Full-screen alert shown when the battery is full. It slides a background panel in over five
 * seconds while three time-estimate labels blink, then shows estimates scaled by the current
 * battery level, reveals the close icon and animates the status rows. onCreate starts both the
 * blink loop on blinkHandler and the slide, and the slide's end listener stops the loop, so the
 * two share that handler and its message id. Remote config gates both the launch in
 * launchIfEligible and an optional interstitial, taps go through onViewClicked, and back presses
 * are ignored.
 */
package com.brivanix.kuaiya.battermanager.activity.alert;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.activity.TVCActivity;
import com.brivanix.kuaiya.battermanager.common.AlertBase2Activity;
import com.brivanix.kuaiya.battermanager.view.ThreeDLayout;
import com.tuyenmonkey.mkloader.MKLoader;

import app.util.AdHelper;
import app.util.AdVisibilityCallback;
import app.util.Analytics;
import app.util.BatteryInfo2;
import app.util.DensityUtils;
import app.util.AdManager;

/**
 * 充满电提示
 */

public class ChargeFullAlertActivity extends AlertBase2Activity implements AdVisibilityCallback {

    @Bind(R.id.iv_aac_close)
    ImageView ivAacClose;
    @Bind(R.id.ll_aac_bg)
    LinearLayout llAacBg;
    @Bind(R.id.rl_aac_backcolor)
    RelativeLayout rlAacBackcolor;
    @Bind(R.id.ll_cfaa_all_anim)
    LinearLayout llCfaaAllAnim;
    @Bind(R.id.view_mlloader)
    MKLoader viewMlloader;
    @Bind(R.id.fl_ad)
    FrameLayout flAd;
    @Bind(R.id.bt_aabc_batterycenter)
    Button btAabcBatterycenter;
    @Bind(R.id.ll_aac_all)
    LinearLayout llAacAll;
    @Bind(R.id.tv_aafc_standby)
    TextView tvAafcStandby;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_aafc_network)
    TextView tvAafcNetwork;


    /**
     * A compile-time constant because it serves as a switch case label in blinkHandler; it also
     * keys the removeMessages call that ends blinking.
     */
    public final int blinkMessageId = 1002;
    // Hours a full battery lasts in standby, in calls and on the network (40 h as MainActivity
    // estimates for a full battery).
    private static final String STANDBY_HOURS = "40", PHONE_HOURS = "20", NETWORK_HOURS = "10";
    // Blinks the time estimates every 250 ms until the slide animation ends
    private Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only blinkMessageId is handled. Each message blinks all three labels and reposts
            // itself 250 ms later, so the loop runs until the message is removed.
            switch (msg.what) {
                case blinkMessageId:
                    blink(tvAafcNetwork);
                    blink(tvAafcStandby);
                    blink(tvPhone);
                    sendEmptyMessageDelayed(blinkMessageId, 250);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which otherwise rejects the call
        // with an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the alert dismiss a keyguard that has no secure lock, so it can appear while the
        // screen is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_alert_full_charge);
        // Fields are bound here, before flAd and the animated views are first used below.
        ButterKnife.bind(this);
        AdHelper.showShakeAd(flAd, "进入充电报告_3");
        Analytics.logEvent("进入充电报告_3");
        startBlinking();
        startSlideAnimation();
        // The interstitial stays off unless the config value is exactly "1"; a missing key falls
        // back to "0".
        if ("1".equals(AdManager.getInstance(this).getConfig("charge_full_interstitial_on", "0"))) {
            AdHelper.showFullScreenAd("ChargeFullAlertActivity", 0);
        }
    }


    private void startSlideAnimation() {
        llAacBg.setVisibility(View.VISIBLE);
        // Starts the panel 344 dp left of its laid-out position and moves it back over 5000 ms;
        // dpToPx makes the offset match on any screen density.
        ObjectAnimator animation = ObjectAnimator.ofFloat(llAacBg, "translationX", -DensityUtils.dpToPx(this, 344), 0);
        animation.setDuration(5000);
        animation.start();
        // Adding the listener after start still catches the end, because onAnimationEnd fires only
        // after the 5000 ms run.
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                llAacBg.setVisibility(View.GONE);
                ivAacClose.setVisibility(View.VISIBLE);
                // Integer division scales each full-battery figure by the level. At 85 percent,
                // standby is 40*85/100 = 34 h, calls are 20*85/100 = 17 h and network is 850/100 =
                // 8 h, with the .5 dropped.
                int chargePercent = BatteryInfo2.batteryData.getLevel();
                tvAafcStandby.setText(((Integer.parseInt(STANDBY_HOURS) * chargePercent) / 100) + " h");
                tvPhone.setText(((Integer.parseInt(PHONE_HOURS) * chargePercent) / 100) + " h");
                tvAafcNetwork.setText(((Integer.parseInt(NETWORK_HOURS) * chargePercent) / 100) + " h");
                // Stops the blink loop; a blink already running still ends at full opacity.
                blinkHandler.removeMessages(blinkMessageId);
                startChildAnimations();
            }
        });

    }

    private void startBlinking() {
        blinkHandler.sendEmptyMessage(blinkMessageId);
    }

    // One dip of the view's alpha that ends fully opaque.
    private static void blink(View view) {
        // Runs for the same 250 ms as the repost delay, so consecutive dips follow each other
        // without overlap.
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0.2f, 1f).setDuration(250).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops blinkHandler from reposting once the activity is
        // destroyed, even if that happens before the slide ends.
        if (blinkHandler != null) {
            blinkHandler.removeCallbacksAndMessages(null);
        }
    }


    private void startChildAnimations() {
        // Every child of llCfaaAllAnim is cast to ThreeDLayout, so any other view type in that
        // container makes this loop throw ClassCastException.
        for (int i = 0; i < llCfaaAllAnim.getChildCount(); i++) {
            ThreeDLayout statusDesc = (ThreeDLayout) llCfaaAllAnim.getChildAt(i);
            statusDesc.startHorizontalAnimateDelayed(100, 1000);
        }
    }


    public static void launchIfEligible(Context context) {
        // Launching is off unless charge_full_alert_on is exactly "1", with "0" as the default for
        // a missing key.
        if (!"1".equals(AdManager.getInstance(context).getConfig("charge_full_alert_on", "0"))) {
            return;
        }
        Intent intent = new Intent(context, ChargeFullAlertActivity.class);
        // NEW_TASK is needed because context may not be an Activity, such as a service or
        // receiver, and starting an activity from one requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean isAdVisible() {
        // Always reports false to AdVisibilityCallback callers.
        return false;
    }

    @OnClick({R.id.iv_aac_close, R.id.ll_cfaa_all_anim, R.id.ll_aac_all, R.id.bt_aabc_batterycenter})
    public void onViewClicked(View view) {
        // ll_aac_all opens the main screen after the full-screen ad request but leaves this alert
        // running; only the close icon finishes it.
        switch (view.getId()) {
            case R.id.ll_aac_all:
                Analytics.logEvent("进入充电报告_3_进入功能页面");
                AdHelper.showFullScreenAd("充电报告充满电", 0);
                MainActivity.launch(this);
                break;
            case R.id.iv_aac_close:
                Analytics.logEvent("进入充电报告_3_关闭");
                finish();
                break;
            case R.id.bt_aabc_batterycenter:
            // Both ids share one branch and log the same event.
            case R.id.ll_cfaa_all_anim:
                Analytics.logEvent("进入充电报告_3_进入主页");
                TVCActivity.start(this,2);
                break;
        }
    }

    /**
     * Left empty so the back key does not close the alert.
     */
    @Override
    public void onBackPressed() {

    }
}
