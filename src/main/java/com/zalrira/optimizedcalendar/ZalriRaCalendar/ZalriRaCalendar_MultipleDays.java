/*
 * Builds an Android day or multi-day calendar: a header with previous, next and today controls
 * sits above a ScrollView holding a GridLayout. In that grid each hour spans Hour_Splits_Count
 * rows, and each day spans a block of CalendarEntity_Total_Column columns after the first
 * CalendarEntity_Start_Column columns. The constructor creates the layouts and the tap and swipe
 * handling; InitCalender must then run once to add the static hour labels, row strips and hour
 * lines and to do the first refresh. Every date change goes through refresh, which reloads each
 * day's entities through Helper, removes the views listed in removableViews, redraws entities, day
 * lines and the today line, rebuilds the header and notifies the listener. Overlapping entities
 * form groups that share a day's columns: the first of a group takes a 1/depth share and the rest
 * are laid out recursively in what remains.
 */
package com.zalrira.optimizedcalendar.ZalriRaCalendar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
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

import com.zalrira.optimizedcalendar.Activities.ActivityEvents;
import com.zalrira.optimizedcalendar.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds one calendar's layouts and state; NavigateDate is the first day shown and each further day
 * follows it in its own column block.
 */
public class ZalriRaCalendar_MultipleDays {
    /**
     * Grid column count: one block of CalendarEntity_Total_Column per day plus the leading
     * CalendarEntity_Start_Column columns; hour lines and the today line span all of it. With 12
     * columns per day, 3 days and 2 leading columns this is 12*3+2 = 38.
     */
    public int Days_Calendar_Total_Column;
    Context context;
    ScrollView SV_Calendar;
    GridLayout GL_Calendar;
    LinearLayout LL_Calender_Header;
    LinearLayout Parent_Layout_Calender;
    Calendar_Draw_Helper_MultipleDays calendarHelper;
    /**
     * Here used only as the source of each day's entities, loaded through
     * getAllCalenderEntitySortedDate_CalendarEntityViewInterface on every redraw.
     */
    CalendarEntityViewInterface Helper;
    /**
     * First day shown; moved by the header buttons, by swipes and by FillDaysCalender, and read by
     * every redraw.
     */
    Date NavigateDate;
    public int daysCount;
    public ZalriRaCalenderListener zalriRaCalenderListener;
    Button Button_P_Day;
    Button Button_N_Day;
    Button Button_T_Day;
    TextView TextView_Navigation_Day;
    /**
     * Scratch layout objects shared by the drawing methods; each use assigns them first, so they
     * carry nothing between calls.
     */
    GridLayout.LayoutParams gridLayoutParam;
    GridLayout.Spec row;
    GridLayout.Spec colspan;
    /**
     * Tap marker showing where a new event would go; hidden until a short tap positions it, and
     * re-added last on each redraw.
     */
    TextView NewEvent_View;
    /**
     * Views removed and rebuilt on each redraw: entity views, day lines and the today line. Hour
     * labels, row strips and hour lines are never added here, so they persist.
     */
    public List<View> removableViews;


