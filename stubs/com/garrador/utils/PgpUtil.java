// Stand-in for com.garrador.utils.PgpUtil (the partner's face-liveness SDK): packs a captured
// picture. The SDK's packing is not rebuilt: the picture is copied unchanged.
package com.garrador.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PgpUtil {
    private PgpUtil() {
    }

    public static void buildPGPFromStream(InputStream in, OutputStream out, int length, String type) {
        byte[] buf = new byte[Math.max(length, 1)];
        try {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            LogUtil.i("PgpUtil", "copy failed: " + e.getMessage());
        }
    }
}
