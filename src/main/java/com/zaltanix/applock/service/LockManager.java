/*
 * The set of locked packages is cached in memory, and every change is written to a string set in
 * SharedPreferences. init must run before getLockedApps, or the cache is empty and nothing is
 * marked. isLocked reads the preferences directly, so a LockManager that was never initialised
 * still sees what other instances committed.
 */
package com.zaltanix.applock.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.zaltanix.applock.data.AppEntry;
import com.zaltanix.applock.ui.activity.LockMainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which apps are locked. The locked packages are kept in the app lock's preferences file, so the
 * choice lasts across restarts.
 */
public class LockManager {

    private static final String KEY_LOCKED_PACKAGES = "LOCKED_PACKAGES";

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Empty until init, and replaced by a fresh copy on each init.
     */
    private Set<String> lockedPackages = new HashSet<String>();
    /**
     * Holds only the most recent getLockedApps list; setLocked updates the matching entries in it.
     */
    private final List<AppEntry> handedOut = new ArrayList<AppEntry>();

    public LockManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(LockMainActivity.PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Loads the stored lock flags.
     */
    public void init() {
        // getStringSet's result must not be modified, so it is copied before setLocked adds to or
        // removes from it.
        lockedPackages = new HashSet<String>(prefs.getStringSet(KEY_LOCKED_PACKAGES, new HashSet<String>()));
    }

    /**
     * A new, mutable list with one entry per launchable installed app except this one, the
     * locked ones marked. lock and unlock also update the entries of the latest list handed out.
     */
    public List<AppEntry> getLockedApps() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> seen = new HashSet<String>();
        // Seeding the set with this app's own package keeps it off the list.
        seen.add(context.getPackageName());
        List<AppEntry> apps = new ArrayList<AppEntry>();
        for (ResolveInfo ri : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            String pkg = ri.activityInfo.packageName;
            // add returns false for a package already seen, so an app with several launcher
            // activities appears once.
            if (seen.add(pkg)) {
                apps.add(new AppEntry(pkg, lockedPackages.contains(pkg)));
            }
        }
        // Entries of earlier lists are no longer updated by lock or unlock.
        handedOut.clear();
        handedOut.addAll(apps);
        return apps;
    }

    public boolean isLocked(String pkg) {
        // Reading the preferences on each call, rather than the cached set, picks up changes
        // committed by other LockManager instances in the same process.
        return prefs.getStringSet(KEY_LOCKED_PACKAGES, new HashSet<String>()).contains(pkg);
    }

    public void lock(String pkg) {
        setLocked(pkg, true);
    }

    public void unlock(String pkg) {
        setLocked(pkg, false);
    }

    private void setLocked(String pkg, boolean locked) {
        // Reloading first means a change committed by another instance is not lost when this
        // instance writes its set back.
        init();
        if (locked) {
            lockedPackages.add(pkg);
        } else {
            lockedPackages.remove(pkg);
        }
        // commit writes synchronously, so the change is stored before an isLocked call that
        // follows.
        prefs.edit().putStringSet(KEY_LOCKED_PACKAGES, lockedPackages).commit();
        // For example, unlock("x") sets the "x" entry of the last handed-out list to unlocked, so
        // an adapter built on it shows the change.
        for (AppEntry app : handedOut) {
            if (app.getPackageName().equals(pkg)) {
                app.setLocked(locked);
            }
        }
    }
}