    /**
     * Sets up layouts and touch handling but adds no grid content; InitCalender must follow.
     * getCalendarHeaderView runs after daysCount, NavigateDate and calendarHelper are set because
     * it reads all three, and it stores the header height that InitCalender uses to size the
     * scroll area. refresh calls the listener directly, so it must not be null.
     */
    public ZalriRaCalendar_MultipleDays(Context context, Date navigateDate, int width, int height, int daysCount
            , final ZalriRaCalenderListener zalriRaCalenderListener, CalendarEntityViewInterface Helper) {
        this.context = context;
        this.NavigateDate = new Date(navigateDate.getTime());
        this.daysCount = daysCount;
        this.Helper = Helper;
        this.zalriRaCalenderListener = zalriRaCalenderListener;
        calendarHelper = new Calendar_Draw_Helper_MultipleDays(context, width, height);
        Parent_Layout_Calender = new LinearLayout(context);
        Parent_Layout_Calender.setOrientation(LinearLayout.VERTICAL);
        LL_Calender_Header = getCalendarHeaderView();
        GL_Calendar = new GridLayout(context);
        GL_Calendar.setBackgroundColor(calendarHelper.Calendar_Color);
        SV_Calendar = new ScrollView(context);
        SV_Calendar.setVerticalScrollBarEnabled(false);
        Parent_Layout_Calender.addView(LL_Calender_Header);
        Parent_Layout_Calender.addView(SV_Calendar);
        // In single-day mode the entity width loses the right padding, leaving a margin; the tap
        // marker adds it back so it still fills the full width.
        if(daysCount == 1)
            calendarHelper.CalendarEntity_Width_px = calendarHelper.CalendarEntity_Width_px - calendarHelper.CalendarEntity_RightPadding_px;
        removableViews = new ArrayList<>();
        this.NavigateDate = navigateDate;

        // The marker is added with zero size and hidden, so it holds a grid cell without showing
        // until a tap positions it.
        NewEvent_View = new TextView(context);
        Drawable myDrawable = null;
        Resources res = context.getResources();
        XmlResourceParser xml;
        try {
            xml = res.getXml(R.xml.rectangle_calender_new_event_view);
            myDrawable = Drawable.createFromXml(res, xml);
        } catch (Exception e) {
            Log.e("Error", "Exception loading drawable");
        }

        // The background comes from an XML shape and is cast to GradientDrawable so its fill can
        // be replaced with NewEvent_View_Color.
        NewEvent_View.setBackground(myDrawable);
        ((GradientDrawable) NewEvent_View.getBackground()).setColor(calendarHelper.NewEvent_View_Color);
        NewEvent_View.setGravity(Gravity.CENTER);
        // Single-day mode shows the helper's HTML label; multi-day columns are narrow, so only a
        // bold plus sign is shown.
        if (daysCount == 1) {
            NewEvent_View.setText(Html.fromHtml(calendarHelper.NewEvent_View_Text_1D_Calender_HTML));
            NewEvent_View.setTextSize(14.0F);
        } else {
            NewEvent_View.setText(Html.fromHtml("<b><font color='#166419'>+</font></b>"));
            NewEvent_View.setTextSize(20.0F);
        }

        NewEvent_View.setVisibility(View.INVISIBLE);
        GL_Calendar.addView(NewEvent_View);
        // Layout params exist only once the view has been added, so sizes are set after addView;
        // the same order is kept for every view below.
        NewEvent_View.getLayoutParams().height = 0;
        NewEvent_View.getLayoutParams().width = 0;

        Days_Calendar_Total_Column = (calendarHelper.CalendarEntity_Total_Column * daysCount) + calendarHelper.CalendarEntity_Start_Column;
        GL_Calendar.setColumnCount(Days_Calendar_Total_Column);
        GL_Calendar.setRowCount(calendarHelper.Calendar_Total_Row);

        // A short, nearly still tap places the marker, and a longer drag that travels far enough
        // sideways moves one day. Returning false passes the event on to the ScrollView, so
        // scrolling keeps working.
        SV_Calendar.setOnTouchListener(new View.OnTouchListener() {
            private static final int MAX_CLICK_DURATION = 100;
            private static final int MAX_CLICK_DISTANCE_For_Add_Event = 3;

            // Horizontal distance a drag must exceed to change the day.
            private int MAX_CLICK_DISTANCE_For_Change_TheDay = Calendar_Draw_Helper_MultipleDays.DptoPx(context, 100);
            private long pressStartTime;
            private float pressedX;
            private float pressedY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Start time and point are kept for the matching ACTION_UP.
                    case MotionEvent.ACTION_DOWN: {
                        pressStartTime = System.currentTimeMillis();
                        pressedX = event.getX();
                        pressedY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // A press of exactly MAX_CLICK_DURATION counts as neither tap nor swipe;
                        // it only hides the marker.
                        long pressDuration = System.currentTimeMillis() - pressStartTime;

                        // Only vertical movement is checked for a tap, so sideways drift does not
                        // cancel it.
                        if (pressDuration < MAX_CLICK_DURATION && Math.abs(pressedY - event.getY()) < MAX_CLICK_DISTANCE_For_Add_Event) {

                            // Touch coordinates are relative to the view, so the scroll offset is
                            // added to reach the content position before it is mapped to a grid
                            // row and column.
                            int rowN = (calendarHelper.heightToHourRow((int) event.getY() - Parent_Layout_Calender.getTop() + SV_Calendar.getScrollY()));
                            int ColN = (calendarHelper.widthToCalendarColumn((int) event.getX() - SV_Calendar.getLeft() + SV_Calendar.getScrollX(),daysCount));

                            // one hour spans 12 grid rows
                            GridLayout.Spec row = GridLayout.spec(rowN, calendarHelper.Hour_Splits_Count);
                            // The marker spans one day's worth of columns starting at the tapped
                            // column.
                            GridLayout.Spec colspan = GridLayout.spec(ColN, calendarHelper.CalendarEntity_Total_Column);
                            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
                            NewEvent_View.setLayoutParams(gridLayoutParam);
                            NewEvent_View.setHeight(calendarHelper.Hour_Height_px);
                            // The single-day width adds back the padding removed in the
                            // constructor; the multi-day width is one day's share.
                            if (daysCount == 1)
                                NewEvent_View.setWidth(calendarHelper.CalendarEntity_Width_px + calendarHelper.CalendarEntity_RightPadding_px);
                            else
                                NewEvent_View.setWidth(calendarHelper.CalendarEntity_Width_px / daysCount);
                            NewEvent_View.setVisibility(View.VISIBLE);

                            // The start is the tapped hour: the row divided by Hour_Splits_Count,
                            // so with 12 splits row 27 gives 2:00. Date.setHours is lenient, so a
                            // 23:00 start ends at midnight of the next day.
                            if (daysCount == 1) {
                                Date StartDate = new Date(NavigateDate.getTime());
                                StartDate.setHours(rowN / calendarHelper.Hour_Splits_Count);
                                StartDate.setMinutes(0);
                                StartDate.setSeconds(0);
                                Date EndDate = new Date(StartDate.getTime());
                                EndDate.setHours(EndDate.getHours() + 1);
                                NewEvent_View.setOnClickListener(new OnNewEventClickListener(StartDate, EndDate, zalriRaCalenderListener));
                            } else {

                                // Day offset from NavigateDate: with 12 columns per day, tapped
                                // column 26 gives (26 - 2) / 12 = 2, the third day shown.
                                int Days = (ColN - 2) / calendarHelper.CalendarEntity_Total_Column;

                                // Calendar.add carries the offset across month and year ends.
                                Calendar c4 = Calendar.getInstance();
                                c4.setTime(NavigateDate);
                                c4.add(Calendar.DAY_OF_MONTH, Days);

                                Date StartDate = c4.getTime();
                                StartDate.setHours(rowN / calendarHelper.Hour_Splits_Count);
                                StartDate.setMinutes(0);
                                StartDate.setSeconds(0);
                                Date EndDate = new Date(StartDate.getTime());
                                EndDate.setHours(EndDate.getHours() + 1);
                                NewEvent_View.setOnClickListener(new OnNewEventClickListener(StartDate, EndDate, zalriRaCalenderListener));
                            }
                        } else {
                            // Any other release hides the marker. A drag longer than
                            // MAX_CLICK_DURATION that moves farther sideways than the threshold
                            // changes the day.
                            NewEvent_View.setVisibility(View.INVISIBLE);
                            if (pressDuration > MAX_CLICK_DURATION && Math.abs(pressedX - event.getX()) > MAX_CLICK_DISTANCE_For_Change_TheDay) {
                                // Moving the finger right (end X greater than start X) goes back
                                // one day; moving it left goes forward.
                                if (pressedX - event.getX() < 0) {
                                    Calendar C = Calendar.getInstance();
                                    C.setTime(NavigateDate);
                                    C.add(Calendar.DATE, -1);
                                    NavigateDate = C.getTime();
                                    refresh();
                                } else {
                                    Calendar C = Calendar.getInstance();
                                    C.setTime(NavigateDate);
                                    C.add(Calendar.DATE, 1);
                                    NavigateDate = C.getTime();
                                    refresh();
                                }
                            }
                        }
                    }
                }
                return false;
            }
        });


    }

    /**
     * Builds one hour's label in 12-hour form, the number on top and AM or PM below, both
     * right-aligned within Width. Hour 0 gives 12 AM, and 15 gives 15 % 12 = 3 PM.
     */
    public LinearLayout getHourTextView(int Hour, int Width, int Hieght) {
        LinearLayout Hour_Text = new LinearLayout(context);
        Hour_Text.setOrientation(LinearLayout.VERTICAL);
        TextView t = new TextView(context);
        TextView t2 = new TextView(context);

        t.setPadding(calendarHelper.Hour_Left_Padding_px,
                calendarHelper.Hour_Top_Padding_px,
                calendarHelper.Hour_Right_Padding_px,
                calendarHelper.Hour_Bottom_Padding_px);
        t.setTextSize(16.0F);

        t2.setPadding(calendarHelper.Hour_Left_Padding_px,
                calendarHelper.Hour_Top_Padding_px,
                calendarHelper.Hour_Right_Padding_px,
                calendarHelper.Hour_Bottom_Padding_px);

        t2.setTextSize(9.0F);

        String Text = "";
        String Text2 = "";
        if (Hour < 12) {
            Text = (Hour == 0) ? (
                    "<b><font color='#4CAF50'>" + 12 + "</font></b>"
            ) : (
                    "<b><font color='#4CAF50'>" + Hour + "</font></b>"
            );

            Text2 = ("<b><font color='#4CAF50'>" + "AM" + "</font></b>");

        } else if (Hour == 12) {
            Text = ("<b><font color='#4CAF50'>" + 12 + "</font></b>");
            Text2 = ("<b><font color='#4CAF50'>" + "PM" + "</font></b>");

        } else {
            Text = (
                    "<b><font color='#4CAF50'>" + (Hour % 12) + "</font></b>"
            );
            Text2 = ("<b><font color='#4CAF50'>" + "PM" + "</font></b>");
        }
        t.setText(Html.fromHtml(Text));
        t2.setText(Html.fromHtml(Text2));
        t.setWidth(Width);
        t2.setWidth(Width);


        Hour_Text.addView(t);
        Hour_Text.addView(t2);


        t.setGravity(Gravity.RIGHT);
        t2.setGravity(Gravity.RIGHT);

        return Hour_Text;
    }


    /**
     * Call once: it adds GL_Calendar to the ScrollView, which accepts only one child. The returned
     * parent holds both the header and the scroll area.
     */
    public View InitCalender() {
        LinearLayout LL;
//----------------------------------------init Hours text views 0..23======================
        {
            // Zero-row-span filler in column 0 that carries the full-day height and the hour-label
            // width.
            LL = new LinearLayout(context);
            row = GridLayout.spec(0, 0);
            colspan = GridLayout.spec(0, 1);
            GridLayout.LayoutParams gridLayoutParam1 = new GridLayout.LayoutParams(row, colspan);
            GL_Calendar.addView(LL, gridLayoutParam1);
            LL.getLayoutParams().height = calendarHelper.Day_Height_px;
            LL.getLayoutParams().width = calendarHelper.Hour_Width_px;
        }

        for (int i = 0; i < 24; i++) {
            LinearLayout Hour_Text = getHourTextView(
                    i,
                    calendarHelper.Hour_Width_px,
                    calendarHelper.Hour_Height_px);

            // Each label starts at its hour's first row and spans all of that hour's rows; with a
            // start row of 1 and 12 splits, hour 2 starts at row 25.
            row = GridLayout.spec(calendarHelper.Hour_Start_Row + (i * calendarHelper.Hour_Splits_Count), calendarHelper.Hour_Splits_Count);
            colspan = GridLayout.spec(0, 1);
            GridLayout.LayoutParams gridLayoutParam1 = new GridLayout.LayoutParams(row, colspan);
            GL_Calendar.addView(Hour_Text, gridLayoutParam1);
            Hour_Text.getLayoutParams().width = calendarHelper.Hour_Width_px;
            Hour_Text.getLayoutParams().height = calendarHelper.Hour_Height_px;
            Hour_Text.setGravity(Gravity.CENTER_HORIZONTAL);
        }


//----------------------------------------init Vertical Line =======================
        for (int i = 0; i < calendarHelper.Vertical_Line_Repeated; i++) {
            // One strip per row in column 1, each one row tall at Vertical_Line_height_px, giving
            // those rows at least that height; row spans are turned into pixels with the same
            // value elsewhere. INVISIBLE keeps the space, so hidden strips still size the rows.
            LinearLayout LL1 = new LinearLayout(context);
            row = GridLayout.spec(i, 1);
            colspan = GridLayout.spec(1, 1);
            GridLayout.LayoutParams gridLayoutParam1 = new GridLayout.LayoutParams(row, colspan);
            GL_Calendar.addView(LL1, gridLayoutParam1);
            LL1.getLayoutParams().height = calendarHelper.Vertical_Line_height_px;
            LL1.getLayoutParams().width = calendarHelper.Vertical_Line_Width_px;
            LL1.setBackgroundColor(calendarHelper.Vertical_Line_Color);
            if (!calendarHelper.Vertical_Line_Visibility)
                LL1.setVisibility(View.INVISIBLE);
        }
        // One empty view per day in a zero-span row, covering the day's column block at
        // CalendarEntity_Width_px / daysCount, so every day's block gets the same width.
        for (int i = 0; i < daysCount; i++) {
            LinearLayout DaysController = new LinearLayout(context);
            row = GridLayout.spec(0, 0);
            colspan = GridLayout.spec(calendarHelper.Day_Start_Column + (i * calendarHelper.CalendarEntity_Total_Column), calendarHelper.CalendarEntity_Total_Column);
            GridLayout.LayoutParams gridLayoutParam1 = new GridLayout.LayoutParams(row, colspan);
            GL_Calendar.addView(DaysController, gridLayoutParam1);
            DaysController.getLayoutParams().width = calendarHelper.CalendarEntity_Width_px / daysCount;
        }

//-----------------------------------init Hour Line =========================================
        drawHoursLine(GL_Calendar);
        SV_Calendar.addView(GL_Calendar);
        refresh();
        // The scroll area is the view height minus the header height that getCalendarHeaderView
        // stored on calendarHelper.
        SV_Calendar.getLayoutParams().height = calendarHelper.Calendar_View_Height_px - calendarHelper.Calendar_Header_Height_px;
        SV_Calendar.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
        return Parent_Layout_Calender;
    }

    /**
     * Builds a new header on each call and rebinds the button and date-label fields to the new
     * views. As a side effect it sets calendarHelper.Calendar_Header_Height_px: the buttons
     * height, plus the day-labels height only when more than one day is shown.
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


        // Previous and next move NavigateDate by one day through Calendar.add, then redraw
        // everything through refresh.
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
                // Today resets NavigateDate to the current moment, including the time of day.
                NavigateDate = Calendar.getInstance().getTime();
                refresh();
            }
        });

        Buttons.addView(Button_P_Day);
        Buttons.addView(TextView_Navigation_Day);
        Buttons.addView(Button_N_Day);
        Buttons.addView(Button_T_Day);

        // LayoutParams sizes are in raw pixels.
        Button_P_Day.getLayoutParams().width = 55;
        Button_N_Day.getLayoutParams().width = 55;
        Button_P_Day.getLayoutParams().height = 100;
        Button_N_Day.getLayoutParams().height = 100;

        // Day labels exist only in multi-day mode. A blank view as wide as the hour column comes
        // first, so each label sits over its day's columns.
        if (daysCount > 1) {
            Calendar c = Calendar.getInstance();
            TextView tt = new TextView(context);
            tt.setWidth(calendarHelper.Hour_Width_px);
            Days.addView(tt);
            for (int i = 0; i < daysCount; i++) {
                // The Calendar is reset to NavigateDate on each pass and then offset by i, so
                // label i shows day i of the range.
                c.setTime(NavigateDate);
                c.add(Calendar.DATE, i);
                TextView tt1 = new TextView(context);
                tt1.setText("| " + SCDBHelper.dateToString_dd_EEE(c.getTime()));

                tt1.setWidth(calendarHelper.CalendarEntity_Width_px / daysCount);
                tt1.setTextSize(10.0F);
                // Today is matched by equal dateToString_Short strings, the same test used for the
                // today line and for scrolling.
                if (SCDBHelper.dateToString_Short(c.getTime()).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()))) {
                    tt1.setBackgroundColor(calendarHelper.Day_Today_Color);
                    tt1.setTextColor(calendarHelper.Day_Active_Color);
                }
                Days.addView(tt1);
            }
        }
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

        // The second separator and the day-label height apply only in multi-day mode, and the
        // stored header height follows the same choice.
        if (daysCount > 1) {
            Header.addView(Line2);
            Line2.getLayoutParams().width = calendarHelper.Calendar_Width_px;
            Line2.getLayoutParams().height = calendarHelper.Separated_Line_Height_px;
            Days.getLayoutParams().height = calendarHelper.Calendar_Header_MDays_Height_px;
            calendarHelper.Calendar_Header_Height_px = calendarHelper.Calendar_Header_Buttons_Height_px + calendarHelper.Calendar_Header_MDays_Height_px;
        } else calendarHelper.Calendar_Header_Height_px = calendarHelper.Calendar_Header_Buttons_Height_px + 0;

        Buttons.setGravity(Gravity.CENTER_HORIZONTAL);
        Buttons.getLayoutParams().height = calendarHelper.Calendar_Header_Buttons_Height_px;
        return Header;
    }

    /**
     * Replaces the header in place; index 0 keeps it above the ScrollView, and rebuilding updates
     * the day labels for the new NavigateDate.
     */
    public void refreshCalendarHeaderView() {
        LL_Calender_Header.removeAllViews();
        Parent_Layout_Calender.removeView(LL_Calender_Header);
        LL_Calender_Header = getCalendarHeaderView();
        Parent_Layout_Calender.addView(LL_Calender_Header, 0);
    }

    /**
     * Central redraw after any date change: the grid first, then the listener, then the header.
     * Last, the marker is hidden so one placed for the old range does not stay.
     */
    public void refresh() {
        SetTheCalenderAccordingToNavigateDate();
        zalriRaCalenderListener.onNavigationDateChangeListener(NavigateDate);
        refreshCalendarHeaderView();
        NewEvent_View.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads one entity list per shown day, day i being NavigateDate plus i days, and passes them
     * to FillDaysCalender in that order. When the first day is today, the view scrolls to the
     * current time after layout.
     */
    public void SetTheCalenderAccordingToNavigateDate() {
        TextView_Navigation_Day.setText(SCDBHelper.dateToString_Full(NavigateDate));
        List<List<CalendarEntityViewInterface>> CalendarValues = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < daysCount; i++) {
            cal.setTime(NavigateDate);
            int AddedDay = i;
            cal.add(Calendar.DATE, AddedDay);
            CalendarValues.add(Helper.getAllCalenderEntitySortedDate_CalendarEntityViewInterface(context, cal.getTime()));
        }
        FillDaysCalender(NavigateDate, CalendarValues);
        if (SCDBHelper.dateToString_Short(NavigateDate).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime())))
            SeekToToday();
    }

    /**
     * CES must hold at least daysCount lists, index i for day i. Drawing removes entries from
     * these lists, so they are empty afterwards.
     */
    public void FillDaysCalender(Date NavigateDate, List<List<CalendarEntityViewInterface>> CES) {

        this.NavigateDate = new Date(NavigateDate.getTime());
        // Removes only the views tracked in removableViews, meaning entity views, day lines and
        // the today line.
        removeAllCEViews(GL_Calendar, removableViews);
        removableViews.clear();
        Calendar dayCal = Calendar.getInstance();
        for (int i = 0; i < daysCount; i++) {
            // Day lines go at the first column of each day after the first, so no line sits left
            // of day 0.
            if (i != 0)
                drawDayLine(GL_Calendar, i * calendarHelper.CalendarEntity_Total_Column + calendarHelper.CalendarEntity_Start_Column);
            List<CalendarEntityViewInterface> CTEL = CES.get(i);
            dayCal.setTime(NavigateDate);
            dayCal.add(Calendar.DATE, i);
            FillCalender(dayCal.getTime(), CTEL, (i * calendarHelper.CalendarEntity_Total_Column) + calendarHelper.CalendarEntity_Start_Column);
        }

        // Removing and re-adding the marker makes it the last child, so it draws above the entity
        // views just added; it starts at row 0 of the first day until a tap moves it.
        GL_Calendar.removeView(NewEvent_View);
        GridLayout.Spec row = GridLayout.spec(0, calendarHelper.Hour_Splits_Count);
        GridLayout.Spec colspan = GridLayout.spec(calendarHelper.CalendarEntity_Start_Column, calendarHelper.CalendarEntity_Total_Column);
        gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        GL_Calendar.addView(NewEvent_View, gridLayoutParam);

    }

    /**
     * One-column separator spanning all rows, with Hour_Line_Height_px reused as its thickness;
     * tracked so the next redraw removes it.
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
     * Draws one day's entities into its column block at that day's share of the entity width, and
     * adds the today line when the day is today. LevelHolder.MaxLevel is reset first because it is
     * static and shared.
     */
    public void FillCalender(Date NavigateDate, List<CalendarEntityViewInterface> CES, int StartColumn) {
        Log.d("Removable ListSize", String.valueOf(removableViews.size()));
        LevelHolder.MaxLevel = 1;
        DrawCalendarEntities_New(CES, GL_Calendar, StartColumn, StartColumn + calendarHelper.CalendarEntity_Total_Column, calendarHelper.CalendarEntity_Width_px / daysCount);
        Log.d("NavigateDate", SCDBHelper.dateToString_Short(NavigateDate));
        Log.d("Today", SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()));
        if (SCDBHelper.dateToString_Short(NavigateDate).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime())))
            drawTodayLine(GL_Calendar);
        Log.d("GV Calender Child count", String.valueOf(GL_Calendar.getChildCount()));
    }

    /**
     * A null list is ignored. A view that is no longer in the grid leaves it unchanged when passed
     * to removeView.
     */
    public void removeAllCEViews(GridLayout GL, List<View> CEVeiws) {
        if (CEVeiws == null) return;
        for (View V : CEVeiws)
            GL.removeView(V);
    }

    /**
     * Draws 24 separators across every column, each at its hour's first row. They are not tracked
     * in removableViews, so they are drawn once and survive redraws.
     */
    public void drawHoursLine(GridLayout GL_Calender) {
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
     * The row is Hour_Start_Row plus the row for the current time, and the line spans every
     * column, so in multi-day mode it crosses all days. It is tracked for removal on the next
     * redraw.
     */
    public void drawTodayLine(GridLayout GL_Calender) {
        Date today = Calendar.getInstance().getTime();
        LinearLayout Today_Line = new LinearLayout(context);
        Today_Line.setBackgroundColor(calendarHelper.Today_Line_Color);
        int i = calendarHelper.Hour_Start_Row + calendarHelper.dateToCalenderRow(today);
        row = GridLayout.spec(i, 1);
        colspan = GridLayout.spec(0, Days_Calendar_Total_Column);
        gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        GL_Calender.addView(Today_Line, gridLayoutParam);
        removableViews.add(Today_Line);
        Today_Line.getLayoutParams().width = calendarHelper.Today_Line_Width_px;
        Today_Line.getLayoutParams().height = calendarHelper.Today_Line_Height_px;
        Log.d("ScrolTo", String.valueOf(calendarHelper.dateToCalenderRow(today) * calendarHelper.Vertical_Line_height_px));
    }

    /**
     * Posted so it runs after layout, when scrolling takes effect. The target is the current
     * time's row times the row height, less three hours of margin, and never below 0: row 100 with
     * 10 px rows and 120 px hours scrolls to 1000 - 360 = 640.
     */
    public void SeekToToday() {
        SV_Calendar.post(new Runnable() {

            @Override
            public void run() {
                int position = calendarHelper.dateToCalenderRow(Calendar.getInstance().getTime()) * calendarHelper.Vertical_Line_height_px - calendarHelper.Hour_Height_px * 3;
                if (position > 0)
                    SV_Calendar.scrollTo(0, position);
                else SV_Calendar.scrollTo(0, 0);
            }
        });
    }

    /**
     * Same as SeekToToday for a given time, with one hour of margin; early times scroll to the
     * top.
     */
    public void SeekToTime(final Date time) {
        SV_Calendar.post(new Runnable() {

            @Override
            public void run() {
                int position = calendarHelper.dateToCalenderRow(time) * calendarHelper.Vertical_Line_height_px - calendarHelper.Hour_Height_px * 1;
                if (position > 0)
                    SV_Calendar.scrollTo(0, position);
                else SV_Calendar.scrollTo(0, 0);
            }
        });
    }

    /**
     * Delegates view creation to the entity, passing the pixel size it will be given.
     */
    public View getCalenderEntityVeiw(CalendarEntityViewInterface CE, int Width, int Heigth) {
        return CE.getView(context, Width, Heigth);
    }

    /**
     * Counts how deep a conflict group stacks, to size column shares. It takes entries from the
     * front, gathers each one's conflicts among the rest, recurses on them and keeps 1 plus the
     * deepest result. It empties ConflictList, so callers pass a copy. Example: if B and C are the
     * list, the result is 2 when B ends no later than C starts and 3 when they overlap.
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

            if (Depth_Temp > Depth) {
                Depth = Depth_Temp;
            }
        }
        return Depth;
    }

    /**
     * Lays out entities in columns StartColl to EndColl within Width pixels, emptying CEL. The
     * head of each group gets the first 1/Depth of the columns and width; the rest of the group is
     * laid out recursively in what remains and computes its own depth. Example: 12 columns, 300 px
     * and depth 3 give the head 4 columns and 100 px, leaving 8 columns and 200 px for the rest.
     */
    public void DrawCalendarEntities_New(List<CalendarEntityViewInterface> CEL, GridLayout Parent,int StartColl,int EndColl,int Width)
    {

        while(CEL.size()>0)
        {
            CalendarEntityViewInterface CE = CEL.remove(0);
            List<CalendarEntityViewInterface> CEL_Conflict_List = getConflictList(CE,CEL);
            CEL.removeAll(CEL_Conflict_List);
            // Entities that overlap only a conflicting one join the group too, so none is drawn
            // over another.
            for (int k = 0; k < CEL_Conflict_List.size(); k++)
            {
                // The loop bound is read again on each pass, so entries appended here are scanned
                // too and whole chains are gathered.
                List<CalendarEntityViewInterface> Chained = getConflictList(CEL_Conflict_List.get(k), CEL);
                CEL.removeAll(Chained);
                CEL_Conflict_List.addAll(Chained);
            }
            // Copy for CalculateDepth, which empties the list it is given; the original is still
            // needed for the recursive layout below.
            List<CalendarEntityViewInterface> CEL_Conflict_List_temp = new ArrayList<>();
            for(CalendarEntityViewInterface CCC : CEL_Conflict_List)
            {
                CEL_Conflict_List_temp.add(CCC);
            }
            int Depth = CalculateDepth(CE,CEL_Conflict_List_temp);
            int CEWidth = Width / Depth;
            Log.d("CE----", "--------------------------------" + CE.getSubject());
            Log.d("StartColl", String.valueOf(StartColl));
            Log.d("EndColl",String.valueOf((EndColl-StartColl)/Depth));
            Log.d("CEWidth", String.valueOf(CEWidth));
            Log.d("--","-------------------------------------------------------");

            // The column share uses integer division, so any leftover columns go to the rest of
            // the group.
            DrawCalendarEntity_New(CE,Parent,StartColl,StartColl + ((EndColl-StartColl)/Depth),CEWidth);

            if(CEL_Conflict_List.size()>0)
                DrawCalendarEntities_New(CEL_Conflict_List,Parent,StartColl + ((EndColl-StartColl)/Depth),EndColl,Width - CEWidth);
        }
    }

    /**
     * Rows come from dateToCalenderRow of the start and end, and the height is that row count
     * times Vertical_Line_height_px; a start and end in the same row give a zero span and zero
     * height. The view is tracked so the next redraw removes it.
     */
    public void DrawCalendarEntity_New(CalendarEntityViewInterface CE, GridLayout Parent, int StartColl, int EndColl, int Width) {
        int StartPosition = calendarHelper.dateToCalenderRow(CE.getStartDate());
        int EndPosition = calendarHelper.dateToCalenderRow(CE.getEndDate());
        Log.d("StartDate As Calender", String.valueOf(StartPosition));
        Log.d("EndDate As Calender", String.valueOf(EndPosition));
        Log.d("Size", String.valueOf(EndPosition - StartPosition));
        GridLayout.Spec row = GridLayout.spec(StartPosition, EndPosition - StartPosition);
        GridLayout.Spec colspan = GridLayout.spec(StartColl, EndColl - StartColl);
        GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(row, colspan);


        View V = getCalenderEntityVeiw(CE, Width, (EndPosition - StartPosition) * calendarHelper.Vertical_Line_height_px);
        Parent.addView(V, gridLayoutParam);
        removableViews.add(V);
        V.getLayoutParams().height = (EndPosition - StartPosition) * calendarHelper.Vertical_Line_height_px;
        V.getLayoutParams().width = Width;
    }

    /**
     * Level-based layout: each head's conflicts are drawn first, one level deeper, then the head
     * at its own level. Columns and widths are divided by the static LevelHolder.MaxLevel, which
     * this method changes as it goes.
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
     * Returns the entries of CEL that CE conflicts with: CE ends strictly after the entry starts,
     * or both start at the same time. A 9:00-10:00 CE conflicts with an entry at 9:30 but not with
     * one at 10:00, so back-to-back entities do not share columns. CEL itself is left unchanged.
     */
    public List<CalendarEntityViewInterface> getConflictList(CalendarEntityViewInterface CE, List<CalendarEntityViewInterface> CEL) {
        List<CalendarEntityViewInterface> CEL_Conflict = new ArrayList<>();
        for (CalendarEntityViewInterface CEVI : CEL)
            if (CE.getEndDate().after(CEVI.getStartDate()) || (CE.getStartDate().equals(CEVI.getStartDate())))
                CEL_Conflict.add(CEVI);
        return CEL_Conflict;
    }

    /**
     * The column start is (CalendarEntity_Total_Column / MaxLevel) * (Level - 1) past StartColumn:
     * with 12 columns and MaxLevel 3, level 2 starts 4 columns in and spans 4. The width is the
     * entity width divided by MaxLevel and then by daysCount.
     */
    public void DrawCalendarEntity(CalendarEntityViewInterface CE, GridLayout Parent, int Level, int StartColumn) {
        int StartPosition = calendarHelper.dateToCalenderRow(CE.getStartDate());
        int EndPosition = calendarHelper.dateToCalenderRow(CE.getEndDate());
        Log.d("StartDate As Calender", String.valueOf(StartPosition));
        Log.d("EndDate As Calender", String.valueOf(EndPosition));
        Log.d("Size", String.valueOf(EndPosition - StartPosition));
        GridLayout.Spec row = GridLayout.spec(StartPosition, EndPosition - StartPosition);
        GridLayout.Spec colspan = GridLayout.spec((calendarHelper.CalendarEntity_Total_Column / LevelHolder.MaxLevel * (Level - 1)) + StartColumn, calendarHelper.CalendarEntity_Total_Column / LevelHolder.MaxLevel);
        GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(row, colspan);


        View V = getCalenderEntityVeiw(CE, (calendarHelper.CalendarEntity_Width_px / LevelHolder.MaxLevel) / daysCount, (EndPosition - StartPosition) * calendarHelper.Vertical_Line_height_px);
        Parent.addView(V, gridLayoutParam);
        removableViews.add(V);
        V.getLayoutParams().height = (EndPosition - StartPosition) * calendarHelper.Vertical_Line_height_px;
        V.getLayoutParams().width = (calendarHelper.CalendarEntity_Width_px / LevelHolder.MaxLevel) / daysCount;
    }


    /**
     * Opens ActivityEvents for one stored entity, passing its ID and company as extras; the
     * activity is started through the calendar's context rather than the clicked view's.
     */
    public class CalenderEntity_OnClickListener implements View.OnClickListener {
        private CalenderEntity CE;

        public CalenderEntity_OnClickListener(CalenderEntity CE) {
            this.CE = CE;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), ActivityEvents.class);
            intent.putExtra("CalenderEntity_ID", CE.ID);
            intent.putExtra("Company_ID", CE.Company);
            Log.d("Company ID", String.valueOf(CE.Company));

            context.startActivity(intent);
        }
    }

    /**
     * Static, so one MaxLevel is shared by every calendar instance and every day drawn;
     * FillCalender resets it to 1.
     */
    public static class LevelHolder {
        static int MaxLevel = 1;
    }

    /**
     * Callbacks to the host: the new first day after every refresh, and an hour-long range when
     * the tap marker is clicked.
     */
    public interface ZalriRaCalenderListener {
        void onNavigationDateChangeListener(Date time);

        void onNewEvenClickListener(Date StartDate, Date EndDate);


    }

    /**
     * Holds the range computed at tap time; a click forwards it to the host listener and hides the
     * marker.
     */
    class OnNewEventClickListener implements View.OnClickListener {
        Date StartDate, EndDate;
        ZalriRaCalenderListener zalriRaCalenderListener;

        public OnNewEventClickListener(Date StartDate, Date EndDate, ZalriRaCalenderListener zalriRaCalenderListener) {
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


}
