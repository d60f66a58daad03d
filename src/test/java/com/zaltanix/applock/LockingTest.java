/*
 * Robolectric tests of the lock flow between AppMonitor, LockService and LockScreenActivity. A
 * foreground event reaches the service through a started-service intent with EXTRA_PACKAGE. The
 * service then opens a lock screen for locked packages. A right password sends EXTRA_UNLOCKED
 * back, and a wrong one writes an IntruderLogStore entry. The tests call onStartCommand by hand
 * and read started intents from the shadow application, in the order the real system would deliver
 * them.
 */
package com.zaltanix.applock;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltanix.applock.service.AppMonitor;
import com.zaltanix.applock.service.IntruderLogStore;
import com.zaltanix.applock.service.LockManager;
import com.zaltanix.applock.service.LockService;
import com.zaltanix.applock.ui.activity.LockScreenActivity;
import com.zaltanix.cleanvirus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;


import static android.os.Looper.getMainLooper;
import static com.zaltanix.applock.AppLockTests.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockingTest {

    /**
     * Locked in setUp.
     */
    private static final String MAIL = "com.example.mail";
    /**
     * Locked only by the test that needs it.
     */
    private static final String WALLET = "com.example.wallet";

    @Before
    public void lockedMailAndAPassword() {
        AppLockTests.install(MAIL, "Mail");
        AppLockTests.install("com.example.notes", "Notes");
        new LockManager(app()).lock(MAIL);
        AppLockTests.savePassword("1234");
    }

    private static Intent shown(String pkg) {
        // The intent the service gets when pkg comes to the front.
        return new Intent(app(), LockService.class).putExtra(LockService.EXTRA_PACKAGE, pkg);
    }

    private static Intent nextLockScreen() {
        // Null when no activity was started; any activity that was started must be the lock
        // screen.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent != null) {
            assertEquals(LockScreenActivity.class.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    /** The next intent that started LockService with the given extra (monitors of other tests may also run). */
    private static Intent nextServiceIntent(String extra) throws Exception {
        // Up to 100 tries; intents without the extra are skipped at once, and the test only sleeps
        // 50 ms when the queue is empty, so it waits at most about 5 seconds before returning
        // null.
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(app()).getNextStartedService();
            if (intent != null && intent.hasExtra(extra)) {
                return intent;
            }
            if (intent == null) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
        }
        return null;
    }

    private static void type(LockScreenActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.et_lock_password)).setText(password);
        screen.findViewById(R.id.btn_unlock).performClick();
    }

    @Test
    public void aLockedAppBroughtToTheFrontAsksForThePassword() throws Exception {
        // Created but not started; this test delivers each intent itself.
        ServiceController<LockService> service = Robolectric.buildService(LockService.class).create();
        // The monitor polls usage events on a real thread and starts LockService when it sees a
        // foreground move.
        new AppMonitor(app()).start();
        UsageStatsManager usage = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        // A moment after the monitor has started looking.
        shadowOf(usage).addEvent(MAIL, System.currentTimeMillis() + 50, UsageEvents.Event.MOVE_TO_FOREGROUND);

        Intent handed = nextServiceIntent(LockService.EXTRA_PACKAGE);
        assertEquals(MAIL, handed.getStringExtra(LockService.EXTRA_PACKAGE));
        // Passes the monitor's intent to the service as the system would.
        service.get().onStartCommand(handed, 0, 1);
        Intent lock = nextLockScreen();
        assertNotNull(lock);

        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        // A wrong password shows the message in the wrong-password colour and logs Mail as an
        // intruder.
        type(screen, "0000");
        TextView message = (TextView) screen.findViewById(R.id.tv_lock_message);
        assertEquals("Wrong password", message.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.text_password_wrong), message.getCurrentTextColor());
        assertEquals(MAIL, new IntruderLogStore(app()).getLogs().get(0).packageName);

        type(screen, "1234");
        // The right password closes the screen.
        assertTrue(screen.isFinishing());
        // The unlock intent the screen sent must reach the service before Mail is shown again.
        service.get().onStartCommand(nextServiceIntent(LockService.EXTRA_UNLOCKED), 0, 2);
        service.get().onStartCommand(shown(MAIL), 0, 3);
        assertNull(nextLockScreen());
        // Still one entry: the right password is not logged.
        assertEquals(1, new IntruderLogStore(app()).getLogs().size());
    }

    @Test
    public void theLockFollowsTheStateBroadcastAndAnUnlockLastsUntilAnotherApp() {
        LockService service = Robolectric.setupService(LockService.class);
        // A false state turns locking off, so even locked Mail gets no lock screen.
        app().sendBroadcast(new Intent("LOCK_SERVICE_LOCKSTATE").putExtra("LOCK_SERVICE_LOCKSTATE", false));
        // The receiver runs on the main looper, so it must be idled before the next step.
        shadowOf(getMainLooper()).idle();
        service.onStartCommand(shown(MAIL), 0, 1);
        assertNull(nextLockScreen());

        app().sendBroadcast(new Intent("LOCK_SERVICE_LOCKSTATE").putExtra("LOCK_SERVICE_LOCKSTATE", true));
        shadowOf(getMainLooper()).idle();
        // Notes is not locked, so nothing opens.
        service.onStartCommand(shown("com.example.notes"), 0, 2);
        assertNull(nextLockScreen());
        service.onStartCommand(shown(MAIL), 0, 3);
        // The lock screen is told which package it guards.
        assertEquals(MAIL, nextLockScreen().getStringExtra(LockScreenActivity.EXTRA_PACKAGE));

        // An unlock for Mail delivered straight to the service.
        service.onStartCommand(new Intent().putExtra(LockService.EXTRA_UNLOCKED, MAIL), 0, 4);
        service.onStartCommand(shown(MAIL), 0, 5);
        // Mail stays open while it is unlocked.
        assertNull(nextLockScreen());
        service.onStartCommand(shown("com.example.notes"), 0, 6);
        // Once another app has been in front, Mail needs the password again.
        service.onStartCommand(shown(MAIL), 0, 7);
        assertNotNull(nextLockScreen());
    }

    @Test
    public void aLockScreenLeftOpenAsksForTheNextLockedApp() throws Exception {
        // A second locked app to bring up while Mail's screen is still around.
        AppLockTests.install(WALLET, "Wallet");
        new LockManager(app()).lock(WALLET);
        LockService service = Robolectric.setupService(LockService.class);
        service.onStartCommand(shown(MAIL), 0, 1);
        ActivityController<LockScreenActivity> controller =
                Robolectric.buildActivity(LockScreenActivity.class, nextLockScreen()).setup();
        // Leaves the Mail screen showing "Wrong password".
        type(controller.get(), "0000");

        // Home on Mail's lock screen, then Wallet comes to the front: singleTask reuses the screen.
        controller.pause().stop();
        service.onStartCommand(shown(WALLET), 0, 2);
        // newIntent hands Wallet's intent to the same activity instance.
        LockScreenActivity screen = controller.newIntent(nextLockScreen()).restart().resume().get();
        // The message goes back to the prompt instead of keeping Mail's error.
        assertEquals(screen.getString(R.string.applock_enter_password),
                ((TextView) screen.findViewById(R.id.tv_lock_message)).getText().toString());
        type(screen, "0000");
        // Index 0 is the newest entry, so the wrong try was logged for Wallet, the package the
        // screen now guards.
        assertEquals(WALLET, new IntruderLogStore(app()).getLogs().get(0).packageName);

        type(screen, "1234");
        // Unlocking through the reused screen unlocks Wallet.
        service.onStartCommand(nextServiceIntent(LockService.EXTRA_UNLOCKED), 0, 3);
        service.onStartCommand(shown(WALLET), 0, 4);
        // Wallet shown again opens nothing.
        assertNull(nextLockScreen());
    }
}
