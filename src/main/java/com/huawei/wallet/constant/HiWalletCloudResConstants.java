/*
 * Holds the string constants that locate remote images, GIFs, WebP files and videos used by wallet
 * screens, plus two dotted map keys. Two forms are mixed. Root-relative paths under /HiWallet or
 * /WalletMain carry no host, so callers must join them to one. Full addresses are built by
 * prefixing serverHost. The prefixed values are computed once, during class initialization, from
 * ServerConstant.getBaseUrl(). The upper-case names at the end are aliases that copy earlier
 * values, so both names of each pair hold the same string.
 */
package com.huawei.wallet.constant;

import com.huawei.oto.server.ServerConstant;

public class HiWalletCloudResConstants {
    /**
     * url map key
     */
    public static final String bankCardViewManagerKey = "hiwallet.url.BankCardViewManager";
    /**
     * Like the key above, this is a dotted lookup key rather than a path, and it is not joined to
     * a host here.
     */
    public static final String emptyCardPngKey = "hiwallet.url.emptycard_png";
    /**
     * A plain relative path with no host. As a compile-time constant, its text is copied into
     * calling classes, so after editing it those classes need rebuilding too.
     */
    public static final String doubleClickLightPhone = "/HiWallet/cloudRes/double_click_light_phone.gif";
    public static final String doubleClickDarkPhone = "/HiWallet/cloudRes/double_click_dark_phone.gif";

    /**
     * new default click pay
     */
    public static final String doubleClickLightNewDefaultPhone =
            "/HiWallet/cloudRes/double_click_light_new_default_phone.gif";
    public static final String doubleClickDarkNewDefaultPhone =
            "/HiWallet/cloudRes/double_click_dark_new_default_phone.gif";

    /**
     * Each view-pager background is an mp4 under the video folder, except the epidemic one below,
     * which is a GIF one folder up.
     */
    public static final String viewPagerBankVideo = "/HiWallet/cloudRes/video/view_pager_bakground_bank.mp4";
    public static final String viewPagerTrafficVideo = "/HiWallet/cloudRes/video/view_pager_bakground_traffic.mp4";
    public static final String viewPagerKeysVideo = "/HiWallet/cloudRes/video/view_pager_bakground_keys.mp4";
    public static final String viewPagerHwcVideo = "/HiWallet/cloudRes/video/view_pager_bakground_hwc.mp4";
    public static final String viewPagerDcepVideo = "/HiWallet/cloudRes/video/view_pager_bakground_dcep.mp4";
    public static final String viewPagerEpidemicGif = "/HiWallet/cloudRes/view_pager_background_epidemic.gif";

    public static final String viewPagerMedicareVideo =
            "/HiWallet/cloudRes/video/view_pager_background_medicare_new.mp4";

    public static final String localSwipeGuide = "/HiWallet/cloudRes/local_swipe_guide.webp";
    public static final String calendarGuideImage1 = "/HiWallet/cloudRes/ic_calendar_guide1.jpg";
    public static final String calendarGuideImage2 = "/HiWallet/cloudRes/ic_calendar_guide2.jpg";

    /**
     * 服务器地址
     */
    public static final String serverHost = ServerConstant.getBaseUrl();
    /**
     * 无卡时，垫图和video
     */
    public static final String addCardVideo = serverHost + "/WalletMain/cloudRes/video/add_card.mp4";
    /**
     * This is not a compile-time constant, because serverHost is read at runtime. With a base URL
     * B, the value is B followed by /WalletMain/cloudRes/video/add_card.png. It is fixed when the
     * class loads, so a later change of base URL is not seen.
     */
    public static final String addCardPng = serverHost + "/WalletMain/cloudRes/video/add_card.png";
    public static final String addCardDarkVideo = serverHost + "/WalletMain/cloudRes/video/add_card_dark.mp4";
    public static final String addCardDarkPng = serverHost + "/WalletMain/cloudRes/video/add_card_dark.png";
    /**
     * The _new pair sits under /HiWallet, while the older add-card files above sit under
     * /WalletMain; ADD_CARD_VIDEO and ADD_CARD_IMAGE point to this pair.
     */
    public static final String addCardNewVideo = serverHost + "/HiWallet/cloudRes/video/add_card_new.mp4";
    public static final String addCardNewPng = serverHost + "/HiWallet/cloudRes/video/add_card_new.png";
    /**
     * The new set has a dark video but no matching dark still image.
     */
    public static final String addCardDarkNewVideo = serverHost + "/HiWallet/cloudRes/video/add_card_dark_new.mp4";
    /*
     * 无卡分片弹窗的背景垫图
     */
    public static final String backgroundAddCardVideo = serverHost
            + "/WalletMain/cloudRes/video/background_add_card.mp4";
    public static final String backgroundAddCardPng = serverHost
            + "/WalletMain/cloudRes/video/background_add_card.png";
    public static final String backgroundAddCardDarkVideo = serverHost + "/WalletMain/cloudRes/video/background_add_card_dark.mp4";
    public static final String backgroundAddCardDarkPng = serverHost + "/WalletMain/cloudRes/video/background_add_card_dark.png";

