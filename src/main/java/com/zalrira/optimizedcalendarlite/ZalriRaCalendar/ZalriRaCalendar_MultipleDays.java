/*
 * Builds a scrollable timeline of one or more days as a GridLayout beneath a navigation header.
 * Each hour takes 12 grid rows. Column 0 holds hour labels, column 1 a vertical separator, and
 * each day then gets a block of CalendarEntity_Total_Column columns. Create the object with the
 * constructor, then call InitCalender once to add the fixed grid content and get the root view.
 * After that, every navigation calls refresh. refresh queries each shown day's entities through
 * Helper, removes the views listed in removableViews, redraws entities with widths split by
 * overlap depth, rebuilds the header and notifies the listener. A touch handler on the scroll view
 * turns a short tap into a movable new-event box and a long horizontal swipe into a one-day move.
 */
package com.zalrira.optimizedcalendarlite.ZalriRaCalendar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrira.optimizedcalendarlite.Activities.ActivityEvents;
import com.zalrira.optimizedcalendarlite.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * NavigateDate and removableViews are state shared by the touch handler, the header buttons and
 * the drawing methods. Calendar_Draw_Helper_MultipleDays supplies every pixel size, row and column
 * that the layout uses.
 */
public class ZalriRaCalendar_MultipleDays {

    //main Variables
    Context context;
    /**
     * First day on screen; day block i shows NavigateDate plus i days. Buttons, swipes and
     * FillDaysCalender all replace it.
     */
    Date NavigateDate;
    /**
     * Told of every refresh and of every click on the new-event box.
     */
    public ZalriRaCalenderListener zalriRaCalenderListener;
    /**
     * Number of day blocks; a value of 1 switches to single-day widths and text.
     */
    public int daysCount;
    //Helpers
    Calendar_Draw_Helper_MultipleDays calendarHelper;
    //Entities Layouts
    LinearLayout Parent_Layout_Calender;
    /**
     * Rebuilt from scratch on every refresh, so any reference to an old header view goes stale.
     */
    LinearLayout LL_Calender_Header;
    /**
     * The single grid that holds labels, lines, entity views and the new-event box.
     */
    GridLayout GL_Calendar;
    /**
     * Scrolls the grid vertically. Its touch listener handles both taps and swipes.
     */
    ScrollView SV_Calendar;
    //Grid Layout Param
    GridLayout.LayoutParams gridLayoutParam;
    /**
     * Scratch specs shared by several drawing methods; each method overwrites them before use.
     */
    GridLayout.Spec row;
    GridLayout.Spec colspan;
    //Current Calender Props
    public int Days_Calendar_Total_Column;
    //List of views to be cleared
    public List<View> removableViews;
    // Header View Entities
    Button Button_N_Day, Button_P_Day, Button_T_Day;
    /**
     * Shows NavigateDate in full text form; it is reset on each grid fill and each header rebuild.
     */
    TextView TextView_Navigation_Day;
    //This Is The 1 Day VIEW That will be Clicked to Add An Event
    TextView NewEvent_View;
    //Calender Entity Interface
    CalendarEntityViewInterface Helper;


