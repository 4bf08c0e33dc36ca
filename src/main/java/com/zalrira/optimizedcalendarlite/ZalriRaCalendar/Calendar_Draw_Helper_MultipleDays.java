/*
 * Adds no fields of its own; it keeps every inherited layout value and only sets
 * Vertical_Line_Visibility to true after the base constructor has run.
 */
package com.zalrira.optimizedcalendarlite.ZalriRaCalendar;

import android.content.Context;

public class Calendar_Draw_Helper_MultipleDays extends Calendar_Draw_Helper {

    public Calendar_Draw_Helper_MultipleDays(Context context, int Calendar_Width_px, int Calendar_Height_px) {
        super(context, Calendar_Width_px, Calendar_Height_px);

        Vertical_Line_Visibility=true;
    }


}
