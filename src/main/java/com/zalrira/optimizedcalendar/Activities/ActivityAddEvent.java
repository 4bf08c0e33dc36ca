/*
 * Lets the user create or edit one event for a calendar entity and optionally schedule a reminder
 * alarm for it. onCreate reads the company and calendar-entity IDs from the intent and shows
 * either the shift-entity checkbox or the result field. Each onResume refills the contact and type
 * spinners, then sets the shared static startDate and endDate. On the first resume these come from
 * the calendar entity, or from the stored event when ACTION is EDIT; later resumes keep the user's
 * edits. Date and time dialogs report back through onDialogPositiveClick, which rewrites both
 * dates and their labels. Button_EventAdd_OnClick builds an Event from all of this, stores it
 * through SCDBHelper, then sets or cancels its alarm and finishes.
 */
package com.zalrira.optimizedcalendar.Activities;

import android.app.AlarmManager;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendar.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendar.DBClasses.Contact;
import com.zalrira.optimizedcalendar.DBClasses.Event;
import com.zalrira.optimizedcalendar.DBClasses.EventAlarm;
import com.zalrira.optimizedcalendar.DBClasses.EventType;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.EventAlarmReceiver;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements both dialog listener interfaces so DialogCalendar and DialogTime can hand the picked
 * value back; the tag given at show time tells onDialogPositiveClick which of the four pickers
 * answered.
 */
