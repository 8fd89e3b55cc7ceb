/*
 * Performs this feature's two network calls, a status query and a subscribe. Each builds an
 * HttpRestClientRequest for a path on the server address resolved for the PETALPAY module and
 * parses the reply into its own response type. The query first reads the HWPUB function control
 * entry. When that entry blocks it, the query returns a locally built response and sends no
 * request. Subscribe has no such check.
 */
package com.huawei.petalpay.userapp.function.hwpub.http.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.hwpub.http.request.HwPubSubscribeRequest;
import com.huawei.petalpay.userapp.function.hwpub.http.response.HwPubQueryResponse;
import com.huawei.petalpay.userapp.function.hwpub.http.response.HwPubSubscribeResponse;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.control.bean.FunctionControlBean;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

public class HwPubServiceImpl implements IHwPubService {
    private static final String LOG_TAG = "HwPubServiceImpl";
    /**
     * Held for the object's lifetime and used for the control lookup and for every
     * HttpRestClientRequest built here.
     */
    private Context context;

    public HwPubServiceImpl(Context context) {
        this.context = context;
    }

    public HwPubQueryResponse queryHwPub(BaseRequest request) {
        LogPetalPay.info(LOG_TAG, "HwPubQueryResponse start.", false);
        // The control entry is read again on every query call, so a change to the switch takes
        // effect on the next query.
        FunctionControlBean functionControlBean =
                FunctionControlManager.getInstance(context).queryControl("HWPUB");
        HwPubQueryResponse response;
        // the function control switch "1" blocks the query
        if (TextUtils.equals(functionControlBean.getVal(), "1")) {
            response = new HwPubQueryResponse();
            // The blocked response carries only result code -168 and the control entry's message
            // as display text, and subscribeStatus keeps its default false.
            response.setResultCode("-168");
            response.setDisplayMsg(functionControlBean.getMsg());
            LogPetalPay.info(LOG_TAG, "HwPubQuery end.code=" + response.getResultCode(), false);
        } else {
            String targetUrl = RestClientUtil.getServerAddress("/cust/api/cust/v1/hwpub/query",
                    "PETALPAY");
            HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, targetUrl);
            // Both calls tag the request with the same PETALPAY module name that was used to
            // resolve the server address.
            httpRestClientRequest.setModuleName("PETALPAY");
            // The request passed in is sent as given, because this method adds no fields to it.
            response = httpRestClientRequest.doRestClientRequest(HwPubQueryResponse.class);
            LogPetalPay.info(LOG_TAG, "HwPubQueryResponse end.", false);
        }
        return response;
    }

    /**
     * Unlike queryHwPub, this method is not gated by the HWPUB control entry and always sends the
     * request.
     */
    public HwPubSubscribeResponse subscribe(HwPubSubscribeRequest hwPubSubscribeRequest) {
        LogPetalPay.info(LOG_TAG, "HwPubSubscribeResponse start.", false);
        String targetUrl = RestClientUtil.getServerAddress("/cust/api/cust/v1/hwpub/subscribe",
                "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(hwPubSubscribeRequest, context,
                targetUrl);
        httpRestClientRequest.setModuleName("PETALPAY");
        HwPubSubscribeResponse hwPubSubscribeResponse = httpRestClientRequest.doRestClientRequest(
                HwPubSubscribeResponse.class);
        LogPetalPay.info(LOG_TAG, "HwPubSubscribeResponse end.", false);
        return hwPubSubscribeResponse;
    }
}
