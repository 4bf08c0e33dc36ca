/*
 * Builds a seven-day week view of calendar entities out of plain Android views: a header with day
 * navigation and day labels, and a scrollable GridLayout in which each hour is a 12-row band and
 * each day owns a block of CalendarEntity_Total_Column columns after two leading columns for hour
 * labels and a vertical line. InitCalender lays out the parts of the grid that never change,
 * attaches a ViewPager and then calls refresh(), which reloads the entities for the week
 * containing NavigateDate, rebuilds the header, marks today and hides the new-event marker. Views
 * added per refresh are tracked in removableViews and removed at the start of the next fill.
 * Overlapping entities are grouped and share a day's columns by nesting depth. Tapping the grid
 * places a marker that reports a one-hour slot to the listener when clicked. Swiping the pager
 * moves the week by seven days and moves the single live content layout among three reused page
 * slots.
 */
package com.zalrira.optimizedcalendarlite.ZalriRaCalendar;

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

import com.zalrira.optimizedcalendarlite.Activities.ActivityEvents;
import com.zalrira.optimizedcalendarlite.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ZalriRaCalendar_Week {

    /**
     * When false, widths are divided by daysCount - 2 instead of daysCount, so each of the five
     * visible day columns gets a wider share of CalendarEntity_Width_px.
     */
    public boolean Weekend_Visible;
    /**
     * The constructor sets this to 7, so the daysCount == 1 branches only run if the field is
     * changed afterwards.
     */
    public int daysCount;
    /**
     * Source of entities: SetTheCalenderAccordingToNavigateDate asks it for one list per day of
     * the shown week.
     */
    CalendarEntityViewInterface Helper;
    public int Days_Calendar_Total_Column;
    public ZalriRaCalendar_MultipleDays.ZalriRaCalenderListener zalriRaCalenderListener;
    //Layout Views
    Context context;
    /**
     * Any date inside the week on screen; the buttons and the pager change it and then call
     * refresh(), which derives the week's first day from it.
     */
    Date NavigateDate;
    LinearLayout Parent_Layout_Calender, Main_Layout_Calender;
    LinearLayout LL_Calender_Header;
    ViewPager VP_Calendar;
    GridLayout GL_Calendar;
    ScrollView SV_Calendar;
    Calendar_Draw_Helper_Week calendarHelper;
    /**
     * Index 0 to 6 of today within the header's week, or -1 if today is not shown; set while
     * building the header and read by refresh() to draw the today background.
     */
    int TodayPosition = -1;
    /**
     * Holds the views that depend on the shown week (entity views, day separators, today
     * background, today line); hour labels, hour lines and weekend backgrounds are never added
     * here, so they survive refreshes.
     */
    public List<View> removableViews;
    /**
     * Scratch layout params reused by several draw methods and the touch listener; each caller
     * assigns it before use.
     */
    GridLayout.LayoutParams gridLayoutParam;

    /**
     * Tap marker for creating an event; it stays a child of GL_Calendar and is only moved, resized
     * and shown or hidden.
     */
    TextView NewEvent_View;

    /**
     * Scratch specs overwritten by every draw method before being wrapped in layout params.
     */
    GridLayout.Spec row;
    GridLayout.Spec colspan;

    Button Button_P_Day, Button_N_Day, Button_T_Day;
    TextView TextView_Navigation_Day;

    /**
     * Call InitCalender after construction to populate the grid and get the root view; the
     * constructor only creates containers, the header, the marker and the touch handling.
     */
    public ZalriRaCalendar_Week(Context context, Date navigateDate, int Width, int Height, ZalriRaCalendar_MultipleDays.ZalriRaCalenderListener zalriRaCalenderListener, CalendarEntityViewInterface Helper, Boolean WeekEnd_Visibility) {
        this.Weekend_Visible = WeekEnd_Visibility;
        daysCount = 7;
        this.context = context;
        this.NavigateDate = new Date(navigateDate.getTime());
        this.Helper = Helper;
        this.zalriRaCalenderListener = zalriRaCalenderListener;
        // Created before getCalendarHeaderView is called below, because the header reads this
        // helper's colors and sizes.
        this.calendarHelper = new Calendar_Draw_Helper_Week(context, Width, Height);
        Parent_Layout_Calender = new LinearLayout(context);
        Parent_Layout_Calender.setOrientation(LinearLayout.VERTICAL);
        Main_Layout_Calender = new LinearLayout(context);
        Main_Layout_Calender.setOrientation((LinearLayout.VERTICAL));

        // Building the header here also sets TodayPosition for the initial week.
        LL_Calender_Header = getCalendarHeaderView();
        VP_Calendar = new ViewPager(context);
        GL_Calendar = new GridLayout(context);
        GL_Calendar.setBackgroundColor(calendarHelper.Calendar_Color);

        SV_Calendar = new ScrollView(context);
        SV_Calendar.setVerticalScrollBarEnabled(false);
        // Main_Layout_Calender (header above scroll view) is not added to the root; MyPagerHandler
        // places it inside a pager page, and only the pager goes into Parent_Layout_Calender.
        Main_Layout_Calender.addView(LL_Calender_Header);
        Main_Layout_Calender.addView(SV_Calendar);
        Parent_Layout_Calender.addView(VP_Calendar);


        // The single-day layout gives up the right padding from the entity width; it is added back
        // when sizing the marker.
        if (daysCount == 1) {
            calendarHelper.CalendarEntity_Width_px -= calendarHelper.CalendarEntity_RightPadding_px;
        }

        removableViews = new ArrayList<>();
        this.NavigateDate = navigateDate;

        NewEvent_View = new TextView(context);
        Resources res = context.getResources();
        Drawable myDrawable = null;
        try {
            // The next steps recolor the background through a GradientDrawable cast, so this
            // resource has to inflate to that drawable type.
            XmlResourceParser xml = res.getXml(R.xml.rectangle_calender_new_event_view);
            myDrawable = Drawable.createFromXml(res, xml);
        } catch (Exception e) {
            Log.e("Error", "Exception loading drawable");
        }
        NewEvent_View.setBackground(myDrawable);
        ((GradientDrawable) NewEvent_View.getBackground()).setColor(calendarHelper.NewEvent_View_Color);
        NewEvent_View.setGravity(Gravity.CENTER);
        if (daysCount == 1) {
            NewEvent_View.setText(Html.fromHtml(calendarHelper.NewEvent_View_Text_1D_Calender_HTML));
            NewEvent_View.setTextSize(14.0F);
        } else {
            NewEvent_View.setText(Html.fromHtml("<b><font color='#166419'>+</font></b>"));
            NewEvent_View.setTextSize(20.0F);
        }
        // The marker starts hidden and with zero size so it takes no grid space until a tap
        // positions it.
        NewEvent_View.setVisibility(View.INVISIBLE);
        GL_Calendar.addView(NewEvent_View);
        NewEvent_View.getLayoutParams().height = 0;
        NewEvent_View.getLayoutParams().width = 0;

        // Two leading columns (hour labels, vertical line) plus one block per day; with, say, 12
        // columns per day this gives 12 * 7 + 2 = 86 columns.
        Days_Calendar_Total_Column = calendarHelper.CalendarEntity_Total_Column * daysCount + 2;
        GL_Calendar.setColumnCount(Days_Calendar_Total_Column);

        GL_Calendar.setRowCount(calendarHelper.Calendar_Total_Row);

        // Distinguishes a short tap, which places the marker, from a scroll; onTouch always
        // returns false, so the ScrollView still gets every event and keeps scrolling.
        SV_Calendar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Time and position of the press are kept in the listener's own fields and
                        // compared on ACTION_UP.
                        pressStartTime = System.currentTimeMillis();
                        pressedX = event.getX();
                        pressedY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        long pressDuration = System.currentTimeMillis() - pressStartTime;
                        float yDiff = pressedY - event.getY();
                        // A tap is a press shorter than 100 ms. yDiff is down minus up, so a move of
                        // 3 px or more in either direction is treated as a drag and hides the marker.
                        if (pressDuration < MAX_CLICK_DURATION && Math.abs(yDiff) < MAX_CLICK_DISTANCE_For_Add_Event) {
                            //Add new Calendar Entity
                            int row = calendarHelper.heightToHourRow((int) event.getY() - Main_Layout_Calender.getTop() + SV_Calendar.getScrollY());
                            int Col = 0;
                            // The column calculation uses 7 or 5 visible days to match the widths
                            // used when the day columns were sized.
                            if (WeekEnd_Visibility)
                                Col = calendarHelper.widthToCalendarColumn((int) event.getX() - SV_Calendar.getLeft() + SV_Calendar.getScrollX(), daysCount);
                            else
                                Col = calendarHelper.widthToCalendarColumn((int) event.getX() - SV_Calendar.getLeft() + SV_Calendar.getScrollX(), daysCount - 2);
                            // Spans 12 rows, so the marker covers one hour band starting at the
                            // tapped row.
                            GridLayout.Spec row1 = GridLayout.spec(row, 12);

                            GridLayout.Spec col1 = GridLayout.spec(Col, calendarHelper.CalendarEntity_Total_Column);
                            gridLayoutParam = new GridLayout.LayoutParams(row1, col1);
                            NewEvent_View.setLayoutParams(gridLayoutParam);
                            NewEvent_View.setHeight(calendarHelper.Hour_Height_px);
                            if (daysCount == 1)
                                NewEvent_View.setWidth(calendarHelper.CalendarEntity_Width_px + calendarHelper.CalendarEntity_RightPadding_px);
                            else {
                                // The marker width equals one day's share, the same division the
                                // day columns use.
                                if (WeekEnd_Visibility)
                                    NewEvent_View.setWidth(calendarHelper.CalendarEntity_Width_px / daysCount);
                                else
                                    NewEvent_View.setWidth(calendarHelper.CalendarEntity_Width_px / (daysCount - 2));
                            }
                            NewEvent_View.setVisibility(View.VISIBLE);
                            if (daysCount == 1) {
                                Date StartDate = new Date(NavigateDate.getTime());
                                // Integer division by 12 turns the row into an hour, e.g. row 30
                                // gives 2, so the slot starts at 02:00 with minutes and seconds
                                // cleared.
                                StartDate.setHours(row / 12);
                                StartDate.setMinutes(0);
                                StartDate.setSeconds(0);
                                Date EndDate = new Date(StartDate.getTime());
                                // End is one hour later; for a 23:00 start, setHours(24) rolls
                                // over to midnight of the following day through Date's lenient
                                // fields.
                                EndDate.setHours(EndDate.getHours() + 1);
                                NewEvent_View.setOnClickListener(new OnNewEventClickListener(StartDate, EndDate, zalriRaCalenderListener));
                            } else {
                                // Removes the two leading columns and divides by the columns per
                                // day, e.g. with 12 columns per day column 26 gives (26 - 2) / 12
                                // = 2, the third day of the week.
                                int day = (Col - 2) / calendarHelper.CalendarEntity_Total_Column;
                                Calendar StartCal = Calendar.getInstance();
                                StartCal.setTime(NavigateDate);
                                // Overrides the previous setTime: the day offset is counted from
                                // the week's first day as chosen in preferences, not from
                                // NavigateDate.
                                StartCal.setTime(Util.GetTheFirstDayDateinAweek_FromPreferences(context, NavigateDate));
                                StartCal.add(Calendar.DAY_OF_MONTH, day);
                                Date StartDate = StartCal.getTime();
                                StartDate.setHours(row / 12);
                                StartDate.setMinutes(0);
                                StartDate.setSeconds(0);
                                Date EndDate = new Date(StartDate.getTime());
                                EndDate.setHours(EndDate.getHours() + 1);
                                // A new listener is installed per tap, so a click always reports
                                // the slot of the most recent tap.
                                NewEvent_View.setOnClickListener(new OnNewEventClickListener(StartDate, EndDate, zalriRaCalenderListener));
                            }
                        } else {
                            //Hide View
                            NewEvent_View.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
                return false;
            }

            private float pressedX;
            private float pressedY;

            private long pressStartTime;
            private static final int MAX_CLICK_DURATION = 100;
            private static final int MAX_CLICK_DISTANCE_For_Add_Event = 3;
            private int MAX_CLICK_DISTANCE_For_Change_TheDay = Calendar_Draw_Helper_Week.DptoPx(context, 100);
        });

    }

    /**
     * Carries the slot captured at tap time to the listener, then hides the marker so it must be
     * placed again for another event.
     */
    class OnNewEventClickListener implements View.OnClickListener {
        Date StartDate, EndDate;
        ZalriRaCalendar_MultipleDays.ZalriRaCalenderListener zalriRaCalenderListener;

        public OnNewEventClickListener(Date StartDate, Date EndDate, ZalriRaCalendar_MultipleDays.ZalriRaCalenderListener zalriRaCalenderListener) {
            this.StartDate = StartDate;
            this.EndDate = EndDate;
            this.zalriRaCalenderListener = zalriRaCalenderListener;
        }

        @Override
        public void onClick(View v) {
            zalriRaCalenderListener.onNewEvenClickListener(StartDate, EndDate);
            v.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Builds a right-aligned two-line hour label on a 12-hour clock: 0 becomes "12 AM", 12 becomes
     * "12 PM" and 13 becomes "1 PM" through Hour % 12. The Height argument is not read; callers
     * size the returned layout themselves.
     */
    public LinearLayout getHourTextView(int Hour, int Width, int Height) {
        LinearLayout Hour_Text = new LinearLayout(context);
        // 1 is LinearLayout.VERTICAL, stacking the number above the AM/PM text.
        Hour_Text.setOrientation(1);
        TextView t = new TextView(context);
        TextView t2 = new TextView(context);
        t.setPadding(calendarHelper.Hour_Left_Padding_px, calendarHelper.Hour_Top_Padding_px, calendarHelper.Hour_Right_Padding_px, calendarHelper.Hour_Bottom_Padding_px);
        t.setTextSize(16.0F);
        t2.setPadding(calendarHelper.Hour_Left_Padding_px, calendarHelper.Hour_Top_Padding_px, calendarHelper.Hour_Right_Padding_px, calendarHelper.Hour_Bottom_Padding_px);
        t2.setTextSize(9.0F);
        String text1, text2;
        if (Hour < 12) {
            if (Hour == 0)
                text1 = "<b><font color='#4CAF50'>" + 12 + "</font></b>";
            else
                text1 = "<b><font color='#4CAF50'>" + String.valueOf(Hour) + "</font></b>";
            text2 = "<b><font color='#4CAF50'>" + "AM" + "</font></b>";

        } else {
            if (Hour == 12) {
                text1 = "<b><font color='#4CAF50'>" + 12 + "</font></b>";
                text2 = "<b><font color='#4CAF50'>" + "PM" + "</font></b>";

            } else {
                text1 = String.valueOf("<b><font color='#4CAF50'>" + (Hour % 12)) + "</font></b>";
                text2 = "<b><font color='#4CAF50'>" + "PM" + "</font></b>";

            }
        }
        t.setText(Html.fromHtml(text1));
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
     * Adds the parts of the grid that do not change between weeks, wraps the grid in the scroll
     * view, wires the pager and runs the first refresh. It should run once per instance, since the
     * scroll view and pager accept only one grid and one adapter setup. Returns the root that
     * holds the pager.
     */
    public View InitCalender() {
        LinearLayout LL = new LinearLayout(context);
        // A spacer in column 0 sized to the hour-label width, anchoring that column's width.
        row = GridLayout.spec(0, 0);
        colspan = GridLayout.spec(0, 1);
        GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        GL_Calendar.addView(LL, gridLayoutParam);
        LL.getLayoutParams().height = calendarHelper.Day_Height_px;
        LL.getLayoutParams().width = calendarHelper.Hour_Width_px;

        //Draw Fri and Sat Backgrounds
        int[] weekEndDays = new int[]{5, 6};
        for (int i : weekEndDays) {
            drawWeekEndBackgroud(GL_Calendar, i);
        }

        // One label per hour, each spanning a 12-row band starting at Hour_Start_Row; hour 3
        // starts at Hour_Start_Row + 36.
        for (int i = 0; i < 24; i++) {
            LinearLayout Hour_Text = getHourTextView(i, calendarHelper.Hour_Width_px, calendarHelper.Hour_Height_px);
            row = GridLayout.spec(
                    calendarHelper.Hour_Start_Row + i * 12, 12);
            colspan = GridLayout.spec(0, 1);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
            GL_Calendar.addView(Hour_Text, gridLayoutParam);
            Hour_Text.getLayoutParams().width = calendarHelper.Hour_Width_px;
            Hour_Text.getLayoutParams().height = calendarHelper.Hour_Height_px;
            Hour_Text.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // Fills column 1 with one-row cells to form the separator between labels and days;
        // INVISIBLE still keeps their size, so hiding the line does not shift the day columns.
        for (int i = 0; i < calendarHelper.Vertical_Line_Repeated; i++) {

            LinearLayout LL2 = new LinearLayout(context);
            row = GridLayout.spec(i, 1);
            colspan = GridLayout.spec(1, 1);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
            GL_Calendar.addView(LL2, gridLayoutParam);
            LL2.getLayoutParams().height = calendarHelper.Vertical_Line_height_px;
            LL2.getLayoutParams().width = calendarHelper.Vertical_Line_Width_px;
            LL2.setBackgroundColor(calendarHelper.Vertical_Line_Color);
            if (!calendarHelper.Vertical_Line_Visibility)
                LL2.setVisibility(View.INVISIBLE);
        }
        // An empty cell on each day's column block with an explicit width, so each block gets its
        // width even on days without entities.
        for (int i = 0; i < daysCount; i++) {

            LinearLayout DaysController = new LinearLayout(context);
            row = GridLayout.spec(0, 0);
            colspan = GridLayout.spec(calendarHelper.Day_Start_Column + i * calendarHelper.CalendarEntity_Total_Column, calendarHelper.CalendarEntity_Total_Column);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
            GL_Calendar.addView(DaysController, gridLayoutParam);
            if (Weekend_Visible)
                DaysController.getLayoutParams().width = calendarHelper.CalendarEntity_Width_px / daysCount;
            else
                DaysController.getLayoutParams().width = calendarHelper.CalendarEntity_Width_px / (daysCount - 2);

        }

        // Hour lines span every column and are drawn once, outside removableViews.
        drawHoursLine(GL_Calendar);
        SV_Calendar.addView(GL_Calendar);
        //Init ViewPager
        MyPagerHandler myPagerHandler = new MyPagerHandler(zalriRaCalenderListener);
        VP_Calendar.setAdapter(myPagerHandler);
        VP_Calendar.setCurrentItem(myPagerHandler.getPagerInitPosition());
        VP_Calendar.setOnPageChangeListener(myPagerHandler);

        // First load of entities, header and today markers for NavigateDate.
        refresh();

        // The scroll view already has layout params because the constructor added it to
        // Main_Layout_Calender; its height leaves room for the header.
        SV_Calendar.getLayoutParams().height = calendarHelper.Calendar_View_Height_px - calendarHelper.Calendar_Header_Height_px;
        SV_Calendar.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
        return Parent_Layout_Calender;
    }

    /**
     * Builds the header from scratch: the navigation row, a row of day labels for the week
     * containing NavigateDate, and a shadow strip. refreshCalendarHeaderView calls it again on
     * every refresh, and it resets TodayPosition each time for the multi-day layout.
     */
    public LinearLayout getCalendarHeaderView() {
        LinearLayout Header = new LinearLayout(context);
        Header.setOrientation(LinearLayout.VERTICAL);
        LinearLayout Buttons = new LinearLayout(context);
        Buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout Days = new LinearLayout(context);
        Days.setOrientation(LinearLayout.HORIZONTAL);
        Days.setBackgroundColor(calendarHelper.Calendar_Header_Days_Color);
        //Init the Buttons in the Buttons view
        Button_P_Day = new Button(context);
        TextView_Navigation_Day = new TextView(context);
        Button_N_Day = new Button(context);
        Button_T_Day = new Button(context);

        // Moves one day back; since refresh() shows the week containing NavigateDate, the visible
        // week only changes when the step crosses the week's first day.
        Button_P_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar C = Calendar.getInstance();
                C.setTime(NavigateDate);
                C.add(Calendar.DAY_OF_MONTH, -1);
                NavigateDate = C.getTime();
                refresh();
            }
        });


        TextView_Navigation_Day.setText(SCDBHelper.dateToString_Full(NavigateDate));

        Button_N_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar C = Calendar.getInstance();
                C.setTime(NavigateDate);
                C.add(Calendar.DAY_OF_MONTH, 1);
                NavigateDate = C.getTime();
                refresh();
            }
        });

        // "TD" jumps to the current date and time.
        Button_T_Day.setText("TD");

        Button_T_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateDate = Calendar.getInstance().getTime();
                refresh();
            }
        });
        Buttons.addView(Button_P_Day);
        Buttons.addView(TextView_Navigation_Day);
        Buttons.addView(Button_N_Day);
        Buttons.addView(Button_T_Day);


        // Fixed pixel sizes, not converted from dp.
        Button_P_Day.getLayoutParams().width = 55;
        Button_N_Day.getLayoutParams().width = 55;
        Button_P_Day.getLayoutParams().height = 100;
        Button_N_Day.getLayoutParams().height = 100;
        // Day labels are only built for a multi-day view; the blank TextView in front is as wide
        // as the hour column plus the vertical line, so the labels line up with the day columns
        // below.
        if (daysCount > 1) {
            Calendar c = Calendar.getInstance();
            TextView tt = new TextView(context);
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
                String d = SCDBHelper.dateToString_dd_EEE(c.getTime());

                tt1.setText(Html.fromHtml("<b>" + d + "</b>"));
                tt1.setTextSize(10.0F);
                tt1.setGravity(Gravity.CENTER);
                LL_Day.addView(tt1);
                // Comparing short date strings ignores the time of day; the match both highlights
                // the label and records its index for drawTodayBackground.
                if (SCDBHelper.dateToString_Short(c.getTime()).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()))) {
                    LL_Day.setBackgroundColor(calendarHelper.Day_Today_Color);
                    tt1.setTextColor(calendarHelper.Day_Active_Color);
                    TodayPosition = i;
                }
                Days.addView(LL_Day);
                if (Weekend_Visible)
                    LL_Day.getLayoutParams().width = calendarHelper.CalendarEntity_Width_px / daysCount;
                else
                    LL_Day.getLayoutParams().width = calendarHelper.CalendarEntity_Width_px / (daysCount - 2);
                LL_Day.getLayoutParams().height = calendarHelper.Calendar_Header_MDays_Height_px;
                // Advances to the next label's date; after the loop c is seven days past the
                // week's first day.
                c.add(Calendar.DAY_OF_MONTH, 1);
            }

        }
        Days.setBackgroundColor(calendarHelper.Calendar_Header_Days_Color);
        Header.setBackgroundColor(calendarHelper.Calendar_Header_Color);

        LinearLayout Line2 = new LinearLayout(context);

        // Thin shadow drawable under the header.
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
     * Removes the old header and inserts the new one at index 0, keeping it above the scroll view
     * inside Main_Layout_Calender.
     */
    public void refreshCalendarHeaderView() {
        LL_Calender_Header.removeAllViews();
        Main_Layout_Calender.removeView(LL_Calender_Header);
        LL_Calender_Header = getCalendarHeaderView();
        Main_Layout_Calender.addView(LL_Calender_Header, 0);
    }

    /**
     * Order matters: the fill clears removableViews first, the header rebuild then sets
     * TodayPosition, and only after that is the today background drawn and tracked for removal at
     * the next refresh. The marker is hidden because its slot belonged to the previous week.
     */
    public void refresh() {
        SetTheCalenderAccordingToNavigateDate();
        zalriRaCalenderListener.onNavigationDateChangeListener(NavigateDate);
        refreshCalendarHeaderView();
        if (TodayPosition >= 0) {
            drawTodayBackground(GL_Calendar, TodayPosition);
        }
        NewEvent_View.setVisibility(View.INVISIBLE);
    }

    /**
     * Updates the title, collects one entity list per day starting at the preference-defined first
     * day of the week, fills the grid, and scrolls to the current hour only when NavigateDate is
     * today's date.
     */
    public void SetTheCalenderAccordingToNavigateDate() {
        TextView_Navigation_Day.setText(SCDBHelper.dateToString_Full(NavigateDate));
        List<List<CalendarEntityViewInterface>> calendarValues = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        cal.setTime(NavigateDate);
        cal.setTime(Util.GetTheFirstDayDateinAweek_FromPreferences(context, NavigateDate));
        for (int i = 0; i < daysCount; i++) {
            calendarValues.add(Helper.getAllCalenderEntitySortedDate_CalendarEntityViewInterface(context, cal.getTime()));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        FillDaysCalender(NavigateDate, calendarValues);
        if (SCDBHelper.dateToString_Short(NavigateDate).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()))) {
            SeekToToday();
        }
    }

    /**
     * Clears the previous week's tracked views, then for day i draws its entities from column i *
     * CalendarEntity_Total_Column + 2; with 12 columns per day the fourth day starts at 38. The
     * marker is removed and re-added, which makes it the grid's last child and places it at the
     * first day's first hour band.
     */
    public void FillDaysCalender(Date NavigateDate, List<List<CalendarEntityViewInterface>> CES) {
        this.NavigateDate = new Date(NavigateDate.getTime());
        removeAllCEViews(GL_Calendar, removableViews);
        removableViews.clear();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < daysCount; i++) {
            if (i != 0)
                drawDayLine(GL_Calendar, i * calendarHelper.CalendarEntity_Total_Column + 2);
            List<CalendarEntityViewInterface> calenderEntitys = CES.get(i);
            // The list is passed on and emptied by the entity layout.
            FillCalender(NavigateDate, calenderEntitys, i * calendarHelper.CalendarEntity_Total_Column + 2);
        }
        GL_Calendar.removeView(NewEvent_View);
        GridLayout.Spec row = GridLayout.spec(0, 12);
        GridLayout.Spec colspan = GridLayout.spec(2, calendarHelper.CalendarEntity_Total_Column);
        gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        GL_Calendar.addView(NewEvent_View, gridLayoutParam);
    }

    /**
     * A one-column strip spanning every row; its width reuses the hour-line thickness so day and
     * hour lines match. It is tracked for removal because separators are redrawn with each fill.
     */
    public void drawDayLine(GridLayout GL_Calender, int Column) {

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
     * Weekend background spanning one day's columns and all rows; its width always divides by
     * daysCount, and it is not tracked in removableViews.
     */
    public void drawWeekEndBackgroud(GridLayout GL_Calendar, int Position) {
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
     * Highlights the column at Position for the full height, using the same width split as the day
     * columns; tracked so the next refresh removes it when today moves or leaves the week.
     */
    public void drawTodayBackground(GridLayout GL_Calendar, int Position) {
        LinearLayout satLayout = new LinearLayout(context);
        satLayout.setBackgroundColor(calendarHelper.Today_Background_Color);
        row = GridLayout.spec(0, calendarHelper.Calendar_Total_Row);
        colspan = GridLayout.spec(calendarHelper.Day_Start_Column + calendarHelper.CalendarEntity_Total_Column * Position, calendarHelper.CalendarEntity_Total_Column);
        gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        GL_Calendar.addView(satLayout, gridLayoutParam);
        if (Weekend_Visible)
            satLayout.getLayoutParams().width = calendarHelper.CalendarEntity_Width_px / daysCount;
        else
            satLayout.getLayoutParams().width = calendarHelper.CalendarEntity_Width_px / (daysCount - 2);
        satLayout.getLayoutParams().height = calendarHelper.Calendar_Height_px;
        removableViews.add(satLayout);
    }


    /**
     * Lays out one day's entities in columns StartColumn up to StartColumn +
     * CalendarEntity_Total_Column, then works the day back out from the column: (StartColumn - 2)
     * / CalendarEntity_Total_Column days after the week's first day. If that day is today, the
     * current-time line is drawn.
     */
    public void FillCalender(Date NavigateDate, List<CalendarEntityViewInterface> CES, int StartColumn) {

        Log.d("Removable ListSize", String.valueOf(removableViews.size()));
        LevelHolder.MaxLevel = 1;
        if (Weekend_Visible)
            DrawCalendarEntities_New(CES, GL_Calendar, StartColumn, StartColumn + calendarHelper.CalendarEntity_Total_Column, calendarHelper.CalendarEntity_Width_px / daysCount);
        else
            DrawCalendarEntities_New(CES, GL_Calendar, StartColumn, StartColumn + calendarHelper.CalendarEntity_Total_Column, calendarHelper.CalendarEntity_Width_px / (daysCount - 2));
        Log.d("NavigateDate", SCDBHelper.dateToString_Short(NavigateDate));
        Log.d("Today", SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()));
        Calendar dayCal = Calendar.getInstance();
        dayCal.setTime(Util.GetTheFirstDayDateinAweek_FromPreferences(context, NavigateDate));
        dayCal.add(Calendar.DAY_OF_MONTH, (StartColumn - 2) / calendarHelper.CalendarEntity_Total_Column);
        if (SCDBHelper.dateToString_Short(dayCal.getTime()).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()))) {
            drawTodayLine(GL_Calendar);
        }
        Log.d("GV Calender Child count", String.valueOf(GL_Calendar.getChildCount()));
    }

    /**
     * A null list is ignored; views that are no longer children are removed without effect.
     */
    public void removeAllCEViews(GridLayout GL, List<View> CEVeiws) {
        if (CEVeiws != null) {
            for (View v : CEVeiws) {
                GL.removeView(v);
            }
        }
    }

    /**
     * Draws a one-row line at the first row of each hour band, across every column, once at
     * initialization.
     */
    public void drawHoursLine(GridLayout GL_Calender) {
        for (int i = 0; i < 24; i++) {
            LinearLayout Hour_Line = new LinearLayout(context);
            Hour_Line.setBackgroundColor(calendarHelper.Hour_Line_Color);
            row = GridLayout.spec(calendarHelper.Hour_Start_Row + i * 12, 1);
            colspan = GridLayout.spec(0, Days_Calendar_Total_Column);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
            GL_Calender.addView(Hour_Line, gridLayoutParam);
            Hour_Line.getLayoutParams().width = calendarHelper.Hour_Line_Width_px;
            Hour_Line.getLayoutParams().height = calendarHelper.Hour_Line_Height_px;
        }
    }


    /**
     * Draws a line at the row for the current time across all columns, so it crosses every day of
     * the week; it is tracked and redrawn on each refresh that includes today.
     */
    public void drawTodayLine(GridLayout GL_Calender) {


        Date today = Calendar.getInstance().getTime();
        LinearLayout Today_Line = new LinearLayout(context);
        Today_Line.setBackgroundColor(calendarHelper.Today_Line_Color);
        int StartRow = calendarHelper.Hour_Start_Row + calendarHelper.dateToCalenderRow(today);
        row = GridLayout.spec(StartRow, 1);
        colspan = GridLayout.spec(0, Days_Calendar_Total_Column);
        gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        GL_Calender.addView(Today_Line, gridLayoutParam);
        removableViews.add(Today_Line);
        Today_Line.getLayoutParams().width = calendarHelper.Today_Line_Width_px;
        Today_Line.getLayoutParams().height = calendarHelper.Today_Line_Height_px;
        Log.d("ScrolTo", String.valueOf(calendarHelper.dateToCalenderRow(today) * calendarHelper.Vertical_Line_height_px));


    }

    /**
     * Posted to the scroll view so scrolling happens after layout; the target is the current
     * time's pixel offset minus three hour heights, clamped at 0. For example, row 100 with 5 px
     * rows and 60 px hours gives 500 - 180 = 320.
     */
    public void SeekToToday() {
        SV_Calendar.post(new Runnable() {
            @Override
            public void run() {
                int position = (calendarHelper.dateToCalenderRow(Calendar.getInstance().getTime()) * calendarHelper.Vertical_Line_height_px) - (3 * calendarHelper.Hour_Height_px);
                if (position > 0) {
                    SV_Calendar.scrollTo(0, position);
                } else SV_Calendar.scrollTo(0, 0);
            }
        });
    }

    /**
     * Same as SeekToToday but for the given time and with one hour of margin above it instead of
     * three.
     */
    public void SeekToTime(final Date time) {
        SV_Calendar.post(new Runnable() {
            @Override
            public void run() {
                int position = calendarHelper.dateToCalenderRow(time) * calendarHelper.Vertical_Line_height_px - (1 * calendarHelper.Hour_Height_px);
                if (position > 0) {
                    SV_Calendar.scrollTo(0, position);
                } else SV_Calendar.scrollTo(0, 0);
            }
        });
    }

    /**
     * Wraps the entity's own week view in a RelativeLayout and centres it, so the width and height
     * paddings show as equal margins on both sides.
     */
    public View getCalenderEntityVeiw(CalendarEntityViewInterface CE, int Width, int Height) {
        RelativeLayout parentLayout = new RelativeLayout(context);
        View CEView = CE.getView_Week(context, Width - calendarHelper.CalendarEntity_Width_Padding_px, Height - calendarHelper.CalendarEntity_Height_Padding_px);

        parentLayout.addView(CEView);
        CEView.getLayoutParams().width = Width - calendarHelper.CalendarEntity_Width_Padding_px;
        CEView.getLayoutParams().height = Height - calendarHelper.CalendarEntity_Height_Padding_px;
        ((RelativeLayout.LayoutParams) CEView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        return parentLayout;
    }

    /**
     * Consumes ConflictList and returns 1 plus the deepest chain among its entries. If A overlaps
     * B and C that do not overlap each other, each contributes 2, so the depth is 2; if B also
     * overlaps C, C is grouped under B, B's depth is 2 and A's is 3. The CE argument is not read.
     */
    public int CalculateDepth(CalendarEntityViewInterface CE, List<CalendarEntityViewInterface> ConflictList) {
        int Depth = 1;
        while (ConflictList.size() > 0) {
            int Depth_Temp = 1;
            CalendarEntityViewInterface CCE = ConflictList.remove(0);
            List<CalendarEntityViewInterface> Child_CEL_Conflict_List = getConflictList(CCE, ConflictList);
            ConflictList.removeAll(Child_CEL_Conflict_List);
            int CDepth = CalculateDepth(CCE, Child_CEL_Conflict_List);
            Depth_Temp += CDepth;
            if (Depth_Temp > Depth)
                Depth = Depth_Temp;
        }
        return Depth;
    }

    /**
     * Consumes CEL. For each first entity it gathers every entity linked to it through conflicts,
     * draws it in the leftmost 1/Depth of the columns and width, and recursively lays out the rest
     * of the group in what remains. With columns 2 to 14, Width 300 and Depth 3, it gets columns 2
     * to 6 and 100 px, and the group shares columns 6 to 14 and 200 px.
     */
    public void DrawCalendarEntities_New(List<CalendarEntityViewInterface> CEL, GridLayout Parent, int StartColl, int EndColl, int Width) {
        while (CEL.size() > 0) {
            CalendarEntityViewInterface CE = CEL.remove(0);
            List<CalendarEntityViewInterface> CEL_Conflict_List = getConflictList(CE, CEL);
            CEL.removeAll(CEL_Conflict_List);
            // size() is reread on every pass, so entities appended by addAll are themselves
            // checked, closing the group over chained conflicts.
            for (int k = 0; k < CEL_Conflict_List.size(); k++) {
                List<CalendarEntityViewInterface> Chained = getConflictList(CEL_Conflict_List.get(k), CEL);
                CEL.removeAll(Chained);
                CEL_Conflict_List.addAll(Chained);
            }

            // A copy is passed because CalculateDepth removes from its list, and the original
            // group is still needed for the recursive draw.
            List<CalendarEntityViewInterface> CEL_Conflict_List_temp = new ArrayList<>();
            for (CalendarEntityViewInterface CCC : CEL_Conflict_List
                    ) {
                CEL_Conflict_List_temp.add(CCC);
            }
            int Depth = CalculateDepth(CE, CEL_Conflict_List_temp);
            int CEWidth = Width / Depth;
            Log.d("CE----", "--------------------------------" + CE.getSubject());
            Log.d("StartColl", String.valueOf(StartColl));
            Log.d("EndColl", String.valueOf((EndColl - StartColl) / Depth));
            Log.d("CEWidth", String.valueOf(CEWidth));
            Log.d("--", "-------------------------------------------------------");
            DrawCalendarEntity_New(CE, Parent, StartColl, StartColl + ((EndColl - StartColl) / Depth), CEWidth);
            if (CEL_Conflict_List.size() > 0)
                DrawCalendarEntities_New(CEL_Conflict_List, Parent, StartColl + ((EndColl - StartColl) / Depth), EndColl, Width - CEWidth);
        }
    }

    /**
     * The row span comes from the start and end rows of the entity, and the height is that row
     * count times Vertical_Line_height_px, so the view's height matches the rows it occupies. The
     * view is tracked for removal at the next fill.
     */
    public void DrawCalendarEntity_New(CalendarEntityViewInterface CE, GridLayout Parent, int StartColl, int EndColl, int Width) {
        int StartPosition = calendarHelper.dateToCalenderRow(CE.getStartDate());
        int EndPosition = calendarHelper.dateToCalenderRow(CE.getEndDate());
        Log.d("StartDate As Calender", String.valueOf(StartPosition));
        Log.d("EndDate As Calender", String.valueOf(EndPosition));
        Log.d("Size", String.valueOf(EndPosition - StartPosition));

        GridLayout.Spec row = GridLayout.spec(StartPosition, EndPosition - StartPosition);
        int colStart = StartColl;
        int colSpan = EndColl - StartColl;

        GridLayout.Spec colspan = GridLayout.spec(colStart, colSpan);
        GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        int calednerEntityWidth = Width;
        int calendarEntityHeight = (EndPosition - StartPosition) * calendarHelper.Vertical_Line_height_px;
        View V = getCalenderEntityVeiw(CE, calednerEntityWidth, calendarEntityHeight);
        Parent.addView(V, gridLayoutParam);
        removableViews.add(V);

        V.getLayoutParams().height = (EndPosition - StartPosition) * calendarHelper.Vertical_Line_height_px;
        V.getLayoutParams().width = Width;
    }

    public void DrawCalendarEntities(List<CalendarEntityViewInterface> CEL, GridLayout Parent, int Level, int StartColumn) {
        while (CEL.size() > 0) {
            CalendarEntityViewInterface CE = CEL.remove(0);
            List<CalendarEntityViewInterface> CEL_Conflict_List = getConflictList(CE, CEL);
            CEL.removeAll(CEL_Conflict_List);
            if (CEL_Conflict_List.size() == 0) {
                LevelHolder.MaxLevel = Level;
                DrawCalendarEntity(CE, Parent, Level, StartColumn);
            } else {
                LevelHolder.MaxLevel += 1;
                DrawCalendarEntities(CEL_Conflict_List, Parent, Level + 1, StartColumn);
                DrawCalendarEntity(CE, Parent, Level, StartColumn);
            }
        }
    }


    /**
     * Puts CEVI in the result when CE ends strictly after CEVI starts or both start at the same
     * moment. Whether CEVI ends before CE starts is not checked. For CE from 09:00 to 10:00, an
     * entity starting at 09:30 is included and one starting at 10:00 is not.
     */
    public List<CalendarEntityViewInterface> getConflictList(CalendarEntityViewInterface CE, List<CalendarEntityViewInterface> CEL) {
        List<CalendarEntityViewInterface> CEL_Conflict = new ArrayList<>();
        for (CalendarEntityViewInterface CEVI : CEL) {
            if (CE.getEndDate().after(CEVI.getStartDate()) || CE.getStartDate().equals(CEVI.getStartDate()))
                CEL_Conflict.add(CEVI);
        }
        return CEL_Conflict;
    }

    public void DrawCalendarEntity(CalendarEntityViewInterface CE, GridLayout Parent, int Level, int StartColumn) {
    }

    /**
     * Number of day columns that share CalendarEntity_Width_px: 7 with weekends, otherwise 5.
     */
    public int getVisibleDay() {
        if (Weekend_Visible) return daysCount;
        else return daysCount - 2;
    }


    public static class LevelHolder {
        static int MaxLevel = 1;
    }


    /**
     * Fakes an endless week pager with 120 positions backed by three reusable LinearLayout slots,
     * chosen by (position + 1) % 3. Only one slot holds the real Main_Layout_Calender at a time;
     * the others show a loading text.
     */
    public class MyPagerHandler extends PagerAdapter implements ViewPager.OnPageChangeListener {
        public final int PAGERSIZE = 120;
        /**
         * Starts at 60 to match getPagerInitPosition, so the first swipe is measured against the
         * initial page.
         */
        public int previousItemPosition = 60;
        public ZalriRaCalendar_MultipleDays.ZalriRaCalenderListener zalriRaCalenderListener;
        public ArrayList<LinearLayout> ViewsArray;

        public MyPagerHandler(ZalriRaCalendar_MultipleDays.ZalriRaCalenderListener zalriRaCalenderListener) {
            this.zalriRaCalenderListener = zalriRaCalenderListener;
            ViewsArray = new ArrayList<>(3);
            for (int i = 0; i < 3; i++) {
                ViewsArray.add(getLoadingView());
            }
            // Position 60 maps to slot (60 + 1) % 3 = 1, so the real content goes there first.
            ViewsArray.get(1).removeAllViews();
            ViewsArray.get(1).addView(Main_Layout_Calender);
        }


        public int getPagerInitPosition() {
            return PAGERSIZE / 2;
        }

        /**
         * Maps neighbouring positions to different slots: 59 gives 0, 60 gives 1 and 61 gives 2.
         */
        private int getRoundedPosition(int position) {
            int RO = (position + 1) % 3;

            Log.d("getRoundedPosition", "P = " + String.valueOf(position) + " ; RO = " + String.valueOf(RO));
            return RO;
        }

        @Override
        public int getCount() {
            return PAGERSIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == ((View) o);
        }


        public LinearLayout getLoadingView() {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            TextView tt = new TextView(context);
            tt.setText("Loading ...");
            tt.setGravity(Gravity.CENTER);
            ll.addView(tt);
            return ll;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.d("PV -----", "positionOffset " + positionOffset);
        }

        @Override
        public void onPageSelected(int position) {


            Log.d("PV -----", "onPageSelected Started -----");
            // Any forward move shifts by +7 days and any backward move by -7, whatever the
            // distance between positions.
            if (position != previousItemPosition) {
                Calendar c = Calendar.getInstance();
                c.setTime(NavigateDate);
                int shift = 0;
                if (position > previousItemPosition) {
                    shift += 1;
                } else shift -= 1;
                c.add(Calendar.DAY_OF_MONTH, (1 * shift) * 7);
                NavigateDate = c.getTime();


                int IP = getRoundedPosition(previousItemPosition);
                Log.d("PV -----", "previous view " + IP);
                // The old slot is emptied before the content is added elsewhere, because a view
                // that still has a parent cannot be added to another ViewGroup.
                ViewsArray.get(IP).removeAllViews();
                ViewsArray.get(IP).addView(getLoadingView());

                previousItemPosition = position;
                NavigateDate = c.getTime();
                // Reloads the new week before the content layout is moved into the slot of the
                // selected page.
                refresh();
                int I = getRoundedPosition(position);
                ViewsArray.get(I).removeAllViews();
                ViewsArray.get(I).addView(Main_Layout_Calender);
                Log.d("PV -----", "Current view " + I);
            }


            Log.d("PV -----", "onPageSelected End -----");
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * Positions three apart share a slot, so a slot that is still attached to the pager is
         * replaced by a fresh loading layout before being added again.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            Log.d("PV -----", "instantiateItem Started -----");
            if (ViewsArray.get(getRoundedPosition(position)).getParent() != null) {

                ViewsArray.remove(getRoundedPosition(position));
                ViewsArray.add(getRoundedPosition(position), getLoadingView());
                Log.d("PV -----", "remove parent for " + getRoundedPosition(position));
            }
            int I = getRoundedPosition(position);
            ((ViewPager) container).addView(ViewsArray.get(I), 0);
            Log.d("PV -----", "add view " + I);
            Log.d("PV -----", "instantiateItem End -----");
            return ViewsArray.get(I);
        }


        /**
         * Detaches the page; the slot object stays in ViewsArray for reuse.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * Opens ActivityEvents for one entity, passing its ID and company as extras and starting it
     * from the outer context.
     */
    public class CalenderEntity_OnClickListener implements View.OnClickListener {
        private CalenderEntity CE;

        public CalenderEntity_OnClickListener(CalenderEntity CE) {
            this.CE = CE;
        }

        @Override
        public void onClick(View v) {
            Intent I = new Intent(v.getContext(), ActivityEvents.class);
            I.putExtra("CalenderEntity_ID", CE.ID);
            I.putExtra("Company_ID", CE.Company);
            Log.d("Company ID", String.valueOf(CE.Company));
            context.startActivity(I);
        }
    }

}
