/*
 * Performs the nationality query as one blocking HTTP call. It resolves the endpoint under the
 * "PETALPAY" server address, wraps the request with the stored context, tags it with the
 * "PARAM_CONFIG" module and returns the parsed reply. Because the call blocks,
 * PerResidesInfoQueryManager invokes it from a background task.
 */
package com.huawei.petalpay.userapp.function.residesnation.service;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.residesnation.request.PerResidesInfoQueryRequest;
import com.huawei.petalpay.userapp.function.residesnation.response.PerResidesInfoQueryResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

/**
 * Query Permanent Resident Service Implementation.
 *
 */
public class PerResidesInfoServiceImp implements PerResidesInfoService {
    /**
     * Passed to the request built on each query.
     */
    private final Context context;

    public PerResidesInfoServiceImp(Context context) {
        this.context = context;
    }

    /**
     * queryNationalInfo.
     *
     * @param perInfoRequest perInfoRequest
     * @return PerResidesInfoQueryResponse
     */
    public PerResidesInfoQueryResponse queryNationalInfo(PerResidesInfoQueryRequest perInfoRequest) {
        LogPetalPay.info("PerResidesInfoServiceImp", "PerResidesInfoQueryResponse start.", false);
        String url = RestClientUtil.getServerAddress("/client-config/api/user/v2/paras/nationality/query",
                "PETALPAY");
        // Unlike the trade calls in TradeServer, this request sets no session key and no app
        // signature.
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(perInfoRequest, context, url);
        //Set module name.
        restClientRequest.setModuleName("PARAM_CONFIG");

        PerResidesInfoQueryResponse perInfoResponse =
                restClientRequest.doRestClientRequest(PerResidesInfoQueryResponse.class);
        LogPetalPay.info("PerResidesInfoServiceImp", "queryNationalInfo end.", false);
        // The reply is returned as is; a null reply is turned into a "-99" response by
        // PerResidesInfoQueryManager, not here.
        return perInfoResponse;
    }
}
