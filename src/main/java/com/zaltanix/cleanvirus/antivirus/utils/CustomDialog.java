/*
 * Builds and shows a dialog without a title from the dialog_custom layout. show wires the close
 * button to a listener that holds the dialog and dismisses it. It gives the body text a listener
 * that ignores clicks. Each call creates a separate Dialog for the given activity.
 */
package com.zaltanix.cleanvirus.antivirus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.zaltanix.cleanvirus.R;

/**
 * The "like us" dialog of the main screen. The close button dismisses the dialog, and a tap on
 * the body does nothing.
 */
public class CustomDialog {

    public static void show(Activity activity) {
        Dialog dialog = new Dialog(activity);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        // findViewById runs on the dialog, so it only finds these views after setContentView has
        // inflated the layout.
        dialog.findViewById(R.id.button_close_dialog).setOnClickListener(new CloseListener(dialog));
        // Setting any listener makes the body clickable, so taps on it are consumed and do
        // nothing.
        dialog.findViewById(R.id.text_body_dialog).setOnClickListener(new BodyListener());
        dialog.show();
    }

    /**
     * Click listener that dismisses the dialog it was created with.
     */
    static final class CloseListener
    implements View.OnClickListener {
        /**
         * The dialog to dismiss, set once when the listener is built.
         */
        final Dialog dialog;

        CloseListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }

    static final class BodyListener
    implements View.OnClickListener {
        /**
         * Deliberately does nothing, so clicks on this view have no effect.
         */
        @Override
        public void onClick(View view) {
        }
    }
}
