/*
 * Helpers shared by the app-lock tests, all working on Robolectric's application. install
 * registers a package and a launcher entry with a given label. savePassword stores a password hash
 * where LockMainActivity and SecretConfig look for it. frames advances the main looper in 50 ms
 * steps and draws the window each step. idleUntil polls a condition while real background threads
 * run.
 */
package com.zaltanix.applock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zaltanix.applock.ui.activity.LockMainActivity;
import com.zaltanix.applock.ui.activity.SecretConfig;
import com.zaltanix.cleanvirus.antivirus.utils.PackageUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the app-lock tests share: installed apps, a saved password, frames drawn. */
final class AppLockTests {

    static Application app() {
        // The application Robolectric set up for the current test.
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a launchable app with the given label. */
    static void install(String pkg, String label) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.name = label;
        // Both name and nonLocalizedLabel carry the label, so label lookups return it without
        // resources.
        ai.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        // Installing the package alone does not make it show up in launcher queries; the resolve
        // info below does that.
        pm.installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = ai;
        // Registers the app for ACTION_MAIN with CATEGORY_LAUNCHER, the kind of intent the app
        // list resolves.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
    }

    static void savePassword(String password) {
        // Mode 0 is MODE_PRIVATE; the stored value is the SHA-256 hex of the password's bytes in
        // the default charset, not the plain text.
        app().getSharedPreferences(LockMainActivity.PREF_FILE_NAME, 0).edit()
                .putString(SecretConfig.PREF_KEY_PASSWORD, PackageUtils.toSha256Hex(password.getBytes())).commit();
    }

    /** Lets time pass frame by frame, drawing the screen as the device would. */
    static void frames(Activity activity, int millis) {
        // Off-screen 320 by 480 target so drawing runs without a display.
        Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        // Steps are 50 ms each, so 120 ms runs three steps, 150 ms in all.
        for (int t = 0; t < millis; t += 50) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            View decor = activity.getWindow().getDecorView();
            // Drawing the decor view each step makes onDraw run, so draw-driven animations
            // advance.
            decor.draw(new Canvas(bitmap));
        }
    }

    /** Idles the main looper until the condition holds (background work runs on real threads). */
    static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // At most 200 tries of 20 ms, about 4 seconds; it returns quietly if the condition never
        // holds, so callers assert afterwards.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            // Sleeping lets real threads progress; idle then runs the callbacks they posted to the
            // main looper.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }
}
