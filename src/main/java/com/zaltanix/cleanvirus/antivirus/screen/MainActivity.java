/*
 * Home screen that loops two pulsing text animations and routes its five buttons to scanning,
 * settings, store pages and another app. Two Timers run on background threads and post message
 * codes to messageHandler, which starts the matching animation on the main thread. The scan button
 * plays a rotation on loadingImage and opens PaddyScanActivity only once that rotation ends.
 * onResume hides the image and re-enables the button, so the screen is usable again after
 * returning. The timers are created in onCreate.
 */
package com.zaltanix.cleanvirus.antivirus.screen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beolla.AdsLoader;
import com.beolla.Beolla;
import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PackageUtils;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout scanButton, boxAppButton, moreAppButton, settingButton, rateButton;
    private ImageView loadingImage;
    private RelativeLayout adsLayout;
    private Animation rotateAnim;
    private TextView scanText1, scanText2;
    private Timer textTimer, scanTimer;
    TimerTask textTimerTask, scanTimerTask;
    Animation zoomInAnim1, zoomInAnim2;

    /**
     * Created on the main thread without a Looper argument, so it is bound to the main looper and
     * handleMessage runs there, since the Timer threads may not touch views. Code 1 replays
     * scanText1, 3 replays scanText2, and 2 replays the rotation on loadingImage.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                scanText1.startAnimation(zoomInAnim1);

            } else if (msg.what == 2) {
                loadingImage.startAnimation(rotateAnim);

            } else if (msg.what == 3) {
                scanText2.startAnimation(zoomInAnim2);
            }
        }
    };

    /**
     * Receives the ads container found in onCreate; the body is empty, so the container stays as
     * laid out.
     */
    private void setupAds(final ViewGroup containerView) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnScan:
                // Disabled so a second tap cannot start another rotation and a second scan screen;
                // onResume turns it back on.
                scanButton.setEnabled(false);
                rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate1);
                rotateAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(getApplicationContext(), PaddyScanActivity.class);
                        startActivity(intent);
                        //Control transition animation when open PaddyScanActivity
                        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        loadingImage.setVisibility(ImageView.VISIBLE);
                    }
                });
                loadingImage.startAnimation(rotateAnim);
                break;

            case R.id.btnBoxApp:
                // Launches the app if that package is installed, otherwise opens its store details
                // page.
                if (PackageUtils.isInstalled(this, "com.zaltanix.applock")) {
                    startActivity(getPackageManager().getLaunchIntentForPackage("com.zaltanix.applock"));
                } else {
                    PackageUtils.openMarketDetails(getApplicationContext(), "com.zaltanix.applock");
                }
                break;

            case R.id.btnMoreApp:
                PackageUtils.openMarketPublisher(getApplicationContext(), "Netlink+Mobile+Security");
                break;

            case R.id.btnSetting:
                startActivity(new Intent(this, PaddySettingsActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;

            case R.id.btnRate:
                PackageUtils.openMarketDetails(getApplicationContext(), this.getPackageName());
                break;

            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Beolla.start(this);
        AdsLoader.load(this);
        // PaddyApplication.init runs again in onResume, each time with the application context.
        PaddyApplication.init(this.getApplicationContext());
        setContentView(R.layout.activity_main);

        adsLayout = (RelativeLayout) findViewById(R.id.layout_ads_main_screen_nl);
        setupAds(adsLayout);

        loadingImage = (ImageView) findViewById(R.id.imgLoadProcess);
        scanButton = (LinearLayout) findViewById(R.id.btnScan);
        scanButton.setOnClickListener(this);

        boxAppButton = (LinearLayout) findViewById(R.id.btnBoxApp);
        boxAppButton.setOnClickListener(this);

        moreAppButton = (LinearLayout) findViewById(R.id.btnMoreApp);
        moreAppButton.setOnClickListener(this);

        settingButton = (LinearLayout) findViewById(R.id.btnSetting);
        settingButton.setOnClickListener(this);

        rateButton = (LinearLayout) findViewById(R.id.btnRate);
        rateButton.setOnClickListener(this);


        scanText1 = (TextView) findViewById(R.id.text_animation_scan);
        scanText2 = (TextView) findViewById(R.id.text_animation_scan2);
        zoomInAnim1 = AnimationUtils.loadAnimation(this, R.anim.zoom_in2);
        zoomInAnim2 = AnimationUtils.loadAnimation(this, R.anim.zoom_in2);
        scanText1.startAnimation(zoomInAnim1);
        scanText2.startAnimation(zoomInAnim2);

        // Sends code 1 every 1000 ms, starting 1000 ms after onCreate, so scanText1 replays its
        // zoom once a second.
        textTimerTask = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                messageHandler.sendMessage(message);
            }
        };

        textTimer = new Timer();
        textTimer.schedule(textTimerTask, 1000, 1000);

        scanTimerTask = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 3;
                messageHandler.sendMessage(message);
            }
        };

        scanTimer = new Timer();
        // Starts 200 ms after the first timer with the same 1000 ms period, so the second text
        // pulses 200 ms behind the first, at 1.2 s, 2.2 s, 3.2 s and so on.
        scanTimer.schedule(scanTimerTask, 1200, 1000);

    }


    protected void onResume() {
        super.onResume();
        PaddyApplication.init(this.getApplicationContext());

        // Undoes what the scan tap left behind: the loading image made visible in onAnimationStart
        // and the button disabled on tap.
        loadingImage.setVisibility(ImageView.INVISIBLE);
        scanButton.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // The timers started in onCreate end with this screen.
        textTimer.cancel();
        scanTimer.cancel();
        super.onDestroy();
    }
}
