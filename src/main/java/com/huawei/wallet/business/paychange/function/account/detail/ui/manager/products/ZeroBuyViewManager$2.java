/*
 * Fetches the zero-buy precharge records on a worker thread. A successful reply goes to
 * ZeroBuyViewManager$2$1 on the UI thread, which looks for an order waiting to be signed.
 * onRecordResponse is the static entry that forwards a response into handleRecordResponse, and the
 * manager's latch is counted down once on success or failure.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroModel;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeRecordQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeRecordQueryResponse;

import unnamed.RecordQueryCallback;

 public class ZeroBuyViewManager$2 implements Runnable {
    final ZeroBuyViewManager this$0;

    ZeroBuyViewManager$2(ZeroBuyViewManager manager) {
        this.this$0 = manager;
    }

    public void run() {
        CoinPrechargeRecordQueryRequest requestInfo = new CoinPrechargeRecordQueryRequest();
        // A begin index of 0 with a page size of Integer.MAX_VALUE asks for the whole record list
        // as a single page.
        requestInfo.setBeginIndex(0L);
        requestInfo.setPageSize(2147483647);
        ZeroModel.getInstance().queryRecord(this.this$0.activity, requestInfo, new RecordQueryCallback(this));
    }

    private void handleRecordResponse(CoinPrechargeRecordQueryResponse responseInfo) {
        if (responseInfo.returnCode == 0) {
            // Dialog work needs the UI thread, so it is posted through runOnUiThread rather than
            // run inside this handler.
            this.this$0.activity.runOnUiThread(new ZeroBuyViewManager$2$1(this, responseInfo));
        } else {
            LogPayChange.info("ZeroBuyViewManager", "queryMyBondList query fail", false);
        }
        // As in the account query, the count is read before the decrement, so the logged number is
        // the count this reply found.
        long countDown = this.this$0.countDownLatch.getCount();
        if (countDown > 0) {
            this.this$0.countDownLatch.countDown();
        }
        LogPayChange.info("ZeroBuyViewManager", "queryWaitToSignOrder countDownLatch count is " + countDown, false);
    }

    public static void onRecordResponse(ZeroBuyViewManager$2 task, CoinPrechargeRecordQueryResponse responseInfo) {
        task.handleRecordResponse(responseInfo);
    }
}
