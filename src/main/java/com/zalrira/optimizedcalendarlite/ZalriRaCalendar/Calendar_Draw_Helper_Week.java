/*
 * Adds fixed colors for the weekend and today backgrounds and a day-name text size. After the base
 * constructor runs, it turns Vertical_Line_Visibility on and sets both entity paddings to 0 dp.
 */
package com.zalrira.optimizedcalendarlite.ZalriRaCalendar;

import android.content.Context;
import android.graphics.Color;

import com.zalrira.optimizedcalendarlite.Util;

public class Calendar_Draw_Helper_Week extends Calendar_Draw_Helper {

    public final int WeekEnd_Background_Color = Color.parseColor("#FCEAEA");
    public final int Today_Background_Color = Color.parseColor("#194caf50");
    public final int Days_Text_Size = 10;

    public Calendar_Draw_Helper_Week(Context context, int Calendar_Width_px, int Calendar_Height_px) {
        super(context, Calendar_Width_px, Calendar_Height_px);

        Vertical_Line_Visibility=true;

        CalendarEntity_Width_Padding_dp=0;
        // Converting again from the new dp value keeps the px padding consistent with the zero dp
        // padding.
        CalendarEntity_Width_Padding_px= Util.DptoPx(context,CalendarEntity_Width_Padding_dp);
        CalendarEntity_Height_Padding_dp=0;
        CalendarEntity_Height_Padding_px= Util.DptoPx(context,CalendarEntity_Height_Padding_dp);


    }


}
