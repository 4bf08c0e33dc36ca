/*
 * Android screen that searches stored calendar entries by subject, company, contact, stage and an
 * "important only" flag, then lists the matches grouped by day. Pressing the search button runs
 * getSearchResult, which queries CalenderEntity, groups the rows with ListToCollection and
 * installs a fresh ExpandableListAdapter on ELV_Result. The report methods read back whichever
 * adapter is currently on ELV_Result, so a report reflects the last search run. The CHK_Important
 * field is shared between the checkbox row built in SearchListAdapter and the query. Once a search
 * has run, onResume repeats it so the results stay in sync with the stored entries.
 */
package com.zalrira.optimizedcalendarlite.Activities;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendarlite.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.Calendar_Draw_Helper_List;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.Calendar_Draw_Helper_MultipleDays;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.ZalriRaCalendar_List;
import com.zalrira.optimizedcalendarlite.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that owns the search inputs, the result list and the menu items that send the results
 * by email.
 */
public class ActivitySearch extends ActionBarActivity {

    /**
     * Menu item ids added in code by onPrepareOptionsMenu and matched in onOptionsItemSelected;
     * they must differ from any id in the inflated menu resource.
     */
    private final int ItemMenu_ID_Calendar_Report = 1004;

    private final int ItemMenu_ID_Calendar_Report_EXCL = 1005;

    /**
     * Shows the five search input rows supplied by searchListAdapter.
     */
    ListView List_Search;

    /**
     * Holds the EditText objects whose text getSearchResult reads, including when onResume repeats
     * a search.
     */
    SearchListAdapter searchListAdapter;

    /**
     * Shows the grouped results; its adapter is replaced on every search and is the only data
     * source for the reports.
     */
    ExpandableListView ELV_Result;
    /**
     * Result of the last query, kept in the order the query returned it; ListToCollection relies
     * on that order to group entries by day.
     */
    List<ZalriRaCalendar_List.CalendarEntityListViewInterface> CEList;
    Calendar_Draw_Helper_List calendarHelper;
    /**
     * Becomes true after the first button press, even if nothing matched, and is never reset, so
     * every later onResume reruns the query.
     */
    Boolean IsThereTestReselt = false;
    /**
     * "Only important" flag, written by the checkbox listener and passed to the query; it lives on
     * the activity so the checkbox state survives when its row is rebuilt.
     */
    Boolean CHK_Important = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so the title and fullscreen
        // flags are set before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));
        final  ActivitySearch search=this;

        // The full display size is read so the result list can be sized in pixels before any view
        // has been laid out.
        Display display = getWindowManager().getDefaultDisplay();
        final Point ScreenSize = new Point();
        display.getSize(ScreenSize);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The list area is the screen minus fixed dp margins (35 dp across, 163 dp down),
        // converted to pixels for this screen's density; calendarHelper takes every group and
        // child size from these two values.
        int ListWidth=ScreenSize.x - Calendar_Draw_Helper_MultipleDays.DptoPx(ActivitySearch.this,35);
        int ListHeight =ScreenSize.y - Calendar_Draw_Helper_MultipleDays.DptoPx(ActivitySearch.this,163);
        calendarHelper = new Calendar_Draw_Helper_List(ActivitySearch.this,ListWidth,ListHeight);

        LinearLayout B_Search = (LinearLayout) findViewById(R.id.B_Search);

        List_Search = (ListView) findViewById(R.id.List_Search);


        // Row order matters: getSearchResult reads entries 0 to 3 by index as subject, company,
        // contact and stage.
        List<EditText> ETS_List = new ArrayList<EditText>();
        EditText ET_EntitySubect = new EditText(ActivitySearch.this);
        ET_EntitySubect.setHint(getResources().getString(R.string.Subject));
        ETS_List.add(ET_EntitySubect);

        EditText ET_Company = new EditText(ActivitySearch.this);
        ET_Company.setHint(getResources().getString(R.string.Company));
        ETS_List.add(ET_Company);


        EditText ET_Contact = new EditText(ActivitySearch.this);
        ET_Contact.setHint(getResources().getString(R.string.Contact));
        ETS_List.add(ET_Contact);

        EditText ET_Stage = new EditText(ActivitySearch.this);
        ET_Stage.setHint(getResources().getString(R.string.Stage));
        ETS_List.add(ET_Stage);

