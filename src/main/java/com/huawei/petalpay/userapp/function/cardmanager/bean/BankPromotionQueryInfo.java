package com.huawei.petalpay.userapp.function.cardmanager.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 查询银行支持营销的参数类。
 */
@KeepNotProguard
public class BankPromotionQueryInfo {
    // 银行编码
    private String bankcode;

    // 绑卡渠道
    private String bindcardChannel;

    // 卡Bin
    private String cardBin;

    // 卡类型
    private String cardType;

    /**
     * 获取银行编码。
     *
     * @return String
     */
    public String getBankcode() {
        // Null until setBankcode is called. The field keeps the lowercase spelling bankcode, and
        // its getter and setter follow that spelling.
        return bankcode;
    }

    /**
     * 获取绑卡渠道。
     *
     * @return String
     */
    public String getBindcardChannel() {
        return bindcardChannel;
    }

    /**
     * 获取卡Bin。
     *
     * @return String
     */
    public String getCardBin() {
        return cardBin;
    }

    /**
     * 获取卡类型。
     *
     * @return String
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * 设置银行编码信息。
     *
     * @param bankcode 需要设置的银行编码。
     */
    public void setBankcode(String bankcode) {
        // Every setter stores its argument unchanged, so null or empty values pass through without
        // any check.
        this.bankcode = bankcode;
    }

    /**
     * 设置绑卡渠道。
     *
     * @param bindcardChannel 需要设置的绑卡渠道。
     */
    public void setBindcardChannel(String bindcardChannel) {
        this.bindcardChannel = bindcardChannel;
    }

    /**
     * 设置卡Bin信息。
     *
     * @param cardBin 需要设置的卡Bin。
     */
    public void setCardBin(String cardBin) {
        // The card BIN is kept as the given string, with no length or digit check.
        this.cardBin = cardBin;
    }

    /**
     * 设置卡类型。
     *
     * @param cardType 卡类型。
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
