/*
 * Holds the face and human rectangles from portrait tracking and moves them to and from a Bundle
 * as Parcelable array lists. The two keys match the Gson names. fromBundle rebuilds typed lists by
 * keeping only the entries that are Rects.
 */
package com.huawei.hiai.vision.visionkit.bigscreen;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.pdk.utils.HiAILog;

import java.util.ArrayList;
import java.util.Iterator;

public class PortraitTrackingResult {
    private static final String TAG = "PortraitTrackingResult";
    @SerializedName("portrait_tracking_face_coordinate")
    private ArrayList<Rect> faceCoordinate;
    @SerializedName("portrait_tracking_human_coordinate")
    private ArrayList<Rect> humanCoordinate;

    public ArrayList<Rect> getFaceCoordinate() {
        return this.faceCoordinate;
    }

    public ArrayList<Rect> getHumanCoordinate() {
        return this.humanCoordinate;
    }

    public void setFaceCoordinate(ArrayList<Rect> faceCoordinate) {
        this.faceCoordinate = faceCoordinate;
    }

    public void setHumanCoordinate(ArrayList<Rect> humanCoordinate) {
        this.humanCoordinate = humanCoordinate;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("portrait_tracking_face_coordinate", this.faceCoordinate);
        // A null list is stored as a null value under its key.
        bundle.putParcelableArrayList("portrait_tracking_human_coordinate", this.humanCoordinate);
        return bundle;
    }

    /**
     * A null bundle is logged and gives a result whose two lists are null. A non-null bundle
     * always gives non-null lists, which are empty when a key is missing.
     */
    public static PortraitTrackingResult fromBundle(Bundle bundle) {
        if (bundle == null) {
            HiAILog.e(TAG, "Get bundle from Bundle failed");
            return new PortraitTrackingResult();
        }
        // The list is read as Parcelable and filtered with instanceof, so non-Rect entries are
        // dropped instead of causing a ClassCastException later. For example, two Rects and one
        // other Parcelable yield a faceList of two.
        ArrayList<Parcelable> faceParcelables = bundle.getParcelableArrayList("portrait_tracking_face_coordinate");
        ArrayList<Rect> faceList = new ArrayList<>();
        if (faceParcelables != null) {
            Iterator<Parcelable> faceIterator = faceParcelables.iterator();
            while (faceIterator.hasNext()) {
                Parcelable faceItem = faceIterator.next();
                if (faceItem instanceof Rect) {
                    faceList.add((Rect) faceItem);
                }
            }
        }
        ArrayList<Parcelable> humanParcelables = bundle.getParcelableArrayList("portrait_tracking_human_coordinate");
        ArrayList<Rect> humanList = new ArrayList<>();
        if (humanParcelables != null) {
            Iterator<Parcelable> humanIterator = humanParcelables.iterator();
            while (humanIterator.hasNext()) {
                Parcelable humanItem = humanIterator.next();
                if (humanItem instanceof Rect) {
                    humanList.add((Rect) humanItem);
                }
            }
        }
        PortraitTrackingResult portraitTrackingResult = new PortraitTrackingResult();
        portraitTrackingResult.setFaceCoordinate(faceList);
        portraitTrackingResult.setHumanCoordinate(humanList);
        return portraitTrackingResult;
    }
}
