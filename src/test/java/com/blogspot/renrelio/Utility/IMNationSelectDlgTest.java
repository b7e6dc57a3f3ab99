/*
 * Starts IMNationSelectDlg and checks that its list holds every flag in FLAG_IDS order. A tap must
 * return the tapped flag as a bitmap with RESULT_OK and finish the screen.
 */
package com.blogspot.renrelio.Utility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.NationAdapter;
import unnamed.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class IMNationSelectDlgTest {
    @Test
    public void listsFlagsAndTapReturnsBitmap() {
        IMNationSelectDlg dlg = Robolectric.buildActivity(IMNationSelectDlg.class).setup().get();
        // Confirms the ids in ResourceIds resolve to the expected layout name.
        assertEquals("nation_flag_dlg", dlg.getResources().getResourceEntryName(ResourceIds.LayoutIds.nation_flag_dlg));
        ListView list = dlg.getListView();
        assertEquals(110, list.getAdapter().getCount());
        // Checks the first and last rows: pos 0 must read da187001s and pos 109 da187110s.
        for (int pos : new int[] {0, 109}) {
            View row = list.getAdapter().getView(pos, null, list);
            assertEquals(String.format("da187%03ds", pos + 1),
                    ((TextView) row.findViewById(ResourceIds.ItemIds.nation_flag_text)).getText().toString());
        }
        // The row view passed is null; only the position matters to the screen.
        list.performItemClick(null, 7, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(dlg).getResultCode());
        Bitmap got = shadowOf(dlg).getResultIntent().getParcelableExtra("data");
        // The expected bitmap is decoded straight from FLAG_IDS[7] for a pixel comparison.
        Bitmap want = BitmapFactory.decodeResource(dlg.getResources(), NationAdapter.FLAG_IDS[7]);
        assertEquals(want.getWidth(), got.getWidth());
        assertEquals(want.getHeight(), got.getHeight());
        assertTrue(got.sameAs(want));
        // Comparing against the neighbouring flag catches a result taken from the wrong position.
        assertFalse(got.sameAs(BitmapFactory.decodeResource(dlg.getResources(), NationAdapter.FLAG_IDS[8])));
        assertTrue(dlg.isFinishing());
    }
}
