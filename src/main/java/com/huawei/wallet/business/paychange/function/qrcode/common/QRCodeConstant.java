/*
 * Holds three string keys for match-code, matched and verified values; no instance state.
 */
package com.huawei.wallet.business.paychange.function.qrcode.common;

public class QRCodeConstant {

    public static final String MATCH_CODE = "matchCode";

    public static final String IS_MATCHED = "isMatched";

    public static final String IS_VERIFIED = "isVerified";

    public QRCodeConstant() {
    }
}
