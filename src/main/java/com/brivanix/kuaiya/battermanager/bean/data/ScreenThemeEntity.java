/*
 * Read-only holder with getters only; both fields are Strings, themeId included, and stay null
 * when absent.
 */
package com.brivanix.kuaiya.battermanager.bean.data;

/**
 * One lock-screen theme of the theme list JSON: its id and picture address.
 */
public class ScreenThemeEntity {
    private String themeId;
    private String imgUrl;

    public String getThemeId() {
        return themeId;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
