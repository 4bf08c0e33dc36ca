/*
 * Lets the user create a contact or edit an existing one, with the company picked from a spinner
 * filled from SCDBHelper. The intent extra "ACTION" chooses the mode: absent means add, "EDIT"
 * means edit the row named by "CONTACT_ID". onResume rebuilds the company spinner each time, so
 * companies added in ActivityAddComapny show up when the user comes back. The spinner listener
 * keeps selectedCompany in step with the chosen row, and the add button reads it when building the
 * Contact. The import dialog can prefill name, phone and email through the dialog listener
 * callbacks.
 */
package com.zalrira.optimizedcalendarlite.Activities;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendarlite.DBClasses.Company;
import com.zalrira.optimizedcalendarlite.DBClasses.Contact;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.Util;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddContact extends ActionBarActivity implements DialogImportContact.ImportContactDialogListener {

    /**
     * Same view as the local spinner in fillTheCompany; both are looked up by
     * R.id.Spinner_ContactCompany.
     */
    Spinner SpinnerView;
    Button ActionButton;
    List<Company> CompanyList;
    /**
     * Database ID of the chosen company; it is written only by the spinner listener and stays 0
     * until a company row is selected.
     */
    long selectedCompany;
    /**
     * Null for add mode, "EDIT" for edit mode; any other value makes the add button do nothing
     * after validation.
     */
    String Action;
    /**
     * Loaded once in edit mode; its ID is the row that editContact updates.
     */
    Contact selectedContact;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only sets up views and the ad; the data is loaded in onResume so it is refreshed
        // whenever the activity returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));
        // Ad
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Setting Views
        SpinnerView = (Spinner) findViewById(R.id.Spinner_ContactCompany);
        ActionButton = (Button) findViewById(R.id.Button_ContactAdd);
        ScrollView SV = (ScrollView)findViewById(R.id.ScrollView_FullPage);
        SV.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs before the edit branch, because fillTheFieldsWithTheSelectedContact and the later
        // setSelection look up positions in the adapter built here.
        fillTheCompany();
        Action = getIntent().getStringExtra("ACTION");
        if (Action != null)
        {
            if (Action.equals("EDIT")){
                // A missing extra defaults to 0, which fails the ID > 0 test and leaves the form
                // empty.
                long ID = getIntent().getLongExtra("CONTACT_ID",0);
                if (ID > 0 && selectedContact == null)
                {
                    SCDBHelper db = new SCDBHelper(this);
                    selectedContact = db.getContactByID(ID);
                    // Runs only on the first resume, so in edit mode unsaved edits are kept when
                    // the activity comes back.
                    fillTheFieldsWithTheSelectedContact(selectedContact);
                    ActionButton.setText(getResources().getString(R.string.Done));
                }
                else if (selectedContact != null)
                {
                    // Later resumes select the chosen company again in the refilled spinner.
                    SCDBHelper db = new SCDBHelper(this);
                    SpinnerView.setSelection(findItemByName(db.getCompanyByID(selectedCompany),SpinnerView));
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_contact, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home){
            // Up navigation closes the screen without saving anything typed.
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void fillTheCompany (){
        SCDBHelper db = new SCDBHelper(this);
        // Adapter rows follow the list order, so position i below maps straight to cts.get(i).
        final List<Company> cts = db.getAllCompanies();
        Spinner SpinnerView = (Spinner) findViewById(R.id.Spinner_ContactCompany);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        for (int i =0; i<cts.size();i++) {
            adapter.add(cts.get(i).Name);
        }
        // Two fixed rows follow the companies: a separator at count-2 and an add-company action at
        // count-1. For example, 3 companies give 5 rows: 0 to 2 are companies, 3 is the separator
        // and 4 opens the add screen.
        adapter.add("........");
        adapter.add(getResources().getString(R.string.Add_Company)+ " ...");
        SpinnerView.setAdapter(adapter);
        SpinnerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                // Picking the last row opens the add-company screen and moves the selection to the
                // separator, so the action row is not left selected when the user returns.
                if (position == SpinnerView.getCount()-1) {
                    Intent intent = new Intent(parent.getContext(), ActivityAddComapny.class);
                    startActivity(intent);
                    SpinnerView.setSelection(SpinnerView.getCount() - 2);
                }

                else if (position == SpinnerView.getCount()-2){
                    // separator row, nothing to select
                }
                else {
                    selectedCompany = cts.get(position).ID;
                    Log.d("Selected Company", String.valueOf(selectedCompany));
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapter){

            }
        });
    }

    public void Button_ContactAdd_OnClick(View view)
    {

        SCDBHelper db = new SCDBHelper(this);
        // get All EditText
        EditText C_Name = (EditText) findViewById(R.id.EditText_ContactName);
        EditText C_JobTitle = (EditText) findViewById(R.id.EditText_ContactJobTitle);
        EditText C_Email = (EditText) findViewById(R.id.EditText_ContactEmail);
        EditText C_Note = (EditText) findViewById(R.id.EditText_ContactNote);
        EditText C_Phone = (EditText) findViewById(R.id.EditText_ContactPhone);

        List<EditText> ETS = new ArrayList<>();
        ETS.add(C_Name);

        List<Spinner> SPs = new ArrayList<>();
        SPs.add(SpinnerView);

        Util util = new Util(this);
        // Only the name field and the company spinner are checked; job title, phone, email and
        // note may be empty.
        if (!util.IsEmptyFields(ETS,SPs)){
            // The contact is built from the current selectedCompany, so whatever the spinner
            // listener last stored is saved.
            Contact contact = new Contact(C_Name.getText().toString(),selectedCompany,C_JobTitle.getText().toString(),
                    C_Phone.getText().toString(),C_Email.getText().toString(),C_Note.getText().toString());
            if (Action == null){
                // If the duplicate check reports an existing contact, nothing is saved and the
                // screen stays open.
                if (!db.isContactExisted_Add_WithAlert(contact)) {
                    try {
                        long i = db.addContact(contact);
                        db.close();
                        // The screen closes only when the insert returns a positive id; otherwise
                        // it stays open with no message.
                        if (i > 0) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Contact) + " " +
                                            C_Name.getText().toString() + " " + getResources().getString(R.string.Has_Been_Added_Successfully) + "."
                                    , Toast.LENGTH_LONG).show();
                            this.finish();
                        }
                    } catch (Exception exc) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error) + ": " + getResources().getString(R.string.Contact) + " " +
                                C_Name.getText().toString() + " " + getResources().getString(R.string.Not_Added) + ".", Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
                if (Action.equals("EDIT")) {
                    // The existing row's ID is set on the new object before both the duplicate
                    // check and the update.
                    contact.ID = selectedContact.ID;
                    if (!db.isContactExisted_Edit_WithAlert(contact)) {
                        try {
                            long i = db.editContact(selectedContact.ID, contact);
                            db.close();
                            // As with adding, a result of 0 or less leaves the screen open without
                            // a toast.
                            if (i > 0) {
                                Toast.makeText(getApplicationContext(),
                                        getResources().getString(R.string.Contact) + " " + C_Name.getText().toString() + " " +
                                                getResources().getString(R.string.Has_Been_Edited_Successfully) + "."
                                        , Toast.LENGTH_LONG).show();
                                this.finish();
                            }
                        } catch (Exception exc) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.Error) + ": " + getResources().getString(R.string.Contact) + " " +
                                            C_Name.getText().toString() + " " + getResources().getString(R.string.Not_Edited) + ".", Toast.LENGTH_LONG).show();
                        }
                    }

                }
        }

    }

    /**
     * Fills the text fields from the stored contact, then selects its company by matching the
     * company name against the spinner rows.
     */
    public void fillTheFieldsWithTheSelectedContact(Contact c){
        EditText C_Name = (EditText) findViewById(R.id.EditText_ContactName);
        EditText C_JobTitle = (EditText) findViewById(R.id.EditText_ContactJobTitle);
        EditText C_Email = (EditText) findViewById(R.id.EditText_ContactEmail);
        EditText C_Note = (EditText) findViewById(R.id.EditText_ContactNote);
        EditText C_Phone = (EditText) findViewById(R.id.EditText_ContactPhone);

        C_Name.setText(c.Name);
        C_JobTitle.setText(c.JobTitle);
        C_Email.setText(c.Email);
        C_Note.setText(c.Note);
        C_Phone.setText(c.Phone);

        SCDBHelper db = new SCDBHelper(this);
        Company company = db.getCompanyByID(c.Company);
        SpinnerView.setSelection(findItemByName(company,SpinnerView));
    }

    /**
     * Linear scan comparing each adapter string with the company name, returning the first match.
     * If no row matches it returns 0, which selects the first company (or the separator when there
     * are no companies).
     */
    public int findItemByName(Company ct,Spinner S){
        int index = 0;
        for (int i = 0; i< S.getCount();i++)
        {
            if (S.getItemAtPosition(i).equals(ct.Name))
            {
                return i;
            }
        }
        return index;
    }

    public void Button_ImportContact_OnClick(View view){
        // The result comes back through onDialogPositiveClick or onDialogNegativeClick on this
        // activity, which implements the dialog's listener interface.
        DialogImportContact importContactDialog = new DialogImportContact();
        importContactDialog.show(getFragmentManager(),"Imported Contact");
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        EditText C_Name = (EditText) findViewById(R.id.EditText_ContactName);
        EditText C_Email = (EditText) findViewById(R.id.EditText_ContactEmail);
        EditText C_Note = (EditText) findViewById(R.id.EditText_ContactNote);
        EditText C_Phone = (EditText) findViewById(R.id.EditText_ContactPhone);

        // Overwrites only name, phone and email with the dialog's chosen values; job title and
        // note keep what the user typed.
        C_Name.setText(((DialogImportContact)dialog).Selected_Contact);
        C_Phone.setText(((DialogImportContact)dialog).Selected_Phone);
        C_Email.setText(((DialogImportContact)dialog).Selected_Email);

    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }
}
