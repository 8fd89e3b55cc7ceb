/*
 * Extends TradeBaseRequest with the inputs for a new withdraw order: a card tag, a currency, the
 * selected pay type and an int withdraw amount. Each is a plain field behind a getter and a
 * setter.
 */
package com.huawei.petalpay.userapp.function.trade.model.request;

import com.huawei.petalpay.usercommon.base.http.request.TradeBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 创建提现订单请求对象
 *
 */
@KeepNotProguard
public class CreateWithdrawOrderRequest extends TradeBaseRequest {
    /**
     * 选择提现卡id
     */
    private String cardTag;
    /**
     * 币种
     */
    private String currency;
    /**
     * 支付工具
     */
    private String selectedPayType;
    /**
     * 提现金额
     */
    private int withDrawAmount;

    public String getCardTag() {
        return cardTag;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSelectedPayType() {
        return selectedPayType;
    }

    /**
     * Returns 0 if the setter was never called, since int fields start at zero.
     */
    public int getWithDrawAmount() {
        return withDrawAmount;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSelectedPayType(String selectedPayType) {
        this.selectedPayType = selectedPayType;
    }

    /**
     * No range check: zero or negative amounts are stored as given, and the int type caps the
     * value at Integer.MAX_VALUE.
     */
    public void setWithDrawAmount(int withDrawAmount) {
        this.withDrawAmount = withDrawAmount;
    }
}
