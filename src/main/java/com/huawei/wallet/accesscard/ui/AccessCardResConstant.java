/*
 * Builds the download addresses of the images, animations and videos that the access-card screens
 * show. Each address is a root plus a file name. Most files sit under the content-center URL's
 * AccessCard cloudRes folder, some under its IDCard cloudRes folder, and two under a cloudRes
 * folder of the server base URL. Both content-center roots are read from CfgUrlUtil on every call
 * rather than cached here. Many getters choose a file variant from device state, such as the NFC
 * antenna check, the dark theme, or foldable full-screen mode and orientation, or from flags the
 * caller passes in.
 */
package com.huawei.wallet.accesscard.ui;

import android.content.Context;

import com.huawei.oto.server.ServerConstant;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.CfgUrlUtil;

/**
 * Holds only static getters and keeps no state of its own. Each result depends only on the
 * arguments and on the device and configuration queries made during that call.
 */
public class AccessCardResConstant {

    /**
     * Root for most files here. The result ends in a slash, so callers append a bare file name:
     * for a content-center URL B it yields B + "/AccessCard/cloudRes/".
     */
    public static final String getAccessCardCloudResBaseUrl() {
        return CfgUrlUtil.getContentCenterUrl() + "/AccessCard/cloudRes/";
    }

    /**
     * Devices for which the NFC antenna check answers true get the "_psd" picture, and all others
     * get the "_new" one. getReadCardFailedByOrientationUrl also falls back to this method.
     */
    public static final String getReadCardFailImageUrl() {
        final String playUrl;
        if (PhoneDeviceUtil.isNfcAntennaLocationOne()) {
            playUrl = "img_read_card_fail_psd.png";
        } else {
            playUrl = "img_read_card_fail_new.png";
        }

        return getAccessCardCloudResBaseUrl() + playUrl;
    }

    /**
     * Only a foldable in full display mode gets an orientation-specific picture. Any other device,
     * including a foldable in another display mode, takes the antenna-based picture from
     * getReadCardFailImageUrl.
     */
    public static final String getReadCardFailedByOrientationUrl(Context context) {
        if (WalletPhoneStateUtil.isFoldableDevice() && UiUtil.isFoldableDisplayModeFull()) {
            int padOrientation = UiUtil.getPadOrientation(context);
            // orientation value 1 selects the landscape image
            if (padOrientation == 1) {
                return getAccessCardCloudResBaseUrl() + "img_access_read_failed_landscape.png";
            } else {
                // Every orientation value other than 1 lands here, not only portrait.
                return getAccessCardCloudResBaseUrl() + "img_access_read_failed_portrait.png";
            }
        } else {
            return getReadCardFailImageUrl();
        }
    }

    /**
     * Light-theme encrypted-write animation, with the antenna check choosing between two files.
     * getEcryptWriteDarkThemeUrl makes the same choice for the dark theme; the caller decides
     * which of the two methods to call.
     */
    public static final String getEcryptWriteUrl() {
        final String playUrl;
        if (PhoneDeviceUtil.isNfcAntennaLocationOne()) {
            playUrl = "img_accesscard_ecrypt_write_2024_03_06.gif";
        } else {
            playUrl = "img_accesscard_ecrypt_write_2020_11_26.gif";
        }
        return getAccessCardCloudResBaseUrl() + playUrl;
    }

    public static final String getEcryptWriteDarkThemeUrl() {
        final String playUrl;
        if (PhoneDeviceUtil.isNfcAntennaLocationOne()) {
            playUrl = "img_accesscard_ecrypt_write_darktheme_2024_03_06.gif";
        } else {
            playUrl = "img_accesscard_ecrypt_write_darktheme_2020_11_26.gif";
        }
        return getAccessCardCloudResBaseUrl() + playUrl;
    }

    /**
     * Fixed files with no device check, served from the AccessCard root like the edit-style and
     * personalise images below.
     */
    public static final String getAuthorizeWriteCardUrl() {
        return getAccessCardCloudResBaseUrl() + "img_authorize_write_card_2020_11_26.webp";
    }

