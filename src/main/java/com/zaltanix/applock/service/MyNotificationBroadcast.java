/*
 * showNotification posts a single ongoing notification whose text follows the stored app lock
 * flag. Its tap intent is a broadcast to this receiver. onReceive flips the flag, stores it, tells
 * LockService, and posts the notification again under the same id, replacing the old one so the
 * text matches.
 */
package com.zaltanix.applock.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;

/**
 * Posts the ongoing notification with the app lock's state; a tap on it is a broadcast to this
 * receiver, which flips the state as the on/off banner does.
 */
public class MyNotificationBroadcast extends BroadcastReceiver {

    // Apart from the ids of the antivirus notifications (1, 100, 101), so none replaces this one.
    private static final int NOTIFICATION_ID = 200;

    public static void showNotification(Context context) {
        // The text is fixed when the notification is posted, so it changes only when the
        // notification is posted again.
        boolean enabled = PaddyApplication.getInstance().isAppLockEnabled();
        PendingIntent tap = PendingIntent.getBroadcast(context, 0,
                new Intent(context, MyNotificationBroadcast.class), 0);
        // setOngoing keeps the notification from being swiped away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher_notification)
                .setContentTitle(context.getString(R.string.app_name_applock))
                .setContentText(context.getString(enabled ? R.string.server_startlock_detail : R.string.server_unlock_detail))
                .setOngoing(true)
                .setContentIntent(tap);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(NOTIFICATION_ID, builder.build());
    }

    public static void updateNotification(Context context) {
        // Posting again under NOTIFICATION_ID replaces the notification that is shown.
        showNotification(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The new value is stored before the broadcast and the repost, so LockService and the
        // notification text both see it.
        boolean enabled = !PaddyApplication.getInstance().isAppLockEnabled();
        PaddyApplication.getInstance().setAppLockEnabled(enabled);
        Intent state = new Intent(LockService.ACTION_LOCKSTATE);
        // The extra key matches the one LockService's receiver reads.
        state.putExtra(LockService.ACTION_LOCKSTATE, enabled);
        // A LockService that is not running misses the broadcast; when it is created it reads the
        // stored flag instead.
        context.sendBroadcast(state);
        updateNotification(context);
    }
}
