/*
 * Stand-in for the native blur detector: the variance of the Laplacian over a grey image
 * (rows x cols bytes, as the Y plane of a camera frame); below the threshold the image is blurred.
 */
package com.huawei.blurDetection;

public final class OpencvJNI {
    private OpencvJNI() {
    }

    public static boolean opencvCheckBlur(byte[] gray, int rows, int cols, float threshold) {
        if (gray == null || rows < 3 || cols < 3 || gray.length < rows * cols) {
            return true;
        }
        double sum = 0;
        double sumSq = 0;
        long n = 0;
        for (int y = 1; y < rows - 1; y++) {
            for (int x = 1; x < cols - 1; x++) {
                int i = y * cols + x;
                int lap = (gray[i - cols] & 0xFF) + (gray[i + cols] & 0xFF) + (gray[i - 1] & 0xFF)
                    + (gray[i + 1] & 0xFF) - 4 * (gray[i] & 0xFF);
                sum += lap;
                sumSq += (double) lap * lap;
                n++;
            }
        }
        double mean = sum / n;
        return sumSq / n - mean * mean < threshold;
    }
}
