package com.huawei.wallet.business.huaweicard.function.subcard.common;

/**
 * 副卡相关的cmd
 */
public class SubCardCmdConstant {
    /**
     * 副卡信息查询的cmd
     */
    public static final String ACCOUNT_SUPPLEMENT_LIST_CMD = "hcard.account.supplement.list";

    /**
     * 副卡创建记录查询cmd
     */
    public static final String CREATE_RECORD_QUERY_CMD = "hcard.supplement.createrecord.query";

    /**
     * 副卡账单查询的cmd
     */
    public static final String BILL_QUERY_CMD = "hcard.supplement.bill.query";

    /**
     * 副卡额度查询的cmd
     */
    public static final String CREDIT_LIMIT_QUERY_CMD = "hcard.supplement.creditlimit.query";

    /**
     * 副卡额度设置的cmd
     */
    public static final String CREDIT_LIMIT_SET_CMD = "hcard.supplement.creditlimit.set";

    /**
     * 副卡创建的cmd
     */
    public static final String CREATE_CMD = "hcard.supplement.create";

    /**
     * 副卡申请的cmd
     */
    public static final String APPLY_CMD = "hcard.supplement.apply";
}
