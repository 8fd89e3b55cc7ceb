// Stand-in for com.tencent.soter.wxpay.WXPayCallback (the outcome of a WeChat Pay request; WeChat
// Pay is a payment app that is not rebuilt).
package com.tencent.soter.wxpay;

import com.tencent.mm.opensdk.modelpay.PayResp;

public interface WXPayCallback {
    void onWXPayComplete(PayResp payResp);

    void onWXPaySuccess();

    void onWXPayFail(int errCode);

    void onWXPayCancel();
}
