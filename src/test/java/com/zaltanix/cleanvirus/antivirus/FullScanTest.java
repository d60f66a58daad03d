/*
 * Runs the full installed-app scan over made-up packages that each exercise one detection rule. It
 * checks both the threat list kept on PaddyApplication and the widgets of the scan screen.
 * Packages sets the system flag, installer, permissions, ad activities and database rows, and
 * PaddyScanActivity scans in a background task. awaitStarted then waits until the scan opens
 * PaddyHadDetectedActivity. The second test checks the stop dialog: cancel keeps the scan running,
 * while OK ends it without a result screen.
 */
package com.zaltanix.cleanvirus.antivirus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import com.braromex.progresslibs.ArcProgress;
import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.screen.PaddyHadDetectedActivity;
import com.zaltanix.cleanvirus.antivirus.screen.PaddyScanActivity;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.zaltanix.result.ThreatItem;
import com.zaltanix.scan.InstalledAppScanTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullScanTest {

    private static final String SMS = "android.permission.SEND_SMS";
    /**
     * Together these three permissions trigger the spyware rule, but only for a package from an
     * unknown source.
     */
    private static final String[] SPY = {"android.permission.GET_ACCOUNTS", "android.permission.INTERNET",
            "android.permission.RECORD_AUDIO"};

    @Test
    public void fullScanFlagsEachRuleAndOpensTheDetectedScreen() throws Exception {
        // Expected outcomes: system is skipped despite SMS; listed is caught by its APK hash;
        // trusted passes through its whitelisted certificate; sms from an unknown source is
        // caught, smsstore is not; ads is caught by its StartApp activity despite a store
        // installer; spy is caught, spystore is not; clean passes. That makes four detections.
        Packages.install("com.example.system", ApplicationInfo.FLAG_SYSTEM, null, new String[]{SMS});
        Packages.install("com.example.listed", 0, "com.android.vending", null);
        Packages.install("com.example.trusted", 0, "com.android.vending", null);
        Packages.install("com.example.sms", 0, null, new String[]{SMS});
        Packages.install("com.example.smsstore", 0, "com.android.vending", new String[]{SMS});
        // The label is styled, and the name assertion below requires it to come out as plain
        // "Label of ..." text.
        Packages.styleLabel(Packages.install("com.example.ads", 0, "com.android.vending", null, "com.startapp.android.publish.AdActivity"));
        Packages.install("com.example.spy", 0, null, SPY);
        Packages.install("com.example.spystore", 0, "com.android.vending", SPY);
        Packages.install("com.example.clean", 0, null, new String[]{"android.permission.INTERNET"});
        Packages.addVirus("com.example.listed");
        // A whitelisted signing certificate passes even when the APK hash is listed.
        Packages.addVirus("com.example.trusted");
        Packages.addGoodApp("com.example.trusted");
        // Counted after all installs, including the packages the platform already has, because the
        // scanned count covers every installed package, system ones too.
        int installed = Packages.context().getPackageManager().getInstalledPackages(0).size();

        PaddyScanActivity scan = Robolectric.setupActivity(PaddyScanActivity.class);
        Intent result = Packages.awaitStarted(scan);

        assertEquals(PaddyHadDetectedActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(installed, result.getIntExtra("number_scanned_files", 0));
        Map<String, String> found = new HashMap<String, String>();
        for (ThreatItem item : PaddyApplication.getInstance().getDetectedApps()) {
            // Every detection is typed TYPE_ADWARE, whatever rule caught it.
            assertEquals(ThreatItem.TYPE_ADWARE, item.getCategory());
            assertEquals("Label of " + item.getPackageName(), item.getAppName());
            found.put(item.getPackageName(), item.getVirusName());
        }
        Map<String, String> expected = new HashMap<String, String>();
        // A hash-listed package reports its own package name as the virus name.
        expected.put("com.example.listed", "com.example.listed");
        expected.put("com.example.sms", "Suspicious.SMS.Cost");
        expected.put("com.example.ads", "Ads.StartApp");
        expected.put("com.example.spy", "Suspicious.Spyware");
        assertEquals(expected, found);

        assertEquals(100, ((ArcProgress) scan.findViewById(R.id.arc_progress_scan)).getProgress());
        assertEquals("" + installed, ((TextView) scan.findViewById(R.id.text_scanned)).getText().toString());
        assertEquals("4", ((TextView) scan.findViewById(R.id.text_virus_detected_numb)).getText().toString());
        // The elapsed time must be shown as two digits, a colon, then two digits.
        assertTrue(((TextView) scan.findViewById(R.id.text_time_elapsed)).getText().toString().matches("\\d\\d:\\d\\d"));
        // The scan screen finishes itself once it has opened the result.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void stopEndsTheScanOnlyAfterOk() throws Exception {
        // System packages hold the loop 50 ms each, so the scan is still running when Stop is tapped.
        for (int i = 0; i < 40; i++) {
            // Forty packages at 50 ms each keep the loop busy for about 2 s.
            Packages.install("com.example.system" + i, ApplicationInfo.FLAG_SYSTEM, null, null);
        }
        PaddyScanActivity scan = Robolectric.setupActivity(PaddyScanActivity.class);

        scan.findViewById(R.id.button_stop_scan).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the dialog leaves the task running: the finished flag is still false and no
        // screen is started.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(InstalledAppScanTask.finished);
        assertNull(shadowOf(scan).getNextStartedActivity());

        scan.findViewById(R.id.button_stop_scan).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the scan task and its main-thread ending have run before checking that the
        // screen closed.
        Packages.awaitTasks();
        assertTrue(scan.isFinishing());
        // Stopped, the scan opens no result screen.
        assertNull(shadowOf(scan).getNextStartedActivity());
    }
}
