/*
 * Request body for reporting a card lost, carrying a client pass description and a token beside
 * the base request data. Its three constructors forward unchanged to the base class, so both
 * fields start null until set.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardLostRequest extends HuaweiCardBaseRequest {
    private ClientPassInfo clientPassInfo;

    /**
     * Only stored and returned; no method here reads or checks the value.
     */
    private String token;

    public CardLostRequest(String str) {
        super(str);
    }

    public CardLostRequest(String str, String str2) {
        super(str, str2);
    }

    public CardLostRequest(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public String getToken() {
        return this.token;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
