/*
 * Holds the remote image addresses used by the swipe-card screens. Each address is built by
 * appending a fixed path under /SwipeCard/cloudRes/ to the server base address. Every field is
 * computed once, when the class is first initialized, so a base address that ServerConstant
 * returns later is not picked up. The later fields are aliases that reuse an earlier string under
 * a name tied to where the image is shown.
 */
package com.huawei.wallet.swipecard;

import com.huawei.oto.server.ServerConstant;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;

public class SwipeCardCloudRes {
    /**
     * getBaseUrl() runs once for each field here. If it returns null, string concatenation
     * produces the text "null" followed by the path rather than throwing.
     */
    public static final String DOUBLE_CLICK_TIP_DARK_GIF = (ServerConstant.getBaseUrl() + "/SwipeCard/cloudRes/swipecard_doubleclick_tip_dark.gif");
    public static final String DOUBLE_CLICK_TIP_GIF = (ServerConstant.getBaseUrl() + "/SwipeCard/cloudRes/swipecard_doubleclick_tip.gif");
    public static final String FEEDBACK_FAIL_PNG = (ServerConstant.getBaseUrl() + "/SwipeCard/cloudRes/swipe_feedback_fail.png");
    public static final String FEEDBACK_SUCCESS_PNG = (ServerConstant.getBaseUrl() + "/SwipeCard/cloudRes/swipe_feedback_success.png");
    public static final String FINGER_CLICK_ICON_PNG = (ServerConstant.getBaseUrl() + "/SwipeCard/cloudRes/icon_finger_clidk.png");
    public static final String GUIDE_DOUBLE_CLICK_POWER_BLACK_GIF = (ServerConstant.getBaseUrl() + "/SwipeCard/cloudRes/swipe_guide_double_click_power_black.gif");
    public static final String GUIDE_DOUBLE_CLICK_POWER_WHITE_GIF = (ServerConstant.getBaseUrl() + "/SwipeCard/cloudRes/swipe_guide_double_click_power_white.gif");
    public static final String INTELLIGENT_TRANS_TIP_GIF = (ServerConstant.getBaseUrl() + "/SwipeCard/cloudRes/swipecard_intelligent_trans_tip.gif");
    public static final String NEWBIE_GUIDE_SLIP_ICON_WEBP = (ServerConstant.getBaseUrl() + "/SwipeCard/cloudRes/icon_newbie_guide_slip_24.webp");
    public static final String SWIPE_LOCK_OPEN_GIF = (ServerConstant.getBaseUrl() + "/SwipeCard/cloudRes/swipe_lock_open.gif");
    public static final String SWIPE_SUCCESS_GIF = (ServerConstant.getBaseUrl() + "/SwipeCard/cloudRes/swipe_success.gif");
    /**
     * These aliases are not compile-time constants, so they are assigned in textual order during
     * class initialization and must stay below the fields they copy.
     */
    public static final String DOUBLE_CLICK_GUIDE_IMG = GUIDE_DOUBLE_CLICK_POWER_WHITE_GIF;
    public static final String DOUBLE_CLICK_GUIDE_IMG_DARK = GUIDE_DOUBLE_CLICK_POWER_BLACK_GIF;
    public static final String DOUBLE_CLICK_POWER_INTRO_IMG = DOUBLE_CLICK_TIP_GIF;
    public static final String DOUBLE_CLICK_POWER_INTRO_IMG_DARK = DOUBLE_CLICK_TIP_DARK_GIF;
    /**
     * QUICK_PAY_IMAGE_URL and DOUBLE_CLICK_POWER_INTRO_IMG both resolve to the same light-theme
     * tip GIF as DOUBLE_CLICK_TIP_GIF, so replacing that one file changes both screens.
     */
    public static final String QUICK_PAY_IMAGE_URL = DOUBLE_CLICK_TIP_GIF;
    public static final String INTELLIGENT_GUIDE_GIF = INTELLIGENT_TRANS_TIP_GIF;
    /** Swipe state animation. */
    public static final String c = SWIPE_SUCCESS_GIF;
    /** The double-click guide images (light, dark) preloaded on the result page. */
    public static final String f = GUIDE_DOUBLE_CLICK_POWER_WHITE_GIF;
    public static final String g = GUIDE_DOUBLE_CLICK_POWER_BLACK_GIF;
    /** Feedback icons: success, failure. */
    public static final String i = FEEDBACK_SUCCESS_PNG;
    public static final String j = FEEDBACK_FAIL_PNG;
    /** The Huawei card cash-back image that drops in on the swipe result. */
    public static final String e = HuaweiCardCloudRes.cashBackImage;
}
