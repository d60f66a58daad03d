/*
 * Lists the threats found by a scan and lets the user remove them. The list comes from the
 * detected apps held by PaddyApplication. Each item is either adware, identified by an installed
 * package, or another threat, identified by a file path. On every resume the list is filtered down
 * to items still present, so removed packages and deleted files drop out; once none remain, the
 * screen opens PaddyCompletedActivity with a count of -1 and finishes.
 */
package com.zaltanix.cleanvirus.antivirus.screen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltanix.pro.adapter.DetectedAppAdapter;
import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.zaltanix.result.ThreatItem;
import com.gc.materialdesign.views.LayoutRipple;
import com.braromex.ui.RippleStyler;
import com.braromex.utils.StatusBarHelper;

import java.io.File;
import java.util.ArrayList;

public class PaddyHadDetectedActivity extends Activity {

    private ListView detectedList;
    /**
     * Replaced by the application's list in initViews and by a filtered copy on each resume.
     */
    private ArrayList<ThreatItem> detectedApps = new ArrayList<ThreatItem>();
    private TextView detectedText, cleanText, homeText;
    private LayoutRipple cleanAllButton, homeButton;
    private ActionBar actionBar;
    private View statusBarView;

    @SuppressLint("NewApi")
    private void initViews() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            actionBar = getActionBar();
            if (actionBar != null)
                actionBar.hide();
        }
        //Setup for statusBar
        statusBarView = findViewById(R.id.viewstatusbar_detectedscreen);
        StatusBarHelper.setStatusBarColor(statusBarView, Color.parseColor("#bd020b"), this);

        detectedList = (ListView) findViewById(R.id.list_app_detected);
        cleanAllButton = (LayoutRipple) findViewById(R.id.item_cleanall);
        homeButton = (LayoutRipple) findViewById(R.id.item_back_home);
        detectedText = (TextView) findViewById(R.id.text_had_detected);
        cleanText = (TextView) findViewById(R.id.text_clean);
        homeText = (TextView) findViewById(R.id.text_home);
        detectedText.setTypeface(PaddyApplication.appTypeface);
        cleanText.setTypeface(PaddyApplication.appTypeface);
        homeText.setTypeface(PaddyApplication.appTypeface);

        //Ripple effect on the buttons
        RippleStyler.applyRipple(cleanAllButton, "#666666", 30);
        RippleStyler.applyRipple(homeButton, "#666666", 30);

        detectedApps = ((PaddyApplication) this.getApplicationContext()).getDetectedApps();

        // Finishing inside onCreate skips onStart and onResume, so an empty or missing list closes
        // the screen without opening the completed screen.
        if (detectedApps == null || detectedApps.size() == 0) {
            this.finish();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * becomes false here.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    // Keeps only the threats whose package or file is still present
    private ArrayList<ThreatItem> filterDetected() {

        ArrayList<ThreatItem> filteredApps = null;

        try {

            filteredApps = new ArrayList<ThreatItem>();
            for (ThreatItem item : detectedApps) {
                if (item.getCategory() == ThreatItem.TYPE_ADWARE) {
                    if (isPackageInstalled(item.getPackageName())) {
                        filteredApps.add(item);
                    }
                } else {
                    String path = item.getFilePath();
                    if (fileExists(path)) {
                        filteredApps.add(item);
                    }
                }
            }

        } catch (Exception ex) {
            // Any exception, including iterating a null list, gives null instead of a partial
            // list, and onResume responds to null by closing the screen.
            filteredApps = null;
        }

        return filteredApps;
    }

    private boolean fileExists(String filePath) {
        try {
            // A null path makes the File constructor throw NullPointerException, which is caught
            // and reported as absent.
            return new File(filePath).exists();
        } catch (Exception e) {
        }

        return false;
    }

    private void setListeners() {
        homeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                PaddyHadDetectedActivity.this.finish();
            }

        });

        cleanAllButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                cleanAll(v);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void uninstallPackage(String packageName) {
        try {
            Uri uri = Uri.parse("package:" + packageName);
            Intent intent = null;
            // ACTION_UNINSTALL_PACKAGE exists from Ice Cream Sandwich on, and older versions get
            // ACTION_DELETE with the same package URI. Errors such as no activity handling the
            // intent are swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, uri);
            } else {
                intent = new Intent(Intent.ACTION_DELETE, uri);
            }
            startActivity(intent);
        } catch (Exception ex) {

        }
    }

    @SuppressLint("NewApi")
    private void deleteThreatFile(String filePath) {
        try {
            File file = new File(filePath);
            // Only regular files are deleted and directories are skipped. If the first delete
            // fails, on Gingerbread and later the file is made writable and deleted once more.
            // That second result is not checked, and the filter in onResume decides whether the
            // item still shows.
            if (file.isFile() && file.exists()) {
                if (!file.delete()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        file.setWritable(true);
                        file.delete();
                    }
                }

            }
        } catch (Exception ex) {

        }
    }

    public void cleanAll(View v) {
        // Each adware item starts its own uninstall prompt, one after another, and onResume
        // filters the list on the way back. With files alone no prompt opens, so the screen is
        // recreated for onResume to filter it now.
        boolean prompted = false;
        for (ThreatItem item : detectedApps) {
            if (item.getCategory() == ThreatItem.TYPE_ADWARE) {
                uninstallPackage(item.getPackageName());
                prompted = true;
            } else {
                String path = item.getFilePath();
                deleteThreatFile(path);
            }
        }
        if (!prompted) {
            recreate();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paddy_had_detected);
        initViews();
        setListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();

        detectedApps = filterDetected();
        if (detectedApps == null) {
            this.finish();
            return;
        }

        // The -1 count tells PaddyCompletedActivity to hide its scanned-count line. Execution
        // continues past finish, so the adapter below is still set with the empty list.
        if (detectedApps.size() == 0) {
            Intent intent = new Intent(this.getApplicationContext(), PaddyCompletedActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("number_scanned_files", -1);
            startActivity(intent);
            this.finish();
        }

        // A new adapter is built on each resume so the list view matches the latest filtered list.
        detectedList.setAdapter(new DetectedAppAdapter(this,
                R.layout.item_list_app_detected, detectedApps));
    }
}
