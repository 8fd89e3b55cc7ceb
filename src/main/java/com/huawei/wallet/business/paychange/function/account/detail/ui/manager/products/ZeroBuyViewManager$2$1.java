/*
 * Runs on the UI thread after a successful record query and looks for the first order whose status
 * is "01". It sets that order's time stamp to the remaining time, derived from its invalid time
 * and the response header, then asks the manager to show the sign dialog.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.text.TextUtils;

import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeRecordQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroUtil;

import java.util.List;

class ZeroBuyViewManager$2$1 implements Runnable {
    final ZeroBuyViewManager$2 this$1;

    final CoinPrechargeRecordQueryResponse val$responseInfo;

    ZeroBuyViewManager$2$1(ZeroBuyViewManager$2 task, CoinPrechargeRecordQueryResponse response) {
        this.this$1 = task;
        this.val$responseInfo = response;
    }

    public void run() {
        List<PrechargeOrder> waitOrderList = this.val$responseInfo.getPrechargeOrders();
        if (waitOrderList != null && !waitOrderList.isEmpty())
            for (PrechargeOrder prechargeOrder : waitOrderList) {
                if (TextUtils.equals("01", prechargeOrder.getOrderStatus())) {
                    prechargeOrder.setTimeStamp(ZeroUtil.getRemainingTime(prechargeOrder.getInvalidTime(), this.val$responseInfo.getHeaderInfo()));
                    this.this$1.this$0.showSignDialog(prechargeOrder);
                    // Returning here limits each response to one dialog request, even when several
                    // orders have status "01".
                    return;
                }
            }
    }
}
