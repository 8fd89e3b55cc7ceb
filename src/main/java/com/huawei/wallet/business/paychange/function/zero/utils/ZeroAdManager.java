/*
 * Drives the ad banner on a screen. The constructor wires an AdPayChangeManager to the root view
 * with this object as its callback, loadAds asks that manager to fetch ads for a bank, and the
 * manager answers through onCategoriesLoaded. That callback moves to the UI thread, where
 * refreshBestList takes the items of the category named ZeroBuy, hands them to the banner, and
 * shows or hides the ad layout. Banner clicks look up the same promotionItems list by position and
 * open the item's forward URL, so the list must match what the banner shows.
 */
package com.huawei.wallet.business.paychange.function.zero.utils;

import android.content.Context;
import android.view.View;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.homepage.Category;
import com.huawei.wallet.business.paychange.base.module.homepage.PromotionItem;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.ad.AdPayChangeManager;
import com.huawei.wallet.business.paychange.function.ad.IAdCallBack;

import java.util.List;

public class ZeroAdManager implements IAdCallBack {

    public static final String TAG = "ZeroAdManager";

    public BaseActivity mActivity;
    public View mRootView;
    public AdPayChangeManager mAdPayChangeManager;
    public View mAdLayout;
    /**
     * Items of the last ZeroBuy category seen. refreshBestList fills it and onBannerClick indexes
     * into it.
     */
    public List<PromotionItem> promotionItems;

    /**
     * constructor
     *
     * @param activity {@link BaseActivity}
     * @param view base view
     */
    public ZeroAdManager(BaseActivity activity, View view) {
        mActivity = activity;
        mRootView = view;
        mAdLayout = mRootView.findViewById(R.id.ad_layout);
        mAdPayChangeManager = new AdPayChangeManager(mRootView, this, 4);
    }

    /**
     * Scans every category. If several are named ZeroBuy (case ignored), the last one wins; if
     * none is, the list from an earlier load stays in place. A null or empty list hides the ad
     * layout.
     */
    private void refreshBestList(List list) {
        for (Category category : (List<Category>) list) {
            if ("ZeroBuy".equalsIgnoreCase(category.getName())) {
                promotionItems = category.getPromotionItem();
            } else {
                LogPayChange.logInfo(TAG, " othet bestList ", false);
            }
        }
        if (promotionItems != null && promotionItems.size() > 0) {
            LogPayChange.logInfo(TAG, " mActiveList refresh ", false);
            mAdPayChangeManager.setBannerList(promotionItems);
            mAdLayout.setVisibility(View.VISIBLE);
        } else {
            mAdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdClick(int position) {
        LogPayChange.logInfo(TAG, " onAdBestClick position: " + position, false);
    }

    @Override
    public void onBannerClick(int position) {
        // Repeated taps are filtered with TAG as the key, so a second quick tap opens no second
        // page.
        if (WalletDoubleClickUtil.isRepeatStringClick(TAG)) {
            LogPayChange.logDebugPair(TAG, "isFastDoubleClick", false);
            return;
        }

        LogPayChange.logInfo(TAG, " onAdBannerClick position: " + position, false);

        // The position is a banner index, and it matches promotionItems because setBannerList was
        // given that same list.
        String accessUrl = promotionItems.get(position).getForwordUrl();

        PaychangeJumpPageUtil.getInstance().openOperationWebPage(mActivity, " ", accessUrl);
    }

    @Override
    public void onCategoriesLoaded(int localeInfo, List<Category> result) {
        if (result == null) {
            LogPayChange.logInfo(TAG, " adLoadComplete adList null ", false);
            return;
        } else {
            // refreshBestList changes view visibility, so it is posted to the UI thread. A null
            // result leaves the layout as it was.
            mActivity.runOnUiThread(() -> refreshBestList(result));
        }

    }

    @Override
    public void onProductClick(int position) {
        LogPayChange.logInfo(TAG, " onAdProductsClick position: " + position, false);
    }

    /**
     * Load default ad list.
     */
    @Deprecated
    public void loadDefaultAds() {
        loadAds("");
    }

    /**
     * Load ad list.
     *
     * @param bIssuerID bank issuer id, empty string for default
     */
    public void loadAds(String bIssuerID) {
        // Rebuilds the manager with the constructor's arguments if the field has been cleared.
        if (mAdPayChangeManager == null) {
            mAdPayChangeManager = new AdPayChangeManager(mRootView, this, 4);
        }

        mAdPayChangeManager.loadAdsForBank(bIssuerID);

        // Once the load has started, the like title and like layout are hidden, whatever the load
        // returns.
        View likeTitleView = mRootView.findViewById(R.id.like_title_tv);
        likeTitleView.setVisibility(View.GONE);
        View likeLayout = mRootView.findViewById(R.id.like_layout);
        likeLayout.setVisibility(View.GONE);
    }

    @Override
    public Context getContext() {
        return mActivity.mContext;
    }
}
