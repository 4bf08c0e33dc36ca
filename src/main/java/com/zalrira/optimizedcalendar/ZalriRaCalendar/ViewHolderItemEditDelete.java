/*
 * Keeps the views of one item row so callers can reach them without looking them up again: a
 * parent layout, a colour line, two text views, and edit and delete buttons.
 */
package com.zalrira.optimizedcalendar.ZalriRaCalendar;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolderItemEditDelete {
    public RelativeLayout Parent_layout;
    public TextView Color_Line, textView_Item, textView_SupItem;
    public Button button_Delete, button_Edit;

    /**
     * The parameter order puts button_Edit before button_Delete.
     */
    public ViewHolderItemEditDelete (RelativeLayout Parent, TextView Color_Line, TextView textView_Item, TextView textView_SupItem, Button button_Edit, Button button_Delete)
    {
        this.Parent_layout = Parent;
        this.Color_Line    = Color_Line;
        this.textView_Item = textView_Item;
        this.textView_SupItem = textView_SupItem;
        this.button_Delete    = button_Delete;
        this.button_Edit      = button_Edit;
    }
}
