/*
 * Robolectric tests for the pro result screens, which behave like the free ones but use their own
 * view ids. The detected screen reads the shared detected list, uninstalls flagged packages
 * through the system prompt and deletes flagged files straight away. Each resume drops entries
 * that no longer exist, and an empty list opens the pro completed screen with -1 and finishes. The
 * completed screen shows the count, hides it for -1, and can share or close.
 */
package com.zaltanix.pro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.zaltanix.pro.antivirus.screen.PaddyCompletedProActivity;
import com.zaltanix.pro.antivirus.screen.PaddyHadDetectedProActivity;
import com.zaltanix.result.ThreatItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.zaltanix.cleanvirus.antivirus.Packages.context;
import static com.zaltanix.cleanvirus.antivirus.Packages.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProResultScreensTest {

    @Test
    public void detectedScreenCleansTheThreatsAndOpensTheCompletedScreenWhenNoneRemain() throws IOException {
        install("com.example.bad", 0, null, new String[0]);
        File malFile = new File(context().getFilesDir(), "mal.bin");
        // createNewFile must succeed, so the later exists() check shows a real deletion.
        assertTrue(malFile.createNewFile());
        List<ThreatItem> detected = ((PaddyApplication) context()).getDetectedApps();
        detected.add(threat(ThreatItem.TYPE_ADWARE, "com.example.bad", null, "Suspicious.SMS.Cost"));
        // The file threat has no package and no virus name, and its row gets the fixed
        // Portable.MalFile type.
        detected.add(threat(ThreatItem.TYPE_TROJAN, null, malFile.getPath(), null));

        ActivityController<PaddyHadDetectedProActivity> controller =
                Robolectric.buildActivity(PaddyHadDetectedProActivity.class).setup();
        PaddyHadDetectedProActivity screen = controller.get();
        ListView list = (ListView) screen.findViewById(R.id.list_app_detected_pro);
        // Rows show "infected IRS." followed by the virus name, in list order.
        assertEquals("infected IRS.Suspicious.SMS.Cost", rowType(list, 0));
        assertEquals("infected IRS.Portable.MalFile", rowType(list, 1));

        screen.findViewById(R.id.item_cleanall_pro).performClick();
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.bad", uninstall.getDataString());
        // The uninstall is only requested, but the file is already gone when the click returns.
        assertFalse(malFile.exists());
        // Resume re-checks each entry: the deleted file drops out and the still-installed package
        // stays.
        controller.pause().resume();
        assertEquals(1, list.getAdapter().getCount());

        // Removing the package acts as the finished uninstall, so the next resume finds nothing
        // left.
        shadowOf(context().getPackageManager()).deletePackage("com.example.bad");
        controller.pause().resume();
        Intent completed = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaddyCompletedProActivity.class.getName(), completed.getComponent().getClassName());
        assertEquals(-1, completed.getIntExtra("number_scanned_files", 0));
        assertTrue(screen.isFinishing());

        // The same shared list is reused: after it emptied, one new entry lets a fresh screen open
        // so its home button can be tested.
        detected.add(threat(ThreatItem.TYPE_ADWARE, "com.example.other", null, "Ads.TapJoy"));
        Activity again = Robolectric.setupActivity(PaddyHadDetectedProActivity.class);
        again.findViewById(R.id.item_back_home_pro).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void cleanAllWithFilesAloneDeletesThemAndOpensTheCompletedScreen() throws IOException {
        File malFile = new File(context().getFilesDir(), "mal.bin");
        assertTrue(malFile.createNewFile());
        ((PaddyApplication) context()).getDetectedApps().add(threat(ThreatItem.TYPE_TROJAN, null, malFile.getPath(), null));

        // With only files to remove there is no uninstall prompt, and after the main looper idles
        // the completed screen has been started.
        Robolectric.setupActivity(PaddyHadDetectedProActivity.class).findViewById(R.id.item_cleanall_pro).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(malFile.exists());
        Intent completed = shadowOf(context()).getNextStartedActivity();
        assertEquals(PaddyCompletedProActivity.class.getName(), completed.getComponent().getClassName());
    }

    /**
     * Builds a threat with any field left null, as the package and file entries each need.
     */
    private static ThreatItem threat(int category, String packageName, String path, String virusName) {
        ThreatItem item = new ThreatItem();
        item.setCategory(category);
        item.setPackageName(packageName);
        item.setFilePath(path);
        item.setVirusName(virusName);
        return item;
    }

    /**
     * Builds a fresh row through the adapter and reads its type text.
     */
    private static String rowType(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.text_type_detect_pro)).getText().toString();
    }

    @Test
    public void completedScreenShowsTheCountSharesAndCloses() {
        Activity done = completed(5);
        assertEquals("Scanned 5 apps. No threats found.",
                ((TextView) done.findViewById(R.id.text_scanned_completed_pro)).getText().toString());
        done.findViewById(R.id.item_share_to_friends_pro).performClick();
        Intent share = shadowOf(done).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.zaltanix.cleanvirus",
                share.getStringExtra(Intent.EXTRA_TEXT));
        done.findViewById(R.id.item_back_home_completed_pro).performClick();
        assertTrue(done.isFinishing());

        // -1 is what the detected screen sends after cleaning: the count text becomes INVISIBLE
        // and the safe icon closes the screen.
        Activity afterCleaning = completed(-1);
        assertEquals(View.INVISIBLE, afterCleaning.findViewById(R.id.text_scanned_completed_pro).getVisibility());
        afterCleaning.findViewById(R.id.ic_safe_pro).performClick();
        assertTrue(afterCleaning.isFinishing());
    }

    private static Activity completed(int count) {
        // Starts the pro completed screen with the count in the extra that the detected screen
        // uses.
        Intent intent = new Intent(context(), PaddyCompletedProActivity.class).putExtra("number_scanned_files", count);
        return Robolectric.buildActivity(PaddyCompletedProActivity.class, intent).setup().get();
    }
}
