/*
 * Builds full addresses for remote card images, animations and videos by joining one server base
 * address with fixed resource paths, then exposes many of them again under page-oriented alias
 * names. Every value is computed once, when the class first initializes, by calling
 * ServerConstant.getBaseUrl(), so later changes to the base address never reach these fields.
 * Because the base comes from a method call, none of these fields is a compile-time constant, so
 * none is inlined into the classes that read them.
 */
package com.huawei.wallet.business.financialcommon.api.constant;

import com.huawei.oto.server.ServerConstant;

/**
 * Holds only static fields and no methods; values are read through the class name, for example
 * BankCardCloudRes.DOUBLE_CLICK_VIDEO.
 */
public class BankCardCloudRes {
    /**
     * Static fields initialize in textual order, so this line must stay above every field that
     * uses serverHost. Whatever this call returns is fixed into all of those fields, and Java
     * string concatenation turns a null base into the text null at the front of each path.
     */
    public static final String serverHost = ServerConstant.getBaseUrl();
    /**
     * A prefix rather than a whole file: it ends with an underscore and has no extension, so a
     * caller must append the rest of the name. It also sits under a different top folder than the
     * BankCard entries.
     */
    public static final String bancomatAddCardImagePrefix = (serverHost + "/Bancomat/cloudRes/bancomat/img_bankcard_bancomat_add_card_");
    /**
     * Each path starts with a slash, so for a base B the result is
     * B/BankCard/cloudRes/common/active_qrcode_payment.png; a base that already ends in a slash
     * would produce a double slash.
     */
    public static final String activeQrcodePaymentImage = (serverHost + "/BankCard/cloudRes/common/active_qrcode_payment.png");
    public static final String addBankCardBigImage04 = (serverHost + "/BankCard/cloudRes/common/img_add_bank_card_big_04.webp");
    /**
     * Same file name as addBankCardBigImage04 with a _tet suffix added;
     * WAIT_PAGE_IMAGE_4_WIDE_TXL_TET maps to it.
     */
    public static final String addBankCardBigImage04Test = (serverHost + "/BankCard/cloudRes/common/img_add_bank_card_big_04_tet.webp");
    /**
     * Six frames in one folder whose names differ only in the two-digit index; WAIT_PAGE_IMAGE_1
     * to WAIT_PAGE_IMAGE_6 map to them in the same order.
     */
    public static final String addBankCardImage01 = (serverHost + "/BankCard/cloudRes/common/img_add_bank_card_01_2020_11_30.webp");
    public static final String addBankCardImage02 = (serverHost + "/BankCard/cloudRes/common/img_add_bank_card_02_2020_11_30.webp");
    public static final String addBankCardImage03 = (serverHost + "/BankCard/cloudRes/common/img_add_bank_card_03_2020_11_30.webp");
    public static final String addBankCardImage04 = (serverHost + "/BankCard/cloudRes/common/img_add_bank_card_04_2020_11_30.webp");
    public static final String addBankCardImage05 = (serverHost + "/BankCard/cloudRes/common/img_add_bank_card_05_2020_11_30.webp");
    public static final String addBankCardImage06 = (serverHost + "/BankCard/cloudRes/common/img_add_bank_card_06_2020_11_30.webp");
    public static final String addBankCardSuccessBlackPowerGif = (serverHost + "/BankCard/cloudRes/common/img_add_bank_card_success_double_click_power_black_2020_12_15.gif");
    public static final String addBankCardSuccessImage = (serverHost + "/BankCard/cloudRes/common/img_add_bank_card_success_2020_11_27.webp");
    public static final String addBankCardSuccessWhitePowerGif = (serverHost + "/BankCard/cloudRes/common/img_add_bank_card_success_double_click_power_white_2020_12_15.gif");
    public static final String cardDetailNoPayImage = (serverHost + "/BankCard/cloudRes/carddetail/bankcard_carddetail_nopay_img.webp");
    public static final String cardDetailPayImage = (serverHost + "/BankCard/cloudRes/carddetail/bankcard_carddetail_pay_img_new.webp");
    /**
     * Five variants of one guide animation that differ only in the suffix after bg; of these, only
     * the plain and dark ones get alias names below.
     */
    public static final String convergenceGuideHuaweiPayBgBlackGif = (serverHost + "/BankCard/cloudRes/convergence/img_bankcard_convergence_guide_huawei_pay_bg_black.gif");
    public static final String convergenceGuideHuaweiPayBgDark262626Gif = (serverHost + "/BankCard/cloudRes/convergence/img_bankcard_convergence_guide_huawei_pay_bg_dark_262626.gif");
    public static final String convergenceGuideHuaweiPayBgDarkGif = (serverHost + "/BankCard/cloudRes/convergence/img_bankcard_convergence_guide_huawei_pay_bg_dark.gif");
    public static final String convergenceGuideHuaweiPayBgGif = (serverHost + "/BankCard/cloudRes/convergence/img_bankcard_convergence_guide_huawei_pay_bg.gif");
    public static final String convergenceGuideHuaweiPayBgWhiteGif = (serverHost + "/BankCard/cloudRes/convergence/img_bankcard_convergence_guide_huawei_pay_bg_white.gif");
    public static final String convergenceGuidePetalPayBgImage = (serverHost + "/BankCard/cloudRes/convergence/img_bankcard_convergence_guide_petal_pay_bg.png");
    public static final String convergenceSuccessDoubleClickFirstFrame = (serverHost + "/BankCard/cloudRes/convergence/bank_card_convergence_success_doubleclick_first_frame.png");
    public static final String doubleClickIllustrationsImage = (serverHost + "/BankCard/cloudRes/common/img_add_bank_card_double_click_illustrations_2020_11_27.webp");
    /**
     * Another prefix that ends mid-name with no extension, under its own top folder;
     * SWIPE_FRAME_PREFIX repeats it.
     */
    public static final String hiWalletAddBankIconPrefix = (serverHost + "/HiWallet/cloudRes/iv_addbank_");
    public static final String huaweiCardLiteFaceImage = (serverHost + "/BankCard/cloudRes/common/img_Huawei_card_lite_face.webp");
    public static final String huaweiCardSuccessImage = (serverHost + "/BankCard/cloudRes/huaweicard/img_add_huaweicard_success.webp");
    public static final String huaweiCardSuccessNoDoubleImage = (serverHost + "/BankCard/cloudRes/huaweicard/img_add_huaweicard_sucess_no_double_new.webp");
    /**
     * A video pair, plus nfcTouchFirstFrame as a matching still image.
     */
    public static final String nfcTouchBlackVideo = (serverHost + "/BankCard/cloudRes/convergence/bank_card_nfc_touch_black.mp4");
    public static final String nfcTouchFirstFrame = (serverHost + "/BankCard/cloudRes/convergence/bank_card_nfc_touch_first_frame.png");
    public static final String nfcTouchGrayVideo = (serverHost + "/BankCard/cloudRes/convergence/bank_card_nfc_touch_gray.mp4");
    public static final String nonPayOpenCardGuideAltImage = (serverHost + "/BankCard/cloudRes/common/ic_non_pay_open_card_guide_new.webp");
    public static final String nonPayOpenCardGuideImage = (serverHost + "/BankCard/cloudRes/common/ic_non_pay_open_card_guide_new.webp");
    public static final String payChangeCardSuccessImage = (serverHost + "/BankCard/cloudRes/paychange/img_add_paychange_card_success_2020_11_30.webp");
    public static final String payChangeCardSuccessNoDoubleImage = (serverHost + "/BankCard/cloudRes/paychange/img_add_paychange_card_sucess_no_double_new.webp");
    public static final String payChangeOpenPayCodeImage = (serverHost + "/BankCard/cloudRes/paychange/ic_pay_change_open_pay_code_2020_11_27.webp");
    /**
     * This group holds four videos (black, dark, gray and white), a first-frame still, and a
     * separate notsupport still that BIND_CARD_OVER_IMAGE uses.
     */
    public static final String successDoubleClickBlackVideo = (serverHost + "/BankCard/cloudRes/convergence/bank_card_success_doubleclick_black_video.mp4");
    public static final String successDoubleClickDarkVideo = (serverHost + "/BankCard/cloudRes/convergence/bank_card_success_doubleclick_dark_video.mp4");
    public static final String successDoubleClickFirstFrame = (serverHost + "/BankCard/cloudRes/convergence/bank_card_success_doubleclick_first_frame.png");
    public static final String successDoubleClickGrayVideo = (serverHost + "/BankCard/cloudRes/convergence/bank_card_success_doubleclick_gray_video.mp4");
    public static final String successDoubleClickNotSupportImage = (serverHost + "/BankCard/cloudRes/convergence/bank_card_success_doubleclick_notsupport.png");
    public static final String successDoubleClickWhiteVideo = (serverHost + "/BankCard/cloudRes/convergence/bank_card_success_doubleclick_white_video.mp4");
    public static final String unionAuthResultPageImage = (serverHost + "/BankCard/cloudRes/common/union_auth_result_page_img.png");
    public static final String unionPushCardBanner1 = (serverHost + "/BankCard/cloudRes/common/union_push_card_banner1.png");
    public static final String unionPushCardBanner2 = (serverHost + "/BankCard/cloudRes/common/union_push_card_banner2.png");
    public static final String yunshanfuAuthImage = (serverHost + "/BankCard/cloudRes/yunshanfu/bankcard_auth_yunshanfu.webp");

