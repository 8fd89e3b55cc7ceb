package com.huawei.wallet.business.huaweicard.function.multibank.common;

/**
 * 多卡返回信息字段值常量类
 *
 */
public class MultiBankCmdConstant {
    /**
     * 功能集查询接口
     */
    public static final String FUNCTIONSET_QUERY_CMD = "hcard.bank.functionset.query";
}
