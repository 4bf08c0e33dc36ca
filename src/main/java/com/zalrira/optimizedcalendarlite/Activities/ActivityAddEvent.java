/*
 * Lets the user create a new event, or edit an existing one, for a calendar entity by choosing its
 * type, contact, start and end date and time, note, result and an optional reminder alarm.
 * onCreate reads the intent extras and shows or collapses the optional sections. onResume refills
 * both spinners from the database and sets startDate and endDate on its first run, either from the
 * calendar entity or from the event being edited. Picker dialogs report back through
 * onDialogPositiveClick, which moves startDate and endDate together and mostly keeps the end on
 * the start's day. Button_EventAdd_OnClick writes the event through SCDBHelper, then sets or
 * cancels its AlarmManager alarm and closes the activity.
 */
package com.zalrira.optimizedcalendarlite.Activities;

import android.app.AlarmManager;
import android.app.DialogFragment;
import android.app.FragmentManager;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendarlite.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendarlite.DBClasses.Contact;
import com.zalrira.optimizedcalendarlite.DBClasses.Event;
import com.zalrira.optimizedcalendarlite.DBClasses.EventAlarm;
import com.zalrira.optimizedcalendarlite.DBClasses.EventType;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.EventAlarmReceiver;
import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the listener for both picker dialogs, and onDialogPositiveClick tells them apart by the
 * fragment tag given at show time.
 */
public class ActivityAddEvent extends ActionBarActivity implements DialogCalendar.CalenderDialogListener, DialogTime.TimeDialogListener {
	
	Spinner SpinnerView_EventType;
	Spinner SpinnerView_Contact;
	CheckBox CHK_Shift_CE;
	
	/**
	 * Loaded only in EDIT mode; its ID picks the row that editEvent updates.
	 */
	Event selectedEvent;
	/**
	 * Database IDs set by the spinner listeners when a real row is picked; they stay null until
	 * then, because the placeholder and "add" entries never assign them.
	 */
	Long selectedEventType;
	Long selectedContact;
	
	/**
	 * Comes from the intent, with 0 when the extra is absent; in EDIT mode it is replaced by the
	 * edited event's entity.
	 */
	Long calendarEntity_ID;
	CalenderEntity calenderEntity;
	
	/**
	 * Holds the picker dialog most recently shown by the click handlers below.
	 */
	DialogCalendar C;
	DialogTime T;
	
	/**
	 * Static, so every instance of this activity shares them; the dialog handler and the save
	 * button both read these two values.
	 */
	public static Date startDate;
	public static Date endDate;
	
