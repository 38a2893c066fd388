/*
 * onCreate picks one of two displays from the "isRblRA_interrupt" extra, which defaults to false.
 * An intent without that extra therefore counts as a finished run and writes both preferences. The
 * interrupted display recolours the toolbar and the top area with the main button colour and swaps
 * the status picture. The done button only finishes the screen.
 */
package com.brivanix.kuaiya.battermanager.activity.repairbatterylife;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;

import app.util.SharedPrefs;
import app.util.ToolbarUtils;

/**
 * Result of the battery-life repair. A run that reached its end ("isRblRA_interrupt" false) is
 * recorded in "isRepairOver" and "isRepairOver_time", which the home screen and the repair
 * screen read; a stopped run records nothing.
 */
public class RepairFinishActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_finish);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarUtils.setupToolbar(getString(R.string.repair_battery_life), toolbar, this);
        TextView tvResult = (TextView) findViewById(R.id.tv_arf_result);
        if (getIntent().getBooleanExtra("isRblRA_interrupt", false)) {
            int color = getResources().getColor(R.color.main_btn_color_normal);
            toolbar.setBackgroundColor(color);
            findViewById(R.id.ll_arf_top).setBackgroundColor(color);
            ((ImageView) findViewById(R.id.iv_arf_status)).setImageResource(R.mipmap.battery_life_repair);
            tvResult.setText(R.string.repair_interrupted);
        } else {
            // Written on every creation with the flag false, including a recreation of the screen
            // from the same intent.
            SharedPrefs.putBooleanDefault("isRepairOver", true);
            // Wall-clock milliseconds taken when this screen is created.
            SharedPrefs.putLongDefault("isRepairOver_time", System.currentTimeMillis());
            tvResult.setText(R.string.repair_finished);
        }
        findViewById(R.id.bt_arf_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
