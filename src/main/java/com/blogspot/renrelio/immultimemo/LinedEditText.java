/*
 * EditText that draws a faint horizontal rule under every text line, beneath the text itself.
 */
package com.blogspot.renrelio.immultimemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class LinedEditText extends AppCompatEditText {
	 
    private final Rect textBounds = new Rect();
    private final Paint linePaint = new Paint();
 
    public LinedEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        linePaint.setStyle(Paint.Style.STROKE);
        // ARGB 0x80000000 is black at alpha 128, about half opacity.
        linePaint.setColor(0x80000000);
    }
 
    @Override
    protected void onDraw(Canvas canvas) {
        // Draw a rule one pixel below each text line's baseline
        int count = getLineCount();
        // Fields are reused so onDraw allocates nothing per frame.
        Rect r = textBounds;
        Paint linePaint = this.linePaint;
     
        for (int i = 0; i < count; i++) {
            // getLineBounds fills r with the line's box and returns its baseline y.
            int baseline = getLineBounds(i, r);
     
            canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1, linePaint);
        }
     
        // Lines are drawn first so super paints the text over them.
        super.onDraw(canvas);
    }
}
