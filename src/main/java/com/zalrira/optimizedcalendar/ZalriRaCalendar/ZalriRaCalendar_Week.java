/*
 * Draws a seven-day calendar: hour labels and lines, day columns and the calendar entities of the
 * week, inside a vertically scrolling GridLayout, with a header for navigation and day names. The
 * constructor builds the views. InitCalender must then be called once to add the fixed grid
 * content and attach the ViewPager, and it returns the root layout. Each change of NavigateDate
 * (header buttons, paging or a tap) goes through refresh(), which reloads one entity list per day
 * from Helper. It then removes and redraws the per-week views kept in removableViews, rebuilds the
 * header and notifies the listener. Overlapping entities are grouped and share their day's width
 * by nesting depth, and a short tap on empty grid shows a one-hour "new event" box whose click
 * reports that range to the listener.
 */
package com.zalrira.optimizedcalendar.ZalriRaCalendar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrira.optimizedcalendar.Activities.ActivityEvents;
import com.zalrira.optimizedcalendar.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds one calendar widget. The fields row, colspan and gridLayoutParam are scratch values shared
 * by the drawing methods, and removableViews ties each drawing pass to the next clearing pass.
 */
public class ZalriRaCalendar_Week {

    /****************** Variables ****************************************/
    public boolean Weekend_Visible;
    /**
     * Used to create every view and to read the first-day-of-week preference through Util.
     */
    Context context;
    Button Button_P_Day;
    Button Button_N_Day;
    Button Button_T_Day;
    TextView TextView_Navigation_Day;
    /**
     * Source of all pixel sizes, colors, row and column counts, and of the conversions between
     * times, pixels and grid rows and columns.
     */
    Calendar_Draw_Helper_Week calendarHelper;
    //****************************************************//
    LinearLayout Parent_Layout_Calender;
    /**
     * Holds the header and the scroll view. MyPagerHandler moves this one layout between its page
     * slots, so it must have at most one parent at a time.
     */
    LinearLayout Main_Layout_Calender;
    LinearLayout LL_Calender_Header;
    /**
     * Root child of Parent_Layout_Calender. Its pages show Main_Layout_Calender or a loading
     * placeholder.
     */
    ViewPager VP_Calendar;
    /**
     * Column 0 holds the hour labels and column 1 the vertical line. Day blocks of
     * CalendarEntity_Total_Column columns each follow from the helper's start column, and hour i
     * begins at row Hour_Start_Row + i * Hour_Splits_Count.
     */
    GridLayout GL_Calendar;
    ScrollView SV_Calendar;
    /**
     * Date the view navigates by. The week shown always starts at the preference-based first day
     * of the week that contains it, so moving it within the same week leaves the grid columns
     * unchanged.
     */
    Date NavigateDate;
    /**
     * Queried once per shown day for that day's entities.
     */
    CalendarEntityViewInterface Helper;
    /**
     * Index (0 to daysCount - 1) of today within the shown week, or -1 when today is outside it.
     * getCalendarHeaderView recomputes it, and refresh reads it.
     */
    int TodayPosition = -1;
    public ZalriRaCalendar_MultipleDays.ZalriRaCalenderListener zalriRaCalenderListener;
    /**
     * Views drawn for the current week: entities, day separator lines, the today line and the
     * today background. FillDaysCalender removes them all before drawing again. Hour labels, hour
     * lines and weekend backgrounds are never added, so they stay for the life of the grid.
     */
    public List<View> removableViews;
    /**
     * Single reusable box marking where a tapped new event would go. The touch listener moves it,
     * and refresh and its own click hide it.
     */
    TextView NewEvent_View;
    /**
     * Scratch specs overwritten by each drawing call. Their values carry no meaning between calls.
     */
    GridLayout.Spec row;
    GridLayout.Spec colspan;
    GridLayout.LayoutParams gridLayoutParam;
    /**
     * Total grid columns: the leading start columns plus daysCount day blocks.
     */
    public int Days_Calendar_Total_Column;
    /**
     * Set to 7 in the constructor. Width shares divide by it, or by daysCount - 2 when weekends
     * are hidden.
     */
    public int daysCount;
    /****************** Methods ****************************************/
    // Constructor to initial the object
    public ZalriRaCalendar_Week(final Context context, Date navigateDate, int CalendarViewWidth, int CalendarViewHeight, ZalriRaCalendar_MultipleDays.ZalriRaCalenderListener zalriRaCalenderListener, CalendarEntityViewInterface Helper, Boolean WeekEnd_Visibility) {
        // Builds the views and the touch handling but draws no grid content. InitCalender has to
        // run afterwards to populate the grid and return the root view.
        Weekend_Visible = WeekEnd_Visibility;
        daysCount = 7 ;
        this.context = context;
        this.NavigateDate = new Date(navigateDate.getTime());
        this.Helper = Helper;
        this.zalriRaCalenderListener = zalriRaCalenderListener;
        // Must be created before the header at the next steps, because getCalendarHeaderView reads
        // its sizes and colors.
        calendarHelper = new Calendar_Draw_Helper_Week(context, CalendarViewWidth, CalendarViewHeight);
        Parent_Layout_Calender = new LinearLayout(context);// Parent Layout
        Parent_Layout_Calender.setOrientation(LinearLayout.VERTICAL);
        Main_Layout_Calender = new LinearLayout(context);
        Main_Layout_Calender.setOrientation(LinearLayout.VERTICAL);
        // Also creates the navigation buttons and TextView_Navigation_Day. refresh writes to that
        // TextView, so this call has to precede any refresh.
        LL_Calender_Header = getCalendarHeaderView();
        VP_Calendar = new ViewPager(context);
        GL_Calendar = new GridLayout(context);
        GL_Calendar.setBackgroundColor(calendarHelper.Calendar_Color);
        SV_Calendar = new ScrollView(context);
        SV_Calendar.setVerticalScrollBarEnabled(false);
        Main_Layout_Calender.addView(LL_Calender_Header);
        // Main_Layout_Calender is not added to the pager here. The MyPagerHandler constructor
        // places it into the page slot of the starting position.
        Main_Layout_Calender.addView(SV_Calendar);
        Parent_Layout_Calender.addView(VP_Calendar);
        // For a one-day layout, the entity width gives up the right padding so entities leave a
        // margin at the edge.
        if(daysCount==1)calendarHelper.CalendarEntity_Width_px = calendarHelper.CalendarEntity_Width_px - calendarHelper.CalendarEntity_RightPadding_px;
        removableViews = new ArrayList<>();
        this.NavigateDate = navigateDate;

        NewEvent_View = new TextView(context);
        Drawable myDrawable = null;
        Resources res = context.getResources();
        try {
            XmlResourceParser parser =
                    res.getXml(R.xml.rectangle_calender_new_event_view);

            // The inflated drawable is cast to GradientDrawable right after, so the XML resource
            // has to inflate to a shape drawable.
            myDrawable = Drawable.createFromXml(res, parser);
        } catch (Exception e) {
            Log.e("Error", "Exception loading drawable");
        }
        NewEvent_View.setBackground(myDrawable);
        ((GradientDrawable) NewEvent_View.getBackground()).setColor(calendarHelper.NewEvent_View_Color);
        NewEvent_View.setGravity(Gravity.CENTER);
        if(daysCount==1) {
            NewEvent_View.setText(Html.fromHtml(calendarHelper.NewEvent_View_Text_1D_Calender_HTML));
            NewEvent_View.setTextSize(14);
        }
        else
        {
            NewEvent_View.setText(Html.fromHtml("<b><font color='#166419'>+</font></b>"));
            NewEvent_View.setTextSize(20);
        }
        // Added hidden and with zero size, so the box sits in the grid without showing until a tap
        // places and sizes it.
        NewEvent_View.setVisibility(View.INVISIBLE);
        GL_Calendar.addView(NewEvent_View);
        NewEvent_View.getLayoutParams().height = 0;
        NewEvent_View.getLayoutParams().width = 0;
        // Time Area + valuable Area
        Days_Calendar_Total_Column = calendarHelper.CalendarEntity_Total_Column * daysCount + calendarHelper.CalendarEntity_Start_Column;
        // Example: with 10 columns per day and a start column of 2, the grid has 7 * 10 + 2 = 72
        // columns.
        GL_Calendar.setColumnCount(Days_Calendar_Total_Column);
        GL_Calendar.setRowCount(calendarHelper.Calendar_Total_Row);
        // The listener only watches for taps. It returns false, so the ScrollView still receives
        // every event and scrolls normally.
        SV_Calendar.setOnTouchListener(new View.OnTouchListener()
        {
            private int MAX_CLICK_DISTANCE_For_Change_TheDay = Calendar_Draw_Helper_Week.DptoPx(context, 100);
            // A tap counts only if the finger moved under 3 pixels vertically. Horizontal movement
            // is not checked.
            private static final int MAX_CLICK_DISTANCE_For_Add_Event = 3;
            // The press must be released within 100 ms of ACTION_DOWN to be treated as a tap.
            private static final int MAX_CLICK_DURATION = 100;
            private long pressStartTime;
            private float pressedX;
            private float pressedY;
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        pressStartTime = System.currentTimeMillis();
                        pressedX = event.getX();
                        pressedY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Check its for Add Event
                        if(System.currentTimeMillis() - pressStartTime < MAX_CLICK_DURATION && Math.abs(pressedY - event.getY()) < MAX_CLICK_DISTANCE_For_Add_Event)
                        {

                            // The touch y is relative to the scroll view. The scroll offset is
                            // added so the row refers to the grid content rather than to the
                            // visible window.
                            int rowN = calendarHelper.heightToHourRow( (((int) event.getY() - Main_Layout_Calender.getTop()) + SV_Calendar.getScrollY()));
                            int ColN;
                            // The column is computed against the visible day count (7 or 5),
                            // matching the narrower day widths used when weekends are hidden.
                            if(WeekEnd_Visibility) ColN = calendarHelper.widthToCalendarColumn(((int) event.getX() - SV_Calendar.getLeft())  + SV_Calendar.getScrollX(),daysCount);
                            else ColN = calendarHelper.widthToCalendarColumn(((int) event.getX() - SV_Calendar.getLeft())  + SV_Calendar.getScrollX(),daysCount - 2 );
                            // The box spans Hour_Splits_Count rows, which is one hour, and one day
                            // block of columns starting at the tapped column.
                            GridLayout.Spec row = GridLayout.spec(rowN, calendarHelper.Hour_Splits_Count);
                            GridLayout.Spec colspan = GridLayout.spec(ColN, calendarHelper.CalendarEntity_Total_Column);
                            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
                            NewEvent_View.setLayoutParams(gridLayoutParam);
                            // The box is one hour tall and, in the branch below, as wide as one
                            // visible day.
                            NewEvent_View.setHeight(calendarHelper.Hour_Height_px);
                            if(daysCount ==1){
                                NewEvent_View.setWidth(calendarHelper.CalendarEntity_Width_px + calendarHelper.CalendarEntity_RightPadding_px);
                            }
                            else
                            {
                                if(WeekEnd_Visibility) NewEvent_View.setWidth(calendarHelper.CalendarEntity_Width_px/daysCount);
                                else NewEvent_View.setWidth(calendarHelper.CalendarEntity_Width_px/(daysCount-2));

                            }
                            NewEvent_View.setVisibility(View.VISIBLE);
                            if(daysCount ==1)
                            {
                                Date StartDate = new Date(NavigateDate.getTime());
                                // Single-day case: the new event starts at the whole hour of the
                                // tapped row on NavigateDate's own day.
                                StartDate.setHours(rowN / calendarHelper.Hour_Splits_Count);
                                StartDate.setMinutes(0);
                                StartDate.setSeconds(0);
                                Date EndDate = new Date(StartDate.getTime());
                                EndDate.setHours(EndDate.getHours()+1);
                                NewEvent_View.setOnClickListener(new OnNewEventClickListener(StartDate, EndDate, zalriRaCalenderListener));
                            }
                            else
                            {
                                // Day index within the week from the column. Example: with 10
                                // columns per day, column 32 gives (32 - 2) / 10 = 3, the fourth
                                // day after the week start.
                                int Days = (ColN - 2) / calendarHelper.CalendarEntity_Total_Column ;
                                Calendar c = Calendar.getInstance();
                                c.setTime(NavigateDate);
                                // The week start comes from the preference-based first day, so the
                                // offset above is counted from that day and not from NavigateDate.
                                c.setTime(Util.GetTheFirstDayDateinAweek_FromPreferences(context,NavigateDate));
                                c.add(Calendar.DATE, Days);
                                Date StartDate = c.getTime() ;
                                // The hour is the row divided by rows per hour. Example: with 4
                                // splits, row 38 gives hour 9, with minutes and seconds zeroed.
                                StartDate.setHours(rowN / calendarHelper.Hour_Splits_Count);
                                StartDate.setMinutes(0);
                                StartDate.setSeconds(0);
                                // The end is one hour later. For a start at 23:00, hour 24 is
                                // normalized by Date into 00:00 of the next day.
                                Date EndDate = new Date(StartDate.getTime());
                                EndDate.setHours(EndDate.getHours() + 1);
                                NewEvent_View.setOnClickListener(new OnNewEventClickListener(StartDate, EndDate, zalriRaCalenderListener));
                            }

                        }
                        else
                        {
                            // Any press that is too long or moves too far, including a scroll,
                            // hides the box.
                            NewEvent_View.setVisibility(View.INVISIBLE);
                        }

                        break;

                }
                return false;

            }
        });

    }


    /**
     * Builds a two-line label for a 24-hour value: the 12-hour number on top and AM or PM below.
     * Examples: 0 gives 12 AM, 12 gives 12 PM and 15 gives 3 PM.
     */
    public LinearLayout getHourTextView(int Hour, int Width, int Height) {
        LinearLayout Hour_Text = new LinearLayout(context);
        Hour_Text.setOrientation(LinearLayout.VERTICAL);
        TextView t = new TextView(context);
        TextView t2 = new TextView(context);
        t.setPadding(calendarHelper.Hour_Left_Padding_px, calendarHelper.Hour_Top_Padding_px, calendarHelper.Hour_Right_Padding_px, calendarHelper.Hour_Bottom_Padding_px);
        t.setTextSize(16);
        t2.setPadding(calendarHelper.Hour_Left_Padding_px, calendarHelper.Hour_Top_Padding_px, calendarHelper.Hour_Right_Padding_px, calendarHelper.Hour_Bottom_Padding_px);
        t2.setTextSize(9);
        String text = "";
        String text2 = "";
        // Hours 0 to 11 are morning. Midnight shows as 12 rather than 0.
        if (Hour < 12)
        { // a.m

            if(Hour == 0) text = "<b><font color='" + "#4CAF50" + "'>" + 12 + "</font></b>";
            else text = "<b><font color='" + "#4CAF50" + "'>" + Hour + "</font></b>";
            text2 = "<b><font color='" + "#4CAF50" + "'>" + "AM" + "</font></b>";


        } else if (Hour == 12)
        { // Noon
            text = "<b><font color='" + "#4CAF50" + "'>" + 12 + "</font></b>";
            text2 = "<b><font color='" + "#4CAF50" + "'>" + "PM" + "</font></b>";
        } else
        { // PM
            // Hours 13 to 23 map to 1 to 11 through the remainder by 12.
            text = "<b><font color='" + "#4CAF50" + "'>" + Hour % 12 + "</font></b>";
            text2 = "<b><font color='" + "#4CAF50" + "'>" + "PM" + "</font></b>";

        }

        t.setText(Html.fromHtml(text));
        t2.setText(Html.fromHtml(text2));
        t.setWidth(Width);
        t2.setWidth(Width);
        Hour_Text.addView(t);
        Hour_Text.addView(t2);
        t.setGravity(Gravity.RIGHT);
        t2.setGravity(Gravity.RIGHT);
        return Hour_Text;

    }

    /**
     * Call exactly once after construction. GL_Calendar is added to the scroll view here, and
     * adding it again to a view that already has a parent would throw. It adds the permanent grid
     * content, sets up paging, draws the first week through refresh and returns the root layout.
     */
    public View InitCalender()
    {
        // Layout Hour Row and Column
        LinearLayout LL = new LinearLayout(context);
        // A spacer in column 0, sized to the full day height and the hour-column width, fixes that
        // column's width and the grid's total height.
        row = GridLayout.spec(0, 0);
        colspan = GridLayout.spec(0, 1);
        GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        GL_Calendar.addView(LL, gridLayoutParam);
        LL.getLayoutParams().height = calendarHelper.Day_Height_px;
        LL.getLayoutParams().width = calendarHelper.Hour_Width_px;

        // Add WeekEnd Background
        int[] WeekEnd = {5, 6};
        // Day positions 5 and 6 (the sixth and seventh day blocks) are shaded once here. They are
        // not in removableViews, so the shading stays on those positions for every week shown.
        for (int i : WeekEnd) {
            drawWeekEndBackgroud(GL_Calendar,i);
        }
        // Add Hours Texts
        for (int i = 0; i < 24; i++)
        {
            // Each of the 24 labels starts at its hour's first row and spans that hour's rows.
            // Example: with 4 splits, hour 9 starts at Hour_Start_Row + 36.
            LinearLayout Hour_Text = getHourTextView(i, calendarHelper.Hour_Width_px, calendarHelper.Hour_Height_px);
            row = GridLayout.spec(calendarHelper.Hour_Start_Row + i * calendarHelper.Hour_Splits_Count, calendarHelper.Hour_Splits_Count);
            colspan = GridLayout.spec(0, 1);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
            GL_Calendar.addView(Hour_Text, gridLayoutParam);
            Hour_Text.getLayoutParams().width = calendarHelper.Hour_Width_px;
            Hour_Text.getLayoutParams().height = calendarHelper.Hour_Height_px;
            Hour_Text.setGravity(Gravity.CENTER_HORIZONTAL );

        }
        // Add Vertical line
        for (int i = 0; i < calendarHelper.Vertical_Line_Repeated; i++) {
            // One thin cell per row in column 1 draws the separator between the hour labels and
            // the days, repeated Vertical_Line_Repeated times.
            LinearLayout LL2 = new LinearLayout(context);
            row = GridLayout.spec(0 + i, 1);
            colspan = GridLayout.spec(1, 1);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
            GL_Calendar.addView(LL2, gridLayoutParam);
            LL2.getLayoutParams().height = calendarHelper.Vertical_Line_height_px;
            LL2.getLayoutParams().width = calendarHelper.Vertical_Line_Width_px;
            LL2.setBackgroundColor(calendarHelper.Vertical_Line_Color);

            // Hidden with INVISIBLE rather than GONE, so the line still takes its space and the
            // columns keep their widths.
            if (!calendarHelper.Vertical_Line_Visibility) {
                LL2.setVisibility(View.INVISIBLE);

            }
        }

        // Add Days Space
        for (int i = 0; i < daysCount; i++) {
            // Zero-height spacers in the top row give each day block its width, so entity columns
            // line up with the header's day labels.
            LinearLayout DaysController = new LinearLayout(context);
            row = GridLayout.spec(0, 0);
            colspan = GridLayout.spec(calendarHelper.Day_Start_Column + i * calendarHelper.CalendarEntity_Total_Column, calendarHelper.CalendarEntity_Total_Column);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
            GL_Calendar.addView(DaysController, gridLayoutParam);
            if(Weekend_Visible) DaysController.getLayoutParams().width = calendarHelper.CalendarEntity_Width_px / daysCount;
            else DaysController.getLayoutParams().width = calendarHelper.CalendarEntity_Width_px / (daysCount - 2);

        }

        // Add Hours Line
        drawHoursLine(GL_Calendar);
        // Must follow all grid additions above. From here the grid scrolls vertically inside
        // SV_Calendar.
        SV_Calendar.addView(GL_Calendar);

        // The adapter's constructor puts Main_Layout_Calender into the slot for the start page.
        // The listener is attached after the jump to that page, so the jump itself is not treated
        // as a week change.
        MyPagerHandler myPagerHandler = new MyPagerHandler(zalriRaCalenderListener);
        VP_Calendar.setAdapter(myPagerHandler);
        VP_Calendar.setCurrentItem(myPagerHandler.getPagerInitPosition());
        VP_Calendar.setOnPageChangeListener(myPagerHandler);

        // Loads and draws the entities of the first week.
        refresh();

        // The scroll area fills the calendar height minus the header. Its layout params exist
        // because the constructor already added it to Main_Layout_Calender.
        SV_Calendar.getLayoutParams().height = calendarHelper.Calendar_View_Height_px - calendarHelper.Calendar_Header_Height_px;
        SV_Calendar.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
        return Parent_Layout_Calender;
    }

    /**
     * Builds a new header each time it is called and reassigns the navigation button and text
     * fields. As a side effect it recomputes TodayPosition for the week that contains
     * NavigateDate.
     */
    public LinearLayout getCalendarHeaderView() {

        LinearLayout Header = new LinearLayout(context);
        Header.setOrientation(LinearLayout.VERTICAL);
        LinearLayout Buttons = new LinearLayout(context);
        Buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout Days = new LinearLayout(context);
        Days.setOrientation(LinearLayout.HORIZONTAL);
        Days.setBackgroundColor(calendarHelper.Calendar_Header_Days_Color);


        Button_P_Day = new Button(context);
        TextView_Navigation_Day = new TextView(context);
        Button_N_Day = new Button(context);
        Button_T_Day = new Button(context);
        // Moves NavigateDate one day back and redraws. Because the grid always shows the whole
        // week, its columns only change when the move crosses into another week.
        Button_P_Day.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                Calendar C =  Calendar.getInstance();
                C.setTime(NavigateDate);
                C.add(Calendar.DATE, -1);
                NavigateDate = C.getTime();
                refresh();
            }
        });

        TextView_Navigation_Day.setText(SCDBHelper.dateToString_Full(NavigateDate));

        Button_N_Day.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                Calendar C =  Calendar.getInstance();
                C.setTime(NavigateDate);
                C.add(Calendar.DATE, 1);
                NavigateDate = C.getTime();
                refresh();
            }
        });
        // Jumps NavigateDate to the current moment, then refresh redraws and scrolls to the
        // current time.
        Button_T_Day.setText("TD");
        Button_T_Day.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NavigateDate = Calendar.getInstance().getTime();
                refresh();
            }
        });

        Buttons.addView(Button_P_Day);
        Buttons.addView(TextView_Navigation_Day);
        Buttons.addView(Button_N_Day);
        Buttons.addView(Button_T_Day);
        // These sizes are set directly in pixels and are not derived from the helper.
        Button_P_Day.getLayoutParams().width = 55;
        Button_N_Day.getLayoutParams().width = 55;
        Button_P_Day.getLayoutParams().height = 100;
        Button_N_Day.getLayoutParams().height = 100;

        // Day labels are built only for multi-day layouts. A single day relies on the navigation
        // text alone.
        if(daysCount > 1)
        {
            Calendar c = Calendar.getInstance();
            TextView tt = new TextView(context);
            // An empty cell as wide as the hour column plus the vertical line pushes the day
            // labels right, so they sit over the day columns.
            tt.setWidth(calendarHelper.Hour_Width_px + calendarHelper.Vertical_Line_Width_px);
            Days.addView(tt);
            c.setTime(NavigateDate);
            c.setTime(Util.GetTheFirstDayDateinAweek_FromPreferences(context, NavigateDate));
            SCDBHelper.dateToString_Full(c.getTime());
            TodayPosition = -1;
            for (int i = 0; i < daysCount; i++) {
                LinearLayout LL_Day = new LinearLayout(context);
                LL_Day.setOrientation(LinearLayout.VERTICAL);

                TextView tt1 = new TextView(context);
                tt1.setText(Html.fromHtml("<b>" + SCDBHelper.dateToString_dd_EEE(c.getTime()) + "</b>"));

                tt1.setTextSize(10);
                tt1.setGravity(Gravity.CENTER);
                LL_Day.addView(tt1);
                // Dates are compared through their short string form, so any time on today's date
                // matches. The matching index becomes TodayPosition.
                if (SCDBHelper.dateToString_Short(c.getTime()).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()))){
                    LL_Day.setBackgroundColor(calendarHelper.Day_Today_Color);
                    tt1.setTextColor(calendarHelper.Day_Active_Color);
                    TodayPosition = i;
                }
                Days.addView(LL_Day);
                // Each label takes one visible day's share of the entity width, the same share the
                // grid columns use.
                if(Weekend_Visible)LL_Day.getLayoutParams().width = calendarHelper.CalendarEntity_Width_px / daysCount;
                else LL_Day.getLayoutParams().width = calendarHelper.CalendarEntity_Width_px / (daysCount - 2);
                LL_Day.getLayoutParams().height = calendarHelper.Calendar_Header_MDays_Height_px;
                // Advances to the next day. The loop visits daysCount consecutive dates from the
                // week start.
                c.add(Calendar.DATE, 1);
            }
        }

        Days.setBackgroundColor(calendarHelper.Calendar_Header_Days_Color);

        Header.setBackgroundColor(calendarHelper.Calendar_Header_Color);

        LinearLayout Line2 = new LinearLayout(context);
        // A thin strip below the days row shows the shadow drawable, sized by the helper.
        Line2.setBackground(context.getResources().getDrawable(R.drawable.shadow));
        Header.addView(Buttons);
        Header.addView(Days);
        Header.addView(Line2);
        Line2.getLayoutParams().width = calendarHelper.Calendar_Width_px;
        Line2.getLayoutParams().height = calendarHelper.Shadow_Height_px;
        Days.getLayoutParams().height = calendarHelper.Calendar_Header_MDays_Height_px;
        Buttons.setGravity(Gravity.CENTER_HORIZONTAL);
        Buttons.getLayoutParams().height = calendarHelper.Calendar_Header_Buttons_Height_px;
        return Header;
    }

    /**
     * Swaps in a new header. Inserting it at index 0 keeps it above the scroll view inside
     * Main_Layout_Calender.
     */
    public void refreshCalendarHeaderView() {
        LL_Calender_Header.removeAllViews();
        Main_Layout_Calender.removeView(LL_Calender_Header);
        LL_Calender_Header = getCalendarHeaderView();
        Main_Layout_Calender.addView(LL_Calender_Header,0);
    }

    /**
     * Order matters. The grid is refilled first, which clears the old removable views. The header
     * rebuild then sets TodayPosition, and the today background is drawn last so it joins the new
     * removableViews.
     */
    public void refresh() {
        SetTheCalenderAccordingToNavigateDate();
        zalriRaCalenderListener.onNavigationDateChangeListener(NavigateDate);
        refreshCalendarHeaderView();
        if(TodayPosition>=0) drawTodayBackground(GL_Calendar, TodayPosition);
        NewEvent_View.setVisibility(View.INVISIBLE);
    }

    /**
     * Fetches one entity list per day of the week, starting at the preference-based first day, and
     * hands them to FillDaysCalender. It scrolls to the current time only when NavigateDate itself
     * falls on today's date.
     */
    public void SetTheCalenderAccordingToNavigateDate() {
        TextView_Navigation_Day.setText(SCDBHelper.dateToString_Full(NavigateDate));
        List<List<CalendarEntityViewInterface>> CalendarValues = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.setTime(NavigateDate);
        cal.setTime(Util.GetTheFirstDayDateinAweek_FromPreferences(context,NavigateDate));

        for (int i = 0; i < daysCount; i++) {
            CalendarValues.add(Helper.getAllCalenderEntitySortedDate_CalendarEntityViewInterface(context,cal.getTime()));
            cal.add(Calendar.DATE,1);
        }
        FillDaysCalender(NavigateDate,CalendarValues);
        if(SCDBHelper.dateToString_Short(NavigateDate).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()))) SeekToToday();
    }

    /**
     * Stores a copy of the date, removes every view drawn for the previous week and draws each
     * day's separator and entities in turn. The lists in CES are emptied by the drawing methods,
     * so they cannot be reused afterwards.
     */
    public void FillDaysCalender(Date NavigateDate, List<List<CalendarEntityViewInterface>> CES) {

        this.NavigateDate = new Date(NavigateDate.getTime());
        removeAllCEViews(GL_Calendar, removableViews);
        removableViews.clear();
        Calendar dayCal = Calendar.getInstance();
        dayCal.setTime(Util.GetTheFirstDayDateinAweek_FromPreferences(context, NavigateDate));
        for (int i = 0; i < daysCount; i++) {
            // The first day gets no separator because the vertical line in column 1 already bounds
            // it. Example: with start column 2 and 10 columns per day, day 3 begins at column 32.
            if(i!=0)drawDayLine(GL_Calendar, ( calendarHelper.CalendarEntity_Start_Column + calendarHelper.CalendarEntity_Total_Column * i));
            List<CalendarEntityViewInterface> list = CES.get(i);
            FillCalender(dayCal.getTime(), list, calendarHelper.CalendarEntity_Start_Column + calendarHelper.CalendarEntity_Total_Column * i);
            dayCal.add(Calendar.DATE, 1);
        }

        // remove NewEvent_View and reAdd It AGAIN to be on the top
        GL_Calendar.removeView(NewEvent_View);
        // The box is added back last so it is drawn above the entities. It goes to the first hour
        // of the first day and stays hidden until the touch listener moves it.
        GridLayout.Spec row = GridLayout.spec(0, calendarHelper.Hour_Splits_Count);
        GridLayout.Spec colspan = GridLayout.spec(calendarHelper.CalendarEntity_Start_Column, calendarHelper.CalendarEntity_Total_Column);
        gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        GL_Calendar.addView(NewEvent_View, gridLayoutParam);

    }

    /**
     * Draws a one-column line across all rows at the given column. Its thickness reuses the hour
     * line's height, and it is added to removableViews so the next refresh removes it.
     */
    public void drawDayLine(GridLayout GL_Calender, int Column){
        LinearLayout Day_Line = new LinearLayout(context);
        Day_Line.setBackgroundColor(calendarHelper.Hour_Line_Color);
        row = GridLayout.spec(0, calendarHelper.Calendar_Total_Row);
        colspan = GridLayout.spec(Column, 1);
        gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        GL_Calender.addView(Day_Line, gridLayoutParam);
        removableViews.add(Day_Line);
        Day_Line.getLayoutParams().width = calendarHelper.Hour_Line_Height_px;
        Day_Line.getLayoutParams().height = calendarHelper.Calendar_Height_px;
    }

    /**
     * Shades one day block at the given week position over all rows. It is not added to
     * removableViews, so it persists across refreshes.
     */
    public void drawWeekEndBackgroud(GridLayout GL_Calendar, int Position)
    {
        LinearLayout satLayout = new LinearLayout(context);
        satLayout.setBackgroundColor(calendarHelper.WeekEnd_Background_Color);
        row = GridLayout.spec(0, calendarHelper.Calendar_Total_Row);
        colspan = GridLayout.spec(calendarHelper.Day_Start_Column + calendarHelper.CalendarEntity_Total_Column * Position, calendarHelper.CalendarEntity_Total_Column);
        gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        GL_Calendar.addView(satLayout, gridLayoutParam);
        satLayout.getLayoutParams().width = calendarHelper.CalendarEntity_Width_px / daysCount;
        satLayout.getLayoutParams().height = calendarHelper.Calendar_Height_px;
    }

    /**
     * Shades the day block at the given week position for today. It is added to removableViews, so
     * a later refresh clears it when today leaves the shown week.
     */
    public void drawTodayBackground(GridLayout GL_Calendar, int Position)
    {
        LinearLayout satLayout = new LinearLayout(context);
        satLayout.setBackgroundColor(calendarHelper.Today_Background_Color);
        row = GridLayout.spec(0, calendarHelper.Calendar_Total_Row);
        colspan = GridLayout.spec(calendarHelper.Day_Start_Column + calendarHelper.CalendarEntity_Total_Column * Position, calendarHelper.CalendarEntity_Total_Column);
        gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        GL_Calendar.addView(satLayout, gridLayoutParam);
        if(Weekend_Visible)satLayout.getLayoutParams().width = calendarHelper.CalendarEntity_Width_px / daysCount;
        else satLayout.getLayoutParams().width = calendarHelper.CalendarEntity_Width_px / (daysCount - 2);
        satLayout.getLayoutParams().height = calendarHelper.Calendar_Height_px;
        removableViews.add(satLayout);
    }


    /**
     * Draws the entities of one day into the column range starting at StartColumn, using one
     * visible day's share of the width. If that day is today, it also adds the current-time line
     * across the whole grid.
     */
    public void FillCalender(Date NavigateDate, List<CalendarEntityViewInterface> CES, int StartColumn) {

        Log.d("Removable ListSize", String.valueOf(removableViews.size()));
        // Reset the recursion level to the default level of one
        LevelHolder.MaxLevel = 1;
        // The day's column range is StartColumn up to StartColumn + CalendarEntity_Total_Column.
        // Overlapping entities split both that range and the width.
        if(Weekend_Visible) DrawCalendarEntities_New(CES, GL_Calendar, StartColumn, StartColumn + calendarHelper.CalendarEntity_Total_Column, calendarHelper.CalendarEntity_Width_px / daysCount);
        else DrawCalendarEntities_New(CES, GL_Calendar, StartColumn, StartColumn + calendarHelper.CalendarEntity_Total_Column, calendarHelper.CalendarEntity_Width_px / (daysCount - 2));
        Log.d("NavigateDate", SCDBHelper.dateToString_Short(NavigateDate));
        Log.d("Today", SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()));
        if(SCDBHelper.dateToString_Short(NavigateDate).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime())))
        {
            drawTodayLine(GL_Calendar);
        }
        Log.d("GV Calender Child count", String.valueOf(GL_Calendar.getChildCount()));

    }


    /**
     * Removes each listed view from the grid. A null list does nothing, and the caller clears the
     * list afterwards.
     */
    public void removeAllCEViews(GridLayout GL, List<View> CEVeiws) {
        if (CEVeiws != null) {
            for (View v : CEVeiws) {
                GL.removeView(v);
            }

        }
    }

    /**
     * Draws one horizontal line at the first row of each of the 24 hours, spanning every grid
     * column. The lines are not removable, so this runs once from InitCalender.
     */
    public void drawHoursLine(GridLayout GL_Calender) {

        // Add Horizontal Lines
        for (int i = 0; i < 24; i++) {
            LinearLayout Hour_Line = new LinearLayout(context);
            Hour_Line.setBackgroundColor(calendarHelper.Hour_Line_Color);
            row = GridLayout.spec(calendarHelper.Hour_Start_Row + i * calendarHelper.Hour_Splits_Count, 1);
            colspan = GridLayout.spec(0, Days_Calendar_Total_Column);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
            GL_Calender.addView(Hour_Line, gridLayoutParam);
            Hour_Line.getLayoutParams().width = calendarHelper.Hour_Line_Width_px;
            Hour_Line.getLayoutParams().height = calendarHelper.Hour_Line_Height_px;
        }

    }

    /**
     * Places a line at the grid row of the current time, offset by Hour_Start_Row, across all
     * columns. It is added to removableViews so each refresh redraws it at the new time.
     */
    public void drawTodayLine(GridLayout GL_Calender) {
        Date today = Calendar.getInstance().getTime();
        LinearLayout Today_Line = new LinearLayout(context);
        Today_Line.setBackgroundColor(calendarHelper.Today_Line_Color);
        row = GridLayout.spec(calendarHelper.Hour_Start_Row + calendarHelper.dateToCalenderRow(today), 1);
        colspan = GridLayout.spec(0, Days_Calendar_Total_Column);
        gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        GL_Calender.addView(Today_Line, gridLayoutParam);
        removableViews.add(Today_Line);
        Today_Line.getLayoutParams().width = calendarHelper.Today_Line_Width_px;
        Today_Line.getLayoutParams().height = calendarHelper.Today_Line_Height_px;
        Log.d("ScrolTo", String.valueOf(calendarHelper.dateToCalenderRow(today) * calendarHelper.Vertical_Line_height_px) );


    }

    /**
     * Posted so the scroll runs after layout has given the grid its size. Example: row 40 at 20 px
     * per row with 80 px hours gives 800 - 240 = 560. Results of zero or less scroll to the top.
     */
    public void SeekToToday() {
        SV_Calendar.post(new Runnable()
        {
            public void run()
            {
                int position = (calendarHelper.dateToCalenderRow(Calendar.getInstance().getTime()) * calendarHelper.Vertical_Line_height_px) - (calendarHelper.Hour_Height_px * 3);
                if (position > 0)
                    SV_Calendar.scrollTo(0, position);
                else
                    SV_Calendar.scrollTo(0, 0);
            }
        });
    }

    /**
     * Same as SeekToToday but for any time, leaving one hour visible above it instead of three.
     */
    public void SeekToTime(final Date time) {
        SV_Calendar.post(new Runnable() {
            public void run() {
                int position = (calendarHelper.dateToCalenderRow(time) * calendarHelper.Vertical_Line_height_px) - (calendarHelper.Hour_Height_px * 1);
                if (position > 0)
                    SV_Calendar.scrollTo(0, position);
                else
                    SV_Calendar.scrollTo(0, 0);
            }
        });
    }


    /**
     * Wraps the entity's own view in a RelativeLayout, shrinks it by the helper's padding and
     * centers it. This leaves a gap around each entity inside its grid cell.
     */
    public View getCalenderEntityVeiw(CalendarEntityViewInterface CE, int Width, int Height) {

        RelativeLayout parentLayout = new RelativeLayout(context);
        View CEView = CE.getView_Week(context, Width  - calendarHelper.CalendarEntity_Width_Padding_px , Height - calendarHelper.CalendarEntity_Height_Padding_px);
        parentLayout.addView(CEView);

        CEView.getLayoutParams().width = Width - calendarHelper.CalendarEntity_Width_Padding_px;
        CEView.getLayoutParams().height = Height - calendarHelper.CalendarEntity_Height_Padding_px;
        ((RelativeLayout.LayoutParams) CEView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        return parentLayout;
    }

    /**
     * Returns the length of the longest chain of nested conflicts starting from the entities in
     * ConflictList, counting one level for CE. Example: if B and C both conflict with CE and C
     * also conflicts with B, the result is 3, and it is 2 if C does not conflict with B. The list
     * is emptied.
     */
    public int CalculateDepth(CalendarEntityViewInterface CE, List<CalendarEntityViewInterface> ConflictList) {
        int Depth = 1;
        while (ConflictList.size() > 0) {

            int Depth_Temp = 1;
            // Each removed entity claims its own conflicts from the rest of the list, so every
            // entity is counted in only one branch.
            CalendarEntityViewInterface CCE = ConflictList.remove(0);
            List<CalendarEntityViewInterface> Child_CEL_Conflict_List = getConflictList(CCE, ConflictList);
            ConflictList.removeAll(Child_CEL_Conflict_List);
            int CDepth = CalculateDepth(CCE, Child_CEL_Conflict_List);
            Depth_Temp = Depth_Temp + CDepth;
            if (Depth_Temp > Depth) Depth = Depth_Temp;
        }
        return Depth;

    }

    /**
     * Consumes CEL. Each pass takes the first entity and gathers every entity overlapping it
     * directly or through a chain, then computes the nesting depth. It draws the entity in the
     * first 1/Depth of the column range and width and lays out the gathered group recursively in
     * what remains. Example: 300 px, 12 columns and depth 3 give the entity 100 px and 4 columns,
     * and the group 200 px and 8 columns.
     */
    public void DrawCalendarEntities_New(List<CalendarEntityViewInterface> CEL, GridLayout Parent, int StartColl, int EndColl, int Width) {

        while (CEL.size() > 0) {
            CalendarEntityViewInterface CE = CEL.remove(0);
            List<CalendarEntityViewInterface> CEL_Conflict_List = getConflictList(CE, CEL);
            CEL.removeAll(CEL_Conflict_List);
            // Entities that overlap only a conflicting one join the group too, so none is drawn
            // over another.
            for (int k = 0; k < CEL_Conflict_List.size(); k++) {
                // The loop reads the list size on every pass, so entities appended here are also
                // scanned, and chains of any length are collected.
                List<CalendarEntityViewInterface> Chained = getConflictList(CEL_Conflict_List.get(k), CEL);
                CEL.removeAll(Chained);
                CEL_Conflict_List.addAll(Chained);
            }
            // A copy is passed because CalculateDepth empties its list, and CEL_Conflict_List is
            // still needed for the recursive call.
            List<CalendarEntityViewInterface> CEL_Conflict_List_temp = new ArrayList<>();
            for (CalendarEntityViewInterface CCC : CEL_Conflict_List) {
                CEL_Conflict_List_temp.add(CCC);
            }
            int Depth = CalculateDepth(CE, CEL_Conflict_List_temp);
            int CEWidth = Width / Depth;

            Log.d("CE----","--------------------------------" + CE.getSubject());
            Log.d("StartColl", String.valueOf(StartColl));
            Log.d("EndColl", String.valueOf((EndColl - StartColl) / Depth));
            Log.d("CEWidth", String.valueOf(CEWidth));
            Log.d("--", "-------------------------------------------------------");

            // The end column is StartColl plus the range divided by depth using integer division,
            // so any remainder columns go to the group drawn to its right.
            DrawCalendarEntity_New(CE, Parent, StartColl, StartColl + (EndColl - StartColl) / Depth, CEWidth);
            if (CEL_Conflict_List.size() > 0)
                DrawCalendarEntities_New(CEL_Conflict_List, Parent, StartColl + (EndColl - StartColl) / Depth, EndColl, Width - CEWidth);

        }
    }

    /**
     * Places one entity from the grid row of its start to the row of its end, across the given
     * columns, with the given width in pixels. Its height is the row count times the row height,
     * and the view is added to removableViews.
     */
    public void DrawCalendarEntity_New(CalendarEntityViewInterface CE, GridLayout Parent, int StartColl, int EndColl, int Width) {
        int StartPosition = calendarHelper.dateToCalenderRow(CE.getStartDate());
        int EndPosition = calendarHelper.dateToCalenderRow(CE.getEndDate());
        Log.d("StartDate As Calender", String.valueOf(StartPosition));
        Log.d("EndDate As Calender", String.valueOf(EndPosition));
        Log.d("Size", String.valueOf(EndPosition - StartPosition));

        GridLayout.Spec row = GridLayout.spec(StartPosition + 0, EndPosition - StartPosition);
        // The span expression reduces to EndColl - StartColl columns.
        GridLayout.Spec colspan = GridLayout.spec(StartColl, StartColl + (EndColl - StartColl) - StartColl);
        GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        View V = getCalenderEntityVeiw(CE, Width, (EndPosition - StartPosition) * calendarHelper.Vertical_Line_height_px);
        Parent.addView(V, gridLayoutParam);
        removableViews.add(V);
        V.getLayoutParams().height = (EndPosition - StartPosition) * calendarHelper.Vertical_Line_height_px;
        V.getLayoutParams().width = Width;
    }

    /**
     * Recursive level assignment. Entities that conflict with CE are handed to DrawCalendarEntity
     * at Level + 1 before CE itself at Level. It consumes CEL and updates the static
     * LevelHolder.MaxLevel on the way.
     */
    public void DrawCalendarEntities(List<CalendarEntityViewInterface> CEL, GridLayout Parent, int Level, int StartColumn) {

        while (CEL.size() > 0) {
            CalendarEntityViewInterface CE = CEL.remove(0);
            List<CalendarEntityViewInterface> CEL_Conflict_List = getConflictList(CE, CEL);
            CEL.removeAll(CEL_Conflict_List);
            if (CEL_Conflict_List.size() == 0) {
                LevelHolder.MaxLevel = Level;
                DrawCalendarEntity(CE, Parent, Level, StartColumn);
            } else {
                LevelHolder.MaxLevel++;
                DrawCalendarEntities(CEL_Conflict_List, Parent, Level + 1, StartColumn);
                DrawCalendarEntity(CE, Parent, Level, StartColumn);
            }
        }
    }

    /**
     * Collects the entities of CEL that start before CE ends or start at the same instant. Only
     * the other entity's start is compared, so the result matches overlaps when CEL holds entities
     * that start no earlier than CE. Example: CE from 9:00 to 10:00 conflicts with one starting at
     * 9:30 but not with one starting at 10:00.
     */
    public List<CalendarEntityViewInterface> getConflictList(CalendarEntityViewInterface CE, List<CalendarEntityViewInterface> CEL) {
        List<CalendarEntityViewInterface> CEL_Conflict = new ArrayList<>();
        for (CalendarEntityViewInterface CEVI : CEL) {
            if (CE.getEndDate().after(CEVI.getStartDate()) || CE.getStartDate().equals(CEVI.getStartDate())) {
                CEL_Conflict.add(CEVI);
            }
        }
        return CEL_Conflict;
    }

    public void DrawCalendarEntity(CalendarEntityViewInterface CE, GridLayout Parent, int Level, int StartColumn) {
    }

    /**
     * A static counter shared by every calendar instance. FillCalender resets it for each day.
     */
    public static class LevelHolder {
        static int MaxLevel = 1;
    }

    /**
     * Remembers the hour range computed for a tap. On click it reports that range to the listener
     * and hides the box.
     */
    class OnNewEventClickListener implements View.OnClickListener
    {
        Date StartDate;
        Date EndDate;
        ZalriRaCalendar_MultipleDays.ZalriRaCalenderListener zalriRaCalenderListener;
        public OnNewEventClickListener(Date StartDate, Date EndDate, ZalriRaCalendar_MultipleDays.ZalriRaCalenderListener zalriRaCalenderListener)
        {
            this.StartDate = StartDate ;
            this.EndDate = EndDate ;
            this.zalriRaCalenderListener = zalriRaCalenderListener;
        }
        @Override
        public void onClick(View v)
        {
            zalriRaCalenderListener.onNewEvenClickListener(StartDate, EndDate);
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Serves 120 pages from only three reusable slots and also listens for page changes. The page
     * in view holds Main_Layout_Calender, and its neighbours show loading placeholders. Each
     * selection moves NavigateDate by one week, redraws and moves the calendar layout into the
     * newly selected page's slot.
     */
    public class MyPagerHandler extends PagerAdapter implements ViewPager.OnPageChangeListener
    {
        public ZalriRaCalendar_MultipleDays.ZalriRaCalenderListener zalriRaCalenderListener;
        public int getPagerInitPosition()
        {
            // Paging starts in the middle (page 60), leaving 60 weeks of swiping in each
            // direction.
            return PAGERSIZE / 2;
        }
        public final int PAGERSIZE = 120;
        public int previousItemPosition    = PAGERSIZE / 2;
        public ArrayList<LinearLayout> ViewsArray;
        public MyPagerHandler(ZalriRaCalendar_MultipleDays.ZalriRaCalenderListener zalriRaCalenderListener)
        {
            this.zalriRaCalenderListener = zalriRaCalenderListener;
            // The start page 60 maps to slot (60 + 1) % 3 = 1, so slot 1 receives the calendar
            // layout up front.
            ViewsArray = new ArrayList<LinearLayout>(3);
            for(int i = 0 ; i < 3 ; i++)
            {
                ViewsArray.add(getLoadingView());
            }
            ViewsArray.get(1).removeAllViews();
            ViewsArray.get(1).addView(Main_Layout_Calender);
        }

        /**
         * Maps a page to one of the three slots. Examples: 59 gives 0, 60 gives 1 and 61 gives 2,
         * so any three adjacent pages use different slots.
         */
        private int getRoundedPosition(int position)
        {
            int i = (position + 1) % 3;
            Log.d("getRoundedPosition", "P = " + position + " ; RO = " + i);
            return i;
        }

        public LinearLayout getLoadingView()
        {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            TextView tt = new TextView(context);
            tt.setText("Loading ...");
            tt.setGravity(Gravity.CENTER);
            ll.addView(tt);
            return ll;
        }


        //****************** ViewPager.OnPageChangeListener Start****************************//

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            Log.d("PV -----", "positionOffset " + positionOffset);
        }

        /**
         * Only the direction of the change is used. Each selection that differs from the previous
         * one moves NavigateDate by exactly seven days, however many pages were crossed.
         */
        @Override
        public void onPageSelected(int position)
        {
            Log.d("PV -----", "onPageSelected Started -----");
            if(position != previousItemPosition)
            {
                Calendar c = Calendar.getInstance();
                c.setTime(NavigateDate);
                int shift = 0;
                if(position > previousItemPosition) shift++;
                else shift--;
                c.add(Calendar.DATE,shift * 7);
                NavigateDate = c.getTime();

                int IP = getRoundedPosition(previousItemPosition);
                Log.d("PV -----", "previous view " + IP);
                // The slot left behind gets a loading view in place of its content, which also
                // detaches Main_Layout_Calender before it is added to the new slot.
                ViewsArray.get(IP).removeAllViews();
                ViewsArray.get(IP).addView(getLoadingView());

                previousItemPosition = position;

                NavigateDate = c.getTime();
                // refresh runs before the move, so the calendar layout arrives in the new page
                // already showing the new week.
                refresh();
                int I = getRoundedPosition(position);
                ViewsArray.get(I).removeAllViews();
                ViewsArray.get(I).addView(Main_Layout_Calender);
                Log.d("PV -----", "Current view " + I);

            }
            Log.d("PV -----", "onPageSelected End -----");
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }
        //****************** ViewPager.OnPageChangeListener End****************************//

        //****************** PagerAdapter Start****************************//

        @Override
        public Object instantiateItem(View collection, int position)
        {
            Log.d("PV -----", "instantiateItem Started -----");
            // If the slot's layout is still attached to the pager (it is held by another page), a
            // fresh loading view replaces it in the array, because one view cannot be added to two
            // parents.
            if(ViewsArray.get(getRoundedPosition(position)).getParent() != null )
            {
                ViewsArray.remove(getRoundedPosition(position));
                ViewsArray.add(getRoundedPosition(position), getLoadingView());
                Log.d("PV -----", "remove parent for " + getRoundedPosition(position));
            }
            // The chosen slot's layout is added to the pager and returned as the page key that
            // isViewFromObject compares against.
            int i = getRoundedPosition(position);
            ((ViewPager) collection).addView(ViewsArray.get(i), 0);
            Log.d("PV -----", "add view " + i );
            Log.d("PV -----", "instantiateItem End -----");
            return ViewsArray.get(i);
        }

        /**
         * Detaches the page's layout from the pager. The layout stays in ViewsArray for reuse.
         */
        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ( (ViewPager) container).removeView((View) object);
        }

        /**
         * A fixed count, so paging stops after 60 weeks in either direction from the start.
         */
        @Override
        public int getCount() { return PAGERSIZE; }

        @Override
        public boolean isViewFromObject(View view, Object object) { return view == ((View) object); }

        //****************** PagerAdapter End ****************************//
    }

    /**
     * Opens ActivityEvents for one entity, passing its ID and company as intent extras.
     */
    public class CalenderEntity_OnClickListener implements View.OnClickListener
    {
        private CalenderEntity CE;
        public CalenderEntity_OnClickListener(CalenderEntity CE)
        {
            this.CE = CE;
        }

        @Override
        public void onClick(View v)
        {
            // The intent is built from the clicked view's context but started through the
            // calendar's context field.
            Intent intent = new Intent(v.getContext(), ActivityEvents.class);
            intent.putExtra("CalenderEntity_ID", CE.ID );
            intent.putExtra("Company_ID", CE.Company );
            Log.d("Company ID", String.valueOf(CE.Company));
            context.startActivity(intent);
        }
    }
    /**
     * Number of day columns shown: 7, or 5 when weekends are hidden.
     */
    public int getVisibleDay(){
        return (Weekend_Visible) ? daysCount : daysCount-2;
    }
    /****************** Methods ****************************************/

}
