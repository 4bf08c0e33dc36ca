/*
 * Computes the pixel layout of a month grid of 7 columns by 6 rows under a day-name header, along
 * with the colors, text sizes and paddings used to draw it. The constructor derives every size
 * from the given view size and the display density. The header is the day-name row plus the button
 * row plus a shadow. The grid gets the remaining height, and each day cell is width / 7 by grid
 * height / 6 with integer division. A lookup maps English weekday names to a Monday-first column,
 * and three helpers convert between dp and px.
 */
package com.zalrira.optimizedcalendarlite.ZalriRaCalendar;

import android.content.Context;
import android.graphics.Color;

public class Calendar_Draw_Helper_Month {
    public Context context;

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
    public int Week_Line_Width_px;
    public int Week_Line_Height_px;
    public int Day_Line_Width_px;
    public int Day_Line_Height_px;
    public int Separated_Line_Height_px;

    public final int Calendar_Total_Column = 7;
    /**
     * Not final, but Day_Line_Height_Cell copies it at initialization, so changing it later does
     * not update that field. The constructor also divides by a literal 6 rather than by this
     * field.
     */
    public int Calendar_Total_Row=6;

    /**
     * Evaluates to 7 - 1 = 6.
     */
    public final int Week_Count=Calendar_Total_Column-1;
    public final int Week_Start_Column=0;
    public int Week_Start_Row=0;
    public final int Week_Width_Cell=1;
    public final int Week_Height_Cell=1;
    public int Week_Width_dp;
    public int Week_Height_dp;
    public int Week_Width_px;
    public int Week_Height_px;


    public final int Day_Text_Size = 9;
    /**
     * One day per column: 7.
     */
    public final int Day_Count=Calendar_Total_Column;
    public final int Day_Start_Column=0;
    public int Day_Start_Row=0;
    public final int Day_Width_Cell=1;
    public final int Day_Height_Cell=1;
    public int Day_Width_dp;
    public int Day_Height_dp;
    public final int Day_Active_Color = Color.parseColor("#FFFFFFFF");
    public final int Day_Text_Font_Color_Active = Color.parseColor("#FF87c289");
    /**
     * Used for items on inactive days; the value is applied as an alpha, not as a color.
     */
    public final int Day_InActive_Color_Alpha_For_Items = 30;
    public final int Day_Today_Color = Color.parseColor("#FF87c289");
    public final int Day_Text_Font_Color_Today = Color.parseColor("#FFFFFFFF");
    public final int Day_Text_Left_Padding_CE = 20;
    public final int Day_Text_Left_Padding_DayNumber=10;
    public final int Day_Text_Font_Size=20;
    public final int Day_Inactive_Color = Color.parseColor("#FFDFDFDF");
    public final int Day_Text_Font_Color_Inactive = Color.parseColor("#FF7f7f7f");
    /**
     * Portrait and landscape each give the fraction of a day cell's width and height that the day
     * text box may use.
     */
    public final float Day_Text_Width_Percentage_Of_Calendar_Day_Portrait = (float) 0.70;
    public final float Day_Text_Height_Percentage_Of_Calendar_Day_Portrait = (float) 0.33;
    public final float Day_Text_Width_Percentage_Of_Calendar_Day_Landscape = (float) 0.30;
    public final float Day_Text_Height_Percentage_Of_Calendar_Day_Landscape = (float) 0.60;
    public final int Day_Text_Alien_Horizontal = 17;

    /**
     * Horizontal week lines span all 7 columns.
     */
    public final int Week_Line_Width_Cell=Calendar_Total_Column;
    public final int Week_Line_Color = Color.parseColor("#AA999999");
    public final float Week_Line_Height_dp=1;
    public final int Week_Line_Height_Cell=1;

    public final int Day_Line_Width_Cell=1;
    public final int Day_Line_Color = Color.parseColor("#AA999999");
    public final float Day_Line_Width_dp=1;
    /**
     * Copies the row count (6) at initialization, so vertical day lines run through every row.
     */
    public final int Day_Line_Height_Cell=Calendar_Total_Row;

    public final int Separated_Line_Color = Color.parseColor("#AA000000");
    public final float Separated_Line_Height_dp=(float) 1.5;

    public final int Shadow_Height_dp=2;

    public final int Calendar_Color = Color.parseColor("#FFDFDFDF");

