/*
 * Shows the interest-rate detail page of a signed deposit and lets the user cancel the signing.
 * onCreate builds a list header holding the current rate, an InterestRateNewView and two curve
 * charts. initData then reads title, rate, rate list and bank id from the intent and asks
 * DepositCurrentRatePresenter for profit history. The presenter answers through showRateChartData
 * and showCurrentRateChart, which draw on the UI thread. The unsign menu item opens the unsign
 * dialog. onPayPassVerifySuccess sends an encrypted unsign request through DepositUnSignPresenter;
 * success reopens DepositProductActivity and failure opens a result page.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.util.BankTextFilterUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.uiutil.PaychangeUiUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositUnSignResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.SignInfo;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositCurrentRatePresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositUnSignPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.adapter.TraceListAdapter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.widget.ContentListView;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.widget.InterestRateNewView;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositCurrentRateViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositUnSignViewInterface;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.FinanceChartData;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.FinanceCurveChartView;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class DepositCurrentRateDetailActivity extends CommonBaseActivity implements DepositCurrentRateViewInterface,
        DepositUnSignViewInterface {
    public static final String TAG = "CurrentRateDetailActivity";

    public static final int PAGE_SIZE = 30;

    public LinearLayout networkFailLayout;

    public LinearLayout networkNormalLayout;

    public TextView serviceText;

    public ContentListView contentList;

    public TextView currentRateText;

    public InterestRateNewView interestRateView;

    public FinanceCurveChartView firstChartView;

    public FinanceCurveChartView secondChartView;

    public String title;

    public String currentRate;

    /**
     * Set in onCreate before initView, because initView inflates the header with it and later
     * calls pass it on.
     */
    public Context context;

    /**
     * initData overwrites this with getStringExtra, which yields null when the extra is missing,
     * so readers must allow null.
     */
    public String bankId = "";

    public DepositCurrentRatePresenter presenter;

    public String rateList;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_current_interest_rate_layout);
        initView();
        initData();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
    }

    @HAInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu handler returns true for every item, including ones it does not act on.
        if (item.getItemId() == R.id.coindeposit_unsign) {
            showUnsignDialog(this.context, title, bankId);
        } else if (item.getItemId() == android.R.id.home) {
            onHomeRetrunArrowClick();
        }
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return true;
    }

    @Override
    public void onDestroy() {
        LogPayChange.logWarn(TAG, "onDestroy", false);
        super.onDestroy();
    }

    @Override
    public void onPayPassVerifySuccess(String pin, int authType) {
        super.onPayPassVerifySuccess(pin, authType);
        String deviceId = PhoneDeviceUtil.getUdid(this);
        String payPassAuth = PayChangeCommonUtil.getInstance().getAuthTypeName(authType);
        // A fresh AES key and IV are generated for each unsign request. They are passed to
        // encryptWithKey to form bankAesKey, which travels with the request.
        String aesKey = AES.generateKey();
        String aesIV = AES.generateIv();
        String bankAesKey = PayChangeCommonUtil.getInstance().encryptWithKey(aesKey, aesIV);
        String onlyBankId;
        String paypass;
        // For auth type 0 the pin is AES-encrypted with the same key and IV. For any other auth
        // type it is sent as received.
        if (authType == 0) {
            onlyBankId = "0";
            paypass = PayChangeCommonUtil.getInstance().encryptAes(pin, aesKey, aesIV);
        } else {
            onlyBankId = "0";
            paypass = pin;
        }
        // A new presenter is built per request; it reports back through showUnSignResult or
        // showUnSignDetail on this activity.
        DepositUnSignPresenter unSignPresenter = new DepositUnSignPresenter(this, this);
        unSignPresenter.unSignDeposit(deviceId, onlyBankId, bankAesKey, payPassAuth, paypass);
    }

    @Override
    public void showUnSignResult(DepositUnSignResponse response) {
        LogPayChange.logWarn(TAG, "onClick coinDepositUnSignFail", false);
        int errorStatus = R.string.paychange_deposit_unsign_fail;
        String errorSubStatus = getString(errorStatus);
        String errorHead = getString(errorStatus);
        String errorSecondHead = response.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID));
        String errorCode = response.getErrorCode();
        String errorMsg = response.getCauseCodeMsg(getString(R.string.bankcard_pos_server_error));
        PayChangeCommonUtil.startMultiResultPage(this, new MultiResultInfo(
                false, errorHead, errorSubStatus, errorSecondHead, errorCode, errorMsg, "", getBankId6()));
    }

    @Override
    public void showUnSignDetail(DepositUnSignResponse response) {
        LogPayChange.logWarn(TAG, "onClick coinDepositUnSignSuccess", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("bankId", bankId);
        // Success opens the product page for the same bank and finishes this one, so Back does not
        // return to the cancelled deposit's rates.
        intent.setClass(context, DepositProductActivity.class);
        SafeStartActivityUtil.startActivityByContext(context, intent);
        finish();
    }

    @Override
    public void showSignInfo(SignInfo signInfo) {
        LogPayChange.logWarn(TAG, "showRateInterval ", false);
    }

    @Override
    public void showRateChartData(final List<FinanceChartData> chartDatas) {
        // The presenter may call this from any thread; runOnUiThread runs the block at once when
        // already on the UI thread and posts it otherwise.
        DepositCurrentRateDetailActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                DepositCurrentRateDetailActivity.this.firstChartView.setVisibility(View.VISIBLE);
                ChartDataFormat.setCurveChartData(chartDatas, DepositCurrentRateDetailActivity.this.firstChartView, true,
                        "0.00", 3.2f, 0.0f);
            }
        });
    }

    @Override
    public void showCurrentRateChart(final List<FinanceChartData> chartDatas) {
        // Same path as the first chart but draws into secondChartView with its own format and
        // numeric arguments.
        DepositCurrentRateDetailActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                DepositCurrentRateDetailActivity.this.secondChartView.setVisibility(View.VISIBLE);
                ChartDataFormat.setCurveChartData(chartDatas, DepositCurrentRateDetailActivity.this.secondChartView, false,
                        "0", 100.0f, 0.0f);
            }
        });
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    /**
     * The first argument is for the failure layout and the second for the normal layout, the
     * reverse order of DepositActivity's setLoadingVisibility.
     */
    private void setNetworkViewVisibility(int failLayout, int normalLayout) {
        if (this.networkFailLayout != null) {
            this.networkFailLayout.setVisibility(failLayout);
        }

        if (this.networkNormalLayout != null) {
            this.networkNormalLayout.setVisibility(normalLayout);
        }
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.title = intent.getStringExtra("titleBundleKey");
        this.currentRate = intent.getStringExtra("currentRate");
        this.rateList = intent.getStringExtra("rate_list");
        this.bankId = intent.getStringExtra("bankId");
        // The rate string is shown with a percent sign appended, for example "2.1" becomes "2.1%".
        currentRateText.setText(this.currentRate + "%");
        // bindData runs 500 ms later from the view's message queue and reads rateList and
        // currentRate as they are at that moment.
        this.interestRateView.postDelayed(() -> {
            interestRateView.bindData(rateList, currentRate);
        }, 500);
        this.presenter = new DepositCurrentRatePresenter(this);
        // Profit history is requested, page "1" with 30 items, only when the network is up and a
        // device id exists; the normal layout is then shown. A missing network or an empty device
        // id shows the failure layout instead and sends no query.
        if (NetworkUtil.isNetworkConnected(this)) {
            if (!TextUtils.isEmpty(PhoneDeviceUtil.getUdid(this))) {
                this.presenter.queryProfitHistory(PhoneDeviceUtil.getUdid(this), "1", 30);
                setNetworkViewVisibility(View.GONE, View.VISIBLE);
            } else {
                setNetworkViewVisibility(View.VISIBLE, View.GONE);
                LogPayChange.logDebug(TAG, "initData ,deviceId is empty.", false);
            }
        } else {
            LogPayChange.logDebug(TAG, "initData ,isNetworkConnected is fail.", false);
            setNetworkViewVisibility(View.VISIBLE, View.GONE);
        }
        // Guards the case where the intent had no bankId extra; the service line then keeps its
        // layout text.
        if (this.bankId != null) {
            String shortBankName = getString(R.string.paychange_deposit_interest_rate_bottom_service);
            this.serviceText.setText(BankTextFilterUtil.fillShortBankName(this.context, this.bankId, shortBankName));
        }
    }

    private void initView() {
        showHead(R.string.paychange_deposit_yesterday_rate);
        this.networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        this.networkNormalLayout = (LinearLayout) findViewById(R.id.network_normal_layout);
        this.serviceText = (TextView) findViewById(R.id.acirl_tv_service);
        this.contentList = (ContentListView) findViewById(R.id.acirl_listview);
        // The header is inflated without a parent and handed to ContentListView as its head view.
        // Its head block is sized to a 0.3333 ratio by PaychangeUiUtil.
        View headView = LayoutInflater.from(this.context).inflate(R.layout.layout_current_rate_head, null);
        View llHead = headView.findViewById(R.id.crh_ll_head);
        PaychangeUiUtil.setViewHeightByRatio(this.context, llHead, 0.3333f);
        this.currentRateText = (TextView) headView.findViewById(R.id.acirl_tv_current_rate);
        this.interestRateView = (InterestRateNewView) headView.findViewById(R.id.acirl_irv_view);
        this.firstChartView = (FinanceCurveChartView) headView.findViewById(R.id.acirl_fcv_chart1);
        this.secondChartView = (FinanceCurveChartView) headView.findViewById(R.id.acirl_fcv_chart2);
        this.contentList.setHeadContentView(headView);
        // The list starts with an empty adapter; only the header content is filled by this
        // activity.
        this.contentList.setAdapter(new TraceListAdapter(this.context, new ArrayList<>()));
    }
}
