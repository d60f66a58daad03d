/*
 * Binds ThreatItem rows into the detected-threats list, reading the count and the items from the
 * list given to the constructor. getView reuses recycled rows through a ViewHolder stored as the
 * row tag. View lookups, typefaces and ripple styling therefore run only when a row is first
 * inflated.
 */
package com.zaltanix.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.zaltanix.result.ThreatItem;
import com.gc.materialdesign.views.LayoutRipple;
import com.braromex.ui.RippleStyler;

import java.util.ArrayList;

public class DetectedAppAdapter extends ArrayAdapter {
	private Context context;
	private LayoutInflater inflater = null;
	private int layoutResId = 0;
	private ArrayList<ThreatItem> items = new ArrayList<ThreatItem>();
	
	/**
	 * Cached child views of one row, kept in that row's tag.
	 */
	private class ViewHolder {
		private TextView nameText;
		private ImageView iconView;
		private TextView typeText;
		private LayoutRipple rippleView;
	}
	
	public DetectedAppAdapter(Context context, int resId,
			ArrayList<ThreatItem> items) {
		super(context, resId, items);
		
		inflater = LayoutInflater.from(context);
		
		this.context = context;
		this.layoutResId = resId;
		// Replaces the empty default list; the same list object is also handed to the ArrayAdapter
		// superclass.
		this.items = items;
	}
	
	public ThreatItem getItemAt(int pos) {
		return items.get(pos);
	}
	
	@Override
	public int getCount() {
	    return items.size();
	}
	
	@Override
	public Object getItem(int pos) {
	    return getItemAt(pos);
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the row gets default layout params rather than those
			// of the ListView.
			convertView = inflater.inflate(this.layoutResId, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.image_icon_app_app_detected_pro);
			holder.nameText = (TextView) convertView.findViewById(R.id.text_name_app_detected_pro);
			holder.typeText = (TextView) convertView.findViewById(R.id.text_type_detect_pro);
			holder.rippleView = (LayoutRipple) convertView.findViewById(R.id.item_list_app_detected_pro);
			holder.nameText.setTypeface(PaddyApplication.appTypeface);
			holder.typeText.setTypeface(PaddyApplication.appTypeface);
			RippleStyler.applyRipple(holder.rippleView, "#666666", 30);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ThreatItem item = getItemAt(pos);

		// Adware entries show the stored virus name after the infected label; every other category
		// gets one fixed label.
		if (item.getCategory() 
				== ThreatItem.TYPE_ADWARE) {
			holder.typeText.setText(context.getResources().getText(R.string.infected)
					+ " IRS." + item.getVirusName());
		} else {
			holder.typeText.setText(context.getResources().getText(R.string.infected)
					+ " IRS.Portable.MalFile");
		}

		// Concatenating with an empty string turns a null name into the text null instead of
		// passing null.
		holder.nameText.setText("" + item.getAppName());
		holder.iconView.setImageDrawable(item.getIcon());
		return convertView;
	}
}
