/*
 * Holds the inputs of the payment result query: device, merchant, order and request ids plus a
 * failWithException value. CoinPayServiceImpl.queryPayResult sends it under
 * coin.trade.app.pay.query.
 */
package com.huawei.wallet.business.paychange.function.inapppay.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinPayQueryResultRequest extends PayChangeRequest {
    /**
     * These fields have package access, unlike those of the other request beans, so code in this
     * package can read or write them without the accessors.
     */
    String deviceId;

    /**
     * Kept as a String rather than a boolean; no value is checked here.
     */
    String failWithException;

    String merId;

    String orderId;

    String requestId;

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getFailWithException() {
        return this.failWithException;
    }

    public String getMerId() {
        return this.merId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFailWithException(String failWithException) {
        this.failWithException = failWithException;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
