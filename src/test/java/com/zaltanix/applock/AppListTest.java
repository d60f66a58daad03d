/*
 * Robolectric tests of the app-lock list on LockMainActivity. The apps come from
 * AppLockTests.install, and the checks wait for the background load with idleUntil. They cover
 * three things. Tapping a row toggles its lock. The lock choice outlasts a fresh activity, which
 * then sorts locked apps first. The A-Z and Default sorts work, including an A-Z choice made
 * before loading ends, and uninstalled packages are left out.
 */
package com.zaltanix.applock;

import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltanix.applock.data.AppEntry;
import com.zaltanix.applock.ui.activity.LockMainActivity;
import com.zaltanix.cleanvirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static android.os.Looper.getMainLooper;
import static com.zaltanix.applock.AppLockTests.idleUntil;
import static com.zaltanix.applock.AppLockTests.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    /**
     * Starts at 1 because position 0 is not read as an AppEntry; the sort buttons are found inside
     * this list view.
     */
    private static List<String> packages(ListView list) {
        List<String> result = new ArrayList<String>();
        for (int i = 1; i < list.getCount(); i++) {
            result.add(((AppEntry) list.getItemAtPosition(i)).getPackageName());
        }
        return result;
    }

    /**
     * Builds a fresh activity each call, so a second call shows what was saved rather than
     * in-memory state.
     */
    private static ListView loadedList(final List<String> order) throws Exception {
        LockMainActivity activity = Robolectric.setupActivity(LockMainActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.lv_apps);
        // idleUntil gives up silently after its retries, so a load that never reaches the order
        // fails at the assertEquals below instead.
        idleUntil(() -> packages(list).equals(order));
        // One more idle drains UI work posted after the matching update.
        shadowOf(getMainLooper()).idle();
        assertEquals(order, packages(list));
        return list;
    }

    /**
     * Child index i stands for position i only while the list is scrolled to the top; an unknown
     * package throws with its name.
     */
    private static View row(ListView list, String pkg) {
        for (int i = 1; i < list.getChildCount(); i++) {
            if (((AppEntry) list.getItemAtPosition(i)).getPackageName().equals(pkg)) {
                // Returns the on-screen row so its views and clicks are real.
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(pkg);
    }

    @Test
    public void tapLocksTheAppTheChoiceLastsAndTheListSorts() throws Exception {
        // Labels are chosen so that package order (a, b, c) and label order differ.
        install("com.example.c", "Zeta");
        install("com.example.a", "Éclair");
        install("com.example.b", "alpha");

        // Nothing is locked yet, so Default falls back to package names.
        ListView list = loadedList(Arrays.asList("com.example.a", "com.example.b", "com.example.c"));
        View zeta = row(list, "com.example.c");
        assertEquals("Zeta", ((TextView) zeta.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(((ImageView) zeta.findViewById(R.id.iv_icon)).getDrawable());
        CheckBox lockSwitch = (CheckBox) zeta.findViewById(R.id.iv_lock);
        // Three taps lock, unlock and lock again, leaving Zeta locked.
        zeta.performClick();
        assertTrue(lockSwitch.isChecked());
        zeta.performClick();
        assertFalse(lockSwitch.isChecked());
        zeta.performClick();

        // Started again: the choice is still there and Default puts the locked app first.
        list = loadedList(Arrays.asList("com.example.c", "com.example.a", "com.example.b"));
        assertTrue(((CheckBox) row(list, "com.example.c").findViewById(R.id.iv_lock)).isChecked());
        assertFalse(((CheckBox) row(list, "com.example.a").findViewById(R.id.iv_lock)).isChecked());

        // A-Z goes by label, accents aside; Default goes back.
        list.findViewById(R.id.sort_alpha).performClick();
        // Expected b, a, c: accents and case are both ignored, because plain String order would
        // put "alpha" after "Zeta".
        assertEquals(Arrays.asList("com.example.b", "com.example.a", "com.example.c"), packages(list));
        list.findViewById(R.id.sort_default).performClick();
        final ListView sorted = list;
        // Besides the new order, this waits until the last entry (position 3) has its info again,
        // meaning Default reloads the entries.
        idleUntil(() -> packages(sorted).get(0).equals("com.example.c") && ((AppEntry) sorted.getItemAtPosition(3)).getInfo() != null);
        assertEquals(Arrays.asList("com.example.c", "com.example.a", "com.example.b"), packages(list));
    }

    @Test
    public void aToZChosenWhileTheListLoadsAppliesOnceLoadedWithoutTheAppsThatAreGone() throws Exception {
        // com.example.gone is installed with a launcher entry and then deleted, and the list must
        // still leave it out.
        install("com.example.c", "Zeta");
        install("com.example.gone", "Gone");
        install("com.example.a", "Éclair");
        install("com.example.b", "alpha");
        shadowOf(AppLockTests.app().getPackageManager()).deletePackage("com.example.gone");

        // The loader waits behind this task until A-Z has been chosen.
        final CountDownLatch hold = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so the activity's loader queued behind this one
        // cannot start until the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        LockMainActivity activity = Robolectric.setupActivity(LockMainActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.lv_apps);
        // A-Z is chosen while the list is still empty.
        list.findViewById(R.id.sort_alpha).performClick();
        // Releases the loader only after the sort choice is set.
        hold.countDown();

        List<String> byLabel = Arrays.asList("com.example.b", "com.example.a", "com.example.c");
        idleUntil(() -> packages(list).equals(byLabel));
        assertEquals(byLabel, packages(list));
    }
}
