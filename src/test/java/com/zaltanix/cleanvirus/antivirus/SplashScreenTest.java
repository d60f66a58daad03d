/*
 * Robolectric tests for the splash screen. After a timed logo the privacy-consent panel appears,
 * its checkbox gates the continue button, and continuing stores the consent, opens the main screen
 * and finishes. Back asks a question that cannot be dismissed by cancelling.
 */
package com.zaltanix.cleanvirus.antivirus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.screen.MainActivity;
import com.zaltanix.cleanvirus.antivirus.screen.PaddySplashScreenActivity;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void consentPanelFollowsTheLogoAndContinueStoresTheConsent() {
        PaddySplashScreenActivity activity = Robolectric.setupActivity(PaddySplashScreenActivity.class);
        View panel = activity.findViewById(R.id.layout_privacy);
        assertEquals(View.GONE, panel.getVisibility());

        // Advancing main-looper time by 1500 ms runs the delayed swap that hides the logo and
        // shows the panel.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image_logo_braromex).getVisibility());

        CheckBox agree = (CheckBox) activity.findViewById(R.id.checkbox_agree_privacy);
        Button proceed = (Button) activity.findViewById(R.id.button_continue);
        // Continue follows the checkbox both ways, so unchecking disables it again; the third
        // click leaves it checked.
        assertFalse(proceed.isEnabled());
        agree.performClick();
        assertTrue(proceed.isEnabled());
        agree.performClick();
        assertFalse(proceed.isEnabled());
        agree.performClick();

        proceed.performClick();
        // Consent is stored as KEY_PRIVACY in the app's shared preferences file, opened with mode
        // 0 (private).
        assertTrue(activity.getSharedPreferences(PaddyApplication.prefsName, 0).getBoolean("KEY_PRIVACY", false));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksAQuestionThatCannotBeCancelledAndNoKeepsTheScreen() {
        PaddySplashScreenActivity activity = Robolectric.setupActivity(PaddySplashScreenActivity.class);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        // The negative button dismisses the dialog and leaves the splash screen running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
