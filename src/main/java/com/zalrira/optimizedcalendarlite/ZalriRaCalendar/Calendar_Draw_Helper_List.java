/*
 * Holds the fixed colors, text sizes and dp sizes for drawing a list-style calendar made of a
 * header, a footer, group rows and child rows, and turns each dp size into pixels once, when an
 * instance is built. The dp values are final fields set at declaration, and the constructor fills
 * the matching _px fields through Util.DptoPx with the passed context. Callers should read only
 * the _px fields after construction, and those fields keep the density from that moment. Each text
 * height is its row height minus the shadow and separator heights, so text never overlaps them.
 */
package com.zalrira.optimizedcalendarlite.ZalriRaCalendar;

import android.content.Context;
import android.graphics.Color;

import com.zalrira.optimizedcalendarlite.Util;

public class Calendar_Draw_Helper_List {
    public Context context;
    public int Calendar_View_Width_px;
    public int Calendar_View_Height_px;

    /**
     * Field initializers run top to bottom before the constructor body, so every derived dp value
     * below can use the constants declared above it.
     */
    public final int Calendar_Background_Color = Color.parseColor("#FFFFFF");

    /**
     * Pixel fields are zero until the constructor fills them from the matching _dp constants.
     */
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

    public final float Shadow_Height_dp = 2;
    public final int Separated_Line_Color = Color.parseColor("#FF4CAF50");
    public final float Separated_Line_Height_dp = 1;

    public final int HeaderView_Text_Color = Color.parseColor("#FF4CAF50");
    public final int HeaderView_Background_Color = Color.parseColor("#FFEDEDED");
    public final int HeaderView_Text_Size = 20;
    public final int HeaderView_Height_dp = 60;
    /**
     * Shadow and separator constants are already set here: 60 - 2 - 1 gives 57 dp for the header
     * text band.
     */
    public final float HeaderView_Text_Height_dp = (float) (HeaderView_Height_dp - Shadow_Height_dp - Separated_Line_Height_dp);

    public final int FooterView_Text_Color = Color.parseColor("#FF4CAF50");
    public final int FooterView_Background_Color = Color.parseColor("#FFEDEDED");
    public final int FooterView_Text_Size = 20;
    public final int FooterView_Height_dp = 60;
    /**
     * Same reduction as the header: 60 - 2 - 1 gives 57 dp.
     */
    public final float FooterView_Text_Height_dp = (float) (FooterView_Height_dp - Shadow_Height_dp - Separated_Line_Height_dp);

    public final int GroupView_Height_dp = 50;
    public final int GroupView_Text_Color = Color.parseColor("#FF4CAF50");
    public final int GroupView_Text_Size = 18;
    /**
     * 50 - 2 - 1 gives 47 dp, leaving room for the shadow and the separator line inside each group
     * row.
     */
    public final float GroupView_Text_Height_dp = (float) (GroupView_Height_dp - Shadow_Height_dp - Separated_Line_Height_dp);
    public final int GroupView_Text_Left_Padding_dp = 10;
    public final int GroupView_Text_Right_Padding_dp = 10;
    public final int GroupView_Background_Color = Color.parseColor("#FFFFFFFF");
    /**
     * Used with GroupView_Today_Background_Color, which replaces the normal group text and
     * background colors for the row that stands for today.
     */
    public final int GroupView_Today_Text_Color = Color.parseColor("#FFFFFFFF");
    public final int GroupView_Today_Background_Color = Color.parseColor("#FF87c289");


    public final int ChildView_Text_Color = Color.parseColor("#AA000000");
    public final int ChildView_Background_Color = Color.parseColor("#AA000000");
    /**
     * A float like the text heights, so it goes through the same DptoPx conversion as those
     * values.
     */
    public final float ChildView_Height_dp = 40;
    public final int ChildView_Left_Padding_dp = 20;
    public final int ChildView_Right_Padding_dp = 10;

    /**
     * Stores the view size unchanged and converts each dp constant to pixels in turn; none of
     * these conversions depends on another, so their order has no effect.
     */
    public Calendar_Draw_Helper_List(Context context, int Calendar_View_Width_px, int Calendar_View_Height_px){
        this.Calendar_View_Width_px=Calendar_View_Width_px;
        this.Calendar_View_Height_px=Calendar_View_Height_px;
        GroupView_Height_px = Util.DptoPx(context,GroupView_Height_dp);
        // The text band uses its own converted value rather than GroupView_Height_px minus the
        // other pixel heights, so the per-value rounding can make the parts not add up exactly.
        GroupView_Text_Height_px = Util.DptoPx(context,GroupView_Text_Height_dp);
        Shadow_Height_px = Util.DptoPx(context,Shadow_Height_dp);
        Separated_Line_Height_px = Util.DptoPx(context,Separated_Line_Height_dp);
        HeaderView_Height_px = Util.DptoPx(context,HeaderView_Height_dp);
        HeaderView_Text_Height_px = Util.DptoPx(context,HeaderView_Text_Height_dp);
        FooterView_Height_px = Util.DptoPx(context,FooterView_Height_dp);
        FooterView_Text_Height_px = Util.DptoPx(context,FooterView_Text_Height_dp);
        GroupView_Text_Left_Padding_px = Util.DptoPx(context, GroupView_Text_Left_Padding_dp);
        GroupView_Text_Right_Padding_px = Util.DptoPx(context, GroupView_Text_Right_Padding_dp);
        ChildView_Left_Padding_px = Util.DptoPx(context, ChildView_Left_Padding_dp);
        ChildView_Right_Padding_px = Util.DptoPx(context, ChildView_Right_Padding_dp);
        ChildView_Height_px = Util.DptoPx(context,ChildView_Height_dp);
    }
}
