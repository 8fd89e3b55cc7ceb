package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardOperateFailItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.JdBeiJingCardUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.EmailOperator;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.noprepay.NoPrePayOpenBaseOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TranscationRecordAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransactionRecordItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.BuyTicketEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.RechargeEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.RefundEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.HomeFuncIconManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.PopOrGuideManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DeleteCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransaRecordCompare;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TwoStageUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.transportationcard.function.recharge.china.view.MoreRecordSwitch;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.LocalCloudAndOtherDeviceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen for the selected transportation card. It receives card, order and notice query
 * callbacks and EventBus refresh events, and updates balance, records, error info and deletion
 * flow.
 */
public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements IHomeView,
    View.OnClickListener, OneByOneViewPager.OnPageSelectedListener,
    QueryOfflineTrafficCardInfoCallback, QueryTrafficCardInfoCallback, ScheduleUtil.ReleaseLockCallback,
    QueryAndHandleUnfinishedOrderCallback, CardListInfoListener, RetryBtnCallback, QueryCardNoticeCallback,
    ChangeEnturstCallBack, QueryRentOrdersCallBack {

    public static final String KEY_IS_FROM_TRAFFIC_TRAVEL = "isFromTrafficTravel";

    public static final String COUNTRY_CODE_CN = "CN";

    public static final String BANNER_CONFIG_KEY = "traffic_card_main_banner";

    public FunIconClickManager funIconClickManager;

    public TrafficCardListItem selectedCardItem;

    public HomeFuncIconManager funcIconManager;

    public PopOrGuideManager popOrGuideManager;

    public ScrollView cardScrollView;

    public HwViewPager homeViewPager;

    public RecyclerView otherDeviceRecyclerView;

    public OneByOneViewPager cardViewPager;

    public SimpleHandler handler;

    public HwTextView cardTypeTextView;

    /**
     * Taken from the issuer's "cardDeleteAmountLimit" extra in preDeleteBusCardServerLimit.
     */
    public int deleteAmountLimit;

    public CardOperateLogicApi cardOperateApi2;

    public View divideLine1;

    public LinearLayout errorInfoLayout;

    public TextView balanceView;

    public TextView reasonNameView;

    public TextView analyzeDescView;

    public TextView analyzeNameView;

    public TextView cardIdView;

    public TextView solutionDescView;

    public TextView nullifiedTipView;

    public TextView bottomTipView;

    public HomeLocalCardViewManage localCardViewManage;

    public String issuerServiceName;

    public TrafficCardInfo cardInfo;

    public TranscationRecordAdapter recordAdapter;

    public JdBeiJingCardUtil jdBeiJingCardUtil;

    public View rootView;

    public String transactionInfoUrl;

    public String cardType;

    public FrameLayout contentFrameLayout;

    public List<Transactions> transactions;

    public String issuerId;

    public IssuerInfoItem issuerInfo;

    public String extraText;

    public CurrencyBean currencyBean;

    public CustomPopWindow popWindow;

    public boolean deleteCardFlag;

    public boolean checkUnfinishedOrder;

    /**
     * Passed as the number to dial when the hotline row is clicked.
     */
    public String lastQueryKey;

    public String cardName;

    /**
     * Volatile so a write on one thread is visible to reads on another.
     */
    public volatile String pendingText;

    public String auxiliaryText;

    public EmailOperator emailOperator;

    public boolean hasRideDiscount = false;

    public List<TrafficCardListItem> allCardItems = new ArrayList<>();

    public boolean autoSelect = true;

    public String balanceText;

    public int currentIndex;

    public final List<TransactionRecordItem> recordItems;

    public boolean canShowGuide;

    public String cardNo;

    public String secondaryText;

    public String optionText;

    public boolean needPreCheck;

    public boolean recoveryEntryShown;

    public boolean cardListReady;

    public final QueryOfflineTrafficCardInfoCallback offlineCardCallback;

    public final void openTransactionInfo() {
        // Without a URL there is nothing to open, so the click is ignored.
        if (TextUtils.isEmpty(transactionInfoUrl)) {
            return;
        }
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setTitle(cardType);
        walletWebViewIntentData.setUrl(transactionInfoUrl);
        walletWebViewIntentData.setCanGoBack(true);
        walletWebViewIntentData.setShareEnable(false);
        walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
        WalletWebViewActivity.launchWalletWebView(context, walletWebViewIntentData);
    }

    /**
     * An empty span falls back to the generic confirm dialog built from cardName.
     */
    public final void showEnableServiceTips(SpannableString spannableString) {
        if (TextUtils.isEmpty(spannableString)) {
            showConfirmDialog(context.getString(R.string.transportation_enable_service_tips, cardName),
                context.getString(R.string.transportation_enable_service_confirm));
        } else {
            HwDialogUtil.showSpannableNoticeDialog(getActivity(), spannableString);
        }
    }

    public final void postOperatorResult(final NoPrePayOpenBaseOperator.OperatorResult operatorResult) {
        // Results may arrive off the main thread, so handling is posted to the UI thread.
        UIUtil.runOnUiThread(() -> onOperatorResult(operatorResult));
    }

    public final void resetScrollPosition() {
        // Scrolls to the top and jumps to the first card without animation.
        cardScrollView.scrollTo(0, 0);
        cardViewPager.setCurrentItem(0, false);
    }

    /**
     * Decides whether deleting the card needs a warning dialog first. The "+1" counts the deletion
     * about to happen. With totalThreshold 5 and a stored total of 4, 5 <= 4 + 1 holds and the
     * dialog is shown. With a stored total of 3 it does not, and the card is deleted at once.
     */
    public final void checkBjDeleteCardTimes(String response, int maxRemoveTimes, int removeTimesData, int totalRemoveTimes) {
        try {
            // The running total comes from preferences and is 0 when nothing has been stored yet.
            int removeTimeTotal = NFCPreferences.getInstance(getContext()).getInt("bj_delete_card_times_total", 0);
            JSONObject jsonObject = new JSONObject(response);
            int perDay = Integer.parseInt(JsonUtil.getString(jsonObject, "perDay"));
            int total = Integer.parseInt(JsonUtil.getString(jsonObject, "total"));
            int perDayThreshold = Integer.parseInt(JsonUtil.getString(jsonObject, "perDayThreshold"));
            int totalThreshold = Integer.parseInt(JsonUtil.getString(jsonObject, "totalThreshold"));
            LogC.infoWithFlag("HomeFragment", "removeTimesData: " + removeTimesData
                + ",removeTimes: " + totalRemoveTimes + ",removeTimeTotal: " + removeTimeTotal, false);

            // The per-day limit applies only when maxRemoveTimes equals removeTimesData. The total
            // limit applies on its own.
            if ((maxRemoveTimes == removeTimesData && perDayThreshold <= totalRemoveTimes + 1)
                || totalThreshold <= removeTimeTotal + 1) {
                // The dialog is posted to the UI thread, so this method need not run on it. The
                // direct deleteCard paths run on the calling thread.
                UIUtil.runOnUiThread(() -> showDeleteCardDialog(maxRemoveTimes, removeTimesData, removeTimeTotal,
                    perDay, total, totalRemoveTimes));
            } else {
                deleteCard();
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw("HomeFragment", "checkBjDeleteCardTimes JSONException", false);
            deleteCard();
        } catch (Exception e) {
            LogC.errorWithFlagRaw("HomeFragment", "checkBjDeleteCardTimes Exception", false);
            deleteCard();
        }
    }

    /**
     * The click listener is attached before the null check, so the layout keeps it even while
     * hidden.
     */
    public final void setupRideDiscount() {
        LinearLayout discountLayout = rootView.findViewById(R.id.card_ride_discount_ll);
        TextView discountText = rootView.findViewById(R.id.discountTv);
        TextView discountTitleText = rootView.findViewById(R.id.card_discount_title);
        discountLayout.setOnClickListener((layout) -> onLayoutClicked(discountLayout, layout));
        View cardItemLineView = rootView.findViewById(R.id.middle_line);
        if (issuerInfo == null) {
            discountLayout.setVisibility(View.GONE);
            discountTitleText.setVisibility(View.GONE);
            discountText.setVisibility(View.GONE);
            cardItemLineView.setVisibility(View.GONE);
            return;
        }

        String discountInfo = issuerInfo.getRideDiscount();
        if (StringUtil.isEmpty(discountInfo, true)) {
            discountLayout.setVisibility(View.GONE);
            discountTitleText.setVisibility(View.GONE);
            discountText.setVisibility(View.GONE);
            cardItemLineView.setVisibility(View.GONE);
        } else {
            discountLayout.setVisibility(View.VISIBLE);
            cardItemLineView.setVisibility(View.VISIBLE);
            discountTitleText.setVisibility(View.VISIBLE);
            discountText.setVisibility(View.VISIBLE);
            discountText.setText(discountInfo);
            // Only ever set to true here. Hiding the discount does not reset it.
            hasRideDiscount = true;
            // In elder mode the divider stays hidden even when a discount is shown.
            if (ElderModeUtil.isElderMode()) {
                cardItemLineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns without change when the issuer has no AID or no card is found for it. Only one type
     * and status pair marks the activity card status.
     */
    public final void checkSpecialCardStatus(TrafficCardListItem cardItem) {
        IssuerInfoItem issuerInfoItem = Router.getInstance(context).queryIssuerInfo(cardItem.getIssuerId());
        if ((issuerInfoItem == null) || TextUtils.isEmpty(issuerInfoItem.getAid())) {
            return;
        }
        BaseCardInfo baseCardInfo = WalletTaManager.getInstance(context).getCard(issuerInfoItem.getAid());
        if (baseCardInfo == null) {
            return;
        }
        if ((cardItem.getType() == 7) && (baseCardInfo.getCardStatus() == 1)) {
            updateActivityCardStatus(cardItem.getIssuerId(), true);
        }
    }

    /**
     * Only one such dialog at a time. The flag is set after showing and cleared only by the
     * dismiss listener.
     */
    public final void showDeleteForLockDialog(String description) {
        if (errorDialogShown) {
            LogC.error("HomeFragment", "dialog has been show.");
            return;
        }
        DialogInterface.OnClickListener clickListener0 = (dialogInterface, btnValue) -> onDeleteForLockCancel(dialogInterface, btnValue);
        DialogInterface.OnClickListener clickListener1 = (dialogInterface, btnValue) -> onDeleteForLockConfirm(dialogInterface, btnValue);
        DialogInterface.OnDismissListener onDismissListener = dialogInterface -> onDeleteDialogDismiss(dialogInterface);
        HwDialogUtil.showAlignedTextDialog(getActivity(), description, getString(R.string.alert_cancel_button),
            clickListener0, getString(R.string.nfc_buscard_refund_records_delete),
            clickListener1, onDismissListener);
        errorDialogShown = true;
    }

    @HAInstrumented
    public final void onDeleteForLockConfirm(DialogInterface dialogInterface, int btnValue) {
        LogC.info("HomeFragment", "deleteForLockDialog delete card");
        // Deletion is started before the click is passed to analytics instrumentation.
        confirmDeleteCard();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, btnValue);
    }

    /**
     * Both app info ids open or download the app, but only the row id reports an analytics click.
     */
    public final void onCardViewClick(View view) {
        int btnId = view.getId();
        if ((btnId == R.id.normalCardAppInfoRL) || (btnId == R.id.btnCardAppInfo)) {
            startOpenOrDownload();
            if (btnId == R.id.normalCardAppInfoRL) {
                NfcHianalyticsUtil.reportClickEvent(getContext(), "Transportation_Function_Recharge_TransportationCardDetail_App", issuerId);
            }
        } else if (btnId == R.id.moreTv) {
            showMoreTransactions();
        } else if (btnId == R.id.transaction_info) {
            openTransactionInfo();
        } else if (R.id.hotNumNormalCardRL == btnId) {
            TransportJumpUtil.jumpToDial(getActivity(), lastQueryKey);
        } else {
            handleOtherClick(btnId);
        }
    }

    public final void showOperateFailInfo(TrafficCardOperateFailItem failItem) {
        errorInfoLayout.setVisibility(View.VISIBLE);
        // The two-stage branch leaves the visibility of the card id and solution views as they
        // are. TwoStageUtil receives them and controls them.
        if (failItem.isTwoStage()) {
            balanceView.setVisibility(View.GONE);
            reasonNameView.setVisibility(View.GONE);
            analyzeDescView.setVisibility(View.GONE);
            analyzeNameView.setVisibility(View.GONE);

            nullifiedTipView.setVisibility(View.VISIBLE);
            bottomTipView.setVisibility(View.VISIBLE);
            solutionDescView.setText(failItem.getTwoStageSolution());
            nullifiedTipView.setText(failItem.getNullifiedTip());

            TwoStageUtil twoStageUtil = new TwoStageUtil(cardIdView, solutionDescView, bottomTipView, nullifiedTipView);
            twoStageUtil.showTwoStage(failItem);
            // The recovery entry is shown only for recovery type "1". recoveryEntryShown is not
            // reset here when it is hidden.
            if ("1".equals(failItem.getRecoveryType())) {
                recoveryEntryShown = true;
                cardTypeTextView.setVisibility(View.VISIBLE);
                cardTypeTextView.setOnClickListener((v) -> onErrorRecoveryClick(v));
            } else {
                cardTypeTextView.setVisibility(View.GONE);
            }
        } else {
            balanceView.setVisibility(View.VISIBLE);
            reasonNameView.setVisibility(View.VISIBLE);
            analyzeDescView.setVisibility(View.VISIBLE);
            analyzeNameView.setVisibility(View.VISIBLE);
            cardIdView.setVisibility(View.VISIBLE);
            solutionDescView.setVisibility(View.VISIBLE);
            nullifiedTipView.setVisibility(View.GONE);
            bottomTipView.setVisibility(View.GONE);

            balanceView.setText(failItem.getFailReason());
            analyzeDescView.setText(failItem.getAnalyzeDesc());
            solutionDescView.setText(failItem.getSolutionDesc());
        }
    }

    // After a recharge succeeds, the card data must be refreshed.
    public final void refreshCardDataAfterRecharge() {
        if ((jdBeiJingCardUtil != null) && (jdBeiJingCardUtil.getPreferences() != null)) {
            String issuerIdTemp = jdBeiJingCardUtil.getPreferences().getString("recharge_success", null);
            if (!TextUtils.isEmpty(issuerIdTemp)
                && issuerIdTemp.equals(this.issuerId)) {
                LogC.info("HomeFragment", "refreshCardData after recharge");
                // The unfinished-order check flag and card-list readiness are set before
                // refreshCurrentCard.
                checkUnfinishedOrder = true;
                setCardListReady(true);
                refreshCurrentCard();
                jdBeiJingCardUtil.getPreferences().edit().remove("recharge_success").apply();
            }
        }
    }


    /**
     * Checks the network before deleting. selectedCardItem must be set when a network is
     * available.
     */
    public final void deleteCurrentCard() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastManager.showToast(getContext(), getString(R.string.nfc_remove_card_error_no_network_failed));
        } else {
            DeleteCardUtil.startDeleteCard(getActivity(), selectedCardItem.getIssuerId(), selectedCardItem.getCardName(), deleteCardFlag);
        }
    }

    /**
     * Shows the guide only while the "isUserGuide" preference is false. Otherwise, when the
     * presenter has cards and canShowGuide is set, the preference is marked true without showing
     * anything.
     */
    public final void showUserGuide(String issuerId) {
        if (isNeedUserGuide() && !NFCPreferences.getInstance(getContext()).getBoolean("isUserGuide", false)) {
            popOrGuideManager.showGuide(issuerId, true);
        } else if ((presenter != null) && !ListUtils.isEmpty(((HomeFragmentPresenter) presenter).getCardList()) && canShowGuide) {
            NFCPreferences.getInstance(getContext()).putBoolean("isUserGuide", true);
        }
    }

    /**
     * Balance refresh after recharge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBalance(RechargeEvent rechargeEvent) {
        if (rechargeEvent.getSucceeded()) {
            LogC.infoWithFlag("HomeFragment", "updateBalance, recharge success", false);
            setCardListReady(true);
            refreshCurrentCard();
        }
    }

    /**
     * Balance refresh after refund.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCardAllProperties(RefundEvent refundEvent) {
        if (refundEvent.getSucceeded()) {
            LogC.infoWithFlag("HomeFragment", "updateCardAllProperties, Refund success", false);
            setCardListReady(true);
            refreshCurrentCard();
        }
    }

    /**
     * Nol card update, such as balance refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNolCardInfo(BuyTicketEvent buyTicketEvent) {
        LogC.infoWithFlag("HomeFragment", "updateNolCardInfo, buy Ticket result is :" + buyTicketEvent.getSucceeded(), false);
        if (buyTicketEvent.getSucceeded()) {
            setCardListReady(true);
            refreshCurrentCard();
        }
        // Runs whether or not the purchase succeeded: the index is reset and unfinished orders are
        // queried again.
        currentIndex = -1;
        localCardViewManage.queryUnfinishedOrder();

    }

    /**
     * The argument is compared against view ids.
     */
    public final void handleOtherClick(int errCode) {
        if (R.id.email_layout == errCode) {
            emailOperator.sendEmail(getContext(), handler, issuerServiceName);
        } else if (errCode == R.id.loadFailLayout) {
            // The retry sequence hides the no-card view, shows the empty state, then reloads. The
            // card list view is refreshed only if items are already held.
            hideNoCardView();
            showEmptyState(0);
            reloadCardData(false, autoSelect);
            if (!allCardItems.isEmpty()) {
                refreshCardListView();
            }
        } else if (errCode == R.id.tv_over_ten) {
            CustomPopWindow window = popWindow;
            if (window != null && window.isShowing()) {
                popWindow.dismiss();
            }
        } else {
            onDialogButtonClick(errCode);
        }
    }

    /**
     * Only the value 8 clears the red points. Any other value, or no signed-in user, does nothing.
     */
    public final void updateLocalCardRedPoint(int m) {
        String userId = AccountManager.getInstance().getUserId();

        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (m == 8) {
            LocalCloudAndOtherDeviceUtil.clearLocalRedPoint(getActivity(), userId);
            LocalCloudAndOtherDeviceUtil.clearOtherDeviceRedPoint(getActivity(), userId);
        }
    }

    /**
     * Switches the fragment to another issuer. issuerId must be set before the currency and issuer
     * lookups that use it.
     */
    public final void updateIssuerInfo(TrafficCardListItem trafficCardListItem) {
        issuerId = trafficCardListItem.getIssuerId();
        LogC.info("HomeFragment", "updateIssuerInfo issuerId=" + issuerId);
        currencyBean = TransportCommonUtil.getCurrencyBean(getContext(), issuerId);
        issuerInfo = WalletCardInfoDBManager.getInstance(context)
            .queryIssuerInfo(issuerId);
        // Clears the previous card's values so its transaction link, title or offline data are not
        // shown for the new card. openTransactionInfo does nothing until a new URL is set.
        transactionInfoUrl = "";
        cardType = "";
        offlineCardInfo = null;

        if (recordAdapter != null) {
            recordAdapter.setIssuerInfo(issuerId, issuerInfo);
        }

        if (localCardViewManage != null) {
            localCardViewManage.resetCardView();
        }

        if (getActivity() instanceof TrafficMainActivity) {
            ((TrafficMainActivity) getActivity()).setCurrentIssuerId(issuerId);
        }

    }

    /**
     * Keeps only records whose issuer id and card number both match the current card, merges and
     * sorts them, then hands them to the UI thread.
     */
    public final void handleTransRecord(final List<Transactions> transactionList, final Set<TransactionRecordItem> transactionRecordItems) {
        LogC.info("HomeFragment", "handleTransRecord,,"
            + " chip & recharge records Size："
            + transactionRecordItems.size() + ", result size："
            + recordItems.size()
            + " | "
            + issuerId
        );

        List<TransactionRecordItem> displayItems = new ArrayList<>();
        Iterator<TransactionRecordItem> iterator = transactionRecordItems.iterator();
        boolean issuerIdEqual;
        boolean cardNoEqual;
        while (iterator.hasNext()) {
            TransactionRecordItem transactionRecordItem = (TransactionRecordItem) iterator.next();
            issuerIdEqual = StringUtil.isEqual(issuerId, transactionRecordItem.getIssuerId());
            cardNoEqual = StringUtil.isEqual(cardNo, transactionRecordItem.getCardNo());
            LogC.info("HomeFragment", "issuerId is equal: "
                + issuerIdEqual + " ,issuerId is "
                + issuerId + " ,cardNo is equal:" + cardNoEqual);
            // Both checks must pass, so a record from another card of the same issuer is dropped.
            if (issuerIdEqual && cardNoEqual) {
                displayItems.add(transactionRecordItem);
            } else {
                LogC.info("HomeFragment", "issuerId from record is" + transactionRecordItem.getIssuerId());
            }
        }

        // Merging and the special ordering run before the final sort, so TransaRecordCompare
        // decides the final order.
        mergeStationInAndOut(transactionList, displayItems);
        sortSpecialRecords(displayItems);
        displayItems.sort(new TransaRecordCompare());

        // This local shadows the field and holds the issuer's "moreRecords" config JSON, not an
        // id. The field is read through this.issuerId.
        String issuerId = BusCardCommonUtil.getIssuerConfig(getContext(), this.issuerId, "moreRecords");

        MoreRecordSwitch moreRecordSwitch1 = null;
        // Convert JSON to object
        if (!StringUtil.isEmpty(issuerId, true)) {
            try {
                JSONObject jSONObject = new JSONObject(issuerId);
                moreRecordSwitch1 = new MoreRecordSwitch(jSONObject);
            } catch (JSONException e2) {
                LogC.info("HomeFragment", "moreRecordSwitch JSONException");
            }
        }

        // Switch to the main thread to display
        Activity activity = getActivity();
        // If the fragment is no longer attached to an activity, the records are dropped.
        if (activity != null) {
            MoreRecordSwitch moreRecordSwitch = moreRecordSwitch1;
            activity.runOnUiThread(() -> onMoreRecordSwitch(moreRecordSwitch, displayItems));
        }
    }

    /**
     * Pending link consumed by jumpWithUrl and cleared after use.
     */
    public String jumpUrl;

    /**
     * A pending jumpUrl takes priority and is used once. Clearing it sends later calls to the
     * function icon handler.
     */
    public final void jumpWithUrl(TrafficCardFuncConfigItem trafficCardFuncConfigItem) {
        dismissProgressDialog(progressDialog);
        funIconClickManager = getFunIconClickManager();
        LogC.infoWithFlag("HomeFragment", "jumpWithUrlToHap", false);
        if (!StringUtil.isEmpty(jumpUrl, true)) {
            funIconClickManager.jumpWithUrl(jumpUrl);
            // Cleared so the same URL is not opened again.
            jumpUrl = "";
        } else {
            funcIconManager.onFuncIconClick(trafficCardFuncConfigItem);
        }
    }

    public final void onDeleteDialogDismiss(DialogInterface dialogInterface) {
        errorDialogShown = false;
    }

    public OfflineTrafficCardInfo offlineCardInfo;

    /**
     * Reads the issuer's "cardDeleteAmountLimit" extra before deleting. Without it, falls back to
     * initMultiCondition.
     */
    public final void preDeleteBusCardServerLimit() {
        if (cardInfo == null || cardInfo.getIssuerInfo() == null) {
            LogC.error("HomeFragment", "preDeleteBusCardServerLimit, mTrafficCardInfo is null");
            return;
        }
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtra = WalletCardInfoDBManager
            .getInstance(getContext())
            .queryIssuerExtra(cardInfo.getIssuerInfo().getIssuerId(),
            "cardDeleteAmountLimit"
        );
        if (issuerExtra == null || issuerExtra.isEmpty()) {
            initMultiCondition();
        } else {
            // Only the first extra entry is used.
            deleteAmountLimit = TransportNumberUtil.toInt(issuerExtra.get(0).getValue());
            // With no cached balance, the balance is fetched through offlineCardCallback and the
            // check continues there. Otherwise the cached text is checked at once.
            if (TextUtils.isEmpty(balanceText)) {
                cardOperateApi2.queryOfflineTrafficCardInfo(issuerId, 7, offlineCardCallback);
            } else {
                LogC.error("HomeFragment", "isCanDeleteCard, begin");
                checkCanDeleteCard(balanceText);
            }
        }
    }

    /**
     * The argument must be non-null because it is unboxed into a boolean field.
     */
    public void setCardListReady(Boolean cardListReady) {
        this.cardListReady = cardListReady;
    }
}
