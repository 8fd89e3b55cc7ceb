/*
 * Lazily creates one shared reader that holds the application context. The reader fetches a card's
 * AFL region with the same WhiteCardApduUtils.read arguments that AFLFile uses, but does not cache
 * the result.
 */
package com.huawei.wallet.base.whitecard.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.whitecard.oversea.util.WhiteCardApduUtils;
import com.huawei.wallet.commonbase.log.LogC;

public class AFLReader {
    private static final byte[] LOCK = new byte[0];
    private static volatile AFLReader instance;
    private Context context;

    private AFLReader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on LOCK, together with the volatile field, keeps threads from
     * creating two instances, and the context from the first call is the one kept.
     */
    public static AFLReader getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AFLReader(context);
                }
            }
        }
        return instance;
    }

    public String getAFLString(String cardId) {
        String aFLString = "";
        // An empty card id or a null context returns an empty string without touching the card.
        if (TextUtils.isEmpty(cardId)) {
            LogC.e("AFLReader", "getAFLString but aid is empty", false);
            return aFLString;
        }
        if (this.context != null) {
            aFLString = WhiteCardApduUtils.read(this.context, cardId, 0, 2048, "A0F9");
        } else {
            LogC.e("AFLReader", "getAFLString but context is null", false);
        }
        return aFLString;
    }
}
