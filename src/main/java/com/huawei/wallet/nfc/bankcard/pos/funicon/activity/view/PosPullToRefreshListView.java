/*
 * Pull-to-refresh list that assembles the POS page from a PosHeadBanner header, provider rows from
 * a PosListViewAdapter, and a PosBottomRecyclerView footer. initView creates all three parts and
 * attaches them, and each setter forwards its list to the matching part, either all at once
 * through setAllData or one part at a time.
 */
package com.huawei.wallet.nfc.bankcard.pos.funicon.activity.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.nfc.bankcard.pos.funicon.activity.adapter.PosListViewAdapter;
import com.huawei.wallet.nfc.bankcard.pos.funicon.model.bean.PosProvider;

import java.util.List;

/**
 * Pull-down List
 *
 */
public class PosPullToRefreshListView extends PullToRefreshListView {
    public static final String TAG = "PosPullToRefreshListView";

    public Context context;

    public PosListViewAdapter listAdapter;

    public PosHeadBanner headBanner;

    public PosBottomRecyclerView bottomView;

    public PosPullToRefreshListView(Context context) {
        super(context);
        initView(context);
    }

    public PosPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PosPullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        LogC.i(TAG, "initView", false);
        this.context = context;
        headBanner = new PosHeadBanner(this.context);
        // Header and footer are added before setAdapter, which older ListView versions require.
        addHeaderView(this.headBanner);
        bottomView = new PosBottomRecyclerView(this.context);
        addFooterView(this.bottomView);
        listAdapter = new PosListViewAdapter(this.context);
        setAdapter(listAdapter);
    }

    public void setAllData(List<BaseServiceCardBean> bannerServiceCards, List<BaseServiceCardBean> newsServiceCards,
        List<PosProvider> posProviderList) {
        // Logs the three sizes, reporting 0 for any list that ListUtils treats as empty.
        LogC.i(TAG,
            "show bannerServiceCardList.size="
                + (ListUtils.isEmpty(bannerServiceCards) ? 0 : bannerServiceCards.size())
                + " ;newsbannerServiceCardList.size="
                + (ListUtils.isEmpty(newsServiceCards) ? 0 : newsServiceCards.size()) + " ;posProviderList.size="
                + (ListUtils.isEmpty(posProviderList) ? 0 : posProviderList.size()), false);
        // Each part updates on its own: the banner, then the provider rows, then the footer, which
        // hides itself when its list is empty.
        headBanner.setBannerData(bannerServiceCards);
        listAdapter.setProviders(posProviderList);
        bottomView.setCards(newsServiceCards);
    }

    public void setBannerData(List<BaseServiceCardBean> bannerServiceCards) {
        LogC.i(TAG, "show bannerServiceCardList.size="
            + (ListUtils.isEmpty(bannerServiceCards) ? 0 : bannerServiceCards.size()), false);
        // Updates only the header banner and leaves the rows and footer unchanged.
        headBanner.setBannerData(bannerServiceCards);
    }

    public void setNewsData(List<BaseServiceCardBean> newsServiceCards) {
        LogC.i(TAG, "show newsBannerServiceCardList.size="
            + (ListUtils.isEmpty(newsServiceCards) ? 0 : newsServiceCards.size()), false);
        bottomView.setCards(newsServiceCards);
    }

    public void setProviderData(List<PosProvider> posProviderList) {
        LogC.i(TAG, "show posProviderList.size="
            + (ListUtils.isEmpty(posProviderList) ? 0 : posProviderList.size()), false);
        // Rebuilds the provider rows, with the title row only when the list is non-empty.
        listAdapter.setProviders(posProviderList);
    }
}
