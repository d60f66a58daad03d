/*
 * Test helpers shared by the antivirus tests. install derives an APK's content and its certificate
 * from the package name, so each package hashes differently and always the same way. addVirus and
 * addGoodApp hash the installed package with the app's own PackageUtils, so the rows they write
 * match what the scan computes; they must therefore run after install. awaitTasks and awaitStarted
 * let a test wait for the background scan, while they idle the main looper so its posted steps
 * run.
 */
package com.zaltanix.cleanvirus.antivirus;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.zaltanix.cleanvirus.antivirus.utils.PackageUtils;
import com.zaltanix.pro.database.GoodAppDbHelper;
import com.zaltanix.pro.database.VirusDbHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static android.os.Looper.getMainLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Installs made-up packages with Robolectric's package manager and puts rows into the extracted
 * signature databases, as a test needs them.
 */
public class Packages {

    /**
     * This application is the context every helper passes to PackageUtils and the package manager.
     */
    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Installs a package whose APK holds the given bytes; with a null installer it counts as
     * installed from an unknown source.
     */
    public static PackageInfo install(String name, int flags, String installer, String[] permissions,
                                      String... activityClasses) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        info.applicationInfo.name = name;
        // "Label of " plus the package name is the app name the tests expect in results and
        // notifications.
        info.applicationInfo.nonLocalizedLabel = "Label of " + name;
        File apk = new File(context().getCacheDir(), name + ".apk");
        try {
            FileOutputStream out = new FileOutputStream(apk);
            // The content holds the package name, so every made-up APK has its own hash.
            out.write(("apk of " + name).getBytes());
            out.close();
        } catch (IOException e) {
            // A write failure fails the test at once rather than leaving an APK without content.
            throw new AssertionError(e);
        }
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        // The certificate bytes also hold the name, so each package gets its own signature hash.
        info.signatures = new Signature[]{new Signature(("cert of " + name).getBytes())};
        info.requestedPermissions = permissions;
        if (permissions != null) {
            // Every requested permission is marked granted, one flag for each entry.
            info.requestedPermissionsFlags = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                info.requestedPermissionsFlags[i] = PackageInfo.REQUESTED_PERMISSION_GRANTED;
            }
        }
        // With no activity classes this is an empty array, never null.
        info.activities = new ActivityInfo[activityClasses.length];
        for (int i = 0; i < activityClasses.length; i++) {
            info.activities[i] = new ActivityInfo();
            info.activities[i].name = activityClasses[i];
            info.activities[i].packageName = name;
            info.activities[i].applicationInfo = info.applicationInfo;
        }
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        pm.installPackage(info);
        if (installer != null) {
            // The installer is set after installPackage, on the package it just added; a null
            // installer leaves it unset, which counts as an unknown source.
            context().getPackageManager().setInstallerPackageName(name, installer);
        }
        return info;
    }

    /** Gives the installed package a bold label, a styled CharSequence rather than a String. */
    public static void styleLabel(PackageInfo info) {
        SpannableString label = new SpannableString(info.applicationInfo.nonLocalizedLabel);
        // Bold covers the first five characters, "Label".
        label.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 5, 0);
        info.applicationInfo.nonLocalizedLabel = label;
        // Installing the same PackageInfo again replaces the entry, so the manager now returns the
        // styled label.
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    /** Runs what the main thread has queued, waits until the scan tasks have ended, and runs their ends. */
    public static void awaitTasks() throws InterruptedException {
        // The first idle lets queued main-thread steps hand their tasks to the executor.
        shadowOf(getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its jobs one at a time in order, so this no-op runs only after
        // every task queued before it has ended.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        // The second idle runs what those tasks posted back to the main thread.
        shadowOf(getMainLooper()).idle();
    }

    /** Idles the main looper until the activity has started the next screen, and returns its intent. */
    public static Intent awaitStarted(Activity activity) {
        // Allows up to 600 rounds of 100 ms simulated time plus a 20 ms real sleep, so about 60 s
        // simulated or 12 s real, before giving up.
        for (int i = 0; i < 600; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                // The real sleep gives the background scan thread time to progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no screen was started");
    }

    /** Adds the package's APK hash to b.bin's virus table. */
    public static void addVirus(String name) {
        // The hash is taken from the installed package's APK, so install must come first.
        addRow("b.bin", "virus", name, PackageUtils.getApkSha256(name, context()));
    }

    /** Adds the package's signing-certificate hash to w.bin's good_app table. */
    public static void addGoodApp(String name) {
        // The hash is taken from the installed package's certificate, so install must come first.
        addRow("w.bin", "good_app", name, PackageUtils.getSignatureHash(context(), name));
    }

    private static void addRow(String file, String table, String name, String sha) {
        // The helpers keep their connection in a static field, which outlives a test's files
        // folder: they reopen the database of this one, as in a new process.
        ReflectionHelpers.setStaticField(VirusDbHelper.class, "database", null);
        ReflectionHelpers.setStaticField(GoodAppDbHelper.class, "database", null);
        PackageUtils.isDatabaseReady(context(), file);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                PackageUtils.getDatabaseDir(context()) + File.separator + file, null, SQLiteDatabase.OPEN_READWRITE);
        // The values are bound as arguments; only the table name is concatenated, and it comes
        // from the fixed names above.
        db.execSQL("INSERT INTO " + table + " (package_name, sha_256) VALUES (?, ?)", new Object[]{name, sha});
        db.close();
    }
}
