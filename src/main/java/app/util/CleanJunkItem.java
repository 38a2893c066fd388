/*
 * Finds junk files for the clean screen and keeps a byte total for each kind. startScan runs on
 * its own thread in a fixed order: ResidualHelper.prepare, this app's own cache, a recursive walk
 * of shared storage, then the cache the system reports for other apps. It then sets finished and
 * calls the listener. The walk and stopScan share volatile flags, and the add methods and getters
 * synchronize on this object, so another thread can read totals and list copies while the scan
 * runs. clearCache asks the system to free cache and resets only the system-cache entries.
 */
package app.util;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.brivanix.kuaiya.battermanager.bean.CacheListItem;
import com.brivanix.kuaiya.battermanager.utils.ApkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Junk scanner of the clean screen. startScan walks the shared storage on a worker thread and
 * sorts what it finds: app cache files (Android/data/<package>/cache and this app's own cache),
 * thumbnails (.thumbnails folders), log files, leftover folders of removed apps, APK files, and the
 * other apps' internal cache the system reports. The rows of the screen read the results.
 */
public class CleanJunkItem {

    /**
     * Every callback runs on the scan thread, not the main thread, so a listener must post any UI
     * work to the main thread.
     */
    public interface ScanListener {
        /** A folder was scanned; getCurrentScanPath names it. */
        void onScanProgress();

        /** stopScan ended the scan early; onScanFinish follows. */
        void onScanStop();

        void onScanFinish();
    }

    private Context context;
    private volatile ScanListener scanListener;
    /**
     * Set by stopScan from any thread and checked by the walk before each folder and file, and by
     * scanSysCache before each app. It is never reset.
     */
    private volatile boolean stopped;
    /**
     * Becomes true once the scan thread has finished all its steps; until then getApkInfoList
     * returns an empty list.
     */
    private volatile boolean finished;
    /**
     * Absolute path of the last folder walk entered; empty until the walk starts.
     */
    private volatile String currentScanPath = "";

    private List<File> cacheFiles = new ArrayList<File>();
    private List<File> thumbnailFiles = new ArrayList<File>();
    private List<File> logFiles = new ArrayList<File>();
    private List<File> unusedDirs = new ArrayList<File>();
    private List<CacheListItem> sysCacheList = new ArrayList<CacheListItem>();
    private List<ApkInfo> apkInfoList = new ArrayList<ApkInfo>();
    /** External cache bytes found per package, so the system's cache figure is not counted twice. */
    private Map<String, Long> externalCacheSizes = new HashMap<String, Long>();
    /**
     * Running byte totals, each updated together with its list under the object lock.
     */
    private long cacheFileSize;
    private long thumbnailSize;
    private long logSize;
    private long residualSize;
    private long sysCacheSize;
    private long apkSize;

    public CleanJunkItem(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setScanListener(ScanListener listener) {
        scanListener = listener;
    }

    public void startScan() {
        new Thread() {
            @Override
            public void run() {
                // Must run before the walk, because walk asks ResidualHelper about every folder.
                ResidualHelper.prepare(context);
                // Collected with no package name, so none of it goes into externalCacheSizes;
                // scanSysCache also skips this app.
                collectCacheFiles(context.getCacheDir(), null);
                // Shared storage is walked only when it is mounted; otherwise only this app's
                // cache and the system figures are counted.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    walk(Environment.getExternalStorageDirectory(), false);
                }
                // Runs after the walk so that externalCacheSizes is complete before the system
                // figures are reduced by it.
                scanSysCache();
                // Set before the callbacks, so getApkInfoList called from inside them already
                // returns the APKs.
                finished = true;
                ScanListener listener = scanListener;
                if (listener != null) {
                    // A stopped scan still ends with onScanFinish, after onScanStop, so the finish
                    // handler runs in both cases.
                    if (stopped) {
                        listener.onScanStop();
                    }
                    listener.onScanFinish();
                }
            }
        }.start();
    }

    /**
     * Asks a running scan to end; it reports onScanStop and onScanFinish with what it found.
     */
    public void stopScan() {
        stopped = true;
    }

    public String getCurrentScanPath() {
        return currentScanPath;
    }

    private void walk(File dir, boolean inThumbnails) {
        File[] children = dir.listFiles();
        // An unreadable folder (listFiles returns null) or a stopped scan returns without
        // reporting progress for that folder.
        if (children == null || stopped) {
            return;
        }
        currentScanPath = dir.getAbsolutePath();
        ScanListener listener = scanListener;
        if (listener != null) {
            listener.onScanProgress();
        }
        // Once inside a folder named .thumbnails (any case), every file below it counts as a
        // thumbnail, however deep it sits.
        inThumbnails = inThumbnails || ".thumbnails".equalsIgnoreCase(dir.getName());
        for (File file : children) {
            if (stopped) {
                return;
            }
            // Folders are tested in order: a residual folder is counted whole and not entered, an
            // app cache folder is collected with its package name, and any other folder is walked.
            if (file.isDirectory()) {
                if (ResidualHelper.isResidual(file)) {
                    addResidual(file);
                } else if (isAppCacheDir(file)) {
                    // The package name is the cache folder's parent, for example
                    // <storage>/Android/data/com.example.app/cache gives com.example.app.
                    collectCacheFiles(file, file.getParentFile().getName());
                } else {
                    walk(file, inThumbnails);
                }
            } else if (inThumbnails) {
                addThumbnail(file);
            } else if (file.getName().toLowerCase().endsWith(".log")) {
                addLog(file);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                addApk(file);
            }
        }
    }

    /** Android/data/<package>/cache of the shared storage. */
    private boolean isAppCacheDir(File dir) {
        // Compares File paths, for example <storage>/Android/data/com.example.app/cache matches
        // because its name is cache and its grandparent is <storage>/Android/data.
        File androidData = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        return "cache".equals(dir.getName()) && androidData.equals(dir.getParentFile().getParentFile());
    }

    /**
     * Recursive and never checks stopped, so a cache folder it has started is read to the end even
     * after stopScan.
     */
    private void collectCacheFiles(File dir, String packageName) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File file : children) {
            if (file.isDirectory()) {
                collectCacheFiles(file, packageName);
            } else {
                addCacheFile(file, packageName);
            }
        }
    }

    private synchronized void addCacheFile(File file, String packageName) {
        cacheFiles.add(file);
        cacheFileSize += file.length();
        if (packageName != null) {
            Long size = externalCacheSizes.get(packageName);
            // Sums per package, for example files of 100 and 50 bytes under one package give 150.
            externalCacheSizes.put(packageName, (size == null ? 0 : size) + file.length());
        }
    }

    private synchronized void addThumbnail(File file) {
        thumbnailFiles.add(file);
        thumbnailSize += file.length();
    }

    private synchronized void addLog(File file) {
        logFiles.add(file);
        logSize += file.length();
    }

    /**
     * The whole folder's size is added, measured recursively with FileUtils.getFileSize.
     */
    private synchronized void addResidual(File dir) {
        unusedDirs.add(dir);
        residualSize += FileUtils.getFileSize(dir);
    }

    /**
     * Only the list and total update under the lock; parsing the archive happens outside it.
     */
    private void addApk(File file) {
        ApkInfo apkInfo = new ApkInfo();
        apkInfo.apkPath = file.getAbsolutePath();
        apkInfo.size = file.length();
        apkInfo.appName = file.getName();
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkInfo.apkPath, 0);
        // An archive the package manager cannot parse is kept and marked damaged, named by its
        // file name and with no icon.
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            apkInfo.isDamaged = true;
        } else {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // Pointing both source paths at the archive lets loadLabel and loadIcon read the label
            // and icon from a file that is not installed.
            appInfo.sourceDir = apkInfo.apkPath;
            appInfo.publicSourceDir = apkInfo.apkPath;
            apkInfo.appName = appInfo.loadLabel(pm).toString();
            apkInfo.icon = appInfo.loadIcon(pm);
        }
        synchronized (this) {
            apkInfoList.add(apkInfo);
            apkSize += apkInfo.size;
        }
    }

    /**
     * Internal cache of the other apps as the system counts it (Android 8 and later, with usage
     * access granted); their external cache files are already in the cache files.
     */
    private void scanSysCache() {
        // StorageStatsManager exists only from API 26, so below that no system cache is listed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || stopped) {
            return;
        }
        StorageStatsManager statsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            if (stopped) {
                return;
            }
            // This app's own cache was already collected from its cache folder.
            if (app.packageName.equals(context.getPackageName())) {
                continue;
            }
            try {
                // Asks for the app's storage volume and the current user.
                StorageStats stats = statsManager.queryStatsForPackage(app.storageUuid, app.packageName, Process.myUserHandle());
                addSysCache(app.packageName, stats.getCacheBytes());
            } catch (SecurityException e) {
                // no usage access: the system keeps these sizes to itself
                return;
            } catch (Exception e) {
                // package gone or its storage not readable
            }
        }
    }

    private synchronized void addSysCache(String packageName, long cacheBytes) {
        Long external = externalCacheSizes.get(packageName);
        // Subtracts what the walk already counted for the package, for example 5 MB reported minus
        // 3 MB found under Android/data leaves 2 MB. A result of zero or less adds nothing.
        long size = cacheBytes - (external == null ? 0 : external);
        if (size > 0) {
            sysCacheList.add(new CacheListItem(packageName, size));
            sysCacheSize += size;
        }
    }

    /**
     * Asks the system to trim every app's cache (PackageManager.freeStorageAndNotify, allowed only
     * where the system grants CLEAR_APP_CACHE), then forgets the system cache entries.
     */
    public void clearCache() {
        try {
            PackageManager pm = context.getPackageManager();
            // The hidden observer interface is looked up by name because the method signature
            // needs its class.
            Class<?> observer = Class.forName("android.content.pm.IPackageDataObserver");
            // Long.MAX_VALUE asks for as much space as possible, and a null observer means no
            // completion callback.
            pm.getClass().getMethod("freeStorageAndNotify", long.class, observer)
                    .invoke(pm, Long.MAX_VALUE, null);
        } catch (Throwable e) {
            // Any failure, including missing permission, is only logged, and the entries below are
            // cleared anyway.
            Log.w("CleanJunkItem", "clearCache: " + e);
        }
        // File lists and their totals stay as they are; only the system cache figures are reset.
        synchronized (this) {
            sysCacheList.clear();
            sysCacheSize = 0;
        }
    }

    public synchronized long getJunkSize() {
        // Sum of all six totals. Because it is read under the lock during a scan, two calls can
        // return different values.
        return cacheFileSize + sysCacheSize + logSize + thumbnailSize + residualSize + apkSize;
    }

    public synchronized long getCacheFileSize() {
        return cacheFileSize;
    }

    public synchronized long getSysCacheSize() {
        return sysCacheSize;
    }

    public synchronized long getLogSize() {
        return logSize;
    }

    public synchronized long getThumbnailSize() {
        return thumbnailSize;
    }

    public synchronized long getResidualSize() {
        return residualSize;
    }

    public synchronized List<File> getCacheFiles() {
        // Each getter returns a copy, so a caller can iterate it while the scan thread keeps
        // adding.
        return new ArrayList<File>(cacheFiles);
    }

    public synchronized List<CacheListItem> getSysCacheList() {
        return new ArrayList<CacheListItem>(sysCacheList);
    }

    public synchronized List<File> getLogFiles() {
        return new ArrayList<File>(logFiles);
    }

    public synchronized List<File> getThumbnailFiles() {
        return new ArrayList<File>(thumbnailFiles);
    }

    public synchronized List<File> getUnusedDirs() {
        return new ArrayList<File>(unusedDirs);
    }

    /** Empty until the scan ends: the APK row selects the whole of the first non-empty list it gets. */
    public synchronized List<ApkInfo> getApkInfoList() {
        return finished ? new ArrayList<ApkInfo>(apkInfoList) : new ArrayList<ApkInfo>();
    }
}
