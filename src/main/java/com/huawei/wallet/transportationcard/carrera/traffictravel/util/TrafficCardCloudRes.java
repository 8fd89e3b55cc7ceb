/*
 * Builds absolute URLs for the transport-card module's cloud-hosted images, videos, animations and
 * script files by joining one base URL with fixed paths. getCloudResUrl lazily reads the base from
 * ServerConstant into cloudResBaseUrl. Every constant calls it while the class initializes, in
 * declaration order, so all values are fixed once the class has loaded. A second block gives the
 * same strings screen-oriented names, and a last block adds ride-code city resources. Two paths
 * also depend on PhoneDeviceUtil.isPsdDevice, checked once at load time.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import com.huawei.oto.server.ServerConstant;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class TrafficCardCloudRes {

    public static final String TAG = "TrafficCardCloudRes";

    /**
     * Declared without an initializer and ahead of every constant, so it is still null when the
     * first constant's initializer calls getCloudResUrl. It is public and writable, but assigning
     * it later only changes later getCloudResUrl results, not constants already built.
     */
    public static String cloudResBaseUrl;
    /**
     * The first initializer here is what triggers the base lookup. With a base B, this becomes B
     * followed by "/TransportationCard/cloudRes/face/p_AE1101010_icon.png".
     */
    public static final String ae1101010IconUrl = getCloudResUrl() + "/TransportationCard/cloudRes/face/p_AE1101010_icon.png";
    public static final String ae1101020IconUrl = getCloudResUrl() + "/TransportationCard/cloudRes/face/p_AE1101020_icon.png";
    /**
     * Paths under cloudRes are split into folders by kind: face, other, home, video, func and
     * upgradeScript.
     */
    public static final String buscardUpdateSuccessUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/buscard_update_success.png";
    public static final String cloudAndOtherDeviceCardGradientUrl = getCloudResUrl() + "/TransportationCard/cloudRes/home/img_cloud_and_other_device_card_gradient.webp";
    public static final String cloudCardNewImageUrl = getCloudResUrl() + "/TransportationCard/cloudRes/home/img_cloud_card_new.webp";
    /**
     * The light and dark dialog videos differ only by the "_dark" suffix before ".mp4"; the same
     * pattern runs through the other dark/light pairs in this list.
     */
    public static final String crossMoveDialogVideoUrl = getCloudResUrl() + "/TransportationCard/cloudRes/video/cross_move_dialog.mp4";
    public static final String darkCrossMoveDialogVideoUrl = getCloudResUrl() + "/TransportationCard/cloudRes/video/cross_move_dialog_dark.mp4";
    public static final String darkFirstFrameSwipeRechargeGuideUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/first_frame_swipe_recharge_guide_dark.png";
    /**
     * The device check runs once during class initialization, choosing between the psd and plain
     * animation file. A later change in its answer does not change this string.
     */
    public static final String darkNfcVirtualReadAnimationUrl = getCloudResUrl() + (PhoneDeviceUtil.isPsdDevice() ? "/TransportationCard/cloudRes/func/nfc_virtual_read_psd_animation_dark.gif" : "/TransportationCard/cloudRes/func/nfc_virtual_read_animation_dark.gif");
    public static final String darkOpenCardGuideBgUrl = getCloudResUrl() + "/TransportationCard/cloudRes/home/dark_open_card_guide_bg.webp";
    public static final String darkOpenCardGuideBigBgUrl = getCloudResUrl() + "/TransportationCard/cloudRes/home/dark_open_card_guide_big_bg.webp";
    /**
     * Four guide animations live under "/HiWallet/cloudRes/" rather than the TransportationCard
     * tree and carry "wallet_" file prefixes.
     */
    public static final String darkRideCodeListRecommendGuideUrl = getCloudResUrl() + "/HiWallet/cloudRes/wallet_ride_code_list_recommend_guide_dark.gif";
    public static final String darkSwipeRechargeGuideVideoUrl = getCloudResUrl() + "/TransportationCard/cloudRes/video/mp4_swipe_recharge_guide_dark.mp4";
    public static final String darkTrafficCrossMoveDialogUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/traffic_cross_move_dialog_dark.png";
    public static final String darkTrafficListAddRecommendGuideUrl = getCloudResUrl() + "/HiWallet/cloudRes/wallet_traffic_list_add_recommend_guide_dark.gif";
    public static final String darkVirtualCardPrepareUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/virtual_card_prepare_dark.gif";
    public static final String darkVirtualCardReadingUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/virtual_card_reading_dark.gif";
    public static final String darkVirtualCardTransferUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/virtual_card_transfer_dark.gif";
    /**
     * A static frame of the guide video, paired with its dark version above, for showing before
     * the video plays.
     */
    public static final String firstFrameSwipeRechargeGuideUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/first_frame_swipe_recharge_guide.png";
    public static final String nfcRemoveCardPhoneImageUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/nfc_remove_card_img_phone.png";
    /**
     * Same device-dependent choice as the dark animation above, without the "_dark" suffix.
     */
    public static final String nfcVirtualReadAnimationUrl = getCloudResUrl() + (PhoneDeviceUtil.isPsdDevice() ? "/TransportationCard/cloudRes/func/nfc_virtual_read_psd_animation.gif" : "/TransportationCard/cloudRes/func/nfc_virtual_read_animation.gif");
    public static final String openCardGuideBgUrl = getCloudResUrl() + "/TransportationCard/cloudRes/home/open_card_guide_bg.webp";
    public static final String openCardGuideBigBgNewUrl = getCloudResUrl() + "/TransportationCard/cloudRes/home/open_card_guide_big_bg_new.webp";
    public static final String openCardGuideBigBgUrl = getCloudResUrl() + "/TransportationCard/cloudRes/home/open_card_guide_big_bg.webp";
    public static final String openCardGuidePicUrl = getCloudResUrl() + "/TransportationCard/cloudRes/home/open_card_guide_pic.webp";
    public static final String openRideCodeGuideBgNewUrl = getCloudResUrl() + "/TransportationCard/cloudRes/home/open_ride_code_guide_bg_new.webp";
    public static final String openRideCodeGuidePicUrl = getCloudResUrl() + "/TransportationCard/cloudRes/home/open_ride_code_guide_pic.png";
    public static final String otherDeviceCardNewImageUrl = getCloudResUrl() + "/TransportationCard/cloudRes/home/img_other_device_card_new.webp";
    public static final String otherPayImageUrl = getCloudResUrl() + "/TransportationCard/cloudRes/func/other_pay.png";
    /**
     * Railway card art comes as front and back images in gold and silver.
     */
    public static final String railwayGoldBackUrl = getCloudResUrl() + "/TransportationCard/cloudRes/home/railway_gold_back.webp";
    public static final String railwayGoldFrontUrl = getCloudResUrl() + "/TransportationCard/cloudRes/home/railway_gold_front.webp";
    public static final String railwayGuideCardPicUrl = getCloudResUrl() + "/TransportationCard/cloudRes/home/railway_guide_card_pic.webp";
    public static final String railwaySilverBackUrl = getCloudResUrl() + "/TransportationCard/cloudRes/home/railway_silver_back.webp";
    public static final String railwaySilverFrontUrl = getCloudResUrl() + "/TransportationCard/cloudRes/home/railway_silver_front.webp";
    public static final String rechargeDubaiMapUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/img_recharge_dubaimap.webp";
    public static final String receiveSuccessDialogBgUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/bg_recive_success_dialog.webp";
    /**
     * Three ride-code face images cover bus only, subway only, and bus with subway.
     */
    public static final String rideCodeFaceBusAndSubwayUrl = getCloudResUrl() + "/TransportationCard/cloudRes/face/ride_code_face_bus_and_subway.webp";
    public static final String rideCodeFaceBusUrl = getCloudResUrl() + "/TransportationCard/cloudRes/face/ride_code_face_bus.webp";
    public static final String rideCodeFaceSubwayUrl = getCloudResUrl() + "/TransportationCard/cloudRes/face/ride_code_face_subway.webp";
    public static final String rideCodeListRecommendGuideUrl = getCloudResUrl() + "/HiWallet/cloudRes/wallet_ride_code_list_recommend_guide.gif";
    /**
     * Open-success backgrounds vary by pay versus non-pay and single versus double layout, giving
     * four files.
     */
    public static final String rideCodeOpenSuccessNonPayBgUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/ride_code_open_success_non_pay_bg.webp";
    public static final String rideCodeOpenSuccessNonPayDoubleBgUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/ride_code_open_success_non_pay_double_bg.webp";
    public static final String rideCodeOpenSuccessPayBgUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/ride_code_open_success_pay_bg.webp";
    public static final String rideCodeOpenSuccessPayDoubleBgUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/ride_code_open_success_pay_double_bg.webp";
    public static final String rideCodeStopServiceBgUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/ride_code_stop_service_bg.webp";
    /**
     * Travel-card images for ride codes: an all-modes image plus bus, subway, bus-subway and ferry
     * variants, some with two numbered versions.
     */
    public static final String rideCodeTravelCardAllUrl = getCloudResUrl() + "/TransportationCard/cloudRes/face/ride_code_travel_card_all.webp";
    public static final String rideCodeTravelCardBus1Url = getCloudResUrl() + "/TransportationCard/cloudRes/face/ride_code_travel_card_bus1.webp";
    public static final String rideCodeTravelCardBus2Url = getCloudResUrl() + "/TransportationCard/cloudRes/face/ride_code_travel_card_bus2.webp";
    public static final String rideCodeTravelCardBusSubwayUrl = getCloudResUrl() + "/TransportationCard/cloudRes/face/ride_code_travel_card_bus_subway.webp";
    public static final String rideCodeTravelCardFerryUrl = getCloudResUrl() + "/TransportationCard/cloudRes/face/ride_code_travel_card_ferry.webp";
    public static final String rideCodeTravelCardSubway1Url = getCloudResUrl() + "/TransportationCard/cloudRes/face/ride_code_travel_card_subway1.webp";
    public static final String rideCodeTravelCardSubway2Url = getCloudResUrl() + "/TransportationCard/cloudRes/face/ride_code_travel_card_subway2.webp";
    /**
     * The map images come in seven numbered sets, one through seven, each with a plain, a
     * "_select" and an "_unselect" file, 21 constants in all.
     */
    public static final String rtaViewMapFiveSelectUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_five_select.png";
    public static final String rtaViewMapFiveUnselectUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_five_unselect.png";
    public static final String rtaViewMapFiveUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_five.png";
    public static final String rtaViewMapFourSelectUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_four_select.png";
    public static final String rtaViewMapFourUnselectUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_four_unselect.png";
    public static final String rtaViewMapFourUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_four.png";
    public static final String rtaViewMapOneSelectUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_one_select.png";
    public static final String rtaViewMapOneUnselectUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_one_unselect.png";
    public static final String rtaViewMapOneUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_one.png";
    public static final String rtaViewMapSevenSelectUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_seven_select.png";
    public static final String rtaViewMapSevenUnselectUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_seven_unselect.png";
    public static final String rtaViewMapSevenUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_seven.png";
    public static final String rtaViewMapSixSelectUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_six_select.png";
    public static final String rtaViewMapSixUnselectUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_six_unselect.png";
    public static final String rtaViewMapSixUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_six.png";
    public static final String rtaViewMapThreeSelectUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_three_select.png";
    public static final String rtaViewMapThreeUnselectUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_three_unselect.png";
    public static final String rtaViewMapThreeUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_three.png";
    public static final String rtaViewMapTwoSelectUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_two_select.png";
    public static final String rtaViewMapTwoUnselectUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_two_unselect.png";
    public static final String rtaViewMapTwoUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/rta_view_map_two.png";
    public static final String setDefaultCardOperationForCardManagerUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/img_set_default_card_operation_for_cardmanager.webp";
    public static final String setDefaultCardOperationUrl = getCloudResUrl() + "/TransportationCard/cloudRes/home/img_set_default_card_operation.webp";
    /**
     * Points to a text script under upgradeScript/sn110; SN110_CAP_URL below is the same string.
     */
    public static final String sn110UpdateScriptUrl = getCloudResUrl() + "/TransportationCard/cloudRes/upgradeScript/sn110/51C_load_GCT_DFEV2_update_to_1.5.11.1_1.0.txt";
    public static final String swipeRechargeGuideVideoUrl = getCloudResUrl() + "/TransportationCard/cloudRes/video/mp4_swipe_recharge_guide.mp4";
    public static final String thaTransportationStep5BgUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/img_tha_transportation_step5_bg.webp";
    /**
     * A loading background for the add-card list, in png like most files in the other folder.
     */
    public static final String trafficCardAddListLoadingBgUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/traffic_card_add_list_loading_bg.png";
    public static final String trafficCrossMoveDialogUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/traffic_cross_move_dialog.png";
    public static final String trafficListAddRecommendGuideUrl = getCloudResUrl() + "/HiWallet/cloudRes/wallet_traffic_list_add_recommend_guide.gif";
    public static final String virtualCardPrepareUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/virtual_card_prepare.gif";
    public static final String virtualCardReadingUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/virtual_card_reading.gif";
    public static final String virtualCardSuccessUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/virtual_card_success.png";
    public static final String virtualCardTransferUrl = getCloudResUrl() + "/TransportationCard/cloudRes/other/virtual_card_transfer.gif";
    public static final String yctVirtualResultImageUrl = getCloudResUrl() + "/TransportationCard/cloudRes/face/img_yct_virtual_result.webp";
    /**
     * Points to a text script under upgradeScript/pN80T; PN80T_CAP_URL below is the same string.
     */
    public static final String yl9UpdateScriptUrl = getCloudResUrl() + "/TransportationCard/cloudRes/upgradeScript/pn80T/YL9_DFEV2_update_from_103or106_to_107.txt";

    /**
     * The base is fetched lazily and cached. While ServerConstant returns an empty value it is
     * asked again on every call, and the constants built during that time keep the empty prefix.
     */
    // The names the ride-code, travel-home and card pages use for the resources above.
    public static final String TRAVEL_HOME_RIDE_CODE_SUBWAY_LOGO1 = rideCodeTravelCardSubway1Url;
    /**
     * Each of these copies the string already built above it, so the alias and its source are
     * always equal. Only fields declared earlier can be named here; reading a later field by
     * simple name in an initializer is an illegal forward reference in Java.
     */
    public static final String TRAVEL_HOME_RIDE_CODE_SUBWAY_LOGO2 = rideCodeTravelCardSubway2Url;
    public static final String TRAVEL_HOME_RIDE_CODE_BUS_LOGO1 = rideCodeTravelCardBus1Url;
    public static final String TRAVEL_HOME_RIDE_CODE_BUS_LOGO2 = rideCodeTravelCardBus2Url;
    public static final String TRAVEL_HOME_RIDE_CODE_BUS_SUBWAY_LOGO = rideCodeTravelCardBusSubwayUrl;
    public static final String TRAVEL_HOME_RIDE_CODE_FERRY_LOGO = rideCodeTravelCardFerryUrl;
    public static final String TRAVEL_HOME_RIDE_CODE_ALL_LOGO = rideCodeTravelCardAllUrl;
    public static final String TRAVEL_HOME_OPEN_RIDE_CODE_GUIDE_BG = openRideCodeGuideBgNewUrl;
    public static final String TRAVEL_HOME_COMMON_OPEN_CARD_GUIDE_NEW_BG = openCardGuideBigBgNewUrl;
    /**
     * The swipe-recharge guide has a video and a cover frame, each in light and dark forms.
     */
    public static final String SWIPE_RECHARGE_VIDEO = swipeRechargeGuideVideoUrl;
    public static final String SWIPE_RECHARGE_VIDEO_DARK = darkSwipeRechargeGuideVideoUrl;
    public static final String SWIPE_RECHARGE_COVER = firstFrameSwipeRechargeGuideUrl;
    public static final String SWIPE_RECHARGE_COVER_DARK = darkFirstFrameSwipeRechargeGuideUrl;
    public static final String RIDE_CODE_STOP_SERVICE_BG = rideCodeStopServiceBgUrl;
    /**
     * Both this name and RIDE_CODE_STOP_SERVICE_BG give the same background URL.
     */
    public static final String STOP_SERVICE_BG_URL = rideCodeStopServiceBgUrl;
    public static final String SN110_CAP_URL = sn110UpdateScriptUrl;
    public static final String PN80T_CAP_URL = yl9UpdateScriptUrl;
    /**
     * Cross-move dialog resources come as a video and an image, each with a dark form.
     */
    public static final String CROSS_MOVE_VIDEO_PATH = crossMoveDialogVideoUrl;
    public static final String CROSS_MOVE_DARK_VIDEO_PATH = darkCrossMoveDialogVideoUrl;
    public static final String CROSS_MOVE_IMAGE_PATH = trafficCrossMoveDialogUrl;
    public static final String CROSS_MOVE_DARK_IMAGE_PATH = darkTrafficCrossMoveDialogUrl;
    /**
     * The traffic-list guide and the ride-code list guide are the HiWallet-folder animations, each
     * with a dark form.
     */
    public static final String RECOMMEND_GIF_URL = trafficListAddRecommendGuideUrl;
    public static final String RECOMMEND_GIF_DARK_URL = darkTrafficListAddRecommendGuideUrl;
    public static final String RECOMMEND_ANIM_URL = rideCodeListRecommendGuideUrl;
    public static final String RECOMMEND_ANIM_URL_DARK = darkRideCodeListRecommendGuideUrl;
    public static final String OTHER_DEVICE_CARD_PIC_URL = otherDeviceCardNewImageUrl;
    public static final String CLOUD_CARD_BACKGROUND = cloudCardNewImageUrl;
    public static final String NOL_GOLD_CARD = railwayGoldFrontUrl;
    public static final String NOL_SILVER_CARD = railwaySilverFrontUrl;
    /**
     * These two lowercase-named aliases point at the YCT virtual result face and the open-card
     * guide picture.
     */
    public static final String yctFaceUrl = yctVirtualResultImageUrl;
    public static final String noCardGuideUrl = openCardGuidePicUrl;
    public static final String UPGRADE_NEW_CARD = buscardUpdateSuccessUrl;
    /**
     * Bus, subway and combined ride-code pictures; the combined one is the default.
     */
    public static final String BUS_RIDE_CODE_PIC = rideCodeFaceBusUrl;
    public static final String SUBWAY_RIDE_CODE_PIC = rideCodeFaceSubwayUrl;
    public static final String DEFAULT_RIDE_CODE_PIC = rideCodeFaceBusAndSubwayUrl;
    public static final String DEFAULT_RIDE_CODE_CARD_IMAGE = rideCodeTravelCardAllUrl;
    public static final String REMOVE_CARD_STATUS_IMG = nfcRemoveCardPhoneImageUrl;
    public static final String OVERSEA_VIRTUAL_CARD_IMAGE = virtualCardSuccessUrl;

    // Ride-code city resources.
    public static final String HOME_BANNER = getCloudResUrl() + "/TransportationCard/cloudRes/home/ride_code_home_banner.webp";
    /**
     * Built after all the fields above, so getCloudResUrl normally returns the cached base here
     * without asking ServerConstant again.
     */
    public static final String GUIDE_GIF_URL = getCloudResUrl() + "/TransportationCard/cloudRes/other/ride_code_city_guide.gif";
    /**
     * Card image and logo pairs for scopes 0100 and 0300, with LOGO_URL_DEFAULT as the logo
     * outside those two.
     */
    public static final String SCOPE_0100_CARD_IMAGE = getCloudResUrl() + "/TransportationCard/cloudRes/face/ride_code_scope_0100_card.webp";
    public static final String SCOPE_0300_CARD_IMAGE = getCloudResUrl() + "/TransportationCard/cloudRes/face/ride_code_scope_0300_card.webp";
    public static final String LOGO_URL_SCOPE_0100 = getCloudResUrl() + "/TransportationCard/cloudRes/face/ride_code_scope_0100_logo.png";
    public static final String LOGO_URL_SCOPE_0300 = getCloudResUrl() + "/TransportationCard/cloudRes/face/ride_code_scope_0300_logo.png";
    public static final String LOGO_URL_DEFAULT = getCloudResUrl() + "/TransportationCard/cloudRes/face/ride_code_default_logo.png";

    /**
     * Not synchronized, so two threads that both see an empty base can each fetch and assign it.
     * Whatever ServerConstant returns is stored, and a null base joined to a path yields text
     * starting with "null".
     */
    public static String getCloudResUrl() {
        if (StringUtil.isEmpty(cloudResBaseUrl, true)) {
            LogC.info(TAG, "cloudResUrl is empty");
            cloudResBaseUrl = ServerConstant.getCloudResUrl();
        }
        return cloudResBaseUrl;
    }
}
