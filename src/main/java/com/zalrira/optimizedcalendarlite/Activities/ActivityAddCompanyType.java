/*
 * Screen for adding a company type or editing one, chosen once in onCreate from the "ACTION"
 * intent extra: no extra means add, and "EDIT" with a positive "COMPANYTYPE_ID" loads that type
 * from the database into the fields. The color preview and selectedColor start from the default
 * color or from the stored type. The color picker's positive callback replaces them, and the add
 * button saves a CompanyType built from the name, note and selectedColor. Unlike the company
 * screen, the intent is read only in onCreate, so a resume does not reload the fields.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrira.optimizedcalendarlite.DBClasses.CompanyType;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the color picker's callbacks through DialogColorPicker.ColorPickerDialogListener.
 */
public class ActivityAddCompanyType extends ActionBarActivity implements DialogColorPicker.ColorPickerDialogListener{
    TextView textView_Color;
    Button ActionButton;
    /**
     * Color saved with the type; the default color, the loaded record or the picker sets it.
     */
    int selectedColor;
    String Action;
    CompanyType selectedCompanyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_company_type);

        //Add color to the ActionBar
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));
        //get the color TextView Reference
        textView_Color = (TextView)findViewById(R.id.TextView_CompanyTypeColor);
        ActionButton = (Button)findViewById(R.id.Button_CompanyTypeAdd);
        //hide the vertical scroll bar
        final ScrollView mainScrollView = (ScrollView)findViewById(R.id.ScrollView_FullPage);
        mainScrollView.setVerticalScrollBarEnabled(false);
        // Any ACTION value other than null or "EDIT" leaves the color unset and loads nothing.
        Action = getIntent().getStringExtra("ACTION");
        if (Action ==null){ //for Add new Company Type
            //set the initial color if there is no selected Company Type
            selectedColor =getResources().getColor(R.color.DefaultSelectedColor);
            textView_Color.setBackgroundColor(selectedColor);
        }else if (Action.equals("EDIT")){
            // A missing "COMPANYTYPE_ID" reads as 0 and skips loading, so selectedCompanyType
            // stays null.
            long ID= getIntent().getLongExtra("COMPANYTYPE_ID",0);
            if(ID>0){
                SCDBHelper db = new SCDBHelper(this);
                selectedCompanyType = db.getCompanyTypeByID(ID);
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
     * Only the name is required; no spinner list is passed, because this screen has no spinner.
     */
    public void Button_CompanyTypeAdd_OnClick(View view){
        SCDBHelper db = new SCDBHelper(this);
        EditText C_Name =(EditText)findViewById(R.id.EditText_CompanyTypeName);
        EditText C_Note =(EditText)findViewById(R.id.EditText_CompanyTypeNote);

        List<EditText> ETS = new ArrayList<EditText>();
        ETS.add(C_Name);

        Util util = new Util(this);
        if (!util.IsEmptyFields(ETS,null)){

            // The type is built from the current field text and selectedColor before the add or
            // edit branch is chosen.
            CompanyType CT = new CompanyType(C_Name.getText().toString(),
                    selectedColor, C_Note.getText().toString());
            // Adding goes ahead only when the existence check returns false. The screen closes
            // only when the returned ID is positive, and a thrown exception shows an error toast
            // and keeps the screen open.
            if (Action == null){ //this mean add new Company Type
                //Check if this company type Exist or not
                if (!db.isCompanyTypeExisted_Add_WithAlert(CT)){
                    try {
                        long i = db.addCompanyType(CT);
                        db.close();
                        if (i > 0) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.Company_Type) + " "
                                            + C_Name.getText().toString()
                                            + " " + getResources().getString(R.string.Has_Been_Added_Successfully) + "."
                                    , Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.Error) + ": "
                                        + getResources().getString(R.string.Company_Type) + " " + C_Name.getText().toString()
                                        + " " + getResources().getString(R.string.Not_Added) + "."
                                , Toast.LENGTH_LONG).show();
                    }

                }
            }else if(Action.equals("EDIT")) {
                // The stored ID is set on the new object so that the edit existence check and the
                // update both refer to the record being edited.
                CT.ID=selectedCompanyType.ID;
                if (!db.isCompanyTypeExisted_Edit_WithAlert(CT)){
                    try {
                        long i = db.editCompanyType(selectedCompanyType.ID, CT);
                        android.util.Log.d("Edit company color", String.valueOf(selectedColor));
                        db.close();
                        if (i > 0) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.Company_Type) + " "
                                            + C_Name.getText().toString()
                                            + " " + getResources().getString(R.string.Has_Been_Edited_Successfully)+ "."
                                    , Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.Error) + ": "
                                        + getResources().getString(R.string.Company_Type) + " " + C_Name.getText().toString()
                                        + " " + getResources().getString(R.string.Not_Edited)+ "."
                                , Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * The current color is passed as the dialog's fragment tag; the result arrives in
     * onColorDialogPositiveClick.
     */
    public void TextView_CompanyTypeColor_OnClick(View view){
        DialogColorPicker dialogColorPicker =new DialogColorPicker();
        dialogColorPicker.show(getFragmentManager(),String.valueOf(selectedColor));
    }

    /**
     * Copies the name and note into the fields and stores the type's color in selectedColor, so
     * saving without choosing a new color keeps the stored one.
     */
    public  void fillTheFieldsWithTheSelectedCompany( CompanyType CT){
        EditText C_Name =(EditText)findViewById(R.id.EditText_CompanyTypeName);
        EditText C_Note =(EditText)findViewById(R.id.EditText_CompanyTypeNote);

        C_Name.setText(CT.Name);
        C_Note.setText(CT.Note);

        selectedColor=CT.Color;
        textView_Color.setBackgroundColor(CT.Color);
    }


    /**
     * Replaces the saved color with the dialog's SelectedColor and repaints the preview.
     */
    @Override
    public void onColorDialogPositiveClick(DialogFragment dialog) {
        DialogColorPicker dialogColorPicker = (DialogColorPicker)dialog;
        selectedColor=dialogColorPicker.SelectedColor;
        textView_Color.setBackgroundColor(selectedColor);
    }

    /**
     * Cancelling the dialog keeps the previous color.
     */
    @Override
    public void onColorDialogNegativeClick(DialogFragment dialog) {

    }
}
