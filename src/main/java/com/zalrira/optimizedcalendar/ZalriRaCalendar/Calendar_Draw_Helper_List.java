/*
 * Holds fixed styling for a list-style calendar, such as colors, text sizes and dp dimensions for
 * the header, footer, group rows and child rows, along with the view size it is given. The
 * constructor converts each dp dimension once into a matching pixel field through Util.DptoPx with
 * the supplied context's density, so drawing code can read ready-made pixel values. The text sizes
 * are plain numbers and are not converted.
 */
package com.zalrira.optimizedcalendar.ZalriRaCalendar;

import android.content.Context;
import android.graphics.Color;

import com.zalrira.optimizedcalendar.Util;

public class Calendar_Draw_Helper_List {
    public Context context;
    /**
     * The dp constants below are the source values; each one that has a _px counterpart is
     * converted in the constructor, so changing a dp value here also changes its pixel field.
     */
    public final int Calendar_Background_Color = Color.parseColor("#FFFFFF");

    public final float Shadow_Height_dp = 2;

    public final int Separated_Line_Color = Color.parseColor("#FF4CAF50");
    public final float Separated_Line_Height_dp = 1;

    public final int HeaderView_Text_Color = Color.parseColor("#FF4CAF50");
    public final int HeaderView_Background_Color = Color.parseColor("#FFEDEDED");
    public final int HeaderView_Text_Size = 20;
    public final int HeaderView_Height_dp = 60;
    /**
     * Header, footer and group text areas are 3 dp shorter than their rows (57 within 60, 47
     * within 50).
     */
    public final float HeaderView_Text_Height_dp = 57;

    public final int FooterView_Text_Color = Color.parseColor("#FF4CAF50");
    public final int FooterView_Background_Color = Color.parseColor("#FFEDEDED");
    public final int FooterView_Text_Size = 20;
    public final int FooterView_Height_dp = 60;
    public final float FooterView_Text_Height_dp = 57;

    public final int GroupView_Height_dp = 50;
    public final int GroupView_Text_Color = Color.parseColor("#FF4CAF50");
    public final int GroupView_Text_Size = 18;
    public final float GroupView_Text_Height_dp = 47;
    public final int GroupView_Text_Left_Padding_dp = 10;
    public final int GroupView_Text_Right_Padding_dp = 10;
    public final int GroupView_Background_Color = Color.parseColor("#FFFFFFFF");
    public final int GroupView_Today_Text_Color = Color.parseColor("#FFFFFFFF");
    public final int GroupView_Today_Background_Color = Color.parseColor("#FF87c289");

    public final int ChildView_Text_Color = Color.parseColor("#AA000000");
    public final int ChildView_Background_Color = Color.parseColor("#AA000000");
    public final float ChildView_Height_dp = 40;
    public final int ChildView_Left_Padding_dp = 20;
    public final int ChildView_Right_Padding_dp = 10;



    /**
     * Pixel fields stay zero until the constructor fills them, and they are not recomputed if the
     * dp constants or the view size change later.
     */
    public int Calendar_View_Width_px;
    public int Calendar_View_Height_px;
    public int GroupView_Height_px;
    public int GroupView_Text_Height_px;
    public int Shadow_Height_px;
    public int Separated_Line_Height_px;

    public int HeaderView_Height_px;
    public int HeaderView_Text_Height_px;

    public int FooterView_Height_px;
    public int FooterView_Text_Height_px;

    public int GroupView_Text_Left_Padding_px;
    public int GroupView_Text_Right_Padding_px;

    public int ChildView_Left_Padding_px;
    public int ChildView_Right_Padding_px;
    public int ChildView_Height_px;







    /**
     * The width and height are stored exactly as given; only the dp constants pass through the
     * density conversion.
     */
    public Calendar_Draw_Helper_List(Context context, int calendar_View_Width_px, int calendar_View_Height_px) {
        this.Calendar_View_Width_px = calendar_View_Width_px;
        this.Calendar_View_Height_px = calendar_View_Height_px;


        // The float dp values (text heights, shadow, separator, child height) go through the same
        // conversion helper as the int ones.
        this.GroupView_Height_px = Util.DptoPx(context, GroupView_Height_dp);
        this.GroupView_Text_Height_px = Util.DptoPx(context, GroupView_Text_Height_dp);
        this.Shadow_Height_px = Util.DptoPx(context, Shadow_Height_dp);
        this.Separated_Line_Height_px = Util.DptoPx(context, Separated_Line_Height_dp);

        this.HeaderView_Height_px = Util.DptoPx(context, HeaderView_Height_dp);
        this.HeaderView_Text_Height_px = Util.DptoPx(context, HeaderView_Text_Height_dp);

        this.FooterView_Height_px = Util.DptoPx(context, FooterView_Height_dp);
        this.FooterView_Text_Height_px = Util.DptoPx(context, FooterView_Text_Height_dp);

        this.GroupView_Text_Left_Padding_px = Util.DptoPx(context, GroupView_Text_Left_Padding_dp);
        this.GroupView_Text_Right_Padding_px = Util.DptoPx(context, GroupView_Text_Right_Padding_dp);

        this.ChildView_Left_Padding_px = Util.DptoPx(context, ChildView_Left_Padding_dp);
        this.ChildView_Right_Padding_px = Util.DptoPx(context, ChildView_Right_Padding_dp);
        this.ChildView_Height_px = Util.DptoPx(context, ChildView_Height_dp);



    }
}
