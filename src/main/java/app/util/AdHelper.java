/*
 * Shows ad slots inside a caller's FrameLayout and opens other apps or their store pages, logging
 * analytics events along the way. Each show method except showFullScreenAd first plays the same
 * one-second horizontal shake on the container. Then, only when AnimConstants.AD_ENABLED is true,
 * it asks the AdManager singleton to place a slot with full-width, wrap-content, centred layout
 * params and logs an event tagged with a label. The singletons are fetched with
 * MainApplication.appContext, except that showFullScreenAd builds its AdManager from
 * FacebookSdk.getApplicationContext(). openApp tries the installed app, then the Play Store app,
 * then a web store link.
 */
package app.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.R;
import com.facebook.FacebookSdk;

/**
 * Every method is static and reads only shared configuration from AnimConstants and the
 * singletons, so calls may come in any order.
 */
public class AdHelper {
    /**
     * Shows slot 1 with feature as the analytics label; the shake sits outside the AD_ENABLED
     * check, so it runs even when ads are disabled.
     */
    public static void showShakeAd(FrameLayout layoutAdContainer, final String feature) {
        // The keyframes swing the container left and right by shrinking amounts (20, 10, 5) and
        // end at 0, so the view comes back to its laid-out position when the 1000 ms animation
        // ends.
        ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(layoutAdContainer, "translationX", -20, 20, -10, 10, -5, 5, 0).setDuration(1000);
        shakeAnim.start();

        if (AnimConstants.AD_ENABLED) {
            // ViewPager.LayoutParams inherits MATCH_PARENT and WRAP_CONTENT from
            // ViewGroup.LayoutParams, so these are the ordinary width and height constants;
            // Gravity.CENTER centres the ad inside the container.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            AdManager.getInstance(MainApplication.appContext).show(1, layoutAdContainer, layoutParams);
            // The event is logged right after show is called; nothing here checks whether the slot
            // actually had an ad to display.
            Analytics.getInstance(MainApplication.appContext).logEvent("广告", "广告显示成功", feature);
        }
    }

