/*
 * Equity request with no fields of its own; the three constructors pass their arguments straight
 * to HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.function.detail.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class LiteActiveEquityRequest extends HuaweiCardBaseRequest {
    public LiteActiveEquityRequest(String str) {
        super(str);
    }

    public LiteActiveEquityRequest(String str, String str2) {
        super(str, str2);
    }

    public LiteActiveEquityRequest(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }
}
