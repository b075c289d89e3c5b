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
	 * Static scratch values shared by every instance; each getView call overwrites them.
	 */
	static Double dd, dd1;
	static String strhh2dd, strhh22dd, conv, conv1;

	/**
	 * Static, so all instances use the inflater from the adapter built last.
	 */
	private static LayoutInflater inflater = null;

	public LazyAdapterAllTimeDuration(Activity a,
			LinkedList<ModelClassAllTimeDuration> vmpList) {
		activity = a;
		items = vmpList;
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
		ModelClassAllTimeDuration VFMessage = items.get(position);
		
		String hh2dd=VFMessage.getMinutes();
		
		// getMinutes() must hold a number, or parseDouble throws and the row cannot be built.
		dd = Double.parseDouble(hh2dd);
		dd = Math.floor(dd / 60.0);
		System.out.println("actual Hour: " + dd);
		// "#00" pads the whole hours to at least two digits.
		NumberFormat formatter3 = new DecimalFormat("#00");
		strhh2dd = formatter3.format(dd);
		System.out.println("after hh converted:" + strhh2dd);

		dd1 = Double.parseDouble(hh2dd);
		dd1 = (dd1 % 60);
		NumberFormat formatter4 = new DecimalFormat("00");
		strhh22dd = formatter4.format(dd1);
		
		// The text after ":" is the minutes left over, two digits; with no '.' the whole
		// string is taken.
		conv = strhh22dd.substring(strhh22dd.indexOf(".") + 1,
				strhh22dd.length());

		txtAllTimeDurationDate.setText("" + VFMessage.getDate());
		txtAllTimeDurationCount.setText(strhh2dd + ":" + conv);

		return vi;
	}
}
