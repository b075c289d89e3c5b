/*
 * Binds a list of ViewPostMessage objects to rows built from vmplist_row, one row per message.
 * getView reuses a recycled row when one is given. It fills the title, date, message, remark,
 * status and group texts from the item at that position and alternates the row background.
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

public class VMPAdapter extends BaseAdapter {
	private Activity activity;

	private List<ViewPostMessage> data;
	/**
	 * Static and reset by every constructor call, so all instances share the inflater of the most
	 * recently constructing activity.
	 */
	private static LayoutInflater inflater=null;

	public VMPAdapter(Activity context, LinkedList<ViewPostMessage> items) {
		this.activity = context;
		// The list is held by reference, not copied; changes made to it appear after
		// notifyDataSetChanged.
		data = items;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the ViewPostMessage, so callers look the
		// item up in their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
        // A null convertView means no recycled row is available. The child views are still looked
        // up by id on every call.
        if(convertView==null)
            vi = inflater.inflate(R.layout.vmplist_row, null);
        
		LinearLayout linlay_vmp = (LinearLayout)vi.findViewById(R.id.linlay_vmp);
		TextView txtvmptitle = (TextView)vi.findViewById(R.id.txtvmptitle);
		TextView txtvmpdate = (TextView)vi.findViewById(R.id.txtvmpdate);
		TextView txtvmpmsg =(TextView)vi.findViewById(R.id.txtvmpmsg);
		TextView txtvmpremark =(TextView)vi.findViewById(R.id.txtvmpremark);
		TextView txtvmpstatus =(TextView)vi.findViewById(R.id.txtvmpstatus);
		TextView txtvmpgrp =(TextView)vi.findViewById(R.id.txtvmpgrp);

		ViewPostMessage vmpMessage = data.get(position);
		
		// Odd positions get list_selectortwo and even ones list_selector, so position 3 is striped
		// differently from position 2.
		if(position%2 == 1)
		{
			linlay_vmp.setBackgroundResource(R.drawable.list_selectortwo);
		}
		else
		{
			linlay_vmp.setBackgroundResource(R.drawable.list_selector);
		}
		

		txtvmptitle.setText(vmpMessage.getPsttitle());
		txtvmpdate.setText(vmpMessage.getPstdateTime());
		txtvmpmsg.setText(vmpMessage.getPstmessage());
		// Only the remark gets a label prefix; the other fields are shown as stored.
		txtvmpremark.setText("Remark : "+vmpMessage.getPstremark());
		txtvmpstatus.setText(vmpMessage.getPststatus());
		txtvmpgrp.setText(vmpMessage.getPstgroup());


		return vi;
	}

}
