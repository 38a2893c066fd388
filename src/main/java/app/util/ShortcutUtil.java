/*
 * Adds a home-screen shortcut that opens ShortCutActivity, first asking the current launcher
 * whether a shortcut with the same title exists. getLauncherAuthority finds the launcher's
 * settings provider, and shortcutExists queries that provider's favorites table by title.
 * addShortcut then either reports the existing shortcut or broadcasts an install request; each
 * path logs an analytics event and shows a toast.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.brivanix.kuaiya.battermanager.activity.alert.ShortCutActivity;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.R;

import java.util.List;
import java.util.regex.Pattern;

public class ShortcutUtil {
    public static void addShortcut(String title, Activity activity) {

        // When the launcher provider cannot be found or queried, shortcutExists returns false, so
        // this branch falls through to creating the shortcut.
        if (ShortcutUtil.shortcutExists(title, activity)) {
            Analytics.getInstance(MainApplication.appContext).logEvent("快捷方式已存在", "是的");
            ToastUtils.showSingletonToast(activity.getString(R.string.exists_shortcut));

        } else {

            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.setClass(MainApplication.appContext, ShortCutActivity.class);

            //快捷方式图标
            Bitmap bitmap = BitmapFactory.decodeResource(MainApplication.appContext.getResources(), R.mipmap.desk_icon);
            // Scaled to a fixed 142 by 142 pixels regardless of the resource's size.
            bitmap = Bitmap.createScaledBitmap(bitmap, 142, 142, true);

            Intent addShortcutIntent = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            // 不允许重复创建
            addShortcutIntent.putExtra("duplicate", false);
            // 快捷方式名字
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                    shortcutIntent);
            // Sent from the application context; the launcher handles the request, and because
            // nothing here waits for a result, the success toast appears whether or not the
            // launcher honors it.
            MainApplication.appContext.sendBroadcast(addShortcutIntent);
            Analytics.getInstance(MainApplication.appContext).logEvent("快捷方式被创建", "创建完毕");
            ToastUtils.showSingletonToast(activity.getString(R.string.create_shortcut));

        }
    }
    public static String getLauncherAuthority(Activity activity) {
        String authority = null;
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = activity.getPackageManager();
        // Resolves the default home activity; a null result leaves authority null.
        ResolveInfo info = pm.resolveActivity(intent, 0);
        if (info != null) {
            List<ProviderInfo> list = pm.queryContentProviders(info.activityInfo.packageName,
                    info.activityInfo.applicationInfo.uid,
                    PackageManager.GET_PROVIDERS);
            if (list != null) {
                for (int k = 0; k < list.size(); ++k) {
                    final ProviderInfo pi = list.get(k);
                    final String perm = pi.readPermission;
                    if (perm == null) {
                        continue;
                    }
                    // Pattern.matches needs the whole string to match, so a permission like
                    // com.android.launcher.permission.READ_SETTINGS qualifies, while one with text
                    // after READ_SETTINGS does not; the first match wins.
                    if (Pattern.matches(".*launcher.*READ_SETTINGS", perm)) {
                        authority = pi.authority;
                        break;
                    }
                }
            }
        }

        return authority;
    }
    public static boolean shortcutExists(String title, Activity activity) {
        final long t = System.currentTimeMillis();
        final String AUTHORITY = getLauncherAuthority(activity);
        // With no launcher provider the check cannot run, and the shortcut is reported as absent.
        if (AUTHORITY == null) {
            return false;
        }
        final long offset = System.currentTimeMillis() - t;
        final String uriStr = "content://" + AUTHORITY + "/favorites?notify=true";
        try {
            final Uri CONTENT_URI = Uri.parse(uriStr);
            // Any row whose title equals the argument counts as an existing shortcut, even one
            // that targets a different activity.
            final Cursor cursor = activity.getContentResolver().query(CONTENT_URI, null, " title= ? ", new String[]{title}, null);
            if (cursor != null && cursor.moveToNext()) {
                cursor.close();
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }

        return false;

    }
}
