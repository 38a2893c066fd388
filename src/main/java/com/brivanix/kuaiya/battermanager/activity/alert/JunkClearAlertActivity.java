/*
 * Shows an alert that offers junk cleaning, with an ad slot and an optional full-screen ad, and
 * asks the system to dismiss the keyguard when it opens. onCreate sets up the window, binds views
 * and fills the description before wiring three taps. The clean button opens JunkCleanActivity and
 * closes the alert, the close icon only closes it, and the content area opens the main screen
 * without closing. The back key is swallowed, so one of these taps is the way out.
 */
package com.brivanix.kuaiya.battermanager.activity.alert;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.activity.JunkCleanActivity;
import com.brivanix.kuaiya.battermanager.common.AlertBase2Activity;
import com.tuyenmonkey.mkloader.MKLoader;

import app.util.AdVisibilityCallback;
import app.util.AdManager;
import app.util.AdHelper;
import app.util.Analytics;

public class JunkClearAlertActivity extends AlertBase2Activity implements AdVisibilityCallback {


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
    @Bind(R.id.tv_aaj_des)
    TextView tvAajDes;
    @Bind(R.id.view_mlloader)
    MKLoader viewMlloader;


    /**
     * The empty body swallows the back key; the default would finish the alert.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android throws when a feature is requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_alert_junk);
        // Binding needs the inflated layout, so it follows setContentView; until then every @Bind
        // field is null.
        ButterKnife.bind(this);
        AdHelper.showAdAt(flAamAd, 13, "垃圾清理提高日活弹窗");
        String foundFine = getResources().getString(R.string.residual_files_found2);
        String cleanToRelease = getResources().getString(R.string.clean_to_release);
        // The first string is wrapped in red with a trailing space, and the second follows in the
        // default colour. For strings A and B the markup is a red font tag around "A " followed by
        // B, which Html.fromHtml turns into styled text.
        String html = String.format("<font color=\"#FF0000\">%s </font>%s",foundFine,cleanToRelease);
        tvAajDes.setText(Html.fromHtml(html));

        mBtClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(JunkClearAlertActivity.this, JunkCleanActivity.class);
                in.putExtra("isOptimizeq", true);
                JunkClearAlertActivity.this.startActivity(in);
                Analytics.getInstance(JunkClearAlertActivity.this)
                        .logEvent("垃圾清理提高日活弹窗确定", "点击进去junk");
                JunkClearAlertActivity.this.finish();
            }
        });

        ivAlertClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance(JunkClearAlertActivity.this)
                        .logEvent("垃圾清理提高日活弹窗关闭", "点击关闭弹窗");

                JunkClearAlertActivity.this.finish();
            }
        });
        // Unlike the other two handlers, this one does not call finish().
        llAlertContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance(JunkClearAlertActivity.this)
                        .logEvent("垃圾清理提高日活弹窗", "进入主页");
                MainActivity.launch(JunkClearAlertActivity.this);
            }
        });

        // The constant comes first so a null config value counts as disabled instead of throwing,
        // and an unset key falls back to "0", which also means no full-screen ad.
        if ("1".equals(AdManager.getInstance(this).getConfig("junk_alert_ad_enable", "0"))) {
            AdHelper.showFullScreenAd("JunkCleanAlertActivity", 0);
        }

    }

    /**
     * Always false for this alert.
     */
    @Override
    public boolean isAdVisible() {
        return false;
    }
}