    public static final String getHotelFailWriteCardUrl() {
        return getAccessCardCloudResBaseUrl() + "img_hotel_fail_write_card_2020_11_26.webp";
    }

    public static final String getAccessEditBasicStyles1Url() {
        return getAccessCardCloudResBaseUrl() + "img_access_edit_basicstyles_big1.png";
    }

    public static final String getAccessEditBasicStyles2Url() {
        return getAccessCardCloudResBaseUrl() + "img_access_edit_basicstyles_big2.png";
    }

    public static final String getAccessEditBasicStyles3Url() {
        return getAccessCardCloudResBaseUrl() + "img_access_edit_basicstyles_big3.png";
    }

    public static final String getAccessEditBasicStyles4Url() {
        return getAccessCardCloudResBaseUrl() + "img_access_edit_basicstyles_big4.png";
    }

    public static final String getAccessEditBasicStyles5Url() {
        return getAccessCardCloudResBaseUrl() + "img_access_edit_basicstyles_big5.png";
    }

    public static final String getAccessEditBasicStyles6Url() {
        return getAccessCardCloudResBaseUrl() + "img_access_edit_basicstyles_big6.png";
    }

    public static final String getAccessEditPersonalise1Url() {
        return getAccessCardCloudResBaseUrl() + "img_access_edit_personalise_big1.png";
    }

    public static final String getAccessEditPersonalise2Url() {
        return getAccessCardCloudResBaseUrl() + "img_access_edit_personalise_big2.png";
    }

    public static final String getAccessEditPersonalise3Url() {
        return getAccessCardCloudResBaseUrl() + "img_access_edit_personalise_big3.png";
    }

    public static final String getAccessEditPersonalise4Url() {
        return getAccessCardCloudResBaseUrl() + "img_access_edit_personalise_big4.png";
    }

    public static final String getAccessEditPersonalise5Url() {
        return getAccessCardCloudResBaseUrl() + "img_access_edit_personalise_big5.png";
    }

    public static final String getAccessEditPersonalise6Url() {
        return getAccessCardCloudResBaseUrl() + "img_access_edit_personalise_big6.png";
    }

    /**
     * The white-card match files are split across both roots. The plain and dark fail and success
     * animations come from the IDCard root, while the two match-guide animations further down come
     * from the AccessCard root. Moving a file means changing the root in its getter as well.
     */
    public static final String getWhiteCardMatchDarkFailUrl() {
        return getIdCardCloudResBaseUrl() + "img_white_card_match_dark_fail_2020_12_03.gif";
    }

    public static final String getWhiteCardMatchFailUrl() {
        return getIdCardCloudResBaseUrl() + "img_white_card_match_fail_2020_12_03.gif";
    }

    /**
     * Second root, built from the same content-center URL as getAccessCardCloudResBaseUrl and
     * differing only in the folder. It also ends in a slash.
     */
    public static String getIdCardCloudResBaseUrl() {
        return CfgUrlUtil.getContentCenterUrl() + "/IDCard/cloudRes/";
    }

    public static final String getWhiteCardMatchSuccessDarkUrl() {
        return getIdCardCloudResBaseUrl() + "img_white_card_match_success_dark_2020_12_03.gif";
    }

    public static final String getWhiteCardMatchSuccessUrl() {
        return getIdCardCloudResBaseUrl() + "img_white_card_match_success_2020_12_03.gif";
    }

    public static final String getWhiteCardMatchDarkEmuillUrl() {
        return getAccessCardCloudResBaseUrl() + "img_white_card_match_dark_emuill.gif";
    }

    public static final String getWhiteCardMatchEmui11Url() {
        return getAccessCardCloudResBaseUrl() + "img_white_card_match_emui11_2021_03_02.gif";
    }

    /**
     * These six pairing animations, a match file and zh and eu region files each with a dark twin,
     * all come from the IDCard root. The finish, fail and success files after them come from the
     * AccessCard root.
     */
    public static final String getWhiteCardSamsoniteMatchDarkUrl() {
        return getIdCardCloudResBaseUrl() + "img_white_card_samsonite_match_dark_2020_12_02.gif";
    }

    public static final String getWhiteCardSamsoniteMatchUrl() {
        return getIdCardCloudResBaseUrl() + "img_white_card_samsonite_match_2021_03_02.gif";
    }

