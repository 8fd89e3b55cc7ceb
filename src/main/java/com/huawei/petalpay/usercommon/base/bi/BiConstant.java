package com.huawei.petalpay.usercommon.base.bi;

/**
 * bi
 */
public interface BiConstant {
    /**
     * 交易id,用于页面之间的数据共享
     */
    String BI_TRACE_ID = "biTransactionId";

    // 上报bi时使用的pageId
    /**
     * Wallet Page id
     */
    String FROM_WALLET_PAGE_ID = "wallet";

    /**
     * cashier page id
     */
    String FROM_CASHIER_PAGE_ID = "cashier";

    /**
     * unknown page id
     */
    String UNKNOWN_PAGE_ID = "unknown";

    /**
     * verify type
     */
    String VERIFY_TYPE_PASS_WD = "passWd";

    /**
     * verify type
     */
    String VERIFY_TYPE_FACE = "face";

    /**
     * verify type
     */
    String VERIFY_TYPE_FINGER = "finger";
}
