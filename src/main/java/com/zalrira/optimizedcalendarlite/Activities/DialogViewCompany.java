/*
 * Shows one company's details read-only, looked up by the ID carried in the fragment tag.
 * onCreateDialog reads the Company and its CompanyType through SCDBHelper and fills the inflated
 * layout's text views. onStart then keeps a reference to the positive button once the AlertDialog
 * exists. The dialog has only an Okay button, whose listener does nothing beyond the default
 * dismissal.
 */
package com.zalrira.optimizedcalendarlite.Activities;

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

import com.zalrira.optimizedcalendarlite.DBClasses.Company;
import com.zalrira.optimizedcalendarlite.DBClasses.CompanyType;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;

/**
 * Dialogue that shows the details of a Company.
 * The Company ID is passed as the fragment tag.
 *
 */

public class DialogViewCompany extends DialogFragment{
    int SelectedColor;
    TextView SelectedColor_TextView;
    ViewCompanyDialogListener mListener;
    Button positiveButton;


    public interface ViewCompanyDialogListener {
        public void onColorDialogPositiveClick(DialogFragment dialog);
        public void onColorDialogNegativeClick(DialogFragment dialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        super.onCreate(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View layout = inflater.inflate(R.layout.dialog_view_company, null);
        // The layout's views are all used as plain TextViews here, including the one whose ID
        // names a spinner, so every field is display-only text.
        final TextView textView_Color =  (TextView)layout.findViewById(R.id.TextView_CompanyColor);
        final TextView SpinnerView = (TextView)layout.findViewById(R.id.Spinner_CompanyType);
        final TextView C_Name =  (TextView)layout.findViewById(R.id.EditText_CompanyName);
        final TextView C_Title =  (TextView)layout.findViewById(R.id.TextView_Title);
        final TextView C_Email =  (TextView)layout.findViewById(R.id.EditText_CompanyEmail);
        final TextView C_Location =  (TextView)layout.findViewById(R.id.EditText_CompanyLocation);
        final TextView C_Note =  (TextView)layout.findViewById(R.id.EditText_CompanyNote);
        final TextView C_Phone =  (TextView)layout.findViewById(R.id.EditText_CompanyPhone);
        ScrollView SV =(ScrollView) layout.findViewById(R.id.ScrollView_FullPage);
        SV.setVerticalScrollBarEnabled(false);
        // The tag must be the company ID as a decimal string, e.g. a tag of "12" loads company 12.
        // A tag that is not a number makes Long.valueOf throw NumberFormatException.
        long ComapnyID=  Long.valueOf((String)this.getTag());
        SCDBHelper db = new SCDBHelper(getActivity());
        Company c = db.getCompanyByID(ComapnyID);
        db.close();

        // The company name fills both the dialog title view and the name field.
        C_Title.setText(c.Name);
        C_Name.setText(c.Name);
        C_Email.setText(c.Email);
        C_Location.setText(c.Location);
        C_Note.setText(c.Note);
        C_Phone.setText(c.Phone);
        CompanyType ct = db.getCompanyTypeByID(c.Type);
        // A type ID with no matching row falls back to a placeholder type built from the localized
        // "Unknown" and "Type" strings, so ct.Name is never null when shown.
        if ( ct == null ) ct = new CompanyType(getResources().getString(R.string.Unknown)+" "+getResources().getString(R.string.Type),getResources().getColor(R.color.LightGray));
        SpinnerView.setText(ct.Name);
        db.close();
        // The colour swatch uses the company's own Color, not the colour of its type.
        textView_Color.setBackgroundColor(c.Color);

        builder.setView(layout);
        builder
                .setPositiveButton(getResources().getString(R.string.Okay), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        return builder.create();
    }
    /**
     * The dialog's buttons exist only once the dialog has been created, so the button is fetched
     * here rather than in onCreateDialog. getDialog() is null when the fragment is not shown as a
     * dialog, hence the check.
     */
    public void onStart() {
        super.onStart();

        AlertDialog d = (AlertDialog)getDialog();
        if(d != null)
        {
            positiveButton = (Button) d.getButton(Dialog.BUTTON_POSITIVE);
        }

    }

}
