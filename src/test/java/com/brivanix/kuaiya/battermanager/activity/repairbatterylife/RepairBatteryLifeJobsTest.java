/*
 * Drives the battery-repair flow end to end under Robolectric. The list screen scans installed
 * packages and offers a repair. The repair screen empties its grid and opens the finish screen,
 * which records the repair in SharedPrefs, and the home screen reads that record until it expires.
 * A second path, the force-stop run, opens each app's details screen and waits for the
 * accessibility service's registered callback to confirm each stop. Static state (TestState,
 * MainApplication.processList) is cleared before each test and the choreographer is paused, so
 * time moves only through idle, and worker threads are awaited with bounded polling.
 */
package com.brivanix.kuaiya.battermanager.activity.repairbatterylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.TestState;
import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.service.FSAccessibilityService;
import com.brivanix.kuaiya.battermanager.view.RepairRealSuperView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;

import app.util.AnimConstants;
import app.util.ProcessUtils;
import app.util.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class RepairBatteryLifeJobsTest {
    /**
     * Shadow of the test application; getNextStartedActivity pops the started intents one per
     * call, oldest first, and returns null when none are left.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // processList is static, so a list filled by one test would otherwise carry into the next;
        // tests that need it fill it from ProcessUtils.getProcesses.
        MainApplication.processList = null;
        ShadowChoreographer.setPaused(true); // the clock moves only by idle(ms), not by frames
    }

    @After
    public void tearDown() {
        // The paused flag is static, so it is restored here so it does not carry into other test
        // classes in the same run.
        ShadowChoreographer.setPaused(false);
    }

    private static void idle(long ms) {
        // Runs every main-looper task due within ms milliseconds and moves the paused clock by
        // that much; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Registers one package per label with the shadow PackageManager, named com.test. plus the
     * lowercased label, so "Maps" becomes com.test.maps, the name the force-stop test expects in
     * the details-screen URI.
     */
    private static void install(String... labels) {
        for (String label : labels) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.test." + label.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = label;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the list screen and waits (bounded) for its worker thread to post the scan result. */
    private static RepariBatteryLifeActivity openList() throws InterruptedException {
        RepariBatteryLifeActivity a = Robolectric.buildActivity(RepariBatteryLifeActivity.class).setup().get();
        // Ends as soon as rlProcessLoading leaves VISIBLE, or after 100 rounds (about 5 s of real
        // sleep); the sleep gives the worker thread real time and idle(10) lets the main looper
        // run what it posted.
        for (int i = 0; i < 100 && a.rlProcessLoading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle(10);
        }
        return a;
    }

    /** Opens the repair screen and waits (bounded) for its worker thread to fill the grid. */
    private static RepariBatteryLifeRelaActivity openRela() throws InterruptedException {
        RepariBatteryLifeRelaActivity a = Robolectric.buildActivity(RepariBatteryLifeRelaActivity.class).setup().get();
        // The worker's post can carry a time just past the paused clock, so the clock moves a little.
        for (int i = 0; i < 100 && a.gvArblr.getAdapter() == null; i++) {
            Thread.sleep(20);
            idle(1);
        }
        return a;
    }

    @Test
    public void listShowsTheProblemAppsAndItsButtonStartsTheRepair() throws Exception {
        install("Maps", "Chat", "Runner");
        RepariBatteryLifeActivity a = openList();
        // Each of the three installed packages counts as one power problem, so the label reads 3,
        // the list has 3 rows and the status reads draining.
        assertEquals("Power problems:3", a.tvArblPowerProblem.getText().toString());
        assertEquals("Draining fast", a.tvArblBatteryStatus.getText().toString());
        assertEquals(3, a.lvArbl.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.btArbl.getVisibility());

        a.btArbl.performClick();
        // Runs any work the click posted that is already due, without moving the clock.
        idle(0);
        Intent next = app.getNextStartedActivity();
        assertEquals(RepariBatteryLifeRelaActivity.class.getName(), next.getComponent().getClassName());
        // The list screen starts the repair with this extra false; the force-stop test sets it
        // true, which makes the repair screen start GoToFinishActivity instead.
        assertFalse(next.getBooleanExtra("rbla_isOpenAecssbibltity", true));
        assertTrue(a.isFinishing());
    }

    @Test
    public void noProblemAppsOrAFinishedRepairShowTheHealthyState() throws Exception {
        // With no packages installed the scan finds nothing, so the empty layout shows instead of
        // the data layout.
        RepariBatteryLifeActivity empty = openList();
        assertEquals("Healthy", empty.tvArblBatteryStatus.getText().toString());
        assertEquals(View.VISIBLE, empty.llArblEmptydata.getVisibility());
        assertEquals(View.GONE, empty.llArblHasdata.getVisibility());

        install("Maps", "Chat");
        // A recorded finished repair outweighs the two installed apps: the count reads 0 and the
        // status Healthy.
        SharedPrefs.putBooleanDefault("isRepairOver", true);
        RepariBatteryLifeActivity repaired = openList();
        assertEquals("Healthy", repaired.tvArblBatteryStatus.getText().toString());
        assertEquals("Power problems:0", repaired.tvArblPowerProblem.getText().toString());
    }

    @Test
    public void repairRemovesTheRowsThenFinishesAndHomeShowsHealthyUntilItExpires() throws Exception {
        install("Maps", "Chat", "Runner", "News", "Shop", "Music", "Snap");
        // The repair screen's grid is expected to mirror this static list, so it is filled before
        // the screen opens; seven packages give seven entries.
        MainApplication.processList = ProcessUtils.getProcesses(RuntimeEnvironment.getApplication());
        assertEquals(7, MainApplication.processList.size());
        RepariBatteryLifeRelaActivity rela = openRela();
        assertEquals(7, rela.gvArblr.getCount());
        Intent next = null;
        // Polls in 100 ms steps, up to 10 s of clock time, until the repair screen starts its next
        // activity; by then every row is gone.
        for (int i = 0; i < 100 && next == null; i++) {
            idle(100);
            next = app.getNextStartedActivity();
        }
        assertEquals(0, rela.gvArblr.getCount());
        assertEquals(RepairFinishActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isRblRA_interrupt", true));
        assertTrue(rela.isFinishing());

        // Taken before the finish screen is built, so the repair time it stores must be at or
        // after this value.
        long before = System.currentTimeMillis();
        RepairFinishActivity finish = Robolectric.buildActivity(RepairFinishActivity.class, next).setup().get();
        assertEquals("Battery life repaired", text(finish, R.id.tv_arf_result));
        assertTrue(SharedPrefs.getBooleanDefault("isRepairOver", false));
        assertTrue(SharedPrefs.getLongDefault("isRepairOver_time", 0L) >= before);

        // A fresh home screen reads the stored record and shows Healthy.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Healthy", text(home, R.id.tv_rbl_batterystatus));

        // Backdating the stored time by the expiry period plus one second expires the record; the
        // next home screen clears isRepairOver and shows the draining state again.
        SharedPrefs.putLongDefault("isRepairOver_time", System.currentTimeMillis() - AnimConstants.repairExpiryTime - 1000);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Draining fast", text(home, R.id.tv_rbl_batterystatus));
        assertFalse(SharedPrefs.getBooleanDefault("isRepairOver", true));
    }

    @Test
    public void forceStopRunOpensEachAppsDetailsScreenAtTheServicesConfirmationThenFinishes() throws Exception {
        install("Maps", "Chat");
        MainApplication.processList = ProcessUtils.getProcesses(RuntimeEnvironment.getApplication());
        // Only created, not resumed; with the extra true it starts GoToFinishActivity, whose
        // intent is handed to the builder so the run receives the same extras.
        Robolectric.buildActivity(RepariBatteryLifeRelaActivity.class,
                new Intent().putExtra("rbla_isOpenAecssbibltity", true)).create();
        GoToFinishActivity run = Robolectric.buildActivity(GoToFinishActivity.class, app.getNextStartedActivity()).setup().get();
        // the overlay asks the window type that Android 8 and later let an app show above others
        View overlay = null;
        // Looks through every view added to the shadow window manager for the RepairRealSuperView
        // the run placed; the last match wins.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof RepairRealSuperView) overlay = v;
        }
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);
        // The service's part: it confirms each force stop to the callback registered with it.
        WeakReference<FSAccessibilityService.ForceStopCallback> registered =
                ReflectionHelpers.getStaticField(FSAccessibilityService.class, "callbackRef");
        // Packages come in install order: the run opens one details screen, stays active, and
        // moves on only when onConfirmed is called as the service would.
        for (String pkg : new String[]{"com.test.maps", "com.test.chat"}) {
            Intent details = app.getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
            assertEquals("package:" + pkg, details.getDataString());
            assertTrue(registered.get().isActive());
            registered.get().onConfirmed();
        }
        // After the last confirmation the run starts the finish screen as not interrupted,
        // finishes itself, and its callback reports inactive.
        Intent next = app.getNextStartedActivity();
        assertEquals(RepairFinishActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isRblRA_interrupt", true));
        assertTrue(run.isFinishing());
        assertFalse(registered.get().isActive());
    }

    @Test
    public void stoppingTheRepairRecordsNothing() throws Exception {
        install("Maps", "Chat", "Runner", "News", "Shop", "Music");
        MainApplication.processList = ProcessUtils.getProcesses(RuntimeEnvironment.getApplication());
        RepariBatteryLifeRelaActivity rela = openRela();
        // The stop button starts the finish screen at once with the interrupt extra set true.
        rela.btArblr.performClick();
        Intent next = app.getNextStartedActivity();
        assertTrue(next.getBooleanExtra("isRblRA_interrupt", false));
        // Ten seconds of clock time start nothing further, so the stopped repair opens no second
        // finish screen.
        idle(10000);
        assertNull(app.getNextStartedActivity());

        // Given the interrupt extra, the finish screen shows the stopped message and writes
        // neither isRepairOver nor its time.
        RepairFinishActivity finish = Robolectric.buildActivity(RepairFinishActivity.class, next).setup().get();
        assertEquals("Optimization stopped before it finished", text(finish, R.id.tv_arf_result));
        assertFalse(SharedPrefs.getBooleanDefault("isRepairOver", false));
        assertEquals(0L, (long) SharedPrefs.getLongDefault("isRepairOver_time", 0L));
    }
}
