/*
 * Checks how AdSize judges nearby sizes, picks a match and compares by width and height, and how
 * TargetingInfo works out an age from a birth date.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AdTypesTest {
    private static AdSize s(int w, int h) {
        return new AdSize(w, h);
    }

    @Test
    public void findBestMatch() {
        // For 320x50, widths from 256 to 400 and heights from 40 to 62 count as close, while 255,
        // 401, 39 and 63 do not; that is 0.8 and 1.25 times each side, with 62.5 cut to 62.
        AdSize me = s(320, 50);
        assertTrue(me.isCloseTo(400, 40));
        assertTrue(me.isCloseTo(256, 62));
        assertFalse(me.isCloseTo(401, 50));
        assertFalse(me.isCloseTo(255, 50));
        assertFalse(me.isCloseTo(320, 63));
        assertFalse(me.isCloseTo(320, 39));
        // A null array, or no close candidate, gives null. Among close sizes, 340x50 wins over
        // 300x50 and 300x50 wins over 360x50, and 400x40 listed first wins over the exact 320x50.
        assertNull(me.findBestMatch((AdSize[]) null));
        assertNull(me.findBestMatch(s(401, 50), s(320, 39)));
        assertEquals(s(340, 50), me.findBestMatch(s(300, 50), s(340, 50)));
        assertEquals(s(300, 50), me.findBestMatch(s(360, 50), s(300, 50), s(500, 50)));
        assertEquals(s(400, 40), me.findBestMatch(s(400, 40), s(320, 50)));
    }

    @Test
    public void equalsByWidthAndHeight() {
        // Equality and hash depend only on width and height, so LARGE_BANNER equals a new 320x50;
        // swapped sides and null are unequal.
        assertEquals(AdSize.LARGE_BANNER, s(320, 50));
        assertEquals(AdSize.LARGE_BANNER.hashCode(), s(320, 50).hashCode());
        assertNotEquals(s(50, 320), s(320, 50));
        assertNotEquals(s(320, 50), null);
    }

    @Test
    public void ageCountsFromThisYearsBirthday() {
        // A null birth date gives a null age.
        assertNull(new TargetingInfo(null, null, null, false, null).getAge());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -20);
        assertEquals(Integer.valueOf(20), new TargetingInfo(c.getTime(), null, null, false, null).getAge());
        // A birthday one day after today's date twenty years ago has not come yet this year, so
        // the age drops from 20 to 19.
        c.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(Integer.valueOf(19), new TargetingInfo(c.getTime(), null, null, false, null).getAge());
    }
}
