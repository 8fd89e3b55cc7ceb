/*
 * Receives the ad categories loaded by QueryAdDataTask and takes the zero-buy web entry from them.
 * onCategoriesLoaded posts the list to the UI thread through AdListRunnable. onAdListLoaded is the
 * static entry that forwards a list into handleAdList, which copies the URL and brief from the
 * "ZeroBuy" category into the manager. Each exit of both handlers counts the latch down, so a
 * click waiting for the ad result is released. The click callbacks only log.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.module.homepage.Category;
import com.huawei.wallet.business.paychange.base.module.homepage.PromotionItem;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.ad.IAdCallBack;

import java.util.List;

import unnamed.AdListRunnable;

public class ZeroBuyViewManager$3 implements IAdCallBack {
    final ZeroBuyViewManager this$0;

    ZeroBuyViewManager$3(ZeroBuyViewManager manager) {
        this.this$0 = manager;
    }

    public void onCategoriesLoaded(int requestID, List<Category> adList) {
        // Without an activity the list cannot be posted to the UI thread, so the latch is released
        // here instead of in handleAdList.
        if (this.this$0.activity == null) {
            LogPayChange.info("ZeroBuyViewManager", "queryH5EnterenceUrl get null" + this.this$0.isSignZeroBuy, false);
            if (this.this$0.countDownLatch.getCount() > 0L)
                this.this$0.countDownLatch.countDown();
            return;
        }
        this.this$0.activity.runOnUiThread(new AdListRunnable(this, adList));
    }

    public void handleAdList(List adList) {
        // A null or empty list leaves forwordUrl and promotionBrief unchanged and only releases
        // the latch.
        if (adList == null || adList.isEmpty()) {
            LogPayChange.error("ZeroBuyViewManager", "queryH5EnterenceUrl adList is error", false);
            if (this.this$0.countDownLatch.getCount() > 0L)
                this.this$0.countDownLatch.countDown();
            return;
        }
        for (Category bestList : (List<Category>) adList) {
            // The name is compared without regard to case, so "zerobuy" also matches; any other
            // category only logs.
            if ("ZeroBuy".equalsIgnoreCase(bestList.getName())) {
                List<PromotionItem> promtionItemList = bestList.getPromotionItem();
                if (promtionItemList == null || promtionItemList.isEmpty()) {
                    LogPayChange.info("ZeroBuyViewManager", "queryH5EnterenceUrl on zeroBuy H5 url check admin data", false);
                    // A matching category with no items is skipped, so any URL set by an earlier
                    // match is kept.
                    continue;
                }
                // Only the first item is used, and the loop does not stop after a match, so when
                // several categories match, the last one with items wins.
                this.this$0.forwordUrl = promtionItemList.get(0).getForwordUrl();
                this.this$0.promotionBrief = promtionItemList.get(0).getBrief();
            } else {
                LogPayChange.info("ZeroBuyViewManager", "queryH5EnterenceUrl othet bestList ", false);
            }
        }
        if (this.this$0.countDownLatch.getCount() > 0L) {
            this.this$0.countDownLatch.countDown();
        }
        // Unlike the query tasks, this log reads the count after the decrement.
        LogPayChange.info("ZeroBuyViewManager", "queryH5EnterenceUrl countDown = " + this.this$0.countDownLatch.getCount(), false);
    }

    public Context getContext() {
        return this.this$0.activity;
    }

    public void onAdClick(int bestPosition) {
        LogPayChange.info("ZeroBuyViewManager", "onAdBestClick ", false);
    }

    public void onBannerClick(int position) {
        LogPayChange.info("ZeroBuyViewManager", "onAdBannerClick ", false);
    }

    public void onProductClick(int categoryID) {
        LogPayChange.info("ZeroBuyViewManager", "onAdProductsClick ", false);
    }

    public static void onAdListLoaded(ZeroBuyViewManager$3 callback, List adList) {
        callback.handleAdList(adList);
    }
}
