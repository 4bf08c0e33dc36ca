/*
 * Extends the parent layout with weekend and today background colors and a day text size. After
 * the parent constructor it also turns vertical lines on and zeroes the entity padding.
 */
package com.zalrira.optimizedcalendar.ZalriRaCalendar;

import android.content.Context;
import android.graphics.Color;

import com.zalrira.optimizedcalendar.Util;

public class Calendar_Draw_Helper_Week extends Calendar_Draw_Helper {

    public final int WeekEnd_Background_Color;
    public final int Today_Background_Color;
    /**
     * A plain number, not converted to pixels in this constructor.
     */
    public final int Days_Text_Size;


    public Calendar_Draw_Helper_Week(Context context, int Calendar_Width_px, int Calendar_Height_px) {
        super(context, Calendar_Width_px, Calendar_Height_px);
        this.Days_Text_Size = 10;

        /*  background related data   */
        this.WeekEnd_Background_Color = Color.parseColor("#FCEAEA");
        this.Today_Background_Color = Color.parseColor("#194caf50");

        // Assigned after super so this value replaces the one the parent set.
        Vertical_Line_Visibility = true;



        /*  Calendar Entity Position related data   */
        this.CalendarEntity_Width_Padding_dp = 0;
        this.CalendarEntity_Width_Padding_px = Util.DptoPx(context, CalendarEntity_Width_Padding_dp);

        this.CalendarEntity_Height_Padding_dp = 0;
        this.CalendarEntity_Height_Padding_px = Util.DptoPx(context, CalendarEntity_Height_Padding_dp);

    }
}
