/*
 * Holds one int error code, seven string log codes and a set of English log messages for
 * instalment-code handling. The messages cover scanning, opening a guide screen, opening a payment
 * site, interruptions for bad user status or url, and reward queries. All values are compile-time
 * constants. The log codes are zero-padded strings, so compare or log them as text; parsing one
 * into an int would drop its leading zero.
 */
package com.huawei.wallet.business.huaweicard.function.equity.common;

/**
 * 分期码相关的常量
 */
public class InstalmentPayConstant {
    /**
     * An int, unlike the string log codes below, so it cannot be compared directly with them.
     */
    public static final int PAYMENT_ERROR_CODE = 1500601;

    /**
     * 分期码点击没有查找到用户权益
     */
    public static final String LOG_CODE_01500200 = "01500200";

    /**
     * 分期码点击查找到多个用户权益
     */
    public static final String LOG_CODE_01500201 = "01500201";

    /**
     * 分期码点击用户权益为空
     */
    public static final String LOG_CODE_01500202 = "01500202";

    /**
     * 分期码点击获取用户权益异常
     */
    public static final String LOG_CODE_01500203 = "01500203";

    /**
     * 扫码成功，相应的临时券已经下架，需要取消下单的异常
     */
    public static final String LOG_CODE_01500204 = "01500204";

    /**
     * 扫码成功，相应的临时券已经下架，需要取消下单的异常
     */
    public static final String LOG_CODE_01500205 = "01500205";

    /**
     * 分期码点击获取用户权益异常
     */
    public static final String LOG_CODE_01500299 = "01500299";

    /**
     * 扫码成功的接口
     */
    public static final String LOG_SCAN_SUCCESS = "scan qr_code success and begin to start entrance activity";

    /**
     * 打开guideActivity的接口
     */
    public static final String LOG_OPEN_GUIDE_ACTIVITY = "begin to open guide activity of user";

    /**
     * 跳转商城网页
     */
    public static final String LOG_OPEN_PAYMENT_SITE = "begin to open payment website of user";

    /**
     * 用户状态不正确
     */
    public static final String LOG_INTERRUPT_USER_STATUS = "interrupt opening payment website because user status isn't right";

    /**
     * url属性有误
     */
    public static final String LOG_INTERRUPT_URL_INVALID = "interrupt opening payment website because url is incorrect";

    /**
     * url参数有误
     */
    public static final String LOG_INTERRUPT_URL_PARAM_INVALID = "interrupt opening payment website because param of url is incorrect";

    /**
     * 缺少name参数，打开商城总页
     */
    public static final String LOG_STORE_NAME_EMPTY = "the store name in url is empty";

    /**
     * 缺少name参数，isNameEmpty判断设置为true
     */
    public static final String LOG_STORE_NAME_EMPTY_ALT = "the store name in url is empty";

    /**
     * 查询权益成功
     */
    public static final String LOG_QUERY_REWARD_SUCCESS = "query reward of user success";

    /**
     * 查询权益失败
     */
    public static final String LOG_QUERY_REWARD_FAILED = "query reward of user failed";
}
