/*
 * Runs a manual scan of the application's pending package stack and drives the scan screen's views
 * while it runs. The constructor clears the detected list and resets the static stop flag.
 * onPreExecute resets the views and starts a once-a-second Timer that posts to uiHandler to
 * advance the clock and restart the spinner. doInBackground pops each package, publishes progress,
 * skips system apps (pausing 100 ms on each) and this app, and runs a time-limited ProScanThread
 * on the rest, collecting threats in the detected list. When it finishes, onScanFinished opens the
 * detected or completed screen. Setting scanFinished to true stops the loop, closes the activity
 * and cancels the task, so only onCancelled runs.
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

import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class ScanTask extends AsyncTask<Void, String, Integer> {
    /**
     * Read once per loop pass on the background thread, and volatile so a write from another
     * thread is seen there. onScanFinished also sets it to true.
     */
    public static volatile boolean scanFinished = false;
    private Activity activity;
    private Context context;
    private CircleProgress progressView;
    private ImageView iconView;
    private TextView countText;
    private TextView timeText;
    private TextView appCountText;
    private ImageView spinnerView;

    private long elapsedSeconds = 0;
    private Timer elapsedTimer;
    private TimerTask elapsedTimerTask;
    private int progressPercent = 0;
    private float rotationAngle;
    private String currentPackage = "...";
    /**
     * Bound to the looper of the thread that constructs the task, so posted toasts and clock ticks
     * run there.
     */
    protected Handler uiHandler = new Handler();

    /**
     * Labels longer than this are cut to this many characters, with "..." appended, in
     * onProgressUpdate.
     */
    public static int MAX_LABEL_LENGTH = 25;
    public static int SHORT_LABEL_LENGTH = 20;
    /**
     * Counts every popped package, including skipped ones, and is returned as the scan total.
     */
    int scannedCount;

    public ScanTask(Activity activity, Context context, CircleProgress progressView, ImageView iconView,
                    TextView countText, TextView timeText, TextView appCountText, ImageView spinnerView) {
        this.activity = activity;
        this.context = context;
        this.progressView = progressView;
        this.iconView = iconView;
        this.countText = countText;
        this.timeText = timeText;
        this.appCountText = appCountText;
        this.spinnerView = spinnerView;

        ((PaddyApplication) context.getApplicationContext()).getDetectedApps().clear();
        progressPercent = 0;

        scanFinished = false;
        scannedCount = 0;
    }

    /**
     * Formats seconds as mm:ss, padding each field to two digits. For example, 7 gives "00:07",
     * 125 gives 2 minutes and 5 seconds, "02:05", and 754 gives "12:34". Minutes are not capped,
     * so 6000 gives "100:00".
     */
    private String formatElapsed(long elapsedSecs) {
        String rtn = "00:00";

        if (elapsedSecs < 60) // less than 60 seconds
        {
            if (elapsedSecs < 10) {
                rtn = "00:0" + elapsedSecs;
            } else {
                rtn = "00:" + elapsedSecs;
            }
        } else {
            int minutes;
            int secs;

            minutes = (int) elapsedSecs / 60;
            secs = (int) elapsedSecs - (minutes * 60);
            if (minutes < 10) {
                if (secs < 10) {
                    rtn = "0" + minutes + ":0" + secs;
                } else {
                    rtn = "0" + minutes + ":" + secs;
                }
            }
            if (minutes >= 10) {
                if (secs < 10) {
                    rtn = minutes + ":0" + secs;
                } else {
                    rtn = minutes + ":" + secs;
                }
            }
        }
        return rtn;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Stays null when the stack is missing or empty, and onScanFinished then reports a count
        // of 1.
        Integer totalPackages = null;
        PackageInfo packInfo;
        ApplicationInfo appInfo;

        try {
            PackageManager packageManager = context.getPackageManager();
            Stack<String> packageStack = ((PaddyApplication) context.getApplicationContext()).getPendingPackages();

            if ( packageStack == null || packageStack.size()==0 )
                return  totalPackages;

            totalPackages = packageStack.size();

            while (!packageStack.isEmpty()) {
                // Incremented before the stop check. For example, a stop seen at the start of the
                // fourth pass returns 4.
                scannedCount++;

                if (ScanTask.scanFinished) {
                    activity.finish();
                    activity.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    // A stopped scan opens no result screen: onCancelled runs instead of onPostExecute.
                    cancel(false);
                    return scannedCount;
                }

                currentPackage = packageStack.pop();
                // A package that no longer resolves, such as one uninstalled since it was queued,
                // is skipped, and the scan goes on.
                try {
                    packInfo = packageManager.getPackageInfo(currentPackage, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }

                // Integer division rounds down: package 1 of 3 gives 33, 4 of 8 gives 50, and the
                // last package gives 100.
                progressPercent = ((scannedCount * 100) / (totalPackages));
                // The value passed is ignored, because onProgressUpdate reads progressPercent,
                // scannedCount and currentPackage from the fields.
                publishProgress("");
                // System apps are counted and shown but not scanned. The short sleep lets each one
                // stay visible on screen.
                if ((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    // Pause for a moment . .
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex) {
                    }
                    continue;
                }

                if (currentPackage.equals(context.getPackageName()))
                    continue;

                String signatureHash = NetworkUtils.getApkSha256(currentPackage, context);

                ProScanThread loadThread=new ProScanThread(context,currentPackage, signatureHash, ThreatItem.SEVERITY_HIGH);

                try {
                    loadThread.start();
                    // Waits at most ProScanThread.scanSizeLimit milliseconds, and the worker is
                    // not stopped if it is still running.
                    loadThread.join(ProScanThread.scanSizeLimit);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }

                ThreatItem result = loadThread.getResult();

                // Any category other than CATEGORY_NONE is recorded, but only after the label and
                // icon lookup succeeds.
                if ( result.getCategory()!=ThreatItem.CATEGORY_NONE ) {
                    try {
                        appInfo = packageManager.getApplicationInfo(currentPackage, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        continue;
                    }
                    result.setAppName("" + packageManager.getApplicationLabel(appInfo));
                    result.setIcon(packageManager.getApplicationIcon(appInfo));
                    result.setPackageName(currentPackage);
                    ((PaddyApplication) context.getApplicationContext()).getDetectedApps().add(result);

                }
            }

            return scannedCount;
        } catch (Exception e) {
            // The scan is abandoned, and the count so far is returned, so onPostExecute still
            // opens a result screen.
            final String errorMessage = "Error " + e.getMessage();
            // Toasts can only be shown from the UI thread
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, errorMessage,
                            Toast.LENGTH_LONG).show();
                }
            });
            return scannedCount;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Runs on the UI thread before doInBackground starts, so the views show zero at the start.
        scannedCount = 0;
        countText.setText("0");
        appCountText.setText("0");
        timeText.setText("00:00");
        progressView.setProgress(0);
        progressView.setUnfinishedColor(Color.TRANSPARENT);
        progressView.setFinishedColor(Color.parseColor("#1AB3B3B3"));
        startTimer();
    }

    /**
     * The Timer's own thread only posts the tick, so elapsedSeconds and the views are changed only
     * on uiHandler's thread.
     */
    public void createTimerTask() {
        elapsedTimerTask = new TimerTask() {
            public void run() {
                uiHandler.post(new Runnable() {
                    public void run() {
                        elapsedSeconds++;
                        updateElapsed(elapsedSeconds);

                    }
                });

            }
        };
    }

    public void updateElapsed(long seconds) {

        try {
            // Exceptions are caught and printed, so a failing view update does not escape the
            // posted runnable.
            timeText.setText("" + formatElapsed(seconds));
            spinView(spinnerView);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each call restarts an endless spin about the view's centre, sweeping 1000 degrees every 2500
     * ms. The start angle moves 30 degrees per tick and wraps at 360 (0, 30, … 330, 0), so each
     * restart continues from a slightly turned angle.
     */
    public void spinView(View view) {
        RotateAnimation anim = new RotateAnimation(rotationAngle,
                rotationAngle + 1000f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotationAngle += 30;
        rotationAngle = rotationAngle % 360;

        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(2500);
        anim.setFillEnabled(true);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setFillAfter(true);
        view.startAnimation(anim);

    }

    /**
     * Runs on the UI thread. It stops the clock and sets the stop flag, then opens
     * PaddyHadDetectedProActivity if anything was detected, otherwise PaddyCompletedProActivity,
     * passing the count. FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
     */
    protected void onScanFinished(Integer result) {

        if (result == null)
            result = 1;
        progressView.setProgress(100);
        scanFinished = true;
        stopTimer();

        if (((PaddyApplication) context.getApplicationContext()).getDetectedApps().size() > 0) {
            Intent i = new Intent(context, PaddyHadDetectedProActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("number_scanned_files", result.intValue());
            context.startActivity(i);
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }else
        {
            Intent i = new Intent(context, PaddyCompletedProActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("number_scanned_files", result.intValue());
            context.startActivity(i);
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }

    }

    @Override
    protected void onProgressUpdate(String... values) {

        // Shows the current package's label, cut at 25 characters; a 30-character label becomes 25
        // characters plus "...". It also shows the package's icon, played with a zoom-in
        // animation.
        progressView.setProgress(progressPercent);
        countText.setText("" + scannedCount);
        appCountText.setText("" + ((PaddyApplication) context).getDetectedApps().size());

        PackageManager packageManager = context.getPackageManager();
        try {

            ApplicationInfo appInfo = packageManager.getApplicationInfo(
                    currentPackage, 0);
            String selectedApp = "" + packageManager.getApplicationLabel(appInfo);
            if (selectedApp.length() > MAX_LABEL_LENGTH) {
                selectedApp = selectedApp.substring(0, MAX_LABEL_LENGTH) + "...";
            }
            Drawable icon = packageManager.getApplicationIcon(appInfo);
            if (icon != null) {
                iconView.setImageDrawable(icon);
                final Animation an = AnimationUtils.loadAnimation(context,
                        R.anim.zoom_in);

                iconView.startAnimation(an);
            }

        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be resolved only logs here, so the previous label and icon
            // stay on screen.
            e.printStackTrace();
        }
    }
    /**
     * Delay 0 and period 1000 make the first tick run at once, so the clock shows 00:01 right
     * after the start.
     */
    public void startTimer() {
        elapsedTimer = new Timer();
        createTimerTask();
        elapsedTimer.schedule(elapsedTimerTask, 0, 1000);
    }

    /**
     * The null check makes repeated calls harmless. A tick already posted to uiHandler can still
     * run after cancel.
     */
    public void stopTimer() {
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer = null;
        }
    }
    @Override
    protected void onPostExecute(Integer result) {
        onScanFinished(result);

    }

    @Override
    protected void onCancelled(Integer result) {
        stopTimer();
    }

}
