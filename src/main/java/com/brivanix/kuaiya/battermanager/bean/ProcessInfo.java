/*
 * Mutable holder filled through setters and kept in the shared process lists. getPackName gives
 * the package that GoToFinishActivity opens, and getAppIcon the icon its overlay shows. No field
 * is checked, so any of them may be null or zero.
 */
package com.brivanix.kuaiya.battermanager.bean;

import android.graphics.drawable.Drawable;

/**
 * One running app: its label, package, icon and memory in use (bytes).
 */
public class ProcessInfo {
    private String appName;
    private String packName;
    private Drawable appIcon;
    private long memSize;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public long getMemSize() {
        return memSize;
    }

    public void setMemSize(long memSize) {
        this.memSize = memSize;
    }
}
