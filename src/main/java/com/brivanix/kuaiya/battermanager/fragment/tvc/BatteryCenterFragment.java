/*
 * The fragment keeps one LinearLayout of label and value rows and rebuilds it whole on each
 * refresh. onCreateView inflates it and fills it once, onDestroyView drops it, and refreshData
 * returns early while it is null. Pages 1 and 2 read the static BatteryInfo2 snapshot right away.
 * Page 3 goes to loadUsage, whose worker posts back to the UI thread, where the null check is
 * repeated because the view may be gone by then. The activity comes from the constructor or else
 * from getActivity and serves every string and inflation.
 */
package com.brivanix.kuaiya.battermanager.fragment.tvc;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.bean.data.BatteryInfo;
import com.brivanix.kuaiya.battermanager.bean.data.BatterySipper;

import java.util.List;
import java.util.Locale;

import app.util.BatteryInfo2;

/**
 * One page of the battery centre, chosen by the "current_page" argument: 1 information, 2 time,
 * 3 today's usage. refreshData redraws it from BatteryInfo2.batteryData (pages 1 and 2) or
 * reloads the usage ranking (page 3).
 */
public class BatteryCenterFragment extends Fragment {
    private Activity activity;
    private LinearLayout llRows;
    /**
     * True while a usage load runs, so repeated refreshes start no second thread; cleared on the
     * UI thread when the result arrives.
     */
    private boolean loadingUsage;

    /**
     * Needed to recreate the fragment; activity is then filled in onCreateView.
     */
    public BatteryCenterFragment() {
    }

