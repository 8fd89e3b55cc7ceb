/*
 * Requests the server's RSA public key and posts the outcome to a caller's Handler as messages.
 * requestRsaPubKey wires an RsaPubKeyCallback subclass into RsaPubkeyImpl. On a successful
 * response, the subclass stores the key in the static cachedPubKey before the base callback posts,
 * so handlers reacting to the message can read it through getCachedPubKey. The callback holds its
 * Handler weakly, so a result arriving after the handler is gone is only logged and dropped.
 */
package com.huawei.pay.logic.common;

import android.os.Handler;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.auth.PubKey;
import com.huawei.pay.server.payapi.iface.auth.RsaPubKeyResponse;
import com.huawei.pay.server.payapi.impl.auth.RsaPubkeyImpl;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class RsaPubKeyUtil {
    public static final String TAG = "RsaPubKeyUtil";

    /**
     * Failure codes listed here skip the error report in handleFailure but are still logged at
     * info level and forwarded to the handler.
     */
    public static final List<String> ignoredReturnCodes = Arrays.asList("client10005", "900200",
            "900232", "900230", "900238", "900235",
            "900225");

    public static volatile RsaPubKeyUtil instance = null;

    public static volatile PubKey cachedPubKey;

    /**
     * Double-checked locking; because instance is volatile, another thread never sees a partly
     * built object.
     */
    public static RsaPubKeyUtil getInstance() {
        if (null == instance) {
            synchronized (RsaPubKeyUtil.class) {
                if (null == instance) {
                    instance = new RsaPubKeyUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null: with nothing cached, each call returns a new PubKey from its no-argument
     * constructor without storing it.
     */
    public static PubKey getCachedPubKey() {
        if (cachedPubKey == null) {
            return new PubKey();
        } else {
            return cachedPubKey;
        }
    }

    public void requestRsaPubKey(Handler handler, int msgSuccess, int msgFailed) {
        RsaPubKeyCallback callback = new RsaPubKeyCallback(handler, msgSuccess, msgFailed) {
            @Override
            public void onResult(RsaPubKeyResponse response) {
                // A failed or empty response leaves any previously cached key in place.
                if (response != null && "0".equals(response.getReturnCode()) && response.getWalletPubKey() != null) {
                    cachedPubKey = response.getTradePubKey();
                }
                super.onResult(response);
            }
        };
        RsaPubkeyImpl rsaKeyRequests = new RsaPubkeyImpl();
        rsaKeyRequests.requestPubKey(PayCommonContext.getInstance().getContext(), callback);
    }

    public static class RsaPubKeyCallback implements IRequestCallback<RsaPubKeyResponse> {
        public WeakReference<Handler> handlerRef;

        public int msgSuccess;

        public int msgFailed;

        public RsaPubKeyCallback(Handler handler, int msgSuccess, int msgFailed) {
            this.handlerRef = new WeakReference<Handler>(handler);
            this.msgSuccess = msgSuccess;
            this.msgFailed = msgFailed;
        }

        @Override
        public void onResult(RsaPubKeyResponse response) {
            if (handlerRef == null) {
                LogC.warn(TAG, "mHandlerWeakReference is null", false);
                return;
            }

            Handler handler = this.handlerRef.get();
            if (handler == null) {
                LogC.warn(TAG, "onRequestResponse handler is null", false);
                return;
            }

            // Three outcomes: return code "0" posts msgSuccess with the response; a null response
            // posts msgFailed with a RequestResponseBase built from "-1"; any other code goes to
            // handleFailure.
            if (response != null) {
                String returnCode = response.getReturnCode();
                if ("0".equals(returnCode)) {
                    handler.sendMessage(handler.obtainMessage(msgSuccess, response));
                } else {
                    handleFailure(returnCode, response, handler, msgSuccess);
                }
            } else {
                LogC.error(TAG, "getRsaPubKey callback, but result is error.", false);
                handler.sendMessage(handler.obtainMessage(msgFailed, new RequestResponseBase("-1")));
            }
        }

        public final void handleFailure(String returnCode, RsaPubKeyResponse response, Handler handler,
                int msgSuccess) {
            // Example: "900200" is in the list and is only logged at info, while "123" is reported
            // as "code：123 des: " plus the description. A null code is not in the list, so it is
            // reported too.
            if (!getIgnoredReturnCodes().contains(returnCode)) {
                String errorCode = "code：" + returnCode;
                String errorCodeDesc = errorCode + " des: " + response.getReturnDesc();
                LogC.reportError(getTag(),
                        "fail to getRsaPubKey. " + errorCode,
                        907118140,
                        LogErrorConstant.buildErrorInfo("RsaPubKeyUtil.onRequestResponse", errorCodeDesc),
                        false);
            }
            LogC.info(getTag(), "fail to getRsaPubKey.", false);
            handler.sendMessage(handler.obtainMessage(msgSuccess, response));
        }
    }

    public static String getTag() {
        return TAG;
    }

    public static List getIgnoredReturnCodes() {
        return ignoredReturnCodes;
    }

}
