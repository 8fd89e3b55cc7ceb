package com.huawei.oto.ui.mossel;

import com.huawei.oto.common.log.HwLog;

/**
 * Asks the shop for the current products. The shop server is not reachable from here, so the
 * fetch ends at once as "could not reach the shop" and the list keeps the stored products.
 */
class ProductFetchTask implements Runnable {
    private final ProductListActivity activity;

    ProductFetchTask(ProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HwLog.warn("HwOTO", "product fetch: shop server not available.", false);
        activity.handler.sendMessage(activity.handler.obtainMessage(ProductListHandler.MSG_FETCH_DONE, 1, 0));
    }
}
