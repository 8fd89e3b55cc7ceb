// Stand-in for com.tencent.soter.wxpay.WXPayManager (the wallet's gateway to WeChat Pay, a
// payment app that is not rebuilt): no WeChat stands behind it, so a payment is never started
// (pay answers false and, as with a request that did not start, no result follows) and a
// contract signing is reported failed as unsupported. No payment is ever made.
package com.tencent.soter.wxpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WXPayManager {
    /** The event under which the WeChat entry activity hands on contract-signing responses. */
    public static final String EVENT_ID = "WXPayManager";

    private static final WXPayManager INSTANCE = new WXPayManager();

    private boolean isRequest;

    private boolean waitingResult;

    public static WXPayManager getInstance() {
        return INSTANCE;
    }

    public boolean pay(WXPayInfo info, WXPayCallback callback) {
        isRequest = false;
        return false;
    }

    public void signContract(String appId, String preSignId, WXSignContractCallBack callback) {
        if (callback != null) {
            callback.onSignContractFailed(BaseResp.ErrCode.ERR_UNSUPPORT);
        }
    }

    public boolean isRequest() {
        return isRequest;
    }

    public void setIsRequest(boolean isRequest) {
        this.isRequest = isRequest;
    }

    public boolean isWaitingResult() {
        return waitingResult;
    }

    public void setWaitingResult(boolean waitingResult) {
        this.waitingResult = waitingResult;
    }
}
