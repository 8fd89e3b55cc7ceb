/*
 * Shows supplementary-card transaction records for one card and one month at a time. init() reads
 * the card list and start position from the intent, binds the views, then builds the list header,
 * card tabs, month list and an empty per-account cache. Picking a card either restores that card's
 * cached result or resets the defaults and queries the presenter for month 0. Picking a month from
 * the popup queries that month for the current card. Results arrive through showBillQueryResult or
 * showBillQueryFailed and are posted to the main thread. Successful responses are cached by
 * account number, together with the month index and the filter state.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillDetailActivity;
import com.huawei.wallet.business.huaweicard.function.bill.ui.adapter.BillRecordAdapter;
import com.huawei.wallet.business.huaweicard.function.bill.ui.adapter.CardTypeTabAdapter;
import com.huawei.wallet.business.huaweicard.function.bill.ui.view.BillCurrentListView;
import com.huawei.wallet.business.huaweicard.function.bill.ui.view.BillCurrentSelectView;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.adapter.MonthSpinnerAdapter;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentOverview;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.TradeInfoCache;
import com.huawei.wallet.business.huaweicard.function.subcard.presenter.SubCardBillPresenter;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardApply;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.ListViewMaxShowItemUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ListViewAdaptWidth;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SubCardDetailRecordsActivity extends BaseMvpActivity implements BillRecordAdapter.OnLayoutClickListener, BillCurrentSelectView.ClickChange,
        CardTypeTabAdapter.CardTypeSelectListener, SubCardApply.SubCardBillView {
    /**
     * Most rows the month popup shows before its list scrolls.
     */
    public static final int MAX_MONTH_ITEMS = 7;

    public static final String TAG = "SubCardDetailRecordsActivity";

    public List<SupplementCardInfo> cardList;

    public int cardPosition;

    public String selectMonth;

    public String startDate;

    public String endDate;

    public List<String> monthList;

    public SubCardBillPresenter presenter;

    public BillCurrentListView billListView;

    public LinearLayout progressBarLayout;

    public LinearLayout emptyBillLayout;

    public HwTextView emptyBillText;

    public BillRecordAdapter billAdapter;

    public MonthSpinnerAdapter monthAdapter;

    public PopupWindow datePopWindow;

    /**
     * One entry per account number: the latest response shown for that card, plus its month index
     * and filter values. A new query for the same card replaces the entry, so only one month per
     * card is kept.
     */
    public HashMap<String, TradeInfoCache> billCache;

    /**
     * Index into monthList; 0 is the first entry returned by getBillMonthListFromResource.
     */
    public int selectedMonthIndex = 0;

    /**
     * Defaults passed as (select, status) to setSelectStatus when a card has no cache entry, here
     * (1, 2).
     */
    public int defaultStatus = 2;

    public SupplementCardInfo currentCard;

    public int defaultSelectValue = 1;

    private void initData() {
        this.billListView.initSubCardHeader(this);

        this.billListView.setSelectClickListener(this);
        this.billListView.setDividerHeight(0);
        this.billAdapter = new BillRecordAdapter(this, getIntentBankId(), this, new ArrayList());
        this.billListView.setAdapter(this.billAdapter);
        this.billListView.setSelectEnabled(true);
        this.billAdapter.setMultiSelect(true);
        this.billListView.setCardTypes(this, this.cardList, this);
        this.billListView.setCardTabVisible();

        // monthList, monthAdapter and billCache are created here and must exist before any card
        // selection, since onCardSelected and refreshBillByMonth read them.
        this.monthList = HuaweiCardDateUtil.getBillMonthListFromResource(getContext(), HuaweiCardDateUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"), false);
        this.monthAdapter = new MonthSpinnerAdapter(getContext(), this.monthList);
        this.billCache = new HashMap<>();
        this.billListView.setCardTypeTab(this.cardPosition);
        // With no cards, the spinner is hidden and the empty layout is shown at once, because no
        // query will ever clear the progress bar.
        if (HuaweiCardCommonUtil.isCollectionEmpty(this.cardList)) {
            setBillListVisible(false);
        }
    }

    private void initView() {
        this.billListView = findViewById(R.id.hcard_bill_current_list);
        this.progressBarLayout = findViewById(R.id.progress_bar_layout);
        this.emptyBillLayout = findViewById(R.id.empty_bill_current_layout);
        this.emptyBillText = findViewById(R.id.empty_bill_current_text);
        // The progress bar stays visible until setBillListVisible hides it after a result, an
        // error or an empty card list.
        this.progressBarLayout.setVisibility(View.VISIBLE);
    }

    private void initIntentData() {
        if (getIntent() == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(getIntent());
        LogHuaweiCard.info(TAG, "getIntent data", false);
        // cardPosition is used directly as an index into cardList, with a default of 0, so it must
        // be within the list when the list is non-empty.
        this.cardList = intent.getParcelableArrayListExtra("key_sub_card_list");
        this.cardPosition = intent.getIntExtra("key_sub_card_position", 0);

        if (HuaweiCardCommonUtil.isCollectionEmpty(this.cardList)) {
            LogHuaweiCard.warn(TAG, "cardTypes is empty", false);
            return;
        }
        // If the list is empty, currentCard stays null.
        this.currentCard = this.cardList.get(this.cardPosition);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(getString(R.string.huaweicard_subcard_consumption_record));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_card_detail_records;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        initIntentData();
        initView();
        initData();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.spinner_txt) {
            showBankPopWindow(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onTradeClick(TradeInfo tradeInfo) {
        LogHuaweiCard.info(TAG, "callBackBillData.", false);
        // Rapid repeat taps are dropped, so a detail screen is not opened twice.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.debug(TAG, "mPullToRefreshListView setOnItemClickListener, too fast", false);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, BillDetailActivity.class);
        intent.putExtra("mDesc", tradeInfo.getTradeDesc());
        intent.putExtra("mAmount", tradeInfo.getAmount());
        intent.putExtra("mPayChannel", tradeInfo.getTradeChannel());
        intent.putExtra("mPayTime", tradeInfo.getCreateTime());
        intent.putExtra("mCashBack", String.valueOf(tradeInfo.getFixedBackAmount()));
        intent.putExtra("mTransNo", tradeInfo.getTransactionNo());
        intent.putExtra("mTransName", tradeInfo.getTradeDesc());
        startActivity(intent);
    }

    @Override
    public void onInstallmentClick(RepayInstalmentOverview repayInstalmentOverview) {

    }

    @Override
    public void onSelectChange(int statusValue) {
        // Saves the new filter values into the current card's cache entry first, so that returning
        // to this card later restores the same filter.
        cacheBill(null);
        this.billAdapter.sortTrades(statusValue);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("status", String.valueOf(statusValue));
        BusinessBiUtil.reportEvent(getContext(), "action_bill_select_click", getIntentBankId(), linkedHashMap);
    }

    @Override
    public void onCardSelected(String cardNo) {
        // Card numbers that are null or not in cardList are ignored and leave currentCard
        // unchanged.
        if (cardNo == null || this.findCardByAccountNo(cardNo) == null) {
            LogHuaweiCard.warn(TAG, "cardType or cardInfo is null", false);
            return;
        }
        this.currentCard = this.findCardByAccountNo(cardNo);
        // 判断该卡是否已经缓存过，如果已经缓存过则直接设置显示内容
        TradeInfoCache tradeInfoCache = this.billCache.get(this.currentCard.getAccountNo());
        // Cache hit: the list, totals and filter are rebuilt from the stored response without a
        // network call. setSelectStatus receives the stored pageSize and total, which cacheBill
        // filled from getSelectValue and getStatusValue, keeping the (select, status) order. The
        // month spinner jumps back to the month that was cached.
        if (tradeInfoCache != null && tradeInfoCache.getBillResponse() != null) {
            LogHuaweiCard.info(TAG, "current card has cache", false);
            HcardSupplementBillQueryResponse itemTradeResponse = tradeInfoCache.getBillResponse();
            setBillListVisible(HuaweiCardCommonUtil.isCollectionNotEmpty(itemTradeResponse.getTradeInfos()));
            this.billAdapter.clearTrades();
            this.billAdapter.addTrades(itemTradeResponse.getTradeInfos());
            this.billListView.setTotalAndCashBack(String.valueOf(itemTradeResponse.getTotalAmt()), String.valueOf(itemTradeResponse.getTotalCashBack()));
            this.billListView.setSelectStatus(tradeInfoCache.getPageSize(), tradeInfoCache.getTotal());
            this.billAdapter.sortTrades(this.billListView.getSelect());
            this.selectedMonthIndex = tradeInfoCache.getPosition();
            this.billListView.setSpinnerDate(this.monthList.get(this.selectedMonthIndex));
            return;
        }
        LogHuaweiCard.info(TAG, "current card no cache", false);
        // Cache miss: the filter resets to (1, 2) and the month to index 0. Both totals show "0",
        // since selectedMonthIndex has just been set to 0. The month is then queried.
        this.billListView.setSelectStatus(this.defaultSelectValue, this.defaultStatus);
        this.selectedMonthIndex = 0;
        this.billListView.setTotalAndCashBack(String.valueOf(0), String.valueOf(this.selectedMonthIndex));
        refreshBillByMonth();
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        if (this.presenter == null) {
            this.presenter = new SubCardBillPresenter(getContext(), this);
        }
        addPresenter(this.presenter);
    }

    @Override
    public void showBillQueryResult(final HcardSupplementBillQueryResponse response) {
        LogHuaweiCard.info(TAG, "subCardBillQuerySuccess.", false);
        runOnUiThread(() -> SubCardDetailRecordsActivity.this.showBillResult(response));
    }

    @Override
    public void showBillQueryFailed(final String errorCode) {
        LogHuaweiCard.info(TAG, "subCardBillQuery Fail.", false);
        runOnUiThread(() -> SubCardDetailRecordsActivity.this.showBillQueryError(errorCode));
    }

    private void showBankPopWindow(View view) {
        LogHuaweiCard.info(TAG, "showBankPopWindow", false);
        // Tapping the spinner toggles the popup: it closes an open popup, otherwise it builds the
        // popup once, reuses it afterwards and shows it shifted 20dp to the left.
        if (this.datePopWindow != null && this.datePopWindow.isShowing()) {
            this.datePopWindow.dismiss();
            LogHuaweiCard.info(TAG, "showBankPopWindow dismiss", false);
        } else {
            if (this.datePopWindow == null) {
                LogHuaweiCard.info(TAG, "showBankPopWindow init", false);
                this.datePopWindow = createDatePopWindow();
            }
            LogHuaweiCard.info(TAG, "showBankPopWindow showAsDropDown", false);
            this.datePopWindow.showAsDropDown(view, -UiUtil.dipToPx(getContext(), 20.0F), 0);
        }
    }

    private PopupWindow createDatePopWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.layout_analysis_date_pop, null);
        if (ThemeUtil.isDarkTheme(getContext())) {
            contentView.setBackgroundResource(com.huawei.wallet.customview.R.drawable.shape_common_shadow_dark);
        } else {
            contentView.setBackgroundResource(com.huawei.wallet.customview.R.drawable.shape_common_shadow_white);
        }
        ListViewAdaptWidth listView = contentView.findViewById(R.id.item_list);

        if (this.monthAdapter == null) {
            this.monthAdapter = new MonthSpinnerAdapter(getContext(), this.monthList);
        }
        listView.setAdapter(this.monthAdapter);
        ListViewMaxShowItemUtil.setMaxShowItemCount(listView, MAX_MONTH_ITEMS);
        // -2 is WRAP_CONTENT for both sides. Making it focusable and touchable outside, with a
        // background drawable set, lets a tap outside the popup close it.
        final PopupWindow popupWindow = new PopupWindow(contentView, -2, -2);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            SubCardDetailRecordsActivity.this.onMonthItemSelected(popupWindow, parent, itemView, position, id);
        });
        return popupWindow;
    }

    @HAInstrumented
    public final void onMonthItemSelected(PopupWindow popupWindow, AdapterView<?> parent, View itemView, int position, long id) {
        LogHuaweiCard.debug(TAG, "onItemSelected DATE_MENU:  position:" + position, false);
        popupWindow.dismiss();
        // Choosing the month already shown only closes the popup. No query is sent, though the
        // click is still reported to analytics.
        if (this.selectedMonthIndex == position) {
            LogHuaweiCard.debug(TAG, "click same date position:" + position, false);
            ViewClickInstrumentation.clickOnListView(parent, itemView, position);
            return;
        }
        this.selectedMonthIndex = position;
        refreshBillByMonth();
        ViewClickInstrumentation.clickOnListView(parent, itemView, position);
    }

    public final void refreshBillByMonth() {
        this.billListView.setSpinnerDate(this.monthList.get(this.selectedMonthIndex));
        // parseBillMonth turns the displayed month label into a date prefix; appending "01" gives
        // the first day, and getLastDayOfMonth derives the end of the range from it.
        this.selectMonth = HuaweiCardDateUtil.parseBillMonth(getContext(), this.monthList.get(this.selectedMonthIndex));
        this.startDate = this.selectMonth + "01";
        this.endDate = HuaweiCardDateUtil.getLastDayOfMonth(this.startDate);
        // The old rows are cleared and the filter and tip are hidden while the query runs;
        // setBillListVisible shows them again once a result or error arrives.
        this.billAdapter.clearTrades();
        this.progressBarLayout.setVisibility(View.VISIBLE);
        this.billListView.setSelectVisibility(View.GONE);
        this.billListView.setTipVisibility(View.GONE);
        // No null check here: presenter comes from addPresenters(), and currentCard is whatever
        // card is selected at the time of the call.
        this.presenter.querySubCardBill(getIntentBankId(), this.startDate, this.endDate, this.currentCard);
        LogHuaweiCard.info(TAG, "setOnItemSelectedListener selectMonth:" + this.selectMonth + ",startDate:" + this.startDate + ",endDate:" + this.endDate, false);
    }

    /**
     * Linear scan that skips null entries and returns the first card with an equal account number.
     * It returns null when the list is empty or nothing matches; accountNo itself must not be
     * null.
     */
    public final SupplementCardInfo findCardByAccountNo(String accountNo) {
        if (HuaweiCardCommonUtil.isCollectionEmpty(this.cardList)) {
            return null;
        }
        for (SupplementCardInfo cardInfo : this.cardList) {
            if (cardInfo != null && accountNo.equals(cardInfo.getAccountNo())) {
                return cardInfo;
            }
        }
        return null;
    }

    public final void setBillListVisible(boolean visible) {
        // Every call ends the loading state, whether or not there are rows to show.
        this.progressBarLayout.setVisibility(View.GONE);
        if (visible) {
            LogHuaweiCard.info(TAG, "subCard hasBill", false);
            this.emptyBillLayout.setVisibility(View.GONE);
            this.billListView.setSelectVisibility(View.VISIBLE);
            this.billListView.setTipVisibility(View.VISIBLE);
            return;
        }
        this.emptyBillLayout.setVisibility(View.VISIBLE);
        this.billListView.setSelectVisibility(View.GONE);
        this.billListView.setTipVisibility(View.GONE);
    }

    public final void showBillResult(HcardSupplementBillQueryResponse response) {
        List<TradeInfo> dtoList = response.getTradeInfos();
        // The response is cached before the list is rebuilt, so it is stored under the card and
        // month index that were current when it arrived.
        cacheBill(response);
        setBillListVisible(HuaweiCardCommonUtil.isCollectionNotEmpty(dtoList));
        this.billAdapter.clearTrades();
        this.billAdapter.addTrades(dtoList);
        this.billListView.setTotalAndCashBack(String.valueOf(response.getTotalAmt()), String.valueOf(response.getTotalCashBack()));
        // The new rows are re-sorted by the filter chosen before the query, not by a default.
        this.billAdapter.sortTrades(this.billListView.getSelect());
    }

    // A null response only refreshes the sort state stored for the current card.
    public final void cacheBill(HcardSupplementBillQueryResponse response) {
        if (response == null) {
            LogHuaweiCard.info(TAG, "update sorting", false);
            TradeInfoCache tradeInfoCache = this.billCache.get(this.currentCard.getAccountNo());
            if (tradeInfoCache != null) {
                // pageSize holds the select value and total holds the status value, the same order
                // in which onCardSelected reads them back.
                tradeInfoCache.setPageSize(this.billListView.getSelectValue());
                tradeInfoCache.setTotal(this.billListView.getStatusValue());
                this.billCache.put(this.currentCard.getAccountNo(), tradeInfoCache);
            }
            return;
        }
        LogHuaweiCard.info(TAG, "cache bill", false);
        // A non-null response replaces the card's entry and records the current month index and
        // filter values with it.
        this.billCache.put(this.currentCard.getAccountNo(), new TradeInfoCache(response, this.selectedMonthIndex, this.billListView.getStatusValue(), this.billListView.getSelectValue()));
    }

    public final void showBillQueryError(String errorCodeMsg) {
        setBillListVisible(false);
        // An empty or null error message falls back to the standard "no records" text in the empty
        // layout.
        this.emptyBillText.setText(TextUtils.isEmpty(errorCodeMsg) ? getString(R.string.huaweicard_bill_main_no_record_tips) : errorCodeMsg);
    }
}
