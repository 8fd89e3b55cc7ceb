/*
 * Decides whether network access is allowed, based on HwBuildEx checks, OOBE completion and
 * agreement for the current country code, and caches a positive answer in a static flag.
 * NetWorkUtil.isConnected consults this before querying the network. A separate check runs the bus
 * interceptors.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.util.Pair;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;

/**
 * 网络权限控制助手类.
 */
public class NetworkControlHelper {
    private static final String TAG = "NetworkControlHelper";
    /**
     * Once true, it stays true for the life of the process; a false result is not cached, so it is
     * worked out again on the next call.
     */
    private static volatile boolean isAllowAccessNetwork = false;

    private static String getCountryCode() {
        String code = CountryUtil.getCountryCode();
        Logger.i(TAG, "GrsApp get countryCode is " + code);
        return code;
    }

    /**
     * 判断所有业务拦截器是否通过
     *
     * @return 拦截器全部通过或无需检查时返回true
     */
    public static boolean isAgreedNestInterceptors() {
        // Passes at once unless isSuperApp holds for the base context and bus interceptors are
        // defined.
        if (!HmsCoreApkInfoUtils.isSuperApp(CoreApplication.getCoreBaseContext())
            || !HmsCoreApkInfoUtils.busInterceptorsDefined()) {
            return true;
        }
        for (int index = 0; index < HmsCoreApkInfoUtils.getBusInterceptorCount(); index++) {
            Pair interceptor = HmsCoreApkInfoUtils.invokeInterceptor(index);
            // The first interceptor that returns null, a null first value or a non-zero code fails
            // the whole check; first must be an Integer, or the cast throws a ClassCastException.
            if (interceptor == null || interceptor.first == null) {
                Logger.e(TAG, "interceptors[" + index + "] return null.");
                return false;
            }
            if (((Integer) interceptor.first).intValue() != 0) {
                Logger.e(TAG, "interceptors[" + index + "] state:" + interceptor.first);
                return false;
            }
            Logger.d(TAG, "interceptors[" + index + "] pass.");
        }
        return true;
    }

    /**
     * 检查是否允许联网。
     *
     * @return true:同意或免OOBE
     */
    public static boolean isAllowAccessNetwork() {
        if (isAllowAccessNetwork) {
            return isAllowAccessNetwork;
        }

        Context context = CoreApplication.getCoreBaseContext();
        // When no OOBE agreement check is needed, access is allowed straight away.
        if (!isNeedCheckOOBEAgree(context)) {
            isAllowAccessNetwork = true;
            Logger.d(TAG, "emui isAllowAccessNetwork:" + isAllowAccessNetwork);
            return isAllowAccessNetwork;
        }
        boolean isOOBENotCompleted = OOBEUtil.isOOBENotCompleted(context);
        if (!isOOBENotCompleted) { // OOBE已完成时允许联网
            isAllowAccessNetwork = true;
            Logger.d(TAG, "completed isAllowAccessNetwork: " + isAllowAccessNetwork);
            return isAllowAccessNetwork;
        }
        // OOBE not completed: access depends on the agreement recorded for the current country
        // code.
        if (OOBEUtil.isAgreeAgreement(context, getCountryCode())) {
            isAllowAccessNetwork = true;
        } else {
            isAllowAccessNetwork = false;
        }
        Logger.d(TAG, "agree isAllowAccessNetwork:" + isAllowAccessNetwork);
        return isAllowAccessNetwork;
    }

    private static boolean isNeedCheckOOBEAgree(Context context) {
        if (HwBuildEx.isKidWatch(context)) {
            Logger.d(TAG, "is kid watch.");
            return true;
        }
        // The check is always needed when isKidWatch is true; otherwise it is needed only when
        // EMUI_SDK_INT is 15 or above.
        return HwBuildEx.VERSION.EMUI_SDK_INT >= 15;
    }
}