    public final int Calendar_Header_Color = Color.parseColor("#00BBD5FF");
    public final int Calendar_Header_Days_Color = Color.parseColor("#FFFFFFFF");
    public final int Calendar_Header_Days_Height_dp = 15;
    /**
     * A zero button row means the header is only the day-name row plus the shadow: 15 + 0 + 2 = 17
     * dp.
     */
    public final int Calendar_Header_Buttons_Height_dp = 0;
    public final int Header_Days_Text_Size = 11;

    public Calendar_Draw_Helper_Month(Context context, int Calendar_Width_px, int Calendar_Height_px){
        this.context=context;
        this.Calendar_Width_px=Calendar_Width_px;
        this.Calendar_Height_px=Calendar_Height_px;

        // Pixels per dp; every conversion in this constructor scales by it.
        final float scale_current = context.getResources().getDisplayMetrics().density;

        // Subtracts 0.5 and then truncates. For example, 1080 px at density 3.0 gives 1079.5 / 3 =
        // 359.8, which becomes 359 dp.
        Calendar_Width_dp = (int) (((float) Calendar_Width_px - 0.5f) / scale_current);
        Calendar_Height_dp = (int) (((float) Calendar_Height_px - 0.5f) / scale_current);
        // Rounds to the nearest pixel: 2 × 3.0 + 0.5 = 6.5, which truncates to 6 px.
        Shadow_Height_px = (int) ((Shadow_Height_dp * scale_current) + 0.5f);
        Calendar_Header_Days_Height_px= Calendar_Draw_Helper_MultipleDays.DptoPx(context,Calendar_Header_Days_Height_dp);
        Calendar_Header_Buttons_Height_px=Calendar_Draw_Helper_MultipleDays.DptoPx(context,Calendar_Header_Buttons_Height_dp);
        Calendar_Header_Height_dp = Calendar_Header_Days_Height_dp + Calendar_Header_Buttons_Height_dp + Shadow_Height_dp;
        // Sums separately converted parts, so it can differ by a pixel or two from
        // Calendar_Header_Height_dp times density.
        Calendar_Header_Height_px = Calendar_Header_Buttons_Height_px + Calendar_Header_Days_Height_px + Shadow_Height_px;
        // The grid gets whatever height is left. With a 51 px header, an 1800 px view leaves 1749
        // px.
        Calendar_Month_Grid_Height_px = Calendar_Height_px - Calendar_Header_Height_px;
        // Integer division drops the remainder: 1080 / 7 = 154 px, leaving 2 px unused at the
        // right edge.
        Day_Width_px = (int)  Calendar_Width_px / 7;
        // 1749 / 6 = 291 px per row, and the remaining 3 px stay below the last row.
        Day_Height_px = (int) (Calendar_Month_Grid_Height_px/6);
        Week_Line_Width_px = Calendar_Width_px;
        Week_Line_Height_px = (int)((Week_Line_Height_dp*scale_current)+0.5f);
        Day_Line_Width_px = (int) ((Day_Line_Width_dp*scale_current)+0.5f);
        // Vertical day lines span the whole grid height below the header.
        Day_Line_Height_px = Calendar_Month_Grid_Height_px;
        Separated_Line_Height_px = (int) ((Separated_Line_Height_dp*scale_current)+0.5f);
    }



    /**
     * Returns a Monday-first column from 0 to 6 for exact, case-sensitive English day names, and
     * -1 for any other string. A null argument throws NullPointerException because the switch is
     * on a String.
     */
    public int DayNameToPosition(String Day){

        String Week_Day=Day;
        int Day_Column=-1;

        switch (Week_Day){
            case "Monday":
                Day_Column=0;
                break;
            case "Tuesday":
                Day_Column=1;
                break;
            case "Wednesday":
                Day_Column=2;
                break;
            case "Thursday":
                Day_Column=3;
                break;
            case "Friday":
                Day_Column=4;
                break;
            case "Saturday":
                Day_Column=5;
                break;
            case "Sunday":
                Day_Column=6;
                break;
        }
        return  Day_Column;
    }

    /**
     * Uses the stored context and rounds to the nearest pixel: 1 dp at density 2.625 gives 3.125,
     * which becomes 3 px.
     */
    int DpToPx(int dp)
    {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }

    /**
     * Truncates toward zero: 100 px at density 3.0 gives 33 dp.
     */
    public static int PxtoDP(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((px) / density);
    }

    /**
     * Truncates instead of rounding: 1 dp at density 2.625 gives 2 px, one less than DpToPx
     * returns for the same input.
     */
    public static int DptoPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((dp) * density);
    }
}
