package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Answer to get.phoneNo: the phone number bound to the UnionPay account.
 */
@KeepNotProguard
public class GetAuthPhoneNoResponse extends CardServerBaseResponse
{
    private String phoneNo;

    public String getPhoneNo()
    {
        return phoneNo;
    }
}
