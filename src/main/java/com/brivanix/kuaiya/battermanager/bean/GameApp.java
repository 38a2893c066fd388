/*
 * Written only through its setters. name, packageName and type have no getters, while drawable is
 * a public field set directly.
 */
package com.brivanix.kuaiya.battermanager.bean;

import android.graphics.drawable.Drawable;

/**
 * An app picked for the repair overlay, with its kind (type) and icon.
 */
public class GameApp {
    private String name;
    private String packageName;
    private int type;
    public Drawable drawable;

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
