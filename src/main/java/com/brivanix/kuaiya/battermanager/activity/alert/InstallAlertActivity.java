/*
 * Storage-warning alert tied to an installed package. It shows that app's icon, an ad slot and an
 * optional interstitial, and lets the user close it, open the main screen or start junk cleaning.
 * The package name arrives as the intent_pck_name extra. onCreate reads it through onNewIntent
 * before loadAppIcon uses it, so the order of those calls matters. Taps go through onViewClicked,
 * and back presses are ignored.
 */
package com.brivanix.kuaiya.battermanager.activity.alert;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.activity.JunkCleanActivity;
import com.brivanix.kuaiya.battermanager.common.AlertBase2Activity;

import app.util.AdHelper;
import app.util.AdVisibilityCallback;
import app.util.Analytics;
import app.util.AdManager;

public class InstallAlertActivity extends AlertBase2Activity implements AdVisibilityCallback{

    @Bind(R.id.iv_app_icon)
    ImageView ivAppIcon;
    @Bind(R.id.ll_header_img)
    LinearLayout llHeaderImg;
    @Bind(R.id.ll_middle_text)
    LinearLayout llMiddleText;
    @Bind(R.id.tv_remove_btn)
    TextView tvRemoveBtn;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.rl_root_layout)
    RelativeLayout rlRootLayout;
    @Bind(R.id.fl_ad)
    FrameLayout flAd;
    /**
     * Package whose icon is shown; null when the launching intent has no intent_pck_name extra.
     */
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_almost_full);
        ButterKnife.bind(this);
        // Reuses onNewIntent so the first intent and later ones set packageName the same way; this
        // has to run before loadAppIcon.
        onNewIntent(getIntent());
        AdHelper.showAdAt(flAd, 13, "应用安装内存不够弹窗");
        // The interstitial is shown only when install_interstitial_on is exactly "1"; a missing
        // key reads as "0".
        if ("1".equals(AdManager.getInstance(this).getConfig("install_interstitial_on", "0"))) {
            AdHelper.showFullScreenAd("InstallAlertActivity", 0);
        }
        loadAppIcon();
        Analytics.getInstance(this).logEvent("安装新应用检测页面", "内存不够弹窗");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        packageName = intent.getStringExtra("intent_pck_name");
    }

    @Override
    public boolean isAdVisible() {
        return false;
    }

    @OnClick({R.id.iv_close, R.id.ll_header_img, R.id.tv_remove_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                Analytics.getInstance(this).logEvent("安装新应用检测页面","关闭点击");
                finish();
                break;
            case R.id.ll_header_img:
                Analytics.getInstance(this).logEvent("安装新应用检测页面","去主页");
                // Opens the main screen but keeps this alert in place; only the close and remove
                // taps finish it.
                MainActivity.launch(this);
                break;
            case R.id.tv_remove_btn:
                Analytics.getInstance(this).logEvent("安装新应用检测页面","移除点击");
                Intent removeIntent = new Intent(this, JunkCleanActivity.class);
                removeIntent.putExtra("from_notifi", true);
                // CLEAR_TASK together with NEW_TASK clears the task JunkCleanActivity starts in,
                // so it opens as the root with nothing behind it.
                removeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(removeIntent);
                finish();
                break;
        }
    }

    /**
     * Left empty so the back key leaves the alert open.
     */
    @Override
    public void onBackPressed() {

    }

    private void loadAppIcon() {
        try {
            PackageManager pm = getPackageManager();
            // If the package is not installed, getApplicationIcon throws NameNotFoundException,
            // which is logged, and the image view is left unchanged.
            ivAppIcon.setImageDrawable(pm.getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
