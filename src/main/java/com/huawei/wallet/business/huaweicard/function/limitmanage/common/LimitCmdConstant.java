/*
 * Holds the command names used to query and to set the account limit.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.common;

public class LimitCmdConstant {
    /**
     * 查询命令
     */
    public static final String QUERY_CMD = "hcard.account.limit.query";

    /**
     * 设置命令
     */
    public static final String SET_CMD = "hcard.account.limit.set";
}
