package com.zalrira.optimizedcalendarlite.ZalriRaCalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.zalrira.optimizedcalendarlite.R;

import java.util.Date;

/**
 * Layout math for a grid of 14 columns by 288 rows, one row per 5 minutes, converting dp sizes to
 * px with the screen density.
 */
public class Calendar_Draw_Helper {
    //Context used for converting dp values to px
    public Context context;

    /**
     * Column 0 holds hour labels, column 1 the vertical line, and columns 2 to 13 the entries. So
     * CalendarEntity_Start_Column = 0 + 1 + 1 = 2 and CalendarEntity_Total_Column = 14 - 2 = 12.
     */
    public final int Calendar_Total_Column = 14;
    public int Calendar_Width_px; //screen width
    public int Calendar_View_Width_px; //screen width
    public int Calendar_View_Height_px; //screen height
    public int Calendar_Width_dp;  //screen Width in dp
    public int Calendar_Height_px;  // height of the calendar

    public final int Day_Text_Size = 9; // day header text size
    public final int Day_Start_Row = 0; //starting row of day panel
    public final int Day_Height_dp = 0; //height of day panel
    /**
     * Day_Height_dp is 0, so this cell count and Day_Height_px are 0, and the row conversions
     * subtract nothing for the day panel.
     */
    public final int Day_Height_Cell = Day_Height_dp / 5;
    public int Day_Start_Column = 2; //starting column of day panel
    public int Day_Height_px;

    public final int Hour_Text_Size = 16; // text size of hours (01-24)
    public final int Hour_Text_AM_PM_Size = 9;
    public final String Hour_Text_Color = "#4CAF50";
    public final int Hour_Count = 24; // 24 hours a day
    public final int Hour_Start_Column = 0; //starting column of hour panel
    public final float Hour_Right_Padding_dp = 1.2f;
    public int Hour_Right_Padding_px;
    public final int Hour_Left_Padding_dp = 0;
    public int Hour_Left_Padding_px;
    public final int Hour_Bottom_Padding_dp = 0;
    public int Hour_Bottom_Padding_px;
    public final int Hour_Top_Padding_dp = 0;
    public int Hour_Top_Padding_px;
    public final int Hour_Splits_Count = 12; //Hour -> 12 5 min cells
    public int Hour_Splits_Height_dp;
    public int Hour_Splits_Height_px;
    /**
     * Added to every computed row; a nonzero value shifts all rows down.
     */
    public int Hour_Start_Row = 0; //starting row of hour panel = day
    /**
     * Not used for px: Hour_Height_px is built from the rounded 5-minute split height, so that 12
     * rows fill one hour exactly.
     */
    public final int Hour_Height_dp = 60;   //height of 1 hour
    public int Hour_Height_px;   //height of 1 hour
    public final int Hour_Height_Cell = Hour_Splits_Count; //cell height of 1 hour
    public final int Hour_Width_Cell = 1; //cell width of hour panel
    public final int Hour_Width_dp = 20; //width of hour panel
    public int Hour_Width_px; //width of hour panel


    public boolean Vertical_Line_Visibility = false; //vertical line visibility panel
    public int Vertical_Line_Repeated;
    public final int Vertical_Line_Start_Column = 1;
    public final int Vertical_Line_Start_Row = 0; //starting row of vertical line panel
    public final int Vertical_Line_Width_dp = 1; //width of vertical line panel
    public int Vertical_Line_Width_px; //width of vertical line panel
    public final int Vertical_Line_Width_Cell = 1; //cell width of vertical line panel
    public final int Vertical_Line_Height_Cell = 1; //cell height of vertical line panel
    public int Vertical_Line_Height_dp; //height of one vertical line segment
    public int Vertical_Line_height_px; //height of one vertical line segment
    public final int Vertical_Line_Color = Color.parseColor("#000000"); //Color of vertical line panel


    public final int CalendarEntity_Start_Column = Hour_Start_Column + Hour_Width_Cell + Vertical_Line_Width_Cell;
    public final int CalendarEntity_Start_Row = 0; //starting row of calendar entity panel = hour
    public int CalendarEntity_Width_Padding_dp = 4; //padding in start and end of every calenderentity block
    public int CalendarEntity_Height_Padding_dp = 4; //padding in start and end of every calenderentity block
    public int CalendarEntity_Width_Padding_px; //padding in start and end of every calenderentity block
    public int CalendarEntity_Height_Padding_px; //padding in start and end of every calenderentity block
    public int CalendarEntity_Total_Column; //columns of the calendar entity panel
    public final int CalendarEntity_RightPadding_dp = 20;
    public int CalendarEntity_RightPadding_px;
    public int CalendarEntity_Width_dp;
    public int CalendarEntity_Width_px;



    public final int Hour_Line_Width_Cell = Calendar_Total_Column; //cell width of line panel (between two different hours)
    public final int Hour_Line_Color = Color.parseColor("#FFBfBfBf");
    public final float Hour_Line_Height_dp = 1;
    public int Hour_Line_Width_px; //width of line panel
    public int Hour_Line_Height_px;

