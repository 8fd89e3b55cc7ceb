/*
 * Reads an order number and refund amount from a JSON object in its constructor. A null object
 * leaves both fields null and still gives an instance. A JSON read failure is logged and rethrown,
 * so construction either completes or throws to the caller.
 */
package com.huawei.nfc.carrera.server.card.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoRefundOrder {
    public static final String TAG = "AutoRefundOrder";
    public String orderNo;
    public String refundAmount;

    public AutoRefundOrder(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            try {
                this.orderNo = JSONHelper.optString(jsonObj, "orderNo");
                this.refundAmount = JSONHelper.optString(jsonObj, "refundAmount");
            } catch (JSONException e) {
                // The log text names the query task, but the same exception goes on to the caller
                // unchanged.
                LogC.error(TAG, "AutoRefundOrderQueryTask createRefundOrder JSONException . ", true);
                throw e;
            }
        }
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRefundAmount() {
        return this.refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    @Override
    public String toString() {
        return "RefundOrder{" +
                "orderNo='" + this.orderNo + '\'' +
                ", refundAmount='" + this.refundAmount + '\'' +
                '}';
    }
}
