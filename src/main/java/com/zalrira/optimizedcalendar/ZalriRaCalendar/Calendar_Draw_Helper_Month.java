/*
 * Lays out a month grid of 7 columns by 6 rows and holds the colors, text sizes and dp sizes used
 * to draw it. The constructor first assigns the constants and then derives pixel and dp sizes from
 * the view size and the screen density. The header is a day-name strip plus a button strip plus a
 * shadow. The grid takes the rest of the height, and each day cell gets an equal integer share of
 * the width and of the grid height. DayNameToPosition turns an English weekday name into a
 * Monday-first column index.
 */
package com.zalrira.optimizedcalendar.ZalriRaCalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;

public class Calendar_Draw_Helper_Month {
    public Context context;

    public final int Calendar_Total_Column;
    /**
     * Not final, but it is read only inside the constructor for Day_Line_Height_Cell and
     * Day_Height_px, so changing it afterwards does not resize anything.
     */
    public int Calendar_Total_Row;
    
    public final int Week_Count;
    public final int Week_Start_Column;
    public int Week_Start_Row;
    public final int Week_Width_Cell;
    public final int Week_Height_Cell;
    
    public final int Day_Text_Size;
    public final int Day_Count;
    public final int Day_Start_Column;
    public int Day_Start_Row;
    public final int Day_Width_Cell;
    public final int Day_Height_Cell;
    public final int Day_Active_Color;
    public final int Day_Text_Font_Color_Active;
    public final int Day_InActive_Color_Alpha_For_Items;
    public final int Day_Today_Color;
    public final int Day_Text_Font_Color_Today;
    public final int Day_Text_Left_Padding_CE;
    public final int Day_Text_Left_Padding_DayNumber;
    public final int Day_Text_Font_Size;
    public final int Day_Inactive_Color;
    public final int Day_Text_Font_Color_Inactive;
    public final float Day_Text_Width_Percentage_Of_Calendar_Day_Portrait;
    public final float Day_Text_Height_Percentage_Of_Calendar_Day_Portrait;
    public final float Day_Text_Width_Percentage_Of_Calendar_Day_Landscape;
    public final float Day_Text_Height_Percentage_Of_Calendar_Day_Landscape;
    public final int Day_Text_Alien_Horizontal;
    
    public final int Week_Line_Width_Cell;
    public final int Week_Line_Color;
    public final float Week_Line_Height_dp;
    public final int Week_Line_Height_Cell;
    
    public final int Day_Line_Width_Cell;
    public final int Day_Line_Color;
    public final float Day_Line_Width_dp;
    public final int Day_Line_Height_Cell;
    
    public final int Separated_Line_Color;
    public final float Separated_Line_Height_dp;
    
    public final int Shadow_Height_dp;

    public final int Calendar_Color;
    public final int Calendar_Header_Color;
    public final int Calendar_Header_Days_Color;

    public final int Calendar_Header_Days_Height_dp;
    public final int Calendar_Header_Buttons_Height_dp;
    public final int Header_Days_Text_Size;

    
    public int Calendar_Width_px;
    public int Calendar_Height_px;

    public int Calendar_Width_dp;
    public int Calendar_Height_dp;
    
    public int Shadow_Height_px;

    public int Calendar_Header_Days_Height_px;
    public int Calendar_Header_Buttons_Height_px;
    public int Calendar_Header_Height_dp;
    public int Calendar_Header_Height_px;
    
    public int Calendar_Month_Grid_Height_px;

    public int Day_Width_px;
    public int Day_Height_px;

    public int Week_Width_px;
    public int Week_Height_px;

    public int Week_Width_dp;
    public int Week_Height_dp;

    public int Day_Width_dp;
    public int Day_Height_dp;

    public int Week_Line_Width_px;
    public int Week_Line_Height_px;

    public int Day_Line_Width_px;
    public int Day_Line_Height_px;

    public int Separated_Line_Height_px;
    
