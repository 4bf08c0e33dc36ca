/*
 * Shows an existing event's contact and type and lets the user type a result for it, then saves
 * that result to the database. The host activity must implement EnterResultDialogListener, which
 * onAttach checks. It must also pass the event through Init before the dialog is created, because
 * onCreateDialog reads the event field. Both buttons run the same update, clearing IsNextEvent and
 * storing the typed result. They differ only in which listener callback fires afterwards, so the
 * host decides whether a new event follows.
 */
package com.zalrira.optimizedcalendar.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrira.optimizedcalendar.DBClasses.Contact;
import com.zalrira.optimizedcalendar.DBClasses.Event;
import com.zalrira.optimizedcalendar.DBClasses.EventType;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;

public class DialogEnterResultNextEvent extends DialogFragment {

    Button positiveButton;
    Button negativeButton;
    /**
     * Set by Init; when it is still null, onCreateDialog dismisses instead of filling the content
     * and buttons.
     */
    public Event event;
    EnterResultDialogListener mListener;

    /**
     * Implemented by the host activity; both methods receive this fragment, so the host can read
     * the updated event from its public field.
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
        super.onCreate(savedInstanceState);
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        View layout = getActivity().getLayoutInflater().inflate(R.layout.fragmet_enter_result_next_event, null);

        final TextView textView_EventType = (TextView) layout.findViewById(R.id.Fragment_EnterResult_TV_EventType);
        final TextView textView_Contact = (TextView) layout.findViewById(R.id.Fragment_EnterResult_TV_Contact);
        final EditText editText_Result = (EditText) layout.findViewById(R.id.Fragment_EnterResult_TV_Result);

        // Opened only for the two lookups below and closed once the labels are filled; each button
        // handler opens its own helper later.
        final SCDBHelper db = new SCDBHelper(getActivity());

        if (event == null)
            this.dismiss();
        else {
            Contact contact = db.getContactByID(event.Contact);
            // A missing contact or type row falls back to a placeholder object built from string
            // resources, so the labels never read a null name.
            if (contact == null)
                contact = new Contact(getResources().getString(R.string.Unknown) + " " + getResources().getString(R.string.Contact), 0);

            EventType eventType = db.getEventTypeByID(event.Type);
            if (eventType == null)
                eventType = new EventType(getResources().getString(R.string.Unknown) + " " + getResources().getString(R.string.Event_Type) + " " + getResources().getString(R.string.with), getResources().getColor(R.color.LightGray));

            textView_Contact.setText(contact.Name);
            textView_EventType.setText(eventType.Name);
            db.close();


            builder.setView(layout);
            builder.setPositiveButton(getResources().getString(R.string.Update), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    SCDBHelper db = new SCDBHelper(getActivity());
                    // The event stops being flagged as next (0) and takes the typed text as its
                    // result before the whole row is rewritten by its ID.
                    event.IsNextEvent = 0;
                    event.Result = editText_Result.getText().toString();
                    db.editEvent(event.ID, event);
                    db.close();

                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.Event)
                                    + " :" + event.ID + " " + getResources().getString(R.string.Has_been_Changed) + ".",
                            Toast.LENGTH_LONG).show();
                    mListener.onEnterResultDialogPositiveClick(DialogEnterResultNextEvent.this);
                }
            });

            // The negative slot holds a second save action rather than a cancel: it saves exactly
            // like Update, then asks the host to add a new event.
            builder.setNegativeButton(getResources().getString(R.string.Update_Add_New_Event), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    SCDBHelper db = new SCDBHelper(getActivity());
                    event.IsNextEvent = 0;
                    event.Result = editText_Result.getText().toString();
                    db.editEvent(event.ID, event);
                    db.close();

                    Toast.makeText(getActivity(),
                            "Event :" + event.ID + " Has been Changed",
                            Toast.LENGTH_LONG).show();

                    mListener.onEnterResultDialogUpdateAndAddNewEventClick(DialogEnterResultNextEvent.this);
                }
            });
        }


        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart() shows the dialog, so getButton can return the buttons here; the grey
        // text sets the second action apart from Update.
        AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            positiveButton = (Button) d.getButton(Dialog.BUTTON_POSITIVE);
            negativeButton = (Button) d.getButton(Dialog.BUTTON_NEGATIVE);
            negativeButton.setTextColor(getResources().getColor(R.color.DarkGray));
        }
    }

    /**
     * Must be called before the dialog is shown, since onCreateDialog reads this event to fill the
     * labels and the buttons write it back.
     */
    public void Init(Event e)
    {
        event = e;
    }

}
