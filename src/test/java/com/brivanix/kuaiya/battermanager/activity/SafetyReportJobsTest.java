/*
 * Tests SafetyReportActivity under Robolectric: the timed scan, the two alternating report pages,
 * and the buttons that leave the report. Each test checks view visibility, the stored
 * "isReportPager" preference and the intents recorded by the shadow application.
 * OverHeatUtils.batterySippers is a static list that one test fills, so it is cleared both before
 * and after every test. The idle helper advances the paused main looper by a set time, so delayed
 * scan steps fire at known points.
 */
package com.brivanix.kuaiya.battermanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brivanix.kuaiya.battermanager.TestState;
import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.activity.csr.RankListActivity;
import com.brivanix.kuaiya.battermanager.activity.repairbatterylife.RepariBatteryLifeActivity;
import com.brivanix.kuaiya.battermanager.bean.data.BatterySipper;
import com.brivanix.kuaiya.battermanager.bean.data.OverHeatUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class SafetyReportJobsTest {
    /**
     * The shadow records every startActivity call; getNextStartedActivity consumes one recorded
     * intent per call and returns null once none are left.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // TestState.reset does not cover this static list, so it is cleared here as well as in
        // tearDown.
        OverHeatUtils.batterySippers = null;
    }

    @After
    public void tearDown() {
        OverHeatUtils.batterySippers = null;
    }

    private static void idle(long ms) {
        // Runs every main-looper task that falls due within ms, so posted delays and animations
        // shorter than that have finished when it returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static SafetyReportActivity open() {
        // setup() runs create, start, resume and visible, so views are laid out and the scan runs;
        // tests that need to stop before resume call create() alone.
        return Robolectric.buildActivity(SafetyReportActivity.class).setup().get();
    }

    @Test
    public void reportScansThenShowsAndBackWorksOnlyOnceItIsIn() {
        SafetyReportActivity a = open();
        // While the scan runs, back is swallowed: the activity stays open and starts nothing.
        assertEquals(View.GONE, a.llReportBottom.getVisibility());
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertNull(app.getNextStartedActivity());

        // Six seconds is long enough for the scan to reach 100% and swap the scan header for the
        // report.
        idle(6000);
        assertEquals("100%", a.tvScanPercent.getText().toString());
        assertEquals(View.VISIBLE, a.llReportBottom.getVisibility());
        assertEquals(View.GONE, a.rlScanTop.getVisibility());
        // After the report shows, back finishes the activity and starts MainActivity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingTheScanLeavesForHomeWithoutShowingTheReport() {
        // Built with create() only, so the cancel is tested on an activity that was never resumed.
        SafetyReportActivity a = Robolectric.buildActivity(SafetyReportActivity.class).create().get();
        a.tvScanCancel.performClick();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // The report stays hidden even after five seconds, which shows that cancelling also stops
        // the pending scan steps.
        idle(5000);
        assertEquals(View.GONE, a.llReportBottom.getVisibility());
        assertEquals(View.VISIBLE, a.rlScanTop.getVisibility());
    }

    @Test
    public void pagesAlternateAndTheFirstVisitIsRed() {
        SafetyReportActivity first = open();
        // a stored 0 shows page 2; the first visit ever is the red variant
        assertEquals(View.VISIBLE, first.llAsrbBottm2.getVisibility());
        assertEquals(View.GONE, first.llAsrbBottm1.getVisibility());
        assertEquals("Draining fast", first.tvAsrb12.getText().toString());
        // Each open reads the stored counter, shows one page and writes the next value. A stored 0
        // gives page 2 and leaves 1; a stored 1 gives page 1 and leaves 2.
        assertEquals(1, SharedPrefs.getIntDefault("isReportPager", 0));

        SafetyReportActivity second = open();
        assertEquals(View.VISIBLE, second.llAsrbBottm1.getVisibility());
        assertEquals(View.GONE, second.llAsrbBottm2.getVisibility());
        assertEquals(View.VISIBLE, second.toolbarBlack.getVisibility());
        assertEquals(2, SharedPrefs.getIntDefault("isReportPager", 0));
    }

    @Test
    public void page2RedSaysDrainingFastAndGreenSaysSlowWithGreat() {
        // With the first-visit flag already cleared, page 2 is no longer forced red, so its colour
        // varies between opens.
        SharedPrefs.putBooleanDefault("isFirstToSafeReport", false);
        boolean sawRed = false, sawGreen = false;
        // Each pass resets the counter to 0 so page 2 shows. The loop stops as soon as both
        // colours have been seen, and never runs more than 60 opens.
        for (int i = 0; i < 60 && !(sawRed && sawGreen); i++) {
            SharedPrefs.putIntDefault("isReportPager", 0);
            SafetyReportActivity a = Robolectric.buildActivity(SafetyReportActivity.class).create().get();
            if (a.tvAsrb32.getText().toString().equals("Great!")) {
                sawGreen = true;
                assertEquals("Slow", a.tvAsrb12.getText().toString());
                assertTrue(a.tvAsrb42.getText().toString().startsWith("You are ahead of "));
            } else {
                sawRed = true;
                assertEquals("Draining fast", a.tvAsrb12.getText().toString());
                assertEquals("are ahead of you", a.tvAsrb42.getText().toString());
            }
        }
        // Fails if one of the two variants never came up in 60 opens.
        assertTrue(sawRed && sawGreen);
    }

    @Test
    public void page1ListsTheTopEightOtherBatteryUsers() {
        SharedPrefs.putIntDefault("isReportPager", 1);
        List<BatterySipper> sippers = new ArrayList<>();
        // The app's own entry has the highest power (40). The ten others run from 30 down to 21,
        // so the eight shown must be the top eight of those ten.
        sippers.add(new BatterySipper("Me", RuntimeEnvironment.getApplication().getPackageName(), null, 40));
        for (int i = 0; i < 10; i++) sippers.add(new BatterySipper("App" + i, "com.app" + i, null, 30 - i));
        OverHeatUtils.batterySippers = sippers;
        SafetyReportActivity a = open();
        assertEquals(View.VISIBLE, a.llAsrbBottm1.getVisibility());
        assertEquals(8, a.rvRls.getAdapter().getItemCount());
        // com.app0 now sits at index 0 of the caller's own list, so the activity removed the
        // own-package entry from this same list object.
        assertEquals("com.app0", sippers.get(0).getPackageName());
    }

    @Test
    public void eachButtonRelaunchesHomeThenOpensItsTarget() {
        // Each row pairs a view id resource name with the activity class its click must start. The
        // names are turned into ids at run time with getIdentifier.
        Object[][] cases = {
                {"view_sfl", RankListActivity.class}, {"bt_asrb1", OptimizeActivity.class},
                {"bt_asrb2", RepariBatteryLifeActivity.class}, {"ll_am_tvc", TVCActivity.class},
                {"cv_junkclean", JunkCleanActivity.class}, {"cv_cpucooler", CpuCoolingActivity.class}};
        SafetyReportActivity a = open();
        // Waits for the report so its buttons are visible and can be clicked.
        idle(6000);
        // the rank-list entry is a tap target of its own, and each label names what its button opens
        assertTrue(a.btAsrb1.getParent() != a.viewSfl);
        assertEquals("OPTIMIZE NOW", a.btAsrb1.getText().toString());
        assertEquals("FIX NOW", a.btAsrb2.getText().toString());
        for (Object[] c : cases) {
            int id = a.getResources().getIdentifier((String) c[0], "id", a.getPackageName());
            a.findViewById(id).performClick();
            idle(0); // Butterknife's debouncing re-enables clicks on the next loop
            // Each click records two starts. The first one consumed is the target and the second
            // is MainActivity; both are taken so the next case begins with an empty queue.
            Intent next = app.getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), next.getComponent().getClassName());
            // Junk clean is opened with the "main2clean" flag, and the cooler gets its temperature
            // as a string ending in ℃.
            if (c[0].equals("cv_junkclean")) assertTrue(next.getBooleanExtra("main2clean", false));
            if (c[0].equals("cv_cpucooler")) assertEquals("33℃", next.getStringExtra("temperature"));
        }
    }
}
