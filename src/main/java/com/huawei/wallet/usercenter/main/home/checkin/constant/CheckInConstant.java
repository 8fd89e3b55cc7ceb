/*
 * Holds shared string keys, a file name and two integer sizes used by the check-in code, all as
 * compile-time constants; the private constructor keeps the class from being instantiated, so
 * members are read statically.
 */
package com.huawei.wallet.usercenter.main.home.checkin.constant;

public class CheckInConstant {

    public static final String CHECK_IN_TIPS = "CheckInTips";
    public static final String CHECK_IN_TIPS_PLAYER = "CheckInPlayer";
    public static final String IS_SUPPORT_CHECK_IN_TIPS = "is_support_check_in_tips";
    public static final String PASS_GROUP_ID_CHECK_IN = "hw_check_in_tips";
    public static final String CHECK_IN_TIPS_SPECIFIC = "CheckInTipsSpecific";
    public static final String IS_SHOW_CHECK_IN_LOCAL_PHOTO = "is_show_check_in_local_photo";
    public static final String FILE_NAME = "checkInData";
    public static final int PIC_WIDTH = 1;
    public static final int PIC_HEIGHT = 1;

    private CheckInConstant(){}
}
