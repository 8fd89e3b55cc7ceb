package com.huawei.wallet.card;

import android.content.Context;

import com.huawei.nfc.carrera.logic.api.NFCOpenApi;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.utils.ProductConfigUtil;

/**
 * Loads the card list of one kind from the NFC module; the result reaches the listener.
 */
public final class NFCProxy {
    private static final String TAG = "NFCProxy";
    private static volatile NFCProxy instance;

    private NFCProxy() {
    }

    public static NFCProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (NFCProxy.class) {
                if (instance == null) {
                    instance = new NFCProxy();
                }
            }
        }
        return instance;
    }

    /** Only the owner user has cards in the NFC module; for others nothing is loaded. */
    public void loadCard(Context context, CardListInfoListener listener, String cardType) {
        if (context == null || !ProductConfigUtil.isOwnerUser()) {
            LogC.i(TAG, "loadCard: no context or not the owner user", false);
            return;
        }
        NFCOpenApi nfcOpenApi = Router.getNfcOpenApi(context);
        if (nfcOpenApi != null) {
            nfcOpenApi.refreshCardListInfo(listener, cardType);
        }
    }
}
