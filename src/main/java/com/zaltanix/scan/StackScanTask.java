/*
 * Scans a queue of package names held in the application object as a Stack, for example packages
 * to be rechecked, in the same way as the full installed-app scan. The loop pops names until the
 * stack is empty, so the shared stack is used up by a completed run. For each package still
 * installed, it publishes progress. Non-system packages other than this app are hashed and checked
 * with a FreeScanThread, and each hit is added to the shared detected-apps list. onPostExecute
 * picks the result screen from that list, and the static finished flag can stop the loop between
 * packages.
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

import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class StackScanTask extends AsyncTask<Void, String, Integer> {

	private Activity activity;
	private Context context;

	private ArcProgress progressView;
	public static int progressStrokeWidth = 20;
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
	 * Shared by every instance and polled once per popped package; setting it to true from outside
	 * stops the loop at the next package.
	 */
	public static volatile boolean finished = false;
	public static int maxNameLength = 25;

	private Timer timer;
	private TimerTask tickTask;
	private long elapsedSeconds = 0;
	/**
	 * Bound to the looper of the constructing thread; used for timer ticks and for the error toast
	 * raised off the UI thread.
	 */
	protected Handler handler = new Handler();

	public StackScanTask(Activity activity, Context context,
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
		
		
		((PaddyApplication) context.getApplicationContext()).getDetectedApps().clear();
		
		progressPercent = 0;
		finished = false;
		scannedCount = 0;
	}

	/**
	 * Gives zero-padded mm:ss, e.g. 9 gives "00:09" and 125 gives "02:05".
	 */
	private String formatTime(long t) {
		String s_time = "";
		if (t < 60) {
			if (t < 10) {
				s_time = "00:" + "0" + t;
			} else {
				s_time = "00:" + t;
			}
		} else {
			int minute = (int) t / 60;
			int second = (int) t - minute * 60;

			if (minute < 10) {
				if (second < 10) {
					s_time = "0" + minute + ":" + "0" + second;
				} else {
					s_time = "0" + minute + ":" + second;
				}

			} else {
				if (second < 10) {
					s_time = minute + ":" + "0" + second;
				} else {
					s_time = minute + ":" + second;
				}
			}
		}
		return s_time;
	}

	protected Integer scanStackedApps(Void... params) {
		try {
			PackageManager pm = context.getPackageManager();

			Stack<String> packageStack = ((PaddyApplication) context
					.getApplicationContext()).getPendingPackages();

			// An empty or missing stack makes the result null, which onScanFinished replaces with
			// 1.
			if (packageStack == null || packageStack.size() == 0)
				return null;

			// The size is taken before popping starts, because the stack shrinks as the loop runs.
			int maxPackages = packageStack.size();

			while (!packageStack.isEmpty()) {
				// Incremented even for names that are no longer installed and are then skipped, so
				// the count covers every popped entry.
				scannedCount++;
				if (finished) {
					activity.finish();
					activity.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
					// A stopped scan opens no result screen: onCancelled runs instead of onPostExecute.
					cancel(false);
					return scannedCount;
				}
				// Pop order is last in, first out, so the most recently pushed name is scanned
				// first.
				currentPackage = packageStack.pop();
				// A package no longer installed is skipped, and the scan goes on.
				PackageInfo pInfo;
				try {
					pInfo = pm.getPackageInfo(currentPackage, 0);
				} catch (PackageManager.NameNotFoundException e) {
					continue;
				}

				// Uses the one-based count, so with 4 names the first pop shows 25 and the last
				// shows 100.
				progressPercent = (scannedCount * 100) / maxPackages;

				publishProgress("");

				// do not scan system packages

				if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					try {
						// System packages are not checked; the pause only keeps their progress
						// visible briefly.
						Thread.sleep(100);
					} catch (Exception e) {
					}

				} else {

					// This app is skipped after its progress is published.
					if (currentPackage.equals(context.getPackageName()))
						continue;

					String sha256 = PackageUtils.getApkSha256(currentPackage,
							context);

					FreeScanThread scanThread = new FreeScanThread(context,
							currentPackage, sha256, ThreatItem.SEVERITY_HIGH);

					try {
						scanThread.start();
						// Waits at most scanSizeLimit ms; getResult is read whether or not the
						// thread has ended.
						scanThread.join(FreeScanThread.scanSizeLimit);

					} catch (InterruptedException e) {
						e.printStackTrace();
						continue;
					}

					ThreatItem item = scanThread.getResult();

					// Any category other than CATEGORY_NONE is a detection.
					if (item.getCategory() != ThreatItem.CATEGORY_NONE) {

						// Unlike the earlier lookup, a failure here is not caught per package; it
						// falls to the outer handler, which shows a toast and ends the scan.
						ApplicationInfo ai = pm.getApplicationInfo(
								currentPackage, 0);

						String s_label = "" + pm.getApplicationLabel(ai);
						item.setAppName(s_label);
						item.setIcon(pm.getApplicationIcon(ai));
						item.setPackageName(currentPackage);
						((PaddyApplication) context.getApplicationContext())
								.getDetectedApps().add(item);
					}

				}

			}
			// After a full run every entry was popped, so this equals the starting stack size.
			return scannedCount;
		} catch (final Exception e) {
			// toasts must be shown from the UI thread
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context, "Error " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			});
		}
		// Reached after an exception: the count of names popped so far, and onPostExecute still
		// opens a result screen.
		return scannedCount;
	}

	public void createTickTask() {

		tickTask = new TimerTask() {

			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						// The first tick runs with no delay, so "00:01" appears as soon as the
						// clock starts.
						elapsedSeconds += 1;
						showElapsed(elapsedSeconds);
					}
				});
			}
		};

	}

	public void showElapsed(long s) {
		try {
			timeView.setText("" + formatTime(s));
			Animation zoom = AnimationUtils.loadAnimation(context,
					R.anim.zoom_in1);
			pulseView.startAnimation(zoom);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void onScanFinished(Integer maxPackages) {
		if (maxPackages == null)
			maxPackages = 1;
		progressView.setProgress(100);
		// Marks the run as done for any other holder of the shared flag.
		finished = true;
		stopTimer();
		// Any detection leads to the detected-threats screen; otherwise the all-clear screen
		// opens, with the count under the same extra key.
		if (((PaddyApplication) context.getApplicationContext()).getDetectedApps().size() > 0) {

			Intent intent = new Intent(context, PaddyHadDetectedActivity.class);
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
				.getApplicationContext()).getDetectedApps()
				.size());

		PackageManager pm = context.getPackageManager();

		try {

			// If the package has since been removed, the lookup fails and the previous name and
			// icon stay shown.
			ApplicationInfo ai = pm.getApplicationInfo(currentPackage, 0);
			String s_apps_name = "" + pm.getApplicationLabel(ai);
			if (s_apps_name.length() > maxNameLength) {
				// A label over maxNameLength characters is cut to that length with "..." appended.
				s_apps_name = s_apps_name.substring(0, maxNameLength) + "...";
			}
			appNameView.setText(" " + s_apps_name);
			Drawable dr = pm.getApplicationIcon(ai);
			if (dr != null) {
				iconView.setImageDrawable(dr);
				Animation zoom = AnimationUtils.loadAnimation(context,
						R.anim.zoom_in);
				iconView.startAnimation(zoom);
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	public void startTimer() {
		// A new Timer is created on each start, because a cancelled one cannot be scheduled again.
		timer = new Timer();
		createTickTask();
		timer.schedule(tickTask, 0, 1000);
	}

	public void stopTimer() {
		// Safe to call more than once; onScanFinished and onCancelled both call it.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return scanStackedApps(params);
	}

	@Override
	protected void onPostExecute(Integer maxPackages) {
		onScanFinished(maxPackages);
	}

	@Override
	protected void onCancelled(Integer scanned) {
		// Receives the count returned after cancel(false); only the clock needs stopping, since
		// the activity is already finishing.
		stopTimer();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Reset again here on the UI thread before the clock starts and the background loop runs.
		scannedCount = 0;
		scannedCountView.setText("0");
		detectedCountView.setText("0");
		appNameView.setText("" + currentPackage);
		timeView.setText("00:00");
		progressView.setProgress(0);
		progressView.setStrokeWidth(progressStrokeWidth);
		startTimer();
	}

	@Override
	protected void onProgressUpdate(String... paths) {
		updateProgressUi(paths);
	}

}
