/*
 * Sends the account-update request to the customer info update path and returns whatever
 * doRestClientRequest parses, unchecked. PetalPayModifiedAccountPresenter substitutes a failure
 * response when this returns null. Each call builds a new HTTP request object.
 */
package com.huawei.petalpay.userapp.function.detail.ui.modified.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.detail.ui.modified.model.PetalPayAccountModifiedRequest;
import com.huawei.petalpay.userapp.function.detail.ui.modified.model.PetalPayAccountModifiedResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

/**
 * 账户信息接口实现
 *
 */
public class CommonAccountServerImpl implements CommonAccountServer {
    private static final String TAG = "CommonAccountServerImpl";

    /**
     * 更新用户信息服务路径
     */
    private static final String REQ_UPDATE_ACCOUNT_INFO_URL = "/cust/api/cust/v1/customer/info/update";

    private Context context;

    public CommonAccountServerImpl(Context context) {
        this.context = context;
    }

    /**
     * 用户信息修改
     */
    public PetalPayAccountModifiedResponse requestAccountUpdate(
            PetalPayAccountModifiedRequest request, String needAuthSessionKey) {
        LogPetalPay.info(TAG, "modifiedAccountInfo start.", false);
        // Resolves the full URL for the relative service path under the "PETALPAY" module.
        String url = RestClientUtil.getServerAddress(REQ_UPDATE_ACCOUNT_INFO_URL, "PETALPAY");
        HttpRestClientRequest modifiedRequest = new HttpRestClientRequest(request, context, url);
        // Only a non-empty key, as sent for encrypted address updates, sets the auth session key
        // and turns on app signing. Gender, occupation and city-only updates pass "" and skip
        // both.
        if (!TextUtils.isEmpty(needAuthSessionKey)) {
            modifiedRequest.setAuthSessionKey(needAuthSessionKey);
            modifiedRequest.setNeedAppSign(true);
        }
        modifiedRequest.setModuleName("PETALPAY");
        PetalPayAccountModifiedResponse response = modifiedRequest
                .doRestClientRequest(PetalPayAccountModifiedResponse.class);
        LogPetalPay.info(TAG, "modifiedAccountInfo end.", false);
        return response;
    }
}
