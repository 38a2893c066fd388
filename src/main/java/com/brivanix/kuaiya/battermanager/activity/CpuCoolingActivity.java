/*
 * Runs a timed CPU-cooling sequence: a Handler tick loop on the UI thread advances a static step
 * every 100 ms, feeds it to a custom circle view, and at fixed steps shows the process list,
 * starts the clean and snow effects, and kills the listed packages one at a time. A worker thread
 * fills the process list, and the loop waits for it at step 30 before going on. When the list is
 * empty the finish path runs a chain of view animations ending in a result panel whose cards
 * depend on the intent flag that opened the screen. Battery figures and a per-app usage ranking
 * are filled in alongside. Back asks for confirmation until the loop has stopped.
 */
package com.brivanix.kuaiya.battermanager.activity;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.activity.csr.SaverModeActivity;
import com.brivanix.kuaiya.battermanager.adapter.CpuCooleriAadapter;
import com.brivanix.kuaiya.battermanager.bean.Battery_Details;
import com.brivanix.kuaiya.battermanager.bean.ProcessInfo;
import com.brivanix.kuaiya.battermanager.bean.data.BatteryInfo;
import com.brivanix.kuaiya.battermanager.bean.data.BatterySipper;
import com.brivanix.kuaiya.battermanager.bean.data.OverHeatUtils;
import com.brivanix.kuaiya.battermanager.bean.data.Utils;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.game2048.Main2048Activity;
import com.brivanix.kuaiya.battermanager.service.BatteryService;
import com.brivanix.kuaiya.battermanager.service.NightShiftService;
import com.brivanix.kuaiya.battermanager.view.CpuCircleView;
import com.brivanix.kuaiya.battermanager.view.NumberAnimation;
import com.brivanix.kuaiya.battermanager.view.snowAnim.SnowView;
import com.google.gson.Gson;

