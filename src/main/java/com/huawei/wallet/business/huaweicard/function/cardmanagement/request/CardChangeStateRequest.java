/*
 * Request body that adds a client pass description and a token to whatever the base request
 * carries. Each of the three constructors hands its arguments straight to the base class, so the
 * two fields here stay null until their setters are called before the request is sent.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardChangeStateRequest extends HuaweiCardBaseRequest {
    /**
     * No constructor sets this, so a request built without calling setClientPassInfo goes out with
     * it null.
     */
    private ClientPassInfo clientPassInfo;

    /**
     * Kept as a plain string and passed through as given; nothing here checks that it is
     * non-empty.
     */
    private String token;

    public CardChangeStateRequest(String str) {
        super(str);
    }

    public CardChangeStateRequest(String str, String str2) {
        super(str, str2);
    }

    public CardChangeStateRequest(String str, int i, String str2, String str3, String str4) {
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
