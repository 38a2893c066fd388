/*
 * Registers a battery-change receiver in onCreate and unregisters it in onDestroy. Each broadcast
 * copies its extras into fields and into the shared BatteryInfo2.batteryData, then creates or
 * refreshes the pager. The pager has no adapter until the first broadcast, which arrives right
 * after registration because the broadcast is sticky. page chooses the tab to open: start passes
 * it, and a missing extra means 1.
 */
package com.brivanix.kuaiya.battermanager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.adapter.TVCPagerAdapter;

import app.util.BatteryInfo2;
import app.util.ToolbarUtils;

/**
 * Shows battery details. The values come from the battery broadcast and are copied into
 * BatteryInfo2.batteryData for the pager pages.
 */
public class TVCActivity extends AppCompatActivity {
	/**
	 * A field because the receiver sets its adapter later, outside onCreate.
	 */
	private ViewPager viewPager;
	/**
	 * Kept for the adapter, which is built only when the first broadcast arrives.
	 */
	private FragmentManager fragmentManager;
	private TVCPagerAdapter pagerAdapter;

	/**
	 * Last values read from a broadcast. The pages read BatteryInfo2.batteryData rather than these
	 * fields.
	 */
	private int health, temperature, voltage, scale, iconSmall, plugged, status;
	private String technology;
	private boolean present;
	private int level = 0;
	// 1 information, 2 time, 3 today's usage (the pages' "current_page" numbers)
	private int page;

	/**
	 * Callers pass a 1-based page number; the first broadcast turns it into a pager index.
	 */
	public static void start(Context context, int page) {
		context.startActivity(new Intent(context, TVCActivity.class).putExtra("page", page));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tvc);
		ToolbarUtils.setupToolbar(getString(R.string.nav_battery_center), (Toolbar) findViewById(R.id.toolbar), this);
		viewPager = (ViewPager) findViewById(R.id.vp_tvc);
		((TabLayout) findViewById(R.id.tl_tvc)).setupWithViewPager(viewPager);
		fragmentManager = getSupportFragmentManager();
		// Defaults to 1, so a launch without the extra opens the first page.
		page = getIntent().getIntExtra("page", 1);

		// ACTION_BATTERY_CHANGED is sticky, so the receiver also gets the current state as soon as
		// it is registered, not only on later changes.
		registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	// update layout according to battery status
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing int extras read as 0. Temperature is in tenths of a degree and voltage in
			// millivolts.
			health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			Log.e("health", health + "");
			iconSmall = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
			Log.e("icon_small", iconSmall + "");
			plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			Log.e("plugged", plugged + "");
			// present and technology are read from the extras bundle. present is only logged, and
			// a missing technology is stored as null.
			present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
			Log.e("present", present + "");
			technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
			Log.e("technology", technology + "");
			temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			Log.e("temperature", temperature + "");
			voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			Log.e("voltage", voltage + "");
			// this integer will hold the current battery level
			level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			Log.e("level", level + "");
			status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			Log.e("status", status + "");
			// level only means something against scale: level 45 with scale 100 is 45 percent.
			scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			Log.e("scale", scale + "");
			// The shared data is updated before the adapter is built or refreshed, so the pages
			// see this broadcast's values.
			BatteryInfo2.batteryData.setHealth(health);
			BatteryInfo2.batteryData.setLevel(level);
			BatteryInfo2.batteryData.setPlugged(plugged);
			BatteryInfo2.batteryData.setScale(scale);
			BatteryInfo2.batteryData.setStatus(status);
			BatteryInfo2.batteryData.setTechnology(technology);
			BatteryInfo2.batteryData.setTemperature(temperature);
			BatteryInfo2.batteryData.setVoltage(voltage);

			// The adapter is set on the first broadcast (opening at the page asked); later
			// broadcasts refresh its pages with the latest BatteryInfo2 values.
			if (pagerAdapter == null) {
				pagerAdapter = new TVCPagerAdapter(fragmentManager,TVCActivity.this);
				viewPager.setAdapter(pagerAdapter);
				// Subtracting 1 turns the 1-based page into the pager index, so page 3 opens index
				// 2.
				viewPager.setCurrentItem(page - 1);
			} else {
				pagerAdapter.refresh();
			}
		}
	};


	@Override
	protected void onDestroy() {

		// unregisterReceiver throws if the receiver is not registered. That case is logged instead
		// of stopping onDestroy.
		try {
			if (batteryReceiver != null) {
				unregisterReceiver(batteryReceiver);
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
		super.onDestroy();
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
