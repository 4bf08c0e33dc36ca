/*
 * Screen for creating a new event type or editing a stored one, with the mode taken from the
 * "ACTION" intent extra. With no extra the form starts empty with the default color. With "EDIT"
 * and a positive "EVENTTYPE_ID", the record is loaded through SCDBHelper and the form is filled
 * in. Tapping the color swatch opens DialogColorPicker, and its positive callback writes
 * selectedColor, the shared value read when saving. The add button requires a name, builds an
 * EventType, runs the helper's duplicate check for the current mode, then adds or edits and closes
 * the screen when the returned value is positive.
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

import com.zalrira.optimizedcalendarlite.DBClasses.EventType;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.Util;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddEventType extends ActionBarActivity implements DialogColorPicker.ColorPickerDialogListener
{
    /**
     * Set only in edit mode. On save its ID identifies the record being changed.
     */
    EventType selectedEventType;
    /**
     * Null means add mode and "EDIT" means edit mode. Any other value makes both onCreate and the
     * save handler skip their mode branches.
     */
    String Action;
    /**
     * Color saved with the event type. It comes from the default resource, the loaded record or
     * the picker, whichever was set last.
     */
    int selectedColor;
    TextView textView_Color;
    Button ActionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event_type);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));

        textView_Color = (TextView) findViewById(R.id.TextView_EventTypeColor);
        ActionButton = (Button) findViewById(R.id.Button_EventTypeAdd);

        ScrollView RR = (ScrollView) findViewById(R.id.ScrollView_FullPage);
        RR.setVerticalScrollBarEnabled(false);

        Action = getIntent().getStringExtra("ACTION");

        if (Action == null)
        {
            selectedColor = getResources().getColor(R.color.DefaultSelectedColor);
            textView_Color.setBackgroundColor(selectedColor);
        }
        else if (Action.equals("EDIT"))
        {
            // A missing extra gives 0, which fails the check below, so nothing is loaded and the
            // button keeps its layout label.
            long ID = getIntent().getLongExtra("EVENTTYPE_ID", 0);
            if(ID>0)
            {
                SCDBHelper db = new SCDBHelper(this);
                selectedEventType = db.getEventTypeByID(ID);
                fillTheFieldsWithTheSelectedEventType(selectedEventType);
                // In edit mode the action button reads "Done" instead of its add label.
                ActionButton.setText(getResources().getString(R.string.Done));
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_event_type, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean shouldallowToContinue = false;
        int id = item.getItemId();
        // The action bar home item closes the screen; every other item goes to the superclass.
        if (id == android.R.id.home)
        {
            finish();
            shouldallowToContinue = true;

        }
        if (!shouldallowToContinue)
            shouldallowToContinue = super.onOptionsItemSelected(item);

        return shouldallowToContinue;
    }

    public void Button_EventTypeAdd_OnClick(View view)
    {
        SCDBHelper db = new SCDBHelper(this);
        EditText C_Name = (EditText) findViewById(R.id.EditText_EventTypeName);
        EditText C_Note = (EditText) findViewById(R.id.EditText_EventTypeNote);
        EventType ET;
        // Only the name is checked for emptiness, so the note may be left blank.
        List<EditText> ETS= new ArrayList<>();
        ETS.add(C_Name);

        Util ut=new Util(this);

        if(!ut.IsEmptyFields(ETS,null))
        {

            ET=new EventType(C_Name.getText().toString(),selectedColor,C_Note.getText().toString());

            if (Action == null)
            {
                // Saving goes ahead only when the helper's duplicate check returns false.
                if(db.isEventTypeExisted_Add_WithAlert(ET) ==false)
                {
                    try
                    {
                        long rowId = db.addEventType(ET);
                        db.close();
                        // A non-positive row id leaves the screen open and shows no message.
                        if (rowId > 0)
                        {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Event_Type) + " " + C_Name.getText().toString() + " " + getResources().getString(R.string.Has_Been_Added_Successfully) + ".", Toast.LENGTH_LONG).show();
                            ActivityAddEventType.this.finish();
                        }
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error) + ": " + getResources().getString(R.string.Event_Type) + " " + C_Name.getText().toString() + " " + getResources().getString(R.string.Not_Added) + ".", Toast.LENGTH_LONG).show();
                    }
                }

            }
            else if (Action.equals("EDIT"))
            {
                // The new object carries the edited record's ID into the edit-mode duplicate
                // check.
                ET.ID = selectedEventType.ID;
                if(db.isEventTypeExisted_Edit_WithAlert(ET) == false)
                {
                    try
                    {
                        // The returned value must be positive for the success message and for the
                        // screen to close.
                        long rowId = db.editEventType(selectedEventType.ID, ET);
                        db.close();
                        if (rowId > 0)
                        {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Event_Type) + " " + C_Name.getText().toString() + " " + getResources().getString(R.string.Has_Been_Edited_Successfully) + ".", Toast.LENGTH_LONG).show();
                            ActivityAddEventType.this.finish();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error) + ": " + getResources().getString(R.string.Event_Type) + " " + C_Name.getText().toString() + " " + getResources().getString(R.string.Not_Edited) + ".", Toast.LENGTH_LONG).show();

                    }
                }
            }
        }
    }

    public void fillTheFieldsWithTheSelectedEventType(EventType eventType)
    {
        SCDBHelper db = new SCDBHelper(this);

        EditText C_Name = (EditText) findViewById(R.id.EditText_EventTypeName);
        EditText C_Note = (EditText) findViewById(R.id.EditText_EventTypeNote);

        C_Name.setText(eventType.Name);
        C_Note.setText(eventType.Note);
        // Copying the stored color means that saving without opening the picker keeps the record's
        // color.
        selectedColor=eventType.Color;
        textView_Color.setBackgroundColor(eventType.Color);
        Log.d("Color from DB", String.valueOf(eventType.Color));
    }

    public void TextView_EventTypeColor_OnClick(View view)
    {
        DialogColorPicker ColorGetPro = new DialogColorPicker();
        // The fragment tag is the current color value written as text.
        ColorGetPro.show(getFragmentManager(), String.valueOf(selectedColor));
    }

    @Override
    public void onColorDialogPositiveClick(DialogFragment dialog)
    {
        DialogColorPicker DCP = (DialogColorPicker) dialog;
        // The picker exposes its choice in SelectedColor. Both the field and the swatch are
        // updated so that the next save uses it.
        selectedColor = DCP.SelectedColor;
        textView_Color.setBackgroundColor(selectedColor);

    }
    /**
     * Cancelling leaves selectedColor and the swatch unchanged.
     */
    @Override
    public void onColorDialogNegativeClick(DialogFragment dialog)
    {

    }

}
