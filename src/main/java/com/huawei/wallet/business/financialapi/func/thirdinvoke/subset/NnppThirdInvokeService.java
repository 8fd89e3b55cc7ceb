/*
 * Routes deeplinks by their networkId parameter rather than by biz. "umps" hands the activity's
 * launching intent to UMPSInAppOperator and marks the deeplink handled at once. "PAGOBANCOMAT" and
 * "CURVE" first load the "DFBusiness" module and, if the load returns Integer 0, pass that same
 * intent to BancomatManagerApi or CurveCardManagerApi. Any other networkId gets null, and the
 * three matched ones get an empty response.
 */
package com.huawei.wallet.business.financialapi.func.thirdinvoke.subset;

import android.app.Activity;

import com.huawei.nfc.openapi.impl.UMPSInAppOperator;
import com.huawei.protocol.ApiManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.base.bundle.curve.CurveCardManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;
import com.huawei.wallet.util.CommonUtil;

import java.util.Map;

public class NnppThirdInvokeService implements ThirdInvokeHandler {
    public static final String LOG_TAG = NnppThirdInvokeService.class.getSimpleName();

    public static final String KEY_NETWORK_ID = "networkId";

    /**
     * Only Integer 0 counts as success; any other result is logged with its value and the bancomat
     * API is not called.
     */
    public static void onBancomatModuleLoaded(SafeIntent intent, Object result) {
        if (result instanceof Integer && (int)result == 0) {
            ApiManager.getInstance(BancomatManagerApi.class).dealWithThirdInvoke(intent);
        } else {
            LogC.warn(LOG_TAG, "load bancomat module failed... | code = " + result, false);
        }
    }

    /**
     * Same success rule as the bancomat callback: anything but Integer 0 is logged and
     * CurveCardManagerApi is not called.
     */
    public static void onCurveModuleLoaded(SafeIntent intent, Object result) {
        if (result instanceof Integer && (int)result == 0) {
            ApiManager.getInstance(CurveCardManagerApi.class).dealWithThirdInvoke(intent);
        } else {
            LogC.warn(LOG_TAG, "load curve module failed... | code = " + result, false);
        }
    }

    @Override
    public ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest request) {
        // Wraps the intent that launched the activity, not data from the request; this intent is
        // what all three branches pass on.
        SafeIntent scanIntent = new SafeIntent(activity.getIntent());
        Map<String, String> scanParam = request.getParamMap();
        // Matching is exact and case-sensitive, so "UMPS" or "curve" fall through to the null
        // return.
        if ("umps".equals(scanParam.get(KEY_NETWORK_ID))) {
            LogC.print(LOG_TAG, "deal the deeplink by UMPS...", false);
            UMPSInAppOperator.getInstance().handleProvisionIntent(scanIntent);
            // Only this branch calls onDeeplinkHandled, with a null second argument.
            CommonUtil.onDeeplinkHandled(activity.getApplicationContext(), null);
        } else if ("PAGOBANCOMAT".equals(scanParam.get(KEY_NETWORK_ID))) {
            LogC.print(LOG_TAG, "deal the deeplink by bancomat...", false);
            BundleDFManager.getInstance().loadModule("DFBusiness", result -> {
                onBancomatModuleLoaded(scanIntent, result); });
        } else if ("CURVE".equals(scanParam.get(KEY_NETWORK_ID))) {
            LogC.print(LOG_TAG, "deal the deeplink by curve...", false);
            BundleDFManager.getInstance().loadModule("DFBusiness", result -> {
                onCurveModuleLoaded(scanIntent, result); });
        } else {
            return null;
        }

        return new ThirdInvokeResponse.Builder().build();
    }

    @Override
    public Integer getOrder() {
        return 6;
    }
}
