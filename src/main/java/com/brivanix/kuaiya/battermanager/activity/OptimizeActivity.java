/*
 * Runs the battery optimize screen: it lists running processes, stops them, plays a check-mark
 * sequence and then shows recommendation cards. onCreate prepares the views and starts a worker
 * thread. Unless op_scanTime is under five minutes old, that thread builds a process list sorted
 * by memory and hands it to the grid on the UI thread. A main-thread Handler sequences the rest:
 * message 1000 deletes grid rows, and 1001 stops the listed packages and starts the circle, check
 * and fly-up animations, whose end listeners chain into the result page. Which cards appear
 * depends on SharedPrefs timestamps, a run counter and flags that the click handler updates.
 */
package com.brivanix.kuaiya.battermanager.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.activity.csr.SaverModeActivity;
import com.brivanix.kuaiya.battermanager.bean.ProcessInfo;
import com.brivanix.kuaiya.battermanager.bean.data.BatteryInfo;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.game2048.Main2048Activity;
import com.brivanix.kuaiya.battermanager.service.BatteryService;
import com.brivanix.kuaiya.battermanager.service.NightShiftService;
import com.brivanix.kuaiya.battermanager.view.HomeArcView;
import com.brivanix.kuaiya.battermanager.view.MyYAnimation;
import com.brivanix.kuaiya.battermanager.view.NumberAnimation;
import com.brivanix.kuaiya.battermanager.view.XCRoundImageView;
import com.brivanix.kuaiya.battermanager.view.cleanview.CheckView;
import com.tundem.widget.gridview.AnimatedGridView;

import app.util.AdHelper;
import app.util.AdManager;
import app.util.AnimConstants;
import app.util.AnimatedProcessAdapter;
import app.util.Analytics;
import app.util.AppLauncher;
import app.util.BatteryTexts;
import app.util.DensityUtils;
import app.util.LayoutDirectionUtils;
import app.util.ProcessUtils;
import app.util.RealTimeAdapter;
import app.util.SharedPrefs;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TreeSet;

public class OptimizeActivity extends BaseActivity {
    @Bind(R.id.fl_optimize1) FrameLayout flOptimize1;
    @Bind(R.id.tv_cpucoolor_tv1) TextView tvCpucoolorTv1;
    @Bind(R.id.cv_cpucooler) CardView cvCpucooler;
    @Bind(R.id.ll_game_tuijian) LinearLayout llGameTuijian;
    @Bind(R.id.tv_junkclean_tv) TextView tvJunkcleanTv;
    @Bind(R.id.cv_junkclean) CardView cvJunkclean;
    @Bind(R.id.iv_is_shortcut_open) ImageView ivIsShortcutOpen;
    @Bind(R.id.tv_is_shortcut_open) TextView tvIsShortcutOpen;
    @Bind(R.id.cv_is_shortcut_open) CardView cvIsShortcutOpen;
    private HomeArcView arcView;
    @Bind(R.id.ll_optimize) LinearLayout llOptimize;
    @Bind(R.id.iv_ao_cir_bg) XCRoundImageView ivAoCirBg;
    @Bind(R.id.rl_optimize_top) RelativeLayout rlOptimizeTop;
    @Bind(R.id.tv_ao_time_h3) TextView tvAoTimeH3;
    @Bind(R.id.tv_ao_time_m3) TextView tvAoTimeM3;
    @Bind(R.id.ll_ao_time_3) LinearLayout llAoTime3;
    @Bind(R.id.tv_ao_time_h1) TextView tvAoTimeH1;
    @Bind(R.id.tv_ao_time_m1) TextView tvAoTimeM1;
    @Bind(R.id.ll_ao_time) LinearLayout llAoTime;
    @Bind(R.id.tv_ao_state) TextView tvAoState;
    @Bind(R.id.tv_ao_clean_state) TextView tvAoCleanState;
    @Bind(R.id.tv_ao_time_h2) TextView tvAoTimeH2;
    @Bind(R.id.tv_ao_time_m2) TextView tvAoTimeM2;
    @Bind(R.id.ll_ao_time_2) LinearLayout llAoTime2;
    @Bind(R.id.rl_optimize_main) RelativeLayout rlOptimizeMain;
    @Bind(R.id.ll_custom_dialog_optimize) LinearLayout llCustomDialogOptimize;
    @Bind(R.id.cv_savermode) CardView cvSavermode;
    @Bind(R.id.lv_lrtpib) ListView lvLrtpib;
    @Bind(R.id.cv_real_time) CardView cvRealTime;
    @Bind(R.id.cv_owl) CardView cvSecurity3;
    @Bind(R.id.ll_security3) LinearLayout llSecurity3;
    @Bind(R.id.checkview) CheckView checkView;
    @Bind(R.id.my_gridview) AnimatedGridView myGridview;
    @Bind(R.id.toolbar) Toolbar mToolBar;

