/*
 * Adds no fields of its own: it is the base request under its own type, with bank id, card flag
 * and the client and device fields. Its three constructors only forward to HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.base.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryTransactionRequest extends HuaweiCardBaseRequest {
    public QueryTransactionRequest(String bankId) {
        super(bankId);
    }

    public QueryTransactionRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public QueryTransactionRequest(String str, int i, String extra, String bankId, String cardFlag) {
        super(str, i, extra, bankId, cardFlag);
    }
}
