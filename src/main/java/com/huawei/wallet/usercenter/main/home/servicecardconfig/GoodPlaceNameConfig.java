/*
 * Supplies the configuration key strings for home and life page placements, choosing each key from
 * the device state at the moment of the call. Every getter returns a "_THIRD" variant when
 * PhoneDeviceUtil.isOtherPhone() is true and the base key otherwise. Only the home grid view also
 * checks elder mode. The three constants have no device variant.
 */
package com.huawei.wallet.usercenter.main.home.servicecardconfig;

import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class GoodPlaceNameConfig {
    /**
     * These keys are the same on every device, unlike the getter results below.
     */
    public static final String HOMEPAGE_GRIDVIEW_CORNERMARK_KEY = "WALLET_HOMEPAGE_GRIDVIEW_CORNERMARK";
    public static final String HOMEPAGE_HEADVIEW_KEY = "WALLET_HOMEPAGE_HEADVIEW";
    public static final String LIFEPAGE_GRIDVIEW_CORNERMARK_KEY = "WALLET_LIFEPAGE_GRIDVIEW_CORNERMARK";

    /**
     * The device check runs first, so on another phone in elder mode the result is
     * "WALLET_HOMEPAGE_GRIDVIEW_THIRD". The elder key is returned only on a non-other phone with
     * elder mode active.
     */
    public static String getHomepageGridView() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return "WALLET_HOMEPAGE_GRIDVIEW_THIRD";
        }
        if (ElderModeUtil.isElderModeActive()) {
            return "WALLET_HOMEPAGE_GRIDVIEW_ELDER";
        }
        return "WALLET_HOMEPAGE_GRIDVIEW";
    }

    /**
     * Nothing is cached, so a change in the device check shows up on the next call.
     */
    public static String getHomepageBanner() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return "WALLET_HOMEPAGE_BANNER_THIRD";
        }
        return "WALLET_HOMEPAGE_BANNER";
    }

    public static String getHomepageFortune() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return "WALLET_HOMEPAGE_FORTUNE_THIRD";
        }
        return "WALLET_HOMEPAGE_FORTUNE";
    }

    public static String getHomepageRecharge() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return "WALLET_HOMEPAGE_RECHARGE_THIRD";
        }
        return "WALLET_HOMEPAGE_RECHARGE";
    }

    public static String getDefaultPlace1() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return "WALLET_DEFAULT_PLACE_1_THIRD";
        }
        return "WALLET_DEFAULT_PLACE_1";
    }

    public static String getDefaultPlace2() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return "WALLET_DEFAULT_PLACE_2_THIRD";
        }
        return "WALLET_DEFAULT_PLACE_2";
    }

    public static String getLifepageBanner() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return "WALLET_LIFEPAGE_BANNER_THIRD";
        }
        return "WALLET_LIFEPAGE_BANNER";
    }

    public static String getLifepageGridView() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return "WALLET_LIFEPAGE_GRIDVIEW_THIRD";
        }
        return "WALLET_LIFEPAGE_GRIDVIEW";
    }
}
