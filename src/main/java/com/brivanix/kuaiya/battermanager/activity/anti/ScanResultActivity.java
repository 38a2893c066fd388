/*
 * Shows the result screen after a scan. It fills a summary from the intent's scan count, current
 * battery readings and randomly chosen app counts. It then plays three animation stages, each
 * started from the previous stage's onAnimationEnd. The last stage decides which suggestion cards
 * to show from timestamps and flags kept in SharedPrefs, slides the bottom panel in, and then
 * shows an ad. onViewClicked handles taps on cards and rows: it writes some of the timestamps and
 * flags those decisions read, and opens another screen, often finishing this one.
 */
package com.brivanix.kuaiya.battermanager.activity.anti;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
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
import com.brivanix.kuaiya.battermanager.activity.JunkCleanActivity;
import com.brivanix.kuaiya.battermanager.activity.MoreInfoActivity;
import com.brivanix.kuaiya.battermanager.activity.SplashActivity;
import com.brivanix.kuaiya.battermanager.activity.TVCActivity;
import com.brivanix.kuaiya.battermanager.activity.screen.LockScreenSkinActvitiy;
import com.brivanix.kuaiya.battermanager.bean.Battery_Details;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.service.NightShiftService;
import com.google.gson.Gson;

import app.util.AnimConstants;
import app.util.LockScreenSettings;
import app.util.AdHelper;
import app.util.AppLauncher;
import app.util.BatteryInfo2;
import app.util.DensityUtils;
import app.util.Analytics;
import app.util.BatteryTexts;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import app.util.ToolbarUtils;
import app.util.AppPrefs;
import app.util.AdManager;

import java.math.BigDecimal;
import java.util.Random;

public class ScanResultActivity extends BaseActivity {

