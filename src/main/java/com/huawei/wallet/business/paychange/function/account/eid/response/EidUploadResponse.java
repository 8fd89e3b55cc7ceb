/*
 * Carries the result of an eID upload: one imageNo string added to what PayChangeResponse holds,
 * null until set.
 */
package com.huawei.wallet.business.paychange.function.account.eid.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class EidUploadResponse extends PayChangeResponse {
    private String imageNo;

    public String getImageNo() {
        return this.imageNo;
    }

    public void setImageNo(String imageNo) {
        this.imageNo = imageNo;
    }
}
