/*
 * Holds one bill-instalment URL string plus two named result-code constants on top of the base
 * response.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardInstalmentBankResponse extends HuaweiCardBaseResponse {
    /**
     * These codes are eight-digit Strings with a leading zero that an int could not keep, so
     * compare them with equals, not ==.
     */
    public static final String HCARD_USER_HAVE_NOT_INSTALMENT_ELIGIBILITY = "02040302";
    public static final String HCARD_USER_INSTALMENT_VERSION_LOW = "02040301";
    private String billInstalmentUrl;

    public String getBillInstalmentUrl() {
        return this.billInstalmentUrl;
    }

    public void setBillInstalmentUrl(String billInstalmentUrl) {
        this.billInstalmentUrl = billInstalmentUrl;
    }
}
