/*
 * Holds a single static flag with a getter and setter; it is never stored, so a new process starts
 * at false.
 */
package com.zaltanix.applock.util;

/**
 * Whether the main screen has started LockService in this process; kept in memory only.
 */
public class LockPrefs {

    private static boolean serviceStarted;

    public static boolean isServiceStarted() {
        return serviceStarted;
    }

    public static void setServiceStarted(boolean started) {
        serviceStarted = started;
    }
}
