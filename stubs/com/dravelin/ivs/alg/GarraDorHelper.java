// Stand-in for com.dravelin.ivs.alg.GarraDorHelper (the partner's face-liveness SDK). Face
// detection is not rebuilt: the detector never initialises (init gives -1) and reports nothing. The
// frame rotation is real.
package com.dravelin.ivs.alg;

import android.content.Context;

public class GarraDorHelper {
    public int init(Context context, HSLiveParam param) {
        return -1;
    }

    public void setResultListener(ResultListener listener) {
    }

    public void setAction(HSActionType action) {
    }

    public void inputLive(HSImage image) {
    }

    public void stopDetect() {
    }

    public void destroy() {
    }

    /**
     * Rotates an NV21 frame in place clockwise by rotation degrees (0, 90, 180 or 270), then
     * mirrors it left to right when mirror is set. At 90 and 270 the frame becomes height wide.
     */
    public static void yuv420spRotate(byte[] data, int width, int height, int rotation, boolean mirror) {
        int frame = width * height;
        byte[] out = new byte[frame * 3 / 2];
        boolean swap = rotation % 180 != 0;
        int ow = swap ? height : width;
        int oh = swap ? width : height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[index(x, y, width, height, rotation, mirror, ow, 1)] = data[y * width + x];
            }
        }
        int cw = width / 2;
        int ch = height / 2;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int to = frame + index(x, y, cw, ch, rotation, mirror, ow / 2, 2);
                int from = frame + (y * cw + x) * 2;
                out[to] = data[from];
                out[to + 1] = data[from + 1];
            }
        }
        System.arraycopy(out, 0, data, 0, out.length);
    }

    private static int index(int x, int y, int w, int h, int rotation, boolean mirror, int ow, int size) {
        int nx;
        int ny;
        switch (rotation) {
            case 90:
                nx = h - 1 - y;
                ny = x;
                break;
            case 180:
                nx = w - 1 - x;
                ny = h - 1 - y;
                break;
            case 270:
                nx = y;
                ny = w - 1 - x;
                break;
            default:
                nx = x;
                ny = y;
                break;
        }
        if (mirror) {
            nx = ow - 1 - nx;
        }
        return (ny * ow + nx) * size;
    }
}
