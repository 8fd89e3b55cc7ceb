/*
 * Holds one bank card configuration reply: issuer id, card type, a model string, a timestamp and
 * the list of function icons in details. All are plain fields read and written through getters and
 * setters, with no validation.
 */
package com.huawei.wallet.bankcard.server.response.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class BankCardConfig {
    /**
     * 支持支付模式
     */
    public static final String MODEL_PAY = "1";

    /**
     * 不支持支付模式
     */
    public static final String MODEL_NONPAY = "2";

    private String bankIssuerId;

    private String cardType;

    private List<BankCardFuncIcon> details;

    /**
     * Kept as text. The class constants give "1" (MODEL_PAY) and "2" (MODEL_NONPAY) for the pay
     * and non-pay cases, but nothing in this class checks the field against them.
     */
    private String model;

    private String timeStamp;

    public String getBankIssuerId() {
        return bankIssuerId;
    }

    public String getCardType() {
        return cardType;
    }

    public List<BankCardFuncIcon> getDetails() {
        return details;
    }

    public String getModel() {
        return model;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setBankIssuerId(String bankIssuerId) {
        this.bankIssuerId = bankIssuerId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDetails(List<BankCardFuncIcon> details) {
        this.details = details;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
