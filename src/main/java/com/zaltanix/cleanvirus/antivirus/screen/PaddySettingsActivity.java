/*
 * Shows the settings screen, a list of ripple items that each start an intent or open a dialog.
 * initViews styles the support action bar and status bar, binds the views, applies the shared
 * typeface, and fills in the version text. setupListeners connects each item to its action: store
 * listings, a language picker that saves the chosen code and may restart the app, a share chooser,
 * and a web page. onResume turns the saved language code into a display name every time the screen
 * is shown. Up and back both finish the screen with the same slide animation.
 */
package com.zaltanix.cleanvirus.antivirus.screen;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.gc.materialdesign.views.LayoutRipple;
import com.braromex.utils.StatusBarHelper;

public class PaddySettingsActivity extends AppCompatActivity {
	private LayoutRipple autoProtectItem, deepScanItem, languageItem,
			shareItem, rateItem, aboutItem, disableAdsItem;
	private TextView languageText, aboutVersionText, otherTitleText,
			titleText, autoProtectedText, deepScanText, removeAdsText,
			moreSettingsTitleText, changeLanguageTitleText, shareText,
			rateText, aboutItText;

	private ActionBar actionBar;
	private View statusBarView;
	private RelativeLayout adsLayout;

	/**
	 * Runs once from onCreate, after setContentView, so every findViewById here finds its view.
	 */
	private void initViews() {
		actionBar = getSupportActionBar();
		// getSupportActionBar returns null when the theme has no action bar, so styling is skipped
		// in that case.
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#bd020b")));
			// The up arrow shown here leads to getSupportParentActivityIntent, which closes the
			// screen.
			actionBar.setDisplayHomeAsUpEnabled(true);

		}
		statusBarView = findViewById(R.id.view_statusbar_settings);
		StatusBarHelper.setStatusBarColor(statusBarView, Color.parseColor("#bd020b"), this);

		adsLayout = (RelativeLayout) findViewById(R.id.layout_ads_settings);

		autoProtectItem = (LayoutRipple) findViewById(R.id.item_paddy_auto_protect);
		deepScanItem = (LayoutRipple) findViewById(R.id.item_paddy_deep_scan);
		disableAdsItem = (LayoutRipple) findViewById(R.id.item_paddy_disable_ads);
		languageItem = (LayoutRipple) findViewById(R.id.item_paddy_choise_language);
		shareItem = (LayoutRipple) findViewById(R.id.item_paddy_share_app);
		rateItem = (LayoutRipple) findViewById(R.id.item_paddy_rate_us);
		aboutItem = (LayoutRipple) findViewById(R.id.item_paddy_about_us);

		languageText = (TextView) findViewById(R.id.text_language);
		aboutVersionText = (TextView) findViewById(R.id.text_about_version);

		otherTitleText = (TextView) findViewById(R.id.text_title_other);
		titleText = (TextView) findViewById(R.id.text_title);
		autoProtectedText = (TextView) findViewById(R.id.text_auto_protected);
		deepScanText = (TextView) findViewById(R.id.text_deep_scan);
		removeAdsText = (TextView) findViewById(R.id.text_remove_ads);
		moreSettingsTitleText = (TextView) findViewById(R.id.text_title_more_settings);
		changeLanguageTitleText = (TextView) findViewById(R.id.text_title_change_language);
		shareText = (TextView) findViewById(R.id.text_share);
		rateText = (TextView) findViewById(R.id.text_rate);
		aboutItText = (TextView) findViewById(R.id.text_about_it);

		languageText.setTypeface(PaddyApplication.appTypeface);
		aboutVersionText.setTypeface(PaddyApplication.appTypeface);

		otherTitleText.setTypeface(PaddyApplication.appTypeface);
		titleText.setTypeface(PaddyApplication.appTypeface);
		autoProtectedText.setTypeface(PaddyApplication.appTypeface);
		deepScanText.setTypeface(PaddyApplication.appTypeface);
		removeAdsText.setTypeface(PaddyApplication.appTypeface);

