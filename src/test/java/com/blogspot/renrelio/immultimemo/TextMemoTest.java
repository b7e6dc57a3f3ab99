/*
 * Robolectric checks of IMTextActivity: typing, text and background colours, font size, saving on
 * back, the PIN lock, and shake-to-delete. Screens are opened through DrawMemoTest.open, and the
 * statically imported helpers from DrawMemoTest (picker, swatch, prefs, back, shake) drive them.
 * Each test reads IMApp.currentMemo to check what the activity stored.
 */
package com.blogspot.renrelio.immultimemo;

import static com.blogspot.renrelio.immultimemo.DrawMemoTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ImageButton;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextMemoTest {
    @Before
    public void setUp() {
        TestDevice.prepare();
    }

    /**
     * The type and extras go to DrawMemoTest.open. Tests pass "newly" for a new memo and 0 to
     * reopen IMApp.currentMemo.
     */
    private static IMTextActivity open(int type, Intent extras) {
        return DrawMemoTest.open(IMTextActivity.class, type, extras).get();
    }

    private static EditText field(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Types into the PIN dialog's custom view, confirms, then idles the main looper so the outcome
     * is handled before assertions.
     */
    private static void enterPin(String pin) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(pin);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
    }

    /**
     * Gives the drawable resource behind the lock button, telling lock from unlock.
     */
    private static int lockIcon(Activity a) {
        return shadowOf(((ImageButton) a.findViewById(R.id.lock)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void typeStyleAndBackSaves() throws Exception {
        IMTextActivity a = open(2, new Intent().putExtra("newly", true));
        IMMemoInfo m = IMApp.currentMemo;
        EditText content = field(a, R.id.content);
        field(a, R.id.title).setText("Shop");
        content.setText("milk");
        shadowOf(a).clickMenuItem(R.id.color);
        swatch(picker(), Color.GREEN).performClick();
        assertEquals(Color.GREEN, prefs().getInt("text_color", 0));
        assertEquals(Color.GREEN, content.getCurrentTextColor());
        shadowOf(a).clickMenuItem(R.id.backcolor);
        swatch(picker(), Color.BLUE).performClick();
        assertEquals(Color.BLUE, prefs().getInt("text_backcolor", 0));
        // The background is blue with alpha 0x80, not the opaque preference value.
        assertEquals(0x800000ff, ((ColorDrawable) a.findViewById(R.id.text_wrap).getBackground()).getColor());
        shadowOf(a).clickMenuItem(R.id.font);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("30", prefs().getString("font_size", ""));
        // Font item 3 stores "30", applied as 30 scaled pixels.
        assertEquals(30 * a.getResources().getDisplayMetrics().scaledDensity, content.getTextSize(), 0.01);
        back(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(new File(m.getMemoPath()).exists());
        // The share text starts with the title and ends with the content.
        String txt = new String(Files.readAllBytes(new File(m.getShareTextPath()).toPath()));
        assertTrue(txt, txt.startsWith("Shop") && txt.endsWith("milk"));
        assertEquals(Color.GREEN, m.textColor);

        // reopened after the preference colours changed, an edit keeps the memo's own colours
        prefs().edit().putInt("text_color", Color.MAGENTA).putInt("text_backcolor", Color.CYAN).commit();
        // Reopening the same memo keeps its green text and blue background, despite the
        // preferences now holding magenta and cyan.
        a = open(0, new Intent());
        assertEquals(Color.GREEN, field(a, R.id.content).getCurrentTextColor());
        field(a, R.id.content).setText("eggs");
        back(a);
        assertEquals(Color.GREEN, m.textColor);
        assertEquals(Color.BLUE, m.backColor);
    }

    @Test
    public void lockSetsPinAndSaveDropsTxt() throws Exception {
        IMTextActivity a = open(2, new Intent().putExtra("newly", true));
        IMMemoInfo m = IMApp.currentMemo;
        // The share text file is created beforehand so the check after back shows that saving a
        // locked memo deletes it.
        assertTrue(new File(m.getShareTextPath()).createNewFile());
        a.findViewById(R.id.lock).performClick();
        enterPin("42");
        assertEquals("42", m.pin);
        assertEquals(R.drawable.lock, lockIcon(a));
        field(a, R.id.content).setText("secret");
        back(a);
        assertTrue(new File(m.getMemoPath()).exists());
        assertFalse(new File(m.getShareTextPath()).exists());
    }

    @Test
    public void reopeningAsksPin() {
        IMMemoInfo m = new IMMemoInfo();
        m.nType = 2;
        m.pin = "42";
        m.desc = "secret";
        IMApp.currentMemo = m;
        IMTextActivity a = open(0, new Intent());
        // The content stays blank until the right PIN is entered. Clicking the lock afterwards
        // clears the PIN to "" and shows the unlock icon.
        assertEquals("", field(a, R.id.content).getText().toString());
        enterPin("42");
        assertEquals("secret", field(a, R.id.content).getText().toString());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.lock).performClick();
        assertEquals("", m.pin);
        assertEquals(R.drawable.unlock, lockIcon(a));

        m.pin = "42";
        a = open(0, new Intent());
        // A wrong PIN shows a toast and closes the screen.
        enterPin("7");
        assertEquals(a.getString(R.string.pin_incorrect), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // With "delete" set, the right PIN makes the activity finish with result code 1. This is
        // the path the list screen takes for locked memos.
        a = open(0, new Intent().putExtra("delete", true));
        enterPin("42");
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void shakeDeletesBeforeCursorOrClearsField() {
        prefs().edit().putString("delete_amount", "2").commit();
        IMTextActivity a = open(2, new Intent().putExtra("newly", true));
        EditText content = field(a, R.id.content);
        content.setText("hello");
        content.requestFocus();
        // With delete_amount "2" and the cursor after "hel", a shake removes the two characters
        // before it: "hello" becomes "hlo".
        content.setSelection(3);
        shake(a, 30, 200);
        assertEquals("hlo", content.getText().toString());
        // A shake with arguments 0 and 50 leaves the text unchanged.
        shake(a, 0, 50);
        assertEquals("hlo", content.getText().toString());

        // With delete_amount "11", a shake empties the focused three-character title.
        prefs().edit().putString("delete_amount", "11").commit();
        a = open(2, new Intent().putExtra("newly", true));
        EditText title = field(a, R.id.title);
        title.setText("abc");
        title.requestFocus();
        shake(a, 30, 200);
        assertEquals("", title.getText().toString());
    }
}
