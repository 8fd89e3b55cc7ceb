/*
 * Shows demand-deposit earnings: a header with the total profit and a curve chart, above a list of
 * daily income records that loads more when pulled from the end. On creation it checks the network
 * and device id, asks DepositProfitPresenter for chart records and the first income page, and then
 * reads the launch extras (title, profit, bankId) and wires the list adapter. The presenter
 * callbacks only store data or wrap it in a Message. LocalHandler hands each message back to
 * handleUiMessage, which draws the chart or appends a page and advances pageIndex. The unsign menu
 * item opens a dialog; a verified pay password then goes to DepositUnSignPresenter, whose outcome
 * opens either a failure page or the product screen.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.util.BankTextFilterUtil;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.uiutil.PaychangeUiUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositIncomeData;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositUnSignResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.SignInfo;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositProfitPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositUnSignPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.adapter.DepositRecordAdapter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositProfitViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositUnSignViewInterface;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.FinanceChartData;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.FinanceCurveChartView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 活期存款收益统计
 */
public class DepositProfitActivity extends CommonBaseActivity
    implements DepositProfitViewInterface, DepositUnSignViewInterface, PullToRefreshListView.PullToRefreshListener {
    public static final String TAG = "DepositProfitActivity";

    /**
     * Number of income records requested per page; a returned page with at least this many raw
     * entries keeps loading from the list end enabled.
     */
    public static final int PAGE_SIZE = 12;

    /**
     * Message codes posted by showProfitChart and showSignInfoList and switched on in
     * handleUiMessage.
     */
    public static final int MSG_CHART_DATA = 0;

    public static final int MSG_INCOME_LIST = 1;

    /**
     * 加载失败
     */
    public LinearLayout networkFailLayout;

    /**
     * 正常显示
     */
    public LinearLayout networkNormalLayout;

    public PullToRefreshListView listView;

    public String profitAmount;

    public String title;

    public TextView profitText;

    public TextView serviceText;

    public LinearLayout noDataLayout;

    /**
     * Built during field initialization, so it is bound to the looper of the thread constructing
     * the activity; it holds the activity only weakly.
     */
    public final LocalHandler handler = new LocalHandler(this);

    /**
     * Next income page to request; starts at 1 and is incremented only after a non-empty page is
     * appended.
     */
    public int pageIndex = 1;

    public DepositRecordAdapter recordAdapter = null;

    /**
     * Replaced as a whole by showProfitChart, then read when MSG_CHART_DATA is handled.
     */
    public List<FinanceChartData> chartDataList = new ArrayList<>();

    public ImageView noDataImage;

    /**
     * Backing list handed to DepositRecordAdapter; later pages are added through appendData.
     */
    public List<DepositIncomeData> incomeList = new ArrayList<>();

    /**
     * Stays empty until getIntentData finds a non-empty bankId extra; passed to the unsign dialog,
     * the result page and the product screen.
     */
    public String bankId = "";

    public FinanceCurveChartView chartView;

    public DepositProfitPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_deposit_profit);
        showHead(getResources().getString(R.string.paychange_deposit_profit_title));
        // initView runs first because it starts the queries and builds the header, which sets
        // profitText before getIntentData writes into it.
        initView();
        getIntentData();
    }

    @Override
    public void onDestroy() {
        LogPayChange.info(TAG, "onDestroy", false);
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The unsign item opens the unsign dialog with the title and bankId read from the intent.
        if (item.getItemId() == R.id.coindeposit_unsign) {
            showUnsignDialog(this, this.title, this.bankId);
        } else if (item.getItemId() == android.R.id.home) {
            onHomeRetrunArrowClick();
        }
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        // Reports the tap to the analytics instrumentation and consumes every menu event by
        // returning true.
        return true;
    }

    @Override
    public void onPayPassVerifySuccess(String payPassword, int authType) {
        super.onPayPassVerifySuccess(payPassword, authType);

        // Builds the unsign request: a fresh sign key is encrypted with fresh sec info, and the
        // same pair encrypts the password.
        String deviceId = PhoneDeviceUtil.getDeviceId(this);
        String noPwdPayFlag = "0";
        // Maps the numeric auth type to its name through PayChangeCommonUtil.
        String authResult = PayChangeCommonUtil.getInstance().getAuthTypeName(authType);
        String signKey = AES.generateSignKey();
        String secInfo = AES.generateSecInfo();
        String encryptedSignKey = PayChangeCommonUtil.getInstance().encryptWithKey(signKey, secInfo);
        // For any auth type other than 0, the value passed in is forwarded unchanged.
        String encryptPwd = payPassword;
        // only the password auth type sends an encrypted password
        if (authType == 0) {
            encryptPwd = PayChangeCommonUtil.getInstance().encryptAes(signKey, secInfo, payPassword);
        }

        // A new presenter is created for each attempt; its outcome arrives at showUnSignResult or
        // showUnSignDetail.
        DepositUnSignPresenter depositUnSignPresenter = new DepositUnSignPresenter(this, this);
        depositUnSignPresenter.unSignDeposit(deviceId, noPwdPayFlag, encryptedSignKey, authResult, encryptPwd);
    }

    @Override
    public void showUnSignResult(DepositUnSignResponse response) {
        // Reached when unsign fails: both the toast and the result text use the generic fail
        // string, and the server's error message, code and cause fill the detail, each with a
        // local fallback string.
        LogPayChange.info(TAG, "coinDepositUnSignFail", false);
        int payChangeDepositUnSignFailRes = R.string.paychange_deposit_unsign_fail;
        String resultString = getString(payChangeDepositUnSignFailRes);
        String toastString = getString(payChangeDepositUnSignFailRes);
        String errorCodeMsg = response.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID));
        String errorCode = response.getErrorCode();
        String causeMsg = response.getCauseCodeMsg(getString(R.string.bankcard_pos_server_error));
        MultiResultInfo result = new MultiResultInfo(
                false,
                toastString,
                resultString,
                errorCodeMsg,
                errorCode,
                causeMsg,
                "",
                this.getBankId6());
        PayChangeCommonUtil.startMultiResultPage(this, result);
    }

    @Override
    public String getBankId6() {
        return this.bankId;
    }

    @Override
    public void showUnSignDetail(DepositUnSignResponse response) {
        // After a successful unsign, opens DepositProductActivity for the same bank and finishes
        // this screen, which removes it from the back stack.
        LogPayChange.info(TAG, "coinDepositUnSignSuccess", false);
        SafeIntent depositProfitIntent = new SafeIntent(new Intent());
        depositProfitIntent.setClass(mContext, DepositProductActivity.class);
        depositProfitIntent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startActivity(mContext, depositProfitIntent);
        finish();
    }

    @Override
    public void showProfitChart(List<FinanceChartData> chartData) {
        chartDataList = chartData;
        // The list is stored first and the drawing is deferred to the handler's thread.
        handler.sendEmptyMessage(MSG_CHART_DATA);
    }

    @Override
    public void showSignInfoList(List<SignInfo> signInfos) {
        // Message.obtain reuses pooled messages; the raw SignInfo list travels in obj and is
        // converted in handleUiMessage.
        Message msg = Message.obtain();
        msg.what = MSG_INCOME_LIST;
        msg.obj = signInfos;
        handler.sendMessage(msg);
    }

    private void initHeadView() {
        LayoutInflater lif = LayoutInflater.from(mContext);
        // Inflated with no parent because it becomes the list's header content through
        // setHeadContentView.
        View profitHeadView = lif.inflate(R.layout.layout_profit_head, null);
        View headLayout = profitHeadView.findViewById(R.id.ph_ll_head);
        // The header height is set by a one-third ratio through PaychangeUiUtil.
        PaychangeUiUtil.setViewHeightByRatio(mContext, headLayout, 0.3333F);
        noDataLayout = (LinearLayout) profitHeadView.findViewById(R.id.deposit_profit_no_data_layout);
        chartView = (FinanceCurveChartView) profitHeadView.findViewById(R.id.deposit_profit_yield);
        profitText = (TextView) profitHeadView.findViewById(R.id.paychange_deposit_profit_num);
        noDataImage = (ImageView) profitHeadView.findViewById(R.id.deposit_profit_no_data);
        listView.setHeadContentView(profitHeadView);

        // The empty-state icon is tinted white in night mode and gray otherwise.
        boolean isNightMode = BaseActionBarUtil.isNightMode(mContext);
        if (isNightMode) {
            GlideUtils.tintImageView(noDataImage, Color.WHITE);
        } else {
            GlideUtils.tintImageView(noDataImage, Color.GRAY);
        }
    }

    /**
     * Toggles the failure and normal containers together; a container that was not found is
     * skipped.
     */
    private void setLayoutVisibility(int failVisibility, int normalVisibility) {
        if (this.networkFailLayout != null) {
            this.networkFailLayout.setVisibility(failVisibility);
        }
        if (this.networkNormalLayout != null) {
            this.networkNormalLayout.setVisibility(normalVisibility);
        }
    }

    private void getIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        title = intent.getStringExtra("titleBundleKey");
        // The profit is shown only when the extra is non-empty, formatted with thousands
        // separators; otherwise profitText keeps its layout text.
        if (!TextUtils.isEmpty(intent.getStringExtra("payChangeBundleKeyProfit"))) {
            profitAmount = intent.getStringExtra("payChangeBundleKeyProfit");
            profitText.setText(PaychangeMoneyUtil.getInstance().formatThousands(profitAmount));
        }

        // bankId keeps its empty default unless the extra is non-empty.
        if (!TextUtils.isEmpty(intent.getStringExtra("bankId"))) {
            bankId = intent.getStringExtra("bankId");
        }
        if (bankId != null) {
            // The bank's name is filled into the service-line template by BankTextFilterUtil.
            serviceText.setText(BankTextFilterUtil
                    .fillBankName(mContext, bankId, getString(R.string.paychange_deposit_interest_rate_bottom_service)));
        }
        listView.setPullToRefreshListener(this);
        // The adapter shares incomeList, and later pages are added to it through appendData.
        recordAdapter = new DepositRecordAdapter(this, incomeList);
        listView.setAdapter(recordAdapter);
    }

    private void initView() {
        networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        networkNormalLayout = (LinearLayout) findViewById(R.id.network_normal_layout);
        listView = (PullToRefreshListView) findViewById(R.id.deposit_profit_bill_list);
        serviceText = (TextView) findViewById(R.id.deposut_income_tv_service);
        // Queries start only with a network and a non-empty device id. Otherwise the failure
        // layout is shown and no presenter is created, which also makes onPullFromEnd do nothing.
        if (NetworkUtil.isNetworkConnected(this)) {
            String deviceId = PhoneDeviceUtil.getDeviceId(this);
            if (!TextUtils.isEmpty(deviceId)) {
                presenter = new DepositProfitPresenter(this);
                // Chart records use a fixed size of 30 while the income list uses PAGE_SIZE; both
                // start at page 1, passed as a string.
                presenter.queryProfitRecords(deviceId, pageIndex + "", 30);
                presenter.queryProfitSummary(deviceId, pageIndex + "", PAGE_SIZE);
                setLayoutVisibility(View.GONE, View.VISIBLE);
            } else {
                setLayoutVisibility(View.VISIBLE, View.GONE);
                LogPayChange.error(TAG, "initData ,deviceId is empty.", false);
            }
        } else {
            LogPayChange.error(TAG, "initData ,isNetworkConnected is fail.", false);
            setLayoutVisibility(View.VISIBLE, View.GONE);
        }
        // Called last, after listView is found, because the header is attached to it.
        initHeadView();
    }

    /**
     * Keeps only non-null items whose income date passes the yyyy-MM-dd check, copying three
     * SignInfo fields into one DepositIncomeData each; null input gives an empty list.
     */
    public final List<DepositIncomeData> convertIncomeList(List<SignInfo> incomeList) {
        List<DepositIncomeData> convertItem = new ArrayList<DepositIncomeData>();
        DepositIncomeData item;
        if (incomeList != null) {
            for (int index = 0; index < incomeList.size(); index++) {
                SignInfo incomeItem = incomeList.get(index);
                if (incomeItem != null && !ChartDataFormat.isInvalidDate(incomeItem.getIncomeDate(), "yyyy-MM-dd")) {
                    item = new DepositIncomeData();
                    item.setRate(incomeItem.getIncomeDate());
                    item.setDate(incomeItem.getInterestDate());
                    item.setIncome(incomeItem.getIncome());
                    convertItem.add(item);
                }
            }
        }
        return convertItem;
    }

    @Override
    public void onPullFromStart() {
        // A pull from the start only logs; the list is not reloaded.
        LogPayChange.info(TAG, "onPullFromStart", false);
    }

    @Override
    public void onPullFromEnd() {
        // Requests the page numbered by pageIndex, which handleUiMessage has already advanced past
        // the last appended page; nothing happens while the adapter or presenter is missing.
        if (null != recordAdapter) {
            if (presenter != null) {
                presenter.queryProfitSummary(PhoneDeviceUtil.getDeviceId(this), pageIndex + "", PAGE_SIZE);
            }
        }
    }

    /**
     * Static bridge so LocalHandler can reach the private handleUiMessage.
     */
    public static void dispatchMessage(DepositProfitActivity profitActivity, Message msg) {
        profitActivity.handleUiMessage(msg);
    }

    private void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHART_DATA:
                // An empty list leaves the chart at its layout visibility; otherwise the curve is
                // drawn with a 0.00 unit label and the 0.1 and 0 arguments passed to
                // ChartDataFormat.
                if (!chartDataList.isEmpty()) {
                    chartView.setVisibility(View.VISIBLE);
                    String chartUnitData = "0.00";
                    ChartDataFormat.setCurveChartData(chartDataList, chartView, false, chartUnitData, 0.1F, 0F);
                } else {
                    LogPayChange.info(TAG, "chartData is null", false);
                }
                break;
            case MSG_INCOME_LIST:
                // Unchecked cast: msg.obj for this code is set only by showSignInfoList.
                List<SignInfo> incomeInfoList = (List<SignInfo>) msg.obj;
                List<DepositIncomeData> incomeList = convertIncomeList(incomeInfoList);

                // An empty converted page shows the no-data layout only on page 1; on any page it
                // ends the loading state and turns off pulling from the end.
                if (Util.isEmpty(incomeList)) {
                    if (pageIndex == 1) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }

                    listView.onLoadMoreComplete(true);
                    listView.setPullFromEndDisable();
                } else {
                    recordAdapter.appendData(incomeList);
                    listView.onLoadMoreComplete(true);

                    // Checks the raw size before filtering. A full page of 12 keeps loading
                    // enabled and a page of 5 turns it off; in both cases pageIndex then moves
                    // from 1 to 2.
                    if (incomeInfoList.size() >= PAGE_SIZE) {
                        listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
                    } else {
                        listView.setPullFromEndDisable();
                    }
                    pageIndex++;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a destroyed screen
     * alive; a message that arrives after the activity is collected is logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<DepositProfitActivity> activityRef;

        public LocalHandler(DepositProfitActivity moduleActivity) {
            activityRef = new WeakReference<>(moduleActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            DepositProfitActivity profitActivity = activityRef.get();
            if (null == profitActivity) {
                LogPayChange.error(TAG, "DepositActivity is null.", false);
                return;
            }

            DepositProfitActivity.dispatchMessage(profitActivity, msg);
        }
    }
}
