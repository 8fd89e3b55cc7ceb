package com.huawei.wallet.customview.oversea.constants;

/**
 * 海外卡包卡类型
 */
public class OverseaCardType {
    /**
     * 列数
     */
    public static final int COLUMN_COUNT = 3;

    /**
     * 会员卡
     */
    public static final int LOYALTY_CARD_TYPE = 1002;
    /**
     * 礼品卡
     */
    public static final int GIFT_CARD_TYPE = 1003;
    /**
     * 优惠券
     */
    public static final int COUPON_CARD_TYPE = 1004;
    /**
     * 登机牌
     */
    public static final int BOARDING_PASS_CARD_TYPE = 1005;
    /**
     * 票据类
     */
    public static final int TICKET_CARD_TYPE = 1006;
    /**
     * 交通卡
     */
    public static final int TRANSIT_CARD_TYPE = 1007;
    /**
     * AccessCard
     */
    public static final int PASS_CARD_TYPE = 506;
    /**
     * 通卡
     */
    public static final int STANDARD_CARD_TYPE = 501;
}
