/*
 * Drives CpuCoolingActivity under Robolectric through its three entry modes, each picked by a
 * boolean extra. The looper is advanced in timed steps to watch the cooler stop the running apps
 * one at a time and then show the result cards of that mode. Installed and running apps, the
 * looper pump and taps come from the OptimizeJobsTest helpers. Every test starts from reset
 * statics, so scan times and counters stored by one run cannot carry into the next.
 */
package com.brivanix.kuaiya.battermanager.activity;

import static com.brivanix.kuaiya.battermanager.activity.OptimizeJobsTest.idle;
import static com.brivanix.kuaiya.battermanager.activity.OptimizeJobsTest.installApps;
import static com.brivanix.kuaiya.battermanager.activity.OptimizeJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.game2048.Main2048Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.util.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class CpuCoolerJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        OptimizeJobsTest.reset();
        // animStep is static, since it is set on null, so it outlives each activity; putting it
        // back to zero makes every test's timeline start from the same step.
        Field step = CpuCoolingActivity.class.getDeclaredField("animStep");
        step.setAccessible(true);
        step.set(null, 0);
    }

    private CpuCoolingActivity open(String mode) {
        // The temperature extra carries a degree sign, which the screen drops: "36.5℃" is shown as
        // "36.5". The mode travels as a key set to true, not as a value.
        Intent intent = new Intent(app, CpuCoolingActivity.class).putExtra("temperature", "36.5℃").putExtra(mode, true);
        return Robolectric.buildActivity(CpuCoolingActivity.class, intent).setup().get();
    }

    @Test
    public void coolerStopsTheAppsOneByOneThenShowsTheCardsOfItsMode() throws Exception {
        installApps(app, "com.a", "com.b", "com.c");
        CpuCoolingActivity a = open("main2cpu");
        assertEquals("36.5", a.tvLlCpuTemperature.getText().toString());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // With three apps the timeline runs like this: at 2.5 s the list holds all three and names
        // the first; at 5 s com.a has been stopped and two remain; at 11 s com.c, the last, is
        // stopped and the screen reads done.
        idle(2500);
        assertEquals(3, a.lvCpuCooler.getCount());
        assertEquals("App com.a", a.tvCpuItemName.getText().toString());
        idle(2500);
        // The shadow reports the last package passed to killBackgroundProcesses, so this shows the
        // first app has been stopped.
        assertEquals("com.a", shadowOf(am).getBackgroundPackage());
        assertEquals(2, a.lvCpuCooler.getCount());
        idle(6000);
        assertEquals("com.c", shadowOf(am).getBackgroundPackage());
        assertEquals(app.getString(R.string.done), a.tvCpuItemName.getText().toString());
        assertEquals(View.VISIBLE, a.llCustomDialogCpu.getVisibility());
        assertEquals(View.VISIBLE, a.llAmTvc.getVisibility());
        assertEquals(View.VISIBLE, a.cvJunkclean.getVisibility());
        assertEquals(View.GONE, a.llRanklist.getVisibility());
        assertEquals("OPEN", a.tvIsShortcutOpen.getText().toString());

        // In main2cpu mode the junk card starts JunkCleanActivity with the cpu2clean flag set.
        tap(a.findViewById(R.id.cv_junkclean));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("cpu2clean", false));
    }

    @Test
    public void anEmptyScanAndARecentScanBothGoStraightToTheResult() throws Exception {
        CpuCoolingActivity a = open("junk2cpu");
        // No apps are installed, so the empty scan reaches done within 4 s without stopping
        // anything.
        idle(4000);
        assertEquals(app.getString(R.string.done), a.tvCpuItemName.getText().toString());
        assertEquals(View.VISIBLE, a.llGameTuijian.getVisibility());
        // back after the run closes the screen at once
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // The finished run stored cpu_scanTime. A second open soon after skips the scan even with
        // an app running, and hides the temperature block.
        assertTrue(SharedPrefs.getLong(app, "cpu_scanTime", 0L) > 0);
        installApps(app, "com.a");
        CpuCoolingActivity again = open("junk2cpu");
        idle(2500);
        assertEquals(app.getString(R.string.done), again.tvCpuItemName.getText().toString());
        assertEquals(View.GONE, again.llCpuTemperature.getVisibility());
        // The game card opens Main2048Activity and adds one to game_open_time.
        tap(again.findViewById(R.id.ll_game_tuijian));
        assertEquals(Main2048Activity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, SharedPrefs.getIntDefault("game_open_time", 0));
    }

    @Test
    public void theRankingsStopOpensTheAppDetails() throws Exception {
        installApps(app, "com.a", "com.b", "com.c", "com.d");
        CpuCoolingActivity a = open("optimize2cpu");
        // Four apps are installed, and 15 s leaves room for all of them to be stopped before the
        // optimize2cpu result shows.
        idle(15000);
        assertEquals(View.VISIBLE, a.llRanklist.getVisibility());
        assertEquals(View.VISIBLE, a.cvWeather.getVisibility());
        RecyclerView.Adapter rank = a.lvRankinglist.getAdapter();
        // four apps and the ad row at position 3
        assertEquals(5, rank.getItemCount());
        // The holder is created and bound by hand rather than laid out. Position 4 is the last
        // app, just after the ad row at 3.
        RecyclerView.ViewHolder row = rank.createViewHolder(new FrameLayout(a), 0);
        rank.bindViewHolder(row, 4);
        row.itemView.findViewById(R.id.stop_btn).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertTrue(details.getDataString().startsWith("package:com."));
    }

    @Test
    public void backDuringTheRunAsksBeforeLeaving() throws Exception {
        installApps(app, "com.a");
        CpuCoolingActivity a = open("main2cpu");
        // One second in, the run is still going, so back opens a confirm dialog instead of
        // finishing. "no" keeps the screen open, and a second back answered "yes" closes it.
        idle(1000);
        a.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.no).performClick();
        assertTrue(!a.isFinishing());
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(a.isFinishing());
    }
}
