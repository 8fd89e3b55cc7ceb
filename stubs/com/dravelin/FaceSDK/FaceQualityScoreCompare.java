// Stand-in for com.dravelin.FaceSDK.FaceQualityScoreCompare (the partner's face-liveness SDK):
// orders captured frames, best quality first.
package com.dravelin.FaceSDK;

import com.dravelin.facedetectv1small.FaceDetect;

public class FaceQualityScoreCompare implements Comparable<FaceQualityScoreCompare> {
    private final float quality;
    private final long order;
    private static long counter;

    public FaceQualityScoreCompare(FaceDetect.THIDFaceQualityScore score) {
        this.quality = score == null ? 0f : score.quality;
        synchronized (FaceQualityScoreCompare.class) {
            this.order = counter++;
        }
    }

    @Override
    public int compareTo(FaceQualityScoreCompare other) {
        int c = Float.compare(other.quality, quality);
        return c != 0 ? c : Long.compare(order, other.order);
    }
}
