/*
 * Holds a card filter string and an integer request code for a sign-and-bind-card request, both
 * private and reached only through plain accessors.
 */
package com.huawei.wallet.business.financialcommon.api.bean.paychange;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Sign Bind Card Request
 *
 */
@KeepNotProguard
public class PayChangeSignBindCardReq extends PayChangeRequest {
    private String filterCardInfo;

    /**
     * Stays 0 until setRequestCode is called.
     */
    private int requestCode;

    public String getFilterCardInfo() {
        return filterCardInfo;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setFilterCardInfo(String filterCardInfo) {
        this.filterCardInfo = filterCardInfo;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
