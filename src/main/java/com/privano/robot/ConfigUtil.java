/*
 * Key-value settings kept in the app's private SharedPreferences file named by CONFIG_NAME,
 * reached through the BaseApplication singleton. Every accessor looks the file up again on each
 * call. Every setter writes with commit(), so the value is on disk when the setter returns.
 * Readers fall back to a fixed default (null, 0 or false) or to the one passed in.
 */
package com.privano.robot;

import android.content.Context;
import android.content.SharedPreferences;

import com.privano.BaseApplication;

public class ConfigUtil {
    /**
     * Name of the preferences file; changing it leaves all values already stored under the old
     * name unread.
     */
    public static final String CONFIG_NAME = "config";

    public static void clear() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        // Removes every key in the file, so isEmpty() returns true afterwards.
        sp.edit().clear().commit();
    }

    public static boolean isEmpty() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        // True only when the file holds no keys at all, whatever their types.
        return sp.getAll().size() == 0;
    }

    public static String getString(String key) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        return sp.getString(key, null);
    }

    public static void setString(String key, String value) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    public static long getInt(String key) {
        // Reads a stored int with default 0 and widens it to long.
        return getInt(key, 0);
    }

    public static int getInt(String key, int defualt) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException if the key holds a value of another type,
        // such as one written by setLong.
        return sp.getInt(key, defualt);
    }

    public static void setInt(String key, int value) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }

    public static void setFloat(String key, float value) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        sp.edit().putFloat(key, value).commit();
    }

    public static float getFloat(String key, float defValue) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        return sp.getFloat(key, defValue);
    }

    public static long getLong(String key, long defualt) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, defualt);
    }

    public static void setLong(String key, long value) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).commit();
    }
}