    /**
     * Number shown in the optimize text. 0 means not chosen yet; showOptimizeText replaces any
     * value below 1 with a random 12 to 16.
     */
    int optimizeAppCount = 0;
    /**
     * Same rule for the heating text in showHeatingText. Keeping it in a field means a later call
     * reuses the number instead of drawing a new one.
     */
    private int heatingAppCount;


    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_clean_finish_size2)
    TextView tvCleanFinishSize2;
    @Bind(R.id.iv_clean_finish_cir)
    ImageView ivCleanFinishCir;
    @Bind(R.id.iv_clean_finish_ok)
    ImageView ivCleanFinishOk;
    @Bind(R.id.rl_clean_finish_cir)
    RelativeLayout rlCleanFinishCir;
    @Bind(R.id.tv_scan_big)
    TextView tvScanBig;
    @Bind(R.id.tv_scan_small)
    TextView tvScanSmall;
    @Bind(R.id.ll_contentText)
    LinearLayout llContentText;
    @Bind(R.id.ll_custom_dialog)
    LinearLayout llCustomDialog;
    @Bind(R.id.fl_adView_nomal_10)
    FrameLayout flAdViewNomal10;
    @Bind(R.id.tv_cpucoolor_tv1)
    TextView tvCpucoolorTv1;
    @Bind(R.id.cv_cpucooler)
    CardView cvCpucooler;
    @Bind(R.id.iv_is_screen_open)
    ImageView ivIsScreenOpen;
    @Bind(R.id.tv_is_screen_open)
    TextView tvIsScreenOpen;//是否开启屏幕锁嘛？开启请点击
    @Bind(R.id.cv_is_screen_open)
    CardView cvIsScreenOpen;
    @Bind(R.id.tv_junkclean_tv)
    TextView tvJunkcleanTv;
    @Bind(R.id.cv_junkclean)
    CardView cvJunkclean;
    @Bind(R.id.temperature_icon)
    ImageView temperatureIcon;
    @Bind(R.id.tv_am_temperature)
    TextView tvAmTemperature;
    @Bind(R.id.voltage_icon)
    ImageView voltageIcon;
    @Bind(R.id.tv_am_voltage)
    TextView tvAmVoltage;
    @Bind(R.id.capacity_icon)
    ImageView capacityIcon;
    @Bind(R.id.tv_am_capacity)
    TextView tvAmCapacity;
    @Bind(R.id.ll_am_tvc)
    LinearLayout llAmTvc;
    @Bind(R.id.tv_optimize_tv)
    TextView tvOptimizeTv;
    @Bind(R.id.cv_optimize)
    CardView cvOptimize;
    @Bind(R.id.iv_is_shortcut_open)
    ImageView ivIsShortcutOpen;
    @Bind(R.id.tv_is_shortcut_open)
    TextView tvIsShortcutOpen;//是否开启快捷面板嘛？开启请点击
    @Bind(R.id.cv_is_shortcut_open)
    CardView cvIsShortcutOpen;
    @Bind(R.id.ll_clean_bootom_finish)
    LinearLayout llCleanBootomFinish;
    @Bind(R.id.fl_scan_finish)
    LinearLayout flScanFinish;
    @Bind(R.id.tv_asr_more_info)
    TextView tvAsrMoreInfo;
    @Bind(R.id.rl_asr_content)
    RelativeLayout rlAsrContent;
    @Bind(R.id.cv_antivirus)
    CardView cvAntivirus;
    @Bind(R.id.iv_antivirus)
    ImageView ivAntivirus;
    @Bind(R.id.iv_ad_antivirus)
    ImageView ivAdAntivirus;
    @Bind(R.id.tv_am_active)
    TextView tvAmActive;
    @Bind(R.id.ll_am_active_antivirus)
    LinearLayout llAmActiveAntivirus;
    @Bind(R.id.iv_boost)
    ImageView ivBoost;
    @Bind(R.id.tv_ad_boost)
    TextView tvAdBoost;
    @Bind(R.id.ll_am_active_boost)
    LinearLayout llAmActiveBoost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        // Must come before the next two calls, which write to and animate bound views that are
        // null before binding.
        ButterKnife.bind(this);
        // Sets the text content first, so it is in place when the first animation scales the text
        // block in.
        initScanSummary();
        // Starts the chain startCircleAnimation, then startBalloonAnimation, then showFinishCards.
        // Each stage is begun only from the previous stage's onAnimationEnd.
        startCircleAnimation();
        AdManager.getInstance(MainApplication.appContext).load(1);
    }
    /**
     * Fills capacity, temperature and voltage from BatteryInfo2.batteryData. Capacity starts as
     * the unknown string, and each later source that is present overwrites it, so stored battery
     * details take priority over design capacity.
     */
    private void showBatteryStats(){
        Gson gson = new Gson();
        // The unknown label is shown only if neither capacity source below is present.
        tvAmCapacity.setText(R.string.Unknowna);
        int currentLevel = BatteryInfo2.batteryData.getLevel();
        String temperature = String.valueOf(BatteryInfo2.batteryData.getTemperature());
        // The raw temperature value is divided by 10; for example, 315 gives 31.5, shown as 31.5℃.
        float temp =  Float.parseFloat(temperature)/10;
        if(BatteryInfo2.designCapacity != null) {
            // Design capacity is scaled by charge level using integer math. For example, 3000 at
            // level 60 gives 3000*60/100 = 1800, shown as 1800mAH. A non-numeric string makes
            // parseInt throw NumberFormatException, which is not caught here.
            tvAmCapacity.setText(String.valueOf(Integer.parseInt(BatteryInfo2.designCapacity) * currentLevel / 100) + "mAH");
        }
        String battery_details= AppPrefs.getBatteryDetails(this);
        // The stored details are JSON for Battery_Details. When the string is empty, nothing is
        // parsed and the design-capacity text stays.
        if(!battery_details.equalsIgnoreCase("")) {
            Battery_Details details = gson.fromJson(battery_details, Battery_Details.class);
            tvAmCapacity.setText(String.valueOf(Integer.parseInt(details.getBatterymAH()) * currentLevel / 100)+ "mAH");
        }
        temperature = String.valueOf(temp)+ "\u2103";
        tvAmTemperature.setText(temperature);
        float voltage = BatteryInfo2.batteryData.getVoltage();
        BigDecimal b = new BigDecimal(voltage);
        // A BigDecimal built from a float is an exact binary fraction, so dividing it by 1000
        // always terminates and divide needs no rounding mode.
        voltage = b.divide(new BigDecimal(1000)).floatValue();
        // Rounds to one decimal place: 4123 becomes 4.123, times 10 is 41.23, which rounds to 41,
        // giving 4.1, shown as 4.1V.
        voltage = (float) (Math.round(voltage * 10)) / 10;
        tvAmVoltage.setText(voltage + "V");
    }
    private void initScanSummary() {
        ToolbarUtils.setupToolbar(getResources().getString(R.string.virus_scanning),toolbar,this);
        // Falls back to 15 when the intent carries no scan_count extra; the count fills the
        // scanned_files format string.
        int count = getIntent().getIntExtra("scan_count",15);
        tvScanSmall.setText(String.format(getResources().getString(R.string.scanned_files),count));
        showBatteryStats();
        setupStatusTexts();
    }

    /**
     * 设置数据和文本格式
     */
    private void setupStatusTexts() {
        BatteryTexts.showJunkFilesFound(tvJunkcleanTv);
        showOptimizeText();
        showHeatingText();
    }
    private void showHeatingText() {
        if (heatingAppCount < 1) {
            // nextInt(5) returns 0 to 4, so the count is 12 to 16. The draw happens only on the
            // first call.
            heatingAppCount = new Random().nextInt(5) + 12;
        }
        String number = heatingAppCount + " " + getString(R.string.autostart_apps) + " ";
        String str = number + getString(R.string.are_heating_up);
        SpannableString spannableString = new SpannableString(str);

        // style0 covers the number plus the label and its trailing space, and style1 covers the
        // rest. Both boundaries come from number.length(), so changing the label text moves the
        // split automatically.
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style0), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style1), number.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvCpucoolorTv1.setText(spannableString, TextView.BufferType.SPANNABLE);

    }
    //需要优化的程序数量，随机12到16个
    private void showOptimizeText() {
        if (optimizeAppCount < 1) {
            optimizeAppCount = new Random().nextInt(5) + 12;
        }
        // Spaces on both sides keep the number apart from the fixed words. For example, 13 gives "
        // 13 " (4 chars), so the spans are [0,9) for "There are", [9,13) for the number in style2,
        // and [13,end) in style1.
        String number = " " + optimizeAppCount + " ";
        String str = "There are" + number + "programs that are consuming cell phone batteries";
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style1), 0, "There are".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style2), "There are".length(), "There are".length() + number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style1), "There are".length() + number.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOptimizeTv.setText(spannableString, TextView.BufferType.SPANNABLE);

    }
    private void startCircleAnimation() {
        // Grows from 20% to full size around the view's centre; fillAfter keeps the final size
        // after it ends.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.2F, 1.0F, 0.2F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation1.setFillAfter(true);
        scaleAnimation1.setDuration(AnimConstants.ANIM_DURATION);
        ivCleanFinishOk.startAnimation(scaleAnimation1);
        // The same Animation instance drives both the check mark and the text block.
        llContentText.startAnimation(scaleAnimation1);
        // The listener is attached after startAnimation but on the same thread before any frame is
        // drawn, so onAnimationEnd still fires and starts the second stage.
        scaleAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startBalloonAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    private void startBalloonAnimation() {
        // dp values are converted to pixels for this screen's density. The circle moves 100dp left
        // and 130dp up.
        int leftMargin = DensityUtils.dpToPx(MainApplication.appContext, 100);
        int topMargin = DensityUtils.dpToPx(MainApplication.appContext, 120);
        int topMargin2 = DensityUtils.dpToPx(MainApplication.appContext, 130);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -leftMargin, 0, -topMargin2);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(AnimConstants.ANIM_DURATION);
        translateAnimation.setInterpolator(new LinearInterpolator());
        Animation anim1 = AnimationUtils.loadAnimation(MainApplication.appContext, R.anim.balloonscale3);
        anim1.setFillAfter(true);
        anim1.setInterpolator(new LinearInterpolator());
        anim1.setDuration(AnimConstants.ANIM_DURATION);

        // false lets each child keep its own interpolator. The set's fillAfter holds the circle at
        // its moved, scaled position once both children end.
        AnimationSet ac1 = new AnimationSet(false);
        ac1.setFillAfter(true);
        ac1.addAnimation(anim1);
        ac1.addAnimation(translateAnimation);
        rlCleanFinishCir.startAnimation(ac1);

        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation2.setFillAfter(true);
        scaleAnimation2.setDuration(AnimConstants.ANIM_DURATION);
        // Shrinks the text block to nothing, replacing the fill-after state left by the first
        // stage's scale.
        llContentText.startAnimation(scaleAnimation2);
        // Made visible before its scale starts, so the growth from 20% to 90% is drawn from the
        // first frame.
        rlAsrContent.setVisibility(View.VISIBLE);

        ScaleAnimation scaleAnimation3 = new ScaleAnimation(0.2F, 0.9F, 0.2F, 0.9F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation3.setFillAfter(true);
        scaleAnimation3.setDuration(AnimConstants.ANIM_DURATION);
        rlAsrContent.startAnimation(scaleAnimation3);
        // Only this content's scale ending triggers the third stage, which shows the cards.
        scaleAnimation3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showFinishCards();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    private void showFinishCards() {
        // Each card check compares now with a stored click time. A card appears when more than
        // 300*1000+10 ms (300010 ms, just over five minutes) has passed. The default of 0 for a
        // never-clicked card always passes.
        boolean showCool = false;
        Long anti_click_time = System.currentTimeMillis();
        // Records the time this result is shown, under the antivirus key, before the other checks
        // are made.
        SharedPrefs.putLong(this, "antivirus_click_time", anti_click_time);
        Long cpu_click_time = SharedPrefs.getLong(this, "cpu_cool_click_time", 0l);
        if (System.currentTimeMillis() - cpu_click_time > 300 * 1000 + 10) {
            showCool = true;
        }
        cvCpucooler.setVisibility(showCool ? View.VISIBLE : View.GONE);

        // Each reminder shows until its flag becomes true; the matching branches of onViewClicked
        // set these flags.
        boolean showScreenLockReminder = !SharedPrefs.getBooleanDefault("isHomeScreenLock", false);
        boolean showQuickPanelPermissionReminder = !SharedPrefs.getBooleanDefault("QuickPanel", false);
        // When lock-screen support is off, the screen-lock card keeps the visibility set in the
        // layout.
        if (LockScreenSettings.isLockScreenEnabled()) {
            cvIsScreenOpen.setVisibility(showScreenLockReminder ? View.VISIBLE : View.GONE);
        }
        cvIsShortcutOpen.setVisibility(showQuickPanelPermissionReminder ? View.VISIBLE : View.GONE);

        Long killbg_click_time = SharedPrefs.getLong(this, "junkclean_click_time", 0l);
        // showCool is reused here, and both branches assign it, so the CPU result above cannot
        // carry over into this decision.
        if (System.currentTimeMillis() - killbg_click_time > 300 * 1000 + 10) {
            showCool = true;
        } else {
            showCool = false;
        }
        cvJunkclean.setVisibility(showCool ? View.VISIBLE : View.GONE);
        Long optimize_click_time = SharedPrefs.getLong(this, "optimize_click_time", 0l);
        if (System.currentTimeMillis() - optimize_click_time > 300 * 1000 + 10) {
            showCool = true;
        } else {
            showCool = false;
        }
        cvOptimize.setVisibility(showCool ? View.VISIBLE : View.GONE);
        // The antivirus card is hidden on every pass, whatever the stored times are.
        cvAntivirus.setVisibility(View.GONE);

            Analytics.getInstance(getApplicationContext()).logEvent("清理界面", "扫描结束弹出结果页面");
        llCleanBootomFinish.setVisibility(View.VISIBLE);
        // Slides the panel vertically from 620dp to 170dp relative to its layout position,
        // converted to pixels for this screen.
        TranslateAnimation animation = new TranslateAnimation(0, 0, DensityUtils.dpToPx(MainApplication.appContext, 620), DensityUtils.dpToPx(MainApplication.appContext, 170));
        animation.setDuration(AnimConstants.ANIM_DURATION);
        animation.setInterpolator(new LinearInterpolator());
        llCleanBootomFinish.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The ad goes into flAdViewNomal10 only after the slide ends, which closes the
                // animation chain.
                AdHelper.showShakeAd(flAdViewNomal10,"antivirus");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so once the boost row has been tapped and the user comes back,
        // the row is hidden.
        llAmActiveBoost.setVisibility(SharedPrefs.getBoolean(MainApplication.appContext, "is_click_boost", false)?View.GONE:View.VISIBLE);
    }

    @OnClick({R.id.tv_asr_more_info, R.id.iv_is_screen_open, R.id.tv_is_screen_open, R.id.cv_cpucooler, R.id.cv_junkclean, R.id.ll_am_tvc, R.id.ll_am_active_antivirus, R.id.ll_am_active_boost,R.id.cv_optimize, R.id.tv_is_shortcut_open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_asr_more_info://结束页面跳转到页面更多信息
                Analytics.logEvent("结束页面跳转到页面更多信息","点击");
                startActivity(new Intent(ScanResultActivity.this,MoreInfoActivity.class));
                break;
            case R.id.iv_is_screen_open:
                Analytics.logEvent("结束页面跳转到皮肤设置页面","点击");
                startActivity(new Intent(this, LockScreenSkinActvitiy.class));
                // Finishing removes this result screen, so back navigation from the skin page
                // skips it.
                finish();
                break;
            case R.id.tv_is_screen_open:
            {
                //首页锁屏开启
                Analytics.logEvent("结束页面开启锁屏幕","点击");
                // Setting this flag makes showFinishCards hide the screen-lock card on later
                // results, and the line below hides it on this screen now.
                SharedPrefs.putBooleanDefault("isHomeScreenLock",true);
                ToastUtils.showLongToast(getString(R.string.close_screen_protection));
                cvIsScreenOpen.setVisibility(View.GONE);
                break;
            }
            case R.id.cv_cpucooler:
            {
                // The stored time hides the CPU card on result screens shown within the next
                // 300010 ms.
                SharedPrefs.putLong(this, "cpu_cool_click_time", System.currentTimeMillis());
                Analytics.getInstance(this).logEvent("优化下的cpu降温", "点击");
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("isCleanToCool", true);
                startActivity(intent);

                finish();
                break;
            }

            case R.id.cv_junkclean:
                Analytics.logEvent("结束页面跳转到清理界面","点击");
                startActivity(new Intent(this, JunkCleanActivity.class));
                finish();
                break;
            case R.id.ll_am_tvc:
                Analytics.logEvent("结束页面跳转到BatteryCenter界面","点击");
                startActivity(new Intent(this, TVCActivity.class));
                finish();
                break;
            case R.id.ll_am_active_boost:
                Analytics.logEvent("结束页面开启互推boost","点击");
                // Saved before launching, so onResume hides the row when the user returns to this
                // screen.
                SharedPrefs.putBoolean(MainApplication.appContext, "is_click_boost", true);
                AppLauncher.openAppOrStore(AppLauncher.getToolPackage(4));
                break;
            case R.id.cv_optimize:
            {
                Analytics.logEvent("结束页面跳转到优化页面","点击");
                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("isOptimizeq",true);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.tv_is_shortcut_open:
            {
                //开启快捷面板
                Analytics.logEvent("结束页面开启快捷面板","点击");
                // Also makes showFinishCards hide the shortcut card next time. The service is
                // started with an empty intent before the card is hidden here.
                SharedPrefs.putBooleanDefault("QuickPanel",true);
                ToastUtils.showLongToast(getString(R.string.close_quick_panel));
                startService(new Intent(this, NightShiftService.class));
                cvIsShortcutOpen.setVisibility(View.GONE);
                break;
            }
        }
    }
}
