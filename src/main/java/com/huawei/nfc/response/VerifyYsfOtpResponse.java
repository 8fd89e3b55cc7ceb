package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Answer to the quick pass OTP check; jumpUrl is the page to open next, when the server names one.
 */
@KeepNotProguard
public class VerifyYsfOtpResponse extends CardServerBaseResponse
{
    private String jumpUrl;

    public String getJumpUrl()
    {
        return jumpUrl;
    }
}
