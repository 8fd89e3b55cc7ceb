/*
 * Synchronous client over CommonCardServer that sends two pay-change requests by command name,
 * "coin.auth.bank.query" for banks awaiting authentication and "coin.account.auth.sign" for the
 * sign status, each under module "PayChange" and read into the given response class. Each call
 * logs its start and end with logPrefix and returns sendRequest's result unchanged.
 */
package com.huawei.wallet.business.paychange.function.convergence.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.convergence.request.CoinAccountAuthSignRequest;
import com.huawei.wallet.business.paychange.function.convergence.response.UnAuthBankQueryResponse;

/**
 * 待认证账户查询&签约系列接口service
 */
public class PayChangeAuthService extends CommonCardServer {
    public static final String TAG = "PayChangeAuthService";

    /**
     * Put in front of every log line of this service; empty by default, and public so callers can
     * tag their calls.
     */
    public String logPrefix = "";

    public PayChangeAuthService(Context context) {
        super(context);
    }

    public PayChangeAuthService(Context context, String moduleName) {
        super(context, moduleName);
    }

    /**
     * 查询信息是否需要发起待认证查询
     *
     * @param request 参数
     * @return 返回对象
     **/
    public UnAuthBankQueryResponse queryAuthBank(PayChangeRequest request) {
        LogPayChange.infoWithFlag(TAG, logPrefix + "authBankQuery start.", false);
        // The parsed response, or whatever sendRequest yields on failure, goes back to the caller
        // unchecked.
        UnAuthBankQueryResponse returnObj = sendRequest("coin.auth.bank.query", "PayChange", request,
            UnAuthBankQueryResponse.class);
        LogPayChange.infoWithFlag(TAG, logPrefix + "authBankQuery end.", false);
        return returnObj;
    }

    /**
     * 用户签约状态查询，判断当前签约是否成功
     *
     * @param request 参数
     * @return 返回对象
     **/
    public PayChangeResponse querySignAuth(CoinAccountAuthSignRequest request) {
        LogPayChange.infoWithFlag(TAG, logPrefix + "authSignQuery start.", false);
        // The result is read as the plain base response class, so only the common response fields
        // are filled.
        PayChangeResponse returnObj = sendRequest("coin.account.auth.sign", "PayChange", request,
            PayChangeResponse.class);
        LogPayChange.infoWithFlag(TAG, logPrefix + "authSignQuery end.", false);
        return returnObj;
    }
}
