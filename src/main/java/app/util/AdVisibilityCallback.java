/*
 * Implemented by a screen to say whether ads may appear over it.
 */
package app.util;

/** Stand-in for the ad service's hook: a screen says whether ads may show over it. */
public interface AdVisibilityCallback {
    boolean isAdVisible();
}
