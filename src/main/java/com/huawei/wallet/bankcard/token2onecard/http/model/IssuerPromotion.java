package com.huawei.wallet.bankcard.token2onecard.http.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;
import java.util.List;

/**
 * 活动信息
 */
@KeepNotProguard
public class IssuerPromotion implements Serializable {
    /**
     * Holds credit-card promotions; promotionDeList holds debit-card ones. Either list is null
     * when never set. Because the class is Serializable, any list stored here must be serializable
     * too.
     */
    private List<Promotion> promotionCrList;

    private String bankCode;

    private List<Promotion> promotionDeList;

    /**
     * 获取银行code
     *
     * @return bank Code
     */
    public String getBankCode() {
        return this.bankCode;
    }

    /**
     * 获取信用卡活动
     *
     * @return promotion Cr List
     */
    public List<Promotion> getPromotionCrList() {
        // Returns the stored list itself, so changes made by the caller show up here.
        return this.promotionCrList;
    }

    /**
     * 获取借记卡活动
     *
     * @return promotion De List
     */
    public List<Promotion> getPromotionDeList() {
        return this.promotionDeList;
    }

    /**
     * 设置银行code
     *
     * @param bankCode to set
     */
    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * 设置信用卡活动
     *
     * @param promotionCrList to set
     */
    public void setPromotionCrList(List<Promotion> promotionCrList) {
        this.promotionCrList = promotionCrList;
    }

    /**
     * 设置借记卡活动
     *
     * @param promotionDeList the promotionDeList to set
     */
    public void setPromotionDeList(List<Promotion> promotionDeList) {
        this.promotionDeList = promotionDeList;
    }
}
