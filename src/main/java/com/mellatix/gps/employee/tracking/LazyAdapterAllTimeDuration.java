/*
 * Lists one row per ModelClassAllTimeDuration, showing its date and its total minutes rewritten as
 * hours and minutes in "HH:MM" form.
 */
package com.mellatix.gps.employee.tracking;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;

public class LazyAdapterAllTimeDuration extends BaseAdapter {
	private Activity activity;
	private List<ModelClassAllTimeDuration> items;
	/**
	 * Static scratch values shared by every instance and overwritten on each getView call.
	 */
	static Double hh, mm;
	static String hoursText, minutesText, conv, conv1;

	private static LayoutInflater inflater = null;

	public LazyAdapterAllTimeDuration(Activity a,
			LinkedList<ModelClassAllTimeDuration> list) {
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
		if (convertView == null)
			vi = inflater.inflate(R.layout.activity_lazy_adapter_all_time_duration,
					null);

		TextView txtAllTimeDurationDate = (TextView) vi
				.findViewById(R.id.txtAllTimeDurationDate);
		TextView txtAllTimeDurationCount = (TextView) vi
				.findViewById(R.id.txtAllTimeDurationCount);
		ModelClassAllTimeDuration duration = items.get(position);
		
		// The minutes arrive as a string; a value parseDouble can't read throws
		// NumberFormatException out of getView.
		String totalMinutes=duration.getMinutes();
		
		hh = Double.parseDouble(totalMinutes);
		// Whole hours: 125 minutes gives floor(125 / 60.0) = 2, which formats as "02".
		hh = Math.floor(hh / 60.0);
		System.out.println("actual Hour: " + hh);
		// "#00" pads the whole hours to at least two digits.
		NumberFormat hoursFormat = new DecimalFormat("#00");
		// Hours of 100 or more keep all their digits, so 6000 minutes shows as "100".
		hoursText = hoursFormat.format(hh);
		System.out.println("after hh converted:" + hoursText);

		mm = Double.parseDouble(totalMinutes);
		// The remainder after whole hours: 125 minutes gives 5, formatted as "05", so the row
		// reads "02:05".
		mm = (mm % 60);
		NumberFormat minutesFormat = new DecimalFormat("00");
		// DecimalFormat rounds half-even, so a fractional remainder such as 5.5 prints as "06".
		minutesText = minutesFormat.format(mm);
		
		// The text after ":" is the minutes left over, two digits; with no '.' the whole
		// string is taken.
		conv = minutesText.substring(minutesText.indexOf(".") + 1,
				minutesText.length());

		txtAllTimeDurationDate.setText("" + duration.getDate());
		txtAllTimeDurationCount.setText(hoursText + ":" + conv);

		return vi;
	}
}
