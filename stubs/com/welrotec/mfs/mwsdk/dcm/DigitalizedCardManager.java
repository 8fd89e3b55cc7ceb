// Stand-in for com.welrotec.mfs.mwsdk.dcm.DigitalizedCardManager (the partner's mobile payment
// SDK): the store of cards digitized on this phone. The partner's provisioning service is not
// rebuilt, so no card is ever digitized and the store is empty.
package com.welrotec.mfs.mwsdk.dcm;

import android.os.Looper;

import com.welrotec.mfs.mwsdk.utils.async.AbstractAsyncHandler;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;

public final class DigitalizedCardManager {
    private DigitalizedCardManager() {
    }

    public static void getAllCards(AbstractAsyncHandler<String[]> handler) {
        AsyncResult<String[]> result = new AsyncResult<String[]>() {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public String[] getResult() {
                return new String[0];
            }

            @Override
            public int getErrorCode() {
                return 0;
            }

            @Override
            public String getErrorMessage() {
                return null;
            }
        };
        if (handler.getLooper() == Looper.myLooper()) {
            handler.onComplete(result);
        } else {
            handler.post(() -> handler.onComplete(result));
        }
    }

    public static String getTokenizedCardId(String digitalCardId) {
        return null;
    }

    public static String getDigitalCardId(String tokenizedCardId) {
        return null;
    }

    public static DigitalizedCard getDigitalizedCard(String tokenizedCardId) {
        return null;
    }
}
