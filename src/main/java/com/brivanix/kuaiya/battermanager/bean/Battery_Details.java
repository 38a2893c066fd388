/*
 * Holds one String field, read through its getter only; nothing here parses it as a number.
 */
package com.brivanix.kuaiya.battermanager.bean;

/**
 * Stored battery details (JSON in the "battery_details" preference); batterymAH is the capacity.
 */
public class Battery_Details {
    private String batterymAH;

    public String getBatterymAH() {
        return batterymAH;
    }
}
