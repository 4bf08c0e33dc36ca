/*
 * Lets the user create a new event type or edit a stored one. The "ACTION" intent extra picks the
 * mode. Without it, the form starts empty with the default color. With "EDIT", the record named by
 * "EVENTTYPE_ID" is loaded through SCDBHelper and copied into the form. selectedColor holds the
 * chosen color: the default, the loaded record or the color picker callback sets it, and the save
 * button reads it. The button checks that the name is filled in, runs the helper's duplicate check
 * for the mode, then adds or updates the record and closes the screen on success.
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

import com.zalrira.optimizedcalendar.DBClasses.EventType;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.Util;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddEventType extends ActionBarActivity implements DialogColorPicker.ColorPickerDialogListener {



    /**
     * Set only in edit mode when a positive ID arrives; the save handler copies its ID into the
     * edited object and passes it to editEventType.
     */
    EventType selectedEventType;
    /**
     * Color int that is saved with the event type; each place that assigns it also repaints
     * textView_Color so the preview matches.
     */
    int selectedColor;
    String Action;   // null for Add, "EDIT" for Edit

    Button ActionButton;
    TextView textView_Color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event_type);

        // ActionBar Color
            ActionBar bar = getSupportActionBar();
            bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));

        textView_Color = (TextView) findViewById(R.id.TextView_EventTypeColor);
        ActionButton = (Button) findViewById(R.id.Button_EventTypeAdd);

        // Hide Scroll Bar
        ScrollView Sc = (ScrollView) findViewById(R.id.ScrollView_FullPage);
        Sc.setVerticalScrollBarEnabled(false);


        // Read once here, and the save handler branches on the same field again. A value other
        // than null or "EDIT" runs neither branch, so selectedColor stays 0 and no field is
        // filled.
        Action = getIntent().getStringExtra("ACTION");
        if (Action == null) // Add
        {
            selectedColor=getResources().getColor(R.color.DefaultSelectedColor);
            textView_Color.setBackgroundColor(selectedColor);

        }
        else if (Action.equals("EDIT"))
        {
            // The extra defaults to 0, and the ID>0 test then skips loading, so the form stays
            // empty and the button keeps its add label.
            long ID = getIntent().getLongExtra("EVENTTYPE_ID",0);
            if (ID>0){
                SCDBHelper db=new SCDBHelper(this);
                selectedEventType = db.getEventTypeByID(ID);
                fillTheFieldsWithTheSelectedEventType(selectedEventType);

                // Change the button text to "Done"
                ActionButton.setText(getResources().getString(R.string.Done));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_event_type, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return  true;
        }
        else
        return super.onOptionsItemSelected(item);
    }




    /**
     * Nothing is written if the name is empty or the duplicate check returns true. On a DB result
     * of 0 or less the screen stays open without a toast. An exception shows the error toast
     * instead of closing.
     */
    public void Button_EventTypeAdd_OnClick(View view) {
        // Add or edit the event type
        SCDBHelper db=new SCDBHelper(this);

        EditText C_Name = (EditText) findViewById(R.id.EditText_EventTypeName);
        EditText C_Note = (EditText) findViewById(R.id.EditText_EventTypeNote);

        List<EditText> ETS = new ArrayList<EditText>();
        ETS.add(C_Name);

        Util U = new Util(this);
        // Only the name is in the checked list, so an empty note is accepted.
        if (!U.IsEmptyFields(ETS,null))
        {
            // Check the Type if already existed (If yes denied)
            EventType ET = new EventType(C_Name.getText().toString(),selectedColor,C_Note.getText().toString());

            if (Action==null) //ADD
            {
                if (!db.isEventTypeExisted_Add_WithAlert(ET)) {

                    try {
                        // don't forget to close the DB
                        long i = db.addEventType(ET);
                        db.close();
                        if (i > 0) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Event_Type) + " " + C_Name.getText().toString() + " " + getResources().getString(R.string.Has_Been_Added_Successfully) + ".", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error) + ": " + getResources().getString(R.string.Event_Type) + " " + C_Name.getText().toString() + " " + getResources().getString(R.string.Not_Added) + ".", Toast.LENGTH_LONG).show();
                    }
                }

            }
            else if (Action.equals("EDIT"))
            {
                // The new object gets the loaded record's ID before the edit-mode duplicate check
                // receives it.
                ET.ID = selectedEventType.ID;
                if(!db.isEventTypeExisted_Edit_WithAlert(ET)) {
                    try {
                        // don't forget to close the DB
                        long i = db.editEventType(selectedEventType.ID, ET);
                        db.close();
                        if (i > 0) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Event_Type) + " " + C_Name.getText().toString() + " " + getResources().getString(R.string.Has_Been_Edited_Successfully) + ".", Toast.LENGTH_LONG).show();
                            finish();
                        }

                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error) + ": " + getResources().getString(R.string.Event_Type) + " " + C_Name.getText().toString() + " " + getResources().getString(R.string.Not_Edited) + ".", Toast.LENGTH_LONG).show();
                    }
                }

            }

        }
        db.close();
    }

    /**
     * Also sets selectedColor from the record, so saving without opening the picker keeps the
     * stored color rather than the default.
     */
    public void fillTheFieldsWithTheSelectedEventType(EventType eventType) {

        SCDBHelper db=new SCDBHelper(this);
        EditText C_Name = (EditText) findViewById(R.id.EditText_EventTypeName);
        EditText C_Note = (EditText) findViewById(R.id.EditText_EventTypeNote);


        C_Name.setText(eventType.Name);
        C_Note.setText(eventType.Note);
        selectedColor= eventType.Color;
        textView_Color.setBackgroundColor(eventType.Color);
        Log.d("Color from DB",String.valueOf(eventType.Color));

    }

    /**
     * The current color is passed only as the fragment tag, written as the decimal text of the
     * int. The result comes back through onColorDialogPositiveClick.
     */
    public void TextView_EventTypeColor_OnClick(View view) {
        DialogColorPicker Picker=new DialogColorPicker();
        Picker.show(getFragmentManager(),String.valueOf(selectedColor));
    }


    @Override
    public void onColorDialogPositiveClick(DialogFragment dialog) {
        // The cast expects the dialog to be a DialogColorPicker; its SelectedColor field becomes
        // the new selection and preview.
        DialogColorPicker C=(DialogColorPicker)dialog;
        selectedColor= C.SelectedColor;
        textView_Color.setBackgroundColor(selectedColor);

    }

    /**
     * Cancelling leaves selectedColor and the preview unchanged.
     */
    @Override
    public void onColorDialogNegativeClick(DialogFragment dialog) {

    }
}