    /*
     * 展开卡包，中间位置的+的图片,垫图
     */
    public static final String cardManagerAddImage = serverHost + "/HiWallet/cloudRes/img_card_manager_add.webp";

    /*
     * 展开卡包无卡时，手表离手提醒绑定手表的垫图
     */
    public static final String wearDeviceNoCardImage = serverHost + "/HiWallet/cloudRes/img_wear_device_nocard.webp";

    /*
     * 添加防疫通行完成oobe页面的展示图
     */
    public static final String oobeAddEpidSuccessImage = serverHost + "/HiWallet/cloudRes/img_oobe_add_epid_success.webp";

    /*
     * 双击侧边键的指引图片
     */
    public static final String dualClickPowerGuideImage = serverHost
            + "/WalletMain/cloudRes/wallet_dual_click_power_guide_default.png";

    /**
     * 闪击三种模式的指引
     */
    public static final String swipeAlwaysAutoNfcVideo = serverHost
            + "/WalletMain/cloudRes/video/swipe_always_auto_nfc_video.mp4";
    /**
     * Light-mode guide clips; each has a twin below whose file name adds a _dark suffix.
     */
    public static final String swipeAutoNfcUsedVideo = serverHost + "/WalletMain/cloudRes/video/swipe_auto_nfc_used_video.mp4";
    public static final String swipeCancelAutoNfcVideo = serverHost
            + "/WalletMain/cloudRes/video/swipe_cancel_auto_nfc_video.mp4";

    public static final String swipeAlwaysAutoNfcDarkVideo = serverHost
            + "/WalletMain/cloudRes/video/swipe_always_auto_nfc_video_dark.mp4";
    public static final String swipeAutoNfcUsedDarkVideo = serverHost
            + "/WalletMain/cloudRes/video/swipe_auto_nfc_used_video_dark.mp4";
    public static final String swipeCancelAutoNfcDarkVideo = serverHost
            + "/WalletMain/cloudRes/video/swipe_cancel_auto_nfc_video_dark.mp4";

    /*
     * 外卡无功能时垫图
     */
    public static final String faCardImage = serverHost + "/WalletMain/cloudRes/fa_card_image.png";

    /**
     * Full addresses, aliased at the end as DOUBLE_CLICK_GUIDE_VIDEO and
     * DOUBLE_CLICK_GUIDE_VIDEO_DARK.
     */
    public static final String doubleClickVideo = serverHost + "/HiWallet/cloudRes/video/double_click_video.mp4";
    public static final String doubleClickDarkVideo = serverHost + "/HiWallet/cloudRes/video/double_click_dark_video.mp4";

    /**
     * Back to relative paths: this banner and its _pad counterpart carry no host prefix.
     */
    public static final String cardPackageBannerNonfc = "/HiWallet/cloudRes/img_cardpackage_banner_nonfc_new.webp";

    public static final String cardPackageBannerNonfcPad =
            "/HiWallet/cloudRes/img_cardpackage_banner_nonfc_pad_new.webp";

    public static final String emptyTrafficImage = "/HiWallet/cloudRes/ic_empty_traffic.png";

    // Other names under which the guide and first-start screens read the same resources.
    public static final String DOUBLE_CLICK_GUIDE_VIDEO = doubleClickVideo;
    /**
     * Each alias is a copy taken at class initialization. Java rejects a simple-name forward
     * reference to a static field in an initializer, so these lines must stay below the fields
     * they name.
     */
    public static final String DOUBLE_CLICK_GUIDE_VIDEO_DARK = doubleClickDarkVideo;
    /**
     * ADD_CARD_VIDEO takes the newer /HiWallet clip, while ADD_CARD_VIDEO_TV keeps the older
     * /WalletMain one.
     */
    public static final String ADD_CARD_VIDEO = addCardNewVideo;
    public static final String ADD_CARD_VIDEO_TV = addCardVideo;
    public static final String ADD_CARD_IMAGE = addCardNewPng;
    /**
     * The first-start sync names reuse the older add-card video, its dark twin and its still image
     * rather than the _new set.
     */
    public static final String OOBE_SYNC_VIDEO_URL = addCardVideo;
    public static final String OOBE_SYNC_VIDEO_DARK_URL = addCardDarkVideo;
    public static final String OOBE_SYNC_IMAGE_PATH = addCardPng;
    public static final String P = faCardImage;
}
