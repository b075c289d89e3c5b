/*
 * Adapts a list of SlideMenuModel entries to list rows, one row per entry, each showing the
 * entry's title and icon. getView inflates the raw_slidemenu row layout only when no recycled view
 * is passed. It stores the row's child views in a viewHolder tag so that recycled rows skip the
 * lookups. The list is kept by reference, so the caller's changes to it show the next time
 * getCount and getView run.
 */
package com.mellatix.gps.employee.tracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SliderMenuAdapter extends BaseAdapter {

	ArrayList<SlideMenuModel> slideMenu;
	private Context context;
	private LayoutInflater inflater = null;

	public SliderMenuAdapter(Context con,
			ArrayList<SlideMenuModel> menuItems) {
		slideMenu = menuItems;
		context = con;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return slideMenu.size();
	}

	@Override
	public Object getItem(int position) {
		return slideMenu.get(position);
	}

	@Override
	public int getViewTypeCount() {
		// Keeps BaseAdapter's single view type, which lets getView reuse any recycled row together
		// with its holder.
		return super.getViewTypeCount();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay tied to entries only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	static class viewHolder {
		TextView relMenuSlide;
		ImageView imgIcon;
		RelativeLayout relativeLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the root layout parameters from the row XML are not
			// resolved against the list.
			convertView = inflater.inflate(R.layout.raw_slidemenu, null);
			holder = new viewHolder();

			holder.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.relativeSlideMain);

			convertView.setTag(holder);

			holder.relMenuSlide = (TextView) convertView
					.findViewById(R.id.relMenuSlide);

			holder.imgIcon = (ImageView) convertView
					.findViewById(R.id.imgIcon);

		} else {
			// A recycled row already carries the holder set when it was first inflated.
			holder = (viewHolder) convertView.getTag();
		}

		// Binding runs for new and recycled rows alike, overwriting whatever entry a recycled row
		// last showed.
		holder.relMenuSlide.setText(slideMenu.get(position).menuTitle);
		holder.imgIcon.setImageResource(slideMenu.get(position).menuIcon);
		return convertView;
	}
}
