/*
 * Holds the wealth screen's shared constants: timing values, layout sizes, four request codes and
 * a string key for each content column. Every column key comes in a base form and a _third form.
 * Each static getter picks one of the pair by calling PhoneDeviceUtil.isOtherPhone: true gives the
 * _third key and false gives the base key. Reading keys through a getter keeps that device choice
 * in one place.
 */
package com.huawei.wallet.usercenter.main.wealth.constant;

import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class WealthConstant {
    /**
     * These are raw ints. The _MS and _DP suffixes are the only record of their units, so any
     * conversion, such as dp to pixels, must be done by the caller.
     */
    public static final int REQUEST_TIMEOUT_MS = 4000;

    public static final int DEVICE_WIDTH_DP = 328;

    public static final int DEVICE_HEIGHT_DP = 140;

    public static final int PADDING_DP = 16;

    public static final int CACHE_TIMEOUT_MS = 3000;

    /**
     * Four consecutive request codes, each matched by name to one of the banner, grid, recycle
     * list and tab list columns.
     */
    public static final int REQUEST_CODE_BANNER = 12289;

    public static final int REQUEST_CODE_GRID = 12290;

    public static final int REQUEST_CODE_RECYCLE_LIST = 12291;

    public static final int REQUEST_CODE_TAB_LIST = 12292;

    /**
     * Each base key below has a twin ending in _third. Adding a column means adding both constants
     * and a getter that chooses between them.
     */
    public static final String WEALTH_BANNER = "wealth_banner";

    public static final String WEALTH_BANNER_THIRD = "wealth_banner_third";

    public static final String WEALTH_SQUARE_GRID = "wealth_square_grid";

    public static final String WEALTH_SQUARE_GRID_THIRD = "wealth_square_grid_third";

    public static final String WEALTH_COLUMN_RECYCLE_LIST = "wealth_column_recycle_list";

    public static final String WEALTH_COLUMN_RECYCLE_LIST_THIRD =
            "wealth_column_recycle_list_third";

    public static final String WEALTH_COLUMN_TAB_LIST = "wealth_column_tab_list";

    public static final String WEALTH_COLUMN_TAB_LIST_THIRD = "wealth_column_tab_list_third";

    public static final String WEALTH_FINANCIAL_COLUMN = "wealth_financial_column";

    public static final String WEALTH_FINANCIAL_COLUMN_THIRD = "wealth_financial_column_third";

    public static final String WEALTH_LOAN_COLUMN = "wealth_loan_column";

    public static final String WEALTH_LOAN_COLUMN_THIRD = "wealth_loan_column_third";

    public static final String WEALTH_INSURANCE_COLUMN = "wealth_insurance_column";

    public static final String WEALTH_INSURANCE_COLUMN_THIRD = "wealth_insurance_column_third";

    public static final String WEALTH_PICTURE_COLUMN = "wealth_picture_column";

    public static final String WEALTH_PICTURE_COLUMN_THIRD = "wealth_picture_column_third";

    public static final String WEALTH_INFORMATION_COLUMN = "wealth_information_column";

    public static final String WEALTH_INFORMATION_COLUMN_THIRD = "wealth_information_column_third";

    public static final String WEALTH_CLASSROOM_COLUMN = "wealth_classroom_column";

    public static final String WEALTH_CLASSROOM_COLUMN_THIRD = "wealth_classroom_column_third";

    /**
     * Like every getter below, this calls PhoneDeviceUtil.isOtherPhone on each call and does not
     * cache the answer. For example, on a device where that returns true, this gives
     * "wealth_banner_third".
     */
    public static String getBannerColumnName() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return WEALTH_BANNER_THIRD;
        }
        return WEALTH_BANNER;
    }

    public static String getSquareGridName() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return WEALTH_SQUARE_GRID_THIRD;
        }
        return WEALTH_SQUARE_GRID;
    }

    public static String getRecycleListColumnName() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return WEALTH_COLUMN_RECYCLE_LIST_THIRD;
        }
        return WEALTH_COLUMN_RECYCLE_LIST;
    }

    public static String getTabListColumnName() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return WEALTH_COLUMN_TAB_LIST_THIRD;
        }
        return WEALTH_COLUMN_TAB_LIST;
    }

    public static String getFinancialColumnName() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return WEALTH_FINANCIAL_COLUMN_THIRD;
        }
        return WEALTH_FINANCIAL_COLUMN;
    }

    public static String getLoanColumnName() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return WEALTH_LOAN_COLUMN_THIRD;
        }
        return WEALTH_LOAN_COLUMN;
    }

    public static String getInsuranceColumnName() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return WEALTH_INSURANCE_COLUMN_THIRD;
        }
        return WEALTH_INSURANCE_COLUMN;
    }

    public static String getPictureColumnName() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return WEALTH_PICTURE_COLUMN_THIRD;
        }
        return WEALTH_PICTURE_COLUMN;
    }

    public static String getInformationColumnName() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return WEALTH_INFORMATION_COLUMN_THIRD;
        }
        return WEALTH_INFORMATION_COLUMN;
    }

    public static String getClassroomColumnName() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return WEALTH_CLASSROOM_COLUMN_THIRD;
        }
        return WEALTH_CLASSROOM_COLUMN;
    }
}
