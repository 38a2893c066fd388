/*
 * Runs the repair animation. It fills an animated grid from the shared MainApplication.processList
 * and asks the system to kill each listed package's background processes. It then deletes grid
 * rows from the top before fading to a finished state and opening RepairFinishActivity. One
 * Handler drives the sequence through three message codes: 10001 cycles trailing dots every 500
 * ms, 1000 removes rows and may queue another 1000 or a 1002, and 1002 plays the closing animation
 * unless the user has tapped the button. Tapping the button clears everything pending and opens
 * RepairFinishActivity with the interrupt flag set. When the incoming intent asks for it, onCreate
 * skips the layout and goes to GoToFinishActivity.
 */
package com.brivanix.kuaiya.battermanager.activity.repairbatterylife;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.bean.ProcessInfo;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.tundem.widget.gridview.AnimatedGridView;

import app.util.AnimatedProcessAdapter;
import app.util.AnimConstants;
import app.util.SharedPrefs;
import app.util.ToolbarUtils;

import java.util.TreeSet;

public class RepariBatteryLifeRelaActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.iv_arblr_logo)
    ImageView ivArblrLogo;
    @Bind(R.id.gv_arblr)
    AnimatedGridView gvArblr;
    @Bind(R.id.bt_arblr)
    Button btArblr;
    @Bind(R.id.tv_arblr_optimize)
    TextView tvArblrOptimize;
    @Bind(R.id.iv_arblr_anim)
    ImageView ivArblrAnim;
    @Bind(R.id.ll_arblr_top)
    LinearLayout llArblrTop;
    /**
     * Tracks the position in the dot cycle: steps 0, 1 and 2 produce one, two and three dots, then
     * the step wraps to 0.
     */
    int optimizeDotsStep=0;
    @Bind(R.id.rv_arblr)
    RecyclerView rvArblr;
    private View rootView;
    /**
     * isOpenAccessibilityRequested comes from the rbla_isOpenAecssbibltity extra. isInterrupted is
     * set when the button is tapped, and it stops a queued 1002 from running the closing
     * animation.
     */
    private boolean isOpenAccessibilityRequested, isInterrupted;
    private static boolean isLollipopOrAbove;

    static {
        // Evaluated once, when the class loads; it is true on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isLollipopOrAbove = true;
        } else {
            isLollipopOrAbove = false;
        }
    }


    /**
     * Runs on the UI thread from populateAppGrid. Each pass shows the entry's icon in the logo and
     * calls killBackgroundProcesses for its package name. Because the loop does not yield, the
     * icon left on screen is the last entry's. A null list is skipped.
     */
    private void killListedProcesses() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (MainApplication.processList != null) {
            for (final ProcessInfo processInfo : MainApplication.processList) {
                ivArblrLogo.setImageDrawable(processInfo.getAppIcon());
                am.killBackgroundProcesses(processInfo.getPackName());
            }
        }
    }

    private void removeFirstRow() {
        // Only position 0, the top row, is deleted on each call.
        TreeSet<Integer> positions = new TreeSet<>();
        positions.add(0);
        gvArblr.animateDeleteRow(positions, AnimConstants.ROW_DELETE_DURATION);
    }

    /*
     * Removes the first row and schedules the next removal while enough rows remain
     */
    private void removeRowsRepeatedly() {
        removeFirstRow();
        // The count is read right after the delete is requested. With 5 or more rows, message code
        // 1000 (the first argument, not a delay) is queued 100 ms past one delete duration, so the
        // next delete starts after this animation ends. Below 5, a second row is removed at once
        // and nothing further is queued here.
        if (gvArblr.getCount() >= 5)
            animationHandler.sendEmptyMessageDelayed(1000, AnimConstants.ROW_DELETE_DURATION + 100);
        else {
            removeFirstRow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the branch below, because the branch depends on the flag read from the
        // intent that started the activity.
        readIntentExtras();
        if (isOpenAccessibilityRequested) {
            // On this path no layout is set and the bound view fields are never assigned. The
            // activity finishes right after starting GoToFinishActivity.
            openGoToFinishActivity();
        } else {
            initNormalLayout();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Later getIntent calls return this intent. The extras are read only in onCreate, though,
        // so a new intent does not change the route taken.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    private void openGoToFinishActivity() {
        SharedPrefs.putBooleanDefault("gtfa_isFromView", true);
        startActivity(new Intent(RepariBatteryLifeRelaActivity.this, GoToFinishActivity.class));
        finish();
    }

    private void initNormalLayout() {
        setContentView(R.layout.activity_repari_battery_life_rela_normal);
        // Binding must follow setContentView, because initWindow and the animations below use the
        // bound views.
        ButterKnife.bind(this);
        initWindow();

        startIconAnimation();
        // The dot cycle and the spinner start first, so they are already running while the grid is
        // filled.
        loadAppsInBackground();

    }


    private void loadAppsInBackground() {
        new Thread() {
            @Override
            public void run() {
                // The worker thread only hands populateAppGrid's runnable back to the UI thread,
                // where the adapter and grid are set up.
                populateAppGrid();
            }
        }.start();

    }

    private void populateAppGrid() {
        RepariBatteryLifeRelaActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnimatedProcessAdapter adapter = new AnimatedProcessAdapter();
                // With no processes, the grid stays empty and no 1000 is queued, so the row
                // deletes and the closing animation never start. The dots keep cycling until the
                // button is tapped or the activity is destroyed.
                if (MainApplication.processList != null && MainApplication.processList.size() > 0) {
                    adapter.setProcesses(MainApplication.processList);
                    gvArblr.setAdapter(adapter);
                    // The first 1000 fires 50 ms after one delete duration. The kill loop below
                    // runs immediately, before that message arrives.
                    animationHandler.sendEmptyMessageDelayed(1000, AnimConstants.ROW_DELETE_DURATION + 50);
                    killListedProcesses();

                }
            }
        });
    }

    private void startIconAnimation() {
        // Code 10001 is queued here so the dot cycle begins 500 ms from now. After that,
        // handleMessage requeues it.
        animationHandler.sendEmptyMessageDelayed(10001, 500);
        // Turns the view one full circle about its center every 3000 ms, repeating forever at
        // constant speed until clearAnimation stops it.
        RotateAnimation rotateAnimation =
                new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        ivArblrAnim.startAnimation(rotateAnimation);
    }

    private void initWindow() {
        rvArblr.setVisibility(View.GONE);
        ToolbarUtils.setupToolbar(getResources().getString(R.string.repair_battery_life),
                toolbar, this);
        ToolbarUtils.setToolbarElevation(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.main_btn_color_normal));
        Window window = getWindow();
        // A translucent status bar lets content draw under it. Setting fitsSystemWindows on the
        // layout root pads the content back below the bar, and the root's background color fills
        // the area behind the bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // The first child of the window's content frame is the root of the layout set in
        // initNormalLayout.
        rootView = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        if (rootView != null) {
            rootView.setFitsSystemWindows(true);
        }

        rootView.setBackgroundColor(getResources().getColor(R.color.main_btn_color_normal));

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * The handler is created during construction on the UI thread and takes that thread's looper,
     * so every message below runs on the UI thread and may touch views.
     */
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // Example: with 8 rows, one row is deleted, and if at least 5 remain another
                    // 1000 follows. With 5 or fewer rows, one delete is followed by a 1002 queued
                    // 50 ms before that delete's animation length ends.
                    if (gvArblr.getCount() > 5) {
                        removeRowsRepeatedly();
                    } else {
                        removeFirstRow();
                        animationHandler.sendEmptyMessageDelayed(1002, AnimConstants.ROW_DELETE_DURATION - 50);
                    }
                    break;
                case 1002:
                    // Skipped when the button was tapped, because that path has already started
                    // RepairFinishActivity.
                    if (!isInterrupted) {
                        finishWithAnimation();
                    }
                    break;
                case 10001:
                    // Example: from step 0 the text gets one dot and the step becomes 1. From step
                    // 2 it gets three dots and wraps to 0, so the pattern repeats every 1500 ms.
                    String text = "";
                    if (optimizeDotsStep == 0) {
                        optimizeDotsStep = 1;
                        text = getResources().getString(R.string.optimize_battery_life)
                                + ".";
                    } else if (optimizeDotsStep == 1) {
                        optimizeDotsStep = 2;
                        text = getResources().getString(R.string.optimize_battery_life)
                                + "..";
                    } else if (optimizeDotsStep == 2) {
                        optimizeDotsStep = 0;
                        text = getResources().getString(R.string.optimize_battery_life)
                                + "...";
                    }
                    tvArblrOptimize.setText(text);
                    // Requeues itself, so the cycle continues until finishWithAnimation,
                    // onViewClicked or onDestroy removes it.
                    animationHandler.sendEmptyMessageDelayed(10001, 500);
                    break;
            }
        }

        private void finishWithAnimation() {
            // Dropping the pending 1000 and 10001 stops further row deletes and dot updates, so
            // nothing rewrites the text while it fades.
            animationHandler.removeMessages(1000);
            animationHandler.removeMessages(10001);
            ivArblrLogo.setVisibility(View.GONE);
            btArblr.setVisibility(View.GONE);
            ivArblrAnim.clearAnimation();

            // Fades the text and the spinner and shrinks the spinner to nothing, all over 2000 ms.
            tvArblrOptimize.animate().alpha(0f).setDuration(2000).start();
            ivArblrAnim.animate().alpha(0f).setDuration(2000).start();
            ivArblrAnim.animate().scaleX(0f).setDuration(2000).start();
            ivArblrAnim.animate().scaleY(0f).setDuration(2000).start();
            llArblrTop.setBackgroundColor(getResources()
                    .getColor(R.color.color_00c853_main_color));
            toolbar.setBackgroundColor(getResources().getColor(R.color.color_00c853_main_color));
            rootView.setBackgroundColor(getResources().getColor(R.color.color_00c853_main_color));

            // This postDelayed belongs to the handler, so the runnable is dropped if onViewClicked
            // or onDestroy clears the handler first. The 2000 ms delay matches the fade length.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(RepariBatteryLifeRelaActivity.this,
                            RepairFinishActivity.class)
                            .putExtra("isRblRA_interrupt", false));
                    finish();
                }
            }, 2000);
        }
    };
    private void readIntentExtras() {
        // Defaults to false when the extra is absent, which leads to the normal animated layout.
        isOpenAccessibilityRequested = getIntent().getBooleanExtra("rbla_isOpenAecssbibltity", false);
    }
    @OnClick(R.id.bt_arblr)
    public void onViewClicked() {
        // Clears every queued message and the delayed finish runnable. After this, no later
        // delete, dot update or second RepairFinishActivity start can run.
        animationHandler.removeCallbacksAndMessages(null);
        isInterrupted = true;
        startActivity(new Intent(RepariBatteryLifeRelaActivity.this,
                RepairFinishActivity.class)
                .putExtra("isRblRA_interrupt", true));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    private void releaseResources() {
        // The 10001 loop requeues itself forever, so pending work must be dropped here or it would
        // keep touching the views of a destroyed activity. ivArblrLogo is null when onCreate took
        // the GoToFinishActivity path, because the views were never bound.
        if (animationHandler != null)
            animationHandler.removeCallbacksAndMessages(null);
        if (ivArblrLogo != null)
            ivArblrLogo.clearAnimation();
    }
}
