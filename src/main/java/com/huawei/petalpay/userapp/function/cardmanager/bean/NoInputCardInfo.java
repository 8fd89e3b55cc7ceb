/*
 * Carries one card option's display data: bank, card type, channel, logo, an order number and a
 * show message, three of them with a paired Sp variant. The fields are independent get/set pairs
 * with no checks, so a plain field and its Sp counterpart can differ, or either can be null.
 */
package com.huawei.petalpay.userapp.function.cardmanager.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class NoInputCardInfo {
    private String bankCode;

    private String bankName;

    private String cardType;

    /**
     *  卡类型标识
     */
    private String cardTypeSp;

    private String channelCode;

    /**
     *  渠道码
     */
    private String channelCodeSp;

    private String logoUrl;

    /**
     * Primitive int defaulting to 0, so an order that was never set cannot be told apart from an
     * explicit 0.
     */
    private int order;

    /**
     *  展示信息
     */
    private String showMsg;

    private String showMsgSp;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * Returns the Sp variant, not cardType; the two getters read separate fields.
     */
    public String getCardTypeSp() {
        return cardTypeSp;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelCodeSp() {
        return channelCodeSp;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getOrder() {
        return order;
    }

    public String getShowMsg() {
        return showMsg;
    }

    /**
     * Separate from showMsg; setting one leaves the other unchanged.
     */
    public String getShowMsgSp() {
        return showMsgSp;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardTypeSp(String cardTypeSp) {
        this.cardTypeSp = cardTypeSp;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelCodeSp(String channelCodeSp) {
        this.channelCodeSp = channelCodeSp;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    public void setShowMsgSp(String showMsgSp) {
        this.showMsgSp = showMsgSp;
    }
}
