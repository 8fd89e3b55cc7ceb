/*
 * Holds the order ID that a repayment call returns.
 */
package com.huawei.wallet.bankcard.creditrepay.function.repay.respone;

import com.huawei.wallet.bankcard.creditrepay.base.server.PaymentResponse;

import org.json.JSONObject;

public class PaymentRepayResponse extends PaymentResponse {
    // 订单ID
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Fills only orderId, which is empty when the JSON has no orderId key; includeBodyFlag is
     * ignored.
     */
    @Override
    public void parseAndFillData(JSONObject response, int includeBodyFlag) {
        orderId = response.optString("orderId");
    }
}
