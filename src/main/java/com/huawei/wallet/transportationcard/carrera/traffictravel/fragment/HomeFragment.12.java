package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QueryCardNotice;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.ui.bus.util.QueryDicUtil;
import com.huawei.nfc.carrera.ui.bus.widget.NoSrollListView;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.logic.account.AccountCheckPwdCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TranscationRecordAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransactionRecordItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.LockCardErrorUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.transportationcard.function.recharge.china.view.MoreRecordSwitch;
import com.huawei.wallet.transportationcard.function.record.ReadRecordsUtil;
import com.huawei.wallet.transportationcard.function.record.StationInfoManager;
import com.huawei.wallet.transportationcard.function.reporthci.PostpaidCardHciUtil;
import com.huawei.wallet.transportationcard.function.reporthci.ReportHciService;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.faq.FAQItem;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TransactionsRecordUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements IHomeView, View.OnClickListener,
        OneByOneViewPager.OnPageSelectedListener, QueryOfflineTrafficCardInfoCallback, QueryTrafficCardInfoCallback,
        ScheduleUtil.ReleaseLockCallback, QueryAndHandleUnfinishedOrderCallback, CardListInfoListener, RetryBtnCallback,
        QueryCardNoticeCallback, ChangeEnturstCallBack, QueryRentOrdersCallBack {
    public static final String BANNER_CONFIG_KEY = "traffic_card_main_banner";

    public static final int CARD_STATUS_MSG = 10000;

    public MultiCondition pageCondition;

    public TrafficCardInfo cardInfo;

    public H5ContainerView h5ContainerView;

    public String alertMessage;

    public String bannerImageUrl;

    public List<FAQItem> faqItems;

    public NoSrollListView recordListView;

    public RelativeLayout emptyLayout;

    public RelativeLayout noNetworkLayout;

    public boolean skipUnfinishedOrderTip;

    public TrafficCardListItem selectedCardItem;

    public TranscationRecordAdapter recordAdapter;

    public TextView emptyTextView;

    public List<CardNotice> cardNotices;

    public MultiCondition multiCondition;

    public TrafficCardListItem currentCardItem;

    public int cardStateCode;

    public TextView moreRecordView;

    public TextView cardNameText;

    public HomeLocalCardViewManage localCardViewManage;

    public List<Transactions> transactionList;

    public String issuerId;

    public List<RecordInfo> recordInfos;

    public ImageView bannerImageView;

    public String pendingCardId;

    public CurrencyBean currencyBean;

    public String pendingIssuerId;

    public LinearLayout bottomLayout;

    public CardOperateLogicApi cardOperateApi;

    public CardInfoManagerApi cardInfoManagerApi;

    public SimpleHandler handler;

    public String moreRecordUrl = null;

    public final List<TrafficCardListItem> cardItems = new ArrayList<>();

    public final List<TrafficCardListItem> activeCardItems = new ArrayList<>();

    public String balanceText;

    public int unfinishedOrderState;

    public int orderQueryResult;

    public final List<TransactionRecordItem> recordItems;

    public final Bundle bundle;

    public String availableCardId;

    public boolean cardsLoaded;

    public boolean recordsLoaded;

    public boolean abnormalCardHandled;

    /**
     * The header refresh runs through runAfterCardCheck, not immediately.
     */
    public final void refreshCardHeaderAfterCheck(TrafficCardListItem item) {
        HomeFragment fragment = this;
        runAfterCardCheck(item, () -> fragment.refreshCardHeader(item));
    }

    public final void updateRecordView(MoreRecordSwitch moreSwitch, List<TransactionRecordItem> records) {
        // The URL is cleared first so a stale one is not kept when the switch is absent or
        // invalid. In this method, 8 is View.GONE and 0 is View.VISIBLE.
        moreRecordUrl = null;
        emptyLayout.setVisibility(8);
        noNetworkLayout.setVisibility(8);
        if (moreSwitch != null && !moreSwitch.isInvalidVersion(BaseCommonContext.getContext())) {
            moreRecordView.setText(moreSwitch.getTitle());
            moreRecordView.setVisibility(0);
            moreRecordUrl = moreSwitch.getUrl();
        } else {
            moreRecordView.setText(R.string.traffic_cover_more);
        }
        updateIssuerState(issuerId);
        if (TextUtils.isEmpty(bannerImageUrl)) {
            bannerImageView.setVisibility(8);
        } else {
            bannerImageView.setVisibility(0);
        }
        // For no-prepay cards, being offline wins over everything else: the no-network layout
        // shows even when records exist.
        if (IssuerInfoUtils.isNoPrepayCard(context, issuerId)
                && (ListUtils.isEmpty(records) || !NetworkUtil.isNetworkConnected(getActivity()))) {
            moreRecordView.setVisibility(8);
            recordListView.setVisibility(8);
            emptyTextView.setVisibility(8);
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                noNetworkLayout.setVisibility(0);
            } else if (ListUtils.isEmpty(records)) {
                emptyLayout.setVisibility(0);
            }
            return;
        }
        if (ListUtils.isEmpty(records)) {
            // When a switch is present, the more-records view keeps whatever visibility was set
            // above.
            if (moreSwitch == null) {
                moreRecordView.setVisibility(8);
            }
            recordListView.setVisibility(8);
            emptyTextView.setVisibility(0);
            return;
        }
        moreRecordView.setVisibility(0);
        emptyTextView.setVisibility(8);
        recordListView.setVisibility(0);
        recordItems.clear();
        // At most the first three records are shown. Five records give three rows; two records
        // give two.
        if (records.size() >= 3) {
            recordItems.addAll(records.subList(0, 3));
        } else {
            recordItems.addAll(records);
        }
        recordAdapter.setStatusVisible(IssuerInfoUtils.isNoPrepayCard(context, issuerId));
        // The click listener is installed only for no-prepay cards, matching the status column set
        // just above.
        if (IssuerInfoUtils.isNoPrepayCard(context, issuerId)) {
            HomeFragment fragment = this;
            recordAdapter.setOnItemClickListener(item -> fragment.onTransactionClicked(item));
        }
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChangeEntrustSuccess() {
        LogC.info("HomeFragment", "ChangeEntrust success");
    }

    // Prefers type 2/3 notices of category 2, then type 5, then any notice outside category 2; type 7 is skipped.
    public final int getBehindCardNoticeIndex() {
        int primaryIndex = -1;
        int fiveIndex = -1;
        int fallbackIndex = -1;
        // Within each group a later match overwrites an earlier one, so the last matching index
        // wins. With no notices or no match the result is -1.
        for (int index = 0; index < cardNotices.size(); index++) {
            CardNotice notice = cardNotices.get(index);
            String type = notice.getNoticeType();
            if (!"7".equals(type)) {
                if ("2".equals(notice.getCategory())) {
                    if (!"2".equals(type) && !"3".equals(type)) {
                        if ("5".equals(type)) {
                            fiveIndex = index;
                        }
                    } else {
                        primaryIndex = index;
                    }
                } else {
                    fallbackIndex = index;
                }
            }
        }
        Log.i("HomeFragment", "getBehindCardNoticeIndex : " + primaryIndex + fiveIndex + fallbackIndex);
        if (primaryIndex != -1) {
            return primaryIndex;
        }
        if (fiveIndex != -1) {
            return fiveIndex;
        }
        return fallbackIndex;
    }

    /**
     * Postpaid and rent-entrust notices always come first. After them, at most one more notice is
     * added, in this priority: the notice at noticeIndex, the unfinished-order tip, the default
     * notice for an unsupported color, the behind notice, then the in-station notice.
     * currentCardItem must be set. cardNotices is read only when an index is not -1.
     */
    public final List<CardNotice> buildUnfinishNotices(int noticeIndex, int behindIndex) {
        List<CardNotice> list = new ArrayList<>();
        PostpaidCardHciUtil.addPostpaidNotices(getActivity(), issuerId, currentCardItem.getCardAid(), list);
        RentEntrustUtils.addRentEntrustNotices(issuerId, currentCardItem.getCardAid(), list);
        if (noticeIndex != -1) {
            list.add(cardNotices.get(noticeIndex));
            return list;
        }
        boolean isNoPrePay = IssuerInfoUtils.isNoPrepayCard(getContext(), issuerId);
        // For a no-prepay card, skipUnfinishedOrderTip suppresses the tip. For any other card the
        // tip shows whenever unfinishedOrderState is 1.
        if (unfinishedOrderState == 1 && (!skipUnfinishedOrderTip || !isNoPrePay)) {
            String noticeText = isNoPrePay ? getString(R.string.transportation_no_prepay_unfinish_order_tip)
                    : QueryCardNotice.getUnfinishedOrderTip(getContext(), issuerId);
            CardNotice notice = new CardNotice();
            notice.setTitle("");
            notice.setNoticeType("1");
            notice.setContent(noticeText);
            list.add(notice);
            return list;
        }
        if (!FunctionUtil.isSupported(currentCardItem.getColor())) {
            list.add(buildDefaultNotice());
            return list;
        }
        if (-1 != behindIndex) {
            CardNotice notice = cardNotices.get(behindIndex);
            String type = notice.getNoticeType();
            int isOtherType = !"2".equals(type) && !"3".equals(type) && !"5".equals(type) ? 1 : 0;
            // A type 2 card takes the behind notice only when its type is not 2, 3 or 5. Otherwise
            // it gets no extra notice, because the in-station check below applies to type 1 only.
            if (currentCardItem.getType() == 2 && isOtherType != 0) {
                list.add(notice);
                return list;
            }
            if (currentCardItem.getType() != 2) {
                list.add(notice);
                return list;
            }
        }
        if (currentCardItem.getType() == 1) {
            HomeLocalCardViewManage manage = this.localCardViewManage;
            if (manage != null && manage.getInStationLevel() != 0) {
                CardNotice notice = new CardNotice();
                notice.setTitle("");
                notice.setNoticeType("");
                notice.setContent(this.localCardViewManage.getInStationNotice());
                list.add(notice);
                return list;
            }
        }
        LogC.info("HomeFragment", "showUnfinishOrderAndNotice index none");
        return list;
    }

    public final void judgeMaxBalanceThreshold(TrafficCardListItem item, String amountText) {
        String cardAid = "";
        String productId;
        // A null item, or one without a product id, ends the check with no action. So does a
        // missing DB manager or product record.
        if (item == null) {
            productId = "";
        } else {
            productId = item.getProductId();
        }
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        WalletCardInfoDBManager manager = WalletCardInfoDBManager.getInstance(getContext());
        if (manager == null) {
            return;
        }
        CardProductInfoItem productInfo = manager.getCardProductInfo(productId);
        if (productInfo == null) {
            return;
        }
        double maxThreshold = productInfo.getMaxBalanceThreshold();
        // A configured threshold below the minimum falls back to 5000.
        if (maxThreshold < getMinThreshold(productInfo.getThresholdConfig())) {
            maxThreshold = 5000.0;
        }
        LogC.info("HomeFragment", "maxBalanceThresholdFen = " + maxThreshold);
        double parseDouble;
        try {
            if (!StringUtil.isEmpty(amountText, true)) {
                parseDouble = Double.parseDouble(amountText);
            } else {
                parseDouble = maxThreshold;
            }
        } catch (NumberFormatException exception) {
            LogC.e("HomeFragment", "judgeMaxBalanceThreshold NumberFormatException");
            parseDouble = maxThreshold;
        }
        // Only a balance strictly above the threshold goes on. Empty or unparseable text is
        // treated as equal to the threshold and stops here. With a threshold of 5000, "5000.01"
        // proceeds and "5000" returns.
        if (parseDouble <= maxThreshold) {
            return;
        }
        HomeFragment fragment = this;
        runAfterCardCheck(item, () -> fragment.refreshLocalCards());
        LogC.info("HomeFragment", "begin judgeMaxBalanceThreshold");
        routeDefaultCard();
        if (item != null) {
            cardAid = item.getCardAid();
        }
        // With a null item this lookup runs with an empty AID.
        TACardInfo info = WalletTaManager.getOrInitInstance(getContext()).getCardInfoByAid(cardAid);
        deactivateMaxBalanceCard(info, cardAid);
        updateTaCardStatus(info, cardAid);
        // cardAid is reassigned above, so the lambda needs an effectively final copy.
        String aidCopy = cardAid;
        String productCopy = productId;
        runAfterCardCheck(item, () -> fragment.refreshCardInfo(aidCopy, productCopy));
    }

    public final String queryOfflineInfoRunnable(QueryOfflineTrafficCardInfoCallback callback) throws Exception {
        // balanceText is cleared before the query so the callback starts from an empty value. The
        // method returns the name of the calling thread.
        balanceText = "";
        LogC.debug("HomeFragment", "getQueryOfflineInfoRunnable");
        if (CardOperateLogic.getInstance(getContext()).needQueryExtraInfo(issuerId)) {
            cardOperateApi.queryOfflineTrafficCardInfo(issuerId, 39, callback);
        } else {
            cardOperateApi.queryOfflineTrafficCardInfo(issuerId, 7, callback);
        }
        return Thread.currentThread().getName();
    }

    public final void dismissLoadingDialog() {
        dismissProgressDialog(progressDialog);
    }

    /**
     * The order here is abnormal-card notice, then popup, then the balance-limit check. That last
     * check may route the default card and deactivate this one.
     */
    public final void updateCardState(String balance, String issuerId, TrafficCardListItem item) {
        boolean hasSupport = FunctionUtil.isSupported(currentCardItem.getColor());
        localCardViewManage.refreshAbnormalCardNotice(hasSupport, issuerId, handler);
        showPopupWindow(balance, item);
        judgeMaxBalanceThreshold(item, balance);
    }

    public final void showDeleteFailedTip() {
        // The unfinished-order message needs both unfinishedOrderState and orderQueryResult to be
        // non-zero. If either is zero, a server error is reported instead.
        if (unfinishedOrderState != 0 && orderQueryResult != 0) {
            if (IssuerInfoUtils.isNolGlobalCard(getContext(), issuerId)) {
                showAlertDialog(getResources().getString(R.string.transportation_nfc_withdraw_card_unfinished_nol_global));
            } else {
                showAlertDialog(getResources().getString(R.string.transportation_nfc_withdraw_card_has_unfinished_order_tip));
            }
            uploadCardLog("delete failed because had unfinished order.");
        } else {
            showAlertDialog(getResources().getString(ResourceUtil.getStringId(getContext(), "bankcard_pos_server_error")));
            uploadCardLog("delete failed because query order failed.");
        }
    }

    public final void handleRetryCode(int code) {
        // 61 and 62 only post message 60. 63 also closes the progress dialog, and 64 adds a retry
        // toast as well. Other codes are ignored.
        switch (code) {
            case 61:
            case 62:
                {
                    handler.sendEmptyMessage(60);
                    break;
                }
            case 63:
                {
                    dismissProgressDialog(progressDialog);
                    handler.sendEmptyMessage(60);
                    break;
                }
            case 64:
                {
                    dismissProgressDialog(progressDialog);
                    handler.sendEmptyMessage(60);
                    ToastManager.show(getContext(), getString(R.string.transportation_locked_unnetwork_retry_tip));
                    break;
                }
            default:
                break;
        }
    }

    public String getIssuerId() {
        return issuerId;
    }

    public final void handleOverLimitLock() {
        // A secure lock screen takes precedence over the account checks. Without one, an account
        // id is required. Child accounts verify through the guardian password with request code
        // 100. Other accounts need stored account info before the password check.
        if (((KeyguardManager) context.getApplicationContext().getSystemService("keyguard")).isDeviceSecure()) {
            LogTransUtil.info("HomeFragment", "device secure");
            handleDeviceSecure(issuerId);
            return;
        }
        String accountId = AccountManager.getInstance().getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            LogTransUtil.info("HomeFragment", "handleOverLimitLock accountID is empty");
            return;
        }
        if (AccountComonUtil.isChildAccount()) {
            LogC.printInfo("HomeFragment", "verifyChildGuardianPsw", false);
            AccountComonUtil.verifyGuardianPassword(getActivity(), null, 100);
            return;
        }
        LogC.printInfo("HomeFragment", "checkHuaweiIdPassword", false);
        if (PayAccountManager.getAccountInfo(accountId) == null) {
            LogC.printInfo("HomeFragment", "error: accountInfo == null", false);
            return;
        }
        AccountManager.getInstance().checkPassword(context, accountId, new AccountCheckPwdCallback() {
            @Override
            public void onPasswordVerified() {
                HomeFragment fragment = HomeFragment.this;
                HomeFragment.forwardApplyText(fragment, HomeFragment.getCardNo(fragment));
            }

            // A failed password check does nothing, so the lock flow ends there.
            @Override
            public void onPasswordCheckFailed(int errorCode) {}
        });
    }

    public final void openCardDetail(LinearLayout layout) {
        // Repeated taps on the same layout are ignored.
        if (WalletDoubleClickUtil.isDoubleClick(layout.getId())) {
            return;
        }
        // A cached card-detail URL opens the page directly. Otherwise a progress dialog shows
        // while the URL is fetched from the dictionary.
        String cardDetailUrl = NFCPreferences.getInstance(getContext()).getString("cardDetail_url", "");
        if (!TextUtils.isEmpty(cardDetailUrl)) {
            QueryDicUtil.openCardInfoPage(getContext(), cardDetailUrl, cardInfo);
        } else {
            showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
            HomeFragment fragment = this;
            GetDicUtil.queryDicValue("transport_card_general_config", "card_info_url", url -> fragment.onCardInfoUrlLoaded(url));
        }
    }

    /**
     * The no-card layout is applied first, then the item's name, status and unfinished orders are
     * filled in.
     */
    public final void refreshCardHeader(TrafficCardListItem item) {
        showNoCardLayout();
        cardNameText.setText(IssuerInfoUtils.getCardName(getContext(), item.getIssueId()));
        showCardStatus(item);
        refreshUnfinishedOrders();
    }

    public final void mergeStationInAndOut(List<Transactions> serverRecords, List<TransactionRecordItem> displayItems) {
        // For t_sh_01 and for issuers without station display, displayItems is left untouched.
        if ("t_sh_01".equals(issuerId)) {
            return;
        }
        if (!StationInfoManager.INSTANCE.isSupportStationShown(issuerId)) {
            return;
        }
        // A null or empty server list is replaced by a new one. A non-empty list from the caller
        // is extended in place by the addAll below.
        if (ListUtils.isEmpty(serverRecords)) {
            serverRecords = new ArrayList<>();
        }
        List rechargeList = new ArrayList<>();
        List chipRecords = new ArrayList<>();
        splitTransactionRecords(displayItems, rechargeList, chipRecords);
        LogC.info("HomeFragment",
                "mergeStationInAndOut, recordItems size= " + displayItems.size() + ", rechargeList size=" + rechargeList.size()
                + ", chipRds=" + chipRecords.size() + ", serverRds=" + serverRecords.size());
        List notUploaded = TransactionsRecordUtil.getNotUploadedRecords(chipRecords, serverRecords);
        // Chip records missing from the server start ReportHciService. They are still merged into
        // the local display.
        if (!ListUtils.isEmpty(notUploaded)) {
            if (context != null) {
                SafeIntent intent = new SafeIntent(new Intent(context, ReportHciService.class));
                context.startService(intent);
            } else {
                LogC.warn("HomeFragment", "mergeStationInAndOut, context is null.");
            }
        }
        serverRecords.addAll(mergeUnfinishedRecords(notUploaded));
        List<Transactions> deduped = removeDuplicateTransactions(serverRecords);
        LogC.info("HomeFragment", "mergeStationInAndOut, notUploadRds size= " + notUploaded.size());
        TransactionsRecordUtil.prepareRecords(deduped);
        List sorted = TransactionsRecordUtil.mergeRecords(BaseCommonContext.getContext(), deduped);
        TransactionsRecordUtil.processRecords(BaseCommonContext.getContext(), sorted);
        LogC.info("HomeFragment", "mergeStationInAndOut, after merge: " + sorted.size());
        // displayItems is rebuilt from scratch and null merged records are dropped. currencyBean
        // must be set here.
        displayItems.clear();
        for (Transactions record : (List<Transactions>) sorted) {
            if (record == null) {
                continue;
            }
            displayItems.add(TransactionRecordItem.create(ReadRecordsUtil.toRecordInfo(record), issuerId, availableCardId,
                    currencyBean.getCurrencyCode()));
        }
        // Recharge records are appended after the merged station records rather than sorted in
        // with them.
        displayItems.addAll(rechargeList);
    }

    public void checkCardListChanged(boolean forceRefresh) {
        List<TrafficCardListItem> presenterCards = new ArrayList<>();
        List<TrafficCardListItem> presenterActive = new ArrayList<>();
        BaseFragmentPresenter presenter = this.presenter;
        if (presenter != null) {
            presenterCards = ((HomeFragmentPresenter) presenter).getCardItems();
            presenterActive = ((HomeFragmentPresenter) this.presenter).getActiveCardItems();
        }
        // Forcing a refresh restores the saved selection and selects index 0 before the lists are
        // compared.
        if (forceRefresh) {
            restoreSelectedCard();
            selectCardIndex(0);
        }
        // Only the counts of all cards and active cards are compared. A change that keeps both
        // counts takes the lighter refreshCardState path.
        if (cardItems.size() == presenterCards.size() && activeCardItems.size() == presenterActive.size()) {
            LogC.info("HomeFragment", "card size not changed");
            refreshCardState();
            // The upgrade flag is removed after initData, so this full reload runs once per
            // upgrade.
            if ("upgradeSuccess".equals(NFCPreferences.getInstance(getContext()).getString("upgrade_success", null))) {
                initData();
                NFCPreferences.getInstance(getContext()).remove("upgrade_success");
            }
        } else {
            LogC.info("HomeFragment", "card size has changed, should reload");
            initData();
            refreshDisplayLists();
        }
    }

    public final void onQueryLocalRecordResult(int status, int resultCode, List<RecordInfo> recordInfoList, String issuer,
            String cardId, List<Transactions> transactions) {
        LogC.info("HomeFragment", "Method{queryLocalRecord} queryRecordsListCallback - issuerId\uff1a" + issuer);
        LogC.info("HomeFragment", "queryLocalRecord resultCode\uff1a" + resultCode);
        // 11112011 goes to the lock-card error path only when a current card is set. Otherwise it
        // falls through to normal handling.
        if (resultCode == 11112011) {
            TrafficCardListItem currentItem = this.currentCardItem;
            if (currentItem != null) {
                HomeFragment fragment = this;
                LockCardErrorUtils.handleLockCardError(context, currentItem.getCardAid(), issuer,
                        s -> fragment.updateOnUiThread(s));
                return;
            }
        }
        // Existing records are cleared before any issuer path runs, except on the lock-card error
        // path.
        clearTransRecords();
        if (IssuerInfoUtils.isDirectRecordIssuer(getContext(), issuer)) {
            // Collecting into a set drops records that compare equal before they are applied.
            Set<TransactionRecordItem> set = new HashSet<>();
            for (RecordInfo info : recordInfoList) {
                set.add(TransactionRecordItem.create(info, issuer, cardId, currencyBean.getCurrencyCode()));
            }
            applyTransactionRecords(transactions, set);
            return;
        }
        if ("t_sh_01".equals(issuer)) {
            // For t_sh_01 only status 0 is used. Of its records, only those with trade status 0
            // and trade type 10 or 11 are kept.
            if (status != 0) {
                return;
            }
            Set<TransactionRecordItem> set = new HashSet<>();
            if (recordInfoList != null) {
                for (RecordInfo info : recordInfoList) {
                    int code = info.getTradeType();
                    if (info.getTradeStatus() == 0 && (code == 11 || code == 10)) {
                        set.add(TransactionRecordItem.create(info, issuer, cardId, currencyBean.getCurrencyCode()));
                    }
                }
            }
            applyTransactionRecords(transactions, set);
            return;
        }
        if (IssuerInfoUtils.isDeferredRecordIssuer(context, issuer)) {
            // Deferred issuers store the results and signal condition 1 so processing happens
            // later. Without pageCondition the results are only stored.
            this.transactionList = transactions;
            this.recordInfos = recordInfoList;
            this.pendingCardId = cardId;
            this.pendingIssuerId = issuer;
            MultiCondition condition = pageCondition;
            if (condition != null) {
                condition.notifyCondition(1);
            }
            return;
        }
        mergeTransactionRecords(transactions, recordInfoList, issuer, cardId);
    }
}
