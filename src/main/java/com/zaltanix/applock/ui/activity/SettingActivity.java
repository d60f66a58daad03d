/*
 * Shows the settings layout; its change-password row opens SecretConfig through the onClickEvent
 * hook.
 */
package com.zaltanix.applock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaltanix.applock.ui.BaseActivity;
import com.zaltanix.cleanvirus.R;

/**
 * The app lock's settings: one row, which changes the password through SecretConfig.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_setting);
        initRootView(findViewById(R.id.layout_root));
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.setting_change_password:
                // This screen stays underneath, so leaving SecretConfig returns here.
                startActivity(new Intent(this, SecretConfig.class));
                break;
        }
        super.onClickEvent(v);
    }
}
