/*
 * Runs a three-second scan animation and then reveals one of two battery report layouts, each
 * offering shortcuts to other screens. onCreate binds the views, sets up the status bar and both
 * toolbars, loads the scan images and starts the scan-line and percent animators. When the percent
 * animator ends, it stops the line, waits 800 ms, collapses the top area and slides the report in.
 * A visit counter in SharedPrefs alternates which layout appears, and a random draw picks a green
 * or red variant, with the very first visit forced to red. Back is ignored until the report has
 * slid in, and every click case relaunches MainActivity before doing anything else.
 */
package com.brivanix.kuaiya.battermanager.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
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
import com.brivanix.kuaiya.battermanager.activity.csr.RankListActivity;
import com.brivanix.kuaiya.battermanager.activity.repairbatterylife.RepariBatteryLifeActivity;
import com.brivanix.kuaiya.battermanager.adapter.RankAadapterSize8;
import com.brivanix.kuaiya.battermanager.bean.data.BatteryInfo;
import com.brivanix.kuaiya.battermanager.bean.data.BatterySipper;
import com.brivanix.kuaiya.battermanager.bean.data.OverHeatUtils;
import com.brivanix.kuaiya.battermanager.bean.data.Utils;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.view.ShimmerFrameLayout;

import app.util.AdHelper;
import app.util.AdManager;
import app.util.AdVisibilityCallback;
import app.util.AnimConstants;
import app.util.Analytics;
import app.util.BatteryTexts;
import app.util.DensityUtils;
import com.bumptech.glide.Glide;
import app.util.SharedPrefs;
import app.util.ToolbarUtils;

import java.util.List;
import java.util.Random;

public class SafetyReportActivity extends BaseActivity implements AdVisibilityCallback {

    /**
     * The ViewBinder assigns these bound fields, so they stay package-private. They are null until
     * ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.tv_top_title)
    TextView tvTopTitle;
    @Bind(R.id.iv_daily_safety_scan_phone)
    ImageView ivDailySafetyScanPhone;
    @Bind(R.id.iv_daily_safety_scan_line)
    ImageView ivDailySafetyScanLine;
    @Bind(R.id.rl_scan_top)
    LinearLayout rlScanTop;
    @Bind(R.id.ll_top)
    LinearLayout llTop;
    @Bind(R.id.v_top)
    RelativeLayout vTop;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.ll_report_bottom)
    LinearLayout llReportBottom;
    @Bind(R.id.tv_asrb2)
    TextView tvAsrb2;
    @Bind(R.id.tv_asrb3)
    TextView tvAsrb3;
    @Bind(R.id.tv_asrb4)
    TextView tvAsrb4;
    @Bind(R.id.tv_junkclean_tv)
    TextView tvJunkcleanTv;
    @Bind(R.id.battery_use_time)
    TextView batteryUseTime;
    @Bind(R.id.view_sfl)
    ShimmerFrameLayout viewSfl;
    @Bind(R.id.ll_asrb_bottm_1)
    LinearLayout llAsrbBottm1;
    @Bind(R.id.ll_asrb_bottm_2)
    LinearLayout llAsrbBottm2;
    @Bind(R.id.iv_asrb_battery)
    ImageView ivAsrbBattery;
    @Bind(R.id.tv_asrb1)
    TextView tvAsrb1;
    @Bind(R.id.bt_asrb1)
    Button btAsrb1;
    @Bind(R.id.tv_asrb1_2)
    TextView tvAsrb12;
    @Bind(R.id.tv_asrb2_2)
    TextView tvAsrb22;
    @Bind(R.id.tv_asrb3_2)
    TextView tvAsrb32;
    @Bind(R.id.tv_asrb4_2)
    TextView tvAsrb42;
    @Bind(R.id.bt_asrb2)
    Button btAsrb2;
    @Bind(R.id.tv_cpucoolor_tv1)
    TextView tvCpucoolorTv1;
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
    @Bind(R.id.fl_adView5_2)
    FrameLayout flAdView52;
    @Bind(R.id.fl_adView5_lr_margin10)
    FrameLayout flAdView5;
    @Bind(R.id.rv_rls)
    RecyclerView rvRls;
    @Bind(R.id.ll_asrb_top_bg1)
    LinearLayout llAsrbTopBg1;
    @Bind(R.id.rl_asrb_top_bg2)
    RelativeLayout rlAsrbTopBg2;
    @Bind(R.id.toolbar_black)
    Toolbar toolbarBlack;
    @Bind(R.id.tv_scan_percent)
    TextView tvScanPercent;
    @Bind(R.id.tv_scan_cancel)
    TextView tvScanCancel;
    @Bind(R.id.cv_junkclean)
    CardView cvJunkclean;
    @Bind(R.id.cv_cpucooler)
    CardView cvCpucooler;
    @Bind(R.id.ll_am_tvc)
    LinearLayout llAmTvc;
    /**
     * Sweeps the scan line for as long as the scan runs. It is built once and reused by later
     * starts.
     */
    private ObjectAnimator scanLineAnimator;
    /**
     * Counts the shown percentage from 0 to 100. Its end is what moves the screen from scanning to
     * the report.
     */
    private ValueAnimator scanPercentAnimator;
    /**
     * These hold colour resource ids, not colour values. Each is resolved through
     * getResources().getColor when applied.
     */
    private int mainColorRes = R.color.color_00c853_main_color;
    private int alertColorRes = R.color.color_fc5542;
    private int greenColorRes = R.color.color_13b14b;
    private int darkRedColorRes = R.color.color_59020d;
    private int darkGreenColorRes = R.color.color_2b4f00;
    /**
     * Stays false until the report's slide-in animation ends, and onBackPressed ignores back while
     * it is false.
     */
    private boolean canGoBack=false;

