package com.huawei.oto.logic.marketing;

import android.os.Handler;

import com.huawei.oto.common.net.request.NetRequest;

/** Hands a redeem-code exchange's answer to the marketing handler (MSG_EXCHANGE_RESULT, arg1: code). */
class ExchangeCallback implements NetRequest.Callback {
    static final int MSG_EXCHANGE_RESULT = 1;

    private final MarketingLogic logic;

    private final Handler handler;

    ExchangeCallback(MarketingLogic logic, Handler handler) {
        this.logic = logic;
        this.handler = handler;
    }

    @Override
    public void onResponse(NetRequest request, int code, String body) {
        if (logic.mActivity != null && !logic.mActivity.isFinishing()) {
            handler.sendMessage(handler.obtainMessage(MSG_EXCHANGE_RESULT, code, 0, body));
        }
    }
}
