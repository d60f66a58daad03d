/*
 * Plain holder whose package name is fixed. The locked flag can change so that LockManager can
 * update entries it has already handed out. info stays null until a caller sets it, as
 * SafeBoxAdapter does.
 */
package com.zaltanix.applock.data;

import android.content.pm.ApplicationInfo;

/**
 * One launchable app in the app lock's lists: its package, whether it is locked, and its
 * ApplicationInfo once the list has loaded it.
 */
public class AppEntry {

    private final String packageName;
    private boolean locked;
    /**
     * null until setInfo is called; getters return it as is.
     */
    private ApplicationInfo info;

    public AppEntry(String packageName, boolean locked) {
        this.packageName = packageName;
        this.locked = locked;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public ApplicationInfo getInfo() {
        return info;
    }

    public void setInfo(ApplicationInfo info) {
        this.info = info;
    }
}
