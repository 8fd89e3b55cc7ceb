/*
 * Holds the shared string keys, AIDs, pass type ids and package names used by the open-card guide
 * managers. Key strings are the stored names themselves, so changing a value, including odd
 * spellings such as dispalyInfo, changes which entry readers find.
 */
package com.huawei.wallet.swipe.opencard.guide;

public class OpenCardGuideConstant {

    public static final String KEY_IS_SUPPORT_ACCESS_USER_INTERACTIVE =
            "is_support_access_user_interactive";

    /**
     * Preference keys written by checkCarKeyControl: the first receives the raw key_car_entrance
     * flag, and the second is set to 0 on the allowed path.
     */
    public static final String KEY_IS_SUPPORT_CARKEY  = "is_support_carkey";
    public static final String KEY_IS_SUPPORT_KEYS = "is_support_keys";
    public static final String KEY_CARD_TYPE = "cardType";

    public static final String KEY_SUB_PASS_ID = "subPassId";
    public static final String KEY_SUB_PASS_TYPE = "subPassType";

    public static final int PASS_STATUS_FIVE = 5;
    public static final int PASS_STATUS_THREE = 3;
    public static final int PASS_STATUS_ELEVEN = 11;
    public static final int PASS_STATUS_THIRTEEN = 13;
    public static final int SUB_PASS_STATUS_THREE = 3;
    public static final int DEFAULT_VALUE_THREE = 3;
    public static final int DEFAULT_FLAG_ZERO = 0;

    /**
     * AIDs are uppercase hex strings compared with String.equals, so a lowercase form of the same
     * AID does not match.
     */
    public static final String AID_ENFC_LINGYUN = "A0000000485750415906000001010101";
    /**
     * Same value as the literal that resolvePassTypeIdByAid maps to
     * hwpass.huawei.welink.pass.ecard.
     */
    public static final String AID_WELINK_ECARD = "A0000003330101020063485750415016";
    public static final String AID_PARKCARD_HMSPUBLIC = "A0000000485750415906000001000002";
    /**
     * Pass type ids returned by resolvePassTypeIdByAid for AID_ENFC_LINGYUN and
     * AID_PARKCARD_HMSPUBLIC.
     */
    public static final String PASS_TYPE_ENFC_LINGYUN = "hwpass.card.enfc.lingyun";
    public static final String PASS_TYPE_PARKCARD_HMSPUBLIC = "hwpass.type.parkcard.hmspublic";

    public static final String AID_BYD_CARKEY = "425944494B425944494B010101020001";
    public static final String AID_DNZ_CARKEY = "A000000836444E5A444B010101020001";
    /**
     * Matched directly in matchCarKeyAid, giving hwpass.stdcarkey.std and hwpass.carkey.hongqi
     * respectively.
     */
    public static final String AID_STD_CARKEY = "A00000086849434345444B7631";
    public static final String AID_HONGQI_CARKEY = "A0000000485750415906000000000604";

    /**
     * Members of ACCESS_CARD_AIDS, whose pass type ids come from WhiteCardUtils.
     */
    public static final String AID_ACCESS_CARD_0402 = "A0000000485750415901000000000402";
    public static final String AID_ACCESS_CARD_0403 = "A0000000485750415901000000000403";
    public static final String AID_ACCESS_CARD_0404 = "A0000000485750415901000000000404";
    public static final String AID_ACCESS_CARD_0407 = "A0000000485750415901000000000407";
    public static final String AID_ACCESS_CARD_0020 = "A0000003330101020063485750415020";
    public static final String AID_ACCESS_CARD_0021 = "A0000003330101020063485750415021";
    public static final String AID_ACCESS_CARD_0023 = "A0000003330101020063485750415023";
    public static final String AID_ACCESS_CARD_6100 = "F0000000485750415901000000016100";

    /**
     * Equal to the literals that resolvePassTypeIdByAid maps to the two hwhousehold pass types
     * below.
     */
    public static final String AID_HOUSEHOLD_X2 = "F0000000485750415906000002029703";
    public static final String AID_HOUSEHOLD_LANGSI = "F0000000485750415906000002029705";

    /**
     * Accepted by the eID manager together with one literal AID.
     */
    public static final String AID_EID_CARD = "A000000003454944";

    public static final String AID_PREFIX_HOUSEHOLD = "F0000000485750415906000003";

    public static final String PASS_TYPE_HOUSEHOLD_VOC = "hwpass.household.voc";
    public static final String PASS_TYPE_HOUSEHOLD_BETECH_I7 = "hwpass.household.betechI7";

    /**
     * Both start with hwpass.hwhousehold, which routes them to the household status check under
     * key_household.
     */
    public static final String PASS_TYPE_HWHOUSEHOLD_X2 = "hwpass.hwhousehold.x2";
    public static final String PASS_TYPE_HWHOUSEHOLD_LANGSI = "hwpass.hwhousehold.langsi";

    public static final String KEY_FROM_FLAG = "fromFlag";
    public static final String KEY_ACCESS_CARD_ISSUE_REQUEST_ID = "access_card_issue_request_id";
    public static final String KEY_ACCESS_USER_INTERACTIVE = "access_user_interactive";

    public static final String KEY_GUIDE_TITLE = "guide_title";
    public static final String KEY_GUIDE_SUB_TITLE = "guide_sub_title";
    public static final String KEY_GUIDE_BTN_OK = "guide_btn_ok";

    public static final String KEY_CARD_URL = "card_url";
    public static final String KEY_JUMP_TO_URL = "jump_to_url";
    public static final String KEY_JUMP_ACCESS_DETAIL = "jump_access_detail_key";
    /**
     * The same string is the status group that OpenCardGuideManager reads before any guide query.
     */
    public static final String KEY_SWIPE_CARD_ADD_CARD_GUIDE = "swipe_card_add_card_guide";
    public static final String KEY_WALLET_PASS_BACKUP_RECOVERY = "walletPass_BackupRecovery";
    public static final String KEY_WALLET_ONE_CARD_DOWNLOAD_URL = "walletOneCardDownLoadUrl";
    /**
     * Set to true in the bundle the eID manager builds.
     */
    public static final String KEY_IS_ADD_EID = "is_add_eid";
    public static final String KEY_IS_ADD_ON_STACK_TOP = "is_add_on_stack_top";

    public static final String KEY_FLAG = "flag";

    public static final String KEY_DISPLAY_INFO = "dispalyInfo";
    public static final String KEY_AUTO_ENTRANCE_FLAG = "auto_entrance_flag";
    /**
     * Written by jumpOpenCardGuideActivity: the group value goes under both this key and
     * KEY_PASS_GROUP, and KEY_AID carries the tapped AID.
     */
    public static final String KEY_AUTO_ENTRANCE_PASS_TYPE_GROUP = "auto_entrance_passTypeGroup";
    public static final String KEY_AUTO_ENTRANCE_PASS_TYPE_ID = "auto_entrance_passTypeId";
    public static final String KEY_MATCH_AGAIN_FLAG = "match_again_flag";
    public static final String KEY_AID = "AID";
    public static final String KEY_PASS_GROUP = "passGroup";

    public static final String PACKAGE_ANDROID_BROWSER = "com.android.browser";
    public static final String PACKAGE_HUAWEI_WORKS = "com.huawei.works";
    public static final String PACKAGE_HUAWEI_BROWSER = "com.huawei.browser";
}
