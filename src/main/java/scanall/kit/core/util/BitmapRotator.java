package scanall.kit.core.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns bitmaps and joins camera planes into one NV21 frame.
 */
public final class BitmapRotator {
    private BitmapRotator() {
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Y, then V and U interleaved from semi-planar planes (pixel stride 2). */
    public static void semiPlanarToNv21(byte[] y, byte[] u, byte[] v, byte[] out, int width, int height) {
        int ySize = width * height;
        System.arraycopy(y, 0, out, 0, Math.min(ySize, y.length));
        int chroma = Math.min(ySize / 2, out.length - ySize);
        for (int i = 0; i + 1 < chroma; i += 2) {
            out[ySize + i] = i < v.length ? v[i] : 0;
            out[ySize + i + 1] = i < u.length ? u[i] : 0;
        }
    }

    /** Y, then V and U interleaved from planar planes (pixel stride 1). */
    public static void planarToNv21(byte[] y, byte[] u, byte[] v, byte[] out, int width, int height) {
        int ySize = width * height;
        System.arraycopy(y, 0, out, 0, Math.min(ySize, y.length));
        int quarter = Math.min(ySize / 4, (out.length - ySize) / 2);
        for (int i = 0; i < quarter; i++) {
            out[ySize + 2 * i] = i < v.length ? v[i] : 0;
            out[ySize + 2 * i + 1] = i < u.length ? u[i] : 0;
        }
    }
}