    public BatteryCenterFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null) {
            activity = getActivity();
        }
        View view = inflater.inflate(R.layout.fragment_battery_center, container, false);
        llRows = (LinearLayout) view.findViewById(R.id.ll_bcf_rows);
        refreshData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        llRows = null;
    }

    /** Does nothing while the page has no view. */
    public void refreshData() {
        if (llRows == null) {
            return;
        }
        // Missing arguments and a missing key both mean page 1.
        int page = getArguments() == null ? 1 : getArguments().getInt("current_page", 1);
        if (page == 3) {
            loadUsage();
            return;
        }
        llRows.removeAllViews();
        BatteryInfo2 data = BatteryInfo2.batteryData;
        // Level as a percent of scale: level 45 with scale 50 gives 90. A scale of 0 or below
        // leaves level as it is.
        int percent = data.getScale() > 0 ? data.getLevel() * 100 / data.getScale() : data.getLevel();
        if (page == 1) {
            addRow(null, R.string.bc_level, percent + "%");
            addRow(null, R.string.bc_status, activity.getString(statusText(data.getStatus())));
            addRow(null, R.string.bc_health, activity.getString(healthText(data.getHealth())));
            addRow(null, R.string.bc_power_source, activity.getString(pluggedText(data.getPlugged())));
            addRow(null, R.string.bc_technology, data.getTechnology() != null ? data.getTechnology()
                    : activity.getString(R.string.Unknowna));
            // Temperature comes in tenths of a degree: 312 shows as 31.2℃.
            addRow(null, R.string.bc_temperature, data.getTemperature() / 10f + "\u2103");
            // Millivolts to volts with one decimal: 4187 / 100 = 41.87, rounded to 42, then
            // divided by 10 gives 4.2V.
            addRow(null, R.string.bc_voltage, Math.round(data.getVoltage() / 100f) / 10f + "V");
            addRow(null, R.string.bc_capacity, BatteryInfo2.designCapacity != null
                    ? BatteryInfo2.designCapacity + "mAH" : activity.getString(R.string.Unknowna));
        } else {
            // Same estimates as the charging screen: 40 h for a full battery; charging a 2500 mAh
            // (or the rated) battery at 800 mA, 350 mA over USB, plus 20 %.
            int seconds = 40 * 60 * 60 * percent / 99;
            addRow(null, R.string.remaning, hoursMinutes(seconds / 3600, (seconds / 60) % 60));
            if (data.getStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
                // The rated capacity is a String and must parse as a number, or Float.parseFloat
                // throws.
                float capacity = BatteryInfo2.designCapacity != null ? Float.parseFloat(BatteryInfo2.designCapacity) : 2500f;
                float ampere = data.getPlugged() == BatteryManager.BATTERY_PLUGGED_USB ? 350f : 800f;
                // Example: 40 % on AC with 2500 mAh gives 0.6 * 2500 / 800 * 1.2 = 2.25 hours,
                // shown as 02:15.
                float hours = (1f - percent / 100f) * capacity / ampere * 1.2f;
                addRow(null, R.string.full_charge_left_text, hoursMinutes((int) hours, (int) ((hours - (int) hours) * 60)));
            }
        }
    }

    /** The ranking is slow, so it is read on a worker thread and shown on the UI thread. */
    private void loadUsage() {
        if (loadingUsage) {
            return;
        }
        loadingUsage = true;
        final BatteryInfo batteryInfo = new BatteryInfo(activity.getApplicationContext());
        // Hides apps under 0.1 % of the total, while the ranking screen sets no minimum.
        batteryInfo.setMinPercentOfTotal(0.1);
        new Thread() {
            @Override
            public void run() {
                final List<BatterySipper> sippers = batteryInfo.getBatteryStats();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingUsage = false;
                        // The view may have been destroyed while the worker ran. loadingUsage is
                        // cleared before this check, so the next refresh can load again even when
                        // these rows are dropped.
                        if (llRows == null) {
                            return;
                        }
                        llRows.removeAllViews();
                        if (sippers.isEmpty()) {
                            // A single row with the no-usage label.
                            addRow(null, R.string.bc_no_usage, "");
                        }
                        for (BatterySipper sipper : sippers) {
                            addRow(sipper.getIcon(), sipper.getName(),
                                    String.format(Locale.US, "%.1f%%", sipper.getPercentOfTotal()));
                        }
                    }
                });
            }
        }.start();
    }

    private void addRow(Drawable icon, int labelRes, String value) {
        // Resolves the label from a string resource and then uses the text form below.
        addRow(icon, activity.getString(labelRes), value);
    }

    private void addRow(Drawable icon, String label, String value) {
        // Inflated with llRows as parent for its layout params but not attached, because addView
        // attaches it below.
        View row = LayoutInflater.from(activity).inflate(R.layout.item_battery_center_row, llRows, false);
        // The icon view is shown only when an icon is given; rows are never reused, so it needs no
        // reset.
        if (icon != null) {
            ImageView ivIcon = (ImageView) row.findViewById(R.id.iv_bcr_icon);
            ivIcon.setImageDrawable(icon);
            ivIcon.setVisibility(View.VISIBLE);
        }
        ((TextView) row.findViewById(R.id.tv_bcr_label)).setText(label);
        ((TextView) row.findViewById(R.id.tv_bcr_value)).setText(value);
        llRows.addView(row);
    }

    private String hoursMinutes(int hours, int minutes) {
        // Fills the two placeholders of full_charge_left_time with zero-padded hours and minutes:
        // 2 and 5 become 02 and 05.
        return String.format(activity.getString(R.string.full_charge_left_time),
                String.format(Locale.US, "%02d", hours), String.format(Locale.US, "%02d", minutes));
    }

    private static int statusText(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return R.string.charge;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return R.string.bc_status_discharging;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return R.string.bc_status_not_charging;
            case BatteryManager.BATTERY_STATUS_FULL:
                return R.string.bc_status_full;
            // Unknown and any other code fall back to the unknown text.
            default:
                return R.string.Unknowna;
        }
    }

    private static int healthText(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return R.string.bc_health_good;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return R.string.bc_health_overheat;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return R.string.bc_health_dead;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return R.string.bc_health_over_voltage;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return R.string.bc_health_failure;
            case BatteryManager.BATTERY_HEALTH_COLD:
                return R.string.bc_health_cold;
            default:
                return R.string.Unknowna;
        }
    }

    private static int pluggedText(int plugged) {
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return R.string.bc_plugged_ac;
            case BatteryManager.BATTERY_PLUGGED_USB:
                return R.string.bc_plugged_usb;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return R.string.bc_plugged_wireless;
            // 0, meaning on battery, and any unlisted source land here.
            default:
                return R.string.bc_plugged_none;
        }
    }
}
