/*
 * Computes the pixel geometry of a day grid of 24 hours, each split into 12 rows, and converts
 * between screen offsets, times and grid cells. The constructor reads the display density once and
 * turns the dp constants into pixel sizes; the conversion methods read those fields, so they
 * depend on construction having run. The grid has 14 columns: hour labels, a vertical line, and 12
 * columns for calendar items per day. Colors and label texts for the header, lines and new-event
 * view sit alongside the sizes.
 */
package com.zalrira.optimizedcalendar.ZalriRaCalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.zalrira.optimizedcalendar.R;

import java.util.Date;

public class Calendar_Draw_Helper {
    public Context context;

    public int Calendar_Width_px;
    public int Calendar_View_Width_px;
    public int Calendar_View_Height_px;
    public int Calendar_Width_dp;


    /**
     * Column 0 holds the hour labels and column 1 the vertical line, so items start at column 2
     * and get 14 - 2 = 12 columns.
     */
    public final int Calendar_Total_Column = 14;
    public int Calendar_Total_Row;

    public final int Day_Text_Size = 9;
    public final int Day_Start_Row = 0;
    public final int Day_Height_Cell = 0;
    public final int Day_Height_dp = 0;
    public int Day_Start_Column;
    public int Day_Height_px;


    public final int Hour_Text_Size = 16;
    public final int Hour_Text_AM_PM_Size = 9;
    public final String Hour_Text_Color = "#4CAF50"; // Material Green 500
    public final int Hour_Count = 24;
    public final int Hour_Start_Column = 0;
    public int Hour_Start_Row;
    public final int Hour_Width_Cell = 1;
    public final int Hour_Width_dp = 20;
    public final int Hour_Height_Cell = 12;
    public final int Hour_Height_dp = 60;
    /**
     * Each hour is split into 12 rows of 60 / 12 = 5 dp, giving 24 * 12 = 288 rows in total.
     */
    public final int Hour_Splits_Count = 12;
    public final int Hour_Left_Padding_dp=0,Hour_Top_Padding_dp=0,Hour_Bottom_Padding_dp=0;
    public final float Hour_Right_Padding_dp = 1.2f;
    public int Hour_Splits_Height_dp;
    public int Hour_Splits_Height_px;
    public int Hour_Right_Padding_px;
    public int Hour_Left_Padding_px;
    public int Hour_Bottom_Padding_px;
    public int Hour_Top_Padding_px;
    public int Hour_Height_px;
    public int Hour_Width_px;

    // ColumnViewVerticalLine
    public boolean Vertical_Line_Visibility = false;
    public final int Vertical_Line_Start_Column = 1;
    public final int Vertical_Line_Start_Row = 0;
    public final int Vertical_Line_Width_dp = 1;
    public final int Vertical_Line_Width_Cell = 1;
    public final int Vertical_Line_Height_Cell = 1;
    public final int Vertical_Line_Color = Color.parseColor("#000000");
    public int Vertical_Line_Height_dp;
    public int Vertical_Line_Width_px;
    public int Vertical_Line_height_px;
    public int Vertical_Line_Repeated;

    ///////////////////////////////
    //  ColumnView CalenderEntities start position
    public final int CalendarEntity_Start_Column = 2;
    public final int CalendarEntity_Start_Row = 0;
    public final int Today_Line_Width_Cell = 14;
    public final int Today_Line_Color = Color.parseColor("#ffff0700");
    public final float Today_Line_Height_dp = 1;
    public final int Today_Line_Height_Cell = 1;
    public int Today_Line_Width_px;
    public int Today_Line_Height_px;

    public final int Hour_Line_Width_Cell = 14;
    public final int Hour_Line_Color = Color.parseColor("#FFBfBfBf");
    public final float Hour_Line_Height_dp = 1;
    public final int Hour_Line_Height_Cell = 1;
    public int Hour_Line_Width_px;
    public int Hour_Line_Height_px;

    public  final int CalendarEntity_RightPadding_dp = 20;
    public int CalendarEntity_RightPadding_px;

    public int CalendarEntity_Total_Column;
    public int CalendarEntity_Width_px;
    public int CalendarEntity_Width_dp;

    public int CalendarEntity_Width_Padding_dp = 4;
    public int CalendarEntity_Height_Padding_dp = 4;
    public int CalendarEntity_Width_Padding_px;
    public int CalendarEntity_Height_Padding_px;

