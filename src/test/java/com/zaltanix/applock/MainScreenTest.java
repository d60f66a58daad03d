/*
 * Robolectric tests that drive the app-lock main screen through its first start, popup and drawer
 * menus, back key, lock banner, ongoing notification and box list. Each test builds
 * LockMainActivity and then checks what it caused: the application's queue of started activities
 * and services, the posted notifications and the sent broadcasts. The helpers next and nextScreen
 * take one intent off that queue per call, so the assertions must follow the order in which the
 * screen starts things. The @Before step clears the service-started flag, and tests that need the
 * lock off turn it off themselves.
 */
package com.zaltanix.applock;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltanix.applock.data.AppEntry;
import com.zaltanix.applock.service.LockService;
import com.zaltanix.applock.ui.activity.LockMainActivity;
import com.zaltanix.applock.ui.activity.LookMyPrivateActivity;
import com.zaltanix.applock.ui.activity.Popup_TurnON;
import com.zaltanix.applock.ui.activity.SecretConfig;
import com.zaltanix.applock.ui.activity.SettingActivity;
import com.zaltanix.applock.util.LockPrefs;
import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.zaltanix.applock.AppLockTests.app;
import static com.zaltanix.applock.AppLockTests.frames;
import static com.zaltanix.applock.AppLockTests.idleUntil;
import static com.zaltanix.applock.AppLockTests.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Every test then runs as the first start of the process, which is what lets the first test
     * expect exactly one LockService start.
     */
    @Before
    public void firstStartOfTheProcess() {
        LockPrefs.setServiceStarted(false);
    }

    /**
     * Each call removes the intent it returns, so an assertion that reads it also consumes it;
     * null means the queue is empty.
     */
    private static Intent next() {
        return shadowOf(PaddyApplication.getInstance()).getNextStartedActivity();
    }

    /**
     * The class name is read from the intent's explicit component; an intent without one would
     * make getComponent return null and this would throw.
     */
    private static String nextScreen() {
        Intent intent = next();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Fails unless exactly one notification is posted and it carries FLAG_ONGOING_EVENT, then
     * returns its text for the on/off checks.
     */
    private static CharSequence notificationText() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        assertTrue((all.get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        return all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void firstStartStartsTheLockOncePostsTheStateAndAsksForAccessAndPassword() {
        AppOpsManager ops = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // Usage stats are set to ignored for this app's uid, the case in which the screen must ask
        // for usage access through Popup_TurnON.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app().getApplicationInfo().uid,
                app().getPackageName(), AppOpsManager.MODE_IGNORED);
        PaddyApplication.getInstance().setAppLockEnabled(false);

        LockMainActivity activity = Robolectric.setupActivity(LockMainActivity.class);
        // The expected screens arrive in a fixed order: Popup_TurnON, then SecretConfig, then
        // Popup_TurnON again.
        assertEquals(LockService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals("App lock is off", notificationText().toString());
        assertEquals(Arrays.asList(Popup_TurnON.class.getName(), SecretConfig.class.getName(), Popup_TurnON.class.getName()),
                Arrays.asList(nextScreen(), nextScreen(), nextScreen()));

        // Started again (same process): no second service, and the password screen was asked for once.
        Robolectric.setupActivity(LockMainActivity.class);
        // The shadows read the application's shared queue, so the first activity's shadow also
        // shows what the second start queued.
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals(Popup_TurnON.class.getName(), nextScreen());
        assertNull(next());
    }

    @Test
    public void menuPopupDrawerRowsAndDoubleBack() {
        // A saved password and the lock set off come before setup.
        AppLockTests.savePassword("1234");
        PaddyApplication.getInstance().setAppLockEnabled(false);
        LockMainActivity activity = Robolectric.setupActivity(LockMainActivity.class);
        // Drains every screen the start queued, so each later nextScreen sees only what the
        // following click opened.
        while (next() != null) {
        }

        // More shows the popup and hides it again; its rows open their screens.
        View popup = activity.findViewById(R.id.layout_pop);
        activity.findViewById(R.id.btn_more).performClick();
        frames(activity, 300);
        assertEquals(View.VISIBLE, popup.getVisibility());
        activity.findViewById(R.id.btn_more).performClick();
        frames(activity, 300);
        // A second tap on More leaves the popup INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, popup.getVisibility());
        activity.findViewById(R.id.lr_pop_set).performClick();
        assertEquals(SettingActivity.class.getName(), nextScreen());
        activity.findViewById(R.id.lr_pop_log).performClick();
        assertEquals(LookMyPrivateActivity.class.getName(), nextScreen());

        // Menu opens the drawer, whose line and logo follow the flag.
        activity.findViewById(R.id.btn_menu).performClick();
        frames(activity, 600);
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
        assertEquals("App lock is off", ((TextView) activity.findViewById(R.id.tv_lock_status)).getText().toString());
        // The logo is checked by the resource it was created from; slide_logo_un goes with the
        // lock being off.
        assertEquals(R.drawable.slide_logo_un, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.drawer_logo))
                .getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.menu_settings).performClick();
        assertEquals(SettingActivity.class.getName(), nextScreen());
        activity.findViewById(R.id.menu_view_intruder).performClick();
        assertEquals(LookMyPrivateActivity.class.getName(), nextScreen());
        activity.findViewById(R.id.menu_rate_apps).performClick();
        // Rate opens the store page of this very package, built from getPackageName.
        assertEquals("market://details?id=" + app().getPackageName(), next().getDataString());
        activity.findViewById(R.id.menu_more_apps).performClick();
        assertEquals("market://search?q=pub:Examplesoft+Studio", next().getDataString());
        activity.findViewById(R.id.menu_feedback).performClick();
        // Feedback and share start a chooser, so the real mail or share intent is the EXTRA_INTENT
        // wrapped inside it.
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        activity.findViewById(R.id.menu_share).performClick();
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", share.getType());
        // The shared image must exist as a non-empty file at the stream's path.
        assertTrue(new File(((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        // Back: once a toast, twice within 3 s closes; after 3 s the next press is a first one again.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press Back again to leave", ShadowToast.getTextOfLatestToast());
        // Idling 3.1 s runs past the 3-second window, so the next press counts as a first one: a
        // second toast, and the activity stays open.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // This press falls within 3 s of the previous one, so it closes the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
    }

    @Test
    public void bannerAndNotificationFlipTheLock() throws Exception {
        // The lock starts on here, because this test never turns it off.
        LockMainActivity activity = Robolectric.setupActivity(LockMainActivity.class);
        TextView banner = (TextView) activity.findViewById(R.id.tv_apps_locked_status);
        assertEquals(activity.getString(R.string.apps_locked_on), banner.getText().toString());

        banner.performClick();
        assertFalse(PaddyApplication.getInstance().isAppLockEnabled());
        assertEquals(activity.getString(R.string.apps_locked_off), banner.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.apps_lock_off), ((ColorDrawable) banner.getBackground()).getColor());
        assertEquals("App lock is off", notificationText().toString());
        List<Intent> sent = shadowOf(PaddyApplication.getInstance()).getBroadcastIntents();
        // Only the last broadcast is checked, because other broadcasts may have been sent before
        // the state one.
        Intent state = sent.get(sent.size() - 1);
        assertEquals("LOCK_SERVICE_LOCKSTATE", state.getAction());
        assertFalse(state.getBooleanExtra("LOCK_SERVICE_LOCKSTATE", true));

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the PendingIntent only queues its delivery; the idle below runs it before the
        // state is read.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        shadowOf(getMainLooper()).idle();
        assertTrue(PaddyApplication.getInstance().isAppLockEnabled());
        assertEquals("App lock is on", notificationText().toString());
        sent = shadowOf(PaddyApplication.getInstance()).getBroadcastIntents();
        assertTrue(sent.get(sent.size() - 1).getBooleanExtra("LOCK_SERVICE_LOCKSTATE", false));
    }

    @Test
    public void boxPageShowsTheLockedAppsAfterEachResume() throws Exception {
        // One extra package is installed, so the app list is expected to hold two rows.
        install("com.example.mail", "Mail");
        ActivityController<LockMainActivity> controller = Robolectric.buildActivity(LockMainActivity.class).setup();
        LockMainActivity activity = controller.get();
        final ListView apps = (ListView) activity.findViewById(R.id.lv_apps);
        ListView boxes = (ListView) activity.findViewById(R.id.lv_boxes);
        // The app list loads in the background; the test waits until row 1 carries its info,
        // because an empty row can't be clicked.
        idleUntil(() -> apps.getCount() == 2 && ((AppEntry) apps.getItemAtPosition(1)).getInfo() != null);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, boxes.getCount());

        // Clicking row 1 locks that app, yet the box list stays empty until a pause and resume
        // reload it.
        apps.getChildAt(1).performClick();
        assertEquals(0, boxes.getCount());
        controller.pause().resume();
        assertEquals(1, boxes.getCount());
        View row = boxes.getAdapter().getView(0, null, boxes);
        assertEquals("Mail", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }
}
