/*
 * Sends error, warning and verbose messages to the Android log under one fixed tag.
 */
package com.privano.util;

public final class Log {
    private static final String TAG = "privano";

    private Log() {
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }

    public static void v(String msg) {
        android.util.Log.v(TAG, msg);
    }
}
