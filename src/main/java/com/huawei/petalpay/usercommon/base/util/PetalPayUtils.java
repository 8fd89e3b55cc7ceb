/*
 * Null-tolerant small helpers: setAccessible skips null targets, isEmpty treats null or
 * zero-length arrays as empty, and isFlag needs every flag bit set, so isFlag(6, 4) is true and
 * isFlag(6, 5) false.
 */
package com.huawei.petalpay.usercommon.base.util;

import java.lang.reflect.AccessibleObject;

/**
 * 可以把其他工具类通过判空校验等方式加入到这类
 */
public class PetalPayUtils {
    public static void setAccessible(AccessibleObject accessibleObject, boolean accessible) {
        if (accessibleObject != null) {
            accessibleObject.setAccessible(accessible);
        }
    }

    public static boolean isEmpty(byte[] btArray) {
        return btArray == null || btArray.length == 0;
    }

    public static boolean isFlag(int value, int flag) {
        return (value & flag) == flag;
    }
}
