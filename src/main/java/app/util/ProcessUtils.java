/*
 * Lists running user apps with their memory, and builds per-process CPU and memory rows for the
 * real-time screen. getProcesses picks a loader by API level. Each loader builds a
 * package-to-bytes map through memoryOf and addMemory, using a LinkedHashMap so first-seen order
 * is kept. toProcessInfos then turns that map into ProcessInfo rows, dropping this app, system
 * apps and packages it can no longer look up. getRunningProcessList reads CPU ticks from /proc
 * instead, and getProcessesApi25 and it both need MainApplication.appContext to be set before they
 * run.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.text.format.Formatter;

import com.brivanix.kuaiya.battermanager.bean.ProcessInfo;
import com.brivanix.kuaiya.battermanager.bean.RealTimeProcessInfo;
import com.brivanix.kuaiya.battermanager.common.MainApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user apps that run beside this one. What the system shows depends on the API level:
 * before 21 every running process, from 21 the processes of running services, from 25 only the
 * installed apps that are not stopped (their memory is known only where a service of theirs runs).
 */
public class ProcessUtils {

    /** The loader that fits this device's API level. */
    public static List<ProcessInfo> getProcesses(Context context) {
        // The levels are checked from newest to oldest, so each device takes the highest branch it
        // meets; API 23, for example, fails the 25 check and uses the service-based loader.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return getProcessesApi25();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getProcessesApi21(context);
        }
        return getProcessesLegacy(context);
    }

    /** Makes the shared list exist (empty), so BatteryService.loadProcessListAsync fills it. */
    public static void initProcessCache() {
        // Only a null is replaced, so an existing list, even a filled one, is never reset by a
        // repeated call.
        if (MainApplication.processList == null) {
            MainApplication.processList = new ArrayList<ProcessInfo>();
        }
    }

    public static List<ProcessInfo> getProcessesLegacy(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Map<String, Long> memory = new LinkedHashMap<String, Long>();
        List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
        if (running != null) {
            for (ActivityManager.RunningAppProcessInfo process : running) {
                // A process without a package list has no package to charge its memory to, so it
                // is skipped before any memory query.
                if (process.pkgList == null) {
                    continue;
                }
                long bytes = memoryOf(am, process.pid);
                // Every package in a shared process gets that process's full PSS added to its own
                // total.
                for (String packageName : process.pkgList) {
                    addMemory(memory, packageName, bytes);
                }
            }
        }
        return toProcessInfos(context, memory);
    }

    public static List<ProcessInfo> getProcessesApi21(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return toProcessInfos(context, serviceMemory(am));
    }

    /**
     * Starts from service memory, then adds every installed app not flagged stopped with 0 bytes.
     * The containsKey check keeps a service-derived total from being overwritten by that 0, and
     * toProcessInfos still removes system apps and this app.
     */
    public static List<ProcessInfo> getProcessesApi25() {
        Context context = MainApplication.appContext;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Map<String, Long> memory = serviceMemory(am);
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_STOPPED) == 0 && !memory.containsKey(app.packageName)) {
                memory.put(app.packageName, 0L);
            }
        }
        return toProcessInfos(context, memory);
    }

    /**
     * Rows of the real-time performance list: every process the system reports (on 22 and up only
     * this app's own), this app first, with its share of CPU time since boot and its memory.
     */
    public static List<RealTimeProcessInfo> getRunningProcessList() {
        Context context = MainApplication.appContext;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        List<RealTimeProcessInfo> rows = new ArrayList<RealTimeProcessInfo>();
        List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
        if (running == null) {
            return rows;
        }
        // Read once per call, so every row's share is measured against the same total.
        long totalCpu = readCpuTotal();
        for (ActivityManager.RunningAppProcessInfo process : running) {
            // An empty package list is skipped too, because the row is keyed by pkgList[0].
            if (process.pkgList == null || process.pkgList.length == 0) {
                continue;
            }
            RealTimeProcessInfo row = new RealTimeProcessInfo();
            row.packageName = process.pkgList[0];
            // The process name stays as the label when the package lookup below fails.
            row.appName = process.processName;
            try {
                ApplicationInfo app = pm.getApplicationInfo(row.packageName, 0);
                row.appName = String.valueOf(app.loadLabel(pm));
                row.icon = app.loadIcon(pm);
                row.isSys = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                // A package the PackageManager cannot find is marked as a system row.
                row.isSys = true;
            }
            long cpu = readProcessCpu(process.pid);
            // Integer division rounds down, so 37 ticks out of 1000 shows as 3%. Both counts run
            // since boot, so this is a lifetime share; a 0 total, meaning /proc/stat was
            // unreadable, shows 0%.
            row.cpuPercent = (totalCpu > 0 ? cpu * 100 / totalCpu : 0) + "%";
            row.memorySize = Formatter.formatFileSize(context, memoryOf(am, process.pid));
            // Inserting at index 0 puts this app's row on top, whatever order the system reported.
            if (row.packageName.equals(context.getPackageName())) {
                rows.add(0, row);
            } else {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Memory of the processes of running services, by package. */
    private static Map<String, Long> serviceMemory(ActivityManager am) {
        Map<String, Long> memory = new LinkedHashMap<String, Long>();
        // Integer.MAX_VALUE asks for every running service instead of a capped number.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            // Several services can share one process. The pid list lets only the first service of
            // a pid carry that process's memory, and later ones add 0, so the process is counted
            // once per package.
            List<Integer> counted = new ArrayList<Integer>();
            for (ActivityManager.RunningServiceInfo service : services) {
                String packageName = service.service.getPackageName();
                long bytes = 0;
                if (!counted.contains(service.pid)) {
                    counted.add(service.pid);
                    bytes = memoryOf(am, service.pid);
                }
                addMemory(memory, packageName, bytes);
            }
        }
        return memory;
    }

    private static void addMemory(Map<String, Long> memory, String packageName, long bytes) {
        // Adds to an existing total; a first sighting stores the bytes as they are, so a package
        // whose entries all add 0 still appears with 0.
        Long old = memory.get(packageName);
        memory.put(packageName, old == null ? bytes : old + bytes);
    }

    /** Total PSS of one process in bytes, 0 when unknown. */
    private static long memoryOf(ActivityManager am, int pid) {
        // A pid of 0 or below names no process to query, so it yields 0 at once.
        if (pid <= 0) {
            return 0;
        }
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        // getTotalPss is in kilobytes, and multiplying by 1024L gives bytes in long arithmetic:
        // 20480 KB becomes 20971520 bytes.
        return infos != null && infos.length > 0 && infos[0] != null ? infos[0].getTotalPss() * 1024L : 0;
    }

    /** Keeps the installed user apps other than this one, with label, icon and memory. */
    private static List<ProcessInfo> toProcessInfos(Context context, Map<String, Long> memory) {
        PackageManager pm = context.getPackageManager();
        List<ProcessInfo> list = new ArrayList<ProcessInfo>();
        for (Map.Entry<String, Long> entry : memory.entrySet()) {
            String packageName = entry.getKey();
            // This app is left out of its own list.
            if (packageName.equals(context.getPackageName())) {
                continue;
            }
            try {
                ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                ProcessInfo info = new ProcessInfo();
                info.setPackName(packageName);
                info.setAppName(String.valueOf(app.loadLabel(pm)));
                info.setAppIcon(app.loadIcon(pm));
                info.setMemSize(entry.getValue());
                list.add(info);
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled meanwhile
            }
        }
        return list;
    }

    /** utime + stime of a process in clock ticks, from /proc/[pid]/stat; 0 when unreadable. */
    private static long readProcessCpu(int pid) {
        // A null line, for example when the process has already exited, makes substring throw, and
        // the catch turns that into 0.
        String line = readFirstLine("/proc/" + pid + "/stat");
        try {
            // the name in parentheses may hold spaces; utime and stime are the 12th and 13th
            // fields after it
            String[] fields = line.substring(line.lastIndexOf(')') + 1).trim().split("\\s+");
            // A line that is too short or not numeric throws here, and the catch returns 0.
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (Exception e) {
            return 0;
        }
    }

    /** All CPU time since boot in clock ticks, from the first line of /proc/stat; 0 when unreadable. */
    private static long readCpuTotal() {
        String line = readFirstLine("/proc/stat");
        long total = 0;
        try {
            // The first token is the "cpu" label, so the loop starts at 1. All other columns are
            // summed, idle included, so the total covers all elapsed CPU time.
            String[] fields = line.trim().split("\\s+");
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
        } catch (Exception e) {
            return 0;
        }
        return total;
    }

    private static String readFirstLine(String path) {
        try {
            // The reader is closed in finally even when readLine throws. Any failure, such as a
            // missing file, returns null, which the callers' try blocks turn into 0.
            BufferedReader reader = new BufferedReader(new FileReader(path));
            try {
                return reader.readLine();
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
