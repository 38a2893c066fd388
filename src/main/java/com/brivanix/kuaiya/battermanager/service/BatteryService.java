/*
 * Runs in the background, listening for battery changes, screen on and off, power connection and
 * connectivity changes through one runtime-registered receiver. Each battery broadcast rereads
 * settings from AppPrefs into fields, tracks charging sessions in SharedPrefs, posts an ongoing
 * notification with an estimated runtime and the temperature, and applies a smart power mode
 * through BatteryInfo2. Screen events launch full-screen charging or non-charging activities, a
 * daily SafetyReportActivity during evening hours, and memory prompts, all using state left by the
 * latest battery broadcast. A second receiver handles taps on notification buttons and opens
 * SplashActivity, while a background thread fills the process list shared through MainApplication.
 */
package com.brivanix.kuaiya.battermanager.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.activity.SafetyReportActivity;
import com.brivanix.kuaiya.battermanager.activity.SplashActivity;
import com.brivanix.kuaiya.battermanager.activity.alert.UnlockSpeedActivity;
import com.brivanix.kuaiya.battermanager.activity.screen.ScreenChargActivity;
import com.brivanix.kuaiya.battermanager.activity.screen.ScreenNoChargingActivity;
import com.brivanix.kuaiya.battermanager.bean.ProcessInfo;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.facebook.GraphRequest;

