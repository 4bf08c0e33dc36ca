/*
 * Builds a read-only dialog for one stage. It loads the stage whose ID is the fragment tag, closes
 * the database, then passes the stage's name, colour and note to the shared name-colour-note
 * dialog builder.
 */
package com.zalrira.optimizedcalendar.Activities;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zalrira.optimizedcalendar.DBClasses.CalendarEntityStage;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;

/**
 * Read-only view of one stage. The stage ID comes from the fragment tag.
 */
public class DialogViewCalendarEntityStage extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SCDBHelper db = new SCDBHelper(getActivity());
        CalendarEntityStage ces = db.getCalendarEntityStageByID(Long.parseLong(getTag()));
        db.close();
        return DialogViewCompanyType.ViewNameColorNote(getActivity(), ces.Name, ces.Color, ces.Note);
    }
}