		moreSettingsTitleText.setTypeface(PaddyApplication.appTypeface);
		changeLanguageTitleText.setTypeface(PaddyApplication.appTypeface);
		shareText.setTypeface(PaddyApplication.appTypeface);
		rateText.setTypeface(PaddyApplication.appTypeface);
		aboutItText.setTypeface(PaddyApplication.appTypeface);

		// This first shows the raw saved value; onResume runs right after onCreate and replaces it
		// with a display name.
		languageText.setText("" + PaddyApplication.getLanguage(getApplicationContext()));
		// The version name comes from this app's own package info and is appended to the Version
		// label; on failure the error is logged and the text keeps its layout value.
		try {
			String versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			aboutVersionText.setText(getText(R.string.Version) + versionName);
		} catch (Exception e) {
			Log.e("PADDY", e.toString());
		}
	}

	private void setupListeners() {
		// market URIs open the store app; when no activity handles them, ActivityNotFoundException
		// is caught and the same listing opens as a web URL instead.
		autoProtectItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri
						.parse("market://details?id=com.zaltanix.pro.antivirus");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);

				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=com.zaltanix.pro.antivirus")));
				}

			}
		});

		// Opens the same store listing as the auto-protect item, with the same fallback.
		deepScanItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri
						.parse("market://details?id=com.zaltanix.pro.antivirus");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);

				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=com.zaltanix.pro.antivirus")));
				}
			}
		});

		// Same store listing and fallback as the two items above.
		disableAdsItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri
						.parse("market://details?id=com.zaltanix.pro.antivirus");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);

				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=com.zaltanix.pro.antivirus")));
				}
			}
		});

		languageItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						PaddySettingsActivity.this);
				builder.setTitle(getText(R.string.prf_paddy_title_language));

				// The tapped position indexes both languageNames and languageCodes, so the two
				// arrays must have the same order and length.
				builder.setItems(PaddyApplication.languageNames,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int position) {

								PaddyApplication.setLanguage(getApplicationContext(),
										PaddyApplication.languageCodes[position]);
								// MainActivity is requested and then the process killed only when
								// applyLanguage returns non-null. A null result leaves the choice
								// saved with no restart.
								if (PaddyApplication
										.applyLanguage(getApplicationContext()) != null) {
									Intent mStartActivity = new Intent(
											PaddySettingsActivity.this,
											MainActivity.class);

									// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an
									// existing MainActivity; killProcess then ends this process
									// right after the start request.
									mStartActivity
											.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(mStartActivity);

									android.os.Process
											.killProcess(android.os.Process
													.myPid());
								}

							}
						});
				builder.show();

			}
		});

		shareItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends a plain-text share whose body is the web store link built from this app's
				// own package name; the chooser lets the user pick the target app.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "http://play.google.com/store/apps/details?id="
						+ getPackageName();
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
						"Best Antivirus For Android");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));

			}
		});

		rateItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Unlike the items above, this opens the listing of the running app itself, using
				// getPackageName(), with the same web fallback.
				Uri uri = Uri.parse("market://details?id="
						+ getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);

				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ getPackageName())));
				}

			}
		});

		aboutItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No fallback here: if no browser handles the intent, startActivity throws
				// ActivityNotFoundException.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.vendor.example")));

			}
		});
	}

	@Override
	public Intent getSupportParentActivityIntent() {
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		return null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paddy_settings);
		initViews();
		setupListeners();
		setupAdsLayout(adsLayout);
	}

	private void setupAdsLayout(ViewGroup containerView) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		int indexChecked = -1;
		String language = PaddyApplication.getLanguage(getApplicationContext());
		for (int i = 0; i < PaddyApplication.languageCodes.length; i++) {
			if (PaddyApplication.languageCodes[i].equalsIgnoreCase(language)) {
				indexChecked = i;
				break;
			}
		}
		if (indexChecked >= 0) {
			languageText.setText(PaddyApplication.languageNames[indexChecked]);
		} else {
			languageText.setText(PaddyApplication
					.getLanguageName(getApplicationContext()));
		}
		// The title is set again on each resume, after the language may have changed.
		actionBar.setTitle("" + getText(R.string.paddy_settings));
	}
}
