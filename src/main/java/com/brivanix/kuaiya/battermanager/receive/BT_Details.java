package com.brivanix.kuaiya.battermanager.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.brivanix.kuaiya.battermanager.adapter.TVCPagerAdapter;

import app.util.BatteryInfo2;

/**
 * Shows battery details. The values come from the battery broadcast and are copied into
 * BatteryInfo2.batteryInfo for the pager pages.
 */
public class BT_Details extends AppCompatActivity {
	private ViewPager viewPager;
	private FragmentManager fragmentManager;
	private TVCPagerAdapter pagerAdapter;

	private int health, temperature, voltage, scale, iconSmall, plugged, status;
	private String technology;
	private boolean present;
	private int level = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ACTION_BATTERY_CHANGED is sticky, so the receiver also gets the current state as soon as
		// it is registered, not only on later changes.
		registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	// update layout according to battery status
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Missing int extras read as 0. Temperature is in tenths of a degree and voltage in
			// millivolts.
			health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			Log.e("health", health + "");
			iconSmall = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
			Log.e("icon_small", iconSmall + "");
			plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			Log.e("plugged", plugged + "");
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
			scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			Log.e("scale", scale + "");
			BatteryInfo2.batteryInfo.setHealth(health);
			BatteryInfo2.batteryInfo.setLevel(level);
			BatteryInfo2.batteryInfo.setPlugged(plugged);
			BatteryInfo2.batteryInfo.setScale(scale);
			BatteryInfo2.batteryInfo.setStatus(status);
			BatteryInfo2.batteryInfo.setTechnology(technology);
			BatteryInfo2.batteryInfo.setTemperature(temperature);
			BatteryInfo2.batteryInfo.setVoltage(voltage);

			// The adapter is rebuilt on every broadcast, so the pages are recreated with the
			// latest BatteryInfo2 values.
			pagerAdapter = new TVCPagerAdapter(fragmentManager,BT_Details.this);
			viewPager.setAdapter(pagerAdapter);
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
