/*
 * Lists ModelClassAssign tasks, one striped row each, showing id, description, address, duration,
 * scheduled time and a combined priority, status and category line.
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

public class ListViewAdapterAssign extends BaseAdapter {

	private Activity activity;
	/**
	 * The caller's list itself, not a copy; getCount and getView read it on every call.
	 */
	private List<ModelClassAssign> items;

	/**
	 * Static, so each new adapter replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater = null;

	public ListViewAdapterAssign(Activity a, LinkedList<ModelClassAssign> list) {
		activity = a;
		items = list;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		if (convertView == null)
			vi = inflater.inflate(R.layout.assign_itemlistrow, null);

		LinearLayout rowLayout = (LinearLayout) vi.findViewById(R.id.Linear_itemlist_row);

		TextView taskid_label = (TextView) vi.findViewById(R.id.taskid_label);
		TextView tasktitle_label = (TextView) vi.findViewById(R.id.tasktitle_label);
		TextView taskadd_label = (TextView) vi.findViewById(R.id.taskadd_label);
		TextView taskduration_label = (TextView) vi.findViewById(R.id.taskduration_label);
		TextView tasktime_label = (TextView) vi.findViewById(R.id.tasktime_label);
		TextView taskpriority_label = (TextView) vi.findViewById(R.id.taskpriority_label);
		TextView taskStatusLabel=(TextView)vi.findViewById(R.id.taskstatus_label);
		TextView taskCategoryLabel=(TextView)vi.findViewById(R.id.taskcategory_label);
		ModelClassAssign task = items.get(position);

		
		// Odd positions get list_selectortwo and even ones list_selector, so rows 0, 1 and 2 show
		// list_selector, list_selectortwo and list_selector. Both branches set the background
		// because a recycled row still carries the background of its previous position.
		if (position % 2 == 1) {
			rowLayout.setBackgroundResource(R.drawable.list_selectortwo);
		} else {
			rowLayout.setBackgroundResource(R.drawable.list_selector);
		}

		taskid_label.setText("Task Id: " + task.getTaskid());
		tasktitle_label.setText("\t" + task.getTaskdescr());
		taskadd_label.setText(task.getAddress());
		// A duration of 30 shows as "Duration: 30min".
		taskduration_label.setText("Duration: " + task.getTaskduration() + "min");
		tasktime_label.setText("\t" + task.getScheduledatetime());
		taskpriority_label.setText(task.getPriority()+"\t\t"+task.getTaskstatus()+"\t\t"+task.getTaskcategory());

		return vi;
	}
}
