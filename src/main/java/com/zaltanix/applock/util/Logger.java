/*
 * Passes debug messages to Android's Log.d, using the tag the caller gives.
 */
package com.zaltanix.applock.util;

import android.util.Log;

/**
 * The app lock's debug log.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
