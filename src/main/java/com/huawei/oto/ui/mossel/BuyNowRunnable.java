package com.huawei.oto.ui.mossel;

import android.content.Context;

import com.huawei.oto.common.log.HwLog;

/**
 * Buying at once needs the shop server to create the order; it is not reachable from here, so
 * the screen is told the purchase is not available (MSG_NOT_AVAILABLE).
 */
class BuyNowRunnable implements Runnable {
    private final ProductDetailActivity activity;

    private final Context context;

    private final int num;

    BuyNowRunnable(ProductDetailActivity activity, Context context, int num) {
        this.activity = activity;
        this.context = context;
        this.num = num;
    }

    @Override
    public void run() {
        HwLog.warn("HwOTO", "buy now not available: " + num + " of " + activity.productNo + " in "
                + context.getPackageName(), true);
        activity.handler.sendEmptyMessage(ActivityHandler2.MSG_NOT_AVAILABLE);
    }
}
