/*
 * Shared constants for the access-card screens: numeric launch modes, plus the activity class name
 * and Intent extra keys that senders and receivers must spell identically for a handoff to work.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard;

public class AccessActivityConstant {
    /**
     * The four modes hold the values 1 to 4, while the list screen compares its "flag" extra
     * against the raw numbers 1 and 2.
     */
    public static final int modeFour = 4;
    public static final int modeOne = 1;
    public static final int modeThree = 3;
    public static final int modeTwo = 2;
    /**
     * The target is started by this class-name string, so it must match that activity's fully
     * qualified name.
     */
    public static final String onePassActivityName = "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity";

    public static final String flagKey = "flag";
    public static final String displayInfoKey = "dispalyInfo";
    public static final String listBeanKey = "list_bean";
    public static final String deleteCommunityWishEmptyKey = "delete_community_wish_empty";

    public static final String passGroupKey = "passGroup";
    public static final String passGroupTitleKey = "passGroupTitle";
    public static final String passEntranceLanguageKey = "passEntranceLanguage";
    public static final String accessCardRequestIdKey = "mAccessCardRequestId";
    public static final String cardBeanKey = "cardBean";
    public static final String cardPackageKey = "cardPackage";
    public static final String userCardListKey = "userCardList";
    public static final String enterDetailFlagKey = "enterDetailFlag";

    public static final String passIdKey = "PASSID";
    public static final String passTypeKey = "passType";

    public static final String btnDesKey = "btnDes";
}
