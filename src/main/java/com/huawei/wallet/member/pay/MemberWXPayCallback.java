/*
 * Receives the outcome of the WeChat payment started by MemberPayManager.startWXPay. Every
 * callback only writes a member log entry: completion includes the response, failure logs an error
 * with its code, and success and cancel are logged as info.
 */
package com.huawei.wallet.member.pay;

import com.huawei.wallet.member.util.MemberLog;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.soter.wxpay.WXPayCallback;

public class MemberWXPayCallback implements WXPayCallback {
    public static final String TAG = "MemberWXPayCallback";

    @Override
    public void onWXPayComplete(PayResp payResp) {
        MemberLog.logInfo(TAG, "event_00", "onWXPayComplete, resp:" + payResp);
    }

    @Override
    public void onWXPaySuccess() {
        MemberLog.logInfo(TAG, "event_00", "onWXPaySuccess");
    }

    @Override
    public void onWXPayFail(int errCode) {
        MemberLog.logError(TAG, "event_00", "onWXPayFail, code:" + errCode);
    }

    @Override
    public void onWXPayCancel() {
        MemberLog.logInfo(TAG, "event_00", "onWXPayCancel");
    }
}
