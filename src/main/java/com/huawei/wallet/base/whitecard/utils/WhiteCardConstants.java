/*
 * Shared string constants for the white-card and pass features: pass package and type identifiers,
 * storage and lookup keys, event names and event-name prefixes, applet identifiers and
 * two-character copy card type codes.
 */
package com.huawei.wallet.base.whitecard.utils;

/**
 * 一些常量
 */

public class WhiteCardConstants {
    /**
     * SUPER_ACCESS_CARD_PACKAGE, PARK_CARD_PARTNER_TYPE and BRAND_HOUSEHOLD_PACKAGE share the
     * dotted hwpass. form of the other package constants further down.
     */
    public static final String SUPER_ACCESS_CARD_PACKAGE = "hwpass.pass.superaccesscard";
    public static final String PARK_CARD_PARTNER_TYPE = "hwpass.type.parkcard.hmspublic.amber";
    public static final String BRAND_HOUSEHOLD_PACKAGE = "hwpass.hwhousehold.xx";

    /**
     * Key-style names carry the key_ prefix; CAMPUS_CARD, ALL_POWERFUL_CARD, TICKET_EXHIBITION and
     * the two swipe event names in this group use other forms.
     */
    public static final String BRAND_HOUSEHOLD_KEY = "key_hwhousehold";
    public static final String HOUSEHOLD_KEY = "key_household";
    public static final String PARK_CARD_KEY = "key_parkcard";
    public static final String PARTNER_HOUSE_KEY = "key_amber_house";
    public static final String ACCESS_CARD_KEY = "key_accesscard";
    public static final String CAMPUS_CARD = "onecard_campuscard";
    public static final String ALL_POWERFUL_CARD = "card_allpowerful";
    public static final String CARD_VALID_SWIPE_EVENT = "CardValidSwipe";
    public static final String CARD_INVALID_SWIPE_EVENT = "CardInvalidSwipe";
    public static final String COMMUNITY_KEY = "key_community";
    public static final String ORGANIZATION_KEY = "key_organization";
    public static final String TICKET_EXHIBITION = "ticket_exhibition";

    /**
     * Car key names mix forms: key_ keys, CamelCase ones with an underscore, and DIGITAL_KEY_AID,
     * which is a hex string like the WHITE_CARD_AID values rather than a name.
     */
    public static final String CAR_KEY = "key_car";
    public static final String NFC_SHARE_GROUP = "nfcShareGroup";
    public static final String CAR_ENTRANCE_KEY = "key_car_entrance";
    public static final String CAR_KEY_HQ = "CarKey_HQ";
    public static final String CAR_KEY_BLE_KEEP_ALIVE = "CarKey_BLEKeepAlive";
    public static final String STD_CAR_KEY = "key_stdcar";
    public static final String CCC_CAR_KEY = "key_ccccar";
    public static final String DIGITAL_KEY_AID = "A000000809434343444B417631";
    public static final String RECHARGE_CARD_CAR = "RechargeCard_Car";

    public static final String BRAND_BIKE_TYPE = "t_huawei_bike";
    public static final String LUGGAGE_DEVICE_KEY_PACKAGE = "hwpass.devicekey.samsonite";
    public static final String DEVICE_KEY = "key_device";
    public static final String SUPER_ACCESS_CARD = "super_accesscard";
    public static final String BIKE_KEY = "key_bike";
    public static final String ELECTRIC_BIKE_PARTNER = "Electricbike_Sunraev";
    public static final String BIKE_COMMON_PACKAGE = "hwpass.bike.common";
    public static final String THIRD_PARTY_PASS_PACKAGE = "hwpass.byga.pahjv1";
    public static final String CREDENTIAL = "credential";
    public static final String CREDENTIAL_HMS_PACKAGE = "hwpass.type.credential.hmspublic";
    public static final String HOTEL_LOYALTY_M1_TYPE = "hwpass.type.loyalty.hotel.m1";
    public static final String HOTEL_LOYALTY_TYPE = "hwpass.type.loyalty.hotel";
    public static final String HOTEL_COMPOSITE_CARD_KEY = "key_hotel_composite_card";
    public static final String NFC_AREA_HINT = "ac_nfc_area_hint";
    /**
     * A string of eight nines; compared as text, it sorts at or after any other eight-digit
     * string.
     */
    public static final String UNLIMITED_DATE = "99999999";
    public static final String USER_VALID_EVENT = "UserValid";
    public static final String USER_INVALID_EVENT = "UserInvalid";
    /**
     * Each _PREFIX value ends in an underscore and becomes a complete event name or key only once
     * a suffix is appended.
     */
    public static final String USER_CLICK_EVENT_PREFIX = "UserClick_";
    public static final String OPEN_VALID_CARD_EVENT = "openValidCard";
    public static final String OPEN_INVALID_CARD_EVENT = "openInvalidCard";
    public static final String SWIPE_CARD_EVENT_PREFIX = "SwipeCardEvent_";
    public static final String COMMUNITY_SWIPE_AUTO_TIME_PREFIX = "community_swipe_auto_time_";
    public static final String EID_PASSWORD_FREE = "eid_passwordfree";
    public static final String EID_PASSWORD_FREE_PACKAGE = "hwpass.eid.passwordfree";
    public static final String HOTEL_HANGZHOU_PACKAGE = "hwpass.com.smartcom.hotel.hangzhou";
    public static final String PARTNER_HOTEL_PACKAGE = "hwpass.dijier.dijier.pass.hotel";
    public static final String ENTERPRISE_ECARD_PACKAGE = "hwpass.huawei.welink.pass.ecard";
    public static final String ENFC_CARD_PACKAGE = "hwpass.card.enfc.lingyun";
    public static final String NFC_SHARE_CLOUD_PACKAGE = "hwpass.nfcshare.cloud";
    public static final String HOUSEHOLD_SEKEY_PACKAGE = "hwpass.household.sekey";
    public static final String STD_CAR_KEY_PACKAGE = "hwpass.stdcarkey.std";
    /**
     * Names for stored configuration and status entries; COMMUNITY_REPORT_CONFIG and
     * PARTNER_CARD_UPDATE_STATUS hold values that differ from their constant names.
     */
    public static final String REPORT_CONFIG = "report_config";
    public static final String USER_DATA = "userdata";
    public static final String WHITE_CARD_ACTIVE_STATUS = "white_card_active_status";
    public static final String PARTNER_CARD_UPDATE_STATUS = "baiyun_card_update_status";
    public static final String COMMUNITY_REPORT_CONFIG = "commonity_report_config";
    /**
     * Applet identifiers as uppercase hex strings of different lengths; WHITE_CARD_AID_1 and
     * WHITE_CARD_AID_2 differ only in their last two characters.
     */
    public static final String WHITE_CARD_AID_1 = "A0000003330101020063485750415020";
    public static final String WHITE_CARD_AID_2 = "A0000003330101020063485750415014";
    public static final String WHITE_CARD_AID_3 = "A0000000485750415906000001010101";
    public static final String WHITE_CARD_AID_4 = "F0000000485750415906000001010003";
    public static final String WHITE_CARD_AID_5 = "F00000000065494446534B";
    /**
     * Two-character codes written in uppercase; WhiteCardUtils.isMifare2K4KCard matches the
     * literals "09" and "0D" ignoring case, which are the same values as CODE_09 and CODE_0D.
     */
    public static final String CODE_08 = "08";
    public static final String CODE_09 = "09";
    public static final String CODE_0C = "0C";
    public static final String CODE_0D = "0D";
    public static final String CODE_13 = "13";

}
