/*
 * String constants for the key and value names the Zapper scan flow passes around, shared so that
 * writer and reader use one spelling. Java inlines these constant values into each class that uses
 * them, so a changed value reaches callers only after they are recompiled.
 */
package com.huawei.wallet.business.financialoversea.zapper.presenter;

public class ZapperMainScanConstant {
    public static final String amount = "amount";
    public static final String cardRefId = "cardRefId";
    public static final String code = "code";
    public static final String customer = "customer";
    public static final String cvv = "cvv";
    public static final String errorCode = "errorCode";
    public static final String errorInfo = "errorInfo";
    public static final String failed = "failed";
    public static final String flag = "flag";
    public static final String merchantName = "merchantName";
    public static final String orderReference = "orderReference";
    public static final String paymentMethod = "paymentMethod";
    public static final String paymentReference = "paymentReference";
    public static final String paymentUtcDate = "paymentUtcDate";
    public static final String processing = "processing";
    public static final String qrcodeMode = "qrcode_mode";
    public static final String reference = "reference";
    public static final String result = "result";
    public static final String success = "success";
    public static final String tipAmount = "tipAmount";
    public static final String totalAmount = "totalAmount";
    /**
     * The value is "verficationrequired", spelled unlike the constant name; any other side
     * matching this key must use the value exactly as written.
     */
    public static final String verificationRequired = "verficationrequired";
    public static final String zapperQrCode = "zapperQrCode";
}
