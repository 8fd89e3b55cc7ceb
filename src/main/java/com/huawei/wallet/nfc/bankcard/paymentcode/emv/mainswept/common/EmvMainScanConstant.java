/*
 * String keys for the parameter map given to the QR scan-pay presenter; scanPay reads the
 * transaction number, amount, currency, issuer data, refId and aid values under these names.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.common;

public class EmvMainScanConstant {
    public static final String qrCodeMode = "qrcode_mode";

    public static final String qrCodeResult = "qrcode_result";

    public static final String txnNo = "txnNo";

    public static final String txnAmt = "txnAmt";

    public static final String currencyCode = "currencyCode";

    public static final String couponInfo = "couponInfo";

    public static final String origTxnAmt = "origTxnAmt";

    public static final String issAddnData = "issAddnData";

    public static final String refId = "refId";

    public static final String aid = "aid";
}
