/*
 * Checks the app-usage ranking, the real-time process list and the battery centre against
 * Robolectric's fake package, usage, activity and battery services. Helpers install packages
 * labelled by the last part of their name, add foreground time, set the running processes and send
 * a sticky battery broadcast. The screens load on worker threads, so tests call settle in bounded
 * loops until the lists fill. Each screen is then read back as its visible, non-empty texts in
 * layout order.
 */
package com.brivanix.kuaiya.battermanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.activity.alert.ChargeFullAlertActivity;
import com.brivanix.kuaiya.battermanager.activity.csr.RankListActivity;
import com.brivanix.kuaiya.battermanager.adapter.TVCPagerAdapter;
import com.brivanix.kuaiya.battermanager.bean.data.BatteryInfo;
import com.brivanix.kuaiya.battermanager.bean.data.BatterySipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import app.util.BatteryInfo2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankProcessCentreJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rankListShowsAppsByTodaysUseAndStopOpensTheAppsDetails() {
        // Shares are taken of the total foreground time. Chat's 30,000 of 40,000 ms is 75.00% and
        // maps' 10,000 is 25.00%, and the larger share is listed first.
        install("com.example.maps", false);
        install("com.example.chat", false);
        usage("com.example.maps", 10_000);
        usage("com.example.chat", 30_000);
        RankListActivity activity = Robolectric.buildActivity(RankListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_rank_list);
        // Up to 200 settles, about 2 s of sleep, wait for both rows to be laid out.
        for (int i = 0; i < 200 && list.getChildCount() < 2; i++) settle();
        // Each row gives three texts in order: label, share and stop button.
        assertEquals(Arrays.asList("chat", "75.00%", "STOP", "maps", "25.00%", "STOP"), texts(list));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_rank_empty).getVisibility());

        // Child 1 is maps, the smaller share.
        list.getChildAt(1).findViewById(R.id.stop_btn).performClick();
        assertDetailsOpened("com.example.maps");
    }

    @Test
    public void rankingUsesRunningAppsWithoutUsageAccessAndLeavesOutUnknownAndSmallShares() {
        install("com.example.maps", false);
        install("com.example.chat", false);
        // Usage access gives a zero time for chat and a time for a package that is not installed.
        usage("com.example.chat", 0);
        usage("com.example.gone", 5_000);
        usage("com.example.maps", 5_000);
        // The uninstalled package still counts toward the total but gets no entry. Maps has 5,000
        // of 10,000 ms, so 50%, and chat with zero time is left out.
        List<BatterySipper> ranked = new BatteryInfo(app).getBatteryStats();
        assertEquals(1, ranked.size());
        assertEquals("com.example.maps", ranked.get(0).getPackageName());
        assertEquals(50.0, ranked.get(0).getPercentOfTotal(), 0.01);

        // No usage stats for a fresh manager: the running processes share the use.
        ShadowUsageStatsManager.reset();
        // Four processes run: this app, two installed apps and bare.process, which has no
        // installed package. Together they give three entries.
        running(process(app.getPackageName(), 1000), process("com.example.maps", 1001),
                process("com.example.chat", 1002), process("bare.process", 1003));
        BatteryInfo info = new BatteryInfo(app);
        assertEquals(3, info.getBatteryStats().size());
        // A 30 percent minimum leaves nothing, so each of the three shares is under 30.
        info.setMinPercentOfTotal(30);
        assertEquals(0, info.getBatteryStats().size());
    }

    @Test
    public void realTimeListShowsRunningAppsThisAppFirstAndStopWorksForUserAppsOnly() {
        install("com.example.maps", false);
        // phone carries FLAG_SYSTEM, so its stop is disabled, as is this app's own.
        install("com.android.phone", true);
        // This app is listed last in the running list yet comes first on the screen.
        running(process("com.example.maps", 1001), process("com.android.phone", 1002),
                process(app.getPackageName(), 1000));
        RealTimeProcessInfoActivity activity = Robolectric.buildActivity(RealTimeProcessInfoActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_real_time);
        for (int i = 0; i < 200 && list.getChildCount() < 3; i++) settle();
        // Each row adds three texts: name, the CPU and memory line, and the stop label. Rows
        // therefore start at 0, 3 and 6: this app, maps, then phone.
        List<String> texts = texts(list);
        assertEquals("maps", texts.get(3));
        assertEquals("phone", texts.get(6));
        assertTrue(texts.get(4).startsWith("CPU: ") && texts.get(4).contains("Memory:"));
        View ownStop = list.getChildAt(0).findViewById(R.id.tv_irt_stop);
        View mapsStop = list.getChildAt(1).findViewById(R.id.tv_irt_stop);
        View systemStop = list.getChildAt(2).findViewById(R.id.tv_irt_stop);
        assertFalse(ownStop.isEnabled());
        assertFalse(systemStop.isEnabled());
        assertTrue(mapsStop.isEnabled());

        systemStop.performClick();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        mapsStop.performClick();
        assertDetailsOpened("com.example.maps");
    }

    @Test
    public void chargeFullAlertOpensTheBatteryCentreAtItsTimePageWhichFollowsTheBattery() {
        // designCapacity is static and may still hold a value from an earlier test, so it is
        // cleared first.
        BatteryInfo2.designCapacity = null;
        battery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        ChargeFullAlertActivity alert = Robolectric.buildActivity(ChargeFullAlertActivity.class).setup().get();
        alert.findViewById(R.id.bt_aabc_batterycenter).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TVCActivity.class.getName(), started.getComponent().getClassName());

        // The intent the alert started is reused as is, so the page the centre opens on, 1 of 3,
        // comes from it.
        TVCActivity centre = Robolectric.buildActivity(TVCActivity.class, started).setup().get();
        settle();
        ViewPager pager = centre.findViewById(R.id.vp_tvc);
        TVCPagerAdapter adapter = (TVCPagerAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals(1, pager.getCurrentItem());
        // 40 h for a full battery: 57 % lasts 23 h 01 min; charging 43 % of 2500 mAh at 350 mA (+20 %).
        assertEquals(Arrays.asList("Remaining", "23h 01min", "Time to full charge", "03h 41min"),
                texts(adapter.getItem(1).getView()));
        // Temperature 315 in tenths of a degree gives 31.5℃, and 3900 mV gives 3.9V.
        assertTrue(texts(adapter.getItem(0).getView()).containsAll(Arrays.asList("57%", "Charging", "USB", "31.5\u2103", "3.9V")));

        // A later battery change refreshes the pages and keeps the page the user is on.
        battery(90, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        settle();
        assertEquals(1, pager.getCurrentItem());
        // The new sticky broadcast replaced the old one and the pages refreshed in place. At 90%
        // and discharging, only the remaining time is shown, with no time-to-full row.
        assertEquals(Arrays.asList("Remaining", "36h 21min"), texts(adapter.getItem(1).getView()));
        assertTrue(texts(adapter.getItem(0).getView()).containsAll(Arrays.asList("90%", "Discharging", "Battery")));
    }

    private void battery(int level, int status, int plugged) {
        // Level is out of a scale of 100. Temperature is in tenths of a degree and voltage in
        // millivolts, as the platform's battery extras are.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
    }

    private void assertDetailsOpened(String packageName) {
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + packageName, details.getDataString());
    }

    private void install(String packageName, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label is the text after the last dot, so com.example.maps shows as maps.
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void usage(String packageName, long foregroundMillis) {
        long now = System.currentTimeMillis();
        // The stats window runs from one minute ago to one second ago. It holds the given
        // foreground time and is added under INTERVAL_BEST.
        UsageStats stats = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                .setFirstTimeStamp(now - 60_000).setLastTimeStamp(now - 1_000)
                .setTotalTimeInForeground(foregroundMillis).build();
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, stats);
    }

    private void running(ActivityManager.RunningAppProcessInfo... processes) {
        // setProcesses replaces any earlier running list.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(processes));
    }

    private static ActivityManager.RunningAppProcessInfo process(String packageName, int pid) {
        return new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[]{packageName});
    }

    /** Lets worker threads post back and the main looper run (bounded by the callers' loops). */
    private static void settle() {
        try {
            // 10 ms of real sleep lets worker threads post, then the looper advances 10 ms. An
            // interrupt is rethrown unchecked, so the tests need no throws clause.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not visible is skipped along with all its children. Empty texts are left
        // out.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        // Children are visited depth first in index order, which keeps the texts in layout order.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
