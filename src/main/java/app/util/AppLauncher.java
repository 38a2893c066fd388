/*
 * Opens apps by package name with a fallback chain to the Play Store app and then to the web store
 * page, and starts the system camera or alarm list. openAppOrStore uses isInstalled for both the
 * target and the store package and, when the store app is missing, hands off to openPlayStoreLink;
 * both store paths append the same encoded referrer. getToolPackage only maps a number to a
 * package name.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.MediaStore;

import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.R;

/**
 * Launch helpers. openAppOrStore always uses MainApplication.appContext as the context, so it must not
 * run before it is set; the camera and alarm launchers for the lock screen panel take the caller's.
 */
public class AppLauncher {

    /**
     * Installed apps are started through their launch intent; otherwise the store app's details
     * page opens, or the browser link when the store app is absent.
     */
    public static void openAppOrStore(String pkgName) {
        if(AppLauncher.isInstalled(MainApplication.appContext, pkgName)) {
            Intent launchIntent = MainApplication.appContext.getPackageManager().getLaunchIntentForPackage(pkgName);
            MainApplication.appContext.startActivity(launchIntent);
        } else {
            final String PACKAGE_PLAY_STORE = "com.android.vending";
            if(AppLauncher.isInstalled(MainApplication.appContext, PACKAGE_PLAY_STORE)){
                //用google play打开该页面

                String utm = AnimConstants.UTM_PLACEHOLDER;
                // The referrer is itself a percent-encoded URL: %3A, %2F, %3F, %3D and %26 decode
                // to ':', '/', '?', '=' and '&', so utm_source, utm_medium, utm_campaign and gclid
                // all receive AnimConstants.UTM_PLACEHOLDER.
                String referrerUrl = "&referrer=http%3A%2F%2Fa.com%3Futm_source%3D" + utm
                        + "%26utm_medium%3D" + utm
                        + "%26utm_campaign%3D" + utm
                        + "%26gclid%3D" + utm;
                String url = "market://details?id=" + pkgName + referrerUrl;

                Intent intent = new Intent();
                intent.setPackage(PACKAGE_PLAY_STORE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                try{
                    MainApplication.appContext.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                //默认浏览器打开该页面
                AppLauncher.openPlayStoreLink(MainApplication.appContext, pkgName, MainApplication.appContext.getString(R.string.app_name));
            }
        }
    }

    /**
     * False for a null name or an unknown package; the NameNotFoundException is printed and
     * swallowed rather than passed on.
     */
    public static boolean isInstalled(Context context, String packageName){
        PackageInfo pInfo = null;
        if(packageName != null) {
            try {
                pInfo = context.getPackageManager().getPackageInfo(packageName,
                        0);
            } catch (PackageManager.NameNotFoundException  e) {
                e.printStackTrace();
            }
        }
        return pInfo != null;
    }

    /**
     * Unlike the store-app branch of openAppOrStore, a failing startActivity here is not caught
     * and reaches the caller.
     */
    public static void openPlayStoreLink(Context context, String packageName, String referrerExtended) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String utm = AnimConstants.UTM_PLACEHOLDER;
        String referrerUrl = "&referrer=http%3A%2F%2Fa.com%3Futm_source%3D" + utm
                + "%26utm_medium%3D" + utm
                + "%26utm_campaign%3D" + utm
                + "%26gclid%3D" + utm;
        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName + referrerUrl));
        context.startActivity(intent);
    }

    /**
     * Types 1 to 4 map to their own package names; every other value, including 0 and negatives,
     * falls back to the same package as type 2.
     */
    public static String getToolPackage(int toolType) {
        String packageName;
        switch (toolType) {
            case 1:
                packageName = "com.tools.dsuperclean";
                break;
            case 2:
                packageName = "com.tools.dbattery";
                break;
            case 3:
                packageName = "com.tools.dclean";
                break;
            case 4:
                packageName = "com.tools.dminibrowser";
                break;
            default:
                packageName = "com.tools.dbattery";
        }
        return packageName;
    }

    public static void launchCamera(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this; a device with no
        // still-image camera handler gets a toast instead of a crash.
        try {
            context.startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showSingletonToast(context.getString(R.string.notsupporta));
        }
    }

    /** Throws ActivityNotFoundException when no app shows alarms. */
    public static void launchAlarm(Context context) {
        context.startActivity(new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
