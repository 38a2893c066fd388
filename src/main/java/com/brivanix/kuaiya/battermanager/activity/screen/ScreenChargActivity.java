/*
 * Shows a full-screen charging screen over the keyguard: clock, animated battery, charging stage,
 * time estimate, swipe-to-leave layout, quick-settings panel, and an ad viewer opened by circular
 * reveal. onCreate inflates and binds the layout. Each onResume re-runs the setup chain, including
 * receiver registration in bindViews, and onPause stops the timer and unregisters, so the two stay
 * paired. The receiver carries the data: time ticks refresh the clock, battery changes drive
 * batteryLevel into the battery view, icons and estimate, and power events flip fromService.
 * fromService, first read from the launch intent, also governs the back key, the estimate formula
 * and the feature ad.
 */
package com.brivanix.kuaiya.battermanager.activity.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.activity.SettingActivity;
import com.brivanix.kuaiya.battermanager.activity.WeatherActivity;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.service.NightShiftService;
import com.brivanix.kuaiya.battermanager.view.BatteryView;
import com.brivanix.kuaiya.battermanager.view.GradientShaderTextView;
import com.brivanix.kuaiya.battermanager.view.SildingFinishLayout;
import com.brivanix.kuaiya.battermanager.view.adview.animation.ViewAnimationUtils;
import com.brivanix.kuaiya.battermanager.view.adview.widget.RevealFrameLayout;

import app.util.AdHelper;
import app.util.AdLoadListener;
import app.util.AdManager;
import app.util.AdItem;
import app.util.AdVisibilityCallback;
import app.util.AnimConstants;
import app.util.AppLauncher;
import app.util.AppPrefs;
import app.util.Analytics;
import app.util.Logger;
import app.util.MobileDataHelper;
import app.util.SharedPrefs;
import app.util.TimeFormatUtils;
import app.util.ToastUtils;
import app.util.ViewFadeHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for the three stage layouts and the ad open and close icons, wired in
 * bindViews. The ButterKnife-bound controls go through onViewClicked instead.
 */
