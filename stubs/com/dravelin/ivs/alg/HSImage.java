// Stand-in for com.dravelin.ivs.alg.HSImage (the partner's face-liveness SDK): one camera frame for
// the detector.
package com.dravelin.ivs.alg;

public class HSImage {
    public final int format;
    public final int width;
    public final int height;
    public final byte[] data;

    public HSImage(int format, int width, int height, byte[] data) {
        this.format = format;
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
