/*
 * Fetches white-card store data with an empty request through a WalletPassServer bound to the
 * "WalletPass" service.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.WhiteCardStoreRequest;
import com.huawei.nfc.carrera.server.card.response.WhiteCardStoreResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;

public class WhiteCardStoreOperator {
    public static final String TAG = "WhiteCardStoreOperator";
    public WalletPassServer passServer;

    public WhiteCardStoreOperator(Context context) {
        this.passServer = new WalletPassServer(context, "WalletPass");
    }

    /**
     * A non-zero returnCode is only logged. The response is always returned, so callers must check
     * its code.
     */
    public WhiteCardStoreResponse getWhiteCardStore() {
        WhiteCardStoreResponse storeWhiteCard = this.passServer.storeWhiteCard(new WhiteCardStoreRequest());
        if (storeWhiteCard.returnCode != 0) {
            LogC.logMessage(TAG, "[WhiteCard]getWhiteCardStore: fail : ", false);
        }
        return storeWhiteCard;
    }
}