    public final int NewEvent_View_Color = Color.parseColor("#884caf50");
    public String NewEvent_View_Text_1D_Calender = " + ";
    public String NewEvent_View_Text_1D_Calender_HTML = "<b><font color='#166419'>"+NewEvent_View_Text_1D_Calender+"</font></b>";
    public final int NewEvent_View_Text_Size_1D_Calender = 14;
    public final String NewEvent_View_Text_MD_Calender = "+";
    public final String NewEvent_View_Text_MD_Calender_HTML = "<b><font color='#166419'>"+NewEvent_View_Text_MD_Calender+"</font></b>";
    public final int NewEvent_View_Text_Size_MD_Calender = 20;


    public final int Separated_Line_Color = Color.parseColor("#AA000000");
    public int Separated_Line_Height_px;
    public final float Separated_Line_Height_dp = 1;
    public final float Shadow_Height_dp = 2;
    public int Shadow_Height_px;

    public int Calendar_Height_px;
    public final int Calendar_Color = Color.parseColor("#FFFFFFFF");
    public final int Calendar_Header_Color = Color.parseColor("#FFFFFFFF");
    public final int Calendar_Header_Days_Color = Color.parseColor("#FFFFFFFF");
    public int Calendar_Header_Height_px;
    public int Calendar_Header_Height_dp;
    public final int Calendar_Header_MDays_Height_dp = 15;
    public int Calendar_Header_MDays_Height_px;
    public final int Calendar_Header_1Day_Height_dp = 0;
    public final int Calendar_Header_1Day_Height_px = 0;
    public final int Calendar_Header_Buttons_Height_dp = 0;
    public int Calendar_Header_Buttons_Height_px;
    public final int Day_Today_Color = Color.parseColor("#FF4caf50");
    public final int Day_Active_Color = Color.parseColor("#FFFFFFFF");


    public Calendar_Draw_Helper(Context context,int Width,int Height) {
        this.context = context;

        Calendar_Width_px = Width;
        Calendar_View_Width_px = Width;
        Calendar_View_Height_px = Height;

        Calendar_Total_Row = Hour_Count * Hour_Splits_Count;

        CalendarEntity_Total_Column = Calendar_Total_Column - CalendarEntity_Start_Column;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float scale = metrics.density;
        // Subtracting 0.5 before truncating rounds down: 1080 px at density 3 gives 1079.5 / 3 =
        // 359.8, so 359 dp.
        Calendar_Width_dp = ((int) ((Calendar_Width_px - 0.5f) / scale));

        Hour_Splits_Height_dp = Hour_Height_dp/Hour_Splits_Count;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 3 gives 15
        // px. Hour_Height_px below is this rounded value times 12, so hour and row boundaries line
        // up exactly at 15 * 12 = 180 px.
        Hour_Splits_Height_px = (int) (Hour_Splits_Height_dp * scale + 0.5f);

        Vertical_Line_Height_dp = Hour_Splits_Height_dp;
        Vertical_Line_Width_px = (int) (Vertical_Line_Width_dp * scale + 0.5f);
        Vertical_Line_height_px = Hour_Splits_Height_px;
        Vertical_Line_Repeated = Calendar_Total_Row;

        Hour_Right_Padding_px = (int) (Hour_Right_Padding_dp * scale + 0.5f);
        Hour_Left_Padding_px = (int) (Hour_Left_Padding_dp * scale + 0.5f);
        Hour_Bottom_Padding_px = (int) (Hour_Bottom_Padding_dp * scale + 0.5f);
        Hour_Top_Padding_px = (int) (Hour_Top_Padding_dp * scale + 0.5f);

        Hour_Height_px = Hour_Splits_Height_px * Hour_Splits_Count;
        Hour_Width_px = (int) (Hour_Width_dp * scale + 0.5f);

        CalendarEntity_Width_Padding_px = (int) (CalendarEntity_Width_Padding_dp * scale + 0.5f);
        CalendarEntity_Height_Padding_px = (int) (CalendarEntity_Height_Padding_dp * scale + 0.5f);

        Today_Line_Width_px = Calendar_Width_px;
        Today_Line_Height_px = (int) (Today_Line_Height_dp * scale + 0.5f);

        Hour_Line_Width_px = Calendar_Width_px;
        Hour_Line_Height_px = (int) (Hour_Line_Height_dp * scale + 0.5f);

        CalendarEntity_RightPadding_px = (int) (CalendarEntity_RightPadding_dp * scale + 0.5f);
        // Continuing the example, 359 - 20 - 1 = 338 dp, converted to 1014 px, is the width shared
        // by all day columns.
        CalendarEntity_Width_dp = Calendar_Width_dp - CalendarEntity_RightPadding_dp - Vertical_Line_Width_dp;
        CalendarEntity_Width_px = ((int) (CalendarEntity_Width_dp * scale + 0.5f));

        Day_Start_Column = Hour_Width_Cell + Vertical_Line_Width_Cell;

        Day_Height_px = (int) (Day_Height_dp * scale + 0.5f);
        Separated_Line_Height_px = (int) (Separated_Line_Height_dp * scale + 0.5f);

        // Day_Height_px is 0, so the height is 288 rows times the row height, 4320 px at density
        // 3.
        Calendar_Height_px =  Day_Height_px + ( (Hour_Splits_Count * Hour_Count ) * Hour_Splits_Height_px);

        Calendar_Header_Height_dp = Calendar_Header_MDays_Height_dp + Calendar_Header_1Day_Height_dp + Calendar_Header_Buttons_Height_dp;
        Calendar_Header_Height_px = DptoPx(context, Calendar_Header_Height_dp);
        Calendar_Header_MDays_Height_px = DptoPx(context, Calendar_Header_MDays_Height_dp);
        Calendar_Header_Buttons_Height_px = DptoPx(context, Calendar_Header_Buttons_Height_dp);
        Shadow_Height_px = (int) (Shadow_Height_dp * scale + 0.5f);

        // This replaces the DptoPx result computed above with a sum of separately converted parts
        // plus the shadow: at density 3, 45 + 0 + 6 = 51 px.
        Calendar_Header_Height_px = Calendar_Header_MDays_Height_px + Calendar_Header_Buttons_Height_px + Shadow_Height_px;

        // The field initializers built the text from a bare plus sign; it is replaced here with
        // the localized new-event string, and the HTML is rebuilt because it was made from the old
        // text.
        NewEvent_View_Text_1D_Calender = "+ " + context.getResources().getString(R.string.New_Event);
        NewEvent_View_Text_1D_Calender_HTML = "<b><font color='#166419'>"+NewEvent_View_Text_1D_Calender+"</font></b>";
    }

