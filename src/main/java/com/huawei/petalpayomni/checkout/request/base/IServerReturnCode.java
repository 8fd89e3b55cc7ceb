/*
 * String result codes: client-side failures from "60001" to "60009", "000000" for success, the
 * HTTP status strings "200" and "503", and AGP-prefixed order and account states.
 */
package com.huawei.petalpayomni.checkout.request.base;

public interface IServerReturnCode {
    String CLIENT_GRS_ERROR = "60001";
    String PAY_CONNECT_ERROR = "60002";
    String PAY_OVERLOAD_ERROR = "60003";
    String PAY_RESPONSE_ERROR = "60004";
    String PAY_RESULT_NULL = "60005";
    String PAY_INNER_PARAM_ERROR = "60006";
    String PAY_NETWOEK_ERROR = "60007";
    String HTTP_CODE_ERROR = "60008";
    String GET_PETAL_TIMEOUT = "60009";
    String SUCCESS = "000000";
    String SERVER_OVERLOAD = "503";
    String SERVER_OK = "200";
    String AGP100005_ORDER_PROCESSING = "AGP100005";
    String AGP100006_TOKEN_MISMATCH = "AGP100006";
    String AGP100007_ORDER_EXPIRED = "AGP100007";
    String AGP100016_ORDER_SUCCESS = "AGP100016";
    String AGP100017_ORDER_PAYING = "AGP100017";
    String AGP100021_HWID_AUTH_FAILED = "AGP100021";
    String AGP200008_ORDER_NO_FOUND = "AGP200008";
}
