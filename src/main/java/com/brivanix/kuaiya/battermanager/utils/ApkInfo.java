/*
 * A plain holder filled by the junk scan. isSelected starts true, so every APK found is marked for
 * cleaning until it is cleared.
 */
package com.brivanix.kuaiya.battermanager.utils;

import android.graphics.drawable.Drawable;

/**
 * An APK file found by the junk scan. isDamaged marks a file the package manager cannot read.
 */
public class ApkInfo {
    public String apkPath;
    public String appName;
    public Drawable icon;
    public long size;
    public boolean isDamaged;
    public boolean isSelected = true;
}
