/*
 * Reads the caller's list in place rather than a copy. Positions index that list directly, and row
 * ids are the positions themselves. A row view the list passes back is reused, so only a
 * first-time row is inflated.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lists the push messages: title, message, sender and date of each. The mode "M" (messages) is
 * the only one callers pass.
 */
public class LazyAdapter extends BaseAdapter {
	private Activity activity;
	private List<GcmMessage> items;

	/**
	 * Static, so every adapter instance shares it; each constructor call replaces it with the
	 * inflater of its own activity.
	 */
	private static LayoutInflater inflater = null;

	public LazyAdapter(Activity a, LinkedList<GcmMessage> msgList, String mode) {
		activity = a;
		items = msgList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row keeps its old texts, so all four labels below are set on every call.
		if (convertView == null)
			vi = inflater.inflate(R.layout.gcmmsg_itemlistrow, null);

		TextView txtTitle = (TextView) vi.findViewById(R.id.msg_title_label);
		TextView txtMessage = (TextView) vi
				.findViewById(R.id.msg_message_label);
		TextView txtSender = (TextView) vi.findViewById(R.id.msg_sender_label);
		TextView txtDate = (TextView) vi.findViewById(R.id.msg_date_label);
		GcmMessage gcmMessage = items.get(position);

		txtTitle.setText(gcmMessage.getTitle());
		// Picture blocks show as <Image1>, <Image2>, ... as in the notification.
		Matcher m = Pattern.compile("\\{img:.*?,data:.*?\\}").matcher(gcmMessage.getMessage());
		StringBuffer message = new StringBuffer();
		// The lazy .*? ends each block at its first "}", and count numbers the blocks from 1 in
		// order, so "a{img:x,data:y}b{img:p,data:q}" becomes "a<Image1>b<Image2>".
		for (int count = 1; m.find(); count++)
			m.appendReplacement(message, "<Image" + count + ">");
		txtMessage.setText(m.appendTail(message).toString());
		txtSender.setText(gcmMessage.getSender());
		txtDate.setText(gcmMessage.getDateTime());

		return vi;
	}
}
