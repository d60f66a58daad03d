package com.zaltanix.cleanvirus.antivirus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.zaltanix.cleanvirus.R;

/**
 * The "like us" dialog of the main screen. Its listeners are CustomDialog$1 (the close button
 * dismisses the dialog) and CustomDialog$2 (a tap on the body does nothing), so this class holds
 * no anonymous classes of its own.
 */
public class CustomDialog {

    public static void show(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        dialog.findViewById(R.id.button_close_dialog).setOnClickListener(new CustomDialog$1(dialog));
        dialog.findViewById(R.id.text_body_dialog).setOnClickListener(new CustomDialog$2());
        dialog.show();
    }
}
