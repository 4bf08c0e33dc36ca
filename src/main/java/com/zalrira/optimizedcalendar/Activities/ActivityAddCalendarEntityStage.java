/*
 * Lets the user add a new calendar entity stage or edit an existing one, depending on the "ACTION"
 * intent extra. onCreate picks the mode. With no action it starts in add mode with a default
 * color. With "EDIT" and a positive ID it loads the stage through SCDBHelper and fills the name,
 * note and color. The selectedColor field is shared state: it is set by the default, by the loaded
 * stage, by saved instance state or by the color picker callback, and it is read when the button
 * builds the stage to save. The button handler requires a name, runs the helper's duplicate check,
 * writes the row and closes the screen on success.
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

import com.zalrira.optimizedcalendar.DBClasses.CalendarEntityStage;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.Util;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddCalendarEntityStage extends ActionBarActivity implements DialogColorPicker.ColorPickerDialogListener {


    TextView textView_Color;
    Button ActionButton;
    String Action;
    /**
     * Holds the stage loaded in edit mode; it stays null in add mode or when the ID is not
     * positive, and the edit branch of the button handler only runs when it is non-null.
     */
    CalendarEntityStage selectedCalendarEntityStage;
    /**
     * The color stored with the stage; it starts at 0 and is replaced by the default color, the
     * loaded color, the restored value or the picker result.
     */
    int selectedColor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_calendar_entity_stage);

        ActionBar bar = getSupportActionBar();

        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));


        textView_Color = (TextView) findViewById(R.id.TextView_CalenderEntityStageColor);
        ActionButton = (Button) findViewById(R.id.Button_CalenderEntityStageAdd);
        ScrollView mainScroll = (ScrollView) findViewById(R.id.ScrollView_FullPage);
        mainScroll.setVerticalScrollBarEnabled(false);


        // A null action means add and "EDIT" means edit; any other value skips both branches, so
        // selectedColor stays 0 and the button handler does nothing.
        Action = getIntent().getStringExtra("ACTION");

        if (Action == null) {
            selectedColor = getResources().getColor(R.color.DefaultSelectedColor);
            textView_Color.setBackgroundColor(selectedColor);

        } else if (Action.equals("EDIT")) {
            // The extra defaults to 0 when absent, and only positive IDs are loaded.
            long ID = getIntent().getLongExtra("CALENDARENTITYSTAGE_ID", 0);

            if (ID > 0) {

                SCDBHelper db = new SCDBHelper(this);
                selectedCalendarEntityStage = db.getCalendarEntityStageByID(ID);
                fillTheFieldsWithTheSelectedCalenderEntityStage(selectedCalendarEntityStage);
                // In edit mode the button reads Done instead of its add label.
                ActionButton.setText(getResources().getString(R.string.Done));

            }
        }

        // Keep the color picked before a configuration change.
        if (savedInstanceState != null && savedInstanceState.containsKey("SELECTED_COLOR")) {
            // This runs after the mode setup, so a restored pick overrides the color of a stage
            // just loaded from the database.
            selectedColor = savedInstanceState.getInt("SELECTED_COLOR");
            textView_Color.setBackgroundColor(selectedColor);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always saved, including the untouched default, so a rotation never reverts to the stored
        // color.
        outState.putInt("SELECTED_COLOR", selectedColor);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_company_type, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;
        // The up/home item simply closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else
            result = super.onOptionsItemSelected(item);

        return result;
    }


    /**
     * Builds a stage from the name field, selectedColor and the note field, then either inserts it
     * or updates it depending on Action.
     */
    public void Button_CalenderEntityStageAdd_OnClick(View view) {

        SCDBHelper db = new SCDBHelper(this);

        EditText C_Name = (EditText) findViewById(R.id.EditText_CalenderEntityStageName);
        EditText C_Note = (EditText) findViewById(R.id.EditText_CalenderEntityStageNote);


        CalendarEntityStage CT = new CalendarEntityStage(C_Name.getText().toString(),
                selectedColor
                , C_Note.getText().toString());

        // Only the name is checked for emptiness; the note may be blank.
        List<EditText> ETS = new ArrayList<>();
        ETS.add(C_Name);


        if (!new Util(this).IsEmptyFields(ETS, null)) {

            if (Action == null) {

                // A true result from the duplicate check stops the insert, and the screen stays
                // open.
                if (db.isStageExisted_Add_WithAlert(CT) == false) {
                    try {

                        // A positive return counts as success; zero or less leaves the screen open
                        // with no message.
                        long i = db.addCalendarEntityStage(CT);

                        db.close();
                        if (i > 0) {
                            Toast
                                    .makeText(getApplicationContext(), getResources().getString(R.string.Calender_Entity_Stage) + " " + C_Name.getText().toString() + " "
                                            + getResources().getString(R.string.Has_Been_Added_Successfully) + ".", Toast.LENGTH_LONG).show();
                            finish();
                        }

                    } catch (Exception e) {
                        Toast
                                .makeText(getApplicationContext(),
                                        getResources().getString(R.string.Error) + ": " + getResources().getString(R.string.Calender_Entity_Stage) + " " + C_Name.getText().toString() + " "
                                                + getResources().getString(R.string.Not_Added) + ".", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (Action.equals("EDIT") && selectedCalendarEntityStage != null) {

                // Copies the edited stage's ID onto CT so the edit duplicate check receives it
                // along with the new values.
                CT.ID = selectedCalendarEntityStage.ID;
                if (db.isStageExisted_Edit_WithAlert(CT) == false) {
                    try {

                        // A positive count is treated as a successful update, just as in the add
                        // branch.
                        long i = db.editCalendarEntityStage(selectedCalendarEntityStage.ID, CT);
                        Log.d("Edit Stage color", String.valueOf(selectedColor));

                        db.close();
                        if (i > 0) {
                            Toast
                                    .makeText(getApplicationContext(), getResources().getString(R.string.Calender_Entity_Stage) + " " + C_Name.getText().toString() + " "
                                            + getResources().getString(R.string.Has_Been_Edited_Successfully) + ".", Toast.LENGTH_LONG).show();
                            finish();
                        }

                    } catch (Exception e) {
                        Toast
                                .makeText(getApplicationContext(),
                                        getResources().getString(R.string.Error) + ": " + getResources().getString(R.string.Calender_Entity_Stage) + " " + C_Name.getText().toString() + " "
                                                + getResources().getString(R.string.Not_Edited) + ".", Toast.LENGTH_LONG).show();
                    }
                }


            }
        }
    }


    /**
     * Opens the color picker; the chosen color comes back through onColorDialogPositiveClick.
     */
    public void TextView_CalenderEntityStageColor_OnClick(View view) {

        DialogColorPicker colorDialog = new DialogColorPicker();
        // The fragment tag is the current color as decimal text.
        colorDialog.show(getFragmentManager(), String.valueOf(selectedColor));

    }


    /**
     * Besides filling the text fields, this also overwrites selectedColor and the swatch with the
     * stage's stored color.
     */
    public void fillTheFieldsWithTheSelectedCalenderEntityStage(CalendarEntityStage selectedCalenderEntityStage) {
        EditText C_Name = (EditText) findViewById(R.id.EditText_CalenderEntityStageName);
        EditText C_Note = (EditText) findViewById(R.id.EditText_CalenderEntityStageNote);

        C_Name.setText(selectedCalenderEntityStage.Name);
        C_Note.setText(selectedCalenderEntityStage.Note);
        selectedColor = selectedCalenderEntityStage.Color;
        textView_Color.setBackgroundColor(selectedColor);

    }


    @Override
    public void onColorDialogPositiveClick(DialogFragment dialog) {

        // The cast assumes the callback comes from a DialogColorPicker; the swatch is updated at
        // once so it matches what will be saved.
        selectedColor = ((DialogColorPicker) (dialog)).SelectedColor;
        textView_Color.setBackgroundColor(selectedColor);

    }

    /**
     * Cancelling keeps the previous color.
     */
    @Override
    public void onColorDialogNegativeClick(DialogFragment dialog) {

    }
}
