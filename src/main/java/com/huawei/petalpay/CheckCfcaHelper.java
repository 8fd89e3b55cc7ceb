/*
 * Runs a CFCA check through the user service before a pay order is sent, then submits the order.
 * startCheckCfca reads the transaction type and order amount for one string key and records a
 * latency step. It then calls the user service's startCheckCFCA, whose result callback passes
 * control to onCheckCfcaResult. That method records the after-check step, copies a returned access
 * token into the shared user info and reports the password-verify delay from the key's session in
 * CacheStore. Finally it starts the pay order for the key's scene type. The same key is used
 * throughout as scene type, latency key and CacheStore key.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.payorder.req.PayOrderRequest;
import com.huawei.petalpay.checkout.request.payorder.resp.PayOrderResponse;
import com.huawei.petalpay.userapi.api.callback.ResultCallBack;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.LinkedHashMap;

public final class CheckCfcaHelper {
    public static void startCheckCfca(Context context, PayOrderRequest payOrderRequest, String str, ResponseCallback<PayOrderResponse> responseCallback) {
        Bundle bundle = new Bundle();
        // Both the transaction type and the amount, a long, are looked up from the same key.
        String transTypeBySceneType = ContractNavigator.getTransTypeBySceneType(str);
        long totalAmount = InnerParamsUtil.getTotalAmount(str);
        bundle.putString("transType", transTypeBySceneType);
        bundle.putLong("orderAmount", totalAmount);
        UserServiceManager instance = UserServiceManager.InstanceHolder.instance;
        // The callback keeps the original context, request, key and response callback so the
        // result handler can continue the order flow with them.
        ResultCallBack resultCallBack = new ResultCallBack() {
            @Override
            public void onResult(int resultCode, Bundle data) {
                onCheckCfcaResult(str, context, payOrderRequest, responseCallback, resultCode, data);
            }
        };
        // The shared user service is created lazily, so it exists before startCheckCFCA is called
        // below.
        if (instance.userService == null) {
            instance.userService = instance.createUserService();
        }

        LaunchStep.LaunchStepBuilder launchStepBuilder = new LaunchStep.LaunchStepBuilder();
        launchStepBuilder.cacheKey = str;
        launchStepBuilder.stepName = "petalpay_confirm_before_cfca";
        // If no step was logged for this key, getLastUpdateTime returns 0 and the elapsed value is
        // the full current epoch time in milliseconds instead of a step duration.
        launchStepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(str);
        launchStepBuilder.sceneDesc = "in startCheckCFCA(), begin to startCheckCFCA";
        LaunchStep launchStepPet = launchStepBuilder.build();
        ReportEvent2.Builder builder = new ReportEvent2.Builder();
        builder.eventType = "1";
        builder.eventId = "PetalPay_start_check_CFCA";
        builder.eventGroup = "success";
        builder.eventSubType = "succeed to check cfca";
        builder.sceneId = "scene_petal_checkout_launch";
        builder.sceneResult = "0";
        builder.resultFlag = false;
        // With no UI reset and no process end, logSubFlow only reports this step and stamps the
        // key's update time, so the after-check step measures from here.
        LatencyUtil.logSubFlow(launchStepPet, builder, false, false);
        // The check starts only after the before-step is logged, so the result handler's elapsed
        // time covers just the check.
        instance.userService.startCheckCFCA(context, bundle, resultCallBack);
    }

    public static void onCheckCfcaResult(String cacheKey, Context context, PayOrderRequest payOrderRequest, ResponseCallback responseCallback, int resultCode, Bundle bundle) {
        LaunchStep.LaunchStepBuilder launchStepBuilder = new LaunchStep.LaunchStepBuilder();
        launchStepBuilder.cacheKey = cacheKey;
        launchStepBuilder.stepName = "petalpay_confirm_after_check_cfca";
        launchStepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey);
        launchStepBuilder.sceneDesc = "in startCheckCFCA(), startCheckCFCA success with resultCode: " + resultCode;
        LaunchStep launchStepPet2 = launchStepBuilder.build();
        ReportEvent2.Builder builder = new ReportEvent2.Builder();
        builder.eventType = "0";
        builder.eventId = "PetalPay_after_check_CFCA";
        builder.eventGroup = "success";
        builder.eventSubType = "check cfca onSuccess";
        builder.sceneId = "scene_petal_checkout_paying";
        builder.sceneResult = "0";
        builder.resultFlag = false;
        LatencyUtil.logSubFlow(launchStepPet2, builder, false, false);
        // A non-empty string obtained for the accessToken key replaces the token in the shared
        // user info; an empty one leaves the current token.
        String str = new SafeBundle(bundle).i0("accessToken");
        if (!TextUtils.isEmpty(str)) {
            PetalPayLogger.logWithTag("CheckCFCAManager", "startCheckCFCA accessToken is not empty, update to userInfo", false);
            UserServiceManager.InstanceHolder.instance.getUserInfo().setAccessToken(str);
        }

        // With a null callback the method stops here: no delay report and no pay order.
        if (responseCallback == null) {
            LogUtil3.logError("CheckCFCAManager", "startPayOrder but callback is null", false);
        } else {
            // An empty key skips only the delay report; the pay order below still starts.
            if (TextUtils.isEmpty(cacheKey)) {
                LogUtil3.logError("ReportUtil", "reportPwdVerifyTime, but cacheKey is null", false);
            } else {
                InnerParams petalInnerParams = CacheStore.getPetalInnerParams(cacheKey);
                if (petalInnerParams != null) {
                    TraceRecord session = petalInnerParams.getSession();
                    // The session's retryCount is read as a start timestamp, for example set 1500
                    // ms before now, giving 1500.
                    long pwdVerifyTime = System.currentTimeMillis() - session.retryCount;
                    // Only 1 to 9999 ms is kept; a retryCount of 0 gives the whole epoch time and
                    // a future timestamp gives a negative value, and both are rejected.
                    if (pwdVerifyTime > 0 && pwdVerifyTime < 10000) {
                        if (TextUtils.isEmpty(cacheKey)) {
                            LogUtil3.logError("ReportUtil", "setPwdVerifyTime, but cacheKey is null", false);
                        } else {
                            // The params are read again and put back so the stored session holds
                            // the verify time in its size field.
                            InnerParams petalInnerParams2 = CacheStore.getPetalInnerParams(cacheKey);
                            if (petalInnerParams2 == null || petalInnerParams2.getSession() == null) {
                                LogUtil3.logError("ReportUtil", "in setPwdVerifyTime(), innerParams illegal", false);
                            } else {
                                petalInnerParams2.getSession().size = pwdVerifyTime;
                                CacheStore.putPetalInnerParams(cacheKey, petalInnerParams2);
                            }
                        }

                        PetalPayLogger.logWithTag("ReportUtil", "In delay statistics, payType is " + petalInnerParams.countryCode + ", pwdVerifyTime is " + pwdVerifyTime, false);
                        // LinkedHashMap keeps the parameters in insertion order.
                        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                        linkedHashMap.put("paymentVerifyCost", String.valueOf(pwdVerifyTime));
                        // The delay event carries the cost under paymentVerifyCost and the cache
                        // key in innerParamsString, with zero amount, start time and duration.
                        ReportEvent2 biEvent = new ReportEvent2();
                        biEvent.eventType = "2";
                        biEvent.eventId = "PetalPay_payment_pwd_verify_delay";
                        biEvent.startTime = 0L;
                        biEvent.eventSubType = "password or fingerprint delay";
                        biEvent.eventGroup = "success";
                        biEvent.transactionId = null;
                        biEvent.payType = null;
                        biEvent.sceneResult = "0";
                        biEvent.openType = null;
                        ReportEvent2.setSuccess(biEvent, false);
                        biEvent.sceneId = "scene_petal_checkout_all_progress";
                        biEvent.params = linkedHashMap;
                        biEvent.result = null;
                        biEvent.amount = 0L;
                        biEvent.innerParamsString = cacheKey;
                        biEvent.delayTotal = null;
                        biEvent.duration = 0L;
                        biEvent.result = null;
                        biEvent.report();
                    } else {
                        LogUtil3.logError("ReportUtil", "reportPwdVerifyTime, but pwdVerifyTime is invalid", false);
                    }
                }
            }

            // The scene type is recovered from the cache key, and the adapter wraps the caller's
            // callback for CheckoutRepository.
            String sceneTypeByCacheKey = ContractNavigator.getSceneTypeByCacheKey(cacheKey);
            PayOrderCallbackAdapter payOrderCallbackAdapter = new PayOrderCallbackAdapter(responseCallback);
            CheckoutRepository.startPayOrder(context, payOrderRequest, sceneTypeByCacheKey, payOrderCallbackAdapter);
        }
    }
}
