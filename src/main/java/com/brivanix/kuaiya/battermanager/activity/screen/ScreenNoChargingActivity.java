/*
 * Lock screen shown while the device is not charging, with a clock, two alternative layouts, theme
 * switching and shortcuts to other screens. onCreate binds the views, prepares the icon animation,
 * the slide gestures and the Arabic layout tweaks. It also registers a receiver that refreshes the
 * clock every minute and closes the screen once the battery reports charging or full. onResume
 * refreshes the time, restores the saved theme from local_theme.json and the SELECTED_THEME_ID
 * preference, and starts the animation, which onPause cancels. Both the restore path and the tap
 * handler write currentThemeIndex, and its value (0 to 2 versus 3 and up) decides which layout is
 * visible.
 */
package com.brivanix.kuaiya.battermanager.activity.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.bean.data.ScreenThemeEntity;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;
import com.brivanix.kuaiya.battermanager.game2048.Main2048Activity;
import com.brivanix.kuaiya.battermanager.view.SildingFinishLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import app.util.AdHelper;
import app.util.AdVisibilityCallback;
import app.util.Analytics;
import app.util.DateUtils;
import app.util.DensityUtils;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import app.util.LockScreenSettings;
import app.util.SharedPrefs;
import app.util.ToastUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * isAdVisible always reports false to the ad callback.
 */
public class ScreenNoChargingActivity extends BaseActivity implements AdVisibilityCallback {
    /**
     * Most views come in pairs suffixed 1 and 2, one in each layout. Every update touches both so
     * the screen stays consistent whichever layout is showing.
     */
    @Bind(R.id.iv_asnc_chargepic1)
    ImageView ivAsncChargepic1;
    @Bind(R.id.iv_asnc_chargeskin1)
    ImageView ivAsncChargeskin1;
    @Bind(R.id.tv_asnc_time_h1)
    TextView tvAsncTimeH1;
    @Bind(R.id.tv_asnc_time_other1)
    TextView tvAsncTimeOther1;
    @Bind(R.id.fl_google_mar10)
    FrameLayout flGoogleMar10;
    @Bind(R.id.ll_screen_nocharging1)
    LinearLayout llScreenNocharging1;
    @Bind(R.id.iv_asnc_chargepic2)
    ImageView ivAsncChargepic2;
    @Bind(R.id.iv_asnc_chargeskin2)
    ImageView ivAsncChargeskin2;
    @Bind(R.id.tv_asnc_time_h2)
    TextView tvAsncTimeH2;
    @Bind(R.id.tv_asnc_time_other2)
    TextView tvAsncTimeOther2;
    @Bind(R.id.fl_google_mar10_2)
    FrameLayout flGoogleMar102;
    @Bind(R.id.ll_screen_nocharging2)
    LinearLayout llScreenNocharging2;
    @Bind(R.id.slide_finsh_layout)
    SildingFinishLayout slideFinshLayout;
    @Bind(R.id.iv_shipei_alabo)
    ImageView ivShipeiAlabo;
    @Bind(R.id.iv_game_1)
    ImageView ivGame1;
    @Bind(R.id.iv_game_2)
    ImageView ivGame2;

    @Bind(R.id.fl_yaobao1)
    FrameLayout flYaobao1;
    @Bind(R.id.iv_asnc_logo1)
    ImageView ivAsncLogo1;

    @Bind(R.id.fl_yaobao2)
    FrameLayout flYaobao2;
    @Bind(R.id.iv_asnc_logo2)
    ImageView ivAsncLogo2;
    @Bind(R.id.tv_asnc_appname1)
    TextView tvAsncAppname1;
    @Bind(R.id.tv_asnc_appname2)
    TextView tvAsncAppname2;

