package com.zalrira.optimizedcalendar.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrira.optimizedcalendar.DBClasses.Company;
import com.zalrira.optimizedcalendar.DBClasses.Contact;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;

/**
 * Read-only view of one contact. The contact ID comes from the fragment tag.
 */
public class DialogViewContact extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fills every field from the stored contact. Only the OK button is added, and it does
        // nothing beyond closing the dialog.
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View layout = inflater.inflate(R.layout.dialog_view_contact, null);

        final TextView C_Title = (TextView) layout.findViewById(R.id.TextView_Title);
        final TextView C_Name = (TextView) layout.findViewById(R.id.EditText_ContactName);
        final TextView C_Company = (TextView) layout.findViewById(R.id.Spinner_ContactCompany);
        final TextView C_JobTitle = (TextView) layout.findViewById(R.id.EditText_ContactJobTitle);
        final TextView C_Phone = (TextView) layout.findViewById(R.id.EditText_ContactPhone);
        final TextView C_Email = (TextView) layout.findViewById(R.id.EditText_ContactEmail);
        final TextView C_Note = (TextView) layout.findViewById(R.id.EditText_ContactNote);
        final ScrollView SV = (ScrollView) layout.findViewById(R.id.ScrollView_FullPage);
        SV.setVerticalScrollBarEnabled(false);

        // The contact ID is passed as the fragment tag
        long ContactID = Long.valueOf(getTag());
        SCDBHelper db = new SCDBHelper(getActivity());
        Contact c = db.getContactByID(ContactID);

        Company company = db.getCompanyByID(c.Company);
        db.close();

        C_Title.setText(c.Name);
        C_Name.setText(c.Name);
        C_Company.setText(company.Name);
        C_JobTitle.setText(c.JobTitle);
        C_Phone.setText(c.Phone);
        C_Email.setText(c.Email);
        C_Note.setText(c.Note);

        builder.setView(layout);
        builder.setPositiveButton(getResources().getString(R.string.Okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
