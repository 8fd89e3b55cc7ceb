/*
 * Holds one pointer's gesture. onDown stores the start position, and onMove appends the position
 * and time deltas since the previous move. onUp stores the end position and marks the gesture as a
 * click when the down-to-up distance on each axis is below the monitor's touch slop.
 */
package com.huawei.wallet.base.bi.window;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class TouchRecord {


    public int pointerId;


    public float downX;


    public float downY;


    public float upX;


    public float upY;


    public float lastX;


    public float lastY;


    public boolean isClick;


    public List<MoveTouch> moves;



    /**
     * Starts at 0, so the first move's timeDelta equals that event's whole event time, not the
     * time since the down.
     */
    public long lastMoveTime;

    public void onDown(final MotionEvent event) {
        final int index = event.getActionIndex();
        this.pointerId = event.getPointerId(index);
        this.lastX = downX = event.getX(index);
        this.lastY = downY = event.getY(index);
    }

    public void onMove(final MotionEvent event) {
        if (this.moves == null) {
            moves = new ArrayList<>();
        }
        MoveTouch mt = new MoveTouch();
        long evtTime = event.getEventTime();
        mt.timeDelta = evtTime - lastMoveTime;
        // Advances lastMoveTime to this event's time, ready for the next delta.
        lastMoveTime += mt.timeDelta;
        final int index = event.getActionIndex();
        // Deltas are measured against the last seen position; for example, with lastX 100 and x
        // 112, deltaX is 12 and lastX becomes 112.
        mt.deltaX = event.getX(index) - lastX;
        mt.deltaY = event.getY(index) - lastY;
        this.lastX += mt.deltaX;
        this.lastY += mt.deltaY;
        moves.add(mt);
    }

    /**
     * Example with a slop of 8: a down at (100, 200) and an up at (105, 190) give 5 < 8 but 10 ≥
     * 8, so this is not a click.
     */
    public void onUp(final MotionEvent event) {
        final int index = event.getActionIndex();
        upX = event.getX(index);
        upY = event.getY(index);
        // a touch that stays within the slop on both axes counts as a click
        isClick = Math.abs(downX - upX) < BusinessBiMonitor.getInstance().touchSlop
            && Math.abs(downY - upY) < BusinessBiMonitor.getInstance().touchSlop;

    }


    public static class MoveTouch {
        public float deltaX;
        public float deltaY;
        public long timeDelta;
    }
}
