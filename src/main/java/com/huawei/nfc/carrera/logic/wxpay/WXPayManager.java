package com.huawei.nfc.carrera.logic.wxpay;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.soter.wxpay.WXPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts WeChat payments for bus-card orders and remembers whether the screen that started one is
 * still waiting for its result (it checks this when it gets the focus back).
 */
public class WXPayManager {
    private static final WXPayManager INSTANCE = new WXPayManager();

    private volatile boolean waitingResult;

    public static WXPayManager getInstance() {
        return INSTANCE;
    }

    public boolean isWaitingResult() {
        return waitingResult;
    }

    public void setWaitingResult(boolean waitingResult) {
        this.waitingResult = waitingResult;
    }

    /**
     * Hands the order's pay info (the server's JSON: appId, partnerId, prepayId, packageValue,
     * nonceStr, timeStamp, sign, payOrderNo) to WeChat. Answers whether WeChat took the request;
     * while it runs, isWaitingResult is true.
     */
    public boolean startPay(String payInfo, final WXPayCallback callback) {
        WXPayInfo info = toPayInfo(payInfo);
        if (info == null) {
            waitingResult = false;
            return false;
        }
        waitingResult = true;
        boolean started = com.tencent.soter.wxpay.WXPayManager.getInstance().pay(info,
            new com.tencent.soter.wxpay.WXPayCallback() {
                @Override
                public void onWXPayComplete(PayResp payResp) {
                    if (payResp == null) {
                        onWXPayFail(-1);
                    } else if (payResp.errCode == 0) {
                        onWXPaySuccess();
                    } else if (payResp.errCode == -2) {
                        onWXPayCancel();
                    } else {
                        onWXPayFail(payResp.errCode);
                    }
                }

                @Override
                public void onWXPaySuccess() {
                    waitingResult = false;
                    if (callback != null) {
                        callback.onWXPaySuccess();
                    }
                }

                @Override
                public void onWXPayFail(int errCode) {
                    waitingResult = false;
                    if (callback != null) {
                        callback.onWXPayFail(errCode);
                    }
                }

                @Override
                public void onWXPayCancel() {
                    waitingResult = false;
                    if (callback != null) {
                        callback.onWXPayCancel();
                    }
                }
            });
        if (!started) {
            waitingResult = false;
        }
        return started;
    }

    private static WXPayInfo toPayInfo(String payInfo) {
        if (payInfo == null || payInfo.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(payInfo);
            WXPayInfo info = new WXPayInfo();
            info.setAppId(json.optString("appId"));
            info.setPartnerId(json.optString("partnerId"));
            info.setPrepayId(json.optString("prepayId"));
            info.setPackageValue(json.optString("packageValue"));
            info.setNonceStr(json.optString("nonceStr"));
            info.setTimeStamp(json.optString("timeStamp"));
            info.setSign(json.optString("sign"));
            info.setPayOrderNo(json.optString("payOrderNo"));
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
