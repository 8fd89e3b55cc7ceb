/*
 * Lists the Nol tickets for one issuer and shows buy, renew, retry and refund actions depending on
 * what the loaded tickets allow. init validates the intent, including that the card exists
 * locally, then binds views and loads the issuer record. Each onResume clears the list and asks
 * NolTicketListPresenter either for the ticket list or for unfinished orders, depending on the
 * show type. The presenter answers through the TicketListView callbacks. showTicketList decides
 * buy and renew visibility and redraws on the UI thread, while showTicketListPage replaces the
 * list and selects its first ticket for retry and refund.
 */
package com.huawei.wallet.transportationcard.function.nol.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.CardAddListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.NoScrollGridManager;
import com.huawei.wallet.transportationcard.function.nol.TicketListView;
import com.huawei.wallet.transportationcard.function.nol.adapter.TicketInfoAdapter;
import com.huawei.wallet.transportationcard.function.nol.callback.RetryBuyTicketCallBack;
import com.huawei.wallet.transportationcard.function.nol.presenter.NolTicketListPresenter;
import com.huawei.wallet.transportationcard.function.nol.utils.NolTransferDataUtil;
import com.huawei.wallet.transportationcard.function.nol.utils.NolUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class TicketListActivity extends TransportBaseMvpActivity implements TicketListView, View.OnClickListener {
    /**
     * Show types are read from the product_show_type extra. SHOW_TYPE_CARD, the default, loads the
     * ticket list, while any other value, such as SHOW_TYPE_ISSUER, checks for unfinished orders
     * instead.
     */
    public static final int SHOW_TYPE_CARD = 100;
    public static final int SHOW_TYPE_ISSUER = 200;
    public static final String LOG_TAG = "TicketListActivity";
    /**
     * TYPE_ONE is the ticket-count threshold used in showTicketList to decide whether buy and
     * renew may be offered.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public String appletAid;
    public HwButton buyButton;
    /**
     * Set in showTicketListPage. For page index 0 it records whether any tickets came back; for
     * any other page it is set to true.
     */
    public boolean dataAvailable = true;
    /**
     * True only when showTicketList received exactly one ticket and that ticket can be renewed.
     * updateActionButtons reads it to show or hide buy and renew together.
     */
    public boolean hasMatchingTicket = false;
    public String issuerId;
    public IssuerInfoItem issuerInfo;
    public NolTicketListPresenter presenter;
    public int productShowType;
    public HwProgressDialogInterface progressDialog;
    public HwButton refundButton;
    public HwButton renewButton;
    public HwButton retryButton;
    public HwRecyclerView ticketListView;
    /**
     * The first ticket of the latest non-empty showTicketListPage result. retryBuyTicket reads its
     * transfer order id.
     */
    public NolTrafficTicketInfo selectedTicket;
    public TicketInfoAdapter ticketAdapter;
    /**
     * Shared with each TicketInfoAdapter created here. refreshTicketList clears it before every
     * query, showTicketList appends to it, and showTicketListPage replaces its contents.
     */
    public List<NolTrafficTicketInfo> ticketList = new ArrayList<>();

    /**
     * Runs on the UI thread after showTicketList has filled the list. A new adapter is built each
     * time rather than updating the old one, and the loading dialog started in refreshTicketList
     * is dismissed last.
     */
    public final void showTicketList() {
        updateActionButtons();
        this.ticketAdapter = new TicketInfoAdapter(this, this.ticketList);
        this.ticketAdapter.setListener(new ShowAllTicketInfoListener());
        this.ticketListView.setAdapter(this.ticketAdapter);
        this.ticketAdapter.notifyDataSetChanged();
        hideLoading();
    }

    /**
     * When the adapter asks to show more, vertical scrolling is turned on in the layout manager,
     * which is otherwise installed with scrolling off.
     */
    public class ShowAllTicketInfoListener implements TicketInfoAdapter.ShowTicketInfoListener {
        @Override
        public void onShowMore() {
            TicketListActivity.applyGridLayout(TicketListActivity.this, true);
        }
    }

    /**
     * Static accessors let the anonymous listener and NFC callback reach this activity's dialog
     * helpers, issuer record and selected ticket.
     */
    public static void applyGridLayout(TicketListActivity ticketListActivity, boolean z) {
        ticketListActivity.setGridLayout(z);
    }

    public static HwProgressDialogInterface getProgressDialog(TicketListActivity ticketListActivity) {
        return ticketListActivity.progressDialog;
    }

    public static void showDialogFor(TicketListActivity ticketListActivity, HwProgressDialogInterface hwProgressDialogInterface, String str, boolean z, DialogInterface.OnCancelListener onCancelListener) {
        ticketListActivity.showProgressDialog(hwProgressDialogInterface, str, z, onCancelListener);
    }

    public static IssuerInfoItem getIssuerInfo(TicketListActivity ticketListActivity) {
        return ticketListActivity.issuerInfo;
    }

    public static NolTrafficTicketInfo getSelectedTicket(TicketListActivity ticketListActivity) {
        return ticketListActivity.selectedTicket;
    }

    private boolean parseIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.issuerId = intent.getStringExtra("traffic_card_issuerId");
        // The show type defaults to 100, SHOW_TYPE_CARD, when the extra is missing. Whether the
        // intent is accepted is decided entirely by checkCardExists.
        this.productShowType = intent.getIntExtra("product_show_type", 100);
        this.appletAid = intent.getStringExtra("appletAid");
        return checkCardExists();
    }

    private void initView() {
        setTitle(R.string.transportation_ticket_list);
        this.progressDialog = WidgetBuilder.createProgressDialog(this);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.ticketListView = (HwRecyclerView) findViewById(R.id.ticketList);
        this.buyButton = (HwButton) findViewById(R.id.btnBuy);
        this.renewButton = (HwButton) findViewById(R.id.btnRenew);
        this.retryButton = (HwButton) findViewById(R.id.btnRetry);
        this.refundButton = (HwButton) findViewById(R.id.btnRefund);
        this.buyButton.setOnClickListener(this);
        this.renewButton.setOnClickListener(this);
        this.retryButton.setOnClickListener(this);
        this.refundButton.setOnClickListener(this);
        // The list starts with vertical scrolling disabled until the adapter's show-more listener
        // enables it.
        setGridLayout(false);
    }

    private void initData() {
        // If the database returns no record for issuerId, refreshTicketList loads nothing.
        this.issuerInfo = WalletCardInfoDBManager.getInstance(this).getIssuerInfo(this.issuerId);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog(this.progressDialog);
    }

    @Override
    public void showLoading() {
        showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
    }

    @Override
    public void addPresenters() {
        // The presenter instance is created on the first call and reused on later calls before
        // being registered with the base activity.
        if (this.presenter == null) {
            this.presenter = new NolTicketListPresenter();
        }
        addPresenter(this.presenter);
    }

    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ticket_list;
    }

    @Override
    public void init() {
        // An invalid intent or a card missing locally ends the activity before views are bound or
        // data is loaded.
        if (!parseIntent()) {
            LogC.infoWithFlag(LOG_TAG, " the params is invalid", false);
            finish();
            return;
        }
        initView();
        initData();
    }

    /**
     * Follows the same flow as retry in TicketInfoActivity: NFC auto-open is checked first, and
     * only in its callback is the loading dialog shown and the unfinished order resubmitted. The
     * order id comes from selectedTicket, so bindSelectedTicket must have run with a ticket that
     * carries a transfer order.
     */
    public final void retryBuyTicket() {
        final CardOperateLogicApi cardOperateApi = LogicApiFactory.createCardOperateLogicApi(getApplicationContext());
        final String callerInfo = "Use queryUnfinishTicketData, there is unfinished ticket order to solve, card issue is " + this.issuerInfo.getIssuerId() + ", from TicketInfoActivity";
        Router.getNFCOpenApi(this).checkNfcAutoOpen(this, new CheckNFCAutoOpenCallback() {
            @Override
            public void onNfcAutoOpenChecked() {
                TicketListActivity ticketListActivity = TicketListActivity.this;
                TicketListActivity.showDialogFor(ticketListActivity, TicketListActivity.getProgressDialog(ticketListActivity), TicketListActivity.this.getString(R.string.nfc_loading), false, null);
                cardOperateApi.handleUnfinishedOrderWithFlag(TicketListActivity.getIssuerInfo(TicketListActivity.this).getIssuerId(), 13, true, new RetryBuyTicketCallBack(TicketListActivity.this, TicketListActivity.getProgressDialog(TicketListActivity.this), TicketListActivity.getSelectedTicket(TicketListActivity.this).getTransferOrder().getOrderId(), TicketListActivity.getIssuerInfo(TicketListActivity.this), 7, true), callerInfo);
            }
        });
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnBuy) {
            // Buy and renew both open NolCardBuyTicketActivity with the issuer id, the issuer's
            // applet AID and a balance of "0". Renew also passes the first listed ticket, which is
            // the only ticket whenever the renew button is visible.
            Intent intent = new Intent(this, NolCardBuyTicketActivity.class);
            SafeIntent safeIntent = new SafeIntent(intent);
            ActivityUtil.setIntentPackage(safeIntent, "com.huawei.wallet");
            safeIntent.putExtra("traffic_card_issuerId", this.issuerId);
            safeIntent.putExtra("appletAid", this.issuerInfo.getAid());
            safeIntent.putExtra("card_balance", String.valueOf(0));
            SafeStartTransActivityUtil.startActivity(this, safeIntent);
        } else if (id == R.id.btnRenew) {
            Intent intent2 = new Intent(this, NolCardBuyTicketActivity.class);
            SafeIntent safeIntent2 = new SafeIntent(intent2);
            ActivityUtil.setIntentPackage(safeIntent2, "com.huawei.wallet");
            safeIntent2.putExtra("traffic_card_issuerId", this.issuerId);
            safeIntent2.putExtra("appletAid", this.issuerInfo.getAid());
            safeIntent2.putExtra("card_balance", String.valueOf(0));
            safeIntent2.putExtra("ticketInfo", this.ticketList.get(0));
            SafeStartTransActivityUtil.startActivity(this, safeIntent2);
        } else if (id == R.id.btnRetry) {
            retryBuyTicket();
        } else if (id == R.id.btnRefund) {
            // The activity finishes right after launching the refund screen, so back navigation
            // does not return to this list.
            NolUtil.jumpRefundTicketActivity(this, this.issuerInfo);
            finish();
        } else {
            LogC.debug(LOG_TAG, "btn click else.");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so changes made on screens started from here
        // appear when the user returns.
        refreshTicketList();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // A configuration change installs a fresh layout manager with scrolling off, so an
        // expanded list goes back to its non-scrolling state.
        setGridLayout(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.ticketList = null;
        this.ticketAdapter = null;
    }

    public final void refreshTicketList() {
        // Nothing is loaded until both the presenter and the issuer record exist. The list is
        // cleared before the query because showTicketList appends to it rather than replacing it.
        if (this.presenter != null && this.issuerInfo != null) {
            showLoading();
            this.ticketList.clear();
            // Show type 100 queries tickets by the issuer's applet AID and product id. Every other
            // show type asks for the issuer's unfinished ticket orders.
            if (this.productShowType == 100) {
                this.presenter.queryNolTicketList(this.issuerInfo.getAid(), this.issuerInfo.getProductId());
            } else {
                this.presenter.checkUnfinishedTicketOrder(this, this.issuerId);
            }
        }
    }

    public final boolean checkCardExists() {
        // An empty issuer id fails at once. A null applet AID skips the local check and passes.
        // Otherwise WalletTaManager must find a card for that AID. If it does not, the card is
        // reported and added through CardAddListener and the check fails, which makes init finish
        // the activity.
        if (TextUtils.isEmpty(this.issuerId)) {
            return false;
        }
        if (this.appletAid == null || WalletTaManager.getOrInitInstance(this).queryCardByPanId(this.appletAid) != null) {
            return true;
        }
        LogC.info(LOG_TAG, "finish for local without card " + this.issuerId);
        new CardAddListener(this, 2).reportAndAddCard();
        return false;
    }

    public final void setGridLayout(boolean enabled) {
        // A new NoScrollGridManager is built each time with the argument 1; only its vertical
        // scroll flag varies between calls.
        NoScrollGridManager gridLayoutManager = new NoScrollGridManager(this, 1);
        gridLayoutManager.setVerticalScrollEnabled(enabled);
        this.ticketListView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void showTicketListPage(List<NolTrafficTicketInfo> list, int i) {
        // For page 0, an empty result clears dataAvailable; for other pages it is set to true. An
        // empty result returns after dismissing the loading dialog, without touching the adapter
        // or buttons.
        boolean isEmpty = ListUtils.isEmpty(list);
        if (i == 0) {
            this.dataAvailable = !isEmpty;
        } else {
            this.dataAvailable = true;
        }
        hideLoading();
        if (isEmpty) {
            LogC.info(LOG_TAG, "onUnfinishTicketData is empty.");
            return;
        }
        // Unlike showTicketList, this path replaces the list contents and then binds the first
        // ticket as the selected one.
        this.ticketList.clear();
        this.ticketList.addAll(list);
        this.ticketAdapter = new TicketInfoAdapter(this, this.ticketList);
        this.ticketAdapter.setListener(new ShowAllTicketInfoListener());
        this.ticketListView.setAdapter(this.ticketAdapter);
        this.ticketAdapter.notifyDataSetChanged();
        bindSelectedTicket(this.ticketList.get(0));
    }

    public final void updateActionButtons() {
        // Buy and renew are always shown or hidden as a pair.
        if (this.hasMatchingTicket) {
            this.buyButton.setVisibility(View.VISIBLE);
            this.renewButton.setVisibility(View.VISIBLE);
            return;
        }
        this.buyButton.setVisibility(View.GONE);
        this.renewButton.setVisibility(View.GONE);
    }

    public final void bindSelectedTicket(NolTrafficTicketInfo ticketInfo) {
        this.selectedTicket = ticketInfo;
        // Retry is shown only when isDateBefore reports the service time, read as yyyy/MM/dd, as
        // before the validity end date, read as dd/MM/yyyy. Neither button is hidden here, so a
        // retry button shown once stays visible. Refund is always made visible.
        if (TransportDateUtil.isDateBefore(ticketInfo.getServiceTime(), "yyyy/MM/dd", ticketInfo.getValidityEndDate(), "dd/MM/yyyy")) {
            this.retryButton.setVisibility(View.VISIBLE);
        }
        this.refundButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTicketList(List<NolTrafficTicketInfo> list) {
        int i;
        if (ListUtils.isEmpty(list)) {
            LogC.info(LOG_TAG, "bindTicketListData get data is null");
            return;
        }
        // Scans for the first ticket that NolTransferDataUtil.canRenewProduct accepts for this
        // issuer and stops there. i is set to TYPE_ONE on every pass, so it is 1 after the loop.
        int i2 = 0;
        this.hasMatchingTicket = false;
        while (true) {
            int size = list.size();
            i = TYPE_ONE;
            if (i2 >= size) {
                break;
            } else if (NolTransferDataUtil.canRenewProduct(this.issuerId, list.get(i2))) {
                this.hasMatchingTicket = true;
                break;
            } else {
                i2++;
            }
        }
        // buy/renew actions are only offered when exactly one ticket is present
        if (list.size() <= i) {
            // With one ticket, size 1 is not above 1, so i becomes 0 and hasMatchingTicket keeps
            // the scan result. With two tickets, i stays 1 and the flag is forced to false even if
            // a renewable ticket was found.
            i = 0;
        }
        if (i != 0) {
            this.hasMatchingTicket = false;
        }
        // Appends to the list that refreshTicketList cleared, then posts the redraw so that the
        // adapter and button work in showTicketList runs on the UI thread whichever thread
        // delivers this callback.
        this.ticketList.addAll(list);
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                TicketListActivity.this.showTicketList();
            }
        });
    }
}
