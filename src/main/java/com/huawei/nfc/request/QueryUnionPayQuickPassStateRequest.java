package com.huawei.nfc.request;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Asks for the quick pass (UnionPay) open state of the phone number on this device.
 */
@KeepNotProguard
public class QueryUnionPayQuickPassStateRequest extends UnionPayQuickPassAuthBaseRequest
{
    private String phoneNo;

    public String getPhoneNo()
    {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo)
    {
        this.phoneNo = phoneNo;
    }
}
