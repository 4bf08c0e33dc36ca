/*
 * Android screen for creating or editing a calendar entry with a subject, note, start and end
 * time, company, stage, color and an importance flag. Every onResume rebuilds the company and
 * stage spinners from SCDBHelper. The first resume fills the form from the ACTION intent extra;
 * later resumes only reselect the stored company and stage. Date and time dialogs report back
 * through onDialogPositiveClick, told apart by fragment tag, which keeps both bounds on one day
 * and moves the other bound to keep them in order. The save button validates the form, then
 * inserts or updates through SCDBHelper and closes the screen on success.
 */
package com.zalrira.optimizedcalendarlite.Activities;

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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendarlite.DBClasses.CalendarEntityStage;
import com.zalrira.optimizedcalendarlite.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendarlite.DBClasses.Company;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Receives results from the calendar, time and color picker dialogs it shows, through the three
 * listener interfaces.
 */
public class ActivityAddCalenderEntity extends ActionBarActivity implements DialogCalendar.CalenderDialogListener, DialogTime.TimeDialogListener ,DialogColorPicker.ColorPickerDialogListener {

    /**
     * Database ID of the stage, set only by the stage spinner's listener.
     */
    public long selectedStage;
    public long selectedCompany;
    /**
     * Start of the entry; set in onResume, then changed only by the date and time dialog
     * callbacks.
     */
    public Date startDate;
    /**
     * Hold the most recently shown date and time dialogs.
     */
    DialogCalendar c;
    DialogTime t;

