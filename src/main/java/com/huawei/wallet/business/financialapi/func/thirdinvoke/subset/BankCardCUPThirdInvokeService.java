/*
 * Forwards every deeplink request, without checking biz, to the BankCardCUPService singleton and
 * returns its response unchanged.
 */
package com.huawei.wallet.business.financialapi.func.thirdinvoke.subset;

import android.app.Activity;

import com.huawei.wallet.bankcard.api.BankCardCUPService;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;

public class BankCardCUPThirdInvokeService implements ThirdInvokeHandler {
    @Override
    public ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest request) {
        return BankCardCUPService.getInstance().handleThirdInvokeRequest(activity, request);
    }

    @Override
    public Integer getOrder() {
        // Order value 0; the other handlers alongside it return 1 to 7.
        return 0;
    }
}
