/*
 * Read-only holder. lat and lon stay 0.0 when absent, so a position of 0, 0 does not prove that a
 * lookup succeeded.
 */
package com.brivanix.kuaiya.battermanager.bean;

/**
 * Answer of the ip-api.com JSON lookup: the caller's address (query) and its position.
 */
public class IPBean {
    private String query;
    private double lat;
    private double lon;

    public String getQuery() {
        return query;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
