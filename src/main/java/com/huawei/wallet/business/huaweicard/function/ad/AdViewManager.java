/*
 * Wires up the ad section of a page: a horizontal list of exclusive ads backed by
 * AdExclusiveAdapter, a CardBanner of may-like promotions, and the two layouts that contain them.
 * The constructor looks up the views and sets up the list, and loadAd starts a QueryAdDataTask for
 * the data. Callers then pass results to showBestAds and setLikeItems, each of which reveals its
 * section and renders it. Clicks on either part are turned into positions and sent to the same
 * IAdCallBack.
 */
package com.huawei.wallet.business.huaweicard.function.ad;

import android.content.Context;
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
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.widget.WalletNoInterceptRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AdViewManager {
    public static final String TAG ="AdHuaweiCardManager";
    public LinearLayout bestLayout;
    public LinearLayout likeLayout;
    public WalletNoInterceptRecyclerView exclusiveRecyclerView;
    public CardBanner banner;

    public AdExclusiveAdapter exclusiveAdapter;
    public Context context;
    public IAdCallBack callBack;
    /**
     * Holds the last may-like list so refreshBanner can redraw the banner without new data. It
     * stays null until setLikeItems is called.
     */
    public List<PromotionItem> bannerItems;
    //广告banner的大小
    public static final int bannerHeight = 416;
    /**
     * The width-to-height ratio is 1248 to 416, a 3 to 1 banner; both values are passed with a
     * corner value of 16 to the banner's image sizing.
     */
    public static final int bannerWidth = 1248;

    public AdViewManager(View view, IAdCallBack callBack) {
        this.callBack = callBack;
        // The context comes from the callback, so a null callback fails here.
        this.context = callBack.getContext();
        exclusiveRecyclerView = view.findViewById(R.id.ad_exclusive_recyclerview);
        banner =  view.findViewById(R.id.ultra_viewpager);
        bestLayout = view.findViewById(R.id.ad_best_layout);
        likeLayout = view.findViewById(R.id.ad_like_layout);
        initRecyclerView();
    }

    /**
     * 加载广告
     * @param requestID 请求标识
     */
    public void loadAd(String requestID) {
        // Without a connection the load is skipped and only logged; nothing is sent to the
        // callback.
        if(!NetworkUtil.isNetworkConnected(context)){
            LogHuaweiCard.info(TAG,"adLoad no netWork  ",false);
            return;
        }

        // The work is handed to ThreadPoolFactory, and the task carries the context, callback and
        // request id. Any result therefore comes from the task, not from this method.
        ThreadPoolFactory.executeByType(10010, TAG, "adLoad", new QueryAdDataTask(context,callBack,requestID));
    }

    public void hideBestLayout(){
        bestLayout.setVisibility(View.GONE);
    }

    public void hideLikeLayout(){
        likeLayout.setVisibility(View.GONE);
    }

    public final void initRecyclerView() {
        // If the layout has no exclusive list, no adapter is created and exclusiveAdapter stays
        // null.
        if(exclusiveRecyclerView == null){
            LogHuaweiCard.info(TAG," adView ==null ",false);
            return;
        }
        exclusiveAdapter = new AdExclusiveAdapter(context, callBack);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        exclusiveRecyclerView.setLayoutManager(linearLayoutManager);
        exclusiveRecyclerView.setAdapter(exclusiveAdapter);
        // No items are set yet, so this refresh binds an empty list.
        exclusiveAdapter.notifyDataSetChanged();
    }


    public final void renderBanner(List<PromotionItem> mList, CardBanner cardBanner) {
        int orientation = UiUtil.getScreenHeightWithConfig(this.context, null);
        // A result of 1 gives the banner an 8 dp page margin and any other value gives 28 dp. The
        // dimension resource ids are passed, not pixel values.
        if (orientation == 1) {
            cardBanner.setPageMargin(R.dimen.common_margin_8dp);
        } else {
            cardBanner.setPageMargin(R.dimen.common_28dp);
        }
        cardBanner.setCornerImgWidthAndHeight(16,bannerWidth,bannerHeight);
        List<BaseServiceCardBean> beanList = new ArrayList<>();

        // 构建banner数据
        for(int i = 0;i< mList.size();i++){
            // Each bean takes its position in mList as its service card id. It copies the redirect
            // URL, name, brief and icon URL from the item.
            CardBannerBean bean = new CardBannerBean();
            bean.setServiceCardId(String.valueOf(i));
            bean.setRedirectUrl(mList.get(i).getForwordUrl());
            bean.setRedirectName(mList.get(i).getName());
            bean.setDicName(mList.get(i).getBrief());
            bean.setPicUrl(mList.get(i).getIconUrl());
            beanList.add(bean);

        }
        cardBanner.setCardsWithCallBack(beanList, 5000, new CardBanner.ClickCallBack() {
            @Override
            public void onItemClick(String cardId, String redirectUrl, String index) {
                LogHuaweiCard.info(TAG," onClickEvent " + index,false);

                    // Only an index that parses as an integer reaches onBannerClick; an empty or
                    // non-numeric one is logged and dropped.
                    if (!TextUtils.isEmpty(index)) {
                        try {
                            int indexL = Integer.parseInt(index);
                            callBack.onBannerClick(indexL);
                        } catch (NumberFormatException nfe) {
                            LogHuaweiCard.error(TAG,"Banner index NumberFormatException",false);
                        }
                    } else {
                        LogHuaweiCard.info(TAG," index is null",false);
                    }
            }
        });
        cardBanner.setVisibility(View.VISIBLE);
    }

    public final void showBanner(){
        // If this is called before setLikeItems, it does nothing, because there is no list to
        // render.
        if(bannerItems == null){
            LogHuaweiCard.info(TAG," mBannerList ==null ",false);
            return;
        }
        renderBanner(bannerItems,banner);
    }

    public void showBestAds(List<PromotionItem> best) {
        // The layout is shown before the items are passed, so an empty list still leaves the
        // section visible.
        bestLayout.setVisibility(View.VISIBLE);
        exclusiveAdapter.setPromotionItems(best);
    }

    /**
     * 刷新
     */
    public void refreshBanner() {
        showBanner();
    }

    public void setLikeItems(List<PromotionItem> mayLikeItems){
        bannerItems = mayLikeItems;
        likeLayout.setVisibility(View.VISIBLE);
        showBanner();
    }

    /**
     * 释放列表项的图片
     */
    public void releaseImages(){
        RecyclerView.LayoutManager layoutManager =  exclusiveRecyclerView.getLayoutManager();
        if(layoutManager == null){
            return;
        }

        int childCount = layoutManager.getChildCount();
        // Walks only the children the layout manager currently holds, so images of rows already
        // scrolled off are not released here.
        for(int i = 0; i< childCount; i++){
            View child = layoutManager.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = exclusiveRecyclerView.getChildViewHolder(child);
            if(viewHolder instanceof AdExclusiveAdapter.ViewHolder){
                WalletImageLoader.releaseImageView(((AdExclusiveAdapter.ViewHolder) viewHolder).getCardImage());
            }

        }
    }
}
