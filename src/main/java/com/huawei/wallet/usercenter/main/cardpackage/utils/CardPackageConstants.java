/*
 * Constant tables for the card package screens, read by index; there are no methods and no mutable
 * state of its own. Sixteen parallel arrays share one card-category order: names, subtitles,
 * logos, cloud backgrounds, banner drawables and colour rows. Position i in each array describes
 * the same category, so a caller picks one index and reads it from every table. A second set of
 * seven parallel arrays describes ID documents in the same way. Several later fields only rename
 * earlier arrays, and one boolean list is derived from the cloud backgrounds when the class
 * initializes, so the order of declarations matters.
 */
package com.huawei.wallet.usercenter.main.cardpackage.utils;

import com.huawei.oto.server.ServerConstant;
import com.huawei.wallet.walletbase.util.CfgUrlUtil;
import com.huawei.wallet.walletmain.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Card Package 常量类
 *
 */
public class CardPackageConstants {

    /**
     * The seven pass type strings all follow the pattern "hwpass.type.<kind>.hmspublic". A type
     * string taken from a pass only equals one of these if it matches exactly, including case, so
     * comparisons should use equals on the full string.
     */
    public static final String OFFER_TYPE = "hwpass.type.offer.hmspublic";
    public static final String TICKET_TYPE = "hwpass.type.ticket.hmspublic";
    public static final String TRANSIT_TYPE = "hwpass.type.transit.hmspublic";
    public static final String LOYALTY_TYPE = "hwpass.type.loyalty.hmspublic";
    public static final String GIFTCARD_TYPE = "hwpass.type.giftcard.hmspublic";
    public static final String OTHER_TYPE = "hwpass.type.other.hmspublic";
    public static final String BOARDINGPASS_TYPE = "hwpass.type.boardingpass.hmspublic";

    /**
     * TYPE_0 to TYPE_7 are eight consecutive ints, each equal to its suffix. Nothing in this class
     * links them to the sixteen-slot arrays or to the pass type strings above.
     */
    public static final int TYPE_0 = 0;

    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;

    public static final int TYPE_3 = 3;

    public static final int TYPE_4 = 4;

    public static final int TYPE_5 = 5;

    public static final int TYPE_6 = 6;

    public static final int TYPE_7 = 7;

    /**
     * ITEM_0 and ITEM_1 hold the same values as TYPE_0 and TYPE_1 but are separate names. Code
     * comparing against one set does not depend on the other.
     */
    public static final int ITEM_0 = 0;

    public static final int ITEM_1 = 1;

    /**
     * String resource ids for the four tabs, in display order. Index i here goes with index i of
     * TAB_TITLES, so both arrays must be reordered or extended together.
     */
    public static final int[] TAB_TITLE_RES = {
            R.string.hw_card_package_tab_recent_global,
            R.string.bankcard_trans_detail_card,
            R.string.wallet_id_title,
            R.string.wallet_ticket_title
    };

    /**
     * Literal tab labels, parallel to TAB_TITLE_RES by position: index 0 pairs with the first
     * resource, index 3 with the fourth. The two arrays are not linked by the compiler, so their
     * lengths can drift apart without any error.
     */
    public static final String[] TAB_TITLES = {"Recent", "Card", "ID cards", "Tickets"};

    /**
     * 卡名
     */
    public static final int[] CARD_NAME_RES = new int[]{
            R.string.hw_card_package_dcep_global, //数字货币卡
            R.string.hwpay_bank_card_text,//银行卡
            R.string.bus_card, //交通卡
            R.string.hw_card_package_ride_code_title_global, //乘车码
            R.string.transportation_gtrain_card_global, //购票车票
            R.string.hw_card_area_list_title_keys, //钥匙
            R.string.membership_card, //会员卡
            R.string.sub_name_campus_card, //社保卡校园卡
            R.string.hw_card_area_list_title_recharge_card, //充值卡
            R.string.medicare_code, //医保码
            R.string.swipecard_epidemic_prevention_card, //健康码
            R.string.ac_wallet_access_title_carkey,
            R.string.ac_user_interactive_access_cards_tab, //门禁卡
            R.string.id_other_entity_card, //实体卡
            R.string.bike_card_package_entry_title, //自行车共享卡
            R.string.bike_card_package_entry_title,
    };

