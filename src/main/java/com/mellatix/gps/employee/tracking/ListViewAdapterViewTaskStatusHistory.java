/*
 * Binds a list of ModelClassViewStatusHistory entries to rows of a list widget, with one row per
 * status change. The constructor keeps the list and the activity's layout inflater. getView reuses
 * or inflates a row, shades it by its position, and fills in the employee name, a from-to status
 * sentence, the remark and the task date. getItem always returns null and getItemId always returns
 * 0.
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

public class ListViewAdapterViewTaskStatusHistory extends BaseAdapter {
	private Activity activity;
	private List<ModelClassViewStatusHistory> items;

	/**
	 * Static and shared across instances; each constructor call overwrites it.
	 */
	private static LayoutInflater inflater = null;

	public ListViewAdapterViewTaskStatusHistory(Activity activity,
			LinkedList<ModelClassViewStatusHistory> items) {
		this.activity = activity;
		this.items = items;

		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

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

		// The inflate only happens when the list widget offers no row to recycle.
		View vi = convertView;
		if (convertView == null) {
			vi = inflater
					.inflate(R.layout.view_status_history_itemlistrow, null);
		}

		LinearLayout rowLayout = (LinearLayout) vi
				.findViewById(R.id.Linear_itemlist_row);

		TextView tvEmpName = (TextView) vi.findViewById(R.id.empname_label);
		TextView tvStatus = (TextView) vi.findViewById(R.id.status_label);
		TextView tvTaskDate = (TextView) vi.findViewById(R.id.task_date_label);

		TextView remark_label = (TextView) vi.findViewById(R.id.remark_label);

		// position must be within 0 to getCount() - 1, or items.get throws.
		ModelClassViewStatusHistory historyEntry = items.get(position);

		// Even positions use list_selector and odd positions list_selectortwo, so neighbouring
		// rows differ.
		if (position % 2 == 1) {
			// set a different background for odd rows

			rowLayout.setBackgroundResource(R.drawable.list_selectortwo);
		} else {

			rowLayout.setBackgroundResource(R.drawable.list_selector);
		}

		tvEmpName.setText(historyEntry.getEmpname());
		// Builds a sentence from the old and new status, e.g. laststatus "Open" and status "Done"
		// give "Status Change From Open To Done".
		tvStatus.setText("Status Change From " + historyEntry.getLaststatus()
				+ " To " + historyEntry.getStatus());
		remark_label.setText("Remarks: " + historyEntry.getRemark());

		// All four labels are set on every call, so a recycled row shows nothing left over from a
		// previous entry.
		tvTaskDate.setText(historyEntry.getTaskmdate());

		return vi;
	}

}
