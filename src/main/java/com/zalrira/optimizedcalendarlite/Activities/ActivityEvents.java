/*
 * Shows one calendar entity with its next and logged events in a three-group expandable list. From
 * here the user can edit or delete the entity, add, edit, delete or log events, call, text or
 * email an event's contact, and email a report. onCreate reads the entity ID from the launching
 * intent and sets up expansion tracking. onResume and the result-dialog callbacks call
 * refreshTheList, which reloads data through SCDBHelper in fillTheList, installs a fresh
 * ExpandableListAdapter and reapplies the expanded group IDs. Group 0 is a summary card built from
 * the Selected_* fields that fillTheList sets, and groups 1 and 2 hold the next and logged events.
 * PreviousExpandedItems is shared by the expand/collapse listeners, onSaveInstanceState and
 * refreshTheList.
 */
package com.zalrira.optimizedcalendarlite.Activities;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendarlite.DBClasses.CalendarEntityStage;
import com.zalrira.optimizedcalendarlite.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendarlite.DBClasses.Company;
import com.zalrira.optimizedcalendarlite.DBClasses.Contact;
import com.zalrira.optimizedcalendarlite.DBClasses.Event;
import com.zalrira.optimizedcalendarlite.DBClasses.EventType;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the result-dialog listener so the DialogEnterResultNextEvent opened from a next-event
 * row can report back here; both callbacks rebuild the list.
 */
public class ActivityEvents extends ActionBarActivity implements DialogEnterResultNextEvent.EnterResultDialogListener
{
    /**
     * ID of the entity being shown, read from the "CalenderEntity_ID" extra (0 when the extra is
     * absent) and used by every database query, child intent and report on this screen.
     */
    public long selected_calendarEntity_ID;
    /**
     * Taken from the loaded entity's Company field, not from the intent, and forwarded as
     * "Company_ID" whenever an event screen is opened.
     */
    public long selected_company_ID;
    public ExpandableListView ELV_EventList;
    /**
     * Group IDs that should be expanded. The expand and collapse listeners overwrite it with the
     * list's current state, onSaveInstanceState stores it as a ";"-joined string, and
     * refreshTheList reapplies it after each adapter swap. Because getGroupId returns the
     * position, 1 means next events and 2 means logged events.
     */
    public ArrayList<Long> PreviousExpandedItems = null;

