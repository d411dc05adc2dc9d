/*
 * Draws chat rows from parallel string lists that the activity passes by reference. Because the
 * lists are shared, appending to them and calling notifyDataSetChanged shows new rows. The row
 * count comes from the message list, and each row's side and colour come from the status list at
 * the same index. setinflater must run before the list first draws, since getView inflates rows
 * with it.
 */
package com.dradevo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Chatlistadapter extends BaseAdapter {
	
	Context context;
	ArrayList<String> ids,msgs,times,state,msgids;
	LayoutInflater minflater;
	ChatWindow activity;
	
	public Chatlistadapter(ChatWindow chatWindow, ArrayList<String> chatid,
			ArrayList<String> message, ArrayList<String> msgtime,
			ArrayList<String> status, ArrayList<String> messageIds) {
		
		context = chatWindow;
		ids = chatid;
		msgs = message;
		times = msgtime;
		state = status;
		msgids = messageIds;
		
	}

	@Override
	public int getCount() {
		// The status list must be at least this long, because getView reads it at the same
		// position.
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the message.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Recycled rows are reused; a new row is inflated only when none is passed in.
		if(convertView  == null)
			convertView = minflater.inflate(R.layout.chatlistrows, parent,false);
		
		TextView tv = (TextView)convertView.findViewById(R.id.textView1);		
		// sent messages on the left, received ones on the right
		if(state.get(position).equals("s")){
			tv.setText((msgs.get(position)));
			tv.setGravity(Gravity.LEFT);
			tv.setBackgroundColor(Color.rgb(208,245,169));
		}else {
			tv.setText((msgs.get(position)));
			tv.setGravity(Gravity.RIGHT);
			tv.setBackgroundColor(Color.rgb(169,245,188));
		}
		
		return convertView;
	}
	

	public void setinflater(LayoutInflater minflater, ChatWindow chatWindow) {
		this.minflater=minflater;
		activity=chatWindow;
	}
	
}
