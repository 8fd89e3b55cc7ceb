/*
 * Shows one fund's detail page. It reads the fund fields passed in the launching intent, fills the
 * name and yield views, and asks an IFundDetailPresenter for history, detail and account data.
 * Those results come back through the FundDetailViewInterface callbacks and are applied on the
 * main thread. The yield chart lists from the presenter are kept in fields and forwarded to
 * FundInfoIntroActivity when the introduction row is tapped. The change-fund row opens
 * FinanceListSwitchActivity and sets a flag that lets later account results replace the shown
 * fund, while the buy button leads through a dialog to the open-account page, whose result codes
 * can close this page.
 */
package com.huawei.wallet.business.paychange.function.finance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.FinanceChartData;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.FinanceLineChartView;
import com.huawei.wallet.business.paychange.function.finance.presenter.IFundDetailPresenter;
import com.huawei.wallet.business.paychange.function.finance.presenter.impl.FundDetailPresenterImpl;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceListResponse;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class FundDetailActivity extends CoinMultiCommonBaseActivity implements FundDetailViewInterface, View.OnClickListener {
    public static final String TAG = "FundDetailActivity:";

    /**
     * Request code passed to the open-account jump in onAlertDialogPositiveClick and matched again
     * in isOpenAccountResultOk.
     */
    public static final int REQUEST_CODE_OPEN_ACCOUNT = 1001;

    public String fundName;

    public String annualYield;

    public String millionYield;

    public String companyName;

    public String productId;

    public String contractUrl; // 基金合同地址

    public String riskUrl; // 基金风险揭示地址

    public String rightUrl;

    public String saleUrl;

    public String fundBalance;

    /**
     * Set only from the detail result in onFundDetailQueried, and null until then; forwarded to
     * the introduction page under the fundDesc key.
     */
    public String fundDesc;

    /**
     * Set only from the detail result in onFundDetailQueried, and null until then; forwarded to
     * the introduction page as fundPageUrl.
     */
    public String pageUrl;

    public IFundDetailPresenter presenter = null;

    /**
     * Read from the payChange_Closed extra, which defaults to true when absent. When true, the
     * presenter's refresh and detail queries run; only when false is the buy button made visible.
     */
    public boolean isPayChangeClosed;

    /**
     * Null until onFundDetailQueried stores a null-free copy; openFundInfoIntro attaches chart
     * lists only once this is set.
     */
    public List<FinanceChartData> annualYieldChartData;

    public List<FinanceChartData> millionYieldChartData;

    public TextView tenThousandGainsView;

    public TextView fundNameView;

    public TextView sevenDayAnnualizationView;

    public HwButton buyButton;

    public FinanceLineChartView annualYieldChart;

    public FinanceLineChartView millionYieldChart;

    public LinearLayout yieldChartLayout;

    /**
     * Set by openChangeFund. Until then onFundAccountQueried ignores every account result, so the
     * shown fund changes only after the switch page has been opened.
     */
    public boolean fundSwitchStarted = false;

    public LinearLayout fundChangeLayout;

    public View fundLine;

    public LinearLayout fundIntroLayout;

    /**
     * Copies the fund fields from the intent extras, each defaulting to an empty string when its
     * key is absent. With no extras at all it returns before any field is set, so the strings stay
     * null and isPayChangeClosed keeps its field default false, not the true default used below.
     */
    private void getIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            LogPayChange.info(TAG, "getIntentData bundle is null.", false);
            return;
        }
        fundName = bundle.getString("fundFundName", "");
        annualYield = bundle.getString("fundAnnualYield", "");
        millionYield = bundle.getString("fundMillionYield", "");
        companyName = bundle.getString("fundCompanyName", "");
        productId = bundle.getString("fundProductId", "");
        saleUrl = bundle.getString("fundSaleUrl", "");
        contractUrl = bundle.getString("fundContractUrl", "");
        rightUrl = bundle.getString("fundRightUrl", "");
        riskUrl = bundle.getString("fundRiskUrl", "");
        fundBalance = bundle.getString("fundBalance", "");
        isPayChangeClosed = safeIntent.getBooleanExtra("payChange_Closed", true);
    }

    /**
     * Looks up every view this page touches and then fills the fund texts, so it must run after
     * getIntentData has set the fields it shows.
     */
    private void initView() {
        fundIntroLayout = findViewById(R.id.paychange_fund_introduction_linear);
        fundChangeLayout = findViewById(R.id.paychange_fund_change_linear);
        fundNameView = findViewById(R.id.paychange_fund_name);
        sevenDayAnnualizationView = findViewById(R.id.pachange_fund_sevenday_annualization_tv);

        tenThousandGainsView = findViewById(R.id.pachange_fund_ten_thousand_gains_tv);
        annualYieldChart = findViewById(R.id.finance_annual_yield);
        millionYieldChart = findViewById(R.id.finance_million_yield);
        yieldChartLayout = findViewById(R.id.finance_yield_chart_part);

        buyButton = findViewById(R.id.btn_fund_buy);
        fundLine = findViewById(R.id.fund_line);
        populateFundViews();
    }

    private void openFundInfoIntro() {
        Bundle bundle = new Bundle();
        bundle.putString("fundFundName", fundName);
        bundle.putString("fundAnnualYield", annualYield);
        bundle.putString("fundMillionYield", millionYield);
        bundle.putString("fundProductId", productId);
        bundle.putString("fundPageUrl", pageUrl);
        bundle.putString("fundDesc", fundDesc);
        // The chart lists exist only after onFundDetailQueried; before that, the intro page is
        // opened without the AnnualYieldInfos and MillionYieldInfos entries.
        if (annualYieldChartData != null) {
            ArrayList<FinanceChartData> annualInfos = new ArrayList<>();
            ArrayList<FinanceChartData> wanInfos = new ArrayList<>();
            // Both lists are indexed by the annual list's size. Million entries are copied only
            // while the million list still has an entry at that index.
            for (int i = 0; i < annualYieldChartData.size(); i++) {
                annualInfos.add(annualYieldChartData.get(i));
                if (i < millionYieldChartData.size()) {
                    wanInfos.add(millionYieldChartData.get(i));
                }
            }
            // These keys match the constants FundInfoIntroActivity reads back with
            // getParcelableArrayList.
            bundle.putParcelableArrayList("AnnualYieldInfos", annualInfos);
            bundle.putParcelableArrayList("MillionYieldInfos", wanInfos);
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(FundDetailActivity.this, FundInfoIntroActivity.class);
        intent.putExtras(bundle);
        SafeStartActivityUtil.safeStartActivity(this, intent);
    }

    /**
     * Wires clicks after initView has found the views. The change row and buy button share
     * onClick. The intro row uses a DoubleClickListener whose onValidClick opens the intro page
     * only when the base class reports a connection, and otherwise shows the network failure
     * dialog.
     */
    private void bindListeners() {
        fundChangeLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        fundIntroLayout.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onValidClick() {
                LogPayChange.info(TAG, "onClick,fund introduction.", false);
                if (FundDetailActivity.this.networkConnected) {
                    openFundInfoIntro();
                } else {
                    FundDetailActivity.this.showNetworkFailDialog();
                }

            }
        });
    }

    @Override
    public void onFundAccountQueried(QueryFinanceAccountResponse response) {
        // Results that arrive before openChangeFund has run are dropped, so the fund supplied by
        // the intent stays on screen.
        if (!fundSwitchStarted) {
            return;
        }
        fundName = response.getMfundInfo().getFundName();
        annualYield = response.getMfundInfo().getAnnualYield();
        millionYield = response.getMfundInfo().getMillionYield();
        // The new annual yield is stored under getBankId6(), which returns bankId, before the
        // views are refreshed.
        MutilPayChangeSPUtil.getInstance(this).putString(getBankId6(), "payChange_fund_annualized_yield_sp", annualYield);
        // The fields are assigned on the calling thread, while the view updates go through
        // runOnUiThread so they run on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fundNameView.setText(fundName);
                sevenDayAnnualizationView.setText(PaychangeNumberUtil.formatMinorUnits(annualYield, true));
                tenThousandGainsView.setText(millionYield);
            }
        });
    }

    @Override
    public void onFundAccountQueryFail(String resultCode) {
        LogPayChange.info(TAG, "queryFundAccountFail.", false);
    }

    @Override
    public void hideFundEntries() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yieldChartLayout.setVisibility(View.GONE);
                fundIntroLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Shows the change-fund row and its divider when switching could lead somewhere else. For
     * example, fundCount 3 shows them. With fundCount 1 they show only when the single listed
     * fund's name differs from fundName, so a list holding just the current fund hides them. A
     * count of 0 or below hides them, and the response is read only in the count-1 branch.
     */
    @Override
    public void onFundListQueried(final int fundCount, final QueryFinanceListResponse response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fundCount > 1) {
                    fundChangeLayout.setVisibility(View.VISIBLE);
                    fundLine.setVisibility(View.VISIBLE);
                } else if (fundCount == 1) {
                    String returnFundName = response.getmFundInfos().get(0).getFundName();
                    if (!returnFundName.equals(fundName)) {
                        fundChangeLayout.setVisibility(View.VISIBLE);
                        fundLine.setVisibility(View.VISIBLE);
                    } else {
                        fundChangeLayout.setVisibility(View.GONE);
                        fundLine.setVisibility(View.GONE);
                    }
                } else {
                    fundChangeLayout.setVisibility(View.GONE);
                    fundLine.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void openChangeFund() {
        LogPayChange.info(TAG, "onClick,change fund.", false);
        Bundle bundle = new Bundle();
        bundle.putString("fundFundName", fundName);
        bundle.putString("fundCompanyName", companyName);
        bundle.putString("fundAnnualYield", annualYield);
        bundle.putString("fundMillionYield", millionYield);
        bundle.putString("bankId", bankId);
        bundle.putString("fundSaleUrl", saleUrl);
        bundle.putString("fundContractUrl", contractUrl);
        bundle.putString("fundRightUrl", rightUrl);
        bundle.putString("fundRiskUrl", riskUrl);
        bundle.putString("fundBalance", fundBalance);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtras(bundle);
        intent.setClass(mContext, FinanceListSwitchActivity.class);
        SafeStartActivityUtil.startActivityByContext(mContext, intent);
        fundSwitchStarted = true;
    }

    /**
     * Uses 0 as the dialog's request code, and onAlertDialogPositiveClick acts only on that code,
     * so the two must stay equal.
     */
    public final void showOpenAccountDialog() {
        String bankCardNo = BankAccountUtil.getInstance().getOpenTips(bankId);
        String titleText = getResources().getString(R.string.paychange_home_open_title_tips);
        String btnPositive = getResources().getString(R.string.paychange_immediately_opened);
        String btnSubmit = getResources().getString(R.string.paychange_home_not_opened);
        showDialogTip(0, titleText, bankCardNo, btnPositive, btnSubmit, false, true);
    }

    /**
     * Fund history is requested only when bankId is non-null, and refreshFundDetail only when
     * isPayChangeClosed is true, its default when the extra is missing. The presenter must already
     * exist, which is why onCreate creates it first.
     */
    public final void loadInitialData() {
        if (bankId != null) {
            presenter.queryFundHistory(bankId, productId);
        }
        if (isPayChangeClosed) {
            LogPayChange.info(TAG, "initDataFromServe isPayChangeOpened", false);
            presenter.refreshFundDetail();
        }
    }

    // any of these result codes from the open-account page also closes this page
    public final boolean isOpenAccountResultOk(int requestCode, int resultCode) {
        // For example, requestCode 1001 with resultCode 4 gives true, while resultCode 0 or 8, or
        // any other request code, gives false.
        return requestCode == REQUEST_CODE_OPEN_ACCOUNT &&
                (resultCode == 1
                        || resultCode == 2
                        || resultCode == 3
                        || resultCode == 4
                        || resultCode == 5
                        || resultCode == 6
                        || resultCode == 7
                );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPayChange.info(TAG, "onActivityResult resultCode:" + resultCode + ",  requestCode: " + requestCode, false);
        // On a matching result, the code and data are passed back to this page's caller before it
        // finishes; the super call still runs in every case.
        if (isOpenAccountResultOk(requestCode, resultCode)) {
            setResult(resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        LogPayChange.info(TAG, new StringBuilder().append("AlertDialogPositiveClick what is ").append(requestCode).toString(), false);
        super.onAlertDialogPositiveClick(requestCode);
        // Without a connection only a toast appears and the jump is skipped, even for the
        // open-account dialog.
        if (!networkConnected) {
            showToast(getResources().getString(R.string.card_network_fail));
            return;
        }
        if (requestCode == 0) {
            // The page is opened for a result with REQUEST_CODE_OPEN_ACCOUNT, so its outcome comes
            // back through onActivityResult.
            PaychangeJumpPageUtil.getInstance().jumpToMergeOpenAccount(this, bankId, REQUEST_CODE_OPEN_ACCOUNT, false, "product_funds");
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Dispatches by view id: the change row opens the fund switch page, the buy button opens
        // the account dialog, and any other id is only logged. The analytics call after the branch
        // runs for every click.
        int id = v.getId();
        if (id == R.id.paychange_fund_change_linear) {
            openChangeFund();
        } else if (id == R.id.btn_fund_buy) {
            showOpenAccountDialog();
        } else {
            LogPayChange.info(TAG, "onClick other", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initView looks up the same ids in whichever of the two layouts is chosen here.
        setContentView(ElderModeUtil.isElderModeActive() ? R.layout.activity_fund_detail_elder : R.layout.activity_fund_detail);
        int fundDetails = R.string.paychange_fund_details;
        showHead(getString(fundDetails));
        // Order matters here. The presenter exists before loadInitialData calls it, getIntentData
        // fills the fields before initView shows them, and bindListeners runs after initView has
        // found the views it wires.
        presenter = new FundDetailPresenterImpl(this);
        getIntentData();
        initView();
        loadInitialData();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        // After the base teardown, the click listeners and view references are cleared and the
        // presenter reference is dropped.
        super.onDestroy();
        if (fundChangeLayout != null) {
            fundChangeLayout.setOnClickListener(null);
            fundChangeLayout = null;
        }
        if (buyButton != null) {
            buyButton.setOnClickListener(null);
            buyButton = null;
        }
        presenter = null;
    }

    @Override
    public void onResume() {
        // On every resume the detail query reruns when isPayChangeClosed is true and a non-empty
        // device id is available; it is issued before the base onResume runs.
        String deviceId = PhoneDeviceUtil.getUdid(this);
        if (isPayChangeClosed && !TextUtils.isEmpty(deviceId)) {
            presenter.queryFundDetail(deviceId);
        } else {
            LogPayChange.info(TAG, "initData ,isPayChangeOpened is false or deviceId is empty.", false);
        }
        super.onResume();
    }

    /**
     * The annual yield goes through formatMinorUnits, while the million yield is shown as
     * received. This method only ever shows the buy button, when isPayChangeClosed is false, and
     * never hides it.
     */
    public final void populateFundViews() {
        fundNameView.setText(fundName);
        sevenDayAnnualizationView.setText(PaychangeNumberUtil.formatMinorUnits(annualYield, true));
        tenThousandGainsView.setText(millionYield);
        if (!isPayChangeClosed) {
            buyButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    /**
     * Null entries are dropped from both incoming lists into fresh copies, so the stored chart
     * data and the intro page extras hold no nulls. The fields are replaced on the calling thread,
     * and the chart redraw is posted to the main thread.
     */
    @Override
    public void onFundDetailQueried(MFundInfo tmEntity, List<FinanceChartData> annualYieldInfos, List<FinanceChartData> millionYieldInfos) {
        pageUrl = tmEntity.getPageUrl();
        fundDesc = tmEntity.getFundDesc();
        List<FinanceChartData> annualYieldList = new ArrayList<FinanceChartData>();
        List<FinanceChartData> millionYieldList = new ArrayList<FinanceChartData>();
        for (FinanceChartData info : annualYieldInfos) {
            if (info != null) {
                annualYieldList.add(info);
            }
        }

        for (FinanceChartData info : millionYieldInfos) {
            if (info != null) {
                millionYieldList.add(info);
            }
        }

        annualYieldChartData = annualYieldList;
        millionYieldChartData = millionYieldList;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateCharts();
            }
        });
    }

    /**
     * Redraws both charts from the stored lists. The annual chart uses the same ChartDataFormat
     * arguments as the annual tab in FundInfoIntroActivity, and the million chart the same as its
     * million tab.
     */
    public final void updateCharts() {
        ChartDataFormat.setLineChartData(annualYieldChartData, annualYieldChart, 3.0F, 1, 5);
        ChartDataFormat.setMillionYieldData(millionYieldChartData, millionYieldChart, 0.8F, 0.25F, 5);
    }
}