    /**
     * 卡副标题
     */
    public static final int[] CARD_DESC_RES = new int[]{
            R.string.hw_card_package_dcep_desc_global, //数字货币卡
            R.string.hw_card_package_bankcard_desc_global, //银行卡
            R.string.hw_card_package_traffic_desc_global, //交通卡
            R.string.hw_card_package_ride_code_desc_global, //乘车码
            R.string.hw_card_package_railway_desc_global, //购票车票
            R.string.hw_card_package_key_desc_sub, //钥匙
            R.string.hw_card_package_membership_desc_global, //会员卡
            R.string.hw_card_package_onecard_campuscard_desc_cn, //社保卡校园卡
            R.string.hw_card_package_recharge_desc_global, //充值卡
            R.string.wb_medicare_card_sub, //医保码
            R.string.swipecard_epidemic_prevention_card_sub_new, //健康码
            R.string.hw_card_package_car_key_desc_sub,
            R.string.hw_card_package_access_desc_global, //门禁卡
            R.string.hw_package_other_entity_desc, //实体卡
            R.string.bike_card_package_entry_desc, //自行车共享卡
            R.string.bike_card_package_entry_desc,
    };

    /**
     * logo
     */
    public static final int[] CARD_LOGO_RES = new int[]{
            R.drawable.ic_empty_default_dcep_logo, //数字货币卡
            R.drawable.ic_empty_default_bankcards_logo, //银行卡
            R.drawable.ic_empty_default_traffic_cards_logo, //交通卡
            R.drawable.ic_empty_default_ridecode_logo,
            R.drawable.ic_empty_default_railway_cards_logo,//购票车票
            R.drawable.ic_empty_keys_logo, //钥匙
            R.drawable.ic_empty_default_membership_cards_logo, //会员卡
            R.drawable.ic_empty_default_campuscard_cards_logo, //社保卡校园卡
            R.drawable.ic_empty_default_recharge_cards_logo, //充值卡
            R.drawable.logo_medicare_card, //医保码
            R.drawable.ic_empty_default_epcard_logo, //健康码
            R.drawable.ic_empty_default_keys_logo,
            R.drawable.ic_empty_default_access_cards_logo, //门禁卡
            R.drawable.ic_other_entity_icon, //实体卡
            R.drawable.ic_empty_default_bike_logo, //自行车共享卡
            R.drawable.ic_empty_default_bike_logo,
    };

    /**
     * Remote image URLs, each built by string concatenation when CloudRes first initializes. Its
     * fields are not compile-time constants, so CardPackageConstants' own static initializer
     * triggers that initialization as soon as it reads CloudRes for CARD_BG_URLS. Each field then
     * keeps the base URL that was current at that moment. A later change of base URL does not
     * reach these strings.
     */
    public static class CloudRes {
        /**
         * Almost every field here is ServerConstant.getBaseUrl() followed by "/HiWallet/cloudRes/"
         * and a file name. Adding an image means appending its file name to the same prefix.
         */
        public static final String DCEP_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_dcep_bg_png.webp";

        public static final String PRIVATRA_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_privatra_background_new.png";

        public static final String COUPON_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_coupon_background.webp";

        public static final String GIFTCARD_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_giftcard_bakgroung.webp";

        public static final String BANKCARDS_EMPTY_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_empty_default_bankcards_bg.webp";

        public static final String BANKCARD_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_bankcard_bg_png.webp";

        public static final String TRAFFIC_EMPTY_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_empty_default_traffic_cards_bg.webp";

        public static final String TRAFFIC_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_traffic_bg_png.webp";

        public static final String RIDECODE_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_ridecode_bg_png.webp";

        public static final String RAILWAY_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_railway_bg_png.webp";

        public static final String ACCESS_CARD_BANNER_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_banner_access_card.webp";

        public static final String ACCESS_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_access_bg_png.webp";

        public static final String MEDICARE_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_medicare_bg_png.webp";

        public static final String BIKE_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_bike_bg_png.webp";

        public static final String KEYS_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_keys_bg_png.webp";

