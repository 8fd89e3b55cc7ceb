/*
 * Turns a list of BannerInfo entries into a card carousel and sends taps on it to a
 * BannerCallback. The constructor only stores the context, view, callback and list, and nothing is
 * drawn until updateAndShow runs. updateAndShow then hands both to displayBanner, which builds one
 * CardBannerBean per entry, shows the view and installs a click listener. Each tap is debounced,
 * logged, reported to two BI channels and then forwarded with its redirect URL and title.
 */
package com.huawei.petalpay.usercommon.base.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bean.BannerInfo;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.fragment.callback.BannerCallback;
import com.huawei.petalpay.usercommon.ui.banner.bean.CardBannerBean;
import com.huawei.petalpay.usercommon.ui.widget.banner.PetalPayCardBanner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * pay ad page banner display manager
 */
public class AdPetalpayManger {
    private static final String TAG = "AdPetalpayManger";

    /**
     * This pair is passed together to setWidthAndHeightPercent, so changing one alters the
     * banner's aspect (now 164:47).
     */
    private static final int BANNER_WIDTH = 164;

    private static final int BANNER_HEIGHT = 47;

    /**
     * list contains banner data
     */
    private List<BannerInfo> productList;

    /**
     * card banner view
     */
    private PetalPayCardBanner mPetalPayCardBanner;

    /**
     * click button callback
     */
    private BannerCallback mCallback;

    /**
     * context
     */
    private Context mContext;

    public AdPetalpayManger(Context context, PetalPayCardBanner cardBanner, BannerCallback callback,
                            List<BannerInfo> list) {
        mContext = context;
        mPetalPayCardBanner = cardBanner;
        mCallback = callback;
        productList = list;
    }

    private void displayBanner(List<BannerInfo> bannerInfoList, final PetalPayCardBanner cardBanner) {
        cardBanner.setWidthAndHeightPercent(BANNER_WIDTH, BANNER_HEIGHT);
        List<CardBannerBean> cardDataList = new ArrayList<>();
        for (int i = 0; i < bannerInfoList.size(); i++) {
            CardBannerBean cardBannerBean = new CardBannerBean();
            // The card id is the list index as text, so entry 0 gets "0" and entry 1 gets "1".
            // Click positions index cardDataList in this same order.
            cardBannerBean.setServiceCardId(String.valueOf(i));
            cardBannerBean.setRedirectUrl(bannerInfoList.get(i).getLinkUrl());
            // If the description is null or empty, the redirect name is never set, and the click
            // title later comes from the bean as it is.
            if (!TextUtils.isEmpty(bannerInfoList.get(i).getBannerDesc())) {
                cardBannerBean.setRedirectName(bannerInfoList.get(i).getBannerDesc());
            }
            cardBannerBean.setPicUrl(bannerInfoList.get(i).getBannerUrlNew());
            cardDataList.add(cardBannerBean);
        }
        // An empty list skips the loop but still makes the view visible, with no cards.
        cardBanner.setVisibility(View.VISIBLE);
        cardBanner.setServiceCardDataList(cardDataList);
        // The lambda captures this call's cardDataList, so a tap at position p reads entry p of
        // the list built here.
        cardBanner.setOnItemClickListener(position -> {
            LogPetalPay.info(TAG, "onClickEvent " + position, false);
            // The debounce is keyed on the banner view's id, so fast taps on different cards of
            // one banner still count as a double click.
            if (PetalPayDoubleClickUtil.isDoubleClick(cardBanner.getId())) {
                LogPetalPay.warn(TAG, "onClick isFastDoubleClick", false);
                return;
            }
            // The callback is read at tap time. If it is null, the tap is logged and dropped
            // before any BI report.
            if (mCallback == null) {
                LogPetalPay.error(TAG, "mCallback is null", false);
                return;
            }
            String title;
            if (cardDataList.get(position) != null) {
                title = cardDataList.get(position).getRedirectName();
            } else {
                title = "";
            }
            LogPetalPay.info(TAG, "name is: " + title, false);
            DevOpsBiUtil.reportSuccess("Wallet_PetalPay_045"
                , "Wallet_PetalPay_045003", "0",
                "success and click is: " + title);
            // The business report carries a one-entry map, for example {bannerTitle=Spring sale}.
            BusinessBiUtil.report(mContext, "AdPetalpayManger",
                "action_detail_click_promotion", getBannerInfo(title));
            mCallback.showProductClick(cardDataList.get(position).getRedirectUrl(), title);

        });
    }

    /**
     * build banner click report params
     *
     * @param bannerTitle .
     */
    private static LinkedHashMap<String, String> getBannerInfo(String bannerTitle) {
        LinkedHashMap<String, String> mParams = new LinkedHashMap<>();
        mParams.put("bannerTitle", bannerTitle);
        return mParams;
    }

    /**
     * screen switch
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (mPetalPayCardBanner != null) {
            mPetalPayCardBanner.setConfigurationChanged(newConfig);
        }
    }

    /**
     * Both the list and the view must be non-null. The callback is not checked here, only when a
     * card is tapped.
     */
    public void updateAndShow() {
        // garbage data process
        if (productList != null && mPetalPayCardBanner != null) {
            displayBanner(productList, mPetalPayCardBanner);
        } else {
            LogPetalPay.error(TAG, " productList || cardBanner == null  ", false);
        }
    }
}
