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

import com.zalrira.optimizedcalendar.DBClasses.CompanyType;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;

/**
 * Read-only view of one company type. The type ID comes from the fragment tag.
 */
public class DialogViewCompanyType extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fills every field from the stored type. Only the OK button is added, and it does
        // nothing beyond closing the dialog.
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View layout = inflater.inflate(R.layout.dialog_view_company_type, null);

        TextView textView_Color = (TextView) layout.findViewById(R.id.TextView_CompanyTypeColor);
        final TextView C_Title = (TextView) layout.findViewById(R.id.TextView_Title);
        final TextView C_Name = (TextView) layout.findViewById(R.id.EditText_CompanyTypeName);
        final TextView C_Note = (TextView) layout.findViewById(R.id.EditText_CompanyTypeNote);
        final ScrollView SV = (ScrollView) layout.findViewById(R.id.ScrollView_FullPage);
        SV.setVerticalScrollBarEnabled(false);

        // The company type ID is passed as the fragment tag
        long CompanyTypeID = Long.valueOf(getTag());
        SCDBHelper db = new SCDBHelper(getActivity());
        CompanyType ct = db.getCompanyTypeByID(CompanyTypeID);
        db.close();

        // A type deleted meanwhile is shown as a light gray "Unknown" label.
        if (ct == null) {
            ct = new CompanyType(getResources().getString(R.string.Unknown) + " " + getResources().getString(R.string.Type), getResources().getColor(R.color.LightGray));
        }

        C_Title.setText(ct.Name);
        C_Name.setText(ct.Name);
        C_Note.setText(ct.Note);
        // The type's stored color is shown as the background of this swatch.
        textView_Color.setBackgroundColor(ct.Color);

        builder.setView(layout);
        builder.setPositiveButton(getResources().getString(R.string.Okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
