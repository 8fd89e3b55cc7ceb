/*
 * Drives the ad section of a card screen: a horizontal list of "best" promotions and an image
 * carousel of "like" promotions. The constructor finds the views and wires the list to its
 * adapter. adLoad starts a background query whose results come back through the callback, which is
 * then expected to call notifyBestRefresh and notifyLikeBannerRefresh. The carousel list is kept
 * in promotionList so notifyChangeSize can rebuild the carousel after a size change; before any
 * like list has arrived, that rebuild only logs. Carousel clicks go back through the same callback
 * by position.
 */
package com.huawei.wallet.business.huaweicard.function.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PromotionItem;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;

import java.util.ArrayList;
import java.util.List;

public class AdHuaweiCardManager {
    private static final String TAG = "AdHuaweiCardManager";

    private RecyclerView exclusiveRecyclerView;

    private AdExclusiveAdapter exclusiveAdapter;

    private CardBanner banner;

    /**
     * Supplies the Context and receives carousel clicks; it is also handed to the adapter and to
     * the query task.
     */
    private IAdCallBack adCallBack;

    private Context context;

    /**
     * Last list given to notifyLikeBannerRefresh; it is null until then, which refreshBanner
     * treats as nothing to show.
     */
    private List<PromotionItem> promotionList;

    private LinearLayout bestLayout;

    private LinearLayout likeLayout;

    public AdHuaweiCardManager(View contentView, IAdCallBack iAdCallBack) {
        adCallBack = iAdCallBack;
        // The context is taken from the callback, so the callback must be non-null and able to
        // supply it at construction time.
        context = iAdCallBack.getContext();
        exclusiveRecyclerView = (RecyclerView) contentView.findViewById(
                R.id.ad_exclusive_recyclerview);
        banner = (CardBanner) contentView.findViewById(R.id.ultra_viewpager);
        bestLayout = (LinearLayout) contentView.findViewById(R.id.ad_best_layout);
        likeLayout = (LinearLayout) contentView.findViewById(R.id.ad_like_layout);
        initExclusiveRecyclerView();
    }

    /**
     * 屏幕尺寸变化时重新绑定轮播
     */
    public void notifyChangeSize() {
        refreshBanner();
    }

    private void refreshBanner() {
        if (promotionList == null) {
            LogHuaweiCard.info(TAG, " mBannerList ==null ", false);
            return;
        }
        bindBanner(promotionList, banner);
    }

    private void bindBanner(List<PromotionItem> bannerList, CardBanner banner) {
        // Spacing between pages depends on orientation and item count. In portrait, more than two
        // items get 24dp and one or two items get 16dp; landscape always gets 28dp. For example,
        // three items upright give 24dp and three items sideways give 28dp.
        boolean isPortraitScreen = UiUtil.getScreenStatus(context) == Configuration.ORIENTATION_PORTRAIT;
        if (isPortraitScreen) {
            if (bannerList.size() > 2) {
                banner.setPageMargin(R.dimen.common_margin_24dp);
            } else {
                banner.setPageMargin(R.dimen.common_margin_16dp);
            }
        } else {
            banner.setPageMargin(R.dimen.common_28dp);
        }
        banner.setCornerImgWidthAndHeight(10.0F, 1248,
                416);
        List<BaseServiceCardBean> serviceCardList = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            CardBannerBean cardBannerBean = new CardBannerBean();
            // Each card's id is its position as text, so the third item gets "2"; the click
            // handler below parses it back and passes the position to onBannerClick.
            cardBannerBean.setServiceCardId(String.valueOf(i));
            cardBannerBean.setRedirectUrl(
                    bannerList.get(i).getForwordUrl());
            cardBannerBean.setRedirectName(bannerList.get(i).getName());
            cardBannerBean.setDicName(
                    bannerList.get(i).getBrief());
            cardBannerBean.setPicUrl(bannerList.get(i).getIconUrl());
            serviceCardList.add(cardBannerBean);
        }

        //初始化卡券轮播，传入5000默认时间及自定义点击回调
        banner.initBanner(serviceCardList, 5000, new CardBanner.ClickCallBack() {
            @Override
            public void onItemClick(String redirectUrl, String name, String index) {
                LogHuaweiCard.info(TAG, " onClickEvent " + index, false);
                // An empty index is only logged, so that click never reaches the callback.
                if (!TextUtils.isEmpty(index)) {
                    adCallBack.onBannerClick(Integer.parseInt(index));
                } else {
                    LogHuaweiCard.info(TAG, " index is null", false);
                }
            }
        });
        banner.setVisibility(View.VISIBLE);
    }

    private void initExclusiveRecyclerView() {
        if (exclusiveRecyclerView == null) {
            LogHuaweiCard.info(TAG, " adView ==null ", false);
            return;
        }
        // The adapter is created only if the list view was found; it starts empty and is filled
        // later by notifyBestRefresh.
        exclusiveAdapter = new AdExclusiveAdapter(context, adCallBack);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        exclusiveRecyclerView.setLayoutManager(linearLayoutManager);
        exclusiveRecyclerView.setAdapter(exclusiveAdapter);
        exclusiveAdapter.notifyDataSetChanged();
    }

    /**
     * 有网络时在线程池中查询广告数据
     */
    public void adLoad() {

        // Without a connection nothing is queried and no callback fires, so both sections stay as
        // they were.
        if (!NetworkUtil.isNetworkConnected(context)) {
            LogHuaweiCard.info(TAG, "adLoad no netWork  ", false);
        } else {
            QueryAdDataTask task = new QueryAdDataTask(context, adCallBack, "");
            ThreadPoolManager.getInstance().execute(task);
        }
    }

    public void notifyBestRefresh(List<PromotionItem> bestList) {
        bestLayout.setVisibility(View.VISIBLE);
        exclusiveAdapter.setPromotionItems(bestList);
    }

    public void notifyLikeBannerRefresh(List<PromotionItem> likeList) {
        // Stored before binding so that a later notifyChangeSize can rebind the same items.
        promotionList = likeList;
        likeLayout.setVisibility(View.VISIBLE);
        refreshBanner();
    }
}
