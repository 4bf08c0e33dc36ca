/*
 * Adds a new calendar entity stage or edits a stored one, depending on the "ACTION" extra. With no
 * extra the form starts from a default color; with "EDIT" and a positive "CALENDARENTITYSTAGE_ID",
 * the stage is loaded through SCDBHelper and the form is prefilled. The chosen color lives in
 * selectedColor, which can come from the default, the loaded stage, saved instance state or the
 * color-picker callback, and the button handler reads it when building the stage to save. The
 * handler saves only when the name field passes the emptiness check and the matching
 * isStageExisted_..._WithAlert call returns false. It then shows a toast and closes the screen.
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

import com.zalrira.optimizedcalendarlite.DBClasses.CalendarEntityStage;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.Util;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddCalendarEntityStage extends ActionBarActivity implements DialogColorPicker.ColorPickerDialogListener
{

///////////// Declaration /////////////////////////////////////////////////////	
	String Action;
	
	/**
	 * Color shown as textView_Color's background and written into the stage on save; every path
	 * that changes it also repaints that view.
	 */
	int selectedColor;
	
	TextView textView_Color;
	
	Button ActionButton;
	
	/**
	 * Set only in EDIT mode with a positive ID; while it is null, the button handler's EDIT branch
	 * does nothing.
	 */
	CalendarEntityStage selectedCalendarEntityStage;
///////////////////////////////////////////////////////////////////////////////

///////////// Activity Life Cycle /////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_calendar_entity_stage);
		
		//////// Actionbar customization //////////////////
		ActionBar bar = getSupportActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));
		////////////////////////////////////////////////////
		
		// Fill the references.
		textView_Color = (TextView)findViewById(R.id.TextView_CalenderEntityStageColor);
		
		ActionButton = (Button) findViewById(R.id.Button_CalenderEntityStageAdd);
		
		ScrollView sc = (ScrollView)findViewById(R.id.ScrollView_FullPage);
		sc.setVerticalScrollBarEnabled(false);
		
		// Get the requested action, if any.
		Action = getIntent().getStringExtra("ACTION");
					
		// When adding a new stage, start with the default color.
		if (Action==null)
		{
			// Fill the selected color with the default color.
			selectedColor = getResources().getColor(R.color.DefaultSelectedColor);
			textView_Color.setBackgroundColor(selectedColor);
		}
		else if (Action.equals("EDIT"))
		{
			// Defaults to 0 when the extra is absent, which the check below treats as nothing to
			// edit.
			long ID = getIntent().getLongExtra("CALENDARENTITYSTAGE_ID",0);
			if (ID>0)
			{
				SCDBHelper db = new SCDBHelper(this);
				
				// Get the selected calender entity stage.
				selectedCalendarEntityStage = db.getCalendarEntityStageByID(ID);
				
				// Fill the fields with the selected calender entity stage data.
				fillTheFieldsWithTheSelectedCalenderEntityStage(selectedCalendarEntityStage);
				
				// The same button and handler serve both modes, so only the label changes for
				// editing.
				ActionButton.setText(getResources().getString(R.string.Done));
			}
		}
		
		// Keep the color picked before a configuration change.
		if (savedInstanceState!=null && savedInstanceState.containsKey("SELECTED_COLOR"))
		{
			// Runs after the branches above, so a color picked before recreation overrides both
			// the default and the color loaded from the database.
			selectedColor = savedInstanceState.getInt("SELECTED_COLOR");
			textView_Color.setBackgroundColor(selectedColor);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Read back in onCreate; without it, recreating the activity would reset the color to the
		// default or to the stored stage color.
		outState.putInt("SELECTED_COLOR", selectedColor);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu_add_company_type, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The up/home item closes the screen without saving anything.
		if (item.getItemId()==android.R.id.home)
		{
			finish();
			
			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}
	
///////////////////////////////////////////////////////////////////////////////	
	
///////////// Button Click ////////////////////////////////////////////////////
	public void Button_CalenderEntityStageAdd_OnClick(View view)
	{
		SCDBHelper db = new SCDBHelper(this);
		
		EditText C_Name = (EditText)findViewById(R.id.EditText_CalenderEntityStageName);
		EditText C_Note = (EditText)findViewById(R.id.EditText_CalenderEntityStageNote);
		
		// Built before validation; in EDIT mode its ID is replaced with the loaded stage's ID
		// before the duplicate check.
		CalendarEntityStage CT = new CalendarEntityStage(C_Name.getText().toString(), selectedColor, C_Note.getText().toString());
		
        List<EditText> ETS = new ArrayList<EditText>();
		ETS.add(C_Name);
		// Only the name field is passed to the emptiness check, so the note may be left blank.
		if (!new Util(this).IsEmptyFields(ETS,null))
		{
			if (Action==null)
			{
				if (!db.isStageExisted_Add_WithAlert(CT))
				{
					try
					{
						// Only a positive return is treated as success; otherwise the screen stays
						// open and no toast is shown.
						long i = db.addCalendarEntityStage(CT);
						
						db.close();
						
						if (i>0)
						{
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.Calender_Entity_Stage) + " " + C_Name.getText().toString() + " "+ getResources().getString(R.string.Has_Been_Added_Successfully) + ".", Toast.LENGTH_LONG).show();
						
							finish();
						}
					}
					catch (Exception ex)
					{
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error) + ": " + getResources().getString(R.string.Calender_Entity_Stage) + " " + C_Name.getText().toString() + " "+ getResources().getString(R.string.Not_Added) + ".", Toast.LENGTH_LONG).show();
					}
				}
			}
			else if (Action.equals("EDIT") && selectedCalendarEntityStage!=null)
			{
				CT.ID = selectedCalendarEntityStage.ID;
				if (!db.isStageExisted_Edit_WithAlert(CT))
				{
					try
					{
						// The row to update is identified by the loaded stage's ID, and CT
						// supplies the new name, color and note.
						long i = db.editCalendarEntityStage(selectedCalendarEntityStage.ID, CT);
						Log.d("Edit Stage color", String.valueOf(selectedColor));
						db.close();
						
						if (i>0)
						{
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.Calender_Entity_Stage) + " " + C_Name.getText().toString() + " "+ getResources().getString(R.string.Has_Been_Edited_Successfully) + ".", Toast.LENGTH_LONG).show();
						
							finish();
						}
					}
					catch (Exception ex)
					{
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error) + ": " + getResources().getString(R.string.Calender_Entity_Stage) + " " + C_Name.getText().toString() + " "+ getResources().getString(R.string.Not_Edited) + ".", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	public void TextView_CalenderEntityStageColor_OnClick(View view)
	{
		// Show the dialog for choosing the color.
		DialogColorPicker D = new DialogColorPicker();
		// The current color is passed as the fragment tag; the result comes back through
		// onColorDialogPositiveClick.
		D.show(getFragmentManager(), String.valueOf(selectedColor));
	}
