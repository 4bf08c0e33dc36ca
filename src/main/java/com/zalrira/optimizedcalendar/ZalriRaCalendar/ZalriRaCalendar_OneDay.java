/*
 * Builds an hour-by-hour timetable for one or more consecutive days on a GridLayout inside a
 * ScrollView, with a header of previous, next and today controls above a ViewPager that holds the
 * scroll view. NavigateDate is the shared state: the header buttons, pager swipes and
 * FillDaysCalender change it, and refresh() then refetches each day's entities through Helper,
 * redraws the per-day views, notifies the listener, rebuilds the header and hides the new-event
 * marker. Static grid parts (hour labels, vertical line cells, day column placeholders, hour
 * lines) are drawn once in InitCalender, while entities, day separators and the today line go into
 * removableViews and are replaced on every redraw. A short tap on the scroll view moves a marker
 * to the tapped hour and day; clicking the marker reports that one-hour slot to the listener. Call
 * the constructor first and then InitCalender, which attaches the scroll view to the pager, sizes
 * it and performs the first refresh.
 */
package com.zalrira.optimizedcalendar.ZalriRaCalendar;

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

import com.zalrira.optimizedcalendar.Activities.ActivityEvents;
import com.zalrira.optimizedcalendar.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ZalriRaCalendar_OneDay{

    /**
     * Root vertical layout returned by InitCalender; it holds the header at index 0 and the pager
     * below it.
     */
    LinearLayout Parent_Layout_Calender;
    /**
     * Current header; refreshCalendarHeaderView replaces it with a newly built one on every
     * refresh.
     */
    LinearLayout LL_Calender_Header;
    /**
     * Grid holding every drawn view; its column count and row count are set from calendarHelper in
     * the constructor.
     */
    GridLayout GL_Calendar;
    /**
     * Scroll view wrapping the grid; MyPagerHandler moves it into whichever pager page is
     * currently selected.
     */
    ScrollView SV_Calendar ;


    Context context;
    /**
     * Number of day columns shown side by side; widths are divided by it in several places, so it
     * must be positive.
     */
    public int daysCount;

    /**
     * Used as the source of entities: its
     * getAllCalenderEntitySortedDate_CalendarEntityViewInterface call supplies one list per shown
     * day.
     */
    CalendarEntityViewInterface Helper;
    /**
     * First day shown; every other day column is this date plus its index in days.
     */
    Date NavigateDate;

    /**
     * Scratch specs and params shared by the drawing methods; each method overwrites them before
     * use, so their values carry no meaning between calls.
     */
    GridLayout.Spec row ;
    GridLayout.Spec colspan ;
    GridLayout.LayoutParams gridLayoutParam ;

    TextView TextView_Navigation_Day ;
    Button Button_P_Day ;
    Button Button_N_Day ;
    Button Button_T_Day ;

    public ZalriRaCalenderListener zalriRaCalenderListener;
    Calendar_Draw_Helper_OneDay calendarHelper;


    ViewPager VP_Calendar;

    /**
     * Sets up the layouts, the new-event marker and the tap handling. Nothing is drawn in the grid
     * apart from the marker until InitCalender runs.
     */
    public ZalriRaCalendar_OneDay(Context context, Date navigateDate, final int WidthPX, final int HeightPX, int daysCount, ZalriRaCalenderListener zalriRaCalenderListener, CalendarEntityViewInterface Helper) {

        this.context = context;
        this.NavigateDate = new Date(navigateDate.getTime());

        this.daysCount = daysCount ;
        this.Helper = Helper;
        this.zalriRaCalenderListener= zalriRaCalenderListener;


        // The draw helper owns all pixel sizes, colors and row and column counts that the rest of
        // the class reads.
        calendarHelper = new Calendar_Draw_Helper_OneDay(context,WidthPX ,HeightPX);

        Parent_Layout_Calender  = new LinearLayout(context);
        Parent_Layout_Calender.setOrientation(LinearLayout.VERTICAL);

        // Building the header here also sets calendarHelper.Calendar_Header_Height_px, which
        // InitCalender later subtracts from the view height.
        LL_Calender_Header = getCalendarHeaderView();

        VP_Calendar = new ViewPager(context);

        GL_Calendar = new GridLayout(context);
        GL_Calendar.setBackgroundColor(calendarHelper.Calendar_Color);

        SV_Calendar = new ScrollView(context);
        SV_Calendar.setVerticalScrollBarEnabled(false);

        Parent_Layout_Calender.addView(LL_Calender_Header);
        Parent_Layout_Calender.addView(VP_Calendar);

        //use the remain space at right (because the CalendarEntity_HorizontalPadding) at calendar if calendar is occupied for one day
        if (daysCount == 1) {
            // For a single day the entity width shrinks by the right padding; the tap handler adds
            // the padding back so the marker still fills the full column.
            calendarHelper.CalendarEntity_Width_px = calendarHelper.CalendarEntity_Width_px - calendarHelper.CalendarEntity_RightPadding_px ;
        }




        // Must exist before any redraw, because the drawing methods add every per-day view to this
        // list.
        removableViews= new ArrayList<>();
        this.NavigateDate = navigateDate ;



        // The marker is created once and reused: each tap only moves it and changes its click
        // target.
        NewEvent_View = new TextView(context);
        Drawable myDrawable = null;
        Resources res = context.getResources();
        try {
            myDrawable = Drawable.createFromXml(res, res.getXml(R.xml.rectangle_calender_new_event_view));
        } catch (Exception e) {
            Log.e("Error", "Exception loading drawable");
        }
        NewEvent_View.setBackground(myDrawable);
        ((GradientDrawable)NewEvent_View.getBackground()).setColor(calendarHelper.NewEvent_View_Color);

        NewEvent_View.setGravity(Gravity.CENTER);
        if (daysCount == 1) {
            // A single day shows the helper's HTML label at size 14, while several days show only
            // a bold "+" at size 20 because each column is narrower.
            NewEvent_View.setText(Html.fromHtml(calendarHelper.NewEvent_View_Text_1D_Calender_HTML));
            NewEvent_View.setTextSize(14);
        } else {
            NewEvent_View.setText(Html.fromHtml("<b><font color='#166419'>+</font></b>"));
            NewEvent_View.setTextSize(20);
        }

        NewEvent_View.setVisibility(View.INVISIBLE);



        // Added with zero width and height so it takes no room in the grid until a tap gives it a
        // row and column.
        GL_Calendar.addView(NewEvent_View);
        NewEvent_View.getLayoutParams().height = 0 ;
        NewEvent_View.getLayoutParams().width =0  ;

        //2 columns are used for Hours and Lines
        Days_Calendar_Total_Column= calendarHelper.CalendarEntity_Total_Column * daysCount + calendarHelper.CalendarEntity_Start_Column;
        GL_Calendar.setColumnCount(Days_Calendar_Total_Column);
        GL_Calendar.setRowCount(calendarHelper.Calendar_Total_Row);

        // Records the press position and time on ACTION_DOWN and decides on ACTION_UP whether the
        // gesture was a tap on an empty slot.
        SV_Calendar.setOnTouchListener(new View.OnTouchListener() {
            private final int MAX_CLICK_DISTANCE_For_Add_Event=3;
            private final int  MAX_CLICK_DURATION=100;
            private long pressStartTime;
            private float pressedX;
            private float pressedY;
            // Converted from 100 dp into pixels for the current screen density through the
            // helper's DptoPx.
            private int MAX_CLICK_DISTANCE_For_Change_TheDay= Calendar_Draw_Helper_OneDay.DptoPx(context,100);


            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        pressStartTime = System.currentTimeMillis();
                        pressedX = event.getX();
                        pressedY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        long pressDuration = System.currentTimeMillis() - pressStartTime;

                        // A tap counts only if it lasts under 100 ms and the finger moves less
                        // than 3 px vertically. Returning false below lets the ScrollView still
                        // handle scrolling.
                        if (pressDuration < MAX_CLICK_DURATION && Math.abs(pressedY - event.getY()) <MAX_CLICK_DISTANCE_For_Add_Event) {
                            Date StartDate;
                            Date EndDate ;

                            // Converts the tap to content coordinates by adding the current scroll.
                            int rowN =calendarHelper.heightToHourRow((int)event.getY() + SV_Calendar.getScrollY()) ;
                            // Subtracting the scroll view's left edge and adding its horizontal
                            // scroll turns the screen x into a grid x before mapping it to a
                            // column for the current daysCount.
                            int ColN = calendarHelper.widthToCalendarColumn((int)event.getX() - SV_Calendar.getLeft() +SV_Calendar.getScrollX(), daysCount);
                            //change hour where the new event view while go
                            GridLayout.Spec row = GridLayout.spec(rowN, calendarHelper.Hour_Splits_Count);
                            //as One column for hours and one for line total column for calendar entities should be added
                            GridLayout.Spec colspan = GridLayout.spec(ColN , calendarHelper.CalendarEntity_Total_Column) ;

                            // Assigns the shared field rather than a local, so the marker's params
                            // are also what gridLayoutParam holds afterwards.
                            gridLayoutParam = new GridLayout.LayoutParams(row,colspan) ;

                            NewEvent_View.setLayoutParams(gridLayoutParam);
                            NewEvent_View.setHeight( calendarHelper.Hour_Height_px );
                            if (daysCount == 1) {
                                NewEvent_View.setWidth(calendarHelper.CalendarEntity_Width_px + calendarHelper.CalendarEntity_RightPadding_px);
                            } else {
                                // With several days each day column is the entity width divided by
                                // the day count, for example 600 / 3 = 200 px.
                                NewEvent_View.setWidth(calendarHelper.CalendarEntity_Width_px / daysCount);
                            }
                            NewEvent_View.setVisibility(View.VISIBLE);



                            // The slot starts at the tapped hour of NavigateDate with minutes and
                            // seconds cleared and ends one hour later; for example, if
                            // Hour_Splits_Count were 4, row 38 would give 38 / 4 = 9, so 09:00 to
                            // 10:00.
                            if (daysCount == 1) {
                                StartDate = new Date(NavigateDate.getTime());
                                StartDate.setHours(rowN / calendarHelper.Hour_Splits_Count);
                                StartDate.setMinutes(0);
                                StartDate.setSeconds(0);

                                EndDate = new Date(StartDate.getTime());
                                EndDate.setHours(EndDate.getHours() + 1);

                                NewEvent_View.setOnClickListener(new OnNewEventClickListener(StartDate, EndDate, zalriRaCalenderListener));

                            }
                            else {

                                //(ColN -2) !!!! because 2 columns are reserved to draw hours and lines
                                int Days = (ColN -2)/calendarHelper.CalendarEntity_Total_Column ;

                                // The day offset is added to NavigateDate; for example, with 4
                                // columns per day a tap in column 10 gives (10 - 2) / 4 = 2, so
                                // the slot lies two days after NavigateDate.
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(NavigateDate);
                                calendar.add(Calendar.DATE, Days);
                                StartDate = calendar.getTime();
                                StartDate.setHours(rowN / calendarHelper.Hour_Splits_Count);
                                StartDate.setMinutes(0);
                                StartDate.setSeconds(0);

                                EndDate = new Date(StartDate.getTime());
                                EndDate.setHours(EndDate.getHours() + 1);

                                NewEvent_View.setOnClickListener(new OnNewEventClickListener(StartDate,EndDate , zalriRaCalenderListener));
                            }


                        } else {
                            // Any longer press or vertical drag hides the marker, so scrolling
                            // clears a pending new-event slot.
                            NewEvent_View.setVisibility(View.INVISIBLE);
                        }
                        break;
                    }
                    default:
                        break ;
                }
                return false;
            }

        });

    }


    /**
     * Returns a vertical pair of right-aligned labels, the hour number in 12-hour form above an AM
     * or PM tag, both in bold green HTML. Hour 0 shows 12 AM, 1 to 11 show AM, 12 shows 12 PM, and
     * 13 to 23 show Hour % 12 PM, so 15 becomes 3 PM.
     */
    public LinearLayout getHourTextView(int Hour , int Width , int Height){

        LinearLayout Hour_Text  = new LinearLayout(context);
        Hour_Text.setOrientation(LinearLayout.VERTICAL);

        TextView t =new TextView(context);
        TextView t2 =new TextView(context);

        t.setPadding(calendarHelper.Hour_Left_Padding_px,calendarHelper.Hour_Top_Padding_px,calendarHelper.Hour_Right_Padding_px,calendarHelper.Hour_Bottom_Padding_px);
        t.setTextSize(16);

        t2.setPadding(calendarHelper.Hour_Left_Padding_px,calendarHelper.Hour_Top_Padding_px,calendarHelper.Hour_Right_Padding_px,calendarHelper.Hour_Bottom_Padding_px);
        t2.setTextSize(9);

        String Hour_Str;
        String Symbole_Str;


        if (Hour < 12 ) {
            if (Hour == 0) {
                Hour_Str= "<b><font color='"+ "#4CAF50"+"'>"+ 12 +"</font></b>";
            }
            else {
                Hour_Str="<b><font color='"+ "#4CAF50"+"'>"+ Hour +"</font></b>";
            }

            Symbole_Str = "<b><font color='"+ "#4CAF50"+"'>"+ "AM"+"</font></b>";
        }
        else if (Hour == 12) {
            Hour_Str = "<b><font color='"+ "#4CAF50"+"'>"+ 12 +"</font></b>";
            Symbole_Str = "<b><font color='"+ "#4CAF50"+"'>"+ "PM"+"</font></b>";
        }
        else {
            Hour_Str = "<b><font color='"+ "#4CAF50"+"'>"+(Hour%12) +"</font></b>";
            Symbole_Str = "<b><font color='"+ "#4CAF50"+"'>"+ "PM"+"</font></b>";
        }


        t.setText(Html.fromHtml(Hour_Str));
        t2.setText(Html.fromHtml(Symbole_Str));

        t.setWidth(Width);
        t2.setWidth(Width);

        Hour_Text.addView(t);
        Hour_Text.addView(t2);

        t.setGravity(Gravity.RIGHT);
        t2.setGravity(Gravity.RIGHT);



        return Hour_Text ;
    }


    /**
     * Draws the static parts of the grid, hooks the scroll view into the pager, performs the first
     * refresh and returns the root layout. The views added here are not placed in removableViews,
     * so later redraws leave them in place.
     */
    public View InitCalender(){

        //First Column will view hours
        LinearLayout LL = new LinearLayout(context);
        // A zero-row spec puts this spacer in column 0 without occupying a row; its fixed width
        // sets the width of the hour column.
        row  = GridLayout.spec(0,0);
        colspan = GridLayout.spec(0,1);
        GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(row,colspan);
        GL_Calendar.addView(LL,gridLayoutParam);
        LL.getLayoutParams().height = calendarHelper.Day_Height_px;
        LL.getLayoutParams().width = calendarHelper.Hour_Width_px;


        //Put Hours for the Calender "AM - PM 12 Hours"
        for (int d = 0; d < 24; d++){
            LinearLayout Hour_Text = getHourTextView(d, calendarHelper.Hour_Width_px, calendarHelper.Hour_Height_px);
            // Each label spans one hour's worth of rows; for example, with a start row of 1 and 4
            // splits per hour, the label for hour 2 starts at row 1 + 2 * 4 = 9.
            row  = GridLayout.spec(calendarHelper.Hour_Start_Row + d * calendarHelper.Hour_Splits_Count, calendarHelper.Hour_Splits_Count);
            colspan = GridLayout.spec(0,1) ;
            gridLayoutParam = new GridLayout.LayoutParams(row,colspan) ;
            GL_Calendar.addView(Hour_Text,gridLayoutParam);

            Hour_Text.getLayoutParams().width= calendarHelper.Hour_Width_px ;
            Hour_Text.getLayoutParams().height= calendarHelper.Hour_Height_px ;
            Hour_Text.setGravity(Gravity.CENTER_HORIZONTAL);

        }

        //Put The Line For Calender
        for (int l=0 ; l < calendarHelper.Vertical_Line_Repeated; l++){
            LinearLayout LL1 = new LinearLayout(context);
            row  = GridLayout.spec(l,1);
            colspan = GridLayout.spec(1, 1) ;
            gridLayoutParam = new GridLayout.LayoutParams(row,colspan) ;
            GL_Calendar.addView(LL1,gridLayoutParam);
            LL1.getLayoutParams().height = calendarHelper.Vertical_Line_height_px ;
            LL1.getLayoutParams().width = calendarHelper.Vertical_Line_Width_px;
            LL1.setBackgroundColor(calendarHelper.Vertical_Line_Color);
            if (calendarHelper.Vertical_Line_Visibility == false) {
                LL1.setVisibility(View.INVISIBLE);
            }
        }


        //Reserve the column span of each day
        for (int d = 0; d < daysCount; d++){
            LinearLayout  DaysController = new LinearLayout(context);
            row  = GridLayout.spec(0,0);
            colspan = GridLayout.spec(calendarHelper.Day_Start_Column + d*calendarHelper.CalendarEntity_Total_Column,calendarHelper.CalendarEntity_Total_Column) ;
            gridLayoutParam = new GridLayout.LayoutParams(row,colspan) ;
            GL_Calendar.addView(DaysController,gridLayoutParam);

            //the width of one day column
            DaysController.getLayoutParams().width=  calendarHelper.CalendarEntity_Width_px /daysCount;

        }

        drawHoursLine(GL_Calendar);

        // The grid goes into the scroll view here, and the pager handler created below places the
        // scroll view in the middle page.
        SV_Calendar.addView(GL_Calendar);


        MyPagerHandler myPagerHandler = new MyPagerHandler(zalriRaCalenderListener);
        VP_Calendar.setAdapter(myPagerHandler);
        // The pager starts at the middle position 180 so the user can swipe both backwards and
        // forwards by days.
        VP_Calendar.setCurrentItem(myPagerHandler.getPagerInitPosition());
        VP_Calendar.setOnPageChangeListener(myPagerHandler);

        refresh();

        // The scroll view has layout params at this point only because MyPagerHandler has already
        // added it to a page layout; its height leaves room for the header.
        SV_Calendar.getLayoutParams().height = calendarHelper.Calendar_View_Height_px - calendarHelper.Calendar_Header_Height_px;
        SV_Calendar.getLayoutParams().width  =  calendarHelper.Calendar_View_Width_px;

        return Parent_Layout_Calender;

    }

    /**
     * Builds a new header with previous-day, date label, next-day and today controls. It is called
     * from the constructor and again on every refresh, so the buttons, listeners and the
     * TextView_Navigation_Day field are recreated each time.
     */
    public LinearLayout getCalendarHeaderView(){

        LinearLayout Header = new LinearLayout(context);
        Header.setOrientation(LinearLayout.VERTICAL);
        LinearLayout Buttons = new LinearLayout(context);
        Buttons.setOrientation(LinearLayout.HORIZONTAL);

        Button_P_Day = new Button(context);
        TextView_Navigation_Day = new TextView(context);
        Button_N_Day = new Button(context);
        Button_T_Day = new Button(context);


        Button_P_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps NavigateDate back by one calendar day and redraws.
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
                // Steps NavigateDate forward by one calendar day and redraws.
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
                // Jumps to the current moment, time of day included; refresh then scrolls to the
                // current hour because the first shown day is today.
                NavigateDate = Calendar.getInstance().getTime();
                refresh();
            }
        });

        Buttons.addView(Button_P_Day);
        Buttons.addView(TextView_Navigation_Day);
        Buttons.addView(Button_N_Day);
        Buttons.addView(Button_T_Day);
        // Sizes are set in raw pixels after the buttons are added, since layout params exist only
        // once a view has a parent.
        Button_P_Day.getLayoutParams().width = 55;
        Button_N_Day.getLayoutParams().width = 55;
        Button_P_Day.getLayoutParams().height = 100;
        Button_N_Day.getLayoutParams().height = 100;

        Header.setBackgroundColor(calendarHelper.Calendar_Header_Color);

        LinearLayout Line =new LinearLayout(context) ;
        Line.setBackgroundColor(calendarHelper.Separated_Line_Color);
        LinearLayout Line2 =new LinearLayout(context) ;
        Line2.setBackgroundColor(calendarHelper.Separated_Line_Color);

        Header.addView(Buttons);

        // Side effect on the helper: the header height equals the button row height, which
        // InitCalender uses to size the scroll view.
        calendarHelper.Calendar_Header_Height_px = calendarHelper.Calendar_Header_Buttons_Height_px;
        Buttons.setGravity(Gravity.CENTER_HORIZONTAL);
        Buttons.getLayoutParams().height = calendarHelper.Calendar_Header_Buttons_Height_px;

        return Header;
    }

    /**
     * Rebuilds the header so the date label matches NavigateDate, inserting it at index 0 so it
     * stays above the pager.
     */
    public void refreshCalendarHeaderView(){
        LL_Calender_Header.removeAllViews();
        Parent_Layout_Calender.removeView(LL_Calender_Header);
        LL_Calender_Header = getCalendarHeaderView();
        Parent_Layout_Calender.addView(LL_Calender_Header,0);


    }

    /**
     * Central redraw run after every navigation: grid contents first, then the listener callback,
     * then a new header, and finally the marker is hidden because its slot may no longer match the
     * shown dates.
     */
    public void refresh()
    {
        SetTheCalenderAccordingToNavigateDate();
        zalriRaCalenderListener.onNavigationDateChangeListener(NavigateDate);
        refreshCalendarHeaderView();
        NewEvent_View.setVisibility(View.INVISIBLE);

    }

    /**
     * Fetches one entity list per shown day, the list at index i belonging to NavigateDate plus i
     * days, draws them, and scrolls to the current time when the first shown day is today. Days
     * are compared by their short string form, so the time of day does not matter.
     */
    public void SetTheCalenderAccordingToNavigateDate(){

        TextView_Navigation_Day.setText(SCDBHelper.dateToString_Full(NavigateDate));


        List<List<CalendarEntityViewInterface>> CalendarValues = new ArrayList<>();
        Calendar  cal = Calendar.getInstance();
        for (int i = 0 ; i<daysCount ; i++ ){
            cal.setTime(NavigateDate);
            int AddedDay = i;
            cal.add(Calendar.DATE, AddedDay);
            CalendarValues.add(Helper.getAllCalenderEntitySortedDate_CalendarEntityViewInterface(context, cal.getTime()));
        }

        FillDaysCalender(NavigateDate , CalendarValues);

        if (SCDBHelper.dateToString_Short(NavigateDate).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()))) {
            SeekToToday();
        }

    }



    /**
     * Clears the previous per-day views and draws each day in its own column range. The inner
     * lists in CES are consumed: drawing removes each entity from its list.
     */
    public void FillDaysCalender(Date NavigateDate,final List<List<CalendarEntityViewInterface> >CES){
        this.NavigateDate = new Date(NavigateDate.getTime());
        // Only views recorded in removableViews are removed, so the hour column, vertical line
        // cells and hour lines drawn by InitCalender remain.
        removeAllCEViews(GL_Calendar,removableViews);
        removableViews.clear();


        Calendar  cal = Calendar.getInstance();

        //2 columns are used for Hours and Lines
        for (int i = 0; i < daysCount; i++) {

            if (i!=0){
                // A separator is drawn on the first column of every day after the first; for
                // example, with 4 columns per day and start column 2, day 2 begins at column 4 * 2
                // + 2 = 10.
                drawDayLine(GL_Calendar, calendarHelper.CalendarEntity_Total_Column * i + calendarHelper.CalendarEntity_Start_Column);
            }
            cal.setTime(NavigateDate);
            cal.add(Calendar.DATE, i);
            FillCalender(cal.getTime(), CES.get(i), calendarHelper.CalendarEntity_Total_Column * i + calendarHelper.CalendarEntity_Start_Column);
        }

        //remove it just to putit on the top because any other view may have same row and column spec start bottom (row and column start from top)
        GL_Calendar.removeView(NewEvent_View);
        GridLayout.Spec row = GridLayout.spec(0, calendarHelper.Hour_Splits_Count);
        GridLayout.Spec colspan = GridLayout.spec(calendarHelper.CalendarEntity_Start_Column, calendarHelper.CalendarEntity_Total_Column);
        gridLayoutParam = new GridLayout.LayoutParams(row,colspan) ;
        GL_Calendar.addView(NewEvent_View,gridLayoutParam);


    }

    /**
     * Adds a vertical separator spanning every row at the given column and records it for removal
     * on the next redraw. Its width uses the hour line thickness.
     */
    public void drawDayLine(GridLayout GL_Calender, int Column){
        LinearLayout Day_Line= new LinearLayout(context) ;
        Day_Line.setBackgroundColor(calendarHelper.Hour_Line_Color);
        row = GridLayout.spec(0 ,calendarHelper.Calendar_Total_Row);
        colspan = GridLayout.spec(Column, 1);
        gridLayoutParam = new GridLayout.LayoutParams(row,colspan) ;
        GL_Calender.addView(Day_Line , gridLayoutParam);
        removableViews.add(Day_Line);
        Day_Line.getLayoutParams().width =calendarHelper.Hour_Line_Height_px ;
        Day_Line.getLayoutParams().height=calendarHelper.Calendar_Height_px ;
    }


    /**
     * Draws one day's entities across that day's column range using the per-day width, then the
     * current-time line when the given date is today.
     */
    public void FillCalender(Date NavigateDate,List<CalendarEntityViewInterface> CES , int StartColumn){


    Log.d("Removable ListSize", String.valueOf(removableViews.size()));
    // Resets the shared static level counter before this day is drawn.
    LevelHolder.MaxLevel = 1 ;
        DrawCalendarEntities_New(CES, GL_Calendar, StartColumn, StartColumn + calendarHelper.CalendarEntity_Total_Column, calendarHelper.CalendarEntity_Width_px / daysCount);

        Log.d("NavigateDate" , SCDBHelper.dateToString_Short(NavigateDate));
        Log.d("Today" , SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()));
        if (SCDBHelper.dateToString_Short(NavigateDate).equals(SCDBHelper.dateToString_Short(Calendar.getInstance().getTime()))) {
            drawTodayLine(GL_Calendar);
        }



    Log.d("GV Calender Child count" , String.valueOf(GL_Calendar.getChildCount()));

}


    public List<View> removableViews ;

    /**
     * Removes each listed view from the grid; a null list is skipped.
     */
    public void removeAllCEViews(GridLayout GL, List<View> CEVeiws){
        if (CEVeiws != null) {
            for (View v : CEVeiws) {
                GL.removeView(v);
            }
        }
    }

    /**
     * Adds 24 horizontal lines, one on the first row of each hour, spanning every column of the
     * grid. They are drawn once and are not tracked for removal.
     */
    public void drawHoursLine(GridLayout GL_Calender){
        for(int i=0 ; i<24 ; i++){
            LinearLayout Hour_Line= new LinearLayout(context) ;
            Hour_Line.setBackgroundColor(calendarHelper.Hour_Line_Color);
            row = GridLayout.spec(calendarHelper.Hour_Start_Row + i * calendarHelper.Hour_Splits_Count, 1);
            colspan = GridLayout.spec(0,Days_Calendar_Total_Column  );
            gridLayoutParam = new GridLayout.LayoutParams(row,colspan) ;
            GL_Calender.addView(Hour_Line,gridLayoutParam);
            Hour_Line.getLayoutParams().width = calendarHelper.Hour_Line_Width_px;
            Hour_Line.getLayoutParams().height = calendarHelper.Hour_Line_Height_px;
        }

    }

    /**
     * Adds a line at the current time's row spanning the whole grid, even when several days are
     * shown, and records it for removal on the next redraw.
     */
    public void drawTodayLine(GridLayout GL_Calender){
        Date today = Calendar.getInstance().getTime();
        LinearLayout Today_Line= new LinearLayout(context) ;
        Today_Line.setBackgroundColor(calendarHelper.Today_Line_Color);
        row = GridLayout.spec(calendarHelper.Hour_Start_Row + calendarHelper.dateToCalenderRow(today),1);
        colspan = GridLayout.spec(0,Days_Calendar_Total_Column  );
        gridLayoutParam = new GridLayout.LayoutParams(row,colspan) ;
        GL_Calender.addView(Today_Line,gridLayoutParam);
        removableViews.add(Today_Line);
        Today_Line.getLayoutParams().width = calendarHelper.Today_Line_Width_px;
        Today_Line.getLayoutParams().height = calendarHelper.Today_Line_Height_px;
        Log.d("ScrolTo" , String.valueOf(calendarHelper.dateToCalenderRow(today) * calendarHelper.Vertical_Line_height_px));
    }

    /**
     * Posting delays the scroll until the scroll view has been laid out. The target is the current
     * time's row times the row height, minus three hours so earlier hours stay visible, and
     * negative results scroll to the top; for example, if row 40, 10 px rows and 40 px hours, 400
     * - 120 = 280.
     */
    public void SeekToToday(){
        SV_Calendar.post(new Runnable() {
            @Override
            public void run() {
                int position = calendarHelper.dateToCalenderRow(Calendar.getInstance().getTime()) * calendarHelper.Vertical_Line_height_px - (calendarHelper.Hour_Height_px * 3);
                if (position > 0)
                    SV_Calendar.scrollTo(0,position);
                else
                    SV_Calendar.scrollTo(0,0);
            }
        });
    }

    /**
     * Same as SeekToToday for the given time, but keeps only one hour above it.
     */
    public void SeekToTime(final Date time){
        SV_Calendar.post(new Runnable() {
            @Override
            public void run() {
                int position = calendarHelper.dateToCalenderRow(time)* calendarHelper.Vertical_Line_height_px - (calendarHelper.Hour_Height_px * 1);
                if (position > 0)
                    SV_Calendar.scrollTo(0,position);
                else
                    SV_Calendar.scrollTo(0,0);
            }
        });
    }



    /**
     * Wraps the entity's view in a RelativeLayout of the full cell size and centers an inner view
     * that is smaller by the width and height padding, leaving a gap between neighbouring
     * entities.
     */
    public View getCalenderEntityVeiw(CalendarEntityViewInterface CE , int Width , int Height){

        RelativeLayout parentLayout = new RelativeLayout(context);

        View CEView = CE.getView(context ,Width - calendarHelper.CalendarEntity_Width_Padding_px ,Height - calendarHelper.CalendarEntity_Height_Padding_px);
        parentLayout.addView(CEView);
        CEView.getLayoutParams().width=Width - calendarHelper.CalendarEntity_Width_Padding_px;
        CEView.getLayoutParams().height = Height - calendarHelper.CalendarEntity_Height_Padding_px;

        ((RelativeLayout.LayoutParams) CEView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

        return parentLayout;
    }



    /**
     * Static, so the counter is shared by every calendar instance in the process.
     */
    public static class LevelHolder{
        static int MaxLevel = 1;

    }

    /**
     * Returns how many side-by-side columns a group of overlapping entities needs: 1 plus the
     * deepest chain among the conflicts, and 1 for an empty list. Example: for A with conflicts
     * [B, C] where C overlaps B, B takes C as its child, C yields 1, B yields 2, so A yields 3; if
     * C does not overlap B, both yield 1 and A yields 2. The list passed in is emptied.
     */
    public int CalculateDepth(CalendarEntityViewInterface CE , List<CalendarEntityViewInterface> ConflictList){


        int Depth = 1 ;

        while (ConflictList.size() > 0 ) {
            int Depth_Temp = 1 ;
            CalendarEntityViewInterface CCE =  ConflictList.remove(0);
            List<CalendarEntityViewInterface> Child_CEL_Conflict_List = getConflictList(CCE, ConflictList) ;
            ConflictList.removeAll(Child_CEL_Conflict_List);
            int CDepth = CalculateDepth(CCE, Child_CEL_Conflict_List);
            Depth_Temp += CDepth;
            if (Depth_Temp > Depth) {
                Depth = Depth_Temp;
            }
        }

        return Depth ;
    }

    public int Days_Calendar_Total_Column ;


    /**
     * Lays out the entities of one day. Each pass takes the first remaining entity, gathers every
     * entity overlapping it directly or through another group member, gives the first entity its
     * share of columns and width, and recurses on the rest of the group in the remaining columns.
     * Example: columns 2 to 14, width 300 and depth 3 give the first entity columns 2 to 6 at 100
     * px, and the rest share columns 6 to 14 at 200 px. The list passed in is emptied.
     */
    public void DrawCalendarEntities_New( List<CalendarEntityViewInterface> CEL,GridLayout Parent , int StartColl, int EndColl, int Width){


        while (CEL.size() > 0 ) {

            CalendarEntityViewInterface CE =  CEL.remove(0);
            List<CalendarEntityViewInterface> CEL_Conflict_List = getConflictList(CE, CEL) ;
            CEL.removeAll(CEL_Conflict_List);
            // Entities that overlap only a conflicting one join the group too, so none is drawn
            // over another.
            for (int k = 0; k < CEL_Conflict_List.size(); k++) {
                List<CalendarEntityViewInterface> Chained = getConflictList(CEL_Conflict_List.get(k), CEL);
                CEL.removeAll(Chained);
                CEL_Conflict_List.addAll(Chained);
            }

            // CalculateDepth empties the list it receives, so it works on a copy while the
            // original group is kept for the recursive draw.
            List<CalendarEntityViewInterface> CEL_Conflict_List_temp= new ArrayList<>();

            for (CalendarEntityViewInterface CCC : CEL_Conflict_List) {
                CEL_Conflict_List_temp.add(CCC) ;
            }

            int Depth = CalculateDepth(CE, CEL_Conflict_List_temp);
            int CEWidth = Width / Depth;

            Log.d("CE----", "--------------------------------" + CE.getSubject());
            Log.d("StartColl", String.valueOf(StartColl));
            Log.d("EndColl", String.valueOf((EndColl - StartColl) / Depth));
            Log.d("CEWidth", String.valueOf(CEWidth));
            Log.d("--", "-------------------------------------------------------");

            DrawCalendarEntity_New(CE, Parent, StartColl, StartColl + (EndColl-StartColl) / Depth, CEWidth);

            if (CEL_Conflict_List.size() > 0) {
                DrawCalendarEntities_New(CEL_Conflict_List, Parent, StartColl + ((EndColl - StartColl) / Depth), EndColl, Width - CEWidth);
            }

        }
    }
    /**
     * Places one entity from its start row to its end row in the given column range. Its height is
     * the row count times the row height; for example, rows 36 to 42 at 10 px give 60 px, and
     * equal start and end rows give a zero-height view. The view is recorded for removal on the
     * next redraw.
     */
    public void DrawCalendarEntity_New(CalendarEntityViewInterface CE,GridLayout Parent , int StartColl, int EndColl, int Width){

        int StartPosition = calendarHelper.dateToCalenderRow(CE.getStartDate());
        int EndPosition = calendarHelper.dateToCalenderRow(CE.getEndDate());

        Log.d("StartDate As Calender" , String.valueOf(StartPosition));
        Log.d("EndDate As Calender" , String.valueOf(EndPosition));
        Log.d("Size" , String.valueOf(EndPosition - StartPosition));

        //Put the time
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
     * Level-based layout: an entity without conflicts is drawn at the current level, while one
     * with conflicts first has those drawn one level deeper and is then drawn itself, raising
     * LevelHolder.MaxLevel on each nesting.
     */
    public void DrawCalendarEntities(List<CalendarEntityViewInterface> CEL, GridLayout Parent , int Level , int StartColumn){

        while (CEL.size() > 0 ) {
            CalendarEntityViewInterface CE =  CEL.remove(0);
            List<CalendarEntityViewInterface> CEL_Conflict_List = getConflictList(CE, CEL) ;
            CEL.removeAll(CEL_Conflict_List);

            if (CEL_Conflict_List.size() == 0) {
                LevelHolder.MaxLevel = Level ;
                DrawCalendarEntity(CE,Parent,Level,StartColumn);
            } else {
                LevelHolder.MaxLevel = LevelHolder.MaxLevel +1 ;
                DrawCalendarEntities(CEL_Conflict_List, Parent, Level + 1, StartColumn);
                DrawCalendarEntity(CE,Parent,Level,StartColumn);

            }
        }

    }

    public void DrawCalendarEntity(CalendarEntityViewInterface CE, GridLayout Parent , int Level , int StartColumn){
    }

    /**
     * Collects every entity in CEL that starts before CE ends, or starts at the same moment as CE.
     * Example: for CE 09:00 to 10:00, an entity starting 09:30 is included, while one starting at
     * 10:00 is not, because after() is strict. CEL is not changed.
     */
    public List<CalendarEntityViewInterface> getConflictList(CalendarEntityViewInterface CE, List<CalendarEntityViewInterface> CEL){
        List<CalendarEntityViewInterface> CEL_Conflict = new ArrayList<>();
        for (CalendarEntityViewInterface CEVI : CEL) {
            if (CE.getEndDate().after(CEVI.getStartDate()) || CE.getStartDate().equals(CEVI.getStartDate())) {
                CEL_Conflict.add(CEVI);
            }
        }
        return CEL_Conflict ;
    }


    TextView NewEvent_View;


    /**
     * Opens ActivityEvents for an entity, passing its ID and Company as extras and starting the
     * activity from the calendar's own context.
     */
    public class CalenderEntity_OnClickListener implements View.OnClickListener
    {
        private CalenderEntity CE ;
        public CalenderEntity_OnClickListener(CalenderEntity  CE)
        {   this.CE  = CE ;
        }

        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(v.getContext(), ActivityEvents.class);
            intent.putExtra("CalenderEntity_ID", CE.ID);
            intent.putExtra("Company_ID", CE.Company);
            Log.d("Company ID", String.valueOf(CE.Company));
            context.startActivity(intent);
        }
    }

    /**
     * Holds the one-hour slot chosen by a tap; clicking the marker reports the slot and hides the
     * marker again.
     */
    class OnNewEventClickListener implements View.OnClickListener {

        Date StartDate ;
        Date EndDate ;
        ZalriRaCalenderListener zalriRaCalenderListener;

        public OnNewEventClickListener(Date StartDate , Date EndDate, ZalriRaCalenderListener zalriRaCalenderListener){
            this.StartDate = StartDate ;
            this.EndDate = EndDate ;
            this.zalriRaCalenderListener = zalriRaCalenderListener;
        }
        @Override
        public void onClick(View v) {

            zalriRaCalenderListener.onNewEvenClickListener(StartDate,EndDate);
            v.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Callbacks for the host. The navigation callback runs on every refresh, including the first
     * one from InitCalender.
     */
    public interface ZalriRaCalenderListener{

        public void onNavigationDateChangeListener(Date NavigationDate);
        public void onNewEvenClickListener(Date StartDate , Date EndDate);

    }

    /**
     * Pager adapter with 360 positions backed by three recycled page layouts. Only the current
     * page holds SV_Calendar, while the neighbours show a loading placeholder. Each page change
     * moves NavigateDate by one day in the swipe direction, so starting at 180 allows 180 swipes
     * each way.
     */
    public class MyPagerHandler extends PagerAdapter implements ViewPager.OnPageChangeListener {

        public final int PAGERSIZE = 360;
        public int previousItemPosition = 180;
        public int getPagerInitPosition(){ return 180; }
        public ZalriRaCalenderListener zalriRaCalenderListener;

        public MyPagerHandler(ZalriRaCalenderListener zalriRaCalenderListener ) {
            this.zalriRaCalenderListener = zalriRaCalenderListener;
            ViewsArray = new ArrayList<LinearLayout>(3);

            for (int i=0;i<3;i++)
            {
                ViewsArray.add(getLoadingView());
            }
            ViewsArray.get(1).removeAllViews();
            ViewsArray.get(1).addView(SV_Calendar);
        }

        /**
         * Maps a position to one of the three slots; for example, 180 gives 181 % 3 = 1, the slot
         * the constructor filled with the scroll view, while 179 gives 0 and 181 gives 2.
         */
        private int getRoundedPosition(int position){

            int remainder = (position+1) % 3;

            Log.d("getRoundedPosition", "P = "+position+" ; RO = "+remainder);
            return remainder;
        }

        public ArrayList<LinearLayout> ViewsArray;

        public LinearLayout getLoadingView(){
            final LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            TextView tt = new TextView(context);
            tt.setText("Loading ...");
            tt.setGravity(Gravity.CENTER);
            ll.addView(tt);
            return ll;
        }

        // create the page for the given position.  The adapter is responsible
        // for adding the view to the container given here, although it only
        // must ensure this is done by the time it returns from finishUpdate().
        @Override
        public Object instantiateItem(final android.view.View collection, final int position) {
            Log.d("PV -----","instantiateItem Started -----");

            // A view can have only one parent, so a slot view still attached elsewhere is replaced
            // by a new loading view before being added to the pager.
            if (ViewsArray.get(getRoundedPosition(position)).getParent()!=null)
            {
                ViewsArray.remove(getRoundedPosition(position));
                ViewsArray.add(getRoundedPosition(position),getLoadingView() );
                Log.d("PV -----", "remove parent for "+getRoundedPosition(position));
            }

            final int IP = getRoundedPosition(position);

            ((ViewPager) collection).addView(ViewsArray.get(IP), 0);
            Log.d("PV -----", "add view "+IP);

            Log.d("PV -----","instantiateItem End -----");
            // The page view itself serves as the key object, which isViewFromObject compares by
            // identity.
            return ViewsArray.get(IP);

        }

        // remove the page for the given position.  The adapter is responsible
        // for removing the view from its container, although it only must ensure
        // this is done by the time it returns from finishUpdate().
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((android.view.View) object);
        }



        @Override
        public int getCount() {
            return PAGERSIZE;
        }

        /**
         * Moves NavigateDate by one day forward or back, whatever the distance between the old and
         * new positions. The old slot is emptied first, which detaches SV_Calendar, then the
         * calendar is redrawn for the new date and the scroll view is placed in the new slot.
         */
        public void onPageSelected(final int position) {
            Log.d("PV -----","onPageSelected Started -----");
            if (position != previousItemPosition) {
                Calendar c = Calendar.getInstance();
                c.setTime(NavigateDate);
                int shift = 0;
                if (position > previousItemPosition) {
                    shift++;
                } else {
                    shift--;
                }
                c.add(Calendar.DATE, shift);
                NavigateDate = c.getTime();
                int IP = getRoundedPosition(previousItemPosition);
                Log.d("PV -----", "previous view "+IP);
                ViewsArray.get(IP).removeAllViews();
                ViewsArray.get(IP).addView(getLoadingView());

                previousItemPosition = position;
                NavigateDate = c.getTime();
                refresh();

                int I = getRoundedPosition(position);
                ViewsArray.get(I).removeAllViews();
                ViewsArray.get(I).addView(SV_Calendar);
                Log.d("PV -----", "Current view "+I);

            }
            Log.d("PV -----","onPageSelected End -----");
        }




        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public boolean isViewFromObject(android.view.View view, Object object) {
            // Matches because instantiateItem returns the page view itself as its key.
            return view == (android.view.View) object;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.d("PV -----","positionOffset "+positionOffset);
        }
    }

}
