/*
 * Carries the slot an ad load was for, and the error code used when a load gets no fill.
 */
package app.util;

/** Stand-in for the ad service's ad descriptor: the slot (ad type) a load was asked for. */
public class AdItem {
    public static final int NO_FILL = 3;

    private final int adType;

    public AdItem(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
