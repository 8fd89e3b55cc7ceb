/*
 * Contract for secure-element setup, NFC tag reading and border detection on an MLFrame, plus two
 * bitmap-analysis defaults that implementations may override.
 */
package com.huawei.wallet.base.bundle.veltefen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.nfc.Tag;
import android.os.Handler;

import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;

import com.huawei.hms.mlsdk.common.MLFrame;

public interface VelteFenManagerApi {
    boolean initVelteFenSE(Handler callback, Context context, String signatureId, String packageName, int userId,
        int secSEType, int timeout);

    void getDelayTime(Handler callback, String signatureId, int userId);

    void readCard(Tag tag);

    Rect getMLObjectBorder(MLFrame frame);

    void release();

    /**
     * Does nothing by default, so neither the function nor the border consumer is called unless an
     * implementation overrides it.
     */
    default void bitmapObjectAnalyzed(Bitmap source, Function<Bitmap, Boolean> consumer,
        Consumer<Bitmap> borderConsumer) {}

    /**
     * Skips analysis by default and returns the source bitmap unchanged, without calling the
     * function.
     */
    default Bitmap bitmapObjectAnalyzed(Bitmap source, Function<Bitmap, Boolean> consumer) {
        return source;
    }
}
