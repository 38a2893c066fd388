/*
 * Drives BatteryService through Robolectric as the system would: battery() posts a sticky
 * ACTION_BATTERY_CHANGED, startService() creates and starts the service, and send() delivers
 * screen events, with the main looper idled after each step so the receivers run before the
 * asserts. Each test then reads the results: notifications by id from the shadow
 * NotificationManager, activities and services from the application's start queues, and
 * SharedPrefs marks and system settings. State that outlives a test, such as static flags,
 * preferences, a system property and the default time zone, is reset around each test. Several
 * tests move a stored time back so they can pass a wait without sleeping.
 */
package com.brivanix.kuaiya.battermanager.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.TestState;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.activity.SafetyReportActivity;
import com.brivanix.kuaiya.battermanager.activity.SplashActivity;
import com.brivanix.kuaiya.battermanager.activity.alert.UnlockSpeedActivity;
import com.brivanix.kuaiya.battermanager.activity.screen.ScreenChargActivity;
import com.brivanix.kuaiya.battermanager.activity.screen.ScreenNoChargingActivity;
import com.brivanix.kuaiya.battermanager.common.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.stub.StubServer;
import app.util.AdManager;
import app.util.AppPrefs;
import app.util.BatteryInfo2;
import app.util.HttpClient;
import app.util.SharedPrefs;

/** BatteryService's jobs on battery, plug and screen events, as the running service meets them. */
@RunWith(RobolectricTestRunner.class)
public class BatteryServiceJobsTest {
    /**
     * One day in milliseconds, 86,400,000. Tests subtract it plus a second from now so that a
     * stored day mark reads as more than a day old.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadowed by Robolectric, so getNotification(id) returns what the service posted under that
     * id, and null once it is cancelled.
     */
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void freshState() throws Exception {
        TestState.reset();
        // SharedPrefs keeps the first preferences object it opened; each test has a new application.
        BatteryService.plugFlag = false;
        BatteryService.batteryStatusNotificationFlag = false;
        SharedPrefs.putBoolean(app, "json_down_ok", true);  // no theme download unless a test asks
    }

    @After
    public void clearServer() {
        // A system property lasts for the whole JVM, so the local server address set by the theme
        // test would otherwise stay in force for later tests.
        System.clearProperty(HttpClient.BASE_URL_PROPERTY);
    }

