/*
 * Names the order status strings that can appear in the parsed order JSON. In
 * QuerySignOrderResponse only TRX_SUCCESS and TRX_FAILED lead to a definite result, and every
 * other value here falls through to code 30004.
 */
package com.huawei.petalpay.checkout.request.querysignorder.resp;

/**
 * Interface fields are implicitly public static final, so callers read them as
 * OrderStatus.TRX_SUCCESS with no instance.
 */
public interface OrderStatus {
    /**
     * APPLY
     */
    String TRX_APPLY = "TRX_APPLY";

    /**
     * CHECK
     */
    String TRX_CHECK = "TRX_CHECK";

    /**
     * PAYING
     */
    String TRX_PAYING = "TRX_PAYING";

    /**
     * CLOSED
     */
    String TRX_CLOSED = "TRX_CLOSED";

    /**
     * FAILED
     */
    String TRX_FAILED = "TRX_FAILED";

    /**
     * SUCCESS
     */
    String TRX_SUCCESS = "TRX_SUCCESS";

    /**
     * CONFIRM
     */
    String TRX_CONFIRM = "TRX_CONFIRM";

    /**
     * CANCEL
     */
    String TRX_CANCEL = "TRX_CANCEL";

    /**
     * PROCESSING
     */
    String TRX_PROCESSING = "TRX_PROCESSING";

    /*
     * PROCESSING
     */
    String ORDER_PROCESSING = "ORDER_PROCESSING";
}
