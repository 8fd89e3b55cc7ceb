/*
 * Shows a fund-purchase section as either a single banner or a horizontal product list. Loading
 * runs as a chain: asyncLoadData calls loadBanner, which queries the ZeroBuy category and keeps
 * its first promotion item in mPromotionItem. Only when that item has a forward URL is the active
 * set queried, and showActiveSet then picks the banner or the products through shouldShowBanner.
 * mPromotionItem is shared by this chain and by the click handlers, which fall back on its forward
 * URL. On large screens in multi-window mode, the base layout gets half the display width, both at
 * inflation and on configuration changes.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.homepage.Category;
import com.huawei.wallet.business.paychange.base.module.homepage.PromotionItem;
import com.huawei.wallet.business.paychange.base.util.CoinCategoryBannerCacheUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.imageview.PayChangeRoundedImageView;
import com.huawei.wallet.business.paychange.function.merge.adapter.ZeroBuyProductRecycleAdapter;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroDataLoadUtil;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.activeset.NewActiveSetBean;
import com.huawei.wallet.customview.servicecard.productcontent.ProductImageBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UIUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * 零钱购基金
 */
public class MultiZeroBuyProductView extends MultiBaseView
    implements MultiBaseView.OnItemClickCallBack<ProductImageBean>, View.OnClickListener {

    public static final String TAG = "MultiZeroBuyProductView";

    /**
     * Prefix stripped by removePreFix before a URL is opened or parsed; for example, #h5/fund/list
     * becomes fund/list.
     */
    public static final String H5_PREFIX = "#h5/";

    public ZeroBuyProductRecycleAdapter mAdapter;

    public LinearLayout mBaseLayout;

    public PayChangeRoundedImageView mIvBanner;

    /**
     * Set by the category query before the active set is loaded, and null until then. The click
     * handlers treat null as nothing to open.
     */
    public PromotionItem mPromotionItem = null;

    public MultiZeroBuyProductView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiZeroBuyProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_multi_zerobuy;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutMannger() {
        LogPayChange.info(TAG, "getLayoutMannger", false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return layoutManager;
    }

    @Override
    public void onViewInflated() {
        LogPayChange.info(TAG, "onCreateView", false);
        // Hidden until the banner or a product list is ready, and kept hidden when the category
        // has no usable item.
        setVisibility(GONE);
        mIvBanner = (PayChangeRoundedImageView) findViewById(R.id.iv_banner);
        mBaseLayout = (LinearLayout) findViewById(R.id.base_layout);
        // The width is set only on a large-screen device in window mode 1, to half the display
        // width; for example, 2400 pixels gives 1200. In any other case the layout params are left
        // unchanged here.
        if (WalletPhoneStateUtil.isLargeScreenDevice()) {
            int size = UiUtil.getDisplayMetrics(getContext()).widthPixels;
            boolean isInMultiWindowMode =
                UiUtil.getWindowMode(getContext()) == 1;
            if (isInMultiWindowMode) {
                ViewGroup.LayoutParams params = mBaseLayout.getLayoutParams();
                params.width = size / 2;
                mBaseLayout.setLayoutParams(params);
            }
        }
        // The banner and the more link both go to onClick, which opens the promotion's forward
        // URL.
        mIvBanner.setOnClickListener(view -> {
            onClick(view);
            ViewClickInstrumentation.clickOnView(view);
        });
        moreLayout.setOnClickListener(view -> {
            onClick(view);
            ViewClickInstrumentation.clickOnView(view);
        });
    }

    @Override
    public void asyncLoadData() {
        loadBanner();
    }

    @Override
    public void onItemClick(ProductImageBean data) {
        if (WalletDoubleClickUtil.isFastClickByTag(TAG)) {
            LogPayChange.warn(TAG, "is fast click", false);
            return;
        }
        if (isActivityGone()) {
            return;
        }
        // The product's subtitle holds its target URL. When it is empty, the promotion's forward
        // URL is used if present. The result has the #h5/ prefix removed before the web page
        // opens; an empty value passes through removePreFix unchanged.
        String url = data.getSubTitle();
        if (TextUtils.isEmpty(url)) {
            if (mPromotionItem != null && !TextUtils.isEmpty(mPromotionItem.getForwordUrl())) {
                url = mPromotionItem.getForwordUrl();
            }
        }
        PaychangeJumpPageUtil.getInstance().openOperationWebPage(activityRef.get(), " ", removePreFix(url));
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (WalletDoubleClickUtil.isFastClick(view.getId())) {
            LogPayChange.warn(TAG, "banner is fast click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (isActivityGone()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Nothing opens when there is no promotion item or it lacks a forward URL, but the click
        // is still reported. Unlike item clicks, this URL is opened without removing the prefix.
        if (null != mPromotionItem && !TextUtils.isEmpty(mPromotionItem.getForwordUrl())) {
            PaychangeJumpPageUtil.getInstance().openOperationWebPage(activityRef.get(), " ", mPromotionItem.getForwordUrl());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 删除#h5/
     *
     * @param originUrl 删除前缀前的url
     * @return 删除前缀后的url
     */
    public final String removePreFix(String originUrl) {
        // Null or empty input is returned as is, and so is a URL without the prefix.
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        if (originUrl.startsWith(H5_PREFIX)) {
            return originUrl.substring(H5_PREFIX.length());
        }
        return originUrl;
    }

    /**
     * 请求活动集接口数据
     */
    public final void loadZeroBuyData() {
        // Called only after loadBannerData has found a promotion item with a forward URL, so
        // mPromotionItem is set when showActiveSet runs.
        ZeroDataLoadUtil.asyncQueryNewActiveSet(new MultiBaseView.OnItemClickCallBack<NewActiveSetBean>() {
            @Override
            public void onItemClick(NewActiveSetBean data) {
                showActiveSet(data);
            }
        });
    }

    /**
     * 判断是否显示banner图
     *
     * @param setInfo 活动集
     * @return 是否判断展示banner
     */
    public final boolean shouldShowBanner(NewActiveSetBean setInfo) {
        // If the active set is null, has no background image URL or has no product images, the
        // banner is shown instead of the products.
        if (setInfo == null || TextUtils.isEmpty(setInfo.getBgImageUrl()) || Util.isEmpty(setInfo.getProductImages())) {
            return true;
        }
        try {
            // Only the paths are compared, so query strings and fragments do not matter. For
            // example, #h5/fund/list?a=1 becomes fund/list?a=1 with path fund/list; a forward URL
            // fund/list has the same path, so the products are shown. Different paths, or a URL
            // that fails to parse, show the banner.
            URI setInfoUri = new URI(removePreFix(setInfo.getBgImageUrl()));
            URI promotionItemUri = new URI(mPromotionItem.getForwordUrl());
            return !(TextUtils.equals(setInfoUri.getPath(), promotionItemUri.getPath()));
        } catch (URISyntaxException exception) {
            LogPayChange.warn(TAG, "isShowBanner url error", false);
            return true;
        }
    }

    /**
     * 请求PromotionItem
     */
    public final void loadBannerData() {
        CoinCategoryBannerCacheUtil.queryCategory("ZeroBuy", new ResultCall<Category>() {
            @Override
            public void onResult(Category category) {
                // If there is no category or no promotion item, the view is hidden. Visibility
                // changes are posted to the UI thread from this result callback.
                if (category == null || Util.isEmpty(category.getPromotionItem())) {
                    LogPayChange.warn(TAG, "loadZeroBuyBannerData no exist data", false);
                    UIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MultiZeroBuyProductView.this.setVisibility(GONE);
                        }
                    });
                    return;
                }
                // Only the first promotion item is used; any later items are ignored.
                mPromotionItem = category.getPromotionItem().get(0);
                if (mPromotionItem == null || TextUtils.isEmpty(mPromotionItem.getForwordUrl())) {
                    LogPayChange.warn(TAG, "loadZeroBuyBannerData no exist", false);
                    UIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MultiZeroBuyProductView.this.setVisibility(GONE);
                        }
                    });
                } else {
                    // loading activeset
                    loadZeroBuyData();
                }
            }
        });
    }

    /**
     * 展示基金列表
     *
     * @param setInfo 活动集
     */
    public final void showRecommendProducts(NewActiveSetBean setInfo) {
        LogPayChange.info(TAG, "showRecommendProduct", false);
        // The list is read on the calling thread and handed to showProductList on the UI thread.
        final List<ProductImageBean> productList = setInfo.getProductImages();
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProductList(productList);
            }
        });
    }

    /**
     * 展示banner
     */
    public final void showZeroBuyBanner() {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The promotion item is checked again on the UI thread before the banner is shown.
                if (mPromotionItem != null && !TextUtils.isEmpty(mPromotionItem.getForwordUrl())) {
                    setVisibility(VISIBLE);
                    mIvBanner.setVisibility(VISIBLE);
                    // An empty brief falls back to the paychange_zero_buy string for the
                    // accessibility description.
                    String contentDescription = TextUtils.isEmpty(mPromotionItem.getBrief())
                        ? BaseCommonContext.getContext().getResources().getString(R.string.paychange_zero_buy)
                        : mPromotionItem.getBrief();
                    mIvBanner.setContentDescription(contentDescription);
                    // INVISIBLE rather than GONE hides the more link while keeping its space in
                    // the layout.
                    moreLayout.setVisibility(View.INVISIBLE);
                    // The banner image comes from the promotion's icon URL, not from the active
                    // set's background image.
                    WalletImageLoader.loadImage(
                        new WalletImageRequest("MultiZeroBuyProductView_showZeroBuyBanner_mIvBanner",
                        BaseCommonContext.getContext(), mIvBanner)
                        .setUrl(mPromotionItem.getIconUrl()));
                } else {
                    LogPayChange.warn(TAG, "showZeroBuyBanner empty", false);
                    MultiZeroBuyProductView.this.setVisibility(GONE);
                }
            }

        });
    }

    /**
     * 根据返回数据决定展示
     *
     * @param setInfo 活动集
     */
    public final void showActiveSet(NewActiveSetBean setInfo) {
        // A true result from shouldShowBanner shows the banner; false shows the active set's
        // products.
        if (shouldShowBanner(setInfo)) {
            LogPayChange.warn(TAG, "showZeroBuyView", false);
            showZeroBuyBanner();
        } else {
            showRecommendProducts(setInfo);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogPayChange.info(TAG, " onConfigurationChanged ", false);
        super.onConfigurationChanged(newConfig);
        // mBaseLayout is assigned only in onViewInflated, so the null check covers a configuration
        // change that arrives before then. The width rule is the same as in onViewInflated.
        if (WalletPhoneStateUtil.isLargeScreenDevice() && mBaseLayout != null) {
            int size = UiUtil.getDisplayMetrics(getContext()).widthPixels;
            boolean isInMultiWindowMode =
                UiUtil.getWindowMode(getContext()) == 1;
            if (isInMultiWindowMode) {
                ViewGroup.LayoutParams params = mBaseLayout.getLayoutParams();
                params.width = size / 2;
                mBaseLayout.setLayoutParams(params);
            }
        }
    }

    private void showProductList(List<ProductImageBean> list) {
        if (Util.isEmpty(list)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // Creates a new adapter for each result, with item clicks routed back to onItemClick.
            mAdapter = new ZeroBuyProductRecycleAdapter(list, this::onItemClick);
            recyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Entry point of the load chain, called from asyncLoadData; it only delegates to
     * loadBannerData.
     */
    public final void loadBanner() {
        loadBannerData();
    }
}
