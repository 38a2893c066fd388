/*
 * Clears static state by reflection so a test does not start with a previous test's application,
 * preferences, Glide instance or ad settings. Call reset() at the start of each test, before any
 * activity or preference access creates new state.
 */
package com.brivanix.kuaiya.battermanager;

import com.bumptech.glide.Glide;

import java.lang.reflect.Field;

import app.util.AdManager;
import app.util.SharedPrefs;

/**
 * Robolectric gives each test a new application but keeps classes loaded, so the statics that hold
 * an earlier test's application or state are cleared before each test.
 */
public final class TestState {
    private TestState() {
    }

    public static void reset() throws Exception {
        // SharedPrefs keeps the first application's preferences file.
        set(SharedPrefs.class, "prefs", null);
        // Butterknife takes one click per main-looper turn; an earlier test may have left it shut.
        set(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        // Glide keeps its first caller's cache folder, which Robolectric deletes after each test.
        set(Glide.class, "glide", null);
        AdManager.CONFIG.clear();
    }

    /**
     * Looks up a declared field by name, including private ones, and writes it with a null
     * receiver, which works only for static fields. If a library renames the field, this throws
     * NoSuchFieldException and the test's setup fails.
     */
    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
