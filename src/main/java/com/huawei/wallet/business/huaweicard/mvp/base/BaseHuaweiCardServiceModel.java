/*
 * Sends one request to the HuaweiCard service and returns a typed response. sendRequest looks up
 * the service address for the command id through AddressNameMgr, then wraps the request, command
 * id, context and address in an HCardRestClientRequest. It runs that request with the caller's
 * response class, logs the return code and hands the response back as the caller's type.
 */
package com.huawei.wallet.business.huaweicard.mvp.base;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardRequest;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;

/**
 * 业务请求基类
 */
public abstract class BaseHuaweiCardServiceModel {

    private static final String TAG = "BaseHuaweiCardServiceModel";

    public <T extends HuaweiCardBaseResponse> T sendRequest(Context context, String cmdId, HuaweiCardRequest request, Class<T> responseClass) {
        LogHuaweiCard.info(TAG, "start to send request... | cmd = " + cmdId, false);
        // The address is looked up by the command id under the "HuaweiCard" name, so each command
        // can reach its own endpoint.
        String serviceUrl = AddressNameMgr.getInstance().getAddressWithAccount(cmdId, "HuaweiCard", null, context);
        HCardRestClientRequest clientRequest = new HCardRestClientRequest(request, cmdId, context, serviceUrl);
        HuaweiCardBaseResponse response = clientRequest.doRestClientRequest(responseClass);
        // This log line reads getReturnCode from the response, so this method relies on
        // doRestClientRequest returning an object rather than null.
        LogHuaweiCard.info(TAG, "send request done... | cmd = " + cmdId + "| returnCode = " + response.getReturnCode(), false);
        return (T) response;
    }
}
