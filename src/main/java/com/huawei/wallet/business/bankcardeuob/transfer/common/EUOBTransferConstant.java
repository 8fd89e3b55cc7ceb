/*
 * Holds the string constants that the transfer flow shares: keys for the extras carrying a
 * transfer's result and account, keys of request parameters, two server error codes, two payment
 * provider names, two type codes and three transfer type identifiers. Changing a value changes the
 * text that every user of the constant writes or matches.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.common;

public class EUOBTransferConstant {
    /* extra 参数的KEY */
    public static final String transferResultExtra = "euob_transfer_result";

    public static final String transferAccountExtra = "euob_transfer_account";

    /* 参数KEY */
    public static final String amountKey = "amount";
    public static final String errorInfoKey = "errorInfo";
    public static final String currencyCodeKey = "currencyCode";

    public static final String debtorAccountNumberKey = "debtorAccountNumber";
    public static final String authRequestIdKey = "authRequestId";
    public static final String debtorAccountNameKey = "debtorAccountName";
    public static final String bbanKey = "bban";
    public static final String ibanKey = "iban";
    public static final String bankIdKey = "bankId";
    public static final String tppIdKey = "tppId";

    public static final String errorCode1426 = "1426";
    public static final String errorCode1428 = "1428";

    public static final String kevinProviderName = "Kevin";

    public static final String neonomicsProviderName = "Neonomics";

    public static final String typeCodeThree = "3";

    public static final String typeCodeFour = "4";

    public static final String domesticTransferType = "domestic-transfer";

    public static final String domesticScheduledTransferType = "domestic-scheduled-transfer";

    public static final String sepaCreditType = "sepa-credit";
}
