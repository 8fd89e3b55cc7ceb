package com.huawei.wallet.bankcard.onlinepay.inter;

import android.content.Context;

/**
 * Checks whether the phone and account support online pay; the outcome arrives through
 * OnlinePayStatusCallback.
 */
public interface OnlinePayStatusInter {

    /**
     * intent action
     */
    String SUPPORT_HUAWEI_PAY_ACTION = "com.huawei.nfc.carrera.lifecycle.aidlservice.SUPPORT_HUAWEI_PAY";

    /**
     * 检查当前手机及账号是否支持华为支付
     *
     * @param context 上下文
     * @param bizInfoJson String类型，校验需要的相关条件
     * @param callback 回调的方法
     */
    void checkOnlinePayStatus(Context context, String bizInfoJson, OnlinePayStatusCallback callback);
}
