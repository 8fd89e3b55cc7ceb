package com.huawei.nfc.carrera.logic.cardoperate.identifycard;

import android.os.Handler;

import com.huawei.wallet.business.financialcommon.api.callback.CardTypeIdentifyCallback;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;

/**
 * Hands the card issuer identification result to its callback on the handler's thread.
 */
public class HandleIdentifyIssuerResultTask {
    public final Handler handler;
    public final CardTypeIdentifyCallback callback;

    public HandleIdentifyIssuerResultTask(Handler handler, CardTypeIdentifyCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void handleResult(final int resultCode, final IdentifyCardResult result, final int extraCode) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onIdentifyResult(resultCode, result, extraCode);
            }
        });
    }
}
