/*
 * Header that wraps a CardBanner and pages through banner service cards with rounded, shadowed
 * images sized to the screen width. setBannerData copies the cards into serviceCards and installs
 * a click callback. A click first looks for a known POS provider with that id and starts its page;
 * failing that, it finds the card by id and, once the "DFBusiness" module loads, passes the card's
 * sub-redirect URL and title to the card-art API. onConfigurationChanged reapplies the
 * configuration and rebuilds the banner from a copy of the current cards.
 */
package com.huawei.wallet.nfc.bankcard.pos.funicon.activity.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.protocol.WalletCardArtApi;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.nfc.bankcard.pos.funicon.model.bean.PosProvider;
import com.huawei.wallet.nfc.bankcard.pos.funicon.presenter.PosProviderPresenter;
import com.huawei.wallet.nfc.bankcard.pos.funicon.util.PosProviderReport;
import com.huawei.wallet.nfc.bankcard.pos.funicon.util.PosProviderUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Header banner
 *
 */
public class PosHeadBanner extends LinearLayout {

    public static final String TAG = "posHeadBanner";

    public CardBanner cardBanner;

    public Context context;

    public static final int HORIZONTAL_MARGIN_DP = 32;

    public static final int CORNER_RADIUS_DP = 16;

    public static final int TOP_MARGIN_DP = 8;

    public List<BaseServiceCardBean> serviceCards = new ArrayList<>();

    public PosHeadBanner(Context context) {
        super(context);
        initView(context);
    }

    public PosHeadBanner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PosHeadBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LogC.i(TAG, "initView", false);
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.pos_merchant_banner_head, null);
        cardBanner = view.findViewById(R.id.pos_banner);
        // The width is the screen width minus 32dp of margins, and the height keeps a 936:594
        // ratio. Example: a 1080 px screen at density 3 gives width 1080 - 96 = 984 and height 984
        // * 594 / 936 = 624; multiplying first avoids the integer quotient 594 / 936 becoming 0.
        int width = UiUtil.getScreenWidth(this.context) - UiUtil.dip2px(this.context, HORIZONTAL_MARGIN_DP);
        int height = width * 594 / 936;
        LogC.i(TAG, "width=" + width + " ;height=" + height, false);
        cardBanner.setTopMargins(TOP_MARGIN_DP);
        cardBanner.setCornerImgWidthAndHeight(CORNER_RADIUS_DP, width, height);
        cardBanner.setHaveShadow(true);
        // -1 is the value of MATCH_PARENT, so the inflated banner fills this layout in both
        // directions.
        addView(view, -1, -1);
    }

    public void setBannerData(List<BaseServiceCardBean> bannerServiceCards) {
        LogC.i(TAG, "wallet_mobile_pos_banner_end", false);
        // Only cardBanner is hidden, and serviceCards keeps its earlier contents.
        if (Util.isEmpty(bannerServiceCards)) {
            LogC.i(TAG, "infomationlist is null", false);
            cardBanner.setVisibility(View.GONE);
            return;
        }
        // The callback and the configuration rebuild read serviceCards, not the argument, so the
        // cards are copied into it first.
        serviceCards.clear();
        serviceCards.addAll(bannerServiceCards);
        cardBanner.setVisibility(View.VISIBLE);
        cardBanner.setCardsWithCallBack(serviceCards, 3000, new CardBanner.ClickCallBack() {
            @Override
            public void onItemClick(String providerId, String title, String cardId) {
                if (NoDoubleClickUtils.isDoubleClick()) {
                    LogC.i(TAG, "Igore the click for isFromDoubleClick is "
                        + NoDoubleClickUtils.isDoubleClick(), false);
                    return;
                }
                // the banner belongs to a known provider, jump to the provider page
                PosProvider provider = PosProviderUtil.getPosProviderById(providerId,
                    PosProviderPresenter.getPosProviderList());
                if (provider != null) {
                    Intent providerIntent = PosProviderUtil.createProviderIntent(provider);
                    providerIntent.putExtra("ShortcutSource", "posActivityBannerSource");
                    // Jump to the provider page.
                    SafeStartActivityUtil.startContextActivity(context, providerIntent);
                    return;
                }
                // otherwise jump through the service card's redirect url
                int index = findIndexById(cardId, serviceCards);
                // findIndexById returns -1 for an empty card id, an empty list or no match, and
                // such clicks are dropped.
                if (index != -1) {
                    PosProviderReport.reportHeadBanner(cardId, index);
                    BaseServiceCardBean serviceCardBean = serviceCards.get(index);
                    HashMap<String, String> params = new HashMap<>(8);
                    params.put("url", serviceCardBean.getSubRedirectUrl());
                    params.put("title", title);
                    // load the business module first, then jump
                    BundleDFManager.getInstance().loadModule("DFBusiness", (result) -> {
                        jumpWithResult(params, cardId, result);
                    });
                }
            }

            public final void jumpWithResult(HashMap<String, String> params, String cardId, Object result) {
                // Only an Integer result equal to 0 counts as success; any other value or type
                // goes to handleLoadFailure.
                boolean flag = result instanceof Integer && ((Integer) result) == 0;
                if (flag) {
                    WalletCardArtApi walletCardArtApi = Router.getWalletCardArt(
                        getContext().getApplicationContext());
                    if (walletCardArtApi != null) {
                        walletCardArtApi.dealServiceCardJump(getContext().getApplicationContext(),
                            params, cardId);
                    }
                } else {
                    BundleDFManager.getInstance().handleLoadFailure(TAG, "dealServiceCardJump");
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.i(TAG, "onConfigurationChanged", false);
        // Both fields are set in initView; the check skips the rebuild if they are not set yet.
        if (cardBanner != null && context != null) {
            cardBanner.setConfiguration(newConfig);
            // For device type 1 the banner also gets the 24dp page margin resource.
            if (1 == com.huawei.wallet.customview.util.UiUtil.getDeviceType(context.getApplicationContext(), null)) {
                cardBanner.setPageMargin(R.dimen.dim_margin_24);
            }
            // A fresh copy is needed because setBannerData clears serviceCards before addAll;
            // passing serviceCards itself would empty it and hide the banner.
            List<BaseServiceCardBean> serviceCardBeans = new ArrayList<>();
            serviceCardBeans.addAll(serviceCards);
            setBannerData(serviceCardBeans);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A linear scan that returns the index of the first card whose service card id equals cardId.
     */
    public final int findIndexById(final String cardId, final List<BaseServiceCardBean> serviceCardList) {
        if (TextUtils.isEmpty(cardId) || Util.isEmpty(serviceCardList)) {
            return -1;
        }
        for (int i = 0; i < serviceCardList.size(); i++) {
            if (TextUtils.equals(cardId, serviceCardList.get(i).getServiceCardId())) {
                return i;
            }
        }
        return -1;
    }
}
