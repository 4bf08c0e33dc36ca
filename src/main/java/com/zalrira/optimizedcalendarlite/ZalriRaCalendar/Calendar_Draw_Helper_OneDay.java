/*
 * Keeps the inherited layout, then after the base constructor turns Vertical_Line_Visibility off
 * and sets both entity paddings to 0 dp.
 */
package com.zalrira.optimizedcalendarlite.ZalriRaCalendar;

import android.content.Context;

import com.zalrira.optimizedcalendarlite.Util;

public class Calendar_Draw_Helper_OneDay extends Calendar_Draw_Helper {

    public Calendar_Draw_Helper_OneDay(Context context, int Calendar_Width_px, int Calendar_Height_px) {
        super(context, Calendar_Width_px, Calendar_Height_px);

        Vertical_Line_Visibility=false;

        CalendarEntity_Width_Padding_dp=0;
        // The pixel value is recomputed from the new dp value so the dp and px fields stay
        // consistent.
        CalendarEntity_Width_Padding_px= Util.DptoPx(context,CalendarEntity_Width_Padding_dp);
        CalendarEntity_Height_Padding_dp=0;
        CalendarEntity_Height_Padding_px= Util.DptoPx(context,CalendarEntity_Height_Padding_dp);
    }



}
