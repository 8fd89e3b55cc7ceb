/*
 * Maps a card type to the dictionary or item names used for cover banners, search hotkeys, search
 * hints, sharing and card face configuration; card face lookups also take a card id. Every method
 * first tests for the literal "transportcard" with TextUtils.equals, which treats null as unequal.
 * Other types fall back to a shared name or to the card type itself.
 */
package com.huawei.wallet.cardart.model.factory;

import android.text.TextUtils;

import com.huawei.wallet.cardart.util.CardArtUtils;

public class DicNameFactory {
    /**
     * Holds the same string as CARDFACE_SHARE_DIC, so getShareDic and getCardFaceDicName can
     * return identical names.
     */
    public static final String CARDFACE_SHARE_DIC_COPY = "cardface_share";

    public static final String CARDFACE_SHARE_DIC = "cardface_share";

    public static final String SOLID_CARDFACE_SHARE_DIC = "solid_cardface_share";

    // 热搜词词典
    public static final String CARDART_HOTKEY_DIC = "cardart_hotkey";

    // 搜索词词典
    public static final String CARDART_SEARCH_HINT_DIC = "cardart_search_hint";

    // 交通卡卡片封面配置
    public static final String TRAFFIC_CARD_COVER_DIC = "traffic_card_cover";

    public static final String TRANSPORT_CARD_CONFIG_DIC = "transport_card_general_config";

    // 卡服务Banner页字典后缀
    public static final String COVER_BANNER_SUFFIX = "_cover_banner";

    /**
     * Non-transport types get a suffix appended, e.g. "key" gives "key_cover_banner"; a null type
     * becomes "null_cover_banner" through string concatenation.
     */
    public static String getCoverBannerDicName(String cardType) {
        if (TextUtils.equals(cardType, "transportcard")) {
            return TRAFFIC_CARD_COVER_DIC;
        }
        return cardType + COVER_BANNER_SUFFIX;
    }

    public static String getSearchHotkeyDic(String cardType) {
        if (TextUtils.equals("transportcard", cardType)) {
            return "trans_cardFace_search_hotkey";
        }
        return cardType;
    }


    public static String getHotkeyDic(String cardType) {
        if (TextUtils.equals("transportcard", cardType)) {
            return "trans_cardFace";
        }
        return CARDART_HOTKEY_DIC;
    }

    public static String getSearchHintDic(String cardType){
        if (TextUtils.equals("transportcard", cardType)){
            return "trans_cardFace";
        } else {
            return CARDART_SEARCH_HINT_DIC;
        }
    }

    public static String getSearchHintItem(String cardType){
        if (TextUtils.equals("transportcard", cardType)){
            return "trans_cardFace_search_hint";
        } else {
            return cardType;
        }
    }
    public static String getShareDic(String cardType) {
        if (TextUtils.equals("transportcard", cardType)) {
            return CARDFACE_SHARE_DIC_COPY;
        }
        return cardType;
    }

    /**
     * The transport check comes before the solid-category check, so a transport card gets the
     * general config dictionary whatever its card id.
     */
    public static String getCardFaceDicName(String cardType, String cardid) {
        if (TextUtils.equals("transportcard", cardType)) {
            return TRANSPORT_CARD_CONFIG_DIC;
        }
        if (CardArtUtils.isSolidCategory(cardid)) {
            return SOLID_CARDFACE_SHARE_DIC;
        }
        return CARDFACE_SHARE_DIC;
    }
}
