/*
 * Result screen for a scan that found nothing. It is opened with a count of scanned items, or by
 * the detected-threats screen with -1 once its list is empty. onCreate builds the views, hides the
 * action bar where one exists, tints the status bar view and styles the labels and buttons. It
 * then reads number_scanned_files from the launch extras to build the summary line. The buttons
 * close the screen or share a store link through the system chooser.
 */
package com.zaltanix.cleanvirus.antivirus.screen;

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
import android.widget.Toast;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.InstallAgeChecker;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.gc.materialdesign.views.LayoutRipple;
import com.braromex.ui.RippleStyler;
import com.braromex.utils.StatusBarHelper;

public class PaddyCompletedActivity extends Activity {

    private ImageView safeIcon;
    private TextView scannedText, safeText, cleanSafeText, homeSafeText;
    private LayoutRipple shareButton, backHomeButton;
    private ActionBar actionBar;
    private RelativeLayout adsLayout;
    /**
     * Starts false and is cleared by resetAdFlag.
     */
    private boolean adShowPending;
    private View statusBarView;
    private Bundle extras;

    public PaddyCompletedActivity() {
        new Object() {
            public void onCancel() {
                Toast.makeText(getApplicationContext(), "onCancel", Toast.LENGTH_SHORT).show();
            }

            public void onSuccess(Object results) {
            }
        };
    }

    private void loadAds() {
    }

    private void setupAds(final ViewGroup containerView) {
    }

    @SuppressLint("NewApi")
    private void initViews() {
        adsLayout = (RelativeLayout) findViewById(R.id.layout_ads_complete_screen);
        // getActionBar exists only from Honeycomb on, so older devices skip hiding it; the NewApi
        // suppression relies on this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        //Setup for statusBar
        statusBarView = findViewById(R.id.viewstatusbar_completedscreen);
        StatusBarHelper.setStatusBarColor(statusBarView, Color.parseColor("#bd020b"), this);
        safeIcon = (ImageView) findViewById(R.id.ic_safe);
        scannedText = (TextView) findViewById(R.id.app_scanned);

        shareButton = (LayoutRipple) findViewById(R.id.item_share_to_friends);
        backHomeButton = (LayoutRipple) findViewById(R.id.item_back_home_completed);

        safeText = (TextView) findViewById(R.id.text_safe);
        cleanSafeText = (TextView) findViewById(R.id.text_clean_safe);
        homeSafeText = (TextView) findViewById(R.id.text_home_safe);


        // The shared typeface held by PaddyApplication is applied to these three labels only.
        safeText.setTypeface(PaddyApplication.appTypeface);
        cleanSafeText.setTypeface(PaddyApplication.appTypeface);
        homeSafeText.setTypeface(PaddyApplication.appTypeface);

        //Ripple effect on the buttons
        RippleStyler.applyRipple(shareButton, "#666666", 30);
        RippleStyler.applyRipple(backHomeButton, "#666666", 30);

        extras = getIntent().getExtras();

        //Show number of scanned file when scan is completed
        int scanned = 0;
        if (extras != null) {
            scanned = extras.getInt("number_scanned_files");
        }

        // A count above 1 and a count of 0 or 1 give the same summary. For 12 it is the scanned
        // string, 12, the app string, a period and the no_virus_found string. A value of -1, sent
        // when the detected list was emptied, hides the line instead.
        if (scanned > 1) {
            scannedText.setText(getResources().getText(R.string.scanned) + " " +
                    scanned + " " + getResources().getText(R.string.app) + "."
                    + getResources().getText(R.string.no_virus_found));
        } else if (scanned == -1) {
            scannedText.setVisibility(View.INVISIBLE);
        } else {
            scannedText.setText(getResources().getText(R.string.scanned) + " " +
                    scanned + " " + getResources().getText(R.string.app) + "."
                    + getResources().getText(R.string.no_virus_found));
        }
    }

    private void setListeners() {
        backHomeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                PaddyCompletedActivity.this.finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shares plain text: a store link built from this app's package name, with a fixed
                // subject line.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");

                String shareBody = "http://play.google.com/store/apps/details?id=" + getPackageName();
                String strSub = "Best Antivirus For Android";
                share.putExtra(Intent.EXTRA_SUBJECT, strSub);
                share.putExtra(Intent.EXTRA_TEXT, shareBody);

                // createChooser makes the user pick the receiving app each time instead of using a
                // default.
                startActivity(Intent.createChooser(share, "Share via"));
            }
        });
        // The safe icon also closes the screen, but it first lets resetAdFlag clear the pending-ad
        // flag.
        safeIcon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                resetAdFlag();
                PaddyCompletedActivity.this.finish();
            }
        });
    }

    private void resetAdFlag() {
        // Clears the flag only when it is set and InstallAgeChecker reports the app installed long
        // enough; otherwise the flag is left as it is.
        if (this.adShowPending && InstallAgeChecker.isInstalledLongEnough(this.getApplicationContext())) {
            this.adShowPending = false;
        }
    }

    private void loadExtras() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paddy_completed);
        initViews();
        setListeners();
        setupAds(adsLayout);
        loadExtras();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();


    }

    protected void onResume() {
        super.onResume();
    }


}
