/*
 * Keeps one shared ad manager whose loads always fail. load records the slot and tells every
 * current listener that it got no fill. A listener added later is told at once about every slot
 * that failed before. getConfig reads the static CONFIG map and falls back to the caller's
 * default. isReady is always false, getAdView is null, and show, pause and resume do nothing, so
 * callers never receive an ad.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in for the ad service (not rebuilt): no ad ever loads; remote config comes from a local table. */
public class AdManager {
    /** Remote-config answers; only a test or the start driver fills it. */
    public static final Map<String, String> CONFIG = new HashMap<>();

    private static AdManager instance;
    private final List<AdLoadListener> listeners = new ArrayList<>();
    /**
     * Keeps insertion order and holds no duplicates, so a late listener hears about each failed
     * slot once, in the order the slots first failed.
     */
    private final Set<Integer> failedSlots = new LinkedHashSet<>();

    /**
     * The context is ignored; the single instance is created on first call under the class lock.
     */
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public String getConfig(String key, String defaultValue) {
        String value = CONFIG.get(key);
        return value != null ? value : defaultValue;
    }

    /** A load never fills the slot: every listener hears of the failure. */
    public void load(int slot) {
        failedSlots.add(slot);
        // Loops over a copy, so a listener that adds another listener during its callback does not
        // disturb the loop.
        for (AdLoadListener listener : new ArrayList<>(listeners)) {
            listener.onAdFailed(new AdItem(slot), AdItem.NO_FILL, "no ad loaded");
        }
    }

    public boolean isReady(int slot) {
        return false;
    }

    /** Nothing is loaded, so the container is left as it is. */
    public void show(int slot, ViewGroup container, ViewGroup.LayoutParams params) {
    }

    public View getAdView() {
        return null;
    }

    /** A new listener is told at once of the loads that already failed. */
    public void addAdLoadListener(AdLoadListener listener) {
        listeners.add(listener);
        for (int slot : new ArrayList<>(failedSlots)) {
            listener.onAdFailed(new AdItem(slot), AdItem.NO_FILL, "no ad loaded");
        }
    }

    public void pause() {
    }

    public void resume() {
    }
}
