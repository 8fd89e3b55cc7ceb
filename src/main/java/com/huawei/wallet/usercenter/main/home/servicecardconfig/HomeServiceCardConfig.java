/*
 * Returns the names of home page service card configurations. Most names get a "_third" variant
 * when PhoneDeviceUtil.isOtherPhone() is true. The grid item name also has an elder mode variant,
 * and the zero-cost name has no variant.
 */
package com.huawei.wallet.usercenter.main.home.servicecardconfig;

import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class HomeServiceCardConfig {
    public static final String getAssemblyViewName() {
        return PhoneDeviceUtil.isOtherPhone() ? "homeAssemblyView_third" : "homeAssemblyView";
    }

    public static final String getCardTipsName() {
        return PhoneDeviceUtil.isOtherPhone() ? "homeCardTips_third" : "homeCardTips";
    }

    /**
     * The device check wins over elder mode. For example, another phone in elder mode gets
     * "homeGridItemThird", not the elder name.
     */
    public static final String getGridItemName() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return "homeGridItemThird";
        }
        if (ElderModeUtil.isElderModeActive()) {
            return "elder_homepage_grid_configuration_transfer";
        }
        return "homeGridItem";
    }

    public static final String getHybridBannerName() {
        return PhoneDeviceUtil.isOtherPhone() ? "home_hybrid_banner_third" : "home_hybrid_banner";
    }

    /**
     * Same name on every device and in every mode.
     */
    public static final String getZeroCostName() {
        return "home_zero_cost";
    }

    public static final String getNewProductContentName() {
        return PhoneDeviceUtil.isOtherPhone() ? "home_new_product_content_third" : "home_new_product_content";
    }

    public static final String getNewActiveSetName() {
        return PhoneDeviceUtil.isOtherPhone() ? "home_new_active_set_third" : "home_new_active_set";
    }

    public static final String getFlexibleSortName() {
        return PhoneDeviceUtil.isOtherPhone() ? "home_flexible_sort_third" : "home_flexible_sort";
    }
}
