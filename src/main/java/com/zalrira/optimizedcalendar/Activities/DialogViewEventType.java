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

import com.zalrira.optimizedcalendar.DBClasses.EventType;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;

/**
 * Read-only view of one event type. The event type ID comes from the fragment tag.
 */
public class DialogViewEventType extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fills every field from the stored event type. Only the OK button is added, and it does
        // nothing beyond closing the dialog.
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View layout = inflater.inflate(R.layout.dialog_view_event_type, null);

        TextView textView_Color = (TextView) layout.findViewById(R.id.TextView_EventTypeColor);
        final TextView C_Title = (TextView) layout.findViewById(R.id.TextView_Title);
        final TextView C_Name = (TextView) layout.findViewById(R.id.EditText_EventTypeName);
        final TextView C_Note = (TextView) layout.findViewById(R.id.EditText_EventTypeNote);
        final ScrollView SV = (ScrollView) layout.findViewById(R.id.ScrollView_FullPage);
        SV.setVerticalScrollBarEnabled(false);

        // The event type ID is passed as the fragment tag
        long EventTypeID = Long.valueOf(getTag());
        SCDBHelper db = new SCDBHelper(getActivity());
        EventType et = db.getEventTypeByID(EventTypeID);
        db.close();

        // An event type deleted meanwhile is shown as a light gray "Unknown" label.
        if (et == null) {
            et = new EventType(getResources().getString(R.string.Unknown) + " " + getResources().getString(R.string.Event_Type), getResources().getColor(R.color.LightGray));
        }

        C_Title.setText(et.Name);
        C_Name.setText(et.Name);
        C_Note.setText(et.Note);
        // The event type's stored color is shown as the background of this swatch.
        textView_Color.setBackgroundColor(et.Color);

        builder.setView(layout);
        builder.setPositiveButton(getResources().getString(R.string.Okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
