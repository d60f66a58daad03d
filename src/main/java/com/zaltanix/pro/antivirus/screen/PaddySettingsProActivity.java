/*
 * Shows the pro settings screen. initViews opens the "GP Pro Antivirus" preferences, styles the
 * support action bar with an up arrow, binds the rows and adds a ripple to each, and loads the
 * auto-protect and deep-scan settings (default true) into public static flags and the checkboxes.
 * Each toggle row flips its setting, commits it to preferences and updates both the static flag
 * and the checkbox, so the three copies stay in step. Other rows pick a language and restart into
 * the main screen, share a store link, open the store rating page or open an about page. onResume
 * refreshes the language label and the title in the current locale.
 */
package com.zaltanix.pro.antivirus.screen;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.gc.materialdesign.views.LayoutRipple;
import com.braromex.ui.RippleStyler;
import com.braromex.utils.StatusBarHelper;

public class PaddySettingsProActivity extends AppCompatActivity {
	private ActionBar actionBar;
	/**
	 * Public static copies of the stored settings, shared by any code in the process; they read
	 * true until initViews loads the stored values.
	 */
	public static boolean autoProtectEnabled = true;
	public static boolean deepScanEnabled = true;
	private CheckBox autoProtectCheck;
	private CheckBox deepScanCheck;
	private LayoutRipple autoProtectItem,
			deepScanItem, languageItem, shareItem, rateItem, aboutItem;
	/**
	 * Separate from the "Antivirus" file the main screen reads.
	 */
	private SharedPreferences preferences;
	/**
	 * Replaced by a fresh editor from preferences.edit() on every toggle click.
	 */
	private SharedPreferences.Editor editor;
	private TextView languageText;
	private TextView versionText;
	private TextView otherTitleText;
	private TextView titleText;
	private TextView autoProtectText;
	private TextView deepScanText;
	private TextView moreSettingsTitle;
	private TextView changeLanguageTitle;
	private TextView shareText;
	private TextView rateText;
	private TextView aboutText;
	private RelativeLayout adsLayout;
	private View statusBarView;

