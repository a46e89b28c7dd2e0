/*
 * Builds a dialog in code with a four-column grid of sixteen colour swatches. Tapping a swatch
 * passes its colour to the callback and closes the dialog, while Cancel closes it without calling
 * back.
 */
package com.example.ike;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.GridLayout;

/**
 * Color picker dialog that shows a fixed set of 16 colour swatches in a grid.
 */
public class ColorPickerDialog {

    public interface OnColorPicked {
        void onPicked(int color);
    }

    private static final int[] SWATCHES = {
            0xFFE53935,
            0xFFD81B60,
            0xFF8E24AA,
            0xFF5E35B1,
            0xFF3949AB,
            0xFF1E88E5,
            0xFF039BE5,
            0xFF00897B,
            0xFF43A047,
            0xFF7CB342,
            0xFFC0A030,
            0xFFF4511E,
            0xFF6D4C41,
            0xFF546E7A,
            0xFF37474F,
            0xFF283593,
    };

    public static void show(Context context, OnColorPicked callback) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        // Converts 16 dp to pixels, so at density 2.0 the grid gets 32 px of padding.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        grid.setPadding(pad, pad, pad, pad);

        // The dialog is created before the swatches so that each click listener can capture it and
        // dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.settings_pick_color_title)
                .setView(grid)
                .setNegativeButton(R.string.cancel, null)
                .create();

        // At density 2.0 each swatch is 112 px square with 12 px margins on each side.
        int swatchSize = (int) (56 * context.getResources().getDisplayMetrics().density);
        int margin = (int) (6 * context.getResources().getDisplayMetrics().density);

        for (int color : SWATCHES) {
            View swatch = new View(context);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = swatchSize;
            lp.height = swatchSize;
            lp.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(lp);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                // The callback runs before the dialog is dismissed and receives the colour
                // captured in this loop iteration.
                callback.onPicked(color);
                dialog.dismiss();
            });
            grid.addView(swatch);
        }

        dialog.show();
    }
}
