/*
 * Screen for creating or editing a company record. Each onResume reloads the type spinner from the
 * database. When the intent carries ACTION "EDIT", it also loads the company by COMPANY_ID and
 * fills the form once. The spinner listener keeps selectedType and selectedColor in step with the
 * chosen type, and IsColorComeForDB lets a stored company colour survive the selection callback
 * that follows a programmatic selection. The colour picker reports back through the listener
 * methods, and the add button validates, checks for duplicates and writes through SCDBHelper
 * before finishing.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendar.DBClasses.Company;
import com.zalrira.optimizedcalendar.DBClasses.CompanyType;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.Util;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddComapny extends ActionBarActivity implements DialogColorPicker.ColorPickerDialogListener {

    /**
     * One-shot flag: when true, the next type selection keeps selectedColor instead of replacing
     * it with the type's colour, then clears itself.
     */
    boolean IsColorComeForDB;
    TextView textView_Color;
    Spinner SpinnerView;
    List<CompanyType> CompanyTypeList;
    int selectedColor;
    /**
     * ID of the company type picked in the spinner; set only by the listener for real type rows,
     * and stored into the saved Company.
     */
    public long selectedType;
    /**
     * Company loaded in edit mode; non-null also marks that the form was already filled, so later
     * resumes don't reload it over the user's edits.
     */
    Company selectedCompany;
    Button ActionButton;
    /**
     * Intent extra ACTION: null means add mode, "EDIT" means edit mode; any other value matches
     * neither branch, so the button saves nothing.
     */
    String Action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comapny);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));
        textView_Color = (TextView)findViewById(R.id.TextView_CompanyColor);

        SpinnerView = (Spinner)findViewById(R.id.Spinner_CompanyType);

        ActionButton = (Button)findViewById(R.id.Button_CompanyAdd);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The ad view is collapsed to zero height rather than removed from the layout.
        mAdView.getLayoutParams().height = 0;
        ScrollView SV = (ScrollView) findViewById(R.id.ScrollView_FullPage);
        SV.setVerticalScrollBarEnabled(false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_comapny, menu);
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rebuilt on every resume so a type added in ActivityAddCompanyType appears on return;
        // replacing the adapter loses the selection, which the edit branches below restore.
        fillTheType();
        Action = getIntent().getStringExtra("ACTION");
        if(Action == null)
        {
            selectedColor = getResources().getColor(R.color.DefaultSelectedColor);
            textView_Color.setBackgroundColor(selectedColor);
            Log.d("1Type Color",String.valueOf(selectedColor));
            IsColorComeForDB = false ;
        }
        else if (Action.equals("EDIT"))
        {
            long ID = getIntent().getLongExtra("COMPANY_ID",0);
            // First resume in edit mode: load and fill the form once. A missing extra gives ID 0,
            // which loads nothing and leaves the form blank.
            if(ID>0 && selectedCompany == null)
            {
                SCDBHelper db = new SCDBHelper(this);
                selectedCompany = db.getCompanyByID(ID) ;

                IsColorComeForDB = true ;
                fillTheFieldsWithTheSelectedCompany(selectedCompany);

                ActionButton.setText(getResources().getString(R.string.Done));
            }
            else if (selectedCompany != null)
            {
                IsColorComeForDB = true ;
                SpinnerView.setSelection(findItemByName(new SCDBHelper(this).getCompanyTypeByID(selectedType),SpinnerView));
            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

            if(item.getItemId() == android.R.id.home)
            {
                finish();
                return true;
            }
          return  super.onOptionsItemSelected(item);


    }

    public void  fillTheType()
    {
        // Type names are added in the same order as CompanyTypeList, so any position below the
        // last two maps directly to a list index. A separator row and an "add type" row follow.
        // With 3 types the count is 5: positions 0-2 are types, 3 is the separator, 4 opens the
        // add screen.
        SCDBHelper db = new SCDBHelper(this);
        CompanyTypeList = db.getAllCompanyType();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
        for(int i=0;i<CompanyTypeList.size();i++)
        {
            adapter.add(CompanyTypeList.get(i).Name);
        }
        adapter.add("........");
        adapter.add(getResources().getString(R.string.Add_Company_Type) + " ...") ;

        SpinnerView.setAdapter(adapter);
        SpinnerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.d("Positoin Selected", String.valueOf(position));
                Log.d("items count", String.valueOf(SpinnerView.getCount()));
                // Last row opens ActivityAddCompanyType and moves the selection to the separator
                // so the add row isn't left selected; the new type shows after the resume refill.
                if (position == SpinnerView.getCount()-1)
                {
                    Intent intent = new Intent(parent.getContext(), ActivityAddCompanyType.class);
                    startActivity(intent);
                    SpinnerView.setSelection(SpinnerView.getCount()-2);
                }
                else if(position == SpinnerView.getCount()-2)
                {
                    // separator item: nothing to select
                }
                else
                {
                    selectedType = CompanyTypeList.get(position).ID ;
                    // Picking a type normally applies its colour. Right after a programmatic
                    // selection in edit mode the flag is set, so the stored colour is kept once
                    // and the flag is cleared.
                    if(!IsColorComeForDB)
                    {
                        selectedColor = CompanyTypeList.get(position).Color;
                        Log.d("Type Color",String.valueOf(selectedColor));
                        textView_Color.setBackgroundColor(selectedColor);
                    }
                    else
                    {
                        IsColorComeForDB = false;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Name and spinner are checked by Util.IsEmptyFields before anything is saved; the Company is
     * built from the text fields plus selectedType and selectedColor.
     */
    public void Button_CompanyAdd_OnClick(View view)
    {
        SCDBHelper db = new SCDBHelper(this);
        EditText C_Name = (EditText) findViewById(R.id.EditText_CompanyName);
        EditText C_Email = (EditText) findViewById(R.id.EditText_CompanyEmail);
        EditText C_Location = (EditText) findViewById(R.id.EditText_CompanyLocation);
        EditText C_Note = (EditText) findViewById(R.id.EditText_CompanyNote);
        EditText C_Phone = (EditText) findViewById(R.id.EditText_CompanyPhone);
        List<EditText> ETS = new ArrayList<>();
        ETS.add(C_Name);
        List<Spinner> SPs = new ArrayList<>();
        SPs.add(SpinnerView);
        Util util = new Util(this);
        if (!util.IsEmptyFields(ETS,SPs))
        {
            Company company = new Company(C_Name.getText().toString(),selectedType,C_Phone.getText().toString(),C_Email.getText().toString(),C_Location.getText().toString(),C_Note.getText().toString(),selectedColor);

            if(Action == null)
            {
                // When the duplicate check returns true, nothing is saved and the screen stays
                // open.
                if (!db.isCompanyExisted_Add_WithAlert(company))
                {
                    try
                    {
                        long i = db.addCompany(company);
                        Log.d("Add company color",String.valueOf(selectedColor));
                        db.close();
                        // Only a positive result counts as success; otherwise the screen stays
                        // open without a message.
                        if (i>0)
                        {
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.Company) + " " +C_Name.getText().toString() +" "+getResources().getString(R.string.Has_Been_Added_Successfully)+".",Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.Error)+": "+getResources().getString(R.string.Company)+" "+C_Name.getText().toString()+" "+getResources().getString(R.string.Not_Added)+".",Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (Action.equals("EDIT") && selectedCompany != null)
            {
                // The existing ID is copied onto the new object before the duplicate check, so the
                // check receives the record being edited; editCompany targets the same ID.
                company.ID = selectedCompany.ID;
                if (!db.isCompanyExisted_Edit_WithAlert(company))
                {
                    try
                    {
                        long i = db.editCompany(selectedCompany.ID,company);
                        Log.d("Edit company color",String.valueOf(selectedColor));
                        db.close();
                        if (i>0)
                        {
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.Company) + " " +C_Name.getText().toString() +" "+getResources().getString(R.string.Has_Been_Edited_Successfully)+".",Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.Error)+": "+getResources().getString(R.string.Company)+" "+C_Name.getText().toString()+" "+getResources().getString(R.string.Not_Edited)+".",Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

    }

    public void TextView_CompanyColor_OnClick(View view)
    {
        DialogColorPicker dialog = new DialogColorPicker();
        // The current colour is passed as the fragment tag; the chosen colour comes back through
        // onColorDialogPositiveClick.
        dialog.show(getFragmentManager(), String.valueOf(selectedColor));
    }

    @Override
    public void onColorDialogPositiveClick(DialogFragment dialog) {
        // Reads the dialog's SelectedColor field; cancelling goes to the empty negative callback
        // and leaves the previous colour.
        selectedColor  = ((DialogColorPicker)dialog).SelectedColor ;
        textView_Color.setBackgroundColor(selectedColor);
    }

    @Override
    public void onColorDialogNegativeClick(DialogFragment dialog) {
    }

    /**
     * Copies the company into the form and positions the spinner by its type's name; selectedType
     * itself is set later by the selection callback.
     */
    public void fillTheFieldsWithTheSelectedCompany(Company c)
    {
        EditText C_Name = (EditText) findViewById(R.id.EditText_CompanyName);
        EditText C_Email = (EditText) findViewById(R.id.EditText_CompanyEmail);
        EditText C_Location = (EditText) findViewById(R.id.EditText_CompanyLocation);
        EditText C_Note = (EditText) findViewById(R.id.EditText_CompanyNote);
        EditText C_Phone = (EditText) findViewById(R.id.EditText_CompanyPhone);
        C_Name.setText(c.Name);
        C_Email.setText(c.Email);
        C_Location.setText(c.Location);
        C_Note.setText(c.Note);
        C_Phone.setText(c.Phone);
        SCDBHelper db = new SCDBHelper(this);
        CompanyType ct = db.getCompanyTypeByID(c.Type);
        SpinnerView.setSelection(findItemByName(ct,SpinnerView));
        selectedColor = c.Color;
        textView_Color.setBackgroundColor(c.Color);
        Log.d("Color from DB", String.valueOf(c.Color));
    }



    /**
     * Linear search comparing each adapter item to the type's name, returning the first match. A
     * null type or no match returns the separator position count-2; with 3 types that is 3, which
     * the listener ignores.
     */
    public int findItemByName(CompanyType ct ,Spinner S)
    {
        if(ct!=null)
        {
            for (int i=0;i<S.getCount();i++)
            {
                if (S.getItemAtPosition(i).equals(ct.Name))
                {
                    return i ;
                }
            }
        }
        else
        {
            return S.getCount()-2 ;
        }
        return  S.getCount()-2 ;

    }

}
