/*
 * Request body for the zero-quota reapproval call, adding a reapproval number and a freeze amount
 * to the card data of HuaweiCardBaseRequest; HCardZeroQuotaReapproveModel fills both through the
 * setters.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 0额复贷请求实体类
 */
@KeepNotProguard
public class HCardZeroQuotaReapproveRequest extends HuaweiCardBaseRequest{

    private String reapprovalNo;

    /**
     * The amount is kept as the String passed in, with no parsing or range check here.
     */
    private String freezeAmount;


    /**
     * Each constructor forwards unchanged to the matching HuaweiCardBaseRequest constructor; the
     * model uses the card ID and bankId form.
     */
    public HCardZeroQuotaReapproveRequest(String cardId) {
        super(cardId);
    }

    public HCardZeroQuotaReapproveRequest(String cardId, String bankId) {
        super(cardId, bankId);
    }

    public HCardZeroQuotaReapproveRequest(String cardId, int cardSequence, String cardVersion, String cardInstanceId,
                                          String cardAccessToken) {
        super(cardId, cardSequence, cardVersion, cardInstanceId, cardAccessToken);
    }

    public String getReapprovalNo() {
        return reapprovalNo;
    }

    public void setReapprovalNo(String reapprovalNo) {
        this.reapprovalNo = reapprovalNo;
    }

    public String getFreezeAmount() {
        return freezeAmount;
    }

    public void setFreezeAmount(String freezeAmount) {
        this.freezeAmount = freezeAmount;
    }
}
