package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.request.AnonymousAccountRequest;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDetailPageAdapter;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.TransportBalanceUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.recommendgoods.server.MatchGoodsInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.BannerOperation;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransCardServiceCardBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransactionRecordItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.HomeFuncIconManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.activities.handler.ActivateCardManageHandler;
import com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Home screen for transport cards. It shows the selected card's balance, status, records, banners
 * and delete option, and receives the query and order callbacks it implements.
 */
public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements IHomeView, View.OnClickListener,
        OneByOneViewPager.OnPageSelectedListener, QueryOfflineTrafficCardInfoCallback, QueryTrafficCardInfoCallback,
        ScheduleUtil.ReleaseLockCallback, QueryAndHandleUnfinishedOrderCallback, CardListInfoListener, RetryBtnCallback,
        QueryCardNoticeCallback, ChangeEnturstCallBack, QueryRentOrdersCallBack {
    public static final String KEY_OPEN_SERVICE = "openService";

    public static final int QUERY_REQUEST_CODE = 1003;

    public View rootView;

    public H5ContainerView h5ContainerView;

    public CardDetailPageAdapter cardDetailAdapter;

    public HwViewPager homeViewPager;

    public String jumpUrl;

    public HwButton actionButton;

    public boolean useNoPrePayBalance;

    public TrafficCardListItem selectedCardItem;

    public LinearLayout cardStatusLayout;

    public TextView reasonNameView;

    public TextView cardIdView;

    public TransportServiceCard transportServiceCard;

    public TextView balanceView;

    public TextView analyzeDescView;

    public TrafficCardListItem currentCardItem;

    public ActivateCardManageHandler activateHandler;

    public TextView failTipsText;

    public HomeFuncIconManager funcIconManager;

    public TextView analyzeNameView;

    public HomeLocalCardViewManage localCardViewManage;

    public String thirdDeleteGuideUrl;

    public String issuerId;

    public TextView cardStatusText;

    public Button retryButton;

    public CurrencyBean currencyBean;

    public HwTextView cardTypeTextView;

    public LinearLayout bottomLayout;

    public TextView nullifiedTipView;

    public CardOperateLogicApi cardOperateApi;

    public SimpleHandler handler;

    public final List<TrafficCardListItem> cardList = new ArrayList<>();

    public List<TrafficCardListItem> allCards = new ArrayList<>();

    public final List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList = new ArrayList<>();

    /**
     * 1 when deletion is supported and 0 when not. The t_sh_01 device rule can force it to 0.
     */
    public int deleteSupportState = 0;

    /**
     * Stays 1 unless the server sends a delete mode together with a wallet version.
     */
    public int deleteMode = 1;

    /**
     * Cleared when card activation starts.
     */
    public boolean autoSelect = true;

    public String balanceText;

    /**
     * Banner service cards keyed by issuer id, filled by onHomeBannerResult.
     */
    public final HashMap<String, List<BaseServiceCardBean>> bannerCache;

    public boolean needQueryFromChip;

    public boolean cardListReady;

    /**
     * Consumed by the first call of queryCardLicense.
     */
    public boolean needQueryLicense;

    /**
     * Checks run in this order: network, NFC, API, activity card info, then a running issue task.
     * selectedCardItem must be non-null when this is called.
     */
    public final void onActivateCard() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastManager.show(context, context.getResources().getString(R.string.nfc_remove_card_error_no_network_failed));
            return;
        }
        if (!NfcUtil.isNfcAvailable(getActivity())) {
            activateHandler = new ActivateCardManageHandler(getActivity());
            // NFC being off is passed to the open-card handler as a condition-check response on
            // message what 0, so it gets that handler's prompt.
            CheckOpenCardConditionResponse checkOpenCardConditionResponse = new CheckOpenCardConditionResponse(11330007);
            activateHandler.handleMessage(activateHandler.obtainMessage(0, checkOpenCardConditionResponse));
            return;
        }
        if (cardInfoManagerApi == null) {
            return;
        }
        if (selectedCardItem.getActivityCardInfo() == null) {
            return;
        }
        // While a traffic card issue task is running, activation is refused with a dialog rather
        // than starting a second task.
        if (getActivity() != null && CardOperateLogic.getInstance(getActivity()).isIssueTrafficCardTaskRunning()) {
            HwDialogUtil.showSingleButtonDialog(getActivity(),
                    getActivity().getResources()
                            .getQuantityString(com.huawei.nfc.R.plurals.nfc_bind_bus_card_tip_text, 1, 1),
                    getActivity().getString(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok));
            LogC.info("HomeFragment", "doActivateCard, IssueTrafficCard task is running");
            return;
        }
        startActivateCard();
    }

    /**
     * The loading dialog is closed first. Touching outside does not close the notice; only the
     * button does.
     */
    public final void showNoticeDialog(String message) {
        dismissProgressDialog(loadingDialog);
        HwDialogInterface dialog = WidgetBuilder.createDialog(getContext());
        dialog.setMessage(AlignedTextUtils.getAlignedText(getContext(), message));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(R.string.transportation_know_notice,
                (dialogInterface, which) -> onNoticeDialogClick(dialogInterface, which));
        dialog.show();
    }

    public final void refreshServiceCards(List<BaseServiceCardBean> serviceCards) {
        transportServiceCard.setServiceCards(serviceCards);
    }

    public final void showErrorDialogOnUiThread(SpannableString message) {
        UIUtil.runOnUiThread(() -> showErrorDialog(message));
    }

    public final void queryCardLicense(TrafficCardListItem cardItem) {
        LogC.info("HomeFragment", "queryLicense");
        if (!needQueryLicense) {
            return;
        }
        // The flag is cleared before any check. A call that stops on a missing card or on another
        // account's card still uses up the one query.
        needQueryLicense = false;
        if (cardItem == null || StringUtil.isEmpty(cardItem.getIssueId(), true)) {
            LogC.info("HomeFragment", "queryLicense CardInfo or issuerId is null");
            return;
        }
        // The card is looked up in the TA by its AID. Only a card bound to the current account
        // goes on to the license query.
        BaseCardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(cardItem.getCardAid());
        if (taCardInfo == null) {
            return;
        }
        if (!FunctionUtil.isCurrentAccount(taCardInfo.getUserId())) {
            LogC.info("HomeFragment", "queryLicense,Non-local account card");
            return;
        }
        if (!TextUtils.equals(taCardInfo.getCardArt(), "pkg|com.huawei.wallet")) {
            LogC.info("HomeFragment", "queryLicense,taCardInfo is null or not walletApp opencard");
        }
        LogC.info("HomeFragment", "queryLicense tocache");
        QueryLicenseUtil.queryLicenseForTrans(getActivity(), cardItem.getIssueId(), cardItem.getSubDesc(), null);
    }

    public final void showCardBalance(TrafficCardListItem cardItem) {
        // Status 32 takes the no-prepay path. The balance comes from NoPrePayCardUtil in cents,
        // and trade records are queried without reading the chip.
        if (cardItem.getStatus() == 32) {
            int balanceCents = NoPrePayCardUtil.getBalanceCents(cardItem.getIssueId());
            runIfCurrentCard(cardItem, () -> showNoPrePayCardBalance(balanceCents, cardItem));
            queryTradeRecords(cardItem.getIssueId(), cardItem.getCardNumber());
            return;
        }
        List<Map<String, String>> balanceInfo = TransportBalanceUtil.parseBalanceInfo(cardItem.getCardBalanceInfo());
        String balance;
        // A balance that cannot be parsed is treated like a missing one and falls through to the
        // chip query below.
        try {
            if (useNoPrePayBalance && IssuerInfoUtils.isNoPrePayCardIssuer(cardItem.getIssueId())) {
                balance = TransportMoneyUtil.getInstance()
                        .formatMoney("" + NoPrePayCardUtil.getBalanceValue(cardItem.getIssueId()));
            } else {
                balance = TransportBalanceUtil.getBalanceYuanByCardBalanceInfo(balanceInfo);
            }
        } catch (NumberFormatException e) {
            LogC.info("HomeFragment", "getBalanceYuanByCardBalanceInfo NumberFormatException, need query from chip.");
            balance = "";
        }
        String extraBalanceInfo = getExtraBalanceInfo(balanceInfo);
        // Only a non-empty, non-zero stored balance is shown directly. Both "" and "0.00" are read
        // from the chip instead.
        if (!TextUtils.isEmpty(balance) && !balance.equals("0.00")) {
            // When the view manager asks for a chip read, the stored balance is neither shown nor
            // kept in balanceText.
            if (localCardViewManage.needQueryChipBalance()) {
                queryBalanceFromChip(cardItem);
                return;
            }
            balanceText = balance;
            // balance is reassigned in the try block, so it is not effectively final. This copy is
            // what lets the lambda capture it.
            String shownBalance = balance;
            // Only the display is wrapped in runIfCurrentCard. The queries below run for cardItem
            // either way.
            runIfCurrentCard(cardItem, () -> showBalance(shownBalance, cardItem, extraBalanceInfo));
            if (needQueryFromChip) {
                LogC.info("HomeFragment", "Need query from chip.");
                updateRefreshState(Boolean.FALSE);
                queryBalanceFromChip(cardItem);
                return;
            }
            LogC.debug("HomeFragment", "Show balance, and query trade record.");
            queryTradeRecords(cardItem.getIssueId(), cardItem.getCardNumber());
            refreshCardDisplay(balanceText, "", cardItem);
            return;
        }
        LogC.info("HomeFragment", "Balance is empty or 0.00 in DB, need query from chip.");
        runIfCurrentCard(cardItem, () -> showEmptyBalance());
        queryBalanceFromChip(cardItem);
    }

    public final void startActivateCard() {
        showProgressDialog(loadingDialog, getString(R.string.nfc_loading), true, null);
        CardInfoManagerApi cardInfoManagerApi = LogicApiFactory.createCardInfoManagerApi(getActivity());
        // The free card id is read here, before the task is queued, so the background activation
        // uses the card selected at this moment.
        String freeCardId = selectedCardItem.getActivityCardInfo().getFreeCardId();
        autoSelect = false;
        ThreadPoolFactory.execute(10010, "HomeFragment", "doActivateCard",
                (WalletRunnable) () -> doActivateCard(freeCardId, cardInfoManagerApi));
    }

    public TrafficCardListItem getCurrentCardItem() {
        return currentCardItem;
    }

    public final void deleteCard() {
        if (!canDeleteCard()) {
            return;
        }
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(getContext(),
                "Transportation_Function_Recharge_TransportationCardDetail_Delete", issuerId);
        showDeletingDialog();
        // Deletion waits for this card info query, and onQueryDeleteInfo decides the next step
        // from its result.
        LogicApiFactory.createCardInfoManagerApi(getContext())
                .queryTrafficCardInfo(issuerId, 0, (resultCode, info) -> onQueryDeleteInfo(resultCode, info));
    }

    public final void notifyAdapterChanged() {
        cardDetailAdapter.notifyDataSetChanged();
    }

    public final void onHomeBannerResult(String tmpIssuerId, List<GoodsMatchInfo> goodsMatchInfoList) {
        LogC.info("HomeFragment", "queryHomeBannerData queryGoodsInfoFromServer result() start.");
        if (ListUtils.isEmpty(goodsMatchInfoList) || goodsMatchInfoList.get(0) == null
                || ListUtils.isEmpty(goodsMatchInfoList.get(0).getMatchGoodsInfo())) {
            LogC.info("HomeFragment", "queryHomeBannerData not return data");
            return;
        }
        // Only the first match entry is used; any further entries are ignored.
        List<MatchGoodsInfo> matchGoodsInfoList = goodsMatchInfoList.get(0).getMatchGoodsInfo();
        final List<BaseServiceCardBean> serviceCards = new ArrayList<>();
        for (MatchGoodsInfo goodsInfo : matchGoodsInfoList) {
            if (TextUtils.isEmpty(goodsInfo.getShowInfo())) {
                continue;
            }
            // Entries whose show info is empty, or whose parse yields null, are skipped rather
            // than turned into blank cards.
            BannerOperation bannerInfo
                    = StringUtil.fromJson(goodsInfo.getShowInfo(), BannerOperation.class);
            if (bannerInfo != null) {
                TransCardServiceCardBean cardBean = new TransCardServiceCardBean();
                cardBean.setPicUrl(bannerInfo.getPicUrl());
                cardBean.setPicDarkUrl(bannerInfo.getDarkPicUrl());
                // The same jump URI serves as both the web redirect and the quick app link.
                cardBean.setRedirectUrl(bannerInfo.getJumpUri());
                cardBean.setQuickAppJumpUrl(bannerInfo.getJumpUri());
                cardBean.setRedirectName(bannerInfo.getJumpTitle());
                cardBean.setQuickAppPackageName(bannerInfo.getThirdPackageName());
                cardBean.setServiceCardId(String.valueOf(goodsInfo.getGoodsId()));
                serviceCards.add(cardBean);
            }
        }

        // The list is cached even when empty, so an issuer with no valid banners is still
        // recorded. A null issuer id is never cached.
        if (tmpIssuerId != null) {
            bannerCache.put(tmpIssuerId, serviceCards);
        }
        LogC.info("HomeFragment", "queryHomeBannerData end, current issuerId = "
                + issuerId + ", tmpIssuerId = " + tmpIssuerId);
        // The result may belong to a card that is no longer shown
        if (transportServiceCard != null && TextUtils.equals(issuerId, tmpIssuerId)) {
            UIUtil.runOnUiThread(() -> refreshServiceCards(serviceCards));
        }
    }

    public final void queryLocalRecord(String recordIssuerId, String cardNumber, List<Transactions> transactions) {
        LogC.info("HomeFragment", "Method{queryLocalRecord} - issuerId\uff1a" + recordIssuerId);
        QueryRecordsCallback callback = new QueryRecordsCallback(this);
        callback.setIssuerId(recordIssuerId);
        callback.setCardNumber(cardNumber);
        callback.setTransactions(transactions);
        ContentValues values = new ContentValues();
        values.put("issuerId", recordIssuerId);
        // Only records with status 0 for this issuer, flagged multi-readable, are queried.
        values.put("recordStatus", 0);
        values.put("isMultiReadable", Boolean.TRUE);
        cardOperateApi.queryLocalRecords(values, callback);
    }

    public final void showCardList(int resultCode) {
        LogC.info("HomeFragment", "showCardList start");
        // Views are reset first, so an error or an empty list never leaves the previous card on
        // screen.
        resetCardViews();
        if (checkCardListState(resultCode) != 0) {
            showEmptyView(0);
            return;
        }
        showCardPager();
        setCardListVisible(true);
    }

    /**
     * Moves records that are not of type 11 to {@code otherRecords}, drops incomplete type 11 records
     * and collects the transactions of the remaining ones.
     */
    public final void splitRecords(List<TransactionRecordItem> records, List<TransactionRecordItem> otherRecords,
            List<Transactions> transactions) {
        Iterator<TransactionRecordItem> iterator = records.iterator();
        while (iterator.hasNext()) {
            TransactionRecordItem record = iterator.next();
            // Null entries stay in records; they are neither moved nor collected.
            if (record == null) {
                continue;
            }
            if (record.getRecordType() != 11) {
                otherRecords.add(record);
                // Removal goes through the iterator, since removing from the list while iterating
                // would throw ConcurrentModificationException.
                iterator.remove();
                continue;
            }
            if (record.getTransactions() == null) {
                iterator.remove();
                continue;
            }
            // A type 11 record is kept only if issuer id, card number, transaction time and
            // transaction number are all non-empty.
            if (StringUtil.isAnyEmpty(true, record.getIssuerId(), record.getCardNumber(),
                    record.getTransactions().getTransactionTime(), record.getTransactions().getTransNo())) {
                iterator.remove();
                continue;
            }
            transactions.add(record.getTransactions());
        }
    }

    /**
     * Cards are matched by issuer id when the current card has one, and by equals otherwise.
     * Returns -1 when nothing matches. currentCardItem must be non-null whenever cardList is not
     * empty.
     */
    public final int getCurrentCardIndex() {
        int index;
        for (index = 0; index < cardList.size(); index++) {
            TrafficCardListItem cardItem = cardList.get(index);
            if (TextUtils.isEmpty(currentCardItem.getIssueId())
                    ? cardItem.equals(currentCardItem)
                    : TextUtils.equals(cardItem.getIssueId(), currentCardItem.getIssueId())) {
                return index;
            }
        }
        index = -1;
        return index;
    }

    public final void updateDeleteSupport(TrafficCardInfo info) {
        if (info.getSupportDeleteWalletVersion() != null) {
            // When the server gives a minimum wallet version, support depends on this app's
            // version code (1 or 0). Otherwise the legacy flag is used as is and the mode falls
            // back to 1.
            deleteSupportState = info.isSupportDelete(PackageUtil.getVersionCode(getContext())) ? 1 : 0;
            deleteMode = info.getDeleteMode();
            thirdDeleteGuideUrl = info.getThirdDeleteGuideUrl();
            LogC.info("HomeFragment", "HomeFragment delete, supportDelete");
        } else {
            deleteSupportState = info.getIsSupportDelete();
            deleteMode = 1;
        }
        String deviceModel = PhoneDeviceUtil.getDeviceModel();
        // Because && binds tighter than ||, deletion for t_sh_01 stays enabled only when the
        // device model is non-empty and contains KNT or FRD. An empty model always turns it off.
        if ("t_sh_01".equals(issuerId) && (TextUtils.isEmpty(deviceModel)
                || !deviceModel.contains("KNT") && !deviceModel.contains("FRD"))) {
            deleteSupportState = 0;
            LogC.info("HomeFragment", "HomeFragment delete, shanghai ");
        }
        refreshDeleteMenu();
    }

    /**
     * Runs only on success and when an adapter exists. The refresh is posted to the UI thread.
     */
    public final void refreshAdapterIfSuccess(int resultCode) {
        if (resultCode == 0 && cardDetailAdapter != null) {
            UIUtil.runOnUiThread(() -> notifyAdapterChanged());
        }
    }

    public final void refreshCardItemsOnUiThread() {
        UIUtil.runOnUiThread(() -> refreshCardItems());
    }

    public final void onQueryJumpUrlCallback(TrafficCardFuncConfigItem configItem, String jumpUrl) {
        // jumpUrl is stored before the message is sent, so it is already set when message 54 is
        // handled.
        this.jumpUrl = jumpUrl;
        LogC.infoWithFlag("HomeFragment", "onQueryJumpUrlCallback sendMessage QUERY_HOME_BANNER_OF_BUTTON_LINK ", false);
        Message message = handler.obtainMessage();
        message.obj = configItem;
        message.what = 54;
        handler.sendMessage(message);
    }

    public final void showNoPrePayCardBalance(int balanceCents, TrafficCardListItem cardItem) {
        if (balanceCents != -1) {
            // Integer division drops the cents, so 1250 shows as "12". A value of -1 skips setting
            // a balance, but the balance view is still shown.
            localCardViewManage.setBalance("" + balanceCents / 100, currencyBean, cardItem.getIssueId());
        }
        localCardViewManage.showBalanceView();
        showNoPrePayCardView(cardItem.getIssueId(), "", cardItem.getCardBalanceInfo(), cardDetailAdapter,
                view -> onCardDetailClick(cardItem, view));
    }

    public final void queryOfflineCardInfo(QueryOfflineTrafficCardInfoCallback callback) {
        ThreadPoolFactory.submit(10010, createOfflineQueryTask(callback));
    }

    public final void showCardStatus(TrafficCardListItem cardItem) {
        if (cardItem == null) {
            LogC.info("HomeFragment", "showCardStatus, cardItem is null.");
            return;
        }
        LogC.info("HomeFragment", "showCardStatus, cardStatus is " + cardItem.getStatus());
        // Status 3 hides the balance, card id, tips and retry button, leaving only the status line
        // and the nullified tip.
        if (cardItem.getStatus() == 3) {
            cardStatusText.setText(com.huawei.nfc.R.string.nfc_card_instruction_nullifying);
            cardTypeTextView.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            cardStatusLayout.setVisibility(View.VISIBLE);
            balanceView.setVisibility(View.GONE);
            failTipsText.setVisibility(View.GONE);
            reasonNameView.setVisibility(View.GONE);
            analyzeDescView.setVisibility(View.GONE);
            analyzeNameView.setVisibility(View.GONE);
            cardIdView.setVisibility(View.GONE);
            nullifiedTipView.setVisibility(View.VISIBLE);
            nullifiedTipView.setText(BaseCommonContext.getInstance().getString(R.string.transportation_card_nullified_tips));
        } else {
            // Any other status rebuilds the service area for the fragment's issuerId, not for
            // cardItem's issuer id.
            initTransportService(issuerId);
            updateActionButton(cardItem);
        }
    }

    public final boolean isCurrentCard(TrafficCardListItem cardItem) {
        if (cardItem == null) {
            LogC.info("HomeFragment", "cardItem is null");
            return false;
        }
        int flag = cardItem.getFlag();
        String cardIssuerId = cardItem.getIssueId();
        String aid = cardItem.getCardAid();
        // Flag, issuer id and AID must all match. With no current card the result is always false.
        if (currentCardItem != null && flag == currentCardItem.getFlag()
                && TextUtils.equals(cardIssuerId, currentCardItem.getIssueId())
                && TextUtils.equals(aid, currentCardItem.getCardAid())) {
            return true;
        }
        if (currentCardItem != null) {
            LogC.debug("HomeFragment",
                    "Not match,target flag:" + flag + " issuerId:" + cardIssuerId + " aid:" + aid
                    + ",current flag:" + currentCardItem.getFlag()
                    + " issuerId:" + currentCardItem.getIssueId() + " aid:" + currentCardItem.getCardAid());
        }
        return false;
    }

    public final void refreshDeleteMenu() {
        updateDeleteMenu();
        handler.sendEmptyMessage(15);
    }

    public final void initFuncIconManager() {
        // Nothing is built while the fragment is detached, because both the activity and rootView
        // are needed.
        if (isAdded() && getContext() != null && getActivity() != null) {
            // The listener holds the fragment only through a WeakReference, so the icon manager
            // does not keep the fragment reachable.
            FuncIconListener listener = new FuncIconListener(new WeakReference<>(this));
            funcIconManager = new HomeFuncIconManager(getActivity(), listener,
                    (HwViewPager) rootView.findViewById(R.id.home_grid_view_pager),
                    (HwDotsPageIndicator) rootView.findViewById(R.id.home_view_pager_dots));
        }
    }

    public final void handleQueryResult(int currentPage, int indexPage, int forceRefresh, int statusCode,
            String cardId) {
        // Any non-zero status takes the delete path instead of showing cards.
        if (statusCode == 0) {
            showCardsByResult(cardId, currentPage, indexPage, forceRefresh);
        } else {
            deleteCard();
        }
    }

    /**
     * Queries the public info of the accounts that own cards of other accounts, once, if any such card
     * has no cached info yet.
     */
    public final void queryAnonymousAccounts() {
        for (TrafficCardListItem cardItem : allCards) {
            // A card is skipped when it lacks a user or issuer id, belongs to the current account,
            // or already has decrypted public info stored under its user id.
            if (TextUtils.isEmpty(cardItem.getUserId()) || TextUtils.isEmpty(cardItem.getIssueId())
                    || FunctionUtil.isCurrentAccount(cardItem.getUserId())
                    || !TextUtils.isEmpty(CommonAegisAESManager.getInstance()
                            .decrypt(NFCPreferences.getInstance(getContext()).getString(cardItem.getUserId(), "")))) {
                continue;
            }
            List<AnonymousAccountRequest.AnonymousCardInfo> cardInfos = new ArrayList<>();
            // The request lists every card with a user and issuer id, not only the card that
            // triggered it.
            for (TrafficCardListItem item : allCards) {
                if (!TextUtils.isEmpty(item.getUserId()) && !TextUtils.isEmpty(item.getIssueId())) {
                    cardInfos.add(new AnonymousAccountRequest.AnonymousCardInfo(item.getUserId(), item.getIssueId(),
                            item.getCardAid(), item.getCardNumber()));
                }
            }
            List<AnonymousAccountResponse.UserPublicInfo> publicInfos =
                    FunctionUtil.queryUserPublicInfo(getContext(), cardInfos);
            if (!ListUtils.isEmpty(publicInfos)) {
                userPublicInfoList.addAll(publicInfos);
            }
            // At most one request is made per call, because the loop stops after the first card
            // needing info.
            break;
        }
    }
}
