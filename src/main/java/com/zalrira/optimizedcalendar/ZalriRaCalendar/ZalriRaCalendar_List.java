/*
 * Shows calendar entries as a scrolling list grouped by day, inside an ExpandableListView with one
 * group per day and one child row per entry. The caller-supplied CalendarEntityListViewInterface
 * loads one month of entries sorted by date. ListToCollection splits them into day groups, and
 * ExpandableListAdapter reads that grouping to draw day headers and entry rows. A clickable header
 * and footer extend the loaded range one month earlier or later; they share one growing entry list
 * and the BeforeDate/AfterDate bounds with the adapter. InitCalender must run first, since it
 * creates the list view that the fill step and getShownDates use.
 */
package com.zalrira.optimizedcalendar.ZalriRaCalendar;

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

import com.zalrira.optimizedcalendar.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ZalriRaCalendar_List {
    Context context;
    /**
     * All three start at NavigationDate. BeforeDate only moves back and AfterDate only moves
     * forward, one month per header or footer click, and the header and footer labels show these
     * bounds.
     */
    Date BeforeDate , AfterDate , NavigationDate ;
    /**
     * Kept as fields so the click listeners can rewrite the label text after moving a bound; each
     * GetHeaderView or GetFooterView call replaces the stored view.
     */
    TextView Header_Text, Footer_Text;
    LinearLayout LL_CalendarContainer;

    /**
     * Reads back the day groups currently in the adapter, in group order, parsing each group key
     * from its full-format string. Returns an empty list when InitCalender has not yet created the
     * list view, or when no entries are loaded.
     */
    public List<Date> getShownDates(){
        List<Date> Dates = new ArrayList<>();
        if (ListCalendar != null){
            for(int i = 0 ; i < ListCalendar.getExpandableListAdapter().getGroupCount() ; i ++)
                Dates.add( SCDBHelper.stringToDate_Full(ListCalendar.getExpandableListAdapter().getGroup(i).toString()));
        }
        return Dates;
    }


    /**
     * Supplies the colours and pixel sizes used below; it is built once from the canvas size in
     * the constructor.
     */
    Calendar_Draw_Helper_List calendarHelper;
    ExpandableListView ListCalendar;
    /**
     * Only stores state; no view is built until InitCalender. Helper is the source of entries for
     * every month that gets loaded.
     */
    public ZalriRaCalendar_List(Context context, Date NavigationDate, int Canvas_Width, int Canvas_Height, CalendarEntityListViewInterface Helper) {
        this.BeforeDate = this.AfterDate = this.NavigationDate = NavigationDate;
        this.Helper = Helper;
        this.context = context;
        calendarHelper = new Calendar_Draw_Helper_List(context, Canvas_Width, Canvas_Height);
    }

    /**
     * Groups entries into runs that share the same short-format start date, so the input must be
     * sorted by start date: an entry whose day differs from the previous entry opens a new group.
     * Each group is keyed by the full-format string of its first entry's start date, and Dates
     * keeps those keys in input order. For entries A and B on one day and C on the next, Dates
     * holds two keys whose lists are [A, B] and [C]. An empty input leaves Map and Dates null.
     */
    public CalendarListCollection ListToCollection(List<CalendarEntityListViewInterface> CEList) {
        CalendarListCollection CLC = new CalendarListCollection();
        HashMap<String, List<CalendarEntityListViewInterface>> Map = null;
        Date TempDate = null;
        List<CalendarEntityListViewInterface> SubList = null;
        List<String> Dates = null;

        for (int i = 0; i < CEList.size(); i++) {
            // The first pass opens the first group, then falls through to the comparison below,
            // which matches, so entry 0 lands in that group.
            if (i == 0) {
                Dates = new ArrayList<>();
                SubList = new ArrayList<>();
                Map = new HashMap<>();

                TempDate = CEList.get(i).getStartDate();
                Dates.add(SCDBHelper.dateToString_Full(CEList.get(i).getStartDate()));

                Map.put(SCDBHelper.dateToString_Full(TempDate), SubList);
            }
            // Only short-format strings are compared, so entries whose full strings differ but
            // whose short strings match stay in one group.
            if (SCDBHelper.dateToString_Short(TempDate).equals(SCDBHelper.dateToString_Short(CEList.get(i).getStartDate()))) {
                SubList.add(CEList.get(i));
            } else {
                // A new day moves TempDate forward and starts a fresh list, which is registered in
                // Map before the entry is added to it.
                TempDate = CEList.get(i).getStartDate();
                Dates.add(SCDBHelper.dateToString_Full(CEList.get(i).getStartDate()));
                SubList = new ArrayList<>();
                Map.put(SCDBHelper.dateToString_Full(TempDate), SubList);
                SubList.add(CEList.get(i));
            }
        }

        CLC.Map = Map;
        CLC.Dates = Dates;
        return CLC;
    }
    CalendarEntityListViewInterface Helper;

    /**
     * Must be called before getShownDates or any adapter drawing, since both read ListCalendar.
     * Fills the list with NavigationDate's month, then wraps it in a container sized from
     * calendarHelper.
     */
    public View InitCalender() {
        ListCalendar = new ExpandableListView(context);
        ListCalendar.setGroupIndicator(null);
        ListCalendar.setBackgroundColor(calendarHelper.Calendar_Background_Color);
        FillTheCalendarList(NavigationDate);

        LL_CalendarContainer = new LinearLayout(context);
        LL_CalendarContainer.addView(ListCalendar);

        // The size is set only after addView, because that call is what gives the list the layout
        // params changed here.
        ListCalendar.getLayoutParams().width = calendarHelper.Calendar_View_Width_px ;
        ListCalendar.getLayoutParams().height = calendarHelper.Calendar_View_Height_px;

        return LL_CalendarContainer;
    }

    /**
     * Builds the before bar by stacking a separator line, a row with the label on the left and a
     * shadow strip. The label shows the month of the given date and is kept in Header_Text for
     * later updates.
     */
    public LinearLayout GetHeaderView(Date BeforeDate){

        LinearLayout ParentLayout = new LinearLayout(context);
        ParentLayout.setOrientation(LinearLayout.VERTICAL);
        ParentLayout.setBackgroundColor(calendarHelper.HeaderView_Background_Color);

        RelativeLayout dayText_Layout = new RelativeLayout(context);
        Header_Text = new TextView(context);
        Header_Text.setText( context.getResources().getString(R.string.Before)+" " +  SCDBHelper.dateToString_MMM_yyy(BeforeDate) + " ..." );
        Header_Text.setTextColor(calendarHelper.HeaderView_Text_Color);
        Header_Text.setTextSize(20);
        dayText_Layout.addView(Header_Text);
        ((RelativeLayout.LayoutParams) Header_Text.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ((RelativeLayout.LayoutParams) Header_Text.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);

        LinearLayout separator =  new LinearLayout(context);
        separator.setBackgroundColor(calendarHelper.Separated_Line_Color);
        LinearLayout shadow =  new LinearLayout(context);
        shadow.setBackground(context.getResources().getDrawable(R.drawable.shadow));
        ParentLayout.addView(separator);
        ParentLayout.addView(dayText_Layout);
        ParentLayout.addView(shadow);



        // As in InitCalender, sizes are set only after the addView calls that create each child's
        // layout params.
        dayText_Layout.getLayoutParams().width = calendarHelper.Calendar_View_Width_px  ;
        dayText_Layout.getLayoutParams().height = calendarHelper.HeaderView_Height_px;
        ((LinearLayout.LayoutParams) dayText_Layout.getLayoutParams()).gravity = Gravity.CENTER;

        separator.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
        separator.getLayoutParams().height = calendarHelper.Separated_Line_Height_px;

        shadow.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
        shadow.getLayoutParams().height = calendarHelper.Shadow_Height_px;

        return ParentLayout;
    }
    /**
     * Mirrors GetHeaderView for the after bar and keeps its label in Footer_Text. Its text row
     * height comes from FooterView_Text_Height_px rather than the header's height value.
     */
    public LinearLayout GetFooterView(Date AfterDate){

        LinearLayout ParentLayout = new LinearLayout(context);
        ParentLayout.setOrientation(LinearLayout.VERTICAL);
        ParentLayout.setBackgroundColor(calendarHelper.FooterView_Background_Color);

        RelativeLayout dayText_Layout = new RelativeLayout(context);
        Footer_Text = new TextView(context);
        Footer_Text.setText( context.getResources().getString(R.string.After)+" " +  SCDBHelper.dateToString_MMM_yyy(AfterDate) + " ..." );
        Footer_Text.setTextColor(calendarHelper.FooterView_Text_Color);
        Footer_Text.setTextSize(20);
        dayText_Layout.addView(Footer_Text);
        ((RelativeLayout.LayoutParams) Footer_Text.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ((RelativeLayout.LayoutParams) Footer_Text.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);

        LinearLayout separator =  new LinearLayout(context);
        separator.setBackgroundColor(calendarHelper.Separated_Line_Color);
        LinearLayout shadow =  new LinearLayout(context);
        shadow.setBackground(context.getResources().getDrawable(R.drawable.shadow));
        ParentLayout.addView(separator);
        ParentLayout.addView(dayText_Layout);
        ParentLayout.addView(shadow);



        dayText_Layout.getLayoutParams().width = calendarHelper.Calendar_View_Width_px ;
        dayText_Layout.getLayoutParams().height = calendarHelper.FooterView_Text_Height_px;
        ((LinearLayout.LayoutParams) dayText_Layout.getLayoutParams()).gravity = Gravity.CENTER;

        separator.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
        separator.getLayoutParams().height = calendarHelper.Separated_Line_Height_px;

        shadow.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
        shadow.getLayoutParams().height = calendarHelper.Shadow_Height_px;

        return ParentLayout;
    }

    /**
     * Loads the month of date, builds the adapter over it and attaches a header and footer. Each
     * call adds another pair, and InitCalender calls it once. CEList is shared by both click
     * listeners and grows at either end, so the list Helper returns must be modifiable.
     */
    public void FillTheCalendarList(Date date) {

        final List<CalendarEntityListViewInterface> CEList = Helper.getAllCalenderEntityByMonthSortedByDate(context, date);


        // Final so both listeners can swap in a new grouping on this same adapter.
        final ExpandableListAdapter adapter = new ExpandableListAdapter(context,ListToCollection(CEList));

        LinearLayout Header = GetHeaderView(BeforeDate);
        ListCalendar.addHeaderView(Header);
        Header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(BeforeDate);
                // Calendar.add keeps the day of month where it can and clamps it to the last day
                // of a shorter month, so each click steps exactly one month.
                cal.add(Calendar.MONTH,-1);
                BeforeDate = cal.getTime();

                List<CalendarEntityListViewInterface> newList = Helper.getAllCalenderEntityByMonthSortedByDate(context, BeforeDate);
                // Prepending keeps CEList in date order, as ListToCollection needs, provided the
                // earlier month's entries all come before the loaded ones.
                CEList.addAll(0,newList);

                // The whole list is regrouped and swapped in. Groups keep their ids because
                // getGroupId derives them from dates rather than positions.
                adapter.calendarListCollection = ListToCollection(CEList);
                adapter.notifyDataSetChanged();

                Header_Text.setText( context.getResources().getString(R.string.Before)+" " +  SCDBHelper.dateToString_MMM_yyy(BeforeDate) + " ..." );

            }
        });



        LinearLayout Footer = GetFooterView(AfterDate);
        ListCalendar.addFooterView(Footer);
        Footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(AfterDate);
                cal.add(Calendar.MONTH,+1);
                AfterDate = cal.getTime();

                List<CalendarEntityListViewInterface> newList = Helper.getAllCalenderEntityByMonthSortedByDate(context, AfterDate);

                // Appending keeps date order because the later month's entries follow the loaded
                // ones.
                CEList.addAll(newList);

                adapter.calendarListCollection = ListToCollection(CEList);
                adapter.notifyDataSetChanged();

                Footer_Text.setText( context.getResources().getString(R.string.After)+" " +  SCDBHelper.dateToString_MMM_yyy(AfterDate) + " ..." );

            }
        });

        ListCalendar.setAdapter(adapter);

    }

    /**
     * Reads the current calendarListCollection on every call, so replacing that field and calling
     * notifyDataSetChanged is all a refresh needs. Group and child views are built fresh each time
     * and convertView is not reused.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {

        public Context context;
        public CalendarListCollection calendarListCollection;

        public ExpandableListAdapter(Context context, CalendarListCollection CalendarEntityCollection) {
            this.context = context;
            this.calendarListCollection = CalendarEntityCollection;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The group position selects a key from Dates, and that key looks up the day's entries
            // in Map.
            return calendarListCollection.Map.get(calendarListCollection.Dates.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            CalenderEntity CE ;
            // This cast requires every entry that Helper returns to be a CalenderEntity.
            CE = (CalenderEntity) getChild(groupPosition, childPosition);

            LinearLayout ParentView = new LinearLayout(context ) ;
            ParentView.setOrientation(LinearLayout.HORIZONTAL);


            // An empty view as wide as the left padding indents the entry. The right padding is
            // simply left out of the entry's width.
            LinearLayout Left_Padding = new LinearLayout(context);
            ParentView.addView(Left_Padding);
            Left_Padding.getLayoutParams().width = calendarHelper.ChildView_Left_Padding_px;
            Left_Padding.getLayoutParams().height = calendarHelper.ChildView_Height_px;

            // For example, a view width of 1080 with paddings of 40 and 40 gives entries 1000
            // pixels.
            int Width = calendarHelper.Calendar_View_Width_px - calendarHelper.ChildView_Left_Padding_px - calendarHelper.ChildView_Right_Padding_px ;
            int Height = calendarHelper.ChildView_Height_px;
            View CEView = CE.getView_ListCalendar(context,Width,Height);
            ParentView.addView(CEView);
            CEView.getLayoutParams().width = Width;
            CEView.getLayoutParams().height = Height;



            return ParentView;
        }


        @Override
        public int getChildrenCount(int groupPosition) {

            // A null Map means no entries were loaded, matching the null check in getGroupCount.
            return (calendarListCollection.Map == null) ? 0 : calendarListCollection.Map.get(calendarListCollection.Dates.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {

            return calendarListCollection.Dates.get(groupPosition);
        }

        @Override
        public int getGroupCount() {

            return (calendarListCollection.Dates == null) ? 0 : calendarListCollection.Dates.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are the group's date in milliseconds. A group therefore keeps its id when
            // an earlier month is prepended and positions shift, which is what hasStableIds
            // promises.
            return SCDBHelper.stringToDate_Full(calendarListCollection.Dates.get(groupPosition)).getTime();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // The group key is parsed back into a Date to format the weekday name and the day,
            // month and year text.
            String date = (String) getGroup(groupPosition);
            Date Date = SCDBHelper.stringToDate_Full(date);

            LinearLayout ParentLayout = new LinearLayout(parent.getContext());
            ParentLayout.setOrientation(LinearLayout.VERTICAL);
            ParentLayout.setBackgroundColor(calendarHelper.GroupView_Background_Color);

            RelativeLayout dayText_Layout = new RelativeLayout(context);
            TextView dayName = new TextView(context);
            dayName.setText(SCDBHelper.dateToString_EEEE(Date));
            dayName.setTextColor(calendarHelper.GroupView_Text_Color);
            dayName.setTextSize(18);

            TextView tt = new TextView(context);
            tt.setTextSize(18);
            tt.setTextColor(calendarHelper.GroupView_Text_Color);
            tt.setText(SCDBHelper.dateToString_DD_MMM_YYY(Date));

            // A group counts as today when its date matches the current date in the short
            // format. Such a group gets the today colours and expands itself when drawn.
            if (SCDBHelper.dateToString_Short(Date).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()))) {
                tt.setTextColor(calendarHelper.GroupView_Today_Text_Color);
                tt.setTypeface(null, Typeface.BOLD);
                dayName.setTextColor(calendarHelper.GroupView_Today_Text_Color);
                dayName.setTypeface(null, Typeface.BOLD);
                ParentLayout.setBackgroundColor(calendarHelper.GroupView_Today_Background_Color);
                ListCalendar.expandGroup(groupPosition);
            }
            dayText_Layout.addView(dayName);
            ((RelativeLayout.LayoutParams) dayName.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((RelativeLayout.LayoutParams) dayName.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);

            dayText_Layout.addView(tt);
            ((RelativeLayout.LayoutParams) tt.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) tt.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);


            LinearLayout separator =  new LinearLayout(context);
            separator.setBackgroundColor(calendarHelper.Separated_Line_Color);
            LinearLayout shadow =  new LinearLayout(context);
            shadow.setBackground(context.getResources().getDrawable(R.drawable.shadow));
            ParentLayout.addView(separator);
            ParentLayout.addView(dayText_Layout);
            ParentLayout.addView(shadow);



            // The text row is narrowed by the left and right text paddings and centred in the full
            // width.
            dayText_Layout.getLayoutParams().width = calendarHelper.Calendar_View_Width_px - calendarHelper.GroupView_Text_Left_Padding_px - calendarHelper.GroupView_Text_Right_Padding_px ;
            dayText_Layout.getLayoutParams().height = calendarHelper.GroupView_Text_Height_px;
            ((LinearLayout.LayoutParams) dayText_Layout.getLayoutParams()).gravity = Gravity.CENTER;

            separator.getLayoutParams().width = calendarHelper.Calendar_View_Width_px ;
            separator.getLayoutParams().height = calendarHelper.Separated_Line_Height_px;

            shadow.getLayoutParams().width = calendarHelper.Calendar_View_Width_px ;
            shadow.getLayoutParams().height = calendarHelper.Shadow_Height_px;


            // The group root gets explicit params here because it is returned unattached, while
            // its children got theirs from addView.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(calendarHelper.Calendar_View_Width_px, calendarHelper.GroupView_Height_px);
            ParentLayout.setLayoutParams(layoutParams);

            return ParentLayout;

        }



        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }


    /**
     * Grouping produced by ListToCollection: Dates gives the group order and each key maps to that
     * day's entries. Both stay null when nothing was loaded.
     */
    class CalendarListCollection {
        public HashMap<String, List<CalendarEntityListViewInterface>> Map;
        public List<String> Dates;
    }

    /**
     * Implemented by the caller's entry type. The fetch methods return entries of this same type,
     * and these become the list's child rows.
     */
    public static interface CalendarEntityListViewInterface {
        /**
         * Must return the month of Date sorted by start date in a modifiable list, since the list
         * is grouped by adjacent days and later grown in place.
         */
        public List<CalendarEntityListViewInterface> getAllCalenderEntityByMonthSortedByDate(Context context, Date Date);
        List<CalendarEntityListViewInterface> getAllCalenderEntityByMonthSortedByDate_Search_CalendarEntity_Subject(Context context,
                                                                                                                   String Subject,
                                                                                                                   String Start_time,
                                                                                                                   String End_time,
                                                                                                                   String Category,
                                                                                                                   Boolean All_Categories,
                                                                                                                   String Subject_Operation_Like_ex_OR_AND__OR_logical);
        public View getView_ListCalendar(Context context, int Width, int Height); // Width is passed with the paddings already subtracted
        /**
         * The start date alone decides which day group an entry joins; this list never reads
         * getEndDate.
         */
        public Date getStartDate();
        public Date getEndDate();
    }


}
