/*
 * Lays out two stacked recommendation slots, top and bottom, inside one home-screen card, and
 * forwards data and lifecycle events to whichever helper managers each slot needs. The constructor
 * reads an integer scene type for each slot from the bean. attachView then finds the two
 * containers and calls addContent, which uses those types to create the helpers. Card data from
 * setServiceCards and the pause, resume and refresh events reach only the helpers that exist, so
 * data delivered before attachView has created them is not kept. Work is posted to the UI thread,
 * right away when getWidthByCount(index) is 0 and otherwise after that value as a delay.
 */
package com.huawei.wallet.usercenter.main.home.assembly;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.flexiblesort.FlexibleSortBean;
import com.huawei.wallet.customview.sortable.ViewManager;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class AssemblyRecommendGeometricManager implements ViewManager, View.OnClickListener {
    public static final String TAG = "AssemblyRecommendGeometricManager";
    /**
     * Scene type for the bottom slot, parsed in initData; stays 0 when the bean gives no value or
     * parsing fails.
     */
    public int bottomType;
    public Context context;
    public AssemblyConfigProdManager bottomConfigProdManager;
    public AssemblyDoubleItemConfigManager bottomDoubleItemManager;
    public LinearLayout bottomContent;
    /**
     * Position passed in by the caller; it is used to look up the posting delay and to make the UI
     * task tags unique.
     */
    public int index;
    public AssemblyConfigProdManager topConfigProdManager;
    public AssemblyDoubleItemConfigManager topDoubleItemManager;
    public LinearLayout topContent;
    /**
     * Scene type for the top slot, filled the same way as bottomType.
     */
    public int topType;
    public GoodsRecommendViewManager topViewManager;
    public GoodsRecommendViewManager bottomViewManager;

    public AssemblyRecommendGeometricManager(Context c, FlexibleSortBean bean, int i) {
        this.context = c;
        this.index = i;
        initData(bean);
    }

    @Override
    public void refresh() {
        // Only the double-item helpers react to refresh; config-product and recommend-view helpers
        // are left as they are.
        if (this.topDoubleItemManager != null) {
            this.topDoubleItemManager.refresh();
        }
        if (this.bottomDoubleItemManager != null) {
            this.bottomDoubleItemManager.refresh();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.debug(TAG, "onScreenChanged");
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void setServiceCards(final List<BaseServiceCardBean> asyncData) {
        LogC.info(TAG, "loadData...");
        // A zero value means no delay, so the data is posted at once; any other value delays
        // postLoadData, which then posts again with the same tag.
        if (GoodsRecommendCommonUtil.getWidthByCount(this.index) == 0) {
            UIUtil.runOnUiThreadWithTag(new Runnable() {
                public void run() {
                    AssemblyRecommendGeometricManager.this.dispatchLoadData(asyncData);
                }
            }, TAG, "AssemblyRecommendGeometricManager_loadData");
        } else {
            UIUtil.runOnUiThreadDelayed(new Runnable() {
                public void run() {
                    AssemblyRecommendGeometricManager.this.postLoadData(asyncData);
                }
            }, GoodsRecommendCommonUtil.getWidthByCount(this.index));
        }
    }

    @Override
    public void attachView(View v) {
        LogC.info(TAG, "initView...");
        // Both containers must be found before addContent, because every helper is built on one of
        // them.
        this.topContent = (LinearLayout) v.findViewById(R.id.linear_double_top_content);
        this.bottomContent = (LinearLayout) v.findViewById(R.id.linear_double_bottom_content);
        addContent();
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    /**
     * Chooses helpers per slot from its type. Type 6 gets a config-product manager whose query is
     * posted to the UI thread. Other types get a double-item manager, except type 5. Types 2 to 5
     * also get a recommend-view manager. For example, type 4 gets both, type 5 only the view
     * manager, and the default 0 only the double-item manager.
     */
    public final void addContent() {
        LogC.info(TAG, "addContent...");
        if (this.topType == 6) {
            // The trailing 1 or 2 passed to each helper matches the slot, top or bottom.
            this.topConfigProdManager = new AssemblyConfigProdManager(this.context, this.topContent, 1);
            if (GoodsRecommendCommonUtil.getWidthByCount(this.index) == 0) {
                UIUtil.runOnUiThreadWithTag(new Runnable() {
                    public void run() {
                        AssemblyRecommendGeometricManager.this.loadTopProdData();
                    }
                }, TAG, "doubleTopConfigProdManager_loadData_index" + this.index);
            } else {
                UIUtil.runOnUiThreadDelayed(new Runnable() {
                    public void run() {
                        AssemblyRecommendGeometricManager.this.postTopProdLoad();
                    }
                }, GoodsRecommendCommonUtil.getWidthByCount(this.index));
            }
        } else {
            if (this.topType != 5) {
                this.topDoubleItemManager = new AssemblyDoubleItemConfigManager(this.context, this.topContent, 1);
            }
            if (this.topType == 2 || this.topType == 3 || this.topType == 4 || this.topType == 5) {
                // The context is cast to Activity here, so whenever the type is 2 to 5 the manager
                // must have been built with an Activity context.
                this.topViewManager = new GoodsRecommendViewManager((Activity) this.context, this.topType, this.topContent, "true", 0);
            }
        }
        // The bottom slot repeats the top slot's rules, with its own task tag that includes the
        // index.
        if (this.bottomType == 6) {
            this.bottomConfigProdManager = new AssemblyConfigProdManager(this.context, this.bottomContent, 2);
            if (GoodsRecommendCommonUtil.getWidthByCount(this.index) == 0) {
                UIUtil.runOnUiThreadWithTag(new Runnable() {
                    public void run() {
                        AssemblyRecommendGeometricManager.this.loadBottomProdData();
                    }
                }, TAG, "doubleBottomConfigProdManager_loadData_index" + this.index);
            } else {
                UIUtil.runOnUiThreadDelayed(new Runnable() {
                    public void run() {
                        AssemblyRecommendGeometricManager.this.postBottomProdLoad();
                    }
                }, GoodsRecommendCommonUtil.getWidthByCount(this.index));
            }
        } else {
            if (this.bottomType != 5) {
                this.bottomDoubleItemManager = new AssemblyDoubleItemConfigManager(this.context, this.bottomContent, 2);
            }
            if (this.bottomType == 2 || this.bottomType == 3 || this.bottomType == 4 || this.bottomType == 5) {
                this.bottomViewManager = new GoodsRecommendViewManager((Activity) this.context, this.bottomType, this.bottomContent, "true", 0);
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Only reports the click to the analytics instrumentation; there is no other click
        // handling.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onPause() {
        LogC.infoWithFlag(TAG, "onPause...", false);
        // Each view manager is null unless its slot type was 2 to 5, hence the checks.
        if (this.topViewManager != null) {
            this.topViewManager.stopCountDowns();
        }
        if (this.bottomViewManager != null) {
            this.bottomViewManager.stopCountDowns();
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
    }

    /**
     * Both fields are parsed inside one try block. If the top value is not a number, for example
     * "x", the exception skips the bottom parse, so bottomType stays 0 even when its own value is
     * valid.
     */
    public final void initData(FlexibleSortBean bean) {
        if (bean == null) {
            return;
        }
        try {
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
     * Needs topConfigProdManager to be set, which happens only when topType is 6, the only branch
     * that posts this call.
     */
    public final void loadTopProdData() {
        this.topConfigProdManager.queryConfigProdInfo();
    }

    public final void reloadTopProdData() {
        this.topConfigProdManager.queryConfigProdInfo();
    }

    /**
     * Runs after the delay and posts the query once more to the UI thread under the same tag as
     * the undelayed path.
     */
    public final void postTopProdLoad() {
        UIUtil.runOnUiThreadWithTag(new Runnable() {
            public void run() {
                AssemblyRecommendGeometricManager.this.reloadTopProdData();
            }
        }, TAG, "doubleTopConfigProdManager_loadData_index" + this.index);
    }

    /**
     * Needs bottomConfigProdManager, which is set only when bottomType is 6.
     */
    public final void loadBottomProdData() {
        this.bottomConfigProdManager.queryConfigProdInfo();
    }

    public final void reloadBottomProdData() {
        this.bottomConfigProdManager.queryConfigProdInfo();
    }

    public final void postBottomProdLoad() {
        UIUtil.runOnUiThreadWithTag(new Runnable() {
            public void run() {
                AssemblyRecommendGeometricManager.this.reloadBottomProdData();
            }
        }, TAG, "doubleBottomConfigProdManager_loadData_index" + this.index);
    }

    public final void dispatchLoadData(List<BaseServiceCardBean> asyncData) {
        applyCardData(asyncData);
    }

    public final void dispatchLoadDataDelayed(List<BaseServiceCardBean> asyncData) {
        applyCardData(asyncData);
    }

    public final void postLoadData(final List<BaseServiceCardBean> asyncData) {
        UIUtil.runOnUiThreadWithTag(new Runnable() {
            public void run() {
                AssemblyRecommendGeometricManager.this.dispatchLoadDataDelayed(asyncData);
            }
        }, TAG, "AssemblyRecommendGeometricManager_loadData");
    }

    /**
     * The double-item helpers get the card list. The recommend-view managers load without it, so
     * their content does not depend on the list passed here.
     */
    public final void applyCardData(List<BaseServiceCardBean> data) {
        if (this.topDoubleItemManager != null) {
            this.topDoubleItemManager.loadData(data);
        }
        if (this.bottomDoubleItemManager != null) {
            this.bottomDoubleItemManager.loadData(data);
        }
        if (this.topViewManager != null) {
            this.topViewManager.loadData();
        }
        if (this.bottomViewManager != null) {
            this.bottomViewManager.loadData();
        }
    }
}
