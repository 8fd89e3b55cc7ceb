/*
 * Checks no biz itself: the zapper entrance from ModuleUtil both decides and acts on the request
 * in one call. Its boolean result picks between an empty response, logged as handled, and null for
 * a request it did not take.
 */
package com.huawei.wallet.business.financialapi.func.thirdinvoke.subset;

import android.app.Activity;

import com.huawei.wallet.business.financialapi.util.ModuleUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;

public class ZapperThirdInvokeService implements ThirdInvokeHandler {
    public static final String LOG_TAG = ZapperThirdInvokeService.class.getSimpleName();

    @Override
    public ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest request) {
        String bizName = request.getBiz();
        if (ModuleUtil.getZapperEntrance().dealWithThirdInvoke(activity, bizName, request.getParamMap())) {
            LogC.print(LOG_TAG, "deal the deeplink by zapper... | biz = " + bizName, false);
            return new ThirdInvokeResponse.Builder().build();
        }

        return null;
    }

    @Override
    public Integer getOrder() {
        // Order value 4, between the insurance handler's 3 and the fund handler's 5.
        return 4;
    }
}
