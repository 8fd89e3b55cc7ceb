/*
 * Holds one order record: ids, merchant, price, times, payment type, status, refund and error
 * details, balance, card info and currency. fromJson is the entry point from server JSON: a fixed
 * set of keys must be present, and the others default to "". The copy constructor duplicates every
 * field declared here. The remaining methods are accessors plus two derived views,
 * isSpecialPayType and getOrderTimeForMode.
 */
package com.huawei.pay.server.payapi.model;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderItem extends CatalogConstant implements Serializable {
    public static final String TAG = OrderItem.class.getSimpleName();
    private static final long serialVersionUID = 5223683432507711510L;
    public String applicationId;
    public String balance;
    /**
     * cardInfo, payType, refundMoney, serviceCatalog and tradeTime start as "" rather than null.
     * fromJson and the copy constructor overwrite them, and the copy constructor may put null
     * there if the source has null.
     */
    public String cardInfo = "";
    public String currency;
    public String errCode;
    public String errMsg;
    public String itemId;
    public String merName;
    public String merchant;
    public String orderNo;
    public String orderTime;
    public String parentOrder;
    public String payType = "";
    public long price;
    public String productName;
    public String refundMoney = "";
    public String refundTime;
    public String remarks;
    public String requestId;
    public String serviceCatalog = "";
    public String serviceType;
    public String status;
    public String tradeTime = "";

    public OrderItem() {
    }

    /**
     * A null source leaves a default object with the "" initializers above. Otherwise each field
     * is assigned from the source. All fields are Strings or a long, so the copy shares nothing
     * that can be changed in place.
     */
    public OrderItem(OrderItem order) {
        if (order != null) {
            this.itemId = order.itemId;
            this.requestId = order.requestId;
            this.orderNo = order.orderNo;
            this.parentOrder = order.parentOrder;
            this.merchant = order.merchant;
            this.merName = order.merName;
            this.applicationId = order.applicationId;
            this.price = order.price;
            this.refundTime = order.refundTime;
            this.productName = order.productName;
            this.orderTime = order.orderTime;
            this.tradeTime = order.tradeTime;
            this.payType = order.payType;
            this.serviceType = order.serviceType;
            this.status = order.status;
            this.refundMoney = order.refundMoney;
            this.serviceCatalog = order.serviceCatalog;
            this.remarks = order.remarks;
            this.errCode = order.errCode;
            this.errMsg = order.errMsg;
            this.balance = order.balance;
            this.cardInfo = order.cardInfo;
            this.currency = order.currency;
        }
    }

    /**
     * True only when payType parses to 4 or 16. For example, "16" gives true, while "04" parses to
     * 4 and also gives true.
     */
    public boolean isSpecialPayType() {
        int type = -1;
        try {
            // parseInt throws NumberFormatException for null, "" or non-digit text. type then
            // stays -1, so those cases return false after logging.
            type = Integer.parseInt(this.payType);
        } catch (NumberFormatException e) {
            LogC.errorWithFlag(TAG, "paytype convert to integer exception", false);
        }
        return type == 4 || type == 16;
    }

    /**
     * A null json returns a default OrderItem and only logs. Keys read with get (id, requestId,
     * merchant, price, productname, orderTime, serviceType, status) must exist, or a JSONException
     * propagates. Keys read with optString become "" when absent.
     */
    public static OrderItem fromJson(JSONObject json) throws JSONException {
        OrderItem order = new OrderItem();
        if (json != null) {
            // The JSON key names differ from the field names in places: "id" fills itemId,
            // "applicationID" fills applicationId, "productname" fills productName and "cardinfo"
            // fills cardInfo.
            order.itemId = json.getString("id");
            order.requestId = json.getString("requestId");
            order.orderNo = json.optString("orderNo");
            order.parentOrder = json.optString("parentOrder");
            order.merchant = json.getString("merchant");
            order.merName = json.optString("merName");
            order.applicationId = json.optString("applicationID");
            order.price = json.getLong("price");
            order.refundTime = json.optString("refundTime");
            order.refundMoney = json.optString("refundMoney");
            order.productName = json.getString("productname");
            order.orderTime = json.getString("orderTime");
            order.tradeTime = json.optString("tradeTime");
            order.payType = json.optString("payType");
            order.serviceType = json.getString("serviceType");
            order.serviceCatalog = json.optString("serviceCatalog");
            order.status = json.getString("status");
            order.remarks = json.optString("remarks");
            order.errCode = json.optString("errCode");
            order.errMsg = json.optString("errMsg");
            order.balance = json.optString("balance");
            order.cardInfo = json.optString("cardinfo");
            order.currency = json.optString("currency");
        } else {
            LogC.debugWithFlag(TAG, "OrderItem is creating but json is null", false);
        }
        return order;
    }

    public void setApplicationId(String applicationId2) {
        this.applicationId = applicationId2;
    }

    public void setBalance(String balance2) {
        this.balance = balance2;
    }

    public void setCardInfo(String cardInfo2) {
        this.cardInfo = cardInfo2;
    }

    public void setCurrency(String currency2) {
        this.currency = currency2;
    }

    public void setErrCode(String errCode2) {
        this.errCode = errCode2;
    }

    public void setErrMsg(String errMsg2) {
        this.errMsg = errMsg2;
    }

    public void setItemId(String itemId2) {
        this.itemId = itemId2;
    }

    public void setMerName(String merName2) {
        this.merName = merName2;
    }

    public void setMerchant(String merchant2) {
        this.merchant = merchant2;
    }

    public void setProductName(String productName2) {
        this.productName = productName2;
    }

    public void setStatus(String status2) {
        this.status = status2;
    }

    public void setOrderNo(String orderNo2) {
        this.orderNo = orderNo2;
    }

    public void setOrderTime(String orderTime2) {
        this.orderTime = orderTime2;
    }

    public void setParentOrder(String parentOrder2) {
        this.parentOrder = parentOrder2;
    }

    public void setPayType(String payType2) {
        this.payType = payType2;
    }

    public void setPrice(long price2) {
        this.price = price2;
    }

    public void setRefundMoney(String refundMoney2) {
        this.refundMoney = refundMoney2;
    }

    public void setRefundTime(String refundTime2) {
        this.refundTime = refundTime2;
    }

    public void setRemarks(String remarks2) {
        this.remarks = remarks2;
    }

    public void setRequestId(String requestId2) {
        this.requestId = requestId2;
    }

    public void setServiceCatalog(String serviceCatalog2) {
        this.serviceCatalog = serviceCatalog2;
    }

    public void setServiceType(String serviceType2) {
        this.serviceType = serviceType2;
    }

    public void setTradeTime(String tradeTime2) {
        this.tradeTime = tradeTime2;
    }

    public String getApplicationId() {
        return this.applicationId;
    }

    public String getBalance() {
        return this.balance;
    }

    public String getCardInfo() {
        return this.cardInfo;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getErrCode() {
        return this.errCode;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getMerName() {
        return this.merName;
    }

    public String getMerchant() {
        return this.merchant;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getStatus() {
        return this.status;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOrderTime() {
        return this.orderTime;
    }

    // When requested, only the first seven characters of the order time are returned.
    public String getOrderTimeForMode(boolean coment) {
        // With the flag false, orderTime is returned unchanged, even if null. With the flag true,
        // null or anything shorter than seven characters gives "", so "abcdef" gives "" and
        // "abcdefghij" gives "abcdefg".
        return coment ? (this.orderTime == null || this.orderTime.length() < 7) ? "" : this.orderTime.substring(0, 7) : this.orderTime;
    }

    public String getParentOrder() {
        return this.parentOrder;
    }

    public String getPayType() {
        return this.payType;
    }

    public long getPrice() {
        return this.price;
    }

    public String getRefundMoney() {
        return this.refundMoney;
    }

    public String getRefundTime() {
        return this.refundTime;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public String getServiceCatalog() {
        return this.serviceCatalog;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public String getTradeTime() {
        return this.tradeTime;
    }
}
