package com.huawei.wallet.usercenter.funicon.constant;

/**
 * 功能图配置常量
 *
 */
public class FunIconConfigConstant {
    /**
     * 设置为第一类
     */
    public static final int TYPE_FIRST = 0;

    /**
     * 设置为第二类
     */
    public static final int TYPE_SECOND = 1;

    /**
     * 设置为第三类
     */
    public static final int TYPE_THIRD = 2;
}
