/*
 * Sends the plug-in's debug and error lines to logcat under the one tag, which tests also read.
 */
package com.miriria.utils;

import android.util.Log;

/**
 * The plug-in's log, under one tag.
 */
public class Logcat {

    public static final String TAG = "FitfunSDK";

    public static void showDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void showError(String msg) {
        Log.e(TAG, msg);
    }
}