public class ScreenChargActivity extends BaseActivity implements View.OnClickListener,AdVisibilityCallback{
    /**
     * Rebuilt in bindViews on every resume and then used to register batteryReceiver. A new filter
     * object each time does not change which actions are received.
     */
    private IntentFilter actionFilter = null;
    private View styleLayoutView;
    private TextView timeText = null;
    /**
     * Created lazily on the first stage tap and reused afterwards. Only its content view is
     * replaced on later taps.
     */
    private Toast toast = null;
    private ImageView speedIcon = null;
    private ImageView continuousIcon = null;
    private ImageView trickleIcon = null;
    /**
     * Set in bindViews to 200 dp in pixels. At density 2.0 that is 400.
     */
    private int chargeBarWidth;
    /**
     * A single instance is shared by the three stage icons. updateSpeedIcons clears all three
     * icons and then starts it on only one of them.
     */
    private AlphaAnimation blinkAnimation = null;
    private TextView speedLabel = null;
    private TextView continuousLabel = null;
    private TextView trickleLabel = null;
    /**
     * Custom action that onResume broadcasts. batteryReceiver also listens for it and deliberately
     * does nothing when it arrives.
     */
    private final String screenActionName = "screen.activity.action";
    /**
     * Set true in onCreate and onResume, and false in onPause and onDestroy.
     */
    private boolean isForeground;
    /**
     * Set true while hideAdDisplay's closing reveal runs and false when it ends.
     */
    private boolean adAnimating;
    @Bind(R.id.tv_screen_time)
    TextView tvScreenTime;
    @Bind(R.id.tv_screen_state)
    TextView tvScreenState;
    @Bind(R.id.tv_screen_state_time)
    TextView tvScreenStateTime;
    @Bind(R.id.ll_time_layout)
    RelativeLayout timeLayout;
    @Bind(R.id.iv_screen_state1)
    ImageView ivScreenState1;
    @Bind(R.id.speed_top_img)
    ImageView speedTopImg;
    @Bind(R.id.speed_layout)
    FrameLayout speedLayout;
    @Bind(R.id.speed_text)
    TextView speedText;
    @Bind(R.id.iv_screen_state2)
    ImageView ivScreenState2;
    @Bind(R.id.continuous_top_img)
    ImageView continuousTopImg;
    @Bind(R.id.continuous_layout)
    FrameLayout continuousLayout;
    @Bind(R.id.continuous_text)
    TextView continuousText;
    @Bind(R.id.iv_screen_state3)
    ImageView ivScreenState3;
    @Bind(R.id.trickle_top_img)
    ImageView trickleTopImg;
    @Bind(R.id.trickle_layout)
    FrameLayout trickleLayout;
    @Bind(R.id.trickle_text)
    TextView trickleText;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_bootom_anim)
    GradientShaderTextView tvBootomAnim;
    @Bind(R.id.fl_adView2)
    FrameLayout flAdView2;
    @Bind(R.id.sc_enable_charge_lock)
    SwitchCompat mChargeSwitch;
    @Bind(R.id.fl_ad_display)
    RelativeLayout flAdDisplay;
    @Bind(R.id.pb_ad)
    ProgressBar pbAd;
    @Bind(R.id.rl_ad_parent)
    RelativeLayout rlAdParent;
    @Bind(R.id.iv_ad_display)
    ImageView ivAdDisplay;
    @Bind(R.id.iv_close_ad_display)
    ImageView ivCloseAdDisplay;
    @Bind(R.id.iv_panel_top)
    ImageView ivPanelTop;
    @Bind(R.id.ll_panel_top)
    LinearLayout llPanelTop;
    @Bind(R.id.ll_panel)
    LinearLayout llPanel;
    @Bind(R.id.iv_cancel_wifi)
    ImageView ivCancelWifi;
    @Bind(R.id.iv_cancel_mobiledata)
    ImageView ivCancelMobiledata;
    @Bind(R.id.iv_cancel_portrait)
    ImageView ivCancelPortrait;
    @Bind(R.id.iv_cancel_flashlight)
    ImageView ivCancelFlashlight;
    @Bind(R.id.iv_cancel_camera)
    ImageView ivCancelCamera;
    @Bind(R.id.rl_srceen_bg)
    RelativeLayout rlSrceenBg;
    @Bind(R.id.tb_progress)
    AppCompatSeekBar TbProgress;
    @Bind(R.id.iv_tb_light)
    ImageView ivTbLight;
    @Bind(R.id.tv_tb_light_toogle)
    TextView tvTbLightToogle;
    @Bind(R.id.ll_tb_light)
    LinearLayout llTbLight;
    @Bind(R.id.iv_tb_bottom_weather)
    ImageView ivTbBottomWeather;
    @Bind(R.id.iv_tb_bottom_caculater)
    ImageView ivTbBottomCaculater;
    @Bind(R.id.iv_tb_bottom_alarmclock)
    ImageView ivTbBottomAlarmclock;
    @Bind(R.id.iv_tb_bottom_calendar)
    ImageView ivTbBottomCalendar;
    @Bind(R.id.fl_google_mar0)
    FrameLayout flGoogleMar0;
    @Bind(R.id.view_verticalBattery)
    BatteryView verticalBattery;
    @Bind(R.id.tv_sl_persent)
    TextView tvSlPersent;
    /**
     * Fill level of the charging animation, stepped by updateHandler. It runs from 5 to 100 and
     * does not follow the real battery level.
     */
    int progressLevel = 0;
    @Bind(R.id.tv_sl_persent_1)
    TextView tvSlPersent1;
    @Bind(R.id.rfl_ad)
    RevealFrameLayout rflAd;
    @Bind(R.id.style_layout)
    LinearLayout styleLayout;
    /**
     * Created in a field initializer, so the no-argument Handler binds to the looper of the thread
     * that constructs the activity, which is the main thread. That lets the Timer's background
     * thread pass ticks here and have setPower run on the UI thread.
     */
    private final Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    if (progressLevel == 100)
                        progressLevel = 0;
                    // The reset happens before the increment, so the fill cycles 5, 10, …, 100 and
                    // then back to 5. At one tick per 500 ms, a full sweep of 20 steps takes 10
                    // seconds.
                    verticalBattery.setPower(progressLevel += 5);
                    break;
            }
        }
    };
    /**
     * Drives the bobbing arrow above the quick panel. startPanelAnimations creates it,
     * slideOutPanel cancels it, and slideInPanel recreates it only if it is already non-null.
     */
    private ObjectAnimator panelAnimator;
    private SildingFinishLayout slidingLayout = null;
    @Bind(R.id.sildingFinishLayout)
    SildingFinishLayout sildingFinishLayout;
    @Bind(R.id.iv_sl_logo)
    ImageView ivSlLogo;
    @Bind(R.id.tv_sl_name)
    TextView tvSlName;
    /**
     * Starts from the isServiceStart extra, then is set true by ACTION_POWER_CONNECTED and false
     * by ACTION_POWER_DISCONNECTED. When true, the back key is swallowed, the capacity-based
     * estimate is shown, the stage icons blink, and the feature ad is skipped.
     */
    private boolean fromService;
    float lastX = 0;
    float lastY = 0;
    float startX = 0;
    float startY = 0;
    /**
     * Recomputed on every ACTION_BATTERY_CHANGED. A full battery counts as charging.
     */
    private boolean isCharging;
    private boolean isNightLightOn;
    private final  String inAppTag = "InApp";
    private final String appPlayTag = "AppPlayAction";
    /**
     * Runs on the main thread for the actions in actionFilter. It touches views directly, so it
     * must stay registered only between bindViews and onPause.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // ACTION_TIME_TICK arrives once a minute. bindViews sets the clock once when
            // registering, so the display never waits up to a minute.
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                timeText.setText(TimeFormatUtils.formatHourMinuteTrimmed());
            } else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // If the status extra is absent, the default 0 matches neither charging constant,
                // so the screen is treated as not charging.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL;
                int level = intent.getExtras().getInt("level");
                int scale = intent.getExtras().getInt("scale");
                // Fraction from 0 to 1. Only the fromService estimate in updateTimeLeft uses it;
                // the other displays use the integer batteryLevel.
                float levelFraction = level * 1.0f / scale * 1.0f;
                // Percent as an int, truncated: level 37 of scale 100 gives 37, and level 150 of
                // scale 200 gives 75. A scale of 0 makes this integer division throw
                // ArithmeticException, while levelFraction above becomes Infinity or NaN.
                batteryLevel = level * 100 / scale;
                // When unplugged, the timer animation stops and the battery view shows the real
                // level.
                if (!isCharging) {
                    stopTimer();
                    verticalBattery.setPower(batteryLevel);
                }
                // startBatteryTimer is guarded by isTimerRunning, so repeated battery broadcasts
                // while charging do not stack timers.
                if (isCharging&& batteryLevel != 100) {
                    startBatteryTimer();
                }
                // At 100 the animation stops on a full battery and both percent texts hide. This
                // runs after the charging branch above, so a full battery while plugged in still
                // ends up static.
                if (batteryLevel == 100) {
                    stopTimer();
                    verticalBattery.setPower(batteryLevel);
                    tvSlPersent.setVisibility(View.GONE);
                    tvSlPersent1.setVisibility(View.GONE);
                } else {
                    tvSlPersent.setVisibility(View.VISIBLE);
                    tvSlPersent1.setVisibility(View.VISIBLE);
                }
                tvSlPersent.setText( batteryLevel + "");
                // A missing plugged extra gives -1, which counts as not USB. AC and wireless both
                // use the 800 mA rate in the estimate.
                boolean isUsbPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == BatteryManager.BATTERY_PLUGGED_USB;
                updateTimeLeft(levelFraction, isUsbPlugged, batteryLevel);
                updateBatteryIcons(batteryLevel);
                updateChargeStateText(batteryLevel);

                // Stage icons blink only while fromService is true. Otherwise they keep whatever
                // state the last power event or update left.
                if (fromService) {
                    updateSpeedIcons(batteryLevel);
                }
            } else if(intent.getAction().equals(screenActionName)) {
                // 本页面自己发出的广播，不做处理
            } else if(intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
                // Switches to the non-service mode: later estimates use the linear formula, and
                // all three stage highlights are removed and dimmed to half opacity.
                fromService = false;
                speedIcon.setVisibility(View.GONE);
                speedIcon.clearAnimation();
                continuousIcon.setVisibility(View.GONE);
                continuousIcon.clearAnimation();
                trickleIcon.setVisibility(View.GONE);
                trickleIcon.clearAnimation();
                speedLabel.setAlpha(0.5f);
                continuousLabel.setAlpha(0.5f);
                trickleLabel.setAlpha(0.5f);
            } else if(intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
                // Uses the last stored batteryLevel. Before any ACTION_BATTERY_CHANGED has arrived
                // this is 0, which falls in the first stage.
                fromService = true;
                updateSpeedIcons(batteryLevel);
            }
        }
    };
    /**
     * Fetched lazily in initStatusIcons from the application context. toggleWifi relies on it
     * being set there first.
     */
    private WifiManager wifiManager;

    /**
     * requestWindowFeature must precede setContentView, and ButterKnife.bind must follow it, so
     * these three calls keep this order. FLAG_DISMISS_KEYGUARD lets the window appear over the
     * keyguard. Load request 12 is issued once per creation, unlike the ad resume in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isForeground = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.screen_layout);
        ButterKnife.bind(this);
        setupToolbar();
        AdManager.getInstance(MainApplication.appContext).load(12);
    }

    //亮度条监听
    private void initBrightnessListener() {
        // The listener is attached on every resume. fromUser is not checked, so a setProgress call
        // after the first resume also writes brightness and logs the event.
        TbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                setScreenBrightness(progress);
                Analytics.getInstance(MainApplication.appContext).logEvent("锁屏面板_屏幕亮度进度条","滑动");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    //设置屏幕亮度
    private void setScreenBrightness(int value) {

        // Progress 0 and 1 both become 1, so the lowest window brightness is 1/255 rather than 0.
        if (value <= 1) {
            value = 1;
        }

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        // Window brightness takes a 0–1 float. Progress 128 becomes about 0.502, and 255 becomes
        // 1.0.
        lp.screenBrightness = value / 255f;

        this.getWindow().setAttributes(lp);

        // Also writes the system-wide brightness setting, so the level stays after this window
        // closes. This setting write requires the app's settings-write permission.
        Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);

    }

    //快捷开关图标初始化
    private void initStatusIcons() {

        //wifi
        if (wifiManager == null) {
            wifiManager = (WifiManager) MainApplication.appContext.getSystemService(Context.WIFI_SERVICE);
        }

        // Across the class, shape_cir_4caf50 marks an enabled toggle and shape_cir_35263238 a
        // disabled one.
        ivCancelWifi.setBackgroundResource(wifiManager.isWifiEnabled() ? R.drawable.shape_cir_4caf50 : R.drawable.shape_cir_35263238);


        TelephonyManager telephonyManager = (TelephonyManager) MainApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        int simSate = telephonyManager.getSimState();

        // The mobile-data icon is refreshed only on KitKat or older with a SIM present. On newer
        // releases it keeps its layout default, and toggleMobileData opens system settings
        // instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && simSate != TelephonyManager.SIM_STATE_ABSENT) {
            try {
                mobileDataEnabled = MobileDataHelper.isMobileDataEnabled(MainApplication.appContext);
                if (mobileDataEnabled) {
                    ivCancelMobiledata.setBackgroundResource(R.drawable.shape_cir_4caf50);
                } else {
                    ivCancelMobiledata.setBackgroundResource(R.drawable.shape_cir_35263238);
                }
            } catch (Exception exception) {
                // On a failed read, the panel is closed with a 1 ms animation rather than the
                // error being reported.
                slideInPanel(1);
            }
        }

        int autoRotate = Settings.System.getInt(MainApplication.appContext.getContentResolver(), Settings
                .System.ACCELEROMETER_ROTATION, 0);
        if (autoRotate == 1) {
            ivCancelPortrait.setBackgroundResource(R.drawable.shape_cir_4caf50);
        } else {
            ivCancelPortrait.setBackgroundResource(R.drawable.shape_cir_35263238);
        }

        // getScreenBrightness may switch the system out of automatic mode as a side effect.
        // refreshNightLightState only updates the night-light label here.
        TbProgress.setProgress(getScreenBrightness());
        refreshNightLightState();
    }

    //获取当前屏幕亮度
    private int getScreenBrightness() {
        // Returns the system brightness in 0–255, or 0 if the setting is missing. It first forces
        // manual mode so that values written through setScreenBrightness take effect.
        int bright = 0;

        try {
            int mode = Settings.System.getInt(
                    this.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            if(mode== Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e1) {
            e1.printStackTrace();
        }

        try {
            bright = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return bright;
    }

    /**
     * Consumes every touch on the ad reveal container, so taps on its empty area do not reach the
     * lock-screen views underneath.
     */
    private void blockRevealTouch() {
        rflAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void startPanelAnimations() {
        //广告入口图标动画
        Animation size = AnimationUtils.loadAnimation(this, R.anim.size);
        ivAdDisplay.startAnimation(size);

        //面板顶部箭头动画
        panelAnimator = ObjectAnimator.ofFloat(ivPanelTop,"translationY", -4, 2, -2, 1, -1, 1, 0);
        // The arrow moves through offsets of -4, 2, -2, 1, -1, 1 and 0 pixels once per second,
        // forever, until slideOutPanel cancels it. Each resume creates a new animator and
        // overwrites the field.
        panelAnimator.setDuration(1000);
        panelAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        panelAnimator.start();
        refreshNightLightState();
    }

    /**
     * Called once from onCreate. The toolbar is shown only in the main-entry mode chosen by
     * applyIntentMode.
     */
    private void setupToolbar() {

        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.charge);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Color.alpha(0) extracts the alpha of the int 0, which is 0. The background becomes the
        // fully transparent colour 0x00000000.
        toolbar.setBackgroundColor(Color.alpha(0));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Reads the launch extras on every resume. isMain selects a view-only mode; otherwise the
     * screen acts as the charging lock screen.
     */
    private void applyIntentMode() {
        //应用场景判断
        fromService = getIntent().getBooleanExtra("isServiceStart", false);
        boolean isMain = getIntent().getBooleanExtra("isMain", false);
        if (isMain) {
            // In main-entry mode the lock-screen controls hide and the toolbar shows. The quick
            // panel also goes away.
            isMainEntry = true;
            tvBootomAnim.setVisibility(View.INVISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            mChargeSwitch .setVisibility(View.GONE);
            ivSlLogo.setVisibility(View.GONE);
            tvSlName.setVisibility(View.GONE);
            ivAdDisplay.setVisibility(View.GONE);
            // Returning true consumes every touch, so the sliding layout cannot be swiped away in
            // this mode.
            sildingFinishLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            Analytics.getInstance(getApplicationContext()).logEvent("主界面进入锁屏","页面开启");
            llPanel.setVisibility(View.GONE);
        } else {
            isMainEntry = false;
            ivAdDisplay.setVisibility(View.VISIBLE);
            Analytics.getInstance(getApplicationContext()).logEvent("充电后进入锁屏","页面开启");
            // Returning false lets touches through to the sliding layout's own handling, so
            // swipe-to-leave works.
            sildingFinishLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            initChargeSwitch();
            toolbar.setVisibility(View.INVISIBLE);
            tvBootomAnim.setVisibility(View.VISIBLE);
            // When the QuickPanel preference is false, the panel keeps its current visibility;
            // this branch does not hide it.
            if (SharedPrefs.getBoolean(MainApplication.appContext, "QuickPanel", false))
                llPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The Timer's thread only posts message 1001, and the drawing happens in updateHandler. A
     * cancelled Timer cannot be rescheduled, so each start creates a new one.
     */
    private void startBatteryTimer() {
        if (!isTimerRunning) {
            isTimerRunning = true;
            panelTimer = new Timer();
            // The first tick fires immediately and then every 500 ms.
            panelTimer.schedule( new TimerTask() {
                @Override
                public void run() {
                    updateHandler.sendEmptyMessage(1001);
                }
            }, 0, 500);
        }
    }

    private boolean isTimerRunning = false;
    private Timer panelTimer = null;
    private int batteryLevel;

    /**
     * The switch mirrors the protection_screen preference, which defaults to true. The click
     * handler decides from the stored value, not from the switch's toggled state, and then sets
     * the switch explicitly.
     */
    private void initChargeSwitch() {
        boolean proctectionOn = SharedPrefs.getBoolean(this, "protection_screen", true);
        if (proctectionOn) {
            mChargeSwitch.setChecked(true);
        } else {
            mChargeSwitch.setChecked(false);
        }
        mChargeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the value from before this click. Turning protection off requires
                // confirmation; turning it on does not.
                boolean isOpen = SharedPrefs.getBoolean(ScreenChargActivity.this, "protection_screen", true);
                if (isOpen) {
                    final Dialog closeDialog = new Dialog(ScreenChargActivity.this);
                    closeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    closeDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog);
                    closeDialog.setContentView(R.layout.close_dialog);
                    closeDialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.getInstance(getApplicationContext()).logEvent("关闭保护", "点击");
                            mChargeSwitch.setChecked(false);
                            SharedPrefs.putBoolean(ScreenChargActivity.this, "protection_screen", false);
                            closeDialog.dismiss();
                        }
                    });

                    // Cancelling restores the checked state that the click had toggled off.
                    closeDialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mChargeSwitch.setChecked(true);
                            closeDialog.dismiss();
                        }
                    });
                    // If the activity's window is no longer valid, show() throws
                    // BadTokenException. The dialog is then logged and skipped.
                    try {
                        closeDialog.show();
                    }catch (WindowManager.BadTokenException e){
                        Logger.logError(e.toString());
                    }

                } else {
                    // Protection is turned back on at once, and the preference is stored without a
                    // dialog.
                    Analytics.getInstance(getApplicationContext()).logEvent("打开保护","点击");
                    mChargeSwitch.setChecked(true);
                    SharedPrefs.putBoolean(ScreenChargActivity.this, "protection_screen", true);
                }
            }
        });
    }

    /**
     * The setup order matters. applyIntentMode must set fromService before the feature-ad check
     * below, and bindViews must run before startPanelAnimations and initStatusIcons use the fields
     * it fetches. The switch is re-synced from the preference in case it changed elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applyIntentMode();
        bindViews();
        startPanelAnimations();
        blockRevealTouch();
        initStatusIcons();
        initBrightnessListener();

        boolean proctectionOn = SharedPrefs.getBoolean(this, "protection_screen", true);
        if (proctectionOn)
            mChargeSwitch.setChecked(true);
        else
            mChargeSwitch.setChecked(false);

        AdManager.getInstance(getApplicationContext()).resume();

        //feature ad
        if (!fromService) {
            // Type 3 feature ad, shown only when the screen was not opened from the service.
            AdHelper.showFeatureAd(flAdView2, 3);
        }

        // Sends the custom action, which this activity's own receiver also gets and ignores.
        Intent intent = new Intent(screenActionName);
        sendBroadcast(intent);
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the charging animation and the receiver while the screen is hidden. On return,
        // bindViews registers the receiver again, and the sticky ACTION_BATTERY_CHANGED it then
        // gets restarts the animation if the device is still charging.
        AdManager.getInstance(getApplicationContext()).pause();
        isForeground = false;
        stopTimer();
        unregisterReceiver(batteryReceiver);
    }

    /**
     * Cancelling the Timer stops new ticks. Clearing the handler's queue drops any tick already
     * posted, so setPower is not called after a stop. Resetting the flag lets startBatteryTimer
     * create a fresh timer.
     */
    private void stopTimer() {
        if (panelTimer != null) {
            panelTimer.cancel();
        }

        if(updateHandler != null) {
            // Passing null removes every pending message and callback on this handler, not only
            // message 1001.
            updateHandler.removeCallbacksAndMessages(null);
        }
        isTimerRunning = false;
    }

    /**
     * Runs on every resume. It re-fetches views, re-sets click listeners, builds a new blink
     * animation and registers the receiver again, matching the unregister in onPause.
     */
    private void bindViews() {
        timeText = (TextView) findViewById(R.id.tv_screen_time);
        speedIcon = (ImageView) findViewById(R.id.speed_top_img);
        continuousIcon = (ImageView) findViewById(R.id.continuous_top_img);
        trickleIcon = (ImageView) findViewById(R.id.trickle_top_img);
        // Converts 200 dp to pixels; density 3.0 gives 600.
        chargeBarWidth = (int) (200.0f * getResources().getDisplayMetrics().density);
        speedLabel = (TextView) findViewById(R.id.speed_text);
        continuousLabel = (TextView) findViewById(R.id.continuous_text);
        trickleLabel = (TextView) findViewById(R.id.trickle_text);

        findViewById(R.id.speed_layout).setOnClickListener(this);
        findViewById(R.id.continuous_layout).setOnClickListener(this);
        findViewById(R.id.trickle_layout).setOnClickListener(this);
        ivAdDisplay.setOnClickListener(this);
        ivCloseAdDisplay.setOnClickListener(this);

        styleLayoutView = findViewById(R.id.style_layout);

        // Fades from 0.6 to 0 in 600 ms and back again. One full blink takes 1.2 seconds and
        // repeats until clearAnimation.
        blinkAnimation = new AlphaAnimation(0.6f, 0.0f);
        blinkAnimation.setDuration(600);
        blinkAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        blinkAnimation.setRepeatCount(AlphaAnimation.INFINITE);
        blinkAnimation.setInterpolator(new AccelerateDecelerateInterpolator());


        actionFilter = new IntentFilter();
        actionFilter.addAction(Intent.ACTION_TIME_TICK);
        actionFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        actionFilter.addAction(screenActionName);
        actionFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        actionFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        // Registering for ACTION_BATTERY_CHANGED, a sticky broadcast, delivers the current battery
        // state right away. The first screen update needs no separate query.
        registerReceiver(batteryReceiver, actionFilter);


        // slidingLayout and sildingFinishLayout refer to the same view.
        slidingLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        //滑动结束后进入主页
        slidingLayout
                .setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
                    @Override
                    public void onSildingFinish() {
                        ScreenChargActivity.this.startActivity(new Intent(ScreenChargActivity.this, MainActivity.class));
                        Analytics.getInstance(MainApplication.appContext).logEvent("逆向滑动进入本apk", "滑动");
                        finish();
                    }
                });

        // A swipe to the right only closes this screen. A swipe the other way opens the main
        // activity first.
        slidingLayout.setOnSildingRightFinishListener(new SildingFinishLayout.OnSildingRigthFinishListener() {
            @Override
            public void onSildingRightFinish() {
                slideUnlock();
            }
        });

        // Sets the clock immediately, since the next tick can be up to a minute away.
        timeText.setText(TimeFormatUtils.formatHourMinuteTrimmed());
        // The flag is cleared right after the dialog is shown, so it appears at most once whatever
        // the user answers.
        if (AppPrefs.isFistShowScreenlocker(this)) {
            showPermissionDialog();
            AppPrefs.setFistShowScreenlocker(this, false);
        }
    }


    //滑动解锁
    private void slideUnlock(){
        // Logs the swipe-unlock event and then closes the screen.
        Analytics.getInstance(MainApplication.appContext).logEvent("滑动解锁", "滑动");
        finish();
    }

    /**
     * The dialog cannot be dismissed by back or outside taps. The answer is stored through
     * AppPrefs.setScreenOpen, and "no" also closes this screen.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.screen_dialog_message));
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppPrefs.setScreenOpen(getApplicationContext(),true);
                Analytics.logEvent(inAppTag,appPlayTag+"screen first set on");
            }
        });
        builder.setTitle(R.string.screen_pop_title);
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                AppPrefs.setScreenOpen(getApplicationContext(),false);
                Analytics.logEvent(inAppTag,appPlayTag+"screen first set off");
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Has no body, so a window-focus change does nothing beyond the superclass handling.
     */
    private void onFocusIdle() {
    }

    /**
     * Only acts at 100 percent. The receiver calls it after updateTimeLeft, so at full charge its
     * texts replace the estimate.
     */
    private void updateChargeStateText(int progress) {
        if (progress == 100) {
            tvScreenState.setText(R.string.chongdianjieshu);
            // When not fromService, the time line is cleared instead of showing the unplug prompt.
            tvScreenStateTime.setText(fromService?getString(R.string.palse_uplug_the_power):"");
            ivScreenState3.setImageResource(R.mipmap.charge3_1);
            ivScreenState2.setImageResource(R.mipmap.charge2_1);
            ivScreenState1.setImageResource(R.mipmap.charge1_1);
        }
    }

    /**
     * Clears all three stage icons and dims their labels first, then highlights exactly one. For
     * example, 79 selects speed, 85 selects continuous, and 90 or more selects trickle.
     */
    private void updateSpeedIcons(int progress) {
            speedIcon.setVisibility(View.GONE);
            speedIcon.clearAnimation();
            continuousIcon.setVisibility(View.GONE);
            continuousIcon.clearAnimation();
            trickleIcon.setVisibility(View.GONE);
            trickleIcon.clearAnimation();
            speedLabel.setAlpha(0.5f);
            continuousLabel.setAlpha(0.5f);
            trickleLabel.setAlpha(0.5f);
            // The thresholds 80 and 90 match updateBatteryIcons, so the blinking icon and the
            // stage images always agree.
            if (progress < 80) {
                speedIcon.setVisibility(View.VISIBLE);
                speedIcon.startAnimation(blinkAnimation);
                speedLabel.setAlpha(1f);
            } else if (progress < 90) {
                continuousIcon.setVisibility(View.VISIBLE);
                continuousIcon.startAnimation(blinkAnimation);
                continuousLabel.setAlpha(1f);
            } else {
                trickleIcon.setVisibility(View.VISIBLE);
                trickleIcon.startAnimation(blinkAnimation);
                trickleLabel.setAlpha(1f);
            }
    }

    /**
     * Same bands as updateSpeedIcons: the current stage gets its _2 image, earlier stages get _1,
     * and later stages get _0.
     */
    private void updateBatteryIcons(int progress) {
        if (progress < 80) {
            ivScreenState1.setImageResource(R.mipmap.charge1_2);
            ivScreenState2.setImageResource(R.mipmap.charge2_0);
            ivScreenState3.setImageResource(R.mipmap.charge3_0);
        } else if (progress < 90) {
            ivScreenState1.setImageResource(R.mipmap.charge1_1);
            ivScreenState2.setImageResource(R.mipmap.charge2_2);
            ivScreenState3.setImageResource(R.mipmap.charge3_0);
        } else {
            ivScreenState1.setImageResource(R.mipmap.charge1_1);
            ivScreenState2.setImageResource(R.mipmap.charge2_1);
            ivScreenState3.setImageResource(R.mipmap.charge3_2);
        }
    }

    /**
     * Builds the remaining-time text. While fromService, it estimates hours to full from a fixed
     * 2500 mAh at 800 mA, or at 350 mA when overUsb is true, plus 20 %. For example, prog 0.5
     * gives 0.5 × 2500 / 800 × 1.2 = 1.875 h, shown as "01" and "52"; over USB it is 4.29 h, shown
     * as "04" and "17". Otherwise it scales progress linearly to 40 h per 99 %: progress 50 gives
     * 72727 s, shown as "20" and "12", and progress 99 gives exactly 40 h. Single-digit parts are
     * padded with one leading zero.
     */
    private void updateTimeLeft(float prog, boolean overUsb, int progress) {
        float capacity = 2500; //mAh
        float ampere = 800F;//mA
        float hours = (1.0f - prog) * capacity / ampere * 1 * 1.2f;
        if (overUsb) {
            ampere = 350F;
            hours = (1.0f - prog) * capacity / ampere * 1 * 1.2f;
        }
        // Casting truncates both parts. A full battery, prog 1.0, gives hours 0 and is shown as
        // "00" and "00".
        String hour = String.valueOf((int) hours);
        String minute = String.valueOf((int) ((hours - (int) hours) * 60.0f));
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        // The int arithmetic stays far below overflow. At progress 100 it gives 145454 s, shown as
        // "40" and "24", but at full charge updateChargeStateText then replaces the time text.
        int second = 40 * 60 * 60 * progress / 99 ;
        int minuteTime = (second / 60) % 60;
        int hourtime = second / 3600;
        String minuteText = String.valueOf(minuteTime);
        String hourText = String.valueOf(hourtime);
        if (minuteText.length() == 1) {
            minuteText = "0" + minuteText;
        }
        if (hourText.length() == 1) {
            hourText = "0" + hourText;
        }
        // Both estimates are computed every time, and fromService chooses which one reaches the
        // screen.
        if(fromService) {
            tvScreenStateTime.setText(String.format(getString(R.string.full_charge_left_time),
                    hour, minute));
            tvScreenState.setText(getString(R.string.full_charge_left_text));
        } else {
            tvScreenState.setText(getString(R.string.remaning));
            tvScreenStateTime.setText(String.format(getString(R.string.full_charge_left_time),
                    hourText,minuteText));
            }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        onFocusIdle();
    }

    /**
     * Only clears the icon animations. The receiver and timer were already released in onPause,
     * which runs before onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isForeground = false;
        speedIcon.clearAnimation();
        continuousIcon.clearAnimation();
        trickleIcon.clearAnimation();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While fromService is true, back is consumed and the screen stays. Otherwise the default
        // handling closes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromService) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // If a HOME key event reaches this activity, it ends the whole process.
            System.exit(0);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Handles only the views that bindViews wires to this listener. Other IDs fall to the
        // default branch.
        switch (v.getId()) {
            case R.id.iv_close_ad_display:
                hideAdDisplay();
                mChargeSwitch.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_ad_display:
                Analytics.getInstance(MainApplication.appContext).logEvent("广告展示器", "打开");
                showAdDisplay();
                mChargeSwitch.setVisibility(View.GONE);
                break;
            case R.id.speed_layout:
                openStatusToast("充电状态1", "speed_toast_img",  R.drawable.speed_toast_img);
                break;
            case R.id.continuous_layout:
                openStatusToast("充电状态2", "continuous_toast_img", R.drawable.continuous_toast_img);
                break;
            case R.id.trickle_layout:
                openStatusToast("充电状态3", "trickle_toast_img", R.drawable.trickle_toast_img);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the stage toast and then leaves for the main activity. The picture is set only on the
     * first tap for each preference key; the key then flips to false, so later taps show the toast
     * with an empty ImageView.
     */
    private void openStatusToast(String tag, String fromPrefKey,int resId) {
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        // A new ImageView is created on each tap, so the reused toast never keeps a previous tap's
        // picture.
        ImageView toastView = new ImageView(getApplicationContext());
        Analytics.getInstance(MainApplication.appContext).logEvent(tag, "点击");
        if (SharedPrefs.getBoolean(this, fromPrefKey, true)) {
            toastView.setBackgroundResource(resId);
            SharedPrefs.putBoolean(this, fromPrefKey, false);
        }
        toast.setView(toastView);
        toast.show();
        // Leaving for the main activity and finishing happen even if the toast cannot show.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Circle centre for both reveals. Nothing in this class writes it, so both entries stay 0 and
     * the reveals grow from the top-left corner.
     */
    private int[] location = new int[2];

    /**
     * Does nothing if the container is already GONE. Otherwise the circle shrinks from full size
     * to 0 over 500 ms, and the container is hidden when the animation ends.
     */
    public void hideAdDisplay() {
        if (ScreenChargActivity.this.rflAd.getVisibility() != View.GONE) {
            // With the centre at (0, 0), this becomes the parent's diagonal. For a 1080 × 1920
            // parent that is about 2203 px, which is just enough to cover the farthest corner.
            float finalRadius = (float) Math.hypot(Math.max(location[0],
                    rlAdParent.getWidth() - location[0]), Math.max(location[1],
                    rlAdParent.getHeight() - location[1]));
            Animator mAnimator = ViewAnimationUtils.createCircularReveal(rlAdParent,
                    location[0], (location[1]), finalRadius, 0);
            mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mAnimator.setDuration(500);
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    adAnimating = true;

                    // The container stays visible for the whole shrink, and becomes GONE only in
                    // onAnimationEnd.
                    rflAd.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    adAnimating = false;
                    rflAd.setVisibility(View.GONE);
                }
            });
            mAnimator.start();
            Analytics.getInstance(MainApplication.appContext).logEvent("广告展示器", "关闭");
        }
    }

    /**
     * Grows the reveal from 0 to the diagonal over 500 ms. At the start it shows the container and
     * spinner and requests an ad if none is ready; at the end it registers load listeners. Each
     * opening adds new listeners to the shared AdManager.
     */
    public void showAdDisplay() {
        float finalRadius = (float) Math.hypot(Math.max(location[0],rlAdParent.getWidth() - location[0]), Math.max(location[1],rlAdParent.getHeight() - location[1]));

        Animator mAnimator = ViewAnimationUtils.createCircularReveal(rlAdParent, location[0],
                (location[1]), 0, finalRadius);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(500);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                adAnimating = false;
                rflAd.setVisibility(View.VISIBLE);
                pbAd.setVisibility(View.VISIBLE);
                // 广告未就绪时主动请求一次
                boolean adReady = AdManager.getInstance(getApplicationContext()).isReady(10);
                if(!adReady){
                    AdManager.getInstance(getApplicationContext()).load(10);
                }

                // If a previous opening already placed an ad view, the spinner is hidden at once.
                if(ScreenChargActivity.this.flAdDisplay.getChildCount() != 0){
                    pbAd.setVisibility(View.GONE);
                }

                Analytics.getInstance(getApplicationContext()).logEvent("广告", "show", "广告展示器");

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rflAd.setVisibility(View.VISIBLE);
                AdManager.getInstance(getApplication()).addAdLoadListener(new AdLoadListener() {
                });
                // These callbacks are registered on the application-level AdManager, so they can
                // fire after the reveal is complete.
                AdManager.getInstance(getApplicationContext()).addAdLoadListener(new AdLoadListener() {
                    @Override
                    public void onAdFailed(AdItem adItem, int errorCode, String errorMsg) {
                        super.onAdFailed(adItem, errorCode, errorMsg);
                        if (adItem.getAdType() == 10) {
                            Analytics.getInstance(getApplicationContext()).logEvent("广告", "广告没准备好", "广告展示器");
                            // If loading fails with nothing shown, the viewer closes itself 2
                            // seconds later.
                            if(ScreenChargActivity.this.flAdDisplay.getChildCount() == 0){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideAdDisplay();
                                    }
                                }, 2000);
                            }
                        }
                    }


                    @Override
                    public void onAdClicked(AdItem adItem, int errorCode) {
                        super.onAdClicked(adItem, errorCode);
                        // Clicking the displayed ad closes the charging screen.
                        if (adItem.getAdType() == 10) {
                            finish();
                        }
                    }

                    @Override
                    public void onAdLoaded(AdItem adItem, int errorCode) {
                        if (adItem.getAdType() == 10) {
                            // Readiness is checked again before the view is taken. If it is no
                            // longer ready, nothing replaces the current content.
                            if (AdManager.getInstance(getApplicationContext()).isReady(10)) {
                                Analytics.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "广告展示器");
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                ScreenChargActivity.this.flAdDisplay.removeAllViews();
                                ScreenChargActivity.this.flAdDisplay.addView(AdManager.getInstance(getApplicationContext()).getAdView(), params);
                                pbAd.setVisibility(View.GONE);
                            } else {
                                Analytics.getInstance(getApplicationContext()).logEvent("广告", "广告没准备好", "广告展示器");
                            }
                        }

                    }

                });
            }
        });
        mAnimator.start();
    }

    // 展开快捷面板
    private void slideOutPanel(int duration) {

        // Opens the quick panel. isPanelOpen is set before the animation starts, so a second tap
        // during the slide reverses it.
        Analytics.getInstance(this).logEvent("锁屏面板_", "弹出");
        isPanelOpen = true;

        // Consuming touches stops the swipe-to-leave gesture while the panel is open. slideInPanel
        // turns it back on.
        slidingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        tvBootomAnim.setVisibility(View.GONE);
        flAdView2.setVisibility(View.GONE);
        styleLayout.setVisibility(View.GONE);
        mChargeSwitch.setVisibility(View.GONE);
        ivAdDisplay.setVisibility(View.GONE);
        flGoogleMar0.setVisibility(View.VISIBLE);


        // Stops the arrow bob while the panel is open. The arrow keeps whatever offset it had when
        // cancelled.
        if (panelAnimator != null) {
            panelAnimator.cancel();
        }
        // Stores the closed offset before sliding to 0, so slideInPanel can return the panel
        // there. If slideInPanel runs before this has ever run, the value is 0 and the close
        // animation does not move the panel.
        panelTranslationY = llPanel.getTranslationY();
        ObjectAnimator animator = ObjectAnimator.ofFloat(llPanel, "translationY", panelTranslationY, 0);
        animator.setDuration(duration);

        ViewFadeHelper.fadeOut(rlSrceenBg, duration);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.2f);
        alphaAnimation.setDuration(duration);
        rlSrceenBg.startAnimation(alphaAnimation);
        animator.start();
        // The listener is added right after start(). The end callback still fires because it
        // arrives later on the same thread.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ivPanelTop.setImageDrawable(getResources().getDrawable(R.mipmap.down_close));
                // Once the panel is fully out, the arrow points down and the shake ad is shown in
                // the area made visible above.
                AdHelper.showShakeAdWithReset(flGoogleMar0, "锁屏_上面");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Closed position of the panel, recorded at the start of each slideOutPanel.
     */
    private float panelTranslationY;
    boolean isPanelOpen = false;

    private boolean mobileDataEnabled = false;

    // 收起快捷面板
    private void slideInPanel(final int duration) {

        // Closes the quick panel and restores the lock-screen items that slideOutPanel hid. Panel
        // buttons call it with 300 ms, the arrow with 1000 ms.
        Analytics.getInstance(this).logEvent("锁屏面板_", "关闭");
        isPanelOpen = false;

        // Returning false again lets the sliding layout handle swipes.
        slidingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        tvBootomAnim.setVisibility(View.VISIBLE);
        flAdView2.setVisibility(View.VISIBLE);
        styleLayout.setVisibility(View.VISIBLE);
        mChargeSwitch.setVisibility(View.VISIBLE);
        ivAdDisplay.setVisibility(View.VISIBLE);
        flGoogleMar0.setVisibility(View.GONE);

        // Animates from 0 to the stored closed offset rather than the panel's current position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(llPanel, "translationY", 0, panelTranslationY);
        animator.setDuration(duration);
        ViewFadeHelper.fadeIn(rlSrceenBg, duration);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1f);
        alphaAnimation.setDuration(duration);
        rlSrceenBg.startAnimation(alphaAnimation);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ivPanelTop.setImageDrawable(getResources().getDrawable(R.mipmap.up_open));
                // panelAnimator is set in startPanelAnimations on each resume, so it is non-null
                // once the screen has resumed.
                if (panelAnimator != null) {
                    panelAnimator = ObjectAnimator.ofFloat(ivPanelTop, "translationY", -4, 2, -2, 1, -1, 1, 0);
                    // The bob cycle takes the slide's duration. After a 300 ms close, the arrow
                    // bobs at 300 ms per cycle instead of 1000.
                    panelAnimator.setDuration(duration);
                    panelAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    panelAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Set by applyIntentMode on each resume from the isMain extra.
     */
    private boolean isMainEntry;

    /**
     * Reports false whatever the viewer's state.
     */
    @Override
    public boolean isAdVisible() {
        return false;
    }

    /**
     * Called through the debounced listeners set by the ViewBinder. ll_panel and tb_progress are
     * listed but have no case below, so a click on them runs no action.
     */
    @OnClick({ R.id.iv_sl_logo, R.id.tv_sl_name, R.id.ll_panel_top, R.id.ll_panel, R.id.iv_cancel_wifi, R.id.iv_cancel_mobiledata,
        R.id.iv_cancel_portrait, R.id.iv_cancel_flashlight, R.id.iv_cancel_camera, R.id.tb_progress, R.id.ll_tb_light, R.id.iv_tb_bottom_caculater,
        R.id.iv_tb_bottom_alarmclock, R.id.iv_tb_bottom_calendar, R.id.iv_tb_bottom_weather})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_sl_logo:
                Analytics.logEvent("充电锁屏进入设置");
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.tv_sl_name:
                Analytics.getInstance(this).logEvent("点击app名字进入主页", "点击");
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.ll_panel_top:
                // The arrow row toggles the panel based on isPanelOpen, with a one-second slide
                // either way.
                if (isPanelOpen) {
                    slideInPanel(1000);
                } else {
                    slideOutPanel(1000);
                }
                break;
            case R.id.iv_cancel_wifi:
                toggleWifi();
                Analytics.getInstance(this).logEvent("锁屏面板_wifi开关", "点击");
                break;
            case R.id.iv_cancel_mobiledata:
                Analytics.getInstance(this).logEvent("锁屏面板_移动数据开关", "点击");
                toggleMobileData();
                break;
            case R.id.iv_cancel_portrait:
                Analytics.getInstance(this).logEvent("锁屏面板_屏幕旋转开关", "点击");
                toggleRotation();
                break;
            case R.id.iv_cancel_flashlight:
                Analytics.getInstance(this).logEvent("锁屏面板_手电筒", "点击");
                // Each shortcut that opens another app also closes the panel, so the lock screen
                // is in its normal state on return.
                AdHelper.openApp(this, AnimConstants.FLASHLIGHT_PACKAGE);
                slideInPanel(300);
                break;
            case R.id.iv_cancel_camera:
                Analytics.getInstance(this).logEvent("锁屏面板_相机", "点击");
                AppLauncher.launchCamera(this);
                slideInPanel(300);
                break;
            case R.id.ll_tb_light:
                toggleNightLight();
                break;
            case R.id.iv_tb_bottom_caculater:
                Analytics.getInstance(this).logEvent("锁屏面板_计算器", "点击");
                openCalculator();
                slideInPanel(300);
                break;
            case R.id.iv_tb_bottom_alarmclock:
                Analytics.getInstance(this).logEvent("锁屏面板_闹钟", "点击");
                try {
                    AppLauncher.launchAlarm(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                slideInPanel(300);
                break;
            case R.id.iv_tb_bottom_calendar:
                Analytics.getInstance(this).logEvent("锁屏面板_日历", "点击");
                try {
                    openCalendar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                slideInPanel(300);
                break;
            case R.id.iv_tb_bottom_weather:
                Analytics.getInstance(this).logEvent("锁屏面板_天气", "点击");
                Intent weatherIntent = new Intent(MainApplication.appContext, WeatherActivity.class);
                weatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                weatherIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                MainApplication.appContext.startActivity(weatherIntent);
                slideInPanel(300);
                break;
        }
    }

    /**
     * The label is set to the opposite of the stored state, and the service is told to show or
     * hide the view to match. This method does not write the preference; the next refresh reads
     * whatever value it holds then.
     */
    private void toggleNightLight() {
        isNightLightOn = refreshNightLightState();
        tvTbLightToogle.setText(!isNightLightOn ? getString(R.string.ON) : getString(R.string.OFF));
        Intent shiftIntent = new Intent(this, NightShiftService.class);
        // Sends true when the stored state is off and false when it is on.
        shiftIntent.putExtra("show_shifnight_view", isNightLightOn ? false : true);
        startService(shiftIntent);
    }

    /**
     * Reads show_shifnight_view, which defaults to false. It updates the label and returns the
     * state for toggleNightLight.
     */
    private boolean refreshNightLightState() {
        boolean isOn = SharedPrefs.getBoolean(MainApplication.appContext, "show_shifnight_view", false);
        tvTbLightToogle.setText(isOn ? getString(R.string.ON) : getString(R.string.OFF));
        return isOn;
    }

    /**
     * Starts the calendar activity as a new task. A missing component throws
     * ActivityNotFoundException, which onViewClicked catches.
     */
    private void openCalendar() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Build.VERSION.SDK is the API level as a string. Any device at level 8 or above gets the
        // com.android.calendar component.
        intent.setComponent(Integer.parseInt(Build.VERSION.SDK) >= 8 ? new ComponentName
                ("com.android.calendar", "com.android.calendar.LaunchActivity") : new
                ComponentName("com.google.android.calendar", "com.android.calendar.LaunchActivity"));
        startActivity(intent);
    }

    /**
     * Launches the first installed package that findPackage matches. If none matches, a short
     * toast reports it.
     */
    public void openCalculator() {
        PackageInfo pi = null;
        // The two patterns differ only in capital letter, because the search is case-sensitive.
        pi = findPackage(this, "Calculator", "calculator");
        if (pi != null) {
            Intent launchCalc = new Intent();
            PackageManager pm = getPackageManager();
            launchCalc = pm.getLaunchIntentForPackage(pi.packageName);
            startActivity(launchCalc);
        } else {
            Toast.makeText(this, R.string.no_calculator_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans the installed packages in the order the package manager returns them and stops at the
     * first name containing either pattern. For example, "com.android.calculator2" matches the
     * second pattern. It returns null when nothing matches or the list is empty.
     */
    public PackageInfo findPackage(Context context, String lookForPackage, String lookForPackageAlt) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        PackageInfo packageToGetActivity = null;

        for (int i = 0; i < packages.size(); i++) {
            packageToGetActivity = packages.get(i);
            // Matching uses contains, not an exact comparison, so any package with the word
            // anywhere in its name qualifies.
            if (packageToGetActivity.packageName.contains(lookForPackage)
                    || packageToGetActivity.packageName.contains(lookForPackageAlt)) {
                return packageToGetActivity;
            }
        }
        return null;
    }

    /**
     * Flips auto-rotation between 1 (on) and 0 (off), treating a missing setting as off. The icon
     * is updated to the new state.
     */
    private void toggleRotation() {
        int autoRotate = Settings.System.getInt(getContentResolver(), Settings
                .System.ACCELEROMETER_ROTATION, 0);
        if (autoRotate == 1) {
            Settings.System.putInt(getContentResolver(), Settings
                    .System.ACCELEROMETER_ROTATION, 0);
            ivCancelPortrait.setBackgroundResource(R.drawable.shape_cir_35263238);
        } else {
            Settings.System.putInt(getContentResolver(), Settings
                    .System.ACCELEROMETER_ROTATION, 1);
            ivCancelPortrait.setBackgroundResource(R.drawable.shape_cir_4caf50);
        }
    }

    /**
     * Without a SIM it only shows a toast. Above KitKat it opens the system data settings and
     * closes the panel. On KitKat or older it flips mobile data through MobileDataHelper and falls
     * back to the settings screen if that throws.
     */
    private void toggleMobileData() {
        TelephonyManager telephonyManager = (TelephonyManager) MainApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        int simSate = telephonyManager.getSimState();

        if (simSate == TelephonyManager.SIM_STATE_ABSENT) {
            ToastUtils.showSingletonToast(MainApplication.appContext.getString(R.string.sim_not_available));
            return;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            MainApplication.appContext.startActivity(new Intent("android.settings.DATA_ROAMING_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            slideInPanel(300);
        } else {
            // The state is read again just before flipping, so the icon reflects what was actually
            // set.
            try {
                mobileDataEnabled = MobileDataHelper.isMobileDataEnabled(MainApplication.appContext);
                if (mobileDataEnabled) {
                    MobileDataHelper.setMobileDataEnabled(MainApplication.appContext, false);
                    ivCancelMobiledata.setBackgroundResource(R.drawable.shape_cir_35263238);
                } else {
                    MobileDataHelper.setMobileDataEnabled(MainApplication.appContext, true);
                    ivCancelMobiledata.setBackgroundResource(R.drawable.shape_cir_4caf50);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                MainApplication.appContext.startActivity(new Intent("android.settings.DATA_ROAMING_SETTINGS").setFlags
                        (Intent.FLAG_ACTIVITY_NEW_TASK));
            }

        }
    }

    /**
     * Depends on wifiManager from initStatusIcons, which onResume runs before any panel button can
     * be tapped. The icon is set to the state requested, not read back from the system.
     */
    private void toggleWifi() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
            ivCancelWifi.setBackgroundResource(R.drawable.shape_cir_35263238);
        } else {
            wifiManager.setWifiEnabled(true);
            ivCancelWifi.setBackgroundResource(R.drawable.shape_cir_4caf50);
        }
    }

}
