/*
 * Binds the parallel arrays built by ListOfChildren into list rows: row i reads index, names,
 * hours, numOfMessages and drawables at position i, so each array must be at least getCount()
 * long. Recycled row views are reused, and every shown field is set again on each bind.
 */
package com.dradevo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ListOfChildrenAdapter extends BaseAdapter{
	
	View itemView;
	Context context;
	int[] index;
	Drawable[] drawables;
	ImageView imgChild;
	TextView txtChildIndex,txtChildName,txtHours,txtMessages;
	String[] names,hours;
	int[] numOfMessages;
	/**
	 * The caller supplies the row count; it is not taken from the array lengths.
	 */
	int numOfChildren;

	public ListOfChildrenAdapter(Context context,int[] index,Drawable[] drawables,
			String[] names,String[] hours, int[] numOfMessages, int numOfChildren) {

		this.context = context;
		this.index = index;
		this.names = names;
		this.hours = hours;
		this.numOfMessages=numOfMessages;
		this.numOfChildren = numOfChildren;
		this.drawables=drawables;


	}

	@Override
	public int getCount() {
		
		return numOfChildren;
	}

	@Override
	public Object getItem(int index) {
		// getItem always returns null and getItemId always returns 0, so click handlers must work
		// by position.
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}


	@Override
	public View getView(int i, View convertView, ViewGroup view) {
		
		

		// A recycled view is reused instead of inflating a new one.
		if (convertView == null) {
			this.itemView = View.inflate(
					context,
					R.layout.lay_list_of_children_item, null);
		} else {
			itemView = convertView;
		}
		txtChildIndex = (TextView)this.itemView.findViewById(R.id.txtChildIndex);
		txtChildName = (TextView)this.itemView.findViewById(R.id.txtChildName);
		txtHours = (TextView)this.itemView.findViewById(R.id.txtHours);
		
		txtMessages=(TextView)this.itemView.findViewById(R.id.txtNumOfMessages);
		imgChild=(ImageView)this.itemView.findViewById(R.id.imgChild);
		
		txtChildIndex.setText(Integer.toString(index[i]));
		txtChildName.setText(names[i]);
		txtHours.setText(hours[i]);
		// A zero count hides the badge but keeps its space; the badge is made visible again
		// because a recycled view may arrive with it hidden.
		if(numOfMessages[i]==0){
			txtMessages.setVisibility(TextView.INVISIBLE);
			Log.v("inside if",""+numOfMessages[i]);
		}else{
			txtMessages.setVisibility(TextView.VISIBLE);
			txtMessages.setText(Integer.toString(numOfMessages[i]));	
			Log.v("inside else",""+numOfMessages[i]);
		}
		
		
		imgChild.setImageDrawable(drawables[i]);
		// Even positions, which display as 1, 3, 5, get the slightly darker background.
		if (i % 2 == 0) {
			this.itemView.setBackgroundColor(Color.rgb(246, 246, 246));
		} 
		else {
			this.itemView.setBackgroundColor(Color.rgb(250, 250, 250));
		}
		return this.itemView;
	}

}
