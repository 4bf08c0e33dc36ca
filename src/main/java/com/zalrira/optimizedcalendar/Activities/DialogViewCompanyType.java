package com.zalrira.optimizedcalendar.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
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
        SCDBHelper db = new SCDBHelper(getActivity());
        CompanyType ct = db.getCompanyTypeByID(Long.parseLong(getTag()));
        db.close();
        return ViewNameColorNote(getActivity(), ct.Name, ct.Color, ct.Note);
    }

    /**
     * Read-only dialog of a row made of a name, a colour and a note, as company types, event types
     * and stages are. Its only button, OK, just closes it.
     */
    static Dialog ViewNameColorNote(Activity activity, String Name, int Color, String Note) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View layout = activity.getLayoutInflater().inflate(R.layout.dialog_view_name_color_note, null);
        ((TextView) layout.findViewById(R.id.TextView_Title)).setText(Name);
        ((TextView) layout.findViewById(R.id.TextView_Name)).setText(Name);
        layout.findViewById(R.id.TextView_Color).setBackgroundColor(Color);
        ((TextView) layout.findViewById(R.id.TextView_Note)).setText(Note);
        builder.setView(layout);
        builder.setPositiveButton(activity.getResources().getString(R.string.Okay), null);
        return builder.create();
    }
}
