/*
 * Runs a search over calendar entities using four typed criteria (subject, company, contact,
 * stage) and an "only important" flag, then lists the hits grouped by start day in an expandable
 * list. SearchListAdapter shows the criteria rows, and the search button calls getSearchResult.
 * That method queries CalenderEntity, lets ListToCollection group the results into ordered date
 * keys with a list per key, and installs a new ExpandableListAdapter over them. The two report
 * menu items read that adapter's collection back. They build either an HTML email body or a
 * spreadsheet attachment through Util and send it to an email chooser. The shared fields
 * IsThereTestReselt and CHK_Important carry state between the criteria rows, the search and
 * onResume.
 */
package com.zalrira.optimizedcalendar.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendar.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.Calendar_Draw_Helper_List;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.Calendar_Draw_Helper_MultipleDays;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.ZalriRaCalendar_List.CalendarEntityListViewInterface;
import com.zalrira.optimizedcalendar.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The activity keeps no saved state, so the criteria and the results are rebuilt whenever the
 * activity itself is recreated.
 */
public class ActivitySearch extends ActionBarActivity
{
    /**
     * searchListAdapter owns the EditText list that every search reads by index.
     */
    ListView List_Search; SearchListAdapter searchListAdapter;
    ExpandableListView ELV_Result;
    Calendar_Draw_Helper_List calendarHelper;

    /**
     * These ids both label the added menu items and act as the guard that stops
     * onPrepareOptionsMenu from adding them twice.
     */
    private final int ItemMenu_ID_Calendar_Report = 1004;
    private final int ItemMenu_ID_Calendar_Report_EXCL = 1005;

    /**
     * Set by the first search click and never cleared; while true, each onResume reruns the search
     * with whatever the fields hold at that moment.
     */
    Boolean IsThereTestReselt = false;
    /**
     * Shared by three places: the check box listener writes it, getSearchResult passes it to the
     * query, and getView reads it back whenever the check box row is rebuilt.
     */
    Boolean CHK_Important = false;

    ////////////////////////////////// Super Override /////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Custom Action bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before any content is set, so these calls come ahead
        // of super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));


        // Screen size in pixels, used below to work out the list area given to calendarHelper.
        Display display = getWindowManager().getDefaultDisplay();
        final android.graphics.Point ScreenSize = new android.graphics.Point();
        display.getSize(ScreenSize);

        ////////////////// Adds ////////////////////////
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // A zero height collapses the ad view so it takes no space in the layout.
        mAdView.getLayoutParams().height=0;//Height of the bottom addvertesment


        // The list area is the screen size less fixed dp margins, converted with DptoPx.
        // calendarHelper then derives every pixel size and colour used by the group and child
        // views from it.
        int ListWidth = ScreenSize.x - Calendar_Draw_Helper_MultipleDays.DptoPx(this, 35);
        int ListHeight = ScreenSize.y - Calendar_Draw_Helper_MultipleDays.DptoPx(this,113);
        calendarHelper =new Calendar_Draw_Helper_List(this,ListWidth,ListHeight);

        LinearLayout B_Search = (LinearLayout) findViewById(R.id.B_Search);

        List_Search = (ListView) findViewById(R.id.List_Search);
        // Order matters: getSearchResult reads indexes 0 to 3 as subject, company, contact and
        // stage. SearchListAdapter draws the fifth position as the check box row instead of its
        // EditText.
        List<EditText> ETS_List = new ArrayList<EditText>();
        EditText ET_EntitySubect = new EditText(this); ET_EntitySubect.setHint(getResources().getString(R.string.Subject)); ETS_List.add(ET_EntitySubect);
        EditText ET_Company = new EditText(this); ET_Company.setHint(getResources().getString(R.string.Company));ETS_List.add(ET_Company);
        EditText ET_Contact = new EditText(this); ET_Contact.setHint(getResources().getString(R.string.Contact));ETS_List.add(ET_Contact);
        EditText ET_Stage = new EditText(this); ET_Stage.setHint(getResources().getString(R.string.Stage));ETS_List.add(ET_Stage);
        EditText ET_Important = new EditText(this); ET_Important.setHint(getResources().getString(R.string.Important));ETS_List.add(ET_Important);
        // The adapter keeps this same list instance, so text typed into the rows is exactly what
        // getSearchResult later reads through searchListAdapter.ETS_List.
        searchListAdapter = new SearchListAdapter(this, ETS_List);
        List_Search.setAdapter(searchListAdapter);

