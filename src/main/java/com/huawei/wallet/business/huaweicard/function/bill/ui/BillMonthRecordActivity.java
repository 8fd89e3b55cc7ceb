/*
 * Shows one bill's trades in a list that loads another page each time the user pulls from its end.
 * The screen reads the bill keys and header values from the launching intent and asks the
 * presenter for the first page. The presenter reports back through showBillDetail, onQueryFailed
 * or onQueryStart, and these callbacks only post a message code to a handler that holds the
 * activity weakly. handleUiMessage then updates the header, the list and the empty view. The next
 * begin index in each response decides whether a later pull fetches another page or turns loading
 * off, and tapping a trade opens a detail screen filled with that trade's fields.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.business.huaweicard.function.bill.presenter.BillRecordPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.bill.presenter.IBillRecordPresenter;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bill.ui.adapter.BillRecordAdapter;
import com.huawei.wallet.business.huaweicard.function.bill.ui.viewinterface.BillMonthRecordView;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentOverview;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: BillMonthRecordActivity
 */
public class BillMonthRecordActivity extends BaseMvpActivity implements BillMonthRecordView,
    PullToRefreshListView.PullToRefreshListener, BillRecordAdapter.OnLayoutClickListener {

    /**
     * Intent key value:total bill amount.
     */
    public static final String INTENT_DATA_TOTAL_AMOUNT = "totalAmount";

    /**
     * yearMonth
     */
    public static final String INTENT_DATA_YEAR_MONTH = "yearMonth";

    /**
     * startDate
     */
    public static final String INTENT_DATA_START_DATE = "startDate";

    /**
     * endDate
     */
    public static final String INTENT_DATA_END_DATE = "endDate";

    /**
     * billStatus
     */
    public static final String INTENT_DATA_BILL_STATUS = "billStatus";

    /**
     * billId
     */
    public static final String INTENT_DATA_BILL_ID = "billId";

    /**
     * billPeriod
     */
    public static final String INTENT_DATA_BILL_PERIOD = "billPeriod";

    private TextView totalAmountView = null;
    private TextView yearMonthView = null;

    private PullToRefreshListView recordListView;

    private BillRecordAdapter recordAdapter;

    private ImageView emptyImage = null;

    private LinearLayout emptyLayout;

    /**
     * Holds this activity only through a weak reference, so queued messages do not keep it alive;
     * a message that arrives after the activity is gone is logged and dropped.
     */
    private final LocalHandler handler = new LocalHandler(this);
    private IBillRecordPresenter presenter;
    private String totalAmount = "";
    private String yearMonth = "";
    /**
     * Grows by one page per successful response; showBillDetail replaces it with a new combined
     * list rather than changing it in place.
     */
    private List<TradeInfo> tradeInfos = new ArrayList<>();
    /**
     * Paging cursor from the last response. It is empty before the first response and whenever the
     * server gives no next index, and in that case onPullFromEnd turns loading off instead of
     * querying.
     */
    private String beginIndex = "";

    private String billId = "";

    private String billPeriod = "";

    private String billStatus = "";

    private String startDate = "";

    private String endDate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.huaweicard_bill_detail_title);
    }

    @Override
    public void init() {
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_month_record;
    }

    private void initViews() {
        recordListView = (PullToRefreshListView) this.findViewById(R.id.hcard_bill_record_list);

        yearMonthView = (TextView) this.findViewById(R.id.hcard_bill_month_year);
        totalAmountView = (TextView) this.findViewById(R.id.hcard_bill_detail_total_amount);

        this.emptyLayout = (LinearLayout) this.findViewById(R.id.empty_bill_record_layout);
        this.emptyImage = (ImageView) this.findViewById(R.id.empty_bill_info_img);
        // Tints the empty-state image white on the dark theme and black otherwise, so it stays
        // visible against the background.
        if (BaseActionBarUtil.getDarkTheme(this)) {
            GlideUtils.tintDrawable(emptyImage, Color.WHITE);
        } else {
            GlideUtils.tintDrawable(emptyImage, Color.BLACK);
        }
        SafeIntent safeIntent = new SafeIntent(this.getIntent());
        // These reads replace the empty-string defaults with whatever the launching intent
        // carries; totalAmount is checked for null later.
        totalAmount = safeIntent.getStringExtra(INTENT_DATA_TOTAL_AMOUNT);
        yearMonth = safeIntent.getStringExtra(INTENT_DATA_YEAR_MONTH);
        billId = safeIntent.getStringExtra(INTENT_DATA_BILL_ID);
        billPeriod = safeIntent.getStringExtra(INTENT_DATA_BILL_PERIOD);
        billStatus = safeIntent.getStringExtra(INTENT_DATA_BILL_STATUS);
        startDate = safeIntent.getStringExtra(INTENT_DATA_START_DATE);
        endDate = safeIntent.getStringExtra(INTENT_DATA_END_DATE);
        // The adapter starts with the current, still empty, trade list; each later page reaches it
        // through refreshData.
        recordAdapter = new BillRecordAdapter(this, getIntentBankId(), this, tradeInfos);

        // Only pulling from the end is enabled; onPullFromStart just logs.
        recordListView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        recordListView.setPullToRefreshListener(this);
        recordListView.setDividerHeight(0);

        recordListView.setAdapter(recordAdapter);

        showProgress(getString(R.string.loading));
        // presenter is assigned only in addPresenters, so that method must have run before this
        // first query.
        presenter.queryBillRecord(getIntentBankId(), billId, billPeriod, billStatus, startDate, endDate);

    }

    private void handleUiMessage(Message msg) {

        // Every message code dismisses the loading dialog that was shown before the query.
        cancelProgress();
        // Code 1001 is posted by showBillDetail after a page arrives.
        if (1001 == msg.what) {
            if (!TextUtils.isEmpty(yearMonth)) {
                // Expects yearMonth to hold four year digits followed by two month digits, so it
                // needs at least six characters.
                yearMonthView.setText(getResources().getString(R.string.huaweicard_bill_month_detail_title, yearMonth
                        .substring(0, 4), yearMonth.substring(4, 6)));
            } else {
                // Without a year and month, the header shows a fixed title string instead.
                yearMonthView.setText(getResources().getString(R.string.huaweicard_bill_main_bill_next));
            }

            // A leading minus marks an overpaid bill, which uses the over-pay string with the sign
            // removed; for example "-1250" splits into "" and "1250", so element 1 is "1250".
            if (totalAmount != null && totalAmount.startsWith("-")) {
                String amount = totalAmount.split("-")[1];
                totalAmountView.setText(getString(
                        R.string.huaweicard_bill_main_over_pay,
                        HuaweiCardMoneyUtil.getInstance().formatCashThousandWithUnit(
                                HuaweiCardMoneyUtil.getInstance().cashFen2Yuan(amount))));
            } else {
                totalAmountView.setText(getResources().getString(R.string.huaweicard_bill_month_detail_amount_total,
                        HuaweiCardMoneyUtil.getInstance().formatCashThousandWithUnit(
                                HuaweiCardMoneyUtil.getInstance().cashFen2Yuan(totalAmount))));
            }
            // Shows every trade loaded so far, because showBillDetail appends each page to the
            // list.
            recordAdapter.refreshData(tradeInfos);
            recordListView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
            // Ends the pull-from-end animation so the list can take the next pull.
            recordListView.onPullFromEndComplete(true);
        } else if (2001 == msg.what) {
            recordListView.onPullFromEndComplete(true);
            if (tradeInfos.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                totalAmountView.setVisibility(View.GONE);
                yearMonthView.setVisibility(View.GONE);
            }
        } else if (3001 == msg.what) {
            if (tradeInfos.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                totalAmountView.setVisibility(View.GONE);
                yearMonthView.setVisibility(View.GONE);
            } else {
                recordListView.setPullFromEndDisable();
            }
        } else {
            LogHuaweiCard.info("BillMonthRecordActivity", "addPresenters", false);
        }

    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info("BillMonthRecordActivity", "addPresenters", false);
        // Repeated calls reuse the same presenter, though addPresenter still runs on every call.
        if (null == presenter) {
            presenter = new BillRecordPresenterImpl(this, this);
        }
        addPresenter(presenter);
    }

    @Override
    public void onPullFromStart() {
        LogHuaweiCard.info("BillMonthRecordActivity", "handlerMsg default.", false);
    }

    @Override
    public void onPullFromEnd() {
        LogHuaweiCard.info("BillMonthRecordActivity", "onPullFromEnd.", false);
        // The query arguments do not include the cursor; the presenter can read it through
        // getBillMonth, which returns beginIndex.
        if (!TextUtils.isEmpty(beginIndex)) {
            presenter.queryBillRecord(getIntentBankId(), billId, billPeriod, billStatus, startDate, endDate);
        } else {
            // With no next page, the pull is finished and then disabled, so the list stops
            // offering more loads.
            recordListView.onPullFromEndComplete(true);
            recordListView.setPullFromEndDisable();
        }

    }

    @Override
    public void onTradeClick(TradeInfo tradeInfo) {
        LogHuaweiCard.info("BillMonthRecordActivity", "callBackBillData.", false);
        SafeIntent recordIntent = new SafeIntent(new Intent());
        recordIntent.setClass(this, BillDetailActivity.class);
        recordIntent.putExtra("mDesc", tradeInfo.getType());
        recordIntent.putExtra("mAmount", tradeInfo.getAmount());
        recordIntent.putExtra("mPayChannel", tradeInfo.getTradeChannel());
        recordIntent.putExtra("mPayTime", tradeInfo.getCreateTime());
        String backAmount = "0";
        if (!TextUtils.isEmpty("" + tradeInfo.getBackAmount())) {
            backAmount = "" + tradeInfo.getBackAmount();
        }
        // The cashback sign follows the trade amount: an amount of -500 with a back amount of 20
        // sends "-20", while a positive amount sends "20".
        if (tradeInfo.getAmount() < 0) {
            recordIntent.putExtra("mCashBack", "-" + backAmount);
        } else {
            recordIntent.putExtra("mCashBack", backAmount);
        }

        recordIntent.putExtra("mTransNo", tradeInfo.getTransactionNo());
        recordIntent.putExtra("mTransName", tradeInfo.getTradeDesc());
        startActivity(recordIntent);
        // The click is reported to BI after the detail screen has been launched.
        BusinessBiUtil.reportBusinessBi(this, "action_bill_record_click_record_detail", null);
    }

    /**
     * This page never hands the adapter an instalment overview, so it shows no instalment row to
     * click.
     */
    @Override
    public void onInstallmentClick(RepayInstalmentOverview overview) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusinessBiUtil.reportBusinessBi(this, "action_bill_record_finish", null);
    }

    @Override
    public void showBillDetail(HCardBillDetailQueryResponse response) {

        LogHuaweiCard.info("BillMonthRecordActivity", "showBillRecordInfo.", false);
        // Copies the loaded trades and appends the new page, so the adapter gets every trade so
        // far; response.getTradeInfos() must not be null, or addAll throws.
        List<TradeInfo> allTrades = new ArrayList<>(tradeInfos);
        allTrades.addAll(response.getTradeInfos());
        tradeInfos = allTrades;
        // Stores the cursor that onPullFromEnd checks; a null or empty value means there are no
        // more pages.
        beginIndex = response.getNextBeginIndex();
        // The UI work is posted to the handler so it runs on the thread whose looper the handler
        // was created with, which is the thread that built this activity.
        handler.sendEmptyMessage(1001);
    }

    @Override
    public void onQueryFailed() {
        LogHuaweiCard.info("BillMonthRecordActivity", "showErrorPage.", false);
        handler.sendEmptyMessage(2001);
    }

    @Override
    public void onQueryStart() {
        LogHuaweiCard.info("BillMonthRecordActivity", "refreshFinish.", false);
        handler.sendEmptyMessage(3001);
    }

    @Override
    public String getBillMonth() {
        // Returns the paging cursor, not a month value.
        return beginIndex;
    }

    @Override
    public String getPrefixTag() {
        return "BillMonthRecordActivity";
    }

    /**
     * Description: handler
     */
    static class LocalHandler extends Handler {
        private final WeakReference<BillMonthRecordActivity> activityRef;

        public LocalHandler(BillMonthRecordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get() returns null once the activity has been garbage collected.
            BillMonthRecordActivity activity = activityRef.get();
            if (activity == null) {
                LogHuaweiCard.error("BillMonthRecordActivity", "BillMonthRecordActivity is null.", false);
                return;
            }
            activity.handleUiMessage(msg);
        }
    }


}
