/*
 * prepare takes a snapshot of the installed package names, and isResidual checks folder names
 * against it. Both methods are synchronized and prepare replaces the set in one assignment, so a
 * check sees either the old snapshot or the new one. Until prepare runs the set is empty, so every
 * folder that isn't hidden in those areas counts as a leftover.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tells leftover folders of removed apps: a folder in Android/data or Android/obb of the shared
 * storage named after a package that is no longer installed.
 */
public class ResidualHelper {
    private static Set<String> installedPackages = new HashSet<String>();

    /**
     * Reads the installed packages; call before isResidual.
     */
    public static synchronized void prepare(Context context) {
        Set<String> packages = new HashSet<String>();
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            packages.add(app.packageName);
        }
        // This app's own package is added, so its folders are never reported.
        packages.add(context.getPackageName());
        installedPackages = packages;
    }

    public static synchronized boolean isResidual(File dir) {
        File parent = dir.getParentFile();
        // Hidden folders, whose names start with a dot, are never reported.
        if (dir.getName().startsWith(".")) {
            return false;
        }
        File android = new File(Environment.getExternalStorageDirectory(), "Android");
        // Only direct children of Android/data or Android/obb qualify; deeper folders fail this
        // parent comparison.
        boolean inAppArea = parent.equals(new File(android, "data")) || parent.equals(new File(android, "obb"));
        return inAppArea && !installedPackages.contains(dir.getName());
    }
}
