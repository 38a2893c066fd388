/*
 * Only onCreate is overridden, to request the no-title window for every subclass.
 */
package com.brivanix.kuaiya.battermanager.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

/**
 * Base of the alert pop-ups: an AppCompat screen without a title or action bar.
 */
public class AlertBase2Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because a window feature has to be requested before
        // AppCompat sets up the content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
