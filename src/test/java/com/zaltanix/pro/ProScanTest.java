/*
 * Robolectric tests for the pro scan screen. It walks the installed packages on a background task,
 * updates a progress circle, a scanned count and an elapsed timer, and stores each threat in the
 * shared detected list. When done, it opens the pro detected screen with the number of packages
 * scanned. The stop button asks for confirmation and, on OK, sets the task's static finished flag,
 * so the scan ends without a result screen. The last test pins the order in which the pro rules
 * apply.
 */
package com.zaltanix.pro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import com.braromex.progresslibs.CircleProgress;
import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.Packages;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.zaltanix.pro.antivirus.screen.PaddyHadDetectedProActivity;
import com.zaltanix.pro.antivirus.screen.PaddyScanProActivity;
import com.zaltanix.pro.scan.ScanProgressTask;
import com.zaltanix.result.ThreatItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.TreeMap;

import static android.os.Looper.getMainLooper;
import static com.zaltanix.cleanvirus.antivirus.Packages.context;
import static com.zaltanix.cleanvirus.antivirus.Packages.awaitStarted;
import static com.zaltanix.cleanvirus.antivirus.Packages.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProScanTest {

    /**
     * An empty permission list.
     */
    private static final String[] NONE = {};

    @Test
    public void fullScanUpdatesTheScreenAndOpensTheDetectedScreenWithTheCount() {
        // Its label is styled text, as an app's label may be.
        Packages.styleLabel(install("com.androidantivirus.testvirus", 0, null, NONE));
        install("com.example.notes", 0, "com.android.vending", NONE);
        // A system app is skipped even under a test-virus name.
        install("uk.co.extorian.EICARAntiVirusTest", ApplicationInfo.FLAG_SYSTEM, null, NONE);
        // The expected count includes every installed package, the system one and this app too, so
        // skipped packages are still counted.
        int installed = context().getPackageManager().getInstalledPackages(0).size();

        PaddyScanProActivity scan = Robolectric.setupActivity(PaddyScanProActivity.class);
        Intent result = awaitStarted(scan);
        assertEquals(PaddyHadDetectedProActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(installed, result.getIntExtra("number_scanned_files", 0));
        assertTrue(scan.isFinishing());
        // Finished state: the circle is at 100, the scanned text equals the count, and the elapsed
        // time is between one and nine seconds.
        assertEquals(100, ((CircleProgress) scan.findViewById(R.id.circle_progress_scan_pro)).getProgress());
        assertEquals("" + installed, text(scan, R.id.text_scanned_pro));
        assertTrue(text(scan, R.id.text_time_elapsed_pro).matches("00:0[1-9]"));
        assertNotNull(scan.findViewById(R.id.image_rotate_scan_pro).getAnimation());

        // Only the test virus is flagged. Its virus name is its package name, and its app name is
        // the label as plain text, with the styling dropped.
        ThreatItem threat = ((PaddyApplication) context()).getDetectedApps().get(0);
        assertEquals(1, ((PaddyApplication) context()).getDetectedApps().size());
        assertEquals("com.androidantivirus.testvirus", threat.getVirusName());
        assertEquals("Label of com.androidantivirus.testvirus", threat.getAppName());
    }

    @Test
    public void stopThenOkEndsTheScanWithNoResultScreen() throws InterruptedException {
        // A hundred system packages, none of them flagged, give the scan work to stop.
        for (int i = 0; i < 100; i++) {
            install("com.example.system" + i, ApplicationInfo.FLAG_SYSTEM, null, NONE);
        }
        PaddyScanProActivity scan = Robolectric.setupActivity(PaddyScanProActivity.class);
        scan.findViewById(R.id.button_stop_scan_pro).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // OK sets the task's static scanFinished flag.
        assertTrue(ScanProgressTask.scanFinished);

        // Waits for the background task, so its end is seen before checking that no result screen
        // was started.
        Packages.awaitTasks();
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertTrue(scan.isFinishing());
    }

    /**
     * The pro rules, first match wins: the three test-virus names (even when whitelisted), the
     * whitelist, the virus table by APK hash, then SMS, ad SDK and spyware as in the free scan.
     */
    @Test
    public void proRulesFlagInTheirOrder() {
        // SEND_SMS alone triggers the SMS rule, and the spyware set adds accounts, network and
        // microphone permissions.
        String[] sms = {"android.permission.SEND_SMS"};
        String[] spy = {"android.permission.GET_ACCOUNTS", "android.permission.INTERNET", "android.permission.RECORD_AUDIO"};
        install("com.androidantivirus.testvirus", 0, null, NONE);
        install("uk.co.extorian.EICARAntiVirusTest", 0, "com.android.vending", NONE);
        install("com.trustport.mobilesecurity_eicar_test_file", 0, "com.android.vending", NONE);
        // Whitelisted and also in the virus table, yet not flagged, because the whitelist is
        // checked before the table.
        install("com.example.whitelisted", 0, null, sms);
        install("com.example.hashed", 0, "com.android.vending", NONE);
        // SMS permission plus an ad class: the SMS rule comes first and wins.
        install("com.example.sms", 0, null, sms, "com.startapp.android.Ad");
        // The same mix with the installer argument set: the SMS rule no longer applies, and the ad
        // rule names the SDK instead.
        install("com.example.ads", 0, "com.android.vending", sms, "com.vungle.publisher.Ad");
        install("com.example.spy", 0, null, spy);
        // The same spyware permissions as com.example.spy, but with the installer set, and not
        // flagged.
        install("com.example.trustedspy", 0, "com.android.vending", spy);
        Packages.addGoodApp("com.androidantivirus.testvirus");
        Packages.addGoodApp("com.example.whitelisted");
        Packages.addVirus("com.example.whitelisted");
        Packages.addVirus("com.example.hashed");

        awaitStarted(Robolectric.setupActivity(PaddyScanProActivity.class));
        // Maps package to virus name; a TreeMap keeps any failure output sorted.
        Map<String, String> found = new TreeMap<String, String>();
        for (ThreatItem item : ((PaddyApplication) context()).getDetectedApps()) {
            found.put(item.getPackageName(), item.getVirusName());
        }
        Map<String, String> expected = new TreeMap<String, String>();
        expected.put("com.androidantivirus.testvirus", "com.androidantivirus.testvirus");
        expected.put("uk.co.extorian.EICARAntiVirusTest", "uk.co.extorian.EICARAntiVirusTest");
        expected.put("com.trustport.mobilesecurity_eicar_test_file", "com.trustport.mobilesecurity_eicar_test_file");
        expected.put("com.example.hashed", "com.example.hashed");
        expected.put("com.example.sms", "Suspicious.SMS.Cost");
        expected.put("com.example.ads", "Ads.Vungle");
        expected.put("com.example.spy", "Suspicious.Spyware");
        assertEquals(expected, found);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
