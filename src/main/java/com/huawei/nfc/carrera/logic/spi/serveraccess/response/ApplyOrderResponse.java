/*
 * Result of an order application. It holds a list of ApplyOrder entries, a payment URL with an
 * extras map, an order id, a trade number and a TransferOrder. Each value is written by its setter
 * and returned as stored.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;

import java.util.HashMap;
import java.util.List;

public class ApplyOrderResponse extends BaseResponse {
    /**
     * applyOrders, extras and transferOrder start null, so callers check for null before reading
     * them.
     */
    private List<ApplyOrder> applyOrders = null;
    private String payUrl;
    private HashMap<String, Object> extras = null;
    private String orderId;
    private String tradeNo;
    private TransferOrder transferOrder = null;

    public ApplyOrderResponse() {
    }

    public TransferOrder getTransferOrder() {
        return this.transferOrder;
    }

    public void setTransferOrder(TransferOrder order) {
        this.transferOrder = order;
    }

    public List<ApplyOrder> getApplyOrders() {
        return this.applyOrders;
    }

    public void setApplyOrders(List<ApplyOrder> applyOrders) {
        this.applyOrders = applyOrders;
    }

    public String getPayUrl() {
        return this.payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    /**
     * Returns the stored map itself, so changes made by the caller alter this response.
     */
    public HashMap<String, Object> getExtras() {
        return this.extras;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setExtras(HashMap<String, Object> extras) {
        this.extras = extras;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return this.orderId;
    }
}
