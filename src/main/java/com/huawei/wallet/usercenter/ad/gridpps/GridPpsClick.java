/*
 * Handles a click on a grid ad by showing a toast, using the shared BaseCommonContext context. It
 * shows a no-network message when the network is unavailable, and a third-party tip otherwise.
 */
package com.huawei.wallet.usercenter.ad.gridpps;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.customview.click.GridPpsClickCallback;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletmain.R;

public class GridPpsClick implements GridPpsClickCallback {
    @Override
    public void onGridPpsClick() {
        if (!Util.isNetworkAvailable(BaseCommonContext.getContext())) {
            ToastManager.showToast(BaseCommonContext.getContext(), R.string.scanqrcode_sdk_no_network);
        } else {
            ToastManager.showToast(BaseCommonContext.getContext(), R.string.hw_life_third_party_tips);
        }
    }
}
