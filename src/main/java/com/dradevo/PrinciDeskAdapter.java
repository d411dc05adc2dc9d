/*
 * Supplies list rows for messages stored in parallel arrays, where index pos in date, month_year,
 * time, subject and MessageReadOn describes one message. getView inflates or reuses a row, fills
 * its four text views from those arrays, styles the subject by read status and alternates the
 * background.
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

public class PrinciDeskAdapter extends BaseAdapter{
	
	Context context;
	View v;
	int date[];
	String month_year[];
	String time[];
	String subject[];
	TextView txtDD,txtMMYY,txtSubject,txtTime;
	/**
	 * Row count given to the list; each array must hold at least this many entries, or getView
	 * fails with an index error.
	 */
	int totalMessages;
	String []MessageReadOn;
	
	
	public PrinciDeskAdapter(Context context, int[] date, String[] month_year,
			String[] time, String[] subject, int totalMessages,String []MessageReadOn) {
		super();
		this.context = context;
		this.date = date;
		this.month_year = month_year;
		this.time = time;
		this.subject = subject;
		this.totalMessages = totalMessages;
		this.MessageReadOn= MessageReadOn;
		
		
	}

	@Override
	public int getCount() {
		return totalMessages;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int pos, View v, ViewGroup arg2) {
		
		if(v==null)
			this.v = android.view.View.inflate(context, R.layout.lay_msg_list_item, null);
		else
			this.v=v;
		
		txtDD=(TextView)this.v.findViewById(R.id.txtDD);
		txtMMYY=(TextView)this.v.findViewById(R.id.txtMMYY);
		txtTime=(TextView)this.v.findViewById(R.id.txtTime);
		txtSubject=(TextView)this.v.findViewById(R.id.txtSubject);
		
		txtDD.setText(""+date[pos]);
		txtMMYY.setText(month_year[pos]);
		txtTime.setText(time[pos]);
		txtSubject.setText(subject[pos]);
		
		Log.v("MessagaReadon["+pos+"] Status",MessageReadOn[pos]);
		// unread messages are shown in bold black
		if(!MessageReadOn[pos].equals("NULL"))
		{
			txtSubject.setTypeface(null,Typeface.NORMAL);
			txtSubject.setTextColor(Color.rgb(98,98,98));
		}
			
		else
		{
			txtSubject.setTypeface(null, Typeface.BOLD);
			txtSubject.setTextColor(Color.rgb(0,0,0));
		}
		
		// Even positions such as 0, 2 and 4 get the slightly darker shade, so neighbouring rows
		// differ.
		if(pos%2==0)
		this.v.setBackgroundColor(Color.rgb(246,246,246));
		else
			this.v.setBackgroundColor(Color.rgb(250,250,250));
		
		return this.v;
		
	}

}
