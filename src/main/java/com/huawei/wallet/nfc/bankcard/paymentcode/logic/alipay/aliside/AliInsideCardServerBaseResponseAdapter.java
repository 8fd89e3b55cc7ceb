package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliInsideResponse;

/**
 * Adapter of CardServerBaseResponse extends AliInsideResponse
 * 
 */
public class AliInsideCardServerBaseResponseAdapter extends AliInsideResponse {

    CardServerBaseResponse mResponse = null;

    public void setResponse(CardServerBaseResponse response) {
        mResponse = response;
    }

    @Override
    public boolean isSuccess() {
        if (mResponse == null) {
            return false;
        }

        return ((mResponse.returnCode == 0) ? true : false);
    }
}
