/*
 * Both values are set by the constructor and stay public, so readers and writers use the fields
 * directly.
 */
package com.brivanix.kuaiya.battermanager.bean;

/**
 * Cache held by one installed app, as the system reports it: package and size in bytes.
 */
public class CacheListItem {
    public String packageName;
    public long cacheSize;

    public CacheListItem(String packageName, long cacheSize) {
        this.packageName = packageName;
        this.cacheSize = cacheSize;
    }
}
