/*
 * Finds the ad views of a page, starts the ad query, and binds the returned promotion lists into
 * CardBanner pagers, a horizontal grid RecyclerView or a single ImageView. The constructor reads
 * the views and runs initViews, which builds the grid adapter and, only for TYPE_HOME, the
 * products pager and its layout. loadAdsForBank hands a QueryMultiAdDataTask to the thread pool,
 * and results come back through IAdCallBack.onCategoriesLoaded. The caller then passes lists to
 * setBannerList, updateBest, notifyProductsBannerRefresh or refreshRedBanner, which all bind
 * through bindBanner or the adapter. The ratio field is shared between adjustImageSize and the
 * image load listener.
 */
package com.huawei.wallet.business.paychange.function.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.homepage.PromotionItem;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.TalkBackUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * manages the ad banners and the ad list of a page
 */
public class AdPayChangeManager {
    /**
     * TYPE_HOME
     */
    public static final int TYPE_HOME = 1;

    /**
     * TYPE_BEST
     */
    public static final int TYPE_BEST = 2;

    /**
     * TYPE_PRODUCTS
     */
    public static final int TYPE_PRODUCTS = 3;

    /**
     * TYPE_RED
     */
    public static final int TYPE_RED = 4;

    /**
     * BANNER_TYPE_PRODUCTS
     */
    public static final int BANNER_TYPE_PRODUCTS = 1;

    /**
     * BANNER_TYPE_RED
     */
    public static final int BANNER_TYPE_RED = 2;

    /**
     * TAG
     */
    public static final String TAG = "AdPayChangeManager";

    /**
     * BANNER_WIDTH
     */
    public static final int BANNER_WIDTH = 1248;

    /**
     * BANNER_HEIGHT
     */
    public static final int BANNER_HEIGHT = 360;

    /**
     * callBack
     */
    public IAdCallBack callBack;

    /**
     * context
     */
    public Context context;

    /**
     * managerType
     */
    public int managerType;

    /**
     * ratio
     */
    public float ratio = 0;

    /**
     * recyclerView
     */
    public RecyclerView recyclerView;

    /**
     * bannerView
     */
    public CardBanner bannerView;

    /**
     * Assigned only in initOpenAdPager, so it stays null unless managerType is TYPE_HOME;
     * refreshProducts then logs instead of binding.
     */
    public CardBanner productsBanner;
    /**
     * Looked up for every manager type and bound only by refreshRedBanner.
     */
    public CardBanner redBanner;

    /**
     * Assigned only for TYPE_HOME; notifyProductsBannerRefresh returns early while it is null.
     */
    public LinearLayout homeAdLayout;

    /**
     * bestLayout
     */
    public LinearLayout bestLayout;

    /**
     * likeLayout
     */
    public LinearLayout likeLayout;

    /**
     * adapter
     */
    public AdExclusiveAdapter adapter;

    /**
     * Written by both setBannerList and refreshRedBanner, so refreshBanner binds whichever list
     * was set last.
     */
    public List<PromotionItem> bannerList;
    /**
     * Kept so refreshAll can rebind the products pager without new data.
     */
    public List<PromotionItem> productsList;

    /**
     * constructor
     *
     * @param view        view
     * @param callBack    callBack
     * @param managerType managerType
     */
    public AdPayChangeManager(View view, IAdCallBack callBack, int managerType) {
        this.callBack = callBack;
        // The context comes from the callback rather than the view, so callBack must not be null.
        this.context = callBack.getContext();
        this.managerType = managerType;
        this.recyclerView = view.findViewById(R.id.ad_exclusive_recyclerview);
        this.bannerView = view.findViewById(R.id.ultra_viewpager);
        this.redBanner = view.findViewById(R.id.red_viewpager);
        this.bestLayout = view.findViewById(R.id.ad_best_layout);
        this.likeLayout = view.findViewById(R.id.ad_like_layout);
        // This runs last because setupRecyclerView needs recyclerView and context, which are
        // assigned above.
        initViews(view);
    }

    @Deprecated
    public void loadAds() {
        // The empty bank string makes QueryMultiAdDataTask leave the bank id unset.
        loadAdsForBank("");
    }

    /**
     * load ads data
     */
    public void loadAdsForBank(String bankInfo) {
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(context);
        // Without a network no task is started and onCategoriesLoaded is never called, so the
        // views keep their current state.
        if (!isNetworkAvailable) {
            LogPayChange.info(TAG, "adLoad no netWork  ", false);
            return;
        }
        // The loaded categories reach the caller only through callBack.onCategoriesLoaded from
        // inside the task.
        ThreadPoolFactory.execute(
            10010, TAG, "adLoad",
            new QueryMultiAdDataTask(context, callBack, bankInfo));
    }