        public static final String MEMBERSHIP_EMPTY_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_empty_default_membership_cards_bg.webp";

        public static final String MEMBERSHIP_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_membership_bg_png.webp";

        public static final String IDCARD_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_banner_idcard_bg.webp";

        public static final String ID_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_id_bg_png.webp";

        public static final String EID_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_eid_bg_png.webp";

        public static final String PASSPORT_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_passport_bg_png.webp";

        public static final String DRIVER_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_driver_bg_png.webp";

        public static final String DRIVING_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_driving_bg_png.webp";

        public static final String HK_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_banner_hk_bg.webp";

        public static final String HK_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_hk_bg_png.webp";

        public static final String OTHER_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_other_bg_png.webp";

        public static final String INVOICES_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_banner_invoices_bg.webp";

        public static final String INVOICE_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_invoice_bg_png.webp";

        public static final String ONECARD_BANNER_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_onecard_bg_png.webp";

        /**
         * The *_01 fields sit beside fields of similar name, such as PRIVATRA_BG_URL. Each one
         * points to a different file, so the two names are not interchangeable.
         */
        public static final String PRIVATRA_BG_01_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_privatra_background_01.webp";

        /**
         * The three CURVE_* URLs are the only fields here whose prefix comes from
         * CfgUrlUtil.getContentCenterGlobalUrl() instead of ServerConstant.getBaseUrl(). Their
         * host can therefore differ from every other image in this class.
         */
        public static final String CURVE_CARD_BG_URL = CfgUrlUtil.getContentCenterGlobalUrl() + "/HiWallet/cloudRes/ic_curve_card_background.webp";

        public static final String CURVE_EMPTY_BG_URL = CfgUrlUtil.getContentCenterGlobalUrl() + "/HiWallet/cloudRes/ic_empty_default_curve_card_bg.webp";

        public static final String COUPON_BG_01_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_coupon_background_01.webp";

        public static final String GIFTCARD_BG_01_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_giftcard_bakgroung_01.webp";

        public static final String BANKCARDS_EMPTY_BG_01_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_empty_default_bankcards_bg_01.webp";

        public static final String TRAFFIC_EMPTY_BG_01_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_empty_default_traffic_cards_bg_01.webp";

        public static final String ACCESS_CARD_BG_01_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_banner_access_card_01.webp";

        public static final String MEMBERSHIP_EMPTY_BG_01_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_empty_default_membership_cards_bg_01.webp";

        public static final String TICKET_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_ticket_background.webp";

        public static final String HOME_OTHER_CARDS_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_home_other_cards_bg.webp";

        public static final String HOME_VACCINATION_BG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_home_vaccination_record_bg.webp";

        /**
         * This builds the same text as HOME_OTHER_CARDS_BG_URL, and the next line builds the same
         * text as HOME_VACCINATION_BG_URL. Runtime concatenation creates a new String object each
         * time, so these pairs are equal by equals but not by ==.
         */
        public static final String HOME_OTHER_CARDS_BG_2_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_home_other_cards_bg.webp";
        public static final String HOME_VACCINATION_BG_2_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_home_vaccination_record_bg.webp";

        public static final String EMPTY_STRING_1 = "";
        public static final String EMPTY_STRING_2 = "";

