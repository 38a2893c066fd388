/*
 * Runs a battery home screen that shows charge percent, an estimated remaining time, temperature,
 * voltage and capacity, and sends taps and drawer items to the feature screens. onCreate binds
 * views through ButterKnife, sets up the window and drawer, seeds the texts from BatteryInfo2,
 * starts BatteryService and begins a location lookup that ends in a weather request. onResume
 * registers the broadcast receivers once, refreshes texts and the header theme, and replays
 * navigation requested by intent extras. Each battery broadcast writes into
 * BatteryInfo2.batteryData and redraws through updateBatteryLevel. onDestroy stops the location
 * polling and unregisters the receivers.
 */
package com.brivanix.kuaiya.battermanager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.internal.NavigationMenuPresenter;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.kuaiya.battermanager.Helper.WeatherManager;
import com.brivanix.kuaiya.battermanager.activity.CpuCoolingActivity;
import com.brivanix.kuaiya.battermanager.activity.JunkCleanActivity;
import com.brivanix.kuaiya.battermanager.activity.OptimizeActivity;
import com.brivanix.kuaiya.battermanager.activity.RealTimeProcessInfoActivity;
import com.brivanix.kuaiya.battermanager.activity.SettingActivity;
import com.brivanix.kuaiya.battermanager.activity.TVCActivity;
import com.brivanix.kuaiya.battermanager.activity.WeatherActivity;
import com.brivanix.kuaiya.battermanager.activity.anti.AntivirusActivity;
import com.brivanix.kuaiya.battermanager.activity.csr.RankListActivity;
import com.brivanix.kuaiya.battermanager.activity.csr.SaverModeActivity;
import com.brivanix.kuaiya.battermanager.activity.repairbatterylife.RepariBatteryLifeActivity;
import com.brivanix.kuaiya.battermanager.activity.screen.LockScreenSkinActvitiy;
import com.brivanix.kuaiya.battermanager.activity.screen.ScreenChargActivity;
import com.brivanix.kuaiya.battermanager.bean.Battery_Details;
import com.brivanix.kuaiya.battermanager.bean.IPBean;
import com.brivanix.kuaiya.battermanager.bean.data.OverHeatUtils;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.game2048.Main2048Activity;
import com.brivanix.kuaiya.battermanager.service.BatteryService;
import com.brivanix.kuaiya.battermanager.service.MyLocationService;
import com.brivanix.kuaiya.battermanager.view.BatteryView;
import com.brivanix.kuaiya.battermanager.view.ColorfulRingProgressView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.util.AnimConstants;
import app.util.AdHelper;
import app.util.AdManager;
import app.util.Analytics;
import app.util.AppExitHelper;
import app.util.AppLauncher;
import app.util.AppPrefs;
import app.util.BatteryInfo2;
import app.util.BatteryTexts;
import app.util.DensityUtils;
import app.util.FullScreenAds;
import app.util.HttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import app.util.LockScreenSettings;
import app.util.Logger;
import com.squareup.okhttp.Callback;
import app.util.SharedPrefs;
import app.util.WeatherPrefs;
import app.util.WeatherUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * The first child of the window's content frame, captured in setupWindow. Both theme methods
     * recolor it, so they depend on setupWindow having run first.
     */
    private View contentView;

    /**
     * Charge as level*100/scale, truncated to an integer. Zero means not yet known, and
     * updateTimeDescription and the optimize tap then fall back to BatteryInfo2's raw level.
     */
    private int currentPercent = 0;
    /**
     * Each receiver field also acts as a registered-once flag. registerBatteryReceivers creates
     * and registers a receiver only while its field is null, and onDestroy nulls the field after
     * unregistering.
     */
    private BroadcastReceiver batteryReceiver;
    private BatteryWIFIReceiver wifiReceiver;
    private BatteryBluetoothReceiver bluetoothReceiver;
    private BatteryFlightModeReceiver flightModeReceiver;
    private BatteryGPSModeReceiver gpsModeReceiver;
    /**
     * Raw values copied from the last ACTION_BATTERY_CHANGED broadcast. BatteryManager reports
     * temperature in tenths of a degree Celsius and voltage in millivolts.
     */
    private int batteryLevel;
    private int batteryScale;
    private int spareCounter = 0;
    private int batteryHealth;
    private int smallIconId;
    private int pluggedState;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set by getScreenSizeType: 1 to 4 from small to extra-large, with 2 also used when the size
     * class is undefined.
     */
    private int screenSizeType;
    private int batteryTemperature;
    private int batteryVoltage;
    private int batteryStatus;
    private String batteryTechnology;
    /**
     * Text such as "31.5℃" built by the battery receiver. It is only the fallback when SharedPrefs
     * has no "strTemperature" yet, and it is null until the first broadcast.
     */
    private String temperatureText;
    private boolean batteryPresent;
    /**
     * Read from AppPrefs' ad counter, incremented once per setupBatteryInfo and written back, so
     * the count carries across launches.
     */
    private int launchCount = 1;
    /**
     * The remaining-time parts set by updateTimeDescription. The optimize tap reuses them and
     * treats a zero value as unset.
     */
    private int remainingMinutes = 0;
    private int remainingHours = 0;
    private int remainingSeconds = 0;
    private LocationManager locationManager;
    private ConnectivityManager connectivityManager;
    private AudioManager audioManager;
    /**
     * Set by onConnected and also copied into WeatherPrefs, where the polling handler reads it.
     */
    private Location lastLocation;
    /**
     * Built once in startLocationLookup, connected in every onResume and disconnected in every
     * onPause.
     */
    private GoogleApiClient googleApiClient;
    private Gson gson;
    /**
     * Bound fields must not be private, because MainActivity$$ViewBinder assigns them directly by
     * name.
     */
    @Bind(R.id.tv_am_progress_text)
    TextView tvAmProgressText;
    @Bind(R.id.tv_am_batter_description)
    TextView tvAmBatterDescription;
    @Bind(R.id.am_progressview)
    ColorfulRingProgressView mColorProgressView;
    @Bind(R.id.tv_am_charge)
    TextView tvAmCharge;
    @Bind(R.id.tv_am_saver_mode)
    TextView tvAmSaverMode;
    @Bind(R.id.tv_am_rank_lsit)
    TextView tvAmRankLsit;
    @Bind(R.id.tv_am_temperature)
    TextView tvAmTemperature;
    @Bind(R.id.tv_am_voltage)
    TextView tvAmVoltage;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.main_setting)
    LinearLayout mainSetting;
    @Bind(R.id.tv_am_txtoptimize)
    Button tvAmTxtoptimize;
    @Bind(R.id.temperature_icon)
    ImageView temperatureIcon;
    @Bind(R.id.voltage_icon)
    ImageView voltageIcon;
    @Bind(R.id.capacity_icon)
    ImageView capacityIcon;
    @Bind(R.id.tv_am_capacity)
    TextView tvAmCapacity;
    @Bind(R.id.tv_am_active)
    TextView tvAmActive;
    @Bind(R.id.ll_main)
    LinearLayout llMain;
    @Bind(R.id.fl_main)
    FrameLayout flMain;
    @Bind(R.id.ll_main_title)
    LinearLayout llMainTitle;
    @Bind(R.id.ll_main_top)
    LinearLayout llMainTop;
    @Bind(R.id.ll_am_active_antivirus)
    LinearLayout llAmActiveAntivirus;
    @Bind(R.id.ll_am_active_boost)
    LinearLayout llAmActiveBoost;
    @Bind(R.id.tv_am_warming)
    TextView tvAmWarming;
    @Bind(R.id.ll_am_warming)
    LinearLayout llAmWarming;
    @Bind(R.id.ll_am_tvc)
    LinearLayout llAmTvc;
    @Bind(R.id.iv_antivirus)
    ImageView ivAntivirus;
    @Bind(R.id.iv_boost)
    ImageView ivBoost;
    @Bind(R.id.iv_ad_antivirus)
    ImageView ivAdAntivirus;
    @Bind(R.id.tv_ad_boost)
    TextView tvAdBoost;
    @Bind(R.id.main_weather)
    LinearLayout mainWeather;
    @Bind(R.id.tv_cpucoolor_tv1)
    TextView tvCpucoolorTv1;
    @Bind(R.id.cv_cpucooler)
    CardView cvCpucooler;
    @Bind(R.id.tv_junkclean_tv)
    TextView tvJunkcleanTv;
    @Bind(R.id.cv_junkclean)
    CardView cvJunkclean;
    @Bind(R.id.cv_antivirus)
    CardView cvAntivirus;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.nav_view)
    NavigationView navView;
    @Bind(R.id.tv_rbl_batterystatus)
    TextView tvRblBatterystatus;
    @Bind(R.id.cv_repair_battery_life)
    CardView cvRepairBatteryLife;
    @Bind(R.id.iv_rbl_battery_status)
    ImageView ivRblBatteryStatus;
    /**
     * Found lazily by updateBatteryLevel, because this view is not among the bound fields. If the
     * layout has no such id it stays null and that drawing step is skipped.
     */
    private BatteryView batteryView;
    /**
     * Static, so the value outlives any one instance: relaunch writes it and the next onCreate
     * reads it. launch leaves it unchanged, so the last value set by relaunch stays in force.
     */
    private static boolean entryAdEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which searches the inflated layout.
        // Every later step reads bound fields.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Runs before the theme code in onResume, which colors contentView.
        setupWindow();
        initUi();
        // Fills the texts from BatteryInfo2's cached data before any broadcast has arrived.
        setupBatteryInfo();
        startBatteryService();
        // Starts the location polling, the location service and the IP lookup.
        startLocationLookup();
        showEntryAdIfEnabled();
        AdManager.getInstance(MainApplication.appContext).load(12);
    }

    /**
     * Shows the entry full-screen ad only while entryAdEnabled is true.
     */
    private void showEntryAdIfEnabled() {
        if (entryAdEnabled) {
            FullScreenAds.showEnterFullAd("首页", 0);
        }
    }

    /**
     * Called on each resume. It only ever hides the item; nothing here makes it visible again.
     */
    private void hideLockScreenMenuItem() {
        if (!LockScreenSettings.isLockScreenEnabled()) {
            navView.getMenu().findItem(R.id.nav_lock_screen).setVisible(false);
        }
    }

    /**
     * For Arabic or Persian default languages it swaps the two feature icons' backgrounds and
     * turns the ad badges 180 degrees. The locale is read once, when onCreate runs.
     */
    private void applyArabicLayout() {
        String language = Locale.getDefault().getLanguage();
        if (language.equals("ar") || language.equals("fa")) {
            ivAntivirus.setBackgroundResource(R.drawable.shape_2a6500_right_5);
            ivBoost.setBackgroundResource(R.drawable.shape_455a64_rigth_5);
            tvAdBoost.setRotation(180);
            ivAdAntivirus.setRotation(180);
        }
    }

    /**
     * Called from onResume. Each handled flag is written back as false on the activity's intent,
     * so a later resume with the same intent does not repeat the jump. The flags are checked
     * independently, so an intent with several of them true runs each in turn.
     */
    private void handleIntentExtras() {
        if (getIntent().getBooleanExtra("isBrocast", false)) {
            Analytics.getInstance(MainApplication.appContext).logEvent("温度_38_通知栏", "点击");
            // performClick goes through the bound listener into onViewClicked, so it logs and
            // passes extras exactly as a real tap does.
            cvCpucooler.performClick();
            getIntent().putExtra("isBrocast", false);
        }
        if (getIntent().getBooleanExtra("goto_rankList", false)) {
            Analytics.getInstance(MainApplication.appContext).logEvent("gcm通知跳转到rankList", "点击");
            tvAmRankLsit.performClick();
            getIntent().putExtra("goto_rankList", false);
        }
        // Starts the cooler the same way a tap does, but the extra says where the request came
        // from: junk2cpu when isJunClean is also set, optimize2cpu otherwise.
        if (getIntent().getBooleanExtra("isCleanToCool", false)) {
            Analytics.getInstance(MainApplication.appContext).logEvent("主界面_cpucooler", "点击");
            SharedPrefs.putLong(MainActivity.this, "cpu_cool_click_time", System.currentTimeMillis());
            Intent intent = new Intent(this, CpuCoolingActivity.class);
            intent.putExtra("temperature", SharedPrefs.getString(MainApplication.appContext, "strTemperature", temperatureText));
            if (getIntent().getBooleanExtra("isJunClean", false)) {
                getIntent().putExtra("isJunClean", false);
                intent.putExtra("junk2cpu", true);
            } else {
                intent.putExtra("optimize2cpu", true);
            }
            startActivity(intent);
            getIntent().putExtra("isCleanToCool", false);
        }

        if (getIntent().getBooleanExtra("isOptimizeq", false)) {
            tvAmTxtoptimize.performClick();
            getIntent().putExtra("isOptimizeq", false);
        }
    }

    private void initUi() {
        applyArabicLayout();
        setupDrawer();
    }

    /**
     * syncState matches the toolbar's drawer icon to the drawer's current state. A null icon tint
     * list keeps the menu icons in their own colors.
     */
    private void setupDrawer() {
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemTextColor(getBaseContext().getResources().getColorStateList(R.color.navigation_menu_item_color));
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // The separator height is 1 dp, converted to pixels by DensityUtils before the call.
        tintNavigationSeparators(navigationView, getResources().getColor(R.color.color_efefef), DensityUtils.dpToPx(this, 1));
    }

    /**
     * Builds the text "N <autostart_apps> <are_heating_up>", where N is 12 to 16 because
     * nextInt(5) gives 0 to 4; for example 3 gives "15 ". onResume calls it each time, so the
     * number changes on every return.
     */
    private void setupCoolerText() {
        String appNum = new Random().nextInt(5) + 12 + " " + getString(R.string.autostart_apps) + " ";
        String txtTemp = appNum + getString(R.string.are_heating_up);

        SpannableString str = new SpannableString(txtTemp);
        // pos counts the trailing space of appNum, so style0 covers the number and first phrase
        // and style1 starts exactly at the second phrase.
        int pos = appNum.length();
        str.setSpan(new TextAppearanceSpan(this, R.style.style0), 0, pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new TextAppearanceSpan(this, R.style.style1), pos, txtTemp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCpucoolorTv1.setText(str, TextView.BufferType.SPANNABLE);
    }

    /**
     * The translucent status flag draws the layout under the status bar. fitsSystemWindows on the
     * inflated root pads the content below the bar, and coloring contentView tints the area behind
     * it.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        contentView = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        if (contentView != null) {
            contentView.setFitsSystemWindows(true);
        }
    }

    /**
     * Always resets to the normal theme first. It switches to the warning theme when more than
     * 300000 ms have passed since "op_scanTime". A scan 4 minutes ago (240000 ms) keeps the normal
     * theme. With no stored time the default 0 counts as expired.
     */
    private void updateHeaderByScanTime() {
        applyNormalTheme();
        long now = System.currentTimeMillis();
        long lastScanTime = SharedPrefs.getLong(MainApplication.appContext, "op_scanTime", 0L);
        boolean expired = (now - lastScanTime) > (5 * 60 * 1000);
        if (expired) {
            applyWarningTheme();
        }
    }

    /**
     * Sets the same surfaces as applyWarningTheme, so either call fully overwrites the other.
     * INVISIBLE keeps the warning row's space in the layout.
     */
    private void applyNormalTheme() {
        llMainTop.setBackground(getResources().getDrawable(R.color.main_activity_bg_1b1b1b));
        contentView.setBackgroundColor(getResources().getColor(R.color.main_activity_bg_1b1b1b));
        toolbar.setBackgroundColor(getResources().getColor(R.color.main_activity_bg_1b1b1b));
        llAmWarming.setVisibility(View.INVISIBLE);
        navView.getHeaderView(0).setBackgroundColor(getResources().getColor(R.color.color_00c853_main_color));
    }

    private void applyWarningTheme() {
        llMainTop.setBackground(getResources().getDrawable(R.drawable.shape_cpu_bg));
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_e6a803));
        contentView.setBackgroundColor(getResources().getColor(R.color.color_e6a803));
        llAmWarming.setVisibility(View.VISIBLE);
        navView.getHeaderView(0).setBackgroundColor(getResources().getColor(R.color.color_e6a803));
    }

    /**
     * Copies the "protection_screen" setting, default true, into AppPrefs before starting the
     * service, so the service starts with the current value.
     */
    private void startBatteryService() {
        AppPrefs.setStartAppOnCharging(this, SharedPrefs.getBoolean(this, "protection_screen", true));
        startService(new Intent(this, BatteryService.class));
    }

    private void setupBatteryInfo() {
        // The warning text shows a random number from 15 to 24.
        tvAmWarming.setText(new Random().nextInt(10) + 15 + " " + getResources().getString(R.string.warm));
        AppPrefs.setConnectingPlug(this, true);
        mColorProgressView.setStartAngle(-150f);
        AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Pixel sizes are published into static BatteryInfo2 fields for other screens, and the
        // size class is also persisted through AppPrefs.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        BatteryInfo2.screenWidth = screenWidth;
        BatteryInfo2.screenHeight = screenHeight;
        screenSizeType = getScreenSizeType(this);
        BatteryInfo2.screenSizeType = screenSizeType;
        AppPrefs.setDeviceSizeFlag(MainActivity.this, screenSizeType);
        // The counter is read, incremented, stored and read back, so launchCount ends equal to the
        // stored value.
        launchCount = AppPrefs.getAdCounter(this);
        screenSizeType = AppPrefs.getDeviceSizeFlag(MainActivity.this);
        launchCount++;
        AppPrefs.setAdCounter(this, launchCount);
        launchCount = AppPrefs.getAdCounter(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        gson = new Gson();
        tvAmCapacity.setText(R.string.Unknowna);
        // percent is BatteryInfo2's raw level, not level scaled by scale. The capacity text is
        // design capacity times level / 100 in integers: 3000 and 45 give "1350mAH".
        int percent = BatteryInfo2.batteryData.getLevel();
        if (BatteryInfo2.designCapacity != null) {
            String str =
                    Integer.parseInt(BatteryInfo2.designCapacity) * percent / 100 + "mAH";
            tvAmCapacity.setText(str);
        }
        // A stored Battery_Details JSON, when present, replaces the design-capacity result. An
        // empty string means none is stored.
        String batteryInfoString = AppPrefs.getBatteryDetails(this);
        if (!batteryInfoString.equalsIgnoreCase("")) {
            Battery_Details details = gson.fromJson(batteryInfoString, Battery_Details.class);
            String str =
                    Integer.parseInt(details.getBatterymAH()) * percent / 100 + "mAH";
            tvAmCapacity.setText(str);
        }

        // Converts tenths of a degree to degrees: 315 becomes "31.5℃".
        float degrees = Float.parseFloat(String.valueOf(BatteryInfo2.batteryData.getTemperature())) / 10f;
        String strCentigrade = degrees + "℃";
        tvAmTemperature.setText(strCentigrade);
    }

    /**
     * Masks screenLayout with SCREENLAYOUT_SIZE_MASK and maps extra-large to 4, large to 3, normal
     * to 2 and small to 1. Any other value, such as undefined, also gives 2.
     */
    public int getScreenSizeType(Context context) {
        Log.e("screenLayout", context.getResources().getConfiguration().screenLayout + "");
        Log.e("SCREENLAYOUT_SIZE_MASK", Configuration.SCREENLAYOUT_SIZE_MASK + "");
        boolean isExtraLargeSize = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean isLargeSize = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        boolean isNormalSize = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
        boolean smallSize = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);

        if (isExtraLargeSize) {
            return 4;
        } else if (isLargeSize) {
            return 3;
        } else if (isNormalSize) {
            return 2;
        } else if (smallSize) {
            return 1;
        }
        return 2;
    }


    /**
     * One handler for all fourteen bound clickable views; it dispatches on the view id.
     */
    @OnClick({R.id.ll_am_active_antivirus, R.id.tv_am_progress_text, R.id.tv_am_charge, R.id.tv_am_saver_mode
            , R.id.tv_am_rank_lsit, R.id.cv_cpucooler, R.id.cv_junkclean, R.id.main_weather
            , R.id.main_setting, R.id.ll_am_tvc, R.id.ll_am_active_boost, R.id.cv_antivirus, R.id.tv_am_txtoptimize
            , R.id.cv_repair_battery_life})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.cv_antivirus:
                startActivity(new Intent(this, AntivirusActivity.class));
                Analytics.logEvent("主页杀毒","点击");
                break;
            case R.id.ll_am_active_boost:
                Analytics.getInstance(MainApplication.appContext).logEvent("主界面_boost_互推", "点击");
                SharedPrefs.putBoolean(MainApplication.appContext, "is_click_boost", true);
                // Storing is_click_boost hides this row from the next onResume on, through the
                // visibility check there.
                AppLauncher.openAppOrStore(AppLauncher.getToolPackage(4));
                break;
            case R.id.tv_am_progress_text:
                Analytics.getInstance(MainApplication.appContext).logEvent("主界面_进度条", "点击");
                // resolveActivity is checked first, so a device with no screen for
                // ACTION_POWER_USAGE_SUMMARY gets a toast instead of an ActivityNotFoundException.
                intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                if (this.getPackageManager().resolveActivity(intent, 0) == null) {
                    Toast.makeText(this, R.string.notsupporta, Toast.LENGTH_LONG).show();
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.tv_am_txtoptimize:
                Analytics.getInstance(MainApplication.appContext).logEvent("主界面_优化", "点击");
                intent = new Intent(this, OptimizeActivity.class);

                // Each value is recomputed only while it is still 0, so the numbers from the last
                // updateTimeDescription are normally passed through. At 50 percent: 72727 seconds,
                // "h" 20, "m" 1212 % 60 = 12.
                if (currentPercent == 0) {
                    currentPercent = BatteryInfo2.batteryData.getLevel();
                }
                if (remainingSeconds == 0) {
                    remainingSeconds = currentPercent * 40 * 60 * 60 / 99;
                }
                if (remainingMinutes == 0) {
                    remainingMinutes = (remainingSeconds / 60) % 60;
                }
                if (remainingHours == 0) {
                    remainingHours = remainingSeconds / 3600;
                }

                Log.e("MainActivity", "onViewClicked:currentPercent " + currentPercent);
                Log.e("MainActivity", "onViewClicked:setTime_time " + remainingSeconds);
                Log.e("MainActivity", "onViewClicked:setTime_m " + remainingMinutes);
                Log.e("MainActivity", "onViewClicked:setTime_h " + remainingHours);

                // "time" is in seconds; "m" and "h" are its minute and hour parts.
                intent.putExtra("m", remainingMinutes);
                intent.putExtra("h", remainingHours);
                intent.putExtra("time", remainingSeconds);

                startActivity(intent);

                break;
            case R.id.tv_am_charge:
                Analytics.getInstance(MainApplication.appContext).logEvent("主界面_充电", "点击");
                intent = new Intent(this, ScreenChargActivity.class);
                intent.putExtra("isMain", true);
                startActivity(intent);
                break;
            case R.id.tv_am_saver_mode:
                Analytics.getInstance(MainApplication.appContext).logEvent("主界面_save_mode", "点击");
                startActivity(new Intent(this, SaverModeActivity.class));
                break;
            case R.id.tv_am_rank_lsit:
                Analytics.getInstance(MainApplication.appContext).logEvent("主界面_rankList", "点击");
                startActivity(new Intent(this, RankListActivity.class));
                break;
            case R.id.cv_cpucooler:
                Analytics.getInstance(MainApplication.appContext).logEvent("主界面_cpucooler", "点击");
                // The click time is stored under cpu_cool_click_time. The temperature extra
                // prefers the persisted "strTemperature" over the in-memory temperatureText.
                SharedPrefs.putLong(MainActivity.this, "cpu_cool_click_time", System.currentTimeMillis());
                intent = new Intent(this, CpuCoolingActivity.class);
                intent.putExtra("temperature", SharedPrefs.getString(MainApplication.appContext, "strTemperature", temperatureText));
                intent.putExtra("main2cpu", true);
                startActivity(intent);
                break;
            case R.id.cv_junkclean:
                Analytics.getInstance(MainApplication.appContext).logEvent("主界面_junkclean", "点击");
                intent = new Intent(this, JunkCleanActivity.class);
                intent.putExtra("main2clean", true);
                startActivity(intent);
                break;
            case R.id.main_weather:
                Analytics.getInstance(MainApplication.appContext).logEvent("主界面_weather", "点击");
                startActivity(new Intent(this, WeatherActivity.class));
                break;
            case R.id.main_setting:
                Analytics.getInstance(MainApplication.appContext).logEvent("主界面_setting", "点击");
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.ll_am_tvc:
                Analytics.getInstance(MainApplication.appContext).logEvent("主界面_TVC", "点击");
                startActivity(new Intent(this, TVCActivity.class));
                break;
            case R.id.cv_repair_battery_life:
                Analytics.getInstance(MainApplication.appContext).logEvent("主界面_repairbattery life", "点击");
                startActivity(new Intent(this, RepariBatteryLifeActivity.class));
                break;

        }
    }

    /**
     * The order matters: the text refreshes come first, then a redraw from cached battery data,
     * then intent replay, which may start another activity, then the receivers, the header theme
     * and the ads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupCoolerText();
        BatteryTexts.showJunkFilesFound(tvJunkcleanTv);
        checkRepairExpiry();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
        // With level or scale at 0, this also skips updateTimeDescription, so the time text stays
        // as it is until a broadcast arrives.
        if (BatteryInfo2.batteryData.getLevel() != 0 && BatteryInfo2.batteryData.getScale() != 0) {
            updateBatteryLevel(BatteryInfo2.batteryData.getLevel(), BatteryInfo2.batteryData.getScale());
        }

        handleIntentExtras();
        llAmActiveBoost.setVisibility(SharedPrefs.getBoolean(MainApplication.appContext, "is_click_boost", false) ? View.GONE : View.VISIBLE);

        // Registration happens on resume but is guarded, so the receivers stay registered through
        // pauses until onDestroy. Broadcasts that arrive while paused still update the views.
        registerBatteryReceivers();
        updateHeaderByScanTime();
        hideLockScreenMenuItem();
        AdManager.getInstance(getApplicationContext()).resume();
        AdHelper.showFeatureAd(flMain, 0);
        // Replaces the managers obtained in setupBatteryInfo with fresh lookups.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A completed repair shows the Health text, a green icon and the main color. Otherwise it
     * shows draining_fast with the normal button color.
     */
    private void updateRepairStatus() {
        String strRepariStatus;
        int color;
        if (SharedPrefs.getBooleanDefault("isRepairOver", false)) {
            strRepariStatus = getResources().getString(R.string.Health);
            ivRblBatteryStatus.setImageResource(R.mipmap.battery_life_repair_green);
            color = getResources().getColor(R.color.color_00c853_main_color);
        } else {
            strRepariStatus = getResources().getString(R.string.draining_fast);
            ivRblBatteryStatus.setImageResource(R.mipmap.battery_life_repair);
            color = getResources().getColor(R.color.main_btn_color_normal);
        }

        tvRblBatterystatus.setText(strRepariStatus);
        tvRblBatterystatus.setTextColor(color);
    }

    private void registerBatteryReceivers() {
        if (batteryReceiver == null) {
            // Runs on the main thread, so it can update views directly. ACTION_BATTERY_CHANGED is
            // a sticky broadcast, so registering delivers the last value at once.
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each broadcast also re-checks repair expiry, so the status can flip while
                    // this screen is open.
                    checkRepairExpiry();
                    batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                    smallIconId = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
                    pluggedState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                    batteryPresent = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
                    batteryTechnology =
                            intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);

                    batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                    batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                    batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                    Log.d("电池电量", "level " + batteryLevel);
                    batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                    Log.d("电池电量", "scale " + batteryScale);
                    // Level 45 with scale 100 gives 45; level 180 with scale 200 gives 90.
                    currentPercent = (batteryLevel * 100) / (batteryScale);

                    BatteryInfo2.batteryData.setHealth(batteryHealth);
                    BatteryInfo2.batteryData.setLevel(batteryLevel);
                    BatteryInfo2.batteryData.setPlugged(pluggedState);
                    BatteryInfo2.batteryData.setScale(batteryScale);
                    BatteryInfo2.batteryData.setStatus(batteryStatus);
                    BatteryInfo2.batteryData.setTechnology(batteryTechnology);
                    BatteryInfo2.batteryData.setTemperature(batteryTemperature);
                    BatteryInfo2.batteryData.setVoltage(batteryVoltage);

                    // Recomputes the same percent from the values just stored and redraws the
                    // ring, the battery view and the time text.
                    updateBatteryLevel(BatteryInfo2.batteryData.getLevel(), BatteryInfo2.batteryData.getScale());

                    float value = Float.parseFloat(String.valueOf(BatteryInfo2.batteryData.getTemperature()));
                    float degrees = value / 10f;
                    temperatureText = degrees + "℃";
                    // Persisted so the CPU cooler extras can read the latest temperature even from
                    // a new instance.
                    SharedPrefs.putString(MainApplication.appContext, "strTemperature", temperatureText);
                    tvAmTemperature.setText(temperatureText);

                    // Millivolts to volts, rounded to one decimal: 4123 becomes 41.23 after
                    // scaling, rounds to 41 and shows "4.1V".
                    float voltageValue = Math.round(BatteryInfo2.batteryData.getVoltage() / 1000f * 10.0f) / 10.0f;
                    tvAmVoltage.setText(voltageValue + "V");
                    // Recomputes capacity by the same rule as setupBatteryInfo, resetting to the
                    // unknown text first.
                    tvAmCapacity.setText(getString(R.string.Unknowna));
                    int percent = BatteryInfo2.batteryData.getLevel();
                    if (BatteryInfo2.designCapacity != null) {
                        String str =
                                Integer.parseInt(BatteryInfo2.designCapacity) * percent / 100 + "mAH";
                        tvAmCapacity.setText(str);
                    }
                    String batteryInfoString = AppPrefs.getBatteryDetails(getApplicationContext());
                    if (!batteryInfoString.equalsIgnoreCase("")) {
                        Battery_Details details = gson.fromJson(batteryInfoString, Battery_Details.class);
                        String str =
                                Integer.parseInt(details.getBatterymAH()) * percent / 100 + "mAH";
                        tvAmCapacity.setText(str);
                    }
                }
            };
            // BatteryInfo2 is initialized only when this receiver is first created, before it is
            // registered.
            BatteryInfo2.init(getApplicationContext());
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, batteryFilter);
        }

        if (wifiReceiver == null) {
            wifiReceiver = new BatteryWIFIReceiver();
            registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        }

        if (bluetoothReceiver == null) {
            bluetoothReceiver = new BatteryBluetoothReceiver();
            registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }

        if (flightModeReceiver == null) {
            flightModeReceiver = new BatteryFlightModeReceiver();
            registerReceiver(flightModeReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        }

        if (gpsModeReceiver == null) {
            gpsModeReceiver = new BatteryGPSModeReceiver();
            // This is the string value of LocationManager.PROVIDERS_CHANGED_ACTION.
            registerReceiver(gpsModeReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
        }
        if (OverHeatUtils.ConsumotionS != null) {
            showOverheatMessage();
        }
    }

    /**
     * A finished repair expires after AnimConstants.repairExpiryTime ms measured from
     * "isRepairOver_time". With no stored time the default 0 makes it expire. The status row is
     * redrawn either way.
     */
    private void checkRepairExpiry() {
        boolean expired = System.currentTimeMillis() - SharedPrefs.getLongDefault("isRepairOver_time", 0L) >= AnimConstants.repairExpiryTime;
        if (expired) {
            SharedPrefs.putBooleanDefault("isRepairOver", false);
        }
        updateRepairStatus();
    }

    /**
     * Called after every battery redraw. The result depends only on currentPercent, with
     * BatteryInfo2's level used when it is 0.
     */
    private void updateTimeDescription() {
        if (currentPercent == 0) {
            currentPercent = BatteryInfo2.batteryData.getLevel();
        }

        // Estimated remaining time, based on 40 hours for a full battery
        remainingSeconds = currentPercent * 40 * 60 * 60 / 99;

        // For 50 percent, 72727 seconds gives 12 here and 20 hours below.
        remainingMinutes = (remainingSeconds / 60) % 60;
        remainingHours = remainingSeconds / 3600;

        // Pads single digits to two: 100 percent gives 145454 s and "40 h 24 m"; 1 percent gives
        // 1454 s and "00 h 24 m".
        String strM = remainingMinutes + "";
        String strH = remainingHours + "";

        if (strM.length() == 1) {
            strM = "0" + strM;
        }
        if (strH.length() == 1) {
            strH = "0" + strH;
        }

        tvAmBatterDescription.setText(strH + " h " + strM + " m");
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Ends the location polling, which would otherwise go on holding this activity.
        messageHandler.removeCallbacksAndMessages(null);

        // Each unregister has its own try, so a failure for one receiver does not stop the others
        // from being unregistered.
        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
                batteryReceiver = null;
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        try {
            if (wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        try {
            if (bluetoothReceiver != null) {
                unregisterReceiver(bluetoothReceiver);
                bluetoothReceiver = null;
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        try {
            if (flightModeReceiver != null) {
                unregisterReceiver(flightModeReceiver);
                flightModeReceiver = null;
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        try {
            if (gpsModeReceiver != null) {
                unregisterReceiver(gpsModeReceiver);
                gpsModeReceiver = null;
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

    }

    private void showOverheatMessage() {
        if (OverHeatUtils.ConsumotionS != null && OverHeatUtils.ConsumotionS.size() > 0) {
            String localMessage = String.format(getString(R.string.battery_cooler_message), String.valueOf(OverHeatUtils.ConsumotionS.size()));
            SpannableString spStr = new SpannableString(localMessage);
            spStr.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, localMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new ForegroundColorSpan(0xFF00FFD0),
                    0, localMessage.length() - 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Level or scale at 0 skips the percent and both drawings, but the time text still updates
     * from the existing currentPercent.
     */
    private void updateBatteryLevel(int batteryLevel, int batteryScale) {
        if (batteryLevel != 0 && batteryScale != 0) {
            currentPercent = (batteryLevel * 100) / (batteryScale);
            tvAmProgressText.setText("" + currentPercent);
            mColorProgressView.setPercent(currentPercent);

            if (batteryView == null) {
                // Searched only while the field is still null.
                batteryView = (BatteryView) findViewById(R.id.left_verticalbattery);
            }

            if (batteryView != null) {
                batteryView.setPower(currentPercent);
            }
        }
        updateTimeDescription();
    }

    /**
     * Needs only one of the fine or coarse permissions. getLastLocation can return null when no
     * fix exists, and then nothing is stored.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

            if (lastLocation != null) {
                Analytics.getInstance(this).logEvent("新用户", "fusedlocation定位成功");
                // Stores the coordinates where the polling handler reads them on its next tick.
                WeatherPrefs.setAutoLocationLatLon(this, lastLocation.getLatitude(), lastLocation.getLongitude());
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * The failure is only logged. The IP lookup and the polling handler remain as the other
     * location sources.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Analytics.getInstance(this).logEvent("新用户", "fusedlocation定位失败");
    }

    /**
     * Each branch logs and starts one screen. Every item, including unknown ones, then closes the
     * drawer and returns true to mark the selection as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        switch (id) {
            case R.id.nav_cpu_cooler:
                Analytics.logEvent("侧滑菜单", "打开cpu");
                SharedPrefs.putLong(MainActivity.this, "cpu_cool_click_time", System.currentTimeMillis());
                intent = new Intent(this, CpuCoolingActivity.class);
                intent.putExtra("temperature", SharedPrefs.getString(MainApplication.appContext, "strTemperature", temperatureText));
                intent.putExtra("main2cpu", true);
                startActivity(intent);
                break;
            case R.id.nav_cpu_real_time:
                Analytics.logEvent("侧滑菜单", "打开realtimeProcessInfo");
                intent = new Intent(this, RealTimeProcessInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_junk_clean:
                Analytics.logEvent("侧滑菜单", "打开junkClean");
                intent = new Intent(this, JunkCleanActivity.class);
                intent.putExtra("main2clean", true);
                startActivity(intent);
                break;
            case R.id.nav_today_usage:
                Analytics.logEvent("侧滑菜单", "打开RankList");
                intent = new Intent(this, RankListActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_cpu_battery_center:
                Analytics.logEvent("侧滑菜单", "Battery_center");
                intent = new Intent(this, TVCActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_lock_screen:
                Analytics.logEvent("侧滑菜单", "打开换肤界面");
                intent = new Intent(this, LockScreenSkinActvitiy.class);
                startActivity(intent);
                break;
            case R.id.nav_game_2048:
                Analytics.logEvent("侧滑菜单", "打开2048游戏");
                intent = new Intent(this, Main2048Activity.class);
                startActivity(intent);
                break;
            case R.id.nav_setting:
                Analytics.logEvent("侧滑菜单", "打开设置界面");
                intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Starts this screen in a new task and finishes the caller, so the caller leaves the back
     * stack.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Sets the static flag before starting, so the new instance's onCreate reads this value.
     */
    public static void relaunch(Activity activity, boolean showEntryAd){
        entryAdEnabled = showEntryAd;
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The first back press closes an open drawer. Otherwise it shows the quit ad and asks to
     * confirm, instead of finishing.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            FullScreenAds.showQuitFullAd("主界面退出广告", 0);
            showExitDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }

        AdManager.getInstance(getApplicationContext()).pause();
    }

    /**
     * Asks to confirm exiting; only the yes button ends the app.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog);
        dialog.setContentView(R.layout.exit_dialog);

        dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finishing so its window is not leaked. exitToHome
                // then kills the process.
                dialog.dismiss();
                finish();
                AppExitHelper.exitApp();
                exitToHome();
            }
        });
        dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // show can throw BadTokenException when the activity's window is no longer valid. That
        // error is logged and no dialog appears.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException exception) {
            Logger.logError(exception.toString());
        }
    }

    /**
     * Polls every second for a stored location and requests weather once one is found. Polling
     * stops on a found location, when no news details are stored, after the IP fallback succeeds,
     * after more than 18 retries with network, or when the activity is destroyed.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 2000 is the only handled code. startLocationLookup posts it after 2 s, and each
            // failed poll re-posts it after 1 s.
            switch (msg.what) {
                case 2000:
                    if (WeatherPrefs.getNewsDetails(MainActivity.this) != null) {
                        String latLon = WeatherPrefs.getAutoLocationLatLon(MainActivity.this);
                        // The stored value is "lat,lon", and the two parts are parsed as floats.
                        String[] strings = latLon.split(",");

                        // Only the literal first part "999.0" is treated as having no location
                        // yet.
                        if (!"999.0".equals(strings[0])) {
                            Analytics.getInstance(MainActivity.this).logEvent("新用户", "定位成功");
                            WeatherManager.getInstance().requestWeather(Float.parseFloat(strings[0]), Float.parseFloat(strings[1]), MainActivity.this);
                            WeatherPrefs.setFirstOpenApp(MainActivity.this, false);
                        } else {
                            // The next poll is queued before the IP check; the
                            // removeCallbacksAndMessages calls below cancel that queued poll. The
                            // IP path first runs on the 11th failed poll, about 12 s after start.
                            locationRetries++;
                            messageHandler.sendEmptyMessageDelayed(2000, 1000);
                            if (locationRetries > 10 && WeatherUtils.isNetworkConnected(MainActivity.this)) {
                                Analytics.getInstance(MainActivity.this).logEvent("新用户", "IP请求天气");
                                String latLonIp = WeatherPrefs.getAutoLocationLatLonIp(MainActivity.this);
                                String[] strIps = latLonIp.split(",");
                                if (!"999.0".equals(strIps[0])) {
                                    WeatherPrefs.setIpLocation(MainActivity.this, true);
                                    WeatherManager.getInstance().requestWeather(Float.parseFloat(strIps[0]), Float.parseFloat(strIps[1]), MainActivity.this);
                                    messageHandler.removeCallbacksAndMessages(null);
                                    break;
                                } else {
                                    // When the IP coordinates are also the "999.0" value, the
                                    // first-open flag is cleared but polling goes on.
                                    WeatherPrefs.setFirstOpenApp(MainActivity.this, false);
                                }
                            }

                            if (locationRetries > 18 && WeatherUtils.isNetworkConnected(MainActivity.this)) {
                                WeatherPrefs.setFirstOpenApp(MainActivity.this, false);
                                messageHandler.removeCallbacksAndMessages(null);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Starts the location service with a request extra and queues the first poll. The client is
     * built once, and the onResume that follows onCreate makes the first connect. The IP lookup
     * runs alongside these.
     */
    public void startLocationLookup() {
        messageHandler.sendEmptyMessageDelayed(2000, 2000L);
        WeatherPrefs.setAutoLocation(this, true);
        Intent intent = new Intent(this, MyLocationService.class);
        intent.putExtra("request", true);
        startService(intent);

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        fetchIpLocation();
    }

    /**
     * Counts failed polls for this instance; only the handler reads and changes it.
     */
    private int locationRetries = 0;

    /**
     * The request is asynchronous, and the OkHttp callback runs off the main thread, so this code
     * touches only WeatherPrefs and analytics, never views.
     */
    private void fetchIpLocation() {
        String ipUrl = "http://ip-api.com/json";
        Log.v("ip", "ip:" + ipUrl);
        HttpClient client = new HttpClient();
        client.newCall(new Request.Builder()
                .url(ipUrl)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                Gson gson1 = new Gson();
                IPBean ipBean;
                try {
                    // The body is read in full, once. A malformed body or an unexpected JSON shape
                    // ends in the catch, and nothing is stored.
                    ipBean = gson1.fromJson(response.body().string(), IPBean.class);
                    if (ipBean != null) {
                        Analytics.getInstance(MainActivity.this).logEvent("新用户", "ip定位成功");
                        WeatherPrefs.setUserIp(MainActivity.this, ipBean.getQuery());
                        WeatherPrefs.setAutoLocationLatLonIp(MainActivity.this, ipBean.getLat(), ipBean.getLon());
                    }
                } catch (java.lang.IllegalStateException | JsonSyntaxException e) {

                }
            }
        });
    }

    /**
     * Reads the support library's private presenter and menuView fields by reflection to style
     * menu separators. If the names or types differ, the Throwable is caught and separators keep
     * their default look. height is in pixels.
     */
    public static void tintNavigationSeparators(NavigationView nv, @ColorInt int color, int height) {
        try {
            Field mPresenterField = nv.getClass().getDeclaredField("presenter");
            mPresenterField.setAccessible(true);
            NavigationMenuPresenter mPresenter = (NavigationMenuPresenter) mPresenterField.get(nv);
            Field mMenuViewField = mPresenter.getClass().getDeclaredField("menuView");
            mMenuViewField.setAccessible(true);
            final NavigationMenuView mMenuView = (NavigationMenuView) mMenuViewField.get(mPresenter);
            // Separator rows are created lazily and recycled, so they are styled each time a row
            // attaches, not once.
            mMenuView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    RecyclerView.ViewHolder holder = mMenuView.getChildViewHolder(view);
                    // Compares the simple class name as a string, so the holder class itself need
                    // not be accessible.
                    if (holder != null && "SeparatorViewHolder".equals(holder.getClass().getSimpleName())) {
                        if (holder.itemView != null && holder.itemView instanceof FrameLayout) {
                            View view1 = ((FrameLayout) holder.itemView).getChildAt(0);
                            view1.setBackgroundColor(color);
                            view1.getLayoutParams().height = height;
                            view1.setLayoutParams(view1.getLayoutParams());
                        }
                    }
                }
                @Override
                public void onChildViewDetachedFromWindow(View view) {

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Brings up the home screen and then kills this process; nothing after this call in the caller
     * runs.
     */
    public void exitToHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public class BatteryWIFIReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    /**
     * Logs the new Bluetooth state. It then redraws from BatteryInfo2's cached data for any
     * action, without a new battery reading.
     */
    public class BatteryBluetoothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra
                        (BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.e("Bluetooth state: ", "STATE_OFF");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.e("Bluetooth state: ", "STATE_TURNING_OFF");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.e("Bluetooth state: ", "STATE_ON");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.e("Bluetooth state: ", "STATE_TURNING_ON");
                        break;
                }
            }
            updateBatteryLevel(BatteryInfo2.batteryData.getLevel(), BatteryInfo2.batteryData.getScale());
        }
    }

    /**
     * Redraws from cached battery data only; the broadcast's content is not read.
     */
    public class BatteryFlightModeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("AirplaneMode", "Service statechanged");
            updateBatteryLevel(BatteryInfo2.batteryData.getLevel(), BatteryInfo2.batteryData.getScale());
        }
    }

    /**
     * Like the airplane receiver, it redraws the cached values only, on any provider change.
     */
    public class BatteryGPSModeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("GPSMode", "GPSMode state changed");
            updateBatteryLevel(BatteryInfo2.batteryData.getLevel(), BatteryInfo2.batteryData.getScale());
        }
    }
}
