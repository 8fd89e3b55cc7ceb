/*
 * Base reply for pay-change calls. It adds a status and a transaction id to CardServerBaseResponse
 * and reduces error details to a single code string.
 */
package com.huawei.wallet.usercenter.main.wealth.financelist;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

@KeepNotProguard
public class PayChangeResponse extends CardServerBaseResponse {
    private String status;

    private String transactionId;

    @Override
    public String getTransactionId() {
        return this.transactionId;
    }

    @Override
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Prefers the code string from the error info. When there is no error info, or
     * StringUtil.isEmpty(..., true) reports that string empty, it falls back to resultCode as
     * text; for example, resultCode 0 gives "0".
     */
    public String getErrorCode() {
        if (getErrorInfo() == null) {
            return String.valueOf(this.resultCode);
        }
        if (StringUtil.isEmpty(getErrorInfo().getCodeString(), true)) {
            return String.valueOf(this.resultCode);
        }
        return String.valueOf(getErrorInfo().getCodeString());
    }
}
