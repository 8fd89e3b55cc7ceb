/*
 * Bill-config query request that adds no fields; its three constructors hand their arguments
 * unchanged to HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.function.detail.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardBillConfigQueryRequest extends HuaweiCardBaseRequest {
    public HCardBillConfigQueryRequest(String str) {
        super(str);
    }

    public HCardBillConfigQueryRequest(String str, String str2) {
        super(str, str2);
    }

    public HCardBillConfigQueryRequest(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }
}
