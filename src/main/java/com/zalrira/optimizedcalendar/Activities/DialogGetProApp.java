package com.zalrira.optimizedcalendar.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zalrira.optimizedcalendar.R;

/**
 * Tells the user that the full feature is only in the Pro app. The positive button hands the
 * choice to the host; cancelling just closes the dialog.
 */
public class DialogGetProApp extends DialogFragment {

    GetProAPPDialogListener mListener;

    /**
     * The host activity must implement this.
     */
    public interface GetProAPPDialogListener {
        public void onGetProAPPDialogPositiveClick(DialogFragment dialog);
    }

    // Override the Fragment.onAttach() method to instantiate the GetProAPPDialogListener
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            mListener = (GetProAPPDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement GetProAPPDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.Sorry_The_Full_List_is_Only_Available_in_the_Pro_APP));
        builder.setPositiveButton(getResources().getString(R.string.Get_Pro_App), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mListener.onGetProAPPDialogPositiveClick(DialogGetProApp.this);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
