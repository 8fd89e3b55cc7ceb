package scanall.kit.core.util;

import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Copies an image's planes out while the image is still valid.
 */
public final class PlaneCopier {
    private PlaneCopier() {
    }

    /** Fills out[i] with plane i's remaining bytes, reusing an array of the right length. */
    public static void copyPlanes(Image.Plane[] planes, byte[][] out) {
        for (int i = 0; i < planes.length && i < out.length; i++) {
            ByteBuffer buffer = planes[i].getBuffer();
            int position = buffer.position();
            if (out[i] == null || out[i].length != buffer.remaining()) {
                out[i] = new byte[buffer.remaining()];
            }
            buffer.get(out[i]);
            buffer.position(position);
        }
    }
}
