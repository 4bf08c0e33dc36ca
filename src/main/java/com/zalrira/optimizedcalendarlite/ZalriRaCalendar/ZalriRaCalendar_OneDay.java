/*
 * Builds a scrollable one-day or multi-day calendar grid out of Android views and keeps it in step
 * with a navigation date. The constructor builds the header, the pager, the grid and tap handling.
 * InitCalender must then be called once: it adds the hour labels, the lines and the pager, and
 * returns the root layout. Each refresh asks the Helper callback for every shown day's entities,
 * removes the views drawn last time, lays overlapping entities side by side and tells the listener
 * the new date. Header buttons and pager swipes move NavigateDate by a day and call refresh; a
 * quick tap on the grid shows a marker that reports a one-hour slot.
 */
package com.zalrira.optimizedcalendarlite.ZalriRaCalendar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ZalriRaCalendar_OneDay {
    /**
     * Every view added per refresh (entity views, day separators, the today line) is recorded
     * here, so FillDaysCalender can remove exactly those views and leave the hour labels and hour
     * lines that InitCalender builds once.
     */
    public List<View> removableViews;
    Calendar_Draw_Helper_OneDay calendarHelper;
    Context context;
    /**
     * First day shown; a multi-day view shows this day and the following daysCount - 1 days.
     * Header buttons, pager swipes and FillDaysCalender reassign it.
     */
    Date NavigateDate;
    LinearLayout Parent_Layout_Calender, LL_Calender_Header;
    GridLayout.LayoutParams gridLayoutParam;
    ViewPager VP_Calendar;
    GridLayout GL_Calendar;
    ScrollView SV_Calendar;
    TextView NewEvent_View;
    /**
     * Scratch specs shared by the drawing methods; each use overwrites them, so they hold no
     * lasting state.
     */
    GridLayout.Spec colspan, row;
    public ZalriRaCalenderListener zalriRaCalenderListener;
    Button Button_P_Day, Button_N_Day, Button_T_Day;
    TextView TextView_Navigation_Day;
    public int daysCount;
    CalendarEntityViewInterface Helper;
    /**
     * One column for the hour labels, one for the vertical line, then CalendarEntity_Total_Column
     * columns for each day.
     */
    public int Days_Calendar_Total_Column;

    public ZalriRaCalendar_OneDay(final Context context, Date navigateDate, final int width, final int height, final int daysCount, ZalriRaCalenderListener zalriRaCalenderListener, CalendarEntityViewInterface Helper) {
        this.context = context;
        this.NavigateDate = new Date(navigateDate.getTime());
        this.daysCount = daysCount;
        this.Helper = Helper;

        this.zalriRaCalenderListener = zalriRaCalenderListener;
        calendarHelper = new Calendar_Draw_Helper_OneDay(context, width, height);

        Parent_Layout_Calender = new LinearLayout(context);
        Parent_Layout_Calender.setOrientation(LinearLayout.VERTICAL);
        // The header is built first because getCalendarHeaderView sets Calendar_Header_Height_px,
        // which InitCalender later subtracts from the scroll view height.
        LL_Calender_Header = getCalendarHeaderView();
        VP_Calendar = new ViewPager(context);

        this.GL_Calendar = new GridLayout(context);
        this.GL_Calendar.setBackgroundColor(calendarHelper.Calendar_Color);
        this.SV_Calendar = new ScrollView(context);
        this.SV_Calendar.setVerticalScrollBarEnabled(false);

        Parent_Layout_Calender.addView(LL_Calender_Header);
        Parent_Layout_Calender.addView(VP_Calendar);

        // With a single day the entity width loses its right padding, and the new-event marker
        // adds it back when shown, so only entities keep the gap.
        if (daysCount == 1)
            calendarHelper.CalendarEntity_Width_px = calendarHelper.CalendarEntity_Width_px - calendarHelper.CalendarEntity_RightPadding_px;

        this.removableViews = new ArrayList<View>();
        this.NavigateDate = navigateDate;

        this.NewEvent_View = new TextView(context);
        Drawable myDrawable = null;
        Resources res = context.getResources();
        try {
            // If the XML drawable fails to load, only an error is logged and construction
            // continues.
            myDrawable = Drawable.createFromXml(res, res.getXml(R.xml.rectangle_calender_new_event_view));
        } catch (Exception e) {
            Log.e("Error", "Exception loading drawable");
        }
        this.NewEvent_View.setBackground(myDrawable);
        ((GradientDrawable) NewEvent_View.getBackground()).setColor(calendarHelper.NewEvent_View_Color);
        NewEvent_View.setGravity(Gravity.CENTER);
        // A single day shows the helper's HTML prompt text; several narrower days show only a plus
        // sign at a larger size.
        if (daysCount == 1) {
            NewEvent_View.setText(Html.fromHtml(calendarHelper.NewEvent_View_Text_1D_Calender_HTML));
            NewEvent_View.setTextSize(14.0F);
        } else {
            NewEvent_View.setText(Html.fromHtml("<b><font color='#166419'>+</font></b>"));
            NewEvent_View.setTextSize(20.0F);

        }

        NewEvent_View.setVisibility(View.INVISIBLE);

        // The marker stays in the grid, hidden and zero-sized, until a tap places it, so the grid
        // reserves no space for it.
        GL_Calendar.addView(NewEvent_View);
        NewEvent_View.getLayoutParams().height = 0;
        NewEvent_View.getLayoutParams().width = 0;

        // For example, with 12 columns per day and three days the grid has 12 * 3 + 2 = 38
        // columns.
        Days_Calendar_Total_Column = (calendarHelper.CalendarEntity_Total_Column * daysCount) + 2;
        GL_Calendar.setColumnCount(Days_Calendar_Total_Column);
        GL_Calendar.setRowCount(calendarHelper.Calendar_Total_Row);

        // Taps are detected from the scroll view's raw touch events. Returning false leaves each
        // event to the scroll view, so dragging still scrolls the grid.
        SV_Calendar.setOnTouchListener(new View.OnTouchListener() {


            private static final int MAX_CLICK_DURATION = 100;
            private static final int MAX_CLICK_DISTANCE_For_Add_Event = 3;
            private int MAX_CLICK_DISTANCE_For_Change_TheDay = Calendar_Draw_Helper_OneDay.DptoPx(context, 100);

            private long pressStartTime;
            private float pressedX;
            private float pressedY;

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Only down and up are handled: down records when and where the press began, and
                // up decides whether it was a tap.
                switch (arg1.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        pressStartTime = System.currentTimeMillis();
                        pressedX = arg1.getX();
                        pressedY = arg1.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        long pressDuration = System.currentTimeMillis() - pressStartTime;
                        // The largest movement along either axis, so a move of 3 px or more in
                        // any direction stops the tap.
                        float Max_Move_Distance = Math.max(Math.abs(pressedX - arg1.getX()), Math.abs(pressedY - arg1.getY()));
                        // A tap is a press shorter than 100 ms that moved less than 3 px. Anything
                        // longer or further counts as a scroll and hides the marker instead.
                        if (pressDuration < MAX_CLICK_DURATION && Max_Move_Distance < MAX_CLICK_DISTANCE_For_Add_Event) {
                            // Converts the touch point into grid coordinates. The touch Y is
                            // already relative to the scroll view and the scroll offset is added,
                            // so the result stays correct after the grid has scrolled.
                            int rowN = calendarHelper.heightToHourRow((int) arg1.getY() + SV_Calendar.getScrollY());
                            // The X is made relative to the scroll view by subtracting its left
                            // edge, then the horizontal scroll offset is added.
                            int ColN = calendarHelper.widthToCalendarColumn(((int) arg1.getX() - SV_Calendar.getLeft()) + SV_Calendar.getScrollX(), daysCount);
                            // The marker spans 12 rows from the tapped row, which is one hour at
                            // the 12-rows-per-hour spacing used for the hour labels.
                            GridLayout.Spec row = GridLayout.spec(rowN, 12);
                            GridLayout.Spec colspan = GridLayout.spec(ColN, calendarHelper.CalendarEntity_Total_Column);
                            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
                            NewEvent_View.setLayoutParams(gridLayoutParam);
                            NewEvent_View.setHeight(calendarHelper.Hour_Height_px);
                            if (daysCount == 1) {
                                NewEvent_View.setWidth(calendarHelper.CalendarEntity_Width_px + calendarHelper.CalendarEntity_RightPadding_px);
                            } else {
                                // Each day gets an equal share of the width; for example, 600 px
                                // over three days gives a 200 px marker.
                                NewEvent_View.setWidth(calendarHelper.CalendarEntity_Width_px / daysCount);
                            }
                            NewEvent_View.setVisibility(View.VISIBLE);

                            // For one day the slot falls on NavigateDate, and rowN / 12 gives the
                            // hour, so row 100 gives 8:00 to 9:00.
                            if (daysCount == 1) {
                                Date StartDate = new Date(NavigateDate.getTime());
                                StartDate.setHours(rowN / 12);
                                StartDate.setMinutes(0);
                                StartDate.setSeconds(0);
                                // Adding one hour through setHours rolls over leniently, so a
                                // 23:00 start ends at 0:00 of the next day.
                                Date EndDate = new Date(StartDate.getTime());
                                EndDate.setHours(EndDate.getHours() + 1);
                                NewEvent_View.setOnClickListener(new OnNewEventClickListener(StartDate, EndDate, zalriRaCalenderListener));
                            } else {
                                // Maps the column back to a day offset by dropping the two leading
                                // columns. With 12 columns per day, column 26 gives (26 - 2) / 12
                                // = 2, two days after NavigateDate.
                                int Days = (ColN - 2) / calendarHelper.CalendarEntity_Total_Column;
                                Calendar c = Calendar.getInstance();
                                c.setTime(NavigateDate);
                                c.add(Calendar.DATE, Days);
                                // Calendar.getTime returns a new Date, so setting its hour leaves
                                // NavigateDate untouched.
                                Date StartDate = c.getTime();
                                StartDate.setHours(rowN / 12);
                                StartDate.setMinutes(0);
                                StartDate.setSeconds(0);
                                Date EndDate = new Date(StartDate.getTime());
                                EndDate.setHours(EndDate.getHours() + 1);
                                NewEvent_View.setOnClickListener(new OnNewEventClickListener(StartDate, EndDate, zalriRaCalenderListener));
                            }

                        } else {
                            NewEvent_View.setVisibility(View.INVISIBLE);
                        }
                        break;
                    }
                }
                return false;
            }
        });

    }

    public LinearLayout getHourTextView(int Hour, int Width, int Height) {

        LinearLayout Hour_Text = new LinearLayout(context);
        Hour_Text.setOrientation(LinearLayout.VERTICAL);
        TextView t = new TextView(context);
        TextView t2 = new TextView(context);
        t.setPadding(calendarHelper.Hour_Left_Padding_px, calendarHelper.Hour_Top_Padding_px, calendarHelper.Hour_Right_Padding_px, calendarHelper.Hour_Bottom_Padding_px);
        t.setTextSize(16.0F);
        t2.setPadding(calendarHelper.Hour_Left_Padding_px, calendarHelper.Hour_Top_Padding_px, calendarHelper.Hour_Right_Padding_px, calendarHelper.Hour_Bottom_Padding_px);
        t2.setTextSize(9.0F);

        String text1, text2;
        // Converts 24-hour input to 12-hour form: 0 shows 12 AM, 1 to 11 keep their number with
        // AM, 12 shows 12 PM, and 13 to 23 use Hour % 12 with PM, so 15 shows 3 PM.
        if (Hour < 12) {
            if (Hour == 0)
                text1 = ("<b><font color='" + "#4CAF50" + "'>" + 12 + "</font></b>");
            else
                text1 = ("<b><font color='" + "#4CAF50" + "'>" + String.valueOf(Hour) + "</font></b>");
            text2 = ("<b><font color='" + "#4CAF50" + "'>" + "AM" + "</font></b>");
        } else {
            if (Hour == 12) {
                text1 = ("<b><font color='" + "#4CAF50" + "'>" + 12 + "</font></b>");
                text2 = ("<b><font color='" + "#4CAF50" + "'>" + "PM" + "</font></b>");
            } else {
                text1 = String.valueOf("<b><font color='" + "#4CAF50" + "'>" + Hour % 12) + "</font></b>";
                text2 = ("<b><font color='" + "#4CAF50" + "'>" + "PM" + "</font></b>");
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
     * Adds the fixed parts of the grid, puts the grid in the scroll view, wires the pager and runs
     * the first refresh. A second call would throw when adding the grid to the scroll view again,
     * since a view can have only one parent.
     */
    public View InitCalender() {
        // Creating empty view
        LinearLayout LL = new LinearLayout(context);
        // A cell in column 0 with a row span of zero fixes the hour column's width and applies
        // Day_Height_px without taking up any row.
        row = GridLayout.spec(0, 0);
        colspan = GridLayout.spec(0, 1);
        GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        this.GL_Calendar.addView(LL, gridLayoutParam);
        LL.getLayoutParams().height = calendarHelper.Day_Height_px;
        LL.getLayoutParams().width = calendarHelper.Hour_Width_px;

        // Add the hours
        for (int i = 0; i < 24; i++) {
            LinearLayout Hour_Text = getHourTextView(i, calendarHelper.Hour_Width_px, calendarHelper.Hour_Height_px);
            // Each label starts at Hour_Start_Row + 12 * hour and spans 12 rows, so the label for
            // hour 3 starts 36 rows below the first label.
            row = GridLayout.spec(calendarHelper.Hour_Start_Row + i * 12, 12);
            colspan = GridLayout.spec(0, 1);
            GridLayout.LayoutParams gridLayoutParam1 = new GridLayout.LayoutParams(row, colspan);
            this.GL_Calendar.addView(Hour_Text, gridLayoutParam1);
            Hour_Text.getLayoutParams().width = calendarHelper.Hour_Width_px;
            Hour_Text.getLayoutParams().height = calendarHelper.Hour_Height_px;
            Hour_Text.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // 1st Vertical line
        for (int i = 0; i < calendarHelper.Vertical_Line_Repeated; i++) {
            LinearLayout LL1 = new LinearLayout(context);
            row = GridLayout.spec(i, 1);
            colspan = GridLayout.spec(1, 1);
            GridLayout.LayoutParams gridLayoutParam1 = new GridLayout.LayoutParams(row, colspan);
            this.GL_Calendar.addView(LL1, gridLayoutParam1);
            LL1.getLayoutParams().height = calendarHelper.Vertical_Line_height_px;
            LL1.getLayoutParams().width = calendarHelper.Vertical_Line_Width_px;
            LL1.setBackgroundColor(calendarHelper.Vertical_Line_Color);
            if (calendarHelper.Vertical_Line_Visibility == false)
                LL1.setVisibility(View.INVISIBLE);
        }

        // Placeholders with a row span of zero set the pixel width of each day's column block;
        // each day gets CalendarEntity_Width_px / daysCount.
        for (int i = 0; i < daysCount; i++) {
            LinearLayout DaysController = new LinearLayout(context);
            row = GridLayout.spec(0, 0);
            colspan = GridLayout.spec(calendarHelper.Day_Start_Column + (calendarHelper.CalendarEntity_Total_Column * i), calendarHelper.CalendarEntity_Total_Column);
            GridLayout.LayoutParams gridLayoutParam1 = new GridLayout.LayoutParams(row, colspan);
            this.GL_Calendar.addView(DaysController, gridLayoutParam1);
            DaysController.getLayoutParams().width = calendarHelper.CalendarEntity_Width_px / daysCount;
        }

        drawHoursLine(GL_Calendar);

        this.SV_Calendar.addView(GL_Calendar);

        // Set Action when change page using view pager
        MyPagerHandler myPagerHandler = new MyPagerHandler(zalriRaCalenderListener);
        this.VP_Calendar.setAdapter(myPagerHandler);
        // Starting in the middle of the pager leaves room to swipe in both directions.
        this.VP_Calendar.setCurrentItem(myPagerHandler.getPagerInitPosition());
        this.VP_Calendar.setOnPageChangeListener(myPagerHandler);

        refresh();
        // SV_Calendar only has layout parameters once the adapter has added it to a page, so this
        // sizing must come after the adapter is built. The header height it subtracts was set by
        // getCalendarHeaderView.
        SV_Calendar.getLayoutParams().height = calendarHelper.Calendar_View_Height_px - calendarHelper.Calendar_Header_Height_px;
        SV_Calendar.getLayoutParams().width = calendarHelper.Calendar_View_Width_px;
        return Parent_Layout_Calender;
    }

    /**
     * Builds the header row of previous-day, date, next-day and today controls. It also reassigns
     * the button and date-text fields and sets Calendar_Header_Height_px, so each rebuild replaces
     * those references.
     */
    public LinearLayout getCalendarHeaderView() {
        LinearLayout Header = new LinearLayout(context);
        Header.setOrientation(LinearLayout.VERTICAL);

        LinearLayout Buttons = new LinearLayout(context);
        Buttons.setOrientation(LinearLayout.HORIZONTAL);

        this.Button_P_Day = new Button(context);
        this.TextView_Navigation_Day = new TextView(context);
        this.Button_N_Day = new Button(context);
        this.Button_T_Day = new Button(context);

        // The previous, next and today handlers all change NavigateDate and then call refresh,
        // which redraws the grid and rebuilds this header.
        Button_P_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar C = Calendar.getInstance();
                C.setTime(NavigateDate);
                // Calendar arithmetic handles month and year borders, so stepping back from the
                // first of a month lands on the last day of the month before.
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

        Button_T_Day.setText("TD");
        Button_T_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar C = Calendar.getInstance();
                // Sets the full current time, not just the date, and this time of day is what the
                // entity lookup and the drawing receive.
                NavigateDate = C.getTime();
                refresh();
            }
        });

        Buttons.addView(Button_P_Day);
        Buttons.addView(TextView_Navigation_Day);
        Buttons.addView(Button_N_Day);
        Buttons.addView(Button_T_Day);

        Button_P_Day.getLayoutParams().width = 55;
        Button_N_Day.getLayoutParams().width = 55;
        Button_P_Day.getLayoutParams().height = 100;
        Button_N_Day.getLayoutParams().height = 100;

        Header.setBackgroundColor(calendarHelper.Calendar_Header_Color);

        LinearLayout Line = new LinearLayout(context);
        Line.setBackgroundColor(calendarHelper.Separated_Line_Color);

        LinearLayout Line2 = new LinearLayout(context);
        Line2.setBackgroundColor(calendarHelper.Separated_Line_Color);

        Header.addView(Buttons);

        calendarHelper.Calendar_Header_Height_px = calendarHelper.Calendar_Header_Buttons_Height_px;
        Buttons.setGravity(Gravity.CENTER_HORIZONTAL);
        Buttons.getLayoutParams().height = calendarHelper.Calendar_Header_Buttons_Height_px;
        return Header;
    }

    /**
     * Replaces the header with a freshly built one at index 0, so it stays above the pager and
     * shows the current NavigateDate.
     */
    public void refreshCalendarHeaderView() {
        LL_Calender_Header.removeAllViews();
        Parent_Layout_Calender.removeView(LL_Calender_Header);
        LL_Calender_Header = getCalendarHeaderView();
        Parent_Layout_Calender.addView(LL_Calender_Header, 0);

    }

    /**
     * The order matters. The grid is redrawn first, then the listener learns the new date, then
     * the header is rebuilt, and last any marker from an earlier tap is hidden, because its slot
     * belongs to the old date.
     */
    public void refresh() {
        SetTheCalenderAccordingToNavigateDate();
        this.zalriRaCalenderListener.onNavigationDateChangeListener(this.NavigateDate);
        refreshCalendarHeaderView();
        NewEvent_View.setVisibility(View.INVISIBLE);
    }

    /**
     * Asks Helper for each shown day's entities, one list per day in day order, and draws them.
     * When the first shown day is today, it also scrolls to the current time.
     */
    public void SetTheCalenderAccordingToNavigateDate() {
        this.TextView_Navigation_Day.setText(SCDBHelper.dateToString_Full(this.NavigateDate));
        List<List<CalendarEntityViewInterface>> CalendarValues = new ArrayList<List<CalendarEntityViewInterface>>();

        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < daysCount; i++) {
            // The calendar is reset to NavigateDate on each pass, so day i is NavigateDate plus i
            // rather than a running sum.
            cal.setTime(NavigateDate);
            int AddedDay = i;
            cal.add(Calendar.DAY_OF_MONTH, AddedDay);
            CalendarValues.add(Helper.getAllCalenderEntitySortedDate_CalendarEntityViewInterface(context, cal.getTime()));
        }

        FillDaysCalender(NavigateDate, CalendarValues);
        // Dates are compared through their short string form, so any time of day on today's date
        // matches.
        if (SCDBHelper.dateToString_Short(this.NavigateDate).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()))) SeekToToday();
    }

    /**
     * Removes the previous drawing and redraws every shown day. CES must hold at least daysCount
     * lists, one per day in order, and those lists are emptied while drawing.
     */
    public void FillDaysCalender(Date NavigateDate, List<List<CalendarEntityViewInterface>> CES) {
        this.NavigateDate = new Date(NavigateDate.getTime());
        removeAllCEViews(this.GL_Calendar, removableViews);
        removableViews.clear();

        Calendar dayCal = Calendar.getInstance();
        for (int i = 0; i < daysCount; i++) {
            if (i != 0)
                drawDayLine(this.GL_Calendar, (calendarHelper.CalendarEntity_Total_Column * i) + 2);
            List<CalendarEntityViewInterface> list = CES.get(i);
            dayCal.setTime(NavigateDate);
            dayCal.add(Calendar.DAY_OF_MONTH, i);
            FillCalender(dayCal.getTime(), list, (calendarHelper.CalendarEntity_Total_Column * i) + 2);
        }

        // Removing and re-adding the marker makes it the last child, so it is drawn above the
        // entity views just added. It is parked at row 0 of the first day until a tap moves it.
        this.GL_Calendar.removeView(NewEvent_View);
        GridLayout.Spec row = GridLayout.spec(0, 12);
        GridLayout.Spec colspan = GridLayout.spec(2, calendarHelper.CalendarEntity_Total_Column);
        gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        this.GL_Calendar.addView(NewEvent_View, gridLayoutParam);
    }

    /**
     * Draws a one-column separator spanning all rows. Its width uses Hour_Line_Height_px, so
     * vertical and horizontal lines have the same thickness.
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
     * Draws one day's entities inside the columns that start at StartColumn and span
     * CalendarEntity_Total_Column columns, then adds the current-time line when that day is today.
     */
    public void FillCalender(Date NavigateDate, List<CalendarEntityViewInterface> CES, int StartColumn) {
        Log.d("Removable ListSize", String.valueOf(removableViews.size()));

        LevelHolder.MaxLevel = 1;
        // The day's pixel width is the entity width split evenly between the shown days.
        // DrawCalendarEntities_New removes entities from CES as it draws them.
        DrawCalendarEntities_New(CES, this.GL_Calendar, StartColumn, StartColumn + calendarHelper.CalendarEntity_Total_Column, (calendarHelper.CalendarEntity_Width_px / daysCount));

        Log.d("NavigateDate", SCDBHelper.dateToString_Short(NavigateDate));
        Log.d("Today", SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()));

        if (SCDBHelper.dateToString_Short(NavigateDate).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()))) {
            drawTodayLine(this.GL_Calendar);
        }

        Log.d("GV Calender Child count", String.valueOf(this.GL_Calendar.getChildCount()));
    }

    /**
     * Does nothing when the list is null.
     */
    public void removeAllCEViews(GridLayout GL, List<View> CEVeiws) {
        if (CEVeiws == null)
            return;
        for (View v : CEVeiws) {
            GL.removeView(v);

        }
    }


    /**
     * Adds 24 one-row horizontal lines across every column, each at the row where an hour label
     * starts. They are not in removableViews, so they survive every refresh.
     */
    public void drawHoursLine(GridLayout GL_Calender) {
        for (int i = 0; i < 24; i++) {
            LinearLayout Hour_Line = new LinearLayout(context);
            Hour_Line.setBackgroundColor(calendarHelper.Hour_Line_Color);
            row = GridLayout.spec(calendarHelper.Hour_Start_Row + (12 * i), 1);
            colspan = GridLayout.spec(0, Days_Calendar_Total_Column);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
            GL_Calender.addView(Hour_Line, gridLayoutParam);
            Hour_Line.getLayoutParams().width = calendarHelper.Hour_Line_Width_px;
            Hour_Line.getLayoutParams().height = calendarHelper.Hour_Line_Height_px;
        }
    }

    /**
     * Marks the current time with a line across all columns at Hour_Start_Row plus the row for
     * now. It is tracked in removableViews, so the next refill removes it.
     */
    public void drawTodayLine(GridLayout GL_Calender) {
        Date today = Calendar.getInstance().getTime();
        LinearLayout Today_Line = new LinearLayout(context);
        Today_Line.setBackgroundColor(calendarHelper.Today_Line_Color);
        row = GridLayout.spec((calendarHelper.Hour_Start_Row) + (calendarHelper.dateToCalenderRow(today)), 1);
        colspan = GridLayout.spec(0, Days_Calendar_Total_Column);
        gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        GL_Calender.addView(Today_Line, gridLayoutParam);
        removableViews.add(Today_Line);
        Today_Line.getLayoutParams().width = calendarHelper.Today_Line_Width_px;
        Today_Line.getLayoutParams().height = calendarHelper.Today_Line_Height_px;

        Log.d("ScrolTo", String.valueOf(calendarHelper.dateToCalenderRow(today) * calendarHelper.Vertical_Line_height_px));
    }

    /**
     * Posting runs the scroll later on the UI thread instead of inside the current call. The
     * target is three hours above the current time, clamped at 0; for example, with 5 px rows, 60
     * px hours and row 120 it scrolls to 600 - 180 = 420 px.
     */
    public void SeekToToday() {
        this.SV_Calendar.post(new Runnable() {
            public void run() {
                int position = (calendarHelper.dateToCalenderRow(Calendar.getInstance().getTime()) * calendarHelper.Vertical_Line_height_px) - calendarHelper.Hour_Height_px * 3;
                if (position > 0)
                    SV_Calendar.scrollTo(0, position);
                else
                    SV_Calendar.scrollTo(0, 0);
            }
        });
    }

    /**
     * Works like SeekToToday, but for a given time and with only one hour of margin above it,
     * clamped at 0.
     */
    public void SeekToTime(final Date time) {
        this.SV_Calendar.post(new Runnable() {
            public void run() {
                int position = (calendarHelper.dateToCalenderRow(time) * calendarHelper.Vertical_Line_height_px) - calendarHelper.Hour_Height_px * 1;
                if (position > 0)
                    SV_Calendar.scrollTo(0, position);
                else
                    SV_Calendar.scrollTo(0, 0);
            }
        });
    }

    /**
     * Wraps the entity's own view in a RelativeLayout of the full cell size and centers a smaller
     * inner view in it, so the padding becomes an even gap. With Width 100 and a width padding of
     * 10, the inner view is 90 px with 5 px on each side.
     */
    public View getCalenderEntityVeiw(CalendarEntityViewInterface CE, int Width, int Height) {
        RelativeLayout parentLayout = new RelativeLayout(context);
        View CEView = CE.getView(context, Width - calendarHelper.CalendarEntity_Width_Padding_px, Height - calendarHelper.CalendarEntity_Height_Padding_px);
        parentLayout.addView(CEView);
        CEView.getLayoutParams().width = Width - calendarHelper.CalendarEntity_Width_Padding_px;
        CEView.getLayoutParams().height = Height - calendarHelper.CalendarEntity_Height_Padding_px;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) CEView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return parentLayout;
    }

    /**
     * MaxLevel is static, so one value is shared by every calendar instance.
     */
    public static class LevelHolder {
        static int MaxLevel = 1;
    }

    /**
     * Returns the length of the longest chain of nested conflicts below CE, counting CE itself,
     * and empties ConflictList. Example: with B and C in the list and C conflicting with B, B's
     * branch gives 1 + CalculateDepth(B, [C]) = 1 + 2 = 3. If they do not conflict, each branch
     * gives 2, so the result is 2.
     */
    public int CalculateDepth(CalendarEntityViewInterface CE, List<CalendarEntityViewInterface> ConflictList) {
        int Depth = 1;
        while (ConflictList.size() > 0) {
            int Depth_Temp = 1;
            CalendarEntityViewInterface CCE = ConflictList.remove(0);
            List<CalendarEntityViewInterface> Child_CEL_Conflict_List = getConflictList(CCE, ConflictList);
            // Entities taken into a child's branch are removed here, so they are not counted again
            // as separate branches at this level.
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
     * Lays out overlapping entities side by side. The first remaining entity gets 1/Depth of the
     * columns and the width, and its conflict group is laid out recursively in what is left. The
     * call empties CEL.
     */
    public void DrawCalendarEntities_New(List<CalendarEntityViewInterface> CEL, GridLayout Parent, int StartColl, int EndColl, int Width) {
        while (CEL.size() > 0) {
            CalendarEntityViewInterface CE = CEL.remove(0);
            List<CalendarEntityViewInterface> CEL_Conflict_List = getConflictList(CE, CEL);
            CEL.removeAll(CEL_Conflict_List);
            // The loop bound is re-read on each pass, so entities added from Chained are searched
            // in turn. This gathers every entity linked to CE through a chain of conflicts.
            for (int k = 0; k < CEL_Conflict_List.size(); k++) {
                List<CalendarEntityViewInterface> Chained = getConflictList(CEL_Conflict_List.get(k), CEL);
                CEL.removeAll(Chained);
                CEL_Conflict_List.addAll(Chained);
            }
            // CalculateDepth consumes its list, so it works on a copy
            List<CalendarEntityViewInterface> CEL_Conflict_List_temp = new ArrayList<CalendarEntityViewInterface>();
            for (CalendarEntityViewInterface CCC : CEL_Conflict_List) {
                CEL_Conflict_List_temp.add(CCC);
            }
            int Depth = CalculateDepth(CE, CEL_Conflict_List_temp);
            // Example: columns 2 to 14 with 300 px and Depth 3 give CE columns 2 to 6 and 100 px.
            // The group then gets columns 6 to 14 and 200 px and is split again by its own depth.
            int CEWidth = (Width / Depth);
            Log.d("CE----", "--------------------------------" + CE.getSubject());
            Log.d("StartColl", String.valueOf(StartColl));
            Log.d("EndColl", String.valueOf((EndColl - StartColl) / Depth));
            Log.d("CEWidth", String.valueOf(CEWidth));
            Log.d("--", "-------------------------------------------------------");
            DrawCalendarEntity_New(CE, Parent, StartColl, StartColl + (EndColl - StartColl) / Depth, CEWidth);
            if (CEL_Conflict_List.size() > 0) {
                DrawCalendarEntities_New(CEL_Conflict_List, Parent, StartColl + (EndColl - StartColl) / Depth, EndColl, Width - CEWidth);
            }
        }
    }


    /**
     * Places one entity in the grid. Its rows run from the row of its start to the row of its end,
     * and its height is that row count times the row height, so an entity whose start and end map
     * to the same row gets a height of 0.
     */
    public void DrawCalendarEntity_New(CalendarEntityViewInterface CE, GridLayout Parent, int StartColl, int EndColl, int Width) {
        final int StartPosition = calendarHelper.dateToCalenderRow(CE.getStartDate());
        final int EndPosition = calendarHelper.dateToCalenderRow(CE.getEndDate());

        Log.d("StartDate As Calender", String.valueOf(StartPosition));
        Log.d("EndDate As Calender", String.valueOf(EndPosition));
        Log.d("Size", String.valueOf(EndPosition - StartPosition));

        GridLayout.Spec row = GridLayout.spec(StartPosition, EndPosition - StartPosition);
        int colStart = StartColl;
        int colSpan = EndColl - StartColl;
        GridLayout.Spec colspan = GridLayout.spec(colStart, colSpan);
        GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
        int calendarViewHight = (EndPosition - StartPosition) * calendarHelper.Vertical_Line_height_px;
        int calendarViewWidth = Width;
        View V = getCalenderEntityVeiw(CE, calendarViewWidth, calendarViewHight);
        Parent.addView(V, gridLayoutParam);
        // Recorded so the next refill removes it.
        removableViews.add(V);
        V.getLayoutParams().height = calendarViewHight;
        V.getLayoutParams().width = calendarViewWidth;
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
                LevelHolder.MaxLevel = LevelHolder.MaxLevel + 1;
                DrawCalendarEntities(CEL_Conflict_List, Parent, Level + 1, StartColumn);
                DrawCalendarEntity(CE, Parent, Level, StartColumn);
            }
        }
    }

    /**
     * Returns the entities in CEL that count as conflicting with CE: those starting before CE
     * ends, or starting at exactly the same time. CEL itself is not changed.
     */
    public List<CalendarEntityViewInterface> getConflictList(CalendarEntityViewInterface CE, List<CalendarEntityViewInterface> CEL) {
        List<CalendarEntityViewInterface> CEL_Conflict = new ArrayList<CalendarEntityViewInterface>();
        for (CalendarEntityViewInterface CEVI : CEL)
            if (CE.getEndDate().after(CEVI.getStartDate()) || CE.getStartDate().equals(CEVI.getStartDate()))
                CEL_Conflict.add(CEVI);
        return CEL_Conflict;
    }

    public void DrawCalendarEntity(CalendarEntityViewInterface CE, GridLayout Parent, int Level, int StartColumn) {
    }

    /**
     * Holds the slot computed for one tap. Clicking the marker sends that slot to the listener and
     * hides the marker until the next tap.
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
            this.zalriRaCalenderListener.onNewEvenClickListener(StartDate, EndDate);
            v.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * A pager with 360 positions backed by only three reusable page layouts. The page in view
     * holds SV_Calendar and the others show loading text, so swiping moves the one grid between
     * pages instead of building new ones.
     */
    public class MyPagerHandler extends PagerAdapter implements ViewPager.OnPageChangeListener {

        public ZalriRaCalenderListener zalriRaCalenderListener;
        public ArrayList<LinearLayout> ViewsArray;
        public final int PAGERSIZE = 360;
        /**
         * Starts at 180, the same page that getPagerInitPosition sets, so the first swipe is
         * compared with the starting page.
         */
        public int previousItemPosition = PAGERSIZE / 2;


        public MyPagerHandler(ZalriRaCalenderListener zalriRaCalenderListener) {
            this.zalriRaCalenderListener = zalriRaCalenderListener;
            ViewsArray = new ArrayList<LinearLayout>(3);
            for (int i = 0; i < 3; i++) {
                ViewsArray.add(getLoadingView());
            }
            // Slot 1 gets the grid because the starting position 180 maps to (180 + 1) % 3 = 1.
            ViewsArray.get(1).removeAllViews();
            ViewsArray.get(1).addView(SV_Calendar);
        }

        public int getPagerInitPosition() {
            return PAGERSIZE / 2;
        }

        private int getRoundedPosition(int position) {
            // Maps pager positions onto the three slots, so neighboring positions land in
            // different slots; for example, 179, 180 and 181 give 0, 1 and 2.
            int i = (position + 1) % 3;
            Log.d("getRoundedPosition", "P = " + position + " ; RO = " + i);
            return i;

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

            // Any move to a higher position counts as one day forward and any lower position as
            // one day back, whatever the distance; selecting the same position again does nothing.
            if (position != previousItemPosition) {
                Calendar c = Calendar.getInstance();
                c.setTime(NavigateDate);
                if (position > previousItemPosition)
                    c.add(Calendar.DATE, 1);
                else
                    c.add(Calendar.DATE, -1);
                NavigateDate = c.getTime();

                int IP = getRoundedPosition(previousItemPosition);
                Log.d("PV -----", "previous view " + IP);
                // The grid leaves the old slot before it is added to the new one, since a view can
                // have only one parent and addView throws otherwise.
                ViewsArray.get(IP).removeAllViews();
                ViewsArray.get(IP).addView(getLoadingView());

                // The position is stored before refresh, so a later selection is compared with the
                // page now in view.
                previousItemPosition = position;
                NavigateDate = c.getTime();
                refresh();
                int I = getRoundedPosition(position);

                ViewsArray.get(I).removeAllViews();
                ViewsArray.get(I).addView(SV_Calendar);

                Log.d("PV -----", "Current view " + I);
            }
            Log.d("PV -----", "onPageSelected End -----");
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public Object instantiateItem(View collection, int position) {
            Log.d("PV -----", "instantiateItem Started -----");
            // A slot layout can still be attached to the pager for another position. It is then
            // replaced with a new loading view so the pager can add it here.
            if (ViewsArray.get(getRoundedPosition(position)).getParent() != null) {
                ViewsArray.remove(getRoundedPosition(position));
                ViewsArray.add(getRoundedPosition(position), getLoadingView());
                Log.d("PV -----", "remove parent for " + getRoundedPosition(position));
            }

            int i = getRoundedPosition(position);
            ((ViewPager) collection).addView(ViewsArray.get(i), 0);
            Log.d("PV -----", "add view " + i);
            Log.d("PV -----", "instantiateItem End -----");
            return ViewsArray.get(i);
        }


        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // With 360 pages and a start at position 180, there are 180 swipes back and 179
            // forward before the ends.
            return PAGERSIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }
    }

    /**
     * Callbacks to the host: the one-hour slot chosen through the marker, and the first shown date
     * after each refresh.
     */
    public interface ZalriRaCalenderListener {
        public void onNewEvenClickListener(Date StartDate, Date EndDate);

        public void onNavigationDateChangeListener(Date new_Day_Date);
    }

    /**
     * Opens ActivityEvents for one entity and passes its ID and Company as intent extras. The
     * intent is built from the clicked view's context but started with the calendar's context.
     */
    public class CalenderEntity_OnClickListener implements View.OnClickListener {

        private CalenderEntity CE;

        public CalenderEntity_OnClickListener(CalenderEntity ce) {
            this.CE = ce;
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

}
