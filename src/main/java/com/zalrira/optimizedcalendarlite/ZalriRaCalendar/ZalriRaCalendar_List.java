/*
 * Shows calendar entities as a list grouped by day, inside an ExpandableListView whose header and
 * footer rows each load one more month before or after the span already shown. InitCalender must
 * run first, because it creates the list view that FillTheCalendarList, getShownDates and the
 * adapter's today expansion all use. FillTheCalendarList asks the CalendarEntityListViewInterface
 * for one month of entities, ListToCollection groups them into day keys with per-day lists, and
 * the inner ExpandableListAdapter draws one group row per day and one child row per entity.
 * BeforeDate and AfterDate mark the loaded span; each header or footer click moves one of them a
 * month and regroups the whole list.
 */
package com.zalrira.optimizedcalendarlite.ZalriRaCalendar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrira.optimizedcalendarlite.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ZalriRaCalendar_List {

    /******************
       Interface
     ******************/
    public interface CalendarEntityListViewInterface
    {
        /**
         * The start date decides which day group an entity falls into and the order of the groups.
         */
        Date getStartDate();
        Date getEndDate();

        View getView_ListCalendar(Context context, int Width, int Height);

        /**
         * Called with a date inside the month to load; ListToCollection relies on the result being
         * sorted by start date, so that all entities of a day sit next to each other.
         */
        List<CalendarEntityListViewInterface> getAllCalenderEntityByMonthSortedByDate(Context context,Date SelectedDate);
        List<CalendarEntityListViewInterface> getAllCalenderEntityByMonthSortedByDate_Search_CalendarEntity_Subject(Context context, String Subject, String description, String Name, String Location, Boolean MeetingOnly, String ReminderType);
    }



    /******************
     Variables
     ******************/
    Context context;
    /**
     * Supplies the pixel sizes and colors read by every view built in this class, from the dip
     * width and height given to the constructor.
     */
    Calendar_Draw_Helper_List calendarHelper;

    ExpandableListView ListCalendar;
    /**
     * Kept as fields so the header and footer click handlers can relabel them after each month
     * step.
     */
    TextView Header_Text;
    TextView Footer_Text;

    /**
     * Bounds of the loaded span: BeforeDate names the earliest month loaded and AfterDate the
     * latest.
     */
    Date BeforeDate;
    Date AfterDate;
    Date NavigationDate;

    LinearLayout LL_CalendarContainer;

    /**
     * Source of the month queries and of each entity's own row view.
     */
    CalendarEntityListViewInterface Helper;


    /*******************
     Functions
     *******************/
    public List<Date> getShownDates()
    {
        // Each group key is the full date string of the first entity on that day, so the returned
        // dates carry that entity's start time rather than midnight. Before InitCalender the list
        // view is null and the result is empty.
        List<Date> Dates = new ArrayList<>();
        if(ListCalendar!=null)
        {
            for (int i = 0;i<ListCalendar.getExpandableListAdapter().getGroupCount();i++) {
                Dates.add(SCDBHelper.stringToDate_Full(ListCalendar.getExpandableListAdapter().getGroup(i).toString()));
            }
        }

        return  Dates;
    }

    public ZalriRaCalendar_List(Context context,Date CurrentDate, int ZalriRaCalendarWidth_dip,int ZalriRaCalendarHeight_dip,CalendarEntityListViewInterface LogicFunctionsClass) {

        // All three dates start equal; BeforeDate and AfterDate then drift apart by one month per
        // header or footer click, and NavigationDate picks the month that InitCalender loads
        // first.
        BeforeDate = CurrentDate;
        AfterDate = CurrentDate;
        NavigationDate = CurrentDate;
        this.Helper = LogicFunctionsClass;

        this.context = context;
        calendarHelper = new Calendar_Draw_Helper_List(context,ZalriRaCalendarWidth_dip,ZalriRaCalendarHeight_dip);
    }

    public View InitCalender()
    {
        // The list view must exist before FillTheCalendarList, which adds the header, the footer
        // and the adapter to it.
        ListCalendar = new ExpandableListView(context);
        // With no group indicator, group rows show only the day text drawn by getGroupView.
        ListCalendar.setGroupIndicator(null);
        ListCalendar.setBackgroundColor(calendarHelper.Calendar_Background_Color);
        FillTheCalendarList(NavigationDate);

        LL_CalendarContainer = new LinearLayout(context);
        LL_CalendarContainer.addView(ListCalendar);

        // Layout params exist only after addView gives the list view the container's defaults, so
        // the pixel size can only be set after adding it.
        ListCalendar.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
        ListCalendar.getLayoutParams().height = calendarHelper.Calendar_View_Height_px;
        return LL_CalendarContainer;
    }

    // Groups the date-sorted entities by day
    public CalendarListCollection ListToCollection(List<CalendarEntityListViewInterface> CEList)
    {
        // Precondition: CEList is sorted by start date. An empty list never enters the loop, so
        // Map and Dates stay null, and the adapter's count methods read that as zero groups.
        CalendarListCollection CLC = new CalendarListCollection();
        HashMap<String, List<CalendarEntityListViewInterface>> Map = null;
        Date TempDate = null;
        List<CalendarEntityListViewInterface> SubList = null;
        List<String> Dates = null;

        // Example: entities at day A 09:00, day A 14:00 and day B 08:00 give Dates = [full(A
        // 09:00), full(B 08:00)], with two entities under the first key and one under the second.
        for(int i = 0; i<CEList.size(); i++)
        {
            if(i==0)
            {
                Dates = new ArrayList<>();
                SubList = new ArrayList<>();
                Map = new HashMap<>();

                TempDate = CEList.get(i).getStartDate();
                Dates.add(SCDBHelper.dateToString_Full(CEList.get(i).getStartDate()));
                Map.put(SCDBHelper.dateToString_Full(TempDate),SubList);
            }

            // Days are compared by their short string form, while keys use the full form of the
            // day's first entity; if the input is unsorted, a day that reappears starts a second
            // group.
            if (SCDBHelper.dateToString_Short(TempDate).equals(SCDBHelper.dateToString_Short(CEList.get(i).getStartDate()))) {
                SubList.add(CEList.get(i));
            }
            else
            {
                // A new day starts a fresh list, keyed by this entity's full date string and
                // appended to Dates in order.
                TempDate = CEList.get(i).getStartDate();
                Dates.add(SCDBHelper.dateToString_Full(CEList.get(i).getStartDate()));
                SubList = new ArrayList<>();
                Map.put(SCDBHelper.dateToString_Full(TempDate),SubList);

                SubList.add(CEList.get(i));
            }
        }

        CLC.Map = Map;
        CLC.Dates = Dates;
        return CLC;
    }

    public LinearLayout GetHeaderView(Date BeforeDate)
    {
        LinearLayout ParentLayout = new LinearLayout(context);
        ParentLayout.setOrientation(LinearLayout.VERTICAL);
        ParentLayout.setBackgroundColor(calendarHelper.HeaderView_Background_Color);

        RelativeLayout dayText_Layout = new RelativeLayout(context);

        // Stored in the field so the header click handler can update this same label.
        Header_Text = new TextView(context);
        Header_Text.setText(context.getResources().getString(R.string.Before)+" "+ SCDBHelper.dateToString_MMM_yyy(BeforeDate)+" ...");
        Header_Text.setTextColor(calendarHelper.HeaderView_Text_Color);
        Header_Text.setTextSize(20.0F);

        // The rules below are added after addView, because the RelativeLayout params exist only
        // once the label has a parent.
        dayText_Layout.addView(Header_Text);
        ((RelativeLayout.LayoutParams)Header_Text.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ((RelativeLayout.LayoutParams)Header_Text.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);


        LinearLayout separator = new LinearLayout(context); // separador
        separator.setBackgroundColor(calendarHelper.Separated_Line_Color);
        LinearLayout shadow = new LinearLayout(context);
        shadow.setBackground(context.getResources().getDrawable(R.drawable.shadow));

        // Rows stack top to bottom as separator line, label row, then shadow strip.
        ParentLayout.addView(separator);
        ParentLayout.addView(dayText_Layout);
        ParentLayout.addView(shadow);

        // Sizes are set after addView for the same reason; the label row is full width and
        // HeaderView_Height_px tall.
        dayText_Layout.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
        dayText_Layout.getLayoutParams().height = calendarHelper.HeaderView_Height_px;
        ((LinearLayout.LayoutParams)dayText_Layout.getLayoutParams()).gravity = Gravity.CENTER;

        separator.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
        separator.getLayoutParams().height = calendarHelper.Separated_Line_Height_px;

        shadow.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
        shadow.getLayoutParams().height = calendarHelper.Shadow_Height_px;

        return ParentLayout;
    }

    public LinearLayout GetFooterView(Date AfterDate)
    {
        // Mirrors GetHeaderView, but uses the After label, the footer colors and
        // FooterView_Text_Height_px for the label row height.
        LinearLayout ParentLayout = new LinearLayout(context);
        ParentLayout.setOrientation(LinearLayout.VERTICAL);
        ParentLayout.setBackgroundColor(calendarHelper.FooterView_Background_Color);

        RelativeLayout dayText_Layout = new RelativeLayout(context);

        Footer_Text = new TextView(context);
        Footer_Text.setText(context.getResources().getString(R.string.After)+" "+ SCDBHelper.dateToString_MMM_yyy(AfterDate)+ " ...");
        Footer_Text.setTextColor(calendarHelper.FooterView_Text_Color);
        Footer_Text.setTextSize(20.0F);

        dayText_Layout.addView(Footer_Text);
        ((RelativeLayout.LayoutParams)Footer_Text.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ((RelativeLayout.LayoutParams)Footer_Text.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);


        LinearLayout separator = new LinearLayout(context); // separador
        separator.setBackgroundColor(calendarHelper.Separated_Line_Color);
        LinearLayout shadow = new LinearLayout(context);
        shadow.setBackground(context.getResources().getDrawable(R.drawable.shadow));

        ParentLayout.addView(separator);
        ParentLayout.addView(dayText_Layout);
        ParentLayout.addView(shadow);

        dayText_Layout.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
        dayText_Layout.getLayoutParams().height = calendarHelper.FooterView_Text_Height_px;
        ((LinearLayout.LayoutParams)dayText_Layout.getLayoutParams()).gravity = Gravity.CENTER;

        separator.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
        separator.getLayoutParams().height = calendarHelper.Separated_Line_Height_px;

        shadow.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
        shadow.getLayoutParams().height = calendarHelper.Shadow_Height_px;

        return ParentLayout;
    }


    public void FillTheCalendarList(Date date)
    {
        // Both click handlers below keep and grow this same list object in place, so each click
        // regroups the full span loaded so far.
        List<CalendarEntityListViewInterface> CEList = Helper.getAllCalenderEntityByMonthSortedByDate(context, date);

        final ExpandableListAdapter adapter = new ExpandableListAdapter(context,ListToCollection(CEList));

        // The label names BeforeDate's month, the earliest one loaded; a click loads the month
        // before it.
        LinearLayout Header = GetHeaderView(BeforeDate);
        ListCalendar.addHeaderView(Header);

        // Clicking the header loads the previous month
        Header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add clamps the day to the target month's length, so day 31 stepped back
                // into a 30-day month becomes day 30 and stays 30 on later steps.
                Calendar cal = Calendar.getInstance();
                cal.setTime(BeforeDate);
                cal.add(Calendar.MONTH, -1);
                BeforeDate = cal.getTime();

                List<CalendarEntityListViewInterface> newList = Helper.getAllCalenderEntityByMonthSortedByDate(context,BeforeDate);
                // Older entities go to the front, so the list stays sorted by start date as
                // ListToCollection needs.
                CEList.addAll(0,newList);
                // The adapter reads calendarListCollection on every call, so swapping it and then
                // notifying redraws all groups.
                adapter.calendarListCollection = ListToCollection(CEList);
                adapter.notifyDataSetChanged();
                Header_Text.setText(context.getResources().getString(R.string.Before)+" "+ SCDBHelper.dateToString_MMM_yyy(BeforeDate)+" ...");
            }
        });


        // The label names AfterDate's month, the latest one loaded; a click loads the month after
        // it.
        LinearLayout Footer = GetFooterView(AfterDate);
        ListCalendar.addFooterView(Footer);

        // Clicking the footer loads the next month
        Footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(AfterDate);
                cal.add(Calendar.MONTH, 1);
                AfterDate = cal.getTime();

                List<CalendarEntityListViewInterface> newList = Helper.getAllCalenderEntityByMonthSortedByDate(context,AfterDate);
                // Newer entities go to the end, which keeps the date order.
                CEList.addAll(newList);
                adapter.calendarListCollection = ListToCollection(CEList);
                adapter.notifyDataSetChanged();
                Footer_Text.setText(context.getResources().getString(R.string.After)+" "+ SCDBHelper.dateToString_MMM_yyy(AfterDate)+" ...");
            }
        });


        // The adapter is set only after the header and footer are added to the list view.
        ListCalendar.setAdapter(adapter);
    }


    /******************
     Classes
     ******************/
    class CalendarListCollection
    {
        /**
         * Group keys in display order; each one is also a key into Map. Both fields stay null when
         * the input list is empty.
         */
        public List<String> Dates;
        public HashMap<String,List<CalendarEntityListViewInterface>> Map;
    }

    public class ExpandableListAdapter extends BaseExpandableListAdapter {

        public Context context;
        public CalendarListCollection calendarListCollection;

        /**
         * The click handlers replace the collection as a whole through the public field rather
         * than editing it.
         */
        public ExpandableListAdapter(Context context, CalendarListCollection CalendarEntityCollection) {
            this.context = context;
            this.calendarListCollection= CalendarEntityCollection;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Resolves the group position to its day key, then picks the entity at the child index
            // within that day's list.
            return calendarListCollection.Map.get( calendarListCollection.Dates.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are unique only within their group; group ids come from getGroupId.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Because of this cast, child rows only draw for entities from Helper that are
            // CalenderEntity instances.
            final CalenderEntity CE = (CalenderEntity) getChild(groupPosition, childPosition);


            // convertView is not reused; every call builds a new row.
            LinearLayout ParentView = new LinearLayout(context);

            ParentView.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout Left_Padding = new LinearLayout(context);
            ParentView.addView(Left_Padding);
            Left_Padding.getLayoutParams().width= calendarHelper.ChildView_Left_Padding_px;
            Left_Padding.getLayoutParams().height= calendarHelper.ChildView_Height_px;

            // The content width is the full width minus both paddings, e.g. 1080 - 40 - 20 = 1020
            // px. Only the left padding is a spacer view, so the right padding shows as empty
            // space at the row's end.
            int Width = calendarHelper.Calendar_View_Width_px - calendarHelper.ChildView_Left_Padding_px - calendarHelper.ChildView_Right_Padding_px;
            int Height = calendarHelper.ChildView_Height_px;
            View CEView = CE.getView_ListCalendar(context,Width,Height);
            ParentView.addView(CEView);

            // The size is set after addView, because only then does the entity view have
            // LinearLayout params.
            CEView.getLayoutParams().width= Width;
            CEView.getLayoutParams().height= Height;


            return ParentView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Map is null only when Dates is also null, and then getGroupCount returns zero, so no
            // group is ever asked for.
            return (calendarListCollection.Map == null ? 0: calendarListCollection.Map.get(calendarListCollection.Dates.get(groupPosition)).size());
        }

        @Override
        public Object getGroup(int groupPosition) {
            return calendarListCollection.Dates.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return (calendarListCollection.Dates == null ? 0: calendarListCollection.Dates.size());
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Parsing the key back gives epoch milliseconds, so a day keeps its id when earlier
            // months are prepended and its position shifts.
            return SCDBHelper.stringToDate_Full(calendarListCollection.Dates.get(groupPosition)).getTime();
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The key is parsed back to a Date to print the weekday name and the day-month-year
            // text.
            final String date = (String) getGroup(groupPosition);
            Date Date = SCDBHelper.stringToDate_Full(date);

            LinearLayout ParentLayout = new LinearLayout(parent.getContext());
            ParentLayout.setOrientation(LinearLayout.VERTICAL);
            ParentLayout.setBackgroundColor(calendarHelper.GroupView_Background_Color);

            RelativeLayout dayText_Layout = new RelativeLayout(context);

            TextView dayName = new TextView(context); // day name
            dayName.setText(SCDBHelper.dateToString_EEEE(Date));
            dayName.setTextColor(calendarHelper.GroupView_Text_Color);
            dayName.setTextSize(18.0F);

            TextView tt = new TextView(context); // day of the month with date format
            tt.setTextSize(18.0F);
            tt.setTextColor(calendarHelper.GroupView_Text_Color);
            tt.setText(SCDBHelper.dateToString_DD_MMM_YYY(Date));

            // Highlight and expand today's group
            if(SCDBHelper.dateToString_Short(Date).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime())))
            {
                tt.setTextColor(calendarHelper.GroupView_Today_Text_Color); // Cuando es hoy
                tt.setTypeface(null, Typeface.BOLD);

                dayName.setTextColor(calendarHelper.GroupView_Today_Text_Color); // Cuando es hoy
                dayName.setTypeface(null, Typeface.BOLD);

                ParentLayout.setBackgroundColor(calendarHelper.GroupView_Today_Background_Color);
                // Runs whenever today's row is drawn, so today's group opens by itself; other days
                // open only when tapped.
                ListCalendar.expandGroup(groupPosition);
            }


            dayText_Layout.addView(dayName);
            ((RelativeLayout.LayoutParams)dayName.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((RelativeLayout.LayoutParams)dayName.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);

            dayText_Layout.addView(tt);
            ((RelativeLayout.LayoutParams)tt.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams)tt.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);

            LinearLayout separator = new LinearLayout(context); // separador
            separator.setBackgroundColor(calendarHelper.Separated_Line_Color);
            LinearLayout shadow = new LinearLayout(context);
            shadow.setBackground(context.getResources().getDrawable(R.drawable.shadow));

            ParentLayout.addView(separator);
            ParentLayout.addView(dayText_Layout);
            ParentLayout.addView(shadow);

            // The row is full width minus both text paddings and centered, so the padding is split
            // evenly: with 40 and 20 px, each side gets 30 px.
            dayText_Layout.getLayoutParams().width = calendarHelper.Calendar_View_Width_px - calendarHelper.GroupView_Text_Left_Padding_px - calendarHelper.GroupView_Text_Right_Padding_px;
            dayText_Layout.getLayoutParams().height = calendarHelper.GroupView_Text_Height_px;
            ((LinearLayout.LayoutParams)dayText_Layout.getLayoutParams()).gravity = Gravity.CENTER;

            separator.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
            separator.getLayoutParams().height = calendarHelper.Separated_Line_Height_px;

            shadow.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
            shadow.getLayoutParams().height = calendarHelper.Shadow_Height_px;

            // Fixes the group row at full width by GroupView_Height_px, set here because the row
            // has no parent yet.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(calendarHelper.Calendar_View_Width_px, calendarHelper.GroupView_Height_px);
            ParentLayout.setLayoutParams(layoutParams);

            return ParentLayout;
        } // dayTitle

        @Override
        public boolean hasStableIds() {
            // Backed by getGroupId's date-based ids, which stay the same for a day across
            // regroups.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    } // Adapter

}
