/*
 * Robolectric tests for the free scan's two result screens, driven through a threat list on the
 * application object that starts empty in each test. The detected screen lists those threats. Its
 * clean-all button asks the system to uninstall each flagged package and deletes flagged files at
 * once. Each resume drops whatever no longer exists, and once the list is empty it opens the
 * completed screen with -1 as the scan count and finishes. The completed screen shows a count or,
 * for -1, hides it, and offers share and close actions.
 */
package com.zaltanix.cleanvirus.antivirus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.screen.PaddyCompletedActivity;
import com.zaltanix.cleanvirus.antivirus.screen.PaddyHadDetectedActivity;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.zaltanix.result.ThreatItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {

    /**
     * Builds a fresh row through the adapter, passing no view to recycle, and reads one TextView's
     * text, so rows can be checked without laying out the ListView.
     */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void detectedScreenCleansThreatsAndDropsTheRemovedOnes() throws Exception {
        Packages.install("com.example.bad", 0, null, null);
        ThreatItem app = new ThreatItem();
        app.setPackageName("com.example.bad");
        app.setAppName("Bad app");
        app.setVirusName("Ads.StartApp");
        app.setCategory(ThreatItem.TYPE_ADWARE);
        // A real empty file, so the later exists() check proves that clean-all deleted it.
        File malware = new File(Packages.context().getCacheDir(), "mal.bin");
        new FileOutputStream(malware).close();
        ThreatItem file = new ThreatItem();
        file.setAppName("mal.bin");
        file.setFilePath(malware.getAbsolutePath());
        file.setCategory(ThreatItem.TYPE_TROJAN);
        PaddyApplication.getInstance().getDetectedApps().add(app);
        PaddyApplication.getInstance().getDetectedApps().add(file);

        ActivityController<PaddyHadDetectedActivity> controller =
                Robolectric.buildActivity(PaddyHadDetectedActivity.class).setup();
        PaddyHadDetectedActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.list_app_detected);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bad app", rowText(list, 0, R.id.text_name_app_detected_pro));
        // The type column puts "infected IRS." before the virus name.
        assertEquals("infected IRS.Ads.StartApp", rowText(list, 0, R.id.text_type_detect_pro));
        // The file entry has no virus name, and its row shows the fixed Portable.MalFile type
        // instead.
        assertEquals("infected IRS.Portable.MalFile", rowText(list, 1, R.id.text_type_detect_pro));

        activity.findViewById(R.id.item_cleanall).performClick();
        // Only the package leads to a started activity, the uninstall prompt; the file is already
        // gone when the click returns, with no looper idling.
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.bad"), uninstall.getData());
        assertFalse(malware.exists());

        // Back from the prompt with the app still there: only the deleted file drops out.
        controller.pause().resume();
        assertEquals(1, list.getAdapter().getCount());

        // Removing the package from the shadow package manager acts as the finished uninstall, so
        // the next resume finds the list empty.
        shadowOf(activity.getPackageManager()).deletePackage("com.example.bad");
        controller.pause().resume();
        Intent completed = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaddyCompletedActivity.class.getName(), completed.getComponent().getClassName());
        // -1 is the count the completed screen treats as "after cleaning" and hides, as the last
        // test shows.
        assertEquals(-1, completed.getIntExtra("number_scanned_files", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cleanAllWithFilesAloneDeletesThemAndOpensTheCompletedScreen() throws Exception {
        File malware = new File(Packages.context().getCacheDir(), "mal.bin");
        new FileOutputStream(malware).close();
        ThreatItem file = new ThreatItem();
        file.setFilePath(malware.getAbsolutePath());
        file.setCategory(ThreatItem.TYPE_TROJAN);
        PaddyApplication.getInstance().getDetectedApps().add(file);

        // With no package to uninstall, no prompt is started, and the screen goes straight on to
        // the completed screen.
        Robolectric.setupActivity(PaddyHadDetectedActivity.class).findViewById(R.id.item_cleanall).performClick();
        // Idles the main looper so any work posted by the click has run before the checks.
        shadowOf(getMainLooper()).idle();
        assertFalse(malware.exists());
        Intent completed = shadowOf(Packages.context()).getNextStartedActivity();
        assertEquals(PaddyCompletedActivity.class.getName(), completed.getComponent().getClassName());
    }

    @Test
    public void detectedScreenHomeClosesIt() {
        ThreatItem app = new ThreatItem();
        // The app's own package is installed, so this entry survives the resume inside setup() and
        // the screen stays open long enough to reach the home button.
        app.setPackageName(Packages.context().getPackageName());
        app.setCategory(ThreatItem.TYPE_ADWARE);
        PaddyApplication.getInstance().getDetectedApps().add(app);
        PaddyHadDetectedActivity activity = Robolectric.setupActivity(PaddyHadDetectedActivity.class);
        activity.findViewById(R.id.item_back_home).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Starts the completed screen with the given count in the same extra the detected screen
     * sends.
     */
    private static PaddyCompletedActivity completed(int scanned) {
        Intent intent = new Intent(Packages.context(), PaddyCompletedActivity.class);
        intent.putExtra("number_scanned_files", scanned);
        return Robolectric.buildActivity(PaddyCompletedActivity.class, intent).setup().get();
    }

    @Test
    public void completedScreenShowsTheCountSharesAndCloses() {
        PaddyCompletedActivity activity = completed(5);
        assertEquals("Scanned 5 apps. No threats found.",
                ((TextView) activity.findViewById(R.id.app_scanned)).getText().toString());

        activity.findViewById(R.id.item_share_to_friends).performClick();
        // Share goes through a chooser, with the ACTION_SEND intent inside it as EXTRA_INTENT and
        // the store link as its text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.zaltanix.cleanvirus",
                share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.item_back_home_completed).performClick();
        assertTrue(activity.isFinishing());

        // A second instance with -1: the count text is hidden but keeps its space (INVISIBLE, not
        // GONE), and the safe icon also closes the screen.
        activity = completed(-1);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.app_scanned).getVisibility());
        activity.findViewById(R.id.ic_safe).performClick();
        assertTrue(activity.isFinishing());
    }
}
