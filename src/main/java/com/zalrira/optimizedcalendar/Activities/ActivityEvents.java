/*
 * Shows one calendar entity, found by the id in the launching intent, as a three-group expandable
 * list: a detail header for the entity, then its next events, then its logged events, all read
 * through SCDBHelper. onResume and every change made on this screen call refreshTheList. That
 * method rebuilds the adapter through fillTheList and then reapplies the expanded group ids held
 * in PreviousExpandedItems. That list is updated on each expand and collapse, and it survives
 * activity recreation as a semicolon-joined string in the saved state. The inner adapter binds
 * each event row, starts the add, edit, dial, SMS and mail activities, and confirms deletes in
 * dialogs, while the menu edits or deletes the entity and mails a text or spreadsheet report built
 * from the same database reads.
 */
package com.zalrira.optimizedcalendar.Activities;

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

import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendar.DBClasses.CalendarEntityStage;
import com.zalrira.optimizedcalendar.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendar.DBClasses.Company;
import com.zalrira.optimizedcalendar.DBClasses.Contact;
import com.zalrira.optimizedcalendar.DBClasses.Event;
import com.zalrira.optimizedcalendar.DBClasses.EventType;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the result-dialog listener so the dialog opened by a row's convert button can call
 * back into this activity through onEnterResultDialogPositiveClick and
 * onEnterResultDialogUpdateAndAddNewEventClick.
 */
public class ActivityEvents extends ActionBarActivity implements DialogEnterResultNextEvent.EnterResultDialogListener {

    /**
     * Reloaded on every fillTheList call; the header group view reads its Subject and Important
     * fields without a null check, so it must be set before the adapter is attached.
     */
    CalenderEntity Selected_CalendarEntity ;
    /**
     * Not null once fillTheList has run, because a missing stage is replaced with an Unknown stage
     * in light gray; the header reads its Name directly.
     */
    CalendarEntityStage Selected_Stage;
    /**
     * May be null when the entity's company is not found; the header then shows an empty string
     * instead of a name.
     */
    Company Selected_Company;

    public ExpandableListView ELV_EventList ;
    /**
     * Taken from the CalenderEntity_ID intent extra, 0 when the extra is absent; every refresh,
     * delete, report and launched add or edit screen uses this value.
     */
    public long selected_calendarEntity_ID ;
    /**
     * Copied from the entity's Company field in onCreate and passed as Company_ID to the add and
     * edit screens.
     */
    public long selected_company_ID ;

