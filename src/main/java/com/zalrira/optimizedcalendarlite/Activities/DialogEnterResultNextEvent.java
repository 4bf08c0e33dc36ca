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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrira.optimizedcalendarlite.DBClasses.Contact;
import com.zalrira.optimizedcalendarlite.DBClasses.Event;
import com.zalrira.optimizedcalendarlite.DBClasses.EventType;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;

/**
 * Dialogue that lets the user enter the result of the next event,
 * so that the event can be updated (and optionally a new event added).
 *
 */

public class DialogEnterResultNextEvent extends DialogFragment {
    /**
     * Must be set through Init before the dialog is shown. When it is null, onCreateDialog returns
     * an empty dialog with no view or buttons.
     */
    public Event event;
    EnterResultDialogListener mListener;
    Button positiveButton;
    Button negativeButton;

    /*
     * The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it.
     */
    public interface EnterResultDialogListener {
        public void onEnterResultDialogPositiveClick(DialogFragment dialog);

        public void onEnterResultDialogUpdateAndAddNewEventClick(DialogFragment dialog);
    }

    // Override the Fragment.onAttach() method to instantiate the EnterResultDialogListener
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the EnterResultDialogListener so we can send events to the host
            mListener = (EnterResultDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement EnterResultDialogListener");
        }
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
        final View layout = inflater.inflate(R.layout.fragmet_enter_result_next_event, null);
        final TextView textView_EventType = (TextView)layout.findViewById(R.id.Fragment_EnterResult_TV_EventType);
        final TextView textView_Contact = (TextView)layout.findViewById(R.id.Fragment_EnterResult_TV_Contact);
        final EditText editText_Result = (EditText)layout.findViewById(R.id.Fragment_EnterResult_TV_Result);
        SCDBHelper db = new SCDBHelper(getActivity());
        // With no event there is nothing to show or save, so the dialog dismisses itself. It still
        // returns a bare builder result because onCreateDialog must return a Dialog.
        if ( event == null)
        {
            dismiss();
        }
        else
        {
            Contact contact = db.getContactByID(event.Contact);
            // Placeholder used when the contact row is missing, so contact.Name can still be read
            // below.
            if ( contact == null ) contact = new Contact(getResources().getString(R.string.Unknown)+" "+getResources().getString(R.string.Contact),0L);
            EventType eventType = db.getEventTypeByID(event.Type);
            // Same fallback for a missing event type, drawn in light gray.
            if ( eventType == null ) eventType = new EventType(getResources().getString(R.string.Unknown)+" "+getResources().getString(R.string.Event_Type)+ " " + getResources().getString(R.string.with) ,getResources().getColor(R.color.LightGray));

            textView_Contact.setText(contact.Name);
            textView_EventType.setText(eventType.Name);

            // The helper is closed before the buttons are set. Each click handler opens and closes
            // its own helper.
            db.close();
            builder.setView(layout);
            builder
                    .setPositiveButton(getResources().getString(R.string.Update), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            SCDBHelper db = new SCDBHelper(getActivity());
                            // Clearing IsNextEvent and storing the typed text (which may be empty)
                            // happens before the host is told. The host then reads the saved row.
                            event.IsNextEvent = 0;
                            event.Result = editText_Result.getText().toString();
                            db.editEvent(event.ID,event);
                            db.close();
                            Toast.makeText(getActivity(), getResources().getString(R.string.Event) +" :" + String.valueOf(event.ID) + " " +getResources().getString(R.string.Has_been_Changed) + "." , Toast.LENGTH_LONG).show();
                            // Called only after editEvent, so the host sees the updated event.
                            mListener.onEnterResultDialogPositiveClick(DialogEnterResultNextEvent.this);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.Update_Add_New_Event), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SCDBHelper db = new SCDBHelper(getActivity());
                            // Same save as the Update button. Only the callback fired afterwards
                            // differs, and the host decides whether to add a new event.
                            event.IsNextEvent = 0;
                            event.Result = editText_Result.getText().toString();
                            db.editEvent(event.ID,event);
                            db.close();
                            Toast.makeText(getActivity(), "Event :" + String.valueOf(event.ID) + " Has been Changed" , Toast.LENGTH_LONG).show();
                            mListener.onEnterResultDialogUpdateAndAddNewEventClick(DialogEnterResultNextEvent.this);

                        }
                    });

        }

        return builder.create();
    }


    /**
     * The buttons exist only once the dialog is shown. super.onStart() shows it, so getButton is
     * called after it.
     */
    public void onStart() {
        super.onStart();
        AlertDialog d = (AlertDialog)getDialog();
        if(d != null)
        {
            positiveButton = (Button) d.getButton(Dialog.BUTTON_POSITIVE);
            negativeButton = (Button) d.getButton(Dialog.BUTTON_NEGATIVE);
            // Only the negative button is recoloured. The positive one keeps the theme colour.
            negativeButton.setTextColor(getResources().getColor(R.color.DarkGray));
        }
    }

    /**
     * Must run before show(); onCreateDialog reads event when the dialog is built.
     */
    public void Init(Event e)
    {
        event = e;

    }
}
