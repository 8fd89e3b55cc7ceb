/*
 * Reports whether two objects differ by comparing their Gson JSON text. Two nulls count as equal,
 * and so do objects of different classes that serialise alike.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 数据检查工具;
 */

public class DataCheckUtil {
    /**
     * 检查两个数据是否相同,是进行此逻辑的基础工具;
     */
    public static boolean isJsonDifferent(Object a, Object b) {
        if (a == null && b == null) {
            return false;
        }
        return !TextUtils.equals(new Gson().toJson(a), new Gson().toJson(b));
    }
}
