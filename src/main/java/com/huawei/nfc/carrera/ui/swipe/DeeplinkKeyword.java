/*
 * Fixed key=value fragments for matching parts of a deeplink: an issuer ID prefix and two action
 * strings.
 */
package com.huawei.nfc.carrera.ui.swipe;

public interface DeeplinkKeyword {
    public static final String ISSUER_ID_PREFIX = "issuerId=";

    public static final String TOPUP_ACTION = "action=com.huawei.wallet.transit.action.TOPUP";

    public static final String ENTRUST_RECHARGE_ACTION =
            "action=com.huawei.nfc.intent.action.ENTRUSTRECHARGE";
}
