/*
 * Turns the overseas biometric pay feature on or off for the pay API. setFeature picks
 * OverSeaSetPayFaceBiz when the feature value is "setupFP" and OverSeaClosePayFaceBiz for any
 * other value, including null. It wraps the chosen biz in a RequestCallBack with a ResultCallback,
 * submits it to the shared RequestQueue and returns true. ResultCallback converts the biz's string
 * outcome into a ConsumerInfoResponse for the caller's callback.
 */
package com.huawei.nfc.carrera.logic.oversea.face;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.oversea.face.biz.OverSeaClosePayFaceBiz;
import com.huawei.nfc.carrera.logic.oversea.face.biz.OverSeaPayFaceBaseBiz;
import com.huawei.nfc.carrera.logic.oversea.face.biz.OverSeaSetPayFaceBiz;
import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestResponseBase;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.biometricfeature.ISetBiometricFeature;
import com.huawei.pay.server.payapi.iface.biometricfeature.SetBiometricFeatureParams;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.server.payapi.impl.IBizResultCallBack;
import com.huawei.pay.server.payapi.impl.RequestCallBack;
import com.huawei.pay.server.payapi.impl.RequestQueue;
import com.huawei.wallet.commonbase.log.LogC;

public class SetBiometricFeatureOverSeaImpl implements ISetBiometricFeature {
    public static final String TAG = SetBiometricFeatureOverSeaImpl.class.getSimpleName();

    /**
     * Adapts the biz's string success or failure into a ConsumerInfoResponse; a null callback
     * drops the result silently.
     */
    public static class ResultCallback implements IBizResultCallBack {
        public IRequestCallback<SecurityEnhanceRequestResponseBase> callback;

        public ResultCallback(IRequestCallback<SecurityEnhanceRequestResponseBase> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String response) {
            ConsumerInfoResponse result;
            // An empty success body is not parsed; the response is built from the literal "-1"
            // instead.
            if (!TextUtils.isEmpty(response)) {
                result = ConsumerInfoResponse.parseOverSeaConsumerInfo(response);
            } else {
                result = new ConsumerInfoResponse("-1");
            }
            if (this.callback != null) {
                this.callback.onResult(result);
            }
        }

        @Override
        public void onFailure(String response) {
            if (this.callback != null) {
                // Failure text goes straight into the response constructor, unparsed, unlike the
                // success path.
                this.callback.onResult(new ConsumerInfoResponse(response));
            }
            LogC.debug(SetBiometricFeatureOverSeaImpl.getTag(), "onRequestFailed " + response, false);
        }
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public boolean setFeature(Context context, SetBiometricFeatureParams params,
            IRequestCallback<SecurityEnhanceRequestResponseBase> callback) {
        // Only the callback is checked; params must be non-null, as getFeatureValue is called on
        // it directly.
        if (callback == null) {
            LogC.error(TAG, "callback is null in setBiometricFeature()", false);
            return false;
        }
        OverSeaPayFaceBaseBiz biz;
        if (TextUtils.equals(params.getFeatureValue(), "setupFP")) {
            biz = new OverSeaSetPayFaceBiz(context, params);
        } else {
            biz = new OverSeaClosePayFaceBiz(context, params);
            // Both branches submit the same way; only the chosen biz class differs.
            RequestQueue.getInstance().submit(new RequestCallBack(biz, new ResultCallback(callback)));
            return true;
        }
        RequestQueue.getInstance().submit(new RequestCallBack(biz, new ResultCallback(callback)));
        return true;
    }
}