    /**
     * The animation is loaded once and shared by both game icons.
     */
    private Animation animation;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver listens for the
     * activity's whole life.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                updateTimeViews();
            } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // A missing status extra defaults to 0, which hits the default branch and keeps
                // the screen. Because ACTION_BATTERY_CHANGED is sticky, registering delivers the
                // current status at once. If the screen opens while already charging, it closes
                // immediately.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                switch (status) {
                    // Only charging or full closes the screen. Discharging, not charging and
                    // unknown all leave it up.
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                    case BatteryManager.BATTERY_STATUS_FULL:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Grid position of the shown theme (0 is the default, n is list index n - 1). It stays 0 until
     * a saved theme is found or a tap switches the theme, and
     * the random picker never draws it again.
     */
    private int currentThemeIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView. The setup calls after
        // ButterKnife.bind use bound fields, so they must follow it.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets this window dismiss a keyguard that needs no credentials, so the lock screen shows
        // over it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_screen_no_charging);
        ButterKnife.bind(this);
        Analytics.logEvent("没充电锁屏页面", "页面开启");
        initAnimation();
        setupSlideListeners();
        adjustLayoutForArabic();
        // ACTION_TIME_TICK fires once a minute and only reaches receivers registered in code, as
        // this one is.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, intentFilter);
    }

    private void initAnimation() {
        // The null check keeps a repeated call from replacing an animation that may already be
        // running on the icons.
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(this, R.anim.rotate_zhongbai_anim);
            animation.setInterpolator(new AnticipateInterpolator());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelled while paused. onResume starts it again on both icons.
        if (animation != null) {
            animation.cancel();
        }
    }

    private void adjustLayoutForArabic() {
        // Applies only when the default locale's language is Arabic. It changes the background
        // image and the margins of layout one's time views; layout two is left as is.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
            ivShipeiAlabo.setBackgroundResource(R.mipmap.ar_srceen);
            final LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tvAsncTimeH1.getLayoutParams();
            // For example, the hour view gets a 31dp left and start margin and a 45dp top margin.
            // The date view below gets 76dp and 25dp.
            param.setMargins(DensityUtils.dpToPx(this, 31.0F), DensityUtils.dpToPx(this, 45.0F), 0, 0);
            // setMargins sets only the left margin. setMarginStart, available from API 17, also
            // positions the view correctly in right-to-left layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                param.setMarginStart(DensityUtils.dpToPx(this, 31.0F));
            }
            tvAsncTimeH1.setLayoutParams(param);
            final LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) tvAsncTimeOther1.getLayoutParams();
            param1.setMargins(DensityUtils.dpToPx(this, 76.0F), DensityUtils.dpToPx(this, 25.0F), 0, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                param1.setMarginStart(DensityUtils.dpToPx(this, 76.0F));
            }
            tvAsncTimeOther1.setLayoutParams(param1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes immediately instead of waiting up to a minute for the next TIME_TICK.
        updateTimeViews();
        // Runs on every resume, so a theme saved from the skin screen shows when the user comes
        // back here.
        loadSelectedTheme();
        if (animation != null) {
            ivGame1.startAnimation(animation);
            ivGame2.startAnimation(animation);
        }
    }

    private void updateTimeViews() {
        // Both layouts are updated whether or not they are visible, so switching layouts never
        // shows a stale time.
        tvAsncTimeH1.setText(DateUtils.formatTime(System.currentTimeMillis()));
        tvAsncTimeH2.setText(DateUtils.formatTime(System.currentTimeMillis()));
        tvAsncTimeOther1.setText(DateUtils.getDateHeader(true));
        tvAsncTimeOther2.setText(DateUtils.getDateHeader(true));
    }

    /**
     * 如果当前的Index小于等于2展示1，也即1和2，如果大于2展示2，也即3、4、5
     */
    private void showLayoutForIndex(int index) {
        // Position 0 is the built-in default and also takes layout one: 0, 1 or 2 shows layout
        // one, and 3 or 4 shows layout two.
        if (index <= 2) {
            showLayoutOne();
        } else {
            showLayoutTwo();
        }
    }

    private void showLayoutOne() {
        // The ad goes into this layout's own frame, and only when lock-screen ads are enabled. The
        // visibility swap happens either way.
        if (LockScreenSettings.isLockScreenAdEnabled()) {
            AdHelper.showShakeAdWithReset(flGoogleMar10, "锁屏布局1的广告");
        }
        llScreenNocharging2.setVisibility(View.GONE);
        llScreenNocharging1.setVisibility(View.VISIBLE);
    }

    private void showLayoutTwo() {
        if (LockScreenSettings.isLockScreenAdEnabled()) {
            AdHelper.showShakeAdWithReset(flGoogleMar102, "锁屏布局2的广告");
        }
        llScreenNocharging1.setVisibility(View.GONE);
        llScreenNocharging2.setVisibility(View.VISIBLE);
    }

    /**
     * Sliding right only closes the lock screen. The other slide opens MainActivity before
     * closing.
     */
    private void setupSlideListeners() {
        slideFinshLayout.setOnSildingRightFinishListener(new SildingFinishLayout.OnSildingRigthFinishListener() {
            @Override
            public void onSildingRightFinish() {
                Analytics.logEvent("没充电右边滑动正常解锁", "滑动");
                finish();
            }
        });


        slideFinshLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                Analytics.logEvent("没充电左边滑动进入应用", "滑动");
                startActivity(new Intent(ScreenNoChargingActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * Counts theme-cycle taps. The third tap opens the skin screen instead of switching and resets
     * the count. Other buttons do not reset it.
     */
    int skinClickCount = 0;

    @OnClick({R.id.iv_asnc_chargepic1, R.id.iv_asnc_chargeskin1, R.id.iv_asnc_chargepic2, R.id.iv_asnc_chargeskin2,
            R.id.fl_yaobao1, R.id.iv_asnc_logo1, R.id.fl_yaobao2, R.id.iv_asnc_logo2, R.id.tv_asnc_appname1, R.id.tv_asnc_appname2})
    public void onViewClicked(View view) {
        // Most branches finish this screen after starting another. The skin-button branch and the
        // third theme tap start the skin screen without finishing, so the lock screen stays
        // underneath.
        switch (view.getId()) {
            case R.id.fl_yaobao1:
            case R.id.fl_yaobao2:
                Analytics.logEvent("锁屏进入游戏", "点击");
                startActivity(new Intent(this, Main2048Activity.class));
                finish();
                break;
            case R.id.iv_asnc_logo1:
            case R.id.iv_asnc_logo2:
                Analytics.logEvent("锁屏进入换肤界面");
                startActivity(new Intent(this, LockScreenSkinActvitiy.class));
                finish();
                break;
            case R.id.tv_asnc_appname1:
            case R.id.tv_asnc_appname2:
                Analytics.logEvent("锁屏进入主页");
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.iv_asnc_chargepic1:
            case R.id.iv_asnc_chargepic2:
                // Without the theme file there is nothing to cycle through. The tap shows a toast
                // and is not counted.
                if (!getThemeFile().exists()) {
                    ToastUtils.showShortToast(getString(R.string.network_noavailable));
                    break;
                }
                skinClickCount++;
                Analytics.logEvent("换肤按钮", "点击");
                // For example, taps one and two each switch the theme, tap three opens the skin
                // screen and sets the count back to 0, and tap four switches again.
                if (skinClickCount >= 3) {
                    skinClickCount = 0;
                    startActivity(new Intent(this, LockScreenSkinActvitiy.class));
                    break;
                }
                // pick a theme other than the current one
                int randomTheme = new Random().nextInt(5);
                while (randomTheme == currentThemeIndex) {
                    randomTheme = new Random().nextInt(5);
                }
                currentThemeIndex = randomTheme;
                if (randomTheme == 0) {
                    // Position 0 is the default drawable on layout one. Saving an empty id makes
                    // the next restore show the default too.
                    llScreenNocharging1.setBackground(getResources().getDrawable(R.drawable.lock_1));
                    showLayoutOne();
                    SharedPrefs.putStringDefault("SELECTED_THEME_ID", "");
                } else {
                    // Positions 1 to 4 come from the theme file. currentThemeIndex is already
                    // updated, even though the image arrives later.
                    loadThemeAt(randomTheme);
                }
                break;
            case R.id.iv_asnc_chargeskin1:
            case R.id.iv_asnc_chargeskin2:
                Analytics.logEvent("进入换肤", "点击");
                startActivity(new Intent(this, LockScreenSkinActvitiy.class));
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so Activity's own onKeyDown handling
        // is skipped.
        return false;
    }

    @Override
    public boolean isAdVisible() {
        return false;
    }



    /**
     * Both loaders read this file in the app's private files directory, and the theme-tap branch
     * checks that it exists first.
     */
    private File getThemeFile() {
        return new File(this.getFilesDir().getAbsolutePath() + "/local_theme.json");
    }

    /**
     * Parses the file as a list of themes. It finds the first theme whose id matches the saved one
     * and sets currentThemeIndex to its list index plus one. For example, a match at index 2 gives
     * position 3, which is layout two. If nothing matches, the current display is left as it is,
     * and an IOException is ignored.
     */
    private void loadSelectedTheme() {
        File file = getThemeFile();
        if (file.exists()) {
            Gson g = new Gson();
            try (FileReader reader = new FileReader(file)) {
                Type type = new TypeToken<ArrayList<ScreenThemeEntity>>() {
                }.getType();
                final ArrayList<ScreenThemeEntity> themes = g.fromJson(new JsonReader(reader),
                        type);
                String themeId = SharedPrefs.getStringDefault("SELECTED_THEME_ID", "");
                if (themeId == "") {
                    showLayoutOne();
                    llScreenNocharging1.setBackground(getResources().getDrawable(R.drawable.lock_1));
                }
                // Nothing more to restore when no id is saved, or when the file parsed to null or
                // an empty list.
                if (TextUtils.isEmpty(themeId) || themes == null || themes.size() <= 0) {
                    return;
                }
                for (int i = 0; i < themes.size(); i++) {
                    if (themeId.equals(themes.get(i).getThemeId())) {
                        currentThemeIndex = i + 1;
                        // The target is tied to slideFinshLayout, but the callback sets the
                        // backgrounds of both layouts instead. ALL caches both the source and the
                        // result on disk, so later resumes can reuse the image.
                        Glide.with(this).load(themes.get(i).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new ViewTarget<SildingFinishLayout, GlideDrawable>(slideFinshLayout) {
                            @Override
                            public void onResourceReady(GlideDrawable imageDrawable, GlideAnimation<? super GlideDrawable> imageDrawableImageTransition) {
                                llScreenNocharging1.setBackground(imageDrawable);
                                llScreenNocharging2.setBackground(imageDrawable);
                                // The layout switch waits for the image, so the previous layout
                                // stays visible until it loads.
                                showLayoutForIndex(currentThemeIndex);
                            }
                        });
                        // Stops at the first matching id.
                        return;
                    }
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Loads and shows the theme at grid position index (list index + 1, as in the skin screen);
     * the tap handler passes 1–4. The theme id
     * is saved only once the image is ready, so a load that never completes leaves the previous
     * choice saved.
     */
    private void loadThemeAt(final int index) {
        // Re-reads the file on each call instead of keeping the list from the last restore.
        File file = getThemeFile();
        if (file.exists()) {
            Gson g = new Gson();
            try (FileReader reader = new FileReader(file)) {
                Type type = new TypeToken<ArrayList<ScreenThemeEntity>>() {
                }.getType();
                final ArrayList<ScreenThemeEntity> themes = g.fromJson(new JsonReader(reader),
                        type);
                // index - 1 converts the position to a list index. For example, index 3 loads
                // themes.get(2) and shows layout two.
                Glide.with(this).load(themes.get(index - 1).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new ViewTarget<SildingFinishLayout, GlideDrawable>(slideFinshLayout) {
                    @Override
                    public void onResourceReady(GlideDrawable imageDrawable, GlideAnimation<? super GlideDrawable> imageDrawableImageTransition) {
                        // Both layouts get the image, so a later switch between them keeps the
                        // same background.
                        llScreenNocharging1.setBackground(imageDrawable);
                        llScreenNocharging2.setBackground(imageDrawable);
                        showLayoutForIndex(index);
                        SharedPrefs.putStringDefault("SELECTED_THEME_ID", themes.get(index - 1).getThemeId());
                    }
                });
            }  catch (IOException e) {
            }
        }
    }
}
