/*
 * Runs the main app-lock screen: a swipeable two-page pager with an animated tab strip, a side
 * drawer that shows the current lock state, and a pop-up menu opened from the more button.
 * onCreate must run its steps in order. It records the activated flag, sets `activity`, measures
 * `slideDistance`, builds the views, then builds the animations that use those views and that
 * distance. It then starts the app monitor and the lock service. onResume refreshes the pager and
 * keeps asking for usage access until it is granted. Static helpers open store pages, and a static
 * flag tracks the double-back exit.
 */
package com.zaltanix.applock.ui.activity;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltanix.applock.service.AppMonitor;
import com.zaltanix.applock.service.LockService;
import com.zaltanix.applock.service.MyNotificationBroadcast;
import com.zaltanix.applock.ui.BaseActivity;
import com.zaltanix.applock.ui.adapter.AppLockPagerAdapter;
import com.zaltanix.applock.ui.animation.ViewVisibilityListener;
import com.zaltanix.applock.ui.widget.actionview.ActionView;
import com.zaltanix.applock.ui.widget.actionview.CloseAction;
import com.zaltanix.applock.ui.widget.actionview.MoreAction;
import com.zaltanix.applock.util.BitmapSaver;
import com.zaltanix.applock.util.DisplayUtils;
import com.zaltanix.applock.util.LockPrefs;
import com.zaltanix.applock.util.Logger;
import com.zaltanix.applock.util.ScreenUtils;
import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;

import java.io.File;

public class LockMainActivity extends BaseActivity {

    public static String PREF_KEY_ACTIVATED = "KEY_ACTIVATED_APP_LOCK";
    public static String PREF_FILE_NAME = "APP_LOCK";
    /**
     * Static, so it is shared by every instance of this activity; `exitHandler` resets it to false
     * three seconds after the first back press.
     */
    private static boolean exitPending = false;
    private DrawerLayout drawerLayout;
    private ImageView menuButton;
    private ActionView moreButton;
    private View popupBackground;
    private View popupLayout;
    private TextView tabBoxView;
    private TextView tabLockView;
    private View tabThumb;
    private ViewPager viewPager;
    private AppLockPagerAdapter pagerAdapter;
    private LockMainActivity activity;
    private ScaleAnimation scaleInAnimation;
    private ScaleAnimation scaleOutAnimation;

    private Animation slideInAnimation, slideOutAnimation;
    private AlphaAnimation fadeOutAnimation, fadeInAnimation;
    /**
     * Half the screen width in pixels, set in onCreate before initAnimations reads it. A
     * 1080-pixel-wide screen gives 540.
     */
    private int slideDistance = 0;
    private ImageView drawerLogo;
    private TextView lockStatusText;
    int count = 0;
    String text = "";

    /**
     * Opens a store search for one publisher. It tries the market: scheme first, and if no
     * activity handles it, it falls back to the web URL. The outer catch drops a failure of the
     * fallback too, so with neither handler nothing happens and nothing is reported.
     * FLAG_ACTIVITY_NEW_TASK is needed because callers pass the application context, not an
     * activity.
     */
    public static void openPublisherPage(Context context, String publisherName) {
        try {
            Uri market = Uri.parse("market://search?q=pub:"
                    + publisherName);
            Intent rateIntent = new Intent(
                    Intent.ACTION_VIEW, market);
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(rateIntent);
            } catch (Exception e) {
                market = Uri
                        .parse("http://play.google.com/store/search?q=pub:" + publisherName);
                rateIntent = new Intent(Intent.ACTION_VIEW,
                        market);
                rateIntent
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(rateIntent);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Same two-step launch as openPublisherPage, but it opens one package's details page. Both
     * failures are swallowed.
     */
    public static void openAppDetails(Context context, String packageName) {
        try {
            Uri market = Uri.parse("market://details?id=" + packageName);
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, market);
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(rateIntent);
            } catch (Exception e) {
                market = Uri.parse("http://play.google.com/store/apps/details?id=" + packageName);
                rateIntent = new Intent(Intent.ACTION_VIEW, market);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(rateIntent);
            }
        } catch (Exception e) {
        }

    }

