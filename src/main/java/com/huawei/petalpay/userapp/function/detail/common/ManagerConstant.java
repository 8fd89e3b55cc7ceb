/*
 * Holds two nested interfaces, ActionType and BusinessType, that declare no members.
 */
package com.huawei.petalpay.userapp.function.detail.common;

public class ManagerConstant {

    // 操作类型
    public static interface ActionType {
    }

    public static interface BusinessType {
    }

}
