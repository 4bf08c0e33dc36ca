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

import com.zalrira.optimizedcalendar.DBClasses.CalendarEntityStage;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;

/**
 * Read-only view of one stage. The stage ID comes from the fragment tag.
 */
public class DialogViewCalendarEntityStage extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fills every field from the stored stage. Only the OK button is added, and it does
        // nothing beyond closing the dialog.
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View layout = inflater.inflate(R.layout.dialog_view_calendar_entity_stage, null);

        TextView textView_Color = (TextView) layout.findViewById(R.id.TextView_CalenderEntityStageColor);
        final TextView C_Title = (TextView) layout.findViewById(R.id.TextView_Title);
        final TextView C_Name = (TextView) layout.findViewById(R.id.EditText_CalenderEntityStageName);
        final TextView C_Note = (TextView) layout.findViewById(R.id.EditText_CalenderEntityStageNote);
        final ScrollView SV = (ScrollView) layout.findViewById(R.id.ScrollView_FullPage);
        SV.setVerticalScrollBarEnabled(false);

        // The stage ID is passed as the fragment tag
        long StageID = Long.valueOf(getTag());
        SCDBHelper db = new SCDBHelper(getActivity());
        CalendarEntityStage stage = db.getCalendarEntityStageByID(StageID);
        db.close();

        // A stage deleted meanwhile is shown as a light gray "Unknown" label.
        if (stage == null) {
            stage = new CalendarEntityStage(getResources().getString(R.string.Unknown) + " " + getResources().getString(R.string.Stage), getResources().getColor(R.color.LightGray));
        }

        C_Title.setText(stage.Name);
        C_Name.setText(stage.Name);
        C_Note.setText(stage.Note);
        // The stage's stored color is shown as the background of this swatch.
        textView_Color.setBackgroundColor(stage.Color);

        builder.setView(layout);
        builder.setPositiveButton(getResources().getString(R.string.Okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
