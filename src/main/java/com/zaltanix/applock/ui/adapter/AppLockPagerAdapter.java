/*
 * Builds the two pages of a ViewPager, the app-lock list and the safe box list, once in the
 * constructor, and hands the same View objects back whenever the pager asks for them. The lock
 * page puts a header above AppLockListAdapter: its sort labels switch the list between default and
 * label order, and its status label turns app locking on or off for the whole app. refresh only
 * notifies the safe box adapter.
 */
package com.zaltanix.applock.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltanix.applock.service.LockService;
import com.zaltanix.applock.service.MyNotificationBroadcast;
import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.InstallAgeChecker;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;

import java.util.ArrayList;
import java.util.List;

public class AppLockPagerAdapter extends PagerAdapter {

	private List<View> pages;
	private Activity activity;
	private LayoutInflater inflater;
	private PackageManager packageManager;
	AppLockListAdapter listAdapter;
	private SafeBoxAdapter safeBoxAdapter;

	public AppLockPagerAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		packageManager = this.activity.getPackageManager();
		initPages();
	}

	/**
	 * The safe box page is built first but the lock page is added first, so page 0 is the lock
	 * list and page 1 the safe box.
	 */
	private void initPages() {
		pages = new ArrayList<View>();
		View safeBoxPage = createSafeBoxPage();
		View lockPage = createLockPage();
		pages.add(lockPage);
		pages.add(safeBoxPage);
	}

	@SuppressLint("InflateParams")
	private View createLockPage() {
		View view = inflater.inflate(R.layout.pager_applock, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_apps);
		listAdapter = new AppLockListAdapter(activity);
		View headerView = inflater.inflate(R.layout.pager_applock_header, null);
		final TextView tvSortAlpha = (TextView) headerView.findViewById(R.id.sort_alpha);
		final TextView tvSortDefault = (TextView) headerView.findViewById(R.id.sort_default);
		final TextView txtStatus = (TextView) headerView.findViewById(R.id.tv_apps_locked_status);

		if (InstallAgeChecker.isInstalledLongEnough(activity)) {
		}

		if (PaddyApplication.getInstance().isAppLockEnabled()) {
			txtStatus.setText(R.string.apps_locked_on);
			txtStatus.setBackgroundColor(activity.getResources().getColor(R.color.apps_lock_on));
		} else {

			txtStatus.setText(R.string.apps_locked_off);
			txtStatus.setBackgroundColor(activity.getResources().getColor(R.color.apps_lock_off));

		}

		// Red marks the active sort label and black the other one.
		final int colorRed = activity.getResources().getColor(R.color.text_red);
		final int colorBlack = activity.getResources().getColor(R.color.md_black_1);

		// The listener switches on the clicked view's id, so one body could serve either label;
		// attached to sort_alpha, only that branch can match, setting label order.
		headerView.findViewById(R.id.sort_alpha).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.sort_default:
					tvSortAlpha.setTextColor(colorBlack);
					tvSortDefault.setTextColor(colorRed);
					listAdapter.setSortMode(1);
					break;
				case R.id.sort_alpha:
					tvSortAlpha.setTextColor(colorRed);
					tvSortDefault.setTextColor(colorBlack);
					listAdapter.setSortMode(2);
					break;
				default:
					break;
				}
			}
		});

		txtStatus.setOnClickListener(new View.OnClickListener() {

			// Flips the stored enabled flag, mirrors it in the label text and color, broadcasts it
			// to LockService as a boolean extra keyed by ACTION_LOCKSTATE, and updates the
			// notification; both branches run the same steps with opposite values.
			@Override
			public void onClick(View v) {
				if (PaddyApplication.getInstance().isAppLockEnabled()) {

					PaddyApplication.getInstance().setAppLockEnabled(false);
					txtStatus.setText(R.string.apps_locked_off);
					txtStatus.setBackgroundColor(activity.getResources().getColor(R.color.apps_lock_off));

					Intent lockStateIntent = new Intent(LockService.ACTION_LOCKSTATE);
					lockStateIntent.putExtra(LockService.ACTION_LOCKSTATE, false);
					activity.sendBroadcast(lockStateIntent);
					MyNotificationBroadcast.updateNotification(activity);

				} else {
					PaddyApplication.getInstance().setAppLockEnabled(true);
					txtStatus.setText(R.string.apps_locked_on);
					txtStatus.setBackgroundColor(activity.getResources().getColor(R.color.apps_lock_on));

					Intent lockStateIntent = new Intent(LockService.ACTION_LOCKSTATE);
					lockStateIntent.putExtra(LockService.ACTION_LOCKSTATE, true);
					activity.sendBroadcast(lockStateIntent);
					MyNotificationBroadcast.updateNotification(activity);

				}
			}
		});

		// Same switch as on sort_alpha; here the sort_default branch matches and sets mode 1,
		// which reloads the list from LockManager.
		headerView.findViewById(R.id.sort_default).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.sort_default:
					tvSortAlpha.setTextColor(colorBlack);
					tvSortDefault.setTextColor(colorRed);
					listAdapter.setSortMode(1);
					break;
				case R.id.sort_alpha:
					tvSortAlpha.setTextColor(colorRed);
					tvSortDefault.setTextColor(colorBlack);
					listAdapter.setSortMode(2);
					break;
				default:
					break;
				}
			}
		});

		// The header is added before the adapter is set, which ListView required before Android
		// 4.4; it also takes list position 0 above the adapter's rows.
		listView.addHeaderView(headerView);
		listView.setAdapter(listAdapter);
		return view;
	}

	@SuppressLint("InflateParams")
	private View createSafeBoxPage() {
		safeBoxAdapter = new SafeBoxAdapter(activity);
		View view = inflater.inflate(R.layout.pager_safebox, null);
		((ListView) view.findViewById(R.id.lv_boxes)).setAdapter(safeBoxAdapter);

		if (InstallAgeChecker.isInstalledLongEnough(activity)) {
		}

		return view;
	}

	/**
	 * Only the safe box list is refreshed; the lock list refreshes itself through its own loading
	 * and sorting.
	 */
	public void refresh() {
		if (safeBoxAdapter != null) {
			safeBoxAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The view stays in pages after removal, so instantiateItem can add the same view back later.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so restoreState has nothing to read.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
