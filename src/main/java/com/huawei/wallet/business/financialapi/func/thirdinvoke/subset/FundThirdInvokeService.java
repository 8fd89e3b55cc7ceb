/*
 * Handles deeplinks whose biz is exactly "financial_fund". It asks BundleDFManager to load the
 * "DFBusiness" module and, in the load callback, forwards the biz and parameters to
 * FundManagerApi. dealDeeplink returns an empty response whatever the load result, since the
 * callback does not feed it; any other biz yields null.
 */
package com.huawei.wallet.business.financialapi.func.thirdinvoke.subset;

import android.app.Activity;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.fund.FundManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;

public class FundThirdInvokeService implements ThirdInvokeHandler {
    public static final String LOG_TAG = FundThirdInvokeService.class.getSimpleName();

    @Override
    public ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest request) {
        String bizName = request.getBiz();
        if (!"financial_fund".equals(bizName)) {
            return null;
        }

        BundleDFManager.getInstance().loadModule("DFBusiness", code ->
                onModuleLoaded(activity, bizName, request, code));

        return new ThirdInvokeResponse.Builder().build();
    }

    private static void onModuleLoaded(Activity activity, String bizName, ThirdInvokeRequest request, Object result) {
        // Only an Integer result of 0 counts as a successful load. Anything else, null included,
        // is logged and the fund API is not called.
        if (result instanceof Integer && (int)result == 0) {
            ApiManager.getInstance(FundManagerApi.class).dealWithThirdInvoke(activity, bizName, request.getParamMap());
        } else {
            LogC.warn(LOG_TAG, "load fund module failed", false);
        }
    }

    @Override
    public Integer getOrder() {
        return 5;
    }
}
