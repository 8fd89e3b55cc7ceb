package com.huawei.wallet.logic.marketing.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.marketing.MarketingView;

/**
 * Shows the award of an opened card in the page's marketing view: the material is set when the
 * award arrives and the view is shown once its icon has been loaded.
 */
public class CommonMarketingViewManager {
    private static final String TAG = "CommonMarketingViewManager";

    private final Activity activity;

    private final View rootView;

    private final int marketingResId;

    private MarketingView marketingView;

    private String promotionId;

    private boolean isIconLoaded;

    /**
     * rootView holds the marketing view; with none it is looked up in the activity.
     */
    public CommonMarketingViewManager(Activity activity, View rootView, int marketingResId) {
        this.activity = activity;
        this.rootView = rootView;
        this.marketingResId = marketingResId;
    }

    /**
     * Finds the marketing view and hides it until an award is shown.
     */
    public void init() {
        View view = rootView != null ? rootView.findViewById(marketingResId) : activity.findViewById(marketingResId);
        if (view instanceof MarketingView) {
            marketingView = (MarketingView) view;
            marketingView.setVisibility(View.GONE);
        } else {
            LogC.info(TAG, "init, no marketing view", false);
        }
    }

    public void showAwards(String promotionId, String title, String urlLink) {
        this.promotionId = promotionId;
        if (marketingView != null) {
            marketingView.setMarketingMaterial(urlLink, title, urlLink, null, promotionId);
        }
    }

    public void loadAwardsIcon(Context context, String iconUrl) {
        isIconLoaded = !TextUtils.isEmpty(iconUrl);
        if (marketingView != null && isIconLoaded) {
            marketingView.setMaterialImg(iconUrl);
        }
    }

    /**
     * Shows the view once an award and its icon are there.
     */
    public void refreshView() {
        if (marketingView != null && promotionId != null && isIconLoaded) {
            marketingView.setMarketingVisible(promotionId, true);
        }
    }

    // The same steps under the names their callers use.
    public void initView() { init(); }
    public void refresh() { refreshView(); }
    public void setAwardsInfo(String promotionId, String title, String urlLink) { showAwards(promotionId, title, urlLink); }
    public void showMarketingView() { refreshView(); }
}
