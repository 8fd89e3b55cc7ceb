/*
 * Holds an order-query request whose constructor sends all five arguments to inherited BaseRequest
 * setters; this class's own fields are filled only through its setters.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class QueryOrderRequest extends BaseRequest {

    private String orderId;
    private String orderStatus = null;
    private String serialNo;
    private String merchantId;

    /**
     * merchantId goes to setCplc, orderId to setAid and serialNo to setDeviceModel rather than to
     * the local fields, so getOrderId, getMerchantId and getSerialNo return null until their
     * setters run.
     */
    public QueryOrderRequest(String appId, String merchantId, String orderId, String serialNo, String cardRef) {
        this.setIssuerId(appId);
        this.setCplc(merchantId);
        this.setAid(orderId);
        this.setDeviceModel(serialNo);
        this.setSeChipManuFacturer(cardRef);
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
