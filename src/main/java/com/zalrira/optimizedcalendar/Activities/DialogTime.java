package com.zalrira.optimizedcalendar.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Lets the user pick a time of day. The starting value comes in the "Date" argument as
 * SCDBHelper.dateToString text ("yy-MM-dd HH:mm:ss"). After OK, date keeps that day and holds the
 * picked hour and minute with zero seconds; the host reads it together with getTag()
 * ("StartTime" or "EndTime").
 */
public class DialogTime extends DialogFragment {

    public Date date;
    TimeDialogListener mListener;

    /**
     * The host activity must implement this. Both callbacks get this dialog, so the host can read
     * date and getTag().
     */
    public interface TimeDialogListener {
        public void onDialogPositiveClick(DialogFragment dialog);
        public void onDialogNegativeClick(DialogFragment dialog);
    }

    // Override the Fragment.onAttach() method to instantiate the TimeDialogListener
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            mListener = (TimeDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement TimeDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        date = SCDBHelper.stringToDate(getArguments().getString("Date"));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_time, null);
        final TimePicker timePicker = (TimePicker) layout.findViewById(R.id.TimePicker_Dialog);

        Calendar C = Calendar.getInstance();
        C.setTime(date);
        // The 12/24-hour display follows the device setting.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
        timePicker.setCurrentHour(C.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(C.get(Calendar.MINUTE));

        // The hosts show their pickers with these two tags only.
        if ("StartTime".equals(getTag()))
            builder.setTitle(getResources().getString(R.string.Start_Time));
        else if ("EndTime".equals(getTag()))
            builder.setTitle(getResources().getString(R.string.End_Time));

        builder.setView(layout);
        builder.setPositiveButton(getResources().getString(R.string.Okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Calendar picked = Calendar.getInstance();
                picked.setTime(date);
                picked.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                picked.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                picked.set(Calendar.SECOND, 0);
                picked.set(Calendar.MILLISECOND, 0);
                date = picked.getTime();
                mListener.onDialogPositiveClick(DialogTime.this);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mListener.onDialogNegativeClick(DialogTime.this);
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
