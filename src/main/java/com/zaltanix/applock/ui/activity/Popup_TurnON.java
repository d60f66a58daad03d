/*
 * Shows an explanation screen whose button opens the system's usage access settings and then
 * closes this screen.
 */
package com.zaltanix.applock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.zaltanix.applock.ui.BaseActivity;
import com.zaltanix.cleanvirus.R;

/**
 * Explains why the app lock needs usage access and opens the settings screen that grants it.
 */
public class Popup_TurnON extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_turn_on);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_turn_on:
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                // Finishing means that returning from the settings does not show this screen
                // again.
                finish();
                break;
        }
        super.onClickEvent(v);
    }
}
