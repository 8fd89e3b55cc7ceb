/*
 * View-side contract for certificate requests: progress and error display from
 * IBaseProgressCallback, plus the result, Activity and Handler.
 */
package com.huawei.wallet.usercenter.setting.controller;

import android.app.Activity;
import android.os.Handler;

import com.huawei.pay.logic.hccm.PayHccmResponse;

public interface HwUiPayHccmCallBack extends IBaseProgressCallback {
    void onCertificateReceived(int i, PayHccmResponse payHccmResponse);

    Activity getActivity();

    Handler getHandler();
}