    /**
     * setup recyclerview
     */
    public final void setupRecyclerView() {
        if (recyclerView == null) {
            LogPayChange.info(TAG, " adView ==null ", false);
            return;
        }
        // The adapter is always created as TYPE_GRID, so its items use grid sizing and its clicks
        // call onBannerClick.
        adapter = new AdExclusiveAdapter(context, callBack, AdExclusiveAdapter.TYPE_GRID);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // No items are set at this point, so the list stays empty until updateBest supplies some.
        adapter.notifyDataSetChanged();
    }

    public final void initOpenAdPager(View view) {
        productsBanner = view.findViewById(R.id.home_open_ad_pager);
        // The pager stays hidden until notifyProductsBannerRefresh binds it, and bindBanner makes
        // it visible.
        productsBanner.setVisibility(View.GONE);
    }

    /**
     * initViews
     *
     * @param view view
     */
    public final void initViews(View view) {
        if (managerType == TYPE_HOME) {
            LogPayChange.info(TAG, "MANAGER_TYPE_HOME init view", false);
            homeAdLayout = view.findViewById(R.id.home_open_ad_pager_layout);
            // Home pages also get the products pager; other types keep productsBanner and
            // homeAdLayout null.
            initOpenAdPager(view);
        }
        setupRecyclerView();
    }

