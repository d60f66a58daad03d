/*
 * The lock switch starts from PaddyApplication's stored flag and follows later ACTION_LOCKSTATE
 * broadcasts. onStartCommand handles two kinds of intent: EXTRA_UNLOCKED records a package that
 * may stay open, and EXTRA_PACKAGE checks a package that has come to the front. The receiver is
 * registered in onCreate and unregistered in onDestroy, so the two must stay paired.
 */
package com.zaltanix.applock.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zaltanix.applock.ui.activity.LockScreenActivity;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;

/**
 * The started service that locks apps. It keeps the lock state sent with LOCK_SERVICE_LOCKSTATE
 * and, for each package AppMonitor hands it, opens the lock screen when the state is on and the
 * package is locked and not the one just unlocked.
 */
public class LockService extends Service {

    /**
     * The same string serves as the action and as the key of its boolean extra, as
     * MyNotificationBroadcast sends it.
     */
    public static final String ACTION_LOCKSTATE = "LOCK_SERVICE_LOCKSTATE";
    /** The package that has just come to the front (sent by AppMonitor). */
    public static final String EXTRA_PACKAGE = "package";
    /** The package the lock screen has just unlocked. */
    public static final String EXTRA_UNLOCKED = "unlocked";

    private boolean lockState;
    /**
     * null when no package is exempt.
     */
    private String unlockedPackage;
    /**
     * No init is needed, because isLocked reads the stored set directly.
     */
    private LockManager lockManager;

    private final BroadcastReceiver lockStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaulting to the current state means a broadcast without the extra changes nothing.
            lockState = intent.getBooleanExtra(ACTION_LOCKSTATE, lockState);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        lockState = PaddyApplication.getInstance().isAppLockEnabled();
        lockManager = new LockManager(this);
        registerReceiver(lockStateReceiver, new IntentFilter(ACTION_LOCKSTATE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The unlock extra is checked first, so an intent carrying both extras is treated only as
        // an unlock.
        if (intent != null && intent.hasExtra(EXTRA_UNLOCKED)) {
            unlockedPackage = intent.getStringExtra(EXTRA_UNLOCKED);
        } else if (intent != null && intent.hasExtra(EXTRA_PACKAGE)) {
            String pkg = intent.getStringExtra(EXTRA_PACKAGE);
            // Unlocking A and then A coming back is ignored. B coming forward clears the
            // exemption, so A shows the lock screen again when it returns.
            if (!pkg.equals(unlockedPackage)) {
                // Another app came to the front: the one unlocked before counts as locked again.
                unlockedPackage = null;
                if (lockState && lockManager.isLocked(pkg)) {
                    // NEW_TASK is required to start an activity from a service context.
                    startActivity(new Intent(this, LockScreenActivity.class)
                            .putExtra(LockScreenActivity.EXTRA_PACKAGE, pkg)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
        // After the process is killed the system recreates the service and calls this method with
        // a null intent, which the checks above skip. The exempt package is not kept across that
        // restart.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(lockStateReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
