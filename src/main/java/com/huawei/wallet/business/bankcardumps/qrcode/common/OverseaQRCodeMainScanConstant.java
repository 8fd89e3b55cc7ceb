/*
 * Holds the string keys and values shared by the overseas QR code scan flow: keys for amount, card
 * reference, client pass and signature, device data, payload, transaction id, fee and user id, two
 * code type values, and the fingerprint and pay pass text prefixes. Several match the Gson names
 * of the request classes, such as "userid", "cplc" and "mpqrcPayload".
 */
package com.huawei.wallet.business.bankcardumps.qrcode.common;

public final class OverseaQRCodeMainScanConstant {
    public static final String AMOUNT_KEY = "amount";
    public static final String CARD_REF_ID_KEY = "cardRefId";
    public static final String CLIENT_PASS_KEY = "clientPass";
    public static final String CLIENT_PASS_TYPE_KEY = "clientPassType";
    public static final String CLIENT_SIGN_KEY = "clientSign";
    public static final String CODE_01 = "01";
    public static final String CPLC_KEY = "cplc";
    public static final String DEVICE_ID_KEY = "deviceId";
    public static final String DEVICE_TYPE_KEY = "deviceType";
    public static final String EMV_TYPE = "EMV";
    public static final String FINGER_HWPAY_PREFIX = "finger hwpay=";
    public static final String FINGER_OUTSIDE_KEY = "finger_outside";
    public static final String MODE_KEY = "mode";
    public static final String MPQRC_PAYLOAD_KEY = "mpqrcPayload";
    public static final String PASS_KEY = "pass";
    public static final String PAY_PASS_PREFIX = "pay pass=";
    public static final String QRCODE_MODE_KEY = "qrcode_mode";
    public static final String QRCODE_RESULT_KEY = "qrcode_result";
    public static final String TRX_FEE_AMT_KEY = "trxFeeAmt";
    public static final String TXN_ID_KEY = "txnID";
    public static final String URL_TYPE = "URL";
    public static final String USER_ID_KEY = "userid";
}