    public static final String getWhiteCardSamsoniteZhDarkUrl() {
        return getIdCardCloudResBaseUrl() + "img_white_card_samsonite_zh_dark_2020_12_02.gif";
    }

    public static final String getWhiteCardSamsoniteZhUrl() {
        return getIdCardCloudResBaseUrl() + "img_white_card_samsonite_zh_2021_03_02.gif";
    }

    public static final String getWhiteCardSamsoniteEuDarkUrl() {
        return getIdCardCloudResBaseUrl() + "img_white_card_samsonite_eu_dark_2020_12_02.gif";
    }

    public static final String getWhiteCardSamsoniteEuUrl() {
        return getIdCardCloudResBaseUrl() + "img_white_card_samsonite_eu_2021_03_02.gif";
    }

    public static final String getWhiteCardSamsoniteMatchFinishEmuiUrl() {
        return getAccessCardCloudResBaseUrl() + "img_white_card_samsonite_match_finish_emui_2021_04_02.gif";
    }

    public static final String getWhiteCardSamsoniteMatchFailUrl() {
        return getAccessCardCloudResBaseUrl() + "img_white_card_samsonite_match_fail.webp";
    }

    public static final String getWhiteCardSamsoniteMatchSuccessUrl() {
        return getAccessCardCloudResBaseUrl() + "img_white_card_samsonite_match_success_new.webp";
    }

    public static final String getWalletAddAccessGuideUrl() {
        return getAccessCardCloudResBaseUrl() + "wallet_add_access_guide.gif";
    }

    public static final String getWalletAddAccessGuideDarkUrl() {
        return getAccessCardCloudResBaseUrl() + "wallet_add_access_guide_dark.gif";
    }

    /**
     * Of the five amber_ files, only getAmberBestPlaceUrl depends on the antenna check. The others
     * are fixed names.
     */
    public static final String getAmberLiftUrl() {
        return getAccessCardCloudResBaseUrl() + "amber_lift_2020_11_02.webp";
    }

    public static final String getAmberBestPlaceUrl() {
        final String playUrl;
        if (PhoneDeviceUtil.isNfcAntennaLocationOne()) {
            playUrl = "amber_best_place_2024_03_05.webp";
        } else {
            playUrl = "amber_best_place_2020_11_02.webp";
        }
        return getAccessCardCloudResBaseUrl() + playUrl;
    }

    public static final String getAmberRoomUrl() {
        return getAccessCardCloudResBaseUrl() + "amber_room_2020_12_02.webp";
    }

    public static final String getAmberFastUrl() {
        return getAccessCardCloudResBaseUrl() + "amber_fast_2020_11_02.webp";
    }

    public static final String getAmberAutoUrl() {
        return getAccessCardCloudResBaseUrl() + "amber_auto_2020_11_02.webp";
    }

    public static final String getWhiteCardStep1Url() {
        return getAccessCardCloudResBaseUrl() + "img_whitecard_step1.webp";
    }

    /**
     * White-card wake-up guide step. The antenna check swaps in the "_psd" file.
     */
    public static final String getWhiteCardGuide1WakeUrl() {
        final String playUrl;
        if (PhoneDeviceUtil.isNfcAntennaLocationOne()) {
            playUrl = "img_whitecard_guide1_wake_psd.webp";
        } else {
            playUrl = "img_whitecard_guide1_wake.webp";
        }
        return getAccessCardCloudResBaseUrl() + playUrl;
    }

    public static final String getWhiteCardGuide4PostUrl() {
        return getAccessCardCloudResBaseUrl() + "img_whitecard_guide4_post.webp";
    }

    /**
     * Unlike the neighbouring access-card guide steps, this one is fetched from the IDCard root in
     * both antenna variants.
     */
    public static final String getAccessCardGuide3PosiUrl() {
        final String playUrl;
        if (PhoneDeviceUtil.isNfcAntennaLocationOne()) {
            playUrl = "img_accesscard_guide3_posi_2024_02_29.webp";
        } else {
            playUrl = "img_accesscard_guide3_posi_2020_12_03.webp";
        }
        return getIdCardCloudResBaseUrl() + playUrl;
    }

