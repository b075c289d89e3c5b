/*
 * Binds a list of ModelClassUnAssign records to rows of a list widget, with one inflated row
 * layout per entry. The constructor keeps the list and gets the layout inflater from the activity.
 * getCount reports the list size, and getView reuses or inflates a row, shades it by its position
 * and fills its labels from the record at that position. getItem always returns null and getItemId
 * always returns 0, so record data reaches the screen only through getView.
 */
package com.mellatix.gps.employee.tracking;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class ListViewAdapterUnAssign extends BaseAdapter {
	private Activity activity;
	private List<ModelClassUnAssign> items;

	/**
	 * Static, so every instance of this adapter shares it; each constructor call replaces it with
	 * the inflater of the newest activity.
	 */
	private static LayoutInflater inflater = null;

	/**
	 * The list is kept by reference, so changes the caller makes to it show up on the next
	 * getCount and getView calls.
	 */
	public ListViewAdapterUnAssign(Activity activity,
			LinkedList<ModelClassUnAssign> items) {
		this.activity = activity;
		this.items = items;

		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		// The row count comes straight from the list; an empty list yields no rows.
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A row handed back by the list widget for reuse is kept, and a fresh row is inflated only
		// when convertView is null.
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.unassing_itemlistrow, null);
		}
		LinearLayout rowLayout = (LinearLayout) vi
				.findViewById(R.id.Linear_itemlist_row);
		TextView taskid_label = (TextView) vi.findViewById(R.id.taskid_label);
		TextView tasktitle_label = (TextView) vi
				.findViewById(R.id.tasktitle_label);

		TextView taskadd_label = (TextView) vi
				.findViewById(R.id.taskadd_label);
		TextView taskduration_label = (TextView) vi
				.findViewById(R.id.taskduration_label);

		TextView tasktime_label = (TextView) vi
				.findViewById(R.id.tasktime_label);

		TextView taskpriority_label = (TextView) vi
				.findViewById(R.id.taskpriority_label);
		TextView taskstatus_label = (TextView) vi
				.findViewById(R.id.taskstatus_label);

		TextView taskcategory_label = (TextView) vi
				.findViewById(R.id.taskcategory_label);

		// position must lie between 0 and getCount() - 1, or items.get throws.
		ModelClassUnAssign task = items.get(position);

		// Row 0 gets list_selector, row 1 list_selectortwo, row 2 list_selector again, and so on,
		// which gives alternating shading.
		if (position % 2 == 1) {
			// set a different background for odd rows

			rowLayout.setBackgroundResource(R.drawable.list_selectortwo);
		} else {

			rowLayout.setBackgroundResource(R.drawable.list_selector);
		}
		// Every label is rewritten on each call, so a reused row keeps no text from the record it
		// showed before.
		taskid_label.setText("Task Id: " + task.getTaskid());
		tasktitle_label.setText("\t" + task.getTaskdescr());

		taskadd_label.setText(task.getAddress());

		// The duration is shown in minutes with no space before the unit, e.g. 30 becomes
		// "Duration: 30min".
		taskduration_label.setText("Duration: "
				+ task.getTaskduration() + "min");

		tasktime_label.setText("\t" + task.getScheduledatetime());

		// Priority, status and category share this one label, separated by two tabs each, e.g.
		// "High\t\tOpen\t\tRepair".
		taskpriority_label.setText(task.getPriority() + "\t\t"
				+ task.getTaskstatus() + "\t\t"
				+ task.getTaskcategory());

		return vi;
	}
}
