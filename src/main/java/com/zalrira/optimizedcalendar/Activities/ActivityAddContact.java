/*
 * Lets the user create a contact or edit an existing one, with the contact's company picked from a
 * spinner filled from the database. onCreate binds the views, and onResume refills the spinner.
 * When the intent carries ACTION "EDIT", onResume also loads the contact named by CONTACT_ID into
 * the fields, but only once. The spinner listener keeps selectedCompany in step with the choice
 * and opens the add-company screen from its last entry. The add button checks required fields and
 * duplicates, then adds or edits through SCDBHelper and closes on success, while the import dialog
 * callback copies a picked name, phone and email into the fields.
 */
package com.zalrira.optimizedcalendar.Activities;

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

import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendar.DBClasses.Company;
import com.zalrira.optimizedcalendar.DBClasses.Contact;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.Util;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddContact extends ActionBarActivity implements DialogImportContact.ImportContactDialogListener
{
    List<Company> CompanyList;
    /**
     * Read from the intent's ACTION extra in onResume; null means add mode, "EDIT" means edit
     * mode, and the add button acts on only these two cases.
     */
    String Action;
    Button ActionButton;
    Spinner SpinnerView;
    /**
     * ID of the company last picked in the spinner; it goes into the saved contact and lets edit
     * mode restore the spinner after it is refilled.
     */
    long selectedCompany;
    /**
     * Stays null in add mode; in edit mode it holds the loaded contact and also marks that the
     * fields were already filled.
     */
    Contact selectedContact;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        //config the Action Bar
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));
        //hide the ads view
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // A zero height collapses the ad view so it takes no room in the page.
        mAdView.getLayoutParams().height = 0;
        //find Spinner View
        SpinnerView = (Spinner) findViewById(R.id.Spinner_ContactCompany);
        ActionButton = (Button) findViewById(R.id.Button_ContactAdd);
        //hide the vertical scroll bar
        ScrollView SV = (ScrollView) findViewById(R.id.ScrollView_FullPage);
        SV.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onResume()
    {
        // The spinner is rebuilt on every resume so a company added on the add-company screen
        // appears on return; rebuilding resets the selection, which is why edit mode restores it
        // below.
        super.onResume();
        //fill the company spinner
        fillTheCompany();
        //if Edit then fill the Selected Contact in the fields
        Action = getIntent().getStringExtra("ACTION");
        if (Action != null && Action.equals("EDIT"))
        {
            // In edit mode the stored contact is read on the first resume only. Later resumes
            // keep the edited fields and restore the chosen company in the refilled spinner.
            long ID = getIntent().getLongExtra("CONTACT_ID",0);
            if (selectedContact != null)
            {
                SCDBHelper db = new SCDBHelper(this);
                // findItemByName matches by company name and falls back to position 0 when the
                // name is not found.
                SpinnerView.setSelection(findItemByName(db.getCompanyByID(selectedCompany), SpinnerView));
            }
            else if (ID > 0)
            {
                SCDBHelper db = new SCDBHelper(this);
                // A missing CONTACT_ID extra yields the default 0, which skips this branch and
                // leaves the fields empty.
                selectedContact = db.getContactByID(ID);
                //fill in the Contact fields
                fillTheFieldsWithTheSelectedContact(selectedContact);
                ActionButton.setText(getResources().getString(R.string.Done));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_contact, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here; Home/Up closes the activity.
        if (item.getItemId() == android.R.id.home)
        {
            // Closing this activity returns the user to the screen that opened it.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void fillTheCompany()
    {
        final SCDBHelper db = new SCDBHelper(this);
        // cts is captured by the listener, and names are added in list order, so spinner position
        // i maps to cts.get(i) for every i below cts.size().
        final List<Company> cts = db.getAllCompanies();
        //Spinner
        final Spinner SpinnerView = (Spinner) findViewById(R.id.Spinner_ContactCompany);
        //create the adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        for (int i = 0;i<cts.size();i++)
        {
            adapter.add(cts.get(i).Name);
        }
        //add a separator and the add-company entry
        adapter.add("........");
        adapter.add(getResources().getString(R.string.Add_Company) +" ...");
        //add the adapter to the Spinner
        SpinnerView.setAdapter(adapter);
        SpinnerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int index, long id)
            {
                // Picking the last entry opens the add-company screen and moves the selection onto
                // the separator so the add entry does not stay chosen; if that fires the listener
                // again, the separator position matches neither branch.
                if (index == SpinnerView.getCount() - 1)
                {
                    Intent intent = new Intent(parent.getContext(), ActivityAddComapny.class);
                    startActivity(intent);
                    SpinnerView.setSelection(SpinnerView.getCount() - 2);
                }
                //Skip the separator
                else if (index != SpinnerView.getCount() - 2)
                {
                    // With 3 companies, position 1 sets selectedCompany to cts.get(1).ID; choosing
                    // the separator leaves the previous ID unchanged.
                    selectedCompany = cts.get(index).ID;
                    Log.d("Selected Company",String.valueOf(selectedCompany));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    /**
     * Only the name field and the company spinner are passed to Util.IsEmptyFields as required;
     * the contact is built and saved only when that call returns false.
     */
    public void Button_ContactAdd_OnClick(View view)
    {
        SCDBHelper db = new SCDBHelper(this);
        //get each field from the contact window
        EditText C_Name = (EditText) findViewById(R.id.EditText_ContactName);
        EditText C_JobTitle = (EditText) findViewById(R.id.EditText_ContactJobTitle);
        EditText C_Email = (EditText) findViewById(R.id.EditText_ContactEmail);
        EditText C_Note = (EditText) findViewById(R.id.EditText_ContactNote);
        EditText C_Phone = (EditText) findViewById(R.id.EditText_ContactPhone);
        //List of required fields
        List<EditText> ETS = new ArrayList<EditText>();
        ETS.add(C_Name);
        List<Spinner> SPs = new ArrayList<Spinner>();
        SPs.add(SpinnerView);

        Util util =  new Util(this);
        if (!util.IsEmptyFields(ETS,SPs))
        {
            //Create the contact
            Contact contact = new Contact(
                                C_Name.getText().toString(),
                                selectedCompany,
                                C_JobTitle.getText().toString(),
                                C_Phone.getText().toString(),
                                C_Email.getText().toString(),
                                C_Note.getText().toString()
            );

            // An ACTION value other than null or "EDIT" leads to no save at all.
            if (Action == null)
            {
                //check the existence of the contact
                if (db.isContactExisted_Add_WithAlert(contact)) return;
                //add contact DB
                try
                {
                    // Only a positive result from addContact shows the success toast and closes
                    // the screen; otherwise the screen stays open with no message.
                    long i = db.addContact(contact);

                    db.close();
                    if (i > 0)
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Contact) + " " +
                                        C_Name.getText().toString() + " " + getResources().getString(R.string.Has_Been_Added_Successfully) + ".",
                                Toast.LENGTH_LONG).show();
                        this.finish();
                    }
                }
                catch (Exception e)
                {
                    // Any exception from the insert shows an error toast and keeps the screen open
                    // so the user can retry.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error) + ": " +
                            getResources().getString(R.string.Contact) + " " +
                            C_Name.getText().toString() + " " +
                            getResources().getString(R.string.Not_Added) + ".", Toast.LENGTH_LONG).show();
                }
            }
            else if (Action.equals("EDIT"))
            {
                // The new object takes the stored contact's ID before the edit duplicate check, so
                // the check receives the record being edited along with its new values.
                contact.ID = selectedContact.ID;
                //check the existence of the contact
                if (db.isContactExisted_Edit_WithAlert(contact)) return;
                //Edit contact
                try
                {
                    // The update is keyed by the loaded contact's ID; a positive result counts as
                    // success and closes the screen.
                    long i = db.editContact(selectedContact.ID, contact);

                    db.close();
                    if (i > 0)
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Contact) + " " +
                                        C_Name.getText().toString() + " " + getResources().getString(R.string.Has_Been_Edited_Successfully) + ".",
                                Toast.LENGTH_LONG).show();
                        this.finish();
                    }
                }
                catch (Exception e)
                {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error) + ": " +
                            getResources().getString(R.string.Contact) + " " +
                            C_Name.getText().toString() + " " +
                            getResources().getString(R.string.Not_Edited) + ".", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Must run after fillTheCompany, as onResume does, because the company is selected by finding
     * its name among the spinner's entries.
     */
    public void fillTheFieldsWithTheSelectedContact (Contact c)
    {
        //get each field from the contact window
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
        //get the company
        SCDBHelper db = new SCDBHelper(this);
        // The contact stores only a company ID, so the company is looked up to get the name the
        // spinner shows.
        Company company = db.getCompanyByID(c.Company);
        SpinnerView.setSelection(findItemByName(company, SpinnerView));
    }

    /**
     * Scans the spinner entries in order and returns the first whose text equals ct.Name. For
     * example, with entries A, B, separator and add-company, "B" gives 1. When no entry matches,
     * it returns 0, the first company.
     */
    public int findItemByName (Company ct, Spinner S)
    {
        for (int i=0;i<S.getCount();i++)
        {
            if (S.getItemAtPosition(i).equals(ct.Name)) return i;
        }
        return 0;
    }

    public void Button_ImportContact_OnClick(View view)
    {
        DialogImportContact importContactDialog = new DialogImportContact();
        // The result comes back through onDialogPositiveClick or onDialogNegativeClick, which this
        // activity implements as the dialog's listener.
        importContactDialog.show(getFragmentManager(),"Imported Contact");
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog)
    {
        EditText C_Name = (EditText) findViewById(R.id.EditText_ContactName);
        EditText C_Email = (EditText) findViewById(R.id.EditText_ContactEmail);
        EditText C_Note = (EditText) findViewById(R.id.EditText_ContactNote);
        EditText C_Phone = (EditText) findViewById(R.id.EditText_ContactPhone);

        // Only name, phone and email are overwritten from the dialog's picked values; job title,
        // note and the chosen company keep what the user entered.
        C_Name.setText(((DialogImportContact)dialog).Selected_Contact);
        C_Phone.setText(((DialogImportContact)dialog).Selected_Phone);
        C_Email.setText(((DialogImportContact)dialog).Selected_Email);
    }

    /**
     * Cancelling the import leaves every field as it was.
     */
    @Override
    public void onDialogNegativeClick(DialogFragment dialog)
    {

    }
}
