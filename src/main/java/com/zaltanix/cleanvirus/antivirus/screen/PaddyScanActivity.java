/*
 * Runs a malware scan on its own screen and shows progress in its views. initViews binds the
 * layout, styles it, and then starts one of two scan tasks, chosen by an int extra on the
 * launching intent. The chosen task receives the progress arc, app icon and text views, so both
 * modes report through the same layout. The stop button opens a confirmation dialog that raises
 * the static finished flag on both task classes. onCreate must call setContentView before
 * initViews, and initViews before setupListeners, because each step uses views bound by the step
 * before it.
 */
package com.zaltanix.cleanvirus.antivirus.screen;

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

import com.zaltanix.scan.InstalledAppScanTask;
import com.zaltanix.scan.StackScanTask;
import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.autoprotect.PaddyPackageObserver;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.braromex.utils.StatusBarHelper;
import com.braromex.progresslibs.ArcProgress;

public class PaddyScanActivity extends Activity {
	private View statusBarView;
	private ImageView appIconView;
	private ArcProgress arcProgress;
	private TextView timeElapsedTitleText, timeElapsedText, appScannedText,
			scannedText, virusDetectedText, virusDetectedNumberText,
			scanningText, fileScanningText;
	private TextView animationScanText;
	private RelativeLayout stopScanLayout;
	/**
	 * Only one of these two fields is assigned per launch, depending on the extra read in
	 * initViews; the other stays null.
	 */
	private InstalledAppScanTask fullScanTask;
	private StackScanTask packageScanTask;
	private ActionBar actionBar;

	@SuppressLint("NewApi")
	private void initViews() {

		// getActionBar is only available from API 11, which is why the call is behind a version
		// check and NewApi is suppressed; on older devices the bar is left alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		}

		statusBarView = findViewById(R.id.viewstatusbar_scanscreen);
		StatusBarHelper.setStatusBarColor(statusBarView, Color.parseColor("#bd020b"), this);

		appIconView = (ImageView) findViewById(R.id.image_icon_app);
		arcProgress = (ArcProgress) findViewById(R.id.arc_progress_scan);

		fileScanningText = (TextView) findViewById(R.id.text_file_scanning);

		timeElapsedTitleText = (TextView) findViewById(R.id.text_time_elapsed_title);
		timeElapsedText = (TextView) findViewById(R.id.text_time_elapsed);
		appScannedText = (TextView) findViewById(R.id.text_app_scanned);
		scannedText = (TextView) findViewById(R.id.text_scanned);
		virusDetectedNumberText = (TextView) findViewById(R.id.text_virus_detected_numb);
		virusDetectedText = (TextView) findViewById(R.id.text_virus_detected);
		scanningText = (TextView) findViewById(R.id.text_scanning);

		fileScanningText.setTypeface(PaddyApplication.appTypeface);

		timeElapsedTitleText.setTypeface(PaddyApplication.appTypeface);
		timeElapsedText.setTypeface(PaddyApplication.appTypeface);
		appScannedText.setTypeface(PaddyApplication.appTypeface);
		scannedText.setTypeface(PaddyApplication.appTypeface);
		virusDetectedNumberText.setTypeface(PaddyApplication.appTypeface);
		virusDetectedText.setTypeface(PaddyApplication.appTypeface);
		scanningText.setTypeface(PaddyApplication.appTypeface);

		stopScanLayout = (RelativeLayout) findViewById(R.id.button_stop_scan);
		animationScanText = (TextView) findViewById(R.id.text_animation_scan);

		// Bundle.getInt returns 0 when the key is absent, so an intent without EXTRA_SOURCE is
		// treated like any other non-autoprotect source.
		Bundle extras = getIntent().getExtras();
		boolean fromAutoProtect = false;
		if (extras != null) {
			if (extras.getInt(PaddyPackageObserver.EXTRA_SOURCE) == PaddyPackageObserver.SOURCE_AUTOPROTECT) {
				fromAutoProtect = true;
			}
		}
		// Both branches pass the same views in the same order, so the screen looks the same
		// whichever task runs.
		if (fromAutoProtect) {
			packageScanTask = new StackScanTask(this, getApplicationContext(),
					arcProgress, appIconView, scannedText, timeElapsedText,
					fileScanningText, virusDetectedNumberText, animationScanText);
			packageScanTask.execute();

		} else {
			fullScanTask = new InstalledAppScanTask(this,
					getApplicationContext(), arcProgress, appIconView,
					scannedText, timeElapsedText, fileScanningText,
					virusDetectedNumberText, animationScanText);
			fullScanTask.execute();

		}

	}

	/**
	 * stopScanLayout must already be bound by initViews, or setOnClickListener throws a
	 * NullPointerException.
	 */
	private void setupListeners() {
		stopScanLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						PaddyScanActivity.this);
				builder.setTitle(R.string.app_name);
				// setCancelable(false) means the dialog can only be closed with one of its two
				// buttons.
				builder.setMessage(R.string.stop_scanning)
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											final DialogInterface dialog,
											final int id) {
										// Both static flags are set whichever task was actually
										// started, and the activity is not finished here, so the
										// screen stays open after stopping.
										try {
											InstalledAppScanTask.finished = true;
											StackScanTask.finished = true;
											dialog.dismiss();
										} catch (final Exception e) {
										}
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											final DialogInterface dialog,
											final int id) {
										// Cancel only closes the dialog; the running scan and its
										// flags are not touched.
										dialog.cancel();
									}
								});
				final AlertDialog alert = builder.create();
				alert.show();
			}
		});

	}

	// disable or lock back button
	@Override
	public void onBackPressed() {
		// Because super is never called, the back key never finishes the activity.
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before initViews so that every findViewById call finds its view.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paddy_scanvirus);
		initViews();
		setupListeners();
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
