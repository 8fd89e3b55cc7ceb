/*
 * Binds the bank-card list screen to BankCardDataManager. The constructor finds the views, creates
 * the data manager and registers its card listener, in that order. Loaded records come back
 * through onCardListRefreshed, are turned into view beans by BankCardDataAdapter and drawn on the
 * UI thread. The net-error view's refresh button reloads and shows a progress dialog, which
 * refreshView dismisses.
 */
package com.huawei.wallet.usercenter.cards.bank.list;

import android.app.Activity;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.pay.util.Util;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardListView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.network.TopNetErrorView;
import com.huawei.wallet.customview.root.TopRootView;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.cards.bank.click.BankCardDetailClickListener;
import com.huawei.wallet.usercenter.cards.bank.data.BankCardDataAdapter;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BankCardAddListener;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewCallBack;
import com.huawei.wallet.usercenter.walletcard.cardholderview.bankcard.BankCardDataManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.List;

public class BankCardListListViewManager
        implements CardHolderViewCallBack, View.OnClickListener {
    protected Activity mActivity;

    private CardListView cardListView;

    /**
     * Last converted list; read on the UI thread by refreshView and for the stored card count.
     */
    private List<CardViewBean> cardViewBeans;

    private BankCardDataManager dataManager;

    private View loadingView;

    private TopNetErrorView netErrorView;

    private TopRootView rootView;

    /**
     * Created lazily on the first refresh click and reused afterwards.
     */
    private HwProgressDialogInterface progressDialog;

    public BankCardListListViewManager(Activity activity) {
        mActivity = activity;
        initViews();

        // Created after initViews because the data manager gets this object as its callback.
        dataManager = new BankCardDataManager(this, activity);
        registerListener();
    }

    private void initViews() {
        cardListView = (CardListView) mActivity.findViewById(R.id.clv_bank_card);
        loadingView = mActivity.findViewById(R.id.loading);
        rootView = ((TopRootView) mActivity.findViewById(R.id.root_view));
        netErrorView = ((TopNetErrorView) mActivity.findViewById(R.id.net_error_view));
        netErrorView.setOnRefreshClickListener(this);
        cardListView.setOnItemClickListener(new BankCardDetailClickListener(mActivity));
        if (!CommonUtil.isHuaweiPayPhone()) {
            cardListView.setCardDefaultImage(
                    mActivity.getResources().getDrawable(R.drawable.ic_non_pay_default_card));
        }
        cardListView.setOnAddClickListener(new BankCardAddListener(mActivity));
    }

    public void loadData() {
        dataManager.loadCardInfo();
    }

    private void registerListener() {
        dataManager.registerCardListener();
    }

    public void unregisterListener() {
        dataManager.unregisterCardListener();
    }

    @Override
    public void onCardListRefreshed(List<IWalletCardBaseInfo> data) {
        LogC.i("BankCardListListViewManager", "getCardDataEnd begin", false);
        // Conversion runs on the calling thread; only the view update and the count write are
        // posted to the UI thread.
        cardViewBeans = BankCardDataAdapter.changeBeanToCardBean(data, mActivity);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BankCardListListViewManager.this.refreshView();
                // Saves the number of beans shown, after filtering, under "bank_card_num_in_ta".
                NFCPreferences.getInstance(BankCardListListViewManager.this.mActivity).putInt("bank_card_num_in_ta",
                        BankCardListListViewManager.this.cardViewBeans.size());
            }
        });
    }

    private void refreshView() {
        loadingView.setVisibility(View.GONE);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The network check wins: when offline the root view is hidden even on a rooted device.
        // When online and not rooted, neither view's visibility is changed.
        if (!Util.isNetworkAvailable(mActivity)) {
            netErrorView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.GONE);
        } else if (ProductConfigUtil.isRooted()) {
            netErrorView.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);
        }
        // The list is drawn even when the error view is shown; only a null bean list stops here.
        if (cardViewBeans == null) {
            LogC.i("BankCardListListViewManager", "cardViewBeans is null", false);
            return;
        }
        cardListView.setDataList(cardViewBeans);
    }

    @Override
    public void onCardRefreshed(IWalletCardBaseInfo data) {
        LogC.i("BankCardListListViewManager", "getBalanceDataEnd begin", false);
    }

    @Override
    public void onClick(View v) {
        LogC.i("BankCardListListViewManager", "onClick begin", false);
        if (Util.isNetworkAvailable(mActivity)) {
            loadData();
            if (progressDialog == null) {
                progressDialog = WidgetBuilder.createProgressDialog(mActivity);
            }
            progressDialog.setMessage(mActivity.getString(R.string.wallet_main_loading));
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
}