public class ActivityAddEvent extends ActionBarActivity implements DialogCalendar.CalenderDialogListener, DialogTime.TimeDialogListener {
    Spinner SpinnerView_Contact;
    Spinner SpinnerView_EventType;
    Button ActionButton;
    /**
     * Static, so every handler and the save button read and write these two fields rather than
     * parsing the labels; they hold the event being built.
     */
    public static Date startDate;
    public static Date endDate;
    /**
     * Read from the Is_Next_Event extra; 1 swaps the result field for the shift checkbox and lets
     * saving also move the calendar entity's date.
     */
    int IsNextEvent=0;
    /**
     * ACTION extra: null means a new event, "EDIT" means an existing event loaded by EVENT_ID.
     */
    String Action;
    /**
     * Database IDs behind the spinner choices; the listeners leave them unchanged while the
     * separator or add row is selected.
     */
    Long selectedEventType;
    Long selectedContact;
    Event selectedEvent;
    CalenderEntity calenderEntity;
    DialogCalendar c;
    DialogTime t;
    Long calendarEntity_ID;
    long company_ID;
    CheckBox CHK_Shift_CE;
    /**
     * False until the first onResume finishes, so later resumes, such as returning from the
     * add-contact screen, don't reload the dates or the event fields.
     */
    boolean FieldsLoaded;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        ActionBar bar=getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));
        //Advertise
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // Zero height hides the ad view while leaving it in the layout.
        mAdView.getLayoutParams().height = 0;
        //Remove ScrollBar
        ScrollView SV=(ScrollView) findViewById(R.id.ScrollView_FullPage);
        SV.setVerticalScrollBarEnabled(false);
        // Defaults to 0 when the extra is absent; fillTheContact lists only this company's
        // contacts.
        company_ID=getIntent().getLongExtra("Company_ID",0);
        Log.d("Company_ID_Last", String.valueOf(company_ID));
        calendarEntity_ID=getIntent().getLongExtra("CalendarEntity_ID",0);
        // The entity is loaded only for a non-zero ID, and onResume reads its dates when starting
        // a new event.
        if(calendarEntity_ID!=0) {
            SCDBHelper db=new SCDBHelper(this);
            calenderEntity=db.getCalendarEntityByID(calendarEntity_ID);
            db.close();
        }
        IsNextEvent = getIntent().getIntExtra("Is_Next_Event", 0);

            SpinnerView_EventType = (Spinner) findViewById(R.id.Spinner_EventType);
            SpinnerView_Contact = (Spinner) findViewById(R.id.Spinner_EventContact);
            CHK_Shift_CE=(CheckBox) findViewById(R.id.CHK_Shift_The_CE);
            final LinearLayout Shift_CE_Layout=(LinearLayout) findViewById(R.id.Shift_CE_Layout);
            LinearLayout LL_Result_Layout=(LinearLayout) findViewById(R.id.LL_Result_Layout);
        ActionButton=(Button) findViewById(R.id.Button_EventAdd);
            // An invisible view still takes space, so the hidden layout's height is also set to 0
            // to collapse it.
            if (IsNextEvent==1){
                Shift_CE_Layout.setVisibility(View.VISIBLE);
                LL_Result_Layout.setVisibility(View.INVISIBLE);
                LL_Result_Layout.getLayoutParams().height=0;

            }else{
                Shift_CE_Layout.setVisibility(View.INVISIBLE);
                Shift_CE_Layout.getLayoutParams().height=0;
                LL_Result_Layout.setVisibility(View.VISIBLE);

            }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refilled on every resume so a contact or type added in another activity shows up in the
        // list.
        fillTheEventType();
        fillTheContact();
        Action = getIntent().getStringExtra("ACTION");
        if (FieldsLoaded) {
            // Later resumes keep the user's edits and select the chosen contact and type again in
            // the refilled spinners.
            SCDBHelper db = new SCDBHelper(this);
            // findItemByName falls back to the separator row when the contact is null or not in
            // the refilled list.
            SpinnerView_Contact.setSelection(findItemByName(selectedContact == null ? null : db.getContactByID(selectedContact), SpinnerView_Contact));
            SpinnerView_EventType.setSelection(findItemByName(db.getEventTypeByID(selectedEventType), SpinnerView_EventType));
        }
        else if (Action == null) {
            Log.d("Company_ID_Last", String.valueOf(company_ID));

            // A new event starts with exactly the calendar entity's start and end times.
            Calendar c= Calendar.getInstance();
            c.setTime(calenderEntity.StartDate);
            startDate = c.getTime();
            c.setTime(calenderEntity.EndDate);
            endDate = c.getTime();

        }
        else if(Action.equals("EDIT")){
            // EVENT_ID defaults to 0, and only a positive ID loads an event and relabels the
            // button.
            long ID=getIntent().getLongExtra("EVENT_ID", 0);
            if(ID>0){
                SCDBHelper db = new SCDBHelper(this);
                selectedEvent=db.getEventByID(ID);
                fillTheFieldsWithTheSelectedEvent(selectedEvent);
                ActionButton.setText(this.getResources().getString(R.string.Done));
            }
        }
        // Set before the labels are drawn so the next resume takes the reselection branch above.
        FieldsLoaded = true;
        TextView SD = (TextView) findViewById(R.id.TextView_SD);
        // The start date uses the long weekday format, the end date the short one; both times use
        // 12-hour hh:mm with an AM/PM marker.
        SD.setText(SCDBHelper.dateToString_EEEE_dd_MMM_yyy(startDate));

        TextView ST = (TextView) findViewById(R.id.TextView_ST);
        final DateFormat df = new SimpleDateFormat("hh:mm aaa");
        ST.setText(df.format(startDate));

        TextView ED = (TextView) findViewById(R.id.TextView_ED);
        ED.setText(SCDBHelper.dateToString_Short(endDate));

        TextView ET = (TextView) findViewById(R.id.TextView_ET);
        final DateFormat df1 = new SimpleDateFormat("hh:mm aaa");
        ET.setText(df1.format(endDate));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_event, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's home arrow closes the screen without saving.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * For n types the adapter holds rows 0..n-1 from ets in list order, then a separator at n and
     * an add-type row at n+1, so row positions below n index ets directly.
     */
    public void fillTheEventType() {
        SCDBHelper db = new SCDBHelper(this);
        final List<EventType> ets = db.getAllEventType();
        final ArrayAdapter adapter =new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        for (int i = 0; i < ets.size(); i++) {
            adapter.add(ets.get(i).Name);
        }
        adapter.add("........");
        adapter.add(this.getResources().getString(R.string.Add_Event_Type) + " ...");
        SpinnerView_EventType.setAdapter(adapter);
        SpinnerView_EventType.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The last row opens ActivityAddEventType and parks the selection on the
                        // separator; the new type appears when onResume refills the spinner.
                        if(position==SpinnerView_EventType.getCount()-1){
                            Intent myIntent = new Intent(parent.getContext(), ActivityAddEventType.class);
                            startActivity(myIntent);
                            SpinnerView_EventType.setSelection(SpinnerView_EventType.getCount() - 2);
                        }

                      else   if(position!=SpinnerView_EventType.getCount()-2)
                        selectedEventType = ets.get(position).ID;
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                }
        );
    }

    /**
     * Same row layout as the type spinner: the company's contacts, then a separator, then an
     * add-contact row.
     */
    public void fillTheContact() {
        SCDBHelper db = new SCDBHelper(this);
        final List<Contact> cs = db.getAllContactsByCompany(company_ID);
        final ArrayAdapter adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        for (int i = 0; i < cs.size(); i++) {
            adapter.add(cs.get(i).Name);
        }
        adapter.add("........");
        adapter.add(ActivityAddEvent.this.getResources().getString(R.string.Add_Contact) + " ...");
        SpinnerView_Contact.setAdapter(adapter);
        SpinnerView_Contact.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The last row opens ActivityAddContact and moves the selection back to
                        // the separator, which leaves selectedContact unchanged.
                        if(position==SpinnerView_Contact.getCount()-1){
                            Intent myIntent = new Intent(parent.getContext(), ActivityAddContact.class);
                            startActivity(myIntent);
                            SpinnerView_Contact.setSelection(SpinnerView_Contact.getCount() - 2);
                        }
                      else   if(position!=SpinnerView_Contact.getCount()-2)
                        selectedContact = cs.get(position).ID;

                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                }

        );
    }
    /**
     * Passes the current start as a full date string in the Date argument; the tag StartTime
     * routes the answer in onDialogPositiveClick.
     */
    public void ShowStartTimePicker_OnClick(View view){
        Log.d("StartDate", SCDBHelper.dateToString(startDate));
        t= new DialogTime();
        Bundle args=new Bundle();
        args.putString("Date", SCDBHelper.dateToString(startDate));
        t.setArguments(args);

        t.show(getFragmentManager(), "StartTime");


    }
    /**
     * Same as the start picker but seeded with endDate and tagged EndTime.
     */
    public void ShowEndTimePicker_OnClick(View view){
        Log.d("endDate", SCDBHelper.dateToString(endDate));
        t= new DialogTime();
        Bundle args=new Bundle();
        args.putString("Date", SCDBHelper.dateToString(endDate));
        t.setArguments(args);
        t.show(getFragmentManager(), "EndTime");
    }
    /**
     * Date pickers get the short date string, time pickers the full one.
     */
    public void ShowStartDatePicker_OnClick(View view){
        c= new DialogCalendar();
        Bundle args=new Bundle();
        args.putString("Date", SCDBHelper.dateToString_Short(startDate));
        c.setArguments(args);

        c.show(getFragmentManager(), "StartDate");
    }
    public void ShowEndDatePicker_OnClick(View view){
        c= new DialogCalendar();
        Bundle args=new Bundle();
        args.putString("Date", SCDBHelper.dateToString_Short(endDate));
        c.setArguments(args);
        c.show(getFragmentManager(), "EndDate");
    }
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        Log.d("Dialog Tag", dialog.getTag());
        // Example: an event from 10:00 to 11:30 on day 1, moved with either picker to day 5,
        // becomes 10:00 to 11:30 on day 5.
        if("StartDate".equals(dialog.getTag()) || "EndDate".equals(dialog.getTag())) {
            Calendar C = Calendar.getInstance();
            C.setTime(startDate);

            Date NewDate =((DialogCalendar) dialog).date;
            Calendar tempC= Calendar.getInstance();
            tempC.setTime(NewDate);
            C.set(Calendar.YEAR,tempC.get(Calendar.YEAR));
            C.set(Calendar.MONTH,tempC.get(Calendar.MONTH));
            C.set(Calendar.DATE,tempC.get(Calendar.DATE));

            startDate = C.getTime();
            // Choosing a start or end date moves both to that same day, keeping both times of
            // day.
            C.setTime(endDate);//For Change Date
            C.set(Calendar.YEAR,tempC.get(Calendar.YEAR));
            C.set(Calendar.MONTH,tempC.get(Calendar.MONTH));
            C.set(Calendar.DATE,tempC.get(Calendar.DATE));

            endDate = C.getTime();
            Log.d("Start Date", SCDBHelper.dateToString(startDate));
            TextView B = (TextView) findViewById(R.id.TextView_SD);
            B.setText(SCDBHelper.dateToString_EEEE_dd_MMM_yyy(((DialogCalendar) dialog).date));
            Log.d("End Date", SCDBHelper.dateToString(endDate));
            TextView B1 = (TextView) findViewById(R.id.TextView_ED);
            B1.setText(SCDBHelper.dateToString_Short(((DialogCalendar) dialog).date));
        }
        else if("StartTime".equals(dialog.getTag())){
            // Keeps the event's length: the old end minus start, in milliseconds, is added to the
            // new start. For example, 09:00 to 10:00 moved to 15:00 gives 15:00 to 16:00. Moved to
            // 23:30, the end would pass midnight, so it is set to 23:59:00 of the start day.
            int TimeDiffernet=(int)(endDate.getTime()-startDate.getTime());
            Calendar C=Calendar.getInstance();
            C.setTime(startDate);
            Date NewDate=((DialogTime) dialog).date;
            // Only hour and minute come from the dialog; the day stays that of startDate.
            C.set(Calendar.HOUR_OF_DAY,NewDate.getHours());
            C.set(Calendar.MINUTE,NewDate.getMinutes());
            startDate=C.getTime();
            C.add(Calendar.MILLISECOND,TimeDiffernet);
            // Compares day-of-month only, which detects the shifted end rolling into the next day.
            if(C.get(Calendar.DATE)==startDate.getDate())
                endDate=C.getTime();
            else{
                C.setTime(startDate);
                C.set(Calendar.HOUR_OF_DAY,23);
                C.set(Calendar.MINUTE,59);
                C.set(Calendar.SECOND,00);
                endDate=C.getTime();
            }
            Log.d("Start Date",SCDBHelper.dateToString(startDate));
            TextView B = (TextView) findViewById(R.id.TextView_ST);
            final DateFormat df = new SimpleDateFormat("hh:mm aaa");
            B.setText(df.format(startDate));

            TextView B1 = (TextView) findViewById(R.id.TextView_ET);
            final DateFormat df1 = new SimpleDateFormat("hh:mm aaa");
            B1.setText(df1.format(endDate));
        }
        else if("EndTime".equals(dialog.getTag())){
            // The new end time is placed on startDate's day, so the end lands on the same day as
            // the start.
            int TimeDiffernet=(int)(endDate.getTime()-startDate.getTime());
            Calendar C=Calendar.getInstance();
            C.setTime(startDate);
            Date NewDate= ((DialogTime)dialog).date;
            C.set(Calendar.HOUR_OF_DAY,NewDate.getHours());
            C.set(Calendar.MINUTE,NewDate.getMinutes());
            endDate=C.getTime();
            Log.d("End Date",SCDBHelper.dateToString(endDate));
            TextView B=(TextView)findViewById(R.id.TextView_ET);
            final DateFormat df = new SimpleDateFormat("hh:mm aaa");
            B.setText(df.format(endDate));
            // When the new end is before the start, the start is moved back by the old length. For
            // example, 14:00 to 15:00 with a new end of 13:00 gives a start of 12:00. If that
            // would cross into the previous day, the start becomes 00:00:00 of the end's day.
            if(startDate.after(endDate) ) {
                C.add(Calendar.MILLISECOND,-TimeDiffernet);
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
                final DateFormat df1 = new SimpleDateFormat("hh:mm aaa");
                B1.setText(df1.format(startDate));
            }
        }
    }
    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }
    /**
     * Copies the event's entity ID, its dates as new Date objects, its note and its result. It
     * also selects the event's contact, type and alarm lead time; the notification box is ticked
     * only when a stored alarm exists.
     */
    public void fillTheFieldsWithTheSelectedEvent(Event selectedEvent){
        calendarEntity_ID = selectedEvent.CalenderEntity;
        startDate=new Date(selectedEvent.StartDate.getTime());
        endDate=new Date(selectedEvent.EndDate.getTime());
        EditText C_Note=(EditText) findViewById(R.id.EditText_EventNote);
        C_Note.setText(selectedEvent.Note);
        EditText C_Result=(EditText) findViewById(R.id.EditText_EventResult);
        C_Result.setText(selectedEvent.Result);


        SCDBHelper db = new SCDBHelper(this);
        Contact contact =db.getContactByID(selectedEvent.Contact);
        EventType eventType =db.getEventTypeByID(selectedEvent.Type);


        SpinnerView_Contact.setSelection(findItemByName(contact,SpinnerView_Contact));
        SpinnerView_EventType.setSelection(findItemByName(eventType, SpinnerView_EventType));
        CheckBox CHK_Add_Notification = (CheckBox)findViewById(R.id.CHK_Add_Notification);
        Spinner SP_ShiftTime = (Spinner)findViewById(R.id.SP_ShiftTime);
        EventAlarm EA= db.getEventAlarmByEvent(selectedEvent.ID);
        if(EA!=null){
            CHK_Add_Notification.setChecked(true);
            SP_ShiftTime.setSelection(EA.ShiftMins_Position);
        }

    }
    /**
     * Returns the row whose text equals the contact's name; a null or unmatched contact gets the
     * separator at count-2, which the listener ignores.
     */
    public int findItemByName(Contact ct, Spinner S){
        if(ct!=null) {
            for (int i = 0; i < S.getCount(); i++) {
                if (S.getItemAtPosition(i).equals(ct.Name))
                    return i;
            }
            return S.getCount() - 2;
        }
        else
            return S.getCount() - 2;
    }
    /**
     * Same search for event types, but an unmatched type gets row 0, the first listed type, while
     * a null type gets the separator.
     */
    public int findItemByName(EventType ct, Spinner S){
        if(ct!=null) {
            for (int i = 0; i < S.getCount(); i++) {
                if (S.getItemAtPosition(i).equals(ct.Name))
                    return i;
            }
            return 0;
        }
        else
            return S.getCount() - 2;
    }

    /**
     * Util.IsEmptyFields checks both spinners first; only then is an Event built from the static
     * dates, the selected IDs, the two text fields and IsNextEvent.
     */
    public void Button_EventAdd_OnClick(View view){
        SCDBHelper db=new SCDBHelper(this);
        EditText C_Note=(EditText) findViewById(R.id.EditText_EventNote);
        EditText C_Result=(EditText) findViewById(R.id.EditText_EventResult);
        CheckBox CHK_Add_Notification = (CheckBox)findViewById(R.id.CHK_Add_Notification);

        List<Spinner> SPs =new ArrayList<Spinner>();
        SPs.add(SpinnerView_Contact);
        SPs.add(SpinnerView_EventType);
        Util util=new Util(this);
        if(!util.IsEmptyFields(null,SPs)) {
            Event event = new Event(selectedEventType, startDate, endDate, calendarEntity_ID, selectedContact, C_Note.getText().toString(), IsNextEvent, C_Result.getText().toString());
            if (Action == null) {
                try {
                    Log.d("Start Date",startDate.toString());
                    Log.d("End Date",endDate.toString());
                    long i=-1;
                    // Only a next event with the shift box ticked uses the transaction that also
                    // changes the calendar entity's date; every other case is a plain insert.
                    if(IsNextEvent ==1)
                        if(CHK_Shift_CE.isChecked()) {
                            i = db.Transaction_addEventAndEditCalenderEntityDate(event);
                        }
                        else
                            i = db.addEvent(event);
                    else
                        i = db.addEvent(event);
                    db.close();
                    // A positive row ID means the insert worked; the ID goes onto the event so its
                    // alarm row and PendingIntent are keyed to it, then the screen closes.
                    if (i > 0) {
                        Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.Event) + " " + selectedEventType + " " + this.getResources().getString(R.string.Has_Been_Added_Successfully) + ".", Toast.LENGTH_LONG).show();
                        event.ID=i;
                        if(CHK_Add_Notification.isChecked())
                            SetEventAlarm(event);
                        else
                            CancelEventAlarm(event);
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.Error) + ": " + this.getResources().getString(R.string.Event) + " " + selectedEventType + " " + this.getResources().getString(R.string.Not_Added) + ".", Toast.LENGTH_LONG).show();
                }

            } else if (Action.equals("EDIT")) {
                try {
                    long i=-1;
                    if(IsNextEvent ==1)
                        if(CHK_Shift_CE.isChecked()) {
                            i = db.Transaction_editEventAndEditCalenderEntityDate(selectedEvent.ID, event);
                        }
                        else
                            i = db.editEvent(selectedEvent.ID, event);
                    else
                        i = db.editEvent(selectedEvent.ID, event);
                    db.close();
                    if (i > 0) {
                        Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.Event) + " " + selectedEventType + " " + this.getResources().getString(R.string.Has_Been_Edited_Successfully) + ".", Toast.LENGTH_LONG).show();
                        event.ID=selectedEvent.ID;
                        if(CHK_Add_Notification.isChecked())
                            SetEventAlarm(event);
                        else
                            CancelEventAlarm(event);
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.Error) + ": " + this.getResources().getString(R.string.Event) + " " + selectedEventType + " " + this.getResources().getString(R.string.Not_Edited) + ".", Toast.LENGTH_LONG).show();
                }

            }
        }

    }

    /**
     * Turns the lead-time spinner position into minutes, from 0 at position 0 up to 40320 at
     * position 17. It then replaces the event's stored alarm row and schedules a broadcast to
     * EventAlarmReceiver at the start time minus the lead time. Example: position 7 is 60 minutes,
     * so an event starting at 10:00 fires at 09:00.
     */
    public  void SetEventAlarm(Event ev) throws Exception {
        Spinner SP_ShiftTime = (Spinner)findViewById(R.id.SP_ShiftTime);
        int shiftMins = 0;
        switch (SP_ShiftTime.getSelectedItemPosition()){
            case 0:  shiftMins= 0; break;
            case 1:  shiftMins= 1; break;
            case 2:  shiftMins= (5); break;
            case 3:  shiftMins= (10); break;
            case 4:  shiftMins= (15); break;
            case 5:  shiftMins= (30); break;
            case 6:  shiftMins= (45); break;
            case 7:  shiftMins= (60); break;
            case 8:  shiftMins= (120); break;
            case 9:  shiftMins= (180); break;
            case 10: shiftMins= (360); break;
            case 11: shiftMins= (1440); break;
            case 12: shiftMins= (2880);break;
            case 13: shiftMins= (5760); break;
            case 14: shiftMins= (10080); break;
            case 15: shiftMins= (20160); break;
            case 16: shiftMins= (30240); break;
            case 17: shiftMins= (40320); break;
        }
        //Cancel Alarm
        SCDBHelper db=new SCDBHelper(this);
        // The event's existing alarm rows are deleted first, so saving again replaces the stored
        // alarm rather than adding another.
        db.deleteEventAlarmByEventID(ev.ID);
        db.close();
        Calendar c=Calendar.getInstance();
        c.setTime(ev.StartDate);
        c.add(Calendar.MINUTE, shiftMins * -1);
        c.getTime();
        // Stores the spinner position, not the minutes, so fillTheFieldsWithTheSelectedEvent can
        // reselect it directly.
        EventAlarm EA = new EventAlarm(c.getTime(),ev.ID,SP_ShiftTime.getSelectedItemPosition());
        //Add Alarm
        long i=db.addEventAlarm(EA);
        EA.ID=i;
        // A -1 row ID stops before scheduling; the exception reaches the caller's catch and its
        // error toast.
        if (i == -1)
            throw  new Exception("Event not added");
        AlarmManager alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, EventAlarmReceiver.class);
        intent.putExtra("EVENT_ID",ev.ID);
        intent.putExtra("EVENT_ALARM_ID",EA.ID);
        // The alarm row ID is the request code, so each alarm has its own PendingIntent and
        // CancelEventAlarm can rebuild the matching one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, (int)EA.ID, intent, 0);

        // RTC_WAKEUP counts in wall-clock milliseconds and wakes the device when the alarm fires.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), alarmIntent);
        db.close();
    }
    /**
     * Removes the event's stored alarm rows, then cancels the PendingIntent built with the alarm
     * row ID as request code, as SetEventAlarm and BootReceiver set it.
     */
    public  void CancelEventAlarm(Event ev)throws Exception {
        //Cancel Alarm
        SCDBHelper db=new SCDBHelper(this);
        // The alarm row is read before it is deleted, because its ID is the request code needed to
        // match the PendingIntent.
        EventAlarm EA = db.getEventAlarmByEvent(ev.ID);
        db.deleteEventAlarmByEventID(ev.ID);
        db.close();
        // With no stored alarm there is no request code to match, so the method returns once the
        // delete is done.
        if (EA == null)
            return;

        AlarmManager alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, EventAlarmReceiver.class);
        // PendingIntent matching compares the receiver component and request code but not extras,
        // so this intent needs no EVENT_ID extras to match.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, (int)EA.ID, intent, 0);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 100000, alarmIntent);
        // cancel removes the alarm registered with a PendingIntent that matches this one.
        alarmMgr.cancel(alarmIntent);
    }

}
