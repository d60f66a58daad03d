/*
 * Uses its own LockManager. loadApps keeps only the locked launchable apps that are still
 * installed and attaches their ApplicationInfo to each one. notifyDataSetChanged reloads before
 * telling observers, so lock changes stored by other screens appear on the next refresh.
 */
package com.zaltanix.applock.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltanix.applock.data.AppEntry;
import com.zaltanix.applock.service.LockManager;
import com.zaltanix.cleanvirus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The box page: the locked apps, icon and label, read again on every notifyDataSetChanged.
 */
@SuppressLint("InflateParams")
public class SafeBoxAdapter extends BaseAdapter {

	private Activity activity;
	private PackageManager packageManager;
	/**
	 * A separate instance, so getLockedApps fills this instance's handed-out list, not another's.
	 */
	private LockManager lockManager;
	private List<AppEntry> apps = new ArrayList<AppEntry>();

	public SafeBoxAdapter(Activity activity) {
		this.activity = activity;
		packageManager = activity.getPackageManager();
		lockManager = new LockManager(activity);
		loadApps();
	}

	private void loadApps() {
		// init must come first; without it the cached set is empty and no entry is marked locked.
		lockManager.init();
		// A new list is built rather than the old one cleared, so objects already returned by
		// getItem are left alone.
		apps = new ArrayList<AppEntry>();
		for (AppEntry app : lockManager.getLockedApps()) {
			if (app.isLocked()) {
				try {
					// getView needs the info. An app that is uninstalled between the query and
					// this lookup throws NameNotFoundException and is skipped.
					app.setInfo(packageManager.getApplicationInfo(app.getPackageName(), 0));
					apps.add(app);
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Reloading before super means the observers read the new list.
		loadApps();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_safebox, null);
		}
		AppEntry app = apps.get(position);
		((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(packageManager.getApplicationIcon(app.getInfo()));
		((TextView) convertView.findViewById(R.id.tv_title)).setText(packageManager.getApplicationLabel(app.getInfo()));
		return convertView;
	}
}
