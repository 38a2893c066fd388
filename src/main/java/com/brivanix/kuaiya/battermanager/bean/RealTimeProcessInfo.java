/*
 * Public fields and no logic; cpuPercent and memorySize are already texts, so sorting by them
 * needs parsing first.
 */
package com.brivanix.kuaiya.battermanager.bean;

import android.graphics.drawable.Drawable;

/**
 * One row of the real-time performance list: an app with its CPU share and memory as texts.
 */
public class RealTimeProcessInfo {
    public String appName;
    public String packageName;
    public Drawable icon;
    public String cpuPercent;
    public String memorySize;
    public boolean isSys;
}
