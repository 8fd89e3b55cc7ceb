/*
 * Fills a swipeable card banner with promotion entries and routes clicks to a BannerCallback. The
 * constructor captures the context, the list, the callback and the banner view found in the given
 * layout. updateAndShow then turns each PromotionBannerInfo into a CardBannerBean, shows the
 * banner and sets a click listener. That listener drops double taps, reports analytics events and
 * passes the tapped entry's url to the callback.
 */
package com.huawei.petalpay.usercommon.base.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.PromotionBannerInfo;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.fragment.callback.BannerCallback;
import com.huawei.petalpay.usercommon.ui.banner.bean.CardBannerBean;
import com.huawei.petalpay.usercommon.ui.widget.banner.PetalPayCardBanner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 描述：卡包活动banner图.<br>
 */
public class PromotionBindCardBanner {
    private static final String TAG = "PromotionBindCardBanner";

    /**
     * Passed together with BANNER_HEIGHT to setWidthAndHeightPercent.
     */
    private static final int BANNER_WIDTH = 1312;

    private static final int BANNER_HEIGHT = 360;

    private List<PromotionBannerInfo> promotionList;

    // 上下文
    private Context mContext;

    private BannerCallback mCallback;

    // 添加Banner的控件（可滑动Banner）
    private PetalPayCardBanner mPetalPayCardBanner;

    public PromotionBindCardBanner(Context context, BannerCallback callback,
            List<PromotionBannerInfo> promotionBannerInfo, View view) {
        // With a null context every field stays null, so updateAndShow later logs and returns
        // without showing anything.
        if (context == null) {
            LogPetalPay.warn(TAG, "PromotionBindCardBanner -> context is null", false);
            return;
        }
        mContext = context;
        promotionList = promotionBannerInfo;
        mCallback = callback;
        // The view must contain home_page_banner; if it is not found the field is null, which
        // updateAndShow also guards against.
        mPetalPayCardBanner = view.findViewById(R.id.home_page_banner);
    }

    /**
     * 更新数据.<br>
     *
     * @param data 数据
     */
    private void displayBanner(List<PromotionBannerInfo> data, PetalPayCardBanner cardBanner) {
        cardBanner.setWidthAndHeightPercent(BANNER_WIDTH, BANNER_HEIGHT);
        List<CardBannerBean> bannerBeans = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            CardBannerBean info = new CardBannerBean();
            // The list index becomes the card id, so the ids read 0, 1, 2 and so on in display
            // order.
            info.setServiceCardId(String.valueOf(i));
            info.setAdId(data.get(i).getId());
            info.setRedirectUrl(data.get(i).getUrl());
            // The same url serves as both the picture source and the redirect target.
            info.setPicUrl(data.get(i).getUrl());
            // Empty names are skipped, which leaves the bean's redirect name unset.
            if (!TextUtils.isEmpty(data.get(i).getName())) {
                info.setRedirectName(data.get(i).getName());
            }
            bannerBeans.add(info);
        }
        cardBanner.setVisibility(View.VISIBLE);
        cardBanner.setServiceCardDataList(bannerBeans);
        cardBanner.setOnItemClickListener(position -> {
            LogPetalPay.info(TAG, "onClickEvent " + position, false);
            // A tap that PetalPayDoubleClickUtil flags as a double click on this banner's id is
            // dropped.
            if (PetalPayDoubleClickUtil.isDoubleClick(cardBanner.getId())) {
                LogPetalPay.warn(TAG, "onClick isFastDoubleClick", false);
                return;
            }
            if (mCallback != null) {
                String bannerName = "";
                // position indexes bannerBeans, which holds one bean per promotion in list order.
                if (bannerBeans.get(position) != null) {
                    bannerName = bannerBeans.get(position).getRedirectName();
                }
                LogPetalPay.info(TAG, "name is: " + bannerName, false);
                DevOpsBiUtil.report("Wallet_PetalPay_046",
                        "Wallet_PetalPay_046008",
                        "0", "successand click is: " + bannerName);

                BusinessBiUtil.report(mContext, TAG,
                        "action_promotion_click_banner", getBannerInfo(bannerName));
                // The callback receives the redirect url and the name of the tapped bean.
                mCallback.showProductClick(bannerBeans.get(position).getRedirectUrl(), bannerName);
            } else {
                LogPetalPay.error(TAG, "mCallback is null", false);
            }
        });
    }

    /**
     * LinkedHashMap keeps the reported fields in insertion order.
     */
    private static LinkedHashMap<String, String> getBannerInfo(String bannerName) {
        LinkedHashMap<String, String> infoMap = new LinkedHashMap<>();
        infoMap.put("bannerTitle", bannerName);
        return infoMap;
    }

    // 整理展示的图片数据并展示
    public void updateAndShow() {
        // Nothing is shown until a caller runs this method after construction.
        if (promotionList == null || mPetalPayCardBanner == null) {
            LogPetalPay.error(TAG, "updateAndShow ->  promotionList || cardBanner == null  ", false);
            return;
        }
        displayBanner(promotionList, mPetalPayCardBanner);
    }
}
