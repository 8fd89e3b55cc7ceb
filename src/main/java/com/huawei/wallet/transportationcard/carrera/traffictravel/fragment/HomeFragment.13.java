package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransAmountActivityResponse;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity;
import com.huawei.nfc.carrera.ui.bus.removecard.DeleteReasonView;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.TransportBalanceUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.DialogUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.CloudCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.HomeFuncIconManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeServiceCardDataManage;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DeleteCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.activities.handler.ActivateCardManageHandler;
import com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements IHomeView, View.OnClickListener, OneByOneViewPager.OnPageSelectedListener, QueryOfflineTrafficCardInfoCallback, QueryTrafficCardInfoCallback, ScheduleUtil.ReleaseLockCallback, QueryAndHandleUnfinishedOrderCallback, CardListInfoListener, RetryBtnCallback, QueryCardNoticeCallback, ChangeEnturstCallBack, QueryRentOrdersCallBack {
    public static final String BANNER_CONFIG_KEY = "traffic_card_main_banner";
    public AppInfo appInfo;
    public TrafficCardInfo cardInfo;
    public CloudCardAdapter cloudCardAdapter;
    public FunIconClickManager funIconClickManager;
    public RelativeLayout cardRootLayout;
    public CardBanner cardBanner;
    public TrafficCardListItem selectedCardItem;
    public TransportServiceCard transportServiceCard;
    public String otherDeviceInfo;
    public TextView noticeContentText;
    public List<CardNotice> cardNotices;
    public String issuerName;
    public TrafficCardListItem currentCardItem;
    public ActivateCardManageHandler activateHandler;
    public TransStopServiceManager stopServiceManager;
    public HomeFuncIconManager funcIconManager;
    public String currentCardId;
    public String issuerId;
    public String cardNo2;
    public IssuerInfoItem issuerInfo;
    public Button retryButton;
    public CustomPopWindow popWindow;
    public boolean isQueryingCardInfo;
    public int cardStatus;
    public String lastQueryKey;
    public RelativeLayout noticeLayout;
    public CardInfoManagerApi cardInfoManagerApi;
    public String denominationAmount;
    public HomeServiceCardDataManage serviceCardDataManage;
    public boolean isAdapterInitialized;
    public SimpleHandler handler;
    /**
     * Snapshots whose sizes refreshCardListInfo compares against the presenter's current lists.
     */
    public List<TrafficCardListItem> cachedSortedCards = new ArrayList<>();
    public List<TrafficCardListItem> cachedUserCacheCards = new ArrayList<>();
    public final List<TrafficCardListItem> cloudCardList = new ArrayList<>();
    public final List<TrafficCardListItem> allCardList = new ArrayList<>();
    public final List<TrafficCardListItem> otherDeviceCardList = new ArrayList<>();
    public final List<TrafficCardListItem> localCardList = new ArrayList<>();
    public final List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList = new ArrayList<>();
    public int deleteSupportState = 0;
    public int deleteMode = 1;
    public boolean autoSelect = true;
    /**
     * Comma-joined issuer ids already reported in this fragment's lifetime.
     */
    public final StringBuilder reportedIssueIds = new StringBuilder();
    public String balanceText;
    public int orderResultCode;
    public Object cacheData;
    public String availableCardId;
    public String activityId;
    public String pendingActivityId;
    public boolean accountDialogShown;
    public boolean hasDifferentDevices;
    public boolean needUpdateLocalCardStatus;
    public boolean needRefreshOnResume;
    public boolean isLocalLimitMode;
    public boolean isBannerLoaded;
    public boolean abnormalCardHandled;
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
    public final QueryOfflineTrafficCardInfoCallback offlineCardCallback;
    public final QueryAndHandleUnfinishedOrderCallback unfinishedOrderCallback;

    public final void handleDeleteCardClick() {
        // The progress dialog is dismissed on every path, before any dialog or refund flow starts.
        dismissProgressDialog(progressDialog);
        // Restricted mode is checked before withdraw support, and both take precedence over the
        // delete mode.
        if (BusCardUtils.isRestrictedMode()) {
            showRestrictedModeDialog();
            return;
        }
        if (IssuerInfoUtils.supportWithdraw(this.issuerInfo)) {
            showWithdrawCardDialog();
            return;
        }
        // In delete mode 2 the refund starts only for refund type 1; any other type returns
        // without showing any dialog. currentCardItem must be non-null here.
        if (this.deleteMode == 2) {
            if (this.currentCardItem.getRefundType() == 1) {
                BusCardCommonUtil.startRefund(this.context, this.appInfo, this.currentCardId, this.issuerId, this.balanceText);
            }
            return;
        }
        showDeleteCardDialog();
    }

    public final void handleQueryCardListSuccess(int typeFilter) {
        LogC.info("HomeFragment", "handleQueryCardListSuccess start");
        if (getContext() == null) {
            LogC.info("HomeFragment", "handleQueryCardListSuccess, getContext() is null.");
            return;
        }
        // All four lists are cleared before refilling so that repeated successes never duplicate
        // entries; a null context returns before this, so the lists keep their previous contents.
        this.cloudCardList.clear();
        this.otherDeviceCardList.clear();
        this.localCardList.clear();
        this.allCardList.clear();
        this.allCardList.addAll(this.serviceCardDataManage.getUserCacheCards());

        // At most ten cards are taken into the cloud list
        if (this.allCardList.size() < 10) {
            this.cloudCardList.addAll(this.allCardList);
            handleOtherDeviceCard();
        } else {
            // With 12 cached cards, subList(0, 10) copies indices 0 to 9 into the cloud list, and
            // handleOtherDeviceCard is skipped, so the other-device list stays empty from the
            // clear above.
            this.cloudCardList.addAll(this.allCardList.subList(0, 10));
        }

        refreshCardViews();
        loadSourceData();
        // The empty home view is shown only when cloud, other-device, pending and local cards are
        // all absent.
        if (this.cloudCardList.isEmpty() && this.otherDeviceCardList.isEmpty() && !hasPendingCards() && isLocalCardListEmpty()) {
            dismissLoadingView();
            showHomeCardView(false);
            return;
        }
        // Once the adapter exists, later calls only notify it; showCardList and the abnormal-card
        // refresh run only on the first build, so abnormalCardHandled stays set until such a call.
        if (this.isAdapterInitialized) {
            this.cloudCardAdapter.notifyDataSetChanged();
            return;
        }
        showCardList(typeFilter);
        if (this.abnormalCardHandled) {
            // The flag is reset before refreshCurrentCard so the refresh runs once per handled
            // abnormal card.
            this.abnormalCardHandled = false;
            refreshCurrentCard();
        }
    }

    @HAInstrumented
    public final void onDialogCancelClick(DialogInterface dialog, int which) {
        // The card list check runs before the click is recorded by analytics.
        checkCardListChanged(false);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Each known error code dismisses the progress dialog and shows a toast; 280000014 and
     * 280000016 share one message, and any other nonzero code shows the user-mismatch message.
     */
    public final void handleTransAmountActivityResponse(QueryTransAmountActivityResponse response) {
        LogC.info("HomeFragment", "queryTransAmountActivityTask returnCode" + response.getReturnCode());
        if (response.getReturnCode() == 280000010) {
            dismissProgressDialog(progressDialog);
            ToastManager.showToastText(getContext(), getString(R.string.transportation_login_user_not_match));
        } else if (response.getReturnCode() == 280000011) {
            dismissProgressDialog(progressDialog);
            ToastManager.showToastText(getContext(), getString(R.string.transportation_had_join_this_activity));
        } else if (response.getReturnCode() == 280000014) {
            dismissProgressDialog(progressDialog);
            ToastManager.showToastText(getContext(), getString(R.string.transportation_error_for_critical_value));
        } else if (response.getReturnCode() == 280000015) {
            dismissProgressDialog(progressDialog);
            ToastManager.showToastText(getContext(), getString(R.string.transportation_claiming_activity_ended_failed));
        } else if (response.getReturnCode() == 280000016) {
            dismissProgressDialog(progressDialog);
            ToastManager.showToastText(getContext(), getString(R.string.transportation_error_for_critical_value));
        } else if (response.getReturnCode() == 0) {
            String denomination = response.getDenomination();
            this.denominationAmount = TransportMoneyUtil.getInstance().formatAmount(denomination);
            // Only a positive denomination continues to runOnWithRouter, with the progress dialog
            // still showing; zero or less dismisses it silently.
            if (TransportMoneyUtil.getInstance().isGreaterThan(this.denominationAmount, "0")) {
                LogC.info("HomeFragment", "queryTransAmountActivityTask success ");
                runOnWithRouter(this.pendingActivityId, this.activityId);
                return;
            }
            dismissProgressDialog(progressDialog);
        } else {
            dismissProgressDialog(progressDialog);
            ToastManager.showToastText(getContext(), getString(R.string.transportation_login_user_not_match));
        }
    }

    /**
     * Runs on the thread pool from showNeedUpgradeDialog. onIssuerInfoLoaded is posted whether or
     * not the lookup found an issuer, so the UI side must cope with a null issuerInfo.
     */
    public final void loadIssuerForUpgradeDialog(String pendingActivateTraffic2) {
        this.issuerInfo = Router.getInstance(BaseCommonContext.getContext()).queryIssuerInfo(this.issuerId);
        UIUtil.runOnUiThread(() -> onIssuerInfoLoaded());
        if (this.issuerInfo == null) {
            LogC.info("HomeFragment", "needUpgradeDialog issuerInfo is null.");
        } else {
            this.funIconClickManager.jumpToRecharge(this.balanceText, this.issuerInfo.getProductId(), pendingActivateTraffic2);
        }
    }

    /**
     * In local limit mode any local card makes this false. Otherwise the switch must be enabled
     * and the limit strictly below the card's value: limit 2 against 3 passes, 3 against 3 fails.
     */
    public final boolean isWithinLimit(int limit, String cardId) {
        if (this.isLocalLimitMode && !ListUtils.isEmpty(this.localCardList)) {
            return false;
        }
        int cardLimitValue = getCardLimitValue(cardId);
        return CardControlUtil.isSwitchEnabled(cardId) && limit < cardLimitValue;
    }

    /**
     * A null or empty list hides the layout and keeps the previous cardNotices. Only the first
     * notice is displayed, and the layout is hidden again afterwards if shouldHideNotice says so.
     */
    public final void showCardNotices(List<CardNotice> notices) {
        if (ListUtils.isEmpty(notices)) {
            this.noticeLayout.setVisibility(8);
            return;
        }
        this.cardNotices = notices;
        this.noticeLayout.setVisibility(0);
        // LinkMovementMethod is needed for links inside the notice text to respond to taps.
        this.noticeContentText.setMovementMethod(LinkMovementMethod.getInstance());
        this.noticeContentText.setText(AlignedTextUtils.buildNoticeText(this.context, notices.get(0)));
        this.noticeContentText.setOnClickListener(view -> onNoticeClick(view));
        if (shouldHideNotice(notices)) {
            this.noticeLayout.setVisibility(8);
        }
    }

    /**
     * Skipped while the fragment is detached; a missing cache only logs an error and leaves the
     * service card as it was.
     */
    public final void refreshServiceCard(String serviceLabel) {
        if (!isAdded()) {
            return;
        }
        if (this.cacheData == null) {
            LogC.error("HomeFragment", "serviceCardData is null");
        } else {
            this.transportServiceCard.updateServiceCardData(this.cacheData, serviceLabel);
        }
    }

    /**
     * Per-card state is reset to the field defaults before the asynchronous query, so values from
     * the previously shown card cannot leak into the new one; results arrive through this
     * fragment's callbacks.
     */
    public final void queryTrafficCardInfo(String emitDispCardId) {
        this.cardInfo = null;
        this.cardStatus = 0;
        this.lastQueryKey = null;
        this.isQueryingCardInfo = true;
        this.deleteSupportState = 0;
        this.deleteMode = 1;
        this.currentCardId = null;
        this.appInfo = null;
        postRefreshCards();
        this.cardInfoManagerApi.queryTrafficCardInfo(emitDispCardId, 0, this);
    }

    /**
     * Matches on issuer id, and the first match sets issuerName. An empty list returns false and
     * leaves issuerName unchanged; the argument must be non-null.
     */
    public final boolean hasCardInCloud(String saveCardIdNormal) {
        if (ListUtils.isEmpty(this.cloudCardList)) {
            LogC.info("HomeFragment", "getHasCardIssuerIdInCloud cloudCardData is null ");
            return false;
        }
        for (TrafficCardListItem cardList : this.cloudCardList) {
            if (saveCardIdNormal.equals(cardList.getIssuerId())) {
                this.issuerName = cardList.getName();
                LogC.info("HomeFragment", "getHasCardIssuerIdInCloud get same card in cloud");
                return true;
            }
        }
        return false;
    }

    public final void onPreferenceChanged(SharedPreferences preferences, String str) {
        refreshBannerState();
    }

    public final void reportCardBalance() {
        // Reported issuer ids are kept as one comma-joined string and checked by substring; an
        // already reported issuer is reported again only when its formatted balance differs from
        // balanceText.
        boolean hasSave = this.reportedIssueIds.toString().contains(this.currentCardItem.getIssuerId());
        LogC.info("HomeFragment", "report balance issueId is :" + this.currentCardItem.getIssuerId() + " hasSave:" + hasSave);
        if (hasSave) {
            if (TextUtils.equals(this.balanceText, TransportBalanceUtil.formatBalance(this.currentCardItem.getBalance()))) {
                LogC.info("HomeFragment", "report return same balance");
                return;
            }
            LogC.info("HomeFragment", "report continue balance not same");
        }
        // -9999 is the value sent whenever StringUtil.isEmpty(balanceText, true) holds.
        int result = -9999;
        if (!StringUtil.isEmpty(this.balanceText, true)) {
            result = TransportMoneyUtil.getInstance().toCent(this.balanceText);
        }
        BusCardCommonUtil.reportBalance(getContext(), result, 0, this.currentCardItem.getIssuerId(), this.currentCardItem.getCardNo(), this.currentCardItem.getAid());
        // The id is appended after every report, even when it was already present.
        this.reportedIssueIds.append(this.currentCardItem.getIssuerId()).append(",");
    }

    /**
     * The issuer is taken from the field, then from the local database; only when both are null is
     * a progress dialog shown and the lookup retried through the router on a worker thread.
     */
    public final void showNeedUpgradeDialog(String host) {
        this.funIconClickManager = getFunIconClickManager();
        if (this.issuerInfo == null) {
            this.issuerInfo = WalletCardInfoDBManager.getInstance(this.context).getIssuerInfo(this.issuerId);
        }
        if (this.issuerInfo != null) {
            this.funIconClickManager.jumpToRecharge(this.balanceText, this.issuerInfo.getProductId(), host);
            return;
        }
        showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
        ThreadPoolFactory.executeByType(10010, "HomeFragment", "needUpgradeDialog", () -> loadIssuerForUpgradeDialog(host));
    }

    public final void refreshCardListInfo() {
        BaseFragmentPresenter basePresenter = this.presenter;
        if (basePresenter != null) {
            List<TrafficCardListItem> sortedCards = ((HomeFragmentPresenter) basePresenter).getSortedCards();
            List<TrafficCardListItem> userCacheCards = ((HomeFragmentPresenter) this.presenter).getUserCacheCards();
            if (!this.needUpdateLocalCardStatus) {
                LogC.info("HomeFragment", "refreshCardListInfo isNeedUpdateLocalCardStatus is false");
            } else if (sortedCards.size() != this.cachedSortedCards.size() || userCacheCards.size() != this.cachedUserCacheCards.size()) {
                LogC.info("HomeFragment", "refreshCardListInfo local has changed");
                // The popup is dismissed first so it does not stay on screen over the reloaded
                // list.
                if (this.popWindow != null && this.popWindow.isShowing()) {
                    this.popWindow.dismiss();
                }
                initData();
            }
        }
    }

    public final void showNoPrepayCardDialog() {
        HwDialogUtil.showMessageDialogWithCancel(getActivity(), this.context.getString(R.string.transportation_noprepay_card_notice), this.context.getString(R.string.wb_hicloud_show_dialog_agree), (dialog, which) -> onNoPrepayCardConfirm(dialog, which), this.context.getString(com.huawei.nfc.R.string.nfc_cancel));
    }

    @Override
    public void onCardsLoaded(int retCode, List<UniCardInfo> cardList) {
        int size;
        StringBuilder append = new StringBuilder().append("refreshCardListInfo list size=");
        // A null list is logged as size 0; results are ignored when the fragment is detached or no
        // local status update is pending.
        if (cardList == null) {
            size = 0;
        } else {
            size = cardList.size();
        }
        LogC.info("HomeFragment", append.append(size).toString());
        if (!isAdded() || !this.needUpdateLocalCardStatus) {
            LogC.info("HomeFragment", "refreshCardListInfo finished");
            return;
        }
        refreshCardAdapters();
        LogC.info("HomeFragment", "refreshCardListInfo end");
    }

    public final void onOrderComplete(int retCode, int orderStatus, int orderType, OrderHandleResultInfo orderRet, ErrorInfo error) {
        this.orderResultCode = computeResultCode(retCode, orderStatus);
    }

    /**
     * The report runs on the thread pool, not on the caller's thread.
     */
    public final void startReportBalanceTask() {
        ThreadPoolFactory.executeByType(10010, "HomeFragment", "reportBalance", (WalletRunnable) () -> reportCardBalance());
    }

    public final void showUnlockOverLimitDialog() {
        HwDialogUtil.showMessageDialogWithCancel(getActivity(), this.context.getString(R.string.transportation_unlock_over_limit_tips), this.context.getString(R.string.wb_activate), (dialog, which) -> onUnlockOverLimitConfirm(dialog, which), this.context.getString(com.huawei.nfc.R.string.nfc_cancel));
    }

    public final boolean hasCardInOtherDevice(String cardIssuerId) {
        if (ListUtils.isEmpty(this.otherDeviceCardList)) {
            LogC.info("HomeFragment", "getHasCardIssuerIdInOtherDevice otherDeviceCardData is null ");
            return false;
        }
        List<String> otherDeviceList = new ArrayList<>();
        // Every match records its device name; issuerName and otherDeviceInfo end up holding the
        // last match. Matching items must have non-null device info.
        for (TrafficCardListItem cardList : this.otherDeviceCardList) {
            if (cardIssuerId.equals(cardList.getIssuerId())) {
                this.issuerName = cardList.getName();
                this.otherDeviceInfo = cardList.getDeviceInfo().getDeviceName();
                otherDeviceList.add(this.otherDeviceInfo);
            }
        }
        if (ListUtils.isEmpty(otherDeviceList)) {
            LogC.info("HomeFragment", "getHasCardIssuerIdInOtherDevice no same card in other device");
            return false;
        }
        LogC.info("HomeFragment", "getHasCardIssuerIdInCloud get same card in other device");
        // The device names are compared pairwise: [A, A, B] sets hasDifferentDevices, [A, A]
        // leaves it as it was. The flag is never cleared here, so a true from an earlier call
        // persists.
        if (1 < otherDeviceList.size()) {
            LogC.info("HomeFragment", "getHasCardIssuerIdInCloud same card in more than one other device");
            // Flag when the same card sits on devices with different names
            for (int i = 0; i < otherDeviceList.size(); i++) {
                String otheDevicesValue = otherDeviceList.get(i);
                for (int j = i + 1; j < otherDeviceList.size(); j++) {
                    if (!TextUtils.equals(otheDevicesValue, otherDeviceList.get(j))) {
                        this.hasDifferentDevices = true;
                    }
                }
            }
        }
        return true;
    }

    public final void openFunIconManager() {
        // Without a network only a toast is shown; with a null issuerInfo nothing happens.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            ToastManager.showToastText(this.context, this.context.getResources().getString(R.string.nfc_remove_card_error_no_network_failed));
            return;
        }
        this.funIconClickManager = getFunIconClickManager();
        if (this.issuerInfo != null) {
            this.funIconClickManager.jumpToRecharge(this.balanceText, this.issuerInfo.getProductId(), this.issuerId);
        }
    }

    public final void showWithdrawCardDialog() {
        DeleteReasonView view = new DeleteReasonView(this.context);
        DialogInterface.OnClickListener listener = (dialog, which) -> onWithdrawConfirmClick(dialog, which);
        DialogUtil.showDialog(getActivity(), this.context.getString(R.string.transportation_withdraw_card_ensure_notice), view, this.context.getString(R.string.nfc_cancel), this.context.getString(R.string.nfc_ok), null, listener);
    }

    /**
     * A new handler is created on every call; a nonzero return code is passed to it as message 0
     * and no activity starts.
     */
    public final void handleOpenCardConditionResponse(CheckOpenCardConditionResponse response) {
        this.activateHandler = new ActivateCardManageHandler(getActivity());
        dismissProgressDialog(progressDialog);
        if (response.getReturnCode() != 0) {
            this.activateHandler.handleMessage(this.activateHandler.obtainMessage(0, response));
            return;
        }
        // The current time in milliseconds serves as the request id extra.
        long saveCardIdNormal = System.currentTimeMillis();
        // selectedCardItem must be non-null whenever the return code is 0.
        String issuerName2 = this.selectedCardItem.getIssuerId();
        String issuerName3 = this.selectedCardItem.getName();
        Intent intent = new Intent(getActivity(), BindBusCardAddActivity.class);
        intent.putExtra("channel", "traffic_main_activity");
        intent.putExtra("traffic_card_issuerId", issuerName2);
        intent.putExtra("traffic_card_name", issuerName3);
        intent.putExtra("traffic_card_request_id", saveCardIdNormal);
        if (this.selectedCardItem.getActivityInfo() != null) {
            intent.putExtra("freeCardId", this.selectedCardItem.getActivityInfo().getFreeCardId());
            intent.putExtra("activityCode", this.selectedCardItem.getActivityInfo().getActivityCode());
            intent.putExtra("gift", this.selectedCardItem.getActivityInfo().getGiftType());
        }
        // cardNo2 becomes fromView when non-empty, otherwise "from_view_home" is used; the value
        // "from_view_oobe" also adds from_type 8.
        if (TextUtils.equals(this.cardNo2, "from_view_oobe")) {
            intent.putExtra("from_type", 8);
        }
        String fromView = "from_view_home";
        if (!TextUtils.isEmpty(this.cardNo2)) {
            fromView = this.cardNo2;
        }
        intent.putExtra("fromView", fromView);
        intent.putExtra("key_enterance", 12);
        intent.putExtra("start_from_wallet", true);
        SafeStartTransActivityUtil.startActivity(getActivity(), intent);
    }

    public final void handleCardStatusChanged(String cardId2, ChangeActivityCardStatusResponse response) {
        dismissProgressDialog(progressDialog);
        // Auto-selection is turned off before the result check, so it stays off after a failure
        // too.
        this.autoSelect = false;
        if (response.getReturnCode() != 0) {
            ActivityManageOperate.paramsResponse(getActivity(), response.getReturnCode(), false);
            return;
        }
        DeleteCardUtil.showRemoveBusCardResult(getActivity(), cardId2);
        if (this.handler != null) {
            // On success the card list is reloaded after 700 ms, and only when a handler exists.
            this.handler.postDelayed(new GetTrafficCardListRunnable(), 700L);
        }
    }

    public final boolean isLocalCardListEmpty() {
        return this.localCardList.isEmpty();
    }

    public final void uploadCardLog(String eventTrainCode) {
        LogUploadOperator.getInstance(BaseCommonContext.getContext()).uploadLog("", this.issuerId, "3201", eventTrainCode, 11);
    }

    public final void showActivateOverLimitDialog() {
        HwDialogUtil.showMessageDialogWithCancel(getActivity(), this.context.getString(R.string.transportation_unlock_over_limit_tips), this.context.getString(R.string.wb_activate), (dialog, which) -> onActivateOverLimitConfirm(dialog, which), this.context.getString(com.huawei.nfc.R.string.nfc_cancel));
    }

    public final void loadHomeBannerData() {
        LogC.info("HomeFragment", "getHomeBannerData start");
        // The banner view is prepared before its corner size is set and its data is queried.
        prepareBannerView();
        this.cardBanner.setCornerImgWidthAndHeight(16.0F, 328, 131);
        queryHomeBannerData();
    }
}
