package com.huawei.wallet.business.huaweicard.function.financing.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 校验转入卡服务器返回类
 */
@KeepNotProguard
public class CheckPaychangeBankNumResponse extends HuaweiCardBaseResponse {
    /**
     * Both fields stay null until their setters run. Nothing here checks or normalises the card
     * type or issuer id, so callers compare the raw strings.
     */
    private String cardType;

    private String issuerId;

    /**
     * Gets card type.
     *
     * @return the card type
     */
    public String getCardType() {
        return this.cardType;
    }

    /**
     * Gets issuer id.
     *
     * @return the issuer id
     */
    public String getIssuerId() {
        return this.issuerId;
    }

    /**
     * Sets card type.
     *
     * @param cardType the card type
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Sets issuer id.
     *
     * @param issuerId the issuer id
     */
    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