	/**
	 * 1 puts the screen in next-event mode, which shows the shift checkbox and hides the result
	 * section.
	 */
	int IsNextEvent = 0;
	Button ActionButton;
	/**
	 * Stays false until the first onResume ends, so later resumes, such as a return from
	 * ActivityAddContact, do not set the dates again.
	 */
	boolean datesLoaded = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        
        ActionBar bar = getSupportActionBar();
    	bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));
    	
    	
    	//Show Ads
    	AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
        ScrollView SV = ((ScrollView)findViewById(R.id.ScrollView_FullPage));
        SV.setVerticalScrollBarEnabled(false);
        
        // Read here because onCreate runs before onResume, where fillTheContact uses it to filter
        // contacts.
        company_ID = getIntent().getLongExtra("Company_ID", 0);
        Log.d("Company_ID_Last", String.valueOf(company_ID));
    	
        calendarEntity_ID = getIntent().getLongExtra("CalendarEntity_ID", 0);
        // 0 means no entity was passed, and calenderEntity then stays null.
        if(calendarEntity_ID != 0){
        	SCDBHelper db = new SCDBHelper(this);
        	calenderEntity = db.getCalendarEntityByID(calendarEntity_ID);
        	db.close();
        }
    	
    	IsNextEvent = getIntent().getIntExtra("Is_Next_Event", 0);
    	SpinnerView_EventType = (Spinner) findViewById(R.id.Spinner_EventType); 
    	SpinnerView_Contact = (Spinner) findViewById(R.id.Spinner_EventContact);
    	
    	CHK_Shift_CE = (CheckBox) findViewById(R.id.CHK_Shift_The_CE);
    	LinearLayout Shift_CE_Layout = (LinearLayout) findViewById(R.id.Shift_CE_Layout);
    	LinearLayout LL_Result_Layout = (LinearLayout) findViewById(R.id.LL_Result_Layout);
    	ActionButton = (Button) findViewById(R.id.Button_EventAdd);
        //Edit in the case this event is the next calendar entity
    	if(IsNextEvent == 1){
    		Shift_CE_Layout.setVisibility(View.VISIBLE);
    		LL_Result_Layout.setVisibility(View.INVISIBLE);
			// INVISIBLE alone would keep the section's space, so its height is also set to 0 to
			// collapse it.
			LL_Result_Layout.getLayoutParams().height = 0;
    	}else{
    		Shift_CE_Layout.setVisibility(View.INVISIBLE);
    		// Collapsed the same way, so the hidden shift section takes no room.
    		Shift_CE_Layout.getLayoutParams().height = 0;
    		LL_Result_Layout.setVisibility(View.VISIBLE);    		
    	}
    	
    	
    }
	
	@Override
	public void onResume(){
		super.onResume();
		// Both spinners are rebuilt on every resume, so a contact added in ActivityAddContact
		// shows up on return.
		fillTheEventType();
		fillTheContact();
		
		// A null action means a new event, and "EDIT" means the row named by EVENT_ID is updated.
		Action = getIntent().getStringExtra("ACTION");
		if(datesLoaded){
			// Later resumes keep the user's edits and select the chosen contact and type again
			// in the refilled spinners.
			SCDBHelper db = new SCDBHelper(this);
			SpinnerView_Contact.setSelection(findItemByName(selectedContact == null ? null : db.getContactByID(selectedContact), SpinnerView_Contact));
			SpinnerView_EventType.setSelection(findItemByName(db.getEventTypeByID(selectedEventType), SpinnerView_EventType));
			db.close();
		}else if(Action == null){
			Log.d("Company_ID_Last", String.valueOf(company_ID));
			// For a new event the range starts as the calendar entity's own range;
			// Calendar.getTime hands back fresh Date objects, not the entity's fields.
			Calendar C = Calendar.getInstance();
			
			C.setTime(calenderEntity.StartDate);
			startDate = C.getTime();
			C.setTime(calenderEntity.EndDate);
			endDate = C.getTime();
		}else if(Action.equals("EDIT")){
			long ID = getIntent().getLongExtra("EVENT_ID", 0);
			// Without a positive ID the fields keep their defaults and the button keeps its add
			// label.
			if(ID > 0){
				SCDBHelper db = new SCDBHelper(this);
				selectedEvent = db.getEventByID(ID);
				db.close();
				fillTheFieldsWithTheSelectedEvent(selectedEvent);
				ActionButton.setText(getResources().getString(R.string.Done));
			}
		}
		datesLoaded = true;
		
		TextView SD = (TextView) findViewById(R.id.TextView_SD);
		SD.setText(SCDBHelper.dateToString_EEEE_dd_MMM_yyy(startDate));
		
		TextView ST = (TextView) findViewById(R.id.TextView_ST);
		// "hh:mm aaa" gives a 12-hour clock with an AM/PM marker, so 14:05 shows as "02:05 PM".
		SimpleDateFormat df = new SimpleDateFormat("hh:mm aaa");
		ST.setText(df.format(startDate));
		
		TextView ED = (TextView) findViewById(R.id.TextView_ED);
		ED.setText(SCDBHelper.dateToString_Short(endDate));
		
		TextView ET = (TextView) findViewById(R.id.TextView_ET);
		SimpleDateFormat df1 = new SimpleDateFormat("hh:mm aaa");
		ET.setText(df1.format(endDate));
		
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_event, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean res;
    	// The home (up) arrow just closes the screen and saves nothing.
    	if(item.getItemId() == android.R.id.home)
        {
    		finish();
    		res = true;
        }else{
        	res = super.onOptionsItemSelected(item);
        }
    	
        return res;
    }
	
	/**
	 * Set in onCreate from the intent; 0 when the extra is missing.
	 */
	long company_ID;
	public void fillTheEventType(){
		SCDBHelper db = new SCDBHelper(this);
		final List<EventType> ets = db.getAllEventType();
		db.close();
		
		// The adapter holds every type name in list order, then a "........" placeholder, then the
		// add entry. With 3 types, positions 0 to 2 map to ets.get(0..2), 3 is the placeholder and
		// 4 is the add entry.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		for(int i=0; i < ets.size(); i++){
		    adapter.add(ets.get(i).Name);
	    }
		adapter.add("........");
		adapter.add(getResources().getString(R.string.Add_Event_Type) + " ...");	
	    SpinnerView_EventType.setAdapter(adapter);
	    
	    
	    SpinnerView_EventType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
				// Picking the add entry opens the pro-app dialog and moves the selection back to
				// the placeholder, which the next branch ignores.
				if(position == SpinnerView_EventType.getCount() - 1)// add new type
				{
					// Adding event types is only available in the pro app
					FragmentManager fm = getFragmentManager();
					DialogGetProApp DfragmentDemo = new DialogGetProApp();
					DfragmentDemo.show(fm, getResources().getString(R.string.Get_Pro_APP));

					SpinnerView_EventType.setSelection(SpinnerView_EventType.getCount() -2);//Select the one before the last
            				
				}else if(position == SpinnerView_EventType.getCount() - 2)// Placeholder
				{
					// Don't do anything for this
				}
				else
				{
					// ets is captured final, so positions map to the list as it was when this
					// adapter was built.
					selectedEventType = ets.get(position).ID;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
	    });
	}
	
	public void fillTheContact(){
		SCDBHelper db = new SCDBHelper(this);
		// Only contacts of company_ID are listed, laid out like the type spinner: names, then
		// placeholder, then the add entry.
		final List<Contact> cs = db.getAllContactsByCompany(company_ID);
		db.close();
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		for(int i=0; i < cs.size(); i++){
		    adapter.add(cs.get(i).Name);
	    }
		adapter.add("........");
		adapter.add(getResources().getString(R.string.Add_Contact) + " ...");	
	    SpinnerView_Contact.setAdapter(adapter);
	    
	    // Kept because inside the anonymous listener "this" is the listener, not the activity.
	    final Context event = this;
	    
	    SpinnerView_Contact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(position == SpinnerView_Contact.getCount() - 1)// add new contact
				{
            		SCDBHelper db = new SCDBHelper((Context) event);
            		
            		// The free version limits the number of contacts
            		if(db.getContactCount() >10){

           			 	db.close();
           			 	FragmentManager fm = getFragmentManager();
            			DialogGetProApp DfragmentDemo = new DialogGetProApp();
            			DfragmentDemo.show(fm, getResources().getString(R.string.Get_Pro_APP));
            		}else{

            			Intent i = new Intent(parent.getContext(), ActivityAddContact.class);
            		    startActivity(i);
            		}

            		db.close();
            		// Returning to the placeholder keeps the add entry from staying selected, and
            		// selectedContact is left unchanged.
            		SpinnerView_Contact.setSelection(SpinnerView_Contact.getCount() -2);//Select the one before the last
				}else if(position == SpinnerView_Contact.getCount() - 2)// Placeholder
				{
					// Don't do anything for this
				}
				else
				{
					selectedContact = cs.get(position).ID;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
	    });
	}
	
	/**
	 * Time pickers get the full date-time string, and their tag "StartTime" or "EndTime" chooses
	 * the branch in onDialogPositiveClick.
	 */
	public void ShowStartTimePicker_OnClick(View v){
		Log.d("StartDate", SCDBHelper.dateToString(startDate));
		T = new DialogTime();
		Bundle b = new Bundle();
		b.putString("Date",SCDBHelper.dateToString(startDate));
		T.setArguments(b);
		T.show(getFragmentManager(), "StartTime");
	}
	
	public void ShowEndTimePicker_OnClick(View v){
		Log.d("endDate", SCDBHelper.dateToString(endDate));
		T = new DialogTime();
		Bundle b = new Bundle();
		b.putString("Date",SCDBHelper.dateToString(endDate));
		T.setArguments(b);
		T.show(getFragmentManager(), "EndTime");
	}
	
	/**
	 * Date pickers get only the short date string, and their tag "StartDate" or "EndDate" is used
	 * on return.
	 */
	public void ShowStartDatePicker_OnClick(View v){
		
		C = new DialogCalendar();
		Bundle b = new Bundle();
		b.putString("Date",SCDBHelper.dateToString_Short(startDate));
		C.setArguments(b);
		C.show(getFragmentManager(), "StartDate");
	}
	
	public void ShowEndDatePicker_OnClick(View v){
		
		C = new DialogCalendar();
		Bundle b = new Bundle();
		b.putString("Date",SCDBHelper.dateToString_Short(endDate));
		C.setArguments(b);
		C.show(getFragmentManager(), "EndDate");
	}

	@Override
	public void onDialogPositiveClick(android.app.DialogFragment dialog) {
		
		Log.d("Dialog Tag", dialog.getTag());
		// Copies the picked year, month and day onto both startDate and endDate, keeping each
		// one's own time. With a 09:00 to 10:30 range, picking day D gives D 09:00 to D 10:30.
		if("StartDate".equals(dialog.getTag()))
		{
			Calendar C;
			C = Calendar.getInstance();
			C.setTime(startDate);

			Date NewDate = ((DialogCalendar) dialog).date;
			Calendar tempC = Calendar.getInstance();
			tempC.setTime(NewDate);
			C.set(Calendar.YEAR, tempC.get(Calendar.YEAR));	
			C.set(Calendar.MONTH, tempC.get(Calendar.MONTH));	
			C.set(Calendar.DATE, tempC.get(Calendar.DATE));	
			startDate = C.getTime();								//insert the new date and time to the C to start date
			
			C.setTime(endDate);									//set the date to the endDate
			C.set(Calendar.YEAR, tempC.get(Calendar.YEAR));	
			C.set(Calendar.MONTH, tempC.get(Calendar.MONTH));	
			C.set(Calendar.DATE, tempC.get(Calendar.DATE));	
			endDate = C.getTime();

			Log.d("Start Date", SCDBHelper.dateToString(startDate));
			TextView B = (TextView) findViewById(R.id.TextView_SD);
	        // Both labels show the picked day, since both ends now fall on it.
	        B.setText(SCDBHelper.dateToString_EEEE_dd_MMM_yyy(((DialogCalendar) dialog).date));

	        Log.d("End Date", SCDBHelper.dateToString(endDate));
			TextView B1 = (TextView) findViewById(R.id.TextView_ED);
	        B1.setText(SCDBHelper.dateToString_Short(((DialogCalendar) dialog).date));
		}
		else if("StartTime".equals(dialog.getTag()))
		{
			// The old length of the range is kept so the end can move with the start.
			long TimeDiffernet = endDate.getTime() - startDate.getTime();

			Calendar C;
			C = Calendar.getInstance();
			C.setTime(startDate);
			
			Date NewDate = ((DialogTime) dialog).date;
			// Setting hour and minute on the old start keeps its seconds and milliseconds;
			// getHours and getMinutes read the picked time in the default time zone.
			C.set(Calendar.HOUR_OF_DAY, NewDate.getHours());	
			C.set(Calendar.MINUTE, NewDate.getMinutes());
			startDate = C.getTime();
			
			// The end becomes the new start plus the old length. With a range of 09:00 to 10:30, a
			// new start of 14:00 gives an end of 15:30.
			C.setTimeInMillis(C.getTimeInMillis() + TimeDiffernet);
			// Only the day of the month is compared. A new start of 23:00 with 90 minutes would
			// end at 00:30 the next day, so the else branch clamps the end to 23:59:00 on the
			// start's day.
			if(C.get(Calendar.DAY_OF_MONTH) == startDate.getDate())// if in the same day
			{
				// Set the end date= startDate+ TimeDifference
				endDate = C.getTime();
			}
			else // if the next day seamlesly set the diffirent any way till the end of the day
			{
				C.setTime(startDate);
				C.set(Calendar.HOUR_OF_DAY, 23);	
				C.set(Calendar.MINUTE, 59);
				C.set(Calendar.SECOND, 00);
				endDate = C.getTime();
			}

			Log.d("Start Date", SCDBHelper.dateToString(startDate));
			TextView B = (TextView) findViewById(R.id.TextView_ST);
			SimpleDateFormat df = new SimpleDateFormat("hh:mm aaa");
	        B.setText(df.format(startDate));
	        
	        TextView B1 = (TextView) findViewById(R.id.TextView_ET);
	        SimpleDateFormat df1 = new SimpleDateFormat("hh:mm aaa");
	        B1.setText(df1.format(endDate));
		}
		else if("EndTime".equals(dialog.getTag()))
		{
			// The length before the change is kept so the start can be pushed back if needed.
			int TimeDiffernet = (int) (endDate.getTime() - startDate.getTime());
			
			Calendar C;
			C = Calendar.getInstance();
			// The new end takes startDate's day with the picked hour and minute, so the end always
			// lands on the start's day.
			C.setTime(startDate);
			
			Date NewDate = ((DialogTime) dialog).date;
			C.set(Calendar.HOUR_OF_DAY, NewDate.getHours());	
			C.set(Calendar.MINUTE, NewDate.getMinutes());
			endDate = C.getTime();
			
			Log.d("End Date", SCDBHelper.dateToString(endDate));
			TextView B = (TextView) findViewById(R.id.TextView_ET);
			SimpleDateFormat df = new SimpleDateFormat("hh:mm aaa");
	        B.setText(df.format(endDate));
	        
	        // Equal times do not count as after, so a zero-length range is left as it is.
	        if(startDate.after(endDate))// if startDate became after endDate decrease startDate by fixed difference
	        {
	        	// C still holds the new end here, so this gives the new end minus the old length.
	        	// With 09:00 to 10:00, picking 08:00 moves the start to 07:00.
	        	C.add(Calendar.MILLISECOND, -TimeDiffernet);
	        	if(C.get(Calendar.DAY_OF_MONTH) == startDate.getDate())// if in the same day
				{
					// Set the start date= endDate- TimeDifference
	        		startDate = C.getTime();
				}
				else // if the previous day, set it to the start of the day
				{
					// When that falls on the day before, for example end 00:30 with a 60-minute
					// length, the start becomes 00:00:00 on the end's day.
					C.setTime(endDate);
					C.set(Calendar.HOUR_OF_DAY, 00);	
					C.set(Calendar.MINUTE, 00);
					C.set(Calendar.SECOND, 00);
					startDate = C.getTime();
				}
	        	
	        	
	        	TextView B1 = (TextView) findViewById(R.id.TextView_ST);
				SimpleDateFormat df1 = new SimpleDateFormat("hh:mm aaa");
		        B1.setText(df1.format(startDate));
	        }
		}
	}

	@Override
	public void onDialogNegativeClick(android.app.DialogFragment dialog) {
		
	}
	
	
	/**
	 * Set in onResume from the intent's "ACTION" extra and read again by the save button.
	 */
	String Action;
	public void fillTheFieldsWithTheSelectedEvent(Event selectedEvent){
		
		// The edited event keeps its own calendar entity, whatever came in through the intent.
		calendarEntity_ID  = selectedEvent.CalenderEntity;

		// Copied into new Date objects, so later picker changes to startDate and endDate leave
		// selectedEvent unchanged.
		startDate = new Date(selectedEvent.StartDate.getTime());
		endDate = new Date(selectedEvent.EndDate.getTime());
		
		EditText C_Note = (EditText) findViewById(R.id.EditText_EventNote);
		C_Note.setText(selectedEvent.Note);
		
		EditText C_Result = (EditText) findViewById(R.id.EditText_EventResult);
		C_Result.setText(selectedEvent.Result);
		
		SCDBHelper db = new SCDBHelper(this);
		Contact contact = db.getContactByID(selectedEvent.Contact);
		EventType eventType = db.getEventTypeByID(selectedEvent.Type);
		
		
        // Runs after onResume has refilled both spinners, so the names can be found by position.
        SpinnerView_Contact.setSelection(findItemByName(contact,SpinnerView_Contact));
        SpinnerView_EventType.setSelection(findItemByName(eventType,SpinnerView_EventType));
        
        CheckBox CHK_Add_Notification = (CheckBox) findViewById(R.id.CHK_Add_Notification);
        Spinner SP_ShiftTime = (Spinner) findViewById(R.id.SP_ShiftTime);
        EventAlarm EA = db.getEventAlarmByEvent(selectedEvent.ID);
        db.close();
        // When an alarm row exists, the checkbox is ticked and the lead-time spinner gets back the
        // position that SetEventAlarm stored.
        if(EA != null)
        {
        	CHK_Add_Notification.setChecked(true);
        	SP_ShiftTime.setSelection(EA.ShiftMins_Position);
        }
	}
	
	/**
	 * Returns the first position whose text equals the contact's name. A null contact or a name
	 * not found gives count - 2, the placeholder.
	 */
	public int findItemByName(Contact ct, Spinner S){
		if(ct != null){
			for(int i = 0; i < S.getCount(); i++)
			{
				if(S.getItemAtPosition(i).equals(ct.Name))
					return i;
			}
			return S.getCount() - 2;
		}else{
			return S.getCount() - 2;
		}
		
	}
	
	/**
	 * Same name match as for contacts, but a name not found gives position 0, the first type,
	 * while null still gives the placeholder.
	 */
	public int findItemByName(EventType ct, Spinner S){
		if(ct != null){
			for(int i = 0; i < S.getCount(); i++)
			{
				if(S.getItemAtPosition(i).equals(ct.Name))
					return i;
			}
			return 0;
		}else{
			return S.getCount() - 2;
		}
	}
	
	public void Button_EventAdd_OnClick(View v)
	{
		SCDBHelper db = new SCDBHelper(this);
		
		EditText C_Note = (EditText) findViewById(R.id.EditText_EventNote);
		EditText C_Result = (EditText) findViewById(R.id.EditText_EventResult);
		CheckBox CHK_Add_Notification = (CheckBox) findViewById(R.id.CHK_Add_Notification);
		
		List<Spinner> SPs = new ArrayList<Spinner>();
		SPs.add(SpinnerView_Contact);
		SPs.add(SpinnerView_EventType);
		
		Util util = new Util(this);
		// Saving goes on only when Util.IsEmptyFields reports both spinners filled; otherwise
		// nothing is written.
		if(!util.IsEmptyFields(null, SPs))
		{	
			// Built from the current shared state: the type and contact IDs, both dates, the
			// entity ID, the note, the next-event flag and the result.
			Event e = new Event(selectedEventType, startDate, endDate, calendarEntity_ID,selectedContact,C_Note.getText().toString(), IsNextEvent, C_Result.getText().toString());
        	if(Action== null){
        		try
                {
        			long i;
        			Log.d("Start Date", startDate.toString());
        			Log.d("End Date", endDate.toString());
        			// In next-event mode with the shift box ticked, the insert goes through the
        			// transaction helper instead of the plain addEvent.
        			if(IsNextEvent == 1){
        				if(CHK_Shift_CE.isChecked()){
        					i = db.Transaction_addEventAndEditCalenderEntityDate(e);
        				}else{
        					i = db.addEvent(e);
        				}
        			}else{
        				i = db.addEvent(e);//Add Event with note
        			}

        			db.close(); 
        			// Only a positive row ID counts as success; otherwise the screen stays open
        			// with no message.
        			if(i > 0){ 
        				 Toast.makeText(getApplicationContext(),getResources().getString(R.string.Event) +" "+ selectedEventType+" "+getResources().getString(R.string.Has_Been_Added_Successfully) +".", Toast.LENGTH_LONG).show();
        				 
        				// The new row ID is put on the event so its alarm row and PendingIntent
        				// are keyed to it.
        				e.ID = i;
        				try{
        				if(CHK_Add_Notification.isChecked()){
        					SetEventAlarm(e);
        				}else{
        					CancelEventAlarm(e);
        				}
        				}catch(Exception alarmEx){
        					Log.e("EventAlarm", "Alarm not set for event " + i, alarmEx);
        				}
        				 
        				 //Close AddEvent Activity

         				 finish();
         			}
                    
                }
                catch (Exception ex) 
                { 
                     Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error)+": " + getResources().getString(R.string.Event) +" " + selectedEventType +" " + getResources().getString(R.string.Not_Added) +".", Toast.LENGTH_LONG).show();
                }
        	}else if(Action.equals("EDIT")){
        		try
                {
        			long i;
        			
        			if(IsNextEvent == 1){
        				if(CHK_Shift_CE.isChecked()){
        					// Edits follow the same rule: the transaction helper is used only in
        					// next-event mode with the shift box ticked.
        					i = db.Transaction_editEventAndEditCalenderEntityDate(selectedEvent.ID,e);
        				}else{
        					i = db.editEvent(selectedEvent.ID,e);
        				}
        			}else{
        				i = db.editEvent(selectedEvent.ID,e);
        			}

        			db.close(); 
        			if(i > 0){ 
        				 Toast.makeText(getApplicationContext(),getResources().getString(R.string.Event) +" "+ selectedEventType+" "+getResources().getString(R.string.Has_Been_Edited_Successfully) +".", Toast.LENGTH_LONG).show();
        				 
        				 // The edited row keeps its old ID, so any alarm is reset under that same
        				 // ID.
        				 e.ID = selectedEvent.ID;
        				 if(CHK_Add_Notification.isChecked()){
        					 SetEventAlarm(e);
         				 }else{
         					 CancelEventAlarm(e);
         				 }
        				 
        				 
        				 //Close AddEvent Activity
         				 finish();
         			}
                    
                }
                catch (Exception ex) 
                { 
                     Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error)+": " + getResources().getString(R.string.Event) +" " + selectedEventType +" " + getResources().getString(R.string.Not_Edited) +".", Toast.LENGTH_LONG).show();
                }
        	}
			
			
	    }
		db.close();
	}
	
	
	public void SetEventAlarm(Event ev) throws Exception{

		Spinner SP_ShiftTime = (Spinner) findViewById(R.id.SP_ShiftTime);
		int shiftMins = 0;
		// Maps the spinner position to minutes before the start, for example position 11 gives
		// 1440, one day, and position 14 gives 10080, one week. Any position not listed leaves 0.
		switch(SP_ShiftTime.getSelectedItemPosition()){
		case 0:
			shiftMins = 00;
			break;
		case 1:
			shiftMins = 01;
			break;
		case 2:
			shiftMins = 05;
			break;
		case 3:
			shiftMins = 10;
			break;
		case 4:
			shiftMins = 15;
			break;
		case 5:
			shiftMins = 30;
			break;
		case 6:
			shiftMins = 45;
			break;
		case 7:
			shiftMins = 60;
			break;
		case 8:
			shiftMins = 120;
			break;
		case 9:
			shiftMins = 180;
			break;
		case 10:
			shiftMins = 360;
			break;
		case 11:
			shiftMins = 1440;
			break;
		case 12:
			shiftMins = 2880;
			break;
		case 13:
			shiftMins = 5760;
			break;
		case 14:
			shiftMins = 10080;
			break;
		case 15:
			shiftMins = 20160;
			break;
		case 16:
			shiftMins = 30240;
			break;
		case 17:
			shiftMins = 40320;
			break;
		}	
		
		// The pending alarm of any older row is cancelled first.
		CancelEventAlarm(ev);
		SCDBHelper db = new SCDBHelper(this);

		// The event's alarm row is removed before a new one is inserted, so the event is left with
		// one alarm row.
		db.deleteEventAlarmByEventID(ev.ID);
		
		db.close();
		
		
		Calendar c = Calendar.getInstance();
		c.setTime(ev.StartDate);
		
		// The alarm time is the start minus the lead time, so a 09:00 start at position 5, 30
		// minutes, fires at 08:30.
		c.add(Calendar.MINUTE, shiftMins * -1);
		c.getTime();
		
		// The row stores the spinner position, not the minutes, so
		// fillTheFieldsWithTheSelectedEvent can restore the spinner directly.
		EventAlarm EA = new EventAlarm(c.getTime(), ev.ID, SP_ShiftTime.getSelectedItemPosition());
		long i = db.addEventAlarm(EA);
		EA.ID = i;
		// An insert result of -1 throws, so the caller's catch handles the failure.
		if(i == -1)
			throw new Exception("Event not added");
		
		//SetAlarm
	    AlarmManager alarmMgr = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
	    Intent intent = new Intent(this, EventAlarmReceiver.class);
	    intent.putExtra("EVENT_ID", ev.ID);
	    intent.putExtra("EVENT_ALARM_ID", EA.ID);
	    // The alarm row ID, cast to int, is the request code, which gives each alarm row its own
	    // PendingIntent.
	    PendingIntent alarmIntent = PendingIntent.getBroadcast(this, (int)EA.ID, intent, 0);
	    // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
	    alarmMgr.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), alarmIntent);
		
		
		
		db.close();
	
	}
	
	public void CancelEventAlarm(Event ev) throws Exception{
		SCDBHelper db = new SCDBHelper(this);
		// The row is read before it is deleted, so its ID is still known for the request code
		// below.
		EventAlarm EA = db.getEventAlarmByEvent(ev.ID);
		db.deleteEventAlarmByEventID(ev.ID);
		db.close();
		// Register the pending intent and cancel it right away
		AlarmManager alarmMgr = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
	    // PendingIntent matching ignores extras, so a bare intent with the same request code and
	    // target finds the alarm that SetEventAlarm registered.
	    Intent intent = new Intent(this, EventAlarmReceiver.class);
	    // This PendingIntent uses the alarm row ID as its request code, as SetEventAlarm does, and the intent has no extras.
	    PendingIntent alarmIntent = PendingIntent.getBroadcast(this, (int)(EA != null ? EA.ID : ev.ID), intent, 0);
	    alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 100000, alarmIntent);
	    alarmMgr.cancel(alarmIntent);
	}
}
