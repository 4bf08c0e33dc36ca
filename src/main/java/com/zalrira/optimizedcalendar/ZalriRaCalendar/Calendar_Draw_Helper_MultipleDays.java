/*
 * Reuses the parent's layout, computed from the given size, and switches vertical lines on after
 * the parent constructor has run.
 */
package com.zalrira.optimizedcalendar.ZalriRaCalendar;

import android.content.Context;

public class Calendar_Draw_Helper_MultipleDays extends Calendar_Draw_Helper {

    public Calendar_Draw_Helper_MultipleDays(Context context, int Calendar_Width_px, int Calendar_Height_px) {
        super(context, Calendar_Width_px, Calendar_Height_px);
        Vertical_Line_Visibility = true;
    }
}
