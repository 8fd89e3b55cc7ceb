/*
 * Adds one field, realNameStatus, to the base response returned by the supplementary-card apply
 * call, plus two string codes that callers can compare it with.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardSupplementApplyResponse extends HuaweiCardBaseResponse {
    /**
     * These two codes are plain String values, so compare them with equals; nothing in this class
     * checks that realNameStatus holds either one.
     */
    public static final String SUBCARD_IDENTIFY = "0";

    public static final String SUBCARD_UNIDENTIFY = "1";

    private String realNameStatus;

    public String getRealNameStatus() {
        return this.realNameStatus;
    }

    public void setRealNameStatus(String realNameStatus) {
        this.realNameStatus = realNameStatus;
    }
}
