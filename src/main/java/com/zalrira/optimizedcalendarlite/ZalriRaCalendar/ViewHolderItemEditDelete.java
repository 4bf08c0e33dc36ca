/*
 * Bundles the views of one row (a parent layout, a colour strip, item and sub-item text, and edit
 * and delete buttons) so they are found once and then reused.
 */
package com.zalrira.optimizedcalendarlite.ZalriRaCalendar;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolderItemEditDelete {

    public RelativeLayout Parent_layout;
    public TextView Color_Line,textView_Item, textView_SupItem;
    public Button button_Delete, button_Edit;

    /**
     * Takes the edit button before the delete button, so callers must pass them in that order.
     */
    public ViewHolderItemEditDelete(RelativeLayout Parent, TextView Color_Line, TextView textView_Item, TextView textView_SupItem, Button button_Edit, Button button_Delete) {
        this.Parent_layout=Parent;
        this.Color_Line = Color_Line;
        this.textView_Item = textView_Item;
        this.textView_SupItem = textView_SupItem;
        this.button_Delete = button_Delete;
        this.button_Edit = button_Edit;
    }
}
