/*
 * Holds the intent action names, extra and parameter keys, activity class names and small values
 * that the wallet's third-party invocation entry points share. Every member is a public static
 * final literal, so callers compare incoming actions against these values with equals and read or
 * write extras under these keys. Handlers such as OpenBankCardHandler match requests against the
 * action strings and build explicit intents from the class-name strings.
 */
package com.huawei.wallet.bankcard.thirdinvoke.constant;

public class BankCardThirdInvokeConstant {
    public static final String SCHEMA_HUAWEI_PAY_ACTION = "com.huawei.bankpay.intent.action.SCHEMAHUAWEIPAY";
    // Third invoke for payment code
    public static final String PAYMENT_CODE_INTENT = "com.huawei.pay.intent.PAYMENTCODE";
    // Third invoke for payment code
    public static final String PAYMENT_CODE_ACTION = "com.huawei.wallet.intent.action.PAYMENTCODE";
    // Third invoke for online pay
    public static final String ONLINE_PAY_START_ACTION = "com.huawei.wallet.action.onlinepay.startpay";
    // Third invoke for merchant bankcard
    public static final String MERCHANT_BANKCARD_ACTION = "com.huawei.wallet.intent.action.MERCHANTBANKCARD";
    // Third invoke for combination bankcard
    public static final String COMBINATION_BANKCARD_ACTION = "com.huawei.wallet.intent.action.COMBINATION.BANKCARD";
    /**
     * Most actions share the wallet intent prefix, but some here use the bankpay, bankcard, pay,
     * nfc, nonpay activity or hiboard prefixes, so copy the whole string rather than assuming a
     * prefix.
     */
    public static final String TRANS_RECORD_DETAIL_ACTION = "com.huawei.wallet.intent.action.TRANS_RECORD_DETAIL";
    public static final String TRANS_RECORD_LIST_ACTION = "com.huawei.wallet.intent.action.TRANS_RECORD_LIST";
    // Third invoke for upgrade cloud flash pay
    public static final String UPGRADE_CLOUD_FLASH_PAY_ACTION = "com.huawei.wallet.intent.action.UPGRADE_UP_CLOUD_FLASH_PAY";
    public static final String BANKCARD_PACKAGE_LIST_ACTION = "com.huawei.wallet.intent.action.BANKCARD_PACKAGE_LIST";
    public static final String BANKCARD_INVOICE_ACTION = "com.huawei.wallet.intent.action.BANKCARD.INVOICE";
    public static final String CREDIT_REPAY_ENTRANCE_ACTION = "com.huawei.wallet.intent.action.CREDIT_REPAY_ENTRANCE";
    public static final String CREDIT_REPAY_BIND_ACTION = "com.huawei.wallet.intent.action.CREDIT_REPAY_BIND_CREDIT";

    /**
     * Matched in OpenBankCardHandler.dealDeeplink against the request action. That branch builds
     * an add-card intent in jumpToEntranceActivity and does not wait for a bind result.
     */
    public static final String OPEN_BANKCARD_ACTION = "com.huawei.wallet.intent.action.OPEN.BANKCARD";
    /**
     * Selects the handler branch that checks quick-bind eligibility. It then opens
     * Token2AuthorizationActivity with issuers filtered by the bankCode and optional cardType
     * parameters.
     */
    public static final String NONUM_COMBINATION_BANKCARD_ACTION = "com.huawei.wallet.intent.action.NONUM_COMBINATION_BANKCARD";
    // Constant for third invoke
    public static final String THIRD_PAY_SERVICE_NAME = "thirdpayservice";
    public static final String FINANCE_CLIENT_NAME = "financeclient";
    public static final String THIRD_APP_BIND_PATH = "/thirdappbind";
    public static final String WALLET_PACKAGE_NAME = "com.huawei.wallet";
    // Third invoke for non pay add card
    public static final String NFC_ADD_CARD_ACTION = "com.huawei.nfc.intent.action.NFC_ADD_CARD";
    /**
     * Set with NonPayEntranceActivity on the jump intent when CommonUtil.isPaySupported returns
     * false. The NFC add-card action above is used with the NFC entrance otherwise.
     */
    public static final String NON_PAY_ADD_CARD_ACTION = "com.huawei.wallet.nonpay.activity.intent.action.NON_PAY_ADD_CARD";
    // QuickSet activity
    public static final String QUICK_SET_ACTION = "com.huawei.bankpay.intent.action.QUICKSET";
    // QuickPassFund activity
    public static final String QUICK_PASS_FUND_ACTION = "com.huawei.pay.intent.action.QUICKPASSFUND";

