/*
 * Robolectric tests of the antivirus main screen's buttons and its delayed pulses. Button effects
 * are read from the queue of started activities; next reads it through the application, while the
 * settings check reads it through the activity's shadow. The pulse test reaches the screen's
 * messageHandler by reflection and checks that no pulse message is left queued once the screen is
 * destroyed. The box-app test adds resolvable activities to the shadow package manager. It shows
 * the fallback to the store's web page first and then the launch of the installed app-lock app.
 */
package com.zaltanix.cleanvirus.antivirus;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.screen.MainActivity;
import com.zaltanix.cleanvirus.antivirus.screen.PaddyScanActivity;
import com.zaltanix.cleanvirus.antivirus.screen.PaddySettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static Intent next(MainActivity activity) {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenTheScanSettingsAndStore() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Scan disables its button and starts nothing at once; only after 1.1 s of simulated time
        // is the loading image visible and PaddyScanActivity started.
        activity.findViewById(R.id.btnScan).performClick();
        assertFalse(activity.findViewById(R.id.btnScan).isEnabled());
        assertNull(next(activity));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgLoadProcess).getVisibility());
        assertEquals(PaddyScanActivity.class.getName(), next(activity).getComponent().getClassName());

        activity.findViewById(R.id.btnSetting).performClick();
        assertEquals(PaddySettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btnRate).performClick();
        // Rate opens the store page for the fixed id com.zaltanix.cleanvirus, not for whatever
        // package the test runs under.
        assertEquals(Uri.parse("market://details?id=com.zaltanix.cleanvirus"), next(activity).getData());

        activity.findViewById(R.id.btnMoreApp).performClick();
        assertEquals(Uri.parse("market://search?q=pub:Netlink+Mobile+Security"), next(activity).getData());
    }

    @Test
    public void aClosedMainScreenStopsItsPulses() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The handler comes from the private field messageHandler, so renaming that field breaks
        // this test.
        Handler pulses = ReflectionHelpers.getField(controller.get(), "messageHandler");
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
        // The pulse timers would have fired by now, at 1000 and 1200 ms.
        Thread.sleep(1300);
        // Neither pulse message may remain queued on the handler after destroy.
        assertFalse(pulses.hasMessages(1) || pulses.hasMessages(3));
    }

    @Test
    public void boxAppLaunchesTheAppLockWhenInstalledElseItsStorePage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowApplication app = shadowOf(activity.getApplication());
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());

        // Nothing handles market: links here, so the store's web page is opened instead.
        app.checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = pm.addActivityIfNotPresent(new ComponentName("com.example.browser", "Browser"));
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.zaltanix.applock")), browser);
        activity.findViewById(R.id.btnBoxApp).performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.zaltanix.applock"), next(activity).getData());

        // Once a launcher activity exists in com.zaltanix.applock, the same button must start that
        // activity with the launcher category.
        ComponentName lock = new ComponentName("com.zaltanix.applock", "com.zaltanix.applock.Main");
        pm.addActivityIfNotPresent(lock);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(lock, launcher);
        activity.findViewById(R.id.btnBoxApp).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(lock, started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
