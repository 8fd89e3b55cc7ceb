/*
 * Holds the string keys, display titles and labels, icon resource names and request codes shared
 * by the card-area screens. The class has only static constants and no behaviour, so a value
 * changes wherever it is read the moment it is edited here.
 */
package com.huawei.wallet.usercenter.cardarea.constants;

public class CardAreaConstants {
    /**
     * The *_SHOW_KEY strings are lowercase snake-case keys ending in "_show". Every value differs
     * from the others, so no two card types share a show key.
     */
    public static final String ACCESS_CARD_SHOW_KEY = "access_card_show";

    /**
     * Titles and labels here are plain display strings. Nothing in the class links an English
     * value to its non-English counterpart, so the pairs are kept together only by naming.
     */
    public static final String ACCESS_CARDS_TITLE = "Access cards";

    public static final String ACCESS_KEY_TITLE = "门钥匙";

    public static final String BANK_CARD_LOCALIZED_TITLE = "باشقا كىنىشكا";

    /**
     * The *_NUM_KEY strings follow the pattern "<type>_card_num", except that this one adds
     * "_in_ta". All of their values are distinct.
     */
    public static final String BANK_CARD_NUM_IN_TA_KEY = "bank_card_num_in_ta";

    public static final String BANK_CARD_SHOW_KEY = "bank_card_show";

    public static final String BANK_CARD_TITLE = "银行卡";

    public static final String BANK_CARDS_LOCALIZED_TITLE = "بانكا كارتىسى";

    public static final String BANK_CARDS_TITLE = "Bank cards";

    public static final String DCEP_LABEL = "DCEP";

    public static final String DIGITAL_CNY_LABEL = "数字人民币";

    public static final String DRIVER_CARD_NUM_KEY = "driver_card_num";

    public static final String DRIVER_CARD_SHOW_KEY = "driver_card_show";

    public static final String DRIVER_LICENSE_LABEL = "Driver license";

    /**
     * The text is written as Java unicode escapes rather than as literal characters. The compiler
     * turns the escapes into the same characters, so at runtime both forms give an identical
     * String.
     */
    public static final String DRIVER_LICENSE_LOCALIZED_LABEL = "\u0634\u0648\u067e\u06c7\u0631\u0644\u06c7\u0642 \u0643\u06d0\u0646\u0649\u0634\u0643\u0649\u0633\u0649 \u0642\u0648\u0634\u06c7\u0634";

    public static final String DRIVER_LICENSE_TITLE = "驾驶证";

    public static final String DRIVING_CARD_NUM_KEY = "driving_card_num";

    public static final String DRIVING_CARD_SHOW_KEY = "driving_card_show";

    public static final String DRIVING_LOCALIZED_LABEL = "ياردەم";

    public static final String EID_CARD_SHOW_KEY = "eid_card_show";

    /**
     * The three EID_LABEL_* constants hold the same text "eID". An equality check against any one
     * of them matches exactly the same strings.
     */
    public static final String EID_LABEL_PRIMARY = "eID";

    public static final String EID_LABEL_SECONDARY = "eID";

    public static final String EID_LABEL_TERTIARY = "eID";

    public static final String EID_LOCALIZED_LABEL = "\u0631\u06d5\u0642\u06d5\u0645\u0644\u0649\u0643 \u062e\u06d5\u0644\u0642 \u067e\u06c7\u0644\u0649";

    public static final String EID_LOCALIZED_TITLE = "ئاچقۇچ";

    public static final String EXIT_ENTRY_LOCALIZED_LABEL = "\u0634\u064a\u0627\u06ad\u06af\u0627\u06ad-\u0626\u0627\u06cb\u0645\u06d0\u0646 \u064a\u0648\u0644\u062e\u06d0\u062a\u0649";

    public static final String EXIT_ENTRY_PERMIT_LABEL = "Exit-Entry Permit for Travelling to and from Hong Kong and Macao";

    /**
     * HELP_LABEL and HELP_LOCALIZED_LABEL have the same text as two of the literals that
     * CardAreaListActivity.onSuccess compares item titles against to find the help entry. That
     * method uses its own literals, so editing these constants does not change which item it
     * picks.
     */
    public static final String HELP_LABEL = "Help";

    public static final String HELP_LOCALIZED_LABEL = "帮助";

    public static final String HK_MACAO_CARD_NUM_KEY = "hkandmacao_card_num";

    public static final String HK_MACAO_CARD_SHOW_KEY = "hkandmacao_card_show";

    public static final String HK_MACAO_LOCALIZED_TITLE = "ھەممىباب كارتا";

    public static final String HK_MACAO_PERMIT_TITLE = "港澳通行证";

    /**
     * The ICON_* values are resource-style names, most of them with the "ic_card_package_" prefix.
     */
    public static final String ICON_AREA_DCEP = "ic_card_area_dcep";

    public static final String ICON_PACKAGE_BANK = "ic_card_package_bank";

    public static final String ICON_PACKAGE_DRIVER = "ic_card_package_driver";

    public static final String ICON_PACKAGE_DRIVING = "ic_card_package_driving";

    public static final String ICON_PACKAGE_EID = "ic_card_package_eid";

    public static final String ICON_PACKAGE_HELP = "ic_card_package_help";

