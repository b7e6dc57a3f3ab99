/*
 * Custom view that records finger strokes into the current memo's point list and draws the memo
 * shifted by a horizontal scroll offset. Each command is a pair of points: an escape point
 * carrying the command (color, width, move, draw or end), followed by a data point. Color and
 * width markers are written only at the next stroke start after setColor or setWidth. One finger
 * draws. A two-finger move ends any open stroke and scrolls, and a fast enough lift starts a fling
 * that a Handler animates with friction. needsSave tracks unsaved edits, which the activity reads
 * and clears.
 */
package com.blogspot.renrelio.immultimemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

import unnamed.Utils;

public class IMDrawView extends View {

    /**
     * Used only to show messages, so it must be set before touch or fling events reach the point
     * limit or the scroll limit.
     */
    private IMDrawActivity activity;

    // Touch drawing related
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Movement smaller than 4 px on both axes is ignored, both for drawing and for pinch
     * scrolling.
     */
    private final float minMoveDistance = 4f;

    // Variables for fling operation
    private final float stopSpeed = 5f;
    /**
     * The fling starts at 250 px/s or more, loses 10% of its velocity each frame and stops below 5
     * px/s.
     */
    private final float flingVelocityThreshold = 250f;
    private final float friction = 0.9f;
    private final int maxPoints = 2048;
    /**
     * Furthest left that scrollX may go. Going past it shows a message instead of scrolling.
     */
    private final int maxScrollWidth = -4096;
    private final int defaultPenWidth = 1;

    /**
     * The memo's own list, so every add here changes the memo directly.
     */
    private ArrayList<IMMemoInfo.IMPoint> points;
    private IMMemoInfo memo;
    private long flingStartTime;
    private float lastPinchX;
    /**
     * Always 0 or negative. Points are stored as x - scrollX so they stay in memo coordinates. For
     * example, with scrollX -100 a touch at x=50 is stored as 150.
     */
    private float scrollX;
    private float pinchStartX;
    private float pinchDeltaX;
    private float decay;
    /**
     * Union of all stroke bounds. Its width limits how far the view can scroll.
     */
    private RectF bounds;

    private boolean needsSave;
    private boolean needsColorPoint;
    private boolean needsWidthPoint;
    private int penColor;
    private int penWidth;
    private int strokeStartIndex;
    // true from startStroke until endStroke records the stroke's STOP marker
    private boolean strokeOpen;
    private int backColor;

