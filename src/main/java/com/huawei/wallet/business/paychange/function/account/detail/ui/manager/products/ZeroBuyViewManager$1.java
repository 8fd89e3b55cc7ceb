/*
 * Queries the zero-buy account on a worker thread and handles the reply. run builds an empty
 * account query and hands it to ZeroModel with a callback built from this task, and
 * onAccountResponse forwards a response into handleAccountResponse. A successful reply stores the
 * encrypted total margin and triggers a view refresh. On success or failure, the manager's latch
 * is counted down once so a waiting click can proceed.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroModel;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeAccountQueryResponse;
import com.huawei.wallet.utils.CommonAegisAESManager;

import unnamed.AccountQueryCallback;

public class ZeroBuyViewManager$1 implements Runnable {
    final ZeroBuyViewManager this$0;

    ZeroBuyViewManager$1(ZeroBuyViewManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void run() {
        CoinPrechargeAccountQueryRequest requestInfo = new CoinPrechargeAccountQueryRequest();
        ZeroModel.getInstance().queryAccount(this.this$0.activity, requestInfo, new AccountQueryCallback(this));
    }

    private void handleAccountResponse(CoinPrechargeAccountQueryResponse response) {
        // A returnCode of 0 counts as success; any other code only logs, and the stored margin
        // keeps its previous value.
        if (response.returnCode == 0) {
            PayChangeSPUtil.getInstance(this.this$0.activity).putStringValue("payChange_zerobuy_bond", CommonAegisAESManager.getInstance().encryptAegisPersistent(response.getTotalMargins()));
            this.this$0.updateAccountView(response);
        } else {
            LogPayChange.info("ZeroBuyViewManager", "queryZeroBuy fail.", false);
        }
        // The count is read before the decrement, so the log shows the value this reply found, for
        // example 2 while the pending-order query is still outstanding.
        long countDown = this.this$0.countDownLatch.getCount();
        if (countDown > 0) {
            this.this$0.countDownLatch.countDown();
        }
        LogPayChange.info("ZeroBuyViewManager", "queryZeroBuy countDownLatch count is " + countDown, false);
    }

    public static void onAccountResponse(ZeroBuyViewManager$1 task, CoinPrechargeAccountQueryResponse response) {
        task.handleAccountResponse(response);
    }
}
