/*
 * Shows one company's details read-only. The company ID comes from the fragment tag, the row is
 * loaded from the database, and its fields, type name and colour are copied into text views.
 * Callers must show this dialog with the company ID as a decimal tag. The only button is OK, which
 * does nothing beyond the dialog's own dismissal.
 */
package com.zalrira.optimizedcalendar.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrira.optimizedcalendar.DBClasses.Company;
import com.zalrira.optimizedcalendar.DBClasses.CompanyType;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;

public class DialogViewCompany extends DialogFragment {

    Button positiveButton;
    int SelectedColor;
    TextView SelectedColor_TextView;

    public interface ViewCompanyDialogListener {
        public void onColorDialogPositiveClick(DialogFragment dialog);
        public void onColorDialogNegativeClick(DialogFragment dialog);
    }

    ViewCompanyDialogListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View layout = inflater.inflate(R.layout.dialog_view_company, null);

        TextView textView_Color = (TextView) layout.findViewById(R.id.TextView_CompanyColor);

        final TextView SpinnerView = (TextView)layout.findViewById(R.id.Spinner_CompanyType);

        final TextView C_Name = (TextView)layout.findViewById(R.id.EditText_CompanyName);
        final TextView C_Title = (TextView)layout.findViewById(R.id.TextView_Title);
        final TextView C_Email = (TextView)layout.findViewById(R.id.EditText_CompanyEmail);
        final TextView C_Location = (TextView)layout.findViewById(R.id.EditText_CompanyLocation);
        final TextView C_Note = (TextView)layout.findViewById(R.id.EditText_CompanyNote);
        final TextView C_Phone = (TextView)layout.findViewById(R.id.EditText_CompanyPhone);
        final ScrollView SV = (ScrollView)layout.findViewById(R.id.ScrollView_FullPage);
        // Hides only the scroll bar; the page still scrolls.
        SV.setVerticalScrollBarEnabled(false);

        // The company ID is passed as the fragment tag
        long ComapnyID = Long.valueOf(getTag());
        SCDBHelper db = new SCDBHelper(getActivity());
        Company c = db.getCompanyByID(ComapnyID);
        db.close();
        // The company name fills both the dialog title and the name field.
        C_Title.setText(c.Name);
        C_Name.setText(c.Name);
        C_Email.setText(c.Email);
        C_Location.setText(c.Location);
        C_Note.setText(c.Note);
        C_Phone.setText(c.Phone);

        CompanyType ct = db.getCompanyTypeByID(c.Type);
        // A type ID with no matching row falls back to a placeholder named from resources, so the
        // type label is never blank.
        if (ct == null) {
            ct = new CompanyType(getResources().getString(R.string.Unknown) + " " + getResources().getString(R.string.Type), getResources().getColor(R.color.LightGray));
        }
        SpinnerView.setText(ct.Name);


        db.close();
        // The company's stored colour is shown as the background of a swatch view.
        textView_Color.setBackgroundColor(c.Color);


        builder.setView(layout);
        // Empty handler: AlertDialog buttons dismiss the dialog on their own, so OK just closes
        // it.
        builder.setPositiveButton(getResources().getString(R.string.Okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }


    @Override
    public void onStart() {
        super.onStart();
        AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            // super.onStart() has shown the dialog, so the button exists by this point.
            positiveButton = (Button) d.getButton(Dialog.BUTTON_POSITIVE);
        }
    }


}