///////////////////////////////////////////////////////////////////////////////

/////////////////////////// Alert Dialog Custom Button Interface //////////////
	/*The activity that creates an instance of this dialog fragment must
    implement this interface in order to receive event callbacks.
    Each method passes the DialogFragment in case the host needs to query it.*/
    @Override
    public void onColorDialogPositiveClick(DialogFragment dialog) 
    {
    	// The callback hands over a plain DialogFragment, so it is cast back to read the chosen
    	// SelectedColor.
    	DialogColorPicker f = (DialogColorPicker) dialog;
        selectedColor = f.SelectedColor;
        textView_Color.setBackgroundColor(selectedColor);
    }

    /**
     * Cancelling leaves selectedColor and the preview unchanged.
     */
    @Override
    public void onColorDialogNegativeClick(DialogFragment dialog) {   }
///////////////////////////////////////////////////////////////////////////////
  
///////////////////////// Fill the Fields with the selected data //////////////
    public void fillTheFieldsWithTheSelectedCalenderEntityStage(CalendarEntityStage selectedCalenderEntityStage)
	{
		// Fill the fields.
    	EditText C_Name = (EditText)findViewById(R.id.EditText_CalenderEntityStageName);
    	EditText C_Note = (EditText)findViewById(R.id.EditText_CalenderEntityStageNote);
		
		C_Name.setText(selectedCalenderEntityStage.Name);
		C_Note.setText(selectedCalenderEntityStage.Note);
		
		// Replaces the default color so an edit keeps the stored color unless the picker changes
		// it.
		selectedColor   = selectedCalenderEntityStage.Color;
		textView_Color.setBackgroundColor(selectedColor);
	}
///////////////////////////////////////////////////////////////////////////////
}
