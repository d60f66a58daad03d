/*
 * A Robolectric test of LookMyPrivateActivity's intruder log. Two entries are stored through
 * IntruderLogStore, one for an installed app and one for a package that is not installed. The test
 * checks newest-first order, labels, time text, and a Clear that only takes effect once the
 * dialog's positive button is pressed. After that the empty view replaces the list, and the menu
 * button finishes the screen.
 */
package com.zaltanix.applock;

import android.app.Dialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltanix.applock.service.IntruderLogStore;
import com.zaltanix.applock.ui.activity.LookMyPrivateActivity;
import com.zaltanix.cleanvirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IntruderLogTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void logShowsEntriesNewestFirstAndClearEmptiesItThroughTheSnackBar() {
        AppLockTests.install("com.example.mail", "Mail");
        IntruderLogStore store = new IntruderLogStore(AppLockTests.app());
        // Timestamps 1000 and 2000 ms make the "gone" entry the newest.
        store.addLog("com.example.mail", 1000L);
        store.addLog("com.example.gone", 2000L);

        LookMyPrivateActivity activity = Robolectric.setupActivity(LookMyPrivateActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.myprivatelistview);
        View empty = activity.findViewById(R.id.myprivate_noshow);
        View clear = activity.findViewById(R.id.btn_clear);
        assertEquals(View.GONE, empty.getVisibility());
        // Both entries are listed even though one package is not installed.
        assertEquals(2, list.getCount());
        View newest = list.getAdapter().getView(0, null, list);
        View oldest = list.getAdapter().getView(1, null, list);
        // An uninstalled package is shown by its package name.
        assertEquals("com.example.gone", text(newest, R.id.tv_title));
        assertEquals("Mail", text(oldest, R.id.tv_title));
        // The detail ends with the time in the device's time format for that timestamp.
        assertTrue(text(oldest, R.id.tv_detail).endsWith(DateFormat.getTimeFormat(activity).format(1000L)));

        clear.performClick();
        Dialog snackBar = ShadowDialog.getLatestDialog();
        // The first click only opens the dialog; nothing is deleted yet.
        assertEquals(2, store.getLogs().size());
        // button1 is the dialog's positive button.
        snackBar.findViewById(android.R.id.button1).performClick();
        assertEquals(0, store.getLogs().size());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // The clear button becomes INVISIBLE rather than GONE, so it still takes up its space.
        assertEquals(View.INVISIBLE, clear.getVisibility());
        assertFalse(snackBar.isShowing());

        activity.findViewById(R.id.btn_menu).performClick();
        assertTrue(activity.isFinishing());
    }
}
