/*
 * Lays the COLORS table out as rows of COLUMNS swatches inside an AlertDialog, one clickable
 * TextView per colour. A swatch click reports that swatch's full ARGB value to the listener and
 * dismisses the dialog through the field that show sets. Cancel closes the dialog without calling
 * the listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog of colour swatches, the initial colour marked with a tick. A tap hands the colour to
 * the listener and closes the dialog. For a background colour the title says so.
 */
public class ColorPickerDialog {
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    // Pure red (0xffff0000) is the stroke list's escape value, so red here is one step off it.
    static final int[] COLORS = {
            Color.WHITE, Color.LTGRAY, Color.GRAY, Color.BLACK,
            Color.rgb(254, 0, 0), Color.rgb(255, 128, 0), Color.rgb(249, 220, 23), Color.YELLOW,
            Color.GREEN, Color.rgb(0, 128, 0), Color.CYAN, Color.BLUE,
            Color.rgb(0, 0, 128), Color.MAGENTA, Color.rgb(128, 0, 128), Color.rgb(128, 64, 0)};
    /**
     * Sixteen colours at four per row give four rows.
     */
    private static final int COLUMNS = 4;

    private final Context context;
    private final OnColorSelectedListener listener;
    private final int initialColor;
    private final boolean background;
    /**
     * Set at the end of show; the swatch listeners read it, and they can only fire once the dialog
     * is showing.
     */
    private AlertDialog dialog;

    public ColorPickerDialog(Context context, OnColorSelectedListener listener, int initialColor,
            boolean background) {
        this.context = context;
        this.listener = listener;
        this.initialColor = initialColor;
        this.background = background;
    }

    public void show() {
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            // A new row starts at indices 0, 4, 8 and 12.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            // Copied into a final local so each click listener reports its own colour.
            final int color = COLORS[i];
            TextView swatch = new TextView(context);
            swatch.setBackgroundColor(color);
            swatch.setGravity(Gravity.CENTER);
            swatch.setTextSize(24);
            // Dark tick on light colours. White sums to 765 and GRAY to 408, so both get black;
            // BLUE sums to 255 and gets white.
            swatch.setTextColor(Color.red(color) + Color.green(color) + Color.blue(color) > 384
                    ? Color.BLACK : Color.WHITE);
            // Only the RGB bits are compared, so an initial colour with any alpha still ticks its
            // swatch.
            if ((color & 0xffffff) == (initialColor & 0xffffff)) {
                swatch.setText("\u2713");
            }
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(color);
                    dialog.dismiss();
                }
            });
            // Zero width with weight 1 splits the row evenly; each swatch is 120 px tall.
            row.addView(swatch, new LinearLayout.LayoutParams(0, 120, 1));
        }
        // The title follows the background flag; Cancel has no listener and only closes the
        // dialog.
        dialog = new AlertDialog.Builder(context)
                .setTitle(background ? R.string.backcolor : R.string.color)
                .setView(grid)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
