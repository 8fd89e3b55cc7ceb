/*
 * Sends a BannerRequest to the banner query endpoint and returns the parsed BannerResponse.
 * BannerQueryTask runs this blocking call on a worker thread.
 */
package com.huawei.petalpay.userapp.function.detail.service;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.detail.presenter.BannerRequest;
import com.huawei.petalpay.userapp.function.detail.presenter.BannerResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

public class BannerServiceImpl implements BannerService {
    private static final String TAG = "BannerServiceImpl";

    private Context context;

    public BannerServiceImpl(Context context) {
        this.context = context;
    }

    public BannerResponse queryBanner(BannerRequest request) {
        LogPetalPay.info(TAG, "BannerResponse start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/user/v1/banners/query", "PETALPAY");
        final HttpRestClientRequest httpRestClientReq
                = new HttpRestClientRequest(request, this.context, url);
        // The request is tagged with module PARAM_CONFIG, although its address is resolved under
        // PETALPAY.
        httpRestClientReq.setModuleName("PARAM_CONFIG");
        BannerResponse response = httpRestClientReq.doRestClientRequest(BannerResponse.class);
        LogPetalPay.info(TAG, "BannerResponse end.", false);
        // The response is returned as is and may be null; BannerQueryTask supplies the -99
        // fallback.
        return response;
    }
}
