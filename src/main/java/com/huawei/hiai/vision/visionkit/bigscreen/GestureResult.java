/*
 * Holds one gesture result: four int values and two Rects. It converts to and from a Bundle using
 * keys that match its Gson serialized names, so a result written by toBundle reads back the same
 * through fromBundle.
 */
package com.huawei.hiai.vision.visionkit.bigscreen;

import android.graphics.Rect;
import android.os.Bundle;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.pdk.utils.HiAILog;

public class GestureResult {
    private static final String TAG = "GestureResult";
    @SerializedName("gesture_event")
    private int gestureEvent;
    @SerializedName("gesture_event_offset")
    private int gestureEventOffset;
    @SerializedName("gesture_face_rect")
    private Rect gestureFaceRect;
    @SerializedName("gesture_rect")
    private Rect gestureRect;
    @SerializedName("gesture_status")
    private int gestureStatus;
    @SerializedName("portrait_status")
    private int portraitStatus;

    /**
     * A null bundle is logged and still yields a result with every int 0 and both Rects null, so
     * the return value is never null.
     */
    public static GestureResult fromBundle(Bundle bundle) {
        if (bundle == null) {
            HiAILog.e(TAG, "Get bundle from Bundle failed");
            return new GestureResult();
        }
        GestureResult result = new GestureResult();
        // Bundle.getInt returns 0 for a missing key, so an absent value cannot be told apart from
        // a real 0.
        result.setGestureStatus(bundle.getInt("gesture_status"));
        result.setGestureEvent(bundle.getInt("gesture_event"));
        result.setGestureEventOffset(bundle.getInt("gesture_event_offset"));
        result.setPortraitStatus(bundle.getInt("portrait_status"));
        // getParcelable returns null for a missing key, and the cast throws ClassCastException if
        // the key holds a different Parcelable type.
        result.setGestureRect((Rect) bundle.getParcelable("gesture_rect"));
        result.setGestureFaceRect((Rect) bundle.getParcelable("gesture_face_rect"));
        return result;
    }

    public int getGestureEvent() {
        return this.gestureEvent;
    }

    public int getGestureEventOffset() {
        return this.gestureEventOffset;
    }

    public Rect getGestureFaceRect() {
        return this.gestureFaceRect;
    }

    public Rect getGestureRect() {
        return this.gestureRect;
    }

    public int getGestureStatus() {
        return this.gestureStatus;
    }

    public int getPortraitStatus() {
        return this.portraitStatus;
    }

    public void setGestureEvent(int gestureEvent) {
        this.gestureEvent = gestureEvent;
    }

    public void setGestureEventOffset(int gestureEventOffset) {
        this.gestureEventOffset = gestureEventOffset;
    }

    public void setGestureFaceRect(Rect gestureFaceRect) {
        this.gestureFaceRect = gestureFaceRect;
    }

    public void setGestureRect(Rect gestureRect) {
        this.gestureRect = gestureRect;
    }

    public void setGestureStatus(int gestureStatus) {
        this.gestureStatus = gestureStatus;
    }

    public void setPortraitStatus(int portraitStatus) {
        this.portraitStatus = portraitStatus;
    }

    /**
     * Writes the same six keys that fromBundle reads.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("gesture_status", this.gestureStatus);
        bundle.putInt("gesture_event", this.gestureEvent);
        bundle.putInt("gesture_event_offset", this.gestureEventOffset);
        bundle.putInt("portrait_status", this.portraitStatus);
        bundle.putParcelable("gesture_rect", this.gestureRect);
        bundle.putParcelable("gesture_face_rect", this.gestureFaceRect);
        return bundle;
    }
}
