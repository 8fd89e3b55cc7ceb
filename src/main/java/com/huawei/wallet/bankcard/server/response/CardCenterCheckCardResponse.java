/*
 * Reply of the card center card check, giving a bind type and related addresses and issuer id on
 * top of the shared base response fields.
 */
package com.huawei.wallet.bankcard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardCenterCheckCardResponse extends CardServerBaseResponse {
    /**
     * The two bind-type values are 1 and 2; an unset bindType reads as the int default 0, which
     * matches neither constant.
     */
    public static final int BIND_TYPE_10 = 1;
    public static final int BIND_TYPE_20 = 2;
    private String adUrl;
    private int bindType;
    private String tokenTwoIssuerId;
    private String webUrl;

    public String getAdUrl() {
        return this.adUrl;
    }

    public int getBindType() {
        return this.bindType;
    }

    public String getTokenTwoIssuerId() {
        return this.tokenTwoIssuerId;
    }

    public String getWebUrl() {
        return this.webUrl;
    }

    public void setAdUrl(String paramString) {
        this.adUrl = paramString;
    }

    public void setBindType(int paramInt) {
        this.bindType = paramInt;
    }

    public void setTokenTwoIssuerId(String paramString) {
        this.tokenTwoIssuerId = paramString;
    }

    public void setWebUrl(String paramString) {
        this.webUrl = paramString;
    }
}
