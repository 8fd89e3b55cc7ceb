/*
 * A screen that lets the user move holdings from the current fund, named in the launching intent's
 * extras, to another fund picked from a list. The presenter returns its results through the view
 * callbacks. Those callbacks post messages to uiHandler, and handlerMsg applies them to the views
 * in the handler's message loop. The confirm button runs a balance check, then an agreement check,
 * then a selection check, and then pay-password verification. On success, onPayPassVerifySuccess
 * hands the selected fund to presenter.switchFund. A later switchTab callback closes the screen.
 */
package com.huawei.wallet.business.paychange.function.finance.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.FinanceChartData;
import com.huawei.wallet.business.paychange.function.finance.presenter.IFinanceSwitchPresenter;
import com.huawei.wallet.business.paychange.function.finance.presenter.impl.FinanceSwitchPresenterImpl;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundYieldInfo;
import com.huawei.wallet.business.paychange.function.finance.ui.adapter.FinanceSwitchAdapter;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FinanceListSwitchActivity extends CoinMultiCommonBaseActivity
        implements IFinanceContractView.IFinanceListSwitchView, View.OnClickListener, ClickCallBackListener {
    /**
     * Message codes posted to uiHandler and dispatched in handlerMsg. MSG_FINISH removes the
     * progress indicator and closes the activity after the presenter calls switchTab.
     */
    private static final int MSG_FINISH = 2;
    private static final int MSG_NONE = -1;

    private static final String LOG_TAG = "FinanceListSwitchActivity";

    /**
     * Tells handlerMsg to give the filtered fundList to the adapter and redraw the list.
     */
    private static final int MSG_REFRESH_LIST = 1;

    /**
     * Sent by showLoanList. handlerMsg then builds chart data from the first loan entry and opens
     * FundInfoIntroActivity.
     */
    private static final int MSG_DETAIL_READY = 3;

    /**
     * Carries a visibility flag in arg1 (0 shows, anything else hides) and the tip text in obj.
     */
    private static final int MSG_TIPS = 4;

    /**
     * Created in onCreate before initData, because initData calls it straight away.
     */
    private IFinanceSwitchPresenter presenter = null;

    private ListView listView;

    private HwButton confirmButton;

    private FinanceSwitchAdapter adapter = null;

    /**
     * Must exist before initData runs, since presenter callbacks post their results to it.
     */
    private MyUiHandler uiHandler = null;

    private TextView currentFundText = null;

    private TextView currentIncomeText = null;

    private TextView switchTipsText = null;

    private TextView checkBoxText = null;

    /**
     * Read from the intent extras. It is shown as the current fund, and removeCurrentFund uses it
     * to drop that fund from the choices.
     */
    private String currentFundName;

    private String currentAnnualYield;

    /**
     * Holds the funds offered for switching. Adapter positions, item clicks and
     * onPayPassVerifySuccess all index into this list, so it must match what the adapter shows.
     */
    private List<MFundInfo> fundList = new ArrayList<MFundInfo>();

    /**
     * Set by showLoanList. Only its first element is ever read, in populateFundDetails.
     */
    private List<MFundInfo> sourceFundList = new ArrayList<MFundInfo>();

    /**
     * The four protocol URLs come from the extras. A blank URL hides its row in the protocol
     * dialog.
     */
    private String saleUrl;

    private String contractUrl;

    private String rightUrl;

    private String riskUrl;

    private TextView bottomServiceText;

    private HwCheckBox agreementCheckBox;

    /**
     * Mirrors the agreement checkbox. onClick refuses to start verification while it is false.
     */
    private boolean checked = false;

    /**
     * Built once, on the first showProtocolDialog call. Row visibility is fixed at that moment,
     * and later calls only show the same dialog again.
     */
    private AlertDialog protocolDialog;

    /**
     * Kept as a string and parsed as a long in onClick. Empty means the balance limit check is
     * skipped.
     */
    private String fundBalance;

    /**
     * Filled together with millionYieldChartData, one point each per yield record, so the two
     * lists always have equal size and matching indexes.
     */
    private List<FinanceChartData> annualYieldChartData = new ArrayList<FinanceChartData>();

    private List<FinanceChartData> millionYieldChartData = new ArrayList<FinanceChartData>();

    /**
     * The select* fields are copied from the first loan entry and passed as extras to the fund
     * introduction screen.
     */
    private String selectProductId;

    private String selectFundName;

    private String selectAnnuanlYield;

    private String selectMillionYield;

    private String selectFundDesc;

    private String selectPageUrl;

    private void getIntentData() {
        // If there are no extras, every field below stays null. A missing key yields "" instead.
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (null == bundle) {
            LogPayChange.logWarn(LOG_TAG, "getIntentData bundle is null.", false);
            return;
        }
        currentFundName = bundle.getString("fundFundName", "");
        currentAnnualYield = bundle.getString("fundAnnualYield", "");
        saleUrl = bundle.getString("fundSaleUrl", "");
        contractUrl = bundle.getString("fundContractUrl", "");
        rightUrl = bundle.getString("fundRightUrl", "");
        riskUrl = bundle.getString("fundRiskUrl", "");
        fundBalance = bundle.getString("fundBalance", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initData, which shows the current fund name and yield.
        // initView must run before initData, whose presenter calls reach views created there.
        super.onCreate(savedInstanceState);
        showHead(R.string.paychange_fund_change);
        setContentView(R.layout.activity_finance_list_switch);
        presenter = new FinanceSwitchPresenterImpl(this, this);
        uiHandler = new MyUiHandler(this);
        getIntentData();
        initView();
        initData();
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a closed screen alive. If the
     * activity has been collected, the message is dropped with a debug log.
     */
    private static class MyUiHandler extends Handler {
        private final WeakReference<FinanceListSwitchActivity> activityRef;

        public MyUiHandler(FinanceListSwitchActivity activity) {
            this.activityRef = new WeakReference<FinanceListSwitchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FinanceListSwitchActivity activity = activityRef.get();
            if (activity == null) {
                LogPayChange.logDebug(LOG_TAG, "FinanceListSwitchActivity is null.", false);
                return;
            }
            activity.handlerMsg(msg);
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void handlerMsg(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_LIST:
                adapter.setFundList(fundList);
                adapter.notifyDataSetChanged();
                break;
            case MSG_FINISH:
                cancelProgress();
                finish();
                break;
            case MSG_DETAIL_READY:
                populateFundDetails();
                openFundInfoIntro();
                return;
            case MSG_TIPS:
                // Example: obj "a-b-c" splits into three parts, which fill the three placeholders
                // of the tip string. With fewer parts, such as "" which splits into one empty
                // part, the view is made visible but its text is left as it was.
                if ((Integer)msg.arg1 == 0) {
                    switchTipsText.setVisibility(View.VISIBLE);
                    String switchTips = (String) msg.obj;
                    String[] tips = switchTips.split("-");
                    if (tips.length > 2) {
                        switchTipsText.setText(getResources()
                                .getString(R.string.paychange_finance_switch_tips, tips[0], tips[1], tips[2]));
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the tip's space in the layout, so the list
                    // does not shift.
                    switchTipsText.setVisibility(View.INVISIBLE);
                }
                return;
            default:
                    LogPayChange.logWarn(LOG_TAG, "handlerMsg default.", false);
                break;
        }
    }

    @Override
    public void onSwitchError(int tipsVisitable, String tips) {
        // Message.obtain reuses a pooled message. The flag and text are carried to handlerMsg
        // unchanged.
        Message msg = Message.obtain();
        msg.what = MSG_TIPS;
        msg.arg1 = tipsVisitable;
        msg.obj = tips;
        uiHandler.sendMessage(msg);
    }

    @Override
    public void showFundList(List<MFundInfo> list) {
        // An empty or null result is ignored, so the list already shown stays in place.
        if (list == null || list.isEmpty()) {
            return;
        }
        // removeCurrentFund edits the passed list in place and returns the same instance. The
        // adapter receives it only when MSG_REFRESH_LIST is handled.
        fundList = removeCurrentFund(list);
        uiHandler.sendEmptyMessage(MSG_REFRESH_LIST);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Safe to read index 0 because showLoanList only stores non-empty lists. Both chart lists are
     * cleared first, so a repeated message replaces the points instead of appending to them.
     */
    private void populateFundDetails() {
        annualYieldChartData.clear();
        millionYieldChartData.clear();
        selectFundName = sourceFundList.get(0).getFundName();
        selectProductId = sourceFundList.get(0).getProductId();
        selectPageUrl = sourceFundList.get(0).getPageUrl();
        selectFundDesc = sourceFundList.get(0).getFundDesc();
        selectAnnuanlYield = sourceFundList.get(0).getAnnualYield();
        selectMillionYield = sourceFundList.get(0).getMillionYield();
        MFundInfo loanInfo = sourceFundList.get(0);
        if (null != loanInfo && null != loanInfo.getmYieldInfos() && !loanInfo.getmYieldInfos().isEmpty()) {
            List<MFundYieldInfo> tmp = loanInfo.getmYieldInfos();
            int size = tmp.size();
            // Reads the records back to front. For records [r1, r2, r3], both charts get r3, r2,
            // r1 in that order. Each record gives one annual point and one per-million point with
            // the same date label.
            for (int i = 0; i < size; i++) {
                FinanceChartData dataAnnual = new FinanceChartData();
                dataAnnual.setLabel(tmp.get(size - 1 - i).getDate());
                dataAnnual.setValue(ChartDataFormat.percentToFloat(tmp.get(size - 1 - i).getAnnualYield()));
                annualYieldChartData.add(dataAnnual);
                FinanceChartData dataMillion = new FinanceChartData();
                dataMillion.setLabel(tmp.get(size - 1 - i).getDate());
                dataMillion.setValue(ChartDataFormat.millionYieldToFloat(tmp.get(size - 1 - i).getMillionYield()));
                millionYieldChartData.add(dataMillion);
            }
        }
    }

    @Override
    public void initData() {
        // nf1 is configured here but no later line uses it.
        NumberFormat nf1 = NumberFormat.getPercentInstance();
        nf1.setMaximumFractionDigits(4);
        currentFundText.setText(currentFundName);
        // A blank yield leaves the income view with its layout text rather than formatting an
        // empty value.
        if (!TextUtils.isEmpty(currentAnnualYield)) {
            currentIncomeText.setText(PaychangeNumberUtil.formatMinorUnits((currentAnnualYield), true));
        }
        // The presenter receives state 0 with an empty id before confirmSwitch is called. Any
        // results come back through the view callbacks above.
        presenter.showSwitchError(0, "");
        presenter.confirmSwitch();
    }

    @Override
    public void initView() {
        listView = (ListView)findViewById(R.id.paychange_finance_switch_list);
        confirmButton = (HwButton)findViewById(R.id.paychange_finance_switch_btn);
        currentFundText = (TextView)findViewById(R.id.paychange_finance_current_found);
        currentIncomeText = (TextView)findViewById(R.id.paychange_finance_current_found_income);
        switchTipsText = (TextView)findViewById(R.id.paychange_finance_switch_tips);
        checkBoxText = (TextView)findViewById(R.id.finance_switch_checkbox_txt);
        bottomServiceText = (TextView)findViewById(R.id.paychange_finance_switch_bottom_service);
        agreementCheckBox = (HwCheckBox)findViewById(R.id.paychange_finance_switch_check_box);
        // bankId is inherited from the base activity and is used here to name the bank in the
        // footer text.
        bottomServiceText.setText(
            getString(R.string.paychange_exchange_company_tip, PayChangeCommonUtil.returnBankName(this, bankId)));

        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only records the state. The confirm button reads it later.
                checked = isChecked;
                ViewClickInstrumentation.clickOnView(compoundButton);
            }
        });

        confirmButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // State 1 with the clicked fund's productId is passed to the presenter, which may
                // answer through onSwitchError.
                presenter.showSwitchError(1, fundList.get(position).getProductId());
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
        // The adapter starts with the empty initial fundList. Data arrives later through
        // MSG_REFRESH_LIST.
        adapter = new FinanceSwitchAdapter(this, fundList);
        listView.setAdapter(adapter);
        String one = getResources().getString(R.string.paychange_deposit_product_agree);
        String three = getResources().getString(R.string.paychange_finance_switch_agreement_txt);
        // The agreement phrase follows the lead-in after a space, and only that phrase is made
        // clickable. This activity is passed as the ClickCallBackListener for it.
        String content = one + " " + three;
        setClickableLicenseText(checkBoxText, this, content, three);
    }

    private List<MFundInfo> removeCurrentFund(List<MFundInfo> dataSource) {
        // Removing through the iterator avoids a ConcurrentModificationException. Every fund whose
        // name matches, ignoring case, is dropped. Example: current "Fund A" and list ["fund a",
        // "Fund B"] gives ["Fund B"].
        for (Iterator<MFundInfo> iterator = dataSource.iterator(); iterator.hasNext();) {
            MFundInfo item = iterator.next();

            if (item.getFundName().equalsIgnoreCase(currentFundName)) {
                iterator.remove();
            }
        }
        return dataSource;
    }

    private void openFundInfoIntro() {
        Bundle bundle = new Bundle();
        bundle.putString("fundFundName", selectFundName);
        bundle.putString("fundAnnualYield", selectAnnuanlYield);
        bundle.putString("fundMillionYield", selectMillionYield);
        bundle.putString("fundProductId", selectProductId);
        bundle.putString("fundPageUrl", selectPageUrl);
        bundle.putString("fundDesc", selectFundDesc);
        // putParcelableArrayList needs an ArrayList of Parcelable items, so both chart lists are
        // copied into new ArrayLists. The million list is indexed by the annual list's size, which
        // relies on the two lists being filled in step.
        if (null != annualYieldChartData) {
            ArrayList<FinanceChartData> tempListAnnual = new ArrayList<FinanceChartData>();
            ArrayList<FinanceChartData> tempListMillion = new ArrayList<FinanceChartData>();
            for (int i = 0; i < annualYieldChartData.size(); i++) {
                tempListAnnual.add(annualYieldChartData.get(i));
                tempListMillion.add(millionYieldChartData.get(i));
            }
            bundle.putParcelableArrayList("AnnualYieldInfos", tempListAnnual);
            bundle.putParcelableArrayList("MillionYieldInfos", tempListMillion);
        }

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, FundInfoIntroActivity.class);
        intent.putExtras(bundle);
        // Both FundInfoIntroActivity and this screen stay open. This activity is not finished
        // here.
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    @Override
    public void onPayPassVerifySuccess(String payPassStrategyCiphertext, int cardId) {
        LogPayChange.logWarn(LOG_TAG, "switchChange verify success.", false);
        // Relies on onClick starting verification only when the selected position is not -1.
        if (fundList.get(adapter.getSelectedPosition()) != null) {
            presenter.switchFund(fundList.get(adapter.getSelectedPosition()), payPassStrategyCiphertext, cardId);
            // The progress indicator stays up until switchTab posts MSG_FINISH, which cancels it
            // and finishes the screen.
            showProgress(getResources().getString(R.string.paychange_finance_switch_button));
        }
        // Reports success ("0") once verification succeeds, whatever the switch request later
        // returns.
        reportSwitchPwdVerify("0");
    }

    @Override
    public void onPayPassVerifyFail(String payPassStrategyCiphertext, VerifyPwdOrQuizResponse result) {
        LogPayChange.logWarn(LOG_TAG, "switchChange verify failed.", false);
        // Reports the failure first, then lets the base class handle the failed verification.
        reportSwitchPwdVerify("-1");
        super.onPayPassVerifyFail(payPassStrategyCiphertext, result);
    }

    /**
     * 报码：切换基金支付密码校验结果
     */
    private void reportSwitchPwdVerify(String result) {
        PayChangeSceneInfo mPayChangeSceneInfo = PayChangeBiReportUtil.getSceneInfo(
            "Wallet_paychange_013", "Wallet_paychange_013001");
        mPayChangeSceneInfo.setBankId(bankId);
        // "0" maps to the success text with an empty error code. Any other value maps to the
        // failure text with code "-1".
        PayChangeBiReportUtil.updateSceneInfo(mPayChangeSceneInfo, result, result.equals("0") ?
            "switch pwd verify success" : "switch pwd verify fail", "", result.equals("0") ? "" : "-1");
    }

    private void showProtocolDialog() {
        if (protocolDialog == null) {
            protocolDialog = new AlertDialog.Builder(this).create();
            View view = View.inflate(this, R.layout.dialog_select_protocal, null);
            protocolDialog.setView(view);
            TextView tv_sale_protocol = (TextView)view.findViewById(R.id.dialog_protocal_sale_layout);
            TextView tv_contract_protocol = (TextView)view.findViewById(R.id.dialog_protocal_contract_layout);
            TextView tv_investor_protocol = (TextView)view.findViewById(R.id.dialog_protocal_investor_layout);
            TextView tv_risk_protocol = (TextView)view.findViewById(R.id.dialog_protocal_risk_layout);

            // Each row is shown only when its URL is not blank, so the dialog lists only the
            // documents the extras supplied.
            if (StringUtil.isEmpty(saleUrl, true)) {
                tv_sale_protocol.setVisibility(View.GONE);
            } else {
                tv_sale_protocol.setVisibility(View.VISIBLE);
            }
            if (StringUtil.isEmpty(contractUrl, true)) {
                tv_contract_protocol.setVisibility(View.GONE);
            } else {
                tv_contract_protocol.setVisibility(View.VISIBLE);
            }

            if (StringUtil.isEmpty(rightUrl, true)) {
                tv_investor_protocol.setVisibility(View.GONE);
            } else {
                tv_investor_protocol.setVisibility(View.VISIBLE);
            }

            if (StringUtil.isEmpty(riskUrl, true)) {
                tv_risk_protocol.setVisibility(View.GONE);
            } else {
                tv_risk_protocol.setVisibility(View.VISIBLE);
            }

            tv_sale_protocol.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    // Every row closes the dialog before opening its URL, so coming back from the
                    // browser returns to this screen rather than to the dialog.
                    if (protocolDialog != null && protocolDialog.isShowing()) {
                        protocolDialog.cancel();
                    }
                    openWebUrl(saleUrl);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });

            tv_contract_protocol.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    if (protocolDialog != null && protocolDialog.isShowing()) {
                        protocolDialog.cancel();
                    }
                    openWebUrl(contractUrl);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });

            tv_investor_protocol.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    if (protocolDialog != null && protocolDialog.isShowing()) {
                        protocolDialog.cancel();
                    }
                    openWebUrl(rightUrl);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });

            tv_risk_protocol.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    if (protocolDialog != null && protocolDialog.isShowing()) {
                        protocolDialog.cancel();
                    }
                    openWebUrl(riskUrl);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
        protocolDialog.show();
    }

    private void verifyPayPass() {
        final String userId = AccountManager.getInstance().getUserId2();
        // A user who still has to set a pay password gets a dialog pointing to settings, and no
        // verification is started.
        if (SecureUtil.needsGuideSetPwd(userId)) {
            showDialogTip(0, getResources().getString(R.string.pay_pass_set_title),
                getResources().getString(R.string.pay_pass_set_tip), getResources().getString(R.string.go_settings),
                getResources().getString(R.string.cancel), false);
        } else {
            // Fingerprint data is refreshed before the password prompt is shown. A cancelled
            // refresh is only logged and no prompt appears. A successful prompt ends in
            // onPayPassVerifySuccess.
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    LogPayChange.logWarn(LOG_TAG, "showVerifyPayPass", false);
                    showVerifyPayPass(userId, "", true, true, 0);
                }

                @Override
                public void cancel() {
                    LogPayChange.logWarn(LOG_TAG, "FinanceListSwitchActivity doBtnClick mServer.updateAllFinger cancel",
                        false);
                }
            });
        }
    }

    private void openWebUrl(String url) {
        // A blank URL does nothing, so an empty extra cannot launch an empty VIEW intent.
        if (StringUtil.isEmpty(url, true)) {
            return;
        }

        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);

        try {
            SafeStartActivityUtil.startActivityPlain(this, it);
        } catch (RuntimeException e) {
            LogPayChange.logWarn(LOG_TAG, "toSysWeb RuntimeException", false);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.paychange_finance_switch_btn) {
            try {
                // Checks run in order and the first one that applies wins. A balance of "1500000"
                // shows the information dialog and stops, while "999999" goes on to the checkbox
                // check. A non-numeric balance throws and is caught below, so nothing is shown.
                if (!TextUtils.isEmpty(fundBalance) && Long.parseLong(fundBalance) > 1000000L) {
                    showDialogTip(0, "",
                        getString(R.string.paychange_finance_switch_dialog_message),
                        getString(R.string.hwpay_about_know), null, true);
                } else if (!checked) {
                    ToastManager.showToastText(mContext,
                        getResources().getString(R.string.paychange_finance_switch_aggrement));
                } else if (-1 != adapter.getSelectedPosition()) {
                    verifyPayPass();
                } else {
                    ToastManager.showToastText(mContext,
                        getResources().getString(R.string.paychange_finance_switch_recommond_new));
                }
            } catch (NumberFormatException e) {
                LogPayChange.logDebug(LOG_TAG, "fundBalance NumberFormatException", false);
            }
        }
        // Runs for every click, including views other than the confirm button.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void showLoanList(List<MFundInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Keeps the caller's list itself. Only its first entry is used, and only once
        // MSG_DETAIL_READY is handled.
        sourceFundList = list;
        uiHandler.sendEmptyMessage(MSG_DETAIL_READY);
    }

    @Override
    public void switchTab(int position) {
        // The tab position is ignored. Any call closes this screen through the handler.
        uiHandler.sendEmptyMessage(MSG_FINISH);
    }

    @Override
    public void performOneProtocolClick(String url) {
        LogPayChange.logWarn(LOG_TAG, "performOneProtocolClick", false);
        // The url argument is ignored. The dialog offers the four URLs taken from the intent
        // extras instead.
        showProtocolDialog();
    }

    @Override
    public void performTwoProtocolClick(String url) {
        // Only logs. No action is bound to the second or third protocol callbacks.
        LogPayChange.logWarn(LOG_TAG, "performTwoProtocolClick", false);
    }

    @Override
    public void performThreeProtocolClick(String url) {
        LogPayChange.logWarn(LOG_TAG, "performThreeProtocolClick", false);
    }

    @Override
    public String getBankId6() {
        // Returns the bankId field inherited from the base activity.
        return bankId;
    }
}