        // This fifth entry only makes the list five rows long; getView shows the checkbox row at
        // position 4 instead, and the query does not read this field.
        EditText ET_Important = new EditText(ActivitySearch.this);
        ET_Important.setHint(getResources().getString(R.string.Important));
        ETS_List.add(ET_Important);

        // The adapter keeps the same list object, so the EditText views built here are the ones
        // later searches read.
        searchListAdapter = new SearchListAdapter(ActivitySearch.this, ETS_List);
        List_Search.setAdapter(searchListAdapter);

        ELV_Result = (ExpandableListView) findViewById(R.id.ELV_Result);
        // Removing the group indicator leaves the custom header from getGroupView as the only
        // visual content of each day row.
        ELV_Result.setGroupIndicator(null);

        B_Search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A zero count only shows a message; the empty adapter still replaces any earlier
                // results.
                int i=getSearchResult(searchListAdapter.ETS_List);
                if (i==0)
                {
                    Toast.makeText(search, getResources().getString(R.string.No_Calendar_Entity_Match_Your_Search), Toast.LENGTH_LONG).show();
                }

                // Set after every press, including one that finds nothing, so onResume refreshes
                // the results from then on.
                IsThereTestReselt =true;

                // The keyboard can only be hidden through the window token of the view that has
                // focus; with no focused view there is no keyboard to close.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }


            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reruns the query with the text still in the inputs, so changes made to entries while
        // this screen was in the background show up in the list.
        if (IsThereTestReselt) {
            getSearchResult(searchListAdapter.ETS_List);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_search, menu);
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        // onPrepareOptionsMenu runs each time the menu is shown, so the two report items are added
        // only when they are not already present, which avoids duplicates.
        if (menu.findItem(ItemMenu_ID_Calendar_Report) == null) {
            menu.add(0, ItemMenu_ID_Calendar_Report, 0, getResources().getString(R.string.Create_Report)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.add(0, ItemMenu_ID_Calendar_Report_EXCL, 1, getResources().getString(R.string.Create_EXCL_Report)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (item.getItemId()) {
            case ItemMenu_ID_Calendar_Report:
                // The dialog is shown and the report is still built straight after, so the email
                // chooser opens on top of it.
                DialogFragment dFragment = new DialogGetProApp();
                dFragment.show(getFragmentManager(), getResources().getString(R.string.Get_Pro_APP));
                CreateReport("TEXT");
                return true;
            case ItemMenu_ID_Calendar_Report_EXCL:
                DialogFragment dFragment2 = new DialogGetProApp();
                dFragment2.show(getFragmentManager(), getResources().getString(R.string.Get_Pro_APP));
                CreateReport("EXCL");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds an email intent for the current results and hands it to a system chooser; ReportType
     * picks between an HTML body and a file attachment.
     */
    public void CreateReport(String ReportType){
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, "");
        String subject = (getResources().getString(R.string.Search_Report) + ".");

        email.putExtra(Intent.EXTRA_SUBJECT, subject);

        // With "TEXT" the HTML report is converted to styled text and placed in the body; with
        // "EXCL" the URI from getEXCLReport_List is attached as a stream, and that URI is null
        // when no results are shown.
        if (ReportType == "TEXT") {
            Spanned HtmlReport = Html.fromHtml(getHtmlReport_List().toString());
            email.putExtra(Intent.EXTRA_TEXT,  HtmlReport);
        } else if (ReportType=="EXCL"){
            Uri uri=getEXCLReport_List();

            email.putExtra(Intent.EXTRA_STREAM, uri);

        }
        // The message/rfc822 type limits the chooser to apps that handle email.
        email.setType("message/rfc822");
        startActivity(Intent.createChooser(email,  getResources().getString(R.string.Choose_an_Email_client)));
    }

    /**
     * Produces the attachment URI for the shown results, or null when there is no adapter or the
     * last search matched nothing, since ListToCollection then leaves Dates and Map null.
     */
    public Uri getEXCLReport_List(){
        Uri uri=null;
        ExpandableListAdapter expandableListAdapter=((ExpandableListAdapter) ELV_Result.getExpandableListAdapter());
        if (expandableListAdapter!= null && expandableListAdapter.calendarListCollection !=null && expandableListAdapter.calendarListCollection.Dates!=null && expandableListAdapter.calendarListCollection.Map!=null ){

            List<Date> Dates=new ArrayList<>();
            // The group keys are full date strings, so each one is parsed back to a Date, keeping
            // the same order as the groups on screen.
            for (String D:expandableListAdapter.calendarListCollection.Dates){

                Dates.add(SCDBHelper.stringToDate_Full(D));
            }
            // The Date list and the map still keyed by the original strings are passed together;
            // Util is given both and uses the report title for the file.
            uri= Util.getEXCLReport_Collection(this, Dates, expandableListAdapter.calendarListCollection.Map,getResources().getString(R.string.Search_Report));

        }
        return uri;
    }

    /**
     * Builds an HTML report from the displayed groups, with one date header per group followed by
     * one block per entry; it returns an empty builder when there are no results.
     */
    public StringBuilder getHtmlReport_List(){
        StringBuilder stringBuilder=new StringBuilder();

        ExpandableListAdapter expandableListAdapter=((ExpandableListAdapter) ELV_Result.getExpandableListAdapter());

        if (expandableListAdapter!= null && expandableListAdapter.calendarListCollection !=null && expandableListAdapter.calendarListCollection.Dates!=null && expandableListAdapter.calendarListCollection.Map!=null ){

            for (int i=0;i< expandableListAdapter.calendarListCollection.Dates.size();i++){
                //Gets the header text
                stringBuilder.append(Util.getHtmlReport_Date(SCDBHelper.stringToDate_Full(expandableListAdapter.calendarListCollection.Dates.get(i))));
                //Gets the Text for each item in the child
                for (ZalriRaCalendar_List.CalendarEntityListViewInterface CE: expandableListAdapter.calendarListCollection.Map.get(expandableListAdapter.calendarListCollection.Dates.get(i))){
                   // The cast assumes every result object is a CalenderEntity, which holds for
                   // lists built by getSearchResult.
                   stringBuilder.append( Util.getHtmlReport_CalendarEntity(this, (CalenderEntity) CE));
                }

            }
        }
        return stringBuilder;
    }

    /**
     * Runs the query from the first four inputs and the important flag, rebuilds ELV_Result and
     * returns how many entries matched.
     */
    public int getSearchResult(List<EditText> SearchCriteria) {

        CalenderEntity CE = new CalenderEntity();
        // The last argument is passed as an empty string, and the query receives only the subject,
        // company, contact and stage texts plus the flag.
        CEList = CE.getAllCalenderEntityByMonthSortedByDate_Search_CalendarEntity_Subject(this, SearchCriteria.get(0).getText().toString(), SearchCriteria.get(1).getText().toString(), SearchCriteria.get(2).getText().toString(), SearchCriteria.get(3).getText().toString(), CHK_Important, "");

        // A new adapter is set every time, so groups expanded before a search start collapsed
        // afterwards.
        ExpandableListAdapter adapter = new ExpandableListAdapter(this, ListToCollection(CEList));
        ELV_Result.setAdapter(adapter);

        // Counts entries, not day groups: three matches on two days returns 3.
        return CEList.size();
    }

    /**
     * Serves the search rows; positions 0 to 3 return the stored EditText objects, and any later
     * position builds the important-only checkbox row.
     */
    class SearchListAdapter extends ArrayAdapter<EditText> {
        private Context context;

        List<EditText> ETS_List;

        public SearchListAdapter(Context context, List<EditText> ETS_List) {
            super(context, R.layout.list_item_delete_edit_new, ETS_List);
            this.context = context;
            this.ETS_List = ETS_List;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // convertView is ignored and the same EditText instance is returned each time, so
            // typed text survives scrolling and stays readable by getSearchResult.
            if (position < 4) {
                view = ETS_List.get(position);
            } else {
                // The checkbox row is built again on each call, so its state has to come from
                // CHK_Important and not from the old view.
                LinearLayout LL=new LinearLayout(context);
                LL.setOrientation(LinearLayout.HORIZONTAL);

                 final CheckBox CHK_Important_ = new CheckBox(context);
                CHK_Important_.setChecked(CHK_Important);
                LL.addView(CHK_Important_);
                CHK_Important_.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The only place the query flag changes; clicks on the label or the row
                        // also toggle the checkbox, which calls this listener.
                        CHK_Important=isChecked;
                    }
                });

                final TextView TX= new TextView(context);
                TX.setHint(getResources().getString(R.string.Only_Important_Activities));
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
                // Stretches the row to the list width so a click anywhere on it, not only on the
                // text, reaches the row click listener.
                LL.setMinimumWidth(List_Search.getWidth());

                view = LL;
        }
            return view;
        }
    }

