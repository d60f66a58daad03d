package com.zaltanix.cleanvirus.antivirus.utils;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that dismisses the dialog it was created with.
 */
final class CustomDialog$1
implements View.OnClickListener {
    final Dialog val$dialog;

    CustomDialog$1(Dialog dialog) {
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.val$dialog.dismiss();
    }
}