    /**
     * The names the bind-card, guide and result pages read.
     */
    public static final String ACTIVE_QR_BACKGROUND = activeQrcodePaymentImage;
    /**
     * Each alias is assigned from a field declared above it and so holds the same string. Moving
     * an alias above its source while it still reads that source by simple name is an illegal
     * forward reference and will not compile.
     */
    public static final String ADD_CARD_ILLUSTRATION = doubleClickIllustrationsImage;
    public static final String WAIT_PAGE_IMAGE_1 = addBankCardImage01;
    public static final String WAIT_PAGE_IMAGE_2 = addBankCardImage02;
    public static final String WAIT_PAGE_IMAGE_3 = addBankCardImage03;
    public static final String WAIT_PAGE_IMAGE_4 = addBankCardImage04;
    public static final String WAIT_PAGE_IMAGE_5 = addBankCardImage05;
    public static final String WAIT_PAGE_IMAGE_6 = addBankCardImage06;
    public static final String WAIT_PAGE_IMAGE_4_WIDE = addBankCardBigImage04;
    public static final String WAIT_PAGE_IMAGE_4_WIDE_TXL_TET = addBankCardBigImage04Test;
    public static final String SWIPE_FRAME_PREFIX = hiWalletAddBankIconPrefix;
    /**
     * The plain video name maps to the white video and the NIGHT name maps to the dark one; the
     * black and gray videos are reached through the SUCCESS_DOUBLE_CLICK names below.
     */
    public static final String DOUBLE_CLICK_VIDEO = successDoubleClickWhiteVideo;
    public static final String DOUBLE_CLICK_VIDEO_NIGHT = successDoubleClickDarkVideo;
    public static final String DOUBLE_CLICK_IMAGE = successDoubleClickFirstFrame;
    /**
     * Points to the notsupport still rather than to any video.
     */
    public static final String BIND_CARD_OVER_IMAGE = successDoubleClickNotSupportImage;
    public static final String HUAWEI_PAY_GUIDE_IMG = convergenceGuideHuaweiPayBgGif;
    public static final String HUAWEI_PAY_GUIDE_IMG_DARK = convergenceGuideHuaweiPayBgDarkGif;
    /**
     * These three names and their source field all resolve to one address, so changing the source
     * path changes all of them together.
     */
    public static final String PETAL_GUIDE_IMG = convergenceGuidePetalPayBgImage;
    public static final String PETAL_PAY_GUIDE_IMG = convergenceGuidePetalPayBgImage;
    public static final String CONVERGENCE_GUIDE_PETAL_PAY_BG_IMAGE = convergenceGuidePetalPayBgImage;
    public static final String CONVERGENCE_SUCCESS_DOUBLE_CLICK_FIRST_FRAME = convergenceSuccessDoubleClickFirstFrame;
    public static final String SUCCESS_DOUBLE_CLICK_BLACK_VIDEO = successDoubleClickBlackVideo;
    public static final String SUCCESS_DOUBLE_CLICK_GRAY_VIDEO = successDoubleClickGrayVideo;
    public static final String UNION_PUSH_BANNER = unionPushCardBanner1;
    public static final String QUICK_BIND_BANNER = unionPushCardBanner2;
    /**
     * Both names resolve to the same auth image address.
     */
    public static final String USER_AUTH_IMAGE = yunshanfuAuthImage;
    public static final String USER_AUTH_IMAGE_URL = yunshanfuAuthImage;
    public static final String NOTICE_RESULT_IMAGE = unionAuthResultPageImage;
}
