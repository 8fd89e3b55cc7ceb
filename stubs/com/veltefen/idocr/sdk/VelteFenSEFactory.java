// Stand-in for com.veltefen.idocr.sdk.VelteFenSEFactory (the partner's eID card reader, not
// rebuilt): no reader is available, so it gives null.
package com.veltefen.idocr.sdk;

import android.content.Context;
import android.os.Handler;

public final class VelteFenSEFactory {
    private VelteFenSEFactory() {
    }

    public static VelteFenSE getVelteFenSE(Handler handler, Context context, String tspCmNo, String cplc,
            int cardType, int loginType, int remakeState) {
        return null;
    }
}