    /**
     * Expanded group ids, read back from the list view on each expand, collapse and state save;
     * refreshTheList reapplies them after the adapter has been replaced.
     */
    public ArrayList<Long> PreviousExpandedItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);

        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));

        AdView mAdView = (AdView) findViewById(R.id.adView);
        // A height of zero keeps the ad view in the layout but lets it take no space on screen.
        mAdView.getLayoutParams().height = 0 ;

        Intent i = getIntent();
        if (i != null)
        {
            selected_calendarEntity_ID =    getIntent().getLongExtra("CalenderEntity_ID",0);
            // The helper is opened only for these two lookups and closed at once; fillTheList
            // repeats the same reads on every resume.
            SCDBHelper db = new SCDBHelper(this);
            Selected_CalendarEntity= db.getCalendarEntityByID(selected_calendarEntity_ID);
            // Requires getCalendarEntityByID to find the entity, since its Company field is read
            // straight away.
            Selected_Company = db.getCompanyByID(Selected_CalendarEntity.Company) ;
            db.close() ;

            selected_company_ID = Selected_CalendarEntity.Company;

            Log.d("Extra CalenterIntity", String.valueOf(selected_calendarEntity_ID));
            Log.d("Extra Company",String.valueOf(selected_company_ID));
        }

        ELV_EventList = (ExpandableListView) findViewById(R.id.ELV_EventList);
        ELV_EventList.setGroupIndicator(getResources().getDrawable(R.drawable.expandable_list_indecator));

        // Starts empty, so a first launch with no saved state expands both event groups in
        // fillTheList.
        PreviousExpandedItems = new ArrayList<>();
        if (savedInstanceState != null) {
            try {
                // Reverses the join done in onSaveInstanceState: "1;2" becomes [1, 2]; an empty or
                // absent string adds nothing, because TextUtils.split returns an empty array for
                // empty text.
                for (String s : TextUtils.split(savedInstanceState.getString("ExpandableList_EXPANDEDITEMS", ""), ";")) {
                    PreviousExpandedItems.add(Long.parseLong(s));
                }
            } catch (NullPointerException ex) {

            }
        }

        // Re-reading the whole set of expanded ids on each expand or collapse keeps
        // PreviousExpandedItems in step with the screen, so the refresh in onResume restores the
        // same groups.
        ELV_EventList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                PreviousExpandedItems = Util.ExpandableListView_getExpandedIds(ELV_EventList);
            }
        });

        ELV_EventList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                PreviousExpandedItems = Util.ExpandableListView_getExpandedIds(ELV_EventList);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_events, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and every time the user returns from the add, edit, dial or mail
        // screens, so changes saved there show up in the list.
        refreshTheList(selected_calendarEntity_ID);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The branches are separate ifs; each menu id matches at most one of them, and only the
        // home branch returns early, so the others go on to the superclass call.
        if (id == R.id.action_EditCalendarEntity) {

            Intent intent = new Intent(this, ActivityAddCalenderEntity.class);
            intent.putExtra("ACTION", "EDIT");
            // The edit screen receives the entity id under CALENDARENTITY_ID, which is a different
            // extra name from the CalenderEntity_ID this activity reads.
            intent.putExtra("CALENDARENTITY_ID", selected_calendarEntity_ID);
            startActivity(intent);
        }

        if (id == R.id.action_DeleteCalendarEntity) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage( getResources().getString(R.string.Delete) + " " + getResources().getString(R.string.Calender_Entity) + " ?")
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.Delete), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id)
                        {
                            SCDBHelper db = new SCDBHelper(getApplicationContext());
                            db.deleteCalendarEntity(selected_calendarEntity_ID);
                            db.close();

                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Calender_Entity) + " " + getResources().getString(R.string.Has_Been_Deleted_Successfully) + ".", Toast.LENGTH_LONG)
                                    .show();

                            // Closes this screen because the entity it displays no longer exists.
                            finish();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            // getButton is called after show because AlertDialog creates its buttons only when the
            // dialog is shown.
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Alert));
        }

        if (id == R.id.action_CreateReport) {
            // The two report items differ only in the type string; CreateReport builds the mail
            // for either.
            CreateReport("TEXT");
        }

        if (id == R.id.action_CreateExclReport) {
            CreateReport("EXCL");
        }

        // The up arrow in the action bar simply closes the screen.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Reads the state from the view again instead of trusting the field, then joins it: [1, 2]
        // is stored as "1;2" under ExpandableList_EXPANDEDITEMS for onCreate to split.
        PreviousExpandedItems = Util.ExpandableListView_getExpandedIds(ELV_EventList);

        if (PreviousExpandedItems != null) {
            try {
                String s = TextUtils.join(";", PreviousExpandedItems.toArray());
                outState.putString("ExpandableList_EXPANDEDITEMS", s);
            } catch (NullPointerException ex) {
                Log.e("EXList", "Store prefs failed.");
            }
        }
    }

    public void refreshTheList(long CalendarEntity_ID) {
        // Order matters: fillTheList installs a new adapter, and the saved ids can only be applied
        // to the list after that.
        fillTheList(CalendarEntity_ID);
        Util.ExpandableListView_setExpandedIds(ELV_EventList, PreviousExpandedItems);
    }

    public void fillTheList(long CalendarEntity_ID)
    {
        SCDBHelper db = new SCDBHelper(this);

        // Reads the entity through the field while the event queries below use the parameter;
        // every caller passes selected_calendarEntity_ID, so both refer to the same entity.
        Selected_CalendarEntity= db.getCalendarEntityByID(selected_calendarEntity_ID);
        Selected_Company = db.getCompanyByID(Selected_CalendarEntity.Company) ;
        Selected_Stage = db.getCalendarEntityStageByID(Selected_CalendarEntity.Stage);
        if (Selected_Stage == null)
            Selected_Stage = new CalendarEntityStage(getResources().getString(R.string.Unknown),getResources().getColor(R.color.LightGray));

        // The query with true feeds group 1 and the query with false feeds group 2 of the adapter.
        List<Event> ES_NextEvent = db.getAllEventsByCalendarEntitySortedDate(CalendarEntity_ID, true);
        List<Event> ES_LoggedEvent = db.getAllEventsByCalendarEntitySortedDate(CalendarEntity_ID, false);

        // All reads finish before the close; the adapter holds only the returned lists, while each
        // row binding opens its own helper.
        db.close();

        List<String> Headers = new ArrayList<String>();
        Headers.add("Next Events");
        Headers.add("Logged Events");

        // The collection constructor takes the logged list before the next list, the reverse of
        // the queries above; swapping the arguments would show each set in the other group.
        final ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(this, new EventListCollection(Headers, ES_LoggedEvent, ES_NextEvent));

        ELV_EventList.setAdapter(expandableListAdapter);
        // Group 0 is the header and has no children. Groups 1 and 2 are the next and logged event
        // groups, opened by default when there are no saved ids to reapply.
        if (PreviousExpandedItems == null || PreviousExpandedItems.isEmpty()) {
            ELV_EventList.expandGroup(1 );
            ELV_EventList.expandGroup(2 );
        }
    }

    @Override
    public void onEnterResultDialogPositiveClick(DialogFragment dialog) {
        // Rebuilds the list after the result dialog confirms, so whatever the dialog stored is
        // shown.
        refreshTheList(selected_calendarEntity_ID);
    }

    @Override
    public void onEnterResultDialogUpdateAndAddNewEventClick(DialogFragment dialog)
    {
        Intent intent = new Intent(this, ActivityAddEvent.class);
        intent.putExtra("CalendarEntity_ID",selected_calendarEntity_ID);
        intent.putExtra("Company_ID",selected_company_ID);
        // Is_Next_Event 1 opens the add screen for a next event, the same as the add button of
        // group 1.
        intent.putExtra("Is_Next_Event", 1);
        startActivity(intent);
        // startActivity returns at once, so this refresh runs before the new screen appears;
        // onResume refreshes again when the user returns.
        refreshTheList(selected_calendarEntity_ID);
    }

    /**
     * Holds the lists handed to the adapter, which reads NextEvents for group 1 and LoggedEvents
     * for group 2.
     */
    class EventListCollection {

        public List<String> Headers;
        public List<Event> LoggedEvents;
        public List<Event> NextEvents;

        public EventListCollection(List<String> Headers, List<Event> LoggedEvents, List<Event> NextEvents) {
            this.Headers = Headers;
            this.LoggedEvents = LoggedEvents;
            this.NextEvents = NextEvents;
        }
    }

    /**
     * Maps a fixed group layout onto the collection: position 0 is the entity header with no
     * children, 1 is next events and 2 is logged events. Every method switches on these positions,
     * so adding a group means changing getGroupCount and each switch together.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {

        public Context context;
        public EventListCollection eventListCollection;

        public ExpandableListAdapter(Context context, EventListCollection CalendarEntityCollection) {
            this.context = context;
            this.eventListCollection = CalendarEntityCollection;
        }

        public Object getChild(int groupPosition, int childPosition) {
            // Group 0 and any other position outside 1 and 2 yield null.
            Object o = null;
            if (groupPosition == 0)

                o = null;
            else if (groupPosition == 1)
                o = eventListCollection.NextEvents.get(childPosition);
            else if (groupPosition == 2)
                o = eventListCollection.LoggedEvents.get(childPosition);

            return o;
        }

        public long getChildId(int groupPosition, int childPosition) {

            // A child's id is its index within its group, so the third logged event has id 2 and
            // ids repeat across groups 1 and 2.
            return childPosition;
        }

        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {


            // Not reached through the list, since getChildrenCount reports zero children for group
            // 0.
            if (groupPosition == 0)
                return null;

            final Event ev;

            // 1 for next-event rows and 0 for logged rows; it selects the row arrangement below
            // and is sent as Is_Next_Event by the edit button.
            int IsNextEvent;

            if (groupPosition == 1) {
                ev = eventListCollection.NextEvents.get(childPosition);
                IsNextEvent = 1;
            } else if (groupPosition == 2) {
                ev = eventListCollection.LoggedEvents.get(childPosition);
                IsNextEvent = 0;
            } else
                return null;


            // A new row is inflated once and its views are cached in a viewHolder stored as the
            // tag; a recycled row gets its holder back from the tag and skips every lookup.
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.event_row_card_view ,parent,false);


                LinearLayout parent_Layout        = (LinearLayout) convertView.findViewById(R.id.ParentLayout_EventRow);
                TextView textView_Type  = (TextView) convertView.findViewById(R.id.TextView_EventRow_EventType);
                TextView textView_Contact  = (TextView) convertView.findViewById(R.id.TextView_EventRow_Contact);
                TextView textView_StartTime   = (TextView) convertView.findViewById(R.id.TextView_EventRow_StartTime);
                TextView textView_EndTime   = (TextView) convertView.findViewById(R.id.TextView_EventRow_EndTime);
                TextView textView_StartDate   = (TextView) convertView.findViewById(R.id.TextView_EventRow_StartDate);
                TextView textView_EndDate   = (TextView) convertView.findViewById(R.id.TextView_EventRow_EndDate);
                TextView textView_Note   = (TextView) convertView.findViewById(R.id.TextView_EventRow_Note);
                TextView textView_Color     = (TextView) convertView.findViewById(R.id.TextView_EventRow_Color);
                LinearLayout LL_Result_Layout = (LinearLayout) convertView.findViewById(R.id.TextView_EventRow_Result_Layout);
                TextView textview_Result   = (TextView) convertView.findViewById(R.id.TextView_EventRow_Result);
                Button button_Edit   = (Button) convertView.findViewById(R.id.Button_EventRow_Edit);
                Button button_Delete  = (Button) convertView.findViewById(R.id.Button_EventRow_Delete);
                Button button_ConvertToLogged  = (Button) convertView.findViewById(R.id.Button_EventRow_ConvertToLogged);
                Button button_Call = (Button) convertView.findViewById(R.id.Button_Call);
                Button button_SMS = (Button) convertView.findViewById(R.id.Button_SMS);
                Button button_Email = (Button) convertView.findViewById(R.id.Button_Email);
                LinearLayout Notification_Icon = (LinearLayout) convertView.findViewById(R.id.EventRow_Notification);

                // Arguments must follow the constructor's parameter order, because many share a
                // type and a swap would still compile while binding the wrong view.
                VH = new viewHolder(parent_Layout , textView_Type,textView_Contact ,textView_StartDate,textView_StartTime,textView_EndDate,  textView_EndTime, textView_Note,
                        textView_Color, LL_Result_Layout, textview_Result , button_Edit, button_Delete, button_ConvertToLogged,button_Call,button_SMS,button_Email,Notification_Icon );
                convertView.setTag(VH);
            }
            else {
                // VH is a field of the adapter, so it always points at the holder of the row bound
                // most recently.
                VH = (viewHolder) convertView.getTag();
            }

            long Type_ID = ev.Type;
            long Contact_ID = ev.Contact ;

            // This helper stays open for the type, contact and alarm lookups and is closed only
            // just before the row is returned.
            SCDBHelper db = new SCDBHelper(context) ;

            EventType ET = db.getEventTypeByID(Type_ID);
            // A missing event type is shown as an Unknown type in light gray, so the row still
            // renders with a color bar and a name.
            if (ET == null)
                ET = new EventType(getResources().getString(R.string.Unknown) + " " + getResources().getString(R.string.Event_Type) + " " + getResources().getString(R.string.with),getResources().getColor(R.color.LightGray)) ;


            // Stretches the card to the list's current width.
            VH.Parent.setMinimumWidth( parent.getWidth());
            VH.textView_Color.setBackgroundColor(ET.Color);
            VH.textView_Type.setText(ET.Name);

            Contact contact = db.getContactByID(Contact_ID);
            // A missing contact is replaced by an Unknown contact, so the name and the call, SMS
            // and email listeners below always have an object to read.
            if (contact == null)
                contact = new Contact(getResources().getString(R.string.Unknown) + " " + getResources().getString(R.string.Contact),0);


            VH.textView_Contact.setText(contact.Name);
            VH.textView_StartTime.setText(SCDBHelper.timeToString(ev.StartDate));
            VH.textView_EndTime.setText(SCDBHelper.timeToString(ev.EndDate));
            VH.textView_StartDate.setText(SCDBHelper.dateToString_Full(ev.StartDate));
            VH.textView_EndDate.setText(SCDBHelper.dateToString_Full(ev.EndDate));
            VH.textView_Note.setText(ev.Note);
            VH.textView_Result.setText(ev.Result);

            // Listeners are attached on every bind, not only on inflation, because a recycled row
            // must act on the event it now displays rather than the one it first held.
            final Event finalEv = ev;
            VH.button_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setMessage( context.getResources().getString(R.string.Delete) + " " + context.getResources().getString(R.string.Event) + " ?")
                            .setCancelable(false)
                            .setPositiveButton(context.getResources().getString(R.string.Delete), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id)
                                {
                                    SCDBHelper db = new SCDBHelper(context);
                                    // Deletes by the event's ID, then shows that ID in the toast
                                    // and rebuilds the list so the row disappears.
                                    db.deleteEvent(finalEv.ID);
                                    db.close();
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Event) + " :" + finalEv.ID + " " + getResources().getString(R.string.Has_Been_Deleted_Successfully) + ".", Toast.LENGTH_LONG)
                                            .show();

                                    refreshTheList(selected_calendarEntity_ID);
                                }
                            })
                            .setNegativeButton(context.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                  // User cancelled the dialog
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.Alert));

                }
            }) ;

            final int finalIsNextEvent = IsNextEvent;
            VH.button_Edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, ActivityAddEvent.class);
                    intent.putExtra("ACTION", "EDIT");
                    intent.putExtra("EVENT_ID", finalEv.ID);
                    intent.putExtra("Company_ID", selected_company_ID);
                    intent.putExtra("CalendarEntity_ID", selected_calendarEntity_ID);
                    // Tells the edit screen whether the event belongs to the next or the logged
                    // group.
                    intent.putExtra("Is_Next_Event", finalIsNextEvent);
                    startActivity(intent);
                }
            }) ;

            final Event finalEv1 = ev;
            VH.button_ConvertToLogged.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SCDBHelper db = new SCDBHelper(context);
                    Event e = finalEv;

                    DialogEnterResultNextEvent dialogEnterResultNextEvent = new DialogEnterResultNextEvent();

                    // The dialog receives the event before it is shown; its outcome reaches the
                    // two listener methods of this activity.
                    dialogEnterResultNextEvent.Init(e);

                    dialogEnterResultNextEvent.show(getFragmentManager(), "test");

                    db.close();

                }
            }) ;

            final Contact finalContact1 = contact;
            VH.button_Call.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // ACTION_DIAL opens the dialer with the number filled in instead of placing
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + finalContact1.Phone));
                    startActivity(intent);
                }
            });

            final Contact finalContact = contact;
            VH.button_Email.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    String to = finalContact.Email;

                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                    email.putExtra(Intent.EXTRA_SUBJECT, "");
                    email.putExtra(Intent.EXTRA_TEXT, "");

                    // The message/rfc822 type limits the chooser to apps that handle mail; the
                    // contact's address goes in EXTRA_EMAIL as a one-element array.
                    email.setType("message/rfc822");

                    startActivity(Intent.createChooser(email, getResources().getString(R.string.Choose_an_Email_client)));
                }
            });

            final Contact finalContact2 = contact;
            VH.button_SMS.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    // An sms: URI viewed with ACTION_VIEW opens a messaging app addressed to the
                    // contact's phone with an empty body.
                    sendIntent.setData(Uri.parse("sms:" + finalContact2.Phone));
                    sendIntent.putExtra("sms_body", "");
                    startActivity(sendIntent);
                }
            });


            // Both branches set both views because rows are recycled across groups 1 and 2: a next
            // row shows the convert button with weight 2 and hides the result block at zero
            // height, while a logged row shrinks the button to 0 by 0 and shows the result at full
            // width.
            if (IsNextEvent == 1)
            {
                VH.button_ConvertToLogged.setVisibility(View.VISIBLE);
                VH.button_ConvertToLogged.setLayoutParams (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2));

                VH.LL_Result_Layout.setVisibility(View.INVISIBLE);
                VH.LL_Result_Layout.setLayoutParams (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0));
            }
            else
            {
                VH.button_ConvertToLogged.setVisibility(View.INVISIBLE);
                VH.button_ConvertToLogged.setLayoutParams (new LinearLayout.LayoutParams(0, 0,0));

                VH.LL_Result_Layout.setVisibility(View.VISIBLE);
                VH.LL_Result_Layout.setLayoutParams (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            // Checks for an alarm while the helper is still open; a non-null alarm shows the
            // notification icon, and INVISIBLE otherwise keeps its space in the row.
            if (db.getEventAlarmByEvent(finalEv1.ID) != null)
            {
                VH.Notification_Icon.setVisibility(View.VISIBLE);
            }
            else
            {
                VH.Notification_Icon.setVisibility(View.INVISIBLE);
            }

            db.close();

            return convertView;
        }

        /**
         * Group 0 always reports zero children, which keeps getChildView from being asked for
         * header rows.
         */
        public int getChildrenCount(int groupPosition) {
            int i =0;

            if (groupPosition == 0)

                i =0;
            else if (groupPosition == 1)
                i= eventListCollection.NextEvents.size();
            else if (groupPosition == 2)
                i= eventListCollection.LoggedEvents.size();

            return i;
        }

        /**
         * Returns the event list itself for groups 1 and 2 and null for the header or any other
         * position.
         */
        public Object getGroup(int groupPosition) {

            if (groupPosition == 1)
            {
                return eventListCollection.NextEvents;
            }
            else if (groupPosition == 2)
                return eventListCollection.LoggedEvents;
            else
                return  null;

        }

        // Header group plus the next and logged event groups
        public int getGroupCount() {
            // A fixed count of three; getGroupView returns null for positions outside 0 to 2.
            return 3;
        }

        public long getGroupId(int groupPosition) {
           // Group ids equal positions 0 to 2 and do not change across refreshes, because the
           // group layout is fixed.
           return groupPosition;
        }

        /**
         * Shared scratch holder assigned in getChildView for whichever row is being bound.
         */
        viewHolder VH ;

        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


            // A new view is inflated on every call and convertView is not reused, so the listeners
            // attached below are always fresh.
            View LoadedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_row_groupview, parent, false);
            LinearLayout GroupView = (LinearLayout) LoadedView.findViewById(R.id.Event_Group_Header);
            TextView Name   = (TextView)LoadedView.findViewById(R.id.TextView_EventType);
            Button Add = (Button)LoadedView.findViewById(R.id.Button_AddEvent);

            if (groupPosition == 0)
            {
                // The header group replaces the inflated view with the entity detail layout and
                // returns it directly, skipping the name, the add button and the focus settings
                // below.
                LoadedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_events_upper_detail_view, parent, false);

                TextView TV_Subject         = (TextView) LoadedView.findViewById(R.id.EditText_CalenderEntitySubject);
                TextView TV_Company         = (TextView) LoadedView.findViewById(R.id.Spinner_CalenderEntityCompany);
                TextView TV_Stage         = (TextView) LoadedView.findViewById(R.id.Spinner_CalenderEntityStage);
                LinearLayout LL_Important = (LinearLayout) LoadedView.findViewById(R.id.LL_Important);

                TV_Subject.setText(Selected_CalendarEntity.Subject);
                TV_Company.setText(Selected_Company != null ? Selected_Company.Name : "");
                TV_Stage.setText(Selected_Stage.Name);

                // Important equal to 1 shows the marker; INVISIBLE otherwise keeps the header the
                // same height.
                if (Selected_CalendarEntity.Important == 1)
                    LL_Important.setVisibility(View.VISIBLE);
                 else
                    LL_Important.setVisibility(View.INVISIBLE);

                // Sized from the list view's own width.
                LoadedView.setMinimumWidth( ELV_EventList.getWidth());
                return LoadedView;
            }
            else if (groupPosition == 1)
            {
                Name.setText(getResources().getString(R.string.Next_Events));
                Add.setText(" " + getResources().getString(R.string.Add_Next_Event) + " ");
                Add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, ActivityAddEvent.class);
                        intent.putExtra("CalendarEntity_ID",selected_calendarEntity_ID);
                        intent.putExtra("Company_ID",selected_company_ID);
                        // Group 1's add button starts the add screen flagged as a next event (1);
                        // group 2's button passes 0.
                        intent.putExtra("Is_Next_Event", 1);
                        startActivity(intent);


                    }
                });
            }
            else if (groupPosition == 2)
            {
                Name.setText(getResources().getString(R.string.Logged_Events));
                Add.setText(" " + getResources().getString(R.string.Log_Event) + " ");
                Add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent intent = new Intent(context, ActivityAddEvent.class);
                        intent.putExtra("CalendarEntity_ID",selected_calendarEntity_ID);
                        intent.putExtra("Company_ID",selected_company_ID);
                        intent.putExtra("Is_Next_Event", 0);
                        startActivity(intent);

                    }
                });
            }
            else
                return null;

            // Focusable children in a list row take the touch; turning focus off keeps a tap on
            // the header expanding or collapsing the group, while the add button still gets its
            // own clicks.
            Name.setFocusable(false);
            Add.setFocusable(false);

            GroupView.setMinimumWidth( parent.getWidth());


            // Returns the header LinearLayout found inside the inflated view, not the inflated
            // root.
            return GroupView;
        }

        public boolean hasStableIds() {
            // Declared together with the position-based ids from getGroupId and getChildId.
            return true;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Caches one child row's views so binding a recycled row needs no findViewById calls.
     */
    class viewHolder {

        public LinearLayout Parent;
        public TextView textView_EndTime ;
        public TextView textView_EndDate ;
        public TextView textView_Note  ;
        public TextView textView_StartTime  ;
        public TextView textView_StartDate  ;
        public TextView textView_Type   ;
        public TextView textView_Contact   ;
        public TextView textView_Color ;
        public LinearLayout LL_Result_Layout  ;
        public TextView textView_Result   ;
        public Button button_Edit   ;
        public Button button_Delete   ;
        public Button button_ConvertToLogged ;
        public Button button_Call ;
        public Button button_SMS ;
        public Button button_Email ;
        public LinearLayout Notification_Icon;

        /**
         * The parameter order differs from the field declaration order; each assignment goes by
         * name, so only the call in getChildView has to match this list.
         */
        public viewHolder (LinearLayout Parent,TextView textView_Type ,TextView textView_Contact, TextView textView_StartDate, TextView textView_StartTime, TextView textView_EndDate, TextView textView_EndTime, TextView textView_Note,
                           TextView textView_Color, LinearLayout LL_Result_Layout, TextView textview_Result, Button button_Edit, Button button_Delete, Button ConvertToLogged,Button Call,Button SMS,Button Email ,LinearLayout Notification_Icon)
        {

            this.Parent = Parent;
            this.textView_EndTime = textView_EndTime ;
            this.textView_EndDate = textView_EndDate ;
            this.textView_Note = textView_Note  ;
            this.textView_StartTime = textView_StartTime  ;
            this.textView_StartDate = textView_StartDate  ;
            this.textView_Type = textView_Type   ;
            this.textView_Contact = textView_Contact   ;
            this.textView_Color = textView_Color ;
            this.LL_Result_Layout = LL_Result_Layout  ;
            this.textView_Result = textview_Result   ;
            this.button_Edit = button_Edit   ;
            this.button_Delete = button_Delete   ;
            this.button_ConvertToLogged = ConvertToLogged;
            this.button_Call = Call;
            this.button_SMS = SMS;
            this.button_Email = Email;
            this.Notification_Icon = Notification_Icon;
        }
    }

    /**
     * Starts the add screen without an Is_Next_Event extra, unlike the group add buttons, which
     * send 1 or 0; the View parameter lets it be bound as a click handler.
     */
    public void AddEvent_OnClick(View view)
    {
        Intent intent = new Intent(this, ActivityAddEvent.class);
        intent.putExtra("CalendarEntity_ID",selected_calendarEntity_ID);
        intent.putExtra("Company_ID",selected_company_ID);
        startActivity(intent);
    }

    /**
     * ReportType comes from the two menu items as TEXT or EXCL; any other value sends a mail with
     * only the subject set.
     */
    public void CreateReport(String ReportType)
    {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, "");

        SCDBHelper db = new SCDBHelper(this);

        CalenderEntity calenderEntity = db.getCalendarEntityByID(selected_calendarEntity_ID);

        Company com1 = db.getCompanyByID(calenderEntity.Company);

        // An entity whose company is not found gets an empty company name in the subject.
        String company = "";   if (com1 != null) {company = com1.Name;}

        db.close() ;

        // Example: an entity with subject Offer and no company gives the Report_For string
        // followed by " : Offer_.".
        email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.Report_For) + " : " + calenderEntity.Subject + "_" + company + ".");
        if (ReportType == "TEXT")
        {
            // TEXT Report
            Spanned HtmlReport = getHtmlCalenderEntityReport(selected_calendarEntity_ID);
            // The Spanned HTML report becomes the mail body.
            email.putExtra(Intent.EXTRA_TEXT, HtmlReport);
        }
        else if (ReportType == "EXCL")
        {
            // EXCEL Report
            Uri uri = Util.getEXCLReport_CalendarEntity(this, calenderEntity);

            email.putExtra(Intent.EXTRA_STREAM, uri);
        }

        email.setType("message/rfc822");

        // The chooser title is the same string the row email button uses.
        startActivity(Intent.createChooser(email, getResources().getString(R.string.Choose_an_Email_client)));
    }

    /**
     * Builds the report in one database session: a title in the entity's color, the company line,
     * the company's contacts, then the next and logged events; the helper closes only after the
     * last loop.
     */
    public Spanned getHtmlCalenderEntityReport(Long CalenderEntity_ID)
    {
        SCDBHelper db = new SCDBHelper(this);
        CalenderEntity calenderEntity = db.getCalendarEntityByID(CalenderEntity_ID);
        Company company = db.getCompanyByID(calenderEntity.Company);

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("<p><h1><font color=" + calenderEntity.Color + ">" + calenderEntity.Subject + "</font><h1></p>");
        stringBuilder.append("<p> ------</p>");
        // With no company, the company line is left out and the contact query below is skipped in
        // favor of an empty list, so the contacts heading stands alone.
        if (company != null)
            stringBuilder.append("<p><font color=" + company.Color + ">" + getResources().getString(R.string.Company) + ":" + company.Name +"</font></p>");
        stringBuilder.append("<p> ------</p>");

        stringBuilder.append("<p><b>" + getResources().getString(R.string.Contacts) + ":</b></p>");
        List<Contact> contacts = company != null ? db.getAllContactsByCompany(company.ID) : new ArrayList<Contact>();
        for (Contact c : contacts) {
            stringBuilder.append("<p>&nbsp&nbsp&nbsp&nbsp " + getResources().getString(R.string.Name) + ": " + c.Name + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp " + getResources().getString(R.string.Phone) + ": " + c.Phone + "</p>");
        }

        stringBuilder.append("<p> ------</p>");
        stringBuilder.append("<p><b>" + getResources().getString(R.string.Next_Events) + ":</b></p>");
        List<Event> NextEvents = db.getAllEventsByCalendarEntitySortedDate(calenderEntity.ID,true);
        // Each next event gives a start line with date, time, type and contact, an end line with
        // date, time and note, then a short rule.
        for (Event ne : NextEvents) {

            EventType et = db.getEventTypeByID(ne.Type);

            // The same Unknown fallbacks as the row binding, so a missing type or contact still
            // yields a line.
            if (et == null)
                et = new EventType(getResources().getString(R.string.Unknown) + " " + getResources().getString(R.string.Event_Type) + " " + getResources().getString(R.string.with),getResources().getColor(R.color.LightGray)) ;

            Contact c = db.getContactByID(ne.Contact);

            if (c == null)
                c = new Contact(getResources().getString(R.string.Unknown) + " " + getResources().getString(R.string.Contact), 0);

            stringBuilder.append("<p><font size=22 color=" + et.Color + ">" + SCDBHelper.dateToString_DD_MMM_YYY(ne.StartDate) + " &nbsp&nbsp " + SCDBHelper.timeToString(ne.StartDate) + " &nbsp | &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp " + et.Name + " &nbsp " + c.Name + "</p>");
            stringBuilder.append("<p><font size=22 color=" + et.Color + ">" + SCDBHelper.dateToString_DD_MMM_YYY(ne.EndDate) + " &nbsp&nbsp " + SCDBHelper.timeToString(ne.EndDate) + " &nbsp | &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp " + getResources().getString(R.string.Note) + ": " + ne.Note + "</p>");
            stringBuilder.append("<p> ---</p>");
        }

        stringBuilder.append("<p><b>" + getResources().getString(R.string.Logged_Events) + ":</b></p>");
        List<Event> LogEvents = db.getAllEventsByCalendarEntitySortedDate(calenderEntity.ID,false);
        // Logged events use the same two-line layout as next events, with the Result appended to
        // the end line.
        for (Event le : LogEvents) {

            EventType et = db.getEventTypeByID(le.Type);

            if (et == null)
                et = new EventType(getResources().getString(R.string.Unknown) + " " + getResources().getString(R.string.Event_Type) + " " + getResources().getString(R.string.with),getResources().getColor(R.color.LightGray)) ;

            Contact c = db.getContactByID(le.Contact);

            if (c == null)
                c = new Contact(getResources().getString(R.string.Unknown) + " " + getResources().getString(R.string.Contact), 0);

            stringBuilder.append("<p><font size=22 color=" + et.Color + ">" + SCDBHelper.dateToString_DD_MMM_YYY(le.StartDate) + " &nbsp&nbsp " + SCDBHelper.timeToString(le.StartDate) + " &nbsp | &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp " + et.Name + " &nbsp " + c.Name + "</p>");
            stringBuilder.append("<p><font size=22 color=" + et.Color + ">" + SCDBHelper.dateToString_DD_MMM_YYY(le.EndDate) + " &nbsp&nbsp " + SCDBHelper.timeToString(le.EndDate) + " &nbsp | &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp " + getResources().getString(R.string.Note) + ": " + le.Note + " &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp " + getResources().getString(R.string.Result) + ": " + le.Result + "</p>");
            stringBuilder.append("<p> ---</p>");
        }

        db.close();

        // Html.fromHtml turns the built markup into styled Spanned text that CreateReport puts in
        // the mail body.
        return Html.fromHtml(stringBuilder.toString());
    }



}
