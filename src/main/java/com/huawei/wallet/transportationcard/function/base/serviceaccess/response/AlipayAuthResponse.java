package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Answer of "alipay.oauth.authInfo": the signed auth info that starts the Alipay authorisation.
 */
@KeepNotProguard
public class AlipayAuthResponse extends ServerAccessBaseResponse {
    private String authInfo;

    public String getAuthInfo() {
        return authInfo;
    }
}