    /**
     * binding banner
     */
    public final void bindBanner(List<PromotionItem> list, CardBanner banner, int bannerType) {
        banner.setPageMargin(R.dimen.common_margin_8dp);
        boolean isPort = UiUtil.getOrientation(context, null) == Configuration.ORIENTATION_PORTRAIT;
        // In portrait with exactly two pages, clipping is turned on, and the margins further down
        // are adjusted for the same case.
        if (isPort && list.size() == 2) {
            banner.setViewPagerClipChildren(true);
        }
        // 1248 / 360 is about 3.47, the same ratio as AdExclusiveAdapter.BANNER_RATIO.
        banner.setCornerImgWidthAndHeight(10, BANNER_WIDTH, BANNER_HEIGHT);
        List<BaseServiceCardBean> cardlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CardBannerBean bean = new CardBannerBean();
            // Each card id is the card's position in the list.
            bean.setServiceCardId(String.valueOf(i));
            bean.setRedirectUrl(list.get(i).getForwordUrl());
            // The brief is used as the redirect name and the name is the fallback, while dicName
            // always takes the brief, even when it is empty.
            if (!TextUtils.isEmpty(list.get(i).getBrief())) {
                bean.setRedirectName(list.get(i).getBrief());
            } else {
                bean.setRedirectName(list.get(i).getName());
            }
            bean.setDicName(list.get(i).getBrief());
            bean.setPicUrl(list.get(i).getIconUrl());
            cardlist.add(bean);
        }
        // 5000 is passed unchanged as the second argument of setCardsWithCallBack.
        banner.setCardsWithCallBack(cardlist, 5000, new CardBanner.ClickCallBack() {
            @Override
            public void onItemClick(String cardId, String cardName, String index) {
                LogPayChange.info(TAG, " onClickEvent "
                    + index, false);
                try {
                    if (!TextUtils.isEmpty(index)) {
                        // Only BANNER_TYPE_PRODUCTS calls onProductClick; BANNER_TYPE_RED and the
                        // value 3 used by refreshRedBanner both call onAdClick.
                        if (bannerType == BANNER_TYPE_PRODUCTS) {
                            callBack.onProductClick(Integer.parseInt(index));
                        } else {
                            callBack.onAdClick(Integer.parseInt(index));
                        }
                    } else {
                        LogPayChange.info(TAG, " index is null", false);
                    }
                } catch (NumberFormatException e) {
                    LogPayChange.error(TAG, "onClickEvent NumberFormatException", false);
                }
            }
        });
        banner.setVisibility(View.VISIBLE);
        int widthPixels = UiUtil.getHorizontalMargin();
        // The margins change only when the layout params support margins and the pager is in the
        // portrait two-page case. Example: if the horizontal margin is 48 px and the page margin
        // 16 px, the left margin is 48 and the right margin is 32.
        if (banner.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
            int pageMargin = context.getResources().getDimensionPixelOffset(R.dimen.common_margin_8dp);
            // Left is set to the horizontal margin, and right to the horizontal margin less one
            // page margin.
            if (isPort && cardlist.size() == 2) {
                layoutParam.setMargins(widthPixels, layoutParam.topMargin,
                    widthPixels - pageMargin, layoutParam.bottomMargin);
                banner.setLayoutParams(layoutParam);
            }
        }
        // The accessibility delegate is installed only while TalkBack is on at bind time.
        if (TalkBackUtils.isTalkBackEnabled(context)) {
            banner.setAccessibilityDelegate();
        }
    }

    public final void refreshBanner() {
        if (bannerList != null && bannerView != null) {
            // The main pager is bound with BANNER_TYPE_RED, so its clicks call onAdClick.
            bindBanner(bannerList, bannerView, BANNER_TYPE_RED);
        } else {
            LogPayChange.error(TAG, " mBannerList ==null ", false);
        }
    }

    /**
     * 绑定最佳 最佳: BEST
     */
    public void updateBest(List<PromotionItem> bestList) {
        // The layout is shown even when bestList is empty or null; the adapter then shows no
        // items.
        bestLayout.setVisibility(View.VISIBLE);
        adapter.setItems(bestList);
    }

    /**
     * refreshAll
     */
    public void refreshAll() {
        // Each refresh checks its own list and view and only logs when one is missing, so both
        // calls are always made.
        refreshBanner();
        refreshProducts();
    }

    /**
     * 绑定大咖推荐 : LIKE
     */
    public void setBannerList(List<PromotionItem> list) {
        // likeLayout may be missing from the page, so its null check allows this method to still
        // bind the pager.
        this.bannerList = list;
        if (likeLayout != null) {
            likeLayout.setVisibility(View.VISIBLE);
        }
        refreshBanner();
    }

    /**
     * 绑定HOME页 : PROD
     */
    public void notifyProductsBannerRefresh(List<PromotionItem> list) {
        // On pages that are not home pages the list is not stored, so a later refreshAll also
        // skips the products pager.
        if (homeAdLayout == null) {
            LogPayChange.error(TAG, "notifyProductsBannerRefresh", false);
            return;
        }
        this.productsList = list;
        refreshProducts();
        // The layout is made visible after binding, even when refreshProducts only logged.
        homeAdLayout.setVisibility(View.VISIBLE);
    }

    public void refreshProducts() {
        if (productsList != null && productsBanner != null) {
            bindBanner(productsList, productsBanner, BANNER_TYPE_PRODUCTS);
        } else {
            LogPayChange.error(TAG, " productsList == null ", false);
        }
    }

    public void refreshRedBanner(List<PromotionItem> list) {
        // This overwrites the list used by refreshBanner, so a later refreshAll binds this same
        // list into bannerView.
        this.bannerList = list;
        if (bannerList != null && redBanner != null) {
            // 3 matches neither banner constant, so clicks on this pager take the onAdClick
            // branch.
            bindBanner(bannerList, redBanner, 3);
        } else {
            LogPayChange.error(TAG, " notifyRedBannerRefresh == null ", false);
        }
    }

    public void adjustImageSize(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        boolean isPortrait =
            (com.huawei.pay.ui.util.UiUtil.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT);

        // The widths below use this column system's r(4) and t() values.
        HwColumnSystem columnSystem = new HwColumnSystem(context, 3);

        if (isPortrait) {
            // In portrait the width is r(4) less t() converted to pixels; in landscape it is the
            // full value from getScreenWidth less the same amount.
            lp.width =
                (int) columnSystem.r(4) - com.huawei.pay.ui.util.UiUtil
                    .dpToPx(context, columnSystem.t());
        } else {
            lp.width = com.huawei.pay.ui.util.UiUtil.getScreenWidth(context) - com.huawei.pay.ui.util.UiUtil
                .dipToPx(context, columnSystem.t());
        }
        // A ratio of 0 means no image size is known yet, so the height wraps its content.
        // Otherwise the height is ratio times width, e.g. 0.5 × 900 = 450.
        if (ratio == 0) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = (int) (ratio * lp.width);
        }

        imageView.setLayoutParams(lp);
        LogPayChange.info(TAG, "notifySingleChangeSize done", false);
    }

    /**
     * refresh single image
     */
    public void refreshSingleImage(final PromotionItem item, final ImageView imageView) {
        // Without an image view or item nothing is loaded and ratio is left unchanged.
        if (imageView == null || item == null) {
            LogPayChange.info(TAG, "notifySingleRefresh param null", false);
            return;
        }
        // The first sizing uses the current ratio, which is 0 or the value from the last loaded
        // image, until this load finishes.
        adjustImageSize(imageView);

        WalletImageLoader.load(new WalletImageRequest("AdPayChangeManager_notifySingleRefresh_imageView", context,
            imageView).setUrl(item.getIconUrl()).setListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable  GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if (resource != null) {
                    // An intrinsic size of -1 means the drawable has no fixed size, so the height
                    // goes back to wrapping its content.
                    if (resource.getIntrinsicHeight() == -1 || resource.getIntrinsicWidth() == -1) {
                        ratio = 0f;
                    } else {
                        // The shorter side is divided by the longer side, so ratio never exceeds
                        // 1. Example: a 1200×400 image gives 400/1200 ≈ 0.33, and so does a
                        // 400×1200 image.
                        if (resource.getIntrinsicHeight() < resource.getIntrinsicWidth()) {
                            ratio = (float) resource.getIntrinsicHeight() / (float) resource.getIntrinsicWidth();
                        } else {
                            ratio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                        }
                    }
                    // The view is sized again now that the loaded image has set ratio.
                    adjustImageSize(imageView);
                }
                // Returning false lets Glide go on and set the drawable on the target as usual.
                return false;
            }
        }));
        // Only the name is used here, with no fallback to the brief.
        imageView.setContentDescription(item.getName());
    }
}