    public static final String ICON_PACKAGE_HK_MACAO = "ic_card_package_hkandmacao";

    public static final String ICON_PACKAGE_ID_CARD = "ic_card_package_idcard";

    /**
     * This value equals the tag text that CardAreaListActivity.onClick tests with contains().
     * Because the test matches substrings, any tag holding this text takes the access-card add
     * branch.
     */
    public static final String ICON_PACKAGE_KEY = "ic_card_package_key";

    public static final String ICON_PACKAGE_MEMBERSHIP = "ic_card_package_membership";

    public static final String ICON_PACKAGE_NO_PAY_BANK = "ic_card_package_no_pay_bank";

    /**
     * This value equals the second tag text tested by CardAreaListActivity.onClick. It is checked
     * only after the key text, so a tag containing both texts never reaches the one-card branch.
     */
    public static final String ICON_PACKAGE_ONE_CARD = "ic_card_package_one_card";

    public static final String ICON_PACKAGE_OTHER_LICENSE = "ic_card_package_otherlicense";

    public static final String ICON_PACKAGE_PASSPORT = "ic_card_package_passport";

    public static final String ICON_PACKAGE_SHIELD = "ic_card_package_shield";

    public static final String ICON_PACKAGE_TRANSPORT = "ic_card_package_transport";

    public static final String ICON_RIDE_CODE = "ic_card_ride_code";

    public static final String ID_CARD_LABEL = "ID card";

    public static final String ID_CARD_LOCALIZED_LABEL = "身份证";

    public static final String ID_CARD_NUM_KEY = "id_card_num";

    public static final String ID_CARD_SHOW_KEY = "id_card_show";

    /**
     * Intent extra keys; each value is the lowercase form of its constant's name.
     */
    public static final String INTENT_KEY_EID_CARD_LIST_SHOW_TYPE = "intent_key_eid_card_list_show_type";

    public static final String INTENT_KEY_IS_NEED_FILTER = "intent_key_is_need_filter";

    public static final String MEMBER_CARD_SHOW_KEY = "member_card_show";

    public static final String MEMBERSHIP_CARD_TITLE = "会员卡";

    public static final String MEMBERSHIP_CARDS_TITLE = "Membership cards";

    public static final String NO_PAY_BANK_CARD_SHOW_KEY = "no_pay_bank_card_show";

    public static final String OMNI_CARD_LABEL = "Omni-Card";

    public static final String ONE_CARD_LOCALIZED_TITLE = "ئەزالىق كارتىسى";

    public static final String ONE_CARD_TITLE = "一卡通";

    public static final String OTHER_CARD_NUM_KEY = "other_card_num";

    public static final String OTHER_CARD_SHOW_KEY = "other_card_show";

    public static final String OTHER_DOCUMENTS_LABEL = "Other documents";

    public static final String OTHER_DOCUMENTS_LOCALIZED_TITLE = "其他证件";

    public static final String PASSPORT_CARD_NUM_KEY = "passport_card_num";

    public static final String PASSPORT_CARD_SHOW_KEY = "passport_card_show";

    public static final String PASSPORT_LABEL = "Passport";

    public static final String PASSPORT_LOCALIZED_LABEL = "护照";

    public static final String PASSPORT_LOCALIZED_TITLE = "پاسپورت";

    /**
     * The six REQUEST_CODE_* values each appear once in the range 606 to 611, so no two requests
     * share a code. They run OTHER 606, IDENTITY 607, PASSPORT 608, DRIVER 609, ONE_CARD 610 and
     * ACCESS 611.
     */
    public static final int REQUEST_CODE_ACCESS = 611;

    public static final int REQUEST_CODE_DRIVER = 609;

    public static final int REQUEST_CODE_IDENTITY = 607;

    public static final int REQUEST_CODE_OTHER = 606;

    public static final int REQUEST_CODE_ONE_CARD = 610;

    public static final int REQUEST_CODE_PASSPORT = 608;

    /**
     * Unlike the other keys, this value mixes snake case with the camel-case "isShow". Lookups
     * must use this exact spelling.
     */
    public static final String REQUEST_YKT_IS_SHOW_KEY = "request_ykt_isShow";

    public static final String RIDE_CODE_LOCALIZED_LABEL = "كىملىك";

    public static final String RIDE_CODE_LOCALIZED_TITLE = "قاتناش كودى";

    public static final String RIDE_CODE_SHOW_KEY = "ride_code_show";

    public static final String RIDE_CODE_TITLE = "乘车码";

    public static final String RIDE_CODES_TITLE = "Ride codes";

    public static final String TRANSPORT_CARD_SHOW_KEY = "transport_card_show";

    public static final String TRANSPORT_CARD_TITLE = "交通卡";

    public static final String TRANSPORT_CARDS_LOCALIZED_TITLE = "قاتناش كارتىسى";

    public static final String TRANSPORT_CARDS_TITLE = "Transport cards";

    public static final String VEHICLE_LICENSE_LABEL = "Vehicle license";

    public static final String VEHICLE_LICENSE_LOCALIZED_LABEL = "يول يۈرۈش كىنىشكىسى";

    public static final String VEHICLE_LICENSE_TITLE = "行驶证";
}
