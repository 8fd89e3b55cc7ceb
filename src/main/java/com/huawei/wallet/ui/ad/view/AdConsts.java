/*
 * Builds the lists of ad slot IDs for each ad placement from system properties. Each property
 * holds IDs separated by "|", and the built-in string is passed to getProperty as the default. The
 * fixed-placement getters build their list once into a public static field and return that same
 * list on later calls. parseBusCardAdIds and getSwingCardAdIds rebuild their field on every call.
 * Every ID is wrapped in an AdId with 1 as its second argument.
 */
package com.huawei.wallet.ui.ad.view;

import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.customview.servicecard.homebanner.AdId;

import java.util.ArrayList;

/**
 * Huawei广告ID
 */
public class AdConsts {

    public static final String TAG = "AdConsts";

    public static final boolean DEBUG = false;

    /**
     * These lists are static and shared by every caller in the process, and null means not built
     * yet. A caller that changes a returned list changes what later callers of the same getter
     * receive.
     */
    public static ArrayList<AdId> hcoinBanners;

    public static ArrayList<AdId> payCodeBanners;

    public static ArrayList<AdId> swingCardBanners;

    public static ArrayList<AdId> mainBankTextAds;

    public static ArrayList<AdId> cardDetailBanners;

    public static ArrayList<AdId> busCardBanners;

    /**
     * 获取开屏广告ID
     *
     * @return String
     */
    public static String getSplashAdId() {
        return WalletSystemProperties.getInstance().getProperty("SPLASH_ADID", "r48qo6uf69");
    }

    /**
     * 获取公交卡广告ID
     *
     * @param adIdInfo adIdInfo
     */
    public static ArrayList<AdId> parseBusCardAdIds(String adIdInfo) {
        busCardBanners = new ArrayList<>();
        // split takes a regular expression, so the pipe must be escaped; "a|b" yields two AdIds.
        // Each call assigns a fresh list to busCardBanners, so a list returned earlier is not
        // modified.
        for (String bannerId : WalletSystemProperties.getInstance().getProperty("busCardBannerID", adIdInfo).split("\\|")) {
            busCardBanners.add(new AdId(bannerId, 1));
        }
        return busCardBanners;
    }

    /**
     * 获取花币广告
     *
     * @return ArrayList
     */
    public static ArrayList<AdId> getHcoinBanners() {
        // Once built, the cached list is returned as is, so a property change after the first call
        // is not seen.
        if (hcoinBanners != null) {
            return hcoinBanners;
        }
        hcoinBanners = new ArrayList<>();
        for (String bannerId : WalletSystemProperties.getInstance().getProperty("HCOIN_BANNER_ADID", "d1x82m6j5w|g77he5xrbz|n1iuv0av16|x1ytpph21i").split("\\|")) {
            hcoinBanners.add(new AdId(bannerId, 1));
        }
        return hcoinBanners;
    }

    /**
     * 获取付款码广告
     *
     * @return ArrayList
     */
    public static ArrayList<AdId> getPayCodeBanners() {
        if (payCodeBanners != null) {
            return payCodeBanners;
        }
        payCodeBanners = new ArrayList<>();
        for (String bannerId : WalletSystemProperties.getInstance().getProperty("PAYCODE_BANNER_ADID", "n6jjbumnjg|m7xyn03br9").split("\\|")) {
            payCodeBanners.add(new AdId(bannerId, 1));
        }
        return payCodeBanners;
    }

    /**
     * 获取刷卡广告
     *
     * @return ArrayList
     */
    public static ArrayList<AdId> getSwingCardBanners() {
        if (swingCardBanners != null) {
            return swingCardBanners;
        }
        swingCardBanners = new ArrayList<>();
        for (String bannerId : WalletSystemProperties.getInstance().getProperty("SWINGCARD_BANNER_ADID", "e1o5gh07m4").split("\\|")) {
            swingCardBanners.add(new AdId(bannerId, 1));
        }
        return swingCardBanners;
    }

    /**
     * TYPE_SWING_CARD 则处理刷卡广告位
     */
    public static ArrayList<AdId> getSwingCardAdIds(BuildAdConfig buildAdConfig) {
        // This always replaces the shared swingCardBanners field, so a later getSwingCardBanners
        // returns this one-element or empty list instead of the full property list.
        swingCardBanners = new ArrayList<>();

        if (buildAdConfig == null)
        {
            return swingCardBanners;
        }

        // When extra is missing or not an Integer, the list stays empty, and nativeLoadByConfig
        // then stops at its isEmpty check.
        if (buildAdConfig.getExtra() != null && buildAdConfig.getExtra() instanceof Integer) {
            int swingCardId = (Integer) buildAdConfig.getExtra();
            String[] adIds = WalletSystemProperties.getInstance().getProperty("SWINGCARD_BANNER_ADID", "e1o5gh07m4").split("\\|");
            // Example: with six or more IDs and extra 2, adIds[2] is used. With fewer than six
            // IDs, such as the single default ID, or with extra at or beyond the length, the first
            // ID is always used.
            if (adIds.length >= 6 && swingCardId < adIds.length) {
                swingCardBanners.add(new AdId(adIds[swingCardId], 1));
            } else {
                swingCardBanners.add(new AdId(adIds[0], 1));
            }
        }
        return swingCardBanners;
    }

    /**
     * 获取主Bank文字广告ID
     * mainBankTextAds
     */
    public static ArrayList<AdId> getMainBankTextAds() {
        if (mainBankTextAds != null) {
            return mainBankTextAds;
        }
        mainBankTextAds = new ArrayList<>();
        for (String bannerId : WalletSystemProperties.getInstance().getProperty("MAINBANK_TEXT_ADID", "i4j24lewzx").split("\\|")) {
            mainBankTextAds.add(new AdId(bannerId, 1));
        }
        return mainBankTextAds;
    }

    /**
     * 获取卡详情广告ID
     *
     * @return ArrayList
     */
    public static ArrayList<AdId> getCardDetailBanners() {
        if (cardDetailBanners != null) {
            return cardDetailBanners;
        }
        cardDetailBanners = new ArrayList<>();
        for (String bannerId : WalletSystemProperties.getInstance().getProperty("CARD_DETAIL_BANNER_ADID", "v7wvwd3lwt|p19irxb47r|u4orzyusj6|e4jd5mlxse|e05hyd0ksc").split("\\|")) {
            cardDetailBanners.add(new AdId(bannerId, 1));
        }
        return cardDetailBanners;
    }

}