    /**
     * A new animator is assigned on each collapseTopLayout call.
     */
    private ValueAnimator heightAnimator;
    /**
     * The first child of the window's content frame, set in setupStatusBar. It starts transparent
     * and takes the main colour when the report appears.
     */
    private View contentView;
    private RankAadapterSize8 rankAdapter;
    /**
     * Created lazily in setupRankList, only when that method runs, which is page 1.
     */
    private BatteryInfo batteryInfo;
    /**
     * Either an alias of OverHeatUtils.batterySippers or the result of a background battery-stats
     * read.
     */
    private List<BatterySipper> batterySippers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and bind before every later step,
        // because they all touch bound fields. The report page is chosen and filled while the scan
        // still runs, but it stays hidden because loadScanImages sets llReportBottom to GONE.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_report);
        ButterKnife.bind(this);
        AdManager.getInstance(MainApplication.appContext).load(0);
        setupStatusBar();
        // Both toolbars get the same title because showPage later makes exactly one of them
        // visible.
        ToolbarUtils.setupToolbar(getString(R.string.battery_health_monitor), toolbar, this);
        ToolbarUtils.setupToolbar(getString(R.string.battery_health_monitor), toolbarBlack, this);
        loadScanImages();
        startScanAnimation();

        chooseReportPage();
    }

    /**
     * Reads the visit count before showPage increments it. An odd count gives page 1 with its ad
     * in flAdView5, and an even count gives page 2 with flAdView52. Example: on first use the
     * count is 0, so page 2 shows and 1 is stored; the next visit reads 1 and shows page 1.
     */
    private void chooseReportPage() {
        int visitCount = SharedPrefs.getIntDefault("isReportPager", 0);
        if (visitCount % 2 == 1) {
            showPage(1);
            AdHelper.showFeatureAd(flAdView5, 0);
        } else {
            showPage(2);
            AdHelper.showFeatureAd(flAdView52, 0);
        }
    }

    private void showPage(int page) {
        // The stored visit count goes up by one on every call, whichever page is shown.
        SharedPrefs.putIntDefault("isReportPager", SharedPrefs.getIntDefault("isReportPager", 0) + 1);
        Random random = new Random();
        // nextInt(10) returns 0 to 9, so showRightPage is 1 to 10. The green variant needs 8 or
        // more, so it comes up on 3 draws in 10.
        int showRightPage = random.nextInt(10) + 1;
        // The first visit ever clears the flag and forces the draw to 1, so that visit always gets
        // the red variant.
        boolean isFirstToSafeReport = SharedPrefs.getBooleanDefault("isFirstToSafeReport", true);
        if (isFirstToSafeReport) {
            SharedPrefs.putBooleanDefault("isFirstToSafeReport", false);
            showRightPage = 1;
        }
        if (page == 1) {
            toolbarBlack.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.GONE);
            llAsrbBottm1.setVisibility(View.VISIBLE);
            llAsrbBottm2.setVisibility(View.GONE);
            viewSfl.setAngle(ShimmerFrameLayout.MaskAngle.CW_90);
            viewSfl.startShimmerAnimation();
            BatteryTexts.showJunkFilesFound(tvJunkcleanTv);
            setupRankList();
            // The two ints are added before the string join, so nextInt(25) + 20 gives 20 to 44.
            // For example, a draw of 7 gives "27 ", which is passed as the format argument.
            String within = String.format(getString(R.string.points), new Random().nextInt(25) + 20 + " ");
            int colorRes = darkRedColorRes;
            // The red share of users ahead runs from 75 to 91, with "% " appended before
            // formatting.
            String greatThan = String.format(getString(R.string.users), new Random().nextInt(17) + 75 + "% ");
            tvAsrb3.setText(greatThan);
            tvAsrb4.setText(getResources().getString(R.string.have_got_ahead_of_you));
            if (showRightPage >= 8) {// 8-10 shows the green report, otherwise the red one stays
                llAsrbTopBg1.setBackgroundColor(getResources().getColor(greenColorRes));
                ivAsrbBattery.setImageResource(R.mipmap.safe_report_green_battery);
                // The green score replaces the red one and runs from 72 to 93.
                within = String.format(getString(R.string.points), new Random().nextInt(22) + 72 + " ");
                tvAsrb3.setText(getString(R.string.great));
                colorRes = darkGreenColorRes;
                // The green share runs from 68 to 88. It moves to tvAsrb4 under a different
                // string, while tvAsrb3 switches to the praise text.
                greatThan = String.format(getString(R.string.you_have_got_ahead_of_s_users), new Random().nextInt(21) + 68 + "% ");
                tvAsrb4.setText(greatThan);
            }
            // Applied after the branch, so the score and its colour come from whichever variant
            // won. colorRes starts dark red and becomes dark green only in the green branch.
            tvAsrb2.setText(within);
            tvAsrb2.setTextColor(getResources().getColor(colorRes));
            tvAsrb3.setTextColor(getResources().getColor(colorRes));
            btAsrb1.setTextColor(getResources().getColor(colorRes));
        } else {
            // Page 2 shows the other toolbar and bottom block. Its toolbar starts in the alert
            // colour and turns green only in the green variant.
            toolbarBlack.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            llAsrbBottm1.setVisibility(View.GONE);
            llAsrbBottm2.setVisibility(View.VISIBLE);
            toolbar.setBackgroundColor(getResources().getColor(alertColorRes));
            BatteryTexts.showBatteryHeatingUp(tvCpucoolorTv1);
            BatteryTexts.showBatteryStats(tvAmCapacity, tvAmTemperature, tvAmVoltage, this);
            tvAsrb12.setText(getString(R.string.draining_fast));
            // This is the same 75 to 91 range as page 1's red share, shown in the page-2 text
            // views.
            String greatThan = String.format(getString(R.string.users), new Random().nextInt(17) + 75 + "% ");
            tvAsrb32.setText(greatThan);
            tvAsrb42.setText(getString(R.string.have_got_ahead_of_you));
            if (showRightPage >= 8) {// 8-10 shows the green report, otherwise the red one stays
                toolbar.setBackgroundColor(getResources().getColor(greenColorRes));
                rlAsrbTopBg2.setBackgroundColor(getResources().getColor(greenColorRes));
                tvAsrb12.setText(getString(R.string.slow));
                tvAsrb32.setText(getString(R.string.great));
                greatThan = String.format(getString(R.string.you_have_got_ahead_of_s_users), new Random().nextInt(21) + 68 + "% ");
                tvAsrb42.setText(greatThan);
            }
        }
    }

    private void setupStatusBar() {
        // Makes the status bar translucent and lets the layout root fit system windows, so its
        // content is padded clear of the bar. The root starts transparent, and showResultBottom
        // later gives it the main colour.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentFrame = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        contentView = contentFrame.getChildAt(0);
        if (contentView != null) {
            contentView.setFitsSystemWindows(true);
        }
        contentView.setBackgroundColor(Color.parseColor("#00000000"));

    }

    private void loadScanImages() {
        // Puts the screen into its scanning state, with the top scan area shown and the report
        // hidden. Glide then loads the line and phone images into their views.
        vTop.setVisibility(View.VISIBLE);
        llReportBottom.setVisibility(View.GONE);
        Glide.with(this).load(R.mipmap.line).into(ivDailySafetyScanLine);
        Glide.with(this).load(R.mipmap.bg_battery).into(ivDailySafetyScanPhone);
    }

    @Override
    protected void onDestroy() {
        // Stops the shimmer and both scan animators so none of them keeps updating views after the
        // screen is gone.
        super.onDestroy();
        if (viewSfl != null) {
            viewSfl.stopShimmerAnimation();
        }
        // The scan stops with the screen. Its end listener goes first, as cancel() would run it
        // and schedule the collapse and the report.
        cancelScanAnimation();
        if (scanPercentAnimator != null) {
            scanPercentAnimator.removeAllListeners();
        }
        cancelPercentAnimation();
    }

    public void startScanAnimation() {
        // Cancels any running line animation first, so a repeat call restarts it instead of
        // overlapping. The line travels the scan-area height minus 20 dp. With INFINITE and
        // REVERSE, it moves down in 1000 ms and back up in 1000 ms until cancelled.
        cancelScanAnimation();
        if (scanLineAnimator == null) {
            scanLineAnimator = ObjectAnimator.ofFloat(ivDailySafetyScanLine,
                    "translationY", 0, getResources().getDimension(R.dimen.daily_safe_scan_height) - getResources().getDimension(R.dimen.dp_20));
            scanLineAnimator.setDuration(1000);
            scanLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scanLineAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }
        scanLineAnimator.start();
        startPercentAnimation();
    }

    public void startPercentAnimation() {
        // Like startScanAnimation, this cancels first and builds the animator only once, so its
        // listeners are added a single time even across restarts.
        cancelPercentAnimation();
        if (scanPercentAnimator == null) {
            // Runs from 0 to 100 over 3000 ms with the default ease-in-out interpolator, so the
            // text moves faster in the middle than at the ends.
            scanPercentAnimator = ValueAnimator.ofInt(0, 100);
            scanPercentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // ofInt makes getAnimatedValue return an Integer.
                    Integer value = (Integer) animation.getAnimatedValue();
                    tvScanPercent.setText(value + "%");
                }
            });

            scanPercentAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Resets the text at each start, so a restarted scan does not briefly show the
                    // last value.
                    tvScanPercent.setText("0%");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // This listener also runs after cancel, so the text reads 100% whether the
                    // count finished or was cut short.
                    tvScanPercent.setText("100%");
                    // Without this, the infinite line animation would keep sweeping behind the
                    // collapsing area.
                    cancelScanAnimation();
                    // The Handler binds to the looper of the thread running this callback, the
                    // main thread that started the animator, so the collapse runs on the UI thread
                    // 800 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // cancel() also ends the animator: a cancelled scan has finished this screen
                            if (!isFinishing()) collapseTopLayout();
                        }
                    }, 800);

                }
            });


            scanPercentAnimator.setDuration(3000);
        }
        scanPercentAnimator.start();
    }

    private void showResultBottom() {
        // Shows the report, puts the main colour behind the content and logs an analytics event.
        // It then slides the report up from 620 dp below into place over
        // AnimConstants.slideDuration.
        if (llReportBottom != null) {
            llReportBottom.setVisibility(View.VISIBLE);
        }
        if (contentView != null) {
            contentView.setBackgroundColor(getResources().getColor(mainColorRes));
        }
        Analytics.getInstance(getApplicationContext()).logEvent("安全报告", "扫描结束弹出结果页面");
        TranslateAnimation animation = new TranslateAnimation(0, 0, DensityUtils.dpToPx(MainApplication.appContext, 620f), DensityUtils.dpToPx(MainApplication.appContext, 0f));
        animation.setDuration(AnimConstants.slideDuration);
        animation.setInterpolator(new LinearInterpolator());
        llReportBottom.startAnimation(animation);
        // This listener's only job is to set canGoBack when the slide ends.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                canGoBack=true;
            }
        });
    }

    public void collapseTopLayout() {
        // height is read once, so the collapse target stays fixed while the view shrinks. If vTop
        // has no layout yet, height is 0 and the animator runs from 0 to 0.
        int height = vTop.getHeight();
        System.out.println("height = " + height);
        // Shrinks vTop to 0 over 800 ms by rewriting its layout height each frame. Example: with a
        // height of 600 px, an animated value of 150 sets the height to 450.
        heightAnimator = ValueAnimator.ofFloat(0f, height);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) heightAnimator.getAnimatedValue();
                vTop.getLayoutParams().height = (int) (height - value);
                System.out.println("change--height------------->" + vTop.getLayoutParams().height);
                // requestLayout is needed because changing LayoutParams.height alone does not
                // re-measure the view.
                vTop.requestLayout();
            }
        });
        heightAnimator.addListener(new AnimatorListenerAdapter() { // 是在动画结束的时候给它隐藏
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the collapse ends, the scan block is hidden and its images released, then
                // the report is revealed.
                rlScanTop.setVisibility(View.GONE);
                ivDailySafetyScanLine.setImageDrawable(null);
                ivDailySafetyScanPhone.setImageDrawable(null);
                showResultBottom();
            }
        });
        heightAnimator.setDuration(800);
        heightAnimator.start();
    }

    public void cancelPercentAnimation() {
        // The null check covers calls made before the animator is first built, such as the first
        // startPercentAnimation, onDestroy or the cancel button. A cancel here runs the end
        // listener.
        if (scanPercentAnimator != null) {
            scanPercentAnimator.cancel();
        }
    }

    public void cancelScanAnimation() {
        // The null check covers calls made before the line animator exists, such as the first
        // startScanAnimation.
        if (scanLineAnimator != null) {
            scanLineAnimator.cancel();
        }
    }

    @OnClick({R.id.view_sfl, R.id.tv_scan_cancel, R.id.bt_asrb1, R.id.bt_asrb2, R.id.ll_am_tvc, R.id.cv_junkclean, R.id.cv_cpucooler})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_sfl:
                MainActivity.relaunch(SafetyReportActivity.this,false);
                Analytics.logEvent("每日报告页面跳转到rankList界面", "点击");
                startActivity(new Intent(SafetyReportActivity.this, RankListActivity.class));
                break;
            case R.id.tv_scan_cancel:
                // The line is cancelled first. Cancelling the percent animator then runs its end
                // listener, which cancels the line again and posts the delayed collapse.
                cancelScanAnimation();
                cancelPercentAnimation();
                MainActivity.relaunch(SafetyReportActivity.this,false);
                break;
            case R.id.bt_asrb1:
                MainActivity.relaunch(SafetyReportActivity.this,false);
                Analytics.logEvent("每日报告页面跳转到优化界面", "点击");
                startActivity(new Intent(SafetyReportActivity.this, OptimizeActivity.class));
                break;
            case R.id.ll_am_tvc:
                MainActivity.relaunch(SafetyReportActivity.this,false);
                Analytics.logEvent("每日报告页面跳转到batteryStatus界面", "点击");
                startActivity(new Intent(this, TVCActivity.class));
                break;
            case R.id.bt_asrb2:
                MainActivity.relaunch(SafetyReportActivity.this,false);
                Analytics.logEvent("每日报告页面跳转到RapaitBatteryLife界面", "点击");
                startActivity(new Intent(this, RepariBatteryLifeActivity.class));
                break;
            case R.id.cv_junkclean:
                MainActivity.relaunch(SafetyReportActivity.this,false);
                Analytics.logEvent("每日报告页面跳转到清理界面", "点击");
                Intent intent1 = new Intent(this, JunkCleanActivity.class);
                // The boolean extra main2clean is set to true for JunkCleanActivity.
                intent1.putExtra("main2clean", true);
                startActivity(intent1);
                break;
            case R.id.cv_cpucooler:
                MainActivity.relaunch(SafetyReportActivity.this,false);
                Analytics.logEvent("每日报告页面跳转到Cpu界面", "点击");
                Intent intent = new Intent(this, CpuCoolingActivity.class);
                // Passes the stored temperature string, or "33℃" when none has been saved.
                intent.putExtra("temperature", SharedPrefs.getString(MainApplication.appContext, "strTemperature", "33℃"));
                startActivity(intent);
                break;
        }

    }

    @Override
    public boolean isAdVisible() {
        return false;
    }

    private void setupRankList() {
        // Fills the ranking list from OverHeatUtils' cached sippers when present. Otherwise it
        // reads battery stats on a background thread and sets the adapter on the UI thread. Both
        // paths drop at most one entry, the first that is this app or a system app, because the
        // loop breaks after removing it. A null or empty list still gets an adapter, just without
        // sippers.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRls.setLayoutManager(linearLayoutManager);
        rvRls.setHasFixedSize(true);
        if (batteryInfo == null) {
            batteryInfo = new BatteryInfo(this);
        }
        if (OverHeatUtils.batterySippers != null) {
            // This aliases the shared list, so the removal below also changes
            // OverHeatUtils.batterySippers.
            batterySippers = OverHeatUtils.batterySippers;
            for (int i = 0; batterySippers != null && i < batterySippers.size(); i++) {
                if (batterySippers.get(i).getPackageName().equals(getPackageName()) || Utils.isSystemApp(MainApplication.appContext, batterySippers.get(i).getPackageName())) {
                    batterySippers.remove(i);
                    break;
                }
            }
            rankAdapter = new RankAadapterSize8();
            if (batterySippers != null && batterySippers.size() > 0) {
                rankAdapter.setSippers(batterySippers);
            }
            rvRls.setAdapter(rankAdapter);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                // getBatteryStats runs off the main thread. The field is written here and then
                // read by the runnable posted below.
                batterySippers = batteryInfo.getBatteryStats();
                for (int i = 0; batterySippers != null && i < batterySippers.size(); i++) {
                    // Unlike the cached path, this loop also skips null entries and null package
                    // names before comparing.
                    if (batterySippers != null && batterySippers.get(i) != null && batterySippers.get(i).getPackageName() != null && (batterySippers.get(i).getPackageName().equals(getPackageName()) || Utils.isSystemApp(getApplicationContext(), batterySippers.get(i).getPackageName()))) {
                        batterySippers.remove(i);
                        break;
                    }
                }
                // The adapter must be set on the UI thread, hence runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rankAdapter = new RankAadapterSize8();
                        if (batterySippers != null && batterySippers.size() > 0) {
                            rankAdapter.setSippers(batterySippers);
                        }
                        rvRls.setAdapter(rankAdapter);
                    }
                });
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing until the report has slid in. After that it launches MainActivity, and
        // super.onBackPressed is never called.
        if(canGoBack){
            MainActivity.launch(this);
        }
    }
}
