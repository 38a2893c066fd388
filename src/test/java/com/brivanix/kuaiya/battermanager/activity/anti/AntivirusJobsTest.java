/*
 * Tests the antivirus flow under Robolectric: the home card starts AntivirusActivity, which scans
 * the installed apps and passes their count to ScanResultActivity, whose figures and cards are
 * then checked. setUp resets the shared state and clears BatteryInfo2.designCapacity, a static
 * that one test sets. The result helper builds a ScanResultActivity with a "scan_count" extra, and
 * the tests then idle for 4000 ms so the cards have slid in. Stored click times decide which cards
 * are hidden, and card clicks record new times, start targets and usually finish the activity.
 */
package com.brivanix.kuaiya.battermanager.activity.anti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.brivanix.kuaiya.battermanager.TestState;
import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.activity.JunkCleanActivity;
import com.brivanix.kuaiya.battermanager.activity.MoreInfoActivity;
import com.brivanix.kuaiya.battermanager.activity.SplashActivity;
import com.brivanix.kuaiya.battermanager.activity.TVCActivity;
import com.brivanix.kuaiya.battermanager.activity.screen.LockScreenSkinActvitiy;
import com.brivanix.kuaiya.battermanager.service.NightShiftService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.AdManager;
import app.util.BatteryInfo2;
import app.util.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class AntivirusJobsTest {
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // A static value that is cleared here so a capacity set in one test does not carry over
        // into another.
        BatteryInfo2.designCapacity = null;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent next() {
        return app.getNextStartedActivity();
    }

    private static ScanResultActivity result(int count) {
        return Robolectric.buildActivity(ScanResultActivity.class,
                new Intent().putExtra("scan_count", count)).setup().get();
    }

    @Test
    public void homeCardScansEveryInstalledAppThenShowsTheResultWithItsCount() {
        // Three extra packages plus the app itself give at least the four installed apps that the
        // test checks for.
        for (String label : new String[]{"Maps", "Chat", "Runner"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.test." + label.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = label;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains whatever the home screen started by itself, so the next intent consumed comes
        // from the card click.
        while (next() != null) { } // what the home screen starts by itself
        home.findViewById(R.id.cv_antivirus).performClick();
        idle(0);
        assertEquals(AntivirusActivity.class.getName(), next().getComponent().getClassName());

        AntivirusActivity scan = Robolectric.buildActivity(AntivirusActivity.class).create().get();
        int apps = RuntimeEnvironment.getApplication().getPackageManager().getInstalledApplications(0).size();
        assertTrue(apps >= 4);
        // Allows 30 ms per app plus two spare steps; with four apps that is 180 ms for the scan to
        // finish and start the result.
        idle(30 * (apps + 2));
        Intent done = next();
        assertEquals(ScanResultActivity.class.getName(), done.getComponent().getClassName());
        // The count passed on equals the number of installed apps.
        assertEquals(apps, done.getIntExtra("scan_count", 0));
        assertTrue(scan.isFinishing());

        // Reuses the scan's own intent so the result receives the same "scan_count" extra.
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, done).setup().get();
        assertEquals(apps + " items scanned", result.tvScanSmall.getText().toString());

        // MORE INFO names each scanned app with its version, this one's from the manifest
        ListView info = Robolectric.buildActivity(MoreInfoActivity.class).setup().get().findViewById(R.id.lv_more_info);
        List<String> rows = new ArrayList<>();
        // Each row of the list is a Map, and its "details" entry holds the package name and
        // version text.
        for (int i = 0; i < info.getCount(); i++) rows.add(((Map<?, ?>) info.getItemAtPosition(i)).get("details").toString());
        assertTrue(rows.contains(RuntimeEnvironment.getApplication().getPackageName() + "  Version 1.0"));
    }

    @Test
    public void resultShowsTheBatteryFiguresAndHidesCardsUsedWithinFiveMinutes() {
        // Level 50 of 100, temperature 315 tenths (31.5℃) and 4123 mV (about 4.1V).
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_VOLTAGE, 4123));
        BatteryInfo2.update(RuntimeEnvironment.getApplication());
        // Set after update so it is not replaced. The capacity shown is 3000 × 50% = 1500mAH.
        BatteryInfo2.designCapacity = "3000";
        long now = System.currentTimeMillis();
        // The click times are 1, 6 and 4 minutes old. Cooler and optimize were used within five
        // minutes, so their cards hide, and junk clean stays.
        SharedPrefs.putLongDefault("cpu_cool_click_time", now - 60 * 1000L);
        SharedPrefs.putLongDefault("junkclean_click_time", now - 6 * 60 * 1000L);
        SharedPrefs.putLongDefault("optimize_click_time", now - 4 * 60 * 1000L);

        ScanResultActivity a = result(9);
        idle(4000);
        assertEquals("1500mAH", a.tvAmCapacity.getText().toString());
        assertEquals("31.5℃", a.tvAmTemperature.getText().toString());
        assertEquals("4.1V", a.tvAmVoltage.getText().toString());
        assertEquals(View.VISIBLE, a.llCleanBootomFinish.getVisibility());
        assertEquals(View.GONE, a.cvCpucooler.getVisibility());
        assertEquals(View.VISIBLE, a.cvJunkclean.getVisibility());
        assertEquals(View.GONE, a.cvOptimize.getVisibility());
        assertEquals(View.VISIBLE, a.cvIsShortcutOpen.getVisibility());
        // the charging-screen card waits for "lock_screen_enable"
        assertEquals(View.GONE, a.cvIsScreenOpen.getVisibility());
        // Opening the result stores the current time as the antivirus click time.
        assertTrue(SharedPrefs.getLongDefault("antivirus_click_time", 0L) >= now);
        // MORE INFO stays above the slid-in cards
        int[] moreInfo = new int[2], cards = new int[2];
        a.tvAsrMoreInfo.getLocationInWindow(moreInfo);
        a.llCleanBootomFinish.getLocationInWindow(cards);
        // In window coordinates, the bottom edge of MORE INFO must not pass the top of the cards.
        assertTrue(moreInfo[1] + a.tvAsrMoreInfo.getHeight() <= cards[1]);
    }

    @Test
    public void eachCardOpensItsTarget() {
        // Each row pairs a view id name with the class its click must start; the cooler card is
        // expected to open MainActivity.
        Object[][] cases = {
                {"tv_asr_more_info", MoreInfoActivity.class}, {"iv_is_screen_open", LockScreenSkinActvitiy.class},
                {"cv_cpucooler", MainActivity.class}, {"cv_junkclean", JunkCleanActivity.class},
                {"ll_am_tvc", TVCActivity.class}, {"cv_optimize", SplashActivity.class}};
        for (Object[] c : cases) {
            // A new result is built for every case because most clicks finish the activity.
            ScanResultActivity a = result(5);
            idle(4000);
            a.findViewById(a.getResources().getIdentifier((String) c[0], "id", a.getPackageName())).performClick();
            idle(0);
            Intent started = next();
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), started.getComponent().getClassName());
            // Every card except MORE INFO finishes the result activity.
            assertEquals((String) c[0], !c[0].equals("tv_asr_more_info"), a.isFinishing());
            if (c[0].equals("cv_cpucooler")) {
                assertTrue(started.getBooleanExtra("isCleanToCool", false));
                // The cooler click also stores a new click time, less than a minute old.
                assertTrue(System.currentTimeMillis() - SharedPrefs.getLongDefault("cpu_cool_click_time", 0L) < 60000);
            }
            if (c[0].equals("cv_optimize")) assertTrue(started.getBooleanExtra("isOptimizeq", false));
        }
    }

    @Test
    public void turningOnScreenProtectionQuickPanelAndBoostHidesTheirCards() {
        // Without this flag the screen-protection card stays hidden.
        AdManager.CONFIG.put("lock_screen_enable", "1");
        ScanResultActivity a = result(5);
        idle(4000);
        assertEquals(View.VISIBLE, a.cvIsScreenOpen.getVisibility());
        a.tvIsScreenOpen.performClick();
        idle(0);
        // Turning screen protection on stores "isHomeScreenLock", hides the card and shows a
        // toast.
        assertTrue(SharedPrefs.getBooleanDefault("isHomeScreenLock", false));
        assertEquals(View.GONE, a.cvIsScreenOpen.getVisibility());
        assertEquals("Screen protection is on. You can turn it off in Settings.", ShadowToast.getTextOfLatestToast());

        // The shortcut card stores "QuickPanel", hides itself and starts NightShiftService.
        a.tvIsShortcutOpen.performClick();
        idle(0);
        assertTrue(SharedPrefs.getBooleanDefault("QuickPanel", false));
        assertEquals(View.GONE, a.cvIsShortcutOpen.getVisibility());
        assertEquals(NightShiftService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        // The boost click stores "is_click_boost". Preferences persist, so a new result hides both
        // the boost and the shortcut cards.
        a.llAmActiveBoost.performClick();
        idle(0);
        assertTrue(SharedPrefs.getBooleanDefault("is_click_boost", false));
        ScanResultActivity again = result(5);
        idle(4000);
        assertEquals(View.GONE, again.llAmActiveBoost.getVisibility());
        assertEquals(View.GONE, again.cvIsShortcutOpen.getVisibility());
    }
}
