/*
 * Finds the launcher to start by querying the package manager for ACTION_MAIN with
 * CATEGORY_LAUNCHER in this package. A variant is picked by the suffix of the activity's class
 * name, so it runs only if the manifest declares it as a launcher. The chosen activity is built
 * with that same launcher intent. After 2 s of simulated delayed steps, the decor view is walked
 * to print its texts and then drawn into a bitmap saved as a PNG. Native graphics mode and the
 * fixed qualifiers give real pixels at 360x640 dp xhdpi, which is 720x1280 px at its 2x density.
 */
package com.zaltanix.cleanvirus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts one of the three apps as a launcher would: `-Dapp=free|pro|applock` picks the launcher
 * activity that the manifest declares, its delayed steps run, and the texts on the screen are
 * printed and the screen saved to target/screens/<app>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Any value other than pro or applock, including a missing property, falls back to the
        // free splash screen.
        String app = System.getProperty("app", "free");
        String launcher = app.equals("pro") ? ".PaddySplashScreenProActivity"
                : app.equals("applock") ? ".LockMainActivity" : ".PaddySplashScreenActivity";
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            // The leading dot in the suffix makes ".LockMainActivity" match only that simple class
            // name, not a longer name that merely ends the same way.
            if (info.activityInfo.name.endsWith(launcher)) {
                // The intent is aimed at the found class, so the activity gets the exact launch
                // intent a launcher would send.
                main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                Activity activity = Robolectric.buildActivity(
                        Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get();
                // Simulated time is moved 2 s ahead so the launcher's delayed steps have run
                // before the screen is read.
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
                View screen = activity.getWindow().getDecorView();
                System.out.println("== " + app + ": " + info.activityInfo.name);
                printTexts(screen);
                // The bitmap takes the decor view's laid-out size, so the PNG covers the whole
                // window.
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(bitmap));
                File file = new File("target/screens/" + app + ".png");
                // mkdirs creates target/screens on the first run.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                System.out.println("== screen saved to " + file);
                // Only the first matching launcher is started and saved.
                return;
            }
        }
        throw new AssertionError("the manifest declares no launcher for " + app);
    }

    /**
     * Prints, depth first, the non-empty text of every shown TextView; a view that isn't shown
     * ends the walk of its whole subtree.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