    /**
     * Scale 100 makes the level a percentage. Status 2 (charging) also sets plugged 1, and any
     * other status sets plugged 0. For example, battery(49, 2, 300) reads as 49%, charging,
     * plugged in and 30.0℃.
     */
    private void battery(int level, int status, int temperature) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
                .putExtra("status", status).putExtra("temperature", temperature).putExtra("plugged", status == 2 ? 1 : 0));
        // Idling runs the receivers this sticky broadcast reaches, so their effects exist before
        // the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private void startService() {
        // Mirrors a first startService: onCreate, then onStartCommand with flags 0 and start id 1,
        // with the posted work run afterwards.
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(getMainLooper()).idle();
    }

    /** The next started activity of this class (others are skipped), or null. */
    private Intent started(Class<?> cls) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) return next;
        }
        return null;
    }

    private void memoryInUse(int percent) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 100L << 20;
        // The total is 100 MiB and the free memory is (100 - percent) MiB. For example,
        // memoryInUse(75) leaves 25 MiB available, so 75% is in use.
        info.availMem = (100 - percent) * (1L << 20);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Test
    public void ongoingNotificationShowsPercentAndTemperatureAndItsButtonsOpenSplash() {
        battery(57, 3, 312);
        startService();
        // Id 100 is the ongoing notification. Applying its RemoteViews inflates the layout, so the
        // text views can be read as the user would see them.
        Notification ongoing = shadowOf(nm).getNotification(100);
        View view = ongoing.contentView.apply(app, null);
        assertEquals("57%", ((TextView) view.findViewById(R.id.tv_it_charge)).getText().toString());
        // Level 57 shows as 57%, and temperature 312 in tenths shows as 31.2℃.
        assertEquals("31.2℃", ((TextView) view.findViewById(R.id.tv_it_temperature)).getText().toString());

        // Drops the activities started while the service came up, so started() sees only those the
        // button clicks cause.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent("com.notifications.intent.action.ButtonClick").putExtra("ButtonId", 1));
        shadowOf(getMainLooper()).idle();
        // ButtonId 1 must open SplashActivity with isOptimizeq true, while ButtonId 2 must open it
        // without that extra at all.
        assertTrue(started(SplashActivity.class).getBooleanExtra("isOptimizeq", false));
        app.sendBroadcast(new Intent("com.notifications.intent.action.ButtonClick").putExtra("ButtonId", 2));
        shadowOf(getMainLooper()).idle();
        assertFalse(started(SplashActivity.class).hasExtra("isOptimizeq"));
    }

    @Test
    public void onStartCommandDoesNotRegisterAgain() {
        battery(57, 3, 300);
        BatteryService service = Robolectric.buildService(BatteryService.class).create().get();
        // Counted after onCreate, so any receiver registered again in onStartCommand would raise
        // the count.
        int before = shadowOf(app).getRegisteredReceivers().size();
        service.onStartCommand(new Intent(), 0, 2);
        service.onStartCommand(new Intent(), 0, 3);
        assertEquals(before, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void batteryBroadcastsStartNoSecondProcessLoaderWhileOneRuns() throws Exception {
        MainApplication.processList = null;  // the service makes it empty, as on a fresh start
        // The loader sets the default locale, which waits while this thread holds Locale's lock.
        synchronized (Locale.class) {
            battery(50, 3, 300);
            startService();
            // Both later changes arrive while the first loader is still blocked on Locale's lock.
            // A service that started a loader for each broadcast would leave three such threads.
            battery(51, 3, 300);
            battery(52, 3, 300);
            // Gives any second loader time to start and appear in the stack dump before the count.
            Thread.sleep(300);
            // Counts threads, not frames: each live thread whose stack passes through
            // loadProcessList adds one.
            assertEquals(1, Thread.getAllStackTraces().values().stream().filter(stack -> java.util.Arrays.stream(stack)
                    .anyMatch(frame -> frame.toString().contains("BatteryService.loadProcessList("))).count());
        }
    }

    @Test
    public void temperatureAlertAtTheThresholdAtMostEveryFiveMinutes() {
        // Temperatures are in tenths of a degree, so alert 101 must be absent at 37.5℃ and first
        // appear at 38.0℃.
        battery(60, 3, 375);
        startService();
        assertNull(shadowOf(nm).getNotification(101));
        battery(60, 3, 380);
        assertNotNull(shadowOf(nm).getNotification(101));
        nm.cancel(101);
        // A hotter 39.5℃ just after the first alert posts nothing, because less than five minutes
        // have passed.
        battery(61, 3, 395);
        assertNull(shadowOf(nm).getNotification(101));
        // Moving the on_38Tem mark back 301 seconds, just over five minutes, lets the next 39.5℃
        // reading post the alert again.
        SharedPrefs.putLong(app, "on_38Tem", System.currentTimeMillis() - 301000);
        battery(62, 3, 395);
        assertNotNull(shadowOf(nm).getNotification(101));
    }

    @Test
    public void plugInOpensTheChargingScreenOnlyWithTheLockScreenEnabled() {
        AppPrefs.setStartAppOnCharging(app, true);  // MainActivity copies "protection_screen" here
        battery(50, 3, 300);
        startService();
        // A discharging reading followed by a charging one at the same level is the plug-in event.
        // The reading taken before the start only sets the initial state.
        battery(49, 3, 300);
        battery(49, 2, 300);
        assertNull(started(ScreenChargActivity.class));  // lock_screen_enable is not "1"

        // With lock_screen_enable at "1", a fresh unplug then plug at 48 must now start the
        // charging screen, marked as started by the service.
        AdManager.CONFIG.put("lock_screen_enable", "1");
        battery(48, 3, 300);
        battery(48, 2, 300);
        assertTrue(started(ScreenChargActivity.class).getBooleanExtra("isServiceStart", false));
    }

    @Test
    public void screenOffShowsTheLockScreenForTheChargingState() {
        AdManager.CONFIG.put("lock_screen_enable", "1");
        // Already charging before the start, so the first screen-off finds the charging state.
        battery(50, 2, 300);
        startService();
        shadowOf(app).clearNextStartedActivities();
        send(Intent.ACTION_SCREEN_OFF);
        assertNotNull(started(ScreenChargActivity.class));

        // Unplugged now, so the next screen-off must choose the not-charging lock screen instead.
        battery(50, 3, 300);
        shadowOf(app).clearNextStartedActivities();
        send(Intent.ACTION_SCREEN_OFF);
        // no secure keyguard: the not-charging lock screen defaults to on
        assertTrue(started(ScreenNoChargingActivity.class).getBooleanExtra("isServiceStart_nocharging", false));
    }

    @Test
    public void smartPowerAppliesTheLowerModeBelowItsLevelAndTheHigherAbove() {
        AppPrefs.setSmartPowerEnable(app, true);
        // Sync is switched on first, so finding it off proves that the service turned it off at
        // the low level.
        ContentResolver.setMasterSyncAutomatically(true);
        battery(20, 3, 300);
        startService();
        assertFalse(ContentResolver.getMasterSyncAutomatically());  // super power saving: sync off
        battery(80, 3, 300);
        assertTrue(ContentResolver.getMasterSyncAutomatically());   // sleep mode: sync on
    }

    @Test
    public void quickPanelStartsAndStopsNightShift() {
        battery(50, 3, 300);
        startService();
        // With QuickPanel unset, starting the service stops NightShiftService.
        // getNextStoppedService returns the first stop the shadow recorded.
        assertEquals(NightShiftService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        SharedPrefs.putBooleanDefault("QuickPanel", true);
        // Clears earlier starts so the loop below sees only what the next battery change starts.
        shadowOf(app).clearStartedServices();
        battery(51, 3, 300);
        Intent next;
        boolean nightShift = false;
        // Scans every start queued since the clear, because the same pass may start other services
        // too.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            nightShift |= next.getComponent().getClassName().equals(NightShiftService.class.getName());
        }
        assertTrue(nightShift);
    }

    @Test
    public void dayOldReminderIsPostedOnceADayAndLeavesTheDayMarkForTheReports() {
        battery(50, 3, 300);
        startService();
        // Just over a day ago, so the first-run mark counts as a full day old.
        long firstRun = System.currentTimeMillis() - DAY - 1000;
        SharedPrefs.putLong(app, "weather_24h", firstRun);
        shadowOf(app).clearStartedServices();
        battery(51, 3, 300);
        Intent remind = null, next;
        // Keeps the RemindService start intent, which is reused below so the service runs with the
        // extras that BatteryService gave it.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent().getClassName().equals(RemindService.class.getName())) remind = next;
        }
        assertNotNull(remind);
        Robolectric.buildService(RemindService.class, remind).create().startCommand(0, 1);
        // The first run posts reminder 104. After it is cancelled, a second run with the same
        // intent posts nothing, so the reminder appears only once a day.
        assertNotNull(shadowOf(nm).getNotification(104));
        nm.cancel(104);
        Robolectric.buildService(RemindService.class, remind).create().startCommand(0, 1);
        assertNull(shadowOf(nm).getNotification(104));
        // The reminder does not advance weather_24h, so the daily report test can rely on the same
        // mark.
        assertEquals(firstRun, (long) SharedPrefs.getLong(app, "weather_24h", 0L));
    }

    @Test
    public void screenOnShowsTheDailyReportOnlyInItsHours() {
        TimeZone saved = TimeZone.getDefault();
        try {
            battery(50, 3, 300);
            startService();
            // The backdated day mark makes the report due, leaving the local hour as the only
            // condition.
            SharedPrefs.putLong(app, "weather_24h", System.currentTimeMillis() - DAY - 1000);
            int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            // ((target - utcHour + 36) % 24) - 12 gives an offset between -12 and 11 hours that
            // makes the local hour equal to target. For example, with utcHour 5: (18 - 5 + 36) %
            // 24 = 1, and 1 - 12 = -11, so local time is 5 - 11 = -6, which is 18:00 the day
            // before.
            TimeZone.setDefault(new SimpleTimeZone((((18 - utcHour + 36) % 24) - 12) * 3600000, "evening"));
            shadowOf(app).clearNextStartedActivities();
            send(Intent.ACTION_SCREEN_ON);
            assertNull(started(SafetyReportActivity.class));
            // At local hour 21 the same screen-on event must now open SafetyReportActivity.
            TimeZone.setDefault(new SimpleTimeZone((((21 - utcHour + 36) % 24) - 12) * 3600000, "report"));
            send(Intent.ACTION_SCREEN_ON);
            assertNotNull(started(SafetyReportActivity.class));
            // No clear is needed here, because started() already emptied the queue while it looked
            // for the report.
            send(Intent.ACTION_SCREEN_ON);
            assertNull(started(SafetyReportActivity.class));  // once per five hours
        } finally {
            // The default time zone is JVM-wide, so it is restored even when an assert fails.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void screenOnMemoryCheckOpensTheAlertTwiceThenNotifies() {
        battery(50, 3, 300);
        startService();
        shadowOf(app).clearNextStartedActivities();
        // 69% in use opens no alert, while 75% in the loop does.
        memoryInUse(69);
        send(Intent.ACTION_SCREEN_ON);
        assertNull(started(UnlockSpeedActivity.class));
        memoryInUse(75);
        for (int i = 0; i < 2; i++) {
            send(Intent.ACTION_SCREEN_ON);
            assertNotNull(started(UnlockSpeedActivity.class));
            // Moves the last memory dialog time back 361 seconds so time does not hold back the
            // next screen-on. This also runs after the second alert, so the third screen-on is
            // stopped by the count, and it is turned into notification 103 instead.
            AppPrefs.setLastDialogMemoryTime(app, System.currentTimeMillis() - 361000);
        }
        send(Intent.ACTION_SCREEN_ON);
        assertNull(started(UnlockSpeedActivity.class));
        assertNotNull(shadowOf(nm).getNotification(103));
    }

    @Test
    public void themeListIsDownloadedAndStoredOnBatteryChange() throws Exception {
        StubServer server = new StubServer();
        server.start();
        try {
            // Sends HttpClient to the local server for this test only. clearServer removes the
            // property afterwards.
            System.setProperty(HttpClient.BASE_URL_PROPERTY, server.baseUrl());
            // Overrides the @Before value so that a theme download is due.
            SharedPrefs.putBoolean(app, "json_down_ok", false);
            battery(50, 3, 300);
            startService();
            File list = new File(app.getFilesDir(), "local_theme.json");
            // Polls json_down_ok up to 100 times at 50 ms each, five seconds in total, while the
            // download runs off this thread. On timeout the loop falls through and the length
            // check fails.
            for (int i = 0; i < 100 && !SharedPrefs.getBoolean(app, "json_down_ok", false); i++) Thread.sleep(50);
            assertTrue(list.length() > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void applicationKeepsTheBatterySnapshotCurrent() {
        // No service is started here, so the updates must come from a receiver the application
        // registers itself.
        battery(33, 3, 301);
        assertEquals(33, BatteryInfo2.batteryData.getLevel());
        battery(34, 2, 302);
        assertEquals(34, BatteryInfo2.batteryData.getLevel());
        // Status 2 (charging) is stored as the intent gives it.
        assertEquals(2, BatteryInfo2.batteryData.getStatus());
    }
}
