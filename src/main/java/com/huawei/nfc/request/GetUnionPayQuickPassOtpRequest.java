package com.huawei.nfc.request;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Request for the one-time code sent to the phone number of a UnionPay QuickPass authorisation.
 */
@KeepNotProguard
public class GetUnionPayQuickPassOtpRequest extends UnionPayQuickPassAuthBaseRequest {
    private String phoneNo;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