    /**
     * Loaded in onCreate and reloaded by every fillTheList; group 0's summary view reads all
     * three. A failed stage lookup is replaced by a gray "Unknown" placeholder, so the summary can
     * read Selected_Stage.Name directly, while Selected_Company may stay null.
     */
    CalenderEntity Selected_CalendarEntity;
    Company Selected_Company ;
    CalendarEntityStage Selected_Stage ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);


        //region Action bar
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));
        //endregion

        //region Ads
        AdView mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //endregion
        //region Extras
        Intent i = getIntent();
        if (i !=null){
            // The extra defaults to 0 when the launcher did not set it, and that value is used
            // as-is for the lookup below.
            selected_calendarEntity_ID = getIntent().getLongExtra("CalenderEntity_ID", 0);

            SCDBHelper db = new SCDBHelper(ActivityEvents.this);
            Selected_CalendarEntity = db.getCalendarEntityByID(selected_calendarEntity_ID);
            // Company and stage are looked up by IDs stored on the entity, so the entity must be
            // loaded first; the database is closed before the stage fallback because the
            // placeholder needs no query.
            Selected_Company = db.getCompanyByID(Selected_CalendarEntity.Company);
            Selected_Stage = db.getCalendarEntityStageByID(Selected_CalendarEntity.Stage);
            db.close();
            if (Selected_Stage==null) Selected_Stage=new   CalendarEntityStage(getResources().getString(R.string.Unknown), getResources().getColor(R.color.LightGray));

            selected_company_ID = Selected_CalendarEntity.Company;
            Log.d("Extra CalenterIntity", String.valueOf(selected_calendarEntity_ID) );
            Log.d("Extra Company", String.valueOf(selected_company_ID) );
        }
        //endregion
        //region ExpandableList
        ELV_EventList = (ExpandableListView) findViewById(R.id.ELV_EventList);
        ELV_EventList.setGroupIndicator(getResources().getDrawable(R.drawable.expandable_list_indecator));

        // Filled here from saved state or with defaults, before any adapter exists; the first
        // refreshTheList, run from onResume, reads it.
        PreviousExpandedItems = new ArrayList<Long>();
        if (savedInstanceState != null)
        {
            try{
                // The saved form is the IDs joined by ";", so "1;2" splits into 1 and 2. An empty
                // string splits into no pieces, which leaves the list empty and every group
                // collapsed.
                String Id = savedInstanceState.getString("ExpandableList_EXPANDEDITEMS", "");
                for(String s: TextUtils.split(Id, ";"))
                {
                    PreviousExpandedItems.add(Long.parseLong(s));
                }

            }catch(NullPointerException e){
            }
        }
        else
        {
            // Without saved state the two event groups start expanded.
            PreviousExpandedItems.add(1L);
            PreviousExpandedItems.add(2L);
        }


        // Re-reading all expanded IDs on each expand keeps PreviousExpandedItems equal to what is
        // on screen, so a refresh triggered by another screen or dialog restores the same groups.
        ELV_EventList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {
            @Override
            public void onGroupExpand(int groupPosition)
            {
                PreviousExpandedItems = Util.ExpandableListView_getExpandedIds(ELV_EventList);
            }
        });

        // The collapse case mirrors the expand case; without it a group the user collapsed would
        // be expanded again on the next refresh.
        ELV_EventList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
        {
            @Override
            public void onGroupCollapse(int groupPosition)
            {
                PreviousExpandedItems = Util.ExpandableListView_getExpandedIds(ELV_EventList);
            }
        });
        //endregion

    }

    //region Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_events, menu);
        return true;
    }
    //endregion
    
    //region On Resume
    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and each time the user returns from the add/edit event or edit
        // entity screens, so the list and summary card always match the current database contents.
        refreshTheList(selected_calendarEntity_ID);
        //TODO no need to make the db transaction two times.
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // These checks are separate ifs, not else-ifs. Each item matches at most one of them, and
        // unless it is home, the method still ends by delegating to super.
        if (id== R.id.action_EditCalendarEntity ){
            Intent intent = new Intent(this, ActivityAddCalenderEntity.class);
            intent.putExtra("ACTION", "EDIT");
            // The edit screen loads this entity from the "ACTION"="EDIT" pair plus its ID.
            intent.putExtra("CALENDARENTITY_ID", selected_calendarEntity_ID);
            startActivity(intent);
        }

        if (id== R.id.action_DeleteCalendarEntity ){

            // Confirmation before deleting the entity; with setCancelable(false), only the two
            // buttons close the dialog.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.Delete) + " "+ getResources().getString(R.string.Calender_Entity)+" ?")
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.Delete), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SCDBHelper db = new SCDBHelper(getApplicationContext());
                            db.deleteCalendarEntity(selected_calendarEntity_ID);
                            db.close();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Calender_Entity) + " "+ getResources().getString(R.string.Has_Been_Deleted_Successfully)+".", Toast.LENGTH_LONG).show();
                            // The screen closes after deletion because the entity it shows no
                            // longer exists.
                            finish();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            final  AlertDialog alert = builder.create();
            alert.show();
            // The positive button is colored only after show(), because AlertDialog creates its
            // buttons when it is shown and getButton returns null before that.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Alert));

        }

        if (id== R.id.action_CreateReport ){
            CreateReport("TEXT");
        }
        if (id== R.id.action_CreateExclReport ){

            // Shows the pro-app prompt and then still sends the report with an attached file, so
            // both happen on one tap.
            new DialogGetProApp().show(getFragmentManager(),getResources().getString(R.string.Get_Pro_APP));
            CreateReport("EXCL");
        }

        // Only the home (Up) item is consumed here, by closing the screen; every other ID,
        // including those handled above, returns the superclass's result.
        boolean retval;
        if (id == android.R.id.home)
        {
            finish();
            retval = true;
        } else
        {
            retval = super.onOptionsItemSelected(item);
        }
        return retval;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The current expansion is read straight from the list rather than from the field, then
        // stored as a ";"-joined string. For example, groups 1 and 2 become "1;2", which onCreate
        // splits back.
        PreviousExpandedItems = Util.ExpandableListView_getExpandedIds(ELV_EventList);
        if (PreviousExpandedItems != null)
        {
            try{
                String Id = TextUtils.join(";", PreviousExpandedItems.toArray());
                outState.putString("ExpandableList_EXPANDEDITEMS", Id);
            }catch(NullPointerException e)
            {
                Log.e( "EXList", "Store prefs failed.");
            }
        }
    }

    //endregion
    
    public void refreshTheList(long CalendarEntity_ID){
        // Order matters: fillTheList installs a new adapter, which starts with every group
        // collapsed, and only after that can the saved IDs be expanded on it.
        fillTheList(CalendarEntity_ID);
        Util.ExpandableListView_setExpandedIds(ELV_EventList, PreviousExpandedItems);
    }

    //region Expandable List
    class EventListCollection
    {
        /**
         * Holds the header labels plus the two event lists the adapter reads; the constructor
         * takes logged events before next events.
         */
        public List<String> Headers;
        public List<Event> LoggedEvents;
        public List<Event> NextEvents;

        public EventListCollection(List<String> Headers,List<Event> LoggedEvents,List<Event> NextEvents){
            this.Headers = Headers;
            this.LoggedEvents = LoggedEvents;
            this.NextEvents = NextEvents;
        }
    }


    /**
     * Reloads the entity, company, stage and both event lists in one database session, then
     * replaces the adapter. Passing true to getAllEventsByCalendarEntitySortedDate gives the list
     * shown as next events, and false gives the logged list.
     */
    public void fillTheList(long CalendarEntity_ID)
    {
        SCDBHelper db = new SCDBHelper(ActivityEvents.this);

        Selected_CalendarEntity = db.getCalendarEntityByID(selected_calendarEntity_ID);
        Selected_Company = db.getCompanyByID(Selected_CalendarEntity.Company);
        Selected_Stage = db.getCalendarEntityStageByID(Selected_CalendarEntity.Stage);
        // Same gray "Unknown" fallback as in onCreate, so the summary card's Selected_Stage.Name
        // access stays valid after each reload.
        if (Selected_Stage==null) Selected_Stage=new   CalendarEntityStage(getResources().getString(R.string.Unknown), getResources().getColor(R.color.LightGray));

        List<Event> ES_NextEvent = db.getAllEventsByCalendarEntitySortedDate(CalendarEntity_ID, true);
        List<Event> ES_LoggedEvent = db.getAllEventsByCalendarEntitySortedDate(CalendarEntity_ID, false);
        db.close();

        List<String> Headers = new ArrayList<String>();
        Headers.add("Next Events");
        Headers.add("Logged Events");

        // Arguments follow the constructor order (headers, logged, next), so ES_LoggedEvent must
        // come before ES_NextEvent.
        ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(this,new EventListCollection(Headers,ES_LoggedEvent,ES_NextEvent));
        ELV_EventList.setAdapter(expandableListAdapter);
        ArrayList<Long> expandedItems = PreviousExpandedItems;
        // Groups 1 and 2 are expanded directly from the saved IDs; group 0 is never expanded here
        // because it has no children.
        if (expandedItems != null && expandedItems.contains(1L)) ELV_EventList.expandGroup(1);
        if (expandedItems != null && expandedItems.contains(2L)) ELV_EventList.expandGroup(2);
        PreviousExpandedItems = expandedItems;
    }

    @Override
    public void onEnterResultDialogPositiveClick(DialogFragment dialog) {
        // Fired when the result dialog confirms; the event has changed, so the list is rebuilt.
        refreshTheList(selected_calendarEntity_ID);
    }

    @Override
    public void onEnterResultDialogUpdateAndAddNewEventClick(DialogFragment dialog) {
        // Opens the add screen flagged as a next event ("Is_Next_Event"=1). The immediate refresh
        // shows the updated event, and onResume refreshes again when the user comes back.
        Intent intent = new Intent(this, ActivityAddEvent.class);
        intent.putExtra("CalendarEntity_ID", selected_calendarEntity_ID);
        intent.putExtra("Company_ID", selected_company_ID);
        intent.putExtra("Is_Next_Event", 1);
        startActivity(intent);
        refreshTheList(selected_calendarEntity_ID);
    }

    public void AddEvent_OnClick(View view){
        // Adds an event without an "Is_Next_Event" extra; the group header buttons are the
        // variants that pass 1 or 0.
        Intent intent = new Intent(this, ActivityAddEvent.class);
        intent.putExtra("CalendarEntity_ID", selected_calendarEntity_ID);
        intent.putExtra("Company_ID", selected_company_ID);
        ActivityEvents.this.startActivity(intent);
    }

    /**
     * Caches the views of one event_row_card_view so a recycled row reuses them through its tag
     * instead of calling findViewById on every bind.
     */
    class viewHolder
    {
       public LinearLayout Parent;
        public TextView textView_EndTime;
        public TextView textView_EndDate;
        public TextView textView_Note;
        public TextView textView_StartTime;
        public TextView textView_StartDate;
        public TextView textView_Type ;
        public TextView textView_Contact ;
        public TextView textView_Color ;
        public LinearLayout LL_Result_Layout;
        public TextView textView_Result ;
       public Button button_Edit ;
       public Button button_Delete ;
       public Button button_ConvertToLogged ;
       public Button button_Call;
        public Button button_SMS;
        public Button button_Email;
       public LinearLayout Notification_Icon;


        public viewHolder(LinearLayout Parent,TextView textView_Type,TextView textView_Contact
        ,TextView textView_StartDate,TextView textView_StartTime
                      ,TextView textView_EndDate,TextView textView_EndTime
                       ,TextView textView_Note ,TextView textView_Color
                       ,LinearLayout LL_Result_Layout,TextView textview_Result,
                       Button button_Edit ,Button button_Delete ,Button ConvertToLogged,
                       Button Call,Button SMS ,Button Email,LinearLayout Notification_Icon){
            this.Parent = Parent;
            this.textView_EndTime = textView_EndTime;
            this.textView_EndDate = textView_EndDate;
            this.textView_Note = textView_Note;
            this.textView_StartTime = textView_StartTime;
            this.textView_StartDate = textView_StartDate;
            this.textView_Type = textView_Type;
            this.textView_Contact = textView_Contact;
            this.textView_Color = textView_Color;
            this.LL_Result_Layout = LL_Result_Layout;
           textView_Result = textview_Result;
           this.button_Edit = button_Edit;
           this.button_Delete = button_Delete;
           button_ConvertToLogged = ConvertToLogged;
           button_Call = Call;
            button_SMS = SMS;
            button_Email = Email;
           this.Notification_Icon = Notification_Icon;
        }
    }

    /**
     * Maps three groups onto the data: position 0 is the entity summary with no children, 1 is the
     * next events and 2 is the logged events. Group IDs equal positions, and the expanded-ID lists
     * rely on that.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {

        public EventListCollection eventListCollection;
        public Context context;
        /**
         * Holds the holder of the row bound most recently. Each getChildView reassigns it before
         * use, so it carries no state from one row to the next.
         */
        viewHolder VH;

        public ExpandableListAdapter(Context context, EventListCollection CalendarEntityCollection)
        {
            this.context = context;
            this.eventListCollection = CalendarEntityCollection;
        }
        //region Adapter Methods
        @Override
        public Object getChild(int groupPosition,  int childPosition) {
            // Group 0 and any unknown position yield null.
            Event RetVal=null;
            if (groupPosition==0){
            }else if (groupPosition==1){
                RetVal =eventListCollection.NextEvents.get(childPosition);

            }else if (groupPosition==2){
                RetVal =eventListCollection.LoggedEvents.get(childPosition);
            }

            return RetVal;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child IDs are positions within a group, so the same ID can appear under both group 1
            // and group 2.
            return  childPosition;
        }

        @Override
        public View getChildView(final int groupPosition,int childPosition,boolean isLastChild,View convertView,ViewGroup parent)
        {
            View ConstructedView;

            // Group 0 reports zero children, so the list never asks for its child views; this null
            // branch only covers that case.
            if (groupPosition==0){
                ConstructedView = null;
            }else {

                final Event ev;
                int IsNextEvent;

                // IsNextEvent records which list the row came from: 1 for next events, 0 for
                // logged. It drives the button and result layout below and the "Is_Next_Event"
                // extra sent on edit.
                if (groupPosition==1){
                    ev =  eventListCollection.NextEvents.get(childPosition);
                    IsNextEvent = 1;
                }else if (groupPosition==2){
                    ev =  eventListCollection.LoggedEvents.get(childPosition);
                    IsNextEvent = 0;
                }else {return null;}

                // A new row is inflated and its views are cached in a holder stored as the tag; a
                // recycled row just reads that tag back.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.event_row_card_view, parent, false);

                    LinearLayout parent_Layout = (LinearLayout) convertView.findViewById(R.id.ParentLayout_EventRow);
                    TextView textView_Type = (TextView) convertView.findViewById(R.id.TextView_EventRow_EventType);
                    TextView textView_Contact = (TextView) convertView.findViewById(R.id.TextView_EventRow_Contact);
                    TextView textView_StartTime = (TextView) convertView.findViewById(R.id.TextView_EventRow_StartTime);
                    TextView textView_EndTime = (TextView) convertView.findViewById(R.id.TextView_EventRow_EndTime);
                    TextView textView_StartDate = (TextView) convertView.findViewById(R.id.TextView_EventRow_StartDate);
                    TextView textView_EndDate = (TextView) convertView.findViewById(R.id.TextView_EventRow_EndDate);
                    TextView textView_Note = (TextView) convertView.findViewById(R.id.TextView_EventRow_Note);
                    TextView textView_Color = (TextView) convertView.findViewById(R.id.TextView_EventRow_Color);
                    LinearLayout LL_Result_Layout = (LinearLayout) convertView.findViewById(R.id.TextView_EventRow_Result_Layout);
                    TextView textview_Result = (TextView) convertView.findViewById(R.id.TextView_EventRow_Result);
                    Button button_Edit = (Button) convertView.findViewById(R.id.Button_EventRow_Edit);
                    Button button_Delete = (Button) convertView.findViewById(R.id.Button_EventRow_Delete);
                    Button ConvertToLogged = (Button) convertView.findViewById(R.id.Button_EventRow_ConvertToLogged);
                    Button Call = (Button) convertView.findViewById(R.id.Button_Call);
                    Button SMS = (Button) convertView.findViewById(R.id.Button_SMS);
                    Button Email = (Button) convertView.findViewById(R.id.Button_Email);
                    LinearLayout Notification_Icon = (LinearLayout) convertView.findViewById(R.id.EventRow_Notification);

                    VH = new viewHolder(
                            parent_Layout, textView_Type, textView_Contact
                            , textView_StartDate, textView_StartTime
                            , textView_EndDate, textView_EndTime
                            , textView_Note, textView_Color
                            , LL_Result_Layout,textview_Result,
                            button_Edit, button_Delete, ConvertToLogged,
                            Call, SMS, Email,Notification_Icon
                    );
                    convertView.setTag(VH);

                } else {
                    VH = (viewHolder) convertView.getTag();
                }

                //region Fill Details
                long Type_ID;
                long Contact_ID;
                Type_ID = ev.Type;
                Contact_ID = ev.Contact;


                // One helper serves the whole bind, covering the type, contact and alarm lookups,
                // so it is closed only after the alarm check at the end.
                SCDBHelper db = new SCDBHelper(context);
                EventType ET = db.getEventTypeByID(Type_ID);
                // A missing type falls back to a gray placeholder so the color strip and name can
                // still be set.
                if (ET == null)ET =  new EventType(getResources().getString(R.string.Unknown)+" " + getResources().getString(R.string.Event_Type) +" "+ getResources().getString(R.string.with),getResources().getColor(R.color.LightGray));


                // The card's minimum width is taken from the list's width so it spans the row.
                VH.Parent.setMinimumWidth(parent.getWidth());
                VH.textView_Color.setBackgroundColor(ET.Color);
                VH.textView_Type.setText(ET.Name);
                Contact contact =db.getContactByID(Contact_ID);
                // A missing contact gets a placeholder with ID 0 so a name can be shown; the call,
                // SMS and email buttons below then use that placeholder's fields.
                if (contact ==null ) contact =new Contact(getResources().getString(R.string.Unknown)+" " +getResources().getString(R.string.Contact),(long)0);
                VH.textView_Contact.setText(contact.Name);
                // Start and end are each shown as a time string and a full date string, both from
                // SCDBHelper's formatters.
                VH.textView_StartTime.setText(SCDBHelper.timeToString(ev.StartDate));
                VH.textView_EndTime.setText(SCDBHelper.timeToString(ev.EndDate));
                VH.textView_StartDate.setText(SCDBHelper.dateToString_Full(ev.StartDate));
                VH.textView_EndDate.setText(SCDBHelper.dateToString_Full(ev.EndDate));
                VH.textView_Note.setText(ev.Note);
                VH.textView_Result.setText(ev.Result);


                // Listeners are reset on every bind because rows are recycled. Each one captures
                // this row's final ev or contact rather than the shared holder, so a click acts on
                // the event that was bound to it.
                VH.button_Delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(context.getResources().getString(R.string.Delete) + " "+ context.getResources().getString(R.string.Event)+" ?")
                                .setCancelable(false)
                                .setPositiveButton(context.getResources().getString(R.string.Delete), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SCDBHelper db = new SCDBHelper(context);
                                        // After deletion, the toast names the event ID and the
                                        // whole list is rebuilt, because the adapter's lists still
                                        // hold the deleted event.
                                        db.deleteEvent(ev.ID);
                                        db.close();
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Event) + " :"+ev.ID+" "+ getResources().getString(R.string.Has_Been_Deleted_Successfully)+".", Toast.LENGTH_LONG).show();
                                        refreshTheList(selected_calendarEntity_ID);
                                    }
                                })
                                .setNegativeButton(context.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        final AlertDialog alert = builder.create();
                        alert.show();
                        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.Alert));
                    }
                });

                // A final copy lets the anonymous listener capture the group's flag.
                final int finalIsNextEvent = IsNextEvent;
                VH.button_Edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ActivityAddEvent.class);
                        intent.putExtra("ACTION", "EDIT");
                        intent.putExtra("EVENT_ID", ev.ID);
                        intent .putExtra("Company_ID", selected_company_ID);
                        intent.putExtra("CalendarEntity_ID", selected_calendarEntity_ID);
                        intent.putExtra("Is_Next_Event", finalIsNextEvent);
                        startActivity(intent);
                    }
                });

                VH.button_ConvertToLogged.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Update event result
                        SCDBHelper db = new SCDBHelper(context);
                        // The dialog is initialized with this event. When the user confirms, it
                        // calls back onEnterResultDialogPositiveClick or
                        // onEnterResultDialogUpdateAndAddNewEventClick on this activity, and both
                        // refresh the list.
                        Event e = ev;
                        DialogEnterResultNextEvent d = new DialogEnterResultNextEvent();
                        d.Init(e);
                        d.show(getFragmentManager(), "test");
                        db.close();
                    }
                });

                final Contact finalContact1 = contact;
                VH.button_Call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ finalContact1.Phone));
                        startActivity(intent);
                    }
                });
                final Contact finalContact = contact;
                VH.button_Email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //region Email
                        String to = finalContact.Email;
                        // ACTION_SEND with type message/rfc822 marks the content as email. Only
                        // the recipient is set, and the subject and body are empty.
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                        email.putExtra(Intent.EXTRA_SUBJECT, "");
                        email.putExtra(Intent.EXTRA_TEXT, "");
                        email.setType("message/rfc822");
                        startActivity(Intent.createChooser(email, getResources().getString(R.string.Choose_an_Email_client)));
                        //endregion

                    }
                });
                final Contact finalContact2 = contact;
                VH.button_SMS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        // The sms: URI with ACTION_VIEW opens a messaging app addressed to the
                        // contact, with an empty body.
                        sendIntent.setData(Uri.parse("sms:"+ finalContact2.Phone));
                        sendIntent.putExtra("sms_body", "");
                        startActivity(sendIntent);
                    }
                });

                //endregion

                if (IsNextEvent ==1 )  //Next Event
                {
                    // Because views are recycled, each branch sets both the convert button and the
                    // result area. Next events show the button with weight 2 and collapse the
                    // result area to zero height.
                    VH.button_ConvertToLogged.setVisibility(View.VISIBLE);
                    VH.button_ConvertToLogged.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,  2));
                    VH.LL_Result_Layout.setVisibility(View.INVISIBLE);
                    VH.LL_Result_Layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0));
                }
                else // Logged event
                {
                    // Logged events shrink the convert button to zero size and give the result
                    // area full width, since only logged events show a result.
                    VH.button_ConvertToLogged.setVisibility(View.INVISIBLE);
                    VH.button_ConvertToLogged.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 0));
                    VH.LL_Result_Layout.setVisibility(View.VISIBLE);
                    VH.LL_Result_Layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                // The notification icon shows only when an alarm record exists for the event;
                // INVISIBLE keeps its space in the row.
                if (db.getEventAlarmByEvent(ev.ID)!=null)
                    VH.Notification_Icon.setVisibility(View.VISIBLE);
                else
                    VH.Notification_Icon.setVisibility(View.INVISIBLE);

                db.close();
                ConstructedView = convertView;

            }

            // Null only on the group 0 path; event groups return the filled row.
            return ConstructedView;
        }

         @Override
        public int getChildrenCount(int groupPosition) {

             // Group 0 has no children, so the summary card never expands into rows.
             int RetCount=0;
             if (groupPosition==0){
             }else   if (groupPosition==1){
                 RetCount=eventListCollection.NextEvents.size();
             }else  if (groupPosition==2){
                 RetCount= eventListCollection.LoggedEvents.size();
             }

             return RetCount;
         }

        @Override
        public Object getGroup(int groupPosition) {
            // Group 0 and unknown positions map to null.
            return groupPosition==1?eventListCollection.NextEvents:groupPosition==2?eventListCollection.LoggedEvents:null;
        }

        @Override
        public int getGroupCount() {
            // Fixed count: the summary group plus the two event groups.
            return 3;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ID equals position; Util's expanded-ID helpers and fillTheList's expandGroup
            // calls depend on this.
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            View ConstructedView;

            LayoutInflater layoutInf = LayoutInflater.from(parent.getContext());
            // A fresh row is inflated on every call and convertView is not reused, so each header
            // is rebuilt with current data and listeners.
            View LoadedView = layoutInf.inflate(R.layout.event_row_groupview, parent, false);

//region Group view items references
            LinearLayout GroupView = (LinearLayout) LoadedView.findViewById(R.id.Event_Group_Header);
            TextView Name = (TextView) LoadedView.findViewById(R.id.TextView_EventType);
            Button Add = (Button) LoadedView.findViewById(R.id.Button_AddEvent);
//endregion
            if (groupPosition==0){
                // Group 0 uses a different layout, the entity summary card, filled from the
                // Selected_* fields set by the last fillTheList.
                ConstructedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_events_upper_detail_view, parent, false);
                //region Upper view items references
                TextView  Selected_CalendarEntity_Subject =  (TextView) ConstructedView.findViewById(R.id.EditText_CalenderEntitySubject);
                 TextView  Selected_Company_Name =  (TextView)   ConstructedView.findViewById(R.id.Spinner_CalenderEntityCompany);
                TextView  Selected_Stage_Name =  (TextView)   ConstructedView.findViewById(R.id.Spinner_CalenderEntityStage);

                LinearLayout LL_Important = (LinearLayout)  ConstructedView.findViewById(R.id.LL_Important);

                //endregion

                Selected_CalendarEntity_Subject.setText(Selected_CalendarEntity.Subject);
                // A missing company is shown as "Unknown"; the stage always has a value because of
                // the placeholder.
                Selected_Company_Name.setText(Selected_Company==null?getResources().getString(R.string.Unknown):Selected_Company.Name);
                Selected_Stage_Name.setText(Selected_Stage.Name);
                // The important marker appears only when Important equals 1; INVISIBLE keeps the
                // card's height steady.
                if (Selected_CalendarEntity.Important ==1 ) LL_Important.setVisibility(View.VISIBLE);
                else LL_Important.setVisibility(View.INVISIBLE);
                ConstructedView.setMinimumWidth(ELV_EventList.getWidth());
            }
            else{
                if (groupPosition==1){
                    // The next-events header's Add button opens the add screen with
                    // "Is_Next_Event"=1.
                    Name.setText(getResources().getString(R.string.Next_Events));
                    Add.setText(" " + getResources().getString(R.string.Add_Next_Event) + " ");
                    Add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ActivityAddEvent.class);
                            intent.putExtra("CalendarEntity_ID", selected_calendarEntity_ID);
                            intent.putExtra("Company_ID", selected_company_ID);
                            intent.putExtra("Is_Next_Event", 1);
                            ActivityEvents.this.startActivity(intent);
                        }
                    });
                }
                else if (groupPosition==2){
                    // The logged-events header opens the same screen with "Is_Next_Event"=0.
                    Name.setText(getResources().getString(R.string.Logged_Events));
                    Add.setText(" " + getResources().getString(R.string.Log_Event) + " ");
                    Add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ActivityAddEvent.class);
                            intent.putExtra("CalendarEntity_ID", selected_calendarEntity_ID);
                            intent.putExtra("Company_ID", selected_company_ID);
                            intent.putExtra("Is_Next_Event", 0);
                            ActivityEvents.this.startActivity(intent);
                        }
                    });
                }else{return null;}
                // Making the header's label and button non-focusable lets taps on the rest of the
                // header still reach the list as group clicks for expand and collapse.
                Name.setFocusable(false);
                Add.setFocusable(false);

                GroupView.setMinimumWidth(parent.getWidth());
                ConstructedView = GroupView;
            }
            return ConstructedView;
        }

        @Override
        public boolean hasStableIds() {
            // Reported as stable, which works together with the position-based group IDs.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

             return true;
        }
        //endregion


    }
    //endregion

    public  void CreateReport(String ReportType)
    {
        // Builds an email intent for this entity. The subject is "Report_For :
        // <subject>_<company>.", so subject "Deal" with company "North" gives "...: Deal_North.",
        // and the company part is empty when the lookup fails.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, "");

        SCDBHelper db = new SCDBHelper(ActivityEvents.this);

        CalenderEntity calenderEntity = db.getCalendarEntityByID(selected_calendarEntity_ID) ;
        Company com1 = db.getCompanyByID(calenderEntity.Company);
        String company = "";
        if (com1!=null)
            company = com1.Name;
        db.close();
        email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.Report_For)+ " : "+calenderEntity.Subject+"_"+company+".");
        //region File

        if (ReportType=="TEXT"){
            Spanned HtmlReport = getHtmlCalenderEntityReport(selected_calendarEntity_ID);
            email.putExtra(Intent.EXTRA_TEXT, HtmlReport);
        }else if (ReportType=="EXCL"){
            Uri uri = Util.getEXCLReport_CalendarEntity(ActivityEvents.this,calenderEntity);
            email.putExtra(Intent.EXTRA_STREAM, uri);
        }
        //endregion

        email.setType("message/rfc822");
        startActivity(Intent.createChooser(email,getResources().getString(R.string.Choose_an_Email_client)));
    }
    /**
     * Builds the report as HTML and turns it into styled text with Html.fromHtml. It has a title
     * in the entity color, a company line and the company's contacts with name and phone. Each
     * next event takes two lines: start with type and contact, then end with the note. Logged
     * events use the same two lines with the result added.
     */
    public Spanned getHtmlCalenderEntityReport (Long CalenderEntity_ID)
    {
        SCDBHelper db = new SCDBHelper(ActivityEvents.this);

        CalenderEntity calenderEntity = db.getCalendarEntityByID(CalenderEntity_ID) ;
        Company company = db.getCompanyByID(calenderEntity.Company) ;

        StringBuilder  stringBuilder = new StringBuilder();

        stringBuilder.append("<p><h1><font color="+calenderEntity.Color + ">"+calenderEntity.Subject+"</font><h1></p>");
        stringBuilder.append("<p> ------</p>");

        if (company!=null)
            stringBuilder.append("<p><font color="+company.Color+ ">"+getResources().getString(R.string.Company)+":"+company.Name+"</font></p>");
        stringBuilder.append("<p> ------</p>");

        stringBuilder.append("<p><b>" + getResources().getString(R.string.Contacts) + ":</b></p>");
        // With no company there is no contact list, so this section keeps only its heading.
        List<Contact> contacts = company==null? new ArrayList<Contact>() : db.getAllContactsByCompany(company.ID);
        for(Contact c: contacts )
        {
            stringBuilder.append("<p>&nbsp&nbsp&nbsp&nbsp " + getResources().getString(R.string.Name) + ": " + c.Name+ "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp "  + getResources().getString(R.string.Phone) +": "+  c.Phone + "</p>");
        }
        stringBuilder.append("<p> ------</p>");

        stringBuilder.append("<p><b>" + getResources().getString(R.string.Next_Events) + ":</b></p>");
        List<Event> NextEvents =  db.getAllEventsByCalendarEntitySortedDate(calenderEntity.ID, true);
        for(Event ne: NextEvents )
        {
            // The same placeholders as the list rows are used when the type or contact lookup
            // fails, so each line still renders.
            EventType et =  db.getEventTypeByID(ne.Type);
            if (et==null) et = new EventType(getResources().getString(R.string.Unknown)+" " + getResources().getString(R.string.Event_Type) +" "+ getResources().getString(R.string.with),getResources().getColor(R.color.LightGray));
            Contact c =  db.getContactByID(ne.Contact);
            if (c==null) c = new Contact(getResources().getString(R.string.Unknown)+" " + getResources().getString(R.string.Contact),(long)0);

            stringBuilder.append("<p><font size=22 color="+et.Color + ">"+ SCDBHelper.dateToString_DD_MMM_YYY(ne.StartDate) + " &nbsp&nbsp " +SCDBHelper.timeToString(ne.StartDate) + " &nbsp | &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp " +et.Name + " &nbsp "+ c.Name+ "</p>");
            stringBuilder.append("<p><font size=22 color="+et.Color + ">"+ SCDBHelper.dateToString_DD_MMM_YYY(ne.EndDate) + " &nbsp&nbsp " +SCDBHelper.timeToString(ne.EndDate) + " &nbsp | &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp " +getResources().getString(R.string.Note) + ": "+ ne.Note+ "</p>");
            stringBuilder.append("<p> ---</p>");
        }

        stringBuilder.append("<p><b>" + getResources().getString(R.string.Logged_Events) + ":</b></p>");
        // false selects logged events, matching fillTheList.
        List<Event> LogEvents =  db.getAllEventsByCalendarEntitySortedDate(calenderEntity.ID, false);
        for(Event le: LogEvents )
        {
            EventType et =  db.getEventTypeByID(le.Type);
            if (et==null) et = new EventType(getResources().getString(R.string.Unknown)+" " + getResources().getString(R.string.Event_Type) +" "+ getResources().getString(R.string.with),getResources().getColor(R.color.LightGray));

            Contact c =  db.getContactByID(le.Contact);
            if (c==null) c = new Contact(getResources().getString(R.string.Unknown)+" " + getResources().getString(R.string.Contact),(long)0);

            stringBuilder.append("<p><font size=22 color="+et.Color + ">"+ SCDBHelper.dateToString_DD_MMM_YYY(le.StartDate) + " &nbsp&nbsp " +SCDBHelper.timeToString(le.StartDate) + " &nbsp | &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp " +et.Name + " &nbsp "+ c.Name+ "</p>");
            stringBuilder.append("<p><font size=22 color="+et.Color + ">"+ SCDBHelper.dateToString_DD_MMM_YYY(le.EndDate) + " &nbsp&nbsp " +SCDBHelper.timeToString(le.EndDate) + " &nbsp | &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp " +getResources().getString(R.string.Note) + ": "+ le.Note+" &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp " +getResources().getString(R.string.Result) + ": "+ le.Result+ "</p>");
            stringBuilder.append("<p> ---</p>");
        }


        // One helper serves all lookups, so it is closed only after the last query.
        db.close();
        return Html.fromHtml(stringBuilder.toString());
    }

}