    /**
     * Adapter for the results, with one group per day key in Dates and one child per entry in the
     * matching Map list; every view is built new on each call and convertView is not reused.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {

        public Context context;
        public CalendarListCollection calendarListCollection;

        public ExpandableListAdapter(Context context, CalendarListCollection CalendarEntityCollection) {
            this.context = context;
            calendarListCollection = CalendarEntityCollection;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Children are looked up through the group's date string, so Dates and Map must come
            // from the same ListToCollection call.
            return calendarListCollection.Map.get(calendarListCollection.Dates.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are positions inside a group, so they repeat across groups even though
            // hasStableIds returns true.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition,
                                 final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            CalenderEntity CE = (CalenderEntity) getChild(groupPosition, childPosition);


            LinearLayout ParentView = new LinearLayout(context);
            ParentView.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout Left_Padding = new LinearLayout(context);
            ParentView.addView(Left_Padding);
            // An empty layout of fixed width serves as the left indent; its size can only be set
            // after addView creates its layout params.
            Left_Padding.getLayoutParams().width = calendarHelper.ChildView_Left_Padding_px;
            Left_Padding.getLayoutParams().height = calendarHelper.ChildView_Height_px;

            // The entry view gets the width left after both paddings: for example 1000 px minus 40
            // minus 20 gives 940 px.
            int Width = calendarHelper.Calendar_View_Width_px - calendarHelper.ChildView_Left_Padding_px - calendarHelper.ChildView_Right_Padding_px;
            int Height = calendarHelper.ChildView_Height_px;
            View CEView = CE.getView_ListCalendar(context, Width, Height);

            ParentView.addView(CEView);
            CEView.getLayoutParams().width = Width;
            CEView.getLayoutParams().height = Height;

            return ParentView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // With no results Map is null and this returns 0; otherwise the group's date key must
            // be present in Map.
            return calendarListCollection.Map == null ? 0 : calendarListCollection.Map.get(calendarListCollection.Dates.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return calendarListCollection.Dates.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // Dates is null when the search matched nothing, which gives an empty list without any
            // groups.
            return calendarListCollection.Dates == null ? 0 : calendarListCollection.Dates.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // The group object is the full date string key, parsed back to a Date to format the
            // weekday and the day text.
            String date = (String) getGroup(groupPosition);
            final Date Date = SCDBHelper.stringToDate_Full(date);

            LinearLayout ParentLayout = new LinearLayout(parent.getContext());
            ParentLayout.setOrientation(LinearLayout.VERTICAL);
            // The normal colors are set first and overwritten below when the group is today's day.
            ParentLayout.setBackgroundColor(calendarHelper.GroupView_Background_Color);

            RelativeLayout dayText_Layout = new RelativeLayout(context);

            TextView dayName = new TextView(context);
            dayName.setText(SCDBHelper.dateToString_EEEE(Date));
            dayName.setTextColor(calendarHelper.GroupView_Text_Color);
            dayName.setTextSize(18.0F);
            TextView tt = new TextView(context);
            tt.setTextSize(18.0F);
            tt.setTextColor(calendarHelper.GroupView_Text_Color);

            tt.setText(SCDBHelper.dateToString_DD_MMM_YYY(Date));

            // A group is marked as today when its day equals the current day in the short
            // format.
            if (SCDBHelper.dateToString_Short(Date).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()))) {
                tt.setTextColor(calendarHelper.GroupView_Today_Text_Color);
                tt.setTypeface(null, Typeface.BOLD);

                dayName.setTextColor(calendarHelper.GroupView_Today_Text_Color);
                dayName.setTypeface(null, Typeface.BOLD);

                ParentLayout.setBackgroundColor(calendarHelper.GroupView_Today_Background_Color);
            }

            // Each TextView gets its RelativeLayout params only once it has been added, so the
            // alignment rules are added after addView: weekday on the left, date on the right,
            // both centred vertically.
            dayText_Layout.addView(dayName);
            ((RelativeLayout.LayoutParams) dayName.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((RelativeLayout.LayoutParams) dayName.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);

            dayText_Layout.addView(tt);
            ((RelativeLayout.LayoutParams) tt.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) tt.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);

            LinearLayout separator = new LinearLayout(context);
            separator.setBackgroundColor(calendarHelper.Separated_Line_Color);


            LinearLayout shadow = new LinearLayout(context);
            shadow.setBackground(context.getResources().getDrawable(R.drawable.shadow));


            // Vertical order inside the header: separator line, day text, then shadow.
            ParentLayout.addView(separator);
            ParentLayout.addView(dayText_Layout);
            ParentLayout.addView(shadow);


            // The text row width is the list width minus the left and right text padding, and it
            // is centred in the header.
            dayText_Layout.getLayoutParams().width = calendarHelper.Calendar_View_Width_px - calendarHelper.GroupView_Text_Left_Padding_px - calendarHelper.GroupView_Text_Right_Padding_px;
            dayText_Layout.getLayoutParams().height = calendarHelper.GroupView_Text_Height_px;
            ((LinearLayout.LayoutParams) dayText_Layout.getLayoutParams()).gravity = Gravity.CENTER;


            separator.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
            separator.getLayoutParams().height = calendarHelper.Separated_Line_Height_px;

            shadow.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
            shadow.getLayoutParams().height = calendarHelper.Shadow_Height_px;

            // The header's total height is fixed by calendarHelper, separate from the heights set
            // on its three inner views.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    calendarHelper.Calendar_View_Width_px, calendarHelper.GroupView_Height_px);
            ParentLayout.setLayoutParams(layoutParams);


            return ParentLayout;
        }

        @Override
        public boolean hasStableIds() {
            // Both answers are fixed; every child row can be selected.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Grouped form of a result list; Dates gives the group order and Map the entries for each date
     * key, and both stay null when there are no results.
     */
    class CalendarListCollection {
        public List<String> Dates;
        public HashMap<String, List<ZalriRaCalendar_List.CalendarEntityListViewInterface>> Map;
    }

