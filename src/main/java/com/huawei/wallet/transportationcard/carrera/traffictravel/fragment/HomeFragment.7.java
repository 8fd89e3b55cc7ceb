package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransactionsResponse;
import com.huawei.nfc.carrera.ui.bus.adapter.ActivateCardPageAdapter;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDetailPageAdapter;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.JdBeiJingCardUtil;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TranscationRecordAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransactionRecordItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 主页面碎片类, 公交卡主页面
 */

public class HomeFragment extends BaseFragment<HomeFragmentPresenter>
    implements IHomeView, View.OnClickListener, OneByOneViewPager.OnPageSelectedListener,
        QueryOfflineTrafficCardInfoCallback,QueryTrafficCardInfoCallback,
        ScheduleUtil.ReleaseLockCallback,QueryAndHandleUnfinishedOrderCallback,CardListInfoListener,
        RetryBtnCallback, QueryCardNoticeCallback, ChangeEnturstCallBack, QueryRentOrdersCallBack {

    public static final int QUERY_REQUEST_CODE = 1003;
    public AppInfo appInfo;
    public View rootView;
    public TrafficCardInfo cardInfo;
    public OneByOneViewPager cardViewPager;
    public CardDetailPageAdapter cardDetailPageAdapter;
    public String activateCardTag;
    public String serviceTel;
    public String pendingCardId;
    public RelativeLayout rlActivateCardLayout;
    public HwViewPager activateCardViewPager;
    public HwDotsPageIndicator activateCardViewPagerDots;
    public HwButton btnActivateNow;
    public HwAdvancedCardView homeCardBalance;
    public ImageView imgZoomOut;
    public Button btnCardFunctionBalance;
    public ActivateCardPageAdapter activateCardPageAdapter;
    public TranscationRecordAdapter recordAdapter;
    // 当前选中手机上的卡
    public TrafficCardListItem currentCardItem;
    public TextView tvEmptyView;
    public JdBeiJingCardUtil jdBeiJingCardUtil;
    public HomeLocalCardViewManage homeLocalCardViewManage;
    public List<Transactions> transactionList;
    public List<Transactions> rentTransactions;
    public String issuerId;
    public List<RecordInfo> recordInfos;
    public Button btnAddCard;
    public String recordCardNumber;
    public CurrencyBean currencyBean;
    public String recordIssuerId;
    public boolean supportAutoRefundCheck;
    public int cardStatus;
    public View viewLocalCardContainer;
    public ImageView ivCardImgBalance;
    public TextView tvCardNameBalance;
    public TextView tvCardFuncSubTitle;
    public final List<TrafficCardListItem> cardList = new ArrayList<>();
    public List<TrafficCardListItem> allCardItems = new ArrayList<>();
    public List<TrafficCardListItem> cachedLocalList = new ArrayList<>();
    public final List<TrafficCardListItem> activateCardList = new ArrayList<>();
    public final List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList = new ArrayList<>();
    public boolean autoSelect = true;
    public String balanceText;
    public int balanceCheckState;
    public final List<TransactionRecordItem> recordItems;
    public boolean isFirstLayoutDone;
    public boolean needRefresh;
    public boolean isDataChanged;
    public boolean isErrorShown;

    @Override
    public void removeCardItem(TrafficCardListItem cardListItem) {
        if (!ListUtils.isEmpty(cardList)) {
            cardList.remove(cardListItem);
            cardDetailPageAdapter.notifyDataSetChanged();
            // With no cards left in either list, the card layout is switched off and no page is
            // selected.
            if (ListUtils.isEmpty(cardList) && ListUtils.isEmpty(activateCardList)) {
                updateCardLayout(false);
                return;
            }
            // When the pager is already on page 0, the item now at index 0 becomes the current
            // card and its page is refreshed here.
            if (cardViewPager.getCurrentItem() == 0 && !ListUtils.isEmpty(cardList)) {
                currentCardItem = cardList.get(0);
                homeLocalCardViewManage.setCardItem(currentCardItem);
                refreshCurrentPage(currentCardItem);
            }
            setCurrentPage(0);
        }
    }

    public final void handleDealTypeIntent(TrafficCardListItem cardListItem) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = getActivity().getIntent();
            String dealType = new SafeIntent(intent).getStringExtra("key_deal_type");
            if (StringUtil.isEmpty(dealType, true)) {
                return;
            }
            switch (dealType) {
                case "openService":
                case "overLimitUnlock":
                case "offLineUnlock":
                case "repayment":
                    runDealAction(cardListItem);
                    break;
                default:
                    break;
            }
            // The extra is cleared after any non-empty deal type, so a later call on the same
            // activity intent does nothing. An empty type returns early and leaves the extra as it
            // is.
            intent.putExtra("key_deal_type", "");
        }
    }

    // 依次取第一个不为 -1 的值, 都为 -1 时返回 fallback
    public final int pickValidValue(int first, int fallback, int second) {
        if (first != -1) {
            return first;
        }
        // The fallback argument sits between the two candidates. For example, (-1, 5, 7) gives 7
        // and (-1, 5, -1) gives 5.
        return second != -1 ? second : fallback;
    }

    public final void refreshPageOnUiThread() {
        UIUtil.runOnUiThread(() -> refreshPage());
    }

    public final void clearRecordsIfEmptyViewHidden() {
        View emptyView = this.tvEmptyView;
        // Records are cleared only when the empty view exists and is not visible. A null view
        // leaves them untouched.
        if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
            recordItems.clear();
            recordAdapter.notifyDataSetChanged();
        }
    }

    public final void waitMultiThreadDone() {
        LogC.info("HomeFragment", "mCardDataHandler, wait multi thread done msg");
        loadCardData(false);
    }

    public final void refreshCardList() {
        reloadCardData(true, autoSelect);
    }

    public final void updateNolCardStatus(String status) {
        // Skipped when the fragment is detached. When attached, currentCardItem must not be null.
        if (!isAdded()) {
            LogC.info("HomeFragment", "upDateNolCardStatus not add.");
            return;
        }
        presenter.updateNolCardStatus(currentCardItem.getCardAid(), status, currentCardItem.getCardNumber(), 2048);
    }

    public final void showBalanceIfNormal(int resultCode, OfflineTrafficCardInfo info, TrafficCardListItem currentItem) {
        // Only type 1 items show a balance; other types are ignored.
        if (currentItem.getType() == 1) {
            handleBalanceShow(resultCode, info, currentItem);
        }
    }

    /**
     * Checks run in this order. Auto and swipe recharge always get the notice dialog. Plain
     * recharge gets it only when the issuer disallows recharge. An issuer without an account in
     * flow mode two gets the account dialog. Only the remaining cases reach handleFuncItemClick.
     */
    public final void handleFunctionJump(TrafficCardFuncConfigItem item,String balanceText,String functionName,String action) {
        if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_AUTORECHARGE",action)
                || TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_SWIPERECHARGE",action)){
            HwDialogUtil.showMessageDialog(getContext(),getString(R.string.transportation_account_not_showdialog,
                    functionName),getString(R.string.transportation_know_notice));
        } else if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_RECHARGE",action)

                && !IssuerInfoUtils.allowsRecharge(getContext(), issuerId)) {
            HwDialogUtil.showMessageDialog(getContext(),getString(R.string.transportation_account_not_showdialog,
                    functionName), getString(R.string.transportation_know_notice));
        } else if (!TransportCommonUtil.hasAccount(context,issuerId)
                && IssuerInfoUtils.isFlowModeTwo(context,issuerId)) {
            String noAccountMessage = getString(R.string.transportation_account_not_dialog_new);
            // The message names the balance text when there is one, and falls back to the generic
            // no-account text otherwise.
            String message = !StringUtil.isEmpty(balanceText, true) ? getString(R.string.transportation_account_not_dialog, balanceText) : noAccountMessage;
            HwDialogUtil.showMessageDialog(getContext(),message,getString(R.string.transportation_know_notice));
        } else {
            handleFuncItemClick(item);
        }
    }

    public final void handleBalanceShow(int resultCode, OfflineTrafficCardInfo offlineCardInfo, TrafficCardListItem currentItem) {
        LogC.info("HomeFragment", "handleBalanceShow, queryOfflineTrafficCardInfo resultCode:" + resultCode);
        // balanceText is set here before reportIfNeeded and updateCardState, which receive it.
        balanceText = offlineCardInfo.getBankCardName();
        homeLocalCardViewManage.updateBalance(offlineCardInfo.getBankCardName(), currencyBean, offlineCardInfo.getAppletVersion());
        homeLocalCardViewManage.showBalanceState();
        showCardDetail(offlineCardInfo.getAppletVersion(), offlineCardInfo.getIssuer(), offlineCardInfo.getCardSerial(), cardDetailPageAdapter,
                view -> onCardDetailClick(currentItem, view));
        startReportBalanceTask();
        // The reserved record is rewritten only when the operate logic says this issuer needs it.
        if (CardOperateLogic.getInstance(getContext()).needUpdateReserved(currentItem.getIssueId())) {
            String reserved = BusCardCommonUtil.createReservedJson(offlineCardInfo.getIssuer(), offlineCardInfo.getCityCode());
            BusCardCommonUtil.insertReservedRecord(getContext(), currentItem.getCardAid(), currentItem.getIssueId(), reserved, "update from HomeFragment after query chip.");
        }
        jdBeiJingCardUtil.reportIfNeeded(issuerId, balanceText);
        updateCardState(balanceText, offlineCardInfo.getCardNumber(), currentItem);
    }

    @Override
    public HomeFragmentPresenter createPresenter() {
        return new HomeFragmentPresenter(this);
    }

    /**
     * 查询到线上卡回调
     */
    @Override
    public void onTrafficCardInfo(int resultCode, final TrafficCardInfo info) {
        String LOG_TAG = "HomeFragment";

        if (!isSameIssuer(info)){
            return;
        }

        // 1. 检查 activity 状态
        if (getActivity() == null || getActivity().isFinishing()) {
            LogC.info(LOG_TAG, "queryTrafficCardInfoCallback, activity is finishing");
            return;
        }

        // 2.检查错误码
        if (resultCode != 0) {
            // Any non-zero result code closes the whole page after the error is handled.
            CommonUtil.handleErrorCode(BaseCommonContext.getInstance(), resultCode, issuerId);
            getActivity().finish();
            return;
        }

        // 3. 检查基础信息
        if (info == null) {
            LogC.error("HomeFragment", "queryTrafficCardInfoCallback, info is null");
            return;
        }
        if (info.getIssuerInfo() == null) {
            LogC.error("HomeFragment", "queryTrafficCardInfoCallback, info.getIssuerInfo() = null");
            return;
        }

        //4. 更新卡信息
        this.cardInfo = info;
        updateAppInfo();
        updateCardHeader();
        updateCardScope();
        cardStatus = info.getCardStatus();

        // Types 1 and 6 both refresh the auto-refund flag and delete info, but only type 1 binds
        // the card display and provider line. currentCardItem must not be null here.
        if (currentCardItem.getType()==1){
            supportAutoRefundCheck = info.isSupportAutoRefundCheck();
            updateDeleteInfo(info);
            // 卡数据展示
            bindCardDisplay(info, homeCardBalance, ivCardImgBalance, tvCardNameBalance,btnCardFunctionBalance,viewLocalCardContainer);

            // 5. 更新卡 服务提供商信息显示
            AppInfo currentAppInfo = appInfo;
            if (currentAppInfo != null && !TextUtils.isEmpty(currentAppInfo.getPackageName())) {
                tvCardFuncSubTitle.setText(appInfo.getPackageName());
                // display
                tvCardFuncSubTitle.setVisibility(View.VISIBLE);
            } else {
                // hide
                tvCardFuncSubTitle.setVisibility(View.GONE);
            }
            updateContactView(info);
        }
        if (currentCardItem.getType()==6){
            supportAutoRefundCheck = info.isSupportAutoRefundCheck();
            updateDeleteInfo(info);
        }
    }

    public final void queryRecordForNormalCard() {
        LogC.info("HomeFragment", "queryRecordForNormalCard for Rent Card.");
        // The list is created lazily, so an earlier list is extended, not replaced.
        if (transactionList == null) {
            transactionList = new ArrayList<>();
        }
        // rentTransactions must not be null. Each call appends it again to the existing
        // transactionList.
        transactionList.addAll(rentTransactions);
        mergeRecords(transactionList, recordInfos, recordIssuerId, recordCardNumber);
    }

    /**
     * Delete, transfer, update and card-face actions only show an explanatory dialog. Anything
     * else goes to handleFunctionJump for further checks.
     */
    public void onFunctionItemClick(TrafficCardFuncConfigItem item) {
        String balanceText = getCardBalanceText(currentCardItem, userPublicInfoList);
        String functionName = FunctionUtil.wrapInParentheses(balanceText);
        String action = getFunIconClickManager().getJumpAction(item.getUrl());
        if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_DELETECARD", action)) {
            HwDialogUtil.showMessageDialog(getContext(), getString(R.string.transportation_account_not_delete, functionName), getString(R.string.transportation_know_notice));
        } else if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_TRANSFER", action)) {
            HwDialogUtil.showMessageDialog(getContext(), getString(R.string.transportation_account_not_transfer, functionName), getString(R.string.transportation_know_notice));
        } else if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_UPDATE", action)) {
            String content = getString(R.string.transportation_account_not_dialog_new);
            if (!StringUtil.isEmpty(balanceText, true)) {
                content = getString(R.string.transportation_account_not_dialog, balanceText);
            }
            HwDialogUtil.showMessageDialog(getContext(), content, getString(R.string.transportation_know_notice));
        } else if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_COVER", action) ||
                TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_RECOMMEND_COVER", action) ||
                R.drawable.ic_skin == item.getIconID()) {
            HwDialogUtil.showMessageDialog(getContext(), getString(R.string.transportation_account_not_change_cardface, functionName), getString(R.string.transportation_know_notice));
        } else {
            handleFunctionJump(item,balanceText,functionName,action);
        }
    }

    public final void setCurrentPage(int position) {
        if (isAdded() && getContext() != null && getActivity() != null) {
            // In window mode 1, before the first layout, selection is deferred by 2 ms through
            // selectPage. Otherwise the pager jumps at once without animation. Nothing happens
            // unless the fragment is added and has a context and an activity.
            if (UiUtil.getWindowMode(getActivity()) == 1 && !isFirstLayoutDone) {
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a thread that has one.
                new Handler().postDelayed(() -> selectPage(position), 2L);
            } else {
                cardViewPager.setCurrentItem(position, false);
            }
        }
    }

    public final void applyPayOrderCallback(String orderIssuerId, int resultCode, TrafficOrder order, int newResultCode, ErrorInfo errorInfo) {
        LogC.info("HomeFragment", "applyPayOrderCallback, resultCode:" + resultCode + ", newResultCode:" + newResultCode);
        // Paying needs both result 0 and an order. newResultCode is only logged.
        if (resultCode == 0 && order != null) {
            startPayOrder(orderIssuerId, order);
        } else {
            // On failure the progress dialog is dismissed before the toast, so it is not left
            // open.
            dismissProgressDialog(progressDialog);
            ToastManager.showToastInfo(getContext(), getString(R.string.nfc_open_bus_card_apply_order_sp_return_failed));
        }
    }

    public final void handleTransactionsResponse(String queryIssuerId, String defaultServiceName, QueryTransactionsResponse response) {
        // A failed response still calls showTransactions, with null transactions, so the view is
        // always updated. response itself must not be null.
        if (response.getReturnCode() != 0) {
            LogC.info("HomeFragment", "queryTransactionsResponse has error");
            showTransactions(queryIssuerId, defaultServiceName, null);
            return;
        }
        showTransactions(queryIssuerId, defaultServiceName, response.getTransactions());
    }

    public final void markDataChanged() {
        isDataChanged = true;
    }

    /**
     * Only records with status 0 are kept. Type 11 is always kept; type 10 is kept only for
     * rent-card issuers. Duplicates collapse only as far as TransactionRecordItem's equals and
     * hashCode allow. A null or empty record list yields an empty set.
     */
    public final void mergeRecords(List<Transactions> transactions, List<RecordInfo> records, String recordIssuer, String cardNumber) {
        Set<TransactionRecordItem> recordSet = new HashSet<>();
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(recordIssuer);
        if (!ListUtils.isEmpty(records)) {
            for (RecordInfo info : records) {
                if (info.getStatus() != 0) {
                    continue;
                }
                int recordType = info.getRecordType();
                if (recordType == 11) {
                    // currencyBean must not be null once any record passes the filters.
                    recordSet.add(TransactionRecordItem.fromRecordInfo(info, recordIssuer, cardNumber, currencyBean.getCurrencySymbol()));
                    continue;
                }
                if (recordType == 10 && IssuerInfoUtils.isRentCardIssuer(issuerInfoItem)) {
                    recordSet.add(TransactionRecordItem.fromRecordInfo(info, recordIssuer, cardNumber, currencyBean.getCurrencySymbol()));
                }
            }
        }
        // Issuers that are neither rent-card nor order-record issuers go to showRecords. The rest
        // are merged with the transactions.
        if (!IssuerInfoUtils.isRentCardIssuer(issuerInfoItem) && !IssuerInfoUtils.isOrderRecordIssuer(issuerInfoItem)) {
            showRecords(recordIssuer, recordSet, transactions);
            return;
        }
        mergeAndShowRecords(transactions, recordSet);
    }

    @Override
    public void onTrafficTicketInfo(NolTrafficTicketInfo nolTrafficTicketInfo, String cardId, boolean success) {
        if (getActivity() != null) {
            // The result is handled on the UI thread and dropped when the fragment has no
            // activity.
            getActivity().runOnUiThread(() -> handleTrafficTicketInfo(nolTrafficTicketInfo, cardId, success));
        }
    }

    public final void showArrearageTip() {
        Object[] args = {BusCardUtils.getServiceTel(issuerId)};
        String message = getResources().getString(R.string.transportation_nfc_withdraw_card_arrearage_new, args);
        // The balance check state is reset before the dialog is posted. The failure is reported
        // either way.
        balanceCheckState = 0;
        UIUtil.runOnUiThread(() -> showDeleteFailDialog(message));
        reportDeleteFailure("delete failed because balance overdraft.");
    }

    public final void initActivateCardViews() {
        rlActivateCardLayout = (RelativeLayout) rootView.findViewById(R.id.rlActivateCardLayout);
        activateCardViewPager = (HwViewPager) rootView.findViewById(R.id.activateCardViewPager);
        activateCardViewPagerDots = (HwDotsPageIndicator) rootView.findViewById(R.id.activateCardViewPagerDots);
        btnActivateNow = (HwButton) rootView.findViewById(R.id.btnActivateNow);
        imgZoomOut = (ImageView) rootView.findViewById(R.id.imgZoomOut);
        // The zoom-out icon is tinted only in dark mode. If the drawable can't be loaded, the
        // default image stays.
        if (BaseActionBarUtil.isDarkMode(context)) {
            Drawable zoomOutDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_public_zoom_out, null);
            if (zoomOutDrawable != null) {
                zoomOutDrawable.setColorFilter(new PorterDuffColorFilter(context.getColor(R.color.traffic_home_menu_bg),
                        PorterDuff.Mode.SRC_ATOP));
                imgZoomOut.setImageDrawable(zoomOutDrawable);
            }
        }
        ((TextView) rootView.findViewById(R.id.tvRollBackCard)).setOnClickListener(this);
        btnActivateNow.setOnClickListener(this);
        imgZoomOut.setOnClickListener(this);
        // Unclipped children, three offscreen pages and an 8 dp margin let neighbouring cards show
        // beside the current one.
        activateCardViewPager.setClipChildren(false);
        activateCardViewPager.setOffscreenPageLimit(3);
        activateCardViewPager.setPageMargin(UiUtil.dpToPx(getActivity(), 8.0F));
        activateCardPageAdapter = new ActivateCardPageAdapter(getActivity(), activateCardList);
        activateCardPageAdapter.setCommonUrl(activateCardTag);
        activateCardViewPagerDots.setVisibility(activateCardList.size() <= 1 ? View.GONE : View.VISIBLE);
        // The adapter copies the indicator's visibility, so the dots' visibility must be set
        // first. Dots are hidden for zero or one card.
        activateCardPageAdapter.setIndicatorVisibility(activateCardViewPagerDots.getVisibility());
        activateCardViewPager.setAdapter(activateCardPageAdapter);
        activateCardViewPagerDots.setViewPager(activateCardViewPager);
        updateActivateCardLayout();
    }

    public final void handleSourceData() {
        if (getActivity() == null) {
            return;
        }
        String udid = PhoneDeviceUtil.getUdid(getContext());
        SafeIntent sourceIntent = new SafeIntent(getActivity().getIntent());
        BaseBundle bundle = sourceIntent.getExtras();
        if (bundle == null) {
            LogC.info("HomeFragment", "getSourceData bundle is null ");
            return;
        }

        boolean isBackSysAbnormal = bundle.getBoolean("abnormalScenes", false);
        // Nothing is done unless the intent marks an abnormal scene and carries an issuer id.
        if (isBackSysAbnormal) {
            // 卡所属设备udid、卡所属运营商
            String sourceDeviceUdid = bundle.getString("udid");
            String sourceIssuerId = bundle.getString("traffic_card_issuerId");
            if (StringUtil.isEmpty(sourceIssuerId, true)) {
                LogC.info("HomeFragment", "getSourceData no issuerId get form source ");
                return;
            }

            boolean hasCard = findTaCard(sourceIssuerId);
            // An empty local udid never counts as the current device, even if the source udid is
            // also empty.
            boolean isCurrentDevice = (!StringUtil.isEmpty(udid, true)) && udid.equals(sourceDeviceUdid);
            boolean isCloudDataHasCardIssuerId = hasCardInCloud(sourceIssuerId);
            boolean isOtherDeviceDataHasCardIssuerId = hasCardInOtherDevice(sourceIssuerId);
            LogC.info("HomeFragment", "getSourceData isCurrentDevice: " + isCurrentDevice + ", isCloudDataHasCardIssuerId: "
                    + isCloudDataHasCardIssuerId + ", isOtherDeviceDataHasCardIssuerId: " + isOtherDeviceDataHasCardIssuerId);
            handleSourceData(hasCard, isCurrentDevice, isCloudDataHasCardIssuerId, isOtherDeviceDataHasCardIssuerId, sourceIssuerId);
        }
    }

    public final void handleLocalCardList() {
        LogC.info("HomeFragment", "handleLocalCardList start");
        // The cached lists are refreshed only while the presenter exists and the fragment is
        // added. Otherwise the previous lists are kept.
        if (this.presenter != null && isAdded()) {
            allCardItems = ((HomeFragmentPresenter) this.presenter).getSortedCards();
            cachedLocalList = ((HomeFragmentPresenter) this.presenter).getUserCacheCards();
            LogC.info("HomeFragment", "local card get again");
        }
        BaseFragmentPresenter currentPresenter = this.presenter;
        // Any cloud card forces the empty state, even when local cards exist.
        if (currentPresenter != null && !ListUtils.isEmpty(((HomeFragmentPresenter) currentPresenter).getCloudCards())) {
            showEmptyState(0);
            return;
        }
        // && binds tighter than ||, so this reads (no pending cards and an empty local list) or a
        // card needing activity. Either case shows the empty state.
        if (!hasPendingCards() && isLocalCardListEmpty() || ActivitiesCardUtil.hasNeedActivityCard(context)) {
            showEmptyState(0);
            return;
        }
        showCardList(1);
    }

    public final boolean isInvalidCardItem(TrafficCardListItem item, String cardAid, Set<TransactionRecordItem> transrecords) {
        // True when any argument is null or the AIDs differ. A null item AID counts as a mismatch.
        return item == null || cardAid == null || !cardAid.equals(item.getCardAid()) || transrecords == null;
    }
}
