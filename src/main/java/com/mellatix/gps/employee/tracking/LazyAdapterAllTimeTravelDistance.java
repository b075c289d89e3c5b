/*
 * Lists one row per ModelClassAllTimeTravelDistance, showing its date and its distance converted
 * from meters to kilometres with two decimals.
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

public class LazyAdapterAllTimeTravelDistance extends BaseAdapter {
	private Activity activity;
	private List<ModelClassAllTimeTravelDistance> items;
	/**
	 * Static scratch values shared by every instance and overwritten on each getView call.
	 */
	static Double mtokm;
	static String strMeterToKmConversion;

	private static LayoutInflater inflater = null;

	public LazyAdapterAllTimeTravelDistance(Activity a,
			LinkedList<ModelClassAllTimeTravelDistance> list) {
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
			vi = inflater.inflate(R.layout.activity_lazy_adapter_all_time_travel_distance,
					null);

		TextView txtAllTravelDistDate = (TextView) vi
				.findViewById(R.id.txtAllTravelDistDate);
		TextView txtAllTravelDistCount = (TextView) vi
				.findViewById(R.id.txtAllTravelDistCount);
		ModelClassAllTimeTravelDistance distance = items.get(position);
		System.out.println("vmp length is:" + distance);
		String meters=distance.getMeter();
		
		// A meter string that parseDouble can't read throws NumberFormatException out of getView.
		mtokm = Double.parseDouble(meters);
		mtokm = mtokm / 1000;
		// The pattern "#0.00" keeps at least one integer digit and exactly two decimals, rounding
		// half-even: 1234 m gives 1.234, shown as "1.23", and 500 m gives "0.50".
		NumberFormat kmFormat = new DecimalFormat("#0.00");
		// The separators come from the default locale, so on some devices the same value shows as
		// "1,23".
		strMeterToKmConversion = kmFormat.format(mtokm);
		System.out.println("meter to km conversion: " + strMeterToKmConversion);

		txtAllTravelDistDate.setText("" + distance.getDate());
		txtAllTravelDistCount.setText("" + strMeterToKmConversion);

		return vi;
	}
}
