/*
 * Shows father and mother details from static Util fields, each parent's name built from first,
 * middle and last parts joined by single spaces. Nothing here fetches or refreshes the values, so
 * they must be set before the view is inflated.
 */
package com.dradevo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FragmentFamilyContact extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_family_contact, container, false);

        TextView txt_fatherName = (TextView) view.findViewById(R.id.txtFName);
        TextView txt_fatherOccupation = (TextView) view.findViewById(R.id.txtFOccupation);
        TextView txt_fatherDob = (TextView) view.findViewById(R.id.txtFDOB);
        TextView txt_fatherContact = (TextView) view.findViewById(R.id.txtFContact);
        TextView txt_fatherEmail = (TextView) view.findViewById(R.id.txtFEmail);

        TextView txt_motherName = (TextView) view.findViewById(R.id.txtMName);
        TextView txt_motherOccupation = (TextView) view.findViewById(R.id.txtMOccupation);
        TextView txt_motherDob = (TextView) view.findViewById(R.id.txtMDOB);
        TextView txt_motherContact = (TextView) view.findViewById(R.id.txtMContact);
        TextView txt_motherEmail = (TextView) view.findViewById(R.id.txtMEmail);

        // An empty middle name leaves two spaces between first and last name, and a null part
        // appears as the text "null".
        txt_fatherName.setText(Util.FFname + " " + Util.FMname
                + " " + Util.FLname);
        txt_fatherOccupation.setText(Util.FOCC);


        // Keeps only the first whitespace-separated token, dropping any time part; a value that
        // begins with whitespace yields an empty first token, so the field shows nothing.
        String[] FDOB = Util.FDOB.split("\\s+");
        txt_fatherDob.setText(FDOB[0]);

        txt_fatherContact.setText(Util.FCNO);
        txt_fatherEmail.setText(Util.FEMAIL);

        txt_motherName.setText(Util.MFNM + " " + Util.MMNM
                + " " + Util.MLNM);
        txt_motherOccupation.setText(Util.MOCC);

        String[] MDOB = Util.MDOB.split("\\s+");
        // Trimmed in the same way as the father's birth date.
        txt_motherDob.setText(MDOB[0]);

        txt_motherContact.setText(Util.MCNO);
        txt_motherEmail.setText(Util.MEMAIL);

        return view;
    }
}
