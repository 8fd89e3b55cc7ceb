package com.huawei.wallet.business.huaweicard.function.repay.common;

/**
 * 还款模块常量类
 */
public class RepaymentConstant {
    /**
     * 常量：hideValue
     */
    public static final String HIDE_VALUE = "hide";

    /**
     * 常量：showValue
     */
    public static final String SHOW_VALUE = "show";

    /**
     * 常量：brPathPrefix
     */
    public static final String BR_PATH_PREFIX = "br/";

    /**
     * 常量： getSettledBillSuccess
     */
    public static final String SETTLED_BILL_SUCCESS = "Get settled bill success.";

    /**
     * 常量： getUnsettledBillSuccess
     */
    public static final String UNSETTLED_BILL_SUCCESS = "Get unsettled bill success.";

    /**
     * 常量： getBillFailed
     */
    public static final String GET_BILL_FAILED = "Get bill failed!";

    /**
     * 常量： billAmountIllegal
     */
    public static final String BILL_AMOUNT_ILLEGAL = "Get bill success but the information of amount is illegal!";

    /**
     * 常量： trialRepaySuccess
     */
    public static final String TRIAL_REPAY_SUCCESS = "Post request of trial repayment success.";

    /**
     * 常量： trialRepayFailed
     */
    public static final String TRIAL_REPAY_FAILED = "Post request of trial repayment failed.";

    /**
     * 常量： bindCardsQuerySuccess
     */
    public static final String BIND_CARDS_QUERY_SUCCESS = "Query the payment method(bindCards) success.";

    /**
     * 常量： bindCardsQueryFailed
     */
    public static final String BIND_CARDS_QUERY_FAILED = "Query the payment method(bindCards) failed.";

    /**
     * 常量： paymentMethodClick
     */
    public static final String PAYMENT_METHOD_CLICK = "Click the payment method button.";

    /**
     * 常量： applyButtonClick
     */
    public static final String APPLY_BUTTON_CLICK = "Click the apply button.";

    /**
     * 常量： applyRepaySuccess
     */
    public static final String APPLY_REPAY_SUCCESS = "Apply repayment success.";

    /**
     * 常量： applyRepayFailed
     */
    public static final String APPLY_REPAY_FAILED = "Apply repayment failed.";

    /**
     * 常量： verifyPasswordSuccessConfirm
     */
    public static final String VERIFY_PASSWORD_SUCCESS_CONFIRM =
        "Verify the payment password success and begin to confirm repayment.";

    /**
     * 常量： confirmRepaySuccess
     */
    public static final String CONFIRM_REPAY_SUCCESS = "Post request of confirm repayment success.";

    /**
     * 常量： confirmRepayFailed
     */
    public static final String CONFIRM_REPAY_FAILED = "Post request of confirm repayment failed.";

    /**
     * 常量： userRepaySuccess
     */
    public static final String USER_REPAY_SUCCESS = "User repay success.";

    /**
     * 常量： userRepayFailed
     */
    public static final String USER_REPAY_FAILED = "User repay failed.";

    /**
     * 常量： confirmRepaySmsVerifySuccess
     */
    public static final String CONFIRM_REPAY_SMS_VERIFY_SUCCESS =
        "Verify sms code success while confirming repayment.";

    /**
     * 常量： confirmRepaySmsVerifyFailed
     */
    public static final String CONFIRM_REPAY_SMS_VERIFY_FAILED =
        "Verify sms code failed while confirming repayment.";

    /**
     * 常量： openHmsSmsSuccess
     */
    public static final String OPEN_HMS_SMS_SUCCESS = "Open hms sms of wallet success.";

    /**
     * 常量： openHmsSmsFailed
     */
    public static final String OPEN_HMS_SMS_FAILED = "Failed to open hms sms of wallet.";

    /**
     * 常量： confirmButtonVerifyClick
     */
    public static final String CONFIRM_BUTTON_VERIFY_CLICK =
        "Click the confirm button and verify the payment password.";

    /**
     * 常量： verifyPasswordSuccess
     */
    public static final String VERIFY_PASSWORD_SUCCESS = "Verify the payment password success.";

    /**
     * 常量： verifyPasswordFailed
     */
    public static final String VERIFY_PASSWORD_FAILED = "Verify the payment password failed.";

    /**
     * 常量： amountMismatchHint
     */
    public static final String AMOUNT_MISMATCH_HINT = "the amt on page is difference of amt in request.";

    /**
     * 常量： 分期 - 获取账单数据成功
     */
    public static final String INSTALMENT_BILL_SUCCESS = "Get instalment bill success.";

