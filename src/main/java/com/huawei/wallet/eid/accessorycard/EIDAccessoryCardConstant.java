package com.huawei.wallet.eid.accessorycard;

/**
 * EID无感知支付: 配置静态常量
 *
 */
public class EIDAccessoryCardConstant {
    /** 无感知支付判断 */
    public static final String supportPasswordFreeKey = "is_support_eid_passwordfree";

    /** 查询configdics配置 */
    public static final String passwordFreeDicName = "eid_passwordfree";
}
