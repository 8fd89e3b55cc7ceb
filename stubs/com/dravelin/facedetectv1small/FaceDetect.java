// Stand-in for com.dravelin.facedetectv1small.FaceDetect (the partner's face-liveness SDK): the
// native face detector. Face detection is not rebuilt: the detector does not initialise and finds
// no face. The colour conversion is real.
package com.dravelin.facedetectv1small;

import android.graphics.Rect;

public class FaceDetect {
    /** A face's box, in pixels, and the detector's confidence in it. */
    public static class THIDFaceRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int confidence;
    }

    /** A face's quality: its overall score and mean brightness. */
    public static class THIDFaceQualityScore {
        public float quality;
        public float brightMean;
    }

    /** A face's box in frame pixels, with a score. */
    public static class FaceRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
        public float score;
    }

    /** A face found in a frame: its quality score. */
    public static class FaceResult {
        public float score;
    }

    public int THIDInitFaceDetect() {
        return -1;
    }

    public void THIDUninitFaceDetect() {
    }

    /** Finds no face: faceNum[0] is set to 0. */
    public int THIDFaceDetectVer(int mode, byte[] image, int width, int height, Rect region, int minFace, int stride,
            THIDFaceRect[] rects, int[] faceNum) {
        faceNum[0] = 0;
        return -1;
    }

    public int THIDGetFaceQualityFast(byte[] image, int[] rect, THIDFaceQualityScore score, int width, int height) {
        return -1;
    }

    /** Converts ARGB_8888 pixels (4 bytes each, A R G B) to 8-bit grey (BT.601 luma). */
    public void ARGBtoGray(byte[] argb, byte[] gray, int width, int height) {
        for (int i = 0; i < width * height; i++) {
            int r = argb[4 * i + 1] & 0xFF;
            int g = argb[4 * i + 2] & 0xFF;
            int b = argb[4 * i + 3] & 0xFF;
            gray[i] = (byte) ((299 * r + 587 * g + 114 * b) / 1000);
        }
    }
}
