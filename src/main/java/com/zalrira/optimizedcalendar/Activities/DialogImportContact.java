/*
 * Lets the user pick a device contact and then one of its phone numbers and email addresses, using
 * three spinners fed from the Android contacts provider. Names are read once into the first
 * spinner from a cursor that stays open in a field. Choosing a name moves that cursor to the same
 * position to get the contact's ID, then queries that contact's phones and emails to refill the
 * other two spinners. Each choice is stored in a public field for the host, which must implement
 * ImportContactDialogListener, and the cursor is closed in onDestroy.
 */
package com.zalrira.optimizedcalendar.Activities;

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

import com.zalrira.optimizedcalendar.R;

public class DialogImportContact extends DialogFragment {


    /**
     * Name, phone and email chosen so far; each stays null until its spinner reports a selection,
     * and phone and email are reset whenever a different contact is chosen.
     */
    public String Selected_Contact = null;
    public String Selected_Phone = null;
    public String Selected_Email = null;
    /**
     * Kept open after onCreateDialog because the name spinner's listener repositions it on every
     * selection; closed in onDestroy.
     */
    Cursor cursor_Contacts;

    public interface ImportContactDialogListener {
        public void onDialogPositiveClick(DialogFragment dialog);

        public void onDialogNegativeClick(DialogFragment dialog);
    }

    // Use this instance of the interface to deliver action events
    ImportContactDialogListener mListener;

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
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        Log.d("Okay", ":)");
        View layout = inflater.inflate(R.layout.fragment_import_contact, null);

        final Spinner SP_ImportedContact = (Spinner) layout.findViewById(R.id.Spinner_Imported_Contact);
        final Spinner SP_ImportedPhones = (Spinner) layout.findViewById(R.id.Spinner_Imported_Phone_Number);
        final Spinner SP_ImportedEmails = (Spinner) layout.findViewById(R.id.Spinner_Imported_Email);

        ArrayAdapter<String> adapter_Names = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item);

        ContentResolver cr = getActivity().getContentResolver();
        // Sorted by display name; the selection argument skips rows whose name equals the text
        // "null".
        cursor_Contacts =
                cr.query(ContactsContract.Contacts.CONTENT_URI,
                        null,
                        ContactsContract.Contacts.DISPLAY_NAME + " != ?",
                        new String[]{"null"},
                        ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        if (cursor_Contacts.getCount() > 0) {
            while (cursor_Contacts.moveToNext()) {
                cursor_Contacts.getString(
                        cursor_Contacts.getColumnIndex(ContactsContract.Contacts._ID));
                String name =
                        cursor_Contacts.getString(
                                cursor_Contacts.getColumnIndex(
                                        ContactsContract.Contacts.DISPLAY_NAME));

                // Names are added in cursor order, so spinner position N matches cursor row N; the
                // selection listener below depends on that.
                adapter_Names.add(name);

            }
        }
        SP_ImportedContact.setAdapter(adapter_Names);

        builder.setView(layout);
        builder.setPositiveButton(getResources().getString(R.string.Okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mListener.onDialogPositiveClick(DialogImportContact.this);
            }
        })
                .setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mListener.onDialogNegativeClick(DialogImportContact.this);
                    }
                });

        SP_ImportedContact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Selected_Contact = SP_ImportedContact.getItemAtPosition(position).toString();

                ContentResolver cr = getActivity().getContentResolver();



                // Valid only because the adapter was filled in the same order as the cursor:
                // spinner position 3 is cursor row 3, whose _ID is read next.
                cursor_Contacts.moveToPosition(position);

                String Contact_id = cursor_Contacts.getString(cursor_Contacts.getColumnIndex(ContactsContract.Contacts._ID));

                ArrayAdapter<String> adapter_Phones = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item);

                //Phone loading
                if (Integer.parseInt(cursor_Contacts.getString(
                        cursor_Contacts.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    // Runs only when HAS_PHONE_NUMBER, read as a string, parses above 0; otherwise
                    // adapter_Phones stays empty and the phone spinner shows nothing.
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{Contact_id},
                            null);
                    while (pCur.moveToNext()) {
                        String phone = pCur.getString(
                                pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        adapter_Phones.add(phone);

                    }
                    // Closed right after the loop, unlike the contacts cursor, because nothing
                    // reads it afterwards.
                    pCur.close();
                }

                // Cleared before the new list is attached so a number from the previously chosen
                // contact is not handed back.
                Selected_Phone = null;
                SP_ImportedPhones.setAdapter(adapter_Phones);

                ArrayAdapter<String> adapter_Emails = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item);

                //Email loading
                Cursor emailCur = cr.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{Contact_id}, null);
                // Emails are queried for every contact without a flag test; a contact with no
                // emails leaves the email spinner empty and Selected_Email null.
                while (emailCur.moveToNext()) {
                    String email = emailCur.getString(
                            emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

                    adapter_Emails.add(email);
                }
                emailCur.close();

                Selected_Email = null;
                SP_ImportedEmails.setAdapter(adapter_Emails);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        SP_ImportedPhones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only stores the value; nothing else in the dialog depends on the phone choice.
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
    public void onDestroy() {
        // The null check covers a cursor that was never created; nulling the field keeps a second
        // call from closing it again.
        if (cursor_Contacts != null) {
            cursor_Contacts.close();
            cursor_Contacts = null;
        }
        super.onDestroy();
    }


}
