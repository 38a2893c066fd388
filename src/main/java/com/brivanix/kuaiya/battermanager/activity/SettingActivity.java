/*
 * Each switch goes through bindSwitch with its stored value and a listener that writes every
 * change back. The charging-screen switch writes two stores. The quick-panel switch also starts or
 * stops NightShiftService. Nothing is written until the user flips a switch, so opening the screen
 * changes no setting.
 */
package com.brivanix.kuaiya.battermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;
import com.brivanix.kuaiya.battermanager.service.NightShiftService;

import app.util.AppPrefs;
import app.util.SharedPrefs;
import app.util.ToolbarUtils;
import app.util.WeatherPrefs;

/**
 * One switch per user setting, each written through the helper its readers use: the charging
 * screen, the lock screen when not charging, the quick panel, the battery status notification,
 * the temperature unit and smart saving.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ToolbarUtils.setupToolbar(getString(R.string.nav_setting), (Toolbar) findViewById(R.id.toolbar), this);

        // The charging screen defaults to on. The lock screen and quick panel read through
        // SharedPrefs default to off when nothing is stored.
        bindSwitch(R.id.sw_setting_charging_screen, SharedPrefs.getBoolean(this, "protection_screen", true),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SharedPrefs.putBoolean(SettingActivity.this, "protection_screen", isChecked);
                        // BatteryService reads this copy, which MainActivity makes at start.
                        AppPrefs.setStartAppOnCharging(SettingActivity.this, isChecked);
                    }
                });
        // These values are stored by key name, so a key renamed here but not where it is read
        // would cut the setting off from its reader.
        bindSwitch(R.id.sw_setting_lock_screen, SharedPrefs.getBooleanDefault("isHomeScreenLock", false),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SharedPrefs.putBooleanDefault("isHomeScreenLock", isChecked);
                    }
                });
        bindSwitch(R.id.sw_setting_quick_panel, SharedPrefs.getBooleanDefault("QuickPanel", false),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SharedPrefs.putBooleanDefault("QuickPanel", isChecked);
                        // The stored flag is written first; switching on then starts
                        // NightShiftService and switching off stops it.
                        Intent intent = new Intent(SettingActivity.this, NightShiftService.class);
                        if (isChecked) {
                            startService(intent);
                        } else {
                            stopService(intent);
                        }
                    }
                });
        // Read and written through AppPrefs, the same helper that supplies the initial state.
        bindSwitch(R.id.sw_setting_status_notification, AppPrefs.isBatteryStatusNotification(this),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AppPrefs.setBatteryStatusNotification(SettingActivity.this, isChecked);
                    }
                });
        // The temperature unit flag is read back through WeatherPrefs.isTemMode by
        // WeatherActivity.
        bindSwitch(R.id.sw_setting_fahrenheit, WeatherPrefs.isTemMode(this),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        WeatherPrefs.setTemMode(SettingActivity.this, isChecked);
                    }
                });
        // Smart saving uses AppPrefs for both the initial state and each change.
        bindSwitch(R.id.sw_setting_smart_power, AppPrefs.isSmartPowerEnable(this),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AppPrefs.setSmartPowerEnable(SettingActivity.this, isChecked);
                    }
                });
    }

    /**
     * setChecked runs before the listener is attached, so the initial state never fires a
     * listener. Swapping the two lines would rewrite every setting and start or stop
     * NightShiftService each time the screen opens.
     */
    private void bindSwitch(int id, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        SwitchCompat switchView = (SwitchCompat) findViewById(id);
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener(listener);
    }
}