    public static final String getAccessCardGuide4PostUrl() {
        return getAccessCardCloudResBaseUrl() + "img_accesscard_guide4_post_2020_12_03.webp";
    }

    public static final String getAccessCardGuide1WakeUrl() {
        return getAccessCardCloudResBaseUrl() + "img_accesscard_guide1_wake_2020_12_03.webp";
    }

    public static final String getAccessCardGuide1WakeEmui11Url() {
        return getAccessCardCloudResBaseUrl() + "img_accesscard_guide1_wake_emui11.webp";
    }

    /**
     * Served from the IDCard root even though its name and neighbours belong to access cards.
     */
    public static final String getAccessWriteCardNewUrl() {
        return getIdCardCloudResBaseUrl() + "ac_access_write_card_new.png";
    }

    /**
     * Blank-card creation image, with the antenna check picking one of two files;
     * getWriteBlankCardPropertyUrl below chooses the same way.
     */
    public static final String getBlankCardCreateUrl() {
        final String playUrl;
        if (PhoneDeviceUtil.isNfcAntennaLocationOne()) {
            playUrl = "blank_card_create_2024_03_06.webp";
        } else {
            playUrl = "blank_card_create_2020_12_01.webp";
        }
        return getAccessCardCloudResBaseUrl() + playUrl;
    }

    public static final String getInputPasswordUrl() {
        return getIdCardCloudResBaseUrl() + "img_input_password_2020_12_03.gif";
    }

    public static final String getInputPasswordDarkUrl() {
        return getIdCardCloudResBaseUrl() + "img_input_password_dark_2020_12_03.gif";
    }

    public static final String getWriteBlankCardPropertyUrl() {
        final String playUrl;
        if (PhoneDeviceUtil.isNfcAntennaLocationOne()) {
            playUrl = "write_blank_card_property_2024_03_06.webp";
        } else {
            playUrl = "write_blank_card_property_2020_12_01.webp";
        }
        return getAccessCardCloudResBaseUrl() + playUrl;
    }

    /**
     * Three verification guidance images: fingerprint, face plus fingerprint, and face alone. The
     * caller picks which one to ask for; none of them checks the device here.
     */
    public static final String getAccessCardFingerUrl() {
        return getAccessCardCloudResBaseUrl() + "img_accesscard_finger_2020_12_03.webp";
    }

    public static final String getAccessCardFaceIdFingerUrl() {
        return getAccessCardCloudResBaseUrl() + "img_accesscard_faceid_finger_2020_12_03.webp";
    }

    public static final String getAccessCardFaceIdUrl() {
        return getAccessCardCloudResBaseUrl() + "img_accesscard_faceid_2020_12_03.webp";
    }

    /**
     * Card-type icons for the access, device, hotel and house kinds, all .png files under the
     * AccessCard root.
     */
    public static final String getUserAccessCardTypeUrl() {
        return getAccessCardCloudResBaseUrl() + "user_access_card_type.png";
    }

    public static final String getUserDeviceCardTypeUrl() {
        return getAccessCardCloudResBaseUrl() + "user_device_card_type.png";
    }

    public static final String getUserHotelCardTypeUrl() {
        return getAccessCardCloudResBaseUrl() + "user_hotel_card_type.png";
    }

    public static final String getUserHouseCardTypeUrl() {
        return getAccessCardCloudResBaseUrl() + "user_house_card_type.png";
    }

