/*
 * Holds one response of the bank promotion query: a bank code, a card type, and three lists of
 * coupon, promotion and recommended marketing entries. Each getter returns the stored reference as
 * is, and each setter replaces it. No field is checked, copied or defaulted, so a list that was
 * never set reads back as null rather than empty, and callers must test for null before iterating.
 */
package com.huawei.petalpay.userapp.function.cardmanager.bean;

import com.huawei.petalpay.userapi.api.mkt.CouponInfo;
import com.huawei.petalpay.userapi.api.mkt.PromotionInfo;
import com.huawei.petalpay.userapi.api.mkt.RecMktInfo;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 用来解析查询银行支持营销接口响应的类。
 */
@KeepNotProguard
public class BankPromotionResult {
    // 银行编码
    private String bankcode;

    // 卡类型
    private String cardType;

    // 以列表格式表示的优惠卡券信息。
    private List<CouponInfo> couponInfo;

    // 优惠信息列表。
    private List<PromotionInfo> promotionInfo;

    // 以列表格式表示的推荐营销的信息。
    private List<RecMktInfo> recMktInfo;

    /**
     * 获取响应参数中的银行编码。
     *
     * @return 返回获取到的银行编码。
     */
    public String getBankcode() {
        return bankcode;
    }

    /**
     * 获取响应参数中的卡类型。
     *
     * @return 返回获取到的卡类型。
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * 响应参数中的卡券营销信息。
     *
     * @return 返回获取到的卡券营销信息列表。
     */
    public List<CouponInfo> getCouponInfo() {
        // Returns the same list object that was set, so a change a caller makes through it also
        // shows up in this result.
        return couponInfo;
    }

    /**
     * 响应参数中的营销信息。
     *
     * @return 返回获取到的营销信息。
     */
    public List<PromotionInfo> getPromotionInfo() {
        return promotionInfo;
    }

    /**
     * 响应参数中的推荐营销信息。
     *
     * @return 返回获取到的推荐营销信息。
     */
    public List<RecMktInfo> getRecMktInfo() {
        return recMktInfo;
    }

    /**
     * 设置银行编码。
     *
     * @param bankcode 银行编码。
     */
    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    /**
     * 设置卡类型。
     *
     * @param cardType 卡类型。
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * 设置卡券优惠列表。
     *
     * @param couponInfo 列表形式的所有卡券优惠信息。
     */
    public void setCouponInfo(List<CouponInfo> couponInfo) {
        // Stores the caller's list by reference; a later call replaces it rather than merging
        // entries.
        this.couponInfo = couponInfo;
    }

    /**
     * 设置优惠信息。
     *
     * @param promotionInfo 列表形式的所有优惠信息。
     */
    public void setPromotionInfo(List<PromotionInfo> promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    /**
     * 设置推荐营销信息。
     *
     * @param recMktInfo 列表形式的所有推荐营销优惠信息。
     */
    public void setRecMktInfo(List<RecMktInfo> recMktInfo) {
        this.recMktInfo = recMktInfo;
    }
}
