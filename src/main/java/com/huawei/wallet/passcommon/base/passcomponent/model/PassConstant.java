/*
 * Gathers shared constants for pass handling: source tags, int codes for pass operations,
 * pass-group key strings and string codes for registration state. It holds only static final
 * values.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

public class PassConstant {
    public static final String APP_SOURCE = "APP";
    /**
     * DELETE_PASS (0), NORMAL_PASS (1) and EDIT_PASS (2) share one int range, so each value is
     * distinct.
     */
    public static final int DELETE_PASS = 0;
    public static final int EDIT_PASS = 2;
    public static final String H5_SOURCE = "H5";
    public static final int NORMAL_PASS = 1;
    /**
     * Group keys are compared as exact strings, so their spellings must stay as written here.
     */
    public static final String PASSGROUP_DRIVER = "licens_driver";
    public static final String PASSGROUP_DRIVING = "licens_driving";
    public static final String PASSGROUP_IDCARD = "license_idcard";
    public static final String PASS_GROUP_HKANDMACAO = "license_hkandmacao";
    public static final String PASS_GROUP_OCR = "license_passport";
    public static final String PASS_GROUP_OTHER = "license_other";
    public static final String PASS_GROUP_OTHER_ENTITY = "license_otherentity";
    public static final String PASS_GROUP_SHIELD = "shieldCard";
    /**
     * Registration states are strings "0", "1" and "2", so compare them with equals, not ==.
     */
    public static final String PASS_NOT_REGISTER = "2";
    public static final String PASS_NOT_REGISTER_INIT = "0";
    public static final String PASS_REGISTER = "1";
}
