/*
 * Builds a home-screen card with three slots: a single carousel-style slot on top of two stacked
 * recommendation slots. It hands each slot's data and lifecycle events to helper managers chosen
 * by scene types read from the bean. attachView does not build the helpers at once. It posts
 * initContent with a per-index delay, and the contentReady flag records when building has
 * finished. Later card data and refreshes are posted again with a short extra wait while that flag
 * is still false. A wallet-mall path runs on a worker thread when the single slot's type is 3.
 * onResume can start that path again when a static flag in WalletMallRecommendEvent is set.
 */
package com.huawei.wallet.usercenter.main.home.assembly;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.flexiblesort.FlexibleSortBean;
import com.huawei.wallet.customview.sortable.ViewManager;
import com.huawei.wallet.utils.UIThread;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class AssemblyRecommendNormalManager implements ViewManager {
    public static final String TAG = "AssemblyRecommendNormalManager";
    public int bottomType;
    /**
     * Title passed to the top recommend-view manager; stays null when the bean gives an empty
     * value.
     */
    public String topTitle;
    public String bottomTitle;
    /**
     * Style value given to the single config manager and to both recommend-view managers.
     */
    public int styleType;
    public Context context;
    public AssemblyConfigProdManager bottomConfigProdManager;
    public AssemblyDoubleItemConfigManager bottomDoubleItemManager;
    public AssemblySingleConfigManager singleConfigManager;
    public LinearLayout singleContent;
    public int index;
    public AssemblyConfigProdManager topConfigProdManager;
    public AssemblyDoubleItemConfigManager topDoubleItemManager;
    public LinearLayout topContent;
    public int topType;
    public GoodsRecommendViewManager topViewManager;
    public GoodsRecommendViewManager bottomViewManager;
    /**
     * Scene type of the single slot: 2 adds a recommend manager that queries in the background, 3
     * starts the wallet-mall load, and any other value leaves only the single config manager.
     */
    public int singleType;
    public AssemblySingleRecommendManager singleRecommendManager;
    public LinearLayout bottomContent;
    /**
     * Set to false when a view is attached and to true only after addContent has finished. The
     * delayed posts read it to pick their wait.
     */
    public boolean contentReady = false;
    public WalletWallRecommendManager walletWallManager = new WalletWallRecommendManager();

    public AssemblyRecommendNormalManager(Context c, FlexibleSortBean bean, int i) {
        this.context = c;
        this.index = i;
        initData(bean);
    }

    /**
     * Static accessors that the worker-thread runnable in loadWalletMallData uses to reach this
     * instance's fields.
     */
    public static Context contextOf(AssemblyRecommendNormalManager manager) {
        return manager.context;
    }

    public static WalletWallRecommendManager wallRecommendManagerOf(AssemblyRecommendNormalManager manager) {
        return manager.walletWallManager;
    }

    /**
     * The titles are copied only when not empty. The four numbers are parsed in order inside one
     * try block: style, single, top, bottom. A bad value stops the parsing, so that field and
     * every field after it stay 0. For example, a non-numeric single scene leaves singleType,
     * topType and bottomType at 0.
     */
    private void initData(FlexibleSortBean bean) {
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getDoubleTopComponentSupportNvod())) {
            this.topTitle = bean.getDoubleTopComponentSupportNvod();
        }
        if (!TextUtils.isEmpty(bean.getDoubleBottomComponentSupportNvod())) {
            this.bottomTitle = bean.getDoubleBottomComponentSupportNvod();
        }
        try {
            if (!TextUtils.isEmpty(bean.getTimeNvod())) {
                this.styleType = Integer.parseInt(bean.getTimeNvod());
            }
            if (!TextUtils.isEmpty(bean.getSingleComponentScene())) {
                this.singleType = Integer.parseInt(bean.getSingleComponentScene());
            }
            if (!TextUtils.isEmpty(bean.getDoubleTopComponentScene())) {
                this.topType = Integer.parseInt(bean.getDoubleTopComponentScene());
            }
            if (!TextUtils.isEmpty(bean.getDoubleBottomComponentScene())) {
                this.bottomType = Integer.parseInt(bean.getDoubleBottomComponentScene());
            }
        } catch (NumberFormatException e) {
            LogC.error(TAG, "initData catch NumberFormatException");
        }
    }

    /**
     * Every helper is optional. The list goes to the single and double-item config managers, and
     * the recommend-view managers load on their own.
     */
    private void applySubData(List<BaseServiceCardBean> cards) {
        LogC.info(TAG, "loadDataSub...");
        if (this.singleConfigManager != null) {
            this.singleConfigManager.loadData(cards);
        }
        if (this.topDoubleItemManager != null) {
            this.topDoubleItemManager.loadData(cards);
        }
        if (this.bottomDoubleItemManager != null) {
            this.bottomDoubleItemManager.loadData(cards);
        }
        if (this.topViewManager != null) {
            this.topViewManager.loadData();
        }
        if (this.bottomViewManager != null) {
            this.bottomViewManager.loadData();
        }
    }

    @Override
    public void refresh() {
        // Refresh goes through two posts: a delayed, unblocked post using the index delay, then a
        // main-thread post in postReleaseViews that waits 100 more if content is not ready yet.
        UIThread.postDelayedUnblocked(new Runnable() {
            public void run() {
                AssemblyRecommendNormalManager.this.postReleaseViews();
            }
        }, GoodsRecommendCommonUtil.getWidthByCount(this.index), TAG, "refreshView");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.debug(TAG, "onScreenChanged");
        // Auto-looping is turned off on a configuration change, and it is not turned back on in
        // this method.
        if (this.singleConfigManager != null) {
            this.singleConfigManager.disableLoop();
        }
        if (this.singleRecommendManager != null) {
            this.singleRecommendManager.disableLoop();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void setServiceCards(final List<BaseServiceCardBean> asyncData) {
        LogC.info(TAG, "loadData...");
        UIThread.postDelayedUnblocked(new Runnable() {
            public void run() {
                AssemblyRecommendNormalManager.this.postDataToViews(asyncData);
            }
        }, GoodsRecommendCommonUtil.getWidthByCount(this.index), TAG, "loadData");
    }

    @Override
    public void attachView(final View v) {
        LogC.info(TAG, "initView...");
        this.contentReady = false;
        // Building the content is put off by the index delay, so the helpers stay null until
        // initContent runs. Data that reaches applySubData before then is skipped.
        UIThread.postDelayedUnblocked(new Runnable() {
            public void run() {
                AssemblyRecommendNormalManager.this.initContent(v);
            }
        }, GoodsRecommendCommonUtil.getWidthByCount(this.index), TAG, "initView");
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    /**
     * The single config manager is created whatever singleType is. Type 3 then unregisters it and
     * starts the wallet-mall load. The top and bottom slots follow the same rules: type 6 gets a
     * config-product manager that queries at once, types other than 5 get a double-item manager,
     * and types 2 to 5 also get a recommend-view manager.
     */
    public final void addContent(View view) {
        this.singleContent = (LinearLayout) view.findViewById(R.id.linear_single_content);
        this.topContent = (LinearLayout) view.findViewById(R.id.linear_double_top_content);
        this.bottomContent = (LinearLayout) view.findViewById(R.id.linear_double_bottom_content);
        LogC.info(TAG, "addContent...");
        this.singleConfigManager = new AssemblySingleConfigManager(this.context, this.singleContent, 0, this.styleType);
        if (this.singleType == 2) {
            // The context is cast to Activity, so an Activity context is required when singleType
            // is 2 or a slot type is 2 to 5.
            this.singleRecommendManager = new AssemblySingleRecommendManager((Activity) this.context, this.singleContent);
            this.singleRecommendManager.queryRecommendInBackground();
        } else if (this.singleType == 3) {
            LogC.info(TAG, "call registerEventBusForMall() and loadSubsidyMallData()");
            this.singleConfigManager.unregister();
            loadWalletMallData();
        }
        if (this.topType == 6) {
            this.topConfigProdManager = new AssemblyConfigProdManager(this.context, this.topContent, 1);
            this.topConfigProdManager.queryConfigProdInfo();
        } else {
            if (this.topType != 5) {
                this.topDoubleItemManager = new AssemblyDoubleItemConfigManager(this.context, this.topContent, 1);
            }
            if (this.topType == 2 || this.topType == 3 || this.topType == 4 || this.topType == 5) {
                this.topViewManager = new GoodsRecommendViewManager((Activity) this.context, this.topType, this.topContent, this.topTitle, this.styleType);
            }
        }
        if (this.bottomType == 6) {
            this.bottomConfigProdManager = new AssemblyConfigProdManager(this.context, this.bottomContent, 2);
            this.bottomConfigProdManager.queryConfigProdInfo();
            // The early return only skips the bottom slot's remaining branch, since nothing
            // follows it.
            return;
        }
        if (this.bottomType != 5) {
            this.bottomDoubleItemManager = new AssemblyDoubleItemConfigManager(this.context, this.bottomContent, 2);
        }
        if (this.bottomType == 2 || this.bottomType == 3 || this.bottomType == 4 || this.bottomType == 5) {
            this.bottomViewManager = new GoodsRecommendViewManager((Activity) this.context, this.bottomType, this.bottomContent, this.bottomTitle, this.styleType);
        }
    }

    public final void initContent(View view) {
        addContent(view);
        // Set only after every helper exists, so a true value means dispatching data will reach
        // all created helpers.
        this.contentReady = true;
    }

    @Override
    public void onPause() {
        if (this.topViewManager != null) {
            this.topViewManager.stopCountDowns();
        }
        if (this.bottomViewManager != null) {
            this.bottomViewManager.stopCountDowns();
        }
        // Pausing stops the countdowns and the auto-scroll. onResume restarts both in the same
        // order of helpers.
        if (this.singleConfigManager != null) {
            this.singleConfigManager.stopAutoScroll();
        }
        if (this.singleRecommendManager != null) {
            this.singleRecommendManager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        LogC.infoWithFlag(TAG, "onResume...", false);
        if (this.topViewManager != null) {
            this.topViewManager.onResumeRefresh();
        }
        if (this.bottomViewManager != null) {
            this.bottomViewManager.onResumeRefresh();
        }
        if (this.singleConfigManager != null) {
            this.singleConfigManager.startAutoScroll();
        }
        if (this.singleRecommendManager != null) {
            this.singleRecommendManager.startAutoScroll();
        }
        // The static flag is cleared before loading, so one enabled flag leads to one reload,
        // whichever instance resumes first.
        if (WalletMallRecommendEvent.getRecommendEnabled()) {
            WalletMallRecommendEvent.setRecommendEnabled(this.context, false);
            loadWalletMallData();
        }
    }

    public final void dispatchDataToViews(List<BaseServiceCardBean> asyncData) {
        applySubData(asyncData);
    }

    public final void postDataToViews(final List<BaseServiceCardBean> asyncData) {
        // Give the content views a short head start if they are not created yet
        UIThread.postDelayedOnMain(new Runnable() {
            public void run() {
                AssemblyRecommendNormalManager.this.dispatchDataToViews(asyncData);
            }
        }, this.contentReady ? 0L : 100L);
    }

    public final void releaseViewsOnUi() {
        releaseViews();
    }

    public final void postReleaseViews() {
        UIThread.postDelayedOnMain(new Runnable() {
            public void run() {
                AssemblyRecommendNormalManager.this.releaseViewsOnUi();
            }
        }, this.contentReady ? 0L : 100L);
    }

    public final void loadWalletMallData() {
        // Runs off the main thread through the pool type 10010. Release on the wall manager is
        // called only when isSupportWalletMall2 returns true for this context.
        ThreadPoolFactory.executeByType(10010, TAG, "loadWalletMallData", new WalletRunnable() {
            @Override
            public void run() {
                LogC.info(AssemblyRecommendNormalManager.TAG, "singleComponentScene = 3");
                if (AssemblyRecommendNormalManager.wallRecommendManagerOf(AssemblyRecommendNormalManager.this).isSupportWalletMall2(AssemblyRecommendNormalManager.contextOf(AssemblyRecommendNormalManager.this))) {
                    AssemblyRecommendNormalManager.wallRecommendManagerOf(AssemblyRecommendNormalManager.this).release(AssemblyRecommendNormalManager.contextOf(AssemblyRecommendNormalManager.this));
                }
            }
        });
    }

    /**
     * Called from the refresh path. It rebinds the single slot's pager, shows the recommend view
     * and refreshes the double-item helpers. Null checks cover helpers that the slot types did not
     * create.
     */
    public final void releaseViews() {
        if (this.singleConfigManager != null) {
            this.singleConfigManager.bindViewPager();
        }
        if (this.singleRecommendManager != null) {
            this.singleRecommendManager.showRecommendView();
        }
        if (this.topDoubleItemManager != null) {
            this.topDoubleItemManager.refresh();
        }
        if (this.bottomDoubleItemManager != null) {
            this.bottomDoubleItemManager.refresh();
        }
    }
}
