/*
 * Writes info, warning and error logs under one tag and prefix, only while
 * GlobalConfig.mDebugEnable is true.
 */
package com.melvinia.core.utils;

import android.util.Log;

public class PrintUtil {
    private static final String TAG = "myth_wind";
    private static final String TAG_PREFIX = "myth ****** ";
    public static void i(String msg) {
        if(GlobalConfig.mDebugEnable) {
            Log.i(TAG, TAG_PREFIX + msg);
        }
    }
    public static void w(String msg) {
        if(GlobalConfig.mDebugEnable) {
            Log.w(TAG, TAG_PREFIX + msg);
        }
    }
    public static void e(String msg) {
        if(GlobalConfig.mDebugEnable) {
            Log.e(TAG, TAG_PREFIX + msg);
        }
    }
}
