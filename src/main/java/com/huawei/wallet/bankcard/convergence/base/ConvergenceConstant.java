/*
 * Collects the string keys, flag names, page codes, step and support type values, list index
 * positions and state numbers used across the card binding flow, plus GuideAction, which names
 * four guide outcomes. The class is final and has only static members, so callers read the values
 * directly.
 */
package com.huawei.wallet.bankcard.convergence.base;

public final class ConvergenceConstant {
    public static final String AGREEMENTNAMES = "petalAgreementNames";
    /**
     * The stored text, not the constant name, is what must match, and several values differ from
     * their names: this one is "petalAgreementCancle", CHOICE_CONVERGENCE_PAY is
     * "selectCovergencePay", and the OPEN_PETAL_FAILURE keys use "Patal".
     */
    public static final String AGREEMENT_CANCEL = "petalAgreementCancle";
    public static final String ALL = "all";
    public static final String BIND_CARD = "bindcard";
    public static final String BIND_KEY = "fromWalletPetalpayBind";
    public static final String CARDCATEGORY = "CardCategory";
    public static final String CARDPRODUCTID = "CardProductId";
    public static final String CARD_NUM_KEY = "card_num";
    public static final String CHANNEL = "channel";
    public static final String CHANNEL_PAGE = "channelPage";
    public static final String CHECK_CLOSE = "huaweipayOrPetalPayGuideClickBack";
    public static final String CHOICE_CONVERGENCE_PAY = "selectCovergencePay";
    public static final String CLOUDNET = "cloudNet";
    public static final String CONVERGENCE_AGREEMENT = "convergenceAgreement";
    public static final String CONVERGENCE_AGREEMENT_CANCEL = "convergenceAgreementCancle";
    public static final String DELETE_CARD_KEY = "deleteCard";
    public static final String EVENT_TYPE_KEY = "bank_card_issue_process";
    /**
     * The FROM_ keys and BIND_KEY all begin with "fromWalletPetalpay" and differ only in the rest
     * of the text.
     */
    public static final String FROM_CLICK_AGREEMENT_KEY = "fromWalletPetalpayClickAgreement";
    public static final String FROM_PREBIND_KEY = "fromWalletPetalpayPreBind";
    public static final String FROM_QUERY_AGREEMENT_KEY = "fromWalletPetalpayQueryAgreement";
    public static final String FROM_QUERY_REALNAME_KEY = "fromWalletPetalpayQueryRealname";
    public static final String HUAWEIPAY_RETRY_KEY = "huaweipayRetry";
    public static final String HUAWEIPAY_VERIFY_KEY = "huaweipayVerify";
    /**
     * VERIFY_PAGE below is another page code of the same HUAWEI_PAY_ form.
     */
    public static final String HUAWEIPAY_VERIFY_PAGE = "HUAWEI_PAY_208_14";
    public static final String IDENTIFY_FLOW_CODE = "0020";
    public static final String IDENTIFY_RESULT_KEY = "identifyResult";
    /**
     * Zero-based positions: first, second and third are 0, 1 and 2.
     */
    public static final int INDEX_FIRST = 0;
    public static final int INDEX_SECOND = 1;
    public static final int INDEX_THIRD = 2;
    public static final int INTERNAL_STATE_ACTIVE = 2;
    public static final String IS_AGREE_UNION_OPEN_ACCOUNT_KEY = "isAgreeUnionOpenAccount";
    public static final String IS_NEDD_ANIMATION_KEY = "isNeedAnimation";
    public static final String IS_SKIP_ACTIVE_KEY = "isSkipActive";
    public static final String JUMP_HUAWEIPAY = "isGuideHuaweiPay";
    public static final String JUMP_PETALPAY = "isGuidePetalPay";
    public static final String LAST_DIGIST_KEY = "lastDigist";
    /**
     * PAY and PAY_VALUE both hold "pay", and PETAL and PETALVALUE both hold "petal", so either
     * constant of a pair compares equal.
     */
    public static final String NOPAY = "nopay";
    public static final int OBE_TYPE = 1;
    public static final String ONLY_SELECT_PAY_SUPPORT_PETAL = "onlySelectPaySupportPetal";
    public static final String ONLY_SELECT_PETAL_SUPPORT_PAY = "onlySelectPetalSupportPay";
    public static final String OPEN_HUAWEI_KEY = "openHuaweiKey";
    public static final String OPEN_KEY = "open_retry";
    public static final String OPEN_PETAL_FAILURE_REASON_KEY = "openPatalPayFailureReason";
    public static final String OPEN_PETAL_FAILURE_SUGGESTION_KEY = "openPatalPayFailureSuggestion";
    public static final String OPEN_PETAL_KEY = "openPetalKey";
    public static final String PAY = "pay";
    public static final String PAY_KEY = "paycode";
    public static final String PAY_VALUE = "pay";
    public static final String PETAL = "petal";
    public static final String PETALNAME = "petalName";
    public static final String PETALVALUE = "petal";
    public static final String PETAL_AGREEMENT = "petalAgreement";
    public static final String PETAL_BANK_CODE_KEY = "petal_bank_code";
    public static final String PETAL_IDNO_VALUE = "petalIdno";
    public static final String PETAL_PAY_GUIDE_TOKEN1 = "petalPayGuideToken1";
    public static final String PUSH = "petalNotifyPush";
    public static final String QUICK_CARD_KEY = "quickCard";
    public static final String REPORT_NO_CARD_NUM_CONVERGENCE_INFO = "reportNoCardNumConvergenceInfo";
    public static final String REPORT_TOKEN1_FACE_CHECK = "reportToken1FaceCheck";
    public static final String REPORT_TOKEN2_FACE_CHECK = "reportToken2FaceCheck";
    public static final String RETRY_KEY = "petalpayRetry";
    public static final String SELECT_PAY_NOT_SUPPORT_PETAL = "selectPayNotSupportPetal";
    public static final String SELECT_PETAL_AND_PAY = "selectPetalAndPay";
    public static final String SELECT_PETAL_NOT_SUPPORT_PAY = "selectPetalNotSupportPay";
    public static final String SOURCE_BIND_ID_AGREEMENT_KEY = "sourceBindId";
    public static final String SOURCE_PID = "sourcePetalPayOrHuaweiPay";
    public static final int STATE_SUCCESS = 0;
    /**
     * Step values are strings, not numbers: "3", "4" and "5".
     */
    public static final String STEP3_VALUE = "3";
    public static final String STEP4_VALUE = "4";
    public static final String STEP5_VALUE = "5";
    /**
     * Support types are two-character strings; ConvergenceManager.filterToken2CardInfos keeps a
     * token only when its supported card type equals "20", the value of SUPPORT_CARD_TYPE_20.
     */
    public static final String SUPPORT_CARD_TYPE_00 = "00";
    public static final String SUPPORT_CARD_TYPE_10 = "10";
    public static final String SUPPORT_CARD_TYPE_20 = "20";
    public static final String THIRD_FLAG = "thirdFlag";
    public static final String TOKEN1_GUIDE_PETAL_PAY = "token1GuidePetalPay";
    public static final String TOKEN2_GUIDE_PETAL_PAY = "token2GuidePetalPay";
    public static final String VERIFY_PAGE = "HUAWEI_PAY_208_01";
    public static final String WALLETCARDID = "walletCardId";

    /**
     * What the middle guide screen leads the user to: open or delete the Petal Pay or the Huawei
     * Pay side of a card.
     */
    public enum GuideAction {
        /**
         * Declaration order gives ordinals 0 to 3, so reordering changes what ordinal() returns.
         */
        GUIDE_OPEN_PETAL,
        GUIDE_OPEN_PAY,
        GUIDE_DELETE_PETAL,
        GUIDE_DELETE_PAY
    }
}
