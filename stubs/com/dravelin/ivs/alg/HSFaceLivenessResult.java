// Stand-in for com.dravelin.ivs.alg.HSFaceLivenessResult (the partner's face-liveness SDK): one
// frame's detection result.
package com.dravelin.ivs.alg;

import android.graphics.Bitmap;

public class HSFaceLivenessResult {
    public HSFaceType faceType;
    public int faceNum;
    public int liveState;
    public float x;
    public float y;
    public float width;
    public float height;
    public Bitmap liveImage;
}
