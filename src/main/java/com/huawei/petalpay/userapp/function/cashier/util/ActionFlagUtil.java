package com.huawei.petalpay.userapp.function.cashier.util;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

/**
 * 功能标识工具类
 */
public final class ActionFlagUtil {
    /**
     * 判断请求标识中是否包含指定标识
     *
     * @param requestFlag 请求标识
     * @param flag        待判断的标识
     * @return true 包含 false 不包含
     */
    public static boolean isRequestFlag(int requestFlag, int flag) {
        LogPetalPay.info("ActionFlagUtil", "isRequestFlag requestFlag is " + requestFlag + " and flag is " + flag);
        // True only when every bit of flag is set in requestFlag, e.g. 6 & 2 == 2 but 6 & 3 != 3.
        return (requestFlag & flag) == flag;
    }
}