	private void initViews() {
		// Must be opened before the getBoolean reads further down in this method.
		preferences = getSharedPreferences("GP Pro Antivirus", MODE_PRIVATE);
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#333333")));
			// The up arrow this enables is handled by getSupportParentActivityIntent.
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		statusBarView = findViewById(R.id.view_statusbar_settings_pro);
		StatusBarHelper.setStatusBarColor(statusBarView, Color.parseColor("#241D41"), PaddySettingsProActivity.this);
		adsLayout = (RelativeLayout) findViewById(R.id.layout_ads_settings_pro);
		autoProtectItem = (LayoutRipple) findViewById(R.id.item_paddy_auto_protect_pro);
		deepScanItem = (LayoutRipple) findViewById(R.id.item_paddy_deep_scan_pro);
		languageItem = (LayoutRipple) findViewById(R.id.item_paddy_choise_language_pro);
		shareItem = (LayoutRipple) findViewById(R.id.item_paddy_share_app_pro);
		rateItem = (LayoutRipple) findViewById(R.id.item_paddy_rate_us_pro);
		aboutItem = (LayoutRipple) findViewById(R.id.item_paddy_about_us_pro);
		// All six rows get the same ripple arguments.
		RippleStyler.applyRipple(autoProtectItem, "#80B3B3B3", 70);
		RippleStyler.applyRipple(deepScanItem, "#80B3B3B3", 70);
		RippleStyler.applyRipple(languageItem, "#80B3B3B3", 70);
		RippleStyler.applyRipple(shareItem, "#80B3B3B3", 70);
		RippleStyler.applyRipple(rateItem, "#80B3B3B3", 70);
		RippleStyler.applyRipple(aboutItem, "#80B3B3B3", 70);
		autoProtectCheck = (CheckBox) findViewById(R.id.checkbox_autoprotect_pro);
		deepScanCheck = (CheckBox) findViewById(R.id.checkbox_deepscan_pro);
		languageText = (TextView) findViewById(R.id.text_language_pro);
		versionText = (TextView) findViewById(R.id.text_about_version_pro);
		otherTitleText = (TextView) findViewById(R.id.text_title_other_pro);
		titleText = (TextView) findViewById(R.id.text_title_pro);
		autoProtectText = (TextView) findViewById(R.id.text_auto_protected_pro);
		deepScanText = (TextView) findViewById(R.id.text_deep_scan_pro);
		moreSettingsTitle = (TextView) findViewById(R.id.text_title_more_settings_pro);
		changeLanguageTitle = (TextView) findViewById(R.id.text_title_change_language_pro);
		shareText = (TextView) findViewById(R.id.text_share_pro);
		rateText = (TextView) findViewById(R.id.text_rate_pro);

		aboutText = (TextView) findViewById(R.id.text_about_it_pro);
		languageText.setTypeface(PaddyApplication.appTypeface);
		versionText.setTypeface(PaddyApplication.appTypeface);
		otherTitleText.setTypeface(PaddyApplication.appTypeface);
		titleText.setTypeface(PaddyApplication.appTypeface);
		autoProtectText.setTypeface(PaddyApplication.appTypeface);
		deepScanText.setTypeface(PaddyApplication.appTypeface);

		moreSettingsTitle.setTypeface(PaddyApplication.appTypeface);
		changeLanguageTitle.setTypeface(PaddyApplication.appTypeface);
		shareText.setTypeface(PaddyApplication.appTypeface);
		rateText.setTypeface(PaddyApplication.appTypeface);

		aboutText.setTypeface(PaddyApplication.appTypeface);

		// Both settings default to true when their keys were never written.
		autoProtectEnabled = preferences.getBoolean("ENABLE_AUTO_PROTECT", true);
		deepScanEnabled = preferences.getBoolean("ENABLE_DEEP_SCAN", true);
		autoProtectCheck.setChecked(autoProtectEnabled);
		deepScanCheck.setChecked(deepScanEnabled);

		// The empty-string prefix turns the result into a String, so a null result would show as
		// "null"; onResume overwrites this label anyway.
		languageText.setText("" + PaddyApplication.getLanguage(getApplicationContext()));
		// Looks up this package's own versionName; any failure is only logged, and the label keeps
		// its layout text.
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo.versionName;
			// The resource text and versionName are joined with no separator, so any spacing has
			// to come from the string resource.
			versionText.setText(getText(R.string.Version) + version);
		} catch (Exception e) {
			Log.e("ANTIVIRUS", e.toString());
		}
	}

	private void adjustLayout(ViewGroup viewGroup) {
	}

	/**
	 * Call after initViews, because every row and checkbox field is read from here.
	 */
	private void setClickListeners() {
		autoProtectItem
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A click anywhere on the row toggles the setting from the checkbox's
						// current state: checked becomes false and unchecked becomes true.
						// commit() writes synchronously before the checkbox is updated to match.
						if (autoProtectCheck.isChecked()) {
							autoProtectEnabled = false;
							editor = preferences.edit();
							editor.putBoolean("ENABLE_AUTO_PROTECT",
									autoProtectEnabled);
							editor.commit();
							autoProtectCheck.setChecked(autoProtectEnabled);
						} else {
							autoProtectEnabled = true;
							editor = preferences.edit();
							editor.putBoolean("ENABLE_AUTO_PROTECT",
									autoProtectEnabled);
							editor.commit();
							autoProtectCheck.setChecked(autoProtectEnabled);
						}
					}
				});
		// Same toggle as auto-protect, using the ENABLE_DEEP_SCAN key and the deepScanEnabled
		// flag.
		deepScanItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deepScanCheck.isChecked()) {
					deepScanEnabled = false;
					editor = preferences.edit();
					editor.putBoolean("ENABLE_DEEP_SCAN", deepScanEnabled);
					editor.commit();
					deepScanCheck.setChecked(deepScanEnabled);
				} else {
					deepScanEnabled = true;
					editor = preferences.edit();
					editor.putBoolean("ENABLE_DEEP_SCAN", deepScanEnabled);
					editor.commit();
					deepScanCheck.setChecked(deepScanEnabled);
				}
			}
		});

		languageItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PaddySettingsProActivity.this);
				builder.setTitle(getText(R.string.prf_paddy_title_language));
				// The tapped position indexes languageCodes, so languageNames and languageCodes
				// must have the same length and order.
				builder.setItems(PaddyApplication.languageNames,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int position) {
								PaddyApplication.setLanguage(getApplicationContext(), PaddyApplication.languageCodes[position]);
								// The restart only happens when applyLanguage returns non-null.
								// FLAG_ACTIVITY_CLEAR_TOP drops activities above an existing main
								// screen in the task, this screen finishes, and restartActivity
								// then relaunches it with its own intent.
								if (PaddyApplication.applyLanguage(getApplicationContext()) != null) {
									Intent intent = new Intent(PaddySettingsProActivity.this, PaddyMainProActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
									restartActivity();
								}
							}
						});
				builder.show();

			}
		});
		shareItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Shares a plain-text store address built from this package name, through a
				// chooser titled "Share via".
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "http://play.google.com/store/apps/details?id=" + getPackageName();
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Best Antivirus For Android");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});
		rateItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The market: scheme needs an installed store app; when none can handle it,
				// ActivityNotFoundException sends the same details page to the web store address
				// instead.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
				}

			}
		});
		aboutItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens a fixed web address in whatever app handles ACTION_VIEW.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example")));
			}
		});

	}

	/**
	 * Finishes this instance and starts its original intent again, so a fresh instance is created
	 * with the same extras.
	 */
	private void restartActivity() {
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paddy_settings_pro);
		initViews();
		setClickListeners();
		adjustLayout(adsLayout);
	}

	@Override
	public Intent getSupportParentActivityIntent() {
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		return null;

	}

	@Override
	public void onBackPressed() {
		// The slide pair set after finishing replaces the default exit animation.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Finds the first code that matches the stored language, ignoring case. For example, a
		// stored "EN" matches a code "en" at index i and shows languageNames[i]; with no match the
		// index stays -1 and getLanguageName supplies the label.
		String languageToLoad = PaddyApplication.getLanguage(getApplicationContext());
		int language = -1;
		for (int i = 0; i < PaddyApplication.languageCodes.length; i++) {
			if (PaddyApplication.languageCodes[i].equalsIgnoreCase(languageToLoad)) {
				language = i;
				break;
			}
		}
		if (language >= 0) {
			languageText.setText(PaddyApplication.languageNames[language]);
		} else {
			languageText.setText(PaddyApplication.getLanguageName(getApplicationContext()));
		}
		// Set on every resume so the title is taken from the string resources after a language
		// change.
		actionBar.setTitle(""
				+ getText(R.string.paddy_settings_pro));

	}
}
