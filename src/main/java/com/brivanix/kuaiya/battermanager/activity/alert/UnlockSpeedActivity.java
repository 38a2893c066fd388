/*
 * Runs a short boost sequence after unlock. A rocket spins while background processes are killed
 * on a worker thread, then a chain of animations follows, each started from the previous one's end
 * listener. The chain stops the rocket, shrinks the background, shows a check mark, slides it,
 * fades in the text, and runs a five-second countdown that closes the screen. topWidth sizes the
 * slide, and boostFinished switches the back key off. Taps on the top area or the countdown label
 * leave early through onViewClicked.
 */
package com.brivanix.kuaiya.battermanager.activity.alert;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.bean.ProcessInfo;
import com.brivanix.kuaiya.battermanager.common.AlertBase2Activity;
import com.brivanix.kuaiya.battermanager.view.cleanview.CheckView;

import app.util.AdVisibilityCallback;
import app.util.AdHelper;
import app.util.AdManager;
import app.util.DensityUtils;
import app.util.Analytics;
import app.util.SharedPrefs;
import app.util.ProcessUtils;

import java.util.List;
import java.util.Random;

public class UnlockSpeedActivity extends AlertBase2Activity implements AdVisibilityCallback{

    @Bind(R.id.iv_aus_rocket)
    ImageView ivAusRocket;
    @Bind(R.id.rl_aus_bg)
    RelativeLayout rlAusBg;
    @Bind(R.id.fl_ad)
    FrameLayout flAd;
    @Bind(R.id.view_check)
    CheckView viewCheck;
    @Bind(R.id.tv_aus_boost_numebr)
    TextView tvAusBoostNumebr;
    @Bind(R.id.tv_aus_close_time)
    TextView tvAusCloseTime;
    @Bind(R.id.rl_aus_top)
    RelativeLayout rlAusTop;
    private ObjectAnimator rocketAnimator;
    /**
     * Width of rlAusTop in pixels; it stays 0 until onWindowFocusChanged first runs.
     */
    private int topWidth;
    /**
     * Held so a tap on the countdown label can cancel it; null until startCountdown runs.
     */
    private ValueAnimator countdownAnimator;
    /**
     * Set once the boost text has faded in; onBackPressed checks it.
     */
    private boolean boostFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_unlock_speed);
        ButterKnife.bind(this);
        // The rocket spins before setupBoostView starts the worker thread, and that thread's
        // completion is what stops it.
        startRocket();
        setupBoostView();
        if("1".equals(AdManager.getInstance(this).getConfig("unlock_ad_enable", "0"))) {
            AdHelper.showFullScreenAd("UnlockSpeedActivity",0);
        }
    }

    private void setupBoostView() {
        AdHelper.showAdAt(flAd, 13,"解锁加速");
        killBackgroundApps();
        // nextInt(10) gives 0 to 9, so the label reads 40% to 49%. A draw of 7 yields "47%", which
        // is inserted into the boosted_by_s template.
        String num = (40 + new Random().nextInt(10)) + "%";
        String template = getResources().getString(R.string.boosted_by_s);
        tvAusBoostNumebr.setText(String.format(template,num));
    }

    private void killBackgroundApps() {

        // The killing runs off the UI thread, and the animation chain resumes only after the loop
        // finishes and posts back.
        new Thread(){
            @Override
            public void run() {
                List<ProcessInfo> processInfoList = ProcessUtils.getProcesses(UnlockSpeedActivity.this);
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                for (ProcessInfo info : processInfoList) {
                    String packName = info.getPackName();
                    if (packName != null) {
                        am.killBackgroundProcesses(packName);
                    }
                }
                // Animations on views must start on the UI thread, so the next steps are posted
                // back to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopRocket();
                        shrinkBackground();
                    }
                });
            }
        }.start();
    }

    private void shrinkBackground() {
        // Both axes go from full size to 0 together over 300 ms at a linear pace.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(rlAusBg, "ScaleX", 1, 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(rlAusBg, "ScaleY", 1, 0);
        animator1.setDuration(300);
        animator2.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1,animator2);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
        // Adding the listener after start() still works because the end callback comes on a later
        // frame of the UI thread.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startCheckAnimation();
            }
        });
    }

    private void startCheckAnimation() {
        viewCheck.check();
        viewCheck.setEndListener(new CheckView.OnEndListener() {
            @Override
            public void onEnd() {
                slideCheckView();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, whether focus is gained or lost, and reads the width after
        // layout.
        topWidth = rlAusTop.getWidth();
    }

    private void slideCheckView() {
        // The check moves left by half the top width minus 45 dp. With a 1080 px top and density
        // 3, 45 dp is 135 px, so transX = 540 - 135 = 405 and the check ends at translationX -405.
        // If focus was never gained, topWidth is 0 and the check moves right by 45 dp instead.
        int transX = topWidth / 2 - DensityUtils.dpToPx(this, 45);
        ObjectAnimator animatorTrans = ObjectAnimator.ofFloat(viewCheck, "translationX", -transX);
        animatorTrans.setDuration(500);
        animatorTrans.start();
        animatorTrans.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tvAusBoostNumebr.setVisibility(View.VISIBLE);
                tvAusCloseTime.setVisibility(View.VISIBLE);
                showBoostText();
            }
        });
    }

    private void showBoostText() {
        ObjectAnimator animatorText = ObjectAnimator.ofFloat(tvAusBoostNumebr, "alpha", 0, 1);
        ObjectAnimator animatorTime = ObjectAnimator.ofFloat(tvAusCloseTime, "alpha", 0, 1);
        animatorTime.setDuration(500);
        animatorText.setDuration(500);
        animatorText.start();
        animatorTime.start();
        // Only the text fade's end drives the next step; both fades start together and last 500
        // ms.
        animatorText.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Stores the finish time under lock_clean_time before the countdown begins.
                SharedPrefs.putLongDefault("lock_clean_time",System.currentTimeMillis());
                startCountdown();
                boostFinished = true;
            }
        });
    }

    // Counts down from 5 to 0 over five seconds, then closes the screen
    private void startCountdown() {
        // The int evaluator truncates 5 - 5f toward zero, so 5 shows only at the very start, 4
        // shows through the first second, and 0 through the last. At 2.5 s, f is 0.5, which gives
        // 2.5, and the label shows 2.
        countdownAnimator = ValueAnimator.ofInt(5, 0);
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) countdownAnimator.getAnimatedValue();
                tvAusCloseTime.setText(value + "");
            }
        });
        countdownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
                Analytics.logEvent("解锁加速_动画结束自动关闭");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.setDuration(5000);
        countdownAnimator.start();
    }

    private void startRocket() {
        spinRocket();
    }

    private void spinRocket() {
        // One turn every 1250 ms, repeating until stopRocket cancels it.
        rocketAnimator = ObjectAnimator.ofFloat(ivAusRocket, "rotation", 0, 359);
        rocketAnimator.setDuration(1250);
        rocketAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rocketAnimator.start();
    }

    private void stopRocket() {
        // The guard makes the call do nothing before the spin starts or after it has already been
        // cancelled.
        if(rocketAnimator != null && rocketAnimator.isRunning()) {
            rocketAnimator.cancel();
            ivAusRocket.clearAnimation();
        }
    }

    /**
     * The top area opens the main screen in place of this one. The countdown label stops the
     * countdown, closes at once and logs the seconds it currently shows.
     */
    @OnClick({R.id.rl_aus_top, R.id.tv_aus_close_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_aus_top:
                Analytics.logEvent("解锁加速_" + "点击进入主页");
                // This branch does not call finish() and leaves any running countdown in place, so
                // the countdown's end still closes this screen.
                MainActivity.relaunch(this,true);
                break;
            case R.id.tv_aus_close_time:
                Analytics.logEvent("解锁加速_" + "动画结束自动关闭" + tvAusCloseTime.getText().toString());
                // The label shows before the countdown starts. Its end listener is dropped first,
                // as cancel() ends it too and would close again and log an automatic close.
                if (countdownAnimator != null) {
                    countdownAnimator.removeAllListeners();
                    countdownAnimator.cancel();
                }
                finish();
                break;
        }
    }

    @Override
    public boolean isAdVisible() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back works normally during the animations but is ignored from the end of the text fade
        // onward, leaving the countdown or a tap to close the screen.
        if(boostFinished) {
            return;
        } else {
            super.onBackPressed();
        }
    }
}