    /**
     * Chooses the reading animation in two stages. A foldable in full display mode returns early
     * with one of four files picked by orientation and theme, and the antenna check is ignored.
     * Every other device falls through to a four-way choice by theme and antenna check. For
     * example, a dark theme on a device whose antenna check answers true gets the antenna variant
     * of the "_dark" file.
     */
    public static final String getReadingGifUrl(Context context) {
        if (WalletPhoneStateUtil.isFoldableDevice() && UiUtil.isFoldableDisplayModeFull()) {
            int padOrientation = UiUtil.getPadOrientation(context);
            // orientation value 1 selects the landscape animation
            if (padOrientation == 1) {
                if (BaseActionBarUtil.isDarkTheme(context)) {
                    return getAccessCardCloudResBaseUrl() + "img_accesscard_reading_dark_2025_03_10_landscape.gif";
                } else {
                    return getAccessCardCloudResBaseUrl() + "img_accesscard_reading_light_2025_01_22_landscape.gif";
                }
            } else {
                if (BaseActionBarUtil.isDarkTheme(context)) {
                    return getAccessCardCloudResBaseUrl() + "img_accesscard_reading_dark_2025_01_22_portrait.gif";
                } else {
                    return getAccessCardCloudResBaseUrl() + "img_accesscard_reading_light_2025_01_22_portrait.gif";
                }
            }
        }
        // Reached only when the foldable branch above did not return.
        final String playUrl;
        if (BaseActionBarUtil.isDarkTheme(context)) {
            if (PhoneDeviceUtil.isNfcAntennaLocationOne()) {
                playUrl = "img_accesscard_reading_dark_2024_02_29.gif";
            } else {
                playUrl = "img_accesscard_reading_dark_2020_11_26.gif";
            }
        } else {
            if (PhoneDeviceUtil.isNfcAntennaLocationOne()) {
                playUrl = "img_accesscard_reading_2024_02_29.gif";
            } else {
                playUrl = "img_accesscard_reading_2020_11_26.gif";
            }
        }
        return getAccessCardCloudResBaseUrl() + playUrl;
    }

    public static final String getBlankCardOpenButtonUrl() {
        return getAccessCardCloudResBaseUrl() + "ac_blankcard_open_button_2020_12_03.webp";
    }

    public static final String getEmptyAccessListUrl() {
        return getAccessCardCloudResBaseUrl() + "img_empty_access_list_2020_12_02.webp";
    }

    public static final String getDoubleClickPowerButtonUrl() {
        return getAccessCardCloudResBaseUrl() + "ac_double_click_power_button_2020_12_03.webp";
    }

    public static final String getWhiteCardDoubleClickPowerUrl() {
        return getAccessCardCloudResBaseUrl() + "img_whitecard_double_click_power_button.webp";
    }

    /**
     * The optimization tip, the swipe animation with its dark twin, and the end image all come
     * from the IDCard root.
     */
    public static final String getOptimizationTipUrl() {
        return getIdCardCloudResBaseUrl() + "ac_optimization_tip_2020_12_03.webp";
    }

    public static final String getOptimizationSwipeingUrl() {
        return getIdCardCloudResBaseUrl() + "ac_optimization_swipeing_2020_12_03.gif";
    }

    public static final String getOptimizationSwipeingDarkUrl() {
        return getIdCardCloudResBaseUrl() + "ac_optimization_swipeing_dark_2020_12_03.gif";
    }

    public static final String getSwipeOptimizationEndUrl() {
        return getIdCardCloudResBaseUrl() + "ac_swipe_optimization_end_2020_12_03.webp";
    }

    /**
     * Smart-luggage pairing set, all under the AccessCard root: a match animation, zh and eu
     * region files each with a dark twin, a finish animation, success and fail stills, and a dark
     * match animation. None of these checks theme or antenna; the caller picks the dark getter.
     */
    public static final String getWhiteCardSmartLuggageMatchUrl() {
        return getAccessCardCloudResBaseUrl() + "img_white_card_smartluggage_match.gif";
    }

    public static final String getWhiteCardSmartLuggageZhUrl() {
        return getAccessCardCloudResBaseUrl() + "img_white_card_smartluggage_zh.gif";
    }

    public static final String getWhiteCardSmartLuggageEuUrl() {
        return getAccessCardCloudResBaseUrl() + "img_white_card_smartluggage_eu.gif";
    }

    public static final String getWhiteCardSmartLuggageZhDarkUrl() {
        return getAccessCardCloudResBaseUrl() + "img_white_card_smartluggage_zh_dark.gif";
    }

    public static final String getWhiteCardSmartLuggageEuDarkUrl() {
        return getAccessCardCloudResBaseUrl() + "img_white_card_smartluggage_eu_dark.gif";
    }

