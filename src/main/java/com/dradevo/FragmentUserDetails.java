/*
 * Displays the student's name, roll number, gender, email and birth date from static Util fields,
 * with the name joining first, middle and last parts by single spaces.
 */
package com.dradevo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FragmentUserDetails extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_details, container,
                false);

        TextView txt_studentname = (TextView) view.findViewById(R.id.txtSName);
        TextView txt_studentroll = (TextView) view.findViewById(R.id.txtRollNo);
        TextView txt_studentDob = (TextView) view.findViewById(R.id.txtSDOB);
        TextView txt_studentgender = (TextView) view.findViewById(R.id.txtSGender);
        TextView txt_studentEmail = (TextView) view.findViewById(R.id.txtSEmail);

        txt_studentname.setText(Util.SFname + " " + Util.SMname + " "
                + Util.SLname);
        txt_studentroll.setText(Util.SRollNo);
        txt_studentgender.setText(Util.Sgender);
        txt_studentEmail.setText(Util.Semail);
        // Unlike the parent and guardian screens, the birth date is shown whole, without splitting
        // at whitespace, so any time part stays in the text.
        txt_studentDob.setText(Util.SDOB);

        return view;
    }
}
