/*
 * Sends a white-card pass monitor query through a WalletPassServer bound to the
 * "WalletTrusteeship" service. The caller's query key, query value, sign content and sign type are
 * copied into the request.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.WhiteCardPassMonitorRequest;
import com.huawei.nfc.carrera.server.card.response.WhiteCardPassMonitorResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;

public class WhiteCardPassMonitorOperator {
    public static final String TAG = "WhiteCardPassMonitorOperator";
    public WalletPassServer passServer;

    public WhiteCardPassMonitorOperator(Context context) {
        this.passServer = new WalletPassServer(context, "WalletTrusteeship");
    }

    /**
     * The response is returned whatever its returnCode. A non-zero code is only logged, so callers
     * must check returnCode themselves.
     */
    public WhiteCardPassMonitorResponse monitorWhiteCardPass(String str, String str2, String str3, String str4) {
        WhiteCardPassMonitorRequest whiteCardPassMonitorRequest = new WhiteCardPassMonitorRequest();
        whiteCardPassMonitorRequest.setQueryKey(str);
        whiteCardPassMonitorRequest.setQueryValue(str2);
        whiteCardPassMonitorRequest.setSignContent(str3);
        whiteCardPassMonitorRequest.setSignType(str4);
        WhiteCardPassMonitorResponse whiteCardPassMonitorResponse = this.passServer.monitorWhiteCardPass(whiteCardPassMonitorRequest);
        if (whiteCardPassMonitorResponse.returnCode != 0) {
            LogC.logMessage(TAG, "[WhiteCard]getWhiteCardStore: fail : " + whiteCardPassMonitorResponse.getMonitorResult(), false);
        }
        return whiteCardPassMonitorResponse;
    }
}
