/*
 * A fixed table of two modes looked up by id, shared as one instance whatever context is passed.
 * Each row gives the id, name string, brightness, screen timeout, and whether Wi-Fi, Bluetooth and
 * sync stay on. BatteryInfo2.apply puts a row into effect.
 */
package app.util;

import android.content.Context;

import com.brivanix.kuaiya.battermanager.R;

/**
 * The power-saving modes by id, as AppPrefs stores them: -1 super power saving, -4 sleep.
 */
public class ModeManager {
    private static final ModeManager INSTANCE = new ModeManager();
    /**
     * Both modes turn Wi-Fi and Bluetooth off and set a 15000 ms timeout. Super power saving uses
     * brightness 25 with sync off; sleep uses 10 and keeps sync on.
     */
    private final Mode[] modes = {
            new Mode(-1, R.string.Super_Power_Saving_Mode, 25, 15000, false, false, false),
            new Mode(-4, R.string.Sleep_Mode, 10, 15000, false, false, true),
    };

    public static ModeManager from(Context context) {
        return INSTANCE;
    }

    /** The mode with this id, or null for an id no mode has. */
    public Mode getMode(int id) {
        // A linear search that returns the first row whose id matches.
        for (Mode mode : modes) {
            if (mode.id == id) {
                return mode;
            }
        }
        return null;
    }

    /** One mode's settings; brightness 0..255 and the timeout in ms. */
    public static class Mode {
        public final int id;
        public final int nameRes;
        public final int brightness;
        public final int screenTimeout;
        public final boolean wifi;
        public final boolean bluetooth;
        public final boolean sync;

        /**
         * Package-private, so only code in this package can create modes.
         */
        Mode(int id, int nameRes, int brightness, int screenTimeout, boolean wifi, boolean bluetooth, boolean sync) {
            this.id = id;
            this.nameRes = nameRes;
            this.brightness = brightness;
            this.screenTimeout = screenTimeout;
            this.wifi = wifi;
            this.bluetooth = bluetooth;
            this.sync = sync;
        }
    }
}
