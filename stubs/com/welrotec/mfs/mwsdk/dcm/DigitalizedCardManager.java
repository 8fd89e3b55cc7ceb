// Stand-in for com.welrotec.mfs.mwsdk.dcm.DigitalizedCardManager (the partner's mobile payment
// SDK): the store of cards digitized on this phone, which the provisioning service
// (ProvisioningServiceManager) fills: each card's tokenized id with its digital card id; a wiped
// card leaves it.
package com.welrotec.mfs.mwsdk.dcm;

import android.os.Looper;

import com.welrotec.mfs.mwsdk.utils.async.AbstractAsyncHandler;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DigitalizedCardManager {
    private static final Map<String, String> CARDS = new ConcurrentHashMap<>();

    private DigitalizedCardManager() {
    }

    /** Keeps a card digitized on this phone: its tokenized id, with the digital card id it stands for. */
    public static void digitized(String tokenizedCardId, String digitalCardId) {
        CARDS.put(tokenizedCardId, digitalCardId);
    }

    /** Drops a card from the store (its data wiped). */
    public static void wiped(String tokenizedCardId) {
        CARDS.remove(tokenizedCardId);
    }

    public static void getAllCards(AbstractAsyncHandler<String[]> handler) {
        AsyncResult<String[]> result = new AsyncResult<String[]>() {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public String[] getResult() {
                return CARDS.keySet().toArray(new String[0]);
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
        for (Map.Entry<String, String> card : CARDS.entrySet()) {
            if (card.getValue().equals(digitalCardId)) {
                return card.getKey();
            }
        }
        return null;
    }

    public static String getDigitalCardId(String tokenizedCardId) {
        return tokenizedCardId == null ? null : CARDS.get(tokenizedCardId);
    }

    public static DigitalizedCard getDigitalizedCard(String tokenizedCardId) {
        return null;
    }
}
