package dalravex.idcard;

import android.graphics.Bitmap;

import dalravex.exocrengine.DALRAVEXEngineHW;
import dalravex.exocrengine.EXIDCardResult;

/** Recognizes an ID card in a still photo with the recognition engine. */
public class IDPhoto {
    /** The recognized card, or null when the engine finds none. */
    public EXIDCardResult recognize(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        DALRAVEXEngineHW engine = new DALRAVEXEngineHW();
        int rc = DALRAVEXEngineHW.nativeRecoIDCardBitmap(bitmap, engine.buffer, engine.buffer.length);
        if (rc <= 0) {
            return null;
        }
        EXIDCardResult result = EXIDCardResult.decode(engine.buffer, rc);
        if (result != null) {
            result.setSource("Photo");
        }
        return result;
    }
}
