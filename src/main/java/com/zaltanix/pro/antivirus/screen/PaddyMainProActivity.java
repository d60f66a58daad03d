/*
 * Builds the pro main screen. onCreate reads the privacy flag from the "Antivirus" preferences,
 * inflates the layout and hides the framework action bar. It then binds the views, sets the app
 * font on them, starts a looping shimmer on the scan text, slides the title in and tints the
 * status bar. Click listeners send the scan text to the scan screen, the settings row to the
 * settings screen, the like-us row to a dialog and the more-apps row to MoreAppListener. onResume
 * reapplies the stored language each time the screen comes back to the front. Static helpers let
 * code outside an instance read and set the ready flag and call refreshContent.
 */
package com.zaltanix.pro.antivirus.screen;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.CustomDialog;
import com.zaltanix.cleanvirus.antivirus.utils.PackageUtils;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.zaltanix.cleanvirus.antivirus.utils.ShimmerAnimator;
import com.zaltanix.cleanvirus.antivirus.utils.ShimmerTextView;
import com.braromex.utils.StatusBarHelper;

public class PaddyMainProActivity extends Activity {
    ActionBar actionBar;
    ImageView scanImage;
    ShimmerTextView scanStatusText;
    TextView settingTextView;
    TextView likeUsTextView;
    TextView moreAppTextView;
    private View statusBarView;

    private LinearLayout settingItem;
    private LinearLayout likeUsItem;
    private LinearLayout moreAppItem;
    private RelativeLayout adsLayout;
    private SharedPreferences preferences;
    private RelativeLayout titleLayout;
    private ShimmerAnimator shimmerAnimator;
    /**
     * Read and written in the shown code only through the static isReady and setReady helpers.
     */
    private boolean ready;
    /**
     * Loaded in onCreate from the "KEY_PRIVACY" preference, so it stays false when that key was
     * never stored.
     */
    private boolean privacyAccepted = false;


    /**
     * Must run after setContentView, since every findViewById here searches the inflated layout;
     * each cast assumes that view type in the layout.
     */
    private void initViews() {
        adsLayout = (RelativeLayout) findViewById(R.id.layout_ads_main_screen_pro);
        statusBarView = findViewById(R.id.viewstatusbar_mainscreen_pro);
        scanImage = (ImageView) findViewById(R.id.image_scan_pro);
        scanStatusText = (ShimmerTextView) findViewById(R.id.text_scan_mainscreen_pro);
        likeUsTextView = (TextView) findViewById(R.id.text_paddy_like_us_pro);
        moreAppTextView = (TextView) findViewById(R.id.text_moreapp_pro);
        settingTextView = (TextView) findViewById(R.id.text_setting_pro);
        settingItem = (LinearLayout) findViewById(R.id.item_setting_mainscreen_pro);
        likeUsItem = (LinearLayout) findViewById(R.id.item_likeus_pro);
        moreAppItem = (LinearLayout) findViewById(R.id.item_moreapp_mainscreen_pro);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title_main_pro);

        scanStatusText.setTypeface(PaddyApplication.appTypeface);
        likeUsTextView.setTypeface(PaddyApplication.appTypeface);
        moreAppTextView.setTypeface(PaddyApplication.appTypeface);
        settingTextView.setTypeface(PaddyApplication.appTypeface);
        // The scan image is hidden; the status text below carries the scan click handler set in
        // setClickListeners.
        scanImage.setVisibility(View.GONE);
        scanStatusText.setTextColor(Color.parseColor("#808080"));

        // On a fresh instance shimmerAnimator is null, so the else branch builds a 1700 ms shimmer
        // that repeats without end on the status text; when an animator is already running, this
        // call stops it instead.
        if (shimmerAnimator != null
                && shimmerAnimator.isRunning()) {
            shimmerAnimator.stop();
        } else {
            shimmerAnimator = new ShimmerAnimator();
            shimmerAnimator.setDuration(1700L);
            shimmerAnimator.setRepeatCount(ValueAnimator.INFINITE);
            shimmerAnimator.start(scanStatusText);
        }
        // The cast assumes slide_in_left is defined as an animation set; any other root type would
        // throw ClassCastException here.
        AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
        titleLayout.startAnimation(set);

        StatusBarHelper.setStatusBarColor(statusBarView, Color.parseColor("#241D41"), PaddyMainProActivity.this);
    }

    /**
     * The view argument is not used; overridePendingTransition right after startActivity sets the
     * slide animation for that launch.
     */
    private void startScan(View view) {
        Intent intent = new Intent(getApplicationContext(), PaddyScanProActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void adjustLayout(ViewGroup viewGroup) {

    }

    // Static accessors for the ready flag.
    static boolean isReady(PaddyMainProActivity activity) {
        return activity.ready;
    }

    /**
     * Returns the value it has just stored, so a caller can set the flag and use it in one
     * expression.
     */
    static boolean setReady(PaddyMainProActivity activity, boolean ready) {
        activity.ready = ready;
        return ready;
    }

    /**
     * Needs initViews to have run first; otherwise the view fields are still null and
     * setOnClickListener throws.
     */
    private void setClickListeners() {
        scanStatusText
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startScan(v);
                    }
                });
        settingItem
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PaddyMainProActivity.this, PaddySettingsProActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                });
        likeUsItem
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CustomDialog.show(PaddyMainProActivity.this);
                    }
                });
        // The more-apps row uses the named static nested listener, which keeps its own reference
        // to this activity.
        moreAppItem.setOnClickListener(new MoreAppListener(this));
    }

    /**
     * Gives code outside an instance a way to reach the private refreshContent.
     */
    static void callRefreshContent(PaddyMainProActivity activity) {
        activity.refreshContent();
    }

    private void prepareContent() {

    }

    private void refreshContent() {

    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Private preferences file "Antivirus"; getBoolean falls back to false when the key is
        // absent.
        preferences = getSharedPreferences("Antivirus", MODE_PRIVATE);
        privacyAccepted = preferences.getBoolean("KEY_PRIVACY", false);
        setContentView(R.layout.activity_paddy_mainscreen_pro);
        // getActionBar only exists from API 11, and it returns null when the theme has no action
        // bar, hence both checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        // Order matters: views are bound before listeners are attached to them, and adjustLayout
        // receives the ads container that initViews looked up.
        initViews();
        setClickListeners();
        prepareContent();
        adjustLayout(adsLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a language change made in another screen takes effect when the
        // user returns here.
        PaddyApplication.applyLanguage(getApplicationContext());
    }

    /**
     * The more-apps click listener: opens the publisher's page in the store, as the free main screen
     * does.
     */
    static class MoreAppListener implements View.OnClickListener {
        /**
         * Kept so the click handler can get the application context at click time.
         */
        final PaddyMainProActivity activity;

        MoreAppListener(PaddyMainProActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            PackageUtils.openMarketPublisher(activity.getApplicationContext(), "Netlink+Mobile+Security");
        }
    }
}
