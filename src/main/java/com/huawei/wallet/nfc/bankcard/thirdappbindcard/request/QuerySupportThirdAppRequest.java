/*
 * A request with no fields of its own; only the bank.app.list command name is sent, to ask for the
 * bank app entries.
 */
package com.huawei.wallet.nfc.bankcard.thirdappbindcard.request;

import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

public class QuerySupportThirdAppRequest extends BaseRequest {
    @Override
    public String getRequestCmd() {
        return "bank.app.list";
    }
}
