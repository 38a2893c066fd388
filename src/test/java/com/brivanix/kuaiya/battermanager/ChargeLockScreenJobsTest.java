/*
 * Robolectric tests for the charging lock screen and for the service that opens it. Each test
 * calls TestState.reset, turns the remote lock-screen flag on and marks the first-run prompt as
 * seen. Tests feed fake battery states through battery(), which sends a sticky
 * ACTION_BATTERY_CHANGED and lets the main looper run so receivers handle it. Screens are built
 * with either the isServiceStart or the isMain extra, which switch between the lock-screen and
 * in-app layouts. All interaction goes through click, swipe and idle so that queued posts and
 * animations run on the paused main looper before the asserts.
 */
package com.brivanix.kuaiya.battermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.activity.WeatherActivity;
import com.brivanix.kuaiya.battermanager.activity.screen.ScreenChargActivity;
import com.brivanix.kuaiya.battermanager.activity.screen.ScreenNoChargingActivity;
import com.brivanix.kuaiya.battermanager.service.BatteryService;
import com.brivanix.kuaiya.battermanager.service.NightShiftService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;

import app.util.AdManager;
import app.util.AppPrefs;
import app.util.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class ChargeLockScreenJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // This is the remote flag checked before a lock screen opens; the first test turns it off
        // at runtime.
        AdManager.CONFIG.put("lock_screen_enable", "1");
        // The first-run dialog is its own test.
        AppPrefs.setFistShowScreenlocker(app, false);
    }

    /**
     * Scale 100 makes level a percentage. A sticky broadcast stays readable by later
     * registerReceiver calls, so screens opened afterwards see this state too.
     */
    private void battery(int level, int status, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        idle(100);
    }

    /**
     * Moves the paused main looper's clock forward, running every post and animation frame due
     * within that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ScreenChargActivity open(String extra) {
        Intent intent = new Intent(app, ScreenChargActivity.class).putExtra(extra, true);
        // setup() runs create, start, post-create, resume and visible, so the screen is laid out
        // before anything is read.
        return Robolectric.buildActivity(ScreenChargActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sends a down event, two moves and an up event along y=100, 10 ms apart, then waits 500 ms
     * for any closing animation.
     */
    private static void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 100, 0));
        idle(500);
    }

    /** Butterknife's click listeners take one click per main-looper turn, so each click lets the looper run. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffOpensTheLockScreenThatFitsTheBatteryStateWhenTheRemoteFlagIsOn() {
        battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        idle(100);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenChargActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isServiceStart", false));

        // Not charging: the theme lock screen, as the first battery state turned it on (no secure keyguard).
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        assertEquals(ScreenNoChargingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Turning the flag off at runtime must stop the next screen-off from opening anything,
        // which shows the flag is read per broadcast.
        AdManager.CONFIG.put("lock_screen_enable", "0");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void chargingLockScreenShowsClockLevelStageAndTimeToFullAndSwallowsBack() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now five o'clock, so the clock's hour has one digit.
        int offset = Math.floorMod(5 - (int) (System.currentTimeMillis() / 3600000L % 24), 24);
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset > 14 ? "-" + (24 - offset) : "+" + offset)));
        try {
            battery(85, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
            ScreenChargActivity a = open("isServiceStart");
            View root = a.getWindow().getDecorView();
            assertTrue(text(root, R.id.tv_screen_time), text(root, R.id.tv_screen_time).matches("5 : \\d\\d"));
            assertEquals("85", text(root, R.id.tv_sl_persent));
            // 15 % of 2500 mAh at 350 mA over USB, plus a fifth: 1.29 h.
            assertEquals("01h 17min", text(root, R.id.tv_screen_state_time));
            assertEquals(View.VISIBLE, root.findViewById(R.id.continuous_top_img).getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.speed_top_img).getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.trickle_top_img).getVisibility());

            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // A lock screen started by the service ignores back and stays open.
            assertFalse(a.isFinishing());

            // The same open screen takes the full-battery broadcast, swaps the state text and
            // hides the percentage, so it updates live from broadcasts.
            battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC);
            assertEquals(a.getString(R.string.chongdianjieshu), text(root, R.id.tv_screen_state));
            assertEquals(a.getString(R.string.palse_uplug_the_power), text(root, R.id.tv_screen_state_time));
            assertEquals(View.GONE, root.findViewById(R.id.tv_sl_persent).getVisibility());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void swipingOneWayOpensHomeTheOtherUnlocksAndAStageTapToastsAndGoesHome() {
        battery(40, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        ScreenChargActivity a = open("isServiceStart");
        // A right-to-left swipe opens the main activity and finishes; the reverse swipe below only
        // finishes.
        swipe(a.findViewById(R.id.sildingFinishLayout), 300, 20);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        ScreenChargActivity b = open("isServiceStart");
        swipe(b.findViewById(R.id.sildingFinishLayout), 20, 300);
        assertTrue(b.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());

        ScreenChargActivity c = open("isServiceStart");
        click(c.findViewById(R.id.speed_layout));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(MainActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        assertTrue(c.isFinishing());
    }

    @Test
    public void adPanelOpensAndClosesItselfWhenNoAdLoads() {
        battery(40, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        ScreenChargActivity a = open("isServiceStart");
        // The panel shows after its opening animation, and with no ad loaded it hides itself
        // within about three more seconds.
        click(a.findViewById(R.id.iv_ad_display));
        idle(600);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rfl_ad).getVisibility());
        idle(3000);
        assertEquals(View.GONE, a.findViewById(R.id.rfl_ad).getVisibility());
    }

    @Test
    public void inAppChargePageShowsRemainingTimeToolbarAndNoLockWidgets() {
        battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        ScreenChargActivity a = open("isMain");
        View root = a.getWindow().getDecorView();
        // 40 % of 40 h per 99 %: 16 h 9 min.
        assertEquals("16h 09min", text(root, R.id.tv_screen_state_time));
        assertEquals(a.getString(R.string.remaning), text(root, R.id.tv_screen_state));
        assertEquals(View.VISIBLE, root.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.sc_enable_charge_lock).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_panel).getVisibility());
        // Back is not swallowed here.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void firstRunDialogAsksOnceAndNoClosesTheScreen() {
        AppPrefs.setFistShowScreenlocker(app, true);
        battery(40, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        ScreenChargActivity a = open("isMain");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(AppPrefs.isFistShowScreenlocker(app));
        // The negative button finishes the screen and stores false for protection_screen.
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(a.isFinishing());
        // the answer is the charging-screen setting that BatteryService reads
        assertFalse(SharedPrefs.getBoolean(app, "protection_screen", true));

        // Opening again shows no new dialog, because the flag was cleared as soon as the first one
        // appeared.
        open("isMain");
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void protectionSwitchAsksBeforeTurningOffAndLogoAndNameLeadOn() {
        battery(40, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        ScreenChargActivity a = open("isServiceStart");
        View sw = a.findViewById(R.id.sc_enable_charge_lock);
        // Turning protection off asks first: no leaves it on, and only yes turns it off.
        click(sw);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.no));
        assertTrue(SharedPrefs.getBoolean(app, "protection_screen", true));
        click(sw);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        assertFalse(SharedPrefs.getBoolean(app, "protection_screen", true));
        // Turning it back on shows no dialog, so the number of shown dialogs stays the same.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(sw);
        assertTrue(SharedPrefs.getBoolean(app, "protection_screen", false));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        click(a.findViewById(R.id.iv_sl_logo));
        assertEquals("com.brivanix.kuaiya.battermanager.activity.SettingActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a.findViewById(R.id.tv_sl_name));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void quickPanelShowsOnlyWhenTurnedOnSlidesAndSwitches() throws Exception {
        battery(40, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(View.GONE, open("isServiceStart").findViewById(R.id.ll_panel).getVisibility());

        // Only screens opened after the flag is set show the panel, as the first open above
        // proves.
        SharedPrefs.putBooleanDefault("QuickPanel", true);
        ScreenChargActivity a = open("isServiceStart");
        View panel = a.findViewById(R.id.ll_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // When collapsed, the panel is pushed down by a positive translation; each header tap
        // slides it to 0 or back within 1200 ms.
        float collapsed = panel.getTranslationY();
        assertTrue(collapsed > 0);
        click(a.findViewById(R.id.ll_panel_top));
        idle(1200);
        assertEquals(0f, panel.getTranslationY(), 0.01f);
        click(a.findViewById(R.id.ll_panel_top));
        idle(1200);
        assertEquals(collapsed, panel.getTranslationY(), 0.01f);

        int rotation = Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        click(a.findViewById(R.id.iv_cancel_portrait));
        // The rotation button flips the system setting between 0 and 1.
        assertEquals(1 - rotation, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));

        // Night light: the service stores the asked state, which the label then follows.
        click(a.findViewById(R.id.ll_tb_light));
        Intent shift = shadowOf(app).getNextStartedService();
        assertEquals(NightShiftService.class.getName(), shift.getComponent().getClassName());
        // Robolectric only records started services, so the test runs this one itself to let it
        // store the state.
        Robolectric.buildService(NightShiftService.class, shift).create().startCommand(0, 1);
        assertTrue(SharedPrefs.getBoolean(app, "show_shifnight_view", false));
        assertEquals(a.getString(R.string.ON), text(a.getWindow().getDecorView(), R.id.tv_tb_light_toogle));
        click(a.findViewById(R.id.ll_tb_light));
        // The second tap asks the service to turn the light off.
        assertFalse(shadowOf(app).getNextStartedService().getBooleanExtra("show_shifnight_view", true));

        click(a.findViewById(R.id.ll_panel_top));
        idle(1200);
        click(a.findViewById(R.id.iv_tb_bottom_caculater));
        // Under Robolectric no app answers the calculator intent, so the button shows a toast
        // instead.
        assertEquals(a.getString(R.string.no_calculator_found), ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.iv_tb_bottom_weather));
        assertEquals(WeatherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The shortcuts closed the panel, so the header opens it again.
        idle(400);
        click(a.findViewById(R.id.ll_panel_top));
        idle(1200);
        assertEquals(0f, panel.getTranslationY(), 0.01f);
    }

    @Test
    public void aChargingBroadcastWhilePausedLeavesNoAnimationRunningAfterDestroy() throws Exception {
        battery(40, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        ActivityController<ScreenChargActivity> screen = Robolectric.buildActivity(ScreenChargActivity.class,
                new Intent(app, ScreenChargActivity.class).putExtra("isServiceStart", true)).setup().pause();
        battery(41, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // The level view is read after stop and destroy; power is private, so it is read by
        // reflection.
        View level = screen.stop().destroy().get().findViewById(R.id.view_verticalBattery);
        Field power = level.getClass().getDeclaredField("power");
        power.setAccessible(true);
        int drawn = power.getInt(level);
        // A real sleep plus looper time gives any animator left running the chance to change
        // power, which must stay as it was drawn.
        Thread.sleep(600);
        idle(600);
        assertEquals(drawn, power.getInt(level));
    }
}
