package com.huawei.wallet.swipecard.dcep;

/**
 * About constants
 */
public class DcepSwipeConstant {
    /**
     * Sync error code.
     */
    public static final String ERROR_CODE_SYNC_9302 = "9302";

    /**
     * Sync error code.
     */
    public static final String ERROR_CODE_SYNC_9304 = "9304";

    /**
     * Insufficient balance error code.
     */
    public static final String ERROR_CODE_INSUFFICIENT_BALANCE_9401 = "9401";

    /**
     * Exceed limit error code.
     */
    public static final String ERROR_CODE_EXCEED_LIMIT_9402 = "9402";

    /**
     * Insufficient balance error code.
     */
    public static final String ERROR_CODE_INSUFFICIENT_BALANCE_9403 = "9403";

    /**
     * Exceed limit error code.
     */
    public static final String ERROR_CODE_EXCEED_LIMIT_9404 = "9404";

    /**
     * Exceed limit error code.
     */
    public static final String ERROR_CODE_EXCEED_LIMIT_9405 = "9405";

    /**
     * Exceed limit error code.
     */
    public static final String ERROR_CODE_EXCEED_LIMIT_9406 = "9406";

    /**
     * Cancel loss error code.
     */
    public static final String ERROR_CODE_CANCEL_LOSS_9313 = "9313";

    /**
     * The account-type card.
     */
    public static final int ACCOUNT_TYPE = 2;

    /**
     * The value-type card.
     */
    public static final int VALUE_TYPE = 3;

    /**
     * The max retry count.
     */
    public static final int MAX_RETRY_COUNT = 5;

}