    /**
     * Written on the scan thread and read on the UI thread by showProcessList and
     * killBackgroundApps. It stays null when the five-minute check skips the scan.
     */
    List<ProcessInfo> processList;
    private BatteryInfo batteryInfo;
    /**
     * Starts at 0. updateCoolDownText replaces any value below 1 with a random 12 to 16, and
     * showProcessList later stores the real list size.
     */
    private int processCount = 0;
    private static boolean isLollipopOrLater = false;

    static {
        // Computed once from SDK_INT. loadProcessList tests for N before this flag, so it only
        // chooses between the API 21 reader and the legacy reader.
        isLollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Recreated on each call to killBackgroundApps. It holds the entries passed to
     * killBackgroundProcesses, in processList order.
     */
    private ArrayList<ProcessInfo> killedProcesses;

    // 背景圈动画，结束后显示对号
    private void playCircleAnimation() {
        // The end of this animation on the round background image is the only trigger for the
        // check-mark stage.
        MyYAnimation myYAnimation = new MyYAnimation();
        ivAoCirBg.startAnimation(myYAnimation);
        myYAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                showCheckAnimation();
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 显示绿色的对号
     */
    private void showCheckAnimation() {
        //显示绿色钩
        ivAoCirBg.setVisibility(View.GONE);
        // Removes the HomeArcView that showScanningState placed here, clearing the area for the
        // check view.
        llOptimize.removeAllViews();
        checkView.setVisibility(View.VISIBLE);
        checkView.check();
        // The listener is set after check() starts. Its onEnd starts the fly-up and the result
        // page together.
        checkView.setEndListener(new CheckView.OnEndListener() {
            @Override public void onEnd() {
                startResultAnimations();
            }
        });
        tvAoState.setText(R.string.batterylife);
        // The second time row appears under the battery-life label. The first row was hidden
        // earlier by message 1001.
        llAoTime2.setVisibility(View.VISIBLE);
    }

    /**
     * 结束后台进程
     */
    private void killBackgroundApps() {
        // Processes are stopped by package name, so two entries sharing a package produce two
        // calls and two list entries. On the skip path processList is null, the loop does not run,
        // and killedProcesses ends empty.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        killedProcesses = new ArrayList<ProcessInfo>();
        if (processList != null) {
            for (ProcessInfo processInfo : processList) {
                activityManager.killBackgroundProcesses(processInfo.getPackName());
                killedProcesses.add(processInfo);
            }
        }
    }

    /**
     * 安排扫描结果的显示
     */
    private void scheduleResultDisplay() {
        // Called from message 1000 only when the grid reported more than five items. It deletes
        // the top row. If the grid still reports five or more, it posts another 1000 after
        // DURATION + 100 ms. Otherwise it deletes one more row at once.
        animateGridRow();
        if (myGridview.getCount() >= 5) {
            handler.sendEmptyMessageDelayed(1000, AnimConstants.DURATION + 100);
        } else {
            animateGridRow();
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending 1000, 1001 and 999 message and callback. This ends
        // the five-second 999 loop and stops delayed steps from reaching views after the activity
        // is gone.
        super.onDestroy();
        //到时候无论在什么状态都要移除
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * GridLayout动画
     */
    private void animateGridRow() {
        // Always deletes row index 0, the top row, over AnimConstants.DURATION. animateDeleteRow
        // takes a set of row indices, hence the TreeSet.
        TreeSet<Integer> rows = new TreeSet<Integer>();
        rows.add(0);
        myGridview.animateDeleteRow(rows, AnimConstants.DURATION);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimize);
        // Must run before every step below, since each of them reads bound views.
        ButterKnife.bind(this);
        AdManager.getInstance(MainApplication.appContext).load(12);
        if (!AdManager.getInstance(getApplicationContext()).isReady(0)) {
            AdManager.getInstance(getApplicationContext()).load(0);
        }
        //设置全屏
        setupWindow();

        //设置顶部状态栏颜色
        StatusBarUtils.setStatusBarColor(this);
        initTimeViews();
        setupToolbar();

        // Order matters here. initTimeViews sets shownH and shownM before the scan can trigger
        // message 1000, which counts up to them. showScanningState creates arcView before message
        // 1001 calls methods on it.
        showScanningState();
        //扫描进程
        scanProcesses();

        //加载Ad
        AdManager.getInstance(MainApplication.appContext).load(1);

        setupListeners();
    }

    private void setupListeners() {
        // Consumes DOWN and MOVE so the animated grid cannot be scrolled or pressed while rows are
        // deleted. Other actions, such as UP, return false and go on to the grid.
        myGridview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() ==
                        MotionEvent.ACTION_DOWN) ? true : false;
            }
        });
        lvLrtpib.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any row of the live process list opens the real-time screen and closes this one.
                // The position is not used.
                openRealTimeActivity();
            }
        });
    }

    /**
     * 设置全屏显示
     */
    private void setupWindow() {
        // FLAG_TRANSLUCENT_STATUS lets the window draw under the status bar. Setting
        // fitsSystemWindows on the layout root then pads the content back below the bar, and the
        // background color fills the area behind it.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View contentView = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        // getChildAt(0) is the root of the layout set in onCreate. The null check only guards
        // against calling this before setContentView.
        if (contentView != null) {
            contentView.setFitsSystemWindows(true);
            contentView.setBackgroundColor(getResources().getColor(R.color.color_01df8e));
        }
    }

    /**
     * 初始化界面顶部的时间显示
     */
    /**
     * The hours and minutes initTimeViews shows, which the count-up ends at.
     */
    private int shownH, shownM;

    private void initTimeViews() {
        try {
            // The first time row stays hidden until message 1000 shows it together with the
            // count-up.
            llAoTime.setVisibility(View.GONE);

            Intent intent = getIntent();
            int h = intent.getIntExtra("h", 0);
            // A missing extra and an extra of 0 both fall back to the stored notifity_h. For
            // example, an h extra of 0 with a stored 5 gives 5, while an h extra of 3 gives 3
            // whatever is stored.
            h = h == 0 ? SharedPrefs.getIntDefault("notifity_h", 0) : h;
            tvAoTimeH1.setText(h + "");//获取时间
            tvAoTimeH2.setText(h + "");//获取时间
            tvAoTimeH3.setText(h + "");//获取时间
            shownH = h;

            int m = intent.getIntExtra("m", 0);
            m = m == 0 ? SharedPrefs.getIntDefault("notifity_m", 0) : m;
            tvAoTimeM1.setText(m + "");//获取时间
            tvAoTimeM2.setText(m + "");//获取时间
            tvAoTimeM3.setText(m + "");//获取时间
            shownM = m;

            String time = intent.getIntExtra("time", 0) + "";
        } catch (Exception e) {
            // After an exception, shownH and shownM keep whatever was set before it, which is 0 if
            // the failure comes first.
            e.printStackTrace();
        }
    }

    /**
     * 扫描进程
     */
    private void scanProcesses() {
        new Thread() {
            @Override
            public void run() {
                // 300000 ms is five minutes since op_scanTime, which playFinishAnimation writes. A
                // missing key reads as 0, so the first run always scans. A repeat visit inside the
                // window goes straight to 1001.
                boolean isScan =
                        System.currentTimeMillis() - SharedPrefs.getLong(MainApplication.appContext, "op_scanTime", 0L).longValue() > 300000;
                if (isScan) {
                    new BatteryService();
                    processList = BatteryService.getProcessList();
                    // BatteryService's list is used when it has entries. Otherwise the processes
                    // are read directly and sorted.
                    if (processList == null || processList.size() < 1) {
                        loadProcessList();
                    }
                    showProcessList();
                } else {
                    // The handler belongs to the main looper, so 1001 and its view changes run on
                    // the main thread, not on this worker.
                    handler.sendEmptyMessage(1001);
                }
            }
        }.start();

        // Runs on the calling thread as soon as the worker has started, in parallel with the scan.
        batteryInfo = new BatteryInfo(this);
        batteryInfo.setMinPercentOfTotal(0.1);
    }

    /**
     * 加载进程列表
     */
    private void loadProcessList() {
        Locale currentLocale = Locale.getDefault();
        // The default locale is US while the readers run and is restored afterwards to the value
        // saved just above.
        Locale.setDefault(Locale.US);
        // Tests N first, then the stored Lollipop flag, then falls back to the legacy reader, so
        // exactly one reader runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            processList = ProcessUtils.getProcessesApi25();
        } else if (isLollipopOrLater) {
            processList = ProcessUtils.getProcessesApi21(this);
        } else {
            processList = ProcessUtils.getProcessesLegacy(this);
        }
        Collections.sort(processList, new Comparator<ProcessInfo>() {
            @Override
            public int compare(ProcessInfo lhs,
                               ProcessInfo rhs) {
                // Sorts largest memory first. It returns the sign of the long difference instead
                // of casting it to int, which could overflow. For example, 300 against 100 gives a
                // diff of 200, which returns -1, so 300 sorts first.
                long diff = lhs.getMemSize() - rhs.getMemSize();
                if (diff > 0) {
                    return -1;
                } else if (diff < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        Locale.setDefault(currentLocale);
    }

    /**
     * 显示进程列表
     */
    private void showProcessList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnimatedProcessAdapter adapter = new AnimatedProcessAdapter();
                // The grid path runs only for a non-empty list. processCount takes the real size
                // here, replacing the random value shown while scanning.
                if (processList != null && processList.size() > 0) {
                    // The grid removes its rows from its own copy; processList stays whole for the kills.
                    adapter.setProcesses(new ArrayList<ProcessInfo>(processList));
                    processCount = processList.size();
                    updateCoolDownText();
                    myGridview.setAdapter(adapter);
                    handler.sendEmptyMessageDelayed(1000, AnimConstants.DURATION + 50);
                } else {
                    // Nothing to stop: straight to the check mark, as on the skip path.
                    handler.sendEmptyMessage(1001);
                }
            }
        });
    }

    /**
     * 显示可冷却应用个数
     */
    private void updateCoolDownText() {
        if (processCount < 1) {
            // nextInt(5) yields 0 to 4, so a count below 1 becomes 12 to 16. That value is stored
            // in processCount, so later calls show the same number until showProcessList sets the
            // real count.
            processCount = new Random().nextInt(5) + 12;
        }
        // The number part keeps its trailing space, and its length marks where style0 ends and
        // style1 begins. For a count of 7 the text starts with "7 ", and style0 covers everything
        // up to the space after the label.
        String numPart = processCount + " " + getString(R.string.autostart_apps) + " ";
        String str = numPart + getString(R.string.are_heating_up);
        SpannableString spStr = new SpannableString(str);
        spStr.setSpan(new TextAppearanceSpan(this, R.style.style0), 0, numPart.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new TextAppearanceSpan(this, R.style.style1), numPart.length(), str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCpucoolorTv1.setText(spStr, TextView.BufferType.SPANNABLE);
    }

    /**
     * 设置ToolBar
     */
    private void setupToolbar() {
        mToolBar.setTitle(R.string.optimizea);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow and the system back key both end in finish through
                // onBackPressed.
                onBackPressed();
            }
        });
        // A transparent toolbar lets the green window background set in setupWindow show through.
        mToolBar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling. No result is set for the
        // caller.
        finish();
    }

    private void showScanningState() {
        tvAoState.setText(getText(R.string.scanning));
        // processCount is still 0 at this point, so the label shows a random count of 12 to 16.
        updateCoolDownText();
        BatteryTexts.showJunkFilesFound(tvJunkcleanTv);
        llOptimize.removeAllViews();
        //动态换圈圈
        arcView = new HomeArcView(this, Integer.MAX_VALUE);
        arcView.setGoneSamllCir(true);
        llOptimize.addView(arcView);
    }

    /**
     * 结果项动画出现
     */
    private void startResultAnimations() {
        //钩子飞上去
        playCheckViewAnimation();

        //显示已优化结果页
        playFinishAnimation();
    }

    /**
     * Reached from playFinishAnimation when the security card is not offered.
     */
    private void showJunkCleanCard() {
        cvJunkclean.setVisibility(View.VISIBLE);
        AdHelper.showFullScreenAd("优化",0);
        Long click_time = SharedPrefs.getLong(this, "junkclean_click_time", 0L);
        boolean haveRecommend = (System.currentTimeMillis() - click_time) > 300010;
        // The card is shown first so the ad call sees it, then hidden again if it was clicked
        // within the last 300010 ms, just over five minutes. A missing timestamp reads as 0 and
        // counts as old.
        cvJunkclean.setVisibility(haveRecommend ? View.VISIBLE : View.GONE);

        Analytics.getInstance(getApplicationContext()).logEvent("优化界面", "扫描结束弹出结果页面");
        llCustomDialogOptimize.setVisibility(View.VISIBLE);
        // Runs on every result page that takes this path and advances the shared run counter.
        updateCardVisibility();
        // Slides the card panel from 620 dp to 170 dp below its laid-out position, converted to
        // pixels for this screen, over DURATION.
        TranslateAnimation translateAnimationCustom = new TranslateAnimation(0,0,
                DensityUtils.dpToPx(MainApplication.appContext, 620),
                DensityUtils.dpToPx(MainApplication.appContext, 170));
        translateAnimationCustom.setDuration(AnimConstants.DURATION);
        translateAnimationCustom.setInterpolator(new LinearInterpolator());//线性变化
        llCustomDialogOptimize.startAnimation(translateAnimationCustom);
        translateAnimationCustom.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                // The shake ad is attached to flOptimize1 only after the panel has finished
                // sliding in.
                AdHelper.showShakeAd(flOptimize1, "优化");
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // 按优化次数的奇偶切换推荐卡片
    private void updateCardVisibility() {
        // The counter is incremented before it is read. The first result page ever sees 1 (odd)
        // and the next sees 2 (even), so the two card sets alternate between runs.
        SharedPrefs.putIntDefault("optimize_isSingle", SharedPrefs.getIntDefault("optimize_isSingle", 0) + 1);

        if (SharedPrefs.getIntDefault("optimize_isSingle", 0) % 2 == 1) {
            Long cpuClickTime = SharedPrefs.getLong(this, "cpu_cool_click_time", 0L);
            // The CPU card and the real-time card are shown only if cpu_cool_click_time is more
            // than 300010 ms old.
            boolean haveRecommend = (System.currentTimeMillis() - cpuClickTime) > 300010;
            cvRealTime.setVisibility(haveRecommend ? View.VISIBLE : View.GONE);
            cvCpucooler.setVisibility(haveRecommend ? View.VISIBLE : View.GONE);
            llGameTuijian.setVisibility(View.VISIBLE);
            cvSavermode.setVisibility(View.GONE);
            cvIsShortcutOpen.setVisibility(View.GONE);
            if (haveRecommend) {
                // Starts the live process list refresh. Each 999 reposts itself every 5000 ms,
                // alongside any chain that onResume has started.
                handler.sendEmptyMessageDelayed(999, 0);
            }
        } else {
            cvCpucooler.setVisibility(View.GONE);
            llGameTuijian.setVisibility(View.GONE);
            cvSavermode.setVisibility(View.VISIBLE);
            // Once the quick panel is turned on from this screen, QuickPanel is true and the card
            // stays hidden on later even runs.
            boolean isShortcutOpen = SharedPrefs.getBooleanDefault("QuickPanel", false);
            cvIsShortcutOpen.setVisibility(isShortcutOpen ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 已优化结果页
     */
    private void playFinishAnimation() {
        // Swaps the second time row for the third. The scale animation is picked by layout
        // direction, and fillAfter keeps its final state.
        llAoTime3.setVisibility(View.VISIBLE);
        llAoTime2.setVisibility(View.GONE);

        Animation animation;
        if (LayoutDirectionUtils.isRtl()) {
            animation = AnimationUtils.loadAnimation(MainApplication.appContext, R.anim.balloonscale992);
        } else {
            animation = AnimationUtils.loadAnimation(MainApplication.appContext, R.anim.balloonscale991);
        }
        animation.setFillAfter(true);
        llAoTime3.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                // Writing op_scanTime here starts the five-minute window in which scanProcesses
                // skips scanning.
                SharedPrefs.putLong(OptimizeActivity.this, "op_scanTime", Long.valueOf(System.currentTimeMillis()));
                SharedPrefs.putLong(OptimizeActivity.this, "optimize_click_time", Long.valueOf(System.currentTimeMillis()));

                // The security card is offered while sp_recommend_secutity is true, which is the
                // default. Clicking it sets the key to false, and from then on every run goes to
                // showJunkCleanCard.
                if (SharedPrefs.getBooleanDefault("sp_recommend_secutity", true)) {
                    llSecurity3.setVisibility(View.VISIBLE);
                    llCustomDialogOptimize.setVisibility(View.GONE);
                    playSecurityAnimation();
                } else {
                    llSecurity3.setVisibility(View.GONE);
                    llCustomDialogOptimize.setVisibility(View.VISIBLE);
                    showJunkCleanCard();
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 推荐owl页
     */
    private void playSecurityAnimation() {
        // Uses the same 620 dp to 170 dp slide as the card panel, applied to the security card
        // itself.
        TranslateAnimation translateAnimationLoadSecurity = new TranslateAnimation(0,0,
                DensityUtils.dpToPx(MainApplication.appContext, 620),
                DensityUtils.dpToPx(MainApplication.appContext, 170));
        translateAnimationLoadSecurity.setDuration(AnimConstants.DURATION);
        translateAnimationLoadSecurity.setInterpolator(new LinearInterpolator());//线性变化
        cvSecurity3.startAnimation(translateAnimationLoadSecurity);
    }

    //绿钩动画
    private void playCheckViewAnimation() {
        // In LTR the offsets are 100 dp, 120 dp and 135 dp. RTL negates only the horizontal one,
        // so the views move up and to the right instead of up and to the left.
        int dx1 = DensityUtils.dpToPx(MainApplication.appContext, 100);
        if (LayoutDirectionUtils.isRtl()) {
            dx1 = DensityUtils.dpToPx(MainApplication.appContext, -100);
        }
        int dy1 = DensityUtils.dpToPx(MainApplication.appContext, 120);
        DensityUtils.dpToPx(MainApplication.appContext, 125);
        DensityUtils.dpToPx(MainApplication.appContext, 110);
        if (LayoutDirectionUtils.isRtl()) {
            DensityUtils.dpToPx(MainApplication.appContext, -110);
        }
        int dy3 = DensityUtils.dpToPx(MainApplication.appContext, 135);
        DensityUtils.dpToPx(MainApplication.appContext, 140);
        DensityUtils.dpToPx(MainApplication.appContext, 150);
        DensityUtils.dpToPx(MainApplication.appContext, 80);
        DensityUtils.dpToPx(MainApplication.appContext, 70);
        DensityUtils.dpToPx(MainApplication.appContext, 60);

        tvAoCleanState.setVisibility(View.GONE);

        // llOptimize ends 100 dp across and 120 dp up. The check view's move below ends 15 dp
        // higher, at 135 dp, and fillAfter keeps both views at their final offsets.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, -dx1, 0, -dy1);//ll_optimize移动
        translateAnimation1.setFillAfter(true);
        translateAnimation1.setDuration(AnimConstants.DURATION);
        translateAnimation1.setInterpolator(new LinearInterpolator());//线性变化

        TranslateAnimation translateAnimation3 = new TranslateAnimation(0, -dx1, 0, -dy3);//钩整体移动
        translateAnimation3.setFillAfter(true);
        translateAnimation3.setInterpolator(new LinearInterpolator());//线性变化
        translateAnimation3.setDuration(AnimConstants.DURATION);

        Animation scale1 = AnimationUtils.loadAnimation(MainApplication.appContext, R.anim.balloonscale3);
        scale1.setFillAfter(true);
        Animation scale2 = AnimationUtils.loadAnimation(MainApplication.appContext, R.anim.balloonscale7_7);
        scale2.setFillAfter(true);
        // scale3 loads the same resource as scale1 but is a separate instance, so each view runs
        // its own copy.
        Animation scale3 = AnimationUtils.loadAnimation(MainApplication.appContext, R.anim.balloonscale3);
        scale3.setFillAfter(true);

        // With shareInterpolator false, each child keeps its own interpolator. Both scales and the
        // translation start together on the check view.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(scale1);
        animationSet.addAnimation(scale2);
        animationSet.addAnimation(translateAnimation3);
        animationSet.setInterpolator(new LinearInterpolator());
        checkView.startAnimation(animationSet);

        AnimationSet animationSet2 = new AnimationSet(false);
        animationSet2.setFillAfter(true);
        animationSet2.addAnimation(scale3);
        animationSet2.addAnimation(translateAnimation1);
        animationSet2.setInterpolator(new LinearInterpolator());
        llOptimize.startAnimation(animationSet2);
    }

    @OnClick({R.id.cv_cpucooler, R.id.ll_game_tuijian, R.id.tv_junkclean_tv, R.id.cv_junkclean, R.id.tv_is_shortcut_open,
            R.id.cv_is_shortcut_open, R.id.cv_savermode, R.id.cv_real_time, R.id.cv_owl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv_cpucooler:
                // This timestamp hides the CPU and real-time cards on result pages, and keeps
                // onResume from starting the refresh, for the next 300010 ms.
                SharedPrefs.putLong(this, "cpu_cool_click_time", System.currentTimeMillis());
                Analytics.getInstance(this).logEvent("优化下的cpu降温", "点击");
                Intent cpucoolIntent = new Intent(OptimizeActivity.this, MainActivity.class);
                cpucoolIntent.putExtra("isCleanToCool", true);
                startActivity(cpucoolIntent);
                finish();
                break;
            case R.id.cv_real_time:
                openRealTimeActivity();
                break;
            case R.id.tv_junkclean_tv:
            case R.id.cv_junkclean:
                // This timestamp hides the junk-clean card on result pages for the next 300010 ms.
                SharedPrefs.putLong(this, "junkclean_click_time", System.currentTimeMillis());
                Analytics.logEvent("结束页面跳转到清理界面", "点击");
                Intent intent1 = new Intent(OptimizeActivity.this, JunkCleanActivity.class);
                intent1.putExtra("cpu2clean", true);
                startActivity(intent1);
                finish();
                break;
            case R.id.cv_savermode:
                Analytics.logEvent("结束页面跳转到SAVEMODE页面", "点击");
                startActivity(new Intent(OptimizeActivity.this, SaverModeActivity.class));
                finish();
                break;
            case R.id.ll_am_tvc:
                Analytics.logEvent("结束页面跳转到BatteryCenter界面", "点击");
                startActivity(new Intent(OptimizeActivity.this, TVCActivity.class));
                finish();
                break;
            case R.id.ll_game_tuijian:
                Analytics.logEvent("结束页面开启游戏", "点击");
                // game_open_time counts game launches across runs, starting from 0 when the key is
                // absent.
                SharedPrefs.putIntDefault("game_open_time", SharedPrefs.getIntDefault("game_open_time", 0) + 1);
                startActivity(new Intent(OptimizeActivity.this, Main2048Activity.class));
                llGameTuijian.setVisibility(View.GONE);
                finish();
                break;
            case R.id.tv_is_shortcut_open:
                Analytics.logEvent("结束页面开启快捷面板", "点击");
                // Setting QuickPanel to true before starting NightShiftService also hides this
                // card on later even runs.
                SharedPrefs.putBooleanDefault("QuickPanel", true);
                ToastUtils.showLongToast(getString(R.string.close_quick_panel));
                this.startService(new Intent(this, NightShiftService.class));
                cvIsShortcutOpen.setVisibility(View.GONE);
                break;
            case R.id.cv_owl:
                Analytics.logEvent("结束页面推荐Owl");
                String packageName = AppLauncher.getToolPackage(4);
                AppLauncher.openAppOrStore(packageName);
                // After one click the owl card stops being offered, and later result pages take
                // the junk-clean path.
                SharedPrefs.putBooleanDefault("sp_recommend_secutity", false);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the real-time card and every row of the live list. Like the other navigation
     * cases, it finishes this activity.
     */
    private void openRealTimeActivity() {
        Analytics.logEvent("结束页面跳转到REALTIME页面", "点击");
        Intent intent = new Intent(OptimizeActivity.this, RealTimeProcessInfoActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Set by the first 1000, so the count-up and the remaining-time label start once even though
     * 1000 can arrive several times.
     */
    boolean timerStarted = false;
    /**
     * False until the first 999. The first refresh uses the list cached in
     * MainApplication.runningProcesses, and later ones read a fresh list.
     */
    boolean listLoaded;

    /**
     * Created while the activity is constructed on the main thread, so its messages run on the
     * main looper. 1000 shows and trims the grid, 1001 stops processes and starts the check
     * sequence, and 999 refreshes the live list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //显示界面数据
                case 1000:
                    if (!timerStarted) {
                        timerStarted = true;
                        tvAoState.setText(getText(R.string.left));
                        // Counts up from 0 to the time initTimeViews shows.
                        new NumberAnimation(tvAoTimeH1).setNum(0, shownH);
                        new NumberAnimation(tvAoTimeM1).setNum(0, shownM);
                    }
                    myGridview.setVisibility(View.VISIBLE);
                    llAoTime.setVisibility(View.VISIBLE);
                    tvAoState.setVisibility(View.VISIBLE);

                    // With five or fewer rows, one row is deleted and 1001 follows DURATION - 50
                    // ms later, shortly before that deletion's own DURATION ends. For example,
                    // with 3 rows, 1001 arrives DURATION - 50 ms after this message. With more
                    // rows, scheduleResultDisplay trims and reposts 1000.
                    if (myGridview.getCount() <= 5) {
                        animateGridRow();
                        sendEmptyMessageDelayed(1001, AnimConstants.DURATION - 50);
                    } else {
                        scheduleResultDisplay();
                    }
                    break;
                case 1001:
                    // Reached from the grid path, or directly from the scan thread or
                    // showProcessList. Processes are stopped first, then the scanning views are
                    // hidden and arcView is changed before the circle animation starts.
                    killBackgroundApps();
                    myGridview.setVisibility(View.GONE);
                    llAoTime.setVisibility(View.GONE);
                    tvAoState.setVisibility(View.GONE);
                    tvAoCleanState.setText(R.string.cleanover);
                    arcView.setValue(102);
                    arcView.setGoneSamllCir(false);
                    OptimizeActivity.this.playCircleAnimation();
                    break;
                case 999:
                    refreshProcessList();
                    break;
                default:
                    break;
            }
        }

        private void refreshProcessList() {
            if (!listLoaded) {
                if (MainApplication.runningProcesses != null && MainApplication.runningProcesses.size() > 0) {
                    // The thread only posts back to the UI thread, where the adapter is built and
                    // set.
                    new Thread() {
                        @Override
                        public void run() {
                            OptimizeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RealTimeAdapter adapter = new RealTimeAdapter();
                                    adapter.setProcesses(MainApplication.runningProcesses);
                                    adapter.setViewType(3);
                                    lvLrtpib.setAdapter(adapter);
                                }
                            });
                        }
                    }.start();
                }
                // Set even when the cached list was empty, so from the second call on the list is
                // always read fresh.
                listLoaded = true;
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        // The process list is read off the main thread. The adapter is replaced
                        // only when the result has entries, so a null or empty read keeps the
                        // previous list.
                        final List processes = ProcessUtils.getRunningProcessList();
                        OptimizeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (processes != null && processes.size() > 0) {
                                    RealTimeAdapter adapter = new RealTimeAdapter();
                                    adapter.setProcesses(processes);
                                    adapter.setViewType(3);
                                    lvLrtpib.setAdapter(adapter);
                                }
                            }
                        });
                    }
                }.start();
            }
            //每5秒刷新一次
            sendEmptyMessageDelayed(999, 5000);
        }
    };

    @Override
    protected void onResume() {
        // Also runs right after onCreate, so the live list refresh starts on first display unless
        // the CPU card was clicked within the last 300010 ms.
        super.onResume();
        Long cpuClickTime = SharedPrefs.getLong(this, "cpu_cool_click_time", 0L);
        boolean haveRecommend = (System.currentTimeMillis() - cpuClickTime) > 300010;
        int runCount = SharedPrefs.getIntDefault("optimize_isSingle", 0);
        if (runCount % 2 == 1) {
        }
        if (haveRecommend) {
            // Each 999 sent here begins a chain that reposts itself every 5000 ms. Returning to
            // this screen sends another.
            handler.sendEmptyMessageDelayed(999, 0);
        }
    }
}