import app.util.AdHelper;
import app.util.AdManager;
import app.util.AnimConstants;
import app.util.Analytics;
import app.util.AppPrefs;
import app.util.BatteryInfo2;
import app.util.BatteryTexts;
import app.util.DensityUtils;
import app.util.LayoutAnimUtils;
import app.util.ProcessListAdapter;
import app.util.ProcessUtils;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import app.util.ToolbarUtils;
import app.util.Logger;
import app.util.ViewFadeHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CpuCoolingActivity extends BaseActivity {

    /**
     * Message codes for uiHandler: 1001 is the 100 ms main tick, 1002 waits for the process list,
     * 1003 repeats the clean counter and 1004 removes one process per run. Each code starts its
     * own chain of messages.
     */
    private static final int MSG_LOOP_SHOW = 1001;
    private static final int MSG_SHOW_CPU_DETAIL = 1002;
    private static final int MSG_REMOVE_CPU_ITEM = 1004;
    private static final int MSG_CLEAN_RUN = 1003;
    @Bind(R.id.toolbar)
    Toolbar      toolbar;
    /**
     * Written by the worker thread in loadProcesses and read by the UI-thread handler. Null means
     * the scan has not finished, and an empty list means nothing is left to remove.
     */
    private List<ProcessInfo> processes;
    @Bind(R.id.ll_cpu_view)
    LinearLayout llCpuView;
    @Bind(R.id.tv_ll_cpu_temperature)
    TextView     tvLlCpuTemperature;
    @Bind(R.id.ll_cpu_temperature)
    LinearLayout llCpuTemperature;
    @Bind(R.id.tv_ccotl_templerature)
    TextView     tvCcotlTemplerature;
    @Bind(R.id.ll_ccotl_templerature)
    LinearLayout llCcotlTemplerature;
    @Bind(R.id.tv_cpu_item_name)
    TextView     tvCpuItemName;
    @Bind(R.id.ll_cpu_all_view)
    LinearLayout llCpuAllView;
    @Bind(R.id.tv_cpu_bootom)
    TextView     tvCpuBootom;
    @Bind(R.id.lv_cpu_cooler)
    ListView     lvCpuCooler;
    @Bind(R.id.ll_cpu_bootom)
    LinearLayout llCpuBootom;
    @Bind(R.id.fl_optimize1)
    FrameLayout  flOptimize1;
    @Bind(R.id.temperature_icon)
    ImageView    temperatureIcon;
    @Bind(R.id.tv_am_temperature)
    TextView     tvAmTemperature;
    @Bind(R.id.voltage_icon)
    ImageView    voltageIcon;
    @Bind(R.id.tv_am_voltage)
    TextView     tvAmVoltage;
    @Bind(R.id.capacity_icon)
    ImageView        capacityIcon;
    @Bind(R.id.tv_am_capacity)
    TextView         tvAmCapacity;
    @Bind(R.id.ll_am_tvc)
    LinearLayout     llAmTvc;
    @Bind(R.id.tv_junkclean_tv)
    TextView         tvJunkcleanTv;
    @Bind(R.id.cv_junkclean)
    CardView         cvJunkclean;
    @Bind(R.id.cv_savermode)
    CardView         cvSavermode;
    @Bind(R.id.cv_weather)
    CardView         cvWeather;
    @Bind(R.id.ll_game_tuijian)
    LinearLayout     llGameTuijian;
    @Bind(R.id.tv_ao_update_time)
    TextView         tvAoUpdateTime;
    @Bind(R.id.lv_rankinglist)
    RecyclerView     lvRankinglist;
    @Bind(R.id.ll_ranklist)
    LinearLayout     llRanklist;
    @Bind(R.id.ll_custom_dialog_cpu)
    LinearLayout     llCustomDialogCpu;
    @Bind(R.id.snow_view)
    SnowView         snowView;
    @Bind(R.id.ll_cpu_all)
    LinearLayout     llCpuAll;
    @Bind(R.id.iv_is_shortcut_open)
    ImageView        ivIsShortcutOpen;
    @Bind(R.id.tv_is_shortcut_open)
    TextView         tvIsShortcutOpen;
    @Bind(R.id.cv_is_shortcut_open)
    CardView         cvIsShortcutOpen;
    private ProcessListAdapter processAdapter;
    /**
     * Starts at 1 and is only ever replaced by a positive list size, so the 6500 / processCount
     * divisions never divide by zero.
     */
    private int                processCount = 1;
    private int                extraCount   = 0;
    private float              temperature;
    /**
     * Both fields are static, so their values outlive one activity instance. The tick loop, the
     * clean loop, the exit dialog and onDestroy put them back to 0.
     */
    private static int    cleanCounter;
    private static int    animStep;
    /**
     * Built in setupViews and added to llCpuView by code, which is why it has no binding.
     */
    private CpuCircleView circleView;
    private String        temperatureText;
    private BatteryInfo   batteryInfo;
    /**
     * Created while the activity is constructed on the UI thread, so its messages run there and
     * may touch views. Every timed step of the sequence goes through this handler.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Main tick. Each run handles the current animStep, increments it, passes the new
                // value to circleView and posts itself again after 100 ms, so step n is reached
                // about n × 100 ms after the start.
                case MSG_LOOP_SHOW: {
                    canExit = false;
                    // Stop condition. Once the step passes 101, first seen as 102, the loop resets
                    // the step and clears every pending message of this handler, including the
                    // clean and removal chains. It then lets the back button leave directly.
                    if (animStep > 100 + 1) {
                        animStep = 0;
                        toolbar.setVisibility(View.VISIBLE);
                        uiHandler.removeCallbacksAndMessages(null);
                        canExit = true;
                        return;
                    }

                    // Step 0 starts the four background fades. The animators are kept in fields so
                    // that startFinishAnimation can cancel them.
                    if (animStep == 0) {
                        circleAnimator = ViewFadeHelper.fadeBackground(circleView, 100);
                        cpuAllAnimator = ViewFadeHelper.fadeBackground(llCpuAllView, 100);
                        toolbarAnimator = ViewFadeHelper.fadeBackground(toolbar, 100);
                        rootViewAnimator = ViewFadeHelper.fadeBackground(rootView, 100);
                    }

                    // At step 30 the loop pauses: it sets the step to 31 and breaks without
                    // incrementing or posting another tick. Only MSG_SHOW_CPU_DETAIL posts the
                    // next tick, once the process list exists.
                    if (animStep == 30) {
                        animStep = 31;
                        uiHandler.sendEmptyMessageDelayed(MSG_SHOW_CPU_DETAIL, 100);
                        break;
                    } else if (animStep == 30 + 2) {
                        llCpuTemperature.setVisibility(View.GONE);
                        tvCpuItemName.setVisibility(View.VISIBLE);

                        if (processes != null && processes.size() > 0 && (processes.get(0)) != null && processes.get(0).getAppName() != null) {
                            tvCpuItemName.setText(processes.get(0).getAppName());
                        }

                        circleView.setTemperature(true);
                    }
                    // Step 33 starts the clean counter chain 52 ms later. From then on that chain
                    // reposts itself every 32 ms.
                    if (animStep == 30 + 3) {
                        circleView.setClean(true, cleanCounter);
                        uiHandler.sendEmptyMessageDelayed(MSG_CLEAN_RUN, 52);
                    }
                    // Every tick from 34 to 80, 47 ticks in all, calls startSnow and posts a new
                    // runnable on a new Handler. Each runnable adds 15 snows and reposts whatever
                    // snowRunnable holds at that moment every 2 s, until the snow count exceeds
                    // 70.
                    if (animStep >= 30 + 4 && animStep <= 80) {
                        snowView.setVisibility(View.VISIBLE);
                        snowView.startSnow(llCpuAllView.getWidth());
                        Handler handler1 = new Handler();
                        snowRunnable = new Runnable() {
                            @Override
                            public void run() {
                                snowView.addSnows(15, llCpuAllView.getWidth());
                                handler1.postDelayed(snowRunnable, 2000);
                                if (snowView.getSnowNumber() > 50 + 20) {
                                    handler1.removeCallbacks(snowRunnable);
                                }
                            }
                        };
                        handler1.postDelayed(snowRunnable, 0);
                    }
                    // Step 35 fixes the removal interval from the list size at that moment. For
                    // example, 13 processes give 6500 / 13 = 500 ms per item, so the list drains
                    // in about 6.5 s. With an empty list the old count, 1 at first, gives 6500 ms.
                    if (animStep == 30 + 5) {
                        if (processes != null) {
                            if (processes.size() > 0) {
                                processCount = processes.size();
                            }
                        }
                        int mCpuInterval = 6500 / processCount;
                        uiHandler.sendEmptyMessageDelayed(MSG_REMOVE_CPU_ITEM, mCpuInterval);
                    }

                    // From step 85 on, every tick with an empty list calls finishCooling, so it
                    // can run more than once before the stop at 102. A list that is still not
                    // empty at 102 never reaches this call.
                    if (animStep >= 50 + 30 + 5) {
                        if (processes != null && processes.size() == 0)
                            finishCooling();
                    }
                    animStep++;
                    circleView.setValue(animStep);
                    uiHandler.sendEmptyMessageDelayed(MSG_LOOP_SHOW, 100);
                    break;
                }
                case MSG_SHOW_CPU_DETAIL: {
                    // processes is assigned on a worker thread. This case polls every 100 ms until
                    // that list exists, then restarts the main tick; an empty one goes straight
                    // to the finish, as after a recent scan.
                    if (processes == null) {
                        uiHandler.sendEmptyMessageDelayed(MSG_SHOW_CPU_DETAIL, 100);
                    } else if (processes.size() < 1) {
                        // Jumping to step 100 skips the snow and removal steps. Ticks 100 and 101
                        // then call finishCooling, and tick 102 ends the loop.
                        animStep = 100;
                        uiHandler.sendEmptyMessageDelayed(MSG_LOOP_SHOW, 100);
                    } else {
                        tvCpuBootom.setVisibility(View.VISIBLE);
                        if (processes != null) {
                            // lvCpuCooler was disabled in setupViews, so these rows only display
                            // the processes and take no input.
                            processAdapter = new ProcessListAdapter(processes);
                            lvCpuCooler.setLayoutAnimation(LayoutAnimUtils.createLayoutAnimation());
                            lvCpuCooler.setAdapter(processAdapter);
                        }
                        uiHandler.sendEmptyMessageDelayed(MSG_LOOP_SHOW, 100);
                    }

                    break;
                }case MSG_CLEAN_RUN: {
                // Clean counter chain. Each run with a non-empty list passes the current counter
                // to circleView and then increments it. At 100 the counter resets to 0 and the
                // chain ends; from 0 that takes 100 runs, about 3.2 s at 32 ms each. With an empty
                // list the counter stays put while the chain keeps reposting, and with a null list
                // the chain ends.
                if(cleanCounter==100) {
                    cleanCounter=0;
                    break;
                }else  if(processes!=null) {
                    if(processes.size()!=0)
                        circleView.setClean(true,cleanCounter++);
                    uiHandler.sendEmptyMessageDelayed(MSG_CLEAN_RUN,32);
                }
                break;
            }case MSG_REMOVE_CPU_ITEM: {
                // Removal chain. With items left it kills the first package, shows its name, drops
                // it from the list and refreshes the adapter. It then reposts after the interval
                // fixed at step 35. An empty list ends the chain.
                if(processes!=null && processes.size()==0)
                    break;
                if(processes!=null && processes.size()>=1) {
                    killProcess(processes.get(0).getPackName());
                    tvCpuItemName.setText(processes.get(0).getAppName());
                    processes.remove(0);
                }

                lvCpuCooler.setLayoutAnimation(LayoutAnimUtils.removeAnimation());
                if(processAdapter!=null && processes!=null)
                    processAdapter.setProcesses(processes);
                if(processes!=null)
                    lvCpuCooler.setSelection(processes.size());
                if(processAdapter!=null)
                    processAdapter.notifyDataSetChanged();
                int mCpuInterval = 6500 / processCount;
                uiHandler.sendEmptyMessageDelayed(MSG_REMOVE_CPU_ITEM,mCpuInterval);
                break;
            }

            }
        }

    };


    /**
     * Puts circleView into its finished state and shows the done label. It then starts the
     * animation chain that ends in the result panel, and hides the bottom list and the snow.
     */
    private void finishCooling() {
        circleView.setTemperature(false);
        circleView.setSnowFly(false,0);
        circleView.setClean(false, 0);
        circleView.setCancelCir(true);
        circleView.setOk(true);
        tvCpuItemName.setText(R.string.done);
        startFinishAnimation(tvCpuItemName);
        llCpuBootom.setVisibility(View.GONE);
        snowView.setVisibility(View.GONE);
    }

    /**
     * Cancels the step-0 fades first, with null checks because those animators exist only once
     * that step has run. The toolbar, circle, panel and root backgrounds are then made transparent
     * so that the gradient drawable set on llCpuAll shows through. When balloonscale1 ends,
     * scaleOutText continues the chain.
     */
    private void startFinishAnimation(final TextView textView) {
        if(rootViewAnimator!=null)
        rootViewAnimator.cancel();
        if(toolbarAnimator!=null)
        toolbarAnimator.cancel();
        if(cpuAllAnimator!=null)
            cpuAllAnimator.cancel();
        if(circleAnimator!=null)
            circleAnimator.cancel();
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        circleView.setBackgroundColor(getResources().getColor(R.color.transparent));
        llCpuAllView.setBackgroundColor(getResources().getColor(R.color.transparent));
        rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
        llCpuAll.setBackground(getResources().getDrawable(R.drawable.shape_blue_green));
        Animation scaleAnimation = AnimationUtils.loadAnimation(MainApplication.appContext, R.anim.balloonscale1);
        scaleAnimation.setFillAfter(true);
        textView.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                scaleOutText(textView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }
    /**
     * Shrinks the label to nothing around its centre while showing the final temperature. The
     * float prints with a decimal, so 38.5 gives 38.5℃ and 40 gives 40.0℃. When the shrink ends,
     * the label is hidden and animateTemperatureOut runs next.
     */
    private void scaleOutText(final TextView textView) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        textView.startAnimation(scaleAnimation);

        // Scaling from 1 to 1 leaves the circle's size unchanged, and fillAfter holds it at that
        // size.
        ScaleAnimation scaleAnimationCir = new ScaleAnimation(1, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationCir.setFillAfter(true);
        circleView.startAnimation(scaleAnimationCir);
        llCcotlTemplerature.setVisibility(View.VISIBLE);
        tvCcotlTemplerature.setText(temperature + "℃");
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.setVisibility(View.GONE);
                animateTemperatureOut();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }
    /**
     * Order matters here. setupWindow needs the content view already set. initTemperature must run
     * before setupViews counts the readout up to that value. setupViews posts the first tick
     * before loadProcesses starts the worker that fills the list the loop waits for at step 30.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cooling);
        ButterKnife.bind(this);
        setupWindow();
        ToolbarUtils.setupToolbar(getString(R.string.cpu_title), toolbar, this);

        initTemperature();
        setupViews();
        loadProcesses();
        fillBatteryInfo();


        AdManager.getInstance(MainApplication.appContext).load(1);
        AdManager.getInstance(MainApplication.appContext).load(12);

        // Slot 0 is loaded only when it is not already ready; the other two slots are requested on
        // every creation.
        if (!AdManager.getInstance(getApplicationContext()).isReady(0)) {
            AdManager.getInstance(getApplicationContext()).load(0);
        }
    }


    /**
     * Reads the temperature extra, expected with a ℃ suffix: 38.5℃ gives temperatureText 38.5 °
     * and temperature 38.5. Any failure, such as a missing extra or a non-numeric value, is caught
     * and printed. temperature then stays 0.0, and temperatureText is set only if the replace
     * succeeded.
     */
    private void initTemperature() {
        try{
        String temperatureParam = getIntent().getStringExtra("temperature");


        temperatureText = temperatureParam.replace("℃", " °");
        temperature = Float.parseFloat(temperatureParam.replace("℃", ""));}
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Starts the process scan on a worker thread. Meanwhile, on the UI thread, it sets the
     * update-time label and starts loading the battery ranking.
     */
    private void loadProcesses() {
        new Thread(){
            @Override
            public void run() {
                // A scan runs only if the time stored under cpu_scanTime is more than 5 × 60 ×
                // 1000 = 300000 ms old. With no stored time the default 0 forces a scan.
                boolean needScan =  (System.currentTimeMillis() - SharedPrefs.getLong(MainApplication.appContext, "cpu_scanTime", 0l)) > 5*60*1000;
                if(needScan) {
                    new BatteryService();
                    processes = BatteryService.getProcessList();
                    // When the service returns no processes, they are listed and sorted here
                    // instead.
                    if(processes==null || processes.size()<1)
                        loadProcessList();
                    // The time is stored after the scan, so coming back within five minutes takes
                    // the else branch.
                    SharedPrefs.putLong(MainApplication.appContext,"cpu_scanTime",System.currentTimeMillis());
                }else{
                    // Within five minutes nothing is listed. The empty list sends step 30 straight
                    // to the finish, and this UI branch also jumps the step to 100 and sends one
                    // extra tick.
                    processes=new ArrayList<ProcessInfo>();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toolbar.setBackgroundColor(MainApplication.appContext.getResources().getColor(R.color.main_activity_bg_ffffff));
                            llCpuAllView.setBackgroundColor(MainApplication.appContext.getResources().getColor(R.color.main_activity_bg_ffffff));
                            llCpuTemperature.setVisibility(View.GONE);
                            animStep=100;
                            uiHandler.sendEmptyMessage(MSG_LOOP_SHOW);
                        }
                    });
                }
            }
        }.start();

        // Only the minutes and seconds of the current time are shown: at 14:05:09 the label gets
        // 05:09.
        SimpleDateFormat datetimeFormat = new SimpleDateFormat("mm:ss");
        Date d1 = new Date();
        String dateTime = datetimeFormat.format(d1);

        String useTimeText = String.format(getString(R.string.battery_use_time), dateTime);
        tvAoUpdateTime.setText(getString(R.string.update) + useTimeText);

        batteryInfo = new BatteryInfo(this);
        batteryInfo.setMinPercentOfTotal(0.1);

        loadBatteryStats();
    }

    private List<BatterySipper> batterySippers;
    /**
     * Uses the list cached in OverHeatUtils when there is one, and otherwise loads it on a worker
     * thread. The field refers to that cached list, so the removal below also changes the list
     * OverHeatUtils holds.
     */
    private void loadBatteryStats() {
        batteryInfo = new BatteryInfo(this);
        batteryInfo.setMinPercentOfTotal(0.1);
        if(OverHeatUtils.batterySippers != null){
            batterySippers = OverHeatUtils.batterySippers;
            // Removes at most one entry, the first that is this app or a system app, and then
            // stops. Any further matches stay in the list.
            for (int i = 0; batterySippers != null && i < batterySippers.size(); i++) {
                if (batterySippers.get(i).getPackageName().equals(this.getPackageName()) || Utils.isSystemApp(this, batterySippers.get(i).getPackageName())) {
                    batterySippers.remove(i);
                    break;
                }
            }
            updateAdapter();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                // An exception from the load is caught and printed, and the ranking then stays as
                // it was.
                try {
                    loadBatterySippers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Runs on the worker thread. It fetches the stats, skips null entries and entries with no
     * package name, and removes the first entry that is this app or a system app. It then posts
     * updateAdapter to the UI thread, because views may only be touched there.
     */
    private void loadBatterySippers() {
        batterySippers = batteryInfo.getBatteryStats();
        for (int i = 0; batterySippers != null && i < batterySippers.size(); i++) {
            if (batterySippers == null || batterySippers.get(i) == null || batterySippers.get(i).getPackageName() == null)  continue;

            if (batterySippers.get(i).getPackageName().equals(this.getPackageName()) || Utils.isSystemApp(MainApplication.appContext, batterySippers.get(i).getPackageName())) {
                batterySippers.remove(i);
                break;
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateAdapter();
            }
        });
    }

    /**
     * Creates the adapter on first use and reuses it afterwards. A null list leaves the adapter's
     * earlier data in place. The adapter is set on the RecyclerView again on each call.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new CpuCooleriAadapter();
        }
        if (batterySippers != null)
            adapter.setSippers(batterySippers);
        lvRankinglist.setAdapter(adapter);
    }

    /**
     * The four animators are set at step 0 of the tick loop and cancelled in startFinishAnimation.
     */
    private ObjectAnimator rootViewAnimator;
    private ObjectAnimator toolbarAnimator;
    private ObjectAnimator cpuAllAnimator;
    private ObjectAnimator circleAnimator;
    private CpuCooleriAadapter adapter;

    /**
     * Replaces any children of llCpuView with a new CpuCircleView and resets the labels to the
     * scanning state. It counts the temperature readout up from 0 to the value from
     * initTemperature and posts the first tick at once. It also gives the ranking RecyclerView a
     * vertical layout manager, without which a RecyclerView lays out no rows.
     */
    private void setupViews() {
        setupJunkText();
        llCpuView.removeAllViews();
        circleView = new CpuCircleView(this);
        llCpuView.addView(circleView);
        tvCpuBootom.setVisibility(View.INVISIBLE);
        llCpuTemperature.setVisibility(View.VISIBLE);
        tvCpuItemName.setText(R.string.scanning);
        toolbar.setVisibility(View.VISIBLE);
        NumberAnimation numberAnimation = new NumberAnimation(tvLlCpuTemperature);
        numberAnimation.setFloatNum(0, temperature);
        lvCpuCooler.setEnabled(false);

        uiHandler.sendEmptyMessageDelayed(MSG_LOOP_SHOW, 0);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvRankinglist.setLayoutManager(mLinearLayoutManager);
        lvRankinglist.setHasFixedSize(true);

    }

    private void setupJunkText() {
        BatteryTexts.showJunkFilesFound(tvJunkcleanTv);
    }

    /**
     * Fills the capacity, temperature and voltage labels from BatteryInfo2.batteryData. Capacity
     * is the design value scaled by the charge level, multiplied before dividing to keep integer
     * precision: 3000 at 45 gives 3000 × 45 / 100 = 1350mAH. Both capacity strings must be
     * numeric, because parseInt here is not guarded.
     */
    private void fillBatteryInfo() {
        Gson gson = new Gson();
        tvAmCapacity.setText(R.string.Unknowna);

        int level = BatteryInfo2.batteryData.getLevel();
        if (BatteryInfo2.designCapacity != null) {
            int d = Integer.parseInt(BatteryInfo2.designCapacity) * level / 100;
            tvAmCapacity.setText(d + "mAH");
        }
        //Battery capacity saved in preferences overrides the detected one
        String battery_details = AppPrefs.getBatteryDetails(this);
        if (!battery_details.equalsIgnoreCase("")) {
            Battery_Details batteryDetails = gson.fromJson(battery_details, Battery_Details.class);
            int d = Integer.parseInt(batteryDetails.getBatterymAH()) * level / 100;
            tvAmCapacity.setText(d + "mAH");
        }

        // Divides the raw value by 10: 365 gives 36.5℃.
        String temperature = (Float.parseFloat(String.valueOf((BatteryInfo2.batteryData.getTemperature())))) / 10 + "℃";
        tvAmTemperature.setText(temperature);

        // Divides by 1000 and rounds to one decimal: 4123 gives 4.123, times 10 gives 41.23, which
        // rounds to 41, and divided by 10 gives 4.1V.
        float voltage = Math.round((float) BatteryInfo2.batteryData.getVoltage() / 1000 * 10) / (float) 10.0;
        tvAmVoltage.setText(voltage+"V");
    }

    /**
     * Lists and sorts on the calling worker thread using the helper that matches the API level,
     * and only then fills processes, which the UI thread polls. The default locale is switched to
     * US for the listing and sort and restored afterwards.
     */
    private void loadProcessList() {
        Locale system = Locale.getDefault();
        Locale.setDefault(Locale.US);
        List<ProcessInfo> list = ProcessUtils.getProcesses(this);

        // Sorts by memory size, largest first. Sizes 120 and 80 compare as -1, so 120 comes first.
        // Equal sizes give 0 and keep their order, since Collections.sort is stable.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                return compareProcesses((ProcessInfo) o, (ProcessInfo) o2);
            }

            public int compareProcesses(ProcessInfo process1, ProcessInfo process2) {
                int result = 0;
                if (process1.getMemSize() - process2.getMemSize() > 0)
                    result = -1;
                if (process1.getMemSize() - process2.getMemSize() < 0)
                    result = 1;
                return result;
            }
        });
        processes = list;
        Locale.setDefault(system);
    }

    /**
     * ActivityManager.killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission. It
     * only affects processes the system treats as background, so a listed app may keep running.
     */
    private void killProcess(String packName) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        manager.killBackgroundProcesses(packName);
    }

    /**
     * Drops pending ticks so that none run after the activity is destroyed, and puts the static
     * step and counter back to 0 so the next visit starts the timeline afresh. The snow handlers
     * use their own Handler instances and are not cleared here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        animStep = 0;
        cleanCounter = 0;
    }

    /**
     * Grows and fades in the final temperature readout while the circle scales per balloonscale3
     * and slides 100 dp left and 80 dp up. DensityUtils converts the dp values to pixels, so the
     * offset looks the same on any screen density. The end of the alpha animation, not the circle
     * set, opens the result page.
     */
    private void animateTemperatureOut() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(AnimConstants.ANIM_DURATION);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(AnimConstants.ANIM_DURATION);
        // AnimationSet(false) lets each child animation keep its own interpolator.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);

        llCcotlTemplerature.startAnimation(animationSet);


        int translateWidth = DensityUtils.dpToPx(MainApplication.appContext, 100);
        int translateHeight = DensityUtils.dpToPx(MainApplication.appContext, 80);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, -1 * translateWidth, 0, -1 * translateHeight);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(AnimConstants.ANIM_DURATION);
        Animation scaleAnimation2 = AnimationUtils.loadAnimation(MainApplication.appContext, R.anim.balloonscale3);
        scaleAnimation2.setFillAfter(true);
        scaleAnimation2.setInterpolator(new LinearInterpolator());

        AnimationSet animationSetCircle = new AnimationSet(false);
        animationSetCircle.setFillAfter(true);
        animationSetCircle.setInterpolator(new LinearInterpolator());
        animationSetCircle.addAnimation(scaleAnimation2);
        animationSetCircle.addAnimation(translateAnimation);
        circleView.startAnimation(animationSetCircle);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                showResultPage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Shows the full-screen ad, logs the event and picks which cards to show. It then slides the
     * panel up from a 620 dp offset to 170 dp. The shake ad goes into flOptimize1 only after the
     * slide ends.
     */
    private void showResultPage() {
        AdHelper.showFullScreenAd("Cpu页面", 0);
        Analytics.getInstance(this.getApplicationContext()).logEvent("CPU降温", "扫描结束弹出结果页面");
        llCustomDialogCpu.setVisibility(View.VISIBLE);

        if (!SharedPrefs.getBooleanDefault("isHomeScreenLock", false)) {
        }

        applyIntentMode();


        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, DensityUtils.dpToPx(MainApplication.appContext, 620), DensityUtils.dpToPx(MainApplication.appContext, 170));
        translateAnimation.setDuration(AnimConstants.ANIM_DURATION);
        translateAnimation.setInterpolator(new LinearInterpolator());

        llCustomDialogCpu.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                AdHelper.showShakeAd(flOptimize1,"cpu");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Picks the result cards by the flag that opened the screen. The checks run in the order
     * main2cpu, optimize2cpu, junk2cpu, and only the first true one applies. Each flag is then set
     * back to false on the activity's intent, so a later call in this instance no longer matches
     * it. With no flag set, the layout's own visibility stays.
     */
    private void applyIntentMode() {
        if (getIntent().getBooleanExtra("main2cpu", false)) {
            getIntent().putExtra("main2cpu", false);
            llAmTvc.setVisibility(View.VISIBLE);

            Long junkClicktime = SharedPrefs.getLong(this, "junkclean_click_time", 0l);
            // The junk clean card is offered only if its last click was more than 300010 ms ago,
            // just over five minutes. With no stored time it always shows.
            boolean showJunkclean = (System.currentTimeMillis() - junkClicktime) > 300010;
            cvJunkclean.setVisibility(showJunkclean ? View.VISIBLE : View.GONE);

            // The shortcut card stays hidden once QuickPanel has been turned on.
            boolean showShortcutPanel = (!SharedPrefs.getBooleanDefault("QuickPanel", false));
            cvIsShortcutOpen.setVisibility(showShortcutPanel ? View.VISIBLE : View.GONE);
            cvSavermode.setVisibility(View.GONE);
            cvWeather.setVisibility(View.GONE);
            llRanklist.setVisibility(View.GONE);
            llGameTuijian.setVisibility(View.GONE);
        } else if (getIntent().getBooleanExtra("optimize2cpu", false)) {
            getIntent().putExtra("optimize2cpu", false);
            llAmTvc.setVisibility(View.GONE);
            cvJunkclean.setVisibility(View.GONE);
            cvIsShortcutOpen.setVisibility(View.GONE);
            cvSavermode.setVisibility(View.VISIBLE);
            cvWeather.setVisibility(View.VISIBLE);
            llRanklist.setVisibility(View.VISIBLE);
            llGameTuijian.setVisibility(View.GONE);
        } else if (getIntent().getBooleanExtra("junk2cpu", false)) {
            getIntent().putExtra("junk2cpu", false);
            llAmTvc.setVisibility(View.VISIBLE);
            cvJunkclean.setVisibility(View.GONE);
            cvIsShortcutOpen.setVisibility(View.GONE);
            cvSavermode.setVisibility(View.GONE);
            cvWeather.setVisibility(View.GONE);
            llRanklist.setVisibility(View.GONE);
            llGameTuijian.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler for every clickable view on the result panel, chosen by view id. Each jump to
     * another screen finishes this one, so back does not return to the result. The shortcut text
     * instead turns on the panel in place and hides its card, and the shortcut card itself does
     * nothing.
     */
    @OnClick({R.id.cv_is_shortcut_open, R.id.cv_weather, R.id.cv_savermode, R.id.ll_game_tuijian, R.id.cv_junkclean, R.id.ll_am_tvc, R.id.tv_is_shortcut_open, R.id.tv_junkclean_tv})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.cv_is_shortcut_open:
                break;
            case R.id.tv_junkclean_tv:
            case R.id.cv_junkclean:
                Analytics.logEvent("结束页面跳转到清理界面", "点击");
                intent = new Intent(this, JunkCleanActivity.class);
                intent.putExtra("cpu2clean", true);
                startActivity(intent);
                finish();
                break;
            case R.id.cv_savermode:
                Analytics.logEvent("结束页面跳转到SAVEMODE页面", "点击");
                startActivity(new Intent(this, SaverModeActivity.class));
                finish();
                break;
            case R.id.cv_weather:
                Analytics.logEvent("结束页面跳转到weather页面", "点击");
                startActivity(new Intent(this, WeatherActivity.class));
                finish();
                break;
            case R.id.ll_am_tvc:
                Analytics.logEvent("结束页面跳转到BatteryCenter界面", "点击");
                startActivity(new Intent(this, TVCActivity.class));
                finish();
                break;
            case R.id.ll_game_tuijian:
                Analytics.logEvent("结束页面开启游戏", "点击");
                // Counts how often the game was opened from here, kept in the game_open_time
                // preference.
                int gameTime = SharedPrefs.getIntDefault("game_open_time", 0);
                gameTime++;
                SharedPrefs.putIntDefault("game_open_time", gameTime);
                startActivity(new Intent(this, Main2048Activity.class));
                llGameTuijian.setVisibility(View.GONE);
                finish();
                break;
            case R.id.tv_is_shortcut_open:
                Analytics.logEvent("结束页面开启快捷面板", "点击");
                // Setting QuickPanel to true also keeps the shortcut card hidden on later visits,
                // as applyIntentMode checks this flag.
                SharedPrefs.putBooleanDefault("QuickPanel", true);
                ToastUtils.showLongToast(getString(R.string.close_quick_panel));
                startService(new Intent(this, NightShiftService.class));
                cvIsShortcutOpen.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Set to false on every tick and to true at the stop step; onBackPressed reads it.
     */
    private boolean canExit;
    private Runnable snowRunnable;

    /**
     * While the sequence runs, back asks for confirmation instead of leaving at once.
     */
    @Override
    public void onBackPressed() {
        if(canExit)
            finish();
        else
            showExitDialog();
    }

    private View rootView;
    /**
     * Makes the status bar translucent and lets the layout's root pad itself for system windows,
     * so content is not drawn under the bar. The root is kept for the step-0 fade and the
     * transparent background later. This needs setContentView to have run first, or there is no
     * child to find.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
        rootView = contentView.getChildAt(0);
        if (rootView != null) {
            rootView.setFitsSystemWindows(true);
        }
    }
    /**
     * Confirming resets animStep and drops all pending ticks before finishing, so the sequence
     * stops at once; cleanCounter is left for onDestroy to reset. show is guarded because a window
     * that is no longer valid throws BadTokenException, which is only logged.
     */
    private void showExitDialog() {
        final Dialog exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog);
        exitDialog.setContentView(R.layout.exit_dialog);

        TextView tvTitle = (TextView) exitDialog.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(getString(R.string.exit));
        exitDialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animStep = 0;
                uiHandler.removeCallbacksAndMessages(null);
                finish();
                exitDialog.dismiss();
            }
        });

        exitDialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });

        try {
            exitDialog.show();
        } catch (WindowManager.BadTokenException e) {
            Logger.logError(e.toString());
        }
    }
}
