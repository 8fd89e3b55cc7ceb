// Stand-in for com.dravelin.live.face.AuthenticateFaceBox (the partner's face-liveness SDK): the
// default box a face must stand in, centred in the 640x480 camera frame.
package com.dravelin.live.face;

import android.content.Context;

import com.dravelin.facedetectv1small.FaceDetect;

public class AuthenticateFaceBox {
    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 480;

    public AuthenticateFaceBox(Context context) {
    }

    /** A square two thirds of the frame height, in the frame's centre. */
    public FaceDetect.FaceRect getFaceRect() {
        int side = FRAME_HEIGHT * 2 / 3;
        FaceDetect.FaceRect rect = new FaceDetect.FaceRect();
        rect.left = (FRAME_WIDTH - side) / 2;
        rect.top = (FRAME_HEIGHT - side) / 2;
        rect.right = rect.left + side;
        rect.bottom = rect.top + side;
        return rect;
    }
}