    /**
     * End of the entry; the dialog callbacks keep it on the same calendar day as startDate.
     */
    public Date endDate;
    TextView textView_Color;
    /**
     * When true, the next company selection keeps selectedColor instead of taking the company's
     * color, and resets this flag to false.
     */
    boolean IsColorComeForDB;
    /**
     * Color int shown as the swatch background and saved with the entry.
     */
    int selectedColor;
    List<Company> CompanyList;
    /**
     * Entry loaded for EDIT; its ID names the row that saving updates.
     */
    CalenderEntity selectedCalendarEntity;
    /**
     * Value of the ACTION extra, read again on each resume and checked again when saving.
     */
    String Action;
    /**
     * False until the first onResume finishes; after that, resumes keep the form's values.
     */
    boolean IsFormLoaded;
    Button ActionButton;
    Spinner SpinnerView_Company;
    Spinner SpinnerView_Stage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_calender_entity);

        // Set the background color for Action Bar
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));

        // Load the AdMob
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        this.textView_Color = (TextView) findViewById(R.id.TextView_CalenderEntityColor);

        // selectedColor has not been assigned yet here; the first onResume sets the real color.
        this.textView_Color.setBackgroundColor(this.selectedColor);

        SpinnerView_Company = (Spinner) findViewById(R.id.Spinner_CalenderEntityCompany);
        SpinnerView_Stage = (Spinner) findViewById(R.id.Spinner_CalenderEntityStage);

        ActionButton = (Button)findViewById(R.id.Button_CompanyAdd);
        ScrollView s = (ScrollView) findViewById(R.id.ScrollView_FullPage);
        s.setVerticalScrollBarEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_calender_entity, menu);
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Both spinners are rebuilt on each resume so a company added through the "Add Company"
        // item appears on return; rebuilding resets their selection.
        this.fillTheCompany();
        this.fillTheStage();

        this.Action = getIntent().getStringExtra("ACTION");

        // ACTION is null for a plain new entry, "EDIT" to load an existing one, or
        // "NEW_WITH_START_AND_END_DATE" to take both dates from string extras. Any other value
        // leaves the dates as they were.
        // Once the form is loaded, later resumes keep the values already on it.
        if(this.IsFormLoaded)
        {
            // Select the chosen company and stage again in the refilled spinners, keeping the
            // chosen color.
            SCDBHelper db = new SCDBHelper(this);
            Company company = db.getCompanyByID(this.selectedCompany);
            if(company != null)
            {
                // Set before setSelection because the selection callback comes after this method
                // returns; the flag makes that callback skip the company's color once.
                this.IsColorComeForDB = true;
                this.SpinnerView_Company.setSelection(findItemByName(company, this.SpinnerView_Company));
            }
            // A stage not in the list maps to the separator, whose branch leaves selectedStage
            // unchanged.
            this.SpinnerView_Stage.setSelection(findItemByName(db.getCalendarEntityStageByID(this.selectedStage), this.SpinnerView_Stage));
        }
        else if(this.Action == null)
        {
            this.selectedColor = getResources().getColor(R.color.DefaultSelectedColor);

            this.textView_Color.setBackgroundColor(this.selectedColor);
            Calendar c = Calendar.getInstance();
            // Seconds are zeroed so the entry starts on a whole minute; the minute field then gets
            // 60 added, which the lenient Calendar rolls over, e.g. 10:45 becomes 11:45 and 23:30
            // becomes 00:30 of the next day.
            c.set(Calendar.SECOND, 0);
            this.startDate = (c.getTime());

            // Increase Date with one hour by default
            c.set(Calendar.MINUTE,c.get(Calendar.MINUTE) + 60);
            this.endDate = (c.getTime());
            this.IsColorComeForDB = false;
        }
        else if (this.Action.equals("EDIT"))
        {
            // Defaults to 0 when the extra is absent; only a positive ID loads an entry.
            long ID = getIntent().getLongExtra("CALENDARENTITY_ID", 0);
            if(ID > 0)
            {
                SCDBHelper db = new SCDBHelper(this);
                this.selectedCalendarEntity = db.getCalendarEntityByID(ID);
                this.fillTheFieldsWithTheSelectedCalendarEntity(this.selectedCalendarEntity);
                // Set after the fields are filled so the pending company callback keeps the
                // entry's stored color.
                this.IsColorComeForDB = true;

                // Update the Action button text
                ActionButton.setText(getResources().getString(R.string.Done));
            }
        }
        else if (this.Action.equals("NEW_WITH_START_AND_END_DATE"))
        {
            this.selectedColor = getResources().getColor(R.color.DefaultSelectedColor);
            this.textView_Color.setBackgroundColor(this.selectedColor);
            // A new Date is built from the parsed value's milliseconds.
            this.startDate = new Date(SCDBHelper.stringToDate(getIntent().getStringExtra("START_DATE")).getTime());
            this.endDate = new Date(SCDBHelper.stringToDate(getIntent().getStringExtra("END_DATE")).getTime());
            this.IsColorComeForDB = false;
        }
        // From here on every resume takes the first branch above.
        this.IsFormLoaded = true;
        Log.d("StartDate",startDate.toString());
        Log.d("EndDate",endDate.toString());
        TextView SD = (TextView) findViewById(R.id.TextView_SD);
        // The start day uses the long format and the end day the short one; the date dialog
        // callback later writes both in the long format.
        SD.setText(SCDBHelper.dateToString_EEEE_dd_MMM_yyy(this.startDate));

        TextView ST = (TextView) findViewById(R.id.TextView_ST);
        // 12-hour clock with an AM/PM marker, e.g. 14:05 shows as "02:05 PM".
        SimpleDateFormat df = new SimpleDateFormat("hh:mm aaa");
        ST.setText(df.format(this.startDate));

        TextView ED = (TextView) findViewById(R.id.TextView_ED);
        ED.setText(SCDBHelper.dateToString_Short(this.endDate));

        TextView ET = (TextView) findViewById(R.id.TextView_ET);
        SimpleDateFormat df1 = new SimpleDateFormat("hh:mm aaa");
        ET.setText(df1.format(this.endDate));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Close this page when the Home/Up button is clicked.
        boolean b = false;
        if(item.getItemId() == android.R.id.home)
        {
            this.finish();
            b = true;
        }
        else
        {
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    /**
     * For All Date and Time (Start, End), those methods will handle the click on the button Then from the, will call the Date Dialog
     */

    public void ShowStartTimePicker_OnClick(View view)
    {
        Log.d("StartDate", SCDBHelper.dateToString(this.startDate));
        // The time dialog gets the current start as its "Date" argument; the tag "StartTime" tells
        // onDialogPositiveClick which bound to change.
        t = new DialogTime();
        Bundle args = new Bundle();
        args.putString("Date",SCDBHelper.dateToString(this.startDate));
        t.setArguments(args);
        t.show(getFragmentManager(), "StartTime");
    }
    public void ShowEndTimePicker_OnClick(View view)
    {
        Log.d("endDate", SCDBHelper.dateToString(this.endDate));
        t = new DialogTime();
        Bundle args = new Bundle();
        args.putString("Date",SCDBHelper.dateToString(this.endDate));
        t.setArguments(args);
        t.show(getFragmentManager(), "EndTime");
    }
    public void ShowStartDatePicker_OnClick(View view)
    {
        c = new DialogCalendar();
        Bundle args = new Bundle();
        // Date dialogs get the bound in the short string format, unlike the time dialogs.
        args.putString("Date",SCDBHelper.dateToString_Short(this.startDate));
        c.setArguments(args);
        c.show(getFragmentManager(), "StartDate");
    }
    public void ShowEndDatePicker_OnClick(View view)
    {
        c = new DialogCalendar();
        Bundle args = new Bundle();
        args.putString("Date",SCDBHelper.dateToString_Short(this.endDate));
        c.setArguments(args);
        c.show(getFragmentManager(), "EndDate");
    }


    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {

        Log.d("Dialog Tag", dialog.getTag());
        // Both date tags are handled the same way: either picker moves both bounds to the picked
        // day.
        if("StartDate".equals(dialog.getTag()) || "EndDate".equals(dialog.getTag()))
        {
            Calendar C = Calendar.getInstance();
            C.setTime(this.startDate);

            Date NewDate = ((DialogCalendar) dialog).date;

            // The start date and the end date get the same day
            Calendar tempC = Calendar.getInstance();
            tempC.setTime(NewDate);

            // Only year, month and day change, so times stay: start 09:00 and end 10:00 on day 3,
            // with day 5 picked, become 09:00 and 10:00 on day 5.
            C.set(Calendar.YEAR,tempC.get(Calendar.YEAR));
            C.set(Calendar.MONTH, tempC.get(Calendar.MONTH));
            C.set(Calendar.DAY_OF_MONTH,tempC.get(Calendar.DAY_OF_MONTH));
            this.startDate = (C.getTime());

            C.setTime(this.endDate);
            C.set(Calendar.YEAR,tempC.get(Calendar.YEAR));
            C.set(Calendar.MONTH, tempC.get(Calendar.MONTH));
            C.set(Calendar.DAY_OF_MONTH,tempC.get(Calendar.DAY_OF_MONTH));
            this.endDate = (C.getTime());
            Log.d("Start Date", SCDBHelper.dateToString(this.startDate));
            TextView B = (TextView) findViewById(R.id.TextView_SD);
            B.setText(SCDBHelper.dateToString_EEEE_dd_MMM_yyy(((DialogCalendar) dialog).date));

            Log.d("End Date", SCDBHelper.dateToString(this.endDate));
            TextView B1 = (TextView) findViewById(R.id.TextView_ED);
            B1.setText(SCDBHelper.dateToString_EEEE_dd_MMM_yyy(((DialogCalendar) dialog).date));

        }
        else if ("StartTime".equals(dialog.getTag()))
        {
            // Duration in milliseconds before the change, e.g. 10:00 to 11:30 gives 5,400,000.
            int TimeDiffernet =(int)( this.endDate.getTime() - this.startDate.getTime() );

            Calendar C = Calendar.getInstance();
            C.setTime(this.startDate);
            Date NewDate = ((DialogTime) dialog).date;

            // Hour and minute come from the dialog's Date in the default time zone; seconds and
            // milliseconds stay from the old start.
            C.set(Calendar.HOUR_OF_DAY,NewDate.getHours());
            C.set(Calendar.MINUTE,NewDate.getMinutes());

            this.startDate = (C.getTime());

            // The end moves with the start so the duration stays the same.
            C.add(Calendar.MILLISECOND,TimeDiffernet);

            // Only day of month is compared. With start set to 23:00 and a 90-minute duration the
            // end would be 00:30 the next day, so the end is clamped to 23:59:00 on the start's
            // day.
            if(C.get(Calendar.DAY_OF_MONTH) == this.startDate.getDate()) // Same day
            {
                this.endDate = (C.getTime());
            }
            else
            {
                C.setTime(this.startDate);
                C.set(Calendar.HOUR_OF_DAY,23);
                C.set(Calendar.MINUTE,59);
                C.set(Calendar.SECOND,0);
                this.endDate = (C.getTime());
            }


            Log.d("Start Date", SCDBHelper.dateToString(this.startDate));
            TextView B = (TextView) findViewById(R.id.TextView_ST);
            SimpleDateFormat df = new SimpleDateFormat("hh:mm aaa");
            B.setText(df.format(this.startDate));

            TextView B1 = (TextView) findViewById(R.id.TextView_ET);
            SimpleDateFormat df1 = new SimpleDateFormat("hh:mm aaa");
            B1.setText(df1.format(this.endDate));
        }
        else if("EndTime".equals(dialog.getTag()))
        {
            // Old duration, used below to move the start if the new end falls before it.
            int TimeDiffernet =(int)( this.endDate.getTime() - this.startDate.getTime() );

            Calendar C = Calendar.getInstance();
            C.setTime(this.startDate);
            Date NewDate = ((DialogTime) dialog).date;
            // The end is built on the start's day, so both bounds always share a date here.
            C.set(Calendar.HOUR_OF_DAY,NewDate.getHours());
            C.set(Calendar.MINUTE,NewDate.getMinutes());
            this.endDate = (C.getTime());

            Log.d("End Date", SCDBHelper.dateToString(this.endDate));
            TextView B = (TextView) findViewById(R.id.TextView_ET);
            SimpleDateFormat df = new SimpleDateFormat("hh:mm aaa");
            B.setText(df.format(this.endDate));

            // Equal start and end are not treated as out of order.
            if(this.startDate.after(this.endDate))
            {
                // Start 14:00, end 15:00 (3,600,000 ms), new end 13:00 gives start 12:00. A new
                // end of 00:30 gives 23:30 of the day before, so the else branch sets the start to
                // 00:00 of the end's day.
                C.add(Calendar.MILLISECOND,-TimeDiffernet);
                if(C.get(Calendar.DAY_OF_MONTH) == this.startDate.getDate()) // Same day
                {
                    this.startDate = C.getTime();
                }
                else
                {
                    C.setTime(this.endDate);
                    C.set(Calendar.HOUR_OF_DAY,0);
                    C.set(Calendar.MINUTE,0);
                    C.set(Calendar.SECOND,0);
                    this.startDate = C.getTime();
                }

                // Set the Start Time
                TextView B1 = (TextView) findViewById(R.id.TextView_ST);
                SimpleDateFormat df1 = new SimpleDateFormat("hh:mm aaa");
                B1.setText(df1.format(this.startDate));

            }

        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }


    /**
     * Company names are added first, so spinner positions 0 to n-1 match indices in cts; the
     * separator and the "Add Company" item sit at count-2 and count-1.
     */
    public void fillTheCompany()
    {
        SCDBHelper db = new SCDBHelper(this);
        // The listener captures this list; each call replaces the listener with one over a fresh
        // list.
        final List<Company> cts = db.getAllCompanies();
        final ArrayAdapter<String > adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);

        for (int i = 0; i < cts.size(); i++)
        {
            adapter.add(cts.get(i).Name);
        }

        adapter.add("........"); // A Separator
        adapter.add(getResources().getString(R.string.Add_Company) + " ..."); // Add Company item

        SpinnerView_Company.setAdapter(adapter);
        SpinnerView_Company.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // With no companies the count is 2 and position 0 is the separator.
                if (position == SpinnerView_Company.getCount() - 1) // Last Item clicked
                {
                    Intent intent = new Intent(parent.getContext(), ActivityAddComapny.class);
                    // Opens the company screen; the spinner is then moved to the separator, whose
                    // branch does nothing, so the action item never stays selected.
                    startActivity(intent);

                    // Reset the spinner selection to avoid default behavior for last item
                    SpinnerView_Company.setSelection(SpinnerView_Company.getCount() - 2);
                }
                else if (position == SpinnerView_Company.getCount() - 2)// Separator Item clicked
                {
                    // do nothing
                }
                else //Company Item clicked
                {
                    selectedCompany = cts.get(position).ID;
                    Log.d("Selected Company", String.valueOf(selectedCompany));
                    // The flag is used up by one selection, so a later company change replaces the
                    // color again.
                    if(IsColorComeForDB != true)
                    {
                        selectedColor = cts.get(position).Color;
                        Log.d("Company Color", String.valueOf(selectedColor));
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
     * Same layout as the company spinner, except that the last item shows DialogGetProApp instead
     * of opening a screen.
     */
    public void fillTheStage()
    {
        SCDBHelper db = new SCDBHelper(this);
        final List<CalendarEntityStage> cts = db.getAllCalendarEntityStage();
        final ArrayAdapter<String > adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);

        for (int i = 0; i < cts.size(); i++)
        {
            adapter.add(cts.get(i).Name);
        }

        adapter.add("........"); // A Separator
        adapter.add(getResources().getString(R.string.Add_Stage) + " ..."); // Add Stage item

        SpinnerView_Stage.setAdapter(adapter);
        SpinnerView_Stage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(position == SpinnerView_Stage.getCount() - 1 )// Last Item clicked
                {
                    // The dialog's tag is the Get_Pro_APP string resource.
                    DialogGetProApp GetProApp = new DialogGetProApp();
                    GetProApp.show(getFragmentManager(), getResources().getString(R.string.Get_Pro_APP));
                    // Reset the spinner selection to avoid default behavior for last item
                    SpinnerView_Stage.setSelection(SpinnerView_Stage.getCount() - 2);
                }
                else if (position == SpinnerView_Stage.getCount() - 2)// Separator Item clicked
                {
                    // do nothing
                }
                else //Stage Item clicked
                {
                    // Positions below count-2 match indices in cts because stage names are added
                    // first.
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
     * Saves the form: validation first, then an insert or update chosen by Action.
     */
    public void Button_CalenderEntityAdd_OnClick(View view)
    {
        SCDBHelper db = new SCDBHelper(this);
        EditText C_Subject = (EditText) findViewById(R.id.EditText_CalenderEntitySubject);
        EditText C_Note = (EditText) findViewById(R.id.EditText_CalenderEntityNote);
        CheckBox CHK_Important = (CheckBox) findViewById(R.id.CHK_Important);

        List<EditText> ETS = new ArrayList<>();
        ETS.add(C_Subject);

        List<Spinner> SPs = new ArrayList<>();
        SPs.add(SpinnerView_Company);
        SPs.add(SpinnerView_Stage);

        Util util = new Util(this);

        // Util.IsEmptyFields checks the subject and both spinners; saving goes on only when it
        // returns false.
        if(!util.IsEmptyFields(ETS, SPs))
        {
            // Stored as 1 when checked, else 0.
            int Important = 0;
            if (CHK_Important.isChecked())
            {
                Important = 1;
            }

            // Uses the dates as they stand after any dialog adjustments.
            CalenderEntity calenderEntity = new CalenderEntity(C_Subject.getText().toString(), this.startDate,
                    this.endDate, this.selectedCompany,
                    this.selectedStage, C_Note.getText().toString(), this.selectedColor,
                    Important);

            // A null Action and NEW_WITH_START_AND_END_DATE both insert, EDIT updates, and any
            // other value saves nothing.
            if (this.Action == null || this.Action.equals("NEW_WITH_START_AND_END_DATE")) // New
            {
                try
                {
                    Log.d("Start Date", startDate.toString());
                    Log.d("End Date", endDate.toString());
                    long i = db.addCalenderEntity(calenderEntity);
                    db.close();
                    // A result that is not positive shows no message and leaves the screen open.
                    if (i > 0)
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Calender_Entity) + " " +
                                C_Subject.getText().toString() +
                                " " + getResources().getString(R.string.Has_Been_Added_Successfully) +
                                ".", Toast.LENGTH_LONG).show();

                        // Close this page
                        finish();
                    }
                }
                catch (Exception e)
                {
                    // On an exception an error toast is shown and the screen stays open.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error) + ": " + getResources().getString(R.string.Calender_Entity) + " " + C_Subject.getText().toString() +
                            getResources().getString(R.string.Not_Added) + ".", Toast.LENGTH_LONG).show();
                }

            }
            else if (Action.equals("EDIT"))
            {
                try {
                    Log.d("Start Date",startDate.toString());
                    Log.d("End Date",endDate.toString());

                    // Updates the row of the entry loaded in onResume.
                    long i = db.editCalendarEntity(this.selectedCalendarEntity.ID, calenderEntity);
                    db.close();
                    if(i > 0){
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Calender_Entity) + " " +
                                C_Subject.getText().toString() +
                                " " + getResources().getString(R.string.Has_Been_Edited_Successfully) +
                                ".", Toast.LENGTH_LONG).show();

                        // Close this page
                        finish();
                    }
                }

                catch (Exception e)
                {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error) + ": " + getResources().getString(R.string.Calender_Entity) + " " + C_Subject.getText().toString() +
                            getResources().getString(R.string.Not_Edited) + ".", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void TextView_CalenderEntityColor_OnClick(View view)
    {
        DialogColorPicker dialogColorPicker = new DialogColorPicker();

        // The tag is the current color as a decimal string, the only value passed to the dialog.
        dialogColorPicker.show(getFragmentManager(), String.valueOf(this.selectedColor));
    }

    /**
     * Fills the form for EDIT. selectedStage is not set here; it comes from the stage listener
     * once the selection below takes effect.
     */
    public void fillTheFieldsWithTheSelectedCalendarEntity(CalenderEntity selectedCalendarEntity)
    {
        EditText C_Subject = (EditText) findViewById(R.id.EditText_CalenderEntitySubject);
        EditText C_Note = (EditText) findViewById(R.id.EditText_CalenderEntityNote);
        CheckBox CHK_Important = (CheckBox) findViewById(R.id.CHK_Important);

        C_Subject.setText(selectedCalendarEntity.Subject);
        C_Note.setText(selectedCalendarEntity.Note);

        this.startDate = new Date(selectedCalendarEntity.StartDate.getTime());
        this.endDate = new Date(selectedCalendarEntity.EndDate.getTime());

        // selectedColor is replaced two steps below with the entry's own color.
        this.selectedCompany = selectedCalendarEntity.Company;

        if(selectedCalendarEntity.Important == 1)
        {
            CHK_Important.setChecked(true);
        }
        else
        {
            CHK_Important.setChecked(false);
        }

        SCDBHelper db = new SCDBHelper(this);
        this.selectedColor = selectedCalendarEntity.Color;
        this.textView_Color.setBackgroundColor(this.selectedColor);

        Company ct = db.getCompanyByID(selectedCalendarEntity.Company);
        // ct must not be null here, since findItemByName reads its Name.
        this.SpinnerView_Company.setSelection(findItemByName(ct,this.SpinnerView_Company));

        CalendarEntityStage calendarEntityStage = db.getCalendarEntityStageByID(selectedCalendarEntity.Stage);
        // A missing stage comes back null and maps to the separator.
        this.SpinnerView_Stage.setSelection(findItemByName(calendarEntityStage, this.SpinnerView_Stage));
    }

    /**
     * Linear scan over the spinner's strings, where the first match wins among duplicate names. It
     * returns 0 when nothing matches: the first company, or the separator when there are no
     * companies.
     */
    public int findItemByName(Company ct, Spinner S)
    {
        for (int i = 0; i < S.getCount(); i++) {
            if(S.getItemAtPosition(i).equals(ct.Name))
            {
                return i;
            }
        }

        return 0;
    }
    /**
     * A null or unmatched stage returns count-2, the separator, whose selection changes nothing.
     */
    public int findItemByName(CalendarEntityStage ct, Spinner S)
    {
        if (ct != null)
        {
            for (int i = 0; i < S.getCount(); i++)
            {
                if (S.getItemAtPosition(i).equals(ct.Name))
                {
                    return i;
                }
            }
        }

        // Not found: select the separator item
        return S.getCount() - 2;
    }

    /**
     * Color Picker Interface
     */
    @Override
    public void onColorDialogPositiveClick(DialogFragment dialog) {
        // IsColorComeForDB is not touched, so a later company selection while it is false replaces
        // this picked color.
        this.selectedColor = ((DialogColorPicker)dialog).SelectedColor;
        this.textView_Color.setBackgroundColor(this.selectedColor);
    }

    @Override
    public void onColorDialogNegativeClick(DialogFragment dialog) {

    }
}
