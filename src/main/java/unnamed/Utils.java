package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

/**
 * Messages, dialogs and storage figures shared by the screens.
 */
public class Utils {
    /**
     * Static, so the last loadPreferences call wins and the value outlives any one screen.
     */
    private static SharedPreferences preferences;

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showAlert(Context context, String title, String message) {
        // OK has no listener, so it only closes the alert.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }

    /**
     * OK runs {@code ok}, which dismisses the dialog itself; Cancel only closes it.
     */
    public static void showConfirmDialog(Context context, String title, String message,
            DialogInterface.OnClickListener ok) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, ok).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Free bytes of external storage.
     */
    public static long getFreeSpace() {
        // Available bytes are those the app may use, which can be fewer than the free blocks.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    /**
     * Keeps the preferences; nothing reads them back yet.
     */
    public static void loadPreferences(SharedPreferences prefs) {
        // Replaces any earlier value.
        preferences = prefs;
    }
}
