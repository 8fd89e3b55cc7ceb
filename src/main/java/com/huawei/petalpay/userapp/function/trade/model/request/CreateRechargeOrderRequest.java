/*
 * Extends TradeBaseRequest with what a new recharge order needs: a card tag, the selected pay
 * type, a currency and an int recharge amount. All four are read and written through plain getters
 * and setters.
 */
package com.huawei.petalpay.userapp.function.trade.model.request;

import com.huawei.petalpay.usercommon.base.http.request.TradeBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class CreateRechargeOrderRequest extends TradeBaseRequest {
    /**
     * 卡标识
     */
    private String cardTag;
    /**
     * 支付工具
     */
    private String selectedPayType;
    /**
     * 币种
     */
    private String currency;
    /**
     *充值金额
     */
    private int rechargeAmount;

    public String getCardTag() {
        return cardTag;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Returns 0 when the amount was never set, the int default.
     */
    public int getRechargeAmount() {
        return rechargeAmount;
    }

    public String getSelectedPayType() {
        return selectedPayType;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Takes any int without a check, zero and negative values included. Because the field is an
     * int, the largest amount it can hold is Integer.MAX_VALUE.
     */
    public void setRechargeAmount(int rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setSelectedPayType(String selectedPayType) {
        this.selectedPayType = selectedPayType;
    }
}
