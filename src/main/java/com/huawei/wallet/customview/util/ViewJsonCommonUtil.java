/*
 * Sets a service card bean's jump-to-third flag from a raw value: null or empty gives true,
 * exactly "0" gives false, and anything else gives true.
 */
package com.huawei.wallet.customview.util;

import android.text.TextUtils;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * view json common util
 *
 */
public class ViewJsonCommonUtil {
    /**
     * 应用解析是否需要跳转
     *
     * @param cardJsDetailBean base引用属性
     * @param jumpValue        jump字段值
     */
    public static void applyJumpToThird(BaseServiceCardBean cardJsDetailBean, String jumpValue) {
        if (TextUtils.isEmpty(jumpValue)) {
            cardJsDetailBean.setJumpToThird(true);
        } else {
            // The comparison is exact, so " 0" or "00" still give true.
            cardJsDetailBean.setJumpToThird(!jumpValue.equals("0"));
        }
    }

    public static void setJumpToThird(BaseServiceCardBean cardJsDetailBean, String jumpValue) {
        applyJumpToThird(cardJsDetailBean, jumpValue);
    }
}
