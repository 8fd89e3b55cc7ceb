package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;
import com.huawei.petalpay.checkout.request.querysignorder.resp.QuerySignOrderResponse;

/**
 * Pay result listener
 */
public interface PayResultListener {
    /**
     * notify show error message
     *
     * @param title        tile message
     * @param errorMessage error message
     * @param errorCode    error code
     */
    default void showErrorMsgDialog(String title, String errorMessage, String errorCode) {}


    /**
     * short query third order status
     *
     * @param params params
     */
    default void shortQueryThirdOrderStatus(String params) {}


    /**
     * query third sign order status
     *
     * @param member member
     * @param verifyToken verifyToken
     */
    default void queryThirdSignOrderStatus(String member, String verifyToken) {}

    /**
     * @param title title
     * @param errorMsg error message
     * @param errorCode error code
     * @param response response
     */
    default void showErrorMsgDialog(String title, String errorMsg, String errorCode, QueryOrderResponse response) {}


    /**
     * @param back back
     * @param errorMsg errorMsg
     * @param errorCode errorCode
     * @param response response
     */
    default void dispatchThirdOrderQueryFailed(String back, String errorMsg, String errorCode, QueryOrderResponse response) {}

    /**
     * dispatch Third OrderQuery Success
     *
     * @param back order before query
     * @param errorMessage error message
     * @param response order quger response
     */
    default void dispatchThirdOrderQuerySuccess(String back, String errorMessage, QueryOrderResponse response) {}

    /**
     * dispatch Third SignOrder result
     *
     * @param response QuerySignOrderResponse response
     */
    default void dispatchThirdSignOrderResult(QuerySignOrderResponse response) {}
}
