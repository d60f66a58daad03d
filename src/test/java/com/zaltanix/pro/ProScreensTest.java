/*
 * Robolectric tests that drive the three pro screens through their views. Each test builds an
 * activity, clicks its views and checks what became visible, which intent was started last, and
 * what was written to shared preferences or to the saved language. Time moves only when a test
 * idles the main looper, so delayed steps and animation frames are reached by moving the clock on.
 * All steps share the context from context(), so preferences and a language saved in one step are
 * read back in later ones. shimmerMatrix samples the shimmer gradient after letting frames run.
 */
package com.zaltanix.pro;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.zaltanix.cleanvirus.antivirus.utils.ShimmerTextView;
import com.zaltanix.pro.antivirus.screen.PaddyMainProActivity;
import com.zaltanix.pro.antivirus.screen.PaddyScanProActivity;
import com.zaltanix.pro.antivirus.screen.PaddySettingsProActivity;
import com.zaltanix.pro.antivirus.screen.PaddySplashScreenProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.zaltanix.cleanvirus.antivirus.Packages.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProScreensTest {

    @Test
    public void splashShowsTheCheckedConsentAndContinueOpensTheProMainScreen() {
        // setupActivity takes the screen through create, start and resume, so the checks below see
        // the first shown state.
        PaddySplashScreenProActivity splash = Robolectric.setupActivity(PaddySplashScreenProActivity.class);
        View panel = splash.findViewById(R.id.layout_privacy_pro);
        assertEquals(View.GONE, panel.getVisibility());
        // Moves the main looper clock on by 1500 ms, so tasks posted with a delay of up to 1500 ms
        // run; the panel must be visible by then and the logo gone.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.image_logo_braromex_pro).getVisibility());

        CheckBox agree = (CheckBox) splash.findViewById(R.id.checkbox_agree_privacy_pro);
        Button proceed = (Button) splash.findViewById(R.id.button_continue_pro);
        // The consent box starts checked and continue starts enabled; unchecking the box must
        // disable continue.
        assertTrue(agree.isChecked() && proceed.isEnabled());
        agree.performClick();
        assertFalse(proceed.isEnabled());
        // Checks the box again so the screen is back in its consenting state before continue is
        // pressed.
        agree.performClick();
        proceed.performClick();
        // The default is false, so this passes only if continue wrote true under KEY_PRIVACY in
        // the "Antivirus" preferences.
        assertTrue(context().getSharedPreferences("Antivirus", 0).getBoolean("KEY_PRIVACY", false));
        // getNextStartedActivity takes the newest started intent off the shadow's record, so each
        // call checks the start caused by the click just before it.
        assertEquals(PaddyMainProActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenShimmersItsScanLabelAndEachItemDoesItsJob() {
        // Animation frames run only as the test moves the clock on.
        ShadowChoreographer.setPaused(true);
        // The controller is kept, not just the activity, so the same screen can later be paused
        // and resumed.
        ActivityController<PaddyMainProActivity> controller =
                Robolectric.buildActivity(PaddyMainProActivity.class).setup();
        PaddyMainProActivity main = controller.get();
        ShimmerTextView label = (ShimmerTextView) main.findViewById(R.id.text_scan_mainscreen_pro);
        Matrix first = shimmerMatrix(label);
        // The two samples are 25 frames of 16 ms apart, about 400 ms; if the shimmer moved, its
        // gradient matrix differs between them.
        assertNotEquals(first, shimmerMatrix(label));

        label.performClick();
        assertEquals(PaddyScanProActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.item_setting_mainscreen_pro).performClick();
        assertEquals(PaddySettingsProActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.item_likeus_pro).performClick();
        // getLatestDialog gives the dialog shown most recently, here the one opened by the like-us
        // item.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_close_dialog).performClick();
        assertFalse(dialog.isShowing());

        main.findViewById(R.id.item_moreapp_mainscreen_pro).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:Netlink+Mobile+Security", store.getDataString());

        // A language saved meanwhile is applied when the screen comes back.
        PaddyApplication.setLanguage(context(), "vi");
        controller.pause().resume();
        // The string is read through context(), not the activity, so the resume must have changed
        // the language of that shared context.
        assertEquals("Thích chúng tôi", context().getString(R.string.like_us));
    }

    /** Lets the shimmer run a while, draws the label, and returns where its gradient stands. */
    private static Matrix shimmerMatrix(TextView label) {
        // 25 frames of 16 ms each move the clock on by 400 ms, letting the paused choreographer
        // deliver the animation frames.
        for (int frame = 0; frame < 25; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // The label is drawn into an offscreen 400 by 200 bitmap before its paint is read, so the
        // shader reflects the frame just reached.
        label.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
        // If the label's paint has no shader, getShader gives null and the next line throws,
        // failing the test.
        Shader shader = label.getPaint().getShader();
        Matrix matrix = new Matrix();
        // getLocalMatrix copies the values into a new Matrix, so each call returns a snapshot that
        // later frames do not change.
        shader.getLocalMatrix(matrix);
        return matrix;
    }

    @Test
    public void settingsRowsFlipTheirBoxesAndTheOtherRowsOpenTheirIntents() {
        PaddySettingsProActivity settings = Robolectric.setupActivity(PaddySettingsProActivity.class);
        // The settings screen keeps its switches in "GP Pro Antivirus", a different preferences
        // file from the splash's "Antivirus".
        SharedPreferences prefs = context().getSharedPreferences("GP Pro Antivirus", 0);
        CheckBox autoProtect = (CheckBox) settings.findViewById(R.id.checkbox_autoprotect_pro);
        CheckBox deepScan = (CheckBox) settings.findViewById(R.id.checkbox_deepscan_pro);
        assertTrue(autoProtect.isChecked() && deepScan.isChecked());
        settings.findViewById(R.id.item_paddy_auto_protect_pro).performClick();
        // The default here is true, so the check passes only if the click stored false as well as
        // clearing the box.
        assertFalse(autoProtect.isChecked() || prefs.getBoolean("ENABLE_AUTO_PROTECT", true));
        settings.findViewById(R.id.item_paddy_auto_protect_pro).performClick();
        // The second click flips the row back; with a default of false, this proves true was
        // stored again.
        assertTrue(autoProtect.isChecked() && prefs.getBoolean("ENABLE_AUTO_PROTECT", false));
        settings.findViewById(R.id.item_paddy_deep_scan_pro).performClick();
        assertFalse(deepScan.isChecked() || prefs.getBoolean("ENABLE_DEEP_SCAN", true));

        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.text_about_version_pro)).getText().toString());
        settings.findViewById(R.id.item_paddy_share_app_pro).performClick();
        // The share item starts a chooser, so the text is read from the intent it wraps under
        // EXTRA_INTENT.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.zaltanix.cleanvirus",
                share.getStringExtra(Intent.EXTRA_TEXT));
        settings.findViewById(R.id.item_paddy_rate_us_pro).performClick();
        assertEquals("market://details?id=com.zaltanix.cleanvirus",
                shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.item_paddy_about_us_pro).performClick();
        assertEquals("http://developer.example", shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.item_paddy_choise_language_pro).performClick();
        // The language picker must be a framework AlertDialog with a list, or the cast fails.
        ListView languages = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicking list item 1 must save "vi", so the order of the list decides which language
        // each row picks.
        shadowOf(languages).performItemClick(1);
        assertEquals("vi", PaddyApplication.getLanguage(context()));
        // The newest start is this screen again, over the main screen recreated in the new language.
        assertEquals(PaddySettingsProActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The second pop gives the earlier start, the main screen opened before the settings
        // screen again.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(PaddyMainProActivity.class.getName(), restart.getComponent().getClassName());
        // Masks the flags so only the FLAG_ACTIVITY_CLEAR_TOP bit is tested, whatever other flags
        // are set.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());
        // A fresh settings screen must show the saved language's name, proving the choice lasts
        // past the old activity.
        assertEquals("Tiếng Việt", ((TextView) Robolectric.setupActivity(PaddySettingsProActivity.class)
                .findViewById(R.id.text_language_pro)).getText().toString());
    }
}
