/*
 * Shows a splash logo, then after 1.5 seconds fades in a privacy-consent panel in its place. The
 * consent checkbox controls whether the continue button is enabled. Pressing continue stores
 * KEY_PRIVACY as true, opens PaddyMainProActivity and closes this screen. Pressing back asks for
 * confirmation, and a yes stores KEY_PRIVACY as false and ends the whole process. onCreate must
 * run initViews before setupListeners, because the listeners and the delayed swap use the fields
 * that initViews fills.
 */
package com.zaltanix.pro.antivirus.screen;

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
import com.braromex.utils.StatusBarHelper;

public class PaddySplashScreenProActivity extends Activity {
	/**
	 * Loaded from R.anim.fade_in and cast to AnimationSet, so that resource must have a set as its
	 * root or the cast throws ClassCastException.
	 */
	private AnimationSet fadingEffectAnimation;

	private View statusBarView;

	private ImageView logoImage;

	private RelativeLayout privacyLayout;

	/**
	 * How long, in milliseconds, the logo stays on screen before the consent panel replaces it.
	 */
	private final int delayMillis=1500;

	private CheckBox agreeCheckBox;

	private Button continueButton;

	private TextView learnMoreText;
	private SharedPreferences prefs;

    private TextView privacyPolicyText;

	/**
	 * Needs setContentView to have run first, or findViewById returns null. The checkbox starts
	 * checked and the button enabled, so Continue works without the user touching the box.
	 */
	private void initViews() {
		fadingEffectAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.fade_in);
		// KEY_PRIVACY is kept in the "Antivirus" preferences file.
		prefs = getSharedPreferences("Antivirus", MODE_PRIVATE);
		logoImage = (ImageView) findViewById(R.id.image_logo_braromex_pro);
		statusBarView=findViewById(R.id.viewstatusbar_splash_pro);
		StatusBarHelper.setStatusBarColor(statusBarView, Color.parseColor("#1D2C69"), PaddySplashScreenProActivity.this);
		privacyLayout = (RelativeLayout) findViewById(R.id.layout_privacy_pro);
		agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_agree_privacy_pro);
		continueButton = (Button) findViewById(R.id.button_continue_pro);
		learnMoreText = (TextView) findViewById(R.id.text_learnmoreus_pro);
		privacyPolicyText = (TextView) findViewById(R.id.text_privacy_policy_pro);
        agreeCheckBox.setChecked(true);
        continueButton.setEnabled(true);

    }


	/**
	 * The Handler is created on the thread calling onCreate, so the runnable runs on the main
	 * thread 1500 ms later, where it may touch views.
	 */
	private void startLogoAnimation() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				privacyLayout.startAnimation(fadingEffectAnimation);
				logoImage.setVisibility(View.GONE);
				privacyLayout.setVisibility(View.VISIBLE);

			}
		}, delayMillis);
	}

	private void setupListeners() {
		startLogoAnimation();

		learnMoreText.setLinksClickable(true);
		if (learnMoreText != null) {
			// LinkMovementMethod lets taps on links inside the text be handled.
			learnMoreText.setMovementMethod(LinkMovementMethod.getInstance());
		}

		agreeCheckBox.setLinksClickable(true);
		if (privacyPolicyText != null) {
			privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// Unchecking disables Continue, so KEY_PRIVACY can only be written as true while the box
		// is checked.
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					continueButton.setEnabled(true);
				} else
					continueButton.setEnabled(false);
			}
		});

		continueButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit() writes synchronously, so the flag is stored before the next activity is
				// started.
				SharedPreferences.Editor editor=prefs.edit();
				editor.putBoolean("KEY_PRIVACY", true);
				editor.commit();
				Intent intent = new Intent(PaddySplashScreenProActivity.this, PaddyMainProActivity.class);
				startActivity(intent);
				PaddySplashScreenProActivity.this.finish();
                // Called after startActivity and finish, so the fade replaces the default
                // transition for this switch.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder=new AlertDialog.Builder(PaddySplashScreenProActivity.this);
		builder.setCancelable(false);
		builder.setTitle(""+getString(R.string.paddy_agree));
		builder.setMessage(""+getString(R.string.paddy_agree_content));
		builder.setNegativeButton(""+getString(R.string.paddy_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setPositiveButton(""+getString(R.string.paddy_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				prefs.edit().putBoolean("KEY_PRIVACY", false).commit();
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		AlertDialog alert=builder.create();
		alert.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.spash_screen_activity_pro);

		initViews();
		setupListeners();
	}

	/**
	 * Adds nothing beyond the superclass call.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

}
