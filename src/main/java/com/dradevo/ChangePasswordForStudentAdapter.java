/*
 * Binds the parallel index, picture and name arrays built by ChangePasswordForStudent to rows of
 * the children list, one row per child up to numOfChildren. getView reuses a recycled row view
 * when one is given and fills it by position. No item objects or ids are supplied, because the
 * activity maps row positions to student ids itself.
 */
package com.dradevo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ChangePasswordForStudentAdapter extends BaseAdapter {

	Context context;
	View view;
	int index[];
	String names[];
	Drawable drawables[];
	TextView txtChildIndex,txtChildName;
	ImageView imgChild;
	int numOfChildren;
	TextView txtHours, txtMessages;
	String hours[];
	int numOfMessages [];
	RegisteredStudentList list;
	
	// Holds the index, picture and name shown for each child.
	public ChangePasswordForStudentAdapter(Context context, int[] index, Drawable[] drawables,
			String[] names, int numOfChildren) {
		this.context = context;
		this.index = index;
		this.names = names;
		this.drawables = drawables;
		this.numOfChildren = numOfChildren;
	}

	@Override
	public int getCount() {
		// numOfChildren must not exceed the length of any of the arrays, or getView would index
		// past the end.
		return numOfChildren;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			view = View.inflate(context, R.layout.lay_list_of_children_item, null);
		} else {
			view = convertView;
		}

		txtChildIndex 	= (TextView) view.findViewById(R.id.txtChildIndex);	
		txtChildName 	= (TextView) view.findViewById(R.id.txtChildName);	
		imgChild 		= (ImageView) view.findViewById(R.id.imgChild);
		 
		txtChildIndex.setText(Integer.toString(index[position]));
		txtChildName.setText(names[position]);
		imgChild.setImageDrawable(drawables[position]);
		
		txtHours			= (TextView) view.findViewById(R.id.txtHours);
		txtMessages			= (TextView) view.findViewById(R.id.txtNumOfMessages);
		// The row layout also has hours and message-count fields, which this list hides; INVISIBLE
		// still keeps their space in the row.
		txtHours.setVisibility(View.INVISIBLE);
		txtMessages.setVisibility(View.INVISIBLE);
		
		return view;
	}
}
