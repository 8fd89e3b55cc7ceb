/*
 * String tags that classify a bank card for interface calls, such as ordinary, agreement,
 * promotion, and bound or unbound union cards. Each value equals its constant name.
 */
package com.huawei.petalpay.usercommon.base.constanst;

public interface BankCardTag {
    /**
     * 给接口用的 普通卡
     */
    String OTHER_UNBIND = "OTHER_UNBIND";

    /**
     * 给接口用的 华为卡
     */
    String HUAWEI_CARD = "HUAWEI_CARD";

    /**
     * 银联已绑定
     */
    String UNION_PAY_BIND = "UNION_PAY_BIND";

    /**
     * 银联未绑定
     */
    String UNION_PAY_UNBIND = "UNION_PAY_UNBIND";

    /**
     * 协议卡
     */
    String AGMT_CARD = "AGMT_CARD";

    /**
     * 运营活动未绑定
     */
    String PROMOTION_UNBIND = "PROMOTION_UNBIND";
}