    public final int Today_Line_Width_Cell = Calendar_Total_Column; //cell width of line panel (today -red line)
    public final int Today_Line_Color = Color.parseColor("#ffff0700");
    public final float Today_Line_Height_dp = 1;
    /**
     * The cast truncates 1.0f to 1 cell.
     */
    public final int Today_Line_Height_Cell = (int) Today_Line_Height_dp; //cell height of line panel
    public int Today_Line_Width_px;
    public int Today_Line_Height_px;


    public final int NewEvent_View_Color = Color.parseColor("#884caf50");
    public String NewEvent_View_Text_1D_Calender =" + ";
    /**
     * Built from the initial text; the constructor rebuilds it after loading R.string.New_Event,
     * and it must be rebuilt again whenever the text changes.
     */
    public String NewEvent_View_Text_1D_Calender_HTML ="<b><font color='#166419'>"+NewEvent_View_Text_1D_Calender+"</font></b>";
    public final int NewEvent_View_Text_Size_1D_Calender = 14;
    public final String NewEvent_View_Text_MD_Calender ="+";
    public final String NewEvent_View_Text_MD_Calender_HTML ="<b><font color='#166419'>"+NewEvent_View_Text_MD_Calender+"</font></b>";
    public final int NewEvent_View_Text_Size_MD_Calender = 20;
    public final int Separated_Line_Color = Color.parseColor("#AA000000");
    public final float Separated_Line_Height_dp = 1;
    public int Separated_Line_Height_px;
    public final float Shadow_Height_dp = 2;
    public int Shadow_Height_px;

    public final int Calendar_Color = Color.parseColor("#FFFFFFFF");
    public final int Calendar_Header_Color = Color.parseColor("#FFFFFFFF");
    public final int Calendar_Header_Days_Color = Color.parseColor("#FFFFFFFF");

    public final int Calendar_Header_MDays_Height_dp = 15;
    public int Calendar_Header_MDays_Height_px;
    public final int Calendar_Header_1Day_Height_dp = 0;
    public final int Calendar_Header_1Day_Height_px  = 0;
    public final int Calendar_Header_Buttons_Height_dp = 0;
    public int Calendar_Header_Buttons_Height_px;
    public int Calendar_Header_Height_dp ;
    public int Calendar_Header_Height_px;
    public final int Day_Today_Color =  Color.parseColor("#FF4caf50");
    public final int Day_Active_Color = Color.parseColor("#FFFFFFFF");

    public int Calendar_Total_Row; //total rows, one for every 5 minutes of the day

