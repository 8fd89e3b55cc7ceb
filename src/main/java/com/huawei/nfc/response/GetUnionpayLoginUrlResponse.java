package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Answer to get.unionPay.loginUrl: the UnionPay login page to open.
 */
@KeepNotProguard
public class GetUnionpayLoginUrlResponse extends CardServerBaseResponse
{
    private String loginUrl;

    public String getLoginUrl()
    {
        return loginUrl;
    }
}