    // Returns true when usage access has not been granted to this app
    public static boolean isUsageAccessDenied(Context context) {
        // Starts as denied, so if the package lookup throws NameNotFoundException the method still
        // reports no access.
        boolean denied = true;
        try {
            ApplicationInfo info;
            AppOpsManager appOpsManager = null;
            PackageManager packageManager = context.getPackageManager();
            info = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, info.uid, info.packageName);
            // Any mode other than MODE_ALLOWED, such as MODE_IGNORED or MODE_DEFAULT, counts as
            // denied.
            denied = mode != AppOpsManager.MODE_ALLOWED;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return denied;
    }

    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        RelativeLayout menu = (RelativeLayout) findViewById(R.id.menu);
        // The drawer fills the screen minus 48dp. On a 1080-pixel screen at density 3 that is 1080
        // − 144 = 936 pixels. It reads `activity`, so onCreate must set that field first.
        int width = this.getResources().getDisplayMetrics().widthPixels
                - DisplayUtils.dpToPx(activity, 48.0F);
        DrawerLayout.LayoutParams leftDrawerParams = (DrawerLayout.LayoutParams) menu
                .getLayoutParams();
        leftDrawerParams.width = width;
        menu.setLayoutParams(leftDrawerParams);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer closes any open pop-up menu and re-reads the lock state, so
                // the drawer text is current each time it is shown.
                hidePopup();
                updateLockStatus();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });
        lockStatusText = (TextView) findViewById(R.id.tv_lock_status);
        drawerLogo = (ImageView) findViewById(R.id.drawer_logo);
        moreButton = (ActionView) findViewById(R.id.btn_more);
        tabBoxView = (TextView) findViewById(R.id.tab_box);
        tabLockView = (TextView) findViewById(R.id.tab_lock);
        tabThumb = findViewById(R.id.tab_thumb);
        RelativeLayout.LayoutParams thumb_layout_params = (RelativeLayout.LayoutParams) tabThumb
                .getLayoutParams();
        thumb_layout_params.width = 0;
        tabThumb.requestLayout();
        viewPager = (ViewPager) findViewById(R.id.vp_main);
        pagerAdapter = new AppLockPagerAdapter(activity);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        popupLayout = findViewById(R.id.layout_pop);
        popupBackground = findViewById(R.id.pop_background);
        // A tap on the dimmed background outside the pop-up closes it.
        popupBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
            }
        });
        popupBackground.setVisibility(View.INVISIBLE);
        menuButton = (ImageView) findViewById(R.id.btn_menu);
    }

    /**
     * Needs `popupLayout` and `tabBoxView` from initViews and `slideDistance` from onCreate, so it
     * has to run after both.
     */
    private void initAnimations() {
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        // The thumb moves between x = 0, the lock tab, and x = slideDistance, the box tab. slideIn
        // returns it to 0 and slideOut pushes it right.
        slideInAnimation = new TranslateAnimation(slideDistance, 0, 0, 0);
        slideOutAnimation = new TranslateAnimation(0, slideDistance, 0, 0);
        fadeOutAnimation = new AlphaAnimation(1, 0.3f);
        fadeInAnimation = new AlphaAnimation(0.3f, 1);

        // The pivot is at (1, 0) relative to the view, its top-right corner, so the pop-up grows
        // from and shrinks toward that corner over 160 ms.
        scaleInAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        scaleOutAnimation = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        scaleInAnimation.setDuration(160);
        scaleInAnimation.setInterpolator(interpolator);
        scaleInAnimation.setAnimationListener(new ViewVisibilityListener(popupLayout, 0));
        scaleOutAnimation.setDuration(160);
        scaleOutAnimation.setInterpolator(interpolator);
        scaleOutAnimation.setAnimationListener(new ViewVisibilityListener(popupLayout, 1));

        // fillAfter keeps each tab's final offset or alpha after the 300 ms run, so a tab stays
        // dimmed at 0.3 until the next page change replaces the animation.
        slideInAnimation.setFillAfter(true);
        slideInAnimation.setFillEnabled(true);
        slideInAnimation.setDuration(300);
        slideInAnimation.setInterpolator(interpolator);
        slideOutAnimation.setFillAfter(true);
        slideOutAnimation.setFillEnabled(true);
        slideOutAnimation.setDuration(300);
        slideOutAnimation.setInterpolator(interpolator);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setFillEnabled(true);
        fadeOutAnimation.setDuration(300);
        fadeOutAnimation.setInterpolator(interpolator);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setFillEnabled(true);
        fadeInAnimation.setDuration(300);
        fadeInAnimation.setInterpolator(interpolator);

        // A zero-length 0.3 → 0.3 animation with fill-after dims the box tab at start, because
        // page 0, the lock tab, is selected first.
        AlphaAnimation defaultAlpha = new AlphaAnimation(0.3f, 0.3f);
        defaultAlpha.setFillAfter(true);
        defaultAlpha.setFillEnabled(true);
        tabBoxView.startAnimation(defaultAlpha);
    }

    // Shows the current lock state and matching logo in the side menu
    private void updateLockStatus() {
        if (PaddyApplication.getInstance().isAppLockEnabled()) {
            lockStatusText.setText(R.string.server_startlock_detail);
            drawerLogo.setImageResource(R.drawable.slide_logo);
        } else {
            lockStatusText.setText(R.string.server_unlock_detail);
            drawerLogo.setImageResource(R.drawable.slide_logo_un);
        }
    }

    /**
     * Does nothing unless the pop-up is visible, so callers can call it on any click without
     * checking first.
     */
    private void hidePopup() {
        if (popupLayout.getVisibility() == View.VISIBLE) {
            // The more button goes back to its "more" icon while the pop-up scales out toward its
            // corner.
            moreButton.setAction(new MoreAction(), 1);
            popupLayout.clearAnimation();
            popupLayout.startAnimation(scaleOutAnimation);
            popupBackground.setVisibility(View.INVISIBLE);
        }
    }

    private void togglePopup() {
        if (popupLayout.getVisibility() == View.VISIBLE) {
            hidePopup();
        } else {
            // While the pop-up is open, the more button shows a close action, so a second tap
            // routes back through hidePopup.
            moreButton.setAction(new CloseAction(), 1);
            popupLayout.clearAnimation();
            popupLayout.startAnimation(scaleInAnimation);
            popupBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first back press shows a toast and arms `exitPending`. A second press within 3000 ms
     * finishes the activity, and after that the handler message clears the flag and the next press
     * starts over.
     */
    private void exitOnDoubleBack() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(), getString(R.string.enter_double_exit), Toast.LENGTH_SHORT)
                    .show();
            exitHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            finish();
        }
    }

    @Override
    public void onClickEvent(View v) {
        // Pop-up entries and drawer entries that lead to the same screen share a case. hidePopup
        // is harmless when the pop-up came from neither.
        switch (v.getId()) {
            case R.id.btn_more:
                togglePopup();
                break;
            case R.id.btn_menu:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.tab_lock:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.tab_box:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.lr_pop_set:
            case R.id.menu_settings:
                startActivity(new Intent(this, SettingActivity.class));
                hidePopup();
                break;
            case R.id.lr_pop_log:
            case R.id.menu_view_intruder:
                startActivity(new Intent(this, LookMyPrivateActivity.class));
                hidePopup();
                break;
            case R.id.menu_rate_apps:
                openAppDetails(getApplicationContext(), getPackageName());
                break;
            case R.id.menu_share:
                shareApp();
                break;
            case R.id.menu_feedback:
                sendFeedback(getApplicationContext());
                break;
            case R.id.menu_more_apps:
                openPublisherPage(getApplicationContext(), "Examplesoft+Studio");
                break;
        }
        // Runs for every click, after this class's own handling, including ids the switch does not
        // match.
        super.onClickEvent(v);
    }

    /**
     * Any message it receives only clears `exitPending`; the message sent is empty with what = 0.
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitPending = false;
        }
    };

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Each view's running fill-after animation is cleared before the new one starts, so the
         * thumb and alphas jump from a clean state. Position 0 lights the lock tab; any other
         * position lights the box tab.
         */
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                tabThumb.clearAnimation();
                tabThumb.startAnimation(slideInAnimation);
                tabBoxView.clearAnimation();
                tabBoxView.startAnimation(fadeOutAnimation);
                tabLockView.clearAnimation();
                tabLockView.startAnimation(fadeInAnimation);
            } else {
                tabThumb.clearAnimation();
                tabThumb.startAnimation(slideOutAnimation);
                tabBoxView.clearAnimation();
                tabBoxView.startAnimation(fadeInAnimation);
                tabLockView.clearAnimation();
                tabLockView.startAnimation(fadeOutAnimation);
            }
        }

    }

    /**
     * Saves the launcher icon as a bitmap file and shares it with the text. The subject string
     * also serves as the chooser title.
     */
    void shareApp() {
        String path = BitmapSaver.save(BitmapFactory.decodeResource(getResources(), com.gc.materialdesign.R.drawable.ic_launcher), this);
        String emailSubject = getString(R.string.pwdsetting_share_detail);
        String emailBody = getString(R.string.pwdsetting_share_text);
        share(emailSubject, emailSubject, emailBody, path);
    }

    /**
     * The subject carries the device model, SDK level and app versionCode. getPackageInfo can
     * throw NameNotFoundException, which lands in the outer catch and shows the same
     * no-email-client toast.
     */
    void sendFeedback(Context context) {
        try {
            String email = "support@mail.example";
            String subject = "Feedback For Examplesoft App";
            subject = subject + " - " + Build.MODEL + "- version: " + Build.VERSION.SDK_INT + "- appver: " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            String text = "Email message goes here";
            String[] recipients = {email};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));

            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With a null or empty path the share is sent as plain text. With a path to an existing
     * regular file, the file is attached as an image stream.
     */
    public void share(String title, String subject, String body, String path) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        if (path != null && !path.equals("")) {
            File shareFile = new File(path);
            if (shareFile.exists() && shareFile.isFile()) {
                sharingIntent.setType("image/jpg");
                sharingIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(shareFile));
            }
        } else {
            sharingIntent.setType("text/plain");
        }
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(sharingIntent, title));
    }

    /**
     * The LockPrefs flag makes the service start, the usage-access prompt and the notification
     * happen only once until that flag is cleared elsewhere. The flag is set right after
     * startService.
     */
    public void startLockService() {
        if (!LockPrefs.isServiceStarted()) {
            Logger.d("devlog", "testService_start");
            startService(new Intent(this, LockService.class));
            LockPrefs.setServiceStarted(true);
            // The usage-access check only runs on API 22 (LOLLIPOP_MR1) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && isUsageAccessDenied(getApplicationContext())) {
                Intent i = new Intent(this, Popup_TurnON.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
            MyNotificationBroadcast.showNotification(getApplicationContext());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commit writes the activated flag synchronously before the layout is built.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor pEdit = prefs.edit();
        pEdit.putBoolean(PREF_KEY_ACTIVATED, true);
        pEdit.commit();
        this.activity = this;
        setContentView(R.layout.activity_lock_main);
        addSwipeBackLayout(findViewById(R.id.menu));
        // Index 0 of the screen size is used as the width, and half of it becomes the thumb's
        // travel.
        this.slideDistance = ScreenUtils.getScreenSize(activity)[0] / 2;
        initViews();
        initAnimations();
        // A new AppMonitor is started on every onCreate, including re-creation after rotation.
        new AppMonitor(getApplicationContext()).start();
        startLockService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retVal = false;
        // Back skips super.onKeyDown, so the activity only closes through exitOnDoubleBack. Other
        // keys keep the default handling and its return value.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnDoubleBack();
        } else {
            retVal = super.onKeyDown(keyCode, event);
        }
        return retVal;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up changes made while another screen was in front.
        pagerAdapter.refresh();
        if (PaddyApplication.getInstance().isSecretConfigPending()) {
            startActivity(new Intent(this, SecretConfig.class));
            // The pending flag is cleared right after launching, so the secret config screen opens
            // once per request.
            PaddyApplication.getInstance().setSecretConfigPending(false);
        }

        // Checked on each resume so the prompt reappears until usage access is granted. A prompt
        // already open, such as the one startLockService opens at first start, is brought to the
        // front instead of stacking a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && isUsageAccessDenied(getApplicationContext())) {
            Intent i = new Intent(this, Popup_TurnON.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
        }
    }

}
