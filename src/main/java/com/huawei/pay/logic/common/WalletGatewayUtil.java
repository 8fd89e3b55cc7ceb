/*
 * Runs the wallet gateway authorization request and reports its outcome either to an
 * IWalletGateCallback or as a Message on a Handler. authWithHandler and authWithCallback both lead
 * to doAuth, which builds fresh params through buildAuthParams and hands an IRequest to
 * WalletGatewayImpl. On return code "0", IRequest stores the returned auth code in MerchantManager
 * as the sign key for "com.huawei.wallet", and any reason codes as channels under the request's
 * auth token, before signalling success.
 */
package com.huawei.pay.logic.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.walletgateway.WalletAuthParams;
import com.huawei.pay.server.payapi.iface.walletgateway.WalletAuthResponse;
import com.huawei.pay.server.payapi.impl.walletgateway.WalletGatewayImpl;
import com.huawei.pay.server.payapi.util.Util;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

public class WalletGatewayUtil {
    public static final String TAG = "WalletGatewayUtil";

    /**
     * A null handler only logs; successWhat later carries the WalletAuthResponse, failWhat the
     * response or a RequestResponseBase with "-1".
     */
    public static void authWithHandler(Handler handler, int successWhat, int failWhat) {
        if (handler == null) {
            LogC.infoWithFlag(TAG, "authNew handler is null", false);
        } else {
            doAuth(handler, successWhat, failWhat, null);
        }
    }

    public static void authWithCallback(IWalletGateCallback back) {
        if (back == null) {
            LogC.error(TAG, "authNew back is null.");
        } else {
            // Message codes are not used when a callback is given, so zeros are passed.
            doAuth(null, 0, 0, back);
        }
    }

    /**
     * Proceeds when at least one target is given; if both are, IRequest notifies only the
     * callback.
     */
    public static void doAuth(Handler handler, int successWhat, int failWhat, IWalletGateCallback back) {
        if (handler == null && back == null) {
            LogC.errorWithFlagRaw(TAG, "authNew handler and back is null", false);
            return;
        }
        WalletAuthParams params = buildAuthParams();
        Context context = PayCommonContext.getInstance().getContext();
        new WalletGatewayImpl().walletAuth(context, params, new IRequest(params, back, handler, successWhat, failWhat));
    }

    public static class IRequest implements IRequestCallback<WalletAuthResponse> {
        public WalletAuthParams params;
        public IWalletGateCallback callback;
        public Handler handler;
        public int successWhat;
        public int failWhat;

        public IRequest(WalletAuthParams params, IWalletGateCallback back, Handler handler, int successWhat, int failWhat) {
            this.params = params;
            this.callback = back;
            this.handler = handler;
            this.successWhat = successWhat;
            this.failWhat = failWhat;
        }

        @Override
        public void onResult(WalletAuthResponse response) {
            // A null response is reported as return code "-1" to whichever target exists.
            if (response == null) {
                LogC.errorWithFlagRaw(WalletGatewayUtil.TAG, "authNew callback, but result is error.", false);
                if (this.callback != null) {
                    this.callback.onGateFailed("-1");
                } else if (this.handler != null) {
                    this.handler.sendMessage(this.handler.obtainMessage(this.failWhat, new RequestResponseBase("-1")));
                }
            } else if ("0".equals(response.getReturnCode())) {
                // The sign key and channels are stored before success is signalled to the callback
                // or handler.
                if (!TextUtils.isEmpty(response.authCode)) {
                    MerchantManager.getInstance().putSignKey("com.huawei.wallet", response.authCode);
                }
                // Channels are stored only when params exist and the reason-code list is
                // non-empty; they are keyed by the auth token, which buildAuthParams fills from
                // the grant type.
                if (!(this.params == null || response.reasonCodes == null || response.reasonCodes.size() <= 0)) {
                    MerchantManager.getInstance().putChannels(this.params.getAuthToken(), response.reasonCodes);
                }
                if (this.callback != null) {
                    this.callback.onGatePassed();
                } else if (this.handler != null) {
                    this.handler.sendMessage(this.handler.obtainMessage(this.successWhat, response));
                }
            } else {
                LogC.infoWithFlag(WalletGatewayUtil.TAG, "fail to authNew.", false);
                // Code "client10005" skips the error report but still counts as a failure below.
                if (!"client10005".equals(response.getReturnCode())) {
                    LogC.errorWithReport(WalletGatewayUtil.TAG, "fail to authNew.", null, 907118162, LogErrorConstant.buildErrorParams("WalletGatewayUtil.authNew2", "code:" + response.getReturnCode() + " des: " + response.getReturnDesc()), true, false);
                }
                if (this.callback != null) {
                    this.callback.onGateFailed(response.getReturnCode());
                } else if (this.handler != null) {
                    this.handler.sendMessage(this.handler.obtainMessage(this.failWhat, response));
                }
            }
        }
    }

    /**
     * Each call builds new params; the auth type is a fresh value from Util.generateTimestampId.
     */
    public static WalletAuthParams buildAuthParams() {
        WalletAuthParams params = new WalletAuthParams();
        params.setUserId(Configurations.getUserId());
        params.setAuthToken(Configurations.getGrantType());
        params.setAuthType(Util.generateTimestampId());
        return params;
    }
}
