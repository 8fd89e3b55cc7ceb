/*
 * Collects string values shared by the bind-payment code: card activation and signing flags, the
 * channel-bind scene name, the promotion type code, a pay-mode key and two card codes.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.common;

public class BindPayConstant {
    /**
     * 卡激活标识：已激活
     */
    public static final String ACTIVE_FLAG = "1";

    /**
     * 卡激活标识：未激活
     */
    public static final String INACTIVE_FLAG = "0";

    /**
     * 绑付关系已签约
     */
    public static final String SIGNED_FLAG = "1";

    /**
     * 绑付关系未签约
     */
    public static final String UNSIGNED_FLAG = "0";

    /**
     * 支付通道签约场景
     */
    public static final String PAY_CHANNEL_BIND_SCENE = "huaweicard_paychannel_bind";

    /**
     * 促销活动码
     */
    public static final String PROMOTION_TYPE_CODE = "5";

    public static final String PAY_MODE_KEY = "pay_mode";

    public static final String CARD_CODE_203_04 = "HUAWEI_CARD_203_04";

    public static final String CARD_CODE_204_04 = "HUAWEI_CARD_204_04";

}
