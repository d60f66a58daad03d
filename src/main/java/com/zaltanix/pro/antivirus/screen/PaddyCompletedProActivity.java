/*
 * Shows the scan-finished screen. initViews styles the layout and builds the result line from the
 * number_scanned_files extra, then setListeners wires the home, share and safe-icon controls.
 * onCreate must set the content view before initViews, and run initViews before setListeners,
 * since both look up or use views found there. A count of -1 hides the result line; the
 * detected-threats screen sends that value once all threats are gone.
 */
package com.zaltanix.pro.antivirus.screen;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.gc.materialdesign.views.LayoutRipple;
import com.braromex.ui.RippleStyler;
import com.braromex.utils.StatusBarHelper;

public class PaddyCompletedProActivity extends Activity  {
	private TextView scannedText;
	private TextView safeText;
	private TextView cleanText;
	private TextView homeText;
	private LayoutRipple shareButton;
	private LayoutRipple homeButton;
	private boolean scanDone;
	private View statusBar;
	
	private ImageView safeIcon;
	private RelativeLayout adsLayout;
	
	private ActionBar actionBar;
	private Bundle extras;
	
	@SuppressLint("NewApi")
	private void initViews() {
		// getActionBar exists from Honeycomb on, so older devices skip hiding it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		}
		adsLayout = (RelativeLayout) findViewById(R.id.layout_ads_complete_screen_pro);
		
		statusBar = findViewById(R.id.viewstatusbar_completedscreen_pro);
		StatusBarHelper.setStatusBarColor(statusBar, Color.parseColor("#241D41"), this);
		safeIcon = (ImageView) findViewById(R.id.ic_safe_pro);
		scannedText = (TextView) findViewById(R.id.text_scanned_completed_pro);
		safeText = (TextView) findViewById(R.id.text_safely_pro);
		cleanText = (TextView) findViewById(R.id.text_clean_completed_pro);
		homeText = (TextView) findViewById(R.id.text_home_completed_pro);
		
		scannedText.setTypeface(PaddyApplication.appTypeface);
		safeText.setTypeface(PaddyApplication.appTypeface);
		cleanText.setTypeface(PaddyApplication.appTypeface);
		homeText.setTypeface(PaddyApplication.appTypeface);
		
		shareButton = (LayoutRipple) findViewById(R.id.item_share_to_friends_pro);
		homeButton = (LayoutRipple) findViewById(R.id.item_back_home_completed_pro);
		RippleStyler.applyRipple(shareButton, "#B3B3B3", 30);
		RippleStyler.applyRipple(homeButton, "#B3B3B3", 30);
		
		extras = getIntent().getExtras();
		
		// A missing extras bundle or key leaves 0, which is still shown as a scanned count.
		int count = 0;
		if (extras != null) {
			count = extras.getInt("number_scanned_files");
		}
		// Any count other than -1 builds the same sentence from the scanned string, the count, the
		// app string, a period and the no-virus string, joined as written.
		if (count > 1) {
			scannedText.setText(getResources().getText(R.string.scanned) + " " + count
					+ " " + getResources().getText(R.string.app)
					+ "." + getResources().getText(R.string.no_virus_found));
		}  else if (count == -1) {
			scannedText.setVisibility(View.INVISIBLE);
		} else {
			scannedText.setText(getResources().getText(R.string.scanned) + " " + count
					+ " " + getResources().getText(R.string.app)
					+ "." + getResources().getText(R.string.no_virus_found));
		}
	}

	private void loadAds(ViewGroup container) {
	}
	
	private void setListeners() {
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Home and the safe icon both run onExit before finishing, so any exit work goes
				// there.
				onExit();
				PaddyCompletedProActivity.this.finish();
			}
		});
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {// Create the text message with a string
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// The share text is a store link built from this app's package name.
				String mess = "http://play.google.com/store/apps/details?id=" + getPackageName();
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Best Antivirus For Android");
				sendIntent.putExtra(Intent.EXTRA_TEXT, mess);
				// A chooser lets the user pick the target app each time instead of using a saved
				// default.
				startActivity(Intent.createChooser(sendIntent, "Share via"));
			}
		});
		
		safeIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onExit();
				PaddyCompletedProActivity.this.finish();
			}
		});
	}
	
	private void onScreenShown() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_paddy_completed_pro);
		initViews();
		setListeners();
		// loadAds receives the layout found by initViews, so it must run after initViews.
		loadAds(adsLayout);
		
		onScreenShown();
	}
	
	private void onExit() {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
