// Stand-in for com.dravelin.FaceSDK.ImageQuality (the partner's face-liveness SDK): a frame's face
// score, ordered best first (equal scores in arrival order).
package com.dravelin.FaceSDK;

import com.dravelin.facedetectv1small.FaceDetect;

public class ImageQuality implements Comparable<ImageQuality> {
    private static long counter;
    private final float score;
    private final long order;

    public ImageQuality(FaceDetect.FaceResult result) {
        this.score = result == null ? 0f : result.score;
        synchronized (ImageQuality.class) {
            this.order = counter++;
        }
    }

    @Override
    public int compareTo(ImageQuality other) {
        int c = Float.compare(other.score, score);
        return c != 0 ? c : Long.compare(order, other.order);
    }
}
