package com.zalrira.optimizedcalendarlite.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zalrira.optimizedcalendarlite.R;

/**
 * Dialogue that lets the user pick a phone contact, one of its phone numbers and one of its e-mails,
 * so that we can import the Contact to the program.
 *
 */

public class DialogImportContact extends DialogFragment{
    /**
     * These hold the text of the current spinner selections. They stay null until a spinner
     * reports a selection, and the host reads them after the positive click.
     */
    public String Selected_Contact = null;
    public String Selected_Phone = null;
    public String Selected_Email = null;
    ImportContactDialogListener mListener;
    /**
     * Kept open as a field because the contact listener moves it to the spinner position. Adapter
     * rows and cursor rows must stay in the same order, one to one.
     */
    Cursor cursor_Contacts;

    /*
     * The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it.
     */
    public interface ImportContactDialogListener {
        public void onDialogPositiveClick(DialogFragment dialog);
        public void onDialogNegativeClick(DialogFragment dialog);
    }

    // Override the Fragment.onAttach() method to instantiate the ImportContactDialogListener
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the ImportContactDialogListener so we can send events to the host
            mListener = (ImportContactDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement ImportContactDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        Log.d("Okay",":)");
        final View layout = inflater.inflate(R.layout.fragment_import_contact, null);
        final Spinner SP_ImportedContact = (Spinner) layout.findViewById(R.id.Spinner_Imported_Contact);
        final Spinner SP_ImportedPhones = (Spinner) layout.findViewById(R.id.Spinner_Imported_Phone_Number);
        final Spinner SP_ImportedEmails = (Spinner) layout.findViewById(R.id.Spinner_Imported_Email);

        ArrayAdapter<String> adapter_Names = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item);

        ContentResolver cr = getActivity().getContentResolver();
        /********************************************************fetch and add contact name to the adapter *************************************************/

        cursor_Contacts = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                ContactsContract.Contacts.DISPLAY_NAME + " != ?",
                new String[]{"null"}, ContactsContract.Contacts.DISPLAY_NAME + " ASC");


        // Names are added in cursor order, so spinner position N is cursor row N. An empty result
        // leaves the contact spinner empty.
        if (cursor_Contacts.getCount() > 0) {
            while (cursor_Contacts.moveToNext()) {
                String id = cursor_Contacts.getString(cursor_Contacts.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor_Contacts.getString(cursor_Contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                adapter_Names.add(name);
            }

        }

        SP_ImportedContact.setAdapter(adapter_Names);


        builder.setView(layout);
        builder
                .setPositiveButton(getResources().getString(R.string.Okay), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The host gets this fragment and reads the Selected_* fields from it.
                        mListener.onDialogPositiveClick(DialogImportContact.this);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mListener.onDialogNegativeClick(DialogImportContact.this);
                    }
                });


        // Choosing a contact rebuilds the phone and email adapters. Their own listeners then
        // refresh Selected_Phone and Selected_Email.
        SP_ImportedContact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Selected_Contact = SP_ImportedContact.getItemAtPosition(position).toString();
                ContentResolver cr=getActivity().getContentResolver();
                // Lines the cursor up with the chosen spinner row to read that contact's _ID.
                cursor_Contacts.moveToPosition(position);
                String Contact_id = cursor_Contacts.getString(cursor_Contacts.getColumnIndex(ContactsContract.Contacts._ID));
                ArrayAdapter<String> adapter_Phones = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item);

                // HAS_PHONE_NUMBER is read as a number, and the phone query runs only when it is
                // above zero. Otherwise the phone spinner gets an empty adapter, and
                // Selected_Phone stays null.
                Selected_Phone = null;
                if (Integer.parseInt(cursor_Contacts.getString(cursor_Contacts.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{Contact_id}, null);
                    // Each phone row adds one entry. The cursor is closed right after the loop.
                    while (pCur.moveToNext()) {
                        String phone  = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                        adapter_Phones.add(phone);
                    }
                    pCur.close();
                }

                SP_ImportedPhones.setAdapter(adapter_Phones);
                ArrayAdapter<String> adapter_Emails = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item);
                // Emails are queried for every contact. No rows gives an empty adapter, and
                // Selected_Email stays null.
                Selected_Email = null;
                Cursor emailCur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,null,ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{Contact_id}, null);
                while (emailCur.moveToNext())
                {
                    String email = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
                    adapter_Emails.add(email);

                }
                emailCur.close();
                SP_ImportedEmails.setAdapter(adapter_Emails);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        SP_ImportedPhones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Selected_Phone = SP_ImportedPhones.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        SP_ImportedEmails.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Selected_Email = SP_ImportedEmails.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        if (cursor_Contacts != null) {
            cursor_Contacts.close();
            cursor_Contacts = null;
        }
        super.onDestroyView();
    }
}
