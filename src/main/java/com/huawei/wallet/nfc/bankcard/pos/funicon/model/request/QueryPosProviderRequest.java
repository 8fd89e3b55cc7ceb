/*
 * Builds the provider list query: the command name goes to the shared request base, and the
 * terminal field is set to the phone's default model on construction.
 */
package com.huawei.wallet.nfc.bankcard.pos.funicon.model.request;

import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class QueryPosProviderRequest extends BaseRequest {
    public QueryPosProviderRequest() {
        setTerminal(PhoneDeviceUtil.getDefaultPhoneModel());
    }

    @Override // com.huawei.wallet.business.financialcommon.api.http.BaseRequest
    public String getRequestCmd() {
        return "app.pos.provider.query";
    }
}
