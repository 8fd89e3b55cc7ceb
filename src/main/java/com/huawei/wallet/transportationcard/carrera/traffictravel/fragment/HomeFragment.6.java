package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.CloudCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.OtherDeviceCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransactionRecordItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.HomeFuncIconManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.NoPrepayCardQueryRecordRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FoldTextView;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceSecurityOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryRechargeRecordsRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRechargeRecordsResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RechargeRecordItem;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardQueryRecordRequest;
import com.huawei.wallet.transportationcard.function.recharge.china.util.EntrustRechargeUtils;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.transportationcard.function.recharge.china.view.EntrustRechargeResultActivity;
import com.huawei.wallet.transportationcard.function.record.ReadRecordsUtil;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.faq.FAQItem;
import com.huawei.wallet.util.faq.FAQUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TransactionsRecordUtil;
import com.huawei.wallet.utils.UIUtil;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements IHomeView, View.OnClickListener, OneByOneViewPager.OnPageSelectedListener, QueryOfflineTrafficCardInfoCallback, QueryTrafficCardInfoCallback, ScheduleUtil.ReleaseLockCallback, QueryAndHandleUnfinishedOrderCallback, CardListInfoListener, RetryBtnCallback, QueryCardNoticeCallback, ChangeEnturstCallBack, QueryRentOrdersCallBack {
    public static final int REQUEST_CODE_RECHARGE = 101;

    public HwDotsPageIndicator dotsIndicator;
    public ImageView cardImageView;
    public RelativeLayout titleLayout;
    public String currentTitle;
    public CloudCardAdapter cloudCardAdapter;
    public String currentTip;
    public OtherDeviceCardAdapter otherDeviceCardAdapter;
    public ICustomAlertDialog alertDialog;
    public String currentUrl;
    public RelativeLayout faqLayout;
    public TextView faqTitleView;
    public RecyclerView cloudCardRecyclerView;
    public FoldTextView faqContentView;
    public GridLayoutManager cloudCardLayoutManager;
    public TextView faqMoreView;
    public RecyclerView otherDeviceRecyclerView;
    public List<FAQItem> faqList;
    public ScrollView hasCardScrollView;
    public LinearLayout emptyCardLayout;
    public RelativeLayout errorLayout;
    public View cardPagerView;
    public View cardContentView;
    public LinearLayout addCardLayout;
    public CardOperateLogicApi cardOperateLogicApi;
    public TrafficCardListItem currentCardItem;
    public TransStopServiceManager stopServiceManager;
    public HomeFuncIconManager funcIconManager;
    public FrameLayout frameContainer;
    public HomeLocalCardViewManage localCardViewManage;
    public String issuerId;
    public IssuerInfoItem issuerInfo;
    public int cardStatus;
    public boolean needCheckUnfinishedOrder;
    public RelativeLayout networkErrorLayout;
    public MultiCondition multiCondition;
    public SimpleHandler handler;
    public String fromPage = "";
    public final List<TrafficCardListItem> cardList = new ArrayList<>();
    public final List<TrafficCardListItem> cloudCardItems = new ArrayList<>();
    public final List<TrafficCardListItem> otherDeviceCardItems = new ArrayList<>();
    public final List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList = new ArrayList<>();
    /**
     * With 0, type-1 cards lose the delete icon until this becomes 1.
     */
    public int supportDelete = 0;
    public String cardNo;
    public String nolIssuerId;
    public boolean skipChildCheck;
    public boolean childCheckPending;
    public boolean childAuthChecked;
    public boolean isCustomized;
    public boolean useBackupCardNo;
    public String backupCardNo;

    /**
     * This forwards to handleOfflineCardInfo with the arguments reordered as status, info, item.
     */
    public final void onOfflineCardInfoQueried(TrafficCardListItem item, int i, OfflineTrafficCardInfo info) {
        handleOfflineCardInfo(i, info, item);
    }

    /**
     * 启动交通卡查询
     *
     * @param item 交通卡项
     */
    public final void startQueryLocalTrafficCard(TrafficCardListItem item) {
        LogC.debug("HomeFragment", "queryLocalTrafficCardInfo");
        // This runs on pool type 10010 because queryLocalTrafficCardInfo blocks its thread until
        // the offline query task is done.
        ThreadPoolFactory.executeByType(10010, "HomeFragment", "queryLocalTrafficCardInfo",
                () -> queryLocalTrafficCardInfo(item));
    }

    /**
     * 更新 FAQ
     */
    public final void updateFaqItem(FAQItem item) {
        // The FAQ views change only for type-1 cards. currentCardItem must be non-null.
        if (currentCardItem.getType() == 1) {
            faqTitleView.setText(FAQUtil.getFaqField(item, 1));
            faqContentView.setFoldContent(FAQUtil.getFaqField(item, 2), FAQUtil.getFaqField(item, 3));
        }
    }

    @Override
    public void refreshNotice() {
        // This is one-shot: the flag is cleared after the check, so later notice refreshes skip it
        // until something sets the flag again.
        if (needCheckUnfinishedOrder) {
            checkIssuerIdUnfinishedOrder();
            needCheckUnfinishedOrder = false;
        }
    }

    public void runOnWithRouter(String str, String str2) {
        // The API is built from the application context. applyTrafficOrder runs only after the NFC
        // open API has finished initializing.
        cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(context.getApplicationContext());
        Router.getNFCOpenApi(context).runAfterInit(context, () -> applyTrafficOrder(str, str2));
    }

    /**
     * 初始化多条件
     */
    public final void initMultiCondition() {
        // The condition is created before prepareHomeView runs, so it is non-null during that
        // call. refreshHomeView is the action attached to it.
        multiCondition = new MultiCondition(1, () -> refreshHomeView());
        prepareHomeView();
    }

    @Override
    public void onChangeEntrustFailed(int i) {
        LogC.info("HomeFragment", "ChangeEntrust failed " + i);
        Intent intent = new Intent(getActivity(), EntrustRechargeResultActivity.class);
        // issuerInfo must be non-null here. The issuer id comes from issuerInfo while the rent
        // price uses the issuerId field, so both must describe the same card.
        intent.putExtra("issuerId", issuerInfo.getIssuerId());
        intent.putExtra("entrustType", "4");
        intent.putExtra("isSuccess", false);
        intent.putExtra("resultCode", i);
        intent.putExtra("isOpen", false);
        intent.putExtra("failType", 0);
        intent.putExtra("rechargeAmount", RentEntrustUtils.getRentCardPrice(issuerId));
        SafeStartTransActivityUtil.startActivity(getActivity(), intent);
    }

    /**
     * init LVLayout Manager
     */
    public final void initLVLayoutManager() {
        if (isAdded() && getContext() != null && getActivity() != null) {
            if (cloudCardLayoutManager != null && otherDeviceRecyclerView != null && cloudCardRecyclerView != null) {
                // Screen status 1 on a non-customized layout lays out two columns. Each span
                // lookup reads cloudCardItems by position, so that list must match the adapter's
                // contents. Every other case gives each cloud card the full row and puts
                // other-device cards in one column.
                if (1 == UiUtil.getScreenStatus(getContext()) && !isCustomized) {
                    cloudCardLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int i) {
                            // modes 0, 2 and 5 take the full row
                            if (((TrafficCardListItem) HomeFragment.getCloudCardItems(HomeFragment.this).get(i)).getCardMode() != 0
                                    && ((TrafficCardListItem) HomeFragment.getCloudCardItems(HomeFragment.this).get(i)).getCardMode() != 2
                                    && ((TrafficCardListItem) HomeFragment.getCloudCardItems(HomeFragment.this).get(i)).getCardMode() != 5) {
                                return 1;
                            }
                            return 2;
                        }
                    });
                    otherDeviceRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                } else {
                    cloudCardLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int i) {
                            return 2;
                        }
                    });
                    otherDeviceRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                }
                cloudCardRecyclerView.setLayoutManager(cloudCardLayoutManager);
                // The adapter shares the cloudCardItems list itself, and each call replaces any
                // earlier adapter.
                cloudCardAdapter = new CloudCardAdapter(getActivity(), getContext(), cloudCardItems);
                cloudCardRecyclerView.setAdapter(cloudCardAdapter);
                cloudCardAdapter.setMallOperationEndCallBack(() -> onMallOperationEnd());
                // Other-device setup returns early when hasCardScrollView is null, leaving
                // otherDeviceCardAdapter unset.
                initLVLayoutManagerEx();
                return;
            }
            // The fragment is attached but views are missing, so no adapter is set.
            LogC.info("HomeFragment", "initLVLayoutManager is null");
        }
    }

    public final void sendRefreshMessage() {
        // Removing before sending collapses repeated calls into a single pending message 60.
        handler.removeMessages(60);
        handler.sendEmptyMessage(60);
    }

    public final void handleDeleteResult(String str, int i) {
        // An issuer-id match in str wins over a nonzero result code. Only a zero code with no
        // match continues the deletion, and that path leaves the progress dialog open.
        if (!StringUtil.isEmpty(str, true) && ParseDataUtil.containsIssuerId(str, issuerId)) {
            dismissProgressDialog(progressDialog);
            showMessageDialog(null, getString(R.string.transportation_hisee_root_delete_card_tip3));
        } else if (i != 0) {
            dismissProgressDialog(progressDialog);
            ToastManager.showToastText(getContext(), getString(R.string.nfc_traffic_connect_fail));
        } else {
            continueDeleteCard();
        }
    }

    public final void showLocalCardLoading() {
        localCardViewManage.showLoadingState();
    }

    public final String getCurrentCardNo() {
        TrafficCardListItem item = this.currentCardItem;
        // Priority is the current item's non-empty card number, then backupCardNo when
        // useBackupCardNo is set, then cardNo.
        return item != null && !TextUtils.isEmpty(item.getCardNo()) ? this.currentCardItem.getCardNo()
                : useBackupCardNo ? backupCardNo : cardNo;
    }

    /**
     * 校验儿童账户切换状态
     */
    public final void checkAccountState() {
        // This runs only for child accounts while TrafficMainActivity is in front, and only until
        // childAuthChecked is set. For type-1 cards the dialog appears only when the TA holds the
        // card under a different user. When the TA has no record, nothing is set and the check
        // repeats on the next call.
        if (AccountComonUtil.isChildAccount() && !skipChildCheck && !childAuthChecked && getActivity() != null
                && ActivityUtil.getCurrentActivity() instanceof TrafficMainActivity) {
            TrafficCardListItem item = this.currentCardItem;
            if (item != null) {
                if (item.getType() != 1) {
                    AccountComonUtil.startVerifyChildAuthDialog(getActivity(), this, 100);
                    childAuthChecked = true;
                } else {
                    BaseCardInfo info = WalletTaManager.getOrInitInstance(context)
                            .queryCardByWalletId(this.currentCardItem.getCardAid());
                    if (info != null && !EntrustRechargeUtils.isSameAccount(info.getUserId())) {
                        AccountComonUtil.startVerifyChildAuthDialog(getActivity(), this, 100);
                        childAuthChecked = true;
                    }
                }
            } else {
                // With no current card, only the pending flag is cleared, and childAuthChecked
                // stays false.
                childCheckPending = false;
            }
        }
    }

    public final void reportFuncClick(TrafficCardFuncConfigItem item) {
        if (item == null) {
            LogC.info("HomeFragment", "User Click Function button and ConfigItem is null");
            return;
        }
        // LinkedHashMap keeps the fields in insertion order, and the sort and display values are
        // reported as strings.
        LinkedHashMap map = new LinkedHashMap<>();
        map.put("issuer_id", item.getIssuerId());
        map.put("configItem_name", item.getTitle());
        map.put("configItem_name_en", item.getTitleEn());
        map.put("configItem_sort", String.valueOf(item.getSort()));
        map.put("configItem_action", item.getUrl());
        map.put("configItem_isDisplay", String.valueOf(item.isEnabled()));
        NfcHianalyticsUtil.reportEvent(getContext(), "Transportation_Function_Home_Click", map);
    }

    public final void getRechargeRecords(QueryRechargeRecordsRequest request, Set<TransactionRecordItem> set, String str) {
        // This runs synchronously on the calling thread. Records are added only when the total
        // count is positive, and duplicates collapse according to the set's equality.
        QueryRechargeRecordsResponse response = new TransportCommonCardServer(getActivity())
                .queryRechargeRecords(request);
        LogC.info("HomeFragment", " getRechargeRecords|" + issuerId + ", size: " + response.getTotalCount());
        if (response.getTotalCount() > 0) {
            for (RechargeRecordItem item : response.getRecords()) {
                set.add(buildRechargeRecordItem(item, issuerId, str));
            }
        }
    }

    public final void refreshDeleteFunc() {
        LogC.info("HomeFragment", " delete, isSupportDelete=" + supportDelete + ";cardStatus = " + cardStatus);
        // For type-1 cards the delete icon stays only when supportDelete is 1 and cardStatus is 2.
        // Other card types are left untouched.
        if (currentCardItem.getType() == 1 && (supportDelete != 1 || cardStatus != 2)) {
            funcIconManager.removeDeleteIcon();
        }
    }

    @HAInstrumented
    public final void onCardItemClick(TrafficCardListItem item, View view) {
        BusCardCommonUtil.handleCardClick(view, getActivity(), fromPage, "1004", item.getIssueId());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 确认删卡
     */
    @HAInstrumented
    public final void onCardDeleteConfirm(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        HomeFuncIconManager manager = this.funcIconManager;
        // When bit 0 of the function flags is set, the stop-service tip is queried first instead
        // of deleting right away. The dialog is dismissed on both paths.
        if (manager != null && (manager.getCardFuncFlags() & 1) == 1) {
            stopServiceManager.queryStopServiceTip(issuerId, tip -> showStopServiceTip(tip));
        } else {
            deleteCard();
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * 查询刷卡记录
     */
    public final void querySwipeRecords() {
        String cardNumber = BusCardNumUtil.getCardNo(BaseCommonContext.getAppContext(), issuerId);
        NoPrepayCardQueryRecordRequest request = new NoPrepayCardQueryRecordRequest();
        request.setIssuerId(issuerId);
        request.setCardNo(cardNumber);
        request.setQueryFlag("0");
        // The card number comes from BusCardNumUtil for issuerId, not from currentCardItem. The
        // result arrives through onSwipeRecordsQueried on a pool thread.
        request.setPageSize(100);
        request.setPageNum(1);
        request.setLimit(6);
        ThreadPoolFactory.executeByType(10010, "HomeFragment", "querySwipeRecord",
                new NoPrepayCardQueryRecordRunnable(request, (i, list) -> onSwipeRecordsQueried(i, list)));
    }

    public final void showCardListView() {
        // 8 is GONE and 0 is VISIBLE.
        emptyCardLayout.setVisibility(8);
        errorLayout.setVisibility(8);
        cardPagerView.setVisibility(0);
        cardContentView.setVisibility(0);
        addCardLayout.setVisibility(8);
        frameContainer.setVisibility(8);
        networkErrorLayout.setVisibility(8);
        // Dots show only for more than one card. With one card or none, the pager gets the
        // margin_s top margin instead of 0.
        dotsIndicator.setVisibility(cardList.size() > 1 ? 0 : 8);
        ((LinearLayout.LayoutParams) cardPagerView.getLayoutParams()).topMargin = cardList.size() <= 1
                ? cardPagerView.getResources().getDimensionPixelOffset(R.dimen.margin_s) : 0;
    }

    /**
     * Merges the records not yet reported with the ones stored locally.
     *
     * @param list 本地刷卡记录
     */
    public final List<Transactions> adjustRecordsIfHciReportUnfinished(List<Transactions> list) {
        // A null or empty local list returns a new empty list, without processing and without
        // reading the database.
        if (ListUtils.isEmpty(list)) {
            LogC.info("HomeFragment", "adjustRecordsIfHciReportUnfinished, notUploadRds isEmpty");
            return new ArrayList<>();
        }
        List dbRecords = ReadRecordsUtil.queryDbRecords(issuerId);
        LogC.info("HomeFragment", "adjustRecordsIfHciReportUnfinished, dbRds size: " + dbRecords.size());
        // With nothing stored for this issuer, only the local list is processed.
        if (ListUtils.isEmpty(dbRecords)) {
            return TransactionsRecordUtil.processLocalTransactions(BaseCommonContext.getAppContext(), list);
        }
        List mergedRecords = TransactionsRecordUtil.toTransactionsList(dbRecords);
        // Records from the database come first, and a local record is appended only if no equal
        // record is already in the list, so duplicates collapse by Transactions.equals. For
        // example, 3 database records plus 2 local records, one of which equals a database record,
        // give 4 records.
        for (Transactions transactions : list) {
            if (!mergedRecords.contains(transactions)) {
                mergedRecords.add(transactions);
            }
        }
        LogC.info("HomeFragment", "adjustRecordsIfHciReportUnfinished, unReported records size: " + mergedRecords.size());
        return TransactionsRecordUtil.processLocalTransactions(BaseCommonContext.getAppContext(), mergedRecords);
    }

    public final void deactivateMaxBalanceCard(TACardInfo tACardInfo, String currentAid) {
        // Nothing happens unless the card is currently activated. The TA is updated only after
        // deactivation succeeds, and the result of that update is only logged.
        if (getContext() != null && tACardInfo != null && tACardInfo.isActivated()) {
            LogC.info("HomeFragment", "current aid = " + currentAid + " isActivated");
            if (new CardActivationSwitch(getContext()).deactivateCard(currentAid)) {
                tACardInfo.setActivated(false);
                LogC.info("HomeFragment",
                        "deactivateMaxBalanceCard, isUpdateSuccess is "
                        + new ServiceSecurityOperator(getContext(), tACardInfo).updateTaToAvailableWithTaInfo());
            }
        }
    }

    public final int getRechargeRecordType(RechargeRecordItem rechargeRecordItem) {
        int bizType = rechargeRecordItem.getBizType();
        String status = rechargeRecordItem.getRechargeStatus();
        // Worked rule: the type starts at 10 and becomes 12 when the status is not "1", bizType is
        // not 13, and the status is "2", bizType is 27, or bizType is 5 for issuer
        // "t_mjh_tianjin". Order type "11" then forces 14, and order type "12" gives 15 unless the
        // type is already 12. For example, bizType 27 with status "0" and order type "12" stays
        // 12, while status "1" with order type "12" gives 15.
        boolean isTianjinRecharge = 5 == bizType && "t_mjh_tianjin".equals(issuerId);
        boolean equals = "1".equals(status);
        int type = 10;
        if (!equals && bizType != 13 && ("2".equals(status) || bizType == 27 || isTianjinRecharge)) {
            type = 12;
        }
        if ("11".equals(rechargeRecordItem.getOrderType())) {
            type = 14;
        }
        return "12".equals(rechargeRecordItem.getOrderType()) && 12 != type ? 15 : type;
    }

    /**
     * 更新faq相关信息
     *
     * @param list FAQItem集合
     */
    public final void setFaqList(List<FAQItem> list) {
        faqList = list;
        // faqList is stored even when it is empty or the card is not type 1. The layout is only
        // ever shown here, never hidden.
        if (!ListUtils.isEmpty(list) && currentCardItem.getType() == 1) {
            faqLayout.setVisibility(0);
            faqTitleView.setText(FAQUtil.getFaqField(list.get(0), 1));
            faqContentView.setFoldContent(FAQUtil.getFaqField(list.get(0), 2), FAQUtil.getFaqField(list.get(0), 3));
            if (list.size() == 1) {
                // 4 is INVISIBLE, so the "more" view keeps its space when there is only one FAQ.
                faqMoreView.setVisibility(4);
            } else {
                faqMoreView.setVisibility(0);
            }
        }
    }

    /**
     * init LVLayout Manager Ex
     */
    public final void initLVLayoutManagerEx() {
        View view = hasCardScrollView;
        if (view == null) {
            LogC.info("HomeFragment", "initLVLayoutManagerEx : hasCardSV is null");
            return;
        }
        view.setOnScrollChangeListener((scrollView, i, i1, i2, i3) -> onHasCardScrollChange(scrollView, i, i1, i2, i3));
        otherDeviceCardAdapter = new OtherDeviceCardAdapter(getActivity(), getContext(), otherDeviceCardItems);
        otherDeviceRecyclerView.setAdapter(otherDeviceCardAdapter);
    }

    public final void postDeleteResult(int i, String str) {
        // The arguments are swapped to match handleDeleteResult, which then runs on the UI thread.
        UIUtil.runOnUiThread(() -> handleDeleteResult(str, i));
    }

    public final void queryLocalTrafficCardInfo(TrafficCardListItem item) {
        Future<?> future = ThreadPoolFactory.submitCallableByType(10010,
                createQueryOfflineCardTask((i, info) -> onOfflineCardInfoQueried(item, i, info)));
        // wait until the offline card info query has finished
        while (!future.isDone()) {}
        // The trade record query runs only after the offline card task has finished. It uses the
        // cardNo field, not getCurrentCardNo().
        if (TransportCommonUtil.isSupportTradeRecord(getContext(), issuerId)) {
            LogC.debug("HomeFragment", "getTradeRecord");
            getTradeRecord(issuerId, cardNo);
        }
    }

    public final void updateNolCardStatus() {
        LogC.info("HomeFragment", "upDateNolCardStatus begin");
        TrafficCardListItem item = this.currentCardItem;
        if (item == null) {
            // nolIssuerId is kept only for type-five issuers while a presenter exists. Every other
            // case, including flow mode two, clears it.
            nolIssuerId = "";
            return;
        }
        String issueId = item.getIssueId();
        if (presenter != null && IssuerInfoUtils.isCardTypeFiveById(getActivity(), issueId)) {
            nolIssuerId = issueId;
            // The status query runs off the calling thread on pool type 10010.
            ThreadPoolFactory.executeByType(10010, "HomeFragment", "upDateNolCardStatus",
                    (WalletRunnable) () -> queryNolCardStatus(issueId));
        } else if (IssuerInfoUtils.isFlowModeTwo(getActivity(), issueId)) {
            nolIssuerId = "";
        } else {
            nolIssuerId = "";
        }
    }

    public final void showTipDialog(String message) {
        FragmentActivity activity = getActivity();
        // The dialog is shown only while the activity is alive. alertDialog is assigned before
        // show(), so the click handler can dismiss it. Only the positive button marks the dialog
        // as confirmed.
        if (activity != null && !activity.isFinishing()) {
            String gotIt = activity.getResources().getString(R.string.gotit);
            (alertDialog = DialogUtils.createAlertDialog(getActivity(), null, message, gotIt, null, false,
                    new DialogUtils.OnDialogListener() {
                @Override
                public void onPositiveClick() {
                    HomeFragment.getAlertDialog(HomeFragment.this).dismiss();
                    HomeFragment.setDialogConfirmed(HomeFragment.this, true);
                }

                @Override
                public void onNegativeClick() {}

                @Override
                public void onKeyBack() {}
            })).show();
            return;
        }
        LogC.error("HomeFragment", "activity is null or finishing");
    }
}
