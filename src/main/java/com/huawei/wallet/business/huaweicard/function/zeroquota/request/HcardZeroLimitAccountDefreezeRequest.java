/*
 * Request body for the limit-unfreeze call, adding a certificate ID, a name and an unfreeze amount
 * to the card data of HuaweiCardBaseRequest; ZeroQuotaLimitAccountDefreezeModel sets all three
 * from its arguments before sending.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 额度解冻请求类
 */
@KeepNotProguard
public class HcardZeroLimitAccountDefreezeRequest extends HuaweiCardBaseRequest {

    private String certifId;

    private String name;

    /**
     * The amount is stored as the String given, without parsing or validation.
     */
    private String deFreezeAmount;

    /**
     * Each constructor forwards its arguments unchanged to HuaweiCardBaseRequest.
     */
    public HcardZeroLimitAccountDefreezeRequest(String cardId) {
        super(cardId);
    }

    public HcardZeroLimitAccountDefreezeRequest(String cardId, String bankId) {
        super(cardId, bankId);
    }

    public HcardZeroLimitAccountDefreezeRequest(String cardId, int cardSequence, String cardVersion, String cardInstanceId,
                                               String cardAccessToken) {
        super(cardId, cardSequence, cardVersion, cardInstanceId, cardAccessToken);
    }


    public String getCertifId() {
        return certifId;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeFreezeAmount() {
        return deFreezeAmount;
    }

    public void setDeFreezeAmount(String deFreezeAmount) {
        this.deFreezeAmount = deFreezeAmount;
    }
}
