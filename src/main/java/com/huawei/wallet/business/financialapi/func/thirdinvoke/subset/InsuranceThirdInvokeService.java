/*
 * Handles deeplinks whose biz equals "financial_insurance". After logging, dealDeeplink asks
 * BundleDFManager to load the "DFBusiness" module and returns an empty response that does not
 * depend on the load. After a successful load, onModuleLoaded forwards the activity, biz and
 * parameter map to IFinancialInsuranceService. A request with any other biz, null included, gets
 * null.
 */
package com.huawei.wallet.business.financialapi.func.thirdinvoke.subset;

import android.app.Activity;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.insurance.IFinancialInsuranceService;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;

public class InsuranceThirdInvokeService implements ThirdInvokeHandler {
    public static final String LOG_TAG = InsuranceThirdInvokeService.class.getSimpleName();

    public static final String BIZ_NAME = "financial_insurance";

    @Override
    public ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest request) {
        String bizName = request.getBiz();
        if (!BIZ_NAME.equals(bizName)) {
            return null;
        }

        LogC.print(LOG_TAG, "deal the deeplink by financial... | biz = " + bizName, false);

        // The callback captures the activity and the request, so both stay referenced until the
        // module load reports back.
        BundleDFManager.getInstance().loadModule("DFBusiness", loadCode -> {
            onModuleLoaded(activity, bizName, request, loadCode); });

        // The response means only that this handler took the request, not that the insurance API
        // ran.
        return new ThirdInvokeResponse.Builder().build();
    }

    private static void onModuleLoaded(Activity activity, String biz, ThirdInvokeRequest request, Object result) {
        // Any result other than Integer 0 is logged and the insurance API is not called.
        if (!(result instanceof Integer) || (int)result != 0) {
            LogC.warn(LOG_TAG, "load insurance module failed... | code = " + result, false);
            return;
        }

        ApiManager.getInstance(IFinancialInsuranceService.class).dealWithThirdInvoke(activity, biz, request.getParamMap());
    }

    @Override
    public Integer getOrder() {
        return 3;
    }
}
