/*
 * Shows the WIDTHS list as single-choice items labelled in pixels, with the initial width checked.
 * A tap passes the chosen width to the listener and closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list of pen widths with the current one checked; a pick hands the width to the listener.
 */
public class WidthPickerDialog {
    public interface OnWidthSelectedListener {
        void onWidthSelected(int width);
    }

    /**
     * Offered pen widths in pixels; the menu index maps straight onto this array.
     */
    static final int[] WIDTHS = {1, 3, 5, 8, 12, 16, 24};

    private final Context context;
    private final OnWidthSelectedListener listener;
    private final int initialWidth;

    public WidthPickerDialog(Context context, OnWidthSelectedListener listener, int initialWidth) {
        this.context = context;
        this.listener = listener;
        this.initialWidth = initialWidth;
    }

    public void show() {
        String[] labels = new String[WIDTHS.length];
        // Stays -1 when initialWidth is not in WIDTHS (10, say), and then no item is checked.
        int checked = -1;
        for (int i = 0; i < WIDTHS.length; i++) {
            labels[i] = WIDTHS[i] + " px";
            if (WIDTHS[i] == initialWidth) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.width)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped index: index 4 gives 12.
                        listener.onWidthSelected(WIDTHS[which]);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
