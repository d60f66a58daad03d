/*
 * Robolectric tests for the settings screen, whose rows open an external link by URI, share
 * through a chooser or show fixed text. Choosing a language saves the code, applies it to the
 * application's resources, asks for the main screen and then kills the process. A shadow of
 * Process records which screen had been requested at the moment of the kill, so that order can be
 * checked.
 */
package com.zaltanix.cleanvirus.antivirus;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.screen.MainActivity;
import com.zaltanix.cleanvirus.antivirus.screen.PaddySettingsActivity;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Clicks a row and returns the data URI of the activity it started; getNextStartedActivity
     * consumes that intent, so each call sees only its own row's start.
     */
    private static Uri opened(PaddySettingsActivity activity, int row) {
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    @Test
    public void rowsOpenTheProListingShareRateAboutAndShowTheVersion() {
        PaddySettingsActivity activity = Robolectric.setupActivity(PaddySettingsActivity.class);
        Uri pro = Uri.parse("market://details?id=com.zaltanix.pro.antivirus");
        // Three pro-feature rows all lead to the same pro listing, not to any screen in this app.
        assertEquals(pro, opened(activity, R.id.item_paddy_auto_protect));
        assertEquals(pro, opened(activity, R.id.item_paddy_deep_scan));
        assertEquals(pro, opened(activity, R.id.item_paddy_disable_ads));
        assertEquals(Uri.parse("market://details?id=com.zaltanix.cleanvirus"), opened(activity, R.id.item_paddy_rate_us));
        assertEquals(Uri.parse("http://www.vendor.example"), opened(activity, R.id.item_paddy_about_us));

        activity.findViewById(R.id.item_paddy_share_app).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.zaltanix.cleanvirus",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Checked under the default locale, where the language row reads English.
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.text_about_version)).getText().toString());
        assertEquals("English", ((TextView) activity.findViewById(R.id.text_language)).getText().toString());
    }

    /** Keeps the screen that had been asked for when the process was killed. */
    @Implements(Process.class)
    public static class ShadowKilledProcess extends ShadowProcess {
        /**
         * Static, so it can be read after the kill; it is only set while this shadow is active.
         */
        static Intent startedBeforeKill;

        @Implementation
        protected static void killProcess(int pid) {
            // Peeking rather than taking leaves the intent queued, so the test can still take it
            // afterwards.
            startedBeforeKill = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            // Delegating keeps ShadowProcess's record of the kill, which wasKilled reads.
            ShadowProcess.killProcess(pid);
        }
    }

    @Test
    @Config(shadows = ShadowKilledProcess.class)
    public void choosingALanguageSavesAppliesAndRestartsThroughTheMainScreen() {
        ActivityController<PaddySettingsActivity> controller = Robolectric.buildActivity(PaddySettingsActivity.class).setup();
        PaddySettingsActivity activity = controller.get();
        activity.findViewById(R.id.item_paddy_choise_language).performClick();
        // The language row opens an AlertDialog whose list holds the choices, English first.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("English", choices.getAdapter().getItem(0));
        shadowOf(choices).performItemClick(1);
        // Idles the main looper so work posted by the dialog click has run before the checks.
        shadowOf(getMainLooper()).idle();

        assertEquals("vi", PaddyApplication.getLanguage(activity));
        // Item 1 is saved as "vi" and is also set on the application's resource configuration, not
        // only in preferences.
        assertEquals("vi", activity.getApplicationContext().getResources().getConfiguration().locale.getLanguage());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The main screen was asked for before the process ended.
        assertEquals(MainActivity.class.getName(), ShadowKilledProcess.startedBeforeKill.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Resuming rebinds the labels, so the row and the app's strings now come out in
        // Vietnamese.
        controller.pause().resume();
        assertEquals("Tiếng Việt", ((TextView) activity.findViewById(R.id.text_language)).getText().toString());
        assertEquals("Dừng", activity.getApplicationContext().getString(R.string.stop));
    }
}