    public static final String getWhiteCardSmartLuggageMatchFinishUrl() {
        return getAccessCardCloudResBaseUrl() + "img_white_card_smartluggage_match_finish.gif";
    }

    public static final String getWhiteCardSmartLuggageMatchSuccessUrl() {
        return getAccessCardCloudResBaseUrl() + "img_white_card_smartLuggage_match_success_new.png";
    }

    public static final String getWhiteCardSmartLuggageMatchFailUrl() {
        return getAccessCardCloudResBaseUrl() + "img_white_card_smartLuggage_match_fail.png";
    }

    public static final String getWhiteCardSmartLuggageMatchDarkUrl() {
        return getAccessCardCloudResBaseUrl() + "img_white_card_smartluggage_match_dark.gif";
    }

    /**
     * Bike write-guide picture. Devices whose antenna check answers true get the "_psd" file.
     */
    public static String getBikeWriteGuideUrl() {
        final String playUrl;
        if (PhoneDeviceUtil.isNfcAntennaLocationOne()) {
            playUrl = "img_bike_write_guide_psd.png";
        } else {
            playUrl = "img_bike_write_guide.png";
        }
        return getAccessCardCloudResBaseUrl() + playUrl;
    }

    /**
     * Two-step campus-card progress images. A separate "nopay" pair follows it, and all four are
     * under the AccessCard root.
     */
    public static String getOpenCampusProgress1Url() {
        return getAccessCardCloudResBaseUrl() + "open_Campus_progress1.webp";
    }

    public static String getOpenCampusProgress2Url() {
        return getAccessCardCloudResBaseUrl() + "open_Campus_progress2.webp";
    }

    public static String getOpenCampusNoPayProgress1Url() {
        return getAccessCardCloudResBaseUrl() + "open_campus_nopay_progress1.webp";
    }

    public static String getOpenCampusNoPayProgress2Url() {
        return getAccessCardCloudResBaseUrl() + "open_campus_nopay_progress2.webp";
    }

    /**
     * The file name embeds the default phone model string as returned, so there is one hint image
     * per model. For example, a model string "ABC-123" gives nfc_area_hint_img_ABC-123.png.
     */
    public static String getNfcAreaHintImageUrl() {
        return AccessCardResConstant.getAccessCardCloudResBaseUrl() + "nfc_area_hint_img_" + PhoneDeviceUtil.getDefaultPhoneModel() + ".png";
    }

    public static final String getOnlineCardGuide3Url() {
        return getAccessCardCloudResBaseUrl() + "img_online_card_guide_3.webp";
    }

    /**
     * isSmartCar swaps each of these three first-screen images for its "_car" variant. All three
     * come from the IDCard root.
     */
    public static String getIntelligentFirstImageUrl(boolean isSmartCar) {
        return getIdCardCloudResBaseUrl() + (isSmartCar ? "intelligent_first_car_image.png" : "intelligent_first_image.png");
    }

    public static String getDefaultFirstImageUrl(boolean isSmartCar) {
        return getIdCardCloudResBaseUrl() + (isSmartCar ? "default_first_car_image.png" : "default_first_image.png");
    }

    public static String getDoubleFirstImageUrl(boolean isSmartCar) {
        return getIdCardCloudResBaseUrl() + (isSmartCar ? "double_first_car_image.png" : "double_first_image.png");
    }

    /**
     * Returns an empty string instead of an address when is64Device is true, so callers must treat
     * "" as no video. Otherwise isVideoStop picks the dark file: (true, false) gives the IDCard
     * root plus keys_dark_intelligent.mp4.
     */
    public static String getKeysIntelligentVideoUrl(boolean isVideoStop, boolean is64Device) {
        return is64Device ? "" : getIdCardCloudResBaseUrl() + (isVideoStop ? "keys_dark_intelligent.mp4" : "keys_intelligent.mp4");
    }

    /**
     * Follows the same rules as getKeysIntelligentVideoUrl: an empty string when is64Device is
     * true, and the dark video when isVideoStop is true.
     */
    public static String getDefaultPayAccessVideoUrl(boolean isVideoStop, boolean is64Device) {
        return is64Device ? "" : getIdCardCloudResBaseUrl() + (isVideoStop ? "default_pay_access_dark_video.mp4" : "default_pay_access_video.mp4");
    }

