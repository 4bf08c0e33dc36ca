/*
 * Builds a paged month calendar: a header with month navigation and weekday labels above a
 * seven-column grid of 42 day cells, each listing the entities the Helper returns for that date.
 * NavigateDate is the shared state. Header buttons and pager swipes move it by one month and call
 * refresh, which clears the grid, refills the cells, tells the listener the date and redraws the
 * separator lines. One Main_Layout_Calender (header plus grid) moves between three recycled pager
 * containers, while the neighbouring pages show a loading text. InitCalender must run once after
 * construction to set up the pager.
 */
package com.zalrira.optimizedcalendar.ZalriRaCalendar;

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

import com.zalrira.optimizedcalendar.Activities.ActivityEvents;
import com.zalrira.optimizedcalendar.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class ZalriRaCalendar_Month
{
    //Define properties
    LinearLayout Parent_Layout_Calender, Main_Layout_Calender; // Parent_Layout_Calender is the view that will be returned and it contains the pager
    // Main_Layout_Calender is the main layout of the calendar
    LinearLayout LL_Calender_Header;
    /**
     * Pager whose selected page hosts Main_Layout_Calender; swiping it changes the month through
     * MyPagerHandler.
     */
    ViewPager VP_Calendar;

    /**
     * Supplies every size and colour used below, built from the total width and height given to
     * the constructor.
     */
    Calendar_Draw_Helper_Month calendarHelper;
    GridLayout GL_Calendar;
    GridLayout.LayoutParams gridLayoutParam;
    /**
     * Scratch specs and params shared by every drawing method; each cell or line overwrites them
     * right before its addView.
     */
    GridLayout.Spec row, colspan;
    /**
     * Used only as the source of each day's entity list in fillTheCalendar.
     */
    CalendarEntityMonthViewInterface Helper;
    Context context;
    /**
     * Date whose month is shown; the header buttons, the CM button and pager swipes replace it,
     * and every refresh reads it.
     */
    Date NavigateDate;
    /**
     * When false, cells and entity rows are widened by 7/5 so that five columns fill the width of
     * seven; the grid itself still has seven columns.
     */
    boolean WeekEnd_Visibility;
    ZalriRaMonthCalenderListener zalriRaCalenderListener;

    // CalendarHeaderProperties
    Button Button_P_Day,Button_N_Day,Button_T_Day;
    TextView TextView_Navigation_Day;

    // CalendarBodyPropertiesCounts
    public int Days_Calendar_Total_Column;

    public List<View> removableViews;

    //Constructor
    public ZalriRaCalendar_Month(Context context, Date navigatedDate, int totalCalenderWidth, int totalCalenderHeight, ZalriRaCalendar_Month.ZalriRaMonthCalenderListener zalriRaCalenderListener, ZalriRaCalendar_Month.CalendarEntityMonthViewInterface Helper, boolean WeekEnd_Visibility)
    {
        this.context = context;
        this.NavigateDate = new Date(navigatedDate.getTime()); //Make a copy of the navigated date
        this.Helper = Helper;
        this.zalriRaCalenderListener = zalriRaCalenderListener;
        this.WeekEnd_Visibility = WeekEnd_Visibility;
        calendarHelper = new Calendar_Draw_Helper_Month(context, totalCalenderWidth, totalCalenderHeight);

        //Initialize Calendar_Parent_Layout
        Parent_Layout_Calender = new LinearLayout(context);
        Parent_Layout_Calender.setOrientation (LinearLayout.VERTICAL);

        Main_Layout_Calender = new LinearLayout(context);
        Main_Layout_Calender.setOrientation(LinearLayout.VERTICAL);

        LL_Calender_Header = getCalendarHeaderView();
        VP_Calendar = new ViewPager(context);

        GL_Calendar = new GridLayout(context);
        GL_Calendar.setBackgroundColor(calendarHelper.Calendar_Color);

        // Header and grid are grouped in Main_Layout_Calender, which is not added to the parent
        // here; MyPagerHandler places it inside a pager page.
        Main_Layout_Calender.addView(LL_Calender_Header);
        Main_Layout_Calender.addView(GL_Calendar);

        Parent_Layout_Calender.addView(VP_Calendar); //Add the pager that holds the main layout

        removableViews = new ArrayList<>();

        this.NavigateDate = navigatedDate;

        // Seven columns even when weekends are hidden; day cells occupy rows Day_Start_Row to
        // Day_Start_Row + 5.
        GL_Calendar.setColumnCount(7);
        GL_Calendar.setRowCount(calendarHelper.Calendar_Total_Row);

    }

    //Main method that intialize the calendar
    public View InitCalender()
    {
        // Builds the first month, then sets the adapter, whose constructor puts
        // Main_Layout_Calender into container 1.
        GL_Calendar.removeAllViews(); //Clear all previous views if exist
        fillTheCalendar();
        drawDaysLines(GL_Calendar);
        drawWeekLines(GL_Calendar);
        MyPagerHandler myPagerHandler = new MyPagerHandler(zalriRaCalenderListener);
        VP_Calendar.setAdapter(myPagerHandler);
        // Position 60 gives getRoundedPosition (60 + 1) % 3 = 1, the container that already holds
        // the calendar.
        VP_Calendar.setCurrentItem(myPagerHandler.getPagerInitPosition() );
        VP_Calendar.setOnPageChangeListener(myPagerHandler);

        // refresh clears and rebuilds the grid once more and reports the starting date to the
        // listener.
        refresh();
        return Parent_Layout_Calender;
    }

    /**
     * Builds the header: a row with previous, month label, next and CM buttons, then seven weekday
     * labels and a shadow strip. It also assigns the button and label fields that later refreshes
     * update.
     */
    public LinearLayout getCalendarHeaderView ()
    {
        LinearLayout Header = new LinearLayout(context);
        Header.setOrientation(LinearLayout.VERTICAL);

        LinearLayout Buttons = new LinearLayout(context);
        Buttons.setOrientation (LinearLayout.HORIZONTAL);
        Button_P_Day = new Button(context);
        TextView_Navigation_Day = new TextView(context);
        Button_N_Day = new Button(context);

        Button_T_Day = new Button(context);


        Button_P_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar C = Calendar.getInstance();
                C.setTime(NavigateDate);
                // Calendar.add clamps the day when the target month is shorter, so 31 March
                // stepped back one month becomes the last day of February.
                C.add (Calendar.MONTH, -1);
                NavigateDate = C.getTime();
                // These buttons change only NavigateDate; the pager stays on its current page.
                refresh ();
            }
        });

        TextView_Navigation_Day.setText(SCDBHelper.dateToString_MMM_yyy(NavigateDate));

        Button_N_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar C = Calendar.getInstance();
                C.setTime(NavigateDate);
                C.add (Calendar.MONTH, 1);
                NavigateDate = C.getTime();
                refresh ();
            }
        });

        // Jumps back to the month that contains the current date.
        Button_T_Day.setText("CM");
        Button_T_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateDate = Calendar.getInstance ().getTime();
                refresh ();
            }
        });

        LinearLayout Days = new LinearLayout(context);
        Days.setOrientation (LinearLayout.HORIZONTAL);
        Days.setBackgroundColor(calendarHelper.Calendar_Header_Days_Color);

        Calendar c = Calendar.getInstance();
        // Labels start from the same first-cell date that fillTheCalendar uses, so the weekday
        // order matches the grid columns.
        c.setTime(Util.GetTheFirstDayDateBeforeTheStartOfTheMonth_FromPreferences(context, NavigateDate));

        for (int i = 0; i < 7; i++)
        {
            LinearLayout LL_Day = new LinearLayout(context);

            LL_Day.setOrientation(LinearLayout.VERTICAL);
            TextView T_Day = new TextView(context);

            T_Day.setText(Html.fromHtml("<b>" + SCDBHelper.dateToString_EEE(c.getTime()) + "</b>"));

            T_Day.setWidth(calendarHelper.Calendar_Width_px / 7);
            T_Day.setGravity(Gravity.CENTER);
            T_Day.setTextSize(11.0F);
            LL_Day.addView(T_Day);
            // LL_Day is added to Days before it is sized, because its layout params exist only
            // once it has a parent.
            Days.addView(LL_Day);

            // Hidden weekends give each label box a fifth of the width, matching the widened
            // cells; a 700 px calendar gives 140 px instead of 100.
            if (WeekEnd_Visibility) {
                LL_Day.getLayoutParams().width = calendarHelper.Calendar_Width_px / 7;
            }
            else
            {
                // Without weekend only 5 days share the width
                LL_Day.getLayoutParams().width = calendarHelper.Calendar_Width_px / 5;
            }
            LL_Day.getLayoutParams().height = calendarHelper.Calendar_Header_Days_Height_px;

            c.add(Calendar.DAY_OF_MONTH, 1);
        }

        Buttons.addView(Button_P_Day);
        Buttons.addView(TextView_Navigation_Day);
        Buttons.addView(Button_N_Day);
        Buttons.addView(Button_T_Day);

        LinearLayout Line = new LinearLayout(context);
        Line.setBackgroundColor(calendarHelper.Separated_Line_Color);
        LinearLayout Line2 = new LinearLayout(context);

        Line2.setBackground(context.getResources().getDrawable(R.drawable.shadow));
        Header.addView(Buttons);
        Header.addView(Days);
        Header.addView(Line2);

        // As with the day boxes, sizes are set only after the views are added to Header, since
        // their layout params come from that parent.
        Line2.getLayoutParams().width = calendarHelper.Calendar_Width_px;
        Line2.getLayoutParams().height = calendarHelper.Shadow_Height_px;

        Header.setBackgroundColor(calendarHelper.Calendar_Header_Color);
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
     * Cells are added first and lines after them, so the lines are drawn over the cells; the
     * listener hears of every date change, including the first.
     */
    public void refresh() //To be called after selecting a date, calendar_view datasource or navigating dates
    {
        GL_Calendar.removeAllViews();
        SetTheCalenderAccordingToNavigateDate(); //just re-fill the cells only, no initialization
        zalriRaCalenderListener.onNavigationDateChangeListener(NavigateDate);
        drawDaysLines (GL_Calendar);
        drawWeekLines (GL_Calendar);
    }


    /**
     * Updates the month label and refills the 42 cells; lines and the listener call are left to
     * refresh.
     */
    public void SetTheCalenderAccordingToNavigateDate()
    {
        TextView_Navigation_Day.setText(SCDBHelper.dateToString_MMM_yyy(NavigateDate));
        Calendar c = Calendar.getInstance();

        fillTheCalendar();
    }

     /*
    Function to draw Week lines that separate each 2 weeks
     */


    public void drawWeekLines(GridLayout GL_Calender)
    {
        // Adds six horizontal lines, one in each row from Week_Start_Row, each spanning all seven
        // columns.
        for (int i = 0; i < 6; i++)
        {
            LinearLayout Hour_Line = new LinearLayout(context);
            Hour_Line.setBackgroundColor(calendarHelper.Week_Line_Color);
            row = GridLayout.spec(calendarHelper.Week_Start_Row + i, 1);
            colspan = GridLayout.spec(0, 7);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
            GL_Calender.addView(Hour_Line, gridLayoutParam);
            Hour_Line.getLayoutParams().width = calendarHelper.Week_Line_Width_px;
            Hour_Line.getLayoutParams().height = calendarHelper.Week_Line_Height_px;
        }
    }

    /*
        Function to draw Day lines that separate each two days
    */


    public void drawDaysLines(GridLayout GL_Calender)
    {
        // Adds seven vertical lines, one per column, each spanning all Calendar_Total_Row rows.
        for (int i = 0; i < 7; i++)
        {
            LinearLayout Day_Line = new LinearLayout(context);
            Day_Line.setBackgroundColor(calendarHelper.Day_Line_Color);
            row = GridLayout.spec(0, calendarHelper.Calendar_Total_Row);
            colspan = GridLayout.spec(i, 1);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);
            GL_Calender.addView(Day_Line, gridLayoutParam);
            Day_Line.getLayoutParams().width = calendarHelper.Day_Line_Width_px;
            Day_Line.getLayoutParams().height = calendarHelper.Day_Line_Height_px;
        }
    }

    /**
     * Adds 42 cells for six weeks, starting at the date Util returns for the navigated month and
     * the preferences. Each cell shows its day number, is coloured as today, in the month or
     * outside it, lists that date's entities and reports its date on click.
     */
    public void fillTheCalendar() //To be called after selecting a date, calendar_view datasource or navigating dates
    {
        String Today;
        Date StartDate, Temp;
        Calendar c = Calendar.getInstance();
        // Today is compared as a short date string, so the time of day does not affect the match.
        Today = SCDBHelper.dateToString_Short(c.getTime());
        StartDate = Util.GetTheFirstDayDateBeforeTheStartOfTheMonth_FromPreferences(context, NavigateDate);
        Boolean TempIsAMonthDay = false;
        SimpleDateFormat DayFormat = new SimpleDateFormat("dd");

        // 7 days per week, 6 weeks
        for(int i = 0; i < 42; i++)
        {
            Drawable myDrawable = null;
            Resources res = context.getResources();

            LinearLayout CalenderItem = new LinearLayout(context);
            CalenderItem.setOrientation(LinearLayout.VERTICAL);
            Util.FontFitTextView textView_DayNumber = Objects.requireNonNull(new Util(context)).new FontFitTextView(context);
            LinearLayout EmptyLayout = new LinearLayout(context);

            // Cell i is StartDate plus i days; i = 10 is the eleventh date shown.
            c.setTime(StartDate);
            c.add(Calendar.DAY_OF_MONTH, i);
            Temp = c.getTime();

            textView_DayNumber.setText(" "+DayFormat.format(Temp)+"  ");
            textView_DayNumber.setPadding(10,0,0,0);

            textView_DayNumber.setTextSize(20.0F);

            textView_DayNumber.setTextColor(calendarHelper.Day_Text_Font_Color_Inactive);

            // Only month fields are compared; cells from neighbouring months keep the inactive
            // text colour and get no background colour.
            if (Temp.getMonth() == NavigateDate.getMonth())
            {


                TempIsAMonthDay = true;
                if (SCDBHelper.dateToString_Short(Temp).equals (Today))
                {
                    CalenderItem.setBackgroundColor(calendarHelper.Day_Today_Color);
                    textView_DayNumber.setTextColor(calendarHelper.Day_Text_Font_Color_Today);

                    try
                    {
                        // If the marker fails to load, the error is logged and the text gets a
                        // null background.
                        myDrawable = res.getDrawable (R.drawable.today_marker);
                    }
                    catch (Exception e)
                    {
                        Log.e("Error","Exception loading drawable");
                    }

                    textView_DayNumber.setBackground (myDrawable);
                }
                else
                {
                    CalenderItem.setBackgroundColor(calendarHelper.Day_Active_Color );
                    textView_DayNumber.setTextColor(calendarHelper.Day_Text_Font_Color_Active);
                }
            }
            else
            {
                TempIsAMonthDay = false;
                textView_DayNumber.setTextColor(calendarHelper.Day_Text_Font_Color_Inactive);
            }

            // Cell i goes to row Day_Start_Row + i / 7 and column i % 7; i = 10 lands in the
            // second week row, fourth column.
            row = GridLayout.spec(calendarHelper.Day_Start_Row + i / 7, 1);
            colspan = GridLayout.spec (i % 7, 1);
            gridLayoutParam = new GridLayout.LayoutParams(row, colspan);

            CalenderItem.addView(textView_DayNumber);

            // The day number box takes 70% of the cell width and 33% of its height in portrait,
            // and 30% and 60% otherwise.
            if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                textView_DayNumber.getLayoutParams().width = (int)(calendarHelper.Day_Width_px * 0.7F);
                textView_DayNumber.getLayoutParams ().height = (int)( calendarHelper.Day_Height_px * 0.33F);
            }
            else
            {
                textView_DayNumber.getLayoutParams().width = (int)(calendarHelper.Day_Width_px * 0.3F);
                textView_DayNumber.getLayoutParams ().height = (int)( calendarHelper.Day_Height_px * 0.6F);
            }
            LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams)textView_DayNumber.getLayoutParams();
            LP.gravity = Gravity.CENTER;

            // Entity rows are fetched per day and stacked under the number, each 15 dp high;
            // TempIsAMonthDay tells the entity whether its day is in the navigated month.
            List<CalendarEntityMonthViewInterface> CE_List = Helper.getAllCalenderEntitySortedDate_CalendarEntityMonthViewInterface(context, Temp);
            for (CalendarEntityMonthViewInterface CE: CE_List)
            {
                View CEView;
                if (WeekEnd_Visibility) {
                    CEView = CE.getView_Month(context, calendarHelper.Day_Width_px, Util.DptoPx(context, 15), TempIsAMonthDay);
                }
                else
                {
                    // Without weekends the width is Day_Width_px * 7 / 5 in integer maths; 100 px
                    // cells become 140 px.
                    CEView = CE.getView_Month(context, (calendarHelper.Day_Width_px * 7) / 5, Util.DptoPx(context, 15), TempIsAMonthDay);
                }

                CalenderItem.addView(CEView);

                if (WeekEnd_Visibility) {
                    CEView.getLayoutParams().width = calendarHelper.Day_Width_px;
                }
                else
                {
                    CEView.getLayoutParams().width = (calendarHelper.Day_Width_px * 7) / 5;
                }

                CEView.getLayoutParams().height = Util.DptoPx (context, 15);

            }

            // Temp changes every iteration and the anonymous listener needs an effectively final
            // value, so each cell captures its own date.
            final Date finalTemp = Temp;
            CalenderItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zalriRaCalenderListener.onDayClickListener(finalTemp);
                }
            });
            GL_Calendar.addView(CalenderItem, gridLayoutParam);
            if (WeekEnd_Visibility)
            {
                CalenderItem.getLayoutParams ().width = calendarHelper.Day_Width_px;
            }
            else
            {
                CalenderItem.getLayoutParams ().width = (calendarHelper.Day_Width_px * 7) / 5;
            }

            // Sized after addView, because the GridLayout params exist only once the cell is
            // attached.
            CalenderItem.getLayoutParams ().height = calendarHelper.Day_Height_px;
        }
    }


    /**
     * Pager adapter and page listener over 120 virtual pages backed by three reusable containers,
     * each page mapped to one by (position + 1) % 3.
     */
    public class MyPagerHandler extends PagerAdapter implements ViewPager.OnPageChangeListener
    {
        // ViewsArray to hold references for the three view
        public ArrayList<LinearLayout> ViewsArray;

        public ZalriRaCalendar_Month.ZalriRaMonthCalenderListener zalriRaCalenderListener;

        // Size of page adapter, class variable to reduce future changes
        public final int PAGERSIZE = 120;

        /**
         * Starts equal to getPagerInitPosition, so the first swipe is compared with the starting
         * page.
         */
        public int previousItemPosition= 60;

        // Constructor

        public MyPagerHandler(ZalriRaCalendar_Month.ZalriRaMonthCalenderListener zalriRaCalenderListener)
        {

            this.zalriRaCalenderListener = zalriRaCalenderListener;
            ViewsArray = new ArrayList<>(3);

            // Set up the three views in ViewsArray
            for (int i = 0; i < 3; i++)
            {
                ViewsArray.add(getLoadingView ());
            }
            // Container 1 is the one that position 60 maps to, so it gets the calendar before the
            // pager first asks for pages.
            ViewsArray.get(1).removeAllViews();
            ViewsArray.get(1).addView(Main_Layout_Calender);
        }


        // Set initial position to the first item position in pager
        public int getPagerInitPosition()
        {
            return 60;
        }

        private int getRoundedPosition(int position)
        {
            // Positions 59, 60 and 61 give containers 0, 1 and 2, so three neighbouring pages
            // never share a container.
            int RO = (position + 1)% 3;
            Log.d("getRoundedPosition", "P = "+ position + " ; RO = "+RO);
            return RO;
        }

        public  LinearLayout getLoadingView()
        {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation (LinearLayout.VERTICAL);
            TextView tt = new TextView(context);
            tt.setText("Loading ...");
            tt.setGravity(Gravity.CENTER);
            ll.addView(tt);
            return ll;
        }

        // on page scroll does not re-draw the view used for scrolling
        public void onPageScrolled(int pageNumber, float percent, int offset) { }

        @Override
        public void onPageSelected(int position)
        {
            Log.d("PV -----", "onPageSelected Started -----");
            // Only direction counts: any move to a higher position adds one month and any lower
            // one subtracts one, however far the pager jumped.
            if (position != previousItemPosition )

            {
                //Step 1: Calculate the new navigate date according to the position
                Calendar c = Calendar.getInstance();
                c.setTime(NavigateDate);
                int i = 0;
                if (position > previousItemPosition )
                {
                    i = 1;
                }
                else
                {
                    i = -1;
                }

                c.add(Calendar.MONTH, i);

                //Step 2: Change the last loaded view to the next that will be loaded in the Pager
                int PreviousView = getRoundedPosition(previousItemPosition );
                Log.d("PV -----", "previous view "+PreviousView);
                // Clearing the old container detaches Main_Layout_Calender, which must have no
                // parent before it is added to the current container.
                ViewsArray.get(PreviousView).removeAllViews();
                ViewsArray.get(PreviousView).addView(getLoadingView());

                //Step 3: Save the current position to be the previous for later calculate
                previousItemPosition = position;

                //Step 4: Redraw the current with the navigated date

                NavigateDate = c.getTime();
                refresh (); //Will call for drawing .. must put after setting the new NavigateDate, and position
                                    //Load view according to the latest navigated data
                //Step 5: Return the loaded view to the currently loaded view
                int CurrentView = getRoundedPosition(position);
                // Re-homes the same calendar layout in the container of the newly selected page.
                ViewsArray.get(CurrentView).removeAllViews();
                ViewsArray.get(CurrentView).addView(Main_Layout_Calender);
                Log.d("PV -----", "Current view "+CurrentView);
            }

            Log.d("PV -----", "onPageSelected End -----");

            //The pager will keep displays the CurrentItem

        }

        public void onPageScrollStateChanged(int state) { }

        /**
         * Instantiate a new item in the ViewPager.
         */
        @Override
        public Object instantiateItem(View collection, int position)
        {
            Log.d("PV -----", "instantiateItem Started -----");

            // If this position's container is still attached to the pager, a fresh loading view
            // replaces it in the array, so the pager receives a view with no parent.
            if(ViewsArray.get(getRoundedPosition(position)).getParent()!=null){

                ViewsArray.remove(getRoundedPosition(position));
                ViewsArray.add(getRoundedPosition(position), getLoadingView ());
                Log.d("PV -----", "remove parent for "+getRoundedPosition(position));
            }
            int i = getRoundedPosition(position);
            ((ViewPager) collection).addView(ViewsArray.get(i), 0);
            Log.d("PV -----", "add view "+i);
            Log.d("PV -----", "instantiateItem End -----");
            return ViewsArray.get(i);
        }

        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount()
        {
            return PAGERSIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Pages are keyed by identity, since instantiateItem returns the view it added.
            return view == ((View) object);
        }

    }
    //The interface of the ZalriRaCalendar (The Calendar Parent Class)
    public interface ZalriRaMonthCalenderListener
    {
        /**
         * Called with the date of the clicked cell.
         */
        public void onDayClickListener(Date date);
        /**
         * Called from every refresh, including the one in InitCalender, with the current
         * NavigateDate.
         */
        public void onNavigationDateChangeListener(Date date);
    }
    //The interface of the CalenderEntity --> the object that will be drawn on the TheOptimiser Calendar
    public interface CalendarEntityMonthViewInterface
    {
        public Date getStartDate();
        public Date getEndDate();
        public String getSubject();
        public int getColor();
        /**
         * width is the cell width (7/5 wider without weekends) and height is 15 dp in pixels; the
         * caller also forces these sizes on the view once it is added.
         */
        public View getView_Month(Context context, int width, int height, Boolean IsMonthDay);
        /**
         * Called on Helper once per cell with that cell's date; the entities are stacked in list
         * order.
         */
        public List<CalendarEntityMonthViewInterface> getAllCalenderEntitySortedDate_CalendarEntityMonthViewInterface(Context context, Date date);
    }
    /**
     * Opens ActivityEvents for one entity with its ID and Company as extras, starting it from the
     * calendar's context rather than the clicked view's.
     */
    public class CalenderEntity_OnClickListener implements View.OnClickListener
    {
        private CalenderEntity CE;
        public CalenderEntity_OnClickListener (CalenderEntity CE)
        {
            this.CE = CE;

        }
        public void onClick(View v)
        {

            Intent intent = new Intent(v.getContext(), ActivityEvents.class);
            intent.putExtra("CalenderEntity_ID", CE.ID);
            intent.putExtra("Company_ID", CE.Company);
            Log.d("Company ID", String.valueOf(CE.Company));
            context.startActivity(intent);
        }
    }
}