    public Calendar_Draw_Helper(Context context, int Calendar_Width_px, int screenHeight) {
        this.context = context;
        this.Calendar_Width_px = Calendar_Width_px;
        this.Calendar_View_Width_px = Calendar_Width_px;
        this.Calendar_View_Height_px = screenHeight;
        // 12 * 24 = 288 rows.
        this.Calendar_Total_Row = 12 * 24; //1 row for every 5 minutes of each hour
        this.CalendarEntity_Total_Column = Calendar_Total_Column - 2;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        // Truncating rounds down: 1080 px at density 3.0 gives exactly 360 dp, and 1080 px at
        // density 2.625 gives 411.43, so 411 dp.
        Calendar_Width_dp = (int) (Calendar_Width_px / density);


        Hour_Splits_Height_dp = 5;
        // The +0.5 rounds to nearest: 5 dp at density 2.625 is 13.125, so 13 px. An hour is then
        // 13 * 12 = 156 px and the day 13 * 288 = 3744 px.
        Hour_Splits_Height_px = (int) (Hour_Splits_Height_dp * density + 0.5f);
        // Also the number of minutes per row in dateToCalenderRow; it must stay 5 to match 12 rows
        // per hour.
        Vertical_Line_Height_dp = Hour_Splits_Height_dp;
        Vertical_Line_Width_px = (int) (Vertical_Line_Width_dp * density + 0.5f);// + 0.5f for rounding
        Vertical_Line_height_px=  Hour_Splits_Height_px;
        // One vertical segment per row.
        Vertical_Line_Repeated = Calendar_Total_Row;


        Hour_Right_Padding_px = (int) (Hour_Right_Padding_dp * density + 0.5f);// + 0.5f for rounding
        Hour_Left_Padding_px = (int) (Hour_Left_Padding_dp * density + 0.5f);// + 0.5f for rounding
        Hour_Bottom_Padding_px = (int) (Hour_Bottom_Padding_dp * density + 0.5f);// + 0.5f for rounding
        Hour_Top_Padding_px = (int) (Hour_Top_Padding_dp * density + 0.5f);// + 0.5f for rounding
        Hour_Height_px = Hour_Splits_Height_px * Hour_Splits_Count;
        Hour_Width_px = (int) (Hour_Width_dp * density + 0.5f);// + 0.5f for rounding


        CalendarEntity_Width_Padding_px = (int) (CalendarEntity_Width_Padding_dp * density + 0.5f);// + 0.5f for rounding
        CalendarEntity_Height_Padding_px = (int) (CalendarEntity_Height_Padding_dp * density + 0.5f);// + 0.5f for rounding
        Today_Line_Width_px = Calendar_Width_px;
        Today_Line_Height_px = (int) (Today_Line_Height_dp * density + 0.5f);// + 0.5f for rounding
        Hour_Line_Width_px = Calendar_Width_px;
        Hour_Line_Height_px = (int) (Hour_Line_Height_dp * density + 0.5f);// + 0.5f for rounding
        CalendarEntity_RightPadding_px = (int) (CalendarEntity_RightPadding_dp * density + 0.5f); // + 0.5f for rounding
        CalendarEntity_Width_dp =  Calendar_Width_dp - Hour_Width_dp - Vertical_Line_Width_dp;
        // Built from dp already rounded down: with 360 dp, 360 - 20 - 1 = 339 dp, which is 1017 px
        // at density 3.0.
        CalendarEntity_Width_px = (int) (CalendarEntity_Width_dp * density + 0.5f); // + 0.5f for rounding


        Day_Start_Column = 2;
        Day_Height_px = (int) (Day_Height_dp * density + 0.5f); // + 0.5f for rounding
        Separated_Line_Height_px = (int) (Separated_Line_Height_dp * density + 0.5f); // + 0.5f for rounding
        Calendar_Height_px = Day_Height_px +Hour_Splits_Height_px * Calendar_Total_Row;


        Calendar_Header_Height_dp = Calendar_Header_MDays_Height_dp  + Calendar_Header_Buttons_Height_dp ;
        // DptoPx truncates instead of rounding. This value is overwritten below, where the height
        // adds buttons (0), the day header and the shadow: 0 + 39 + 5 = 44 px at density 2.625.
        Calendar_Header_Height_px = DptoPx(context, Calendar_Header_Height_dp);
        Calendar_Header_MDays_Height_px = DptoPx(context, Calendar_Header_MDays_Height_dp);
        Calendar_Header_Buttons_Height_px = DptoPx(context,Calendar_Header_Buttons_Height_dp);
        Shadow_Height_px = (int) (Shadow_Height_dp * density + 0.5f); // + 0.5f for rounding
        Calendar_Header_Height_px = Calendar_Header_Buttons_Height_px + Calendar_Header_MDays_Height_px + Shadow_Height_px;

        // Replaces the " + " default with "+ " and the localized text, then rebuilds the HTML form
        // from it.
        NewEvent_View_Text_1D_Calender ="+ "+ context.getResources().getString(R.string.New_Event);
        NewEvent_View_Text_1D_Calender_HTML ="<b><font color='#166419'>"+NewEvent_View_Text_1D_Calender+"</font></b>";



    }

    /**
     * Reads the Date in the default time zone via deprecated getters: 14:37 gives 14 * 12 + 37 / 5
     * = 175. The range is 0 to 287, and a null date throws NullPointerException.
     */
    public int dateToCalenderRow(Date date) {
        return date.getHours() * 12 + (date.getMinutes() / Vertical_Line_Height_dp);
    }

    /**
     * Inverse of dateToCalenderRow for a pixel offset. Integer division truncates toward zero, so
     * with 13 px rows, 2280 px gives row 175.
     */
    public int heightToCalenderRow(int height) {
        return (((height - Day_Height_px) / Hour_Splits_Height_px) + Hour_Start_Row);
    }

    /**
     * Snaps to the first row of the hour: 2280 / 156 = 14, and 14 * 12 gives row 168.
     */
    public int heightToHourRow(int height) {
        return (((height - Day_Height_px) / Hour_Height_px) * 12 + Hour_Start_Row);
    }


    /**
     * Returns 2 for a single day; otherwise it returns the day index times 12, plus 2. At density
     * 3.0 the entry area is 1017 px, so 7 days gives 145 px each. Then x = 500 minus 63 px of hour
     * panel and line is 437, which is day 3, column 38. DayCount must be at least 1 and at most
     * CalendarEntity_Width_px, or the integer division throws ArithmeticException.
     */
    public int widthToCalendarColumn(int width, int DayCount) {
        if(DayCount==1)
            return 2;
        else {
            int EntityWidth = width - (Hour_Width_px + Vertical_Line_Width_px);
            return CalendarEntity_Total_Column * (EntityWidth / (CalendarEntity_Width_px / DayCount)) + 2;
        }
    }

    /**
     * Truncates rather than rounds: 1 px at density 1.5 gives 0 dp.
     */
    public static int PxtoDP(Context context,int px){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        return (int) (px / density);
    }
    /**
     * Truncates, unlike the +0.5 conversions in the constructor: 1 dp at density 1.5 gives 1 px
     * here, but 2 px with rounding.
     */
    public static int DptoPx(Context context,int dp){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        return (int) (dp * density);
    }

}
