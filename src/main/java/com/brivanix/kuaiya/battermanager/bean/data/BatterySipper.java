/*
 * Fixed after construction: the constructor sets every field once and only getters read them.
 * percentOfTotal runs from 0 to 100 as BatteryInfo computes it. The icon is the same Drawable that
 * was passed in.
 */
package com.brivanix.kuaiya.battermanager.bean.data;

import android.graphics.drawable.Drawable;

/**
 * One app of the battery-use ranking with its share of the total (percent).
 */
public class BatterySipper {
    private String name;
    private String packageName;
    private Drawable icon;
    private double percentOfTotal;

    public BatterySipper(String name, String packageName, Drawable icon, double percentOfTotal) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.percentOfTotal = percentOfTotal;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public double getPercentOfTotal() {
        return percentOfTotal;
    }
}