    /**
     * Builds the containers, the header and the hidden new-event box, and registers the touch
     * logic. Nothing is drawn into the grid until InitCalender runs.
     */
    public ZalriRaCalendar_MultipleDays(Context context, Date StartNavigateDate, int Width, int Hight, int daysCount, ZalriRaCalenderListener zalriRaCalenderListener, CalendarEntityViewInterface CalendarEntityHelper) {
        this.context = context;
     this.NavigateDate =new Date( StartNavigateDate.getTime());
        this.daysCount = daysCount;
        this.Helper = CalendarEntityHelper;
        this.zalriRaCalenderListener = zalriRaCalenderListener;
        // The helper derives all pixel dimensions from the Width and Hight passed in.
        calendarHelper = new Calendar_Draw_Helper_MultipleDays(context, Width, Hight);
        //Calender Main Layout INIT
        Parent_Layout_Calender = new LinearLayout(context);
        Parent_Layout_Calender.setOrientation(LinearLayout.VERTICAL);

        //Header Layout
        LL_Calender_Header = getCalendarHeaderView();

        //GridLayout INIT
        GL_Calendar = new GridLayout(context);
        GL_Calendar.setBackgroundColor(calendarHelper.Calendar_Color);
        SV_Calendar = new ScrollView(context);
        SV_Calendar.setVerticalScrollBarEnabled(false);
        // Adding Header_View and Calendar View to ParentView
        Parent_Layout_Calender.addView(LL_Calender_Header);
        // The scroll view is added here so that its layout params already exist when InitCalender
        // sets its size.
        Parent_Layout_Calender.addView(SV_Calendar);
        //Filter the CalenderEntity_Width_px if the calender is for only one day
        if (daysCount == 1) {
            // A single day loses its right padding from the entity width. The tap box adds the
            // padding back so that it still spans the whole block.
            calendarHelper.CalendarEntity_Width_px = calendarHelper.CalendarEntity_Width_px - calendarHelper.CalendarEntity_RightPadding_px;
        }
        //Init REmovable Views List
        removableViews = new ArrayList<>();
        //Navigate Date INIT
        this.NavigateDate = StartNavigateDate;
        //New Event View is invisible until being clicked
        NewEvent_View = new TextView(context);
        Drawable myDrawable = null;
        Resources res = context.getResources();
        try {
            // Loads the box background from an XML drawable; a load failure is only logged.
            myDrawable = Drawable.createFromXml(res, res.getXml(R.xml.rectangle_calender_new_event_view));
        } catch (Exception e) {
            Log.e("Error", "Exception loading drawable");
        }
        NewEvent_View.setBackground(myDrawable);
        ((GradientDrawable) NewEvent_View.getBackground()).setColor(calendarHelper.NewEvent_View_Color);
        NewEvent_View.setGravity(Gravity.CENTER);
        if (daysCount == 1) {
            // A single day shows helper-supplied HTML text; narrow multi-day cells show only a
            // bold "+".
            NewEvent_View.setText(Html.fromHtml(calendarHelper.NewEvent_View_Text_1D_Calender_HTML));
            NewEvent_View.setTextSize(14.0F);
        } else {
            NewEvent_View.setText(Html.fromHtml("<b><font color='#166419'>+</font></b>"));
            NewEvent_View.setTextSize(20.0F);
        }
        // The box stays invisible at zero size until the first tap, so it takes no space in the
        // grid.
        NewEvent_View.setVisibility(View.INVISIBLE);
        GL_Calendar.addView(NewEvent_View);
        NewEvent_View.getLayoutParams().height = 0;
        NewEvent_View.getLayoutParams().width = 0;
        //Events
        Days_Calendar_Total_Column = (calendarHelper.CalendarEntity_Total_Column * daysCount) + 2;
        GL_Calendar.setColumnCount(Days_Calendar_Total_Column);
        GL_Calendar.setRowCount(calendarHelper.Calendar_Total_Row);

        //Scroll View When Touched
        SV_Calendar.setOnTouchListener(new View.OnTouchListener() {
            // Thresholds: a tap lasts under 100 ms. A swipe must last longer than that and move
            // farther than 100 dp horizontally.
            private final int MAX_CLICK_DURATION = 100;
            private final int MAX_CLICK_DISTANCE_For_Add_Event = 3;
            // Converted from dp to pixels once, so the swipe distance stays the same physical
            // length on any screen.
            private int MAX_CLICK_DISTANCE_For_Change_TheDay = Calendar_Draw_Helper_MultipleDays.DptoPx(context, 100);
            private long pressStartTime;
            private float pressedX;
            private float pressedY;

            // Only the down and up events are used; any move in between is left to normal
            // scrolling.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // The start time and point are kept in listener fields until the matching
                        // up event.
                        pressStartTime = System.currentTimeMillis();
                        pressedX = event.getX();
                        pressedY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        long pressDuration = System.currentTimeMillis() - pressStartTime;
                        // A tap is shorter than 100 ms, and a move of 3 px or more in either
                        // direction rules it out.
                        if (pressDuration < MAX_CLICK_DURATION && Math.abs(pressedY - event.getY()) < MAX_CLICK_DISTANCE_For_Add_Event) {
                            //Add A New Event
                            int rowN = calendarHelper.heightToHourRow((int) event.getY() - Parent_Layout_Calender.getTop() + SV_Calendar.getScrollY());
                            // X is offset the same way, and the helper maps it to a column using
                            // the day count.
                            int ColN = calendarHelper.widthToCalendarColumn((int) event.getX() - SV_Calendar.getLeft() + SV_Calendar.getScrollX(), daysCount);
                            // The box spans 12 rows, one hour, and one full day block of columns.
                            GridLayout.Spec row = GridLayout.spec(rowN, 12);
                            GridLayout.Spec colspan = GridLayout.spec(ColN, calendarHelper.CalendarEntity_Total_Column);
                            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
                            NewEvent_View.setLayoutParams(gridLayoutParam);
                            NewEvent_View.setHeight(calendarHelper.Hour_Height_px);
                            //set Width According to Calender Days
                            if (daysCount == 1) {
                                NewEvent_View.setWidth(calendarHelper.CalendarEntity_Width_px + calendarHelper.CalendarEntity_RightPadding_px);
                            } else {
                                // In multi-day mode each day gets an equal share of the entity
                                // width.
                                NewEvent_View.setWidth(calendarHelper.CalendarEntity_Width_px / daysCount);
                            }
                            NewEvent_View.setVisibility(View.VISIBLE);

                            if (daysCount == 1) {
                                Date StartDate = new Date(NavigateDate.getTime());
                                // Rows per hour are 12, so rowN 108 yields 9. The slot is then
                                // 9:00 to 10:00 on the shown day.
                                StartDate.setHours((rowN + 0) / 12);
                                StartDate.setMinutes(0);
                                StartDate.setSeconds(0);
                                Date EndDate = new Date(StartDate.getTime());
                                // Date.setHours is lenient, so hour 23 plus 1 rolls over to 00:00
                                // the next day.
                                EndDate.setHours(EndDate.getHours() + 1);
                                NewEvent_View.setOnClickListener(new OnNewEventClickListener(StartDate, EndDate, zalriRaCalenderListener));
                            } else {
                                // Maps the column back to a day offset. With 10 columns per day,
                                // ColN 25 gives (25 - 2) / 10 = 2, so the slot falls two days
                                // after NavigateDate.
                                int Days = (ColN - 2) / calendarHelper.CalendarEntity_Total_Column;
                                Calendar c4 = Calendar.getInstance();
                                c4.setTime(NavigateDate);
                                c4.add(Calendar.DATE, Days);
                                // Calendar.getTime returns a new Date, so the hour changes below
                                // leave NavigateDate untouched.
                                Date StartDate = c4.getTime();
                                StartDate.setHours((rowN + 0) / 12);
                                StartDate.setMinutes(0);
                                StartDate.setSeconds(0);
                                Date EndDate = new Date(StartDate.getTime());
                                EndDate.setHours(EndDate.getHours() + 1);
                                NewEvent_View.setOnClickListener(new OnNewEventClickListener(StartDate, EndDate, zalriRaCalenderListener));

                            }

                        } else {
                            // Any release that is not a tap hides the box, including plain
                            // scrolls.
                            NewEvent_View.setVisibility(View.INVISIBLE);
                            //change To the Next Or Previous Day By Swipe
                            if (pressDuration > MAX_CLICK_DURATION && Math.abs(pressedX - event.getX()) > MAX_CLICK_DISTANCE_For_Change_TheDay) {
                                // The finger ended to the right of where it started, which reads
                                // as a move back one day.
                                if (pressedX - event.getX() < 0) {
                                    // Previous day
                                    Calendar C = Calendar.getInstance();
                                    C.setTime(NavigateDate);
                                    C.add(Calendar.DATE, -1);
                                    NavigateDate = C.getTime();
                                    // A swipe moves by one day, even when several days are shown.
                                    refresh();
                                } else {
                                    // Next day
                                    Calendar C = Calendar.getInstance();
                                    C.setTime(NavigateDate);
                                    C.add(Calendar.DATE, 1);
                                    NavigateDate = C.getTime();
                                    refresh();
                                }
                            }
                        }
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
                return false;
            }
        });


    }

    /**
     * Returns a vertical pair of right-aligned labels: a large hour number over a small AM/PM tag,
     * using a 12-hour clock. Example: 0 gives 12 AM, 12 gives 12 PM, 15 gives 3 PM.
     */
    public LinearLayout getHourTextView(int Hour, int Width, int Height) {
        LinearLayout Hour_Text = new LinearLayout(context);
        Hour_Text.setOrientation(LinearLayout.VERTICAL);
        String Hour1;
        String Hour2;
        TextView t = new TextView(context);
        TextView t2 = new TextView(context);
        t.setPadding(calendarHelper.Hour_Left_Padding_px, calendarHelper.Hour_Top_Padding_px, calendarHelper.Hour_Right_Padding_px, calendarHelper.Hour_Bottom_Padding_px);
        t.setTextSize(16.0F);
        t2.setPadding(calendarHelper.Hour_Left_Padding_px, calendarHelper.Hour_Top_Padding_px, calendarHelper.Hour_Right_Padding_px, calendarHelper.Hour_Bottom_Padding_px);
        t2.setTextSize(9.0F);
        if (Hour < 12) {
            if (Hour == 0) {
                Hour1 = "<b><font color='" + "#4CAF50" + "'>" + String.valueOf(12) + "</font></b>";
            } else {
                Hour1 = "<b><font color='" + "#4CAF50" + "'>" + String.valueOf(Hour) + "</font></b>";
            }
            Hour2 = "<b><font color='" + "#4CAF50" + "'>" + "AM" + "</font></b>";
        } else {
            if (Hour == 12) {
                Hour1 = "<b><font color='" + "#4CAF50" + "'>" + String.valueOf(12) + "</font></b>";
                Hour2 = "<b><font color='" + "#4CAF50" + "'>" + "PM" + "</font></b>";
            } else {
                Hour1 = "<b><font color='" + "#4CAF50" + "'>" + String.valueOf(Hour % 12) + "</font></b>";
                Hour2 = "<b><font color='" + "#4CAF50" + "'>" + "PM" + "</font></b>";
            }
        }
        t.setText(Html.fromHtml(Hour1));
        t2.setText(Html.fromHtml(Hour2));
        t.setWidth(Width);
        t2.setWidth(Width);
        Hour_Text.addView(t);
        Hour_Text.addView(t2);
        t.setGravity(Gravity.RIGHT);
        t2.setGravity(Gravity.RIGHT);
        return Hour_Text;

    }

    /**
     * Call this once, after the constructor. It adds the content that never changes (hour labels,
     * separator, day wrappers, hour lines), attaches the grid to the scroll view and calls refresh
     * to draw the entities. Returns the root layout for the caller to place.
     */
    public View InitCalender() {

        // A spacer in column 0, sized Day_Height_px by Hour_Width_px.
        LinearLayout LL = new LinearLayout(context);
        int rowStart = 0;
        int rowSpan = 0;
        int ColStart = 0;
        int ColSpan = 1;
        row = GridLayout.spec(rowStart, rowSpan);
        colspan = GridLayout.spec(ColStart, ColSpan);
        GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        GL_Calendar.addView(LL, gridLayoutParam);
        //Make Padding
        LL.getLayoutParams().height = calendarHelper.Day_Height_px;
        LL.getLayoutParams().width = calendarHelper.Hour_Width_px;
        //Put The 24 hours
        for (int i = 0; i < 24; i++) {

            LinearLayout Hour_Text = getHourTextView(i, calendarHelper.Hour_Width_px, calendarHelper.Hour_Height_px);
            // Hour i starts at Hour_Start_Row + 12 * i. Hour 9, for example, starts 108 rows below
            // Hour_Start_Row.
            rowStart = calendarHelper.Hour_Start_Row + (i * 12);
            rowSpan = 12;
            ColStart = 0;
            ColSpan = 1;
            row = GridLayout.spec(rowStart, rowSpan);
            colspan = GridLayout.spec(ColStart, ColSpan);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
            GL_Calendar.addView(Hour_Text, gridLayoutParam);
            Hour_Text.getLayoutParams().width = calendarHelper.Hour_Width_px;
            Hour_Text.getLayoutParams().height = calendarHelper.Hour_Height_px;
            Hour_Text.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        //Draw the vertical line to separate the days
        for (int i = 0; i < calendarHelper.Vertical_Line_Repeated; i++) {
            LinearLayout LL1 = new LinearLayout(context);
            rowStart = 0 + i;
            rowSpan = 1;
            ColStart = 1;
            ColSpan = 1;
            row = GridLayout.spec(rowStart, rowSpan);
            colspan = GridLayout.spec(ColStart, ColSpan);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
            GL_Calendar.addView(LL1, gridLayoutParam);
            LL1.getLayoutParams().height = calendarHelper.Vertical_Line_height_px;
            LL1.getLayoutParams().width = calendarHelper.Vertical_Line_Width_px;
            LL1.setBackgroundColor(calendarHelper.Vertical_Line_Color);
            if (!calendarHelper.Vertical_Line_Visibility)
                LL1.setVisibility(View.INVISIBLE);

        }
        //Create More Cols For The Days
        for (int i = 0; i < daysCount; i++) {
            //Init The Days Entities (Wrappers)
            LinearLayout DaysController = new LinearLayout(context);
            //Set The Row Width
            rowStart = 0;
            rowSpan = 0;
            ColStart = calendarHelper.Day_Start_Column + (calendarHelper.CalendarEntity_Total_Column * i);
            ColSpan = calendarHelper.CalendarEntity_Total_Column;
            row = GridLayout.spec(rowStart, rowSpan);
            colspan = GridLayout.spec(ColStart, ColSpan);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
            GL_Calendar.addView(DaysController, gridLayoutParam);
            DaysController.getLayoutParams().width = calendarHelper.CalendarEntity_Width_px / daysCount;
        }
        // Hour lines are drawn once here. They are not in removableViews, so a refresh does not
        // remove them.
        drawHoursLine(GL_Calendar);

        SV_Calendar.addView(GL_Calendar);
        // refresh needs the grid already attached and the fixed content in place. It also rebuilds
        // the header, which recomputes the header height used just below.
        refresh();
        // The scroll view gets the full calendar height minus the header height.
        SV_Calendar.getLayoutParams().height = calendarHelper.Calendar_View_Height_px - calendarHelper.Calendar_Header_Height_px;
        SV_Calendar.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
        return Parent_Layout_Calender;
    }


    /**
     * Builds the header: a row with previous, date text, next and today controls; a separator;
     * and, for several days, a row of day labels. Each call also writes Calendar_Header_Height_px
     * into the helper, so a rebuild keeps that height current.
     */
    public LinearLayout getCalendarHeaderView() {
        LinearLayout Header = new LinearLayout(context);
        Header.setOrientation(LinearLayout.VERTICAL);
        LinearLayout Buttons = new LinearLayout(context);
        Buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout Days = new LinearLayout(context);
        Days.setOrientation(LinearLayout.HORIZONTAL);
        Days.setBackgroundColor(calendarHelper.Calendar_Header_Days_Color);
        //Header Buttons Entities
        Button_P_Day = new Button(context);
        TextView_Navigation_Day = new TextView(context);
        Button_N_Day = new Button(context);
        Button_T_Day = new Button(context);
        // Adding View Listeners
        Button_P_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar C = Calendar.getInstance();
                C.setTime(NavigateDate);
                C.add(Calendar.DATE, -1);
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
                C.add(Calendar.DATE, 1);
                NavigateDate = C.getTime();
                refresh();
            }
        });

        Button_T_Day.setText("TD");
        Button_T_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the current moment; refresh then scrolls to now, because the shown day
                // is today.
                NavigateDate = Calendar.getInstance().getTime();
                refresh();
            }
        });

        Buttons.addView(Button_P_Day);
        Buttons.addView(TextView_Navigation_Day);
        Buttons.addView(Button_N_Day);
        Buttons.addView(Button_T_Day);

        // These sizes are raw pixels, not converted from dp.
        Button_P_Day.getLayoutParams().width = 55;
        Button_N_Day.getLayoutParams().width = 55;
        Button_P_Day.getLayoutParams().height = 100;
        Button_N_Day.getLayoutParams().height = 100;
        // Day labels appear only for more than one day. A blank label as wide as the hour column
        // keeps them aligned with the grid.
        if (daysCount > 1) {
            Calendar c = Calendar.getInstance();
            TextView tt = new TextView(context);
            tt.setWidth(calendarHelper.Hour_Width_px);
            Days.addView(tt);
            for (int i = 0; i < daysCount; i++) {
                // The calendar is reset before each add, so label i is NavigateDate plus i days,
                // not a running sum.
                c.setTime(NavigateDate);
                c.add(Calendar.DATE, i);
                TextView tt1 = new TextView(context);
                tt1.setText("| " + SCDBHelper.dateToString_dd_EEE(c.getTime()));
                tt1.setWidth(calendarHelper.CalendarEntity_Width_px / daysCount);
                tt1.setTextSize(10);
                // Today is found by comparing short date strings, which ignores the time of day.
                if (SCDBHelper.dateToString_Short(c.getTime()).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()
                ))) {
                    tt1.setBackgroundColor(calendarHelper.Day_Today_Color);
                    tt1.setTextColor(calendarHelper.Day_Active_Color);
                }
                Days.addView(tt1);
            }
        }
        //Days
        Days.setBackgroundColor(calendarHelper.Calendar_Header_Days_Color);
        Header.setBackgroundColor(calendarHelper.Calendar_Header_Color);
        LinearLayout Line = new LinearLayout(context);
        Line.setBackgroundColor(calendarHelper.Separated_Line_Color);
        LinearLayout Line2 = new LinearLayout(context);
        Line2.setBackgroundColor(calendarHelper.Separated_Line_Color);
        Header.addView(Buttons);
        Header.addView(Line);
        Header.addView(Days);
        Line.getLayoutParams().width = calendarHelper.Calendar_Width_px;
        Line.getLayoutParams().height = calendarHelper.Separated_Line_Height_px;
        //Adding MDays Line
        if (daysCount > 1) {
            Header.addView(Line2);
            Line2.getLayoutParams().width = calendarHelper.Calendar_Width_px;
            Line2.getLayoutParams().height = calendarHelper.Separated_Line_Height_px;
            Days.getLayoutParams().height = calendarHelper.Calendar_Header_MDays_Height_px;
            calendarHelper.Calendar_Header_Height_px = calendarHelper.Calendar_Header_Buttons_Height_px + calendarHelper.Calendar_Header_MDays_Height_px;
        } else {
            //Re position the Calender Header Only Buttons Are Visible now
            calendarHelper.Calendar_Header_Height_px = calendarHelper.Calendar_Header_Buttons_Height_px + 0;
        }
        Buttons.setGravity(Gravity.CENTER_HORIZONTAL);
        Buttons.getLayoutParams().height = calendarHelper.Calendar_Header_Buttons_Height_px;
        return Header;
    }

    /**
     * Swaps in a freshly built header so its date text and day labels match NavigateDate.
     * Inserting at index 0 keeps it above the scroll view.
     */
    public void refreshCalendarHeaderView() {
        LL_Calender_Header.removeAllViews();
        Parent_Layout_Calender.removeView(LL_Calender_Header);
        LL_Calender_Header = getCalendarHeaderView();
        Parent_Layout_Calender.addView(LL_Calender_Header, 0);
    }


    /**
     * Order matters: the grid is refilled first, then the listener sees the new date, then the
     * header is rebuilt. Finally any open new-event box is hidden, because its slot belonged to
     * the old date.
     */
    public void refresh() {
        SetTheCalenderAccordingToNavigateDate();
        zalriRaCalenderListener.onNavigationDateChangeListener(NavigateDate);
        refreshCalendarHeaderView();
        //Remove new Event View when navigate
        NewEvent_View.setVisibility(View.INVISIBLE);
    }

    /**
     * Queries one entity list per shown day, then fills the grid. It scrolls to the current time
     * only when the first shown day is today.
     */
    public void SetTheCalenderAccordingToNavigateDate() {
        TextView_Navigation_Day.setText(SCDBHelper.dateToString_Full(NavigateDate));
        //This Will Hold all The Calender Entities
        List<List<CalendarEntityViewInterface>> CalendarValues = new ArrayList<List<CalendarEntityViewInterface>>();
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < daysCount; i++) {
            // The calendar is reset each time, so each query uses NavigateDate plus i days.
            cal.setTime(NavigateDate);
            int AddedDay = i;
            cal.add(Calendar.DATE, AddedDay);
            CalendarValues.add(Helper.getAllCalenderEntitySortedDate_CalendarEntityViewInterface(context, cal.getTime()));
        }
        FillDaysCalender(NavigateDate, CalendarValues);
        if (SCDBHelper.dateToString_Short(NavigateDate).equals(SCDBHelper.dateToString_Short(
                Calendar.getInstance().getTime()
        ))) {
            SeekToToday();
        }
    }

    /**
     * Removes everything the last fill added, then draws each day's entities in its own column
     * block. The lists in CES are emptied as they are drawn.
     */
    public void FillDaysCalender(Date NavigateDate, List<List<CalendarEntityViewInterface>> CES) {
        this.NavigateDate = new Date(NavigateDate.getTime());
        removeAllCEViews(GL_Calendar, removableViews);
        removableViews.clear();
        Calendar dayCal = Calendar.getInstance();
        for (int i = 0; i < daysCount; i++) {
            if (i != 0)
                drawDayLine(GL_Calendar, ((calendarHelper.CalendarEntity_Total_Column * i) + 2));
            List<CalendarEntityViewInterface> list = CES.get(i);
            dayCal.setTime(NavigateDate);
            dayCal.add(Calendar.DATE, i);
            FillCalender(dayCal.getTime(), list, ((calendarHelper.CalendarEntity_Total_Column * i) + 2));
        }
        //Add The NEW Taped View to the Controller again and Make it invisible
        GL_Calendar.removeView(NewEvent_View);
        int ColStart = 2;
        int ColSpan = calendarHelper.CalendarEntity_Total_Column;
        GridLayout.Spec row = GridLayout.spec(0, 12);
        GridLayout.Spec colspan = GridLayout.spec(ColStart, ColSpan);
        gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        GL_Calendar.addView(NewEvent_View, gridLayoutParam);
    }

    /**
     * Draws a line down a day block's first column that spans every grid row. It goes into
     * removableViews so the next fill deletes it.
     */
    public void drawDayLine(GridLayout GL_Calender, int Column) {
        LinearLayout Day_Line = new LinearLayout(context);
        Day_Line.setBackgroundColor(calendarHelper.Hour_Line_Color);
        int rowStart = 0;
        int rowSpan = calendarHelper.Calendar_Total_Row;
        int ColStart = Column;
        int ColSpan = 1;
        row = GridLayout.spec(rowStart, rowSpan);
        colspan = GridLayout.spec(ColStart, ColSpan);
        gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        GL_Calender.addView(Day_Line, gridLayoutParam);
        removableViews.add(Day_Line);
        // The hour-line thickness also serves as this line's width.
        Day_Line.getLayoutParams().width = calendarHelper.Hour_Line_Height_px;
        Day_Line.getLayoutParams().height = calendarHelper.Calendar_Height_px;
    }

    /**
     * Draws one day's entities inside the columns from StartColumn to StartColumn plus one block.
     * If that day is today it also adds the current-time line.
     */
    public void FillCalender(Date NavigateDate, List<CalendarEntityViewInterface> CES, int StartColumn) {
        Log.d("Removable ListSize", String.valueOf(removableViews.size()));
        // MaxLevel is shared by every instance and is read only by the level-based drawing
        // methods; it is reset here for each day.
        LevelHolder.MaxLevel = 1;
        DrawCalendarEntities_New(CES, GL_Calendar, StartColumn, StartColumn + calendarHelper.CalendarEntity_Total_Column, (calendarHelper.CalendarEntity_Width_px / daysCount));
        Log.d("NavigateDate", SCDBHelper.dateToString_Short(NavigateDate));
        Log.d("Today", SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()));
        if (SCDBHelper.dateToString_Short(NavigateDate).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()))) {
            drawTodayLine(GL_Calendar);
        }
        Log.d("GV Calender Child count", String.valueOf(GL_Calendar.getChildCount()));
    }


    /**
     * Removes each listed view from the grid; a null list does nothing. The caller clears the list
     * afterwards.
     */
    public void removeAllCEViews(GridLayout GL, List<View> CEVeiws) {
        if (CEVeiws != null) {
            for (View v : CEVeiws) {
                GL.removeView(v);
            }
        }
    }

    /**
     * Draws 24 full-width lines, one at the first row of each hour block.
     */
    public void drawHoursLine(GridLayout GL_Calender) {
        //Separated Hour Lines
        for (int i = 0; i < 24; i++) {
            LinearLayout Hour_Line = new LinearLayout(context);
            Hour_Line.setBackgroundColor(calendarHelper.Hour_Line_Color);
            int rowStart = calendarHelper.Hour_Start_Row + (i * 12);
            int rowSpan = 1;
            int ColStart = 0;
            int ColSpan = Days_Calendar_Total_Column;
            row = GridLayout.spec(rowStart, rowSpan);
            colspan = GridLayout.spec(ColStart, ColSpan);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
            GL_Calender.addView(Hour_Line, gridLayoutParam);
            Hour_Line.getLayoutParams().width = calendarHelper.Hour_Line_Width_px;
            Hour_Line.getLayoutParams().height = calendarHelper.Hour_Line_Height_px;

        }
    }

    /**
     * Adds a full-width line at the row for the current time, offset by Hour_Start_Row to match
     * the hour labels. It is registered for removal like the entity views.
     */
    public void drawTodayLine(GridLayout GL_Calender) {
        Date today = Calendar.getInstance().getTime();
        //Adding The Today_Line if the current Day is Same as NavigateDate
        LinearLayout Today_Line = new LinearLayout(context);
        Today_Line.setBackgroundColor(calendarHelper.Today_Line_Color);

        int rowStart = calendarHelper.Hour_Start_Row + calendarHelper.dateToCalenderRow(today);
        int rowSpan = 1;
        int ColStart = 0;
        int ColSpan = Days_Calendar_Total_Column;
        row = GridLayout.spec(rowStart, rowSpan);
        colspan = GridLayout.spec(ColStart, ColSpan);
        gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        GL_Calender.addView(Today_Line, gridLayoutParam);
        removableViews.add(Today_Line);
        Today_Line.getLayoutParams().width = calendarHelper.Today_Line_Width_px;
        Today_Line.getLayoutParams().height = calendarHelper.Today_Line_Height_px;
        Log.d("ScrolTo", String.valueOf(calendarHelper.dateToCalenderRow(today) * calendarHelper.Vertical_Line_height_px));
    }


    //Scroll To TODAY Entity

    public void SeekToToday() {
        // Posted so the scroll runs after layout. The target is the current time's row times the
        // row height, minus three hours of margin, and it is clamped at 0. Example: row 120, row
        // height 5 and hour height 60 give 600 - 180 = 420.
        SV_Calendar.post(new Runnable() {
            public void run() {
                int position = calendarHelper.dateToCalenderRow(Calendar.getInstance().getTime()) * calendarHelper.Vertical_Line_height_px
                        - (calendarHelper.Hour_Height_px * 3);
                if (position > 0)
                    SV_Calendar.scrollTo(0, position);
                else
                    SV_Calendar.scrollTo(0, 0);
            }
        });
    }

    //Scroll To Specific Time
    public void SeekToTime(Date time) {
        // Copied into a final local so the posted Runnable can read it. The scroll uses the same
        // formula as SeekToToday, but with a one-hour margin.
        final Date time_Local = time;
        SV_Calendar.post(new Runnable() {
            public void run() {
                int position = calendarHelper.dateToCalenderRow(time_Local) * calendarHelper.Vertical_Line_height_px
                        - (calendarHelper.Hour_Height_px * 1);
                if (position > 0)
                    SV_Calendar.scrollTo(0, position);
                else
                    SV_Calendar.scrollTo(0, 0);
            }
        });
    }

    /**
     * Delegates view creation to the entity, giving it the pixel width and height it will occupy.
     */
    public View getCalenderEntityVeiw(CalendarEntityViewInterface CE, int Width, int Hieght) {

        return CE.getView(context, Width, Hieght);
    }

    // Depth of the deepest chain of mutually conflicting entities, counting CE itself
    public int CalculateDepth(CalendarEntityViewInterface CE, List<CalendarEntityViewInterface> ConflictList) {
        // Takes each conflict in turn, removes the ones that conflict with it from the list and
        // recurses on them. The depth is 1 plus the deepest child. Example: A with [B, C], where B
        // conflicts with C, gives B a depth of 2, so the result is 3. An empty list returns 1. The
        // list passed in is emptied.
        int Depth = 1;
        while (ConflictList.size() > 0) {
            int Depth_Temp = 1;
            CalendarEntityViewInterface CCE = ConflictList.remove(0);
            List<CalendarEntityViewInterface> Child_CEL_Conflict_List = getConflictList(CCE, ConflictList);
            ConflictList.removeAll(Child_CEL_Conflict_List);
            int CDepth = CalculateDepth(CCE, Child_CEL_Conflict_List);
            Depth_Temp += CDepth;
            if (Depth_Temp > Depth) {
                Depth = Depth_Temp;
            }
        }
        return Depth;
    }


    /**
     * Repeatedly takes the head entity and gathers its overlap group. The head gets 1/Depth of the
     * columns and width, and the rest of the group is drawn recursively in what remains. Example:
     * 300 px and 10 columns with depth 3 give the head 100 px and 3 columns. The other two then
     * share 200 px and 7 columns, where the next head gets 3 columns. CEL is emptied.
     */
    public void DrawCalendarEntities_New(List<CalendarEntityViewInterface> CEL, GridLayout Parent, int StartColl, int EndColl, int Width) {
        while (CEL.size() > 0) {
            CalendarEntityViewInterface CE = CEL.remove(0);
            List<CalendarEntityViewInterface> CEL_Conflict_List = getConflictList(CE, CEL);
            CEL.removeAll(CEL_Conflict_List);
            // Entries appended by addAll are also visited, so the group collects chains of
            // conflicts, not just direct ones.
            for (int k = 0; k < CEL_Conflict_List.size(); k++) {
                List<CalendarEntityViewInterface> Chained = getConflictList(CEL_Conflict_List.get(k), CEL);
                CEL.removeAll(Chained);
                CEL_Conflict_List.addAll(Chained);
            }
            // A copy is passed because CalculateDepth empties its list, and the original group is
            // still needed for the recursive draw.
            List<CalendarEntityViewInterface> CEL_Conflict_List_temp = new ArrayList<>();
            for (CalendarEntityViewInterface CCC : CEL_Conflict_List) {
                CEL_Conflict_List_temp.add(CCC);
            }
            //Calculating width
            int Depth = CalculateDepth(CE, CEL_Conflict_List_temp);
            // Depth is at least 1, so this division and the column split below never divide by
            // zero.
            int CEWidth = (Width / Depth);
            //Draw CE
            Log.d("CE----", "--------------------------------" + CE.getSubject());
            Log.d("StartColl", String.valueOf((StartColl)));
            Log.d("EndColl", String.valueOf((EndColl - StartColl) / Depth));
            Log.d("CEWidth", String.valueOf(CEWidth));
            Log.d("--", "-------------------------------------------------------");
            DrawCalendarEntity_New(CE, Parent, StartColl, StartColl + ((EndColl - StartColl) / Depth), CEWidth);
            if (CEL_Conflict_List.size() > 0) {
                DrawCalendarEntities_New(CEL_Conflict_List, Parent, StartColl + ((EndColl - StartColl) / Depth), EndColl, Width - CEWidth);
            }
        }
    }


    /**
     * Places one entity from its start row to its end row across the given columns. The view's
     * pixel height is the number of rows times the row height. It is registered in removableViews
     * for the next fill.
     */
    public void DrawCalendarEntity_New(CalendarEntityViewInterface CE, GridLayout Parent, int StartColl, int EndColl, int Width) {
        int rowStart;
        int rowSpan;
        int ColStart;
        int ColSpan;
        int StartPosition = calendarHelper.dateToCalenderRow(CE.getStartDate());
        int EndPosition = calendarHelper.dateToCalenderRow(CE.getEndDate());
        Log.d("StartDate As Calender", String.valueOf(StartPosition));
        Log.d("EndDate As Calender", String.valueOf(EndPosition));
        Log.d("Size", String.valueOf(EndPosition - StartPosition));
        //initializing The Row
        rowStart = StartPosition;
        // Start and end times that map to the same row give a span of zero rows and a height of
        // zero.
        rowSpan = EndPosition - StartPosition;
        ColStart = (StartColl);
        ColSpan = (EndColl - StartColl);
        GridLayout.Spec row = GridLayout.spec(rowStart, rowSpan);
        GridLayout.Spec colspan = GridLayout.spec(ColStart, ColSpan);
        GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        View V = getCalenderEntityVeiw(CE, Width, (EndPosition - StartPosition) * calendarHelper.Vertical_Line_height_px);
        Parent.addView(V, gridLayoutParam);
        removableViews.add(V);
        V.getLayoutParams().height = (EndPosition - StartPosition) * calendarHelper.Vertical_Line_height_px;
        V.getLayoutParams().width = Width;
    }

    /*OLD FASHION DRAWING BEGINNING*/
    public void DrawCalendarEntities(List<CalendarEntityViewInterface> CEL, GridLayout Parent, int Level, int StartColumn) {
        // Level-based layout: conflicting entries are drawn recursively one level deeper before CE
        // is drawn at its own level. The column offset of each level comes from the shared
        // MaxLevel.
        while (CEL.size() > 0) {
            //Snatch the Head of the List
            CalendarEntityViewInterface CE = CEL.remove(0);
            //get the conflict list
            List<CalendarEntityViewInterface> CEL_Conflict_List = getConflictList(CE, CEL);
            CEL.removeAll(CEL_Conflict_List);
            if (CEL_Conflict_List.size() == 0) {
                //No Conflict
                LevelHolder.MaxLevel = Level;
                //Draw CE
                DrawCalendarEntity(CE, Parent, Level, StartColumn);
            } else {
                //Conflict exists in the list
                //Increment Level
                LevelHolder.MaxLevel++;
                //Call DrawCalendarEntities With the rest of Events
                DrawCalendarEntities(CEL_Conflict_List, Parent, Level + 1, StartColumn);
                //Draw CE
                DrawCalendarEntity(CE, Parent, Level, StartColumn);
            }
        }
    }

    /**
     * A static counter that all instances share. The level-based layout reads it to split a day's
     * columns evenly.
     */
    public static class LevelHolder {
        static int MaxLevel = 1;
    }

    /**
     * Returns a new list of the entries in CEL that CE conflicts with; CEL itself is not changed.
     * An entry matches when CE ends strictly after it starts, or when both start together.
     * Example: CE 9:00–10:00 matches an entry at 9:30 but not one at 10:00.
     */
    public List<CalendarEntityViewInterface> getConflictList(CalendarEntityViewInterface CE, List<CalendarEntityViewInterface> CEL) {
        List<CalendarEntityViewInterface> CEL_Conflict = new ArrayList<CalendarEntityViewInterface>();
        for (CalendarEntityViewInterface CEVI : CEL) {
            if (CE.getEndDate().after(CEVI.getStartDate())
                    ||
                    CE.getStartDate().equals(CEVI.getStartDate())
                    ) {
                CEL_Conflict.add(CEVI);
            }
        }
        return CEL_Conflict;
    }

    /**
     * Places the entity in slice Level of MaxLevel equal column slices. Example: 12 columns,
     * MaxLevel 3 and Level 2 give start column StartColumn + 4 and a span of 4. The width is the
     * entity width divided by MaxLevel and then by daysCount.
     */
    public void DrawCalendarEntity(CalendarEntityViewInterface CE, GridLayout Parent, int Level, int StartColumn) {
        int rowStart;
        int rowSpan;
        int ColStart;
        int ColSpan;
        int StartPosition = calendarHelper.dateToCalenderRow(CE.getStartDate());
        int EndPosition = calendarHelper.dateToCalenderRow(CE.getEndDate());
        Log.d("StartDate As Calender", String.valueOf(StartPosition));
        Log.d("EndDate As Calender", String.valueOf(EndPosition));
        Log.d("Size", String.valueOf(EndPosition - StartPosition));
        //initializing The Row
        rowStart = StartPosition;
        rowSpan = EndPosition - StartPosition;
        ColStart = (
                (calendarHelper.CalendarEntity_Total_Column / LevelHolder.MaxLevel) * (Level - 1)) + StartColumn;
        ColSpan = calendarHelper.CalendarEntity_Total_Column / LevelHolder.MaxLevel;
        GridLayout.Spec row = GridLayout.spec(rowStart, rowSpan);
        GridLayout.Spec colspan = GridLayout.spec(ColStart, ColSpan);
        GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        View V = getCalenderEntityVeiw(CE, calendarHelper.CalendarEntity_Width_px / LevelHolder.MaxLevel / daysCount, (EndPosition - StartPosition) * calendarHelper.Vertical_Line_height_px);
        Parent.addView(V, gridLayoutParam);
        removableViews.add(V);
        V.getLayoutParams().height = (EndPosition - StartPosition) * calendarHelper.Vertical_Line_height_px;
        V.getLayoutParams().width = calendarHelper.CalendarEntity_Width_px / LevelHolder.MaxLevel / daysCount;
    }


    /**
     * Opens ActivityEvents for one stored entity. The entity's ID and company are passed as intent
     * extras, and the outer context starts the activity.
     */
    public class CalenderEntity_OnClickListener implements View.OnClickListener {
        private CalenderEntity CE;

        public CalenderEntity_OnClickListener(CalenderEntity CE) {
            this.CE = CE;
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(v.getContext(), ActivityEvents.class);
            i.putExtra("CalenderEntity_ID", CE.ID);
            i.putExtra("Company_ID", CE.Company);
            Log.d("Company ID", String.valueOf(CE.Company));
            context.startActivity(i);
        }
    }

    //Interface For ZalriRaCalenderListeners
    public interface ZalriRaCalenderListener {
        /**
         * Receives the first shown date after every refresh.
         */
        public void onNavigationDateChangeListener(Date NavigateDate);

        /**
         * Receives the one-hour slot chosen by tapping the new-event box.
         */
        public void onNewEvenClickListener(Date StartDate, Date EndDate);
    }

    //On New event Click Listener
    class OnNewEventClickListener implements View.OnClickListener {
        /**
         * Captured at tap time, so a later navigation does not change the slot this listener
         * reports.
         */
        Date StartDate;
        Date EndDate;
        ZalriRaCalenderListener zalriRaCalenderListener;

        public OnNewEventClickListener(Date StartDate, Date EndDate, ZalriRaCalenderListener zalriRaCalenderListener) {
            this.StartDate = StartDate;
            this.EndDate = EndDate;
            this.zalriRaCalenderListener = zalriRaCalenderListener;

        }

        @Override
        public void onClick(View v) {
            // Forwards the slot to the listener, then hides the box so it must be tapped again.
            zalriRaCalenderListener.onNewEvenClickListener(StartDate, EndDate);
            v.setVisibility(View.INVISIBLE);
        }
    }

}
