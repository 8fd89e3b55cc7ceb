/*
 * Holds URLs of cloud images, animations and a model archive. Each URL is built from the resource
 * server base returned by ServerConstant plus a fixed path under /WalletBase/cloudRes/. The
 * constants are computed once, when the class is initialized, so they keep the base URL that
 * ServerConstant returned at that moment even if it changes later.
 */
package com.huawei.wallet.util;

import com.huawei.oto.server.ServerConstant;

public class WalletBaseCloudRes {
    /**
     * For example, a base of B yields B + "/WalletBase/cloudRes/biyadi_back_up.webp"; every other
     * constant follows the same pattern with its own file name.
     */
    public static final String BIYADI_BACK_UP_IMAGE_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/biyadi_back_up.webp";

    public static final String DENZA_BACK_UP_IMAGE_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/denza_back_up.png";

    /**
     * Each guide animation has separate black and white files under the same base path, and each
     * file has its own constant.
     */
    public static final String DOUBLE_CLICK_EXPRESS_CARD_BLACK_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/double_click_express_card_black.gif";

    public static final String DOUBLE_CLICK_EXPRESS_CARD_WHITE_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/double_click_express_card_white.gif";

    public static final String GUIDE_BIO_VERIFICATION_BLACK_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/guide_set_bio_verification_black.gif";

    public static final String GUIDE_BIO_VERIFICATION_WHITE_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/guide_set_bio_verification_white.gif";

    public static final String GUIDE_FACE_VERIFICATION_BLACK_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/guide_set_face_verification_black.gif";

    public static final String GUIDE_FACE_VERIFICATION_WHITE_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/guide_set_face_verification_white.gif";

    public static final String GUIDE_FINGER_VERIFICATION_BLACK_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/guide_set_finger_verification_black.gif";

    public static final String GUIDE_FINGER_VERIFICATION_WHITE_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/guide_set_finger_verification_white.gif";

    /**
     * A zip archive rather than an image, fetched from the same base as the pictures.
     */
    public static final String LIVE_DETECT_CLOUD_MODEL_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/live_detect_cloud_model.zip";

    public static final String OPEN_CARD_FAILURE_ICON_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/ic_opencard_failure.png";

    public static final String PASS_SHARED_CANNOT_PAY_TIP_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/pass_shared_cannot_pay_tip.webp";

    public static final String QUICKCARD_SET_FIRST_BLACK_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/quickcard_set_first_black.gif";

    public static final String QUICKCARD_SET_FIRST_WHITE_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/quickcard_set_first_white.gif";

    public static final String QUICKCARD_SET_RESULT_BLACK_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/quickcard_set_result_black.gif";

    public static final String QUICKCARD_SET_RESULT_WHITE_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/quickcard_set_result_white.gif";

    public static final String SCAN_QR_CODE_BACKGROUND_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/scan_qr_code_bg.png";

    public static final String WALLET_LOGO_LIGHT_RED_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/ic_wallet_logo_light_red.png";

    /**
     * Reads ServerConstant on every call. The constants call it during class initialization,
     * whether they are declared above or below this method.
     */
    public static String getCloudResBaseUrl() {
        return ServerConstant.getResourceServerUrl();
    }

    /**
     * Like the constants above, this value is fixed at class initialization.
     */
    public static final String ZAPPER_QR_CODE_IMG_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/zapper_qr_code.png";

    public static final String SHARE_SUCCESS_IMAGE_URL = getCloudResBaseUrl() + "/WalletBase/cloudRes/pass_share_success.webp";

    public static final String PASS_ENABLE_PAY_IMAGE = getCloudResBaseUrl() + "/WalletBase/cloudRes/pass_enable_pay.webp";

    public static final String DCEP_CARD = getCloudResBaseUrl() + "/WalletBase/cloudRes/dcep_card.png";
}
