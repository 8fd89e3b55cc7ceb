/*
 * Status strings; getPayResult treats only STATUS_SUCCESS as a successful payment.
 */
package com.huawei.petalpayomni.checkout.request.queryorder.resp;

public interface OrderStatus {
    String STATUS_PROCESSING = "PROCESSING";

    String STATUS_SUCCESS = "SUCCESS";

    String STATUS_FAILED = "FAILED";
}
