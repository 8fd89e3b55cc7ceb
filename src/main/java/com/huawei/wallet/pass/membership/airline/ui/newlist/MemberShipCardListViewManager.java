/*
 * Drives the membership card list: it builds a query PassInfo for pass type "1100" and the current
 * account's user, wires listeners onto views already in the activity's content, and hands fetching
 * to a data manager that reports back through the PassInfoListListener callbacks. onSuccess turns
 * the passes into card beans, then refreshes visibility and the list on the UI thread; onError
 * only refreshes visibility. Tapping refresh on the network error view reloads and shows a
 * non-cancelable progress dialog, which updateVisibility dismisses when the next result arrives.
 * The owner calls loadData after construction and unregisterListener when done.
 */
package com.huawei.wallet.pass.membership.airline.ui.newlist;

import android.app.Activity;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardListView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.network.TopNetErrorView;
import com.huawei.wallet.customview.root.TopRootView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.logic.callback.PassInfoListListener;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipCardAddListener;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipCardDetailListener;
import com.huawei.wallet.pass.membership.airline.ui.MembershipDataAdapter;
import com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.main.listview.ReceiptTitleListDataManager;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.util.List;

public class MemberShipCardListViewManager implements PassInfoListListener, View.OnClickListener {
    private Activity activity;
    private CardListView cardListView;
    private List<CardViewBean> cardViewBeans;
    private ReceiptTitleListDataManager dataManager;
    private HwProgressDialogInterface progressDialog;
    private View loadingView;
    private TopNetErrorView netErrorView;
    private PassInfo passInfo;
    private TopRootView topRootView;

    /**
     * Order matters: passInfo must exist before the data manager is built because it is passed in,
     * and the views must be found before the listener is registered, since callbacks write to
     * them.
     */
    public MemberShipCardListViewManager(Activity activity) {
        this.activity = activity;
        initPassInfo();
        initViews();
        this.dataManager = new ReceiptTitleListDataManager(this.activity, this, this.passInfo);
        registerListener();
    }

    private void initViews() {
        this.cardListView = (CardListView) this.activity.findViewById(R.id.clv_member_ship_card);
        this.loadingView = this.activity.findViewById(R.id.loading);
        this.topRootView = (TopRootView) this.activity.findViewById(R.id.root_view);
        this.netErrorView = (TopNetErrorView) this.activity.findViewById(R.id.net_error_view);
        this.netErrorView.setOnRefreshClickListener(this);
        this.cardListView.setOnAddClickListener(new MembershipCardAddListener(this.activity));
        this.cardListView.setImgBtnDescription(this.activity.getString(R.string.membership_add_card));
        this.cardListView.setOnItemClickListener(new MembershipCardDetailListener(this.activity));
    }

    private void initPassInfo() {
        this.passInfo = new PassInfo();
        this.passInfo.setPassType("1100");
        // The user id is read once here, so the query stays tied to the account that was active
        // when the screen was created.
        this.passInfo.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
    }

    public void loadData() {
        LogC.i("MembershipCardViewManager", "loadData start", false);
        this.dataManager.loadData();
    }

    protected void registerListener() {
        this.dataManager.registerPassListener();
    }

    protected void unregisterListener() {
        this.dataManager.unregisterPassListener();
    }

    /**
     * Visibility is refreshed even when there are no beans, so the loading view goes away; a null
     * list leaves whatever the card list already showed.
     */
    private void updateCardList() {
        updateVisibility();
        if (this.cardViewBeans == null) {
            LogC.i("MembershipCardViewManager", "cardViewBeans is null", false);
            return;
        }
        this.cardListView.setDataList(this.cardViewBeans);
    }

    @Override
    public void onSuccess(List<PassInfo> list, String message) {
        LogC.i("MembershipCardViewManager", "success begin", false);
        // The beans are built on whatever thread delivers the callback; only the view updates are
        // posted to the UI thread.
        this.cardViewBeans = MembershipDataAdapter.buildCardViewBeans(list, this.activity);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MemberShipCardListViewManager.this.updateCardList();
            }
        });
    }

    @Override
    public void onError(int error, String cardType) {
        // Visibility is reset for every error, but the log line below is written only when the
        // error is for this list's pass type.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MemberShipCardListViewManager.this.updateVisibility();
            }
        });
        if ("1100".equals(cardType)) {
            LogC.i("MembershipCardViewManager", "fail error is " + error, false);
        }
    }

    /**
     * Called on both success and failure. The loading view is always hidden (8 is View.GONE) and
     * any refresh dialog is dismissed. With network and a non-rooted device, the error view is
     * hidden and the root view is not touched.
     */
    private void updateVisibility() {
        this.loadingView.setVisibility(View.GONE);
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (!Util.isNetworkAvailable(this.activity)) {
            this.netErrorView.setVisibility(View.VISIBLE);
            this.topRootView.setVisibility(View.GONE);
        } else if (ProductConfigUtil.isRooted()) {
            this.netErrorView.setVisibility(View.GONE);
            this.topRootView.setVisibility(View.VISIBLE);
        } else {
            this.netErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        LogC.i("MembershipCardViewManager", "onClick begin", false);
        // Without a network connection the tap does nothing and the error view stays on screen.
        if (Util.isNetworkAvailable(this.activity)) {
            loadData();
            // One dialog is created lazily and reused on later taps; the isShowing check below
            // keeps a second tap from showing it twice.
            if (this.progressDialog == null) {
                this.progressDialog = WidgetBuilder.createProgressDialog(this.activity);
            }
            this.progressDialog.setMessage(this.activity.getString(R.string.wallet_main_loading));
            this.progressDialog.setCancelable(false);
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
        }
    }
}