    /**
     * Never returns empty, because the second flag here is isSmartCar, not a device check. It
     * picks the car or access pair, and isVideoStop picks the dark file of that pair, giving four
     * possible files. For example, (false, true) gives double_pay_car_video.mp4.
     */
    public static String getDoublePayVideoUrl(boolean isVideoStop, boolean isSmartCar) {
        return isSmartCar ? (getIdCardCloudResBaseUrl() + (isVideoStop ? "double_pay_car_dark_video.mp4" : "double_pay_car_video.mp4"))
                : (getIdCardCloudResBaseUrl() + (isVideoStop ? "double_pay_access_dark_video.mp4" : "double_pay_access_video.mp4"));
    }

    /**
     * Bike card position guide. The antenna check swaps in the "_psd_posi" picture.
     */
    public static final String getBikeCardGuidePosiUrl() {
        final String playUrl;
        if (PhoneDeviceUtil.isNfcAntennaLocationOne()) {
            playUrl = "img_bike_card_guide_psd_posi.png";
        } else {
            playUrl = "img_bike_card_guide_posi.png";
        }
        return getAccessCardCloudResBaseUrl() + playUrl;
    }

    public static String getWhiteCardOneCardUrl() {
        return getAccessCardCloudResBaseUrl() + "img_whitecard_onecard.webp";
    }

    /**
     * The suffix goes in before the extension: a dark theme gives img_bike_guide_step_1_dark.gif
     * and a light theme gives img_bike_guide_step_1.gif. Only the theme matters for this step.
     */
    public static final String getBikeGuideStep1Url(Context applicationContext) {
        String lightAndDarkIdentity = BaseActionBarUtil.isDarkTheme(applicationContext) ? "_dark" : "";
        return getAccessCardCloudResBaseUrl() + "img_bike_guide_step_1" + lightAndDarkIdentity + ".gif";
    }

    /**
     * Theme and antenna check together choose among four files. The "psd" marker sits in a
     * different place in the light and dark names, so these names cannot be built by suffixing the
     * way step 1 is.
     */
    public static final String getBikeGuideStep2Url(Context applicationContext) {
        final String playUrl;
        if (BaseActionBarUtil.isDarkTheme(applicationContext)) {
            if (PhoneDeviceUtil.isNfcAntennaLocationOne()) {
                playUrl = "img_bike_guide_step_2_psd_dark.gif";
            } else {
                playUrl = "img_bike_guide_step_2_dark.gif";
            }
        } else {
            if (PhoneDeviceUtil.isNfcAntennaLocationOne()) {
                playUrl = "img_bike_guide_psd_step_2.gif";
            } else {
                playUrl = "img_bike_guide_step_2.gif";
            }
        }
        return getAccessCardCloudResBaseUrl() + playUrl;
    }

    /**
     * isDark picks the "_dark" guide video. The image getter below makes the same choice for the
     * still picture.
     */
    public static final String getWelinkOpenGuideVideoUrl(boolean isDark) {
        return getAccessCardCloudResBaseUrl() + (isDark ? "welink_open_guide_dark.mp4" : "welink_open_guide.mp4");
    }

    public static final String getWelinkOpenGuideImageUrl(boolean isDark) {
        return getAccessCardCloudResBaseUrl() + (isDark ? "img_welink_open_guide_dark.webp" : "img_welink_open_guide.webp");
    }

    /**
     * Appends i in decimal after the fixed "love_00" prefix with no padding, so i = 3 gives
     * love_003.png under the AccessCard root.
     */
    public static final String getLoveImageUrl(int i) {
        return getAccessCardCloudResBaseUrl() + "love_00" + i + ".png";
    }

    /**
     * These two use ServerConstant's base URL and a different cloudRes folder, not the
     * content-center roots used everywhere else in this class.
     */
    public static final String getWalletCloneTipsNormalUrl() {
        return ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/wallet_clone_tips_normal.gif";
    }

    public static final String getWalletCloneTipsDarkUrl() {
        return ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/wallet_clone_tips_dark.gif";
    }

