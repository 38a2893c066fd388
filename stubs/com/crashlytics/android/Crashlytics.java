// Stand-in for Crashlytics (not served here): an empty kit object that reports nothing.
package com.crashlytics.android;

/**
 * The real class is a Fabric kit with static calls such as log and logException. None of them
 * exist here.
 */
public class Crashlytics {
}
