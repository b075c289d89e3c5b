/*
 * Lists ModelClassAssignHistory entries as striped rows, each showing a sentence that joins the
 * status to the employee name, and the entry's date.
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

public class ListViewAdapterAssignHistory extends BaseAdapter {
	private Activity activity;
	/**
	 * The caller's list itself, not a copy; getCount and getView read it on every call.
	 */
	private List<ModelClassAssignHistory> items;

	private static LayoutInflater inflater = null;

	public ListViewAdapterAssignHistory(Activity a,
			LinkedList<ModelClassAssignHistory> list) {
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
		// A row is inflated only when no recycled row is offered.
		if (convertView == null)
			vi = inflater.inflate(R.layout.assign_hisroty_itemlistrow,
					null);

		LinearLayout rowLayout = (LinearLayout) vi
				.findViewById(R.id.Linear_itemlist_row);

		TextView tvStatus = (TextView) vi.findViewById(R.id.status_label);
		TextView tvTaskDate = (TextView) vi.findViewById(R.id.task_date_label);

		ModelClassAssignHistory historyEntry = items.get(position);

		// Set on both branches because a recycled row keeps the background of its previous
		// position; odd positions get list_selectortwo.
		if (position % 2 == 1) {
			rowLayout.setBackgroundResource(R.drawable.list_selectortwo);
		} else {
			rowLayout.setBackgroundResource(R.drawable.list_selector);
		}
		// The check is a case-sensitive substring match: "Assigned" gives "Assigned To" plus the
		// employee name, while "Reassigned" has no capital A and gives "Reassigned From" plus the
		// name.
		if (historyEntry.getStatus().contains("Assigned")) {
			tvStatus.setText(historyEntry.getStatus() + " To "
					+ historyEntry.getEmpname());
		} else {
			tvStatus.setText(historyEntry.getStatus() + " From "
					+ historyEntry.getEmpname());
		}
		tvTaskDate.setText(historyEntry.getTaskmdate());

		return vi;
	}
}
