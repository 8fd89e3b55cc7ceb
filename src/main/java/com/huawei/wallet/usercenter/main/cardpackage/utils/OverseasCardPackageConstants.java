/*
 * Holds the per-category lookup tables for the overseas card package. Every array except
 * CARD_TYPE_CODES has twelve entries and is read in parallel, with one INDEX_* constant (0 to 11)
 * picking the same category in each. For example, slot 3 (INDEX_TRANSPORT_CARD) gives the title
 * R.string.bus_card, the traffic-card logo, the transport foot icon, target 4 and style 11. When
 * adding or moving a category, insert it at the same position in every parallel array and shift
 * the INDEX_* values to match.
 */
package com.huawei.wallet.usercenter.main.cardpackage.utils;

import com.huawei.wallet.walletmain.R;

public class OverseasCardPackageConstants {
    /**
     * Twenty-four codes, so it does not line up with the twelve-slot parallel arrays below; keep
     * its order as it stands wherever callers rely on it.
     */
    public static final int[] CARD_TYPE_CODES = {1, 102, 2, 103, 3, 104, 4, 105, 5, 106, 7, 110, 109, 8, 112, 14, 126, 16, 124, 13, 20, 10, 128, 200};
    /**
     * Keys for icons fetched as cloud resources, one per slot. The recharge slot (11) reuses the
     * access-card key, so both slots resolve to the same cloud icon.
     */
    public static final String[] CLOUD_ICON_KEYS = {CardPackageConstants.CloudRes.BANK_CARD_ICON, CardPackageConstants.CloudRes.BLUE_CODE_ICON, CardPackageConstants.CloudRes.CURVE_CARD_ICON, CardPackageConstants.CloudRes.TRANSPORT_CARD_ICON, CardPackageConstants.CloudRes.ACCESS_CARD_ICON, CardPackageConstants.CloudRes.MEMBERSHIP_CARD_ICON, CardPackageConstants.CloudRes.GIFT_CARD_ICON, CardPackageConstants.CloudRes.COUPON_CARD_ICON, CardPackageConstants.CloudRes.TICKET_CARD_ICON, CardPackageConstants.CloudRes.VACCINE_RECORD_ICON, CardPackageConstants.CloudRes.OTHER_CARD_ICON, CardPackageConstants.CloudRes.ACCESS_CARD_ICON};
    /**
     * Cloud text keys per slot. The ticket slot (8) uses TICKET_CARD_ICON rather than a foot key,
     * and slot 11 repeats the access-card foot key.
     */
    public static final String[] CLOUD_TEXT_KEYS = {CardPackageConstants.CloudRes.BANK_CARD_FOOT_ICON, CardPackageConstants.CloudRes.BLUE_CODE_FOOT_ICON, CardPackageConstants.CloudRes.CURVE_CARD_FOOT_ICON, CardPackageConstants.CloudRes.TRANSPORT_CARD_FOOT_ICON, CardPackageConstants.CloudRes.ACCESS_CARD_FOOT_ICON, CardPackageConstants.CloudRes.MEMBERSHIP_CARD_FOOT_ICON, CardPackageConstants.CloudRes.GIFT_CARD_FOOT_ICON, CardPackageConstants.CloudRes.COUPON_CARD_FOOT_ICON, CardPackageConstants.CloudRes.TICKET_CARD_ICON, CardPackageConstants.CloudRes.VACCINE_RECORD_FOOT_ICON, CardPackageConstants.CloudRes.OTHER_CARD_FOOT_ICON, CardPackageConstants.CloudRes.ACCESS_CARD_FOOT_ICON};
    /**
     * Description string per slot. The vaccine slot (9) reuses its title string here.
     */
    public static final int[] DESC_RES_IDS = {R.string.hw_card_package_overseas_bankcard_desc_global, R.string.hw_card_package_blue_code_desc_global, R.string.oversea_bank_curve_title_new, R.string.hw_card_package_overseas_traffic_desc_global, R.string.hw_card_package_overseas_access_desc_global, R.string.hw_card_package_overseas_membership_desc_global, R.string.hw_card_package_overseas_gift_desc_global, R.string.hw_card_package_overseas_coupon_desc_global, R.string.hw_card_package_ticket_global, R.string.ps_other_vaccine_record_title, R.string.ps_other_card, R.string.hw_card_package_recharge_desc_global};
    /**
     * Local foot-icon drawables per slot. The ticket slot falls back to vector_no_cards, and the
     * vaccine and other slots share the membership foot icon.
     */
    public static final int[] FOOT_ICON_RES_IDS = {R.drawable.ic_card_item_foot_bankcard, R.drawable.ic_card_item_foot_privatra, R.drawable.ic_card_item_foot_curve, R.drawable.ic_card_item_foot_transport, R.drawable.ic_card_item_foot_access, R.drawable.ic_card_item_foot_member, R.drawable.ic_card_item_foot_gift, R.drawable.ic_card_item_foot_coupon, R.drawable.vector_no_cards, R.drawable.ic_card_item_foot_member, R.drawable.ic_card_item_foot_member, R.drawable.ic_card_item_foot_access};
    /**
     * Local main icons per slot. Slots 8, 9 and 10 (ticket, vaccine, other) all use
     * vector_no_cards.
     */
    public static final int[] ICON_RES_IDS = {R.drawable.ic_empty_default_bankcards_logo, R.drawable.ic_privatra_icon, R.drawable.ic_empty_default_curve_logo, R.drawable.ic_empty_default_traffic_cards_logo, R.drawable.ic_empty_default_access_cards_logo, R.drawable.ic_empty_default_membership_cards_logo, R.drawable.ic_giftcard_icon, R.drawable.ic_coupon_icon, R.drawable.vector_no_cards, R.drawable.vector_no_cards, R.drawable.vector_no_cards, R.drawable.ic_empty_default_recharge_cards_logo};
    public static final int INDEX_ACCESS_CARD = 4;
    /**
     * The INDEX_* values below are positions into the twelve-slot arrays, so each value must stay
     * between 0 and 11 to address them.
     */
    public static final int INDEX_BANK_CARD = 0;
    public static final int INDEX_BLUE_CODE = 1;
    public static final int INDEX_COUPON_CARD = 7;
    public static final int INDEX_CURVE_CARD = 2;
    /**
     * Its value of 13 lies past the last slot (11), so it does not select an entry in the
     * twelve-slot arrays.
     */
    public static final int INDEX_EXTRA_CARD = 13;
    public static final int INDEX_GIFT_CARD = 6;
    public static final int INDEX_MEMBERSHIP_CARD = 5;
    public static final int INDEX_OTHER_CARD = 10;
    public static final int INDEX_RECHARGE_CARD = 11;
    public static final int INDEX_TICKET_CARD = 8;
    public static final int INDEX_TRANSPORT_CARD = 3;
    public static final int INDEX_VACCINE_RECORD = 9;
    /**
     * Per slot, the card type of the slot's group (the foot icon shows for a non-zero one) and the
     * item view type of its card row, as CardPresenter adds them.
     */
    public static final int[] OVERSEAS_TARGETS = {1, 3, 2, 4, 7, 8, 16, 14, 13, 20, 10, 128};
    public static final int[] OVERSEAS_STYLES = {10, 24, 32, 11, 14, 15, 25, 6, 5, 29, 17, 28};
    /**
     * Title string per slot, read with the same INDEX_* position as DESC_RES_IDS and the icon
     * arrays.
     */
    public static final int[] TITLE_RES_IDS = {R.string.bank_card, R.string.hw_card_package_blue_code_global, R.string.oversea_bank_curve_card, R.string.bus_card, R.string.hw_card_area_list_title_access_card, R.string.ps_oversea_loyalty_card, R.string.ps_oversea_gift_card, R.string.ps_oversea_coupop_card, R.string.hw_card_package_ticket_global, R.string.ps_other_vaccine_record_title, R.string.ps_other_card, R.string.hw_card_area_list_title_recharge_card};
}
