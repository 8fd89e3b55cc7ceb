/*
 * Fetches the extra attributes of a transit card issuer from the card server and saves them in the
 * wallet card database under that issuer id. It returns true only when the server reported success
 * and the save was issued. The load methods are aliases of updateIssuerAttr.
 */
package com.huawei.wallet.transportationcard.function.issuerattr;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * IssuerAttr Repository.
 */
public class IssuerAttrRepository {
    public static final String TAG = "IssuerAttrRepository";

    /**
     * updateIssuerAttr.
     */
    public static boolean updateIssuerAttr(String selFromIssuerId) {
        // An empty issuer id returns false without contacting the server.
        if (StringUtil.isEmpty(selFromIssuerId, true)) {
            LogTransUtil.logError(TAG, "update issuer attr issuer is empty.");
            return false;
        }

        QueryTransCardIssuerExtraRequest request = new QueryTransCardIssuerExtraRequest(selFromIssuerId);
        // The server call returns its response directly, so this method blocks the calling thread
        // until the response is available.
        QueryTransCardIssuerExtraResponse response = ServerServiceFactory
                .createDefaultCardServer(BaseCommonContext.getContext())
                .queryTransCardIssuerExtra(request);
        // Any non-zero return code yields false and leaves the stored extras unchanged.
        if (response.returnCode != 0) {
            LogTransUtil.logError(TAG, "update issuer attr failed.");
            return false;
        }

        // The extras are keyed by the requested issuer id, not by any id inside the response.
        WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).saveIssuerExtrasWithKey(
                response.getIssuerExtras(), selFromIssuerId);
        return true;
    }

    public static boolean loadIssuerAttr(String selFromIssuerId) {
        return updateIssuerAttr(selFromIssuerId);
    }

    public static boolean loadIssuerAttrs(String selFromIssuerId) {
        return updateIssuerAttr(selFromIssuerId);
    }
}
