package com.huawei.wallet.dcep.base.constant;

/**
 * Preference key names for the eye swipe guide flag and the entrance control setting.
 */
public class DcepSpConstant {
    public static final String SP_IS_SHOW_EYE_SWIPE_GUIDE = "sp_is_show_eye_swipe_guide";

    public static final String SP_DCEP_ENTRANCE_CONTROL_KEY = "dcep_entrance_control_sp_key";
}
