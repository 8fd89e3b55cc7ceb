/*
 * Mutable holder for one gesture signal: message type and length, gesture type, event and offset,
 * portrait status, and gesture and face rectangles. Every int field starts at -1, the same value
 * as DEFAULT_VALUE, so a field that was never set differs from a real 0. Both Rects start as empty
 * Rect objects rather than null.
 */
package com.huawei.hiai.vision.visionkit.bigscreen;

import android.graphics.Rect;

public class GestureSignal {
    private static final int DEFAULT_VALUE = -1;
    private Rect faceRect;
    private int gestureEvent = -1;
    private int gestureEventOffset = -1;
    private Rect gestureRect;
    private int gestureType = -1;
    private int msgLength = -1;
    private int msgType = -1;
    private int portraitStatus = -1;

    /**
     * Creating empty Rects means getGestureRect and getFaceRect return non-null values until a
     * setter replaces them, possibly with null.
     */
    public GestureSignal() {
        this.gestureRect = new Rect();
        this.faceRect = new Rect();
    }

    public Rect getFaceRect() {
        return this.faceRect;
    }

    public int getGestureEvent() {
        return this.gestureEvent;
    }

    public int getGestureEventOffset() {
        return this.gestureEventOffset;
    }

    public Rect getGestureRect() {
        return this.gestureRect;
    }

    public int getGestureType() {
        return this.gestureType;
    }

    public int getMsgLength() {
        return this.msgLength;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public int getPortraitStatus() {
        return this.portraitStatus;
    }

    /**
     * Keeps the caller's Rect reference without copying, so later changes to that Rect show
     * through getFaceRect.
     */
    public void setFaceRect(Rect faceRect) {
        this.faceRect = faceRect;
    }

    public void setGestureEvent(int gestureEvent) {
        this.gestureEvent = gestureEvent;
    }

    public void setGestureEventOffset(int gestureEventOffset) {
        this.gestureEventOffset = gestureEventOffset;
    }

    public void setGestureRect(Rect gestureRect) {
        this.gestureRect = gestureRect;
    }

    public void setGestureType(int gestureType) {
        this.gestureType = gestureType;
    }

    public void setMsgLength(int msgLength) {
        this.msgLength = msgLength;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setPortraitStatus(int portraitStatus) {
        this.portraitStatus = portraitStatus;
    }
}
