/*
 * Keeps app-wide settings in one private SharedPreferences file, shared through a lazily built
 * singleton. Each put commits synchronously, so it blocks the calling thread until the write is
 * done. Each get returns its default when the key is missing.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value settings kept in one SharedPreferences file.
 * Writes use commit so a value put just before the process dies (e.g. on a crash) is kept.
 */
public class SharedPreferenceService {

    private static final String NAME = "app_settings";
    private static SharedPreferenceService instance;
    private SharedPreferences sp;

    private SharedPreferenceService(Context context) {
        // Uses the application context, so the singleton holds no screen. The given context is the
        // fallback when getApplicationContext returns null.
        Context app = context.getApplicationContext();
        sp = (app != null ? app : context).getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot each build an instance. Later calls ignore their
     * context argument.
     */
    public static synchronized SharedPreferenceService getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceService(context);
        }
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public void put(String key, float value) {
        sp.edit().putFloat(key, value).commit();
    }

    public String get(String key, String def) {
        return sp.getString(key, def);
    }

    /**
     * A key stored under another type makes SharedPreferences throw ClassCastException.
     */
    public boolean get(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public int get(String key, int def) {
        return sp.getInt(key, def);
    }

    public long get(String key, long def) {
        return sp.getLong(key, def);
    }

    public float get(String key, float def) {
        return sp.getFloat(key, def);
    }
}
