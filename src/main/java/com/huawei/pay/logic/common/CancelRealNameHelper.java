/*
 * Cancels a user's real-name binding and reports the outcome to a Handler as messages. A caller
 * builds params with createCancelParams from InitParams and IdentityInfo, then passes them to
 * cancelRealName. That method sends the request through CancelRealNameImpl together with a
 * CancelRealNameCallBack. The callback holds the handler weakly and turns the response return code
 * into a successWhat message (code "0") or a failWhat message carrying the response.
 */
package com.huawei.pay.logic.common;

import android.content.Context;
import android.os.Handler;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.cancelrealname.CancelRealNameParams;
import com.huawei.pay.server.payapi.iface.cancelrealname.CancelRealNameResponse;
import com.huawei.pay.server.payapi.impl.cancelrealname.CancelRealNameImpl;
import com.huawei.pay.server.payapi.model.IdentityInfo;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.lang.ref.WeakReference;

public class CancelRealNameHelper {
    private static final String logTag = CancelRealNameHelper.class.getSimpleName();
    private Handler handler;
    private int successWhat;

	private int failWhat;

	/**
	 * successWhat and failWhat become the Message.what values the handler receives for each
	 * outcome.
	 */
	public CancelRealNameHelper(Handler handler, int successWhat ,int failWhat){
        this.handler = handler;
        this.successWhat = successWhat;
        this.failWhat = failWhat;
    }

    /**
     * Returns null when either input is null. Passed on to cancelRealName, that null becomes a
     * failWhat message whose object is "1".
     */
    public CancelRealNameParams createCancelParams(InitParams initParams, String apiVersion, IdentityInfo identityInfo) {
        if (initParams == null || identityInfo == null) {
            LogC.w(logTag, "initParams is null", false);
            return null;
        }
        CancelRealNameParams cancelParams = new CancelRealNameParams();
        cancelParams.setClientID(initParams.getAccountId());
        cancelParams.setClientPass(apiVersion);
        cancelParams.setIdNo(identityInfo.getIdentityNumber());
        cancelParams.setIdType(identityInfo.getIdentityType());
        cancelParams.setName(identityInfo.getName());
        cancelParams.setRequestIdNum(initParams.getPayParamsRequestID());
        cancelParams.setUserId(Configurations.getWalletMerchantId());
        cancelParams.setAppPid("com.huawei.wallet");
        return cancelParams;
    }

    public void cancelRealName(CancelRealNameParams cancelRealNameParams) {
        // The handler is checked first, so with no handler nothing is sent, not even for null
        // params, and the caller gets no result at all.
        if (this.handler == null) {
            LogC.i(logTag, "cancelRealNameHelper handler is null", false);
        } else if (cancelRealNameParams == null) {
            this.handler.sendMessage(this.handler.obtainMessage(this.failWhat, "1"));
            LogC.i(logTag, "cancelRealNameParams is null", false);
        } else {
            Context applicationContext = PayCommonContext.getInstance().getApplicationContext();
            // The callback gets its own copies of the handler and both what codes, so it does not
            // depend on this helper staying alive.
            new CancelRealNameImpl().cancelRealName(applicationContext, cancelRealNameParams, new CancelRealNameCallBack(this.handler, this.successWhat, this.failWhat));
        }
    }

    static class CancelRealNameCallBack implements IRequestCallback {
        private WeakReference<Handler> handlerRef;
        private int successWhat;
		private int failWhat;

		@Override 
        public void onResult(RequestResponseBase requestResponse) {
            // Any response that is not a CancelRealNameResponse fails the cast with
            // ClassCastException.
            handleResponse((CancelRealNameResponse) requestResponse);
        }

        public CancelRealNameCallBack(Handler handler, int successWhat,int failWhat) {
            // The weak reference keeps a pending request from holding the handler, and whatever it
            // references, in memory. If the handler has been collected, the result is dropped
            // after a warning.
            this.handlerRef = new WeakReference<>(handler);
            this.successWhat = successWhat;
            this.failWhat = failWhat;
        }

        public void handleResponse(CancelRealNameResponse cancelRealNameResponse) {
            if (this.handlerRef == null) {
                LogC.w(CancelRealNameHelper.logTag, "mHandlerWeakReference is null", false);
                return;
            }
            Handler handler = this.handlerRef.get();
            if (handler == null) {
                LogC.w(CancelRealNameHelper.logTag, "onRequestResponse handler is null", false);
            } else if (cancelRealNameResponse != null) {
                String returnCode = cancelRealNameResponse.getReturnCode();
                // On success the message carries no object, only successWhat.
                if ("0".equals(returnCode)) {
                    handler.sendMessage(handler.obtainMessage(this.successWhat));
                    return;
                }
                // Return codes client10005, 900230 and 900231 still count as failures but skip the
                // error report. Any other code, such as "900100", is logged at error level with
                // detail "code：900100 des: <description>" under error id 907118136.
                if (!"client10005".equals(returnCode) && !"900230".equals(returnCode)
                        && !"900231".equals(returnCode)) {
                    String str = "code：" + returnCode;
                    String detail = str + " des: " + cancelRealNameResponse.getReturnDesc();
                    LogC.e(CancelRealNameHelper.logTag, "Cancel fail" + str, 907118136,
                            LogErrorConstant.getLocalAndErrMap("CancelRealNameHelper.onRequestResponse", detail), false);
                }
                LogC.i(CancelRealNameHelper.logTag, "Cancel fail", false);
                // The whole response goes with the failure so the handler can inspect its return
                // code and description.
                handler.sendMessage(handler.obtainMessage(this.failWhat, cancelRealNameResponse));
            } else {
                LogC.e(CancelRealNameHelper.logTag, "Cancel callback, but result is error.", false);
                // A null response is reported as a failure carrying a synthetic response with code
                // "-1".
                handler.sendMessage(handler.obtainMessage(this.failWhat, new RequestResponseBase("-1")));
            }
        }
    }
}
