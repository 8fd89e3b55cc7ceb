/*
 * Sends operations reports under one shared event group and sub-event. One reports an API's result
 * code; the other records that an API was called, with a fixed code of "0".
 */
package com.huawei.petalpay.userapp.function.cashier.util;

import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;

/**
 * 收银台通用运维上报类
 */
public class CashierCommonOpsReport {
    /**
     * 上报结果回调
     *
     * @param resultCode 结果码
     * @param apiName    接口名
     */
    public static void reportEventCallBack(int resultCode, String apiName) {
        // The result code appears twice: in this message and, as a string, in the code argument
        // below.
        String message = "eventCallBack resultCode is " + resultCode + ",apiName:" + apiName;
        DevOpsBiUtil.report("Wallet_PetalPay_039", "Wallet_PetalPay_039001",
                resultCode + "", message, true);
    }

    /**
     * 上报提供的api被调用
     *
     * @param apiName api名
     */
    public static void reportApiCalled(String apiName) {
        String message = "apiName : " + apiName + " is called";
        DevOpsBiUtil.report("Wallet_PetalPay_039", "Wallet_PetalPay_039001",
                "0", message);
    }
}
