package com.zaltanix.pro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Installs packages and waits for the screen that a scan opens. */
class ProTestSupport {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A package with the given flags, installer (or none), permissions (granted) and activities. */
    static PackageInfo install(String name, int flags, String installer, String[] permissions, String... activities) {
        PackageInfo p = new PackageInfo();
        p.packageName = name;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = name;
        p.applicationInfo.flags = flags;
        p.applicationInfo.nonLocalizedLabel = "Label of " + name;
        p.requestedPermissions = permissions;
        p.requestedPermissionsFlags = new int[permissions.length];
        java.util.Arrays.fill(p.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
        p.activities = new ActivityInfo[activities.length];
        for (int i = 0; i < activities.length; i++) {
            p.activities[i] = new ActivityInfo();
            p.activities[i].name = activities[i];
            p.activities[i].packageName = name;
        }
        p.signatures = new Signature[] {new Signature(String.format("%08x", name.hashCode()))};
        shadowOf(app().getPackageManager()).installPackage(p);
        if (installer != null) {
            app().getPackageManager().setInstallerPackageName(name, installer);
        }
        return p;
    }

    /** Idles the main looper until the next activity is started, and returns its intent. */
    static Intent awaitStarted(Activity activity) {
        for (int i = 0; i < 300; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no screen was started");
    }
}
