/*
 * Runs a virus scan over every package the PackageManager reports as installed, on an AsyncTask
 * background thread, and drives a progress screen while it runs. The constructor empties the
 * shared detected-apps list held by PaddyApplication. onPreExecute resets the views and starts a
 * one-second clock. doInBackground hashes each non-system package other than this app, checks it
 * with a FreeScanThread and adds each hit to that shared list. onPostExecute then opens a result
 * screen and finishes the scanning activity. The static finished flag lets outside code stop the
 * loop between packages.
 */
package com.zaltanix.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.screen.PaddyCompletedActivity;
import com.zaltanix.cleanvirus.antivirus.screen.PaddyHadDetectedActivity;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.zaltanix.cleanvirus.antivirus.utils.FreeScanThread;
import com.zaltanix.cleanvirus.antivirus.utils.PackageUtils;
import com.zaltanix.result.ThreatItem;
import com.braromex.progresslibs.ArcProgress;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InstalledAppScanTask extends AsyncTask<Void, String, Integer> {

	private Activity activity;
	private Context context;
	/**
	 * Labels longer than this many characters are cut in updateProgressUi before display.
	 */
	public static int maxNameLength = 25;
	
	private ArcProgress progressView;
	public static int progressStrokeWidth = 20;
	/**
	 * progressPercent and currentPackage are written by the background loop and read by
	 * updateProgressUi on the UI thread after each publishProgress.
	 */
	private int progressPercent = 0;
	private String currentPackage = "...";

	private ImageView iconView;
	private TextView scannedCountView;
	private TextView timeView;
	private TextView appNameView;
	private TextView detectedCountView;
	private TextView pulseView;
	int scannedCount;
	/**
	 * Static, so one flag is shared by every instance of this task; the constructor clears it,
	 * onScanFinished sets it, and the scan loop polls it once per package.
	 */
	public static volatile boolean finished = false;

	private Timer timer;
	private TimerTask tickTask;
	private long elapsedSeconds = 0;
	/**
	 * Created when the task object is constructed, so it posts to that thread's looper; timer
	 * ticks and error toasts reach the views through it.
	 */
	protected Handler handler = new Handler();

	public InstalledAppScanTask(Activity activity, Context context,
			ArcProgress progressView, ImageView iconView,
			TextView scannedCountView, TextView timeView, TextView appNameView,
			TextView detectedCountView, TextView pulseView) {
		super();
		this.activity = activity;
		this.context = context;
		this.progressView = progressView;
		this.iconView = iconView;
		this.scannedCountView = scannedCountView;
		this.timeView = timeView;
		this.appNameView = appNameView;
		this.detectedCountView = detectedCountView;
		this.pulseView = pulseView;
		progressPercent = 0;
		// Clears results left by an earlier scan, since detected items accumulate in the
		// application object rather than in this task.
		PaddyApplication application = (PaddyApplication) context.getApplicationContext();
		application.getDetectedApps().clear();
		finished = false;
		scannedCount = 0;
	}
	
	/**
	 * Formats a second count as mm:ss, zero-padding each part: 5 gives "00:05", 75 gives minute 1
	 * and second 15, so "01:15", and 600 gives "10:00".
	 */
	private String formatTime(long t){
    	String s_time = "";
    	if( t< 60){
    		if( t< 10){
    			s_time = "00:" + "0" + t;
    		} else {
    			s_time = "00:" + t;
    		}
    	} else {
    		int minute = (int)t/60;
    		// Remainder after whole minutes, e.g. t=135 gives minute 2 and second 135-120=15.
    		int second = (int)t - minute * 60;
    		
    		if (minute < 10 ){
    			if( second < 10){
    				s_time = "0" + minute + ":" + "0" + second;
    			} else {
    				s_time = "0" + minute + ":" +  second;
    			}
    			
    		}else {
    			if( second < 10){
    				s_time = minute + ":" + "0" + second;
    			} else {
    				s_time = minute + ":" +  second;
    			}
    		}
    	}
    	return s_time;
    }
    

	protected Integer scanInstalledApps(Void... params) {

		try {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packageList = pm.getInstalledPackages(0);

			// With no packages, doInBackground yields null, and that null is what onPostExecute
			// passes on as the scanned count.
			if (packageList == null || packageList.size() == 0)
				return null;

			for (int i = 0; i < packageList.size(); i++) {
				// Counted before any skip, so system packages and this app itself are included in
				// the displayed count.
				scannedCount++;
				if (finished) {
					activity.finish();
					activity.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
					// A stopped scan opens no result screen: onCancelled runs instead of onPostExecute.
					cancel(false);
					return scannedCount;
				}
				PackageInfo pInfo = packageList.get(i);

				currentPackage = pInfo.applicationInfo.packageName;

				// Based on the zero-based index, so with 120 packages index 3 gives 300/120 = 2;
				// the loop never reaches 100, which onScanFinished sets.
				progressPercent = (i * 100) / packageList.size();

				publishProgress("");

				// do not scan system packages
				if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					try {
						// System packages are not hashed or checked; the short pause only lets the
						// progress display move visibly past them.
						Thread.sleep(50);
					} catch (Exception e) {
					}
				} else {

					// This app is skipped after its progress has already been published.
					if (currentPackage.equals(context.getPackageName()))
						continue;

					String sha256 = PackageUtils
							.getApkSha256(currentPackage, context);

					FreeScanThread scanThread = new FreeScanThread(
							context, currentPackage, sha256, ThreatItem.SEVERITY_HIGH);

					try {
						scanThread.start();
						// Waits at most scanSizeLimit ms; getResult is read whether or not the
						// thread has ended.
						scanThread.join(FreeScanThread.scanSizeLimit);
					} catch (InterruptedException e) {
						e.printStackTrace();
						continue;
					}

					// Any category other than CATEGORY_NONE counts as a detection.
					ThreatItem item = scanThread.getResult();

					if (item.getCategory() != ThreatItem.CATEGORY_NONE) {

						// A package uninstalled since the list was taken is skipped, and the scan
						// goes on.
						ApplicationInfo ai;
						try {
							ai = pm.getApplicationInfo(currentPackage, 0);
						} catch (PackageManager.NameNotFoundException e) {
							continue;
						}

						// Label, icon and package name are filled in here because the scan result
						// carries only the threat data.
						String s_label = "" + pm.getApplicationLabel(ai);
						item.setAppName(s_label);
						item.setIcon(pm.getApplicationIcon(ai));
						item.setPackageName(currentPackage);
                        ((PaddyApplication) context
								.getApplicationContext()).getDetectedApps().add(item);

					}

				}

			}

			// On a full run the result is the total package count, not scannedCount.
			return packageList.size();

		} catch (final Exception e) {

			// toasts must be shown from the UI thread
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context, "Error " + e.getMessage(), Toast.LENGTH_LONG)
							.show();
				}
			});
		}
		// Reached only after an exception; the result is how many packages were visited before it,
		// and onPostExecute still opens a result screen.
		return scannedCount;
	}
	
	public void createTickTask(){
		
		tickTask = new TimerTask() {

			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						// With a start delay of 0, the first tick runs at once, so the clock shows
						// "00:01" right after the scan starts.
						elapsedSeconds += 1;
						showElapsed(elapsedSeconds);
					}
				});
			}
		};

	}
	
	public void showElapsed(long s) {
		try {
			// The pulse view gets a zoom animation on every tick.
			timeView.setText(""+formatTime(s));
			Animation zoom = AnimationUtils.loadAnimation(context,R.anim.zoom_in1);
			pulseView.startAnimation(zoom);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	protected void onScanFinished(Integer maxPackages) {

		progressView.setProgress(100);
		// Marks the run as done for any other holder of the shared flag.
		finished = true;
		stopTimer();
		// Any detection at all opens the detected-threats screen; otherwise the all-clear screen
		// opens. Both receive the scanned count under the same extra key.
		if (((PaddyApplication) context
				.getApplicationContext()).getDetectedApps().size() > 0) {

			Intent intent = new Intent(context,
					PaddyHadDetectedActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("number_scanned_files", maxPackages.intValue());
			context.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		} else {
			Intent intent = new Intent(context,
					PaddyCompletedActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("number_scanned_files", maxPackages.intValue());
			context.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}

	protected void updateProgressUi(String... values) {
		progressView.setProgress(progressPercent);
		scannedCountView.setText("" + scannedCount);
		detectedCountView.setText("" + ((PaddyApplication) context
				.getApplicationContext()).getDetectedApps().size());

		PackageManager pm = context.getPackageManager();

		try {
			// Looks up the package again to show its label and icon; if it has gone, the previous
			// name and icon stay on screen.
			ApplicationInfo ai = pm.getApplicationInfo(currentPackage, 0);
			String s_apps_name = "" + pm.getApplicationLabel(ai);
			if ( s_apps_name.length() > maxNameLength  ){
				// A 30-character label becomes its first 25 characters followed by "...".
				s_apps_name = s_apps_name.substring(0, maxNameLength) + "...";
			}
			appNameView.setText(" " + s_apps_name);
			Drawable dr = pm.getApplicationIcon(ai);
			if (dr != null){
				iconView.setImageDrawable(dr);
				Animation zoom = AnimationUtils.loadAnimation(context,R.anim.zoom_in);
				iconView.startAnimation(zoom);
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}
	
	public void startTimer(){
		timer = new Timer();
		createTickTask();
		// A fresh Timer is made on each start, because a cancelled Timer cannot be reused.
		timer.schedule(tickTask, 0, 1000);
	}
	
	public void stopTimer(){
		// The null check lets both onScanFinished and onCancelled call this without harm.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return scanInstalledApps(params);
	}

	@Override
	protected void onPostExecute(Integer maxPackages) {
		onScanFinished(maxPackages);
	}

	@Override
	protected void onCancelled(Integer scanned) {
		// Only the clock needs stopping here; the loop has already finished the activity before
		// cancelling.
		stopTimer();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		scannedCountView.setText("0");
		detectedCountView.setText("0");
		appNameView.setText(""+currentPackage);
		timeView.setText("00:00");
		progressView.setProgress(0);
		progressView.setStrokeWidth(progressStrokeWidth);
		// The clock starts here on the UI thread, before doInBackground begins.
		startTimer();
	}

	@Override
	protected void onProgressUpdate(String... paths) {
		updateProgressUi(paths);
	}

}
