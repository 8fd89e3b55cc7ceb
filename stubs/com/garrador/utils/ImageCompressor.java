// Stand-in for com.garrador.utils.ImageCompressor (the partner's face-liveness SDK): re-encodes a
// picture as JPEG, lowering the quality until it is no larger than the given size.
package com.garrador.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ImageCompressor {
    private ImageCompressor() {
    }

    /** Writes nothing when the input is not a picture or the output cannot be written. */
    public static void compress(InputStream in, OutputStream out, int maxBytes, String format) {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int quality = 100;
        do {
            buf.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, buf);
            quality -= 10;
        } while (buf.size() > maxBytes && quality > 10);
        try {
            buf.writeTo(out);
        } catch (IOException e) {
            // the caller finds the output empty
        }
    }
}
