/*
 * Holds the reply to an order application: transaction and apply-order ids, order and apply
 * statuses, and the applied orders. It also holds payment and transfer orders, extra data, and
 * payment fields such as sign, payInfo, expiry, total and discount amounts, currency and merchant
 * name. It only stores values: the code that parses the reply fills the fields, and later steps
 * read them back. Amounts and times are kept as strings, with no parsing or checks here.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.server.card.model.ServerAccessApplyOrder;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.PaymentOrder;

import java.util.HashMap;
import java.util.List;

public class TransportServerApplyOrderResponse extends ServerAccessBaseResponse {
    public String transactionNo;

    public String applyOrderId;

    public String orderStatus;

    /**
     * applyOrders, transferOrder and extraData start as null, and every other object field also
     * defaults to null. Readers must allow for fields that no setter filled.
     */
    public List<ServerAccessApplyOrder> applyOrders = null;

    public PaymentOrder paymentOrder;

    public TransferOrder transferOrder = null;

    public String applyStatus;

    /**
     * Values are untyped Objects, so a reader must cast each one to the type it expects. A HashMap
     * also permits a null key and null values.
     */
    public HashMap<String, Object> extraData = null;

    public String getTransactionNo() {
        return transactionNo;
    }

    public String getApplyOrderId() {
        return applyOrderId;
    }

    public HashMap<String, Object> getExtraData() {
        return extraData;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public List<ServerAccessApplyOrder> getApplyOrders() {
        return applyOrders;
    }

    public PaymentOrder getPaymentOrder() {
        return paymentOrder;
    }

    public TransferOrder getTransferOrder() {
        return transferOrder;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public void setApplyOrderId(String applyOrderId) {
        this.applyOrderId = applyOrderId;
    }

    public void setExtraData(HashMap<String, Object> extraData) {
        this.extraData = extraData;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setApplyOrders(List<ServerAccessApplyOrder> applyOrders) {
        this.applyOrders = applyOrders;
    }

    public void setPaymentOrder(PaymentOrder paymentOrder) {
        this.paymentOrder = paymentOrder;
    }

    public void setTransferOrder(TransferOrder transferOrder) {
        this.transferOrder = transferOrder;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    /**
     * Stored and returned as given. This class never checks it against payInfo or any other field.
     */
    public String sign;

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String payInfo;

    public String getPayInfo() {
        return this.payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * Kept as text. Any parsing into a time, or comparison with the current clock, is done outside
     * this class.
     */
    public String expireTime;

    public String getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * totalAmount and discountAmount are separate strings. Nothing here subtracts one from the
     * other or checks their format.
     */
    public String totalAmount;

    public String getTotalAmount() {
        return this.totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Not tied to totalAmount by this class. A reader pairing an amount with a currency must take
     * both from the same response.
     */
    public String currency;

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String merchantName;

    public String getMerchantName() {
        return this.merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String discountAmount;

    public String getDiscountAmount() {
        return this.discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }
}
