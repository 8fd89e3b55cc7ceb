/*
 * Handles deeplinks whose biz is one of PrivaTraManagerApi.BizNames. It logs, asks BundleDFManager
 * to load the "DFBusiness" module and returns an empty response without waiting on the result.
 * After a successful load, onModuleLoaded forwards the activity, biz and parameter map to
 * PrivaTraManagerApi. A biz outside that set gets null.
 */
package com.huawei.wallet.business.financialapi.func.thirdinvoke.subset;

import android.app.Activity;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;

public class PrivaTraThirdInvokeService implements ThirdInvokeHandler {

    public static final String LOG_TAG = PrivaTraThirdInvokeService.class.getSimpleName();

    @Override
    public ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest request) {
        String bizName = request.getBiz();
        if (!PrivaTraManagerApi.BizNames.contains(bizName)) {
            return null;
        }

        LogC.print(LOG_TAG, "deal the deeplink by blue_code... | biz = " + bizName, false);

        BundleDFManager.getInstance().loadModule("DFBusiness", loadCode-> {
            onModuleLoaded(activity, bizName, request, loadCode); });

        // The response reflects only that the biz matched, not whether the later load succeeded.
        return new ThirdInvokeResponse.Builder().build();
    }

    public static void onModuleLoaded(Activity activity, String bizName, ThirdInvokeRequest request, Object result) {
        // Any result other than Integer 0 counts as a failed load, and it is logged. The blue
        // code API is called below only when the load succeeded.
        if (!(result instanceof Integer) || (int)result != 0) {
            LogC.warn(LOG_TAG, "load blue_code module failed... | code = " + result, false);
            return;
        }

        ApiManager.getInstance(PrivaTraManagerApi.class).dealWithThirdInvoke(activity, bizName, request.getParamMap());
    }

    @Override
    public Integer getOrder() {
        return 2;
    }
}
