package com.huawei.pay.server.payapi.wallet.common;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Carries the raw reply JSON; the parse methods of each response type read it from this object.
 */
@KeepNotProguard
public class BaseWalletPayResponse<T> extends CardServerBaseResponse implements IBaseWalletPayResponse {
    private String mResponseJson;

    @Override
    public T parseWalletResponse(BaseWalletPayResponse response) {
        return (T) new Object();
    }

    @Override
    public T parseIapResponse(String responseData) {
        return (T) new Object();
    }

    @Override
    public T parseWalletResponse(String authKey, String authIv, BaseWalletPayResponse response) {
        return (T) new Object();
    }

    @Override
    public T parseIapResponse(String encData, String authKey, String authIv) {
        return (T) new Object();
    }

    public String getResponseJson() {
        return this.mResponseJson;
    }

    public void setResponseJson(String responseJson) {
        this.mResponseJson = responseJson;
    }
}
