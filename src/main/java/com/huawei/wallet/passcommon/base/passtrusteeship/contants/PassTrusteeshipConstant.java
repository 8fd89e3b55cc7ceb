/*
 * Holds pass trusteeship constants: the card type strings customer-card, device-pass and sp-card,
 * the integer card types 0 to 2, the all filter value, and the key names distCardNo, extInfo and
 * qrCode.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.contants;

public class PassTrusteeshipConstant {
    public static final String allType = "all";
    public static final int cardTypeOne = 1;
    public static final int cardTypeTwo = 2;
    public static final int cardTypeZero = 0;
    public static final String customerCardType = "customer-card";
    public static final String devicePassType = "device-pass";
    public static final String distCardNoKey = "distCardNo";
    public static final String extInfoKey = "extInfo";
    public static final String qrCodeKey = "qrCode";
    public static final String spCardType = "sp-card";
}
