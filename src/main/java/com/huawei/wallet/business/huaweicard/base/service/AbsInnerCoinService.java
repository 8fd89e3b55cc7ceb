/*
 * Bridges an Activity-driven call into the financial pay-change router and back into a typed
 * callback. invokeService checks its inputs, turns the params bean into a Bundle and commits a
 * PayChangeCommonInfo through FinancialRouter. The lambda it registers forwards the raw reply to
 * onServiceResult, which maps the result Map into the caller's response class. onServiceResult
 * then adds a default busy message when an error has none and invokes the callback. The Activity
 * stays captured by the lambda until the router answers.
 */
package com.huawei.wallet.business.huaweicard.base.service;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeCommonCallBack;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.request.AbsInnerCoinSvcParams;
import com.huawei.wallet.business.huaweicard.base.response.AbsInnerCoinSvcResponse;
import com.huawei.wallet.business.huaweicard.base.response.IInnerCoinSvcCallback;
import com.huawei.wallet.business.huaweicard.base.util.HcBeanUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

import java.util.Map;

/**
 * 通用抽象服务类
 */
public abstract class AbsInnerCoinService {
    public static final String TAG = "AbsInnerCoinService";

    /**
     *  服务返回
     * @param responseClass AbsInnerCoinSvcResponse
     * @param activity Activity
     * @param callback IInnerCoinSvcCallback
     * @param resultCode resultCode
     * @param errorInfo errorInfo
     * @param result Map
     */
    public static void onServiceResult(Class responseClass, final Activity activity,
                                       final IInnerCoinSvcCallback callback, int resultCode,
                                       ErrorInfo errorInfo, Map result) {
        // If mapToBean returns null, that is only logged: the callback still runs and receives
        // null, so callbacks must handle a null response.
        AbsInnerCoinSvcResponse response = (AbsInnerCoinSvcResponse) HcBeanUtil.mapToBean(result,
            responseClass);
        if (response == null) {
            LogHuaweiCard.warn(TAG, "response is null...", false);
        }
        // Only a failing result whose ErrorInfo has an empty message gets the busy text;
        // resultCode 0 or a null ErrorInfo pass through unchanged. activity is dereferenced here,
        // and invokeService guarantees it is non-null when it is the caller.
        if (resultCode != 0 && errorInfo != null
            && TextUtils.isEmpty(errorInfo.getErrorMessage())) {
            errorInfo.setErrorMessage(activity.getString(R.string.wb_system_busy));
        }
        // callback is not checked here; invokeService rejects a null callback before this point.
        callback.onResult(resultCode, errorInfo, response);
    }

    /**
     *  服务调用
     * @param activity Activity
     * @param params params
     * @param callback callback
     * @param tClass Class
     * @param <T> Extends AbsInnerCoinSvcResponse
     */
    public <T extends AbsInnerCoinSvcResponse> void invokeService(final Activity activity, AbsInnerCoinSvcParams params,
                                                                  final IInnerCoinSvcCallback<T> callback, final Class<T> tClass) {
        // A null argument ends the call after logging, and the callback is never invoked, so the
        // caller gets no result at all.
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activity is null...", false);
            return;
        }
        if (params == null) {
            LogHuaweiCard.error(TAG, "params is null...", false);
            return;
        }
        if (callback == null) {
            LogHuaweiCard.error(TAG, "callback is null...", false);
            return;
        }
        PayChangeCommonInfo payChangeInfo = new PayChangeCommonInfo();
        payChangeInfo.setAction(params.getAction());
        payChangeInfo.setBankId(params.getBankId());
        payChangeInfo.setSource(params.getSource());
        // Besides the action, bank id and source set above, the whole params bean is also
        // converted into a Bundle by HcBeanUtil.beanToBundle.
        payChangeInfo.setParams(HcBeanUtil.beanToBundle(params));

        // The lambda captures activity, callback and tClass. Because onServiceResult is static,
        // this service instance is not needed when the reply arrives.
        PayChangeCommonCallBack payCallback = (resultCode, errorInfo, result) -> onServiceResult(tClass, activity, callback, resultCode, errorInfo, result);

        // invokeService returns nothing, so every outcome after this point reaches the caller only
        // through callback.
        FinancialRouter.getPayChangeManager(activity)
            .commitPayChange(activity, payChangeInfo, payCallback);
    }
}
