/*
 * Builds and sends a request that unbinds the wallet's phone-number resource through
 * SetResourceImpl.updateResource. createUnbindPhoneNumParams fills SetResourceParams from
 * InitParams, the wallet's stored bound-resource info and the app context. unbindPhoneNumber sends
 * these params, and RequestCalback turns the response into one Handler message whose what is the
 * caller's success or failure code and whose obj is the response.
 */
package com.huawei.pay.logic.phonebill;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.PayPassResponseBase;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.resource.ISetResource;
import com.huawei.pay.server.payapi.iface.resource.SetResourceParams;
import com.huawei.pay.server.payapi.impl.resource.SetResourceImpl;
import com.huawei.pay.server.payapi.model.BindedResourceInfo;
import com.huawei.pay.server.payapi.util.Util;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

public class PhoneBillHelper {
    /**
     * initParams must be non-null. The client pass takes a fingerprint password first, the "finger
     * printV2=" prefix when isV2Finger is set, otherwise the pay password. If both are empty, no
     * client pass is set.
     */
    public static SetResourceParams createUnbindPhoneNumParams(InitParams initParams) {
        SetResourceParams resParams = new SetResourceParams();
        resParams.setResParamRequestId(Util.generateRequestID());
        resParams.setClientID(initParams.getAccountId());
        resParams.setTime(System.currentTimeMillis());
        resParams.setUserId(Configurations.getWalletMerchantId());
        resParams.setAppPid("com.huawei.wallet");
        if (!TextUtils.isEmpty(initParams.fingerPassword)) {
            if (initParams.isV2Finger) {
                resParams.setClientPass("finger printV2=" + initParams.fingerPassword);
            } else {
                resParams.setClientPass("finger print=" + initParams.fingerPassword);
            }
        } else if (!TextUtils.isEmpty(initParams.payPassword)) {
            resParams.setClientPass("pay pass=" + initParams.payPassword);
        }
        resParams.setWalletAppId(PayCommonContext.getInstance().getApplicationContext().getPackageName());

        // Data and data ID are copied only when a bound resource is stored for this account;
        // otherwise they stay unset.
        BindedResourceInfo resourceInfo = WalletInfoManager.getInstance().getBindedResourceInfo(initParams.getAccountId());
        if (null != resourceInfo) {
            resParams.setData(resourceInfo.getData());
            resParams.setDataID(resourceInfo.getDataId());
        }
        return resParams;
    }

    public void unbindPhoneNumber(SetResourceParams params, Handler handler, final int onSuccessCode,
                                  final int onFailedCode) {
        ISetResource setResource = new SetResourceImpl();
        // With no handler there is nowhere to report to, so the call returns after logging without
        // sending a request.
        if (handler == null) {
            LogC.e("PhoneBillHelper", "unbindPhoneNumber handler is null", false);
            return;
        }
        if (params == null) {
            // A null params is reported as a failure message whose obj is the string "client10003"
            // instead of a response object.
            Message message = handler.obtainMessage(onFailedCode, "client10003");
            handler.sendMessage(message);
            LogC.e("PhoneBillHelper", "param error in unbindPhoneNumber.", false);
            return;
        }
        setResource.updateResource(PayCommonContext.getInstance().getApplicationContext(), params,
                new RequestCalback(handler, onSuccessCode, onFailedCode));

    }

    static class RequestCalback implements IRequestCallback {

        /**
         * Held weakly so a pending request does not keep the handler alive; if the handler has
         * been collected, the result is dropped.
         */
        private WeakReference<Handler> handlerRef;

        private int successCode = -1;

        private int failureCode = -1;

        public RequestCalback(Handler handler, int okCode, int errorCode) {
            handlerRef = new WeakReference<>(handler);
            this.successCode = okCode;
            this.failureCode = errorCode;
        }

        @Override
        public void onResult(RequestResponseBase response) {
            // The cast requires a PayPassResponseBase (or null); any other response type throws
            // ClassCastException.
            handleResponse((PayPassResponseBase) response);
        }

        public void handleResponse(PayPassResponseBase response) {
            if (handlerRef == null) {
                LogC.e("PhoneBillHelper", "PhoneBillHelper onRequestResponse is null", false);
                return;
            }
            Handler handler = handlerRef.get();
            if (handler == null) {
                LogC.e("PhoneBillHelper", "PhoneBillHelper onRequestResponse handler is null", false);
                return;
            }
            Message message = new Message();
            message.obj = response;
            // Success only when the return code is exactly "0". A null response still sends the
            // failure code, with a null obj.
            if (response == null || !"0".equals(response.getReturnCode())) {
                message.what = failureCode;
            } else {
                message.what = successCode;
            }
            handler.sendMessage(message);
        }
    }


}
