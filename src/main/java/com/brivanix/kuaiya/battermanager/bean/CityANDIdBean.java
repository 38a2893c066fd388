/*
 * Read-only holder with no setters; id stays 0 and name stays null when nothing fills them.
 */
package com.brivanix.kuaiya.battermanager.bean;

/**
 * City name and id from an OpenWeatherMap current-weather answer.
 */
public class CityANDIdBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