    public static final String MAIN_ACTIVITY = "com.huawei.wallet.view.MainActivity";
    /**
     * Keys from here to TYPE_KEY are matched by exact string equality. Changing a value stops
     * lookups that still use the old name.
     */
    public static final String ORDER_INFO_KEY = "orderInfo";
    public static final String MODE_KEY = "mode";
    public static final String REDIRECT_URL_KEY = "redirect_url";
    public static final String SE_TYPE_KEY = "seType";
    public static final String ISSUER_ID_KEY = "issuerId";
    public static final String CARD_TYPE_KEY = "cardType";
    public static final String LAST_NUM_KEY = "lastNum";
    public static final String CARD_IMAGE_URL_KEY = "cardImageUrl";
    public static final String TYPE_KEY = "type";
    /**
     * Set to true on the invoking activity's intent by both handler branches that later end that
     * activity through setResultAndFinish.
     */
    public static final String DEAL_RESULT_WITH_SELF_KEY = "deal_result_with_self";
    // bank card
    public static final String BANKCARD_ACTION = "com.huawei.wallet.intent.action.bankcard";
    // credit card activity
    public static final String CREDIT_CARD_ACTION = "com.huawei.bankpay.intent.action.CREDITCARD";
    /**
     * A card type value, not an intent action, even though it sits among the credit card actions.
     */
    public static final String CREDIT_CARD_TYPE = "CREDIT_CARD";
    public static final String QUICK_PAY_CARD_ACTION = "com.huawei.bankpay.intent.action.QUICKPAYCARD";
    /**
     * Differs from CREDIT_CARD_ACTION above only in prefix and casing, so the two cannot be
     * swapped.
     */
    public static final String CREDIT_CARD_BANKCARD_ACTION = "com.huawei.bankcard.intent.action.CREDIT_CARD";
    // credit card list
    public static final String CREDIT_CARD_LIST_ACTION =
            "com.huawei.bankcard.intent.action.CREDIT_CARD_CARD_LIST";
    // bank card list for loan
    public static final String LOAN_LIST_ACTION = "com.huawei.bankpay.intent.action.LOANLIST";
    public static final String LOAN_DETAIL_ACTION = "com.huawei.wallet.intent.action.LOANDETAIL";
    // credit card progress
    public static final String CREDIT_CARD_PROGRESS_ACTION =
            "com.huawei.bankcard.intent.action.CREDIT_CARD_PROGRESS";
    // Third invoke for input card number
    public static final String INPUT_CARD_NUM_ACTION = "com.huawei.pay.intent.action.INPUTCARDNUM";

    // Third invoke for petal loan
    public static final String PETAL_LOAN_ACTION = "com.huawei.wallet.intent.action.petalloan";
    public static final String UNION_REPAYMENT_ACTION = "com.huawei.hiboard.intent.action.UNION_REPAYMENT";

    public static final String UNION_FEEDBACK_ACTION = "com.huawei.wallet.intent.action.union.feedback";
    public static final String FAQ_ACTION = "com.huawei.wallet.intent.action.faq";

    /**
     * Passed as the first argument to WalletPublicEntranceCommonUtil.handEntryCommonOperations in
     * all three deep-link branches the handler accepts.
     */
    public static final String THIRD_INVOKE_ACTIVITY = "com.huawei.wallet.ui.balance.ThirdInvokeActivity";
    /**
     * Reported as the target for the open-bankcard action. It is also set by class name on the
     * jump intent when pay is supported.
     */
    public static final String NFC_ENTRANCE_ACTIVITY = "com.huawei.nfc.NFCEntranceActivity";
    public static final String NON_PAY_ENTRANCE_ACTIVITY = "com.huawei.wallet.nonpay.activity.NonPayEntranceActivity";
    /**
     * Replaces the NFC entrance as the jump target when jumpSource equals swing. Because it is a
     * plain string passed to setClassName, the compiler does not check that it names a real class.
     */
    public static final String INPUT_CARD_NUM_ACTIVITY = "com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity";
    /**
     * Read by jumpToEntranceActivity. The value swing finishes all tracked activities, adds
     * is_next_pay and redirects to the card-number input screen.
     */
    public static final String JUMP_SOURCE_KEY = "jumpSource";
    public static final String PARAMS_KEY = "params";
    public static final String IS_FROM_WALLET_KEY = "isFromWallet";
    public static final String THIRD_INVOKE_ACTION_KEY = "third_invoke_action";
    public static final String ACTION_KEY = "action";
    //union pay
    public static final String UNION_PAY_URL_KEY = "unionPayURL";
    // key for battery mode, 省电模式key
    public static final String BATTERY_MODE_KEY = "battery_mode";
    /**
     * String forms of small numbers for extras or parameters that carry flags as text, so compare
     * them with equals rather than parsing.
     */
    public static final String VALUE_ZERO = "0";
    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";
    public static final String VALUE_THREE = "3";
    public static final String SHOW_EXTEND_SERVICE_DIALOG_KEY = "show_extend_service_dialog";
    public static final int DEFAULT_REQUEST_CODE = 100;
    // 标识InputCardNumActivity源头为IAP, openIAPBindCard对应字段值
    public static final String OPEN_IAP_BIND_CARD_ACTION = "com.huawei.nfc.intent.action.OPENIAPBINDCARDA";
    public static final String SHIELD_ACTION = "com.huawei.wallet.intent.action.SHIELD";
    /**
     * A full URI, unlike the action strings around it. The handler checks the uptsm scheme and the
     * tsmservice host as separate request parts, and only for the activateVendorPayPage path.
     */
    public static final String QUICK_PASS_FUND_URI = "uptsm://tsmservice.unionpay.com/quickpassfund";
    public static final String SHOW_LOADING_VIEW_KEY = "show_loading_view";
    public static final String FINANCIAL_BANKCARD_KEY = "financial_bankcard";
    public static final int DEFAULT_LIMIT = 256;

}
