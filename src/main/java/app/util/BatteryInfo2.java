/*
 * init reads the rated capacity once, through the hidden PowerProfile class by reflection, and
 * then calls update. update copies the latest sticky battery-changed broadcast into the shared
 * batteryData object. Readers all see that one snapshot, which changes only when update runs
 * again. apply works on its own: it writes a power-saving mode's brightness, screen timeout,
 * Wi-Fi, Bluetooth and sync to the system, and can record the mode in AppPrefs. The screen width,
 * height and size type are plain static fields that other code fills.
 */
package app.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

/**
 * The last battery state (one shared snapshot, batteryData), the rated capacity in mAh read once
 * from the system power profile, the screen size MainActivity measured, and the applying of a
 * power-saving mode.
 */
public class BatteryInfo2 {
    /**
     * A single shared object whose fields update overwrites in place, so anyone holding this
     * reference sees the new values after the next update.
     */
    public static BatteryInfo2 batteryData = new BatteryInfo2();
    /** Rated capacity in mAh as a number string, null when the device does not tell it. */
    public static String designCapacity;
    public static int screenWidth;
    public static int screenHeight;
    public static int screenSizeType;

    private int health;
    /**
     * Charge is level out of scale, for example level 45 with scale 100 is 45%.
     */
    private int level;
    private int plugged;
    private int scale;
    private int status;
    private String technology;
    /**
     * Tenths of a degree Celsius, as the battery broadcast reports it, for example 385 is 38.5 °C.
     */
    private int temperature;
    /**
     * Millivolts, as the battery broadcast reports it.
     */
    private int voltage;

    /** Reads the rated capacity and the current sticky battery state. */
    public static void init(Context context) {
        // Only a successful read is kept; a failed or non-positive read leaves the value null, so
        // a later init tries again.
        if (designCapacity == null) {
            try {
                Class<?> profileClass = Class.forName("com.android.internal.os.PowerProfile");
                Object profile = profileClass.getConstructor(Context.class).newInstance(context);
                // PowerProfile reports mAh as a double, and the int cast drops the fraction, for
                // example 3000.7 becomes "3000".
                double mah = (Double) profileClass.getMethod("getBatteryCapacity").invoke(profile);
                if (mah > 0) {
                    designCapacity = String.valueOf((int) mah);
                }
            } catch (Exception e) {
                // Any reflection failure, such as a missing class or method or an unexpected
                // return type, is only logged, and the capacity stays null.
                Logger.logError(e.toString());
            }
        }
        update(context);
    }

    /** Copies the sticky ACTION_BATTERY_CHANGED into batteryData; no sticky intent keeps it. */
    public static void update(Context context) {
        // Registering a null receiver returns the last sticky battery broadcast without
        // subscribing, so there is nothing to unregister.
        Intent intent = context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // With no broadcast yet, batteryData keeps its previous values, which are all zero and
        // null before the first successful update.
        if (intent == null) {
            return;
        }
        // A missing extra reads as 0, and a missing technology reads as null.
        batteryData.setHealth(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0));
        batteryData.setLevel(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
        batteryData.setPlugged(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
        batteryData.setScale(intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0));
        batteryData.setStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0));
        batteryData.setTechnology(intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
        batteryData.setTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
        batteryData.setVoltage(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0));
    }

    /**
     * Puts the mode's brightness, screen timeout, Wi-Fi, Bluetooth and auto-sync into effect.
     * Screen settings need the "modify system settings" grant from API 23; without it they are
     * left alone. save makes the mode the chosen one (AppPrefs mode); toast names it on screen.
     */
    public static void apply(Context context, ModeManager.Mode mode, boolean save, boolean toast) {
        if (mode == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // Below API 23 no grant is needed. From 23, canWrite reports whether the user granted it;
        // without the grant, brightness and timeout are skipped while Wi-Fi, Bluetooth and sync
        // still change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
            // Switches to manual brightness first, because under automatic brightness the system
            // would override the fixed level.
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            // On the 0..255 scale, for example 25 for super power saving.
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, mode.brightness);
            // In milliseconds, for example 15000 is 15 seconds.
            Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, mode.screenTimeout);
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            // The call only requests the change; the radio switches state afterwards.
            wifi.setWifiEnabled(mode.wifi);
        }
        // Null on a device without Bluetooth, in which case that setting is skipped.
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        if (bluetooth != null) {
            if (mode.bluetooth) {
                bluetooth.enable();
            } else {
                bluetooth.disable();
            }
        }
        // Sets the device-wide automatic sync switch.
        ContentResolver.setMasterSyncAutomatically(mode.sync);
        // Records both the mode id and the flag that a mode was chosen; without save the mode is
        // applied but not remembered.
        if (save) {
            AppPrefs.setMode(context, mode.id);
            AppPrefs.setModeFlag(context, true);
        }
        if (toast) {
            ToastUtils.showSingletonToast(context.getString(mode.nameRes));
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getPlugged() {
        return plugged;
    }

    public void setPlugged(int plugged) {
        this.plugged = plugged;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTechnology() {
        return technology;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }
}