    /**
     * The row is hours times 12 plus whole 5-minute steps, since Vertical_Line_Height_dp equals
     * the 5 dp split height; 9:47 gives 108 + 9 = 117. Date.getHours and getMinutes use the
     * default time zone.
     */
    public int dateToCalenderRow(Date date) {
        return (date.getHours() * Hour_Splits_Count) + (date.getMinutes() / (Vertical_Line_Height_dp));
    }

    /**
     * Converts a vertical pixel offset to a row by dividing by the row height; with 15 px rows,
     * 500 px gives row 33. Hour_Start_Row is added as it stands and is 0 unless set from outside.
     */
    public int heightToCalenderRow(int Height) {
        return ((Height - Day_Height_px) / (Hour_Splits_Height_px)) + Hour_Start_Row;
    }

    /**
     * Dividing by the full hour height first snaps to the row where the hour begins: 500 px over
     * 180 px hours gives hour 2, which is row 24.
     */
    public int heightToHourRow(int Height) {
        return ((Height - Day_Height_px) / (Hour_Height_px)) * Hour_Splits_Count + Hour_Start_Row;
    }

    /**
     * A single day always maps to the first item column. Otherwise the hour label and line widths
     * are removed and the rest is divided by the per-day width: at density 3 with 7 days, 700 px
     * gives (700 - 63) / 144 = 4, so column 4 * 12 + 2 = 50. DayCount must be at least 1, and
     * offsets just left of the first day truncate toward zero and also give column 2.
     */
    public int widthToCalendarColumn(int Width,int DayCount) {

        if (DayCount == 1){return CalendarEntity_Start_Column;}

        int day = (Width - (Hour_Width_px + Vertical_Line_Width_px)) / (CalendarEntity_Width_px / DayCount);

        return ((day  *  CalendarEntity_Total_Column)+CalendarEntity_Start_Column);
    }


    /**
     * Unlike the constructor, PxtoDP and DptoPx truncate without adding 0.5: 2 dp at density 2.75
     * gives 5 px here but 6 px with rounding.
     */
    public static int PxtoDP(Context context,int px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float scale = metrics.density;
        return ((int) (px / scale));
    }

    public static int DptoPx(Context context,int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float scale = metrics.density;
        return ((int) (dp * scale));
    }
}
