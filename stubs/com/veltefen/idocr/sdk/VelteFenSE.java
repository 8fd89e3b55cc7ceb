// Stand-in for com.veltefen.idocr.sdk.VelteFenSE (the partner's eID card reader, a device and
// server service that is not rebuilt): the reader session.
package com.veltefen.idocr.sdk;

import android.nfc.Tag;

public interface VelteFenSE {
    void readCard(Tag tag);

    void release();
}
