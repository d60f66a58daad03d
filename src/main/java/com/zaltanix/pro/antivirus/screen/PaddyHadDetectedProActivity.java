/*
 * Lists threats from the application's detected-apps list and lets the user remove them. initViews
 * closes the screen when that list is null or empty. Each onResume re-filters the list to threats
 * still present and rebuilds the adapter: an installed package for adware, an existing file for
 * everything else. cleanAll starts uninstall prompts and deletes files. When the screen resumes
 * afterwards, the filter drops what is gone, and an empty result opens the completed screen with
 * -1 and closes this one.
 */
package com.zaltanix.pro.antivirus.screen;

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

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.zaltanix.pro.adapter.DetectedAppAdapter;
import com.zaltanix.result.ThreatItem;
import com.gc.materialdesign.views.LayoutRipple;
import com.braromex.ui.RippleStyler;
import com.braromex.utils.StatusBarHelper;

import java.io.File;
import java.util.ArrayList;

public class PaddyHadDetectedProActivity extends Activity {
	private ActionBar actionBar;
	private TextView cleanText;
	private TextView homeText;
	private TextView titleText;
	private LayoutRipple cleanAllButton;
	private LayoutRipple homeButton;
	private View statusBar;
	private ListView itemList;
	private ArrayList<ThreatItem> items = new ArrayList<ThreatItem>();
	
	@SuppressLint("NewApi")
	private void initViews() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		}
		cleanText = (TextView) findViewById(R.id.text_clean_had_detected_pro);
		homeText = (TextView) findViewById(R.id.text_home_had_detected_pro);
		titleText = (TextView) findViewById(R.id.text_title_had_detected_pro);
		cleanText.setTypeface(PaddyApplication.appTypeface);
		homeText.setTypeface(PaddyApplication.appTypeface);
		titleText.setTypeface(PaddyApplication.appTypeface);
		
		statusBar = findViewById(R.id.viewstatusbar_detectedscreen_pro);
		StatusBarHelper.setStatusBarColor(statusBar, Color.parseColor("#241D41"), this);
		itemList = (ListView) findViewById(R.id.list_app_detected_pro);
		cleanAllButton = (LayoutRipple) findViewById(R.id.item_cleanall_pro);
		homeButton = (LayoutRipple) findViewById(R.id.item_back_home_pro);
		RippleStyler.applyRipple(cleanAllButton, "#B3B3B3", 30);
		RippleStyler.applyRipple(homeButton, "#B3B3B3", 30);
		// Kept as the source list that loadDetectedItems filters on each resume.
		items = ((PaddyApplication) getApplicationContext()).getDetectedApps();
		
		if (items == null || items.size() == 0) {
			this.finish();
		}
	}
	
	/**
	 * getPackageInfo throws for an unknown package, which the catch turns into false.
	 */
	private boolean isPackageInstalled(String packagename) {
		boolean ok = false;
		
		try {
			getPackageManager().getPackageInfo(packagename, 0);
			ok = true;
		} catch (Exception e) {
		}
		
        return ok;
	}
	
	/**
	 * Example: adware A still installed, file B deleted and file C present gives a list of A and
	 * C.
	 */
	private ArrayList<ThreatItem> loadDetectedItems() {
		ArrayList<ThreatItem> list = null;
		
		try {
			list = new ArrayList<ThreatItem>();
			
			for (ThreatItem item: items) {
				// Every entry that is not TYPE_ADWARE is treated as a file and checked by its path.
				if (item.getCategory() == ThreatItem.TYPE_ADWARE) {
					if (isPackageInstalled(item.getPackageName())) {
						list.add(item);
					}
				} else {
					if (fileExists(item.getFilePath())) {
						list.add(item);
					}
				}
			}
		} catch (Exception e) {
			// A null result makes onResume close the screen instead of showing a partial list.
			list = null;
		}
		
		return list;
	}
	
	/**
	 * A null path throws inside the try, so it reads as missing.
	 */
	private boolean fileExists(String path) {
		boolean ok = false;
		
		try {
			File file = new File(path);
			ok = file.exists();
		} catch (Exception e) {
		}
		
		return ok;
	}
	
	private void setListeners() {
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PaddyHadDetectedProActivity.this.finish();
			}
		});
		
		cleanAllButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cleanAll(v);
			}
		});
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void uninstallPackage(String packageName) {
		try {
			Uri packageUri = Uri.parse("package:" + packageName);
			Intent uninstallIntent;
			
			// ACTION_UNINSTALL_PACKAGE exists only from Ice Cream Sandwich on; older devices use
			// ACTION_DELETE with the same package URI.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				uninstallIntent =
						new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
			} else {
				uninstallIntent =
						new Intent(Intent.ACTION_DELETE, packageUri);
		    }
			
			// Only opens the system prompt; the package is gone only if the user confirms, which
			// the next onResume detects.
			startActivity(uninstallIntent); 
		} catch (Exception e) {
		}
	}
	
	@SuppressLint("NewApi")
	private void deleteLocalFile(String path) {
		try {
			File file = new File(path);
			
			// Only regular files are removed; directories and missing paths are left alone.
			if (file.isFile() && file.exists()) {
				// On a failed delete, API 9 and later retry after setting the file writable; older
				// versions stop there.
				if (!file.delete() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					file.setWritable(true);
					file.delete();
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * One uninstall prompt is started for each app, while files are deleted at once. Works on the
	 * list from the last onResume. With files alone no prompt opens, so the screen is recreated
	 * for onResume to filter the list now.
	 */
	public void cleanAll(View view) {
		boolean prompted = false;
		for (ThreatItem item: items) {
			if (item.getCategory() == ThreatItem.TYPE_ADWARE) {
				uninstallPackage(item.getPackageName());
				prompted = true;
			} else {
				deleteLocalFile(item.getFilePath());
			}
		}
		if (!prompted) {
			recreate();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_paddy_had_detected_pro);
		initViews();
		setListeners();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on first show and after each uninstall prompt closes, so the list matches what is
		// still installed or on disk.
		items = loadDetectedItems();
		
		if (items == null) {
			this.finish();
			return;
		}
		
		if (items.size() == 0) {
			Intent intent = new Intent(getApplicationContext(),
					PaddyCompletedProActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// -1 tells the completed screen to hide its scanned-count line.
			intent.putExtra("number_scanned_files", -1);
			startActivity(intent);
			finish();
		}
		
		// The adapter is built over the filtered list, the same one cleanAll walks.
		DetectedAppAdapter listAdapter = new DetectedAppAdapter(this,
				R.layout.item_list_app_detected_pro, items);
		itemList.setAdapter(listAdapter);
	}
}
