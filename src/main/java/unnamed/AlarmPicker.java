/*
 * Builds and shows one alarm dialog from a date picker, a time picker and an OK/Cancel button row,
 * and keeps the dialog and both pickers in static fields. The caller's OK listener can then read
 * the picked moment with getSelectedTime and close the dialog with dismiss. A new show overwrites
 * all three fields.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * One alarm dialog at a time: date and time pickers set to the memo's alarm (now when it has
 * none), with OK and Cancel buttons that run the caller's listeners.
 */
public class AlarmPicker {
    /**
     * Shared by show, getSelectedTime and dismiss; only the latest dialog can be dismissed.
     */
    private static Dialog dialog;
    private static DatePicker datePicker;
    private static TimePicker timePicker;

    /**
     * A currentAlarm of 0 means no alarm, so the pickers start at the present moment.
     */
    public static void show(Context context, long currentAlarm, View.OnClickListener ok,
            View.OnClickListener cancel) {
        Calendar calendar = Calendar.getInstance();
        if (currentAlarm != 0) {
            calendar.setTimeInMillis(currentAlarm);
        }
        datePicker = new DatePicker(context);
        // Calendar months are zero-based, as DatePicker expects, so the month passes through
        // unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timePicker = new TimePicker(context);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        Button okButton = new Button(context);
        okButton.setText(R.string.ok);
        okButton.setOnClickListener(ok);
        Button cancelButton = new Button(context);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(cancel);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(okButton);
        buttons.addView(cancelButton);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(timePicker);
        content.addView(buttons);

        dialog = new Dialog(context);
        dialog.setTitle(R.string.set_alarm);
        dialog.setContentView(content);
        dialog.show();
    }

    /**
     * The picked moment in milliseconds, to the minute.
     */
    public static long getSelectedTime() {
        // Needs a prior show, since the pickers are only created there. Dismiss leaves them in
        // place, so the time can be read before or after it. Seconds and milliseconds are cleared:
        // picking 9:30 yields 9:30:00.000 in the device's time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static void dismiss() {
        // Calling it twice or before any show does nothing, because dialog is cleared after the
        // first dismiss.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
