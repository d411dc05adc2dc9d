/*
 * Shows the permanent address kept in Util's static fields: one block with both address lines,
 * city and zip, plus separate city, state and country views. The values are read when the view is
 * built, so later changes to Util appear only after the fragment's view is created again.
 */
package com.dradevo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FragmentAddress extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView = inflater.inflate(R.layout.fragment_address, container, false);
		
		TextView  txtPAdd    = (TextView)  fragView.findViewById(R.id.txtPAdd);
		TextView  txtPCity    = (TextView)  fragView.findViewById(R.id.txtPCity);
		TextView  txtPState    = (TextView)  fragView.findViewById(R.id.txtPState);
		TextView  txtPCountry    = (TextView)  fragView.findViewById(R.id.txtPCountry);
		
		// For lines "A" and "B", city "C" and zip "1" this shows "A \nB \nC - 1"; a null field
		// appears as the text "null" through string concatenation.
		txtPAdd.setText(Util.PERADD1+" \n"+Util.PERADD2 + " \n"+Util.PERCITY+" - "+Util.PERZIP);
		txtPCity.setText(Util.PERCITY);
		txtPState.setText(Util.PERSTATE);
		txtPCountry.setText(Util.PERCOUNTRY);
		return fragView;
	}
}
