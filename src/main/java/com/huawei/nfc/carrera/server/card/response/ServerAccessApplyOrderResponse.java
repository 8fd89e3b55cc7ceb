/*
 * Holds the reply to an order application: the apply orders list, order id and number, payment
 * URL, a transfer order and a map of extra values, all on top of the ServerAccessBaseResponse
 * fields. Each member is a plain getter or setter over one field, and setters store the given
 * reference as is.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.server.card.model.ServerAccessApplyOrder;

import java.util.HashMap;
import java.util.List;

public class ServerAccessApplyOrderResponse extends ServerAccessBaseResponse {
    /**
     * applyOrders, transferOrder and extras start null, so their getters return null until set.
     */
    private List<ServerAccessApplyOrder> applyOrders = null;
    private String orderId;
    private String orderNo;
    private String payUrl;
    private TransferOrder transferOrder = null;
    /**
     * Values are typed Object, so readers must cast to the type they expect.
     */
    private HashMap<String, Object> extras = null;

    public TransferOrder getTransferOrder() {
        return this.transferOrder;
    }

    public void setTransferOrder(TransferOrder transferOrder) {
        this.transferOrder = transferOrder;
    }

    public List<ServerAccessApplyOrder> getApplyOrders() {
        return this.applyOrders;
    }

    public void setApplyOrders(List<ServerAccessApplyOrder> applyOrders) {
        this.applyOrders = applyOrders;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPayUrl() {
        return this.payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public HashMap<String, Object> getExtras() {
        return this.extras;
    }

    public void setExtras(HashMap<String, Object> extras) {
        this.extras = extras;
    }
}
