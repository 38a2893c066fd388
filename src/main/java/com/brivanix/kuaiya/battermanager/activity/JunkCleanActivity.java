/*
 * Scans storage for junk, shows the running total with a wave level and a counter, then deletes it
 * and plays a finish sequence that leads to suggestion cards. onCreate binds views, builds one
 * CleanJunkItem scanner shared by four scan rows, and starts the scan. Scanner callbacks post
 * messages to messageHandler, so path text, row sizes, size text and wave level are updated on the
 * main thread. When the finish message arrives, the screen either jumps straight to the finish
 * view (nothing found) or enables the clean button. Cleaning deletes on a background thread while
 * counter, wave and slide animations run; the counter's end starts a chain of view animations that
 * ends on the result page.
 */
package com.brivanix.kuaiya.battermanager.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.activity.anti.AntivirusActivity;
import com.brivanix.kuaiya.battermanager.activity.csr.SaverModeActivity;
import com.brivanix.kuaiya.battermanager.bean.Battery_Details;
import com.brivanix.kuaiya.battermanager.bean.data.clean_entity.CacheScanItem;
import com.brivanix.kuaiya.battermanager.bean.data.clean_entity.ResidualScanItem;
import com.brivanix.kuaiya.battermanager.bean.data.clean_entity.ThumbnailScanItem;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.game2048.Main2048Activity;
import com.brivanix.kuaiya.battermanager.view.cleanview.BaseCleanJunScanItem;
import com.brivanix.kuaiya.battermanager.view.cleanview.WaveHelper;
import com.brivanix.kuaiya.battermanager.view.cleanview.WaveView;
import com.brivanix.kuaiya.battermanager.view.cleanview.countview.CounterView;
import com.google.gson.Gson;

import app.util.AnimConstants;
import app.util.AdHelper;
import app.util.CleanJunkItem;
import app.util.BatteryInfo2;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.Analytics;
import app.util.SharedPrefs;
import app.util.ApkJunkItem;
import app.util.AppPrefs;
import app.util.DateKeyUtils;
import app.util.AdManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plain buttons are routed to onClick through this interface, while ButterKnife routes the
 * suggestion cards to onViewClicked.
 */
