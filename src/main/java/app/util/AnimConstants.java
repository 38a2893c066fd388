/*
 * Every value here is a compile-time constant, which Java copies into the classes that read it.
 * The two-hour repair expiry works out as 2 * 60 * 60 * 1000 = 7,200,000 ms. The three feature
 * strings and the flashlight string are package names, used exactly as written.
 */
package app.util;

/**
 * Fixed values shared by the screens: animation lengths (ms), alert limits and the cross-promoted
 * apps' packages.
 */
public class AnimConstants {
    /**
     * A compile-time true, so anything that tests it sees the same value on every run.
     */
    public static final boolean AD_ENABLED = true;

    /** Scale, move and fade animations of the scan and clean screens. */
    public static final int ANIM_DURATION = 1000;
    /** Row removal and slides of the optimize screen. */
    public static final int DURATION = 500;
    /** Row removal of the repair screen. */
    public static final int ROW_DELETE_DURATION = 500;
    /** The repair overlay's icon drop ends 300 ms before this. */
    public static final int duration = 1000;
    /** The safety report sliding up. */
    public static final int slideDuration = 500;

    /** The daily report may show in this hour (and in 22 and 23). */
    public static final int DAILY_REPORT_HOUR = 21;
    /** Whole degrees Celsius from which the overheat notification shows. */
    public static final int TEMP_ALERT_THRESHOLD = 38;
    /** A finished repair counts for two hours. */
    public static final long repairExpiryTime = 2 * 60 * 60 * 1000L;

    /** Campaign value of the store referrer links. */
    public static final String UTM_PLACEHOLDER = "battery_manager";

    public static final String FEATURE_KILLER = "com.tools.dkiller";
    public static final String FEATURE_BOOSTER = "com.tools.dbooster";
    public static final String FEATURE_WEATHER = "com.tools.dweather";
    /** The flashlight app the lock screen's flashlight button opens. */
    public static final String FLASHLIGHT_PACKAGE = "com.tools.dflashlight";
}
