/*
 * Tests the saver-mode list and the SettingActivity switches under Robolectric. Results are read
 * from Settings.System values, the master sync flag, AppPrefs, toasts, notification 100, and the
 * activities and services that BatteryService starts when battery and screen-off broadcasts
 * arrive. A StubServer starts for every test, and its URL is published through a system property
 * that HttpClient reads. That property and the static AdManager.CONFIG map are cleared afterwards
 * so that flags set by one test do not leak into the next. The battery and screenOff helpers send
 * broadcasts and then idle, so the service's receivers have run before a test makes its
 * assertions.
 */
package com.brivanix.kuaiya.battermanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.activity.csr.SaverModeActivity;
import com.brivanix.kuaiya.battermanager.activity.screen.ScreenChargActivity;
import com.brivanix.kuaiya.battermanager.activity.screen.ScreenNoChargingActivity;
import com.brivanix.kuaiya.battermanager.service.BatteryService;
import com.brivanix.kuaiya.battermanager.service.NightShiftService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.stub.StubServer;
import app.util.AdManager;
import app.util.AppPrefs;
import app.util.HttpClient;
import app.util.WeatherUtils;

@RunWith(RobolectricTestRunner.class)
public class SaverSettingsJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance for each method, so every test gets its own server.
     */
    private final StubServer server = new StubServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        // The property is set only after start, so baseUrl comes from the running server.
        System.setProperty(HttpClient.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpClient.BASE_URL_PROPERTY);
        // CONFIG is a static map that tests write remote flags into, such as "lock_screen_enable";
        // it is cleared so the next test starts without them.
        AdManager.CONFIG.clear();
        server.stop();
    }

    @Test
    public void tappingASaverModeAppliesItAndMarksItAsTheChosenOne() throws Exception {
        SaverModeActivity activity = Robolectric.buildActivity(SaverModeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_saver_mode);
        assertEquals("Super Power Saving Mode", name(list, 0));
        assertEquals("Sleep Mode", name(list, 1));
        // No mode has been chosen yet, so the first row's state label is hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_mode_state).getVisibility());

        // The arguments are the row view, position 1 (Sleep Mode) and an item id of 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        ContentResolver resolver = app.getContentResolver();
        // Sleep Mode applies brightness 10, a 15000 ms screen timeout and master sync on. It
        // stores mode -4 with the chosen flag set and shows a toast with its name.
        assertEquals(10, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(-4, AppPrefs.getMode(app));
        assertTrue(AppPrefs.isModeFlag(app));
        assertEquals("Sleep Mode", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_mode_state).getVisibility());

        // Picking super saving applies brightness 25 and sync off and stores mode -1. The state
        // label moves to row 0, so only one row is ever marked.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals(25, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(-1, AppPrefs.getMode(app));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_mode_state).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_mode_state).getVisibility());
    }

    @Test
    public void smartSavingAndStatusNotificationSwitchesChangeWhatTheServiceDoesOnABatteryChange() throws Exception {
        // The sticky 20% discharging state is in place before the service starts, so its first run
        // already sees a low battery.
        battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the default settings, the service posts its status notification under id 100.
        assertNotNull(shadowOf(nm).getNotification(100));
        ContentResolver resolver = app.getContentResolver();
        // Brightness starts at 200, so a later 25 or 10 proves that a saver mode was applied.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // These clicks turn smart saving on and the status notification off; both switches toggle
        // with every click.
        click(settings, R.id.sw_setting_smart_power);
        click(settings, R.id.sw_setting_status_notification);
        // Below 30 % the lower mode (super saving) is put into effect, without making it the chosen mode.
        battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(25, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        // The mode is put into effect without setting the chosen-mode flag.
        assertFalse(AppPrefs.isModeFlag(app));
        assertNull(shadowOf(nm).getNotification(100));
        // At 30 % or more, the higher one (sleep).
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(10, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));

        // A second click on each switch undoes it: at 20% the brightness stays at 200 and
        // notification 100 is posted again.
        click(settings, R.id.sw_setting_smart_power);
        click(settings, R.id.sw_setting_status_notification);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertNotNull(shadowOf(nm).getNotification(100));
    }

    @Test
    public void chargingScreenAndNotChargingLockScreenSwitchesDecideWhatShowsAtScreenOff() throws Exception {
        // The lock-screen feature is turned on through the remote config map before the service's
        // first run.
        AdManager.CONFIG.put("lock_screen_enable", "1");
        battery(60, BatteryManager.BATTERY_STATUS_CHARGING);
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        idle();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Clears everything started so far, so that screenOff reports only what the screen-off
        // broadcast itself starts.
        drainStarted();

        // The charging screen starts switched on, so the first click turns it off and nothing
        // shows at screen off; a second click brings it back.
        click(settings, R.id.sw_setting_charging_screen);
        assertEquals(null, screenOff());
        click(settings, R.id.sw_setting_charging_screen);
        assertEquals(ScreenChargActivity.class.getName(), screenOff());

        // The battery is now unplugged. The starts caused by this change are cleared before the
        // lock-screen switch is tested.
        battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING);
        drainStarted();
        // The service turned the not-charging lock screen on at its first run (no secure keyguard).
        assertTrue(((SwitchCompat) settings.findViewById(R.id.sw_setting_lock_screen)).isChecked());
        // Turning the switch off makes screen off show nothing; turning it on again brings back
        // ScreenNoChargingActivity.
        click(settings, R.id.sw_setting_lock_screen);
        assertEquals(null, screenOff());
        click(settings, R.id.sw_setting_lock_screen);
        assertEquals(ScreenNoChargingActivity.class.getName(), screenOff());
    }

    @Test
    public void temperatureUnitAndQuickPanelSwitches() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Forecast temperatures come in °F and are shown so until the switch is turned off.
        assertEquals("72°F", WeatherUtils.buildTemperatureSpan(72, app, 10, 5).toString());
        click(settings, R.id.sw_setting_fahrenheit);
        assertEquals("22°C", WeatherUtils.buildTemperatureSpan(72, app, 10, 5).toString());

        // Turning the quick panel on starts NightShiftService, and turning it off stops the same
        // service.
        click(settings, R.id.sw_setting_quick_panel);
        assertEquals(NightShiftService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        click(settings, R.id.sw_setting_quick_panel);
        assertEquals(NightShiftService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private static String name(ListView list, int row) {
        // getChildAt indexes the laid-out rows, which exist because the activity was built with
        // setup().
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_mode_name)).getText().toString();
    }

    private static void click(SettingActivity settings, int id) {
        settings.findViewById(id).performClick();
        // Idles after each click so that handlers posted by the switch, and any service work they
        // cause, run before the next check.
        idle();
    }

    /** The screen goes off; returns the activity the service started, if any. */
    private String screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // Takes one started activity and then drains the rest, so the next call starts from an
        // empty queue.
        Intent started = shadowOf(app).getNextStartedActivity();
        drainStarted();
        return started == null ? null : started.getComponent().getClassName();
    }

    private void drainStarted() {
        // The body is empty on purpose: each call consumes one intent, and the loop ends at the
        // first null.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop
        }
    }

    private void battery(int level, int status) {
        // A sticky broadcast is kept for later readers. Scale 100 makes level a percentage.
        // Plugged is 1 only while charging. Temperature 300 is in tenths of a degree (30.0 °C) and
        // voltage 3900 is in millivolts.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, status == BatteryManager.BATTERY_STATUS_CHARGING ? 1 : 0)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300).putExtra(BatteryManager.EXTRA_VOLTAGE, 3900));
        idle();
    }

    private static void idle() {
        // 100 ms lets tasks that are posted at once or after a short delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
