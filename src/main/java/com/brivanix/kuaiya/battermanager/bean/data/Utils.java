/*
 * Two static helpers that work through the given context's PackageManager and Settings and keep no
 * state.
 */
package com.brivanix.kuaiya.battermanager.bean.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * App helpers for the battery-use lists.
 */
public class Utils {

    /**
     * Opens the system's details page of an app, where the user can stop it.
     */
    public static void showInstalledAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        // Needed because the context may be an application or service context, which cannot start
        // an activity outside a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True for an app of the system image (also when updated); false for other or unknown packages.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // The mask tests for either bit, so a system app counts whether or not it has been
            // updated.
            return (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
