/*
 * Tests OptimizeActivity's scan-and-stop run and the result cards it picks from stored preferences
 * and intent extras. It also holds the helpers the other screen tests import: reset of the app's
 * statics, a fake set of installed and running apps, a timed looper pump and a tap. Each test
 * fills preferences, builds the activity, pumps a few simulated seconds, then reads the views. It
 * also reads the private killedProcesses list by reflection.
 */
package com.brivanix.kuaiya.battermanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.TestState;
import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.bean.ProcessInfo;
import com.brivanix.kuaiya.battermanager.common.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.ProcessUtils;
import app.util.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class OptimizeJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /** The app keeps its preferences and process lists in statics, which outlive one test's application. */
    static void reset() throws Exception {
        // Both process lists go back to null so nothing cached by an earlier test is left for the
        // next screen.
        TestState.reset();
        MainApplication.processList = null;
        MainApplication.runningProcesses = null;
    }

    static void installApps(Context app, String... packages) {
        // Each package is installed with the label "App " + name. It is listed as running under
        // its own pid, counting up from 101, with itself as its only package. setProcesses
        // replaces the running list, so a second call leaves only its own packages running while
        // earlier ones stay installed.
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        int pid = 100;
        for (String p : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = p;
            info.applicationInfo.nonLocalizedLabel = "App " + p;
            shadowOf(app.getPackageManager()).installPackage(info);
            running.add(new ActivityManager.RunningAppProcessInfo(p, ++pid, new String[]{p}));
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
    }

    /** Runs the main looper, letting the screens' worker threads catch up. */
    static void idle(long millis) throws InterruptedException {
        // Each 100 ms of looper time costs 10 ms of real sleep, which gives worker threads time to
        // post. Time is counted in 100 ms steps, so idle(3000) is 30 steps and about 0.3 s of wall
        // time, and idle(50) still runs one step.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A tap; Butterknife's debouncer turns clicks on again only once the main looper runs. */
    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> killed(OptimizeActivity a) throws Exception {
        Field f = OptimizeActivity.class.getDeclaredField("killedProcesses");
        f.setAccessible(true);
        List<String> names = new ArrayList<>();
        // Each entry is cast to ProcessInfo and reduced to its package name, keeping the order of
        // killedProcesses.
        for (Object p : (List<?>) f.get(a)) names.add(((ProcessInfo) p).getPackName());
        return names;
    }

    @Test
    public void optimizeScansStopsEveryListedAppAndShowsTheResult() throws Exception {
        installApps(app, "com.a", "com.b", "com.c", "com.d", "com.e", "com.f");
        OptimizeActivity a = Robolectric.buildActivity(OptimizeActivity.class).setup().get();
        // After 200 ms the headline already counts the six scanned apps.
        idle(200);
        assertEquals("6 auto-start apps are heating up your battery", a.tvCpucoolorTv1.getText().toString());
        idle(3000);
        // the grid drops its rows two at a time, yet every scanned app is stopped
        assertEquals(6, killed(a).size());
        assertEquals(View.GONE, a.myGridview.getVisibility());
        assertEquals(app.getString(R.string.cleanover), a.tvAoCleanState.getText().toString());
        // the promotion card comes first while "sp_recommend_secutity" holds
        assertEquals(View.VISIBLE, a.llSecurity3.getVisibility());
        assertEquals(View.GONE, a.llCustomDialogOptimize.getVisibility());
        // The finished run stores op_scanTime; an open soon after with that time set stops
        // nothing.
        assertTrue(SharedPrefs.getLong(app, "op_scanTime", 0L) > 0);

        tap(a.findViewById(R.id.cv_owl));
        assertEquals(false, SharedPrefs.getBooleanDefault("sp_recommend_secutity", true));
        // The card starts its view intent through the application context. The next started
        // activity is therefore read from MainApplication.appContext's shadow, not the activity's.
        assertEquals(Intent.ACTION_VIEW, shadowOf(MainApplication.appContext).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutTimeExtrasTheCountUpEndsAtTheStoredTime() throws Exception {
        installApps(app, "com.a");
        // These stored values are used when the intent has no h and m extras. The minute is shown
        // unpadded, "1" rather than "01".
        SharedPrefs.putIntDefault("notifity_h", 23);
        SharedPrefs.putIntDefault("notifity_m", 1);
        OptimizeActivity a = Robolectric.buildActivity(OptimizeActivity.class).setup().get();
        idle(3000);
        assertEquals("23", a.tvAoTimeH1.getText().toString());
        assertEquals("1", a.tvAoTimeM1.getText().toString());
    }

    @Test
    public void anEmptyScanGoesToTheCheckMarkInsteadOfScanningAgain() throws Exception {
        // No apps are installed, so the scan finds nothing to stop.
        OptimizeActivity a = Robolectric.buildActivity(OptimizeActivity.class).setup().get();
        idle(3000);
        assertEquals(app.getString(R.string.cleanover), a.tvAoCleanState.getText().toString());
        assertEquals(View.VISIBLE, a.llSecurity3.getVisibility());
    }

    @Test
    public void aRecentScanIsSkippedAndTheCardsFollowTheirClickTimes() throws Exception {
        installApps(app, "com.a", "com.b");
        // A scan time of now skips the scan, so nothing is stopped. A junk-clean click time of now
        // hides that card, and switching the promotion flag off lets the custom dialog show.
        SharedPrefs.putLong(app, "op_scanTime", System.currentTimeMillis());
        SharedPrefs.putLong(app, "junkclean_click_time", System.currentTimeMillis());
        SharedPrefs.putBooleanDefault("sp_recommend_secutity", false);
        // runningProcesses is filled from the two fake running apps before the screen opens.
        MainApplication.runningProcesses = ProcessUtils.getRunningProcessList();
        // With h and m extras, 5 and 42 appear in the third pair of time views.
        Intent intent = new Intent(app, OptimizeActivity.class).putExtra("h", 5).putExtra("m", 42);
        OptimizeActivity a = Robolectric.buildActivity(OptimizeActivity.class, intent).setup().get();
        idle(3000);
        assertEquals(0, killed(a).size());
        assertEquals("5", a.tvAoTimeH3.getText().toString());
        assertEquals("42", a.tvAoTimeM3.getText().toString());
        assertEquals(View.VISIBLE, a.llCustomDialogOptimize.getVisibility());
        assertEquals(View.GONE, a.cvJunkclean.getVisibility());
        // first run (odd): cooler, real-time and game cards; saver mode waits for the next run
        assertEquals(View.VISIBLE, a.cvCpucooler.getVisibility());
        assertEquals(View.VISIBLE, a.cvRealTime.getVisibility());
        assertEquals(View.GONE, a.cvSavermode.getVisibility());

        // the real-time card's three rows name the running apps, refreshed every five seconds
        ListView rows = a.lvLrtpib;
        // Row 1 is com.b. installApps then replaces the running list with com.x and com.y, and
        // after one five-second refresh row 1 reads com.y.
        assertEquals("App com.b", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_size3_name)).getText().toString());
        installApps(app, "com.x", "com.y");
        idle(5500);
        assertEquals("App com.y", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_size3_name)).getText().toString());

        tap(a.findViewById(R.id.cv_cpucooler));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isCleanToCool", false));
        // The cooler tap records cpu_cool_click_time, which keeps JunkCleanActivity's cooler card
        // hidden, and it closes this screen.
        assertTrue(SharedPrefs.getLong(app, "cpu_cool_click_time", 0L) > 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void theSecondRunShowsSaverModeAndTheShortcutCard() throws Exception {
        SharedPrefs.putBooleanDefault("sp_recommend_secutity", false);
        // optimize_isSingle at 1 makes this the second run. Saver mode and the shortcut card
        // replace the cooler and real-time cards.
        SharedPrefs.putIntDefault("optimize_isSingle", 1);
        OptimizeActivity a = Robolectric.buildActivity(OptimizeActivity.class).setup().get();
        idle(3000);
        assertEquals(View.VISIBLE, a.cvSavermode.getVisibility());
        assertEquals(View.VISIBLE, a.cvIsShortcutOpen.getVisibility());
        assertEquals(View.GONE, a.cvCpucooler.getVisibility());
        assertEquals(View.GONE, a.cvRealTime.getVisibility());
        // the tap is on the card's OPEN label
        assertEquals("OPEN", ((TextView) a.findViewById(R.id.tv_is_shortcut_open)).getText().toString());
        tap(a.findViewById(R.id.tv_is_shortcut_open));
        // Tapping OPEN turns QuickPanel on and hides the card straight away.
        assertTrue(SharedPrefs.getBooleanDefault("QuickPanel", false));
        assertEquals(View.GONE, a.cvIsShortcutOpen.getVisibility());
        tap(a.findViewById(R.id.cv_savermode));
        assertEquals(com.brivanix.kuaiya.battermanager.activity.csr.SaverModeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
