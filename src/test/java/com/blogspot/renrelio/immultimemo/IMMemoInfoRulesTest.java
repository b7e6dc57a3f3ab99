/*
 * Robolectric checks of IMMemoInfo's point array, in which an ESCAPE_VALUE x marks a command whose
 * code is in y, and each command is followed by one operand point. The tests cover four things:
 * bounds count only drawn points, convert() rewrites an old TYPE_MEMO array into the TYPE_MEMO2
 * layout, drawPath caches closed strokes that rewind() trims one step at a time, and a colour
 * command with no stroke after it draws nothing.
 */
package com.blogspot.renrelio.immultimemo;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class IMMemoInfoRulesTest {
    private static final float E = IMMemoInfo.ESCAPE_VALUE;

    /**
     * Turns flat x,y pairs into IMPoints. IMPoint is an inner class, so it must be created through
     * the memo instance.
     */
    private static IMMemoInfo memo(float... xy) {
        IMMemoInfo m = new IMMemoInfo();
        for (int i = 0; i < xy.length; i += 2) m.mArray.add(m.new IMPoint(xy[i], xy[i + 1]));
        return m;
    }

    /**
     * The inverse of memo(), so a whole array can be compared with assertArrayEquals.
     */
    private static float[] flat(IMMemoInfo m) {
        float[] f = new float[m.mArray.size() * 2];
        for (int i = 0; i < m.mArray.size(); i++) {
            f[2 * i] = m.mArray.get(i).x;
            f[2 * i + 1] = m.mArray.get(i).y;
        }
        return f;
    }

    @Test
    public void boundsSkipCommandOperands() {
        // Only (10,20), (30,5) and (40,50) are drawn points. The operands (BLUE,0) and (500,0)
        // would stretch the box if counted, so the expected box is left 10, top 5, right 40,
        // bottom 50.
        IMMemoInfo m = memo(E, 3, Color.BLUE, 0, E, 7, 500, 0, E, 2, 10, 20, E, 4, 30, 5, E, 1, 40, 50);
        RectF r = new RectF();
        m.computeBounds(r);
        assertEquals(new RectF(10, 5, 40, 50), r);
        m.calcBound(m.mArray, 0, m.mArray.size(), r);
        assertEquals(new RectF(10, 5, 40, 50), r);
        // A range whose start equals its end covers no points, so the box is empty.
        m.calcBound(m.mArray, 4, 4, r);
        assertTrue(r.isEmpty());
        // An array holding only a colour command, or no points at all, yields the all-zero RectF.
        memo(E, 3, Color.BLUE, 0).computeBounds(r);
        assertEquals(new RectF(), r);
        memo().computeBounds(r);
        assertEquals(new RectF(), r);
    }

    @Test
    public void convertGivesMemo2Layout() {
        // An old-layout stroke: a command-2 start at (1,1), a bare point (2,2), then a command-1
        // end at (3,3).
        IMMemoInfo m = memo(E, 2, 1, 1, 2, 2, E, 1, 3, 3);
        m.nType = IMMemoInfo.TYPE_MEMO;
        assertTrue(m.convert());
        assertEquals(IMMemoInfo.TYPE_MEMO2, m.nType);
        // convert() adds a white colour command at the front and a command 4 before the bare
        // point. Called a second time it returns false, because the type is already TYPE_MEMO2.
        assertArrayEquals(new float[] {E, 3, Color.WHITE, 0, E, 2, 1, 1, E, 4, 2, 2, E, 1, 3, 3}, flat(m), 0);
        assertFalse(m.convert());
    }

    @Test
    public void drawPathCachesStrokesAndRewindUndoes() {
        // Points 0-1 set white, 2-7 are a closed stroke, 8-9 set blue, 10-13 are a second closed
        // stroke, and 14-15 open a stroke that never ends. That is 16 points.
        IMMemoInfo m = memo(E, 3, Color.WHITE, 0, E, 2, 0, 0, E, 4, 5, 5, E, 1, 10, 10,
                E, 3, Color.BLUE, 0, E, 2, 20, 20, E, 1, 30, 30, E, 2, 40, 40);
        m.createPaint();
        Canvas c = new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        m.drawPath(c, 0, 0);
        // A second frame must reuse the cache rather than append to it. The open stroke at 14 gets
        // no record.
        m.drawPath(c, 0, 0);
        assertEquals(2, m.mDrawArray.size());
        IMMemoInfo.StrokeRecord a = m.mDrawArray.get(0), b = m.mDrawArray.get(1);
        // Each record starts at the command-2 point and ends just past the command-1 operand: 2 to
        // 8 in white and 10 to 14 in blue.
        assertArrayEquals(new int[] {2, 8, Color.WHITE, 10, 14, Color.BLUE},
                new int[] {a.startIndex, a.endIndex, a.color, b.startIndex, b.endIndex, b.color});
        // array size, cached strokes after each rewind
        int[][] steps = {{14, 2}, {10, 1}, {8, 1}, {2, 0}, {0, 0}};
        for (int[] s : steps) {
            // Each rewind removes the newest unit: the open stroke (16 to 14), the blue stroke
            // with its record (to 10), the blue colour command (to 8), the white stroke with its
            // record (to 2), then the white command (to 0). On an empty array rewind returns
            // false.
            assertTrue(m.rewind());
            assertArrayEquals(s, new int[] {m.mArray.size(), m.mDrawArray.size()});
        }
        assertFalse(m.rewind());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourChosenAfterAClosedStrokeRedrawsNothing() {
        // The same rule is checked through the stroke cache and through the uncached matrix path.
        for (boolean cached : new boolean[] {true, false}) {
            // A closed stroke to (40,40) with no earlier colour command, then a blue command that
            // no stroke follows.
            IMMemoInfo m = memo(E, 2, 10, 10, E, 4, 30, 30, E, 1, 40, 40, E, 3, Color.BLUE, 0);
            m.createPaint();
            Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            if (cached) {
                m.drawPath(c, 5, 5);
                m.drawPath(c, 5, 5); // the second frame draws from the stroke cache
            } else {
                m.drawPathMatrix(c, 5, 5, new Matrix());
            }
            // The 5,5 offset moves the end point (40,40) to pixel (45,45), which must be drawn
            // white.
            assertEquals(Color.WHITE, b.getPixel(45, 45));
            for (int x = 0; x < 60; x++) {
                // Blue equal to red on every pixel means the dangling blue command coloured
                // nothing.
                for (int y = 0; y < 60; y++) assertTrue(x + "," + y, Color.blue(b.getPixel(x, y)) == Color.red(b.getPixel(x, y)));
            }
        }
    }
}
