package com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Asks the server to sign the order named by its transaction number (tn).
 */
@KeepNotProguard
public class OnlinePayOrderSignatureRequest extends BaseLibCardServerBaseRequest {
    private String tn;

    public void setTn(String tn) {
        this.tn = tn;
    }
}
