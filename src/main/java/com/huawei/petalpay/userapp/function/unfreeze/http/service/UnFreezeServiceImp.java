/*
 * Sends the account freeze and unfreeze calls to the server through the shared REST client. Each
 * method resolves a path under the PETALPAY module into a full URL, wraps the caller's request
 * with the stored Context, tags it with the same module name, and maps the body into a response
 * class. The result is returned directly from the call, so the method waits for the server;
 * UnfreezeBindCardPresenter runs unFreeze on a pool thread for that reason.
 */
package com.huawei.petalpay.userapp.function.unfreeze.http.service;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.unfreeze.http.request.ReportLossRequest;
import com.huawei.petalpay.userapp.function.unfreeze.http.request.UnfreezeRequest;
import com.huawei.petalpay.userapp.function.unfreeze.http.response.ReportLossResponse;
import com.huawei.petalpay.userapp.function.unfreeze.http.response.UnFreezeResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

/**
 * 解冻接口实现
 *
 */
public class UnFreezeServiceImp implements UnFreezeService {
    private static final String TAG = "UnFreezeServiceImp";

    private Context context;

    /**
     * The Context kept here is handed to each HttpRestClientRequest that the methods below build.
     */
    public UnFreezeServiceImp(Context context) {
        this.context = context;
    }

    /**
     * 解冻
     *
     * @param request 请求参数
     * @return 返回实体
     */
    public UnFreezeResponse unFreeze(UnfreezeRequest request) {
        // The result of doRestClientRequest is returned as is, with no null substitute, unlike
        // reportLoss; UnfreezeBindCardPresenter.doUnFreeze does that null check itself.
        LogPetalPay.info(TAG, "unFreeze start.", false);
        String restUrl = RestClientUtil.getServerAddress("/cust/api/cust/v1/customer/unfreeze", "PETALPAY");
        HttpRestClientRequest httpRequest = new HttpRestClientRequest(request, context, restUrl);
        // The module name set on the request matches the one used to resolve the URL just above.
        httpRequest.setModuleName("PETALPAY");
        UnFreezeResponse result = httpRequest.doRestClientRequest(UnFreezeResponse.class);
        LogPetalPay.info(TAG, "unFreeze end.", false);
        return result;
    }

    /**
     * 解冻
     *
     * @param request 请求参数
     * @return 返回实体
     */
    public UnFreezeResponse newUnFreeze(UnfreezeRequest request) {
        // Same endpoint and same steps as unFreeze; only the log messages differ, which lets the
        // two calls be told apart in the logs.
        LogPetalPay.info(TAG, "newUnFreeze start.", false);
        String restUrl = RestClientUtil.getServerAddress("/cust/api/cust/v1/customer/unfreeze", "PETALPAY");
        HttpRestClientRequest httpRequest = new HttpRestClientRequest(request, context, restUrl);
        httpRequest.setModuleName("PETALPAY");
        UnFreezeResponse result = httpRequest.doRestClientRequest(UnFreezeResponse.class);
        LogPetalPay.info(TAG, "newUnFreeze end.", false);
        return result;
    }

    /**
     * 挂失
     *
     * @param request 请求参数
     * @return 返回值
     */
    public ReportLossResponse reportLoss(ReportLossRequest request) {
        // Uses the freeze endpoint, the counterpart of the unfreeze path used by the two methods
        // above.
        LogPetalPay.info(TAG, "ReportLossRequest start.", false);
        // 挂失接口
        String restUrl = RestClientUtil.getServerAddress("/cust/api/cust/v1/customer/freeze", "PETALPAY");
        HttpRestClientRequest httpRequest = new HttpRestClientRequest(request, context, restUrl);
        httpRequest.setModuleName("PETALPAY");
        ReportLossResponse result = httpRequest.doRestClientRequest(ReportLossResponse.class);
        // A null body is replaced by a fresh response with code -99, so this method never returns
        // null and callers can read the result code directly.
        if (result == null) {
            result = new ReportLossResponse();
            result.setResultCode("-99");
        }
        LogPetalPay.info(TAG, "ReportLossRequest end.", false);
        return result;
    }
}
