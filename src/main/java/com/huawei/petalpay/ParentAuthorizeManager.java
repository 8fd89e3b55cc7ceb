/*
 * Decides whether a child's payment needs parent authorization and runs that authorization.
 * getUserInfoAndAuthorize fetches user info and records the fetch cost and UI flag in the key's
 * session in CacheStore. Without an access token, outside a login-guide scene, it marks the params
 * as loading. It then asks shouldAuthorization, and either calls beforeDoAuthorize and
 * handleAuthorize or reports success at once. handleAuthorize maps the user service's result code
 * onto the AuthorizeCallback methods. The string argument is the cache key for CacheStore and
 * InnerParamsUtil.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.userapi.api.callback.ResultCallBack;

public final class ParentAuthorizeManager {
    /**
     * Four outcomes must be handled; beforeDoAuthorize is an optional hook that runs just before
     * the parent request.
     */
    public interface AuthorizeCallback {
        void onGetUserFail(ErrorMessage errorMsg);

        void onAuthorizeCancel();

        void onAuthorizeFail(String errorCode, String errorMessage);

        void onAuthorizeSuccess();

        default void beforeDoAuthorize() {
        }
    }

    /**
     * Child pay means age group flag "2". Not a child account with child pay gives true. Without
     * child pay the result is false. A child account with child pay outside IAP gives true, and
     * from IAP gives isRefundable.
     */
    public static boolean shouldAuthorization(String str) {
        UserServiceManager instance = UserServiceManager.InstanceHolder.instance;
        boolean isChildPay = "2".equals(instance.getUserInfo().getAgeGroupFlag());
        if (instance.getUserInfo().isHwIdChildAccount() || !isChildPay) {
            boolean isFromIap = InnerParamsUtil.getIsFromIap(str);
            InnerParams petalInnerParams = CacheStore.getPetalInnerParams(str);
            boolean isNeedAuthorization = false;
            if (petalInnerParams == null) {
                LogUtil3.logErrorWithThrowable("InnerParamsUtil", "getIsNeedAuthorization but innerParams is null", null, false);
            } else {
                // isRefundable serves as the need-authorization flag; missing params leave it
                // false.
                isNeedAuthorization = petalInnerParams.isRefundable;
            }

            return (!isFromIap && isChildPay) || (isFromIap && isNeedAuthorization && isChildPay);
        }
        LogUtil3.logError("ParentAuthorizeManager", "shouldAuthorization isChildHwId false and isChildPay true", false);
        return true;
    }

    public static void getUserInfoAndAuthorize(final Activity activity, final String str, final AuthorizeCallback authorizeCallback) {
        // Captured before the request so onSuccess can compute the fetch cost.
        final long startTime = System.currentTimeMillis();
        UserServiceManager.InstanceHolder.instance.getUserInfo(activity, str, new RequestCallback2() {
            @Override
            public void onSuccess() {
                PetalPayLogger.logWithTag("ParentAuthorizeManager", "getUserInfoFromUserApp onSuccess", false);
                String str2 = str;
                long start = startTime;
                long costTime = System.currentTimeMillis() - start;
                PetalPayLogger.logWithTag("ParentAuthorizeManager", "reportCostTimeByGetUserInfo, costTime = " + costTime, false);
                InnerParams petalInnerParams = CacheStore.getPetalInnerParams(str2);
                if (petalInnerParams != null) {
                    TraceRecord session = petalInnerParams.getSession();
                    // The |= only turns enabled on, never off, and startTime stores the fetch
                    // duration rather than a timestamp.
                    session.enabled |= UserServiceManager.InstanceHolder.instance.getUserInfo().isUserUiOprFlag();
                    session.startTime = costTime;
                    petalInnerParams.session = session;
                    CacheStore.putPetalInnerParams(str2, petalInnerParams);
                }
                String str22 = str;
                // Without an access token, outside login-guide scenes, params are created if
                // absent and marked as loading.
                if (TextUtils.isEmpty(UserServiceManager.InstanceHolder.instance.getUserInfo().getAccessToken())
                        && !ContractNavigator.isNeedGuidePetalLoginScene(str22)) {
                    InnerParams petalInnerParams22 = CacheStore.getPetalInnerParams(str22);
                    if (petalInnerParams22 == null) {
                        petalInnerParams22 = new InnerParams();
                    }
                    petalInnerParams22.isLoading = true;
                    CacheStore.putPetalInnerParams(str22, petalInnerParams22);
                }
                if (ParentAuthorizeManager.shouldAuthorization(str)) {
                    PetalPayLogger.logWithTag("ParentAuthorizeManager", "getUserInfoAndAuthorize shouldAuthorization", false);
                    // The key is marked interrupted before the parent authorization flow starts.
                    ReportUtil2.markUserInterrupted(str);
                    authorizeCallback.beforeDoAuthorize();
                    ParentAuthorizeManager.handleAuthorize(activity, str, authorizeCallback);
                    return;
                }
                authorizeCallback.onAuthorizeSuccess();
            }

            @Override
            public void onFailed(ErrorMessage errorMessage) {
                LogUtil3.logError("ParentAuthorizeManager", "getUserInfoFromUserApp onFailed", false);
                authorizeCallback.onGetUserFail(errorMessage);
            }
        });
    }

    /**
     * Result code 1 means success and 4 cancel; any other code is a failure, with errorCode and
     * errorMsg read from the bundle.
     */
    public static void handleAuthorize(final Activity activity, final String str, @NonNull final AuthorizeCallback authorizeCallback) {
        PetalPayLogger.logWithTag("ParentAuthorizeManager", "handleAuthorize come in", false);
        UserServiceManager instance = UserServiceManager.InstanceHolder.instance;
        ResultCallBack resultCallBack = new ResultCallBack() {
            public void onResult(int resultCode, Bundle bundle) {
                PetalPayLogger.logWithTag("ParentAuthorizeManager", "requestParentAuthorize onResult, i= " + resultCode, false);
                ReportUtil2.reportInfo("PetalPay_User_requestParentAuthorize", "success", "resultCode = " + resultCode);
                if (resultCode == 1) {
                    authorizeCallback.onAuthorizeSuccess();
                    return;
                }
                if (resultCode == 4) {
                    authorizeCallback.onAuthorizeCancel();
                } else {
                    authorizeCallback.onAuthorizeFail(bundle.getString("errorCode"), bundle.getString("errorMsg"));
                }
            }
        };
        PetalPayLogger.logWithTag("UserServiceManager", "begin to requestParentAuthorize", false);
        // The user service is created lazily on the shared singleton before use.
        if (instance.userService == null) {
            instance.userService = instance.createUserService();
        }
        ReportUtil2.reportInfo("PetalPay_User_requestParentAuthorize", "start", "begin to requestParentAuthorize");
        // The request bundle comes from addTransactionIdToBundle with a null base bundle and the
        // cache key.
        instance.userService.requestParentAuthorize(activity, instance.addTransactionIdToBundle((Bundle) null, str), resultCallBack);
    }
}
