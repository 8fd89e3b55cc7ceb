/*
 * Collects constants used across the card package: type numbers, bit flags, result and request
 * codes, intent or bundle keys, delete-choice values and analytics event names. Each group keeps
 * distinct values, so a receiver can tell its cases apart by plain comparison.
 */
package com.huawei.wallet.bankcard.cardpackage;

/**
 * 卡包常量类
 */
public final class PackageConstant {
    /**
     * TYPE_ONE through TYPE_SIX are the consecutive values 1 to 6, with no gaps or repeats.
     */
    public static final int TYPE_ONE = 1;
    
    public static final int TYPE_TWO = 2;
    
    public static final int TYPE_THREE = 3;
    
    public static final int TYPE_FOUR = 4;

    public static final int TYPE_FIVE = 5;

    public static final int TYPE_SIX = 6;

    /**
     * The values 1, 2 and 4 are distinct powers of two, so they can be combined with bitwise OR
     * and each tested on its own with AND; for example, 1 | 4 = 5 keeps FLAG_ONE and FLAG_FOUR.
     */
    public static final int FLAG_ONE = 1;
    
    public static final int FLAG_TWO = 2;
    
    public static final int FLAG_FOUR = 4;
    
    public static final String KEY_ERROR_CODE = "errorCode";
    
    public static final String KEY_ERROR_MSG = "errorMsg";

    /**
     * This is a string, so comparisons must be made on text; read as an int it would lose its
     * leading zeros.
     */
    public static final String SUCCESS_CODE = "000000";

    /**
     * There are four distinct delete-choice values, passed as text under KEY_DELETE_CHOOSE.
     */
    public static final String DELETE_PAY_ONLY = "delete_pay_only";
    
    public static final String DELETE_PETAL_ONLY = "delete_petal_only";

    public static final String DELETE_PAY_OF_BOTH = "delete_pay_of_both";

    public static final String DELETE_PETAL_OF_BOTH = "delete_petal_of_both";

    public static final String VERSION_V1 = "V1";

    /**
     * These are result codes, separate from the request codes below, which all differ so one
     * onActivityResult can route them.
     */
    public static final int RESULT_OK_CODE = 0;

    public static final int RESULT_ONE_CODE = 1;
    
    public static final int REQUEST_CODE_311 = 311;

    public static final int REQUEST_CODE_1001 = 1001;

    public static final int REQUEST_CODE_1000 = 1000;

    public static final int REQUEST_CODE_999 = 999;

    /**
     * These are key strings for extras and bundles; the sender and the receiver must use the same
     * constant.
     */
    public static final String KEY_UNI_CARD_INFO = "uniCardInfo";

    public static final String KEY_CARD_VIEW_BEAN = "cardViewBean";

    public static final String KEY_DETAIL_BATCH_UNBIND = "is_from_detail_batch_unbind";

    public static final String KEY_IS_ADD_FLAG = "isAddFlg";

    public static final String KEY_IS_RETENTION = "isRetention";

    public static final String KEY_REPORT_REASON = "reportReason";

    public static final String KEY_BANK_CARD_INFO = "bankCardInfo";

    public static final String KEY_REFERENCE_ID = "referenceId";

    public static final String KEY_ISSUER_ID = "issuerId";

    public static final String KEY_DELETE_CHOOSE = "deleteChoose";

    public static final int REQUEST_CODE_316 = 316;

    public static final int REQUEST_CODE_317 = 317;

    /**
     * These are event names for reports about the card package.
     */
    public static final String EVENT_BANK_CARD_DELETE = "package_bank_card_delete";

    public static final String EVENT_RETENTION_SUCCESS = "package_bank_card_retention_success";

    public static final String EVENT_RETENTION_FAIL = "package_bank_card_retention_fail";

    public static final String EVENT_RETENTION_CLICK = "package_bank_card_retention_click";

    public static final String EVENT_DELETE_DIALOG_CLICK = "package_bank_card_delete_dialog_click";

    public static final String EVENT_BANK_CARD_LIST = "package_bank_card_list";

    public static final String KEY_OLD_USER_AUTH_REALNAME = "oldUserAuthAndRealname";
}