        ELV_Result = (ExpandableListView) findViewById(R.id.ELV_Result);
        // A null indicator removes the default expand arrow from the group headers.
        ELV_Result.setGroupIndicator(null);


        // Captured because inside the anonymous listener below, this refers to the listener, not
        // the activity.
        final Context context = this;




        B_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs the query and replaces the result adapter, returning the match count.
                int i =getSearchResult(searchListAdapter.ETS_List);

                IsThereTestReselt =true;

                // With zero matches an empty adapter has still been installed, so older results
                // disappear and only the toast explains why.
                if (i==0)
                {
                    Toast.makeText(context,getResources().getString(R.string.No_Calendar_Entity_Match_Your_Search),Toast.LENGTH_LONG).show();
                }

                //Hide Keypad
                View view = ((Activity) context).getCurrentFocus();
                // getCurrentFocus returns null when no view has focus; the keyboard can only be
                // hidden through a focused view's window token.
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Repeats the last search so the shown results match the current data whenever the screen
        // comes back to the foreground.
        if (IsThereTestReselt==true)
        {
            getSearchResult(searchListAdapter.ETS_List);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_search, menu);
        return true;
    }

    /**
     * Runs before each showing of the menu on the same Menu object, so the findItem check makes
     * the two report items appear only once.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        //Lock Prevent to do double load to Menu
        if (menu.findItem(ItemMenu_ID_Calendar_Report)==null)
        {
            //ID_Calendar use variable to lock double add items
            menu.add(0, ItemMenu_ID_Calendar_Report, 0, this.getResources().getString(R.string.Create_Report)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            // Order values 0 and 1 place the text report above the spreadsheet report in the
            // overflow menu.
            menu.add(0, ItemMenu_ID_Calendar_Report_EXCL, 1, this.getResources().getString(R.string.Create_EXCL_Report)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The menu ids are final ints with constant initialisers, which lets them serve as case
        // labels.
        switch(item.getItemId())
        {
            case ItemMenu_ID_Calendar_Report:
            {
                CreateReport("TEXT");
                return true;
            }
            case ItemMenu_ID_Calendar_Report_EXCL:
            {
                CreateReport("EXCL");
                return true;
            }
            default:
            {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    ////////////////////////////////// Main Code /////////////////////////////////
    class SearchListAdapter extends ArrayAdapter<EditText> {
        private Context context;
        /**
         * Same list instance as the activity's. Getting the right row depends on its order, and
         * its size of five sets the row count.
         */
        List<EditText> ETS_List ;

        public SearchListAdapter(Context context, List<EditText> ETS_List) {
            super(context, R.layout.list_item_delete_edit_new, ETS_List );
            this.context = context;
            this.ETS_List = ETS_List;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;

            // Rows 0 to 3 return the EditText objects themselves, so each row keeps its typed text
            // across redraws and convertView is never used. Row 4 is built fresh on every call.
            if (position<4)
            { view = ETS_List.get(position);}
            else
            {
                // Last row: "only important" check box
                LinearLayout LL = new LinearLayout(context);
                LL.setOrientation(LinearLayout.HORIZONTAL);
                final CheckBox CHK_Important_ = new CheckBox(context);
                // A rebuilt row starts from CHK_Important, so scrolling the row away and back
                // keeps the box in step with the flag.
                CHK_Important_.setChecked(CHK_Important);

                LL.addView(CHK_Important_);
                // The flag only changes through this listener. The label and row clicks below
                // toggle the box, which fires it.
                CHK_Important_.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        CHK_Important=isChecked;
                    }
                });

                TextView TX = new TextView(context);
                TX.setHint(getResources().getString(R.string.Only_Important_Activities));
                // Tapping the label text toggles the box too, giving a larger touch target.
                TX.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CHK_Important_.setChecked(!CHK_Important_.isChecked());
                    }
                });

                LL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CHK_Important_.setChecked(!CHK_Important_.isChecked());
                    }
                });
                LL.addView(TX);

                // The row is stretched to the list's current width so that taps anywhere across it
                // reach the LinearLayout click handler. The width is zero before the list has been
                // laid out.
                LL.setMinimumWidth(List_Search.getWidth());
                view =LL;

            }

            return view;
        }
    }

    /**
     * Builds an ACTION_SEND intent whose body depends on ReportType. "TEXT" puts an HTML report in
     * the text, "EXCL" attaches the spreadsheet Uri, and any other value sends only the subject.
     */
    public void CreateReport(String ReportType)
    {
        final Intent email = new Intent(android.content.Intent.ACTION_SEND);
        {
            //Email
            email.putExtra(android.content.Intent.EXTRA_EMAIL, "");
            //Subject
            String subject2 = this.getResources().getString(R.string.Search_Report) + ".";
            email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject2);

            if (ReportType =="TEXT" )
            {
                // The HTML is turned into a Spanned so mail apps that accept styled text show its
                // formatting.
                Spanned HtmlReport = Html.fromHtml(getHtmlReport_List().toString());
                email.putExtra(Intent.EXTRA_TEXT, HtmlReport);
            } else
            if (ReportType =="EXCL" )
            {
                // getEXCLReport_List returns null when no search has produced results.
                Uri uri = getEXCLReport_List();
                email.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            }



            // The message/rfc822 type narrows the chooser to apps that handle email.
            email.setType("message/rfc822");
            this.startActivity(Intent.createChooser(email, this.getResources().getString(R.string.Choose_an_Email_client)));
        }
    }

    /**
     * Converts each group key string back to a Date, keeping group order, and passes those dates
     * with the map to Util. The map stays keyed by the original strings.
     */
    public Uri getEXCLReport_List ()
    {

        ExpandableListAdapter expandableListAdapter = (ExpandableListAdapter) ELV_Result.getExpandableListAdapter();
        Uri exclReport_Collection;
        // The adapter is null before any search. Dates and Map are null when the last search
        // matched nothing, because ListToCollection leaves them unset for empty input.
        if (    expandableListAdapter!=null &&
                expandableListAdapter.calendarListCollection!=null &&
                expandableListAdapter.calendarListCollection.Dates!=null &&
                expandableListAdapter.calendarListCollection.Map!=null
                )
        {
            List<Date> Dates = new ArrayList<Date>();
            for (String D:expandableListAdapter.calendarListCollection.Dates)
            {
                Dates.add(SCDBHelper.stringToDate_Full(D));
            }

            exclReport_Collection = Util.getEXCLReport_Collection(this,Dates, expandableListAdapter.calendarListCollection.Map,this.getResources().getString(R.string.Search_Report));
        }
        else exclReport_Collection =null;
        return exclReport_Collection;
    }

    /**
     * Appends one date header per group followed by every entity of that group, in the same order
     * as the list. It returns an empty builder when there are no results.
     */
    public StringBuilder getHtmlReport_List ()
    {
        StringBuilder stringBuilder = new StringBuilder();

        ExpandableListAdapter expandableListAdapter = (ExpandableListAdapter) ELV_Result.getExpandableListAdapter();
        if (    expandableListAdapter!=null &&
                expandableListAdapter.calendarListCollection!=null &&
                expandableListAdapter.calendarListCollection.Dates!=null &&
                expandableListAdapter.calendarListCollection.Map!=null
                )
        {
            for (int i = 0 ; i < expandableListAdapter.calendarListCollection.Dates.size(); i++)
            {
                //Add Date
                stringBuilder.append(Util.getHtmlReport_Date(SCDBHelper.stringToDate_Full(expandableListAdapter.calendarListCollection.Dates.get(i))));
                //get All Calendar Entity's
                for (CalendarEntityListViewInterface CE:expandableListAdapter.calendarListCollection.Map.get(expandableListAdapter.calendarListCollection.Dates.get(i)))
                {
                    // Each entry can be cast because CEList is filled from the CalenderEntity
                    // query in getSearchResult.
                    stringBuilder.append(Util.getHtmlReport_CalendarEntity(this,(CalenderEntity)CE));
                }
            }
        }
        return stringBuilder;
    }

    /**
     * Reads the text of the first four criteria fields and passes the important flag and an empty
     * final argument. It stores the hits in CEList and returns how many there are.
     */
    public int getSearchResult(List<EditText> SearchCriteria)
    {
        CalenderEntity CE = new CalenderEntity();
        CEList = CE.getAllCalenderEntityByMonthSortedByDate_Search_CalendarEntity_Subject(this, SearchCriteria.get(0).getText().toString(),SearchCriteria.get(1).getText().toString(),SearchCriteria.get(2).getText().toString(),SearchCriteria.get(3).getText().toString(), CHK_Important,"");

        //Set Result
        ExpandableListAdapter adapter = new ExpandableListAdapter(this,ListToCollection(CEList));
        // A new adapter replaces the previous results as a whole, and every group starts collapsed
        // again.
        ELV_Result.setAdapter(adapter);

        return CEList.size();
    }
    //////////////////////////////////Calendar View////////////////////////////////////

    class CalendarListCollection
    {
        /**
         * Group keys in display order; each is the full date string of the first entity of its
         * day.
         */
        public List<String> Dates;
        /**
         * Keyed by exactly the strings in Dates, so looking up any Dates element finds its day's
         * entities.
         */
        public HashMap<String, List<CalendarEntityListViewInterface>> Map;
    }

    /**
     * Results of the most recent query, reassigned by every getSearchResult call.
     */
    List<CalendarEntityListViewInterface> CEList;

    // Groups the entities by start day, keyed by the full date string of the first entity of each day
    public CalendarListCollection ListToCollection(List<CalendarEntityListViewInterface> CEList)
    {
        // Only consecutive entities with the same short date join one group, so the input must be
        // ordered by start date. For example, day A at 09:00, day A at 14:00 and day B at 10:00
        // give Dates [A 09:00, B 10:00], with A holding two entities and B holding one. An empty
        // list skips the loop and leaves Map and Dates null.
        CalendarListCollection CLC = new CalendarListCollection();
        HashMap<String, List<CalendarEntityListViewInterface>> Map = null;
        Date TempDate = null;
        List<CalendarEntityListViewInterface> SubList = null;
        List<String> Dates = null;

        for (int i = 0; i < CEList.size(); i++)
        {
            // The first pass sets up the containers and the first key. The short-date check that
            // follows then matches its own date, so entity 0 is added there.
            if (i==0)
            {
                Dates = new ArrayList<String>();
                SubList = new ArrayList<CalendarEntityListViewInterface>();
                Map = new HashMap<String, List<CalendarEntityListViewInterface>>();
                TempDate = CEList.get(i).getStartDate();

                Dates.add(SCDBHelper.dateToString_Full(CEList.get(i).getStartDate()));
                Map.put(SCDBHelper.dateToString_Full(TempDate), SubList);
            }
            // Comparing the short forms ignores the time of day, so entities at different hours on
            // the same day share one group.
            if (SCDBHelper.dateToString_Short(TempDate).equals(SCDBHelper.dateToString_Short(CEList.get(i).getStartDate())))
            {
                SubList.add((CEList.get(i)));

            }
            else
            {
                // A new day starts a new key, a new list and a new map entry before the entity is
                // added.
                TempDate = CEList.get(i).getStartDate();
                Dates.add(SCDBHelper.dateToString_Full(CEList.get(i).getStartDate()));
                SubList = new ArrayList<CalendarEntityListViewInterface>();
                Map.put(SCDBHelper.dateToString_Full(TempDate), SubList);
                SubList.add((CEList.get(i)));
            }
        }

        CLC.Map = Map;
        CLC.Dates=Dates;
        return CLC;
    }

    /////////////////////////////////////////////////////////////////////////////// Calendar List ///////////////////////////////////////////////////////////////////////////////
    public class ExpandableListAdapter extends BaseExpandableListAdapter
    {
        public Context context;
        public CalendarListCollection calendarListCollection;

        public ExpandableListAdapter(Context context, CalendarListCollection CalendarEntityCollection)
        {
            this.context = context;
            calendarListCollection = CalendarEntityCollection;


        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            // The group position picks a key from Dates, the key picks the day list from Map, and
            // the child position indexes that list.
            return calendarListCollection.Map.get(calendarListCollection.Dates.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            CalenderEntity CE = (CalenderEntity) getChild(groupPosition, childPosition);
            LinearLayout ParentView = new LinearLayout(context);
            ParentView.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout Left_Padding = new LinearLayout(context); ParentView.addView(Left_Padding);
            // Layout params only exist once the view has been added to the LinearLayout, which is
            // why addView comes before these sizes are set.
            Left_Padding.getLayoutParams().width = calendarHelper.ChildView_Left_Padding_px;
            Left_Padding.getLayoutParams().height = calendarHelper.ChildView_Height_px;


            // Child width is the full view width less the left and right child paddings, and its
            // height is the fixed child row height.
            int Width = calendarHelper.Calendar_View_Width_px - calendarHelper.ChildView_Left_Padding_px - calendarHelper.ChildView_Right_Padding_px;
            int Height = calendarHelper.ChildView_Height_px;

            // The entity draws its own row at the given pixel size; the padding view in front
            // indents it.
            View CEView = CE.getView_ListCalendar(context,Width,Height);
            ParentView.addView(CEView);
            CEView.getLayoutParams().width = Width;
            CEView.getLayoutParams().height = Height;

            return ParentView;


        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Map is null for an empty result, giving zero children.
            return calendarListCollection.Map == null ? 0 :calendarListCollection.Map.get(calendarListCollection.Dates.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return calendarListCollection.Dates.get(groupPosition);
        }

        /**
         * Dates is null for an empty result, so there are zero groups and the other lookups are
         * never reached.
         */
        @Override
        public int getGroupCount()
        { return calendarListCollection.Dates == null ? 0 : calendarListCollection.Dates.size(); }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            String date = (String) getGroup(groupPosition);
            // The group key is parsed back to a Date for the day name, the formatted date and the
            // today check.
            final Date Date = SCDBHelper.stringToDate_Full(date);

            //Set Parent Layout
            LinearLayout ParentLayout = new LinearLayout(parent.getContext());
            ParentLayout.setOrientation(LinearLayout.VERTICAL); ParentLayout.setBackgroundColor(calendarHelper.GroupView_Background_Color);

            //Set Day Name and Number Text View
            RelativeLayout dayText_Layout = new RelativeLayout(context);
            TextView dayName =new TextView(context);dayName.setText(SCDBHelper.dateToString_EEEE(Date)); dayName.setTextColor(calendarHelper.GroupView_Text_Color); dayName.setTextSize(18.0F);
            TextView tt =new TextView(context);tt.setTextSize(18.0F); tt.setTextColor(calendarHelper.GroupView_Text_Color);

            tt.setText(SCDBHelper.dateToString_DD_MMM_YYY(Date));

            // The group whose key falls on today's date is drawn in the today colours.
            if (SCDBHelper.dateToString_Short(Date).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime())))
            {
                // Today's group switches both texts to the today colour in bold and replaces the
                // background.
                tt.setTextColor(calendarHelper.GroupView_Today_Text_Color);tt.setTypeface(null, Typeface.BOLD);
                dayName.setTextColor(calendarHelper.GroupView_Today_Text_Color);dayName.setTypeface(null, Typeface.BOLD);
                ParentLayout.setBackgroundColor(calendarHelper.GroupView_Today_Background_Color);
            }

            //Add the text view to the relative layout
            dayText_Layout.addView(dayName);((RelativeLayout.LayoutParams)dayName.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);((RelativeLayout.LayoutParams)dayName.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            // Rules are added after addView because only then does the child hold
            // RelativeLayout.LayoutParams, which is what makes the casts hold.
            dayText_Layout.addView(tt); ((RelativeLayout.LayoutParams)tt.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);((RelativeLayout.LayoutParams)tt.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);


            //Separator line on top, shadow at the bottom
            LinearLayout separator = new LinearLayout(context); separator.setBackgroundColor(calendarHelper.Separated_Line_Color);
            // The separator sits above the text row and the shadow below it, and all three are
            // stacked in the vertical parent.
            LinearLayout shadow = new LinearLayout(context); shadow.setBackground(context.getResources().getDrawable(R.drawable.shadow));

            //Add all the parent layout
            ParentLayout.addView(separator);ParentLayout.addView(dayText_Layout);ParentLayout.addView(shadow);



            // parameters :(width, height);
            dayText_Layout.getLayoutParams().width = calendarHelper.Calendar_View_Width_px - calendarHelper.GroupView_Text_Left_Padding_px - calendarHelper.GroupView_Text_Right_Padding_px;
            // Text row width is the view width less the group text paddings, centred within the
            // full-width parent.
            dayText_Layout.getLayoutParams().height = calendarHelper.GroupView_Text_Height_px;

            ((LinearLayout.LayoutParams)dayText_Layout.getLayoutParams()).gravity = Gravity.CENTER;

            separator.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
            separator.getLayoutParams().height = calendarHelper.Separated_Line_Height_px;

            shadow.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
            shadow.getLayoutParams().height = calendarHelper.Shadow_Height_px;

            // The parent gets the full view width and a fixed group height, so every header has
            // the same size whatever its content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(calendarHelper.Calendar_View_Width_px, calendarHelper.GroupView_Height_px);
            ParentLayout.setLayoutParams(layoutParams);

            return ParentLayout;
        }

        /**
         * Ids are plain positions, which hold steady because every search installs a new adapter
         * instead of changing this one's data.
         */
        @Override
        public boolean hasStableIds() { return true; }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }

    }


}
