/*
 * Runs a form screen that creates a new calendar entity or edits a stored one, chosen by the
 * "ACTION" intent extra. Each onResume refills the company and stage spinners from SCDBHelper and
 * then sets startDate and endDate: to defaults, to dates carried in the intent, or to the stored
 * entity's dates. It then shows them in four labels. Date, time and color dialogs report back
 * through the listener callbacks, which move the shared fields startDate, endDate and
 * selectedColor. The save button builds a CalenderEntity from those fields and the spinner IDs,
 * then inserts it or updates the loaded row.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendar.DBClasses.CalendarEntityStage;
import com.zalrira.optimizedcalendar.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendar.DBClasses.Company;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityAddCalenderEntity extends ActionBarActivity implements DialogCalendar.CalenderDialogListener, DialogTime.TimeDialogListener, DialogColorPicker.ColorPickerDialogListener {

    /**
     * Start and end of the entity being edited. They stay null until the first onResume fills
     * them, and onResume uses that null check to tell a first start from a return to the screen.
     */
    public Date startDate;
    public Date endDate;
    TextView textView_Color;

    Spinner SpinnerView_Company;
    Spinner SpinnerView_Stage;

    /**
     * Database IDs of the company and stage last picked in the spinners; they are written into the
     * entity on save.
     */
    public long selectedCompany;
    public long selectedStage;

    List<Company> CompanyList;
    Button ActionButton;

    /**
     * Last date and time dialogs shown; results arrive through the dialog passed to
     * onDialogPositiveClick, not through these fields.
     */
    DialogCalendar c;
    DialogTime t;

    /**
     * Color stored with the entity. It starts as 0 until onResume or the edit fill sets a real
     * color.
     */
    int selectedColor;
    /**
     * When true, the next real company selection keeps selectedColor instead of copying the
     * company's color, then clears itself. It is set before a selection made by code so that a
     * color loaded from the database or kept across resumes survives.
     */
    boolean IsColorComeForDB;
    /**
     * Mode read from the intent on every resume: null means a new entity with default times,
     * "EDIT" loads a stored one, "NEW_WITH_START_AND_END_DATE" takes the times from the intent.
     */
    String Action;

    /**
     * Entity loaded in edit mode; its ID picks the row updated on save.
     */
    CalenderEntity selectedCalendarEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_calender_entity);

        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));

        //set the height to zero to hide the Ad
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.getLayoutParams().height = 0;

        textView_Color = (TextView) findViewById(R.id.TextView_CalenderEntityColor);
        // selectedColor is still 0 at this point, so the swatch stays transparent until onResume
        // sets a color.
        textView_Color.setBackgroundColor(selectedColor);

        SpinnerView_Company = (Spinner) findViewById(R.id.Spinner_CalenderEntityCompany);
        SpinnerView_Stage = (Spinner) findViewById(R.id.Spinner_CalenderEntityStage);

        ActionButton = (Button) findViewById(R.id.Button_CompanyAdd);
        ScrollView SV = (ScrollView) findViewById(R.id.ScrollView_FullPage);
        SV.setVerticalScrollBarEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_calender_entity, menu);
        return true;
    }

    @Override
    public void onResume() {
        // Both spinners are rebuilt on every resume, so a company or stage added through the add
        // row appears on return. Rebuilding resets their selections, which the first branch below
        // restores.
        super.onResume();

        fillTheCompany();
        fillTheStage();

        Action = getIntent().getStringExtra("ACTION");

        if (startDate != null) {
            // Already set up on an earlier resume; keep what the user has entered and select the
            // chosen company and stage again in the refilled spinners, keeping the chosen color.
            SCDBHelper db = new SCDBHelper(this);
            Company company = db.getCompanyByID(selectedCompany);
            if (company != null) {
                IsColorComeForDB = true;
                SpinnerView_Company.setSelection(findItemByName(company, SpinnerView_Company));
            }
            // A stage that is no longer found lands on the "........" placeholder row rather than
            // on a real stage.
            SpinnerView_Stage.setSelection(findItemByName(db.getCalendarEntityStageByID(selectedStage), SpinnerView_Stage));
        } else if (Action == null) {
            // New entity with no preset times: the default color, and a one-hour slot starting
            // now.
            selectedColor = getResources().getColor(R.color.DefaultSelectedColor);
            textView_Color.setBackgroundColor(selectedColor);

            Calendar c = Calendar.getInstance();
            // Only seconds are zeroed. Example: at 14:37:22 the start becomes 14:37:00.
            c.set(Calendar.SECOND, 0);
            this.startDate = c.getTime();
            //Increase the time by 60 min
            c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 60);
            this.endDate = c.getTime();
            IsColorComeForDB = false;
        } else if (Action.equals("EDIT")) {
            // The ID defaults to 0 when the extra is missing, and only positive IDs load an
            // entity.
            long ID = getIntent().getLongExtra("CALENDARENTITY_ID", 0);
            if (ID > 0) {
                SCDBHelper db = new SCDBHelper(this);
                selectedCalendarEntity = db.getCalendarEntityByID(ID);
                fillTheFieldsWithTheSelectedCalendarEntity(selectedCalendarEntity);
                IsColorComeForDB = true;
                // In edit mode the save button is relabelled; the same handler then updates the
                // row instead of inserting one.
                ActionButton.setText(getResources().getString(R.string.Done));
            }
        } else if (Action.equals("NEW_WITH_START_AND_END_DATE")) {
            selectedColor = getResources().getColor(R.color.DefaultSelectedColor);
            textView_Color.setBackgroundColor(selectedColor);

            // The intent carries both times as strings that SCDBHelper.stringToDate parses; fresh
            // Date objects are kept.
            startDate = new Date(SCDBHelper.stringToDate(getIntent().getStringExtra("START_DATE")).getTime());
            endDate = new Date(SCDBHelper.stringToDate(getIntent().getStringExtra("END_DATE")).getTime());
            IsColorComeForDB = false;
        }

        Log.d("StartDate", startDate.toString());
        Log.d("EndDate", endDate.toString());

        TextView SD = (TextView) findViewById(R.id.TextView_SD);
        // The start date is shown in the long weekday format and the end date in the short format;
        // both times use the 12-hour "hh:mm aaa" pattern with an AM/PM marker.
        SD.setText(SCDBHelper.dateToString_EEEE_dd_MMM_yyy(startDate));

        TextView ST = (TextView) findViewById(R.id.TextView_ST);
        SimpleDateFormat df = new SimpleDateFormat("hh:mm aaa");
        ST.setText(df.format(startDate));

        TextView ED = (TextView) findViewById(R.id.TextView_ED);
        ED.setText(SCDBHelper.dateToString_Short(endDate));

        TextView ET = (TextView) findViewById(R.id.TextView_ET);
        SimpleDateFormat df1 = new SimpleDateFormat("hh:mm aaa");
        ET.setText(df1.format(endDate));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog gets the current start as a string under "Date"; the fragment tag "StartTime" is
     * what routes its result in onDialogPositiveClick.
     */
    public void ShowStartTimePicker_OnClick(View view) {
        Log.d("StartDate", SCDBHelper.dateToString(startDate));

        //create an instance of the dialog fragment and show it
        t = new DialogTime();

        Bundle args = new Bundle();
        args.putString("Date", SCDBHelper.dateToString(startDate));
        t.setArguments(args);

        t.show(getFragmentManager(), "StartTime");
    }

    /**
     * Same as the start picker, but seeded with endDate and tagged "EndTime".
     */
    public void ShowEndTimePicker_OnClick(View view) {
        Log.d("endDate", SCDBHelper.dateToString(endDate));

        //create an instance of the dialog fragment and show it
        t = new DialogTime();

        Bundle args = new Bundle();
        args.putString("Date", SCDBHelper.dateToString(endDate));
        t.setArguments(args);

        t.show(getFragmentManager(), "EndTime");
    }

    /**
     * Date pickers get the short date string; their tags "StartDate" and "EndDate" share one
     * branch in the callback.
     */
    public void ShowStartDatePicker_OnClick(View view) {
        //create an instance of the dialog fragment and show it
        c = new DialogCalendar();

        Bundle args = new Bundle();
        args.putString("Date", SCDBHelper.dateToString_Short(startDate));
        c.setArguments(args);

        c.show(getFragmentManager(), "StartDate");
    }

    public void ShowEndDatePicker_OnClick(View view) {
        //create an instance of the dialog fragment and show it
        c = new DialogCalendar();

        Bundle args = new Bundle();
        args.putString("Date", SCDBHelper.dateToString_Short(endDate));
        c.setArguments(args);

        c.show(getFragmentManager(), "EndDate");
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        Log.d("Dialog Tag", dialog.getTag());
        if ("StartDate".equals(dialog.getTag()) || "EndDate".equals(dialog.getTag())) {
            //Change the year, month and day and keep the time the same
            Calendar C = Calendar.getInstance();
            C.setTime(startDate);
            // Only year, month and day come from the picked date, so the times of day stay the
            // same. Start and end both move to the picked day, from either date picker.
            Date NewDate = ((DialogCalendar) dialog).date;
            Calendar tempC = Calendar.getInstance();
            tempC.setTime(NewDate);
            C.set(Calendar.YEAR, tempC.get(Calendar.YEAR));
            C.set(Calendar.MONTH, tempC.get(Calendar.MONTH));
            C.set(Calendar.DATE, tempC.get(Calendar.DATE));

            startDate = C.getTime();

            C.setTime(endDate);
            C.set(Calendar.YEAR, tempC.get(Calendar.YEAR));
            C.set(Calendar.MONTH, tempC.get(Calendar.MONTH));
            C.set(Calendar.DATE, tempC.get(Calendar.DATE));

            endDate = C.getTime();

            Log.d("Start Date", SCDBHelper.dateToString(startDate));
            TextView B = (TextView) findViewById(R.id.TextView_SD);
            // Both date labels show the picked date itself in the long format, since start and end
            // now share that day.
            B.setText(SCDBHelper.dateToString_EEEE_dd_MMM_yyy(((DialogCalendar) dialog).date));

            Log.d("End Date", SCDBHelper.dateToString(endDate));
            TextView B1 = (TextView) findViewById(R.id.TextView_ED);
            B1.setText(SCDBHelper.dateToString_EEEE_dd_MMM_yyy(((DialogCalendar) dialog).date));

        } else if ("StartTime".equals(dialog.getTag())) {
            //keep the day and change the Hour and Minute
            int TimeDiffernet = (int) (endDate.getTime() - startDate.getTime());
            Calendar C = Calendar.getInstance();
            C.setTime(startDate);
            Date NewDate = ((DialogTime) dialog).date;
            // Hour and minute come from the dialog's date in local time; seconds and the day stay
            // from the old start.
            C.set(Calendar.HOUR_OF_DAY, NewDate.getHours());
            C.set(Calendar.MINUTE, NewDate.getMinutes());
            startDate = C.getTime();

            //Now shift the end time by the same duration, capped at the end of the day
            C.add(Calendar.MILLISECOND, TimeDiffernet);
            // Only the day of the month is compared, against the new start's day.
            if (C.get(Calendar.DATE) == startDate.getDate())
                endDate = C.getTime();
            else {
                C.setTime(startDate);
                C.set(Calendar.HOUR_OF_DAY, 23);
                C.set(Calendar.MINUTE, 59);
                C.set(Calendar.SECOND, 0);
                endDate = C.getTime();
            }
            Log.d("Start Date", SCDBHelper.dateToString(startDate));
            TextView B = (TextView) findViewById(R.id.TextView_ST);
            SimpleDateFormat df = new SimpleDateFormat("hh:mm aaa");

            B.setText(df.format(startDate));

            TextView B1 = (TextView) findViewById(R.id.TextView_ET);
            SimpleDateFormat df1 = new SimpleDateFormat("hh:mm aaa");

            B1.setText(df1.format(endDate));

        } else if ("EndTime".equals(dialog.getTag())) {
            //keep the day and change the Hour and Minute
            //If the new end time is before the start time, move the start time too
            int TimeDiffernet = (int) (endDate.getTime() - startDate.getTime());
            Calendar C = Calendar.getInstance();
            // The new end time is placed on the start's day, whatever day the end was on before.
            C.setTime(startDate);
            Date NewDate = ((DialogTime) dialog).date;
            C.set(Calendar.HOUR_OF_DAY, NewDate.getHours());
            C.set(Calendar.MINUTE, NewDate.getMinutes());
            endDate = C.getTime();

            Log.d("End Date", SCDBHelper.dateToString(endDate));
            TextView B = (TextView) findViewById(R.id.TextView_ET);
            SimpleDateFormat df = new SimpleDateFormat("hh:mm aaa");

            B.setText(df.format(endDate));

            // If the new end falls before the start, the start moves back from the new end by the
            // old duration. Example: 10:00 to 11:00 with a new end of 09:30 gives a start of
            // 08:30. A new end of 00:20 would give 23:20 of the day before, so the start is
            // clamped to 00:00:00 of the end's day.
            if(this.startDate.after(this.endDate)){
                C.add(Calendar.MILLISECOND, -TimeDiffernet);
                if (C.get(Calendar.DATE) == startDate.getDate())
                    startDate = C.getTime();
                else {
                    C.setTime(endDate);
                    C.set(Calendar.HOUR_OF_DAY, 0);
                    C.set(Calendar.MINUTE, 0);
                    C.set(Calendar.SECOND, 0);
                    startDate = C.getTime();
                }
                TextView B1 = (TextView) findViewById(R.id.TextView_ST);
                SimpleDateFormat df1 = new SimpleDateFormat("hh:mm aaa");

                B1.setText(df1.format(startDate));
            }

        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }

    /**
     * The adapter lists company names in the order of cts, then the "........" placeholder, then
     * the add row. Positions below the placeholder therefore index cts directly. Each refill
     * attaches a new listener bound to the freshly loaded list.
     */
    public void fillTheCompany() {
        //Spinner drop down element
        SCDBHelper db = new SCDBHelper(this);
        final List<Company> cts = db.getAllCompanies();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        for (int i = 0; i < cts.size(); i++) {
            adapter.add(cts.get(i).Name);
        }
        adapter.add("........");
        adapter.add(getResources().getString(R.string.Add_Company) + " ...");
        // attaching data adapter to spinner
        SpinnerView_Company.setAdapter(adapter);
        SpinnerView_Company.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The last row opens the add-company screen. The selection is then put back on the
                // placeholder so the add row does not stay chosen.
                if (position == SpinnerView_Company.getCount() - 1) {
                    Intent intent = new Intent(parent.getContext(), ActivityAddComapny.class);
                    startActivity(intent);
                    SpinnerView_Company.setSelection(SpinnerView_Company.getCount() - 2); // back to the "....." row
                } else if (position == SpinnerView_Company.getCount() - 2) {  // dummy "....." row
                } else {
                    selectedCompany = cts.get(position).ID;
                    Log.d("Selected Company", String.valueOf(selectedCompany));

                    // A real pick copies the company's color into the entity unless the flag asks
                    // to keep the current one once.
                    if(IsColorComeForDB == false){
                        //Get The Company Color
                        selectedColor = cts.get(position).Color;
                        Log.d("Company Color", String.valueOf(selectedColor));

                        //Set the background color of the TextView
                        textView_Color.setBackgroundColor(selectedColor);
                    }else{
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
     * Same row layout and placeholder and add-row handling as the company spinner, but a stage
     * pick only records its ID and leaves the color alone.
     */
    public void fillTheStage() {
        //Spinner drop down element
        SCDBHelper db = new SCDBHelper(this);
        final List<CalendarEntityStage> cts = db.getAllCalendarEntityStage();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        for (int i = 0; i < cts.size(); i++) {
            adapter.add(cts.get(i).Name);
        }
        adapter.add("........");
        adapter.add(getResources().getString(R.string.Add_Stage) + " ...");
        // attaching data adapter to spinner
        SpinnerView_Stage.setAdapter(adapter);
        SpinnerView_Stage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == SpinnerView_Stage.getCount() - 1) {
                    Intent intent = new Intent(parent.getContext(), ActivityAddCalendarEntityStage.class);
                    startActivity(intent);
                    SpinnerView_Stage.setSelection(SpinnerView_Stage.getCount() - 2); // back to the "....." row
                } else if (position == SpinnerView_Stage.getCount() - 2) {  // dummy "....." row
                } else {
                    selectedStage = cts.get(position).ID;
                    Log.d("Selected Stage", String.valueOf(selectedStage));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Save handler: the entity is built only when Util.IsEmptyFields returns false for the subject
     * field and the two spinners.
     */
    public void Button_CalenderEntityAdd_OnClick(View view) {
        SCDBHelper db = new SCDBHelper(this);

        EditText C_Subject = (EditText) findViewById(R.id.EditText_CalenderEntitySubject);
        EditText C_Note = (EditText) findViewById(R.id.EditText_CalenderEntityNote);

        CheckBox CHK_Important = (CheckBox) findViewById(R.id.CHK_Important);

        List<EditText> ETS = new ArrayList<EditText>();
        ETS.add(C_Subject);

        List<Spinner> SPs = new ArrayList<Spinner>();
        SPs.add(SpinnerView_Company);
        SPs.add(SpinnerView_Stage);

        Util util = new Util(this);
        if (util.IsEmptyFields(ETS, SPs) == false) {
            // The checkbox is stored as 1 when checked and 0 otherwise.
            int Important = 0;
            if (CHK_Important.isChecked())
                Important = 1;

            // The dates stored are whatever the pickers last left in startDate and endDate.
            CalenderEntity calenderEntity = new CalenderEntity(C_Subject.getText().toString(), startDate, endDate, selectedCompany, selectedStage, C_Note.getText().toString(), selectedColor, Important);

            // Both new-entity modes insert a row; edit mode updates the row of
            // selectedCalendarEntity.
            if (Action == null || Action.equals("NEW_WITH_START_AND_END_DATE") == true) {
                try {
                    Log.d("Start Date", startDate.toString());
                    Log.d("End Date", endDate.toString());
                    long i = db.addCalenderEntity(calenderEntity);
                    db.close();
                    // The screen closes only when the returned value is positive; an exception
                    // shows an error toast and keeps the form open.
                    if (i > 0) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Calender_Entity) + " " + C_Subject.getText().toString() + " " + getResources().getString(R.string.Has_Been_Added_Successfully) + ".", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error) + ": " + getResources().getString(R.string.Calender_Entity) + " " + C_Subject.getText().toString() + getResources().getString(R.string.Not_Added) + ".", Toast.LENGTH_LONG).show();
                }
            } else if (Action.equals("EDIT")) {
                try {
                    Log.d("Start Date", startDate.toString());
                    Log.d("End Date", endDate.toString());
                    long i = db.editCalendarEntity(selectedCalendarEntity.ID, calenderEntity);
                    db.close();
                    // Same rule for edits: only a positive result closes the screen.
                    if (i > 0) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Calender_Entity) + " " + C_Subject.getText().toString() + " " + getResources().getString(R.string.Has_Been_Edited_Successfully) + ".", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error) + ": " + getResources().getString(R.string.Calender_Entity) + " " + C_Subject.getText().toString() + getResources().getString(R.string.Not_Edited) + ".", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void TextView_CalenderEntityColor_OnClick(View view) {

        DialogColorPicker d = new DialogColorPicker();
        // The fragment tag carries the current color as its decimal string.
        d.show(getFragmentManager(), String.valueOf(selectedColor));
    }

    /**
     * Loads a stored entity into the form. It sets the text fields, the checkbox, both dates, the
     * company ID and the color, and selects the matching spinner rows.
     */
    public void fillTheFieldsWithTheSelectedCalendarEntity(CalenderEntity selectedCalendarEntity) {
        EditText C_Subject = (EditText) findViewById(R.id.EditText_CalenderEntitySubject);
        EditText C_Note = (EditText) findViewById(R.id.EditText_CalenderEntityNote);

        CheckBox CHK_Important = (CheckBox) findViewById(R.id.CHK_Important);

        //Set the Text
        C_Subject.setText(selectedCalendarEntity.Subject);
        C_Note.setText(selectedCalendarEntity.Note);

        //Fill StartDate and EndDate and the Company
        startDate = new Date(selectedCalendarEntity.StartDate.getTime());
        endDate = new Date(selectedCalendarEntity.EndDate.getTime());
        selectedCompany = selectedCalendarEntity.Company;

        // Only the value 1 checks the box; any other value leaves it unchecked.
        if(selectedCalendarEntity.Important == 1){
            CHK_Important.setChecked(true);
        }else{
            CHK_Important.setChecked(false);
        }

        SCDBHelper db = new SCDBHelper(this);

        //Get the entity color
        selectedColor = selectedCalendarEntity.Color;
        //Set the background color of the TextView
        textView_Color.setBackgroundColor(selectedColor);

        //select the company
        Company ct = db.getCompanyByID(selectedCalendarEntity.Company);
        // The caller sets IsColorComeForDB right after this method returns, so the listener call
        // caused by this selection keeps the stored color instead of the company's.
        SpinnerView_Company.setSelection(findItemByName(ct, SpinnerView_Company));

        //select the stage
        CalendarEntityStage calendarEntityStage = db.getCalendarEntityStageByID(selectedCalendarEntity.Stage);
        SpinnerView_Stage.setSelection(findItemByName(calendarEntityStage, SpinnerView_Stage));
    }

    /**
     * Linear search by name. The first matching row wins, so with duplicate names the first one is
     * chosen; with no match it returns 0, the first company.
     */
    public int findItemByName(Company ct, Spinner S) {
        for (int i = 0; i < S.getCount(); i++) {
            if (S.getItemAtPosition(i).equals(ct.Name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Like the company search, but a null stage or a missing name returns the placeholder row.
     * Example: with three stages, rows 0 to 2 are names, row 3 is "........" and row 4 is the add
     * row, so it returns 3.
     */
    public int findItemByName(CalendarEntityStage ct, Spinner S) {
        if (ct != null) {
            for (int i = 0; i < S.getCount(); i++) {
                if (S.getItemAtPosition(i).equals(ct.Name)) {
                    return i;
                }
            }

            return S.getCount() - 2;
        } else {
            return S.getCount() - 2;
        }
    }

    @Override
    public void onColorDialogPositiveClick(DialogFragment dialog) {
        // The picked color replaces selectedColor. A later company pick replaces it again with
        // that company's color unless IsColorComeForDB is set at the time.
        selectedColor = ((DialogColorPicker) dialog).SelectedColor;
        textView_Color.setBackgroundColor(selectedColor);
    }

    @Override
    public void onColorDialogNegativeClick(DialogFragment dialog) {
    }
}