        // Overseas card package group icons and their footer icons.
        public static final String BANK_CARD_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_bank_card_icon.webp";
        public static final String BANK_CARD_FOOT_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_bank_card_foot_icon.webp";
        public static final String BLUE_CODE_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_blue_code_icon.webp";
        public static final String BLUE_CODE_FOOT_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_blue_code_foot_icon.webp";
        public static final String CURVE_CARD_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_curve_card_icon.webp";
        public static final String CURVE_CARD_FOOT_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_curve_card_foot_icon.webp";
        public static final String TRANSPORT_CARD_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_transport_card_icon.webp";
        public static final String TRANSPORT_CARD_FOOT_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_transport_card_foot_icon.webp";
        public static final String ACCESS_CARD_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_access_card_icon.webp";
        public static final String ACCESS_CARD_FOOT_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_access_card_foot_icon.webp";
        public static final String MEMBERSHIP_CARD_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_membership_card_icon.webp";
        public static final String MEMBERSHIP_CARD_FOOT_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_membership_card_foot_icon.webp";
        public static final String GIFT_CARD_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_gift_card_icon.webp";
        public static final String GIFT_CARD_FOOT_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_gift_card_foot_icon.webp";
        public static final String COUPON_CARD_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_coupon_card_icon.webp";
        public static final String COUPON_CARD_FOOT_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_coupon_card_foot_icon.webp";
        /**
         * TICKET_CARD_ICON is the only group icon in this block without a matching *_FOOT_ICON
         * field. Code that looks up a foot icon for every group needs its own case for tickets.
         */
        public static final String TICKET_CARD_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_ticket_card_icon.webp";
        public static final String VACCINE_RECORD_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_vaccine_record_icon.webp";
        public static final String VACCINE_RECORD_FOOT_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_vaccine_record_foot_icon.webp";
        public static final String OTHER_CARD_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_other_card_icon.webp";
        public static final String OTHER_CARD_FOOT_ICON = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_other_card_foot_icon.webp";
        public static final String CURVE_CARD_PICTURE_URL = CfgUrlUtil.getContentCenterGlobalUrl() + "/HiWallet/cloudRes/ic_curve_card_picture.webp";
        public static final String COUPON_BANNER_BG = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_add_card_banner_coupon_bg_png.webp";
        /**
         * A plain assignment, so this is the same String object as INVOICE_BANNER_BG_URL, and ==
         * as well as equals holds between them.
         */
        public static final String INVOICE_BANNER_BG = INVOICE_BANNER_BG_URL;

    }

    /**
     * 卡包背景图
     */
    public static final String[] CARD_BG_URLS = {
            CloudRes.DCEP_BG_URL,
            CloudRes.BANKCARD_BANNER_BG_URL,
            CloudRes.TRAFFIC_BANNER_BG_URL,
            CloudRes.RIDECODE_BANNER_BG_URL,
            CloudRes.RAILWAY_BANNER_BG_URL,
            CloudRes.KEYS_BANNER_BG_URL,
            CloudRes.MEMBERSHIP_BANNER_BG_URL,
            CloudRes.ONECARD_BANNER_BG_URL,
            CloudRes.ACCESS_BANNER_BG_URL,
            CloudRes.MEDICARE_BANNER_BG_URL,
            "",
            CloudRes.KEYS_BANNER_BG_URL,
            CloudRes.ACCESS_BANNER_BG_URL,
            CloudRes.ONECARD_BANNER_BG_URL,
            "",
            CloudRes.BIKE_BANNER_BG_URL,
    };

    /**
     * 卡包添加卡页面的banner背景图
     */
    public static final int[] BANNER_BG_RES = {
            R.drawable.ic_add_card_banner_dcep_bg_png, //数字货币卡
            R.drawable.ic_add_card_banner_bankcard_bg_png,//银行卡
            R.drawable.ic_add_card_banner_traffic_bg_png, //交通卡
            R.drawable.ic_add_card_banner_ridecode_bg_png,//乘车码
            R.drawable.ic_add_card_banner_railway_bg_png, //购票车票
            R.drawable.ic_add_card_banner_common_key_bg_png, //钥匙
            R.drawable.ic_add_card_banner_membership_bg_png, //会员卡
            R.drawable.ic_add_card_banner_onecard_bg_png, //社保卡校园
            R.drawable.ic_add_card_banner_recharge_bg_png, //充值卡
            R.drawable.ic_add_card_banner_medicare_bg_png, //医保码
            R.drawable.ic_add_card_banner_epcard_bg_png, //健康码
            R.drawable.ic_add_card_banner_keys_bg_png, //车钥匙
            R.drawable.ic_add_card_banner_access_bg_png, //门禁卡
            R.drawable.ic_add_card_banner_onecard_bg_png, //实体卡
            R.drawable.ic_add_card_banner_otherentity_bg_png,
            R.drawable.ic_add_card_banner_bike_bg_png, //自行车共享卡
    };

