package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDetailPageAdapter;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.QueryDicUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.EmailOperator;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransCardServiceCardBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransactionRecordItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.HomeFuncIconManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DeleteCardDialogUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.transportationcard.function.recharge.china.view.EntrustRechargeDetailActivity;
import com.huawei.wallet.transportationcard.function.recharge.china.view.MoreRecordSwitch;
import com.huawei.wallet.transportationcard.function.reporthci.PostpaidCardHciUtil;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Home page of the transport card screen; it also acts as the callback for card, order, notice and
 * rent queries, so most of its state is shared across those callbacks.
 */
public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements IHomeView, View.OnClickListener, OneByOneViewPager.OnPageSelectedListener, QueryOfflineTrafficCardInfoCallback, QueryTrafficCardInfoCallback, ScheduleUtil.ReleaseLockCallback, QueryAndHandleUnfinishedOrderCallback, CardListInfoListener, RetryBtnCallback, QueryCardNoticeCallback, ChangeEnturstCallBack, QueryRentOrdersCallBack {

    public static final int REQUEST_CODE_CARD_OPERATION = 10004;

    public static final int REQUEST_CODE_RECHARGE = 101;

    public static final String KEY_OPEN_SERVICE = "openService";
    public final List<TrafficCardListItem> cardList = new ArrayList<>();
    /**
     * ESE CPLC id
     */
    public volatile String cplc;
    /**
     * Doubles as a click gate: checkClickable closes it and onDialogDismiss reopens it.
     */
    public boolean needRefresh = true;
    public boolean abnormalCardHandled;
    public int currentCardIndex;
    public Button actionButton3;
    public LinearLayout bottomNoticeLayout;
    public TextView emailView;
    public TextView contactTextView;
    public String cachedCardNo;
    public HomeFuncIconManager funcIconManager;
    public String entranceId = "";
    public String defaultCardExtValue;
    public String deleteGuideUrl;
    public SimpleHandler handler;
    public String availableCardId;
    public String issuerName;
    public TrafficCardListItem currentCardItem;
    public CardDetailPageAdapter cardDetailAdapter;
    public HomeLocalCardViewManage localCardViewManage;
    public String cardKey;
    public List<TrafficCardListItem> cachedLocalList = new ArrayList<>();
    public String balanceText;
    public String accountName;
    public AddBalanceHandler addBalanceHandler;
    public LinearLayout bottomLayout2;
    public CardOperateLogicApi cardOperateApi2;
    public EmailOperator emailOperator;
    public RelativeLayout h5Layout;
    public boolean adShown;
    public FunIconClickManager funIconClickManager;
    public View divideLine1;
    public String otherDeviceInfo;
    public List<CardNotice> cardNotices;
    public String issuerServiceName;
    public List<TrafficCardListItem> allCardItems = new ArrayList<>();
    public final List<TrafficCardListItem> otherDeviceCardList = new ArrayList<>();
    public final List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList = new ArrayList<>();
    public View rootView;
    public int cardStatus;
    public boolean cardBlocked;
    public String issuerId;
    /**
     * Reset to -1 each time an unfinished-order check starts.
     */
    public int unfinishedOrderState;
    public Object cacheData;
    /**
     * Banner beans per issuer id, shown before a fresh banner query returns.
     */
    public final HashMap<String, List<BaseServiceCardBean>> bannerCache;
    public TransportServiceCard transportServiceCard;
    public boolean flagBr;
    public OfflineTrafficCardInfo offlineCardInfo;

    /**
     * The state is reset to -1 before the request so an earlier result is not read as the answer
     * to this one. The message string only records why the check is made; this fragment receives
     * the result.
     */
    public final void checkIssuerIdUnfinishedOrder() {
        String str = "Use checkIssuerIdUnfinishedOrder, because need to check unfinished recharge order , card issue is " + this.issuerId + ", from HomeFragment";
        this.unfinishedOrderState = -1;
        this.cardOperateApi2.handleUnfinishedOrderWithFlag(this.issuerId, 1, false, this, str);
    }

    /**
     * This can be reached after the fragment is detached; refresh needs a live activity, so a
     * detached fragment does nothing.
     */
    public final void refreshLocalCardView() {
        if (!isAdded() || getContext() == null || getActivity() == null) {
            return;
        }
        HomeLocalCardViewManage homeLocalCardViewManage = this.localCardViewManage;
        if (homeLocalCardViewManage != null) {
            homeLocalCardViewManage.refresh(getActivity());
        }
    }

    /**
     * Copies the image URL of a matching issuer onto the current card and onto the first matching
     * entry of cardList. Does nothing without an adapter, with an empty cardList, or with anything
     * but a TrafficCardListItem.
     */
    public final void updateTotalList(Object cardListItem) {
        if (this.cardDetailAdapter == null) {
            return;
        }
        if (ListUtils.isEmpty(this.cardList) || !(cardListItem instanceof TrafficCardListItem)) {
            return;
        }
        TrafficCardListItem trafficCardListItem = (TrafficCardListItem) cardListItem;
        LogC.info("HomeFragment", "Method{updateTotalList} - issuerId：" + trafficCardListItem.getIssueId());
        // A blank issuer id never updates the current card, but the list loop below can still
        // match a non-null one.
        if (!StringUtil.isEmptyString(trafficCardListItem.getIssueId(), true) && trafficCardListItem.getIssueId().equals(this.currentCardItem.getIssueId())) {
            this.currentCardItem.setImageUrl(trafficCardListItem.getImageUrl());
            this.availableCardId = trafficCardListItem.getImageUrl();
            ActivitiesCardUtil.removeNewCardMark(getActivity(), this.availableCardId);
        }
        // Only the first entry with the same issuer id is updated; the loop returns after it.
        for (TrafficCardListItem trafficCardListItem2 : this.cardList) {
            if (trafficCardListItem2 != null && trafficCardListItem.getIssueId() != null && trafficCardListItem.getIssueId().equals(trafficCardListItem2.getIssueId())) {
                trafficCardListItem2.setImageUrl(trafficCardListItem.getImageUrl());
                return;
            }
        }
    }

    @Override
    public void initData() {
        LogC.info("HomeFragment", "onPrepare start");
        // Local card data is loaded before the cloud card info is prepared.
        onCardDataLoaded();
        prepareCloudCardInfo();
    }

    /**
     * Nothing is shown when the card key belongs to the current account. The name comes from the
     * public info list first, then from the decrypted value stored under the card key; if both are
     * empty, the dialog uses the text without a name.
     */
    public final void showAccountNotice() {
        if (FunctionUtil.isCurrentAccount(this.cardKey)) {
            return;
        }
        String anonymousNameById = FunctionUtil.getAnonymousNameById(this.cardKey, this.userPublicInfoList);
        this.accountName = anonymousNameById;
        String string = getString(R.string.transportation_account_not_showdialog, "");
        if (StringUtil.isEmptyString(anonymousNameById, true)) {
            this.accountName = CommonAegisAESManager.getInstance().decryptAegisPersistentString(NFCPreferences.getInstance(getContext()).getString(this.cardKey, ""));
        }
        showDialogWithButton(null, !StringUtil.isEmptyString(this.accountName, true) ? getString(R.string.transportation_account_not_showdialog, FunctionUtil.wrapInParentheses(this.accountName)) : string, getString(R.string.transportation_know_notice));
    }

    /**
     * A cached URL in preferences opens at once. Otherwise a progress dialog stays up while the
     * dictionary entry loads, and the result goes to the handler with code 24 through a weak
     * reference.
     */
    public final void openAccountUrl() {
        String string = NFCPreferences.getInstance(getContext()).getString("account_url", "");
        if (!TextUtils.isEmpty(string)) {
            openWalletWebView(string);
            return;
        }
        showProgressDialog(progressDialog13, getString(R.string.nfc_loading), false, null);
        QueryDicUtil.loadDicItemAsync(getContext(), "Anonymous_Account_Url", "account_different_info", new WeakReference(this.handler), 24);
    }

    /**
     * Runs off the main thread. Results for an issuer other than the current card are dropped,
     * since the user may have switched cards meanwhile.
     */
    public final void getRechargeRecords(String str, Set<TransactionRecordItem> set, List<Transactions> list) {
        if (str == null || this.currentCardItem == null || this.currentCardItem.getIssueId() == null || !str.equals(this.currentCardItem.getIssueId())) {
            return;
        }
        // The log below calls this value cardNo; here it is the image URL.
        String imageUrl = this.currentCardItem.getImageUrl();
        String cardAid = this.currentCardItem.getCardAid();
        LogC.info("HomeFragment", "Method{getRechargeRecords} subThread start - issuerId：" + str);
        if (isInvalidCardItem(this.currentCardItem, cardAid, set)) {
            return;
        }
        // cplc is volatile because it is written here on the worker thread and read elsewhere.
        this.cplc = ESEInfoManager.getInstance(getContext()).getAppVersion();
        FragmentActivity activity = getActivity();
        // Without a card number, cplc or activity only recharge records are skipped; transaction
        // records are still collected below.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(this.cplc) || activity == null) {
            LogC.error("HomeFragment", " getRechargeRecords|" + str + ": cardNo or cplc is null");
        } else {
            collectRechargeRecords(buildRechargeRecordsRequest(cardAid, imageUrl), set, imageUrl);
        }
        collectTransactionRecords(list, set);
        LogC.info("HomeFragment", "Method{getRechargeRecords} subThread end - issuerId：" + str);
    }

    /**
     * 8 and 0 are View.GONE and View.VISIBLE. The bottom notice is shown only when the email
     * operator reports the card info as available.
     */
    public final void updateContactView(TrafficCardInfo trafficCardInfo) {
        boolean isAvailable = this.emailOperator.isAvailable(trafficCardInfo);
        LinearLayout linearLayout = this.bottomNoticeLayout;
        int i = 8;
        if (isAvailable) {
            i = 0;
        }
        linearLayout.setVisibility(i);
        // With no email info the shared divider is hidden and the generic contact text is shown.
        if (!isAvailable || trafficCardInfo == null || trafficCardInfo.getIssuerInfo() == null || trafficCardInfo.getIssuerInfo().getEmailInfo() == null) {
            this.rootView.findViewById(R.id.div_line).setVisibility(8);
            this.contactTextView.setText(R.string.nfc_contact_to_huawei_client);
            return;
        }
        String email = trafficCardInfo.getIssuerInfo().getEmailInfo().getEmail();
        this.issuerServiceName = email;
        this.emailView.setText(email);
        // When the H5 layout is gone, the email sits beside the first divider instead of the
        // shared one.
        if (this.h5Layout.getVisibility() == 8) {
            this.divideLine1.setVisibility(0);
            this.rootView.findViewById(R.id.div_line).setVisibility(8);
            this.contactTextView.setText(R.string.nfc_contact_to_huawei_client);
            return;
        }
        this.rootView.findViewById(R.id.div_line).setVisibility(0);
        this.contactTextView.setText(R.string.transportation_oct_customer_service_mobile);
    }

    public final boolean hasPendingCards() {
        return !this.allCardItems.isEmpty() || !this.cachedLocalList.isEmpty();
    }

    public final void onMoreRecordSwitch(MoreRecordSwitch switchInfo, List list) {
        updateRecordView(switchInfo, list);
    }

    /**
     * If the card type differs from the expected one, 0 is passed in place of the title resource.
     * Any progress dialog is closed first so the two do not overlap.
     */
    public final void showDeleteCardDialog(int cardType, int expectedType, int positiveResId, int negativeMsgResId, int negativeResId, int title) {
        dismissProgressDialog(progressDialog13);
        DialogInterface.OnClickListener listener = (dialog, which) -> onDeleteConfirmClick(dialog, which);
        if (cardType != expectedType) {
            DeleteCardDialogUtil.showDialog(getContext(), listener, 0, positiveResId, negativeMsgResId, negativeResId);
        } else {
            DeleteCardDialogUtil.showDialog(getContext(), listener, title, positiveResId, negativeMsgResId, negativeResId);
        }
    }

    public final void queryHomeBannerData() {
        // The issuer id is captured once so the async result is filed under the issuer the query
        // was made for, even if issuerId changes before it returns.
        String str = this.issuerId;
        LogC.info("HomeFragment", "queryHomeBannerData start, current issuerId = " + str);
        // An unknown issuer yields an empty list; null is logged only if the cache holds a null
        // value.
        List<BaseServiceCardBean> orDefault = bannerCache.getOrDefault(str, new ArrayList());
        StringBuilder sb = new StringBuilder();
        sb.append("queryHomeBannerData, localBannerData = ");
        sb.append(orDefault == null ? "null" : Integer.valueOf(orDefault.size()));
        LogC.info("HomeFragment", sb.toString());
        TransportServiceCard transportServiceCard = this.transportServiceCard;
        if (transportServiceCard != null) {
            // Cached banners are shown right away on the UI thread; the fresh query below replaces
            // them when it returns.
            UIUtil.runOnUiThread(() -> showHomeBanner(orDefault));
        }
        RecommendGoodsManager recommendGoodsManager = new RecommendGoodsManager(BaseCommonContext.getAppContext());
        recommendGoodsManager.setIssuerId(str);
        ArrayList arrayList = new ArrayList();
        arrayList.add("TRANS_FUNCTION_BANNER");
        recommendGoodsManager.queryGoodsListAsync(arrayList, list -> onBannerGoodsResult(str, list));
    }

    /**
     * Order matters: a matching local card wins; then a card only in the cloud; every other mix
     * goes to handleOtherCardStatus.
     */
    public final void handleSourceData(boolean flag1, boolean isSourceChange, boolean isTargetData, boolean isOtherDevice, String cardNo) {
        if (flag1) {
            LogC.info("HomeFragment", "getSourceData has same local card");
            // An old-format card gets the upgrade dialog instead of the account notice.
            if (IssuerInfoUtils.isShIssuerSignatureValid(getContext(), cardNo)) {
                LogC.info("HomeFragment", "needUpgradeDialog card is old fdw ");
                showNeedUpgradeDialog(cardNo);
                return;
            }
            showAccountNotice();
        } else if (!isSourceChange && isTargetData && !isOtherDevice) {
            LogC.info("HomeFragment", "getSourceData card is in cloud ");
            showDialogWithButton(null, getString(R.string.transportation_card_has_migrate_to_cloud_global, this.issuerName), getString(R.string.transportation_know_notice));
        } else {
            handleOtherCardStatus(isSourceChange, isTargetData, isOtherDevice, cardNo);
        }
    }

    /**
     * Results for a card that is no longer current, or that arrive after the fragment is detached,
     * are dropped.
     */
    public final void handleOfflineCardInfo(int code, OfflineTrafficCardInfo offlineCardInfo, TrafficCardListItem cardItem) {
        if (offlineCardInfo == null || !isCurrentCard(cardItem) || !isAdded()) {
            return;
        }
        // Code 30 keeps the card shown as valid but resets the function icons and marks the
        // balance unavailable.
        if (code == 30) {
            this.cardList.get(this.currentCardIndex).setValid(true);
            this.cardDetailAdapter.notifyDataSetChanged();
            this.funcIconManager.resetFuncIcons();
            this.localCardViewManage.showBalanceState();
            this.localCardViewManage.showBalanceUnavailable();
            return;
        }

        if (!TransportCommonUtil.isTransportSupported(getContext(), cardItem.getIssueId())) {
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(this.actionButton3, false);
            // INVISIBLE, not GONE, keeps the button's space in the layout for flow mode two.
            this.actionButton3.setVisibility(IssuerInfoUtils.isFlowModeTwo(this.context, cardItem.getIssueId()) ? View.INVISIBLE : View.VISIBLE);
            this.localCardViewManage.showBalanceState();
            this.localCardViewManage.showBalanceUnavailable();
        } else if (code == 0) {
            this.offlineCardInfo = offlineCardInfo;
            showBalanceIfNormal(code, offlineCardInfo, cardItem);
        } else if (cardItem.getType() == 1) {
            this.localCardViewManage.showBalanceState();
            this.localCardViewManage.showBalanceUnavailable();
            this.balanceText = "";

        }
    }

    @Override
    public void onLazyLoad() {
        refreshCurrentCard();
    }

    public final void openWalletWebView(String str) {
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        // The query is appended with "?", so the given URL must not already carry one.
        // currentCardItem must be set.
        walletWebViewIntentData.setUrl(TransportCommonUtil.buildUrl(str + "?account=" + this.accountName + "&issuerId=" + this.currentCardItem.getIssueId()));
        walletWebViewIntentData.setCanGoBack(true);
        walletWebViewIntentData.setShareEnable(false);
        walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
        WalletWebViewActivity.launchWalletWebView(getContext(), walletWebViewIntentData);
    }

    /**
     * Only the first notice is acted on. Its click URL doubles as an action code: "1", "6", "7"
     * and "8" are actions, and anything else is opened as a link with the notice title.
     */
    public final void clickUnfinishedOrderAndNotice() {
        LogC.info("HomeFragment", "HomeFragment: Click on clickUnfinishedOrderAndNotice ");
        if (!ListUtils.isEmpty(this.cardNotices)) {
            CardNotice cardNotice = this.cardNotices.get(0);
            if ("1".equals(cardNotice.getClickUrl())) {
                handleRechargeOrRetry();
            } else if ("6".equals(cardNotice.getClickUrl())) {
                openAccountUrl();
                LogC.info("HomeFragment", "HomeFragment: Click on clickUnfinishedOrderAndNotice " + cardNotice.getClickUrl());
            } else if ("7".equals(cardNotice.getClickUrl())) {
                // An unparsable status becomes -1 and matches neither branch below.
                int parseIntOrDefault = TransportNumberUtil.parseIntOrDefault(cardNotice.getStatus(), -1);
                if (parseIntOrDefault == 33) {
                    handlePostpaidCardNotice(cardNotice.getIssuerId());
                }
                if (parseIntOrDefault == 34) {
                    showProgressDialog(progressDialog13, getString(R.string.nfc_loading), false, null);
                    PostpaidCardHciUtil.reportHciData(this.context, cardNotice.getIssuerId(), this.handler);
                }
            } else if ("8".equals(cardNotice.getClickUrl())) {
                if (getActivity() == null) {
                    LogC.info("HomeFragment", "clickUnfinishedOrderAndNotice activity is null.");
                    return;
                }
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.setClass(getActivity(), EntrustRechargeDetailActivity.class);
                safeIntent.putExtra("logicCardNo", this.availableCardId);
                safeIntent.putExtra("entrustType", "4");
                safeIntent.putExtra("cardType", 3);
                // Request code 110 tags the result from the entrust recharge detail page.
                SafeStartTransActivityUtil.startTransActivity(getActivity(), safeIntent, 110);
            } else {
                HashMap hashMap = new HashMap();
                hashMap.put("url", cardNotice.getClickUrl());
                hashMap.put("title", cardNotice.getTitle());
                ServiceCardUtil.handleClick(this.context, hashMap);
            }
        }
    }

    public final void handleQueryError(Object obj) {
        if (getActivity() == null) {
            return;
        }
        // A null argument is allowed and takes the generic branches below.
        TrafficErrorInfo trafficErrorInfo = (TrafficErrorInfo) obj;
        HomeFuncIconManager homeFuncIconManager = this.funcIconManager;
        if (homeFuncIconManager != null) {
            // Error code 7010 shows the error icons; any other error, or none, hides the function
            // icons.
            if (trafficErrorInfo == null || trafficErrorInfo.getErrorCode() != 7010) {
                this.funcIconManager.hideFuncIcons();
            } else {
                this.funcIconManager.showErrorIcons();
            }
        }
        HomeLocalCardViewManage homeLocalCardViewManage = this.localCardViewManage;
        if (homeLocalCardViewManage != null) {
            homeLocalCardViewManage.disableActionButtons();
        }

        if (ListUtils.isEmpty(this.cardList)) {
            return;
        }

        // Assumes currentCardIndex is within cardList.
        TrafficCardListItem cardItem = this.cardList.get(this.currentCardIndex);
        // A missing error or button type "-1" falls back to the generic invalid-card text.
        if (trafficErrorInfo == null || TextUtils.equals(trafficErrorInfo.getButtonType(), "-1")) {
            cardItem.setDescription(getString(R.string.transportation_invalid_card_global));
            this.localCardViewManage.setAbnormalNoticeVisible(this.cardBlocked, null);
        } else {
            cardItem.setDescription(trafficErrorInfo.getTips());
            this.localCardViewManage.setAbnormalNoticeVisible(this.cardBlocked, trafficErrorInfo.getSuggestNew());
        }


        if (this.cardDetailAdapter != null) {
            cardItem.setValid(true);
            cardItem.setHidden(true);
            this.cardDetailAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Both the default value and the delete guide URL must be present, or no item is touched.
     */
    public final void initCardExtValue() {
        LogC.info("HomeFragment", "initCardExtValue");
        if (this.otherDeviceCardList.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(this.defaultCardExtValue) || TextUtils.isEmpty(this.deleteGuideUrl)) {
            return;
        }
        // Iterates over a copy, so changes to the shared list during the loop cannot break the
        // iteration.
        for (TrafficCardListItem trafficCardListItem : new ArrayList<>(this.otherDeviceCardList)) {
            // Type 42 cards get the delete guide URL; all others get the default value.
            if (42 == trafficCardListItem.getType()) {
                trafficCardListItem.buildIssueUrl(this.deleteGuideUrl);
            } else {
                trafficCardListItem.buildIssueUrl(this.defaultCardExtValue);
            }
        }
    }

    @HAInstrumented
    public final void onDialogDismiss(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Reopens the click gate closed by checkClickable.
        this.needRefresh = true;
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    public final void showHomeBanner(List list) {
        this.transportServiceCard.dispatchCards(list);
    }

    @HAInstrumented
    public final void onCardDetailClick(TrafficCardListItem trafficCardListItem, View view) {
        BusCardCommonUtil.goToStatusInfoHelpView2(view, getActivity(), this.entranceId, "1004", trafficCardListItem.getIssueId());
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void showErrorDialog2(SpannableString spannableString) {
        // Null or empty text falls back to the default error dialog.
        if (TextUtils.isEmpty(spannableString)) {
            showDefaultErrorDialog();
        } else {
            HwDialogUtil.showSpannableNoticeDialog(getActivity(), spannableString);
        }
    }

    public void startFunctionActivation(TrafficCardFuncConfigItem trafficCardFuncConfigItem) {
        this.funIconClickManager = getFunIconClickManager();
        TransCardServiceCardBean serviceCardBean = this.transportServiceCard.getServiceCardBean((List) this.cacheData, this.issuerId);

        // With no cached service cards, only actions 1 and 2 may proceed; others show the
        // activation failure toast.
        if (ListUtils.isEmpty((List) this.cacheData) && 2 != trafficCardFuncConfigItem.getAction() && 1 != trafficCardFuncConfigItem.getAction()) {
            ToastManager.showToastText(getContext(), getString(R.string.wb_activate_fail_tips_global));
        } else if (TextUtils.isEmpty(serviceCardBean.getSignKeyVersion())) {
            openFuncItem(trafficCardFuncConfigItem);
        } else {
            showProgressDialog(progressDialog13, getString(R.string.nfc_loading), false, null);
            this.transportServiceCard.queryJumpUrl(serviceCardBean, (jumpUrl) -> onJumpUrlQueried(trafficCardFuncConfigItem, jumpUrl));
        }
    }

    /**
     * Handles a card that is only on another device, and every remaining case.
     */
    public final void handleOtherCardStatus(boolean z, boolean z2, boolean z3, String str) {
        if (!z && !z2 && z3) {
            LogC.info("HomeFragment", "getSourceData card is in otherDevice ");
            // With flagBr set, the different-device text is used, which omits the device info.
            if (this.flagBr) {
                showDialogWithButton(null, getString(R.string.transportation_card_in_other_different_device_global, this.issuerName), getString(R.string.transportation_know_notice));
                return;
            } else {
                showDialogWithButton(null, getString(R.string.transportation_card_in_other_device_global, this.issuerName, this.otherDeviceInfo), getString(R.string.transportation_know_notice));
                return;
            }
        }
        LogC.info("HomeFragment", "getSourceData other status ");
        // An empty issuer name is filled from the local database so the dialog does not show a
        // blank name.
        if (StringUtil.isEmptyString(this.issuerName, true)) {
            IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(getContext()).getIssuerInfo(str);
            if (issuerInfo != null) {
                this.issuerName = issuerInfo.getIssuerName();
            } else {
                LogC.info("HomeFragment", "getSourceData issuerInfo is null ");
            }
        }
        showDialogWithButton(null, getString(R.string.transportation_no_avaliable_card_global, this.issuerName), getString(R.string.transportation_know_notice));
    }

    /**
     * One-shot gate against repeated taps: the first call returns true and closes the gate until
     * needRefresh is set again.
     */
    public final boolean checkClickable() {
        if (!this.needRefresh) {
            LogC.info("HomeFragment", "HomeFragment: isClickable is false");
            return false;
        }
        this.needRefresh = false;
        return true;
    }

    public final void adjustUnfinishedNoticeMargin() {
        View findViewById = (RelativeLayout) this.rootView.findViewById(R.id.rl_unfinish_and_notice);
        UiUtil.adjustMarginForSafeSide(findViewById);
        // The parent must be a LinearLayout for this cast to succeed.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById.getLayoutParams();
        // Copies the left and right margins into start and end. Start and end margins, once set,
        // take precedence when the layout resolves, so this keeps both pairs equal.
        layoutParams.setMarginStart(layoutParams.leftMargin);
        layoutParams.setMarginEnd(layoutParams.rightMargin);
    }

}
