/*
 * Callback that receives the auto-recharge application status as a string; its constants define an
 * unknown value and three numeric codes.
 */
package com.huawei.nfc.carrera.ui.swipe.listener;

public interface QueryAutoRechargeApplyStatusCallback  {
    public static final String STATUS_UNKNOWN = "-1";
    public static final String STATUS_CODE_21 = "21";
    public static final String STATUS_CODE_22 = "22";
    public static final String STATUS_CODE_23 = "23";

    /**
     * @param status 当前自动充值的申请状态
     */
    void onStatus(String status);
}
