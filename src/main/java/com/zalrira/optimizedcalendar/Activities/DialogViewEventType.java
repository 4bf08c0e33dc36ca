package com.zalrira.optimizedcalendar.Activities;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zalrira.optimizedcalendar.DBClasses.EventType;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;

/**
 * Read-only view of one event type. The event type ID comes from the fragment tag.
 */
public class DialogViewEventType extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SCDBHelper db = new SCDBHelper(getActivity());
        EventType et = db.getEventTypeByID(Long.parseLong(getTag()));
        db.close();
        return DialogViewCompanyType.ViewNameColorNote(getActivity(), et.Name, et.Color, et.Note);
    }
}
