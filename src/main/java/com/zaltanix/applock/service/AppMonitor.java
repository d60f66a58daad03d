/*
 * Each pass queries the usage events between the previous pass and now, then moves the window
 * forward so every event is read once. A foreground move to a package different from the last one
 * reported becomes a startService intent that carries the package in EXTRA_PACKAGE. LockService
 * makes the locking decision. An interrupt during the sleep ends the thread.
 */
package com.zaltanix.applock.service;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;

/**
 * A daemon thread that polls UsageStatsManager about once a second and hands each package newly
 * brought to the front to LockService. It sees nothing until usage access is granted.
 */
public class AppMonitor extends Thread {

    private final Context context;

    public AppMonitor(Context context) {
        this.context = context;
        // Marked daemon before start, since setDaemon must be called before the thread runs.
        setDaemon(true);
    }

    @Override
    public void run() {
        UsageStatsManager usageStats = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Starting from the current time means apps opened before the monitor started are never
        // reported.
        long since = System.currentTimeMillis();
        String lastPackage = null;
        // A single Event is reused; getNextEvent fills it in place on each call.
        UsageEvents.Event event = new UsageEvents.Event();
        while (true) {
            long now = System.currentTimeMillis();
            UsageEvents events = usageStats.queryEvents(since, now);
            since = now;
            while (events.getNextEvent(event)) {
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                        && !event.getPackageName().equals(lastPackage)) {
                    lastPackage = event.getPackageName();
                    context.startService(new Intent(context, LockService.class)
                            .putExtra(LockService.EXTRA_PACKAGE, lastPackage));
                }
            }
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                // Returning ends run, and with it the thread.
                return;
            }
        }
    }
}
