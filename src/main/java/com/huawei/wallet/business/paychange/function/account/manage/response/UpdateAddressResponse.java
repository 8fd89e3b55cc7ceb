/*
 * Response to an address update. It adds a code ID and a mobile number to the fields it inherits
 * from PayChangeResponse. Both are plain strings, null until set.
 */
package com.huawei.wallet.business.paychange.function.account.manage.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UpdateAddressResponse extends PayChangeResponse {
    private String codeId;
    private String mobileNo;

    public String getCodeId() {
        return this.codeId;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
