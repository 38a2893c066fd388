/*
 * getBatteryStats builds one map per call, from package name to a raw amount, taken from
 * foregroundTimes or, when that map is empty, from processMemory; the two sources are never mixed.
 * Each package's share is its amount over the map's total. Shares are filtered by
 * minPercentOfTotal, matched to an installed app for label and icon, and sorted largest first.
 * Nothing is cached, so every call queries the system again.
 */
package com.brivanix.kuaiya.battermanager.bean.data;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ranks apps by their share of battery use. Android gives an ordinary app no per-app battery
 * figures, so the share is taken from what it does give: each app's foreground time over the last
 * day (with usage access), else the memory held by the running app processes.
 */
public class BatteryInfo {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Context context;
    /**
     * Defaults to 0, which keeps every app with a positive amount.
     */
    private double minPercentOfTotal;

    public BatteryInfo(Context context) {
        this.context = context;
    }

    /**
     * Apps below this share (percent) are left out of getBatteryStats.
     */
    public void setMinPercentOfTotal(double minPercentOfTotal) {
        this.minPercentOfTotal = minPercentOfTotal;
    }

    /**
     * Installed apps with their share, largest first. Slow: call off the main thread.
     */
    public List<BatterySipper> getBatteryStats() {
        Map<String, Long> use = foregroundTimes();
        // The fallback is taken only when no package was found at all; a map whose entries are all
        // zero stays, and then every app is skipped below.
        if (use.isEmpty()) {
            use = processMemory();
        }
        long total = 0;
        for (long value : use.values()) {
            total += value;
        }
        List<BatterySipper> sippers = new ArrayList<BatterySipper>();
        PackageManager pm = context.getPackageManager();
        for (Map.Entry<String, Long> entry : use.entrySet()) {
            // Example: amounts 600, 300 and 100 give a total of 1000 and shares of 60, 30 and 10.
            // The total covers the whole map, including packages dropped later as not installed,
            // so the listed shares can add up to less than 100.
            double percent = total > 0 ? entry.getValue() * 100.0 / total : 0;
            // Zero amounts are always skipped, even when the minimum is 0.
            if (entry.getValue() <= 0 || percent < minPercentOfTotal) {
                continue;
            }
            try {
                ApplicationInfo info = pm.getApplicationInfo(entry.getKey(), 0);
                // Label and icon are loaded on the calling thread, which is part of why the call
                // is slow.
                sippers.add(new BatterySipper(info.loadLabel(pm).toString(), entry.getKey(), info.loadIcon(pm), percent));
            } catch (PackageManager.NameNotFoundException e) {
                // not an installed app (a bare process name)
            }
        }
        Collections.sort(sippers, new Comparator<BatterySipper>() {
            @Override
            public int compare(BatterySipper lhs, BatterySipper rhs) {
                // rhs comes first so the larger share sorts first; equal shares keep the HashMap's
                // unspecified order.
                return Double.compare(rhs.getPercentOfTotal(), lhs.getPercentOfTotal());
            }
        });
        return sippers;
    }

    /** Foreground milliseconds per package over the last day; empty without usage access. */
    private Map<String, Long> foregroundTimes() {
        Map<String, Long> times = new HashMap<String, Long>();
        // Below API 22 the map stays empty, which sends getBatteryStats to the memory fallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return times;
        }
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        Map<String, UsageStats> stats = usm.queryAndAggregateUsageStats(now - DAY, now);
        if (stats != null) {
            for (Map.Entry<String, UsageStats> entry : stats.entrySet()) {
                times.put(entry.getKey(), entry.getValue().getTotalTimeInForeground());
            }
        }
        return times;
    }

    /** Memory (KB of PSS, at least 1) per package of the running app processes. */
    private Map<String, Long> processMemory() {
        Map<String, Long> memory = new HashMap<String, Long>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return memory;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            long pss = 0;
            Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{process.pid});
            if (infos != null && infos.length > 0 && infos[0] != null) {
                pss = infos[0].getTotalPss();
            }
            for (String packageName : process.pkgList) {
                Long old = memory.get(packageName);
                // Every package of a shared process gets that process's full PSS, and a package in
                // several processes gets their sum. Math.max counts each process as at least 1, so
                // a process without a reading still lists its packages: two processes of one
                // package, both with PSS 0, give 2.
                memory.put(packageName, (old == null ? 0 : old) + Math.max(pss, 1));
            }
        }
        return memory;
    }
}
