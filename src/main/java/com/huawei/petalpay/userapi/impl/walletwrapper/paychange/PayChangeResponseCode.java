package com.huawei.petalpay.userapi.impl.walletwrapper.paychange;

/**
 * 响应码定义
 *
 */
public class PayChangeResponseCode {

    /**
     * 成功
     */
    public static final int RESPONSE_CODE_SUCCESS = 0;

    /**
     * 无网络
     */
    public static final int RESPONSE_CODE_NO_NETWORK_FAILED = -1;

    /**
     * 连接失败
     */
    public static final int RESPONSE_CODE_CONNECTION_FAILED = -2;

    /**
     * 签名错误
     */
    public static final int RESPONSE_CODE_SIGNATURE_ERROR = 2;

    /**
     * 服务器负载过高
     */
    public static final int RESPONSE_CODE_SERVER_OVERLOAD_ERROR = -4;

    /**
     * 其他错误
     */
    public static final int RESPONSE_CODE_OTHER_ERRORS = -99;

    /**
     * 响应超时
     */
    public static final int RESPONSE_CODE_CONNECTION_TIMEOUT = -11;

}
