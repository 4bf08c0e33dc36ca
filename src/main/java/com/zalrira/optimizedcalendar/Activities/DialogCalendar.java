package com.zalrira.optimizedcalendar.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Lets the user pick a day. The starting day comes in the "Date" argument as
 * SCDBHelper.dateToString_Short text ("yy-MM-dd"). After OK, date holds the picked day at 00:00
 * and the host reads it together with getTag() ("StartDate" or "EndDate").
 */
public class DialogCalendar extends DialogFragment {

    public Date date;
    CalenderDialogListener mListener;

    /**
     * The host activity must implement this. Both callbacks get this dialog, so the host can read
     * date and getTag().
     */
    public interface CalenderDialogListener {
        public void onDialogPositiveClick(DialogFragment dialog);
        public void onDialogNegativeClick(DialogFragment dialog);
    }

    // Override the Fragment.onAttach() method to instantiate the CalenderDialogListener
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            mListener = (CalenderDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement CalenderDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        date = SCDBHelper.stringToDate_Short(getArguments().getString("Date"));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_calendar, null);
        final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.DatePicker_Dialog);

        Calendar C = Calendar.getInstance();
        C.setTime(date);
        datePicker.updateDate(C.get(Calendar.YEAR), C.get(Calendar.MONTH), C.get(Calendar.DAY_OF_MONTH));

        // The hosts show their pickers with these two tags only.
        if ("StartDate".equals(getTag()))
            builder.setTitle(getResources().getString(R.string.Start_Date));
        else if ("EndDate".equals(getTag()))
            builder.setTitle(getResources().getString(R.string.End_Date));

        builder.setView(layout);
        builder.setPositiveButton(getResources().getString(R.string.Okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                date = picked.getTime();
                mListener.onDialogPositiveClick(DialogCalendar.this);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mListener.onDialogNegativeClick(DialogCalendar.this);
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
