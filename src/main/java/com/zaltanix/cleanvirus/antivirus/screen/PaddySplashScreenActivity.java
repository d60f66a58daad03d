/*
 * Shows a logo, then after a fixed delay swaps it for a privacy consent panel. The continue button
 * follows the agree checkbox, and pressing it saves KEY_PRIVACY as true and moves on to
 * MainActivity. Back opens a dialog; confirming it saves KEY_PRIVACY as false and ends the
 * process. initViews must run before setupListeners because the listeners and the delayed swap use
 * the views and prefs it sets.
 */
package com.zaltanix.cleanvirus.antivirus.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.braromex.utils.StatusBarHelper;

public class PaddySplashScreenActivity extends Activity {

	private CheckBox agreeCheckBox;
	private Button continueButton;
	private View statusBarView;
	private RelativeLayout privacyLayout;
	private TextView learnMoreText, privacyPolicyText;
	private ImageView logoImage;
	private SharedPreferences prefs;
	private AnimationSet fadeInAnimation;

	private void initViews() {

		// loadAnimation returns a plain Animation, so this cast requires R.anim.fade_in to have a
		// set as its root; any other root throws ClassCastException.
		fadeInAnimation = (AnimationSet) AnimationUtils
				.loadAnimation(this, R.anim.fade_in);
		// The same prefs object is used later to write KEY_PRIVACY on both agree and decline.
		prefs = getSharedPreferences(PaddyApplication.prefsName, MODE_PRIVATE);

		statusBarView = findViewById(R.id.viewstatusbar_splash);
		StatusBarHelper.setStatusBarColor(statusBarView, Color.parseColor("#1A237E"), this);

		logoImage = (ImageView) findViewById(R.id.image_logo_braromex);
		privacyLayout = (RelativeLayout) findViewById(R.id.layout_privacy);
		agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_agree_privacy);
		continueButton = (Button) findViewById(R.id.button_continue);
		learnMoreText = (TextView) findViewById(R.id.text_learnmoreus);
		privacyPolicyText = (TextView) findViewById(R.id.text_privacy_policy);
		learnMoreText.setTypeface(PaddyApplication.appTypeface);
		privacyPolicyText.setTypeface(PaddyApplication.appTypeface);

	}

	/**
	 * The delayed logo swap is scheduled first, so the 1500 ms count starts as soon as onCreate
	 * gets here.
	 */
	private void setupListeners() {
		startLogoAnimation();

		// xu ly link web
		learnMoreText.setLinksClickable(true);
		// LinkMovementMethod lets links in these texts respond to taps instead of being shown as
		// plain text.
		if (learnMoreText != null) {
			learnMoreText.setMovementMethod(LinkMovementMethod.getInstance());
		}

		privacyPolicyText.setLinksClickable(true);
		if (privacyPolicyText != null) {
			privacyPolicyText.setMovementMethod(LinkMovementMethod
					.getInstance());
		}

		// The button's enabled state follows every check change, so unchecking disables continue
		// again.
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					continueButton.setEnabled(true);
				} else {
					continueButton.setEnabled(false);
				}
			}
		});

		continueButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// commit writes synchronously, so the flag is stored before MainActivity starts
				// and this activity finishes.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("KEY_PRIVACY", true);
				editor.commit();
				startActivity(new Intent(PaddySplashScreenActivity.this,
						MainActivity.class));
				// Finishing takes the splash off the back stack, so back from MainActivity does
				// not return here.
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
	}

	/**
	 * Delay in milliseconds between showing the logo and showing the privacy panel.
	 */
	private final int splashDelay = 1500;

	private void startLogoAnimation() {
		// A Handler created on the main thread posts to the main looper, so the runnable may touch
		// views directly.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// The panel starts fading in as it becomes visible, in the same step that hides
				// the logo.
				privacyLayout.startAnimation(fadeInAnimation);
				logoImage.setVisibility(View.GONE);
				privacyLayout.setVisibility(View.VISIBLE);

			}
		}, splashDelay);
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		AlertDialog.Builder paddyDialogAgree = new AlertDialog.Builder(this);
		paddyDialogAgree.setCancelable(false);
		paddyDialogAgree.setTitle("" + getString(R.string.paddy_agree));
		paddyDialogAgree
				.setMessage("" + getString(R.string.paddy_agree_content));
		paddyDialogAgree.setNegativeButton("" + getString(R.string.paddy_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		paddyDialogAgree.setPositiveButton("" + getString(R.string.paddy_yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The declined consent is saved before the process ends; the No button
						// only closes the dialog and leaves the screen as it was.
						prefs.edit().putBoolean("KEY_PRIVACY", false).commit();
						System.exit(0);
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				});
		AlertDialog alertDialog = paddyDialogAgree.create();
		alertDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before initViews so that its findViewById calls find their views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spash_screen_activity);
		initViews();
		setupListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
