/*
 * Builds a swipeable month view: a header with month navigation and weekday names sits above a
 * 7-column grid of 42 day cells, and each cell lists that day's calendar entities. The views live
 * inside a ViewPager whose adapter keeps three slot layouts and moves the single shared
 * header-plus-grid layout into the slot of the selected page. Swiping or pressing a navigation
 * button changes NavigateDate by one month and calls refresh. refresh rebuilds the grid, reports
 * the new date to the listener and redraws the separator lines. InitCalender must be called once
 * after construction to fill the grid and attach the pager adapter.
 */
package com.zalrira.optimizedcalendarlite.ZalriRaCalendar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrira.optimizedcalendarlite.Activities.ActivityEvents;
import com.zalrira.optimizedcalendarlite.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ZalriRaCalendar_Month {

    /**
     * Grid of day cells and separator lines; its columns are fixed at 7, its rows come from the
     * draw helper, and refresh empties and refills it.
     */
    GridLayout GL_Calendar;
    LinearLayout LL_Calender_Header,Parent_Layout_Calender,Main_Layout_Calender;
    ViewPager VP_Calendar;
    Button Button_P_Day,Button_N_Day,Button_T_Day;
    ZalriRaMonthCalenderListener zalriRaCalenderListener;
    /**
     * Any date inside the month being shown; every navigation path replaces it and then calls
     * refresh so the grid follows it.
     */
    Date NavigateDate;
    TextView TextView_Navigation_Day;
    Context context;
    /**
     * Used as a data source: its lookup method returns the entities to draw for each day.
     */
    CalendarEntityMonthViewInterface Helper;
    Calendar_Draw_Helper_Month calendarHelper;
    /**
     * When false, day cells, entity views and weekday labels are widened by 7/5 (e.g. 100px
     * becomes 140px) so five columns fill the width.
     */
    boolean WeekEnd_Visibility;
    public  int Days_Calendar_Total_Column;
    public List<View> removableViews;
    /**
     * Scratch specs shared by the draw methods; each cell still gets its own LayoutParams object,
     * built just before its addView call.
     */
    GridLayout.Spec row,colspan;
    GridLayout.LayoutParams gridLayoutParam;

    /**
     * Builds the view tree only; nothing is drawn until InitCalender. Main_Layout_Calender (header
     * plus grid) is not added to the pager here; the pager adapter places it inside one of its
     * slot layouts.
     */
    public ZalriRaCalendar_Month(Context context, Date navigateDate, int Width, int Height,
                                      ZalriRaMonthCalenderListener zalriRaCalenderListener,
                                      CalendarEntityMonthViewInterface Helper, boolean WeekEnd_Visibility){

        this.context=context;
        this.NavigateDate=new Date(navigateDate.getTime());
        this.Helper=Helper;
        this.zalriRaCalenderListener=zalriRaCalenderListener;
        this.WeekEnd_Visibility=WeekEnd_Visibility;
        this.calendarHelper = new Calendar_Draw_Helper_Month(context, Width, Height);

        Parent_Layout_Calender=new LinearLayout(context);
        Parent_Layout_Calender.setOrientation(LinearLayout.VERTICAL);
        Main_Layout_Calender = new LinearLayout(context);
        Main_Layout_Calender.setOrientation(LinearLayout.VERTICAL);
        // Built after calendarHelper and NavigateDate are set because the header reads both for
        // its sizes, colours, title and weekday labels.
        LL_Calender_Header = getCalendarHeaderView();
        VP_Calendar = new ViewPager(context);
        GL_Calendar = new GridLayout(context);
        GL_Calendar.setBackgroundColor(calendarHelper.Calendar_Color);
        Main_Layout_Calender.addView(LL_Calender_Header);
        Main_Layout_Calender.addView(GL_Calendar);
        Parent_Layout_Calender.addView(VP_Calendar);
        removableViews = new ArrayList<>();

        this.NavigateDate = navigateDate;
        GL_Calendar.setColumnCount(7);
        GL_Calendar.setRowCount(calendarHelper.Calendar_Total_Row);
    }


    /**
     * Fills the grid, installs the pager adapter and returns the outer layout holding the
     * ViewPager, which the caller adds to its own hierarchy.
     */
    public View InitCalender(){
        //fill calender layout with the days, their events and the day and week lines
        //set the pageHandler to Listen to the VP_Calender page changes
        GL_Calendar.removeAllViews();
        fillTheCalendar();
        drawDaysLines(GL_Calendar);
        drawWeekLines(GL_Calendar);

        MyPagerHandler myPagerHandler = new MyPagerHandler(zalriRaCalenderListener);
        VP_Calendar.setAdapter(myPagerHandler);
        // Start at the middle page (60 of 120) so the user can swipe many months either way. The
        // listener is attached afterwards and previousItemPosition already equals 60, so this
        // first selection does not shift the month.
        VP_Calendar.setCurrentItem(myPagerHandler.getPagerInitPosition()  );
        VP_Calendar.setOnPageChangeListener(myPagerHandler);

        // refresh clears and rebuilds the grid again and also sends the first navigation-date
        // callback to the listener.
        refresh();

        return Parent_Layout_Calender;
    }

    /**
     * This method return the calendar header and set all the header elements with the right listener
     * and return the header view
     * @return Header of the Calender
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

        // Calendar.add clamps the day to the target month's length, e.g. 31 March minus one month
        // gives the last day of February, so the intended month is still reached.
        Button_P_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar C = Calendar.getInstance();
                C.setTime(NavigateDate);
                C.add(Calendar.MONTH, -1);
                NavigateDate = C.getTime();
                refresh();
            }
        });

        TextView_Navigation_Day.setText(SCDBHelper.dateToString_MMM_yyy(NavigateDate));
        Button_N_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar C =  Calendar.getInstance();
                C.setTime(NavigateDate);
                C.add(Calendar.MONTH, +1);
                NavigateDate = C.getTime();
                refresh();

            }
        });
        Button_T_Day.setText("CM");
        Button_T_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the current moment; the grid then shows the present month.
                NavigateDate = Calendar.getInstance().getTime();
                refresh();
            }
        });

        LinearLayout Days = new LinearLayout(context);
        Days.setOrientation(LinearLayout.HORIZONTAL);
        Days.setBackgroundColor(calendarHelper.Calendar_Header_Days_Color);
        Calendar c = Calendar.getInstance();
        // Weekday labels start from the same first grid date that fillTheCalendar uses, so each
        // label sits above its column.
        c.setTime(Util.GetTheFirstDayDateBeforeTheStartOfTheMonth_FromPreferences(context, NavigateDate));
        LinearLayout LL_Day;

        for (int i = 0; i<7 ; i++)  {

            LL_Day = new LinearLayout(context);
            LL_Day.setOrientation(LinearLayout.VERTICAL);
            TextView T_Day = new TextView(context);
            T_Day.setText(Html.fromHtml("<b>" +  SCDBHelper.dateToString_EEE(c.getTime()) + "</b>"));
            T_Day.setWidth(calendarHelper.Calendar_Width_px / 7);
            T_Day.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            T_Day.setTextSize(11.0f);
            // getLayoutParams only returns a value after addView, which is why sizes are set after
            // each child is added.
            LL_Day.addView(T_Day);
            Days.addView(LL_Day);
            // Label width follows the grid: 1/7 of the calendar width, or 1/5 when weekends are
            // hidden, e.g. 700px gives 100px or 140px.
            if(WeekEnd_Visibility) {
                LL_Day.getLayoutParams().width= calendarHelper.Calendar_Width_px / 7;
            }
            else {
                LL_Day.getLayoutParams().width=  calendarHelper.Calendar_Width_px / 5;
            }
            LL_Day.getLayoutParams().height = calendarHelper.Calendar_Header_Days_Height_px;
            c.add(Calendar.DAY_OF_MONTH,1);

        }


        Buttons.addView(Button_P_Day);
        Buttons.addView(TextView_Navigation_Day);
        Buttons.addView(Button_N_Day);
        Buttons.addView(Button_T_Day);

        LinearLayout Line = new LinearLayout(context);
        Line.setBackgroundColor(calendarHelper.Separated_Line_Color);
        LinearLayout Line2  = new LinearLayout(context);
        Line2.setBackground(context.getResources().getDrawable(R.drawable.shadow));
        Header.addView(Buttons);
        Header.addView(Days);
        Header.addView(Line2);

        Line2.getLayoutParams().width = calendarHelper.Calendar_Width_px;
        Line2.getLayoutParams().height = calendarHelper.Shadow_Height_px;

        Header.setBackgroundColor(calendarHelper.Calendar_Header_Color);
        // Fixed pixel sizes for the arrow buttons, not taken from the draw helper.
        Button_P_Day.getLayoutParams().width = 55;
        Button_N_Day.getLayoutParams().width = 55;
        Button_P_Day.getLayoutParams().height = 100;
        Button_N_Day.getLayoutParams().height = 100;

        Buttons.setGravity(Gravity.CENTER_HORIZONTAL);
        Buttons.getLayoutParams().height = calendarHelper.Calendar_Header_Buttons_Height_px;
        Days.getLayoutParams().height = calendarHelper.Calendar_Header_Days_Height_px;
        return Header;
    }
    /**
     * Rebuilds everything for NavigateDate: it clears cells and lines, refills the days, tells the
     * listener the new date, then adds the separators. Every navigation path ends here.
     */
    public void refresh(){
        GL_Calendar.removeAllViews();
        SetTheCalenderAccordingToNavigateDate();
        zalriRaCalenderListener.onNavigationDateChangeListener(NavigateDate);
        drawDaysLines(GL_Calendar);
        drawWeekLines(GL_Calendar);
    }

    /**
     * This method updates the navigation title and fills the calendar
     * for the month of the navigate date
     */
    public void SetTheCalenderAccordingToNavigateDate(){

        TextView_Navigation_Day.setText(SCDBHelper.dateToString_MMM_yyy(NavigateDate));

        Calendar c = Calendar.getInstance();
        fillTheCalendar();
    }


    /**
     * This method will draw the week separator lines
     * @param GL_Calender the grid the lines are added to
     */
    public void drawWeekLines(GridLayout GL_Calender){
        for (int i=0 ; i < 6 ; i++){
            LinearLayout  Hour_Line= new LinearLayout(context);
            Hour_Line.setBackgroundColor(calendarHelper.Week_Line_Color);
            // One horizontal line per week row from Week_Start_Row, each spanning all 7 columns
            // and sized by the helper rather than by the grid.
            row = GridLayout.spec(calendarHelper.Week_Start_Row + i*1,  1);
            colspan  = GridLayout.spec(0,7);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
            GL_Calender.addView(Hour_Line, gridLayoutParam);
            Hour_Line.getLayoutParams().width = calendarHelper.Week_Line_Width_px;
            Hour_Line.getLayoutParams().height = calendarHelper.Week_Line_Height_px;
        }
    }
    /**
     * Draws one vertical line in each column, each spanning every grid row; like the week lines,
     * they are added after the day cells.
     */
    public void drawDaysLines(GridLayout GL_Calender){
        for (int i=0 ; i < 7 ; i++){
            LinearLayout  Day_Line= new LinearLayout(context);
            Day_Line.setBackgroundColor(calendarHelper.Day_Line_Color);
            colspan  = GridLayout.spec(0 + i*1, 1);
            row = GridLayout.spec(0,  calendarHelper.Calendar_Total_Row );
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
            GL_Calender.addView(Day_Line, gridLayoutParam);
            Day_Line.getLayoutParams().width = calendarHelper.Day_Line_Width_px;
            Day_Line.getLayoutParams().height = calendarHelper.Day_Line_Height_px;
        }
    }

    /**
     * This method fills the grid with the days shown for the navigate month
     * and draws the calendar entities of each day in it
     */
    public  void fillTheCalendar() {

        Calendar c = Calendar.getInstance();
        // Today is compared as a short date string, so the time of day does not matter when
        // marking the current day.
        String Today = SCDBHelper.dateToString_Short(c.getTime());
        Boolean Tempb ;
        // Date of the first cell, which may fall in the previous month; cell i shows this date
        // plus i days.
        Date StartDate = Util.GetTheFirstDayDateBeforeTheStartOfTheMonth_FromPreferences(this.context, NavigateDate);
        Drawable myDrawable = null;
        Tempb = false;
        Date Temp;
        SimpleDateFormat DayFormat = new SimpleDateFormat("dd");

        // 6 weeks of 7 days
        for (int i = 0; i < 42; i++) {

            Resources res = context.getResources();
            LinearLayout CalenderItem = new LinearLayout(context);
            CalenderItem.setOrientation(LinearLayout.VERTICAL);
            Util.FontFitTextView textView_DayNumber = new Util(context).new FontFitTextView(context);
            LinearLayout LL_Space = new LinearLayout(context);
            // Recomputed from StartDate on each pass rather than stepping c, so cell i is always
            // StartDate + i days.
            c.setTime(StartDate);
            c.add(Calendar.DAY_OF_MONTH, i);
            Temp = c.getTime();
            textView_DayNumber.setText(" " + DayFormat.format(Temp) + "  ");
            textView_DayNumber.setPadding(10, 0, 0, 0);
            textView_DayNumber.setTextSize(20.0f);
            textView_DayNumber.setTextColor(calendarHelper.Day_Text_Font_Color_Inactive);
            // Only the month number is compared: leading and trailing days from neighbouring
            // months keep the inactive colour, and Tempb tells the entity views they lie outside
            // the month.
            if(Temp.getMonth() == NavigateDate.getMonth()){
                Tempb = true;
                 if(SCDBHelper.dateToString_Short(Temp).equals(Today)){
                    CalenderItem.setBackgroundColor(calendarHelper.Day_Today_Color);
                    textView_DayNumber.setTextColor(calendarHelper.Day_Text_Font_Color_Today);
                    // If the marker cannot be loaded, the error is logged, myDrawable stays null,
                    // and the number is shown without a marker.
                    try {
                        myDrawable = res.getDrawable(R.drawable.today_marker);
                    }
                    catch (Exception e){
                        Log.e("Error","Exception loading drawable");
                    }
                    textView_DayNumber.setBackground(myDrawable);
                }
                else {
                    CalenderItem.setBackgroundColor(calendarHelper.Day_Active_Color);
                    textView_DayNumber.setTextColor(calendarHelper.Day_Text_Font_Color_Active);
                }
            }
            else {
                Tempb = false;
                textView_DayNumber.setTextColor(calendarHelper.Day_Text_Font_Color_Inactive);
            }
            // Cell i goes to row Day_Start_Row + i/7 and column i%7; e.g. i = 17 lands in row
            // Day_Start_Row + 2, column 3.
            row = GridLayout.spec(calendarHelper.Day_Start_Row + i / 7, 1);
            colspan = GridLayout.spec(0 + i % 7, 1);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);;
            CalenderItem.addView(textView_DayNumber);

            // In portrait the day number takes 70% of the cell width and a third of its height; in
            // landscape it takes 30% and 60%.
            if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                textView_DayNumber.getLayoutParams().width = (int) (calendarHelper.Day_Width_px * 0.7f);
                textView_DayNumber.getLayoutParams().height = (int) (calendarHelper.Day_Height_px * 0.33f);
            }
            else {
                textView_DayNumber.getLayoutParams().width = (int) (calendarHelper.Day_Width_px * 0.3f);
                textView_DayNumber.getLayoutParams().height = (int) (calendarHelper.Day_Height_px * 0.6f);
            }

            ((LinearLayout.LayoutParams)textView_DayNumber.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

            // Helper supplies the entities for date Temp; each one renders its own 15dp-high row,
            // stacked under the day number.
            List<CalendarEntityMonthViewInterface> Entities = Helper.getAllCalenderEntitySortedDate_CalendarEntityMonthViewInterface(context,Temp);
            View CEView;

            for (CalendarEntityMonthViewInterface CE : Entities) {

                if(WeekEnd_Visibility) {
                    CEView = CE.getView_Month(context, calendarHelper.Day_Width_px, Util.DptoPx(context, 15), Tempb);
                }
                else {
                    CEView = CE.getView_Month(context, calendarHelper.Day_Width_px *7/5, Util.DptoPx(context, 15), Tempb);
                }

                CalenderItem.addView(CEView);

                if(WeekEnd_Visibility) {
                    CEView.getLayoutParams().width = calendarHelper.Day_Width_px;
                }
                else {
                    CEView.getLayoutParams().width =  calendarHelper.Day_Width_px *7/5;
                }

                CEView.getLayoutParams().height = Util.DptoPx(context, 15);
            }

            // Copied to a final local so the click listener keeps this cell's date rather than
            // Temp, which is reassigned on the next pass.
            final Date finalTemp = Temp;

            CalenderItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zalriRaCalenderListener.onDayClickListener(finalTemp);
                }
            });

            // The cell is added before its width and height are set, because its LayoutParams only
            // exist after addView.
            GL_Calendar.addView(CalenderItem,gridLayoutParam);

            if(WeekEnd_Visibility) {
                CalenderItem.getLayoutParams().width = calendarHelper.Day_Width_px;
            }
            else {
                CalenderItem.getLayoutParams().width =  calendarHelper.Day_Width_px *7/5;
            }

            CalenderItem.getLayoutParams().height = calendarHelper.Day_Height_px ;
        }
    }

    /**
     * One implementation fetches the entities for a date. Each returned entity renders itself as a
     * month-cell row of the given size. TempIsAMonthDay says whether the day belongs to the shown
     * month.
     */
    public interface CalendarEntityMonthViewInterface {

        public List<CalendarEntityMonthViewInterface> getAllCalenderEntitySortedDate_CalendarEntityMonthViewInterface(Context context, Date Temp);
        public String getSubject();
        public View getView_Month(Context context, int Width, int Height, Boolean TempIsAMonthDay);
        public int getColor();
        Date getStartDate();
        Date getEndDate();
    }

    /**
     * onNavigationDateChangeListener fires on every refresh with the new NavigateDate;
     * onDayClickListener fires when a day cell is tapped.
     */
    public interface ZalriRaMonthCalenderListener {
        public void onNavigationDateChangeListener(Date NDate);
        public void onDayClickListener(Date date);
    }


    /**
     * Opens ActivityEvents for one entity, passing its ID and Company as extras, and starts it
     * with the outer calendar's context.
     */
    public class CalenderEntity_OnClickListener implements View.OnClickListener {
        private CalenderEntity CE;

        public CalenderEntity_OnClickListener(CalenderEntity CE) {
            super();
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

    /**
     * Fakes a long pager with three real page views. Positions map to slots through
     * getRoundedPosition, and the one real calendar layout is moved into the selected page's slot
     * while the other slots show a loading placeholder.
     */
    public class MyPagerHandler extends PagerAdapter implements ViewPager.OnPageChangeListener {
        public ZalriRaMonthCalenderListener zalriRaCalenderListener;
        /**
         * With 120 pages and a start at 60, the user can swipe 60 pages back and 59 forward.
         */
        public final int PAGERSIZE=120;
        public int previousItemPosition = 60;
        public int getPagerInitPosition() {
            return 60;
        }
        public ArrayList<LinearLayout>  ViewsArray;
        /**
         * Maps a page position to one of three slots so that neighbouring positions land in
         * different slots; e.g. 59, 60 and 61 map to 0, 1 and 2.
         */
        private int getRoundedPosition(int p){
            int r = (p+1)% 3;
            Log.d("getRoundedPosition","P = "+p+" ; RO = "+r);
            return r;
        }
        public LinearLayout getLoadingView(){

            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            TextView tt = new TextView(context);
            tt.setText("Loading ...");
            tt.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
            ll.addView(tt);

            return ll;
        }
        public MyPagerHandler(ZalriRaMonthCalenderListener zalriRaCalenderListener) {
            this.zalriRaCalenderListener=zalriRaCalenderListener;
            ViewsArray= new ArrayList<LinearLayout>(3);
            for (int i = 0; i<3 ; i++){
                ViewsArray.add(getLoadingView());
            }
            // Slot 1 belongs to start position 60, so the real calendar is placed there first.
            ViewsArray.get(1).removeAllViews();
            ViewsArray.get(1).addView(Main_Layout_Calender);
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            Log.d("PV -----","onPageSelected Started -----");

            // Only the direction matters: the month moves by exactly one even if several pages
            // were skipped.
            if (position != previousItemPosition) {
                Calendar c = Calendar.getInstance();
                c.setTime(NavigateDate);

                int x = 0;
                if (position > previousItemPosition) {
                    x++;
                } else {
                    x--;
                }
                c.add(Calendar.MONTH, x);
                NavigateDate = c.getTime();

                int IP = getRoundedPosition(previousItemPosition)  ;

                Log.d("PV -----","previous view "+IP);

                // The old slot is emptied first because a view that already has a parent cannot be
                // added elsewhere; this detaches Main_Layout_Calender before it moves to the new
                // slot.
                ViewsArray.get(IP).removeAllViews();
                ViewsArray.get(IP).addView(getLoadingView());

                previousItemPosition = position;


                NavigateDate = c.getTime();
                // refresh rebuilds the grid for the new month while the layout is detached, before
                // it is attached to the new slot.
                refresh();
                int I = getRoundedPosition(position);
                ViewsArray.get(I).removeAllViews();
                ViewsArray.get(I).addView(Main_Layout_Calender);
                Log.d("PV -----","Current view "+I);
            }
            Log.d("PV -----","onPageSelected End -----");

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public Object instantiateItem(View collection, int position) {

            Log.d("PV -----","instantiateItem Started -----");
            // If the slot's view is still attached, a fresh loading view replaces it in the list,
            // since ViewPager cannot add a view that already has a parent.
            if (ViewsArray.get(getRoundedPosition(position)).getParent() != null){
                ViewsArray.remove(getRoundedPosition(position));
                ViewsArray.add(getRoundedPosition(position),getLoadingView());
                Log.d("PV -----","remove parent for "+getRoundedPosition(position));
            }

            int i = getRoundedPosition(position);
            ((ViewPager) collection).addView(ViewsArray.get(i),0);
            Log.d("PV -----","add view "+i);
            Log.d("PV -----","instantiateItem End -----");

            return ViewsArray.get(i) ;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }

        @Override
        public int getCount() {
            return PAGERSIZE;
        }

        /**
         * A page's key object is its view itself, because instantiateItem returns the slot layout.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (View) arg1;
        }
    }


}
