/*
 * Screen for adding a company or editing an existing one, chosen by the "ACTION" intent extra: no
 * extra means add, and "EDIT" with a positive "COMPANY_ID" loads that record. onResume rebuilds
 * the type spinner from the database and, in edit mode, refills the fields from the stored
 * company. The spinner listener and the color-picker callback both write the shared selectedType
 * and selectedColor fields, which the add button reads when it builds the Company it saves. The
 * IsColorComeForDB flag keeps a loaded company's color from being replaced by its type's color on
 * the next type selection.
 */
package com.zalrira.optimizedcalendarlite.Activities;

import android.app.DialogFragment;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendarlite.DBClasses.Company;
import com.zalrira.optimizedcalendarlite.DBClasses.CompanyType;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the color picker's positive and negative callbacks through
 * DialogColorPicker.ColorPickerDialogListener.
 */
public class ActivityAddComapny extends ActionBarActivity implements DialogColorPicker.ColorPickerDialogListener{
    /**
     * Color that is saved with the company; the default color, the type's color, the database
     * value or the picker can each set it.
     */
    int selectedColor;
    /**
     * Holds types in the same order as the first spinner positions, so spinner position i maps to
     * CompanyTypeList.get(i) only while i is below the list size.
     */
    List<CompanyType> CompanyTypeList;
    Spinner SpinnerView;
    TextView textView_Color;
    Button ActionButton;
    String Action;
    Company selectedCompany;
    /**
     * ID of the type from the last real type selection; it stays 0 until a type position is
     * chosen.
     */
    public long selectedType;
    /**
     * One-shot flag: while true, the next type selection leaves selectedColor alone and then
     * clears the flag.
     */
    boolean IsColorComeForDB;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comapny);

        //Add color to the ActionBar
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));

        //get the color TextView Reference
        textView_Color = (TextView)findViewById(R.id.TextView_CompanyColor);
        SpinnerView = (Spinner)findViewById(R.id.Spinner_CompanyType);
        ActionButton = (Button)findViewById(R.id.Button_CompanyAdd);

        //initialize the AdView
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // An AdRequest built with default settings loads the banner declared in the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //hide the vertical scroll bar
        final ScrollView mainScrollView = (ScrollView)findViewById(R.id.ScrollView_FullPage);
        mainScrollView.setVerticalScrollBarEnabled(false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_comapny, menu);
        return true;
    }

    /**
     * Runs on every resume, so the spinner is rebuilt each time and, in edit mode, the fields are
     * reloaded from the database each time as well.
     */
    @Override
    public void onResume() {
        //On Resume add all Company Type in the List "Select Type" Spinner
        super.onResume();
        fillTheType();
        Action = getIntent().getStringExtra("ACTION");
        if (Action ==null){ //for Add new Company
            //set the initial color if there is no selected Company
            selectedColor =getResources().getColor(R.color.DefaultSelectedColor);
            textView_Color.setBackgroundColor(selectedColor);
            Log.d("1Type Color", String.valueOf(selectedColor));
            //set the flag false so selecting a type in the spinner sets the color of that type
            IsColorComeForDB = false;
        }else if (Action.equals("EDIT")){
            // A missing "COMPANY_ID" yields 0, which fails the check below and leaves
            // selectedCompany null, so the add button then does nothing in edit mode.
            long ID= getIntent().getLongExtra("COMPANY_ID",0);
            if(ID>0){
                SCDBHelper db = new SCDBHelper(this);
                selectedCompany=db.getCompanyByID(ID);
                //set the flag true so the first spinner selection keeps the color from the DB
                IsColorComeForDB = true;
                fillTheFieldsWithTheSelectedCompany(selectedCompany);
                ActionButton.setText(getResources().getString(R.string.Done));
            }
        }
    }

    /**
     * The home (up) button closes the screen; all other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean returnVal=true;
        int id = item.getItemId();
        if (id ==android.R.id.home){
            finish();
        }else{
            returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }

    /**
     * Builds the adapter as the type names, then a separator entry, then an "add type" entry, so
     * for n types the spinner count is n+2. With 3 types, positions 0 to 2 are types, 3 is the
     * separator and 4 opens the pro-app dialog.
     */
    public void fillTheType(){
        SCDBHelper db = new SCDBHelper(this);
        CompanyTypeList = db.getAllCompanyType();
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
        for (int i=0;i<CompanyTypeList.size();i++){
            adapter.add(CompanyTypeList.get(i).Name);
        }
        adapter.add("........");
        adapter.add(getResources().getString(R.string.Add_Company_Type)+" ...");
        SpinnerView.setAdapter(adapter);
        SpinnerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("Positoin Selected", String.valueOf(position));
                Log.d("items count", String.valueOf(SpinnerView.getCount()));
                // The last position is the "add type" entry; it shows the dialog and then moves
                // the selection to the separator, so no type is chosen by it.
                if ((SpinnerView.getCount()-1)==position) {
                    DialogGetProApp dialogGetProApp =new DialogGetProApp();
                    dialogGetProApp.show(getFragmentManager(),getResources().getString(R.string.Get_Pro_APP));
                    // Moving the selection to the separator calls this listener again, and the
                    // next branch ignores that position, so the selection does not loop.
                    SpinnerView.setSelection((SpinnerView.getCount()-2));
                }else if(SpinnerView.getCount()-2 != position){
                    selectedType=CompanyTypeList.get(position).ID;
                    if (!IsColorComeForDB ){
                        //set the AddCompany Color as the CompanyType Color
                        selectedColor=CompanyTypeList.get(position).Color;
                        Log.d("Type Color", String.valueOf(selectedColor));
                        textView_Color.setBackgroundColor(selectedColor);
                    }else {
                        //if The flag(IsColorComeForDB) = true we don't change the selected Color
                        // because we get it from DB and we don't want to override it
                        //and we need to reset this flag
                        // because if the user change the selected Type by hand we change the Color to the selected Type Color
                        IsColorComeForDB=false;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //onButton Company Add from the page
    public void Button_CompanyAdd_OnClick(View view){
        // Only the name field is passed as required, together with the type spinner; nothing is
        // saved while util.IsEmptyFields reports an empty field.
        SCDBHelper db = new SCDBHelper(this);
        EditText C_Name =(EditText)findViewById(R.id.EditText_CompanyName);
        EditText C_Email =(EditText)findViewById(R.id.EditText_CompanyEmail);
        EditText C_Location =(EditText)findViewById(R.id.EditText_CompanyLocation);
        EditText C_Note =(EditText)findViewById(R.id.EditText_CompanyNote);
        EditText C_Phone =(EditText)findViewById(R.id.EditText_CompanyPhone);

        List<EditText> ETS = new ArrayList<EditText>();
        ETS.add(C_Name);

        List<Spinner> Spinners = new ArrayList<Spinner>();
        Spinners.add(SpinnerView);

        Util util = new Util(this);
        if (!util.IsEmptyFields(ETS,Spinners)){

            Company company = new Company(C_Name.getText().toString(),
                    selectedType, C_Phone.getText().toString(),
                    C_Email.getText().toString(), C_Location.getText().toString(),
                    C_Note.getText().toString(), selectedColor);
            // Saving goes ahead only when the existence check returns false. The screen closes
            // only when the returned row ID is positive; otherwise it stays open, and a thrown
            // exception shows an error toast instead.
            if (Action == null){ //this mean add new Company
                //Check if this company Exist or not
                if (!db.isCompanyExisted_Add_WithAlert(company)){
                    try {
                        long i = db.addCompany(company);
                        android.util.Log.d("Add company color", String.valueOf(selectedColor));
                        db.close();
                        if (i > 0) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.Company) + " "
                                            + C_Name.getText().toString()
                                            + " " + getResources().getString(R.string.Has_Been_Added_Successfully) + "."
                                    , Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.Error) + ": "
                                        + getResources().getString(R.string.Company) + " " + C_Name.getText().toString()
                                        + " " + getResources().getString(R.string.Not_Added) + "."
                                , Toast.LENGTH_LONG).show();
                    }

                }
            }else if(Action.equals("EDIT") && selectedCompany != null) {

                // The stored ID is copied onto the new object before both the edit existence check
                // and the update, so both receive the record being edited.
                company.ID=selectedCompany.ID;
                if (!db.isCompanyExisted_Edit_WithAlert(company)){
                    try {
                        long i = db.editCompany(selectedCompany.ID, company);
                        android.util.Log.d("Edit company color", String.valueOf(selectedColor));
                        db.close();
                        if (i > 0) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.Company) + " "
                                            + C_Name.getText().toString()
                                            + " " + getResources().getString(R.string.Has_Been_Edited_Successfully)+ "."
                                    , Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.Error) + ": "
                                        + getResources().getString(R.string.Company) + " " + C_Name.getText().toString()
                                        + " " + getResources().getString(R.string.Not_Edited)+ "."
                                , Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * The current color is passed as the dialog's fragment tag; the choice comes back through
     * onColorDialogPositiveClick.
     */
    public void TextView_CompanyColor_OnClick(View view){
        DialogColorPicker dialogColorPicker =new DialogColorPicker();
        dialogColorPicker.show(getFragmentManager(),String.valueOf(selectedColor));

    }

    /**
     * Sets the spinner selection before selectedColor so that the stored color, not a type color,
     * ends up in the field and the preview; IsColorComeForDB is already true when this runs.
     */
    public  void fillTheFieldsWithTheSelectedCompany( Company c){
        EditText C_Name =(EditText)findViewById(R.id.EditText_CompanyName);
        EditText C_Email =(EditText)findViewById(R.id.EditText_CompanyEmail);
        EditText C_Location =(EditText)findViewById(R.id.EditText_CompanyLocation);
        EditText C_Note =(EditText)findViewById(R.id.EditText_CompanyNote);
        EditText C_Phone =(EditText)findViewById(R.id.EditText_CompanyPhone);
        C_Name.setText(c.Name);
        C_Email.setText(c.Email);
        C_Location.setText(c.Location);
        C_Note.setText(c.Note);
        C_Phone.setText(c.Phone);

        SCDBHelper db = new SCDBHelper(this);
        CompanyType ct = db.getCompanyTypeByID(c.Type);
        // If the type cannot be found, the selection lands on the separator, which the listener
        // ignores, so selectedType is not changed by this call.
        SpinnerView.setSelection(findItemByName(ct,SpinnerView));
        selectedColor=c.Color;
        textView_Color.setBackgroundColor(c.Color);
        Log.d("Color from DB", String.valueOf(c.Color));
    }

    /**
     * Linear scan comparing each spinner entry with the type's name; the first match wins, so
     * duplicate names resolve to the earliest position.
     */
    public int findItemByName(CompanyType ct,Spinner S){
        if (ct!=null){
            for (int i =0;i<S.getCount();i++) {
                if (S.getItemAtPosition(i).equals(ct.Name)) {
                    return i;
                }
            }
        }
        // Fallback for a null type or no match: with types ["A","B"], the count is 4 and this
        // returns 2, the separator position.
        return S.getCount()-2;
    }

    /**
     * Takes the dialog's SelectedColor as the new saved color and updates the preview; cancelling
     * leaves the current color unchanged.
     */
    @Override
    public void onColorDialogPositiveClick(DialogFragment dialog) {
        DialogColorPicker dialogColorPicker = (DialogColorPicker)dialog;
        selectedColor=dialogColorPicker.SelectedColor;
        textView_Color.setBackgroundColor(selectedColor);
    }

    @Override
    public void onColorDialogNegativeClick(DialogFragment dialog) {

    }
}
