/*
 * Keys and an intent action for membership card passes; key casing differs ("PassId",
 * "parentPassID"), so values must be matched exactly.
 */
package com.huawei.wallet.passcommon.base.passcomponent.constants;

public class MembershipCardPassConstants {
    public static final String cardTypeKey = "cardType";
    public static final String membershipGiftCardAction = "com.huawei.wallet.action.MEMBERSHIP_GIFT_CARD";
    public static final String parentPassIdKey = "parentPassID";
    public static final String passIdKey = "PassId";
    public static final String passTypeKey = "PassType";
}
