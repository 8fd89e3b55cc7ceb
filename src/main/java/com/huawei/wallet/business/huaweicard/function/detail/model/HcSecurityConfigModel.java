/*
 * Reads and writes a bank's security configuration on the card server off the calling thread.
 * queryConfig and setConfig each schedule a static worker on ThreadPoolFactory. The worker builds
 * or completes the request, calls HcSecurityConfigServiceImpl synchronously, swaps a null result
 * for an empty SecurityConfigResponse, and delivers it to the ResultCall on the pool thread. The
 * single instance comes from getInstance and keeps no state.
 */
package com.huawei.wallet.business.huaweicard.function.detail.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.detail.request.SecurityConfigRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.SecurityConfigResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.HcSecurityConfigServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class HcSecurityConfigModel {
    public static final String TAG = HcSecurityConfigModel.class.getSimpleName();

    public static class Singleton {
        public static final HcSecurityConfigModel INSTANCE = new HcSecurityConfigModel();
    }

    private HcSecurityConfigModel() {
    }

    public static HcSecurityConfigModel getInstance() {
        return Singleton.INSTANCE;
    }

    public void queryConfig(Context context, String bankId, ResultCall<SecurityConfigResponse> resultCall) {
        // The ResultCall is invoked on the pool thread, not the caller's.
        Runnable runnable = () -> doQueryConfig(bankId, context, resultCall);
        ThreadPoolFactory.executeByType(10010, TAG, "queryConfig", runnable);
    }

    // Runs on the worker thread; a missing response is reported with return code -99.
    public static void doQueryConfig(String bankId, Context context, ResultCall resultCall) {
        SecurityConfigRequest securityConfigRequest = new SecurityConfigRequest(bankId);
        CardServerBaseResponse querySecurityConfig = new HcSecurityConfigServiceImpl(context).querySecurityConfig(securityConfigRequest);
        if (querySecurityConfig == null) {
            querySecurityConfig = new SecurityConfigResponse();
            querySecurityConfig.setReturnCode(-99);
        }
        if (resultCall != null) {
            resultCall.onResult(querySecurityConfig);
        }
    }

    public void setConfig(Context context, SecurityConfigRequest securityConfigRequest, String clientPass, int passType, ResultCall<SecurityConfigResponse> resultCall) {
        // The caller's request object is captured, not copied, and doSetConfig later mutates it by
        // attaching client pass info.
        Runnable runnable = () -> doSetConfig(securityConfigRequest, clientPass, passType, context, resultCall);
        ThreadPoolFactory.executeByType(10010, TAG, "setConfig", runnable);
    }

    // Runs on the worker thread; a missing response is reported with return code -99.
    public static void doSetConfig(SecurityConfigRequest securityConfigRequest, String clientPass, int passType, Context context, ResultCall resultCall) {
        // A null request is replaced by one built from two nulls, so the password info can still
        // be attached and sent.
        if (securityConfigRequest == null) {
            securityConfigRequest = new SecurityConfigRequest(null, null);
        }
        // Overwrites any client pass info already on the request with one built from clientPass
        // and passType.
        securityConfigRequest.setClientPassInfo(HuaweiCardCommonUtil.buildClientPassInfo(clientPass, passType));
        CardServerBaseResponse securityConfig = new HcSecurityConfigServiceImpl(context).setSecurityConfig(securityConfigRequest);
        if (securityConfig == null) {
            securityConfig = new SecurityConfigResponse();
            securityConfig.setReturnCode(-99);
        }
        // Without a ResultCall the outcome of the set call is not reported anywhere.
        if (resultCall != null) {
            resultCall.onResult(securityConfig);
        }
    }
}
