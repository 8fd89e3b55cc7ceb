package com.huawei.wallet.business.financialapi.func.thirdinvoke.subset;

import android.app.Activity;

import com.huawei.wallet.business.financialapi.util.ModuleUtil;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;

public class HuaweiCardThirdInvokeService implements ThirdInvokeHandler {
    @Override
    public ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest request) {
        return ModuleUtil.getHuaweiCardEntrance().dealDeeplink(activity, request);
    }

    @Override
    public Integer getOrder() {
        return 1;
    }
}
