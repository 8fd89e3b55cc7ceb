package com.huawei.pay.core.task.auth;

import android.os.Handler;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletGatewayUtil;

/**
 * The checkout's first request: the wallet gateway's auth (the app's SDK key), as
 * CommonBaseActivity.startAuthTask asks it. The reply reaches the handler as MSG_AUTH_SUCCESS or
 * MSG_AUTH_FAIL (with the return code).
 */
public class AuthTask {
    public static final int MSG_AUTH_SUCCESS = 20141125;

    public static final int MSG_AUTH_FAIL = 20141126;

    private Handler handler;

    private InitParams initParams;

    public void init(Handler handler, InitParams initParams) {
        this.handler = handler;
        this.initParams = initParams;
    }

    public InitParams getInitParams() {
        return initParams;
    }

    public void execute() {
        WalletGatewayUtil.authWithHandler(handler, MSG_AUTH_SUCCESS, MSG_AUTH_FAIL);
    }
}
