/*
 * Card category constants held by SearchCardProps.
 */
package com.huawei.wallet.pass.common.model;

public enum CardTypeGroup {
    COUPON,
    EVENT_TICKET,
    AIRTICKET,
    LOYALTY,
    GIFT,
    TICKET
}
