// Stand-in for com.dravelin.facelivedetection.debug.DrawRectRange (the partner's face-liveness
// SDK): the guide frame the face must fit in: a centred square of 70% of the screen width, in the
// upper half.
package com.dravelin.facelivedetection.debug;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.dravelin.facedetectv1small.FaceDetect;

public class DrawRectRange {
    private final Activity activity;

    public DrawRectRange(Activity activity) {
        this.activity = activity;
    }

    public FaceDetect.THIDFaceRect getGuidRect() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int side = dm.widthPixels * 7 / 10;
        FaceDetect.THIDFaceRect rect = new FaceDetect.THIDFaceRect();
        rect.left = (dm.widthPixels - side) / 2;
        rect.right = rect.left + side;
        rect.top = Math.max(0, dm.heightPixels / 2 - side);
        rect.bottom = rect.top + side;
        return rect;
    }
}
