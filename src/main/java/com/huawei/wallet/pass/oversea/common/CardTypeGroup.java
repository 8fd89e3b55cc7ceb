package com.huawei.wallet.pass.oversea.common;

/**
 * Keys the activity maps in JumpUtils; a value missing from a map yields null there.
 */
public enum CardTypeGroup {
    // 优惠券类
    COUPON,

    // 事件票类
    EVENT_TICKET,

    // 机票及登机牌类
    AIRTICKET,

    // 会员卡类
    LOYALTY,

    // 礼品卡类
    GIFT,

    // 通用票证类
    TICKET
}
