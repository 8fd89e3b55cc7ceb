/*
 * Minimal response type with no fields of its own. Its only constructor passes a return code and
 * description to the nfc.carrera CardServerBaseResponse.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

/**
 * ReportWalletKitEventResponse
 *
 */
public class ReportWalletKitEventResponse extends CardServerBaseResponse {
    public ReportWalletKitEventResponse(int returnCode, String returnDesc) {
        super(returnCode, returnDesc);
    }
}
