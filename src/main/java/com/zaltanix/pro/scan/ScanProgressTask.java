/*
 * Scans installed packages for threats on a background thread while keeping a progress screen up
 * to date. onPreExecute resets the counters and starts a one-second Timer. doInBackground walks
 * the package list, hashes each package that is neither a system package nor this app's own, runs
 * it through a ProScanThread, stores any threat in the application's detected list and publishes
 * progress per package. onPostExecute fills the bar and opens one of two result screens, depending
 * on how many threats were stored, while onCancelled only stops the timer. The static scanFinished
 * flag is shared across instances: the constructor clears it, finishScan sets it, and the loop
 * stops when it sees it set.
 */
package com.zaltanix.pro.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.NetworkUtils;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.zaltanix.cleanvirus.antivirus.utils.ProScanThread;
import com.zaltanix.pro.antivirus.screen.PaddyCompletedProActivity;
import com.zaltanix.pro.antivirus.screen.PaddyHadDetectedProActivity;
import com.zaltanix.result.ThreatItem;
import com.braromex.progresslibs.CircleProgress;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScanProgressTask extends AsyncTask<Void, String, Integer> {

    private TimerTask ticker;
    private Timer timer;
    /**
     * Incremented only in runnables posted through handler, so it changes on one thread.
     */
    private long elapsedSeconds = 0;
    /**
     * Percentage written by the background loop and read by updateProgressUi on the UI thread.
     */
    private int progress = 0;
    private Context context;
    private Activity activity;
    private CircleProgress progressView;
    private ImageView iconView;
    private TextView scannedCountView;
    private TextView infectedCountView;
    private TextView timeView;
    private ImageView spinnerView;
    /**
     * The loop writes the package being scanned; updateProgressUi reads it to show that app's
     * icon.
     */
    private String currentPackage = "...";
    /**
     * Start angle in degrees of the next spinner animation, stepping by 30 and kept within 0 to
     * 330.
     */
    private float rotation;
    /**
     * Bound to the Looper of the thread that constructs the task. Ticks and the error toast post
     * through it so their view work runs there.
     */
    protected Handler handler = new Handler();

    public static int MAX_LABEL_LENGTH = 25;
    public static int MAX_SHORT_LABEL = 20;
    /**
     * Static, so one flag is shared by every task. Volatile, so the background loop sees a value
     * set on another thread.
     */
    public static volatile boolean scanFinished = false;
    /**
     * Packages visited so far, including system packages and this app, which are not hashed.
     */
    int scannedCount;

    /**
     * Clears the application's detected list, so each task starts from an empty list.
     */
    public ScanProgressTask(Activity activity, Context context, CircleProgress circleProgressBar, ImageView icon, TextView apps, TextView time, TextView threats, ImageView spinner) {
        this.activity = activity;
        this.context = context;
        progressView = circleProgressBar;
        iconView = icon;
        scannedCountView = apps;
        timeView = time;
        infectedCountView = threats;
        spinnerView = spinner;
        progress = 0;
        PaddyApplication application = ((PaddyApplication) context.getApplicationContext());
        application.getDetectedApps().clear();
        scanFinished = false;
        scannedCount = 0;
    }

    /**
     * Formats seconds as zero-padded mm:ss. For example, 5 gives "00:05" and 75 gives minutes 1
     * and seconds 15, so "01:15". Minutes are not capped, so 6000 gives "100:00".
     */
    private String formatElapsed(long elapsedSeconds) {
        String s = "";
        if (elapsedSeconds < 60) {
            s = elapsedSeconds < 10 ? "00:0" + elapsedSeconds : "00:" + elapsedSeconds;
        } else {
            int minutes = (int) elapsedSeconds / 60;
            int seconds = (int) elapsedSeconds - minutes * 60;
            s = minutes < 10 ? (seconds < 10 ? "0" + minutes + ":0" + seconds : "0" + minutes + ":" + seconds)
                    : (seconds < 10 ? minutes + ":0" + seconds : minutes + ":" + seconds);
        }

        return s;
    }

    /**
     * Returns packageList.size() after a full pass, null when the list is null or empty, and
     * scannedCount when stopped early or after an exception.
     */
    protected Integer scanPackages(Void... arg0) {
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageList = pm.getInstalledPackages(0);
            if (packageList != null && packageList.size() != 0) {
                for (int i = 0; i < packageList.size(); ++i) {
                    // Counted before the stop check, so a stopped scan also counts the package it
                    // stopped on.
                    scannedCount++;
                    // Checked once per package, so a stop takes effect only after the current
                    // package's scan has returned.
                    if (scanFinished) {
                        activity.finish();
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        // A stopped scan opens no result screen: onCancelled runs instead of onPostExecute.
                        cancel(false);
                        return scannedCount;
                    }
                    final PackageInfo packageInfo = packageList.get(i);
                    currentPackage = packageInfo.applicationInfo.packageName;
                    // Uses the index before this package is scanned, e.g. i = 50 of 200 gives 25,
                    // so the loop never reaches 100; finishScan sets 100 at the end.
                    progress = i * 100 / packageList.size();

                    // The argument is ignored; the UI update reads progress, scannedCount and
                    // currentPackage from fields.
                    publishProgress("");
                    // system apps are not scanned
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        // System packages still advance the counters and UI, pausing 100 ms each,
                        // but are neither hashed nor checked.
                        try {
                            Thread.sleep(100);
                        } catch (Exception ex) {
                        }
                        continue;
                    }
                    if (currentPackage.equals(context.getPackageName())) {
                        continue;
                    }
                    String sha = NetworkUtils.getApkSha256(currentPackage, context);
                    ProScanThread task = new ProScanThread(context, currentPackage, sha, ThreatItem.SEVERITY_HIGH);
                    try {
                        task.start();
                        // Waits at most ProScanThread.scanSizeLimit milliseconds, then reads the
                        // result whether or not the thread has finished.
                        task.join(ProScanThread.scanSizeLimit);
                    } catch (InterruptedException iex) {
                        iex.printStackTrace();
                        continue;
                    }
                    ThreatItem result = task.getResult();
                    // Any category other than CATEGORY_NONE counts as a threat. The threat gets
                    // its label, icon and package name filled in before it is stored.
                    if (result.getCategory() != ThreatItem.CATEGORY_NONE) {
                        // A package uninstalled since the list was taken is skipped, and the scan
                        // goes on.
                        ApplicationInfo ai;
                        try {
                            ai = pm.getApplicationInfo(currentPackage, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            continue;
                        }
                        String appName = "" + pm.getApplicationLabel(ai);
                        result.setAppName(appName);
                        result.setIcon(pm.getApplicationIcon(ai));
                        result.setPackageName(currentPackage);
                        ((PaddyApplication) context.getApplicationContext()).getDetectedApps().add(result);
                    }
                }
                return packageList.size();
            }
            return null;
        } catch (final Exception ex) {
            // Toasts can only be shown from the UI thread, which handler belongs to.
            handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(context, "Error " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
        return scannedCount;
    }

    public void startTicker() {
        // A new TimerTask is built each time because a TimerTask cannot be scheduled twice. It
        // runs on the Timer's thread and only posts each tick to handler.
        ticker = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        elapsedSeconds++;
                        updateTime(elapsedSeconds);
                    }
                });
            }
        };
    }

    /**
     * Each tick also restarts the spinner animation.
     */
    public void updateTime(long elapsedSeconds) {
        String timeString;
        try {
            timeString = formatElapsed(elapsedSeconds);
            timeView.setText("" + timeString);
            spin(spinnerView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void spin(View spinnerView) {
        // Starts a fresh endless rotation from the stored angle: 1000 degrees every 2.5 s around
        // the view's centre. The next start angle moves 30 degrees, e.g. 330 becomes 0.
        RotateAnimation rotateAnimation = new RotateAnimation(rotation, rotation + 1000,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation = (rotation + 30) % 360;
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(2500);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        spinnerView.startAnimation(rotateAnimation);
    }

    /**
     * Runs on the UI thread after doInBackground returns. More than zero detected apps opens
     * PaddyHadDetectedProActivity, and zero opens PaddyCompletedProActivity. Both screens receive
     * result under "number_scanned_files", then the scanning activity closes.
     */
    protected void finishScan(Integer result) {
        progressView.setProgress(100);

        scanFinished = true;
        stopTimer();
        PaddyApplication application = ((PaddyApplication) context.getApplicationContext());
        int detectedCount = application.getDetectedApps().size();
        if (detectedCount > 0) {
            Intent intent = new Intent(context, PaddyHadDetectedProActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("number_scanned_files", result.intValue());
            context.startActivity(intent);

            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            Intent intent = new Intent(context, PaddyCompletedProActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("number_scanned_files", result.intValue());
            context.startActivity(intent);

            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Shows progress, both counts and the current package's icon with a zoom-in. A
     * NameNotFoundException, e.g. for a package removed mid-scan, is only logged.
     */
    protected void updateProgressUi(String... packageName) {
        progressView.setProgress(progress);
        scannedCountView.setText("" + scannedCount);
        PaddyApplication application = ((PaddyApplication) context);
        infectedCountView.setText("" + application.getDetectedApps().size());

        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(currentPackage, 0);
            String appName = "" + pm.getApplicationLabel(ai);
            if (appName.length() > MAX_LABEL_LENGTH) {
                appName = appName.substring(0, MAX_LABEL_LENGTH) + "...";
            }

            Drawable icon = pm.getApplicationIcon(ai);
            if (icon != null) {
                iconView.setImageDrawable(icon);
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
                iconView.startAnimation(anim);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void startTimer() {
        timer = new Timer();
        startTicker();
        // The first tick fires at once, so the clock shows 00:01 right away and then advances
        // every 1000 ms.
        timer.schedule(ticker, 0, 1000);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // Clearing the reference makes a second call, from finishScan or onCancelled, a no-op.
            timer = null;
        }
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        return scanPackages(arg0);
    }

    @Override
    protected void onPostExecute(Integer result) {
        finishScan(result);
    }

    @Override
    protected void onCancelled(Integer result) {
        // Only the ticker needs stopping; the loop has already finished the activity.
        stopTimer();
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the clock and counters start together
        // with the scan.
        super.onPreExecute();
        scannedCountView.setText("0");
        infectedCountView.setText("0");
        timeView.setText("00:00");
        progressView.setProgress(0);
        progressView.setUnfinishedColor(Color.TRANSPARENT);
        progressView.setFinishedColor(Color.parseColor("#1AB3B3B3"));
        startTimer();
    }

    @Override
    protected void onProgressUpdate(String... text) {
        updateProgressUi(text);
    }

}
