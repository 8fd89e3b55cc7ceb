/*
 * Shows the current bill's trade list with pull-up paging, sorting, cash-back totals and, when
 * supplementary cards exist, per-card tabs. At init the screen restores its arguments into
 * BillCurrentPresenter, shows any cached trades, starts a first query and asks
 * SubCardManagePresenter for supplementary cards. The presenters answer through the view
 * callbacks, which move work onto the UI thread. Each page reaches showBills, which feeds
 * BillCategoryCacheManager and the adapter and uses the presenter's begin index to decide whether
 * pull-up stays on. currentCardType, hasSubCards and the cache manager are shared by the query,
 * tab and paging paths.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.business.huaweicard.function.bill.manager.BillCategoryCacheManager;
import com.huawei.wallet.business.huaweicard.function.bill.presenter.BillCurrentPresenter;
import com.huawei.wallet.business.huaweicard.function.bill.presenter.BillCurrentView;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bill.ui.adapter.BillRecordAdapter;
import com.huawei.wallet.business.huaweicard.function.bill.ui.adapter.CardTypeTabAdapter;
import com.huawei.wallet.business.huaweicard.function.bill.ui.view.BillCurrentListView;
import com.huawei.wallet.business.huaweicard.function.bill.ui.view.BillCurrentSelectView;
import com.huawei.wallet.business.huaweicard.function.bill.utils.BillAboutUtlis;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentOverview;
import com.huawei.wallet.business.huaweicard.function.repay.ui.BillInstalmentDetailActivity;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.business.huaweicard.function.subcard.presenter.SubCardManagePresenter;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementQueryRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardManage;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BillCurrentActivity extends BaseMvpActivity implements BillCurrentView,
    PullToRefreshListView.PullToRefreshListener, BillRecordAdapter.OnLayoutClickListener,
    BillCurrentSelectView.ClickChange, SubCardManage.SubCardQueryView, CardTypeTabAdapter.CardTypeSelectListener {
    /**
     * Intent extra keys. Title and isNxt are read directly here; the whole extras bundle,
     * including any other keys, is handed to the presenter's restoreArguments.
     */
    public static final String EXTRA_TITLE = "title";

    public static final String EXTRA_IS_NXT = "isNxt";

    public static final String EXTRA_BILL_STATUS = "billStatus";

    public static final String EXTRA_BILL_PERIOD = "billPeriod";

    public static final String EXTRA_BILL_ID = "billId";

    public static final String EXTRA_YEAR_MONTH = "yearMonth";

    public static final String EXTRA_TOTAL_AMOUNT = "totalAmount";

    public static final String EXTRA_START_DATE = "startDate";

    public static final String EXTRA_END_DATE = "endDate";

    public static final String EXTRA_REPAY_INSTALMENT_OVERVIEW = "repay_instalment_overview";

    public static final String LOG_TAG18 = "BillMonthRecordActivity";

    public BillRecordAdapter billRecordAdapter;

    public LinearLayout progressLayout;

    public LinearLayout emptyLayout;

    public HwTextView emptyText;

    public BillCurrentListView billListView;

    public BillCurrentPresenter billCurrentPresenter;

    public SubCardManagePresenter subCardManagePresenter;

    /**
     * Account number of the selected tab. It is "total_card" until a tab is picked, and it is
     * passed with every query so paging continues for that tab.
     */
    public String currentCardType;

    /**
     * Set only from the supplementary-card answer. While false, showBills appends pages straight
     * to the adapter instead of rebuilding them from the category cache.
     */
    public boolean hasSubCards;

    public BillCategoryCacheManager categoryCacheManager;

    /**
     * Kept so the overview can be put back when the user returns to the total or main tab after a
     * supplementary-card tab cleared it.
     */
    public RepayInstalmentOverview instalmentOverview;

    /**
     * Reads the launch extras and wires up the list. With no extras it returns before creating the
     * adapter, so nothing is queried.
     */
    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        if (intent.getExtras() == null) {
            LogHuaweiCard.info("BillMonthRecordActivity", "safeIntent is null or safeIntent.getExtras is null", false);
            return;
        }

        // Arguments are restored before setTotalInfo receives the presenter. The cache manager and
        // card type are set before the first query, because showBills depends on both once a page
        // arrives.
        billCurrentPresenter.restoreArguments(new SafeIntent(getIntent()).getExtras());
        billListView.setTotalInfo(billCurrentPresenter, getIntent().getBooleanExtra(EXTRA_IS_NXT, false));
        billListView.setSelectClickListener(this);
        billListView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        billListView.setPullToRefreshListener(this);
        billListView.setDividerHeight(0);

        billRecordAdapter = new BillRecordAdapter(this, getIntentBankId(), this, new ArrayList<>());

        billListView.setAdapter(billRecordAdapter);
        billListView.setSelectEnabled(true);
        billRecordAdapter.setMultiSelect(true);
        categoryCacheManager = new BillCategoryCacheManager();
        currentCardType = "total_card";
        // Cached trades are shown before the network query so the list is not blank in the
        // meantime. showBills clears them when the presenter reports them as cache-loaded.
        loadCachedBills();
        billCurrentPresenter.queryBillRecord(getIntentBankId(), true, currentCardType);
        querySubCards();
        // The "LITE" bank hides the cash-back view; every other bank shows it, which later lets
        // showBills fill in cash totals.
        if (TextUtils.equals("LITE", getIntentBankId())) {
            billListView.setCashBackVisibility(false);
        } else {
            billListView.setCashBackVisibility(true);
        }
    }

    /**
     * Called from init. The progress bar is shown before initData so it covers the wait for the
     * first page; showBills or showEmptyView hides it.
     */
    private void initView() {
        billListView = (BillCurrentListView) findViewById(R.id.hcard_bill_current_list);
        progressLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_bill_current_layout);
        emptyText = (HwTextView) findViewById(R.id.empty_bill_current_text);
        progressLayout.setVisibility(View.VISIBLE);
        initData();
    }

    /**
     * Returns the input unchanged, possibly null, when it is empty. Otherwise it returns a new
     * list without null entries and without cards whose status equals ACCOUNT_STATUS_OPENING or
     * ACCOUNT_STATUS_CHECKED, so the caller can insert into the result.
     */
    public final List<SupplementCardInfo> filterSupplementCards(List<SupplementCardInfo> responseList) {
        if (HuaweiCardCommonUtil.isCollectionEmpty(responseList)) {
            LogHuaweiCard.info(LOG_TAG18, "responseList is empty", false);
            return responseList;
        }
        List<SupplementCardInfo> cardInfoList = new ArrayList<>();

        for (SupplementCardInfo supplementCardInfo : responseList) {
            if (null == supplementCardInfo
                || AccountStatus.ACCOUNT_STATUS_OPENING.getValue().equals(supplementCardInfo.getStatus())
                || AccountStatus.ACCOUNT_STATUS_CHECKED.getValue().equals(supplementCardInfo.getStatus())) {
                continue;
            }
            cardInfoList.add(supplementCardInfo);
        }
        return cardInfoList;
    }

    /**
     * Clears the presenter's cache-loaded flag, since nothing is listed that a later page would
     * replace.
     */
    public final void showEmptyView(String noRecordTips) {
        billCurrentPresenter.setCacheLoaded(false);
        progressLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        // An empty tip falls back to the default no-record string, so showBills passes "" to get
        // that text.
        emptyText.setText(TextUtils.isEmpty(noRecordTips) ? getString(R.string.huaweicard_bill_main_no_record_tips)
                                                          : noRecordTips);
        billListView.setVisibility(View.GONE);
    }

    /**
     * Runs on the UI thread for each fetched page. isRefresh marks a first page that replaces the
     * list instead of extending it.
     */
    public final void showBills(List<TradeInfo> tradeInfoList, boolean isRefresh) {
        progressLayout.setVisibility(View.GONE);
        // An empty page shows the empty view only if nothing is listed yet. Otherwise the earlier
        // pages stay and pull-up is turned off.
        if (tradeInfoList == null || tradeInfoList.isEmpty()) {
            if (billRecordAdapter.isEmpty()) {
                showEmptyView("");
            } else {
                billListView.setPullFromEndDisable();
            }
            return;
        }

        // A non-empty begin index means more pages follow. Once it is empty the last page is in,
        // and only then is the instalment overview attached to the adapter.
        if (!TextUtils.isEmpty(billCurrentPresenter.getBeginIndex())) {
            billListView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        } else {
            LogHuaweiCard.info(LOG_TAG18, " show Entry of installment details", false);
            instalmentOverview = billCurrentPresenter.getOverview();
            billRecordAdapter.setInstallmentOverview(instalmentOverview);
        }
        // Pull-up stays on only for a page whose size is a multiple of 100 while a next
        // index exists. For example, 100 trades with a next index keeps it on, and 57 trades turns
        // it off.
        if (tradeInfoList.size() % 100 <= 0
            && (!TextUtils.isEmpty(billCurrentPresenter.getBeginIndex()) || tradeInfoList.size() % 100 != 0)) {
            billListView.setRefreshEnabled(true);
        } else {
            billListView.setPullFromEndDisable();
        }
        billListView.setSelectVisibility(0);
        billListView.setVisibility(View.VISIBLE);
        // Cached rows and, on refresh, earlier pages are dropped before adding. The flag is reset
        // so later pages append.
        if (isRefresh || billCurrentPresenter.isCacheLoaded()) {
            billRecordAdapter.clearTrades();
            billCurrentPresenter.setCacheLoaded(false);
        }

        // Every page goes into the category cache, even without sub cards, so tab switching can
        // filter it later. With sub cards, the adapter is rebuilt from the current tab's cached
        // trades rather than appended to.
        categoryCacheManager.addTradeInfos(tradeInfoList);
        if (hasSubCards) {
            billRecordAdapter.clearTrades();
            billRecordAdapter.addTrades(categoryCacheManager.getTradeInfos(currentCardType));
        } else {
            billRecordAdapter.addTrades(tradeInfoList);
        }
        // 0 is View.VISIBLE, so cash totals over all listed trades are computed only when the
        // cash-back view shows.
        if (billListView.getCashBackVisibility() == 0) {
            billListView.setCash(billRecordAdapter.getTrades());
        }
        // Sorting by the current selection runs only for a refreshed first page; appended pages
        // keep their order.
        if (isRefresh) {
            billRecordAdapter.sortTrades(billListView.getSelect());
        }
    }

    public final void showCardTabs(List<SupplementCardInfo> supplementCards) {
        billListView.setCardTypes(this, supplementCards, this);
        billListView.setCardTabVisible();
    }

    /**
     * Uses the presenter's cache for this bank. An empty cache leaves the progress bar and the
     * hidden list as they are.
     */
    public final void loadCachedBills() {
        List<TradeInfo> cachedBills = billCurrentPresenter.getCachedTradeInfos(getIntentBankId());
        if (!cachedBills.isEmpty()) {
            progressLayout.setVisibility(View.GONE);
            billListView.setVisibility(View.VISIBLE);
            billRecordAdapter.addTrades(cachedBills);
        }
    }

    /**
     * When all pages are loaded (pull-up off), the listed trades are re-sorted locally. Otherwise
     * a non-zero selection restarts the query from the first page with refresh on, and selection 0
     * does neither. The choice is reported to analytics either way.
     */
    @Override
    public void onSelectChange(int select) {
        if (billListView.isPullFromEndDisabled()) {
            billRecordAdapter.sortTrades(select);
        } else {
            if (select != 0) {
                progressLayout.setVisibility(View.VISIBLE);
                progressLayout.setClickable(true);
                billCurrentPresenter.queryBillRecord(getIntentBankId(), true, currentCardType);
            }
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("status", String.valueOf(select));
        BusinessBiUtil.reportBiWithExtras(getContext(), "action_bill_select_click",
            getIntentBankId(), map);
    }

    /**
     * Does nothing unless the bank has function "1031"; otherwise the presenter is asked for this
     * bank's supplementary cards.
     */
    public final void querySubCards() {
        if (!BankFunctionsetUtil.getInstance(this).hasBankFunction("1031",
            getIntentBankId())) {
            LogHuaweiCard.info(LOG_TAG18, "not support subCard", false);
            return;
        }
        HcardSupplementQueryRequest supplementQueryRequest = new HcardSupplementQueryRequest(getIntentBankId());
        subCardManagePresenter.querySubCardList(supplementQueryRequest);
    }

    @Override
    public void showError(String noRecordTips) {
        // Views are touched only through runOnUiThread, so this callback can be invoked from any
        // thread.
        runOnUiThread(() -> {
            showEmptyView(noRecordTips);
        });
    }

    @Override
    public void showBillDetail(HCardBillDetailQueryResponse queryResponse, boolean isRefresh) {
        // The trade list is read before posting. showBills treats a null list as an empty page.
        List<TradeInfo> tradeInfoList = queryResponse.getTradeInfos();

        runOnUiThread(() -> {
            showBills(tradeInfoList, isRefresh);
        });
    }

    @Override
    public void showSupplementCards(HcardSupplementQueryResponse queryResponse) {
        // A null response is ignored and leaves hasSubCards unchanged. An empty filtered list sets
        // it false, so pages keep appending directly.
        if (null != queryResponse) {
            List<SupplementCardInfo> supplementCards = filterSupplementCards(queryResponse.getSupplementCards());
            if (HuaweiCardCommonUtil.isCollectionEmpty(supplementCards)) {
                hasSubCards = false;
                LogHuaweiCard.info(LOG_TAG18, "supplementCards is empty.", false);
                return;
            }

            hasSubCards = true;
            // Inserting main and then total at index 0 gives the tab order total, main, then the
            // supplementary cards. Their account numbers are the keys passed to onCardSelected and
            // the category cache.
            SupplementCardInfo mainInfo = new SupplementCardInfo();
            mainInfo.setAccountNo("main_card");
            mainInfo.setName(getString(R.string.huaweicard_subcard_main_type));
            supplementCards.add(0, mainInfo);

            SupplementCardInfo totalInfo = new SupplementCardInfo();
            totalInfo.setAccountNo("total_card");
            totalInfo.setName(getString(ResourceUtil.getStringId(this, "paychange_query_all")));
            supplementCards.add(0, totalInfo);

            runOnUiThread(() -> {
                showCardTabs(supplementCards);
            });
        }
    }

    @Override
    public void showQueryFailed(String msg) {
        LogHuaweiCard.error(LOG_TAG18, "subCardQueryFail", false);
    }

    /**
     * Switches tabs using only the category cache, with no new query. The instalment overview is
     * shown for total and main only, the empty layout depends on whether the tab has trades, and
     * pull-up is re-enabled while a next index exists.
     */
    @Override
    public void onCardSelected(String cardType) {
        currentCardType = cardType;
        List<TradeInfo> tradeInfos = categoryCacheManager.getTradeInfos(cardType);
        if (TextUtils.equals("total_card", cardType) ||
                TextUtils.equals("main_card", cardType)) {
            if (instalmentOverview != null) {
                billRecordAdapter.setInstallmentOverview(instalmentOverview);
            }
        } else {
            billRecordAdapter.setInstallmentOverview(null);
        }
        if (HuaweiCardCommonUtil.isCollectionEmpty(tradeInfos)) {
            billListView.setSelectVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            billListView.setSelectVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        billRecordAdapter.clearTrades();
        if (!TextUtils.isEmpty(billCurrentPresenter.getBeginIndex())) {
            billListView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        }
        billRecordAdapter.addTrades(tradeInfos);
    }


    /**
     * Creates each presenter only if it is absent, so repeat calls reuse them, and registers both
     * with the base activity.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info(LOG_TAG18, "addPresenters", false);
        if (null == billCurrentPresenter) {
            billCurrentPresenter = new BillCurrentPresenter();
        }
        addPresenter(billCurrentPresenter);
        if (null == subCardManagePresenter) {
            subCardManagePresenter = new SubCardManagePresenter(this, this);
        }
        addPresenter(subCardManagePresenter);
    }

    /**
     * Ignores overviews with status "2" or no instalment id. Otherwise it opens the detail screen
     * with a copy of this screen's intent, keeping its extras and adding the id and current
     * period.
     */
    @Override
    public void onInstallmentClick(RepayInstalmentOverview instalmentOverview) {
        LogHuaweiCard.info(LOG_TAG18, "clickInstallmentRecord.", false);
        if (TextUtils.equals("2", instalmentOverview.getStatus())
            || TextUtils.isEmpty(instalmentOverview.getInstalmentId())) {
            return;
        }
        String instalmentId = instalmentOverview.getInstalmentId();
        SafeIntent intent = new SafeIntent(getIntent());
        intent.putExtra("instalmentId", instalmentId);
        intent.putExtra("intent_current_period", instalmentOverview.getCurrentPeriod());
        intent.setClass(this, BillInstalmentDetailActivity.class);
        SafeStartActivityUtil.startActivityPlain(this, intent);

        BusinessBiUtil.reportBiWithExtras(this, "huaweicard_bill_record_instalmentdetaillist_click",
            getIntentBankId(), null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_current;
    }

    @Override
    public String getPrefixTag() {
        return LOG_TAG18;
    }

    @Override
    public void init() {
        initView();
    }

    /**
     * Opens the detail screen with a fresh intent carrying the trade's fields as extras.
     */
    @Override
    public void onTradeClick(TradeInfo trade) {
        LogHuaweiCard.info(LOG_TAG18, "callBackBillData.", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, BillDetailActivity.class);
        intent.putExtra("mDesc", trade.getType());
        intent.putExtra("mAmount", trade.getAmount());
        intent.putExtra("mPayChannel", trade.getTradeChannel());
        intent.putExtra("mPayTime", trade.getCreateTime());
        // The cash-back amount is made positive, and the sign comes from isCashBackNegative alone.
        // For example, a back amount of -3 becomes "3", and "-3" if that check is true.
        String cashBack = (trade.getBackAmount() + "").isEmpty()
                          ? "0" : Math.abs(trade.getBackAmount()) + "";
        if (BillAboutUtlis.isCashBackNegative(trade)) {
            intent.putExtra("mCashBack", "-" + cashBack);
        } else {
            intent.putExtra("mCashBack", cashBack);
        }
        intent.putExtra("mTransNo", trade.getTransactionNo());
        intent.putExtra("mTransName", trade.getTradeDesc());
        startActivity(intent);
        BusinessBiUtil.reportBiWithExtras(this, "action_bill_record_click_record_detail", getIntentBankId(), null);
    }

    /**
     * A missing or empty title extra falls back to the default current-bill title.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeIntent intent = new SafeIntent(getIntent());
        String title = intent.getStringExtra(EXTRA_TITLE);
        showHead(TextUtils.isEmpty(title) ? getString(R.string.huaweicard_current_bill) : title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusinessBiUtil.reportBiWithExtras(this, "action_bill_record_finish", getIntentBankId(), null);
    }

    /**
     * With a next index, loads the following page for the current tab with refresh off, so it
     * appends. Without one, pull-up is switched off.
     */
    @Override
    public void onPullFromEnd() {
        LogHuaweiCard.info(LOG_TAG18, "onPullFromEnd.", false);
        if (!TextUtils.isEmpty(billCurrentPresenter.getBeginIndex())) {
            TalkBackUtils.focusForScreenReader(mContext, billListView.getLoadingViewText());
            billCurrentPresenter.queryBillRecord(getIntentBankId(), false, currentCardType);
        } else {
            billListView.setRefreshEnabled(true);
            billListView.setPullFromEndDisable();
        }
    }

    /**
     * The list is only set to pull from the end, so this callback merely logs.
     */
    @Override
    public void onPullFromStart() {
        LogHuaweiCard.info(LOG_TAG18, "handlerMsg default.", false);
    }

}
