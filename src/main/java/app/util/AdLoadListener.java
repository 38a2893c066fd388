/*
 * Base class with empty handlers, so a subclass overrides only the load, failure or click events
 * it needs.
 */
package app.util;

/** Stand-in for the ad service's load listener; override the events you need. */
public abstract class AdLoadListener {
    public void onAdLoaded(AdItem adItem, int errorCode) {
    }

    public void onAdFailed(AdItem adItem, int errorCode, String errorMsg) {
    }

    public void onAdClicked(AdItem adItem, int errorCode) {
    }
}
