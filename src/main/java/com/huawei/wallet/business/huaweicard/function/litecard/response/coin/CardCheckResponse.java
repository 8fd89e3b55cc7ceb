/*
 * Reply of a card check that adds a card type, policy tip text and a transaction number, all
 * strings, to AbsInnerCoinSvcResponse. The accessors store and return values unchanged.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.response.coin;

import com.huawei.wallet.business.huaweicard.base.response.AbsInnerCoinSvcResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardCheckResponse extends AbsInnerCoinSvcResponse {
    private String cardType;
    private String policyTips;
    /**
     * Null until setTrxNo runs; the getter returns whatever was last set, including null.
     */
    private String trxNo;

    public CardCheckResponse() {
    }

    public void setPolicyTips(String policyTips) {
        this.policyTips = policyTips;
    }

    public void setTrxNo(String trxNo) {
        this.trxNo = trxNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getPolicyTips() {
        return this.policyTips;
    }

    public String getTrxNo() {
        return this.trxNo;
    }

    public String getCardType() {
        return this.cardType;
    }
}
