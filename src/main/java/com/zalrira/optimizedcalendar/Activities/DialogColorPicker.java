package com.zalrira.optimizedcalendar.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrira.optimizedcalendar.R;

/**
 * Lets the user choose a colour from a fixed palette. The current colour comes in as the fragment
 * tag, String.valueOf(color), e.g. "-16776961" for opaque blue. SelectedColor starts as that
 * colour and follows every swatch tapped, so after OK it holds the chosen colour, or the tag's
 * colour when none was tapped.
 */
public class DialogColorPicker extends DialogFragment {

    int SelectedColor;
    TextView SelectedColor_TextView;
    ColorPickerDialogListener mListener;

    /**
     * Swatches per palette row.
     */
    private static final int COLUMNS = 5;

    /**
     * Distinct opaque colours offered by the picker, shown row by row.
     */
    private static final int[] PALETTE = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5,
            0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800,
            0xFFFF5722, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B, 0xFF90A4AE
    };

    /**
     * The host activity must implement this. Only the positive callback is meant to change the
     * host's colour.
     */
    public interface ColorPickerDialogListener {
        public void onColorDialogPositiveClick(DialogFragment dialog);
        public void onColorDialogNegativeClick(DialogFragment dialog);
    }

    // Override the Fragment.onAttach() method to instantiate the ColorPickerDialogListener
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            mListener = (ColorPickerDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement ColorPickerDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The tag carries the current colour.
        int currentColor = Integer.parseInt(getTag());
        SelectedColor = currentColor;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_color_picker, null);

        TextView currentColor_TextView = (TextView) layout.findViewById(R.id.TextView_ColorPicker_CurrentColor);
        SelectedColor_TextView = (TextView) layout.findViewById(R.id.TextView_ColorPicker_SelectedColor);
        LinearLayout palette = (LinearLayout) layout.findViewById(R.id.LinearLayout_ColorPicker_Palette);

        currentColor_TextView.setBackgroundColor(currentColor);
        SelectedColor_TextView.setBackgroundColor(SelectedColor);

        // One square swatch per palette colour, COLUMNS to a row. Tapping a swatch only previews
        // it; the host hears about it on OK.
        int swatchSize = (int) (48 * getResources().getDisplayMetrics().density);
        int swatchMargin = (int) (4 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < PALETTE.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getActivity());
                row.setOrientation(LinearLayout.HORIZONTAL);
                palette.addView(row, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            final int color = PALETTE[i];
            TextView swatch = new TextView(getActivity());
            swatch.setBackgroundColor(color);
            swatch.setClickable(true);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectedColor = color;
                    SelectedColor_TextView.setBackgroundColor(SelectedColor);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, swatchSize, 1);
            params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
            row.addView(swatch, params);
        }

        builder.setTitle(getResources().getString(R.string.Choose_a_Color));
        builder.setView(layout);
        builder.setPositiveButton(getResources().getString(R.string.Okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mListener.onColorDialogPositiveClick(DialogColorPicker.this);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mListener.onColorDialogNegativeClick(DialogColorPicker.this);
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
