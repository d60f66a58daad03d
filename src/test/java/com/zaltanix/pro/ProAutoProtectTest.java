/*
 * Robolectric tests for the pro auto-protection flow, from a package-added broadcast to a verdict
 * notification. Only while the pro flag is set does the observer queue a new package on the
 * application's pending stack, ignoring duplicates and the app's own package. With auto-protect
 * on, it starts a service whose scan thread drains that stack and posts one notification per
 * verdict. With auto-protect off, it posts a notification that opens the pro scan screen for the
 * queue. Scans run on other threads, so their results are polled or awaited.
 */
package com.zaltanix.pro;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.zaltanix.pro.antivirus.autoprotect.PaddyPackageObserverPro;
import com.zaltanix.pro.antivirus.screen.PaddyHadDetectedProActivity;
import com.zaltanix.pro.antivirus.screen.PaddyScanProActivity;
import com.zaltanix.pro.antivirus.service.PaddyAutoProtectServicePro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.Stack;

import static com.zaltanix.cleanvirus.antivirus.Packages.context;
import static com.zaltanix.cleanvirus.antivirus.Packages.awaitStarted;
import static com.zaltanix.cleanvirus.antivirus.Packages.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProAutoProtectTest {

    /**
     * A test-virus package name that the pro rules flag by name alone.
     */
    private static final String VIRUS = "com.androidantivirus.testvirus";

    /**
     * Robolectric registers manifest receivers with their actions but not their package: scheme,
     * so the broadcast is handed over as the system hands it to a manifest receiver: a new
     * instance's onReceive.
     */
    private static void packageAdded(String packageName) {
        new PaddyPackageObserverPro().onReceive(context(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }

    /**
     * The shadow that records every notification posted.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Waits for the service's scan thread to post the notification. */
    private static Notification awaitNotification(int id) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about ten seconds in all, and returns null if the
        // notification never appears.
        for (int i = 0; i < 500 && notifications().getNotification(id) == null; i++) {
            Thread.sleep(20);
        }
        return notifications().getNotification(id);
    }

    /** The purchase that nothing in the app sets: only this test's own call. */
    private static void activatePro() {
        // commit() writes at once, so the next broadcast already sees the flag.
        context().getSharedPreferences(PaddyApplication.prefsName, 0).edit().putBoolean("ACTIVATE_PRO", true).commit();
    }

    @Test
    public void whileProIsActiveANewPackageIsQueuedOnceAndTheServiceNotifiesItsVerdict() throws InterruptedException {
        install(VIRUS, 0, null, new String[0]);
        install("com.example.notes", 0, "com.android.vending", new String[0]);
        packageAdded("com.example.notes");
        // Without the pro flag nothing is queued and no service starts.
        assertNull(shadowOf(context()).getNextStartedService());
        assertTrue(((PaddyApplication) context()).getPendingPackages().isEmpty());

        activatePro();
        packageAdded(VIRUS);
        packageAdded(VIRUS);
        packageAdded(context().getPackageName());
        // Two broadcasts for the same package give one queue entry, and the app's own package is
        // never queued.
        assertEquals(Arrays.asList(VIRUS), ((PaddyApplication) context()).getPendingPackages());
        Intent service = shadowOf(context()).getNextStartedService();
        assertEquals(PaddyAutoProtectServicePro.class.getName(), service.getComponent().getClassName());
        // Uninstalled while queued: skipped, and the rest of the batch is scanned.
        Stack<String> queue = ((PaddyApplication) context()).getPendingPackages();
        queue.push("com.example.removed");
        // Holding the queue's monitor keeps the scan thread from draining it until the check below
        // has run; the check relies on the scan taking this same lock.
        synchronized (queue) {
            // The scan waits for the queue on its own thread, so the start returns at once.
            Robolectric.buildService(PaddyAutoProtectServicePro.class, service).create().startCommand(0, 1);
            assertEquals(Arrays.asList(VIRUS, "com.example.removed"), queue);
        }

        // Notification 100 carries the threat verdict: tapping it opens the pro detected screen,
        // the threat lands in the shared detected list, and the alert sound is a raw resource of
        // this app.
        Notification detected = awaitNotification(100);
        assertEquals("Virus detected (Auto-protection)", shadowOf(detected).getContentTitle().toString());
        assertEquals(PaddyHadDetectedProActivity.class.getName(),
                shadowOf(detected.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(VIRUS, ((PaddyApplication) context()).getDetectedApps().get(0).getPackageName());
        assertEquals(Uri.parse("android.resource://com.zaltanix.cleanvirus/" + R.raw.sound_virus_detected), detected.sound);

        // With pro now active, this broadcast starts the service again; a clean package gets its
        // label plus "(Auto-protection)" on notification 101, and the queue ends empty.
        packageAdded("com.example.notes");
        Robolectric.buildService(PaddyAutoProtectServicePro.class, shadowOf(context()).getNextStartedService())
                .create().startCommand(0, 2);
        assertEquals("Label of com.example.notes(Auto-protection)",
                shadowOf(awaitNotification(101)).getContentTitle().toString());
        assertTrue(((PaddyApplication) context()).getPendingPackages().isEmpty());
    }

    @Test
    public void withAutoProtectOffTheNotificationOpensTheScanOfTheQueue() {
        install(VIRUS, 0, null, new String[0]);
        // Auto-protect is kept in a different preferences file from the pro flag.
        context().getSharedPreferences("GP Pro Antivirus", 0).edit().putBoolean("ENABLE_AUTO_PROTECT", false).commit();
        activatePro();
        packageAdded(VIRUS);
        assertNull(shadowOf(context()).getNextStartedService());

        // With auto-protect off, the broadcast posts notification 1 instead of starting the
        // service.
        Notification notification = notifications().getNotification(1);
        assertEquals("Label of " + VIRUS + " was installed", shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PaddyScanProActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(PaddyPackageObserverPro.SOURCE_AUTO_PROTECT, open.getIntExtra(PaddyPackageObserverPro.EXTRA_LAUNCH_SOURCE, 0));

        // Opening the scan from that notification scans only the queued package, so the count is
        // 1, and the scan drains the queue.
        Intent result = awaitStarted(Robolectric.buildActivity(PaddyScanProActivity.class, open).setup().get());
        assertEquals(PaddyHadDetectedProActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("number_scanned_files", 0));
        assertEquals(VIRUS, ((PaddyApplication) context()).getDetectedApps().get(0).getPackageName());
        assertTrue(((PaddyApplication) context()).getPendingPackages().isEmpty());
    }
}