    /**
     * Logs a click event for the four package constants it recognises, then launches or looks up
     * the app; any other package name skips the logging but follows the same launch path.
     */
    public static void openApp(Context context, String packageName){
        if (AnimConstants.FEATURE_KILLER.equals(packageName)) {
            Analytics.getInstance(MainApplication.appContext).logEvent("杀毒active", "点击");
        } else if (AnimConstants.FEATURE_BOOSTER.equals(packageName)) {
            Analytics.getInstance(MainApplication.appContext).logEvent("加速器active", "点击");
        } else if (AnimConstants.FLASHLIGHT_PACKAGE.equals(packageName)) {
            Analytics.getInstance(MainApplication.appContext).logEvent("手电筒互推", "点击");
        } else if (AnimConstants.FEATURE_WEATHER.equals(packageName)) {
            Analytics.getInstance(MainApplication.appContext).logEvent("天气互推", "点击");
        }
        // Installed case: the PackageManager launch intent is started with the caller's context as
        // given, without adding FLAG_ACTIVITY_NEW_TASK, unlike the two store branches below.
        if (isAppInstalled(context, packageName)) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(launchIntent);
        } else {
            final String PACKAGE_PLAY_STORE = "com.android.vending";
            // The store app is used only when its package is present; the market URL carries this
            // app's name as utm_source, with %3D standing for '=' inside the referrer value.
            if (isAppInstalled(context, PACKAGE_PLAY_STORE)) {

                //用google play打开该页面
                String url = "market://details?id="+packageName+"&referrer=utm_source%3D"+context.getString(R.string.app_name);
                Intent intent = new Intent();
                intent.setPackage(PACKAGE_PLAY_STORE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                // A failure to start the store activity is printed and swallowed, so the user
                // simply stays on the current screen.
                try{
                    context.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {

                //默认浏览器打开该页面
                openPlayStore(context, packageName, context.getString(R.string.app_name));
            }
        }
    }

    /**
     * Browser fallback: the http store URL goes to whatever handles ACTION_VIEW for it,
     * FLAG_ACTIVITY_NEW_TASK allows a non-Activity context, and an exception from startActivity
     * reaches the caller.
     */
    private static void openPlayStore(Context context, String packageName, String referrerExtended) {
        Intent itent = new Intent(Intent.ACTION_VIEW);
        itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        itent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3D" + referrerExtended));
        context.startActivity(itent);
    }

    /**
     * True only when PackageManager knows the package; a null name or a NameNotFoundException
     * (whose stack trace is printed) yields false.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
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
     * Same flow as showShakeAd but for slot 4, with a load request for that slot placed before the
     * show.
     */
    public static void showShakeAdWithReset(final FrameLayout layoutAdContainer, final String feature){
        ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(layoutAdContainer, "translationX", -20, 20, -10, 10, -5, 5, 0).setDuration(1000);
        shakeAnim.start();

        if (AnimConstants.AD_ENABLED) {
            // load is requested on every call, whether or not slot 4 is already ready.
            AdManager.getInstance(MainApplication.appContext).load(4);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            AdManager.getInstance(MainApplication.appContext).show(4, layoutAdContainer, layoutParams);
            Analytics.getInstance(MainApplication.appContext).logEvent("广告", "广告显示成功", feature);
        }
    }

    /**
     * Same flow as showShakeAd, using slot 12 and the given feature label.
     */
    public static void showBottomAd(final FrameLayout layoutAdContainer, final String feature){
        ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(layoutAdContainer, "translationX", -20, 20, -10, 10, -5, 5, 0).setDuration(1000);
        shakeAnim.start();

        if (AnimConstants.AD_ENABLED) {

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            AdManager.getInstance(MainApplication.appContext).show(12, layoutAdContainer, layoutParams);
            Analytics.getInstance(MainApplication.appContext).logEvent("广告", "广告显示成功", feature);
        }
    }

    /**
     * Preloads the slot numbered by position when it is not ready, maps positions 0 to 11 to an
     * analytics label, then shows slot 12 in the container; position only decides what is
     * preloaded and which label is logged.
     */
    public static void showFeatureAd(final FrameLayout layoutAdContainer, final int position) {
        // The whole method, shake included, is skipped while MainApplication.appContext is still
        // null.
        if (MainApplication.appContext != null) {
            ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(layoutAdContainer, "translationX", -20, 20, -10, 10, -5, 5, 0).setDuration(1000);
            shakeAnim.start();
            if (AnimConstants.AD_ENABLED) {
                if (!AdManager.getInstance(MainApplication.appContext).isReady(position)) {
                    AdManager.getInstance(MainApplication.appContext).load(position);
                }
                // Positions outside 0 to 11 match no case and are logged with this empty label.
                String from = "";
                switch (position) {
                    case 0:
                        from = "主页";
                        break;
                    case 1:
                        from = "优化主界面";
                        break;
                    case 2:
                        from = "优化条目";
                        break;
                    case 3:
                        from = "充电";
                        break;
                    case 4:
                        from = "锁屏";
                        break;
                    case 5:
                        from = "排行";
                        break;
                    case 6:
                        from = "省点模式";
                        break;
                    case 7:
                        from = "cpu_上面";
                        break;
                    case 8:
                        from = "cpu_条目";
                        break;
                    case 9:
                        from = "清理";
                        break;
                    case 10:
                        from = "电池信息";
                        break;
                    case 11:
                        from = "快捷方式结束的大广告";
                        break;

                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
                        ViewPager.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
                AdManager.getInstance(MainApplication.appContext).show(12, layoutAdContainer, layoutParams);
                Analytics.getInstance(MainApplication.appContext).logEvent("广告", "广告显示成功", from);
            }
        }
    }

    /**
     * Finds the view with id fl_adView5 in the holder's item view and hands it to showFeatureAd;
     * any exception on the way, such as a ClassCastException when that view is not a FrameLayout,
     * is discarded so binding carries on.
     */
    public static void showHolderAd(RecyclerView.ViewHolder viewHolder, int position) {
        try {
            View adLayout = viewHolder.itemView.findViewById(R.id.fl_adView5);
            showFeatureAd((FrameLayout) adLayout, position);
        }catch (Exception e){
        }
    }

    /**
     * Displays nothing itself: it logs whether the slot is ready and requests a load of it, with
     * AdManager built from the Facebook SDK's application context.
     */
    public static void showFullScreenAd(String tag, int position) {
        if (AnimConstants.AD_ENABLED) {
            // Not ready: the tag is logged, a load is requested, and for the two tags compared
            // below the failure is stored in SharedPrefs under MainActivity_full_ad_fail; tag must
            // be non-null here because tag.equals is called on it.
            if (!AdManager.getInstance(FacebookSdk.getApplicationContext()).isReady(position)) {
                Analytics.getInstance(MainApplication.appContext).logEvent("全屏广告", "广告没有准备好", tag);
                AdManager.getInstance(FacebookSdk.getApplicationContext()).load(position);
                if(tag.equals("首页") || tag.equals("优化")){
                    SharedPrefs.putBoolean(MainApplication.appContext, "MainActivity_full_ad_fail", true);
                }
            }else {
                Analytics.getInstance(MainApplication.appContext).logEvent("全屏广告", "广告准备好", tag);
            }
            // This load runs on both paths, so a slot that was not ready gets load requested twice
            // in one call.
            AdManager.getInstance(FacebookSdk.getApplicationContext()).load(position);
        }
    }

    /**
     * General form of the shake-and-show methods, with the caller choosing both the slot and the
     * analytics label.
     */
    public static void showAdAt(FrameLayout layoutAdContainer, int position, final String tag) {
        ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(layoutAdContainer, "translationX", -20, 20, -10, 10, -5, 5, 0).setDuration(1000);
        shakeAnim.start();

        if (AnimConstants.AD_ENABLED) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            AdManager.getInstance(MainApplication.appContext).show(position, layoutAdContainer, layoutParams);
            Analytics.getInstance(MainApplication.appContext).logEvent("广告", "广告显示成功", tag);
        }
    }
}