    /**
     * Sixteen colour rows in the same slot order as CARD_NAME_RES, as the per-row comments show;
     * for example, index 1 is the bank card row. Every row has three ints, and in each row the
     * first two are equal. The list is unmodifiable and fixed in size, but the int arrays inside
     * it are not, so writing an element changes it for every reader.
     */
    public static final List<int[]> COLOR_GRADIENTS = Collections.unmodifiableList(Arrays.asList(
            new int[]{0xFFCE5C5C, 0xFFCE5C5C, 0xCBFF9999},  //数字货币卡
            new int[]{0xFF2150C5, 0xFF2150C5, 0xCC2069D8},  //银行卡
            new int[]{0xFF129073, 0xFF129073, 0xD825AA8E},  //交通卡
            new int[]{0xFF1556DD, 0xFF1556DD, 0xFF1F82E1},  //乘车码
            new int[]{0xFF1D9CDC, 0xFF1D9CDC, 0xCC2B92E2},  //购票车票
            new int[]{0xFF4F647F, 0xFF4F647F, 0xCC4F647F},  //钥匙
            new int[]{0xFFE09926, 0xFFE09926, 0xCCE6AD3C},  //会员卡
            new int[]{0xFF235FDC, 0xFF235FDC, 0xD9329AFF},  //社保卡校园卡
            new int[]{0xFF129073, 0xFF129073, 0xD825AA8E},  //充值卡
            new int[]{0xCC196ACF, 0xCC196ACF, 0xCC3588E2},  //医保码
            new int[]{0xFF49A267, 0xFF49A267, 0x8D4FAA6D},  //健康码
            new int[]{0xCC5D40B8, 0xCC5D40B8, 0xCC7F5AE1},  //车钥匙
            new int[]{0xFF1D9CDC, 0xFF1D9CDC, 0xCC1D9CDC},  //门禁卡
            new int[]{0xFF235FDC, 0xFF235FDC, 0xD9329AFF},  //实体卡
            new int[]{0xFFE09926, 0xFFE09926, 0xCCE6AD3C},  //自行车共享卡
            new int[]{0xFF1D9CDC, 0xFF1D9CDC, 0xCC1D9CDC}
    ));

    /**
     * The guide add-card rows, by the same sixteen slots: the banner image, the domestic subtitle,
     * and whether the slot has a cloud banner background.
     */
    public static final int[] GUIDE_IMAGES = BANNER_BG_RES;

    /**
     * Both this field and GUIDE_IMAGES above it name the existing arrays rather than copies.
     * GUIDE_DOMESTIC_INFO[i] is always CARD_DESC_RES[i], and a write through either name shows
     * through the other.
     */
    public static final int[] GUIDE_DOMESTIC_INFO = CARD_DESC_RES;

    /**
     * Made once during class initialization from CARD_BG_URLS, which must already be set. Static
     * fields initialize in textual order, so that array has to stay declared above this line.
     * Every concatenated URL contains the path text and is never empty, so only the two literal ""
     * entries give false. For example, index 9 (MEDICARE_BANNER_BG_URL) maps to true, while
     * indexes 10 and 14 map to false. All other indexes give true, 14 true values in all. The
     * result is an unmodifiable list of sixteen Booleans.
     */
    public static final List<Boolean> GUIDE_DOMESTIC_FLAGS = Collections.unmodifiableList(
            Arrays.stream(CARD_BG_URLS).map(url -> !url.isEmpty()).collect(Collectors.toList()));

    /**
     * The STATE_* values run from 0 to 13 and then continue at 15 and 16; no STATE_14 is declared.
     * Each constant equals its own suffix.
     */
    public static final int STATE_0 = 0;

    public static final int STATE_1 = 1;

    public static final int STATE_2 = 2;

    public static final int STATE_3 = 3;

    public static final int STATE_4 = 4;

    public static final int STATE_5 = 5;

    public static final int STATE_6 = 6;

    public static final int STATE_7 = 7;

    public static final int STATE_8 = 8;

    public static final int STATE_9 = 9;

    public static final int STATE_10 = 10;

    public static final int STATE_11 = 11;

    public static final int STATE_12 = 12;

    public static final int STATE_13 = 13;

    public static final int STATE_15 = 15;

    public static final int STATE_16 = 16;

