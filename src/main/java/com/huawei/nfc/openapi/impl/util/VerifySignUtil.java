/*
 * Asks the card server, through CommonCardServer.verifySign under the "TransportationCard" type,
 * whether a signature over the given content is valid for an app id, and turns the reply into a
 * boolean.
 */
package com.huawei.nfc.openapi.impl.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.VerifySignRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * General util used to verify sign
 */
public class VerifySignUtil {
    public static final String LOG_TAG = "VerifySignUtil";

    /**
     * Verify the sign
     *
     * @param context      context
     * @param oriAppId     oriAppId
     * @param content      content
     * @param signType     signType
     * @param sign         sign
     * @return true or false
     */
    public static boolean verifySign2(Context context, String oriAppId, String content, String signType, String sign) {
        VerifySignRequest verifySignRequest = new VerifySignRequest();
        verifySignRequest.setOriAppId(oriAppId);
        verifySignRequest.setContent(content);
        // A null or empty signType is sent as an empty string, so the request never carries null
        // for this field; the other fields are passed as given.
        verifySignRequest.setSignType(TextUtils.isEmpty(signType) ? "" : signType);
        verifySignRequest.setSign(sign);
        CommonCardServer cardServer = new CommonCardServer(context, "TransportationCard");
        CardServerBaseResponse response = cardServer.verifySign(verifySignRequest);
        // Only a non-null response with returnCode 0 counts as verified; a null response or any
        // other code is logged and yields false.
        if (response == null || response.returnCode != 0) {
            LogC.errorDefault(LOG_TAG, "VerifySignUtil verifySign failed. query server failed. retCode = "
                    + (response == null ? "response is null" : response.returnCode));
            return false;
        }
        return true;
    }
}
