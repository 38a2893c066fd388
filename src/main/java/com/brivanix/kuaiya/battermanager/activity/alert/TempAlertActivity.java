/*
 * Shows an alert that offers CPU cooling, with an ad slot and full-screen ad requests, and asks
 * the system to dismiss the keyguard. onCreate sets up the window and binds views before wiring
 * three taps. The clean button opens CpuCoolingActivity with a stored temperature and closes the
 * alert, the close icon only closes it, and the content area opens the main screen without
 * closing. Back is ignored, so only these taps leave the alert.
 */
package com.brivanix.kuaiya.battermanager.activity.alert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.activity.CpuCoolingActivity;
import com.brivanix.kuaiya.battermanager.common.AlertBase2Activity;
import com.brivanix.kuaiya.battermanager.common.MainApplication;

import app.util.AdVisibilityCallback;
import app.util.AdManager;
import app.util.AdHelper;
import app.util.Analytics;
import app.util.SharedPrefs;

public class TempAlertActivity extends AlertBase2Activity implements AdVisibilityCallback {


    @Bind(R.id.bt_clean)
    Button mBtClean;
    @Bind(R.id.ll_alert_content)
    LinearLayout llAlertContent;
    @Bind(R.id.iv_alert_close_quick_panel)
    ImageView ivAlertClose;
    @Bind(R.id.activity_delete_app)
    LinearLayout activityDeleteApp;
    @Bind(R.id.fl_aam_ad)
    FrameLayout flAamAd;


    /**
     * The empty body keeps the back key from closing the alert.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, since Android throws if a feature is requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_alert_temp);
        ButterKnife.bind(this);
        AdHelper.showAdAt(flAamAd, 13, "内存不足弹窗");

        // This request runs on every creation, whatever the temp_alert_ad_enable flag checked
        // further down says.
        AdHelper.showFullScreenAd("TempAlertActivity", 0);
        mBtClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(TempAlertActivity.this, CpuCoolingActivity.class);
                in.putExtra("isOptimizeq", true);
                // Passes the last temperature string stored under strTemperature, or "33℃" when
                // none has been saved.
                in.putExtra("temperature", SharedPrefs.getString(MainApplication.appContext, "strTemperature", "33℃"));
                TempAlertActivity.this.startActivity(in);
                Analytics.getInstance(TempAlertActivity.this)
                        .logEvent("温度超过38弹窗确定", "点击进去Cpu");

                TempAlertActivity.this.finish();
            }
        });

        ivAlertClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance(TempAlertActivity.this)
                        .logEvent("温度超过38弹窗关闭", "点击关闭弹窗");

                TempAlertActivity.this.finish();
            }
        });
        // Unlike the other two handlers, this one does not finish the alert.
        llAlertContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance(TempAlertActivity.this)
                        .logEvent("温度超过38弹窗", "进入主页");
                MainActivity.launch(TempAlertActivity.this);
            }
        });

        // Constant-first equals treats a null config as off, and an unset key falls back to "0",
        // which is also off.
        if ("1".equals(AdManager.getInstance(this).getConfig("temp_alert_ad_enable", "0"))) {
            AdHelper.showFullScreenAd("TempAlertActivity", 0);
        }

    }

    @Override
    public boolean isAdVisible() {
        return false;
    }
}
