/*
 * Feeds a list view with one row per ModelClassDateListAllComplete, showing its date and a task
 * count.
 */
package com.mellatix.gps.employee.tracking;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class LazyAdapterAllComplete extends BaseAdapter {
	private Activity activity;
	/**
	 * The caller's list itself, not a copy; getCount and getView read it on every call.
	 */
	private List<ModelClassDateListAllComplete> items;

	/**
	 * Static, so each new adapter replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater = null;

	public LazyAdapterAllComplete(Activity a,
			LinkedList<ModelClassDateListAllComplete> list) {
		activity = a;
		items = list;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A row is inflated only when no recycled view is offered; a recycled row is filled in
		// again below.
		if (convertView == null)
			vi = inflater
					.inflate(R.layout.single_lsit_all_complete, null);

		TextView txtAllDate = (TextView) vi
				.findViewById(R.id.txtAllDate);
		TextView txtAllCount = (TextView) vi
				.findViewById(R.id.txtAllCount);
		ModelClassDateListAllComplete day = items.get(position);
		System.out.println("vmp length is:"+day);

		txtAllDate.setText("" + day.getCompdate());
		// A count of 3 shows as "3 Task".
		txtAllCount.setText(day.getCnt() +" Task");

		return vi;
	}
}
