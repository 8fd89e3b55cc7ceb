// Stand-in for com.dravelin.facedetectv1small.IllumineDetect (the partner's face-liveness SDK): the
// light check of a grey face image: mean and variance of its brightness, and the shares of over-
// (250 and up) and under-exposed (10 and down) pixels.
package com.dravelin.facedetectv1small;

public class IllumineDetect {
    public void THIDUnInitIllumineDetect() {
    }

    public int THIDIllumineDetect(byte[] gray, int width, int height, float[] mean, float[] variance,
            float[] overRatio, float[] underRatio) {
        int n = width * height;
        if (n <= 0 || gray == null || gray.length < n) {
            return -1;
        }
        double sum = 0;
        double sq = 0;
        int over = 0;
        int under = 0;
        for (int i = 0; i < n; i++) {
            int v = gray[i] & 0xFF;
            sum += v;
            sq += (double) v * v;
            if (v >= 250) {
                over++;
            } else if (v <= 10) {
                under++;
            }
        }
        double m = sum / n;
        mean[0] = (float) m;
        variance[0] = (float) (sq / n - m * m);
        overRatio[0] = (float) over / n;
        underRatio[0] = (float) under / n;
        return 0;
    }
}
