/*
 * Holds the string keys, text placeholders, deep-link template and analytics operation codes
 * shared by the swipe sign-in item, so the view, cache and report code agree on the same values.
 */
package com.huawei.wallet.swipebenefit.signin;

public class SwipeSignInConstants {

    /**
     * Appended to the account name and SHA-256 hashed to form the preference key, so each account
     * gets its own list of attend records.
     */
    public static final String swipeSignInRecordSuffix = "_SWIPESIGNINRECORD";//刷卡签到记录的后缀
    /**
     * The braces are wrapped in brackets so that, read as a regular expression, each one matches a
     * literal brace in the title text.
     */
    public static final String balancePlaceholder = "[{]balance[}]";
    public static final String diffValuePlaceholder = "[{]diffValue[}]";
    /**
     * Arguments are filled in order: issuer id inside the square brackets, activity code, then the
     * balance in fen as a decimal string.
     */
    public static final String transAmountPickupUrlFormat = "wallet://com.huawei.wallet/openwallet?"
            + "action=com.huawei.transportationcard.intent.action.TRANSAMOUNT_PICKUP&issuerIds=[%1$s]&"
            + "activityCode=%2$s&balanceCent=%3$s&source=fromSwipeResultActivity";

    /**
     * BI 上报
     */
    public static class SignInBiParam {
        /**
         * Operation codes passed to reportSignInEvent, one for each panel state and its button.
         */
        public static final String biAttend = "0";
        public static final String biNotRecharge = "1";
        public static final String biRecharge = "2";
        public static final String biReplenish = "3";
    }

    /**
     * 活动属性键
     */
    public static class ActivityKey {
        public static final String issuerIdKey = "issuerId";
        public static final String swipeDoneEnterKey = "isSwipeDoneEnter";
        public static final String attendTitleKey = "swipeSigninAttendTitle";
        public static final String rechargeTitleKey = "swipeSigninRechargeTitle";
        public static final String notRechargeTitleKey = "swipeSigninNotRechargeTitle";
        public static final String replenishTitleKey = "swipeSigninReplenishTitle";
        public static final String signInUrlKey = "signInUrl";
        public static final String minBonusKey = "minBonus";

    }

}
