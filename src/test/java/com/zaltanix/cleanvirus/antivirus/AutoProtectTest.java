/*
 * Tests the auto-protect path. A package-added broadcast makes the manifest receiver post
 * notification 1, which names the new app and opens PaddyScanActivity marked as coming from
 * auto-protect. The scan then works through the pending-package queue kept on PaddyApplication,
 * skips a queued package that is no longer installed and empties the queue. The second test checks
 * that nothing is announced for this app's own package, for a package already queued, or for any
 * package while pro is activated in the prefs.
 */
package com.zaltanix.cleanvirus.antivirus;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zaltanix.cleanvirus.antivirus.autoprotect.PaddyPackageObserver;
import com.zaltanix.cleanvirus.antivirus.screen.PaddyHadDetectedActivity;
import com.zaltanix.cleanvirus.antivirus.screen.PaddyScanActivity;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoProtectTest {

    /**
     * Hands the broadcast to the receivers that the manifest registers for it. Robolectric
     * registers them without their data scheme, so a sent broadcast with package data reaches none.
     */
    static void packageAdded(String name) {
        // The package name travels as the intent data, for example "package:com.example.sms".
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name));
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED)) {
                // The receiver is called directly on the test thread with the application context,
                // so any work it posts runs only at the idle below.
                receiver.getBroadcastReceiver().onReceive(Packages.context(), intent);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) Packages.context().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void newPackageNotificationOpensAScanOfTheQueuedPackages() throws Exception {
        Packages.install("com.example.sms", 0, null, new String[]{"android.permission.SEND_SMS"});
        packageAdded("com.example.sms");

        Notification posted = notifications().getNotification(1);
        assertEquals("Label of com.example.sms was installed",
                posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntent reads the intent wrapped in the PendingIntent without sending it.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(PaddyScanActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(PaddyPackageObserver.SOURCE_AUTOPROTECT, open.getIntExtra(PaddyPackageObserver.EXTRA_SOURCE, 0));

        // Queued on top, then uninstalled before the scan reaches it: skipped, and the scan goes on.
        packageAdded("com.example.removed");
        PaddyScanActivity scan = Robolectric.buildActivity(PaddyScanActivity.class, open).setup().get();
        Intent result = Packages.awaitStarted(scan);
        assertEquals(PaddyHadDetectedActivity.class.getName(), result.getComponent().getClassName());
        // The count is 2, one for each queued package, even though com.example.removed was never
        // installed and yields no threat.
        assertEquals(2, result.getIntExtra("number_scanned_files", 0));
        assertEquals("Suspicious.SMS.Cost", PaddyApplication.getInstance().getDetectedApps().get(0).getVirusName());
        // A finished scan leaves the pending queue empty.
        assertTrue(PaddyApplication.getInstance().getPendingPackages().isEmpty());
    }

    @Test
    public void onlyANewOtherPackageIsAnnouncedAndNoneWhileProIsActive() {
        packageAdded(Packages.context().getPackageName());
        assertEquals(0, notifications().size());

        packageAdded("com.example.one");
        ((NotificationManager) Packages.context().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The same package added again, after the first notification was cleared, posts nothing
        // and stays queued once: a duplicate is neither announced nor queued twice.
        packageAdded("com.example.one");
        assertEquals(0, notifications().size());
        assertEquals(1, PaddyApplication.getInstance().getPendingPackages().size());

        // commit writes the flag at once, so the receiver already reads ACTIVATE_PRO as true on
        // the next broadcast.
        Packages.context().getSharedPreferences(PaddyApplication.prefsName, 0).edit().putBoolean("ACTIVATE_PRO", true).commit();
        packageAdded("com.example.two");
        assertEquals(0, notifications().size());
    }
}
