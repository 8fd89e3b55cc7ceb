/*
 * Groups the service identifier strings for QR-code card operations: card roll, card check,
 * verification code and non-NFC token apply.
 */
package com.huawei.wallet.business.huaweicard.function.qrcode.common;

public class QRCodeServiceConstant {
    public static final String CARD_ROLL_SERVICE = "app.cardRoll";
    public static final String CHECK_CARD_SERVICE = "app.checkCard";
    public static final String GET_VERIFICATION_SERVICE = "app.get.verification";
    public static final String NON_NFC_TOKEN_APPLY_SERVICE = "hcard.nonnfc.token.apply";
}
