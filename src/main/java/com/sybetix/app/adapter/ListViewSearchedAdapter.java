/*
 * Binds a list of Searched entries to list rows, showing each plate and a coloured status label.
 * Each row's views are inflated once and cached in a holder kept in the row's tag. The Searched
 * object is also stored on the plate view's tag, which Main's click handlers read back to know
 * which entry was touched.
 */
package com.sybetix.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybetix.app.R;
import com.sybetix.app.bean.SearchByNo;
import com.sybetix.app.bean.Searched;

import java.util.List;

/**
 * 搜索列表适配器
 */
public class ListViewSearchedAdapter extends BaseAdapter {

	/**
	 * Used only to inflate rows and read strings and colours from its resources.
	 */
	private Activity activity;
	/**
	 * The caller's list itself, not a copy, so changes to it show after notifyDataSetChanged.
	 */
	private List<Searched> data;

	public ListViewSearchedAdapter(Activity activity, List<Searched> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		// A null convertView means a fresh row, so inflate it and cache its two TextViews;
		// recycled rows reuse the cached holder and skip findViewById.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_item, null);
			listItemView.plate = (TextView) convertView
					.findViewById(R.id.plate_txt);
			listItemView.online = (TextView) convertView
					.findViewById(R.id.status_txt);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		Searched searched = data.get(position);
		listItemView.plate.setText(searched.getPlate());
		// Main's item click and long-click listeners read this tag to get the row's Searched entry
		// instead of indexing by position.
		listItemView.plate.setTag(searched);
		// On-line shows in green and off-line in gray. Any other status, including STATUS_STOP,
		// shows stop in red.
		if (searched.getStatus() == SearchByNo.STATUS_ON_LINE) {
			listItemView.online.setText(activity.getResources().getString(
					R.string.on_line));
			listItemView.online.setTextColor(activity.getResources().getColor(
					R.color.green));
		} else if (searched.getStatus() == SearchByNo.STATUS_OFF_LINE) {
			listItemView.online.setText(activity.getResources().getString(
					R.string.off_line));
			listItemView.online.setTextColor(activity.getResources().getColor(
					R.color.gray));
		} else {
			listItemView.online.setText(activity.getResources().getString(
					R.string.stop));
			listItemView.online.setTextColor(activity.getResources().getColor(
					R.color.red));
		}
		return convertView;
	}

	/**
	 * Holds the two TextViews found when a row is first inflated.
	 */
	static class ListItemView {
		public TextView plate;
		public TextView online;
	}
}