    /**
     * Splits a date-ordered list into runs of the same calendar day, comparing dates by their
     * short string form; each run is keyed by the full string of its first entry.
     */
    public CalendarListCollection ListToCollection(List<ZalriRaCalendar_List.CalendarEntityListViewInterface> CEList) {
        CalendarListCollection CLC = new CalendarListCollection();
        HashMap<String, List<ZalriRaCalendar_List.CalendarEntityListViewInterface>> Map = null;

        Date TempDate = null;
        List<ZalriRaCalendar_List.CalendarEntityListViewInterface> SubList = null;
        List<String> Dates = null;


        // Example: entries on day A at 09:00 and 14:00 and on day B at 10:00 give Dates [full(A
        // 09:00), full(B 10:00)] and Map entries with two items and one item.
        for (int i = 0; i < CEList.size(); i++) {
            // The collections are created only on the first pass, so an empty input leaves Dates
            // and Map null.
            if (i == 0) {
                Dates = new ArrayList<String>();
                SubList = new ArrayList<ZalriRaCalendar_List.CalendarEntityListViewInterface>();
                Map = new HashMap<String, List<ZalriRaCalendar_List.CalendarEntityListViewInterface>>();
                TempDate = CEList.get(i).getStartDate();
                Dates.add(SCDBHelper.dateToString_Full(CEList.get(i).getStartDate()));
                Map.put(SCDBHelper.dateToString_Full(TempDate), SubList);

            }
            // On the first pass TempDate equals the entry's own date, so the first entry always
            // goes into the first sublist.
            if (SCDBHelper.dateToString_Short(TempDate).equals(SCDBHelper.dateToString_Short(CEList.get(i).getStartDate()))) {
                SubList.add(CEList.get(i));
            } else {
                TempDate = CEList.get(i).getStartDate();
                Dates.add(SCDBHelper.dateToString_Full(CEList.get(i).getStartDate()));
                SubList = new ArrayList<ZalriRaCalendar_List.CalendarEntityListViewInterface>();
                Map.put(SCDBHelper.dateToString_Full(TempDate), SubList);
                SubList.add(CEList.get(i));
            }
        }
        // Map and Dates are assigned together, so they are either both null or both built by the
        // loop above.
        CLC.Map = Map;
        CLC.Dates = Dates;
        return CLC;
    }

}
