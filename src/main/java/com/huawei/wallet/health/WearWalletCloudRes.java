/*
 * Builds absolute URLs of cloud-hosted images and GIFs for access card and transport card screens.
 * Each URL is a fixed path under /Wear/cloudRes appended to the base URL that ServerConstant
 * returns. The fields are computed once, in declaration order, during class initialization, and
 * each one calls getCloudResBaseUrl. Code that needs the current base URL at use time can call
 * getCloudResBaseUrl directly.
 */
package com.huawei.wallet.health;

import com.huawei.oto.server.ServerConstant;

public class WearWalletCloudRes {
    /**
     * The value is fixed at first use of the class. If getBaseUrl would return something else
     * later, these fields keep the first value. An exception thrown from it surfaces as
     * ExceptionInInitializerError on first access.
     */
    public static final String accessCardReadingGif = (getCloudResBaseUrl() + "/Wear/cloudRes/accessCard/img_accesscard_reading_emui9.gif");
    public static final String accessCardReadingBandGif = (getCloudResBaseUrl() + "/Wear/cloudRes/accessCard/img_accesscard_reading_emui9_band.gif");
    public static final String accessCardReadingDarkGif = (getCloudResBaseUrl() + "/Wear/cloudRes/accessCard/img_accesscard_reading_emui9_dark.gif");
    /**
     * Variants are named by suffix: Band adds _band, Dark adds _dark, and both together give
     * _dark_band.
     */
    public static final String accessCardReadingDarkBandGif = (getCloudResBaseUrl() + "/Wear/cloudRes/accessCard/img_accesscard_reading_emui9_dark_band.gif");
    public static final String blankCardOpenImage = (getCloudResBaseUrl() + "/Wear/cloudRes/accessCard/blankcard_open.png");
    public static final String blankCardOpenBandImage = (getCloudResBaseUrl() + "/Wear/cloudRes/accessCard/blankcard_open_band.png");
    public static final String blankCardWriteImage = (getCloudResBaseUrl() + "/Wear/cloudRes/accessCard/blankcard_write.png");
    public static final String blankCardWriteBandImage = (getCloudResBaseUrl() + "/Wear/cloudRes/accessCard/blankcard_write_band.png");
    /**
     * This is the only path under transportationCard; the others live under accessCard. The files
     * mix .gif, .png and .webp, so keep each extension with its path.
     */
    public static final String defaultCardOperationImage = (getCloudResBaseUrl() + "/Wear/cloudRes/transportationCard/img_set_default_card_operation.webp");
    public static final String fingerWearBraceletImage = (getCloudResBaseUrl() + "/Wear/cloudRes/accessCard/img_accesscard_finger_wear_bracelet.webp");
    public static final String fingerWearWatchImage = (getCloudResBaseUrl() + "/Wear/cloudRes/accessCard/img_accesscard_finger_wear_watch.webp");
    public static final String guide1WakeWearBraceletImage = (getCloudResBaseUrl() + "/Wear/cloudRes/accessCard/img_accesscard_guide1_wake_wear_bracelet.webp");
    public static final String guide1WakeWearWatchImage = (getCloudResBaseUrl() + "/Wear/cloudRes/accessCard/img_accesscard_guide1_wake_wear_watch.webp");
    public static final String guide3PosiWearBraceletImage = (getCloudResBaseUrl() + "/Wear/cloudRes/accessCard/img_accesscard_guide3_posi_wear_bracelet.webp");
    public static final String guide3PosiWearWatchImage = (getCloudResBaseUrl() + "/Wear/cloudRes/accessCard/img_accesscard_guide3_posi_wear_watch.webp");
    public static final String guide4PostWearBraceletImage = (getCloudResBaseUrl() + "/Wear/cloudRes/accessCard/img_accesscard_guide4_post_wear_bracelet.webp");
    public static final String miBlankCardWriteBandImage = (getCloudResBaseUrl() + "/Wear/cloudRes/accessCard/Miblankcard_write_band.png");
    public static final String miBlankCardWriteImage = (getCloudResBaseUrl() + "/Wear/cloudRes/accessCard/Miblankcard_write.png");

    /**
     * Queries ServerConstant on every call, unlike the fields above, which hold the result from
     * class initialization.
     */
    public static String getCloudResBaseUrl() {
        return ServerConstant.getBaseUrl();
    }
}
