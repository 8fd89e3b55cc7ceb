/*
 * Shows a list of gift cards that can be bought, as the view side of a presenter contract. The
 * presenter arrives through showData, and onCreateView then inflates the layout, finds the list
 * view and runs initData. initData either asks the presenter to start loading, when no cards are
 * cached, or puts the cached cards straight into the list. The presenter later sends results to
 * showGiftCards, which caches them in mCardList and updates the list on the UI thread.
 * Width-versus-height changes switch the list's wide mode and rebuild its layout manager.
 */
package com.huawei.wallet.pass.giftcard.view.giftcardbuy;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.clicklistener.GiftCardBuyItemListener;
import com.huawei.wallet.pass.giftcard.presenter.buy.BuyGiftCardContract;
import com.huawei.wallet.pass.giftcard.view.GiftCardMainActivity;
import com.huawei.wallet.pass.giftcard.view.widget.GiftCardListView;

import java.util.ArrayList;
import java.util.List;

public class BuyGiftCardFragment extends BaseLifeCycleReportV4Fragment implements BuyGiftCardContract.BuyGiftCardView {
    public static final String TAG = "BuyGiftCardFragment";
    /**
     * Set only through showData, so it must be set before onCreateView for initData to start a
     * load.
     */
    public BuyGiftCardContract.BuyGiftCardPresenter mPresenter;
    public GiftCardListView mGiftCardListView;
    public View mRootView;
    /**
     * Holds the last delivered cards, so a recreated view can refill the list without asking the
     * presenter again.
     */
    public List<BaseServiceCardBean> mCardList = new ArrayList();

    private void initView() {
        // With no root view or no host activity the lookup is skipped, mGiftCardListView stays
        // null, and the null checks in initData then skip the list updates.
        if (!(this.mRootView == null || getActivity() == null)) {
            this.mGiftCardListView = (GiftCardListView) this.mRootView.findViewById(R.id.mBuyGiftCardView);
        }
    }

    public static BuyGiftCardFragment newInstance() {
        BuyGiftCardFragment fragment = new BuyGiftCardFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void showData(BuyGiftCardContract.BuyGiftCardPresenter presenter) {
        this.mPresenter = presenter;
    }

    public void initData() {
        // A load is requested only when a presenter exists and the cache is null or empty. For
        // example, a view recreated with 3 cached cards takes the else branch and shows them
        // directly.
        if (this.mPresenter != null && (this.mCardList == null || this.mCardList.size() == 0)) {
            this.mPresenter.start();
        } else if (this.mGiftCardListView != null && this.mCardList != null && this.mCardList.size() > 0) {
            this.mGiftCardListView.setDataList(this.mCardList);
        }
        if (this.mGiftCardListView != null) {
            // Attached on each call whichever branch ran; the listener gets the presenter even if
            // it is still null.
            this.mGiftCardListView.setOnGiftViewItemClickListener(new GiftCardBuyItemListener(getActivity(), this.mPresenter));
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogC.infoWithFlag("BuyGiftCardFragment", "onCreateView", false);
        this.mRootView = inflater.inflate(R.layout.fragment_buy_gift_card, container, false);
        // initView must run first so that initData can find the list view.
        initView();
        initData();
        return this.mRootView;
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Wide means strictly wider than tall, so a 600x600 dp screen counts as not wide.
        if (configuration.screenWidthDp > configuration.screenHeightDp) {
            this.mGiftCardListView.setIsWideDisplay(true);
        } else {
            this.mGiftCardListView.setIsWideDisplay(false);
        }
        // The layout manager is rebuilt so that the new wide flag takes effect.
        this.mGiftCardListView.initLVLayoutManager();
        LogC.info("BuyGiftCardFragment", "onConfigurationChanged start");
    }

    @Override
    public void showGiftCards(List<BaseServiceCardBean> cardList) {
        // When detached, the delivered cards are dropped and are not cached.
        if (getActivity() == null) {
            LogC.infoWithFlag("BuyGiftCardFragment", "showListCard getActivity is null ", false);
            return;
        }
        this.mCardList = cardList;
        // The list is updated only on the UI thread, whichever thread calls this. The runnable
        // reads mCardList when it runs, so a newer delivery before then replaces what is shown.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                BuyGiftCardFragment.this.mGiftCardListView.setDataList(BuyGiftCardFragment.this.mCardList);
            }
        });
    }

    /**
     * Called by the host activity, whose argument is unused. It calls the base class handler
     * directly, so this class's own onConfigurationChanged does not run and its log line is not
     * written.
     */
    public void onActivityConfigurationChanged(GiftCardMainActivity activity, Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.screenWidthDp > configuration.screenHeightDp) {
            this.mGiftCardListView.setIsWideDisplay(true);
        } else {
            this.mGiftCardListView.setIsWideDisplay(false);
        }
        this.mGiftCardListView.initLVLayoutManager();
    }
}
