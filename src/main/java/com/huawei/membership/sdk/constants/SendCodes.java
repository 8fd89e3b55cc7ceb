/*
 * Defines integer result codes and some matching message texts. Zero means undefined, negative
 * values from -1 to -9 mark local failures, and 200, 300 and 400 mark success, redirect and failed
 * responses.
 */
package com.huawei.membership.sdk.constants;

/**
 * SDK错误码
 */
public final class SendCodes {

    public static final int UNDEFINED = 0;

    public static final int NO_MATCH = -1;

    public static final int EXCEPTION = -2;

    public static final int INIT_FAILED = -3;

    public static final int VERSION_LOW = -4;

    public static final int NO_APP = -5;

    public static final int NEXT_REJECT = -6;

    public static final int CHECK_ARGS_FAILED = -7;

    public static final int CHECK_NEXT_FAILED = -8;

    /**
     * Message Type 类型未定义 跳过匹配
     */
    public static final int TYPE_UNDEFINED = -9;

    public static final int SUCCESS = 200;

    public static final int RESPONSE_REDIRECT = 300;

    public static final int RESPONSE_FAILED = 400;

    /**
     * Only six codes have a text here; EXCEPTION, INIT_FAILED, CHECK_NEXT_FAILED, TYPE_UNDEFINED
     * and the three response codes have none.
     */
    public static final String TEXT_UNDEFINED = "undefined";

    public static final String TEXT_NO_MATCH = "no match handler";

    public static final String TEXT_VERSION_LOW = "mycenter app version low";

    public static final String TEXT_NO_APP = "no install mycenter app";

    public static final String TEXT_NEXT_REJECT = "invoke nextHandler reject";

    public static final String TEXT_CHECK_ARGS_FAILED = "check args failed";

}
