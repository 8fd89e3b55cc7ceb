/*
 * Drives the transportation card list screen: it binds the layout's list, loading, network-error
 * and bottom button views, then listens to a TransportationCardDataManager for card data. Data
 * arrives through onCardListRefreshed, which converts it to view beans. The first result is
 * applied at once through handleData, and later ones are debounced through the inherited handler.
 * Clicks on the refund button open refund records, and any other click routed here reloads the
 * cards behind a progress dialog. Red dots on the refund and theme buttons are recomputed from
 * stored preferences each time refreshRedHots runs.
 */
package com.huawei.wallet.usercenter.cards.transportation.list;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.swipe.station.SyncStationInfoManager;
import com.huawei.nfc.carrera.ui.bus.detail.BuscardRefundRecordsActivity;
import com.huawei.nfc.carrera.util.CardFaceUtil;
import com.huawei.nfc.carrera.util.PushRefundInfoUtil;
import com.huawei.nfc.carrera.util.QueryCardFaceEntranceSwitchCallback;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;
import com.huawei.wallet.customview.cardpackage.CardListView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.TrafficCardViewBean;
import com.huawei.wallet.customview.network.TopNetErrorView;
import com.huawei.wallet.customview.root.TopRootView;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.cards.transportation.AbstractTransportationCardViewManager;
import com.huawei.wallet.usercenter.cards.transportation.click.TransportationCardDetailClickListener;
import com.huawei.wallet.usercenter.cards.transportation.data.TransportationCardDataAdapter;
import com.huawei.wallet.usercenter.cards.transportation.data.TransportationCardDataManager;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardAddListener;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardShopListener;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewCallBack;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class TransportationCardListViewManager
        extends AbstractTransportationCardViewManager
        implements CardHolderViewCallBack, View.OnClickListener, QueryCardFaceEntranceSwitchCallback {
    public static final String TAG = "TransportationListViewManager";

    public Activity activity;

    public CardListView cardListView;

    public View loadingView;

    public TopRootView rootView;

    public TopNetErrorView netErrorView;

    public HwProgressDialogInterface progressDialog;

    public ButtonBarLayout buttonBarLayout;

    public TransportationCardDataManager dataManager;

    /**
     * Replaced on every list refresh and read later by handleData and onCardListReady, so those
     * always show the most recent conversion.
     */
    public List<CardViewBean> cardViewBeans;

    public View addButton;

    public View themeButton;

    public View refundButton;

    /**
     * Set by the activity right after construction; any value other than -1 makes handleData
     * scroll to a matching card.
     */
    public int transferGuideType = -1;

    /**
     * initViews runs first because the data manager may call back into methods that use the views.
     * Registering the listener here starts the data flow before the activity calls queryCards.
     */
    public TransportationCardListViewManager(Activity activity) {
        this.activity = activity;
        initViews();
        dataManager = new TransportationCardDataManager(this, this.activity);
        startDataQuery();
        SyncStationInfoManager.getInstance(this.activity).syncAllStationInfo();
        LogC.infoWithFlag(TAG, "start sync station info", false);
    }

    /**
     * Must be paired with stopDataQuery, which the activity calls in onDestroy, so the manager
     * stops calling into a finished activity.
     */
    public void startDataQuery() {
        dataManager.registerCardListener();
    }

    public void stopDataQuery() {
        dataManager.unregisterCardListener();
    }

    /**
     * Every lookup goes through the activity, so setContentView must already have run. Both the
     * bottom add button and the list's own add action use a CardAddListener built with the same
     * argument of 2.
     */
    private void initViews() {
        cardListView = (CardListView) this.activity.findViewById(R.id.clv_transportation_card);
        loadingView = this.activity.findViewById(R.id.loading);
        rootView = (TopRootView) activity.findViewById(R.id.root_view);
        netErrorView = (TopNetErrorView) activity.findViewById(R.id.net_error_view);
        buttonBarLayout = (ButtonBarLayout) activity.findViewById(R.id.bt_card_add);
        buttonBarLayout.setBackgroundColor(
                this.activity.getResources().getColor(R.color.toolbar_bottom_bg_color));
        addButton = buttonBarLayout.findViewById(R.id.wallet_card_list_add);
        themeButton = buttonBarLayout.findViewById(R.id.wallet_card_list_theme);
        refundButton = buttonBarLayout.findViewById(R.id.wallet_card_list_refund);
        // The theme button stays hidden unless the card face switch callback below decides to show
        // it.
        themeButton.setVisibility(View.GONE);
        // The result comes back through onCardFaceEntranceSwitchResult.
        CardFaceUtil.queryCardFaceEntranceSwitch(activity, this);
        addButton.setOnClickListener(new CardAddListener(activity, 2));
        themeButton.setOnClickListener(new CardShopListener(activity));
        refundButton.setOnClickListener(this);
        netErrorView.setOnRefreshClickListener(this);
        cardListView.setOnAddClickListener(new CardAddListener(activity, 2));
        cardListView.setOnItemClickListener(new TransportationCardDetailClickListener(activity));
    }

    /**
     * The first result is applied directly via handleData on the UI thread. Later results are
     * debounced: any pending message 1 is removed and a new one is queued 1000 ms out. For
     * example, three refreshes 300 ms apart deliver a single message 1000 ms after the last one.
     * The beans are rebuilt every time, so whatever handles the message sees the newest list.
     */
    @Override
    public void onCardListRefreshed(List<IWalletCardBaseInfo> walletCardList) {
        LogC.infoWithFlag(TAG, "getCardDataEnd begin", false);
        cardViewBeans = TransportationCardDataAdapter.buildCardViewList(walletCardList, activity, false);
        if (!cardListLoaded) {
            cardListLoaded = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleData();
                }
            });
        } else {
            LogC.infoWithFlag(TAG, "Send QUERY_CARDLIST_OK message to handler", false);
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    /**
     * The theme button appears if the remote switch is on or if the stored card_face_all_switch
     * preference is true, and stays hidden otherwise.
     */
    @Override
    public void onCardFaceEntranceSwitchResult(boolean card_face_el) {
        if (card_face_el) {
            showThemeButton();
        } else if (NFCPreferences.getInstance(activity).getBoolean("card_face_all_switch", false)) {
            showThemeButton();
        }
    }


    /**
     * Hides the initial loading view and any progress dialog, then shows either the network error
     * view or, on custom products, the root view. On other products with a network connection the
     * visibility of both views is left unchanged.
     */
    private void handleData() {
        LogC.infoWithFlag(TAG, "Start to process handleData.", false);
        loadingView.setVisibility(View.GONE);
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        if (!Util.isNetworkAvailable(activity)) {
            netErrorView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.GONE);
        } else if (ProductConfigUtil.isCustomProduct()) {
            netErrorView.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);
        }

        // With no beans, the list keeps its previous data and no guide selection is attempted.
        if (cardViewBeans == null) {
            LogC.infoWithFlag(TAG, "cardViewBeans is null", false);
            return;
        }
        cardListView.setDataList(cardViewBeans);

        // The search runs from the end, so when several cards have status 27 the last one is
        // selected. Null entries are skipped.
        if (transferGuideType != -1) {
            for (int i = cardViewBeans.size() - 1; i >= 0; i--) {
                if (cardViewBeans.get(i) != null && cardViewBeans.get(i).getStatus() == 27) {
                    cardListView.setSelectionPostion(i);
                    break;
                }
            }
        }
    }

    /**
     * Posted to the UI thread because the card face callback gives no thread guarantee in this
     * code.
     */
    public final void showThemeButton() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                themeButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The activity calls this on every resume, so both dots follow changes made on other screens.
     */
    public void refreshRedHots() {
        updateRefundRedHot();
        updateThemeRedHot();
    }

    /**
     * The refund dot shows whenever the stored refund orders string is non-empty, and it is hidden
     * when the string is null or empty.
     */
    public final void updateRefundRedHot() {
        String refundOrders = new PushRefundInfoUtil(activity).getRefundOrders();
        if (!TextUtils.isEmpty(refundOrders)) {
            buttonBarLayout.setRedHot(R.id.wallet_card_list_refund);
        } else {
            buttonBarLayout.hideRedHot(R.id.wallet_card_list_refund);
        }
    }

    public final void updateThemeRedHot() {
        // A missing preference reads as 0, which shows the theme dot; any non-zero value hides it.
        int enterfaceRedHot = NFCPreferences.getInstance(activity).getInt("has_new_cardface", 0);
        if (enterfaceRedHot == 0) {
            buttonBarLayout.setRedHot(R.id.wallet_card_list_theme);
        } else {
            buttonBarLayout.hideRedHot(R.id.wallet_card_list_theme);
        }
    }

    /**
     * The argument is not read; every call asks the data manager to reload.
     */
    public void queryCards(boolean isPassWord) {
        dataManager.loadCardInfo();
    }

    @Override
    public void onCardRefreshed(IWalletCardBaseInfo cardBaseInfo) {
        LogC.infoWithFlag(TAG, "getBalanceDataEnd begin", false);
    }

    /**
     * Pushes the current beans into the list adapter and applies the same dialog and network
     * handling as handleData, apart from the loading view.
     */
    @Override
    public void onCardListReady() {
        LogC.infoWithFlag(TAG, "Start to process handleCardData.", false);
        cardListView.setAdapterData(cardViewBeans);
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        if (!Util.isNetworkAvailable(activity)) {
            netErrorView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.GONE);
        } else if (ProductConfigUtil.isCustomProduct()) {
            netErrorView.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        LogC.infoWithFlag(TAG, "onClick begin", false);
        // The refund button only opens the records screen and does not reload the cards.
        if (view.getId() == R.id.wallet_card_list_refund) {
            Intent intent = new Intent(activity, BuscardRefundRecordsActivity.class);
            activity.startActivity(intent);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Used for the network error view's refresh and any other click routed here. With no
        // network nothing is reloaded. The dialog is created once, reused, and cannot be
        // cancelled, so it stays up until handleData or onCardListReady dismisses it.
        if (Util.isNetworkAvailable(activity)) {
            if (null == progressDialog) {
                progressDialog = WidgetBuilder.createProgressDialog(activity);
            }
            progressDialog.setMessage(activity.getString(R.string.wallet_main_loading));
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            queryCards(false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setTransferGuideType(int type) {
        transferGuideType = type;
    }

    /**
     * Walks the indices of listBefor, so listCurrent must hold at least as many entries. Positions
     * that differ in the bean or in the card image URL are pushed into the list, and each current
     * entry must be a TrafficCardViewBean for the cast to work.
     */
    public void updateChangedCards(List<CardViewBean> listBefor, List<CardViewBean> listCurrent) {
        for (int listPosition = 0; listPosition < listBefor.size(); listPosition++) {
            if (!listBefor.get(listPosition).equals(listCurrent.get(listPosition))) {
                cardListView.setPositonData(listPosition, (TrafficCardViewBean) listCurrent.get(listPosition));
            }
            if (!listBefor.get(listPosition).getCardImageUrl()
                    .equals(listCurrent.get(listPosition).getCardImageUrl())) {
                cardListView.setPositonData(listPosition, (TrafficCardViewBean) listCurrent.get(listPosition));
            }
        }
    }
}
