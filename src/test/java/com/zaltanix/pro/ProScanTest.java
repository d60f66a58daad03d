package com.zaltanix.pro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.braromex.progresslibs.CircleProgress;
import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.NetworkUtils;
import com.zaltanix.cleanvirus.antivirus.utils.PackageUtils;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.zaltanix.pro.antivirus.screen.PaddyCompletedProActivity;
import com.zaltanix.pro.antivirus.screen.PaddyHadDetectedProActivity;
import com.zaltanix.pro.antivirus.screen.PaddyScanProActivity;
import com.zaltanix.pro.database.GoodAppDbHelper;
import com.zaltanix.pro.database.VirusDbHelper;
import com.zaltanix.pro.scan.ScanProgressTask;
import com.zaltanix.result.ThreatItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import static android.os.Looper.getMainLooper;
import static com.zaltanix.pro.ProTestSupport.app;
import static com.zaltanix.pro.ProTestSupport.awaitStarted;
import static com.zaltanix.pro.ProTestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProScanTest {

    private static final String[] NONE = {};

    @Test
    public void fullScanUpdatesTheScreenAndOpensTheDetectedScreenWithTheCount() {
        install("com.androidantivirus.testvirus", 0, null, NONE);
        install("com.example.notes", 0, "com.android.vending", NONE);
        // A system app is skipped even under a test-virus name.
        install("uk.co.extorian.EICARAntiVirusTest", ApplicationInfo.FLAG_SYSTEM, null, NONE);
        int installed = app().getPackageManager().getInstalledPackages(0).size();

        PaddyScanProActivity scan = Robolectric.setupActivity(PaddyScanProActivity.class);
        Intent result = awaitStarted(scan);
        assertEquals(PaddyHadDetectedProActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(installed, result.getIntExtra("number_scanned_files", 0));
        assertTrue(scan.isFinishing());
        assertEquals(100, ((CircleProgress) scan.findViewById(R.id.circle_progress_scan_pro)).getProgress());
        assertEquals("" + installed, text(scan, R.id.text_scanned_pro));
        assertTrue(text(scan, R.id.text_time_elapsed_pro).matches("00:0[1-9]"));
        assertNotNull(scan.findViewById(R.id.image_rotate_scan_pro).getAnimation());

        ThreatItem threat = ((PaddyApplication) app()).getDetectedApps().get(0);
        assertEquals(1, ((PaddyApplication) app()).getDetectedApps().size());
        assertEquals("com.androidantivirus.testvirus", threat.getVirusName());
        assertEquals("Label of com.androidantivirus.testvirus", threat.getAppName());
    }

    @Test
    public void stopThenOkEndsTheScanBeforeTheLastPackage() {
        for (int i = 0; i < 100; i++) {
            install("com.example.system" + i, ApplicationInfo.FLAG_SYSTEM, null, NONE);
        }
        int installed = app().getPackageManager().getInstalledPackages(0).size();
        PaddyScanProActivity scan = Robolectric.setupActivity(PaddyScanProActivity.class);
        scan.findViewById(R.id.button_stop_scan_pro).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(ScanProgressTask.scanFinished);

        Intent result = awaitStarted(scan);
        assertEquals(PaddyCompletedProActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getIntExtra("number_scanned_files", 0) < installed);
        assertTrue(scan.isFinishing());
    }

    /**
     * The pro rules, first match wins: the three test-virus names (even when whitelisted), the
     * whitelist, the virus table by APK hash, then SMS, ad SDK and spyware as in the free scan.
     */
    @Test
    public void proRulesFlagInTheirOrder() throws IOException {
        String[] sms = {"android.permission.SEND_SMS"};
        String[] spy = {"android.permission.GET_ACCOUNTS", "android.permission.INTERNET", "android.permission.RECORD_AUDIO"};
        PackageInfo whitelistedVirus = install("com.androidantivirus.testvirus", 0, null, NONE);
        install("uk.co.extorian.EICARAntiVirusTest", 0, "com.android.vending", NONE);
        install("com.trustport.mobilesecurity_eicar_test_file", 0, "com.android.vending", NONE);
        PackageInfo whitelisted = install("com.example.whitelisted", 0, null, sms);
        withApk(whitelisted, "whitelisted apk");
        withApk(install("com.example.hashed", 0, "com.android.vending", NONE), "hashed apk");
        install("com.example.sms", 0, null, sms, "com.startapp.android.Ad");
        install("com.example.ads", 0, "com.android.vending", sms, "com.vungle.publisher.Ad");
        install("com.example.spy", 0, null, spy);
        install("com.example.trustedspy", 0, "com.android.vending", spy);
        insert("w.bin", "good_app", whitelistedVirus.packageName, sha(whitelistedVirus));
        insert("w.bin", "good_app", whitelisted.packageName, sha(whitelisted));
        insert("b.bin", "virus", "whitelisted", PackageUtils.getApkSha256("com.example.whitelisted", app()));
        insert("b.bin", "virus", "hashed", PackageUtils.getApkSha256("com.example.hashed", app()));

        awaitStarted(Robolectric.setupActivity(PaddyScanProActivity.class));
        Map<String, String> found = new TreeMap<String, String>();
        for (ThreatItem item : ((PaddyApplication) app()).getDetectedApps()) {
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

    private static String sha(PackageInfo p) {
        return PackageUtils.toSha256Hex(p.signatures[0].toByteArray());
    }

    /** Gives the package an APK file of its own content. */
    private static void withApk(PackageInfo p, String content) throws IOException {
        File apk = new File(app().getCacheDir(), p.packageName + ".apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(content.getBytes("UTF-8"));
        out.close();
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(p.packageName).applicationInfo.sourceDir = apk.getPath();
    }

    /**
     * Puts a row in the copy of an asset database that the app extracts. The helpers keep their
     * handle in a static field, which would still hold an earlier test's file: it is dropped.
     */
    private static void insert(String asset, String table, String name, String sha) {
        ReflectionHelpers.setStaticField(VirusDbHelper.class, "database", null);
        ReflectionHelpers.setStaticField(GoodAppDbHelper.class, "database", null);
        NetworkUtils.isDatabaseReady(app(), asset);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                NetworkUtils.getDatabaseDir(app()) + File.separator + asset, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO " + table + " (package_name, sha_256) VALUES (?, ?)", new Object[] {name, sha});
        db.close();
    }
}
