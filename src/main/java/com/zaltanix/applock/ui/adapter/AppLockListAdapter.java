/*
 * Shows the apps that LockManager reports as a checkable list, and a tap on a row locks or unlocks
 * that app. The constructor reads the list from LockManager and starts loadAppInfo. loadAppInfo
 * resolves each entry's ApplicationInfo on a background thread, drops entries that cannot be
 * resolved or have no icon, and swaps the result in on the UI thread. setSortMode reorders the
 * shown list by label or install time, or reloads it for the default order, and a finished load
 * reapplies the chosen mode.
 */
package com.zaltanix.applock.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltanix.applock.data.AppEntry;
import com.zaltanix.applock.service.LockManager;
import com.zaltanix.applock.util.LabelNormalizer;
import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class AppLockListAdapter extends BaseAdapter {
	private PackageManager packageManager;
	private Activity activity;
	private LayoutInflater inflater;
	private Resources resources;
	private List<AppEntry> apps;
	private LockManager lockManager;
	private LockCallback callback;

	/**
	 * Orders entries by their normalized labels, ignoring case; each comparison loads both labels
	 * from the package manager again.
	 */
	private Comparator<AppEntry> labelComparator = new Comparator<AppEntry>() {

		@Override
		public int compare(AppEntry lhs, AppEntry rhs) {
			// Entries that loadAppInfo has not filled in yet sort after the filled-in ones, so a
			// label sort made during loading stays a consistent order.
			if (lhs.getInfo() == null || rhs.getInfo() == null) {
				return (lhs.getInfo() == null ? 1 : 0) - (rhs.getInfo() == null ? 1 : 0);
			}
			return LabelNormalizer.normalize(String.valueOf(lhs.getInfo().loadLabel(packageManager))).compareToIgnoreCase(
					LabelNormalizer.normalize(String.valueOf(rhs.getInfo().loadLabel(packageManager))));
		}
	};

	/**
	 * Orders entries by first install time, oldest first.
	 */
	private Comparator<AppEntry> installTimeComparator = new Comparator<AppEntry>() {

		@Override
		public int compare(AppEntry lhs, AppEntry rhs) {
			PackageInfo lpi = null;
			PackageInfo rpi = null;
			int value = 0;
			try {
				lpi = packageManager.getPackageInfo(lhs.getPackageName(), 0);
				rpi = packageManager.getPackageInfo(rhs.getPackageName(), 0);
				// The nested ternary yields -1, 0 or 1 rather than subtracting the two long times,
				// whose difference would not fit the int result.
				value = lpi.firstInstallTime < rpi.firstInstallTime ? -1
						: (lpi.firstInstallTime == rpi.firstInstallTime ? 0 : 1);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return value;
		}
	};

	// 1 = default order, 2 = by label, 3 = by install time
	private int sortMode = 1;

	public interface LockCallback {
		public void onUnlock(String name);

		public void onLock(String name);
	}

	public AppLockListAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		resources = activity.getResources();
		init();
	}

	/**
	 * LockManager is initialised before its locked-app list is read, and loadAppInfo fills that
	 * list in asynchronously, so getCount and getView can see entries before their info is set.
	 */
	private void init() {
		packageManager = activity.getPackageManager();
		lockManager = new LockManager(activity);
		lockManager.init();
		apps = lockManager.getLockedApps();
		loadAppInfo();
		callback = new LockCallback() {

			@Override
			public void onUnlock(String name) {

				lockManager.unlock(name);
			}

			@Override
			public void onLock(String name) {

				lockManager.lock(name);
			}
		};

	}

	private class ViewHolder {
		View rootView;
		ImageView icon;
		TextView title;
		TextView detail;
		CheckBox lockSwitch;
	}

	/**
	 * A new listener is made on each getView, so a recycled row always acts on the entry it
	 * currently shows.
	 */
	private class ItemClickListener implements View.OnClickListener {

		private AppEntry app;

		public ItemClickListener(AppEntry app) {
			this.app = app;
		}

		@Override
		public void onClick(View v) {
			final ViewHolder vh = (ViewHolder) v.getTag();

			// The entry's current lock state picks the direction; the checkbox is set to the new
			// state at once, then LockManager is told through the callback.
			if (app.isLocked()) {
				vh.lockSwitch.setChecked(false);
				callback.onUnlock(app.getPackageName());
				trackEvent("unlock", app.getPackageName());
			} else {
				vh.lockSwitch.setChecked(true);
				callback.onLock(app.getPackageName());
				trackEvent("lock", app.getPackageName());
			}
		}

	}

	private void loadAppInfo() {
		// The loop fills in and filters its own copy, which takes the list's place on the UI
		// thread once done, so the list the adapter shows never changes size off that thread.
		final List<AppEntry> source = apps;
		final List<AppEntry> loading = new ArrayList<AppEntry>(source);
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// A failed entry is removed from the copy and i is stepped back, so the next pass
				// reads the entry that moved into its index; removing index 3 of 10 puts the old
				// index 4 at 3.
				for (int i = 0; i < loading.size(); i++) {
					AppEntry app = loading.get(i);

					ApplicationInfo info = null;
					try {
						info = packageManager.getApplicationInfo(app.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						loading.remove(app);
						i--;
						continue;
					}
					if (info == null || packageManager.getApplicationIcon(info) == null) {

						loading.remove(app);
						i--;
						continue;

					}
					// The copy holds the same AppEntry objects as the shown list, so info set here
					// is visible to getView before the copy is swapped in.
					app.setInfo(info);
					// Refresh the list now and then so entries show up while loading
					if (i % 7 == 0) {

						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								notifyDataSetChanged();
							}
						});

					}
				}
				// Only the default order is sorted here. Label and install-time order are applied
				// by setSortMode, again in onLoaded.
				if (sortMode == 1) {
					Collections.sort(loading, PaddyApplication.DEFAULT_APP_COMPARATOR);
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				onLoaded(result);
			};

			protected void onLoaded(Void result) {
				// A later reload has replaced the list, and its own loader fills that one in.
				if (apps != source) {
					return;
				}
				apps = loading;
				// Mode 1 only needs a refresh, and calling setSortMode(1) here would start another
				// load; modes 2 and 3 sort the now complete list.
				if (sortMode == 1) {
					notifyDataSetChanged();
				} else {
					setSortMode(sortMode);
				}
			};

		}.execute();
	}

	private View createItemView() {
		View view = inflater.inflate(R.layout.item_applock, null);
		ViewHolder vh = new ViewHolder();
		vh.rootView = view.findViewById(R.id.layout_item);
		vh.icon = (ImageView) view.findViewById(R.id.iv_icon);
		vh.title = (TextView) view.findViewById(R.id.tv_title);
		vh.detail = (TextView) view.findViewById(R.id.tv_detail);
		vh.lockSwitch = (CheckBox) view.findViewById(R.id.iv_lock);
		view.setTag(vh);
		return view;
	}

	public AppEntry getApp(int position) {
		return apps.get(position);
	}

	public void trackEvent(String event, String pkg) {
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pkg", pkg);
		
	}

	/**
	 * The mode is stored first so a load still running applies it when done. Mode 1 replaces the
	 * list with a fresh one from LockManager and reloads, which makes an older loader drop its
	 * result; modes 2 and 3 sort the current list in place; other values only refresh.
	 */
	public void setSortMode(int sortMode) {
		this.sortMode = sortMode;
		if (apps == null) {
			return;
		}
		switch (sortMode) {
		case 1:
			apps = lockManager.getLockedApps();
			loadAppInfo();
			break;
		case 2:
			Collections.sort(apps, labelComparator);
			break;
		case 3:
			Collections.sort(apps, installTimeComparator);
			break;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return getApp(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so after a sort an id names a row slot, not an app.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createItemView();
		}
		ViewHolder vh = (ViewHolder) convertView.getTag();
		AppEntry app = getApp(position);
		ApplicationInfo info = app.getInfo();
		// Rows whose info is not yet loaded get only their lock state set here.
		if (info != null) {
			vh.icon.setImageDrawable(packageManager.getApplicationIcon(info));
			vh.title.setText(packageManager.getApplicationLabel(info));
		}

		vh.lockSwitch.setChecked(app.isLocked());
		// ItemClickListener reads the holder from the clicked root view, so the tag is set on it
		// as well as on the inflated view.
		vh.rootView.setTag(vh);
		vh.rootView.setOnClickListener(new ItemClickListener(app));

		return convertView;
	}

}
