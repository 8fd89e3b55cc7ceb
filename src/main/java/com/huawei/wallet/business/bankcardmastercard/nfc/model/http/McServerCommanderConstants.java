/*
 * Holds command names that request classes return from getRequestCmd. GetTokenRequest,
 * McGetMetaDataRequest and McGetProvisionRequest use inline literals instead of these constants.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http;

public class McServerCommanderConstants {
    public static final String WC_ACTIVATE = "wc.activate";
    public static final String WC_CHECK_ELIGIBILITY = "wc.check.eligibility";
    public static final String WC_CONFIRM_PROVISION = "wc.confirm.provision";
    public static final String WC_DIGITIZE = "wc.digitize";
    public static final String WC_GET_AUTHENTICATE_METHODS = "wc.get.authenticate.methods";
    public static final String WC_GET_VALIDATE_CODE = "wc.req.validate.code";
}