    public IMDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);

        points = null;
        // -1 is the sentinel for "no pinch in progress".
        lastPinchX = -1f;
        scrollX = 0f;
        bounds = new RectF();
        decay = friction;
        pinchStartX = 0f;
        pinchDeltaX = 0f;
        needsSave = false;
        // True at start, so the first stroke records both markers.
        needsColorPoint = true;
        penColor = Color.WHITE;
        backColor = 0;
        strokeStartIndex = 0;
        needsWidthPoint = true;
        penWidth = 5;

        memo = IMApp.currentMemo;
        points = memo.mArray;
        memo.createPaint();
        memo.computeBounds(bounds);
    }

    private void startStroke(float x, float y) {
        // The start index is taken before the markers, so the bounds computed in endStroke cover
        // the markers too.
        strokeStartIndex = points.size();
        strokeOpen = true;
        if (needsColorPoint) {
            needsColorPoint = false;
            // pen color marker
            points.add(memo.new IMPoint(IMMemoInfo.ESCAPE_VALUE, IMMemoInfo.CMD_COLOR));
            points.add(memo.new IMPoint(penColor, 0.0F));
        }
        if (needsWidthPoint) {
            needsWidthPoint = false;
            // pen width marker
            points.add(memo.new IMPoint(IMMemoInfo.ESCAPE_VALUE, IMMemoInfo.CMD_WIDTH));
            points.add(memo.new IMPoint(penWidth, 0.0F));
        }
        // MOVE
        points.add(memo.new IMPoint(IMMemoInfo.ESCAPE_VALUE, IMMemoInfo.CMD_MOVE_POINT));
        // A stroke start with both markers lays out
        // [ESC,COLOR][color,0][ESC,WIDTH][width,0][ESC,MOVE][x,y].
        lastTouchX = x;
        lastTouchY = y;
        // next point
        points.add(memo.new IMPoint(lastTouchX - scrollX, lastTouchY));
    }

    private boolean continueStroke(float x, float y) {
        float dx = Math.abs(x - lastTouchX);
        float dy = Math.abs(y - lastTouchY);
        // Either axis reaching 4 px is enough. lastTouch stays put on smaller moves, so small
        // steps add up until they cross the threshold.
        if (dx >= minMoveDistance || dy >= minMoveDistance) {
            // Only a recorded segment marks the view changed. A tap with no movement still adds
            // its MOVE and END pairs without setting needsSave.
            needsSave = true;

            // CONTINUE
            points.add(memo.new IMPoint(
                        IMMemoInfo.ESCAPE_VALUE,
                        IMMemoInfo.CMD_DRAW));
            // previous point
            points.add(memo.new IMPoint(lastTouchX - scrollX, lastTouchY));
            // The DRAW pair holds the previous point. The new position is written by the next DRAW
            // pair or by the END pair.
            lastTouchX = x;
            lastTouchY = y;

            return true;
        }
        return false;
    }

    private void endStroke() {
        strokeOpen = false;
        // STOP
        points.add(memo.new IMPoint(
                    IMMemoInfo.ESCAPE_VALUE,
                    IMMemoInfo.CMD_END_POINT));
        // last point
        points.add(memo.new IMPoint(
                    lastTouchX - scrollX,
                    lastTouchY));

        // Update memo bounds.
        RectF strokeBound = new RectF();
        // Bounds are computed for this stroke alone and merged into the view bounds, which widens
        // the scroll range.
        memo.calcBound(points, strokeStartIndex, points.size(), strokeBound);
        memo.appendBounds(bounds, strokeBound);
    }

    void refreshBackColor() {
        // Unlike setBackColor, this does not set needsSave.
        backColor = memo.backColor;
        invalidate();
    }

    public boolean undoSteps(int steps) {
        boolean didSomething = false;
        // Tries every step even after a rewind fails. The result is true if any step removed
        // something.
        for (int i=0; i<steps; ++i) {
            if (memo.rewind()) {
                didSomething = true;
                needsSave = true;
            }
        }
        return didSomething;
    }

    public void clearSaveFlag() {
        needsSave = false;
    }

    public boolean hasChanges() {
        return needsSave;
    }

    boolean clearStrokes() {
        boolean result = false;

        if (memo.clear()) {
            needsSave = true;
            result = true;
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted first, then the memo path offset by scrollX.
        canvas.drawColor(backColor);
        memo.drawPath(canvas, scrollX, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (event.getPointerCount() > 1) {
            float x2 = event.getX(1);
            float y2 = event.getY(1);
            // Midpoint of the two fingers' x values, whatever their order.
            float pinchX = (new RectF(x, y, x2, y2)).centerX();
            if (action == MotionEvent.ACTION_MOVE) {
                // The first two-finger move starts the pinch and records the time and position for
                // a later fling.
                if (lastPinchX == -1f) {
                    // The stroke begun by the first finger ends here, before the scroll moves it.
                    if (strokeOpen) {
                        endStroke();
                    }
                    pinchStartX = pinchX;
                    lastPinchX = pinchX;
                    pinchDeltaX = 0f;
                    flingStartTime = AnimationUtils.currentAnimationTimeMillis();
                } else {
                    float diffX = pinchX - lastPinchX;
                    pinchDeltaX = pinchX - pinchStartX;
                    // A step is applied only if it is at least 4 px and keeps scrollX within
                    // (-(bounds.width()-10), 0). For example, with bounds 600 wide the range is
                    // -590 to 0. lastPinchX advances even when a step is rejected.
                    if (Math.abs(diffX) >= minMoveDistance &&
                            scrollX + diffX < 0 &&
                            scrollX + diffX > -(bounds.width() - 10)) {
                        if (scrollX + diffX < maxScrollWidth) {
                            Utils.showMessage(activity, activity.getString(R.string.no_width_msg));
                        } else {
                            scrollX += diffX;
                            invalidate();
                        }
                    }
                    lastPinchX = pinchX;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                lastPinchX = pinchX;
            }
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN : {
                        // Any new touch cancels a running fling.
                        handler.removeMessages(1);

                        // At the point limit no stroke is started and the MOVE branch adds no
                        // point; UP still ends a stroke that was started, so none is left half-open.
                        if (points.size() >= maxPoints) {
                            // Reaching maxPoints here blocks new strokes until points are removed.
                            Utils.showMessage(activity, activity.getString(R.string.no_more_msg));
                        } else {
                            startStroke(x, y);
                        }
                        invalidate();
                    }
                    break;

                case MotionEvent.ACTION_MOVE : {
                        // For touch drawing
                        if (lastPinchX == -1f) {
                            if (points.size() < maxPoints) {
                                if (continueStroke(x, y)) {
                                    invalidate();
                                }
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP : {
                        // The pinch ends here. Speed = total pinch distance * 1000 / elapsed ms.
                        // For example, 300 px over 500 ms gives 600 px/s, which is at least 250
                        // and so starts a fling.
                        if (lastPinchX != -1f) {
                            // normal Fling
                            lastPinchX = -1f;

                            long millisPassed = AnimationUtils.currentAnimationTimeMillis()
                                - flingStartTime;
                            float pixelPerSec = (pinchDeltaX * 1000) / millisPassed;
                            // If a fling gesture is detected, init the gesture
                            if (Math.abs(pixelPerSec) >= flingVelocityThreshold) {
                                handler.sendMessage(
                                        handler.obtainMessage(1, pixelPerSec));
                            }
                        } else {
                            if (strokeOpen) {
                                // Simply stop drawing
                                endStroke();
                                invalidate();
                            }
                        }
                    }
                    break;
            }
        }

        return true;
    }

    void setActivity(IMDrawActivity activity) {
        this.activity = activity;
    }

    /**
     * The color goes to both the view and the memo and marks the memo changed.
     */
    void setBackColor(int color) {
        backColor = color;
        memo.backColor = color;
        needsSave = true;
        invalidate();
    }

    /**
     * The marker is written at the next startStroke, so several calls before a stroke record only
     * the last color.
     */
    void setColor(int color) {
        needsColorPoint = true;
        penColor = color;
    }

    void setWidth(int width) {
        needsWidthPoint = true;
        penWidth = width;
    }

    // Drives the fling scroll animation
    private Handler handler = new Handler() {
        // Each message moves the view by velocity * elapsed / 1000, with elapsed capped at 50 ms.
        // It then reposts itself after 16 ms with velocity * 0.9. For example, 600 px/s gives a
        // 9.6 px step over 16 ms. The fling stops after about 46 steps, when the speed falls below
        // 5.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                float velocity = (Float)msg.obj;

                long currentTime = AnimationUtils.currentAnimationTimeMillis();
                long millisElapsed = currentTime - flingStartTime;
                // flingStartTime is reused here as the time of the previous frame.
                flingStartTime = currentTime;
                if (millisElapsed > 50) {
                    // when the app is struggling...
                    millisElapsed = 50;
                }

                // Calculate new scrollX
                float delta = velocity * millisElapsed / 1000.0f;
                // Leaving the allowed scroll range stops the fling at once, and the step is not
                // applied.
                if (scrollX + delta < 0 &&
                        scrollX + delta > -(bounds.width() - 10)) {
                    if (scrollX + delta < maxScrollWidth) {
                        Utils.showMessage(activity, activity.getString(R.string.no_width_msg));
                        handler.removeMessages(1);
                    } else {
                        scrollX += delta;
                        invalidate();

                        float frictionSpeed = decay * velocity;
                        if (Math.abs(frictionSpeed) >= stopSpeed) {
                            handler.sendMessageDelayed(
                                    handler.obtainMessage(1, frictionSpeed), 16);
                        } else {
                            // It's not fast enough to keep going
                            handler.removeMessages(1);
                        }
                    }
                } else {
                    handler.removeMessages(1);
                }
            }
        }
    };
}