public class JunkCleanActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * These codes are final fields with constant initializers, which lets messageHandler's switch
	 * use them as case labels.
	 */
	private final int scanProgressMsg = 0;
	private final int scanFinishMsg = 1;
	private final int waterLevelMsg = 2;

	/**
	 * Set by onScanStop so that only the first stop posts an update. onScanProgress skips its work
	 * while this is set, and onScanUpdate clears it again.
	 */
	private boolean isScanStopped = false;

	private TextView scanDirText;
	private TextView sizeTypeText;

	private ScrollView itemScrollView;
	private LinearLayout itemContainer;

	private Button cleanButton;
    private Button cleanCompButton;
	private Button stopScanButton;
	
	private RelativeLayout headerLayout;
	private CounterView counterView;

	/**
	 * Starts at 0 and is added to in startJunkClean with the sizes of the ticked rows.
	 */
	private long cleanedSize;
	private DecimalFormat decimalFormat;

	private RelativeLayout contentLayout;
	private LinearLayout finishLayout;
	private View contentView;
	private RelativeLayout toolBarLayout;

	/**
	 * toolLayout and toolBarLayout both look up rl_tool: the first takes the back click and the
	 * second is recoloured on finish.
	 */
	private RelativeLayout toolLayout;
	private WaveView waveView;
	private WaveHelper waveHelper;
	/**
	 * A single scanner is shared by all four rows. The list order is the order in which rows are
	 * added to the screen, refreshed and cleaned.
	 */
	private CleanJunkItem scanManager;
	private List<BaseCleanJunScanItem> scanItems;

	@Bind(R.id.rlBtnBg)
	RelativeLayout rlBtnBg;
	@Bind(R.id.wv)
	WaveView wv;
	@Bind(R.id.tv_clean_size)
	CounterView tvCleanSize;
	@Bind(R.id.tv_clean_size_type)
	TextView tvCleanSizeType;
	@Bind(R.id.tv_scan_dir)
	TextView tvScanDir;
	@Bind(R.id.llyt_clean_item)
	LinearLayout llytCleanItem;
	@Bind(R.id.sv_clean_item)
	ScrollView svCleanItem;
	@Bind(R.id.btn_junk_clean)
	Button btnJunkClean;
	@Bind(R.id.btn_junk_clean_comp)
	Button btnJunkCleanComp;
	@Bind(R.id.btn_junk_scan_stop)
	Button btnJunkScanStop;
	@Bind(R.id.iv_clean_finish_cir)
	ImageView ivCleanFinishCir;
	@Bind(R.id.rl_clean_finish_cir)
	RelativeLayout rlCleanFinishCir;
	@Bind(R.id.tv_clean_finish_size2)
	TextView tvCleanFinishSize2;
	@Bind(R.id.tv_cpucoolor_tv1)
	TextView tvCpucoolorTv1;
	@Bind(R.id.ll_main2clean)
	LinearLayout llMain2clean;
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
	@Bind(R.id.tv_clean_finish_size)
	TextView tvCleanFinishSize;
	@Bind(R.id.iv_clean_finish_ok)
	ImageView ivCleanFinishOk;
	@Bind(R.id.ll_clean_bootom_finish_new)
	LinearLayout llCleanBootomFinishNew;
	@Bind(R.id.rl_content)
	RelativeLayout rlContent;
	/**
	 * Written by readScreenMetrics during onCreate. Being static, they hold the metrics of the
	 * most recently created instance.
	 */
	public static float density;
	public static int screenWidth;
	public static int screenHeight;
	@Bind(R.id.fl_adView_nomal_10)
	FrameLayout flAdViewNomal10;
	@Bind(R.id.ll_game_tuijian)
	LinearLayout llGameTuijian;
	@Bind(R.id.ll_content)
	LinearLayout llContent;
	@Bind(R.id.ll_custom_dialog)
	LinearLayout llCustomDialog;
	@Bind(R.id.iv_back)
	ImageView ivBack;
	@Bind(R.id.tv_titile_main)
	TextView tvTitileMain;
	@Bind(R.id.rl_tool)
	RelativeLayout rlTool;
	@Bind(R.id.cv_cpucooler)
	CardView cvCpucooler;
	@Bind(R.id.cv_savermode)
	CardView cvSavermode;
	@Bind(R.id.cv_weather)
	CardView cvWeather;
	@Bind(R.id.fl_junk_content_part)
	FrameLayout flJunkContentPart;
	@Bind(R.id.fl_junk_finish)
	LinearLayout flJunkFinish;
	@Bind(R.id.rlyt_clean_junk_header)
	RelativeLayout rlytCleanJunkHeader;
	@Bind(R.id.flyt_cleanable_size)
	RelativeLayout flytCleanableSize;
	@Bind(R.id.rlyt_clean_junk_size_header)
	RelativeLayout rlytCleanJunkSizeHeader;
	@Bind(R.id.ll_cpu2clean)
	LinearLayout llCpu2clean;

	/**
	 * A byte threshold that starts at 1 MiB and triples each time the scanned size passes it (1,
	 * 3, 9, 27 MiB…), so the wave rises in ever larger steps.
	 */
	private long nextThreshold = 1 * 1024L * 1024L;

	/**
	 * Order matters here. ButterKnife.bind must run before showHeadline and updateBatteryInfo,
	 * which use bound fields. findViews and createScanItems must both run before addScanItemViews
	 * and initScanManager, which use itemContainer, scanItems, scanManager and waveView.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_junknew);
		ButterKnife.bind(this);
		setupStatusBar();
        readScreenMetrics();
        findViews();
		createScanItems();
		updateBatteryInfo();
		showHeadline();
        bindClickListeners();
        addScanItemViews();
        initScanManager();
        AdManager.getInstance(MainApplication.appContext).load(1);
    }

	private void showHeadline() {
		// 随机通知消耗电量的app
		setHeatingAppsText();
	}

	/**
	 * The count is drawn from 12 to 16 (12 plus nextInt(5)) only while it is still 0. It is then
	 * kept in the field, so later calls show the same number.
	 */
	private void setHeatingAppsText() {
		if (heatingAppCount < 1) {
			Random random = new Random();
			int offset = random.nextInt(5);
			heatingAppCount = 12 + offset;
		}
		String numPart = heatingAppCount + " " + getString(R.string.autostart_apps) + " ";
		String contentText = numPart + getString(R.string.are_heating_up);
		SpannableString spannableString = new SpannableString(contentText);
		// The first span covers the number and label with its trailing space, and the second
		// covers the rest. The exclusive flags keep text inserted at either edge out of each span.
		spannableString.setSpan(
				new TextAppearanceSpan(this, R.style.style0), 0,
				numPart.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString
				.setSpan(
						new TextAppearanceSpan(this, R.style.style1),
						numPart.length(), contentText.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvCpucoolorTv1.setText(spannableString, TextView.BufferType.SPANNABLE);
	}

	/**
	 * Makes the status bar translucent and lets the first child of the content frame fit system
	 * windows, so the layout is padded below the bar while its orange background shows behind it.
	 * It also stores contentView, which showCleanFinishView later recolours green.
	 */
	private void setupStatusBar() {
        Window window = getWindow();

        // Translucent status bar
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewGroup decorView = (ViewGroup) window.findViewById(android.R.id.content);
         contentView = decorView.getChildAt(0);

        if (contentView != null) {
            // android:fitsSystemWindows="true"
			contentView.setFitsSystemWindows(true);
        }
		contentView.setBackgroundColor((Color.parseColor("#ff6f00")));
    }

	@Override
	protected void onPause() {
        super.onPause();
	}

	int readFlag = 0;

	/**
	 * Runs on the main thread for each progress message: it shows the path being scanned,
	 * refreshes every row's size and rewrites the total size text.
	 */
	private void onScanUpdate() {
		String path = scanManager.getCurrentScanPath();
		scanDirText.setText(getResources().getString(R.string.scanning_file)
				+ path);
		updateScanItems();
		isScanStopped = false;
		updateSizeText();
	}

	/**
	 * Hides the stop button and makes the rows show their finished state, then chooses the next
	 * step from the final junk total.
	 */
	private void onScanFinished() {
        stopScanButton.setVisibility(View.GONE);
		scanDirText.setText(R.string.junk_scan_comp);
		// The finish drops queued progress messages, so the rows take the final sizes here.
		updateScanItems();
		for (BaseCleanJunScanItem scanItem : scanItems) {
			scanItem.scanFinish();
		}
		updateSizeText();

		// With nothing found there is no clean step: the finish animation starts at once and the
		// complete button, which goes back, replaces the clean button.
		if (scanManager.getJunkSize() == 0) {
			// Ad slot 9 is requested only when it is not already ready and today's key from
			// DateKeyUtils exceeds the stored first-install value. The same check appears in the
			// counter's finish callback.
			if (DateKeyUtils.getTodayDateKey() > AppPrefs.getFirstInstallTime(getApplicationContext())) {
				if (!AdManager.getInstance(getApplicationContext()).isReady(9)) {
					AdManager.getInstance(getApplicationContext()).load(9);
				}
			}
            showCleanFinishView();
            cleanButton.setVisibility(View.GONE);
    		cleanCompButton.setVisibility(View.VISIBLE);
		} else {
            cleanButton.setVisibility(View.VISIBLE);
			cleanButton.setBackgroundResource(R.drawable.button_shape);
		}
	}

	/**
	 * Reached both from onScanFinished (no junk) and from the counter finishing after a clean. It
	 * swaps the scan content for the finish layout, turns the background and toolbar green, and
	 * starts the first step of the finish animation chain.
	 */
	private void showCleanFinishView() {
        contentLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.VISIBLE);
		contentView.setBackgroundColor((Color.parseColor("#01df8e")));
		toolBarLayout.setBackgroundColor((Color.parseColor("#01df8e")));
        startFinishScaleAnimation();
    }

    /**
     * First step: the check mark and the size text grow from 0.2 to full size about their centres.
     * fillAfter keeps the final scale, and the end of this animation starts the second step.
     */
    private void startFinishScaleAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(
			 0.2f,1f, 0.2f, 1f,
			 Animation.RELATIVE_TO_SELF, 0.5f,
			 Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(AnimConstants.ANIM_DURATION);
        ivCleanFinishOk.startAnimation(scaleAnimation);
        tvCleanFinishSize.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                 //doNothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startFinishTranslateAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Second step: the circle moves 100 dp left and 120 dp up while running the balloonscale3
     * animation; the first size text shrinks to nothing while the second grows from 0.2 to 0.9.
     * AnimationSet(false) lets each child keep its own interpolator, and the end of the second
     * text's growth opens the result page.
     */
    private void startFinishTranslateAnimation(){
        int handlerBallWidth = DensityUtils.dpToPx(MainApplication.appContext, 100);
        int toBlockHeight = DensityUtils.dpToPx(MainApplication.appContext, 120);
		Animation translateAnimation = new TranslateAnimation(0, -handlerBallWidth, 0, -toBlockHeight);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(AnimConstants.ANIM_DURATION);
        translateAnimation.setInterpolator(new LinearInterpolator());

		Animation ballScaleAnimation = AnimationUtils.loadAnimation(MainApplication.appContext, R.anim.balloonscale3);
		ballScaleAnimation.setFillAfter(true);
		ballScaleAnimation.setInterpolator(new LinearInterpolator());
        ballScaleAnimation.setDuration(AnimConstants.ANIM_DURATION);

        AnimationSet animationSet = new AnimationSet(false);
		animationSet.setFillAfter(true);
		animationSet.addAnimation(ballScaleAnimation);
		animationSet.addAnimation(translateAnimation);
		rlCleanFinishCir.startAnimation(animationSet);

        ScaleAnimation textScaleAnimation = new ScaleAnimation(
			 1f,0f, 1f, 0f,
			 Animation.RELATIVE_TO_SELF, 0.5f,
			 Animation.RELATIVE_TO_SELF, 0.5f);
        textScaleAnimation.setFillAfter(true);
        textScaleAnimation.setDuration(AnimConstants.ANIM_DURATION);
        tvCleanFinishSize.startAnimation(textScaleAnimation);


        tvCleanFinishSize2.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(
			 0.2f,0.9f, 0.2f, 0.9f,
			 Animation.RELATIVE_TO_SELF, 0.5f,
			 Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setFillAfter(true);
        scaleAnimation2.setDuration(AnimConstants.ANIM_DURATION);
        tvCleanFinishSize2.startAnimation(scaleAnimation2);

        scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                 //doNothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showFinishResultPage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Shows the game row and stores the time of this clean. It shows the CPU cooler card only when
     * more than 300010 ms (5 minutes plus 10 ms) have passed since its last click. The bottom
     * panel then slides from a 620 dp offset to a 170 dp offset, and the ad is shown when that
     * slide ends.
     */
    private void showFinishResultPage(){
		llGameTuijian.setVisibility(View.VISIBLE);

		Long recordTime = System.currentTimeMillis();
		SharedPrefs.putLong(JunkCleanActivity.this, "junkclean_click_time", recordTime);

		Long lastCpuClickTime = SharedPrefs.getLong(JunkCleanActivity.this, "cpu_cool_click_time", 0L);
		long sinceCpuClick = System.currentTimeMillis() - lastCpuClickTime;

		// Example: a CPU click 240000 ms ago is not greater than 300010, so the card is hidden. If
		// no click was ever stored, the default of 0 makes the gap the whole current time, so the
		// card shows.
		boolean cpuVisible = sinceCpuClick > 5 * 60 * 1000 + 10;

		cvCpucooler.setVisibility(cpuVisible ? View.VISIBLE : View.GONE);

		Analytics
				.getInstance(this.getApplicationContext()).logEvent("清理界面", "扫描结束弹出结果页面");
		llCleanBootomFinishNew.setVisibility(View.VISIBLE);

		handleCpuToCleanIntent();

		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				DensityUtils.dpToPx(MainApplication.appContext, 620),
				DensityUtils.dpToPx(MainApplication.appContext, 170));
		translateAnimation.setDuration(AnimConstants.ANIM_DURATION);
		translateAnimation.setInterpolator(new LinearInterpolator());
		llCleanBootomFinishNew.startAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AdHelper.showShakeAd(flAdViewNomal10,
						"JUNK_CLEAN");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * Each flag is read once and then written back as false, so a later call with the same intent
	 * changes nothing. If both flags are true, main2clean is applied last and the row ends up
	 * visible.
	 */
	private void handleCpuToCleanIntent(){
		Intent intent = getIntent();
		boolean cpuToClean = intent.getBooleanExtra("cpu2clean", false);
		if (cpuToClean) {
			getIntent().putExtra("cpu2clean", false);
			llMain2clean.setVisibility(View.GONE);
		}
		boolean isMainToClean = intent.getBooleanExtra("main2clean", false);
		if (isMainToClean) {
			getIntent().putExtra("main2clean", false);
			llMain2clean.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A value of 0 means no count has been chosen yet; see setHeatingAppsText.
	 */
	private int heatingAppCount = 0;
	
	/**
	 * Disabling the button keeps the clean from starting twice. Expanded rows are collapsed and
	 * their arrow icon reset before the ticked sizes are summed. The animations start at once and
	 * do not wait for the deletion thread.
	 */
	private void startJunkClean() {
		cleanButton.setEnabled(false);
        cleanButton.setBackgroundResource(R.mipmap.release_complete_bg);
		for (BaseCleanJunScanItem scanItem : scanItems) {
			if (scanItem.exlyt.isOpened()) {
				scanItem.exlyt.hide();
				scanItem.ivCleanJunkDetailIcon.setImageResource(R.mipmap.junk_details_open);
			}
		}
		for (BaseCleanJunScanItem scanItem : scanItems) {
			cleanedSize += scanItem.getCleanJunkSize();
		}
		// The finish shows what is ticked, not all that was found.
		tvCleanFinishSize.setText(getString(R.string.cleaned) + " " + FileUtils.formatSize(cleanedSize) + " " + getString(R.string.files));
		tvCleanFinishSize2.setText(tvCleanFinishSize.getText());

		// Files are deleted row by row in list order off the main thread. currentThreadTimeMillis
		// measures this thread's CPU time, not wall-clock time, so the logged duration leaves out
		// time spent waiting.
		new Thread() {
			public void run() {
				super.run();
				long startTime = SystemClock.currentThreadTimeMillis();
				Log.w("MyFotoLog", "开始删除文件");
				for (BaseCleanJunScanItem scanItem : scanItems) {
					scanItem.cleanJunk();
				}
				long lastTime = SystemClock.currentThreadTimeMillis() - startTime;
				Log.w("MyFotoLog", "删除文件耗时" + lastTime);
			}	
		}.start();
		runCleanAnimations();
	}

	/**
	 * The three animations run together. Only the counter's finish callback moves the screen on to
	 * the finish view.
	 */
	private void runCleanAnimations(){
		startCounterAnimation();
		animateWaterLevelDown();
		animateChildrenOut();
	}

	private void animateChildrenOut() {
		int count = itemContainer.getChildCount();
		// Walks from the last row to the first; together with the delay rule in slideOutItem, this
		// makes the bottom row leave first.
		for (int i = count - 1; i >= 0; i--) {
			slideOutItem(itemContainer.getChildAt(i), i);
		}
	}

	/**
	 * Slides a row left by its own width over 500 ms, after (childCount - index) × 250 ms. With 4
	 * rows, row 3 waits 250 ms and row 0 waits 1000 ms.
	 */
	private void slideOutItem(View child, int childInd) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationX", 0, -child.getWidth());
		animator.setDuration(500);
		animator.setStartDelay((itemContainer.getChildCount() - childInd) * 250);
		animator.start();
	}

	/**
	 * Lowers the wave from the level last animated to 0 over 1250 ms. When that ends the wave is
	 * hidden, leaving a still, empty view.
	 */
	private void animateWaterLevelDown() {
		// 此处需要每次重新设置开始值
		float startRatio = waveHelper.getEndWaterLevelRatio();
		waveHelper.setStartWaterLevelRatio(startRatio);
		waveHelper.setEndWaterLevelRatio(0.0f);
		waveHelper.setDuration(1250);

		waveHelper.setWaveAnimaListener(new WaveHelper.WaveAnimaListener() {
			@Override
			public void startAnima() {
			}

			@Override
			public void endAnima() {
				waveView.setShowWave(false);
			}
		});
		waveHelper.startAnimation();
	}

	/**
	 * Counts down from the full scanned junk size (not the ticked sum held in cleanedSize) to 0,
	 * with one step every 50 ms.
	 */
	private void startCounterAnimation(){
		long clearable = scanManager.getJunkSize();
		counterView.setAutoStart(false);
		counterView.setOnTextFinishChange(new CounterView.OnTextFinishChange() {
			@Override
			public void finishChange() {
				ColorDrawable targetDrawable = new ColorDrawable(getResources().getColor(R.color.junk_clean_bg));
				crossfadeBackground(headerLayout, targetDrawable);
				if (DateKeyUtils.getTodayDateKey() > AppPrefs.getFirstInstallTime(getApplicationContext())) {
					if (!AdManager.getInstance(getApplicationContext()).isReady(9)) {
						AdManager.getInstance(getApplicationContext()).load(9);
					}
				}
				showCleanFinishView();
			}
		});
		float counterStartValue = FileUtils.getSizeValue(clearable);
		counterView.setStartValue(counterStartValue);
		counterView.setEndValue(0.0F);
		// Example: a start value of 54 gives 54 / 27 = 2.00, so the increment is -2.0 and the
		// count takes 27 steps, about 1350 ms.
		float counterIncrement = -new BigDecimal(counterStartValue/27).setScale(2, RoundingMode.HALF_UP).floatValue();
		counterView.setIncrement(counterIncrement);
		counterView.setTimeInterval(50);
		counterView.start();
	}

	/**
	 * Crossfades from the view's current background to the given drawable over 500 ms. A view with
	 * no background is left unchanged.
	 */
	private void crossfadeBackground(View target, Drawable targetDrawable) {
		// Create and assign TransitionDrawable
		Drawable[] arrayDrawable = new Drawable[2];
		arrayDrawable[0] =  target.getBackground();
		arrayDrawable[1] = targetDrawable;
		if(arrayDrawable[0] == null) {
			return;
		}
		TransitionDrawable transitionDrawable = new TransitionDrawable(arrayDrawable);
		target.setBackgroundDrawable(transitionDrawable);

		// Begin transition
		transitionDrawable.startTransition(500);
	}
	
	/**
	 * arg1 is a percentage turned into a ratio (30 becomes 0.30). The wave animates there over
	 * 1000 ms from the previous target level.
	 */
	private void animateWaterLevelTo(Message msg) {
		// 此处需要每次重新设置开始值
		float startRatio = waveHelper.getEndWaterLevelRatio();
		waveHelper.setStartWaterLevelRatio(startRatio);
		waveHelper.setEndWaterLevelRatio(msg.arg1*0.01f);
		waveHelper.setDuration(1000);
		waveHelper.startAnimation();
	}

	private void updateScanItems() {
		for (int i = 0; i < scanItems.size(); i++) {
			scanItems.get(i).update();
		}
	}

	/**
	 * Splits the formatted size into its letters and everything else. For a text such as "12.5 MB"
	 * the unit is "MB" and the number is "12.5 " with the space kept. It also fills both finish
	 * texts, so they show the full scanned size until startJunkClean overwrites them with the
	 * ticked sum.
	 */
	private void updateSizeText() {
		long size = scanManager.getJunkSize();
		String sizeText = FileUtils.formatSize(size);
		char[] chars = sizeText.toCharArray();
		StringBuilder typeSb = new StringBuilder();
		for (char c : chars) {
			if (('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z')) {
				typeSb.append(c);
			}
		}
		String type = "";
		if (typeSb != null) {
			type = typeSb.toString();
		}
		sizeTypeText.setText(type);
		String number = sizeText.replaceAll("[a-zA-Z]", "");
		
		counterView.setText(number);
		tvCleanFinishSize.setText(getString(R.string.cleaned) + " " +  number + " " + type + " " + getString(R.string.files));
		tvCleanFinishSize2.setText(getString(R.string.cleaned) + " " + number + " " + type + " " + getString(R.string.files));
	}

	/**
	 * Makes the row list visible, starts the scanner, then creates the wave driver and registers
	 * callbacks. Each callback only posts messages to messageHandler.
	 */
	private void initScanManager() {
		itemScrollView.setVisibility(View.VISIBLE);
		scanManager.startScan();

		waveHelper = new WaveHelper(waveView);
		scanManager.setScanListener(new CleanJunkItem.ScanListener() {
			@Override
			public void onScanProgress() {
				if (!isScanStopped) {
					// A new level message is considered only after the previous level animation
					// has finished. The flag is cleared before the threshold test and set back
					// when no message is sent, so it stays cleared only when a message goes out.
					if(waveHelper.mIsAnimaFinish){
						waveHelper.setAnimaStstus(false);
						long currentSize = scanManager.getJunkSize();
						Message levelMsg = Message.obtain(messageHandler, waterLevelMsg);
						// Example: the first time the size passes 1 MiB, level 1 gives arg1 10 and
						// the threshold becomes 3 MiB. Passing 3 MiB again gives 10, passing 9
						// gives 20, and passing 27 gives 30. The cap of 7 limits the wave to 70%.
						if (currentSize > nextThreshold) {
							long thresholdMiB = nextThreshold/1024/1024;
							int sizeLevel = computeSizeLevel(thresholdMiB);
							sizeLevel = (sizeLevel > 7) ? 7 : sizeLevel;
							levelMsg.arg1 = 10 * sizeLevel;
							nextThreshold = nextThreshold * 3;
							levelMsg.sendToTarget();
						} else {
							waveHelper.setAnimaStstus(true);
						}
					}
					Message scanProgressMsgMsg = Message.obtain(messageHandler, scanProgressMsg);
					scanProgressMsgMsg.sendToTarget();
				}
			}

			@Override
			public void onScanStop() {
				if (!isScanStopped) {
					isScanStopped = true;
					Message scanProgressMsgMsg = Message.obtain(messageHandler, scanProgressMsg);
					scanProgressMsgMsg.sendToTarget();
				}
			}

			@Override
			public void onScanFinish() {
				// Drops any queued progress and water-level messages so none of them run after the
				// finish message.
				messageHandler.removeCallbacksAndMessages(null);
				Message scanFinishMsgMsg = Message.obtain(messageHandler, scanFinishMsg);
				scanFinishMsgMsg.sendToTarget();
			}
		});

	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the activity, which
	 * is the main thread. View updates triggered by scan callbacks therefore all run there.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case scanProgressMsg:
				onScanUpdate();
				break;
			case scanFinishMsg:
				onScanFinished();
				break;
			case waterLevelMsg:
				animateWaterLevelTo(msg);
				break;
			default:
				break;
			}
		}
	};

	// Number of times the value can be divided by 3 while staying above 1, plus one
	private int computeSizeLevel(long mega) {
		int level = 0;
		while (mega / 3 > 1) {
			mega = mega / 3;
			level++;
		}
		return level+1;
	}

	/**
	 * Adds each row's root view in list order, which sets the order shown on screen.
	 */
	private void addScanItemViews() {
		for (int i = 0; i < scanItems.size(); i++) {
			itemContainer.addView(scanItems.get(i).mRootView);
		}
	}

	private void bindClickListeners() {
		cleanButton.setOnClickListener(this);
		cleanCompButton.setOnClickListener(this);
		stopScanButton.setOnClickListener(this);
		toolLayout.setOnClickListener(this);
	}

	/**
	 * Each row is built on the same scanManager, so any change to the scanner affects all four
	 * rows. decimalFormat is set to two decimal places.
	 */
	private void createScanItems() {
		scanManager = new CleanJunkItem(this);
		scanItems = new ArrayList<BaseCleanJunScanItem>();
		scanItems.add(new CacheScanItem(getBaseContext(), scanManager));
		scanItems.add(new ThumbnailScanItem(getBaseContext(), scanManager));
		scanItems.add(new ResidualScanItem(getBaseContext(), scanManager));
		scanItems.add(new ApkJunkItem(getBaseContext(), scanManager));
		decimalFormat = new DecimalFormat();
		decimalFormat.applyPattern("0.00");
	}

	/**
	 * Must run after setContentView. It hides the finish layout so the scan screen shows first.
	 */
	private void findViews() {
		toolLayout = (RelativeLayout) findViewById(R.id.rl_tool);
		headerLayout = (RelativeLayout) findViewById(R.id.rlyt_clean_junk_header);
		waveView = (WaveView) findViewById(R.id.wv);
		counterView = (CounterView) findViewById(R.id.tv_clean_size);
		sizeTypeText = (TextView) findViewById(R.id.tv_clean_size_type);
		scanDirText = (TextView) findViewById(R.id.tv_scan_dir);
		itemScrollView = (ScrollView) findViewById(R.id.sv_clean_item);
		itemContainer = (LinearLayout) findViewById(R.id.llyt_clean_item);
		cleanButton = (Button) findViewById(R.id.btn_junk_clean);
		cleanCompButton = (Button) findViewById(R.id.btn_junk_clean_comp);
        stopScanButton = (Button) findViewById(R.id.btn_junk_scan_stop);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        finishLayout = (LinearLayout) findViewById(R.id.fl_junk_finish);
        toolBarLayout = (RelativeLayout) findViewById(R.id.rl_tool);
        finishLayout.setVisibility(View.GONE);
	}

	private void readScreenMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}

	// 停止扫描
	private void stopScan() {
		scanManager.stopScan();
	}

	// 监听按钮点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_tool:
			onBackPressed();
			Analytics
					.getInstance(this).logEvent("垃圾文件清理界面", "返回");
			break;
		case R.id.btn_junk_clean:
			startJunkClean();
			Analytics
					.getInstance(this).logEvent("垃圾文件清理界面", "清理");
			break;
        case R.id.btn_junk_clean_comp:
            onBackPressed();
			Analytics
					.getInstance(this).logEvent("垃圾文件清理界面", "返回");
            break;
		case R.id.btn_junk_scan_stop:
			stopScan();
			Analytics
					.getInstance(this).logEvent("垃圾文件清理界面", "停止扫描");
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
        scanManager.stopScan();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
	}

	/**
	 * Capacity is the current battery level times the design capacity divided by 100, in integer
	 * arithmetic: level 50 with "4000" gives 2000 mAH. When saved battery details exist, their
	 * capacity is used instead. Both capacity strings must be decimal integers for
	 * Integer.parseInt to accept them.
	 */
	private void updateBatteryInfo() {
		Gson gson = new Gson();

		// capacity
		this.tvAmCapacity.setText(R.string.Unknowna);
		float BatteryCapacity = 0;
		int Batterylevel = BatteryInfo2.batteryData
				.getLevel();
		if (BatteryInfo2.designCapacity!=null) {
			BatteryCapacity = Batterylevel
					* Integer.parseInt(BatteryInfo2.designCapacity) / 100;
			this.tvAmCapacity.setText((int) BatteryCapacity + "mAH");
		}
		String ResultJson = AppPrefs.getBatteryDetails(this);
		if (!ResultJson.equalsIgnoreCase("")) {
			Battery_Details BD_Values = gson.fromJson(ResultJson,
					Battery_Details.class);
			BatteryCapacity = Batterylevel
					* Integer.parseInt(BD_Values.getBatterymAH()) / 100;
			this.tvAmCapacity.setText((int) BatteryCapacity + "mAH");
		}

		// TEMP
		String battTemp = ""
				+ String.valueOf(BatteryInfo2.batteryData
						.getTemperature());
		// The temperature is reported in tenths of a degree, so 325 is shown as 32.5℃.
		float battTemp1 = Float.parseFloat(battTemp) / 10;
		this.tvAmTemperature.setText(battTemp1 + "\u2103");
		// Voltage
		int v = BatteryInfo2.batteryData.getVoltage();
		// Millivolts become volts rounded to one decimal place: 4123 becomes 4.123, then
		// round(41.23) = 41, shown as 4.1V.
		float f = v / 1000f;
		f = Math.round(f * 10) / 10f;
		this.tvAmVoltage.setText("" + f + "V");
	}

	/**
	 * Reached through ButterKnife's debounced listeners. Each card starts its target screen, and
	 * the cases for the cards bound here also finish this activity.
	 */
	@OnClick({R.id.cv_cpucooler, R.id.cv_savermode, R.id.cv_weather, R.id.ll_am_tvc,R.id.ll_game_tuijian})
	public void onViewClicked(View view) {
		Intent toCool = null;
		switch (view.getId()) {
		case R.id.cv_antivirus:
			Analytics
					.logEvent("结束页面开启杀毒", "点击");
			startActivity(new Intent(JunkCleanActivity.this, AntivirusActivity.class));
			break;
		case R.id.cv_cpucooler:
			// Stores the click time that the 5-minute rule in showFinishResultPage reads on the
			// next clean.
			Long recordTime = System.currentTimeMillis();
			SharedPrefs.putLong(JunkCleanActivity.this, "cpu_cool_click_time", recordTime);
			Analytics
					.getInstance(this).logEvent("优化下的cpu降温", "点击");
			toCool = new Intent(this,MainActivity.class);
			toCool.putExtra("isCleanToCool", true);
			toCool.putExtra("isJunClean", true);
			startActivity(toCool);
            finish();
			break;
		case R.id.cv_savermode:
			Analytics
					.logEvent("结束页面跳转到SAVEMODE页面", "点击");
			startActivity(new Intent(JunkCleanActivity.this, SaverModeActivity.class));
			finish();
			break;
		case R.id.cv_weather:
			Analytics
					.logEvent("结束页面跳转到weather页面", "点击");
			startActivity(new Intent(this,WeatherActivity.class));
			finish();
			break;
		case R.id.ll_am_tvc:
			Analytics
					.logEvent("结束页面跳转到BatteryCenter界面", "点击");
			startActivity(new Intent(JunkCleanActivity.this, TVCActivity.class));
			finish();
			break;
		case R.id.ll_game_tuijian:
			Analytics
					.logEvent("结束页面跳转到游戏页面", "点击");
			startActivity(new Intent(JunkCleanActivity.this, Main2048Activity.class));
			finish();
			break;
		}
	}
}
