/*
 * Holds the string keys used to put and read card values in Android Bundles and Intents.
 * MasterCardImpl uses AID, PAN_UNIQUEREFERENCE, TOKEN_UNIQUEREFERENCE and ISSUER_ID when it
 * launches the activation screen.
 */
package com.huawei.wallet.business.bankcardmastercard.constant;

public final class MasterCardConstant {
    /**
     * Keys are matched as exact strings, so the code that sends a value and the code that reads it
     * must use the same constant.
     */
    public interface IntentBundleKey {
        String AID = "aid";
        String TOKEN_UNIQUEREFERENCE = "tokenUniqueReference";
        String PAN_UNIQUEREFERENCE = "panUniqueReference";
        String ISSUER_ID = "issuerId";

        String CARD_NUM = "cardNum";
        String FPAN_DIGEST = "fpanDigest";

        String CVV2 = "cvv2";
        String IS_SHOW_CVV2 = "isShowCvv2";

        String TERMS_AND_CONDITIONS = "termsAndConditions";
        String TERMS_AND_CONDITIONS_ID = "termsAndConditionsID";
        String VALID_FOR_MINUTES = "validForMinutes";
        String AGREE_TIME = "agreeTime";

        String RISK_INFO = "riskInfo";
        String MIME_TYPE = "mineType";
    }
}