    /**
     * 常量： 分期 - 获取账单数据失败
     */
    public static final String GET_INSTALMENT_BILL_FAILED = "Get bill failed!";

    /**
     * 常量：分期 - 获取账单数据成功，但是用户不允许分期
     */
    public static final String INSTALMENT_NOT_ALLOWED = "Get instalment bill success but user not allow instalment!";

    /**
     * 常量：分期 - 获取账单数据成功，但是账单数据不合法
     */
    public static final String INSTALMENT_AMOUNT_ILLEGAL = "Get instalment bill success but the info of amount " +
            "is illegal!";

    /**
     * 常量： "1"
     */
    public static final String VALUE_ONE = "1";

    /**
     * 常量： 1
     */
    public static final int VALUE_INT_ONE = 1;

    /**
     * 常量： 2
     */
    public static final int VALUE_INT_TWO = 2;

    /**
     * 常量： 分期试算成功
     */
    public static final String TRIAL_INSTALMENT_SUCCESS = "Post request of trial instalment success.";

    /**
     * 常量： 分期试算失败
     */
    public static final String TRIAL_INSTALMENT_FAILED = "Post request of trial instalment failed.";

    /**
     * 常量： 分期lite试算成功
     */
    public static final String TRIAL_INSTALMENT_LITE_SUCCESS = "Post request of trial instalment lite success.";

    /**
     * 常量： 分期lite试算失败
     */
    public static final String TRIAL_INSTALMENT_LITE_FAILED = "Post request of trial instalment lite failed.";

    /**
     * 常量： 确认分期成功
     */
    public static final String CONFIRM_INSTALMENT_SUCCESS = "Post request of confirm instalment success.";

    /**
     * 常量： 确认分期失败
     */
    public static final String CONFIRM_INSTALMENT_FAILED = "Post request of confirm instalment failed.";

    /**
     * 常量： 用户分期成功
     */
    public static final String USER_INSTALMENT_SUCCESS = "User instalment success.";

    /**
     * 常量： 用户分期失败
     */
    public static final String USER_INSTALMENT_FAILED = "User instalment failed.";

    /**
     * 常量： intent信息，账单银行ID
     */
    public static final String INTENT_KEY_BILL_BANK_ID = "intent_key_bill_bank_id";

    /**
     * 常量： repaymentTipShow
     */
    public static final String REPAYMENT_TIP_NOTICE = "repayment_tip_notice";

    /**
     * 常量： 还款tip show状态
     */
    public static final String SP_SHOW_REPAYMENT_NOTICE_STATUS = "spShowRepaymentNoticeStatus";

    /**
     * key
     */
    public static final String BILL_KEY = "bill";

    /**
     * key
     */
    public static final String BILL_STATUS_KEY = "billStatus";

    /**
     * key
     */
    public static final String AUTO_REPAY_FLAG_KEY = "autoRepayFlag";

    /**
     * key
     */
    public static final String AMOUNT_KEY = "amt";

    /**
     * key
     */
    public static final String INSTALMENT_INFO_KEY = "installmentInfo";

    /**
     * key
     */
    public static final String INSTALMENT_SELECT_PERIOD_KEY = "installmentSelectPeriod";

    /**
     * key
     */
    public static final String SUBMIT_TIME_KEY = "submitTime";

    /**
     * key
     */
    public static final String RESULT_STATUS_KEY = "resultStatus";

    /**
     * key
     */
    public static final String ERROR_CODE_KEY = "errorCode";

    /**
     * key
     */
    public static final String ERROR_MSG_KEY = "errorMsg";

    /**
     * key
     */
    public static final String SP_SELECT_CARD_NO_KEY = "sPSelectCardNo";

    /**
     * key
     */
    public static final String INSTALMENT_CONFIRMATION_KEY = "instalmentConfirmation";

    /**
     * bindCardExtendInfoNull
     */
    public static final String BIND_CARD_EXTEND_INFO_NULL = "the extend info of bind card is null";

    /**
     * bindCardAppIdEmpty
     */
    public static final String BIND_CARD_APPID_EMPTY = "the appId of bind card is empty";

    /**
     * jumpToBankAppOrMarket
     */
    public static final String JUMP_TO_BANK_APP_OR_MARKET = "jump to bank app or market";

    /**
     * intent信息，凌晨还款
     */
    public static final String INTENT_KEY_EARLY_MORNING_REPAYMENT = "intent_key_early_morning_repayment";

    /**
     * 日期时间格式
     */
    public static final String DATE_TIME_PATTERN = "yyyy/MM/dd HH:mm:ss";
}
