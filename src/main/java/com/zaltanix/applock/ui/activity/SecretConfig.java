/*
 * Saves a password only when it is non-empty and typed the same twice. PackageUtils turns it into
 * a hex SHA-256 stored under PREF_KEY_PASSWORD. LockScreenActivity reads that key from the same
 * preferences file and hashes input the same way, so the file name, the key and the hashing must
 * stay the same in both.
 */
package com.zaltanix.applock.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zaltanix.applock.ui.BaseActivity;
import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PackageUtils;

/**
 * Sets the app lock's password, typed twice. Only its SHA-256 is saved, in the app lock's
 * preferences file.
 */
public class SecretConfig extends BaseActivity {

    /**
     * LockScreenActivity reads the stored hash under this same key.
     */
    public static final String PREF_KEY_PASSWORD = "KEY_PASSWORD";

    private EditText passwordEdit;
    private EditText passwordAgainEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_config);
        initRootView(findViewById(R.id.layout_root));
        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordAgainEdit = (EditText) findViewById(R.id.et_password_again);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_save_password:
                String password = passwordEdit.getText().toString();
                // Emptiness is checked before the match, so two empty fields get the
                // empty-password message.
                if (password.length() == 0) {
                    Toast.makeText(this, R.string.applock_password_empty, Toast.LENGTH_SHORT).show();
                } else if (!password.equals(passwordAgainEdit.getText().toString())) {
                    Toast.makeText(this, R.string.applock_password_mismatch, Toast.LENGTH_SHORT).show();
                } else {
                    getSharedPreferences(LockMainActivity.PREF_FILE_NAME, MODE_PRIVATE).edit()
                            .putString(PREF_KEY_PASSWORD, PackageUtils.toSha256Hex(password.getBytes())).commit();
                    // The screen closes only on success; after an error the typed text stays in
                    // the fields.
                    finish();
                }
                break;
        }
        super.onClickEvent(v);
    }
}
