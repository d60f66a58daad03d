/*
 * LockService starts the screen with the locked package in EXTRA_PACKAGE. The unlock button hashes
 * the typed text and compares it with the hash stored by SecretConfig. On a match it tells
 * LockService to exempt the package, moves the task back and finishes. On a mismatch it shows the
 * error, clears the field and appends a log entry.
 */
package com.zaltanix.applock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltanix.applock.service.IntruderLogStore;
import com.zaltanix.applock.service.LockService;
import com.zaltanix.applock.ui.BaseActivity;
import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PackageUtils;

/**
 * Asks for the password before a locked app (EXTRA_PACKAGE) is shown. Right: it closes and
 * LockService lets that app be until another comes to the front. Wrong: it says so and adds an
 * intruder-log entry.
 */
public class LockScreenActivity extends BaseActivity {

    /**
     * The same string as LockService.EXTRA_PACKAGE, but a separate constant.
     */
    public static final String EXTRA_PACKAGE = "package";

    private EditText passwordEdit;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        initRootView(findViewById(R.id.layout_root));
        passwordEdit = (EditText) findViewById(R.id.et_lock_password);
        messageText = (TextView) findViewById(R.id.tv_lock_message);
    }

    /** singleTask: a lock screen left open is reused for the next locked app. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onClickEvent would still return the first intent and
        // unlock the wrong package.
        setIntent(intent);
        // Clears any wrong-password message left over from the previous app.
        messageText.setText(R.string.applock_enter_password);
        messageText.setTextColor(getResources().getColor(R.color.text_dark));
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_unlock:
                String pkg = getIntent().getStringExtra(EXTRA_PACKAGE);
                // When no password has been saved, saved is null and every attempt takes the wrong
                // branch and is logged.
                String saved = getSharedPreferences(LockMainActivity.PREF_FILE_NAME, MODE_PRIVATE)
                        .getString(SecretConfig.PREF_KEY_PASSWORD, null);
                // getBytes uses the platform default charset; SecretConfig hashes the same way, so
                // the two hex strings match for the same password.
                if (saved != null && saved.equals(PackageUtils.toSha256Hex(passwordEdit.getText().toString().getBytes()))) {
                    // The intent reaches the running service's onStartCommand, which records the
                    // package as exempt.
                    startService(new Intent(this, LockService.class).putExtra(LockService.EXTRA_UNLOCKED, pkg));
                    // The app's own task may hold the main screen under this one: send it back so
                    // that the unlocked app shows.
                    moveTaskToBack(true);
                    finish();
                } else {
                    messageText.setText(R.string.applock_password_wrong);
                    messageText.setTextColor(getResources().getColor(R.color.text_password_wrong));
                    passwordEdit.setText("");
                    // Each wrong attempt appends one line, stamped with the time of the attempt.
                    new IntruderLogStore(getApplicationContext()).addLog(pkg, System.currentTimeMillis());
                }
                break;
        }
        // Called after the switch; the base hook does nothing.
        super.onClickEvent(v);
    }
}
