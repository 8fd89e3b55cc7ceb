// Stand-in for dalravex.exocrengine.DALRAVEXEngineHW (the partner's native ID-card OCR engine, not
// rebuilt): recognises nothing.
package dalravex.exocrengine;

import android.graphics.Bitmap;

public class DALRAVEXEngineHW {
    public byte[] buffer = new byte[4096];

    public static int nativeSetExtractImageMode2(int mode, int maxCount) {
        return -1;
    }

    public static int nativeRecoIDCardBitmap(Bitmap bitmap, byte[] buffer, int length) {
        return -1;
    }
}
