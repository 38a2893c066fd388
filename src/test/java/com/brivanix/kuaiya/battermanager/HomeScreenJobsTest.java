/*
 * Drives MainActivity under Robolectric and checks what the home screen shows and starts. This
 * covers battery figures from a sticky battery broadcast, the scan warning, the cards and drawer
 * items that open other screens, the repair status, the screen's broadcast receivers and the
 * back-key exit. setUp fixes the design capacity and sends a battery broadcast at 57 %, 31.2 ℃ and
 * 3856 mV, so a home screen built afterwards reads those values at once. Time moves only through
 * idle, which advances the main looper's clock; settle also draws frames so drawer slides can
 * finish. idle is static and HomeHandOverTest uses it too.
 */
package com.brivanix.kuaiya.battermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.activity.CpuCoolingActivity;
import com.brivanix.kuaiya.battermanager.activity.JunkCleanActivity;
import com.brivanix.kuaiya.battermanager.activity.OptimizeActivity;
import com.brivanix.kuaiya.battermanager.activity.RealTimeProcessInfoActivity;
import com.brivanix.kuaiya.battermanager.activity.SettingActivity;
import com.brivanix.kuaiya.battermanager.activity.TVCActivity;
import com.brivanix.kuaiya.battermanager.activity.WeatherActivity;
import com.brivanix.kuaiya.battermanager.activity.anti.AntivirusActivity;
import com.brivanix.kuaiya.battermanager.activity.csr.RankListActivity;
import com.brivanix.kuaiya.battermanager.activity.csr.SaverModeActivity;
import com.brivanix.kuaiya.battermanager.activity.repairbatterylife.RepairFinishActivity;
import com.brivanix.kuaiya.battermanager.activity.repairbatterylife.RepariBatteryLifeActivity;
import com.brivanix.kuaiya.battermanager.activity.screen.LockScreenSkinActvitiy;
import com.brivanix.kuaiya.battermanager.activity.screen.ScreenChargActivity;
import com.brivanix.kuaiya.battermanager.game2048.Main2048Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.AdManager;
import app.util.AnimConstants;
import app.util.AppPrefs;
import app.util.BatteryInfo2;
import app.util.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // SharedPrefs keeps the first test's file open in a static field; each test starts from its own.
        BatteryInfo2.designCapacity = "3000";
        // 57 %, 312 tenths of a degree (31.2 ℃) and 3856 mV, read back below as 31.2℃ and 3.9V.
        battery(57, 312, 3856);
    }

    @Test
    public void batteryDisplayShowsPercentTimeTemperatureVoltageAndCapacity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("57", text(main, R.id.tv_am_progress_text));
        // 57 % of 40 h is 82909 s: 23 h and 1 minute (not 82909 % 60 = 49).
        assertEquals("23 h 01 m", text(main, R.id.tv_am_batter_description));
        assertEquals("31.2℃", text(main, R.id.tv_am_temperature));
        // Millivolts are shown in volts to one decimal: 3.856 rounds to 3.9.
        assertEquals("3.9V", text(main, R.id.tv_am_voltage));
        assertEquals("1710mAH", text(main, R.id.tv_am_capacity));
        // At 31.2 ℃ the warning line ends with the warm string, and the cooler card says the phone
        // is heating up.
        assertTrue(text(main, R.id.tv_am_warming).endsWith(" " + main.getString(R.string.warm)));
        assertTrue(text(main, R.id.tv_cpucoolor_tv1).endsWith(main.getString(R.string.are_heating_up)));

        // Saved details override the design capacity; a new broadcast redraws everything.
        AppPrefs.setBatteryDetails(app, "{\"batterymAH\":\"4000\"}");
        // This broadcast replaces the sticky one: 405 tenths is 40.5 ℃, and 4012 mV rounds to
        // 4.0V.
        battery(30, 405, 4012);
        // The screen's receiver runs only when the main looper is idled.
        idle(100);
        assertEquals("30", text(main, R.id.tv_am_progress_text));
        // Minutes keep two digits, as 07 here and 01 before.
        assertEquals("12 h 07 m", text(main, R.id.tv_am_batter_description));
        assertEquals("40.5℃", text(main, R.id.tv_am_temperature));
        assertEquals("4.0V", text(main, R.id.tv_am_voltage));
        // 30 % of the saved 4000 mAh is 1200 mAh; the design capacity of 3000 no longer counts.
        assertEquals("1200mAH", text(main, R.id.tv_am_capacity));
    }

    @Test
    public void headerWarnsOnlyWhenTheLastOptimizeScanIsOverFiveMinutesOld() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View warning = controller.get().findViewById(R.id.ll_am_warming);
        // With no op_scanTime saved, the warning shows.
        assertEquals("never scanned", View.VISIBLE, warning.getVisibility());

        // A scan one minute ago is within five minutes, so the warning hides. The check is made on
        // resume, hence the pause and resume that follow.
        SharedPrefs.putLong(app, "op_scanTime", System.currentTimeMillis() - 60 * 1000L);
        controller.pause().resume();
        assertEquals(View.INVISIBLE, warning.getVisibility());

        // Six minutes is over the limit, so the warning shows again.
        SharedPrefs.putLong(app, "op_scanTime", System.currentTimeMillis() - 6 * 60 * 1000L);
        controller.pause().resume();
        assertEquals(View.VISIBLE, warning.getVisibility());
    }

    @Test
    public void eachCardOpensItsScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // ids and screens are read by the same index: clicking ids[i] must start screens[i].
        int[] ids = {R.id.cv_antivirus, R.id.tv_am_charge, R.id.tv_am_saver_mode, R.id.tv_am_rank_lsit,
                R.id.cv_cpucooler, R.id.cv_junkclean, R.id.main_weather, R.id.main_setting, R.id.ll_am_tvc,
                R.id.cv_repair_battery_life};
        Class<?>[] screens = {AntivirusActivity.class, ScreenChargActivity.class, SaverModeActivity.class,
                RankListActivity.class, CpuCoolingActivity.class, JunkCleanActivity.class, WeatherActivity.class,
                SettingActivity.class, TVCActivity.class, RepariBatteryLifeActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            idle(10); // Butterknife takes the next click only after the main looper has run
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        main.findViewById(R.id.tv_am_txtoptimize).performClick();
        idle(10);
        Intent optimize = shadowOf(app).getNextStartedActivity();
        assertEquals(OptimizeActivity.class.getName(), optimize.getComponent().getClassName());
        // The optimize screen gets the home screen's time figures: h 23 and m 1 as in "23 h 01 m",
        // plus the time in seconds they come from. 82909 / 3600 = 23 with 109 s left, and 109 / 60
        // = 1.
        assertEquals(23, optimize.getIntExtra("h", -1));
        assertEquals(1, optimize.getIntExtra("m", -1));
        assertEquals(82909, optimize.getIntExtra("time", -1));

        // Nothing here handles the power-usage summary: a toast instead of a screen.
        main.findViewById(R.id.tv_am_progress_text).performClick();
        idle(10);
        // null shows the click started nothing; a toast with the notsupporta string is shown
        // instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(main.getString(R.string.notsupporta), ShadowToast.getTextOfLatestToast());

        // The boost promotion opens its store page and stays hidden from the next resume on.
        View boost = main.findViewById(R.id.ll_am_active_boost);
        assertEquals(View.VISIBLE, boost.getVisibility());
        boost.performClick();
        // The promotion starts an ACTION_VIEW intent rather than a screen of the app.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        controller.pause().resume();
        // After the resume the promotion is GONE, not merely INVISIBLE.
        assertEquals(View.GONE, boost.getVisibility());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLockScreenItemFollowsTheRemoteFlag() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // With no lock_screen_enable in AdManager.CONFIG, the lock-screen item is hidden.
        assertFalse(menu.findItem(R.id.nav_lock_screen).isVisible());

        // A new MainActivity is built after the flag is set, so its menu is made with the flag
        // present.
        AdManager.CONFIG.put("lock_screen_enable", "1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_lock_screen).isVisible());
        int[] ids = {R.id.nav_cpu_cooler, R.id.nav_cpu_real_time, R.id.nav_junk_clean, R.id.nav_today_usage,
                R.id.nav_cpu_battery_center, R.id.nav_lock_screen, R.id.nav_game_2048, R.id.nav_setting};
        Class<?>[] screens = {CpuCoolingActivity.class, RealTimeProcessInfoActivity.class, JunkCleanActivity.class,
                RankListActivity.class, TVCActivity.class, LockScreenSkinActvitiy.class, Main2048Activity.class,
                SettingActivity.class};
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        for (int i = 0; i < ids.length; i++) {
            // performIdentifierAction runs the item's selection as a tap would, with flags 0.
            menu.performIdentifierAction(ids[i], 0);
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // Closing the drawer is a slide that finishes only as frames are drawn.
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // The separators between the groups take the home screen's colour.
        RecyclerView list = (RecyclerView) ((NavigationView) main.findViewById(R.id.nav_view)).getChildAt(0);
        int separators = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The separator holder is recognised by its class's simple name, SeparatorViewHolder.
            if (list.getChildViewHolder(row).getClass().getSimpleName().equals("SeparatorViewHolder")) {
                separators++;
                // A separator row's first child is the line, and its background is a ColorDrawable
                // whose colour is compared.
                View line = ((ViewGroup) row).getChildAt(0);
                assertEquals(main.getResources().getColor(R.color.color_efefef), ((ColorDrawable) line.getBackground()).getColor());
            }
        }
        // Keeps the loop from passing when no separator was found.
        assertTrue(separators > 0);
    }

    @Test
    public void repairCardIsHealthyAfterARepairUntilItExpires() {
        // Running RepairFinishActivity without extras records a finished repair, so a home screen
        // built after it shows the Health status.
        Robolectric.buildActivity(RepairFinishActivity.class).setup();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(main.getString(R.string.Health), text(main, R.id.tv_rbl_batterystatus));

        // The saved repair time is moved 1000 ms past AnimConstants.repairExpiryTime ago, so the
        // repair counts as expired on the next resume.
        SharedPrefs.putLong(app, "isRepairOver_time", System.currentTimeMillis() - AnimConstants.repairExpiryTime - 1000);
        controller.pause().resume();
        assertEquals(main.getString(R.string.draining_fast), text(main, R.id.tv_rbl_batterystatus));
        // On expiry the isRepairOver flag is written as false; the default true makes a missing
        // key fail.
        assertFalse(SharedPrefs.getBoolean(app, "isRepairOver", true));

        // An interrupted repair records nothing.
        Robolectric.buildActivity(RepairFinishActivity.class,
                new Intent(app, RepairFinishActivity.class).putExtra("isRblRA_interrupt", true)).setup();
        // The interrupted repair saved nothing, so the status stays at draining fast.
        controller.pause().resume();
        assertEquals(main.getString(R.string.draining_fast), text(main, R.id.tv_rbl_batterystatus));
    }

    @Test
    public void receiversAreRegisteredOnceAndRedrawTheScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // After two more pause and resume cycles each action must still have exactly one receiver,
        // so resuming does not register again.
        controller.pause().resume().pause().resume();
        MainActivity main = controller.get();
        String[] actions = {Intent.ACTION_BATTERY_CHANGED, "android.net.wifi.WIFI_STATE_CHANGED",
                BluetoothAdapter.ACTION_STATE_CHANGED, Intent.ACTION_AIRPLANE_MODE_CHANGED,
                "android.location.PROVIDERS_CHANGED"};
        for (String action : actions) {
            assertEquals(action, 1, ownReceivers(action));
        }

        // Airplane, Bluetooth and GPS changes redraw from the stored battery data.
        String[] redraws = {Intent.ACTION_AIRPLANE_MODE_CHANGED, BluetoothAdapter.ACTION_STATE_CHANGED,
                "android.location.PROVIDERS_CHANGED"};
        for (int i = 0; i < redraws.length; i++) {
            // The level is changed in BatteryInfo2.batteryData without a battery broadcast. The
            // shown 20, 21 and 22 prove each action redraws from that stored data and not from the
            // sticky broadcast at 57 %.
            BatteryInfo2.batteryData.setLevel(20 + i);
            app.sendBroadcast(new Intent(redraws[i]));
            idle(100);
            assertEquals(redraws[i], String.valueOf(20 + i), text(main, R.id.tv_am_progress_text));
        }

        // After destroy the screen has no receivers left for any of the actions.
        controller.pause().stop().destroy();
        for (String action : actions) {
            assertEquals(action, 0, ownReceivers(action));
        }
    }

    /** The home screen's receivers for the action; the application's own BatteryReceiver listens too. */
    private int ownReceivers(String action) {
        // Counts receivers whose class name begins with MainActivity's name, which also matches
        // nested and anonymous classes such as MainActivity$1. The application's BatteryReceiver
        // is left out.
        int own = 0;
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(action))) {
            if (r.getClass().getName().startsWith(MainActivity.class.getName())) own++;
        }
        return own;
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExiting() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());

        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * Sends a sticky battery broadcast with scale 100, so level is a percentage, temperature is in
     * tenths of a degree and voltage in millivolts. EXTRA_PRESENT marks a battery as present.
     */
    private void battery(int level, int temperature, int voltage) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage).putExtra(BatteryManager.EXTRA_PRESENT, true));
    }

    /**
     * Moves the main looper's clock on by millis and runs every task due by then.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the drawer's slide to its end: the slide moves on each frame the window draws. */
    private static void settle(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        // Drawing onto a bitmap the size of the window runs the drawer's slide frame by frame; 15
        // rounds of 50 ms give 750 ms.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 15; i++) {
            idle(50);
            decor.draw(canvas);
        }
    }

    private static String text(MainActivity main, int id) {
        // The view with the id must be a TextView, or the cast throws ClassCastException.
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
