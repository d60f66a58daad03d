/*
 * Shows each entry of the given list in order (newest first when it comes from getLogs). getView
 * looks up the label through PackageManager on every call.
 */
package com.zaltanix.applock.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltanix.applock.service.IntruderLogStore;
import com.zaltanix.cleanvirus.R;

import java.util.List;

/**
 * The intruder log's rows: the app's label (its package when no longer installed) and the time.
 */
@SuppressLint("InflateParams")
public class IntruderLogAdapter extends BaseAdapter {

	/**
	 * Public so that a caller can replace the list; getCount and getView read it on every call.
	 */
	public List<IntruderLogStore.Entry> logs;
	private Context context;

	public IntruderLogAdapter(List<IntruderLogStore.Entry> logs, Context context) {
		this.logs = logs;
		this.context = context;
	}

	@Override
	public int getCount() {
		return logs.size();
	}

	@Override
	public Object getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id moves with the row when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused, and its text views are overwritten below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_intruder_log, null);
		}
		IntruderLogStore.Entry log = logs.get(position);
		PackageManager pm = context.getPackageManager();
		// The package name is the fallback when the lookup below fails.
		CharSequence label = log.packageName;
		try {
			// NameNotFoundException leaves the label as the package name.
			label = pm.getApplicationLabel(pm.getApplicationInfo(log.packageName, 0));
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(label);
		((TextView) convertView.findViewById(R.id.tv_detail)).setText(
				DateFormat.getDateFormat(context).format(log.time) + " " + DateFormat.getTimeFormat(context).format(log.time));
		return convertView;
	}
}
