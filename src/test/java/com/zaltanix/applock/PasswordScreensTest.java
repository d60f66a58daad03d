/*
 * A Robolectric test walks the password path across three screens. The change-password row in
 * SettingActivity opens SecretConfig. SecretConfig rejects empty and mismatched input with toasts,
 * and only matching input is stored as a SHA-256 hex string in LockMainActivity's prefs file,
 * after which the screen finishes. Popup_TurnON's button opens usage-access settings and closes
 * itself.
 */
package com.zaltanix.applock;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.EditText;

import com.zaltanix.applock.ui.activity.LockMainActivity;
import com.zaltanix.applock.ui.activity.Popup_TurnON;
import com.zaltanix.applock.ui.activity.SecretConfig;
import com.zaltanix.applock.ui.activity.SettingActivity;
import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PackageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    @Test
    public void settingsChangeThePasswordTypedTwiceAndThePopupOpensUsageAccess() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.setting_change_password).performClick();
        assertEquals(SecretConfig.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        SecretConfig config = Robolectric.setupActivity(SecretConfig.class);
        EditText first = (EditText) config.findViewById(R.id.et_password);
        EditText again = (EditText) config.findViewById(R.id.et_password_again);
        // The password is read back from the file LockMainActivity names, under SecretConfig's
        // key.
        SharedPreferences prefs = config.getSharedPreferences(LockMainActivity.PREF_FILE_NAME, 0);
        config.findViewById(R.id.btn_save_password).performClick();
        assertEquals("Type a password", ShadowToast.getTextOfLatestToast());
        first.setText("1234");
        again.setText("1243");
        config.findViewById(R.id.btn_save_password).performClick();
        assertEquals("The two passwords are not the same", ShadowToast.getTextOfLatestToast());
        // A mismatch must neither store anything nor close the screen.
        assertFalse(prefs.contains(SecretConfig.PREF_KEY_PASSWORD) || config.isFinishing());
        again.setText("1234");
        config.findViewById(R.id.btn_save_password).performClick();
        // What is stored is the hex SHA-256 of the typed bytes, not the plain text.
        assertEquals(PackageUtils.toSha256Hex("1234".getBytes()), prefs.getString(SecretConfig.PREF_KEY_PASSWORD, null));
        assertTrue(config.isFinishing());

        Popup_TurnON popup = Robolectric.setupActivity(Popup_TurnON.class);
        popup.findViewById(R.id.btn_turn_on).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(popup).getNextStartedActivity().getAction());
        assertTrue(popup.isFinishing());
    }
}