    public static final int CODE_1100 = 1100;

    public static final int CODE_1000 = 1000;

    /**
     * Seven consecutive codes, 114 to 120. Through GUIDE_CARD_LEVELS they line up with the seven
     * ID slots in ID_CARD_TITLES order, so index 0 (code 114) goes with the eID title.
     */
    public static final int[] ENTRY_CODES = {
            114, 115,
            116, 117, 118, 119, 120
    };

    /**
     * Titles for the seven ID slots, which are eID, ID card, passport, driver, vehicle, Hong Kong
     * and Macao, and other documents. ID_CARD_DESCS, ID_CARD_LOGOS, ID_CARD_CLOUD_URLS and
     * ENTRY_CODES use the same order, so a new slot must be added at the same index in all five.
     */
    public static final int[] ID_CARD_TITLES = {
            R.string.hw_default_card_tips_eidcard,
            R.string.hwpay_cardinfo_id_card_id,
            R.string.hw_card_package_passport_global,
            R.string.hw_card_package_driver_global,
            R.string.hw_card_package_vehicle_global,
            R.string.id_electronic_card_hkandmacao,
            R.string.hw_card_package_other_documents_global
    };

    public static final int[] ID_CARD_DESCS = {
            R.string.hw_card_package_eid_card_describe_global,
            R.string.hw_card_package_id_card_desc_global,
            R.string.hw_card_package_passport_desc_global,
            R.string.hw_card_package_driver_desc_global,
            R.string.hw_card_package_vehicle_desc_global,
            R.string.hw_card_package_hk_mp_desc_global,
            R.string.hw_card_package_other_documents_desc_global
    };

    public static final int[] ID_CARD_LOGOS = {
            R.drawable.ic_empty_default_eid_logo,
            R.drawable.ic_empty_default_id_card_logo,
            R.drawable.ic_empty_default_passport_logo,
            R.drawable.ic_empty_default_driver_logo,
            R.drawable.ic_empty_default_vehicle_logo,
            R.drawable.ic_empty_default_hkpm_logo,
            R.drawable.ic_empty_default_other_cards_logo
    };

    /**
     * Cloud banner URLs for the same seven slots. The driver slot (index 3) uses
     * DRIVER_BANNER_BG_URL and the vehicle slot (index 4) uses DRIVING_BANNER_BG_URL.
     */
    public static final String[] ID_CARD_CLOUD_URLS = {
            CloudRes.EID_BANNER_BG_URL,
            CloudRes.ID_BANNER_BG_URL,
            CloudRes.PASSPORT_BANNER_BG_URL,
            CloudRes.DRIVER_BANNER_BG_URL,
            CloudRes.DRIVING_BANNER_BG_URL,
            CloudRes.HK_BANNER_BG_URL,
            CloudRes.OTHER_BANNER_BG_URL
    };

    /**
     * Other names the card package screens use for the seven ID slots above: the guide rows'
     * levels are the entry codes, their logos the ID_CARD_LOGOS, and the name a card carries is the
     * slot's cloud background URL. EID_CARD_NAMES holds the title resources, slot 0 being the eID.
     */
    public static final int[] GUIDE_CARD_LEVELS = ENTRY_CODES;
    /**
     * Each field in this group is a second reference to an array declared above, not a copy.
     * CARD_WIDTHS[2] is the passport logo drawable, ID_CARD_LOGOS[2]. Assigning an element through
     * any alias changes what the original name returns.
     */
    public static final int[] CARD_WIDTHS = ID_CARD_LOGOS;
    public static final String[] CARD_NAMES = ID_CARD_CLOUD_URLS;
    /**
     * CARD_NAMES and ID_CARD_TYPE_NAMES point to the same array as ID_CARD_CLOUD_URLS. Code that
     * compares a card's stored name against one of them therefore compares it with a full banner
     * URL.
     */
    public static final String[] ID_CARD_TYPE_NAMES = ID_CARD_CLOUD_URLS;
    /**
     * EID_CARD_NAMES is ID_CARD_TITLES itself, so it holds all seven title resources and not just
     * the eID one.
     */
    public static final int[] EID_CARD_NAMES = ID_CARD_TITLES;
}
