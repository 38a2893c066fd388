/*
 * Tests the alert screens under Robolectric: overheating, full charge, new install, leftover junk
 * and unlock boost. Each test checks the views, how back behaves, and the activity each tap
 * starts. setUp resets the shared state and posts a sticky battery broadcast at level 50 of 100,
 * and the full-charge hour figures are checked against that level. The open helper binds the
 * activity class to the caller's intent so its extras reach the activity. The click helper taps a
 * view, runs the due main-looper tasks and returns the activity that was started, or null.
 */
package com.brivanix.kuaiya.battermanager.activity.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.TestState;
import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.activity.CpuCoolingActivity;
import com.brivanix.kuaiya.battermanager.activity.JunkCleanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.util.AdManager;

@RunWith(RobolectricTestRunner.class)
public class AlertScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass changes the given intent and returns it, so any extras the caller put in stay
        // attached.
        return Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
    }

    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle() runs only the tasks that are already due; it does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tempAlertCleansThroughTheCoolerWithATemperatureAndIgnoresBack() {
        TempAlertActivity alert = open(TempAlertActivity.class, new Intent());
        // Back is ignored on this alert, so only its own buttons can close it.
        alert.onBackPressed();
        assertFalse(alert.isFinishing());
        Intent cooler = click(alert, R.id.bt_clean);
        assertEquals(CpuCoolingActivity.class.getName(), cooler.getComponent().getClassName());
        // The cooler parses this extra at start; without it the screen fails.
        assertTrue(cooler.getStringExtra("temperature").endsWith("℃"));
        assertTrue(alert.isFinishing());

        TempAlertActivity other = open(TempAlertActivity.class, new Intent());
        // Tapping the body of the alert opens MainActivity, and the close icon finishes it.
        assertEquals(MainActivity.class.getName(), click(other, R.id.ll_alert_content).getComponent().getClassName());
        click(other, R.id.iv_alert_close_quick_panel);
        assertTrue(other.isFinishing());
    }

    @Test
    public void chargeFullAlertShowsHoursFromTheLevelAndOpensOnlyWhileItsFlagIsOn() {
        ChargeFullAlertActivity alert = open(ChargeFullAlertActivity.class, new Intent());
        // At level 50 the three figures are 20, 10 and 5 h, each one half of the one before.
        assertEquals("20 h", ((TextView) alert.findViewById(R.id.tv_aafc_standby)).getText().toString());
        assertEquals("10 h", ((TextView) alert.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("5 h", ((TextView) alert.findViewById(R.id.tv_aafc_network)).getText().toString());
        alert.onBackPressed();
        assertFalse(alert.isFinishing());

        // launchIfEligible starts nothing until "charge_full_alert_on" is "1" in AdManager.CONFIG.
        ChargeFullAlertActivity.launchIfEligible(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        AdManager.CONFIG.put("charge_full_alert_on", "1");
        ChargeFullAlertActivity.launchIfEligible(app);
        assertEquals(ChargeFullAlertActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void installAlertShowsTheNewAppAndRemovesThroughJunkCleanIgnoringBack() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // A fake package is installed with a known icon, so assertSame proves the alert shows the
        // very drawable the package manager returns for the name in "intent_pck_name".
        shadowOf(app.getPackageManager()).installPackage(game);
        ColorDrawable icon = new ColorDrawable(Color.RED);
        shadowOf(app.getPackageManager()).setApplicationIcon(game.packageName, icon);
        InstallAlertActivity alert = open(InstallAlertActivity.class, new Intent().putExtra("intent_pck_name", "com.example.game"));
        assertSame(icon, ((ImageView) alert.findViewById(R.id.iv_app_icon)).getDrawable());
        alert.onBackPressed();
        assertFalse(alert.isFinishing());
        // The header opens home. The remove button goes through JunkCleanActivity and finishes the
        // alert.
        assertEquals(MainActivity.class.getName(), click(alert, R.id.ll_header_img).getComponent().getClassName());
        assertEquals(JunkCleanActivity.class.getName(), click(alert, R.id.tv_remove_btn).getComponent().getClassName());
        assertTrue(alert.isFinishing());
    }

    @Test
    public void junkAlertTellsOfResidualFilesAndCleansThroughJunkClean() {
        JunkClearAlertActivity alert = open(JunkClearAlertActivity.class, new Intent());
        // The description must start with the residual_files_found2 string; anything after it is
        // not checked.
        assertTrue(((TextView) alert.findViewById(R.id.tv_aaj_des)).getText().toString()
                .startsWith(app.getString(R.string.residual_files_found2)));
        assertEquals(JunkCleanActivity.class.getName(), click(alert, R.id.bt_clean).getComponent().getClassName());
    }

    @Test
    public void unlockBoostShowsItsGainThenClosesAfterTheCountdown() {
        UnlockSpeedActivity boost = open(UnlockSpeedActivity.class, new Intent());
        View gain = boost.findViewById(R.id.tv_aus_boost_numebr);
        // Polls in 200 ms steps, up to 50 times (10 s), until the gain text is actually on screen.
        for (int i = 0; i < 50 && !gain.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        // the gain shows outside the background that shrinks away
        for (View v = gain; v.getParent() instanceof View; v = (View) v.getParent()) {
            // Every ancestor must still have a positive horizontal scale, or the text would be
            // invisible even though it is shown.
            assertTrue(v.getScaleX() > 0);
        }
        // Waits up to another 10 s for the countdown to finish the activity.
        for (int i = 0; i < 50 && !boost.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        // The gain must be a two-digit percentage from 40 to 49.
        assertTrue(((TextView) gain).getText().toString().matches("Boosted by 4\\d%"));
        assertTrue(boost.isFinishing());
    }
}
