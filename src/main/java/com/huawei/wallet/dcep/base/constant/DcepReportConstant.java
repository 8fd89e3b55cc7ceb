package com.huawei.wallet.dcep.base.constant;

/**
 * String keys for reporting DCEP functions such as SSD creation and deletion, eSE sync, hard
 * wallet add, remove and query, available modes and shutdown swipe, plus one view click.
 */
public class DcepReportConstant {
    public static final String KEY_CREATE_SYNC_ESE = "DCEP_KEY_FUNCTION_CREATE_SYNC_ESE";

    public static final String KEY_CREATE_SSD = "DCEP_KEY_FUNCTION_CREATE_SSD";

    public static final String KEY_CANCEL_SYNC_ESE = "DCEP_KEY_FUNCTION_CANCEL_SYNC_ESE";

    public static final String KEY_DELETE_SSD = "DCEP_KEY_FUNCTION_DELETE_SSD";

    public static final String KEY_ADD_HARD_WALLET = "DCEP_KEY_FUNCTION_ADD_HARD_WALLET";

    public static final String KEY_REMOVE_HARD_WALLET = "DCEP_KEY_FUNCTION_REMOVE_HARD_WALLET";

    public static final String KEY_QUERY_HARD_WALLET = "DCEP_KEY_FUNCTION_QUERY_HARD_WALLET";

    /**
     * This is the only key using the DCEP_KEY_VIEW_ prefix; all the others use DCEP_KEY_FUNCTION_.
     */
    public static final String KEY_VIEW_CLICK_PAY_BUTTON = "DCEP_KEY_VIEW_CLICK_PAY_BUTTON";

    public static final String KEY_GET_AVAILABLE_MODES = "DCEP_KEY_FUNCTION_GET_AVAILABLE_MODES";

    public static final String KEY_SHUTDOWN_SWIPE = "DCEP_KEY_FUNCTION_SHUTDOWN_SWIPE";

}