    /**
     * Art that the simulated key cards preload before the open-card screen shows them: card
     * background, icon, logo, title, description, guide and banner images per card kind, under
     * the AccessCard root. Each file is named after its kind and part, e.g. "analog_luggage_icon.webp".
     */
    private static String getAnalogCardArtUrl(String kind, String part) {
        return getAccessCardCloudResBaseUrl() + "analog_" + kind + "_" + part + ".webp";
    }

    public static String getLuggageCardBgRes() {
        // Yields analog_luggage_card_bg.webp under the AccessCard root. The analog getters below
        // differ only in their kind and part.
        return getAnalogCardArtUrl("luggage", "card_bg");
    }

    public static String getLuggageIconRes() {
        return getAnalogCardArtUrl("luggage", "icon");
    }

    public static String getLuggageLogoRes() {
        return getAnalogCardArtUrl("luggage", "logo");
    }

    public static String getLuggageTitleRes() {
        return getAnalogCardArtUrl("luggage", "title");
    }

    public static String getLuggageDescRes() {
        return getAnalogCardArtUrl("luggage", "desc");
    }

    public static String getLuggageGuideRes() {
        return getAnalogCardArtUrl("luggage", "guide");
    }

    public static String getDeviceKeyCardBgRes() {
        return getAnalogCardArtUrl("device_key", "card_bg");
    }

    public static String getDeviceKeyIconRes() {
        return getAnalogCardArtUrl("device_key", "icon");
    }

    public static String getDeviceKeyLogoRes() {
        return getAnalogCardArtUrl("device_key", "logo");
    }

    public static String getDeviceKeyTitleRes() {
        return getAnalogCardArtUrl("device_key", "title");
    }

    public static String getDeviceKeyDescRes() {
        return getAnalogCardArtUrl("device_key", "desc");
    }

    public static String getDeviceKeyGuideRes() {
        return getAnalogCardArtUrl("device_key", "guide");
    }

    /**
     * The campus and campus-pay kinds have only a background and an icon. Luggage, device key and
     * home key have more parts, and only home key has a banner.
     */
    public static String getCampusPayCardBgRes() {
        return getAnalogCardArtUrl("campus_pay", "card_bg");
    }

    public static String getCampusPayIconRes() {
        return getAnalogCardArtUrl("campus_pay", "icon");
    }

    public static String getCampusCardBgRes() {
        return getAnalogCardArtUrl("campus", "card_bg");
    }

    public static String getCampusIconRes() {
        return getAnalogCardArtUrl("campus", "icon");
    }

    public static String getHomeKeyCardBgRes() {
        return getAnalogCardArtUrl("home_key", "card_bg");
    }

    public static String getHomeKeyIconRes() {
        return getAnalogCardArtUrl("home_key", "icon");
    }

    public static String getHomeKeyLogoRes() {
        return getAnalogCardArtUrl("home_key", "logo");
    }

    public static String getHomeKeyTitleRes() {
        return getAnalogCardArtUrl("home_key", "title");
    }

    public static String getHomeKeyDescRes() {
        return getAnalogCardArtUrl("home_key", "desc");
    }

    public static String getHomeKeyGuideRes() {
        return getAnalogCardArtUrl("home_key", "guide");
    }

    public static String getHomeKeyBannerRes() {
        return getAnalogCardArtUrl("home_key", "banner");
    }

    /** isSetLabel picks the art of the screen that also sets the card's label. */
    public static String getCommonLabelRes(boolean isSetLabel) {
        // true gives analog_common_label_set_label.webp and false gives analog_common_label.webp.
        // The button and tip getters follow the same pattern.
        return getAnalogCardArtUrl(isSetLabel ? "common_label_set" : "common", "label");
    }

    /** isSetLabel picks the art of the screen that also sets the card's label. */
    public static String getCommonButtonRes(boolean isSetLabel) {
        return getAnalogCardArtUrl(isSetLabel ? "common_label_set" : "common", "button");
    }

    /** isSetLabel picks the art of the screen that also sets the card's label. */
    public static String getCommonTipRes(boolean isSetLabel) {
        return getAnalogCardArtUrl(isSetLabel ? "common_label_set" : "common", "tip");
    }
}
