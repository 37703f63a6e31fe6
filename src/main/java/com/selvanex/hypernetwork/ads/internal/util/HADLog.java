/*
 * Thin wrappers over android.util.Log that put every SDK message under one tag, so all of them can
 * be filtered together. d, i and e map to the matching Log levels.
 */
package com.selvanex.hypernetwork.ads.internal.util;

import android.util.Log;

import com.selvanex.hypernetwork.ads.HadConstants;

/**
 * The SDK's log, under HadConstants.SELVANEX_LOG_TAG.
 */
public class HADLog {

    public static void d(String message) {
        Log.d(HadConstants.SELVANEX_LOG_TAG, message);
    }

    public static void i(String message) {
        Log.i(HadConstants.SELVANEX_LOG_TAG, message);
    }

    public static void e(String message) {
        Log.e(HadConstants.SELVANEX_LOG_TAG, message);
    }
}
