/*
 * Runs the scan screen. onCreate inflates the layout, then initViews binds and styles the views
 * and starts one of two scan tasks based on the launch extras. When the launch-source extra equals
 * SOURCE_AUTO_PROTECT, a ScanTask runs; otherwise a ScanProgressTask does. Both receive the same
 * progress circle, icon, text views and rotating image. The stop button opens a confirmation
 * dialog that sets the static scanFinished flag on both task classes rather than calling the tasks
 * directly. The back key is ignored.
 */
package com.zaltanix.pro.antivirus.screen;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.zaltanix.pro.antivirus.autoprotect.PaddyPackageObserverPro;
import com.zaltanix.pro.scan.ScanProgressTask;
import com.zaltanix.pro.scan.ScanTask;
import com.braromex.utils.StatusBarHelper;
import com.braromex.progresslibs.CircleProgress;

public class PaddyScanProActivity extends Activity {
	private ActionBar actionBar;
	private CircleProgress progressCircle;
	private ImageView rotateImage;
	private ImageView appIcon;
	private RelativeLayout stopButton;
	private TextView elapsedTitleText;
	private TextView elapsedText;
	private TextView scannedText;
	private TextView appScannedTitle;
	private TextView virusCountText;
	private TextView virusDetectedTitle;
	private TextView stopScanText;
	/**
	 * For each instance only one of these two fields is assigned, depending on the launch source.
	 */
	private ScanProgressTask fullScanTask;
	private ScanTask packageScanTask;
	private View statusBarView;

	@SuppressLint("NewApi")
	private void initViews() {
		// Same guard as the main screen: getActionBar needs API 11 and may return null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		}
		statusBarView = findViewById(R.id.viewstatusbar_scanscreen_pro);
		StatusBarHelper.setStatusBarColor(statusBarView, Color.parseColor("#241D41"), PaddyScanProActivity.this);
		appIcon = (ImageView) findViewById(R.id.image_icon_app_pro);
		progressCircle = (CircleProgress) findViewById(R.id.circle_progress_scan_pro);

		elapsedTitleText = (TextView) findViewById(R.id.text_time_elapsed_title_pro);
		appScannedTitle = (TextView) findViewById(R.id.text_app_scanned_pro);
		elapsedText = (TextView) findViewById(R.id.text_time_elapsed_pro);
		scannedText = (TextView) findViewById(R.id.text_scanned_pro);
		virusDetectedTitle = (TextView) findViewById(R.id.text_virus_detected_pro);
		virusCountText = (TextView) findViewById(R.id.text_virus_detected_numb_pro);
		stopScanText = (TextView) findViewById(R.id.text_stop_scan_pro);
		elapsedTitleText.setTypeface(PaddyApplication.appTypeface);
		appScannedTitle.setTypeface(PaddyApplication.appTypeface);
		elapsedText.setTypeface(PaddyApplication.appTypeface);
		scannedText.setTypeface(PaddyApplication.appTypeface);
		virusDetectedTitle.setTypeface(PaddyApplication.appTypeface);
		virusCountText.setTypeface(PaddyApplication.appTypeface);
		stopScanText.setTypeface(PaddyApplication.appTypeface);
		stopButton = (RelativeLayout) findViewById(R.id.button_stop_scan_pro);
		rotateImage = (ImageView) findViewById(R.id.image_rotate_scan_pro);
		// With no extras at all the full ScanProgressTask path is taken.
		boolean fromAutoProtect = false;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt yields 0 when the extras lack this key, and that 0 is then compared like any
			// other value.
			int launchSource = extras.getInt(PaddyPackageObserverPro.EXTRA_LAUNCH_SOURCE);
			if (launchSource == PaddyPackageObserverPro.SOURCE_AUTO_PROTECT) {
				fromAutoProtect = true;
			} else {
				fromAutoProtect = false;
			}
		}
		// The chosen task gets this activity, the application context and every progress view, so
		// it is started only after all the views are bound.
		if (fromAutoProtect) {
			packageScanTask = new ScanTask(this, getApplicationContext(),
					progressCircle, appIcon, scannedText, elapsedText,
					virusCountText, rotateImage);
			packageScanTask.execute();
		}else {
			fullScanTask = new ScanProgressTask(this,
					getApplicationContext(), progressCircle, appIcon,
					scannedText, elapsedText, virusCountText, rotateImage);
			fullScanTask.execute();
		}

	}

	/**
	 * setCancelable(false) means the dialog closes only through its OK or Cancel button, not by
	 * the back key or an outside touch.
	 */
	private void setStopListener() {
		stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert_box = new AlertDialog.Builder(
						PaddyScanProActivity.this);
				alert_box.setTitle(R.string.app_name);
				alert_box
						.setMessage(R.string.stop_scanning)
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										try {
											// Both flags are set whichever task is running; as
											// static fields they are shared by every instance of
											// each task class in the process.
											ScanProgressTask.scanFinished = true;
											ScanTask.scanFinished = true;
											dialog.dismiss();
										} catch (Exception e) {
										}
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										// Cancel only closes the dialog and leaves both flags
										// untouched, so the scan goes on.
										dialog.cancel();
									}
								});
				AlertDialog alert = alert_box.create();
				alert.show();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paddy_scanvirus_pro);
		// initViews already starts the scan task, so the stop listener is attached after the scan
		// is running.
		initViews();
		setStopListener();
	}

	/**
	 * Overridden without calling super, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
