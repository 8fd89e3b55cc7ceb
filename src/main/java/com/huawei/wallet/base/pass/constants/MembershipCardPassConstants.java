/*
 * Intent action and extra key names for passing membership gift card data: card type, parent pass
 * ID, pass ID and pass type.
 */
package com.huawei.wallet.base.pass.constants;

public class MembershipCardPassConstants {
    public static final String ACTION_MEMBERSHIP_GIFT_CARD = "com.huawei.wallet.action.MEMBERSHIP_GIFT_CARD";
    public static final String MEMBERSHIP_CARD_TYPE = "cardType";
    public static final String MEMBERSHIP_PARENT_PASSID = "parentPassID";
    public static final String MEMBERSHIP_PASS_ID = "PassId";
    public static final String MEMBERSHIP_PASS_TYPE = "PassType";
}
