/*
 * Fills the emergency contact screen with the guardian's name, occupation, birth date, contact
 * number, email and communication address, all read from static Util fields that must be populated
 * before the view is created.
 */
package com.dradevo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FragmentEmergency extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_emergency, container, false);

        TextView txt_guadianname = (TextView) view.findViewById(R.id.txtGName);
        TextView txt_guadianOccupation = (TextView) view.findViewById(R.id.txtGOccupation);
        TextView txt_guadianDOB = (TextView) view.findViewById(R.id.txtGDOB);
        TextView txt_guadianContact = (TextView) view.findViewById(R.id.txtGContact);
        TextView txt_guadianEmail = (TextView) view.findViewById(R.id.txtGEmail);
        TextView txt_guadianAddress = (TextView) view.findViewById(R.id.txtGAdd);

        txt_guadianname.setText(Util.GFNM + " " + Util.GMNM + " "
                + Util.GLNM);
        txt_guadianOccupation.setText(Util.GOCC);

        // Only the text before the first run of whitespace is shown, so a value holding a date and
        // a time keeps just the date; a null GDOB throws here.
        String[] gDOB = Util.GDOB.split("\\s+");
        txt_guadianDOB.setText(gDOB[0]);

        txt_guadianContact.setText(Util.GCNO);
        txt_guadianEmail.setText(Util.GEMAIL);
        // Address lines are separated by newlines, and the city and postal code are joined with "
        // - ".
        txt_guadianAddress.setText(Util.COMADD1 + " \n" + Util.COMADD2
                + " \n" + Util.COMCITY
                + " - " + Util.COMZIP);
        return view;
    }
}