    /**
     * Maps "Monday" to 0 through "Sunday" to 6. Matching is exact and case-sensitive, so any other
     * string, for example "monday", returns -1. A null argument throws NullPointerException,
     * because a switch on a String dereferences it.
     */
    public int DayNameToPosition(String Day){
        int DayPosition = -1;
        switch (Day){
            case "Monday":
                DayPosition = 0;
                break;
            case "Tuesday":
                DayPosition = 1;
                break;
            case "Wednesday":
                DayPosition = 2;
                break;
            case "Thursday":
                DayPosition = 3;
                break;
            case "Friday":
                DayPosition = 4;
                break;
            case "Saturday":
                DayPosition = 5;
                break;
            case "Sunday":
                DayPosition = 6;
                break;
        }
        return DayPosition;
    }

    /**
     * The order of steps matters: constants come first because later lines read them, such as
     * Calendar_Total_Row for Day_Line_Height_Cell and Shadow_Height_dp for Shadow_Height_px. The
     * context is also stored first so that DpToPx can use it.
     */
    public Calendar_Draw_Helper_Month(Context context, int Calendar_Width_px, int Calendar_Height_px) {
        this.context = context;
        
        /*  Week Container Related Data   */
        this.Calendar_Total_Column = 7;
        this.Calendar_Total_Row = 6;
        this.Week_Count = 6;
        this.Week_Width_Cell = 1;
        this.Week_Height_Cell = 1;
        this.Week_Start_Column = 0;
        this.Week_Start_Row = 0;


        /*  Day Container Related Data    */
        this.Day_Text_Size = 9;
        this.Day_Count = 7;
        this.Day_Start_Column = 0;
        this.Day_Start_Row = 0;
        this.Day_Width_Cell = 1;
        this.Day_Height_Cell = 1;
        this.Day_Active_Color = Color.parseColor("#FFFFFFFF");
        this.Day_Text_Font_Color_Active = Color.parseColor("#FF87c289");
        this.Day_InActive_Color_Alpha_For_Items = 30;
        this.Day_Today_Color = Color.parseColor("#FF87c289");
        this.Day_Text_Font_Color_Today = Color.parseColor("#FFFFFFFF");
        this.Day_Text_Left_Padding_CE = 20;
        this.Day_Text_Left_Padding_DayNumber = 10;
        this.Day_Text_Font_Size = 20;
        this.Day_Inactive_Color = Color.parseColor("#FFDFDFDF");
        this.Day_Text_Font_Color_Inactive = Color.parseColor("#FF7f7f7f");

        this.Day_Text_Width_Percentage_Of_Calendar_Day_Portrait = 0.7f;
        this.Day_Text_Height_Percentage_Of_Calendar_Day_Portrait = 0.33f;
        this.Day_Text_Width_Percentage_Of_Calendar_Day_Landscape = 0.3f;
        this.Day_Text_Height_Percentage_Of_Calendar_Day_Landscape = 0.6f;
        this.Day_Text_Alien_Horizontal = Gravity.CENTER;

        /*  Lines Related Data   */
        this.Week_Line_Width_Cell = 7;
        this.Week_Line_Color = Color.parseColor("#AA999999");
        this.Week_Line_Height_dp = 1f;
        this.Week_Line_Height_Cell = 1;

        this.Day_Line_Width_Cell = 1;
        this.Day_Line_Color = Color.parseColor("#AA999999");
        this.Day_Line_Width_dp = 1f;
        // Vertical day lines span the whole grid height, one cell wide and all 6 rows tall.
        this.Day_Line_Height_Cell = Calendar_Total_Row;

        this.Separated_Line_Color = Color.parseColor("#AA000000");
        this.Separated_Line_Height_dp = 1.5f;

        this.Shadow_Height_dp = 2;

        /*   Calendar Header Text   */
        this.Calendar_Color = Color.parseColor("#FFDFDFDF");
        this.Calendar_Header_Color = Color.parseColor("#00BBD5FF");
        this.Calendar_Header_Days_Color = Color.parseColor("#FFFFFFFF");

        this.Calendar_Header_Days_Height_dp = 15;
        this.Calendar_Header_Buttons_Height_dp = 0;
        this.Header_Days_Text_Size = 11;

        /*   Calendar Header Calculation    */
        this.Calendar_Width_px = Calendar_Width_px;
        this.Calendar_Height_px = Calendar_Height_px;

        // Density is read once here and used for all the inline dp/px conversions below.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float scale = metrics.density;

        // The code subtracts 0.5 before dividing and then truncates. At density 3.0, 1080 px gives
        // 1079.5 / 3 = 359.83, which becomes 359 dp.
        this.Calendar_Width_dp = (int) ((Calendar_Width_px - 0.5f) / scale);
        this.Calendar_Height_dp = (int) ((Calendar_Height_px - 0.5f) / scale);;

        // Adding 0.5 before truncating rounds to the nearest pixel: 2 dp at density 3.0 gives 6.5,
        // which becomes 6 px.
        this.Shadow_Height_px = (int) (Shadow_Height_dp * scale + 0.5f);

        // The 15 dp day-name strip is 45 px at density 3.0, and the 0 dp button strip is 0 px at
        // any density.
        this.Calendar_Header_Days_Height_px = Calendar_Draw_Helper_MultipleDays.DptoPx(context, Calendar_Header_Days_Height_dp);
        this.Calendar_Header_Buttons_Height_px = Calendar_Draw_Helper_MultipleDays.DptoPx(context, Calendar_Header_Buttons_Height_dp);
        // The literal 2 equals the current Shadow_Height_dp, while the pixel sum below uses
        // Shadow_Height_px, so changing the shadow size needs both kept in step.
        this.Calendar_Header_Height_dp = Calendar_Header_Days_Height_dp + Calendar_Header_Buttons_Height_dp + 2;
        // At density 3.0 this gives 0 + 45 + 6 = 51 px.
        this.Calendar_Header_Height_px = Calendar_Header_Buttons_Height_px + Calendar_Header_Days_Height_px + Shadow_Height_px;

        // The grid gets the remaining height: a 1500 px tall view leaves 1449 px. A view shorter
        // than the header makes this value negative.
        this.Calendar_Month_Grid_Height_px = Calendar_Height_px - Calendar_Header_Height_px;


        /*  Day Calculation    */
        this.Day_Width_px = Calendar_Width_px / Calendar_Total_Column;
        this.Day_Height_px = Calendar_Month_Grid_Height_px / Calendar_Total_Row;


        /*  Line Calculation    */
        this.Week_Line_Width_px = Calendar_Width_px;
        // 1 dp at density 3.0 gives 3.5, which becomes 3 px. The 1.5 dp separator below gives 5.0,
        // which becomes 5 px.
        this.Week_Line_Height_px = (int) (Week_Line_Height_dp * scale + 0.5f);

        this.Day_Line_Width_px = (int) (Day_Line_Width_dp * scale + 0.5f);
        this.Day_Line_Height_px = Calendar_Month_Grid_Height_px;

        this.Separated_Line_Height_px = (int) (Separated_Line_Height_dp * scale + 0.5f);

    }

    /**
     * Rounds to the nearest pixel and reads the density on every call. It needs this.context,
     * which the constructor sets.
     */
    int DpToPx(int dp) {
        return (int) (dp *  context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Truncates toward zero: 100 px at density 3.0 gives 33 dp.
     */
    public static int PxtoDP(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Truncates instead of rounding, unlike DpToPx above: 1 dp at density 2.625 gives 2 px here
     * but 3 px from DpToPx.
     */
    public static int DptoPx(Context context, int dp) {
        return (int) (dp *context.getResources().getDisplayMetrics().density);
    }

}
