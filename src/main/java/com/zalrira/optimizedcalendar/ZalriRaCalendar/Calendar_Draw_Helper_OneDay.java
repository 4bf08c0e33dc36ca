/*
 * Reuses the parent's layout for a single-day view, then turns vertical lines off and zeroes the
 * entity padding once the parent constructor has finished.
 */
package com.zalrira.optimizedcalendar.ZalriRaCalendar;

import android.content.Context;

import com.zalrira.optimizedcalendar.Util;

public class Calendar_Draw_Helper_OneDay extends Calendar_Draw_Helper{
    public Calendar_Draw_Helper_OneDay(Context context, int Calendar_Width_px, int Calendar_Height_px) {

        super(context, Calendar_Width_px, Calendar_Height_px);

        Vertical_Line_Visibility = false;



        /*  Calendar Entity Position related data   */
        this.CalendarEntity_Width_Padding_dp = 0;
        this.CalendarEntity_Width_Padding_px = Util.DptoPx(context, CalendarEntity_Width_Padding_dp);

        this.CalendarEntity_Height_Padding_dp = 0;
        this.CalendarEntity_Height_Padding_px = Util.DptoPx(context, CalendarEntity_Height_Padding_dp);

    }
}
