/*
 * A one-second delayed post opens MainActivity and finishes this screen. onDestroy removes the
 * post, so leaving the splash early never starts MainActivity afterwards.
 */
package com.brivanix.kuaiya.battermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;

/**
 * The launcher. Shows the splash for a moment, then opens MainActivity with every extra this
 * screen was started with (the notification and result screens address MainActivity through it).
 */
public class SplashActivity extends BaseActivity {
    private static final long SPLASH_DELAY = 1000;

    private final Handler handler = new Handler();
    private final Runnable openMain = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            // putExtras(Intent) copies all of this screen's launch extras onto the new intent;
            // with no extras, nothing is added.
            intent.putExtras(getIntent());
            startActivity(intent);
            // finish keeps the splash off the back stack, so going back from MainActivity does not
            // return here.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(openMain, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openMain);
        super.onDestroy();
    }
}
