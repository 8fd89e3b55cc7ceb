/*
 * Shows a card's bill summary screen: a header with the current and not-yet-repaid bill amounts,
 * the repay day, the available limit and a mom percentage, above a paged list of past bills. On
 * start the header is filled from values cached in a key-value store, some passed through
 * descryptAegisPersistent, and the bill presenter is asked for the first page. showBillRecord
 * stores each response and posts messages to LocalHandler, which updates the views. Paging state
 * is held in nextBeginIndex, bills and firstPage, and pulling from the end asks for further pages
 * until an empty index comes back. A successful return from the repay flow resets that state,
 * queries again and refreshes the limit through the limit presenter.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.huaweicard.function.bill.presenter.BillMainPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.bill.presenter.IBillMainPresenter;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bill.ui.adapter.BillMainAdapter;
import com.huawei.wallet.business.huaweicard.function.bill.ui.viewinterface.BillMainView;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.presenter.HCardLimitQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.view.HCardLimitQuery;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.ui.BillInstalmentActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for both the bill presenter and the limit presenter, as the pull listener of
 * the bill list, and as the row-click listener of its adapter.
 */
public class BillMainActivity
        extends BaseMvpActivity
        implements BillMainView, HCardLimitQuery.HCardLimitQueryView, PullToRefreshListView.PullToRefreshListener, BillMainAdapter.OnLayoutClickListener {
    /**
     * Used as the log tag, and the same text is returned by getPrefixTag.
     */
    private static final String TAG = "BillMainActivity";

    private PullToRefreshListView billList;

    private TextView repayAmountText;
    private TextView minAmountText;
    private TextView repayPeriodText;
    private TextView repayNowText;
    private TextView repayDayText;
    private TextView availableLimitText;
    private TextView alreadyPayAmountText;
    private TextView notPayAmountText;
    private TextView period1Text;
    private TextView period2Text;

    private TextView momText;
    private ImageView momImage;
    private ImageView topTipsImage;

    private LinearLayout nextBillLayout;
    private LinearLayout currentBillLayout;
    private LinearLayout topCardLayout;
    private LinearLayout monthFloatLayout;
    private LinearLayout overdueLayout;
    private LinearLayout topLayout;

    /**
     * What codes for LocalHandler messages, posted from the presenter callbacks and handled in
     * handleLocalMessage; only their identity matters.
     */
    private static final int QUERY_CUR_BILL = 1001;
    private static final int QUERY_DATA_NULL = 2001;
    private static final int QUERY_DATA_END = 3001;
    private static final int CUR_BILL_READY = 4001;
    private static final int INIT_BILL_ERROR = 5001;
    /**
     * Page size passed with every bill query, whether it is the first page, a later page or a
     * retry.
     */
    private static final int QUERY_BILL_COUNT = 11;
    /**
     * Sent as the status argument of every bill query; it is a different value from the "1"/"2"
     * statuses read back from each BillInfo.
     */
    private static final String QUERY_BILL_STATUS = "2";

    /**
     * Built in a field initializer, so it uses the looper of the thread that constructs the
     * activity, and all view updates from bill responses run there.
     */
    private final LocalHandler localHandler = new LocalHandler(this);
    private IBillMainPresenter billMainPresenter;
    private HCardLimitQueryPresenter limitQueryPresenter;
    /**
     * Paging cursor: empty means the next response is treated as a first page (it reloads
     * curBills), and after each response it holds the index returned by the server.
     */
    private String nextBeginIndex = "";
    private BillMainAdapter billAdapter;
    /**
     * Accumulates every page of past bills; the adapter is built over this list and handed it
     * again on each QUERY_CUR_BILL.
     */
    private List<BillInfo> bills = new ArrayList<BillInfo>();

    /**
     * Header bills taken only from a first-page response; both repay buttons pass this list on to
     * the repay pages.
     */
    private List<BillInfo> curBills = new ArrayList<BillInfo>();
    private String currentDate;
    /**
     * Amounts stay as strings because they come from cache or string concatenation; "-1" (the
     * cache default for the total and minimum) and an empty string both count as no data.
     */
    private String toPaidAmount = "";
    private String totalAmount = "";
    private String minRepayAmount = "";
    private String notRepayAmount = "";
    /**
     * Filled only by updateRepayPeriodText and shown later in period1Text by refreshSummaryViews.
     */
    private String startToNowDate = "";
    private String billDateRange = "";
    private String billId = "";
    private String notRepayBillId = "";

    /**
     * Describe the not-yet-repaid bill (status "2"); the next-bill click does nothing until
     * notRepayBillId is non-empty.
     */
    private String notRepayStartDate = "";
    private String notRepayEndDate = "";
    private String startDate = "";
    private String endDate = "";
    private String lastRepayDate = "";

    private String billPeriod = "";
    private String notRepayBillPeriod = "";
    /**
     * Stays true until a non-empty page arrives, so an empty first page ends with QUERY_DATA_NULL
     * rather than disabling the pull.
     */
    private boolean firstPage = true;
    /**
     * Read from cache in showAvailableLimit and then used by applyTheme and updateActionBarColor
     * to pick colours.
     */
    private boolean overdue = false;

    /**
     * Once set by a successful repay result, INIT_BILL_ERROR no longer retries the query.
     */
    private boolean repayCallbackReceived = false;

    /**
     * Set once INIT_BILL_ERROR has re-queried, so later failures only clear the progress.
     */
    private boolean billRetryIssued = false;

    /**
     * Creates each presenter once and registers both; billMainPresenter must exist before init
     * runs, since bindViews queries through it at once.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        if (billMainPresenter == null) {
            billMainPresenter = new BillMainPresenterImpl(this, this, getIntentBankId());
        }
        addPresenter(billMainPresenter);
        if (limitQueryPresenter == null) {
            limitQueryPresenter = new HCardLimitQueryPresenter();
        }
        addPresenter(limitQueryPresenter);
    }

    /**
     * The order matters: showAvailableLimit reads the overdue flag that applyTheme and
     * updateActionBarColor then use to choose colours.
     */
    @Override
    public void init() {

        bindViews();
        showAvailableLimit();

        applyTheme();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_main;
    }

    /**
     * Sets the header title once the base class has handled creation.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.showHead(R.string.huaweicard_bill_main_title);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Bind Ui items
     */
    private void bindViews() {
        // Every later step reads these views, so a layout without one of these ids would fail at
        // the first use.
        billList = (PullToRefreshListView) findViewById(R.id.hcard_bill_main_list);
        repayAmountText = (TextView) findViewById(R.id.hcard_repay_amount);
        minAmountText = (TextView) findViewById(R.id.hcard_min_amount_tv);
        repayPeriodText = (TextView) findViewById(R.id.hcard_bill_main_repay_period);
        repayNowText = (TextView) findViewById(R.id.hcard_bill_main_repay_now);
        repayDayText = (TextView) findViewById(R.id.hcard_bill_main_repay_day);
        availableLimitText = (TextView) findViewById(R.id.hcard_bill_main_avi_limit_ampunt);
        alreadyPayAmountText = (TextView) findViewById(R.id.hcard_bill_main_already_pay_amount);
        notPayAmountText = (TextView) findViewById(R.id.hcard_bill_main_not_pay_amount);
        period1Text = (TextView) findViewById(R.id.hcard_main_period1);
        period2Text = (TextView) findViewById(R.id.hcard_main_period2);
        momText = (TextView) findViewById(R.id.hcard_bill_main_mom_tv);
        momImage = (ImageView) findViewById(R.id.hcard_bill_main_mom_img);
        topTipsImage = (ImageView) findViewById(R.id.huaweicard_bill_main_top_tips_img);

        nextBillLayout = (LinearLayout) findViewById(R.id.hcard_bill_main_bill_next);
        currentBillLayout = (LinearLayout) findViewById(R.id.hcard_bill_main_bill_now);
        topCardLayout = (LinearLayout) findViewById(R.id.hcard_bill_main_top_card);
        monthFloatLayout = (LinearLayout) findViewById(R.id.hcard_bill_main_month_float);
        overdueLayout = (LinearLayout) findViewById(R.id.hcard_bill_main_overdue);
        topLayout = (LinearLayout) findViewById(R.id.huaweicard_bill_main_top_layout);

        // Listeners are set before the cached data is loaded, so the layouts are clickable as soon
        // as they become visible.
        setClickListeners();
        // Only loading from the end is enabled; it drives onPullFromEnd and the next page request.
        billList.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        billList.setDividerHeight(0);
        billList.setPullToRefreshListener(this);
        // The adapter shares the bills list and reports row taps back through onLayoutClick.
        billAdapter = new BillMainAdapter(this, this, bills);
        billList.setAdapter(billAdapter);

        // The cached values fill the header before the network query below returns, and that query
        // starts with an empty nextBeginIndex.
        loadCachedBillData();
        billMainPresenter.queryBillInfo(QUERY_BILL_STATUS, nextBeginIndex, QUERY_BILL_COUNT);  // go through whole bill list by paging
    }

    /**
     * Load cached bill data from local
     */
    private void loadCachedBillData() {
        // Plain keys are read as stored, while amount, id, period and mom keys are passed through
        // descryptAegisPersistent first.
        lastRepayDate = HuaweiCardSPUtil.getInstance(this).getString("huawei_card_bill_date", "");
        // The empty default for the amount still to repay makes updateMomView and
        // refreshSummaryViews treat a missing cache as no current bill.
        toPaidAmount = CommonAegisAESManager.getInstance()
                .descryptAegisPersistent(HuaweiCardSPUtil.getInstance(this).getString("huawei_card_bill_topadamt", ""));
        // Total and minimum default to "-1", which refreshSummaryViews treats as no data and so
        // leaves the minimum text untouched.
        totalAmount = CommonAegisAESManager.getInstance()
                .descryptAegisPersistent(HuaweiCardSPUtil.getInstance(this).getString("huawei_card_bill_alTotalamt", "-1"));
        minRepayAmount = CommonAegisAESManager.getInstance()
                .descryptAegisPersistent(HuaweiCardSPUtil.getInstance(this).getString("huawei_card_bill_min_topadamt", "-1"));
        startDate = HuaweiCardSPUtil.getInstance(this).getString("huawei_card_bill_start_date", "");
        endDate = HuaweiCardSPUtil.getInstance(this).getString("huawei_card_bill_end_date", "");
        billId = CommonAegisAESManager.getInstance()
                .descryptAegisPersistent(HuaweiCardSPUtil.getInstance(this).getString("huawei_card_bill_bill_id", ""));
        billPeriod = CommonAegisAESManager.getInstance()
                .descryptAegisPersistent(HuaweiCardSPUtil.getInstance(this).getString("huawei_card_bill_period", ""));
        // Built from the two formatted dates joined by "-" and shown in period2Text.
        billDateRange = HuaweiCardDateUtil.formatDate(startDate) + "-" + HuaweiCardDateUtil.formatDate(endDate);
        String cachedMomValue = CommonAegisAESManager.getInstance()
                .descryptAegisPersistent(HuaweiCardSPUtil.getInstance(this).getString("huawei_card_bill_mom", ""));
        // Runs while currentDate is still null, so only the current-bill visibility and the mom
        // float are updated from cache, not the top tips layout.
        updateMomView(cachedMomValue);
        // Defaults to "0", so with no cache the not-paid amount shows as zero converted by
        // cashFen2Yuan.
        notRepayAmount = CommonAegisAESManager.getInstance()
                .descryptAegisPersistent(HuaweiCardSPUtil.getInstance(this).getString("huawei_card_bill_totalamt", "0"));
        notRepayStartDate = HuaweiCardSPUtil.getInstance(this).getString("huawei_card_bill_not_start_date", "");
        notRepayEndDate = HuaweiCardSPUtil.getInstance(this).getString("huawei_card_bill_not_end_date", "");
        notRepayBillId = CommonAegisAESManager.getInstance()
                .descryptAegisPersistent(HuaweiCardSPUtil.getInstance(this).getString("huawei_card_bill_not_bill_id", ""));
        notRepayBillPeriod = HuaweiCardSPUtil.getInstance(this).getString("huawei_card_bill_not_bill_period", "");

        // Called after every not-repaid field is loaded, since it builds startToNowDate from
        // notRepayStartDate before refreshSummaryViews shows it.
        updateRepayPeriodText();
        refreshSummaryViews();
    }

    /**
     * Wires the four click targets; each onSingleClick first checks the network and shows a toast
     * instead of navigating when it is down.
     */
    private void setClickListeners() {
        // Opens the month record for the current bill with status "1", passing billPeriod as both
        // yearMonth and billPeriod.
        currentBillLayout.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                if (!NetworkUtil.isNetworkConnected(BillMainActivity.this)) {
                    showToast(R.string.nfc_bindcard_error_no_network_failed);
                    return;
                }
                // The values come from the cached or latest first-page fields, so they can be the
                // cached ones before the first response arrives.
                SafeIntent curRepayable = new SafeIntent(new Intent());
                curRepayable.setClass(BillMainActivity.this, BillMonthRecordActivity.class);
                curRepayable.putExtra("totalAmount", totalAmount);
                curRepayable.putExtra("yearMonth", billPeriod);
                curRepayable.putExtra("billId", billId);
                curRepayable.putExtra("billPeriod", billPeriod);
                curRepayable.putExtra("startDate", startDate);
                curRepayable.putExtra("endDate", endDate);
                curRepayable.putExtra("billStatus", "1");
                startActivity(curRepayable);
                BusinessBiUtil.reportBusinessBi(BillMainActivity.this, "action_bill_main_click_repay_layout", null);
            }
        });
        // Opens the month record for the not-yet-repaid bill with status "2", using its own id,
        // period and dates.
        nextBillLayout.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                if (!NetworkUtil.isNetworkConnected(BillMainActivity.this)) {
                    showToast(R.string.nfc_bindcard_error_no_network_failed);
                    return;
                }
                // notRepayBillId is empty until cache or a first-page response supplies a status
                // "2" bill, and then the tap is only logged.
                if (!TextUtils.isEmpty(notRepayBillId)) {
                    SafeIntent notRepay = new SafeIntent(new Intent());
                    notRepay.setClass(BillMainActivity.this, BillMonthRecordActivity.class);
                    notRepay.putExtra("totalAmount", notRepayAmount);
                    notRepay.putExtra("yearMonth", notRepayBillPeriod);
                    notRepay.putExtra("billId", notRepayBillId);
                    notRepay.putExtra("billPeriod", notRepayBillPeriod);
                    notRepay.putExtra("startDate", notRepayStartDate);
                    notRepay.putExtra("endDate", notRepayEndDate);
                    notRepay.putExtra("billStatus", "2");
                    startActivity(notRepay);
                    BusinessBiUtil.reportBusinessBi(BillMainActivity.this, "action_bill_main_click_not_repay_layout", null);

                } else {
                    LogHuaweiCard.info(TAG, "not billId is null wait...", false);
                }
            }
        });
        // Repay button: hands curBills and the intent's bank id to the repay page.
        repayNowText.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                if (!NetworkUtil.isNetworkConnected(BillMainActivity.this)) {
                    showToast(R.string.nfc_bindcard_error_no_network_failed);
                    return;
                }
                LogHuaweiCard.debug(TAG, "repay_now.", false);
                // curBills starts as an empty list, so a tap before any first page arrives passes
                // an empty list.
                HuaweiCardPageJumpUtil.getInstance().jumpToRepayWithBills(BillMainActivity.this, getIntentBankId(), curBills, null);
                BusinessBiUtil.reportBusinessBi(BillMainActivity.this, "action_bill_main_click_repay", null);
            }
        });

        // Instalment link: same inputs as the repay button but opens the instalment repay page.
        repayPeriodText.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                if (!NetworkUtil.isNetworkConnected(BillMainActivity.this)) {
                    showToast(R.string.nfc_bindcard_error_no_network_failed);
                    return;
                }
                LogHuaweiCard.debug(TAG, "repay_period.", false);
                HuaweiCardPageJumpUtil.getInstance().jumpToRepayInstalmentWithBills(BillMainActivity.this, getIntentBankId(), curBills, null);
                BusinessBiUtil.reportBusinessBi(BillMainActivity.this, "action_bill_main_click_repay_period", null);
            }
        });
    }

    /**
     * Handles the return from the repay flow and reloads bill and limit data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(TAG, "requestCode = " + requestCode + ", resultCode =" + resultCode, false);

        // Only request code 1001 with result -1 (Activity.RESULT_OK) triggers the reload; any
        // other result is only logged.
        if (requestCode == 1001) {
            if (resultCode == -1) {
                LogHuaweiCard.info(TAG, "repay callback success", false);
                repayCallbackReceived = true;
                // Clearing the cursor and the list makes the next response act as a first page, so
                // curBills and the header are reloaded and the list is rebuilt from scratch.
                nextBeginIndex = "";
                bills.clear();
                billMainPresenter.queryBillInfo(QUERY_BILL_STATUS, nextBeginIndex, QUERY_BILL_COUNT);
                // Refreshes the limit too; the answer comes back through onQueryResult or
                // onQuerySuccess.
                limitQueryPresenter.queryLimitByType("1", getIntentBankId());
                showProgress(getString(R.string.loading));
            }
        }
    }

    /**
     * Show available limit amount
     */
    private void showAvailableLimit() {

        // Shows the cached limit until a limit query answers; the default "0" shows a zero limit.
        String validLimit = CommonAegisAESManager.getInstance()
                .descryptAegisPersistent(HuaweiCardSPUtil.getInstance(this).getString("huawei_card_valid_limit", "0"));
        // A negative value is split on "-" and its magnitude formatted, then the sign is put back,
        // e.g. "-2000" is formatted from "2000" and shown with a leading "-".
        if (validLimit.startsWith("-")) {
            String validmoney = validLimit.split("-")[1];
            availableLimitText.setText(
                    getString(R.string.huaweicard_bill_main_aviliable_amount,
                            "-" + HuaweiCardMoneyUtil.getInstance()
                                    .formatCashThousandWithUnit(
                                            (HuaweiCardMoneyUtil.getInstance().cashFen2Yuan(validmoney)))));
        } else {
            availableLimitText.setText(getString(R.string.huaweicard_bill_main_aviliable_amount, HuaweiCardMoneyUtil
                    .getInstance().formatCashThousandWithUnit(HuaweiCardMoneyUtil.getInstance().cashFen2Yuan(validLimit))));
        }
        // The overdue banner is only ever made visible here, never hidden, so it reflects the
        // cached flag at start.
        overdue = HuaweiCardSPUtil.getInstance(this).getBoolean("huawei_card_bill_overdue", false);

        if (overdue) {
            overdueLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Apply appropriate theme for bill main page
     */
    private void applyTheme() {
        // setStatusBarColor exists from API 21 on; the dark theme wins over overdue, and overdue
        // over the normal background colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (BaseActionBarUtil.getDarkTheme(this)) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.huaweicard_bill_main_card_dark));
            } else {
                if (overdue) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.huaweicard_detail_bg_overdue));
                } else {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.huaweicard_bill_main_bg));
                }
            }
        }
        // In dark theme the card and function blocks get dark drawables and a white tips icon;
        // otherwise only the top card colour changes, by the overdue flag.
        if (BaseActionBarUtil.getDarkTheme(this)) {
            findViewById(R.id.hcard_bill_main_line)
                    .setBackgroundColor(getResources().getColor(R.color.bill_line_white_20));
            nextBillLayout.setBackground(getResources().getDrawable(R.drawable.bill_function_bg_dark));
            currentBillLayout.setBackground(getResources().getDrawable(R.drawable.bill_function_bg_dark));
            topCardLayout.setBackground(getResources().getDrawable(R.drawable.bill_top_bg_dark));
            topTipsImage.setColorFilter(Color.WHITE);

        } else {
            if (overdue) {
                topCardLayout.setBackgroundColor(getResources().getColor(R.color.huaweicard_detail_bg_overdue));
            } else {
                topCardLayout.setBackgroundColor(getResources().getColor(R.color.huaweicard_bill_main_bg));
            }
        }

        updateActionBarColor();
    }

    /**
     * Update action bar color
     */
    private void updateActionBarColor() {
        ActionBar actionBar = getActionBar();

        // From API 28 on, the bar is found by the internal action_bar id through a reflection
        // helper and given a colour drawable; below that the ActionBar object is coloured
        // directly. Both pick the colour the same way applyTheme picks the status bar colour.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            View actionBarView = findViewById(HuaweiCardUiUtil.getReflectIntField("com.android.internal.R$id", "action_bar"));
            if (actionBarView != null) {
                if (BaseActionBarUtil.getDarkTheme(this)) {

                    actionBarView.setBackground(new ColorDrawable(getResources().getColor(R.color.huaweicard_bill_main_card_dark)));
                } else {
                    if (overdue) {
                        actionBarView.setBackground(new ColorDrawable(getResources().getColor(R.color.huaweicard_detail_bg_overdue)));

                    } else {
                        actionBarView.setBackground(new ColorDrawable(getResources().getColor(R.color.huaweicard_bill_main_bg)));
                    }
                }
            }
        } else {
            if (BaseActionBarUtil.getDarkTheme(this)) {
                actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.huaweicard_bill_main_card_dark)));
            } else {
                if (overdue) {
                    actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.huaweicard_detail_bg_overdue)));
                } else {
                    actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.huaweicard_bill_main_bg)));
                }

            }
        }
    }

    /**
     * Only delegates, so any menu items come from the base class.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Both known items only start a page, and every branch still returns the base class result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemID = menuItem.getItemId();
        if (itemID == R.id.huaweicard_bill_problem) {
            LogHuaweiCard.info(TAG, "click huaweicard_bill_problem", false);
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setTitle(getString(R.string.huaweicard_detail_problem));
            walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
            walletWebViewIntentData.setShareEnable(false);
            walletWebViewIntentData.setCanGoBack(true);
            // The webview gets its URL through this method reference instead of a fixed string.
            walletWebViewIntentData.setGetUrlInterface(BillMainActivity::readBusinessUrl);
            walletWebViewIntentData.setDicName("huaweicard_business_url");
            WalletWebViewActivity.startWalletWebViewActivity(this, walletWebViewIntentData, false);

        } else if (itemID == R.id.huaweicard_bill_record) {
            LogHuaweiCard.info(TAG, "click huaweicard_bill_record", false);
            // Copies this activity's own intent, so whatever extras it holds, such as the bank id,
            // go along to the instalment page.
            SafeIntent safeIntent = new SafeIntent(this.getIntent());
            safeIntent.setClass(this, BillInstalmentActivity.class);
            startActivity(safeIntent);
        } else {
            LogHuaweiCard.info(TAG, "click other", false);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Reads the help URL from the dictionary file under business_url, keyed by
     * detail_problem_help, with the helper's default lookup.
     */
    private static String readBusinessUrl() {
        String dicName = "huaweicard.dic";
        String dicJsonObject = "business_url";
        String detailProblemHelp = "detail_problem_help";
        String[] dicJsonArray = {detailProblemHelp};
        return HuaweiCardCommonUtil.getJsonDictInfoDefault(dicName, dicJsonObject, dicJsonArray);
    }

    /**
     * Only logs; this screen's data arrives through showBillRecord.
     */
    @Override
    public void showBillInfo(HCardBillQueryResponse response) {
        LogHuaweiCard.info(TAG, "showBillInfo.", false);
    }

    /**
     * Handles each page of the bill query; it must run before any view update, because it only
     * records data and posts messages.
     */
    @Override
    public void showBillRecord(HCardBillQueryResponse billData) {
        LogHuaweiCard.info(TAG, "showBillRecord.", false);
        // Only a first page (empty cursor) carries the header bills and the server time used as
        // currentDate; later pages leave both unchanged.
        if (TextUtils.isEmpty(nextBeginIndex)) {
            curBills = billData.getCurBills();
            currentDate = HuaweiCardDateUtil.getDateToString(billData.getHeaderInfo().getSystemTime());
            if (curBills != null && curBills.size() > 0) {
                localHandler.sendEmptyMessage(CUR_BILL_READY);
            }
        }

        // Stored before the empty check, so an empty index returned here makes the next
        // onPullFromEnd disable loading.
        nextBeginIndex = billData.getNextBeginIndex();
        // A non-empty page is appended and shown; an empty one ends loading, e.g. an empty first
        // page sends QUERY_DATA_NULL and an empty third page sends QUERY_DATA_END.
        if (billData.getBills() != null && !billData.getBills().isEmpty()) {
            bills.addAll(billData.getBills());
            localHandler.sendEmptyMessage(QUERY_CUR_BILL);
            firstPage = false;
        } else {
            if (firstPage) {
                localHandler.sendEmptyMessage(QUERY_DATA_NULL);
            } else {
                localHandler.sendEmptyMessage(QUERY_DATA_END);
            }
        }
    }

    /**
     * Passes the response to the UI thread, since it changes a TextView.
     */
    @Override
    public void onQuerySuccess(HCardLimitQueryResponse limitRes) {
        LogHuaweiCard.info(TAG, "query limit of hcard success", false);
        this.runOnUiThread(() -> updateAvailableLimit(limitRes));
    }

    /**
     * Replaces the cached limit text; it formats with cashFen2YuanWithCNY rather than the
     * thousand-separator formatting used for the cached value.
     */
    private void updateAvailableLimit(HCardLimitQueryResponse limitRes) {
        String validLimit = limitRes.getValidLimit();
        String validLimitStr = HuaweiCardMoneyUtil.getInstance().cashFen2YuanWithCNY(validLimit);
        String availableLimit = getString(R.string.huaweicard_bill_main_aviliable_amount, validLimitStr);
        availableLimitText.setText(availableLimit);
    }

    /**
     * A failed limit query only logs, so the cached limit stays on screen.
     */
    @Override
    public void onQueryError(String returnCode, String errMsg) {
        LogHuaweiCard.error(TAG, "query limit of hcard failed", false);
    }

    /**
     * The error code and activity URL are not used; only a non-null response updates the limit.
     */
    @Override
    public void onQueryResult(String errorCode, String activityUrl, HCardLimitQueryResponse limitRes) {
        if (limitRes != null) {
            onQuerySuccess(limitRes);
        }
    }

    /**
     * Uses the same message as an empty first page, which only clears the progress.
     */
    @Override
    public void showErrorPage() {
        LogHuaweiCard.info(TAG, "showErrorPage.", false);
        localHandler.sendEmptyMessage(QUERY_DATA_NULL);
    }

    /**
     * Goes through INIT_BILL_ERROR, which may issue a single retry of the bill query.
     */
    @Override
    public void getBillFail() {
        LogHuaweiCard.info(TAG, "showErrorPage.", false);
        localHandler.sendEmptyMessage(INIT_BILL_ERROR);
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a finished activity alive;
     * messages that arrive after it is collected are logged and dropped.
     */
    static class LocalHandler
            extends Handler {
        private final WeakReference<BillMainActivity> activityRef;

        public LocalHandler(BillMainActivity billMainActivity) {
            this.activityRef = new WeakReference<BillMainActivity>(billMainActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The reference can be cleared once the activity is gone, so it is checked before use.
            BillMainActivity billMainActivity = this.activityRef.get();
            if (billMainActivity == null) {
                LogHuaweiCard.error(TAG, "BillMainActivity is null.", false);
                return;
            }
            billMainActivity.handleLocalMessage(message);
        }
    }

    /**
     * Runs each posted step on the handler's thread; every branch except a retry clears the
     * progress indicator.
     */
    private void handleLocalMessage(Message message) {
        if (QUERY_CUR_BILL == message.what) {
            cancelProgress();
            // refresh adapter data here
            billAdapter.setItems(bills);
            // Mode is set again and loading marked complete so the next pull from the end can
            // fire.
            billList.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
            billList.onPullFromEndComplete(true);
        } else if (CUR_BILL_READY == message.what) {
            cancelProgress();
            // The header fields are updated from curBills first, and only then redrawn by
            // refreshSummaryViews.
            updateBillsFromList();
            refreshSummaryViews();
        } else if (QUERY_DATA_NULL == message.what) {
            cancelProgress();
        } else if (QUERY_DATA_END == message.what) {
            cancelProgress();
            billList.setPullFromEndDisable();
        } else if (INIT_BILL_ERROR == message.what) {
            // The first failure before a repay callback triggers one more query with the same
            // nextBeginIndex. Any other failure only clears the progress.
            currentBillLayout.setVisibility(View.GONE);
            // The current-bill block stays hidden in both cases, even though a retry may fill it
            // again later.
            if (!repayCallbackReceived && !billRetryIssued) {
                billRetryIssued = true;
                billMainPresenter.queryBillInfo(QUERY_BILL_STATUS, nextBeginIndex, QUERY_BILL_COUNT);
            } else {
                cancelProgress();
            }
        } else {
            LogHuaweiCard.info(TAG, "handlerMsg default.", false);
        }
    }

    /**
     * Update bill frame when new data ready
     */
    private void updateBillsFromList() {
        // Walks the whole list, so if two bills share a status the last one wins.
        for (int index = 0; index < curBills.size(); index++) {
            String billStatusTag = curBills.get(index).getBillStatus();
            // Status "1" fills the current-bill fields, and updateMomView runs after them so its
            // visibility checks see the new amounts and the currentDate set in showBillRecord.
            if ("1".equals(billStatusTag)) {
                lastRepayDate = curBills.get(index).getLastRepayDate();
                toPaidAmount = "" + curBills.get(index).getToPaidAmt();
                totalAmount = "" + curBills.get(index).getTotalAmt();
                minRepayAmount = "" + curBills.get(index).getMinRepayAmt();
                startDate = curBills.get(index).getStartDate();
                endDate = curBills.get(index).getEndDate();
                billId = curBills.get(index).getBillId();
                billPeriod = curBills.get(index).getBillPeriod();
                billDateRange = HuaweiCardDateUtil.formatDate(startDate) + "-" + HuaweiCardDateUtil.formatDate(endDate);  // billDateRange changed
                updateMomView(curBills.get(index).getMom());
            } else if ("2".equals(billStatusTag)) {
                // Status "2" fills the not-yet-repaid fields; its amount comes from getToPaidAmt,
                // not getTotalAmt.
                notRepayAmount = "" + curBills.get(index).getToPaidAmt();
                notRepayStartDate = curBills.get(index).getStartDate();
                notRepayEndDate = curBills.get(index).getEndDate();
                notRepayBillId = curBills.get(index).getBillId();
                notRepayBillPeriod = curBills.get(index).getBillPeriod();
                // Rebuilds startToNowDate from the new start date so refreshSummaryViews, called
                // after this loop, can show it.
                updateRepayPeriodText();
            } else {
                LogHuaweiCard.info(TAG, "error bill status", false);
            }
        }
    }

    /**
     * Update month over month Ui data
     *
     * @param data The data used to update Ui
     */
    private void updateMomView(String data) {
        // Shows the current-bill block only for real amounts (non-empty, and the amount to repay
        // not "-1"); the top layout is decided only once currentDate is known.
        if (!TextUtils.isEmpty(toPaidAmount) && !TextUtils.isEmpty(totalAmount) && !toPaidAmount.equals("-1")) {
            currentBillLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(currentDate)) {
                // The top layout shows when getIndexDate of the two dates is positive, something
                // is still owed and the minimum is exactly "0"; parseInt needs the amount to repay
                // to be an integer string.
                if (HuaweiCardDateUtil.getIndexDate(lastRepayDate, currentDate) > 0 && Integer.parseInt(toPaidAmount) > 0 && minRepayAmount.equals("0")) {
                    topLayout.setVisibility(View.VISIBLE);
                } else {
                    topLayout.setVisibility(View.GONE);
                }
            }
        }

        // An empty value hides the mom float layout.
        if (!TextUtils.isEmpty(data)) {
            // A value starting with "--" hides the float as well.
            if (data.startsWith("--")) {
                monthFloatLayout.setVisibility(View.GONE);
            } else {
                // A leading "-" shows the down icon and the magnitude, e.g. "-0.125" splits to
                // "0.125", times 100 gives 12.5 and shows "12.50%".
                if (data.startsWith("-")) {
                    monthFloatLayout.setVisibility(View.VISIBLE);
                    // split("-") returns an empty first element for a leading "-", so index 1
                    // holds the digits.
                    String ontReStr = data.split("-")[1];
                    // down
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    // Multiplied through BigDecimal and then formatted with "0.00", so the shown
                    // value always has two decimals.
                    double percentage = new BigDecimal(Double.valueOf(ontReStr).doubleValue()).multiply(
                            new BigDecimal(Double.valueOf(100.0d).doubleValue())).doubleValue();
                    String float1 = decimalFormat.format(percentage);

                    momText.setText(float1 + "%");
                    momImage.setImageDrawable(getResources().getDrawable(R.drawable.mom_down));
                    momText.setTextColor(mContext.getResources().getColor(R.color.huaweicard_bill_main_degree));

                } else {
                    // A value without a sign shows the up icon in the cashback colour, e.g. "0.2"
                    // shows "20.00%".
                    monthFloatLayout.setVisibility(View.VISIBLE);
                    // up
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    double percentage = new BigDecimal(Double.valueOf(data).doubleValue()).multiply(
                            new BigDecimal(Double.valueOf(100.0d).doubleValue())).doubleValue();
                    String float1 = decimalFormat.format(percentage);
                    momText.setText(float1 + "%");
                    momImage.setImageDrawable(getResources().getDrawable(R.drawable.mom_up));
                    momText.setTextColor(mContext.getResources().getColor(R.color.huaweicard_cashback_yellow));

                }
            }
        } else {
            monthFloatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Update pay time period
     */
    private void updateRepayPeriodText() {
        // Leaves the old startToNowDate in place when there is no not-repaid start date.
        if (!TextUtils.isEmpty(notRepayStartDate)) {
            startToNowDate = HuaweiCardDateUtil.formatDate(notRepayStartDate) + "-" + getResources()
                    .getString(R.string.huaweicard_bill_main_to_now);  // startToNowDate changed
        }

        // Hides the current block only when both amounts are empty; updateMomView can make it
        // visible again later.
        if (TextUtils.isEmpty(toPaidAmount) && TextUtils.isEmpty(totalAmount)) {
            currentBillLayout.setVisibility(View.GONE);
        }
    }

    /**
     * refresh summary views such as minAmountText etc
     */
    private void refreshSummaryViews() {
        // The minimum line is skipped for empty or "-1" values and keeps its earlier text.
        if (!TextUtils.isEmpty(minRepayAmount) && !minRepayAmount.equals("-1")) {
            minAmountText.setText(getResources().getString(R.string.huaweicard_repay_main_tip_min_repay) + HuaweiCardMoneyUtil
                    .getInstance().formatCashThousandWithUnit((HuaweiCardMoneyUtil.getInstance().cashFen2Yuan(minRepayAmount))));
        }
        period1Text.setText(startToNowDate);
        period2Text.setText(billDateRange);

        // A negative not-repaid amount means overpaid: its magnitude is shown with the over-pay
        // string, e.g. "-1500" formats "1500".
        if (notRepayAmount.startsWith("-")) {
            String notrepay = notRepayAmount.split("-")[1];
            notPayAmountText.setText(getString(R.string.huaweicard_bill_main_over_pay, HuaweiCardMoneyUtil.getInstance()
                    .formatCashThousandWithUnit(HuaweiCardMoneyUtil.getInstance().cashFen2Yuan(notrepay))));
        } else {
            notPayAmountText.setText(HuaweiCardMoneyUtil.getInstance()
                    .formatCashThousandWithUnit(HuaweiCardMoneyUtil.getInstance().cashFen2Yuan(notRepayAmount)));
        }

        // Needs more than seven characters; it reads the characters at positions 4–5 and the last
        // two, stripping leading zeros, e.g. "03" becomes "3".
        if (!TextUtils.isEmpty(lastRepayDate) && lastRepayDate.length() > 7) {
            if (minRepayAmount.equals("0")) {
                repayDayText.setText(getString(R.string.huaweicard_bill_main_month_repay));
            } else {
                // A minimum of "0" shows the monthly-repay text instead of this dated text.
                repayDayText.setText(getString(R.string.huaweicard_bill_main_repay_date,
                        lastRepayDate.substring(4, 6).replaceAll("^(0+)", ""), lastRepayDate.substring(lastRepayDate.length() - 2)
                                .replaceAll("^(0+)", "")));
            }
        }

        // Only real data shows the repay day; otherwise the amount reads as no bill this month and
        // the repay day is hidden but still takes up its space.
        if (!TextUtils.isEmpty(toPaidAmount) && !toPaidAmount.equals("-1")) {
            repayDayText.setVisibility(View.VISIBLE);
            if (totalAmount.startsWith("-")) {
                String totalamt = totalAmount.split("-")[1];
                alreadyPayAmountText.setText(getString(R.string.huaweicard_bill_main_over_pay, HuaweiCardMoneyUtil.getInstance()
                        .formatCashThousandWithUnit(HuaweiCardMoneyUtil.getInstance().cashFen2Yuan(totalamt))));
            } else {
                // A total of exactly "0" shows the no-need-to-repay text and returns early, so the
                // check on the amount to repay below is skipped.
                if (totalAmount.equals("0")) {
                    repayAmountText.setText(getResources().getString(R.string.huaweicard_detail_bill_no_need_repay));
                    alreadyPayAmountText.setText(HuaweiCardMoneyUtil.getInstance()
                            .formatCashThousandWithUnit(HuaweiCardMoneyUtil.getInstance().cashFen2Yuan(totalAmount)));
                    return;
                } else {
                    alreadyPayAmountText.setText(HuaweiCardMoneyUtil.getInstance()
                            .formatCashThousandWithUnit(HuaweiCardMoneyUtil.getInstance().cashFen2Yuan(totalAmount)));
                }
            }
            // "0" shows the repaid text; any other value is converted by cashFen2Yuan and shown
            // without further formatting.
            if (toPaidAmount.equals("0")) {
                repayAmountText.setText(getResources().getString(R.string.huaweicard_detail_bill_has_return));
            } else {
                repayAmountText.setText(HuaweiCardMoneyUtil.getInstance().cashFen2Yuan(toPaidAmount));
            }
        } else {
            repayAmountText.setText(getResources().getString(R.string.huaweicard_bill_main_this_month_null));
            repayDayText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only logs; the list is set to load from the end only.
     */
    @Override
    public void onPullFromStart() {
        LogHuaweiCard.info(TAG, "onPullFromStart.", false);
    }

    /**
     * A non-empty cursor asks for the next page, and the result comes back through showBillRecord.
     */
    @Override
    public void onPullFromEnd() {
        LogHuaweiCard.info(TAG, "onPullFromEnd.", false);
        if (!TextUtils.isEmpty(nextBeginIndex)) {
            billMainPresenter.queryBillInfo(QUERY_BILL_STATUS, nextBeginIndex, QUERY_BILL_COUNT);
        } else {
            // With no cursor left, the pull is finished and turned off so it stops asking for
            // pages.
            billList.onPullFromEndComplete(true);
            billList.setPullFromEndDisable();
        }
    }

    /**
     * Reports the page close after the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BusinessBiUtil.reportBusinessBi(this, "action_bill_main_finish", null);
    }

    /**
     * Opens the month record for a tapped list row, passing the row's own status rather than a
     * fixed one.
     */
    @Override
    public void onLayoutClick(BillInfo billInfo) {
        LogHuaweiCard.info(TAG, "callBackBillData.", false);
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(R.string.nfc_bindcard_error_no_network_failed);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(BillMainActivity.this, BillMonthRecordActivity.class);
        // The total is turned into a string by concatenation, matching the string extras used by
        // the header clicks.
        intent.putExtra("totalAmount", billInfo.getTotalAmt() + "");
        intent.putExtra("yearMonth", billInfo.getBillPeriod());
        intent.putExtra("billId", billInfo.getBillId());
        intent.putExtra("billPeriod", billInfo.getBillPeriod());
        intent.putExtra("startDate", billInfo.getStartDate());
        intent.putExtra("endDate", billInfo.getEndDate());
        intent.putExtra("billStatus", billInfo.getBillStatus());
        startActivity(intent);
        BusinessBiUtil.reportBusinessBi(BillMainActivity.this, "action_bill_main_repay_history_record", null);
    }

    /**
     * Returns the same text as TAG.
     */
    @Override
    public String getPrefixTag() {
        return "BillMainActivity";
    }

}
