/*
 * Wraps one private SharedPreferences file as a typed key-value store. save picks the put method
 * from the value's runtime type, and get returns the stored value only when it fits the default's
 * type.
 */
package com.galmetra.android.mc.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmetra.android.defaults.MainApplication;

/**
 * The app's key-value store: one SharedPreferences file; the type of a value follows its default.
 */
public class TbcSharedpreferences {

    private static SharedPreferences prefs() {
        return MainApplication.getInstance().getSharedPreferences("tbc_preferences", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences sp = prefs();
        if (!sp.contains(key)) {
            return defaultValue;
        }
        Object value = sp.getAll().get(key);
        // A stored value of another type than the default falls back to the default instead of
        // failing on the cast, as when an Integer is read with a String default.
        if (defaultValue != null && value != null && !defaultValue.getClass().isInstance(value)) {
            return defaultValue;
        }
        return (T) value;
    }

    public static void save(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text, so it reads back as a String.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
