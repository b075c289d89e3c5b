/*
 * Binds a list of ModelClassViewFeedback records to rows of a list widget. The constructor keeps
 * the list and the activity's layout inflater. getCount reports the list size. getView reuses or
 * inflates a row, shades it by its position and fills in the serial number, submit time, remark
 * and employee name, plus an attachment marker chosen from the image path. getItem always returns
 * null and getItemId always returns 0.
 */
package com.mellatix.gps.employee.tracking;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class ListViewAdapterViewFeedBack extends BaseAdapter {
	private Activity activity;
	private List<ModelClassViewFeedback> items;

	protected static final String img_attach = null;
	/**
	 * Static, so every instance shares it; each new adapter replaces it with its own activity's
	 * inflater.
	 */
	private static LayoutInflater inflater = null;

	public ListViewAdapterViewFeedBack(Activity activity,
			LinkedList<ModelClassViewFeedback> items) {
		this.activity = activity;
		// Held by reference, so getCount and getView always see the caller's current list
		// contents.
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

		// A recycled row is reused when given, and a new one is inflated only when convertView is
		// null.
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.view_feedback_itemlistrow, null);
		}
		LinearLayout rowLayout = (LinearLayout) vi
				.findViewById(R.id.Linear_itemlist_row);
		TextView srno_label = (TextView) vi.findViewById(R.id.srno_label);
		TextView time_label = (TextView) vi.findViewById(R.id.time_label);

		TextView feedback_label = (TextView) vi
				.findViewById(R.id.feedback_label);
		TextView imgavail_label = (TextView) vi
				.findViewById(R.id.imgavail_label);

		ImageView img_attach = (ImageView) vi.findViewById(R.id.img_attach);

		TextView empname_label = (TextView) vi
				.findViewById(R.id.empname_label);

		// position must be within 0 to getCount() - 1, or items.get throws.
		ModelClassViewFeedback feedback = items.get(position);

		// Even positions get list_selector and odd ones list_selectortwo, e.g. rows 0, 1, 2
		// alternate plain, shaded, plain.
		if (position % 2 == 1) {
			// set a different background for odd rows

			rowLayout.setBackgroundResource(R.drawable.list_selectortwo);
		} else {

			rowLayout.setBackgroundResource(R.drawable.list_selector);
		}

		srno_label.setText("Sr. No: " + feedback.getSrno());
		time_label.setText("\t" + feedback.getSubmiton());

		feedback_label.setText(feedback.getRemark());

		// Three tabs indent the employee name inside its label.
		empname_label
				.setText("\t\t\t" + feedback.getEmpname());

		// An attachment is judged from the image path alone: any path that does not contain
		// "fbdefault.png" counts as attached, e.g. "fb12.jpg" shows "Image Attached" with the
		// attach icon, while "img/fbdefault.png" shows "No Image".
		if (!feedback.getFimage().contains("fbdefault.png")) {
			imgavail_label.setText("Image Attached");
			img_attach.setImageResource(R.drawable.ic_attach);
		} else {
			imgavail_label.setText("No Image");
			// Clearing the drawable is needed because a recycled row may still show the attach
			// icon from an earlier record.
			img_attach.setImageDrawable(null);
		}
		return vi;
	}

}
