/*
 * Common activity base that ties each screen's lifecycle to app-wide helpers: creation registers
 * the activity with AppExitHelper and logs an open event, destruction unregisters it and logs a
 * close event, and pause and resume are forwarded to AdManager. Both analytics events use the same
 * page title, derived from the runtime class name so subclasses get a label without overriding
 * anything.
 */
package com.brivanix.kuaiya.battermanager.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import app.util.AdManager;
import app.util.AppExitHelper;
import app.util.Analytics;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so each created activity stays registered
        // until it is destroyed.
        AppExitHelper.register(this);
        final String pageTitle = getPageTitle();
        Analytics.getInstance(getApplicationContext()).logEvent(pageTitle, "页面开启");
    }

    @NonNull
    private String getPageTitle() {
        // Starts from the runtime class's simple name, so a subclass with no case below, such as
        // one named AboutActivity, is logged under that name unchanged.
        String pageTitle = getClass().getSimpleName();
        // Matching is by simple name only, so MainActivity maps to the label 主界面, and two classes
        // sharing a simple name in different packages get the same label.
        switch ( getClass().getSimpleName()){
            case "MainActivity":
                pageTitle = "主界面";
                break;
            case "SaverModeActivity":
                pageTitle = "省电模式";
                break;
            case "RecommendActivity":
                pageTitle = "webview界面";
                break;
            case "RankListActivity":
                pageTitle = "省点列表界面";
                break;
            case "SplashActivity":
                pageTitle = "闪屏界面";
                break;
            case "SmartPowerActivity":
                pageTitle = "聪明的模式";
                break;
            case "SettingActivity":
                pageTitle = "设置界面";
                break;
            case "OptimizeActivity":
                pageTitle = "优化";
                break;
            case "MemoryAlertActivity":
                pageTitle = "内存不足70弹框";
                break;
            case "CpuCoolingActivity":
                pageTitle = "cpu界面";
                break;
            case "ChargePromptActivity":
                pageTitle = "第一次进来提醒界面";
                break;
            case "BT_Stand_By_Time"://待机时间
                pageTitle = "待机时间选择";
                break;
            case "BT_Brightness_Progress"://亮度
                pageTitle = "亮度选择";
                break;
            case "BT_Advance_Customized_Mode"://自定义模式的添加界面
                pageTitle = "自定义模式的添加界面";
                break;
            case "SafetyReportActivity":
                //安全报告界面
                pageTitle = "安全报告界面";
                break;
            case "ShortCutActivity":
                pageTitle = "快捷方式界面";
                break;
        }
        return pageTitle;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance(getApplicationContext()).pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads resume with each foreground screen and pause in onPause, so every subclass gets this
        // pairing without extra code.
        AdManager.getInstance(getApplicationContext()).resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppExitHelper.unregister(this);
        // Recomputes the same title as onCreate, so the open and close events pair up under one
        // label.
        final String pageTitle = getPageTitle();
        Analytics.getInstance(getApplicationContext()).logEvent(pageTitle, "页面关闭");
    }
}
