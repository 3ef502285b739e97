/*
 * Both methods open the named private preferences file and pick the typed accessor from the
 * value's runtime type: Integer, Boolean, Float or Long, with anything else stored as a String
 * through toString.
 */
package com.evsalor.baseutil.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences read and written by the type of the value (String, Integer, Boolean, Float, Long).
 */
public class BasePreferences {

    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The default decides the type, so reading a key stored as another type throws
        // ClassCastException. A Double of 1.5 written and read back comes out as the String "1.5".
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A null value writes null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background without reporting
        // failure.
        editor.apply();
    }
}
