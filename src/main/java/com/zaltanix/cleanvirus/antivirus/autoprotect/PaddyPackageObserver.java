/*
 * Reacts to a broadcast whose data URI names a package, and posts a notification inviting the user
 * to scan it. The package name is pushed onto the pending-packages collection held by the
 * PaddyApplication object, so later broadcasts for the same package are ignored while it stays
 * there. Nothing is posted when the ACTIVATE_PRO preference is true or the package is this app
 * itself. Tapping the notification opens PaddyScanActivity with EXTRA_SOURCE set to
 * SOURCE_AUTOPROTECT.
 */
package com.zaltanix.cleanvirus.antivirus.autoprotect;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.screen.PaddyScanActivity;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;

public class PaddyPackageObserver extends BroadcastReceiver {

    /**
     * Extra key and value that tell PaddyScanActivity it was started from this notification.
     */
    public static String EXTRA_SOURCE = "autoprotect";
    public static int SOURCE_AUTOPROTECT = 1;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(PaddyApplication.prefsName, Context.MODE_PRIVATE);
        if (sp.getBoolean("ACTIVATE_PRO", false)) {
            return;
        }
        // For a data URI such as package:com.example.notes the scheme-specific part is
        // com.example.notes.
        String packageName = intent.getData().getEncodedSchemeSpecificPart();

        if (((PaddyApplication) context.getApplicationContext()).getPendingPackages().contains(packageName)) {
            return;
        }

        if (packageName.equals(context.getPackageName())) { //Skip own app
            return;
        }


        ((PaddyApplication) context.getApplicationContext()).getPendingPackages().push(packageName);

        String contentText = packageName;

        // Falls back to the raw package name when the label cannot be read, for example if the
        // package is gone again before this runs.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            contentText = "" + (String) pm.getApplicationLabel(info);
        } catch (Exception e) {
        }

        // A package labelled Notes gives a title of Notes, a space, then the was_installed text.
        contentText += " " + context.getResources().getText(R.string.was_installed);

        String bigText = "" + context.getResources().getText(R.string.click_to_auto_scan);

        Intent scanIntent = new Intent(context, PaddyScanActivity.class);
        scanIntent.putExtra(PaddyPackageObserver.EXTRA_SOURCE, PaddyPackageObserver.SOURCE_AUTOPROTECT);
        scanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0,
                scanIntent,
                0);


        try {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_antivirus_infoz))

                    .setContentTitle(contentText)
                    .setContentText(bigText)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);


            NotificationManager mNotifyMgr =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 1 means a newer install notification replaces an older one that is
            // still shown.
            mNotifyMgr.notify(1, builder.build());

        } catch (Exception e) {
        }
    }

}
