/*
 * Screen for creating or editing a company type with a name, colour and note. onCreate reads the
 * ACTION extra once. With no extra, the form starts blank with the default colour. With "EDIT", it
 * loads the type by COMPANYTYPE_ID and fills the form. The colour picker updates selectedColor
 * through the listener callbacks, and the add button validates the name, checks for duplicates and
 * adds or edits through SCDBHelper, finishing only after a positive result.
 */
package com.zalrira.optimizedcalendar.Activities;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrira.optimizedcalendar.DBClasses.CompanyType;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.Util;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddCompanyType extends ActionBarActivity implements DialogColorPicker.ColorPickerDialogListener {

    TextView textView_Color;
    /**
     * Colour saved with the type: the default, the loaded type's colour, or the last picker
     * choice.
     */
    int selectedColor;
    Button ActionButton;
    String Action;
    /**
     * Type loaded in edit mode; its ID is reused when saving the edit.
     */
    CompanyType selectedCompanyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_company_type);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));
        textView_Color = (TextView)findViewById(R.id.TextView_CompanyTypeColor);
        ActionButton = (Button)findViewById(R.id.Button_CompanyTypeAdd);
        ScrollView SV = (ScrollView) findViewById(R.id.ScrollView_FullPage);
        SV.setVerticalScrollBarEnabled(false);

        // Mode is read once here, so the form is filled only when the activity is created, not on
        // each resume.
        Action = getIntent().getStringExtra("ACTION");
        if(Action == null)
        {
            selectedColor = getResources().getColor(R.color.DefaultSelectedColor);
            textView_Color.setBackgroundColor(selectedColor);
        }
        else if (Action.equals("EDIT"))
        {
            // ID defaults to 0 when the extra is absent, in which case nothing is loaded.
            long ID = getIntent().getLongExtra("COMPANYTYPE_ID",0);
            if(ID>0)
            {
                SCDBHelper db = new SCDBHelper(this);
                selectedCompanyType = db.getCompanyTypeByID(ID) ;

                fillTheFieldsWithTheSelectedCompany(selectedCompanyType);

                ActionButton.setText(getResources().getString(R.string.Done));
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_company_type, menu);
        return true;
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

    public void Button_CompanyTypeAdd_OnClick(View view)
    {
        SCDBHelper db = new SCDBHelper(this);
        EditText C_Name = (EditText) findViewById(R.id.EditText_CompanyTypeName);
        EditText C_Note = (EditText) findViewById(R.id.EditText_CompanyTypeNote);
        List<EditText> ETS = new ArrayList<>();
        ETS.add(C_Name);
        Util util = new Util(this);
        // Only the name field is checked; null is passed because this form has no spinners.
        if (!util.IsEmptyFields(ETS,null))
        {
            CompanyType CT = new CompanyType(C_Name.getText().toString(),selectedColor,C_Note.getText().toString());
            if(Action == null)
            {
                // A true result from the duplicate check saves nothing and keeps the screen open.
                if (!db.isCompanyTypeExisted_Add_WithAlert(CT))
                {
                    try
                    {
                        long i = db.addCompanyType(CT);
                        db.close();
                        // Only a positive result counts as success; the screen then closes with a
                        // confirmation toast.
                        if (i>0)
                        {
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.Company_Type) + " " +C_Name.getText().toString() +" "+getResources().getString(R.string.Has_Been_Added_Successfully)+".",Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.Error)+": "+getResources().getString(R.string.Company_Type)+" "+C_Name.getText().toString() +" "+getResources().getString(R.string.Not_Added)+".",Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (Action.equals("EDIT"))
            {
                // Copying the existing ID onto the new object lets the edit duplicate check
                // receive the record being edited, and editCompanyType targets the same ID.
                CT.ID = selectedCompanyType.ID;
                if (!db.isCompanyTypeExisted_Edit_WithAlert(CT))
                {
                    try
                    {
                        long i = db.editCompanyType(selectedCompanyType.ID,CT);
                        Log.d("Edit company color",String.valueOf(selectedColor));
                        db.close();
                        if (i>0)
                        {
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.Company_Type) + " " +C_Name.getText().toString() +" "+getResources().getString(R.string.Has_Been_Edited_Successfully)+".",Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.Error)+": "+getResources().getString(R.string.Company_Type)+" "+C_Name.getText().toString() +" "+getResources().getString(R.string.Not_Edited)+".",Toast.LENGTH_LONG).show();
                    }
                }
            }
        }


    }

    public void TextView_CompanyTypeColor_OnClick(View view)
    {
        DialogColorPicker dialog = new DialogColorPicker();
        // Current colour is passed as the fragment tag; the pick returns through
        // onColorDialogPositiveClick.
        dialog.show(getFragmentManager(), String.valueOf(selectedColor));
    }

    @Override
    public void onColorDialogPositiveClick(DialogFragment dialog) {
        selectedColor  = ((DialogColorPicker)dialog).SelectedColor ;
        textView_Color.setBackgroundColor(selectedColor);
    }

    /**
     * Cancelling the picker keeps the previous colour.
     */
    @Override
    public void onColorDialogNegativeClick(DialogFragment dialog) {

    }

    /**
     * Copies name, note and colour into the form; called from onCreate in edit mode.
     */
    public void fillTheFieldsWithTheSelectedCompany(CompanyType selectedCompanyType)
    {
        EditText C_Name = (EditText) findViewById(R.id.EditText_CompanyTypeName);
        EditText C_Note = (EditText) findViewById(R.id.EditText_CompanyTypeNote);
        C_Name.setText(selectedCompanyType.Name);
        C_Note.setText(selectedCompanyType.Note);
        selectedColor = selectedCompanyType.Color;
        textView_Color.setBackgroundColor(selectedCompanyType.Color);
    }
}
