/*
 * Shows banners of promotion items from the "RED" category and routes banner taps to their target
 * pages. The view starts hidden in onViewInflated. asyncLoadData, reached through the base
 * refresh, queries CoinCategoryBannerCacheUtil; on the UI thread it copies the returned items into
 * benefitItems, shows the view and hands the list to AdPayChangeManager. onBannerClick indexes
 * that same list, so banner positions map onto benefitItems. The other ad callbacks only log.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.homepage.Category;
import com.huawei.wallet.business.paychange.base.module.homepage.PromotionItem;
import com.huawei.wallet.business.paychange.base.util.CoinCategoryBannerCacheUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.ad.AdPayChangeManager;
import com.huawei.wallet.business.paychange.function.ad.IAdCallBack;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the exclusive red-packet benefit banners
 */
public class MultiExclusiveBenefitView extends MultiBaseView implements IAdCallBack {
    public static final String TAG = "MultiExclusiveBenefitView";
    /**
     * Refilled only inside the UI-thread runnable of queryBenefits and read by position in
     * onBannerClick.
     */
    public List<PromotionItem> benefitItems = new ArrayList<>();
    public AdPayChangeManager adManager = null;

    /**
     * MultiExclusiveBenefitView
     *
     * @param context instance
     * @param attrs   attributes
     */
    public MultiExclusiveBenefitView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * MultiExclusiveBenefitView
     *
     * @param context      instance
     * @param attrs        attributes
     * @param defStyleAttr default style attribute
     */
    public MultiExclusiveBenefitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created after the base constructor has inflated the layout and hidden the view, with
        // this view passed as both of its first two arguments.
        adManager = new AdPayChangeManager(this, this, 2);
    }

    @Override
    public void onBannerClick(int position) {
        if (isActivityGone()) {
            return;
        }
        // Taps are dropped when there is no list or the position is past the end; with 3 items,
        // position 3 fails because 3 > 2.
        if (Util.isListEmpty(benefitItems) || position > benefitItems.size() - 1) {
            return;
        }
        LogPayChange.logInfo(TAG, "onAdBannerClick", false);
        PayChangeBiReportUtil.reportOpenBi(activityRef.get(), TAG, "", "success", "action_paychange_unopened_click_adbest");
        PaychangeJumpPageUtil.getInstance().judgeJumpPage(activityRef.get(), benefitItems.get(position));
    }

    @Override
    public void onAdClick(int position) {
        LogPayChange.logInfo(TAG, "onAdBestClick", false);
    }

    @Override
    public void onProductClick(int position) {
        LogPayChange.logInfo(TAG, "onAdProductsClick", false);
    }

    @Override
    public void asyncLoadData() {
        LogPayChange.logInfo(TAG, "asyncLoadData", false);
        queryBenefits();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_exclusive_benefit;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutMannger() {
        // Returns null, so initLayoutManager never sets a layout manager on the recycler view for
        // this subclass.
        return null;
    }

    @Override
    public void onViewInflated() {
        LogPayChange.logInfo(TAG, "onCreateView", false);
        this.setVisibility(GONE);
    }

    public void queryBenefits() {
        // A null category or an empty item list returns without changing anything, so on first
        // load the view stays hidden. The list and the visibility change only inside the runnable
        // posted to the UI thread.
        CoinCategoryBannerCacheUtil.queryCategory("RED", new ResultCall<Category>() {
            @Override
            public void onResult(Category category) {
                if (category == null || Util.isListEmpty(category.getPromotionItem())) {
                    return;
                }
                LogPayChange.logInfo(TAG, "queryExclusiveBenefit show success", false);
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is recreated only when it is null or empty, then cleared and
                        // refilled, so later banner taps index the new items.
                        if (Util.isListEmpty(benefitItems)) {
                            benefitItems = new ArrayList<>();
                        }
                        benefitItems.clear();
                        benefitItems.addAll(category.getPromotionItem());
                        if (Util.isListEmpty(benefitItems)) {
                            setVisibility(GONE);
                        } else {
                            setVisibility(VISIBLE);
                            if (adManager != null) {
                                adManager.refreshRedBanner(benefitItems);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCategoriesLoaded(int categoryId, List<Category> infos) {
        LogPayChange.logInfo(TAG, "adLoadComplete", false);
    }
}
