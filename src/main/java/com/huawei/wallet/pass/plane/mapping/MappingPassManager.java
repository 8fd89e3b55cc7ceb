/*
 * Turns a page type code into a layout resource and a rule name for plane passes. "0" means list,
 * "1" means swape and "2" means detail. Both lookups fall back to the list page for any other
 * value, including null, because the constant is the receiver of equals.
 */
package com.huawei.wallet.pass.plane.mapping;

import com.huawei.wallet.pass.R;

public class MappingPassManager {

    public static final String RULE_NAME_PLANE_LIST = "plane_rule_pass_list";
    public static final String RULE_NAME_PLANE_SWAPE = "plane_rule_pass_swape";
    public static final String RULE_NAME_PLANE_DETAIL = "plane_rule_pass_detail";

    public static final String PAGE_LIST = "0";
    public static final String PAGE_SWAPE = "1";
    public static final String PAGE_DETAIL = "2";

    /**
     * For example, "2" gives the detail layout, while "3" or null gives the list layout.
     */
    public static int getlayoutId(String pageType) {

        if (PAGE_LIST.equals(pageType)) {
            return R.layout.mapping_boarding_pass_list;
        }
        if (PAGE_SWAPE.equals(pageType)) {
            return R.layout.mapping_boarding_pass_swape;
        }
        if (PAGE_DETAIL.equals(pageType)) {
            return R.layout.mapping_boarding_pass_detail;
        }

        return R.layout.mapping_boarding_pass_list;

    }

    /**
     * This method uses the same branch order and fallback as getlayoutId, so a page type always
     * maps to a matching pair of layout and rule name.
     */
    public static String getRuleName(String pageType) {

        if (PAGE_LIST.equals(pageType)) {
            return RULE_NAME_PLANE_LIST;
        }
        if (PAGE_SWAPE.equals(pageType)) {
            return RULE_NAME_PLANE_SWAPE;
        }
        if (PAGE_DETAIL.equals(pageType)) {
            return RULE_NAME_PLANE_DETAIL;
        }

        return RULE_NAME_PLANE_LIST;

    }
}
