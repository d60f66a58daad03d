package com.zaltanix.pro.antivirus.screen;

import android.view.View;

import com.zaltanix.cleanvirus.antivirus.utils.PackageUtils;

/**
 * The more-apps click listener: opens the publisher's page in the store, as the free main screen
 * does.
 */
class PaddyMainProActivity$4 implements View.OnClickListener {
    final PaddyMainProActivity activity;

    PaddyMainProActivity$4(PaddyMainProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PackageUtils.openMarketPublisher(activity.getApplicationContext(), "Netlink+Mobile+Security");
    }
}
