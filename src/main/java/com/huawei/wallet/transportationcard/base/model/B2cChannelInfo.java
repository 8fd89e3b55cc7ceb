/*
 * Fields describing how a refund is authorised and which account it is paid back to, plus the
 * string constants those fields are compared with.
 */
package com.huawei.wallet.transportationcard.base.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * AUTH_CHANNEL_ALIPAY and ALIPAY hold the same string, so either matches authChannel.
 * refundAccountType takes the strings "1" or "2", not numbers, so compare it with equals.
 */
@KeepNotProguard
public class B2cChannelInfo {
    /**
     * 授权渠道：支付宝
     */
    public static final String AUTH_CHANNEL_ALIPAY = "alipay";

    /**
     * 退款账号的支付类型 1 支付宝
     */
    public static final String REFUND_ACCOUNT_TYPE_ALIPAY = "1";

    /**
     * 退款账号的支付类型 2 钱包
     */
    public static final String REFUND_ACCOUNT_TYPE_HW_PAY = "2";

    /**
     * 支付宝退款凭证标识
     */
    public static final String REFUND_TICKET = "refundTicket";

    /**
     * ALIPAY  授权渠道
     */
    public static final String ALIPAY = "alipay";

    /**
     * 支付宝授权码字段
     */
    public static final String ALIPAY_AUTH_CODE = "alipayAuthCode";
    /**
     * HWPAY  授权渠道
     */
    public static final String HW_PAY = "hwpay";
    /**
     * 支付服务渠道
     */
    public String b2cRefundChannel;
    /**
     * 授权渠道，标识支付宝 hwpay
     */
    public String authChannel;
    /**
     * 授权码
     */
    public String authCode;
    /**
     * 退款账号
     */
    public String refundAccountNumber;
    /**
     * '1'，支付宝
     * '2',钱包
     */
    public String refundAccountType;
}
