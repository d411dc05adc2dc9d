/*
 * Shows a list of messages built from parallel arrays, where each array holds one field for every
 * message. The constructor only stores the arrays and the count. For each row, getView reads the
 * same index from every array. The read-on value at that index sets how the subject is styled.
 */
package com.dradevo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MessageListAdapter extends BaseAdapter {

	/**
	 * Parallel arrays indexed by list position; each must hold at least totalMessages entries,
	 * because getView reads index position from all five.
	 */
	int[] date;
	String[] month_year, time, subject,MessageReadOn;

	int totalMessages;
	Context context;
	TextView txtDD, txtMMYY, txtTime, txtSubject;
	View v;

	public MessageListAdapter(Context context, int[] date_, String[] month_year_,
			String[] time_, String[] subject_, int totalMessages_,String[] MessageReadOn_) {
		this.context = context;
		this.date = date_;
		this.month_year = month_year_;
		this.time = time_;
		this.subject = subject_;
		this.totalMessages = totalMessages_;
		this.MessageReadOn=MessageReadOn_;

	}

	@Override
	public int getCount() {
		// The row count is the number given to the constructor, not an array length.
		return this.totalMessages;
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
	public View getView(int position, View convertview, ViewGroup parent) {

		if (convertview == null) {
			v = View.inflate(context, R.layout.lay_msg_list_item, null);
		} else {
			v = convertview;
		}

		txtDD = (TextView) v.findViewById(R.id.txtDD);
		txtMMYY = (TextView) v.findViewById(R.id.txtMMYY);
		txtTime = (TextView) v.findViewById(R.id.txtTime);
		txtSubject = (TextView) v.findViewById(R.id.txtSubject);

		// The int day is turned into text first, since setText with a bare int is taken as a
		// string resource id.
		txtDD.setText("" + this.date[position]);
		txtMMYY.setText(this.month_year[position]);
		txtTime.setText(this.time[position]);
		txtSubject.setText(this.subject[position]);
		Log.v("MessagaReadon["+position+"] Status", MessageReadOn[position]);

		// Unread messages ("NULL" read time) are shown in bold black
		if(!(MessageReadOn[position]).equals("NULL")){
			txtSubject.setTypeface(null, Typeface.NORMAL);
			txtSubject.setTextColor(Color.rgb(98, 98, 98));
		}
		else
		{
			txtSubject.setTypeface(null, Typeface.BOLD);
			txtSubject.setTextColor(Color.rgb(0, 0, 0));
		}

		
		// Rows alternate shades by parity: positions 0 and 2 get 246 grey, positions 1 and 3 the
		// lighter 250.
		if (position % 2 == 0) {
			v.setBackgroundColor(Color.rgb(246, 246, 246));
		} else {
			v.setBackgroundColor(Color.rgb(250, 250, 250));
		}

		return v;
	}
}
