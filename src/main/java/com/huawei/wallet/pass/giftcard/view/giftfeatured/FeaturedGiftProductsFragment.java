/*
 * Shows a gift-card featured page with three parts: a rotating top ad banner, a featured-products
 * group and a big-brand group, each filled by a presenter through the view-contract callbacks.
 * newInstance builds the fragment with a card type argument. onCreateView binds the views, starts
 * the presenter if showData already supplied one, then wires the click handlers. Data callbacks
 * post their view updates with runOnUiThread, so they may be called off the main thread. Clicks
 * either report to the presenter and open a web or activity page, or open GiftMoreActivity with
 * extras that pick the list to show.
 */
package com.huawei.wallet.pass.giftcard.view.giftfeatured;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.mainsubtitlesgroup.MainSubTitleGroupView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.view.GiftMoreActivity;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class FeaturedGiftProductsFragment extends BaseLifeCycleReportV4Fragment implements FeaturedProductsContract.FeaturedGiftProductsView {
    public static final String CARD_TYPE = "cardType";
    public static final String TAG = "FeaturedGiftProductsFragment";
    /**
     * The full list of top ad beans. It is kept for rebuilding the banner and is searched by
     * service card id when a banner slide is clicked.
     */
    public List<BaseServiceCardBean> allAdItems;
    public CardBanner bvGiftTopAd;
    /**
     * The subset actually shown as banner slides, after the filtering in showGiftFeaturedSplit.
     */
    public List<BaseServiceCardBean> bannerAdItems;
    /**
     * Read from the arguments bundle in hideGiftLoading. When it equals "gift_card", the big-brand
     * group uses item style 1.
     */
    public String cardType;
    public MainSubTitleGroupView featuredProductsGroupView;
    public MainSubTitleGroupView bigBrandGroupView;
    public MainSubTitleGroupViewMoreClickListener featuredMoreClickListener;
    /**
     * Stamped onto every bean passed to jumpToAdView before the bean is handed to the jump
     * helpers.
     */
    public String jumpType = "adFeatured";
    /**
     * Null until showData is called. Each use checks for null, so clicks still navigate without a
     * presenter.
     */
    public FeaturedProductsContract.FeaturedProductsPresenter presenter;

    /**
     * Handles a banner slide click. It reports the bean to the presenter first, then sets its jump
     * type. The one pass type identifier compared here goes to the add-pass web view; any other
     * goes to the ad banner web view.
     */
    private void jumpToAdView(MainSubTitleBean mainSubTitleBean) {
        LogC.info("FeaturedGiftProductsFragment", "jumpToAdView start", false);
        if (this.presenter != null) {
            this.presenter.onCardClick(mainSubTitleBean);
        }
        mainSubTitleBean.setJumpType(this.jumpType);
        if ("hwpass.huawei.smkt.pass.walmart".equals(mainSubTitleBean.getPassTypeIdentifier())) {
            LogC.info("FeaturedGiftProductsFragment", "jumpToAdView info smkt bluecrest pass", false);
            MembershipJumpUtils.jumpToAddWalMatPassWebView(getActivity(), mainSubTitleBean);
            return;
        }
        MembershipJumpUtils.jumpToAdBannerWebViewActivity(getActivity(), mainSubTitleBean);
        LogC.warn("FeaturedGiftProductsFragment", "jumpToAdView no jump");
    }

    private void startPresenter() {
        if (this.presenter != null) {
            this.presenter.start();
        }
    }

    /**
     * The card type goes into the arguments bundle so it survives the system recreating the
     * fragment; hideGiftLoading reads it back.
     */
    public static FeaturedGiftProductsFragment newInstance(String cardType) {
        FeaturedGiftProductsFragment featuredGiftProductsFragment = new FeaturedGiftProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cardType", cardType);
        featuredGiftProductsFragment.setArguments(bundle);
        return featuredGiftProductsFragment;
    }

    /**
     * Must run after initView, because it dereferences both group views bound there.
     */
    private void setupListeners() {
        this.featuredMoreClickListener = new MainSubTitleGroupViewMoreClickListener();
        this.featuredProductsGroupView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            // Per-listener state, so the 500 ms debounce covers only this group's items.
            public long lastClickTime = 0;

            @Override
            public void onItemClick(BaseServiceCardBean item) {
                long currentTimeMs = System.currentTimeMillis();
                // On the first click lastClickTime is 0, so the difference is the whole epoch time
                // and the click passes. The timestamp is updated even for ignored clicks. After an
                // accepted click at T, clicks at T+300 and T+600 are both dropped, because each is
                // measured against the click just before it.
                long timeDiff = Math.abs(currentTimeMs - this.lastClickTime);
                this.lastClickTime = currentTimeMs;
                // Ignore repeated clicks within 500 ms
                if (timeDiff < 500) {
                    LogC.info("FeaturedGiftProductsFragment", "Double Click Time is " + timeDiff, false);
                    return;
                }
                // A null item passes the cast and is caught by the check below.
                MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) item;
                if (mainSubTitleBean == null) {
                    LogC.info("FeaturedGiftProductsFragment", "setOnItemClickListener mainSubTitleBean is null ", false);
                    return;
                }
                LogC.info("FeaturedGiftProductsFragment", "setOnItemClickListener getPassTypeIdentifier:: " + mainSubTitleBean.getPassTypeIdentifier(), false);
                if (FeaturedGiftProductsFragment.this.presenter != null) {
                    FeaturedGiftProductsFragment.this.presenter.onCardClick(mainSubTitleBean);
                }
                // Same identifier branch as jumpToAdView, but other items open their redirect URL
                // through startToAirlineActivity2 rather than the ad banner web view.
                if ("hwpass.huawei.smkt.pass.walmart".equals(mainSubTitleBean.getPassTypeIdentifier())) {
                    MembershipJumpUtils.jumpToAddWalMatPassWebView(FeaturedGiftProductsFragment.this.getActivity(), mainSubTitleBean);
                } else {
                    MembershipJumpUtils.startToAirlineActivity2(FeaturedGiftProductsFragment.this.getActivity(), mainSubTitleBean.getRedirectUrl());
                }
            }
        });
        this.featuredProductsGroupView.setMoreViewListener(this.featuredMoreClickListener);
        this.bigBrandGroupView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean item) {
                // Uses instanceof, so a bean of another type is treated like null and ignored.
                // This group has no debounce.
                MainSubTitleBean mainSubTitleBean = item instanceof MainSubTitleBean ? (MainSubTitleBean) item : null;
                if (mainSubTitleBean == null) {
                    LogC.info("FeaturedGiftProductsFragment", "setOnItemClickListener BigBrandGift mainSubTitleBean is null ", false);
                    return;
                }
                Intent intent = new Intent(FeaturedGiftProductsFragment.this.getActivity(), GiftMoreActivity.class);
                intent.putExtra("cardType", "gift_card");
                // The clicked bean's badge text becomes the project id that GiftMoreActivity
                // receives.
                intent.putExtra("projectId", mainSubTitleBean.getBadgeText());
                SafeStartActivityUtil.startActivity(FeaturedGiftProductsFragment.this.getContext(), intent);
            }
        });
        this.bigBrandGroupView.setMoreViewListener(new BigBrandTitleGroupViewMoreClickListener());
    }

    /**
     * Calls hideGiftLoading first because that call fills cardType from the arguments, and the
     * style check at the end depends on it.
     */
    private void initView(View view) {
        hideGiftLoading();
        this.bvGiftTopAd = (CardBanner) view.findViewById(R.id.bv_gift_top_ad);
        this.bvGiftTopAd.setPageMargin(R.dimen.common_28dp);
        this.bvGiftTopAd.setViewPagerClipChildren(false);
        this.bvGiftTopAd.setImgCornerSize(8.0f);
        // Height is the width divided by 1.714. For example, 312 / 1.714 is about 182.03, which
        // the int cast truncates to 182.
        this.bvGiftTopAd.setCornerImgWidthAndHeight(8.0f, 312, (int) (((float) 312) / 1.714f));
        this.bvGiftTopAd.setTopMargins(8);
        this.bvGiftTopAd.setVisibility(View.VISIBLE);
        this.featuredProductsGroupView = (MainSubTitleGroupView) view.findViewById(R.id.view_gift_featured_products);
        this.bigBrandGroupView = (MainSubTitleGroupView) view.findViewById(R.id.view_hw_big_brand);
        // Calling equals on the literal tolerates a null cardType, which occurs when there were no
        // arguments.
        if ("gift_card".equals(this.cardType)) {
            this.bigBrandGroupView.setItemStyle(1);
        }
    }

    @Override
    public void showData(FeaturedProductsContract.FeaturedProductsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogC.info("FeaturedGiftProductsFragment", "FeaturedProductsFragment onCreateView ", false);
        View rootView = inflater.inflate(R.layout.fragment_featured_gift_products, null);
        // Order matters here. initView binds the views and card type, startPresenter may lead to
        // show callbacks that use those views, and setupListeners needs the bound group views.
        initView(rootView);
        startPresenter();
        setupListeners();
        return rootView;
    }

    @Override
    public void setGiftRefreshing(boolean isRefreshing) {
        // Reuses the big-brand group's arrow flag to reflect the refreshing state.
        this.bigBrandGroupView.setIsShowArrow(isRefreshing);
    }

    /**
     * Always reports the key as unhandled.
     */
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Rebuilds the banner only when it is bound and both stored lists are non-empty. Before
        // showGiftFeaturedSplit runs, the lists are null and nothing happens.
        if (this.bvGiftTopAd != null && this.allAdItems != null && !this.allAdItems.isEmpty() && this.bannerAdItems != null && !this.bannerAdItems.isEmpty()) {
            this.bvGiftTopAd.setConfiguration(configuration);
            loadTopAdView(this.allAdItems, this.bannerAdItems);
        }
    }

    @Override
    public void hideGiftLoading() {
        // Only reads the card type. With no arguments, cardType keeps its previous value, which is
        // null on a fresh instance.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        this.cardType = bundle.getString("cardType");
        LogC.info("FeaturedGiftProductsFragment", "getCardType: cardType = " + this.cardType, false);
    }

    @Override
    public void showGiftGroups(List<String> list, final List<BaseServiceCardBean> list2) {
        if (getActivity() == null) {
            LogC.warn("FeaturedGiftProductsFragment", "showListCard getActivity is null ");
        } else {
            // Posting to the UI thread lets this be called from a worker thread. The check above
            // drops the update when the fragment has no activity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FeaturedGiftProductsFragment.this.bigBrandGroupView.setServiceCardGroupData(list2);
                    // The arrow is switched on each time group data arrives, even if
                    // setGiftRefreshing turned it off earlier.
                    FeaturedGiftProductsFragment.this.bigBrandGroupView.setIsShowArrow(true);
                }
            });
        }
    }

    @Override
    public void showGiftProducts(final List<BaseServiceCardBean> list) {
        if (getActivity() == null) {
            LogC.warn("FeaturedGiftProductsFragment", "showListCard getActivity is null ");
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FeaturedGiftProductsFragment.this.featuredProductsGroupView.setServiceCardGroupData(list);
                }
            });
        }
    }

    @Override
    public void showGiftFeaturedSplit(List<BaseServiceCardBean> totalList, List<BaseServiceCardBean> topAdList) {
        if (getActivity() == null) {
            LogC.info("FeaturedGiftProductsFragment", "showTopAdView getActivity is null ", false);
            return;
        }
        // Fetched once before the loop, so every entry is judged against the same status.
        int zhoujiControlStatus = ZhouJiModelControl.getZhoujiControlStatus(getContext());
        // Walks backward so a removal at i shifts only entries already visited; for example, with
        // three items, removing index 2 leaves 0 and 1 in place. Entries with the compared
        // identifier are dropped whenever the status is non-zero, and the caller's list is changed
        // in place.
        for (int i = topAdList.size() - 1; i >= 0; i--) {
            if ("hwpass.ihg.wallet.pass.membercard".equals(topAdList.get(i).getPassTypeIdentifier()) && zhoujiControlStatus != 0) {
                topAdList.remove(i);
            }
        }
        // Both lists are stored so onConfigurationChanged can call loadTopAdView again.
        this.allAdItems = totalList;
        this.bannerAdItems = topAdList;
        loadTopAdView(totalList, topAdList);
    }

    /**
     * Slides come from topAdList, but clicks are resolved against totalTopAdList, so the lookup
     * covers all ads even though the shown list was filtered.
     */
    public final void loadTopAdView(final List<BaseServiceCardBean> totalTopAdList, final List<BaseServiceCardBean> topAdList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogC.info("FeaturedGiftProductsFragment", "showTopAdView load ad data", false);
                FeaturedGiftProductsFragment.this.bvGiftTopAd.setCardsWithCallBack(topAdList, 3000, new CardBanner.ClickCallBack() {
                    public long lastClickTime = 0;

                    @Override
                    public void onItemClick(String fillColor, String iconUrl, String clickUrl) {
                        long currentTimeMs = System.currentTimeMillis();
                        // Same debounce as the featured group. A new callback is created on each
                        // load, so reloading the banner resets lastClickTime to 0.
                        long timeDiff = Math.abs(currentTimeMs - this.lastClickTime);
                        this.lastClickTime = currentTimeMs;
                        // Ignore repeated clicks within 500 ms
                        if (timeDiff < 500) {
                            LogC.warn("FeaturedGiftProductsFragment", "Double Click Time is " + timeDiff);
                            return;
                        }
                        int i = 0;
                        // Scans for the first bean whose service card id equals the clicked url
                        // argument and casts it to MainSubTitleBean. If nothing matches, the click
                        // does nothing.
                        while (i < totalTopAdList.size()) {
                            if (totalTopAdList.get(i).getServiceCardId().equals(clickUrl)) {
                                FeaturedGiftProductsFragment.this.jumpToAdView((MainSubTitleBean) totalTopAdList.get(i));
                                return;
                            }
                            i++;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showGiftError(String msg) {
        // Shows the error text as the big-brand group's title rather than as a separate message.
        this.bigBrandGroupView.setViewTitle(msg);
    }

    /**
     * Opens GiftMoreActivity from the big-brand group's "more" view with the fixed project id
     * "bigBrandAll" instead of an item's badge text.
     */
    public class BigBrandTitleGroupViewMoreClickListener implements View.OnClickListener {
        private BigBrandTitleGroupViewMoreClickListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
            Intent intent = new Intent(FeaturedGiftProductsFragment.this.getActivity(), GiftMoreActivity.class);
            intent.putExtra("cardType", "gift_card");
            intent.putExtra("projectId", "bigBrandAll");
            SafeStartActivityUtil.startActivity(FeaturedGiftProductsFragment.this.getContext(), intent);
            // Reports the click to the analytics instrumentation after requesting the activity
            // start.
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * Opens the same activity from the featured group's "more" view, but with card type
     * "membership_card" and no project id.
     */
    public class MainSubTitleGroupViewMoreClickListener implements View.OnClickListener {
        private MainSubTitleGroupViewMoreClickListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
            Intent intent = new Intent(FeaturedGiftProductsFragment.this.getActivity(), GiftMoreActivity.class);
            intent.putExtra("cardType", "membership_card");
            SafeStartActivityUtil.startActivity(FeaturedGiftProductsFragment.this.getContext(), intent);
            ViewClickInstrumentation.clickOnView(v);
        }
    }
}
