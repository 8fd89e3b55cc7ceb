package com.huawei.oto.ui.mossel;

/** Asks the list's handler to query the stored products (queries start on the main thread). */
class LoadProductsTask implements Runnable {
    private final ProductListActivity activity;

    LoadProductsTask(ProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(ProductListHandler.MSG_QUERY);
    }
}
