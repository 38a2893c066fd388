/*
 * Two public fields and no logic; GoToFinishActivity fills them from ProcessInfo for the overlay's
 * list.
 */
package com.brivanix.kuaiya.battermanager.bean;

import android.graphics.drawable.Drawable;

/**
 * An app shown in a grid: its name and launcher icon.
 */
public class AppBean {
    public String appName;
    public Drawable icLauncher;
}
