/*
 * Query request for an agreement's authorization state, keyed by an agreement-type string.
 */
package com.huawei.wallet.business.huaweicard.function.detail.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardUseAuthorizationQueryReq extends HuaweiCardBaseRequest {
    /**
     * Named agreement-type strings for callers; setAgrType stores any string and does not restrict
     * itself to these two.
     */
    public static final String AGR_TYPE_USE_AUTHORIZATION = "huaweicard_use";
    public static final String HUAWEI_CARD_TERMS = "huaweicard_terms";
    private String agrType;

    public HCardUseAuthorizationQueryReq(String str) {
        super(str);
    }

    public HCardUseAuthorizationQueryReq(String str, String str2) {
        super(str, str2);
    }

    public HCardUseAuthorizationQueryReq(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }

    public String getAgrType() {
        return this.agrType;
    }

    public void setAgrType(String agrType) {
        this.agrType = agrType;
    }
}
