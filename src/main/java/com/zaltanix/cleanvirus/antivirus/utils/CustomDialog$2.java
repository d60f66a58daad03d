package com.zaltanix.cleanvirus.antivirus.utils;

import android.view.View;

final class CustomDialog$2
implements View.OnClickListener {
    /**
     * Deliberately does nothing, so clicks on this view have no effect.
     */
    @Override
    public void onClick(View view) {
    }
}