import app.util.AnimConstants;
import app.util.AppPrefs;
import app.util.Analytics;
import app.util.BatteryInfo2;
import app.util.IBattery;
import app.util.LockScreenSettings;
import app.util.MemoryUtils;
import app.util.ModeManager;
import app.util.ProcessUtils;
import app.util.SharedPrefs;
import app.util.ThemeListDownloader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BatteryService extends Service {
   /**
    * Static; set to true by handlePlugState when a non-charging status arrives while plugFlag is
    * false, and cleared there once a later charging status shows the charging screen. It is public
    * and static, so other classes can read or reset it.
    */
   public static boolean batteryStatusNotificationFlag = false;
   /**
    * Static. True after handlePlugState saw a non-charging status, which sends the next status
    * through handleCallPlug. False after a charging or full status.
    */
   public static boolean plugFlag = false;
   /**
    * Set to true in onCreate and to false in onDestroy.
    */
   public static boolean serviceRunning;
   /**
    * Notification ids are 100 for the ongoing battery notification, 101 for the temperature alert
    * and 103 (memoryNotificationId) for the memory alert. cancelNotifications removes all three.
    */
   private int batteryNotificationId = 100;
   private String batteryStateText;
   /**
    * AppPrefs start flag, loaded in onCreate and reloaded by updatePlugState on every battery
    * broadcast. When false, handlePlugState only sets the preference instead of showing anything.
    */
   private boolean protectionEnabled;
   private MainActivity mainActivity;
   /**
    * Loaded in onCreate and onStart and reloaded by updatePlugState; updateBatteryState turns it
    * into "On" or "Off".
    */
   private boolean batteryPowerSaving;
   /**
    * Mode id from AppPrefs. updateBatteryState maps -1, -4 and positive values to mode names.
    */
   private int powerSavingMode;
   /**
    * Created lazily by registerButtonReceiver, so it stays null until the first battery
    * notification is built; onDestroy unregisters it only when set.
    */
   ButtonBroadcastReceiver buttonReceiver;

   private String powerModeText;
   /**
    * Fetched lazily in showBatteryNotification; the posting itself goes through
    * notificationManager.
    */
   private NotificationManager statusNotificationManager;
   private boolean pluggedIn;

    /**
     * Obtained in onCreate before the receiver is registered, because the receiver cancels through
     * it without a null check when notifications are turned off.
     */
    private NotificationManager notificationManager;
    /**
     * These three statics record level, scale and temperature from the most recent battery-changed
     * broadcast.
     */
    private static int lastLevel = 0;
    private static int lastScale = 0;
    private static int lastTemperature = 0;
   /**
    * Binder stub: getLevel returns the percent computed by the last battery broadcast (0 before
    * any), and refresh cancels the three notifications.
    */
   private final IBattery.BatteryStub serviceBinder = new IBattery.BatteryStub() {
      @Override
      public int getLevel() {
         return BatteryService.this.getBatteryPercent();
      }

      @Override
      public void refresh() {
         BatteryService.this.cancelNotifications();
      }
   };
   /**
    * level * 100 / scale from the last battery broadcast, for example 45 of 50 gives 90.
    */
   private int batteryPercent = 0;
    /**
     * True when the last battery status was charging or full; onScreenOff uses it to choose
     * between the charging and the non-charging screen.
     */
    private boolean chargingNow = false;
   /**
    * Connectivity-change action, registered alongside the battery and screen actions in
    * registerBatteryReceiver.
    */
   private String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Single receiver for every action that registerBatteryReceiver adds. Its private fields hold
     * per-instance state that survives between broadcasts but not a new service instance.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        // Starts true, so the first broadcast posts the notification only if updatePlugState's
        // fresh read of the preference also says so; it is reloaded before use on every broadcast.
        private boolean statusNotify = true;
        // AppPrefs connecting-plug preference; when true, handleCallPlug skips the charging
        // screen.
        private boolean chargeHandled;
        // Edge detector for charging sessions. It starts false for each service instance, so the
        // first charging broadcast after a restart records a new start time.
        private boolean wasCharging = false;
        // AppPrefs start-on-charging preference; it lets a plain battery broadcast also run
        // handlePlugState.
        private boolean startOnCharging;

      @Override
      public void onReceive(Context context, Intent intent) {
         Log.e("BatteryService", "onReceive: " + intent.getAction());
         if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            onBatteryChanged(context, intent);

         } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            onScreenOff(context);

         } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

             // Screen-on runs the daily report check and, on every screen-on, the memory check.
             checkDailyReport(context, intent);

         } else if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)
                    && SharedPrefs.getBoolean(MainApplication.appContext, "protection_screen", true)) {
             handlePlugState(context, intent.getIntExtra("status", 0));
         } else if (intent.getAction().equals(connectivityAction)) {  // 网络变化监听
             Log.e("BatteryService", "OkHttpUtils: ");
             ThemeListDownloader.fetchThemeList(context);
         }
      }

        // Order matters. Caches, one-time flags, night shift, weather and process list run first,
        // then updatePlugState reloads the preference fields and charge state, and only after that
        // do handlePlugState, updateBatteryState and the notification use those fields.
        private void onBatteryChanged(Context context, Intent intent) {
            MainApplication.refreshCache();
            // Runs once per install: on the first battery broadcast, isHomeScreenLock records
            // whether the device has no secure lock screen. The done flag keeps later lock changes
            // from being recorded here.
            if (!SharedPrefs.getBooleanDefault("isOneCode_screen_isHave", false)) {
                SharedPrefs.putBooleanDefault("isHomeScreenLock", !isDeviceSecure(MainApplication.appContext));
                SharedPrefs.putBooleanDefault("isOneCode_screen_isHave", true);
            }
            ThemeListDownloader.fetchThemeList(context);
            boolean nightShiftOn = SharedPrefs.getBoolean(MainApplication.appContext,
                    "QuickPanel", false);
            Intent nightShiftIntent = new Intent(context, NightShiftService.class);
            // QuickPanel is checked on every battery broadcast. True starts NightShiftService;
            // false stops it with an intent whose show_shifnight_view extra is false.
            if (nightShiftOn) {
                startService(nightShiftIntent);
            } else {
                nightShiftIntent.putExtra("show_shifnight_view", false);
                stopService(nightShiftIntent);
            }
            checkWeatherReport();
            loadProcessListAsync();
            Log.d("BatteryService", "onReceive: ACTION_BATTERY_CHANGED");
            // Defaults used when an extra is missing: level 0, scale 100, status 0 (neither
            // charging nor full), temperature 30, which is in tenths of a degree and so reads as
            // 3.0℃.
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);
            int status = intent.getIntExtra("status", 0);
            int temperture = intent.getIntExtra("temperature", 30);
            // Must run before the plug and notification steps below, which read the fields it
            // reloads.
            updatePlugState(context, status);
            Log.d("BatteryService", "status111:" + status);
            Log.d("BatteryService", "intent111:" + intent.getAction());
            Log.d("BatteryService", "onReceive:start_App_on_Chargingflag " + startOnCharging);
            boolean isScreenCharg = SharedPrefs.getBoolean(MainApplication.appContext,
                    "protection_screen", true);
            // With start-on-charging and protection_screen both on, every battery broadcast also
            // goes through the plug state machine, not only power-connected ones.
            if (startOnCharging && isScreenCharg) {
                handlePlugState(context, status);
            }
            updateBatteryState(context, level, scale);
            lastLevel = level;
            lastScale = scale;
            lastTemperature = temperture;
            // With status notifications off, every battery broadcast cancels all three
            // notifications, ids 100, 101 and 103.
            if (statusNotify) {
                showBatteryNotification(context, level, scale, temperture);
            } else {
                notificationManager.cancel(batteryNotificationId);
                notificationManager.cancel(101);
                notificationManager.cancel(memoryNotificationId);
            }
        }

        // Two-step state machine driven by plugFlag. Trace from both flags false: status 3
        // (discharging) sets plugFlag and batteryStatusNotificationFlag to true. Status 2
        // (charging) then goes to handleCallPlug, which clears plugFlag and shows the charging
        // screen unless chargeHandled. A further status 2 takes the first branch and, because
        // batteryStatusNotificationFlag is still true, shows the screen and clears that flag.
        private void handlePlugState(Context context, int status) {
            if (protectionEnabled) {
                if (plugFlag) {
                    handleCallPlug(context, status);
                } else {
                    if (status == BatteryManager.BATTERY_STATUS_CHARGING
                            || status == BatteryManager.BATTERY_STATUS_FULL) {
                        Log.e("if plug_flag", plugFlag + "");
                        if (batteryStatusNotificationFlag) {
                            showChargingScreen(context);
                            batteryStatusNotificationFlag = false;
                        }
                        plugFlag = false;
                    } else {
                        Log.e("else plug_flag", plugFlag + "");
                        plugFlag = true;
                        batteryStatusNotificationFlag = true;
                    }
                }

            } else {

                // With protection off, only the start flag is written. updatePlugState reads it
                // back into protectionEnabled on the next battery broadcast.
                AppPrefs.setStartFlag(BatteryService.this, true);
            }
        }

        // Reached only while plugFlag is true. Charging or full clears plugFlag and shows the
        // screen unless the connecting-plug preference is set; any other status keeps plugFlag
        // true.
        private void handleCallPlug(Context context, int status) {
            if (status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL) {
                Log.e("call if plug_flag", plugFlag + "");
                plugFlag = false;
                if (!chargeHandled) {
                    showChargingScreen(context);
                }
            } else {
                Log.e("call else plug_flag", plugFlag + "");
                plugFlag = true;
            }
        }

        // Reloads every preference-backed field on each battery broadcast and counts finished
        // charging sessions per day in SharedPrefs.
        private void updatePlugState(Context context, int status) {
            pluggedIn = AppPrefs.isPluggedIn(context);
            protectionEnabled = AppPrefs.isStartFlag(BatteryService.this);
            startOnCharging = AppPrefs.isStartAppOnCharging(BatteryService.this);
            chargeHandled = AppPrefs.isConnectingPlug(BatteryService.this);
            statusNotify = AppPrefs.isBatteryStatusNotification(BatteryService.this);
            powerSavingMode = AppPrefs.getMode(BatteryService.this);
            batteryPowerSaving = AppPrefs.isModeFlag(BatteryService.this);
            Log.d("BatteryService", "onReceive: battery_Status_Notificationflag " + statusNotify);
            // Day of year, from 1 to 366. It is only compared for equality, so it detects a change
            // of day, not how many days passed.
            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            chargingNow = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            if (chargingNow) {
                // Only the first charging broadcast of a session marks its start.
                if (!wasCharging) {
                    SharedPrefs.putLongDefault("Charing", System.currentTimeMillis());// 充电起始判断点
                }
                wasCharging = true;
                // The stored day is read with today as default, so a missing key counts as today
                // and is then written.
                if (today == SharedPrefs.getInt(MainApplication.appContext,
                        "ToDay_Charging_day", today)) {
                    SharedPrefs.putIntDefault("ToDay_Charging_day", today);
                }
            }

            if (!chargingNow) {
                // today changed
                if (today != SharedPrefs.getInt(MainApplication.appContext,
                        "ToDay_Charging_day", -1)) {
                    SharedPrefs.putInt(MainApplication.appContext, "ToDay_Charging_time", 0);
                    SharedPrefs.putInt(MainApplication.appContext, "ToDay_Charging_day",
                            today);
                }

                // First non-charging broadcast after charging: the session is counted when it
                // lasted at least 300 ms. For example, start 1,000,000 and now 1,600,000 gives
                // 600,000, so the count goes up by one. Clearing wasCharging means a session is
                // counted once. A missing start key defaults to now, which gives 0 and is not
                // counted.
                if (wasCharging) {
                    long charingTime = System.currentTimeMillis()
                            - SharedPrefs.getLongDefault("Charing", System.currentTimeMillis());
                    if (charingTime >= 300) {
                        SharedPrefs.putInt(MainApplication.appContext,
                                "ToDay_Charging_time",
                                SharedPrefs.getInt(MainApplication.appContext,
                                        "ToDay_Charging_time", 0) + 1);
                    }
                    wasCharging = false;
                }
            }
        }
    };

    /**
     * The base implementation calls onStart, which reloads the mode fields.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The first time through, weather_24h is set to now, so the daily check in checkWeatherReport
     * waits a full day after the first run.
     */
    private void initWeatherTimer() {
        if (!SharedPrefs.getBoolean(BatteryService.this,
                "isOneCode_weather", false)) {
            SharedPrefs.putLongDefault("weather_24h", System.currentTimeMillis());
            SharedPrefs.putBoolean(BatteryService.this, "isOneCode_weather", true);
        }
    }

    /**
     * Called on every battery broadcast. Once more than 86,400,000 ms (24 h) have passed since
     * weather_24h, it starts RemindService and tries the home-screen report.
     */
    private void checkWeatherReport() {
        initWeatherTimer();
        long current = System.currentTimeMillis();
        long last = SharedPrefs.getLong(MainApplication.appContext, "weather_24h",
                (long) 0);
        if ((current - last) > 24 * 60 * 60 * 1000) {// 24小时才更新一次
            startService(new Intent(MainApplication.appContext, RemindService.class));
            checkDesktopReport();
        }
    }

    /**
     * The safety report uses the same 24 h gap on weather_24h as the weather check, while the
     * memory check runs on every screen-on regardless.
     */
    private void checkDailyReport(Context context, Intent intent) {
        long current = System.currentTimeMillis();
        long last = SharedPrefs.getLong(MainApplication.appContext, "weather_24h",
                (long) 0);
        if ((current - last) > 24 * 60 * 60 * 1000) {
            showDailySafetyReport();
        }
        checkMemoryUsage();
    }

    /**
     * From API 16 this asks KeyguardManager whether a secure lock is set; older versions use the
     * reflective check below.
     */
    public static boolean isDeviceSecure(Context context) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(
                    Context.KEYGUARD_SERVICE);
            result = keyguardManager.isKeyguardSecure();
        } else {
            result = isSecureLegacy(context);
        }
        return result;
    }

    /**
     * Uses reflection on an internal platform class. Any exception, such as a missing class or
     * method or a failed call, is swallowed and gives false.
     */
    public static boolean isSecureLegacy(Context context) {
        boolean result = false;
        try {
            Class<?> lockPatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
            Constructor<?> constructor = lockPatternUtilsClass.getConstructor(Context.class);
            Object lockPatternUtils = constructor.newInstance(context);
            Method mIsSecure = lockPatternUtilsClass.getMethod("isSecure");
            result = (Boolean) mIsSecure.invoke(lockPatternUtils);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Prompts only at 70% memory use or more, and reads count and time from AppPrefs. Each prompt
     * waits more than 360000 ms (6 minutes) after the previous one. The first two prompts open
     * UnlockSpeedActivity (count goes 0 to 1 to 2); once count is above 1 a notification is posted
     * instead, until more than a day has passed since the last prompt, when the count starts
     * again with another UnlockSpeedActivity.
     */
    private void checkMemoryUsage() {
        int percentage = MemoryUtils.getUsagePercent(this);
        int count = AppPrefs.getLastDialogMemoryCount(this);
        long time = AppPrefs.getLastDialogMemoryTime(this);
        boolean over70 = percentage >= 70;
        // Every branch requires usage of at least 70%; below that, the three lookups above are the
        // only work done.
        if (over70) {
            Log.e("内存检测 count = ", count + "");
            // 当前内存使用情况大于70% 并且 上次弹框距离很久
            if (System.currentTimeMillis() - time > 360000 && count <= 1) {
                Log.e("内存检测", "need 弹窗");
                // 满足弹框条件
                AppPrefs.setLastDialogMemoryCount(this, count + 1);
                AppPrefs.setLastDialogMemoryTime(this, System.currentTimeMillis());
                Intent intent = new Intent(this, UnlockSpeedActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else if (System.currentTimeMillis() - time > 360000 && count > 1
                    && System.currentTimeMillis() - time <= 24 * 60 * 60 * 1000) {
                // Notification branch: only the time is rewritten, so the count stays above 1.
                // Every gap of more than 6 minutes within a day of the last prompt posts
                // notification 103 again.
                Log.e("内存检测", "need 通知");
                AppPrefs.setLastDialogMemoryTime(this, System.currentTimeMillis());
                // 显示通知通知
                showMemoryNotification();
            } else if (System.currentTimeMillis() - time > 24 * 60 * 60 * 1000) {
                // Reached with a count above 1 and more than a day since the last prompt. The
                // count ends at 1, so after another 6 minutes the first branch opens
                // UnlockSpeedActivity once more (count 2) before notifications resume.
                Log.e("内存检测", "间隔过长 reset");
                AppPrefs.setLastDialogMemoryCount(this, 0);
                if (over70) {
                    AppPrefs.setLastDialogMemoryTime(this, System.currentTimeMillis());
                    AppPrefs.setLastDialogMemoryCount(this, 1);
                    Intent intent = new Intent(this, UnlockSpeedActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }

        }

    }

    /**
     * Shown only when the hour is AnimConstants.DAILY_REPORT_HOUR, 22 or 23, and more than
     * 18,000,000 ms (5 h) have passed since h_more_than_five. checkDesktopReport uses the same
     * key, so a report from either path holds off the other. For example, a report at 22:10 blocks
     * a check at 23:30.
     */
    private void showDailySafetyReport() {
        Calendar c = Calendar.getInstance();
        int hours = c.get(Calendar.HOUR_OF_DAY);
        boolean inReportHours = hours == AnimConstants.DAILY_REPORT_HOUR || hours == 22 || hours == 23;
        if (inReportHours && (System.currentTimeMillis() - SharedPrefs.getLong(MainApplication.appContext,
                "h_more_than_five", (long) 0) > 5 * 60 * 60 * 1000)) {// 5个小时
            // report
            Analytics.getInstance(MainApplication.appContext).logEvent("屏幕解锁弹出每日报告",
                    "嗯好");
            Intent i = new Intent(this, SafetyReportActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            // record show report time
            SharedPrefs.putLong(MainApplication.appContext, "h_more_than_five",
                    System.currentTimeMillis());
        }

    }
    ////////////////////////////////////// 内存通知 start ///////////////////////////////////////////////////
    private void showMemoryNotification() {
        // Both the row view and the whole notification send a ButtonClick broadcast with ButtonId
        // 3, which ButtonBroadcastReceiver routes to optimization. Request code 3 differs from the
        // battery buttons' 1 and 2, so FLAG_UPDATE_CURRENT does not overwrite their ButtonId
        // extras.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.notifi_icon, 0);
        RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_memory);
        builder.setContent(remoteViews);
        Intent btnIntent = new Intent("com.notifications.intent.action.ButtonClick");
        btnIntent.putExtra("ButtonId", 3);
        PendingIntent btnPendingIntent = PendingIntent.getBroadcast(this, 3, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_over_memory_70, btnPendingIntent);
        builder.setContentIntent(btnPendingIntent)
                .setTicker(getString(R.string.problem_found))
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(false)
                .setAutoCancel(true);
        Notification notification =  builder.build();
        // Falls back to a fresh lookup if onCreate has not set the manager.
        if (null == notificationManager) {
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.notify(memoryNotificationId, notification);
        Analytics.getInstance(this).logEvent("内存不足通知", "显示");
    }
    ////////////////////////////////////// 内存通知 end ///////////////////////////////////////////////////

    private void onScreenOff(Context context) {

        // Uses chargingNow from the latest battery broadcast. Charging with protection_screen on
        // shows the charging screen; not charging with isHomeScreenLock on shows the non-charging
        // screen; with the lock screen setting off, nothing happens.
        if (LockScreenSettings.isLockScreenEnabled()) {
            boolean screen = SharedPrefs.getBoolean(BatteryService.this,
                    "protection_screen", true);
            if (chargingNow && screen) {
                showChargingScreen(context);
            }
            if (SharedPrefs.getBooleanDefault("isHomeScreenLock", false)
                    && !chargingNow) {
                showNoChargingScreen(MainApplication.appContext);
            }

        }
    }

    /**
     * Checks the lock screen setting again, so it can be called directly from the plug handlers.
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
     */
    private void showChargingScreen(Context context) {
        if (LockScreenSettings.isLockScreenEnabled()) {
            Intent intent = new Intent(context, ScreenChargActivity.class);
            intent.putExtra("isServiceStart", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Same pattern as showChargingScreen, but the extra is isServiceStart_nocharging.
     */
    private void showNoChargingScreen(Context context) {
        if (LockScreenSettings.isLockScreenEnabled()) {
            Intent intent = new Intent(context, ScreenNoChargingActivity.class);
            intent.putExtra("isServiceStart_nocharging", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Called before every battery notification; the null check keeps the receiver from being
     * registered more than once per service instance.
     */
    public void registerButtonReceiver() {
        if (buttonReceiver == null) {
            buttonReceiver = new ButtonBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.notifications.intent.action.ButtonClick");
            registerReceiver(buttonReceiver, filter);
        }
    }
////////////////////////////////////// 上层显示开 start ///////////////////////////////////////////////////

    /**
     * 显示电池状态通知
     *
     * @param context
     * @param level
     * @param scale
     * @param temperture
     */
    private void showBatteryNotification(Context context, int level, int scale, float temperture) {
        // The receiver is registered before the notification is posted, so its buttons have a
        // target from the first post.
        registerButtonReceiver();
        if (null == statusNotificationManager) {
            statusNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.item_notification);

        // 获取时间
        int levelPercent = level * 100 / scale;
        // 40 h of runtime scaled by percent. For example, level 50 of scale 100 gives 50, then
        // 144000*50/99 = 72727 s, so h = 72727/3600 = 20 and m = 72727/60 % 60 = 12. The largest
        // product, 144000*100, fits in an int.
        int notifity_total = (40 * 60 * 60) * levelPercent / 99;
        int notifity_h = notifity_total / 3600;
        int notifity_m = (notifity_total / 60) % 60;
        // Stores the computed hours and minutes in SharedPrefs. At level 100 the runtime is
        // 144000*100/99 = 145454 s, which is 40 h 24 m, so hours never exceed two digits.
        SharedPrefs.putIntDefault("notifity_h", notifity_h);
        SharedPrefs.putIntDefault("notifity_m", notifity_m);

        String notifity_m_String = notifity_m + "";
        String notifity_h_String = notifity_h + "";

        // Pads to two digits, for example 7 minutes becomes "07".
        if (notifity_m_String.length() == 1) {
            notifity_m_String = "0" + notifity_m_String;
        }
        if (notifity_h_String.length() == 1) {
            notifity_h_String = "0" + notifity_h_String;
        }
        // Temperature arrives in tenths of a degree, for example 305 becomes "30.5℃".
        String tem = (Float.parseFloat(String.valueOf(temperture)) / 10) + "℃";
        // if temperature is over the threshold send tips
        checkTemperature(temperture);
        // checkTemperature runs on every battery notification, so temperature alerts and hot-time
        // tracking depend on status notifications being enabled.
        remoteViews.setTextViewText(R.id.tv_it_time_h1, notifity_h_String + "");

        remoteViews.setTextViewText(R.id.tv_it_time_m1, notifity_m_String + "");

        remoteViews.setTextViewText(R.id.tv_it_temperature, tem);
        remoteViews.setTextViewText(R.id.tv_it_charge, levelPercent + "%");

        // Two broadcasts share the action and differ by ButtonId: 1 opens optimization, 2 opens
        // the main screen. Request codes 1 and 2 keep them as separate PendingIntents.
        Intent btnIntent1 = new Intent("com.notifications.intent.action.ButtonClick");//优化
        Intent btnIntent2 = new Intent("com.notifications.intent.action.ButtonClick");//主界面

        btnIntent1.putExtra("ButtonId", 1);
        btnIntent2.putExtra("ButtonId", 2);

        PendingIntent btnPendingIntent1 = PendingIntent.getBroadcast(this, 1, btnIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent btnPendingIntent2 = PendingIntent.getBroadcast(this, 2, btnIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_it_antivirus_right, btnPendingIntent1);
        remoteViews.setOnClickPendingIntent(R.id.ll_notification_left, btnPendingIntent2);


        // The argument 2 is passed straight through as the PendingIntent flags.
        builder.setContent(remoteViews)
                .setContentIntent(buildSplashIntent(2))
                .setWhen(System.currentTimeMillis())
                .setTicker("Save electricity for your phone")
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_launcher);

        // After build, flags are replaced by FLAG_ONGOING_EVENT alone and the legacy icon field is
        // set, which drops any other flags the builder had set.
        Notification notification = builder.build();
        //FLAG_ONGOING_EVENT的作用是，即使用户清除这个特定通知或者全部，这个通知也不会被清除
        //FLAG_NO_CLEAR的作用是，用户点击通知或者全部清除后不会被清除
        //FLAG_AUTO_CANCEL相反，会被清
        //FLAG_SHOW_LIGHTS

        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.ic_launcher;

        if (null == notificationManager) {
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Reusing id 100 on every broadcast replaces the previous battery notification instead of
        // adding another.
        notificationManager.notify(batteryNotificationId, notification);/////////////battery
    }

    /**
     * Inner receiver that starts SplashActivity through the service. Ids 1 and 3 both pass
     * isOptimizeq true and differ only in the analytics event; id 2 opens the plain splash. Every
     * handled id collapses the status bar first, and unknown ids, including a missing extra (0),
     * do nothing.
     */
    public class ButtonBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.notifications.intent.action.ButtonClick")) {
                int id = intent.getIntExtra("ButtonId", 0);
                switch (id) {
                    case 1:
                        Analytics.getInstance(MainApplication.appContext).logEvent("通知栏点击进入优化", "点击");
                        collapseStatusBar(getApplicationContext());
                        Intent intents = new Intent(MainApplication.appContext, SplashActivity.class);
                        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intents.putExtra("isOptimizeq", true);
                        BatteryService.this.startActivity(intents);
                        break;
                    case 2:  // 点击进入主界面
                        Analytics.getInstance(MainApplication.appContext).logEvent("通知栏点击进入主界面", "点击");
                        collapseStatusBar(getApplicationContext());
                        Intent intent2 = new Intent(MainApplication.appContext, SplashActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BatteryService.this.startActivity(intent2);
                        break;
                    case 3:  // 内存不足通知进入优化
                        Analytics.getInstance(BatteryService.this).logEvent("内存不足通知进入优化", "点击");
                        collapseStatusBar(getApplicationContext());
                        Intent intent3 = new Intent(MainApplication.appContext, SplashActivity.class);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent3.putExtra("isOptimizeq", true);
                        BatteryService.this.startActivity(intent3);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // temperature 38
    private void checkTemperature(float temperature) {
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.DAY_OF_YEAR);
        // The value is in tenths of a degree and is a float, so 385 becomes 38.5 with no integer
        // truncation before the threshold test.
        if (temperature / 10 >= AnimConstants.TEMP_ALERT_THRESHOLD) {
            // While hot, the alert is posted at most once every 300,000 ms (5 minutes), tracked in
            // on_38Tem.
            if (System.currentTimeMillis() - SharedPrefs.getLong(MainApplication.appContext,
                    "on_38Tem", (long) 0) > 300000) {// 超过5分钟，再次弹出提示
                showTemperatureNotification();
                SharedPrefs.putLong(MainApplication.appContext, "on_38Tem",
                        System.currentTimeMillis());
            }
            // 相同日期
            if (today == SharedPrefs.getInt(MainApplication.appContext,
                    "ToDay_38_day", -1)) {
                // First hot reading of a stretch on the same day: records the start time and
                // clears isOneCodexiaoyu38 so that the next cool reading can close the stretch.
                if (!SharedPrefs.getBoolean(BatteryService.this,
                        "isOneCode_38", false)) {
                    // 第一次进入，记录first timestamp
                    SharedPrefs.putLong(BatteryService.this, "today_38_time_first",
                            System.currentTimeMillis());
                    Log.e(GraphRequest.TAG, "System.currentTimeMillis()~" + System.currentTimeMillis());
                    // 两个标签只运行一次
                    SharedPrefs.putBoolean(BatteryService.this, "isOneCodexiaoyu38",
                            false);
                    SharedPrefs.putBoolean(BatteryService.this, "isOneCode_38", true);
                }
            } else {
                // First hot reading on a new day only records the day and zeroes the accumulated
                // time; the stretch start is recorded on the next hot reading.
                SharedPrefs.putInt(MainApplication.appContext, "ToDay_38_day", today);
                SharedPrefs.putLong(BatteryService.this, "today_38_time_result", (long) 0);
            }
        } else {
            // 不同日期
            if (today != SharedPrefs.getInt(MainApplication.appContext,
                    "ToDay_38_day", -1)) {
                // A cool reading on a new day also resets the day and the accumulated time.
                SharedPrefs.putInt(MainApplication.appContext, "ToDay_38_day", today);

                SharedPrefs.putLong(BatteryService.this, "today_38_time_result", (long) 0);
            }
            // 当前时间大于首次进入时间，并且标签为第一次进入
            if (System.currentTimeMillis() > SharedPrefs.getLong(BatteryService.this,
                    "today_38_time_first", System.currentTimeMillis())
                    && !SharedPrefs.getBoolean(BatteryService.this,
                    "isOneCodexiaoyu38", false)) {
                // 时差
                long elapsed = System.currentTimeMillis()
                        - SharedPrefs.getLong(BatteryService.this,
                        "today_38_time_first", System.currentTimeMillis());
                Log.e(GraphRequest.TAG, "条件满足today_38_time_first~" + elapsed);
                SharedPrefs.putLong(BatteryService.this, "today_38_time_result",
                        elapsed + SharedPrefs.getLong(BatteryService.this,
                        "today_38_time_result", (long) 0));// 持续时间累加
                // 标签置位false
                SharedPrefs.putBoolean(BatteryService.this, "isOneCode_38", false);
                // 标签置位true，只运行一次
                SharedPrefs.putBoolean(BatteryService.this, "isOneCodexiaoyu38",
                        true);
            }
        }
    }

    /**
     * 弹出温度过高通知栏
     */
    private void showTemperatureNotification() {
        // Posted as id 101 and removed when tapped. Its content intent comes from
        // buildSplashIntent, so it opens SplashActivity with isBrocast.
        Analytics.getInstance(MainApplication.appContext).logEvent("温度_38_通知栏", "弹出");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getString(R.string.tem_exe))
                .setContentText(getString(R.string.click_optimize))
                .setContentIntent(buildSplashIntent(PendingIntent.FLAG_UPDATE_CURRENT))
                .setTicker(getString(R.string.temper_is_to))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(R.drawable.ic_launcher);
        Notification notification = builder.build();
        if (null == notificationManager) {
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.notify(101, notification);
    }

    /**
     * 发送进入引导页面的pending intent
     *
     * @return
     */
    private PendingIntent buildSplashIntent(int flag) {
        // Both callers use request code 1 with equal intents, so the battery and temperature
        // notifications share one PendingIntent. The caller's flag is passed straight to
        // getActivity.
        Intent homeIntent = new Intent(MainApplication.appContext, SplashActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.putExtra("isBrocast", true);
        return PendingIntent.getActivity(BatteryService.this, 1,
                homeIntent, flag);
    }

////////////////////////////////////// 上层显示开 end ///////////////////////////////////////////////////

    private void updateBatteryState(Context context, int level, int scale) {
        // Turns the saving flag into "On" or "Off". A mode of 0, or a negative value other than -1
        // and -4, leaves powerModeText unchanged from the previous call, and it is null before
        // any.
        if (batteryPowerSaving) {
            batteryStateText = "On";
        } else {
            batteryStateText = "Off";
        }
        // (powerSavingMode == -1) super power saving
        if (powerSavingMode == -1) {
            powerModeText = context.getResources().getString(R.string.Super_Power_Saving_Mode);
        } else if (powerSavingMode == -4) {
            powerModeText = context.getResources().getString(R.string.Sleep_Mode);
        } else if (powerSavingMode > 0) {
            powerModeText = context.getResources().getString(R.string.Advanced_Customized_Mode);
        }
        // Same percent formula as the notification; the result is stored for the binder and passed
        // to updateWidget.
        batteryPercent = level * 100 / scale;
        updateWidget(batteryPercent);
    }




    private void updateWidget(int batteryPercent) {
        // Runs on every battery broadcast when smart power is on. A percent below the threshold
        // applies the lower mode; equal or above applies the higher one. For example, with
        // threshold 20, 19 gives the lower mode and 20 the higher.
        if (AppPrefs.isSmartPowerEnable(this)) {
            BatteryInfo2.apply(this, batteryPercent < AppPrefs.getSmartPower(this)
                    ? ModeManager.from(this).getMode(AppPrefs.getSmartPowerLowerModeId(this))
                    : ModeManager.from(this).getMode(AppPrefs.getSmartPowerHigherModeId(this)), false, false);
        }
    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (MainApplication.processList == null
                || MainApplication.processList.size() == 0) {
            ProcessUtils.initProcessCache();
        }
        powerSavingMode = AppPrefs.getMode(this);
        batteryPowerSaving = AppPrefs.isModeFlag(this);
        protectionEnabled = AppPrefs.isStartFlag(this);
        Log.d("BATTERY_STAT", "battery service onCreate");
        serviceRunning = true;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        registerBatteryReceiver();

        loadProcessListAsync();

        // Unlike processList, processCache is filled synchronously on the main thread when it is
        // null or empty.
        if (MainApplication.processCache == null
                || MainApplication.processCache.size() == 0) {
            MainApplication.processCache = ProcessUtils.getProcesses(this);
        }
    }

    /**
     * Screen on and off broadcasts reach only receivers registered at runtime, which is why these
     * actions are registered here rather than in the manifest.
     */
    private void registerBatteryReceiver() {
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_SCREEN_OFF);
        batteryFilter.addAction(Intent.ACTION_SCREEN_ON);
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryFilter.addAction(connectivityAction);// 网络连接变化监听
        registerReceiver(batteryReceiver, batteryFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
        if (buttonReceiver != null) {
            unregisterReceiver(buttonReceiver);
        }

        serviceRunning = false;
        cancelNotifications();
        // restart itself
        Intent i = new Intent(this, BatteryService.class);
        startService(i);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        powerSavingMode = AppPrefs.getMode(this);
        batteryPowerSaving = AppPrefs.isModeFlag(this);
    }

    public void onUiShown() {
    }

    public void onUiHidden() {
    }
    /**
     * Id for the memory notification, also cancelled by cancelNotifications.
     */
    private int memoryNotificationId = 103; // 内存notification

    /**
     * Returns the value from the last battery broadcast, or 0 before the first.
     */
    private int getBatteryPercent() {
        return batteryPercent;
    }

    /**
     * Does nothing while notificationManager is null. It is called from the binder's refresh and
     * from onDestroy.
     */
    public void cancelNotifications() {
        if (null != notificationManager) {
            notificationManager.cancel(batteryNotificationId);
            notificationManager.cancel(101);
            notificationManager.cancel(memoryNotificationId);
        }
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Looks up the "statusbar" system service by reflection and calls collapse up to API 16 or
     * collapsePanels after it. Any failure is printed and ignored, so the activity launch that
     * follows still runs.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarService.getClass().getMethod("collapse");
            } else {
                collapse = statusBarService.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Set while a loader thread runs, so broadcasts arriving meanwhile start no other.
     */
    private static volatile boolean processListLoading;

    public static void loadProcessListAsync() {
        // Loads only when the list exists and is empty and no load is running; a null or filled
        // list returns at once.
        if (processListLoading || MainApplication.processList == null || MainApplication.processList.size() != 0) {
            return;
        }
        // The flag is set before the thread starts, so broadcasts arriving before it runs return
        // early. The finally block clears it even if loading throws.
        processListLoading = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    loadProcessList();
                } finally {
                    processListLoading = false;
                }
            }
        }.start();
    }

    /**
     * Replaces MainApplication.processList with a new list and sorts it in place on the calling
     * thread. The default locale is set to US while this runs and restored afterward.
     */
    public static void loadProcessList() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.US);
        MainApplication.processList = ProcessUtils.getProcesses(MainApplication.appContext);

        // sort by memory size, largest first
        Collections.sort(MainApplication.processList, new Comparator() {
            // Descending by memory size: 300 against 200 gives -1, so the 300 entry comes first,
            // and equal sizes keep their order because Collections.sort is stable.
            public int compare(Object o1, Object o2) {
                ProcessInfo e1 = (ProcessInfo) o1;
                ProcessInfo e2 = (ProcessInfo) o2;
                return compareMemory(e1, e2);
            }

            public int compareMemory(ProcessInfo e1, ProcessInfo e2) {
                if (e1.getMemSize() - e2.getMemSize() > 0) {
                    return -1;
                } else if (e1.getMemSize() - e2.getMemSize() < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        Locale.setDefault(old);
    }

    /**
     * Returns the shared list only when it holds entries; both null and empty give null, so
     * callers must check for null.
     */
    public static List<ProcessInfo> getProcessList() {
        if (MainApplication.processList != null && MainApplication.processList.size() > 0) {
            return MainApplication.processList;
        }
        return null;
    }

    ///////////////////////////////////////////////////////////////get用户桌面状态/////////////////////////////////////

    /**
     * show the daily report when the home screen is in the foreground
     */
    private void checkDesktopReport() {
        // Same hours and 5 h gap as showDailySafetyReport, with the home screen in the foreground
        // as an extra condition. It starts the activity from the application context.
        Calendar c = Calendar.getInstance();
        int hours = c.get(Calendar.HOUR_OF_DAY);
        boolean inReportHours = hours == AnimConstants.DAILY_REPORT_HOUR || hours == 22 || hours == 23;
        if (inReportHours && isHomeScreenForeground()
                && (System.currentTimeMillis() - SharedPrefs.getLong(MainApplication.appContext,
                "h_more_than_five", (long) 0) > 5 * 60 * 60 * 1000)) {// 5个小时
            Analytics.getInstance(MainApplication.appContext).logEvent("桌面状态弹出每日报告",
                    "嗯好");
            Intent i = new Intent(MainApplication.appContext, SafetyReportActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.appContext.startActivity(i);
            // record show report time
            SharedPrefs.putLong(MainApplication.appContext, "h_more_than_five",
                    System.currentTimeMillis());
        }
    }
////////////////////////////////////////////////////////////////////get用户桌面状态合集///////////////////////////////////////

    /**
     * check if current running foreground is home screen.
     *
     * @return true if home screen is foreground
     */
    public boolean isHomeScreenForeground() {
        // Takes the top task from getRunningTasks(1). It returns true only when at least one home
        // package and one task were found and the top activity's package is among the home
        // packages.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
        List<String> homeScreens = getHomePackages();
        if (homeScreens != null && homeScreens.size() > 0 && taskInfos.size() > 0) {
            return homeScreens.contains(taskInfos.get(0).topActivity.getPackageName());
        }
        return false;
    }

    /**
     * get list of default home screen packages
     *
     * @return list of default home screen packages
     */
    private List<String> getHomePackages() {
        // Collects the package of every activity that resolves ACTION_MAIN with CATEGORY_HOME
        // under MATCH_DEFAULT_ONLY. Several launchers give several entries, and it returns an
        // empty list rather than null when none match.
        List<String> packageNames = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        Intent homeScreenIntent = new Intent(Intent.ACTION_MAIN);
        homeScreenIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(homeScreenIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfos) {
            packageNames.add(resolveInfo.activityInfo.packageName);
        }
        return packageNames;
    }

}
