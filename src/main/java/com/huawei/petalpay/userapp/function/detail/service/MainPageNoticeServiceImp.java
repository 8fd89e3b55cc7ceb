/*
 * Sends the main-page notice query to the message-center endpoint and returns the parsed
 * MainPageNoticeResponse, blocking until the call finishes. MainPageNoticeTask runs it off the
 * caller's thread and handles a null result.
 */
package com.huawei.petalpay.userapp.function.detail.service;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.detail.http.MainPageNoticeResponse;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

/**
 * 主页公告接口
 *
 */
public class MainPageNoticeServiceImp implements MainPageNoticeService {
    /**
     * The log tag differs from the class name, so search the logs for HomePageNoticeServiceImp.
     */
    private static final String TAG = "HomePageNoticeServiceImp";

    private Context context;

    public MainPageNoticeServiceImp(Context context) {
        this.context = context;
    }

    public MainPageNoticeResponse queryMainPageNotice(UserBaseRequest request) {
        LogPetalPay.info(TAG, "queryMainPageNotice start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/user/v1/msgCenter/msg/query", "PETALPAY");
        final HttpRestClientRequest httpRestClientReq
                = new HttpRestClientRequest(request, this.context, url);
        // Tagged with module PARAM_CONFIG, the same as the banner query, while the address is
        // resolved under PETALPAY.
        httpRestClientReq.setModuleName("PARAM_CONFIG");
        MainPageNoticeResponse response = httpRestClientReq.doRestClientRequest(MainPageNoticeResponse.class);
        LogPetalPay.info(TAG, "queryMainPageNotice end.", false);
        // May return null; no fallback is built here, so callers must check.
        return response;
    }
}
