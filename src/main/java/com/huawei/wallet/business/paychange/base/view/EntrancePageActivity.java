/*
 * Routes the user from an entry intent to one pay-change screen, then closes itself. initData
 * takes the bankId from the intent's data URI and the entrance reason from its extras, and
 * initDispatch picks a route from that reason. Each route first uses cached account details or a
 * stored deposit sign status. If those are incomplete, it shows progress and asks a presenter for
 * data: MainpageInfoPresenter answers through refreshMainData, and EntrancePagePresenter answers
 * through showDepositAccount, dismissLoading, showRiskQuestion, showDialog, showFinanceAccount or
 * onQueryFailed. Risk-assessment and financial-auth results come back through onActivityResult and
 * are passed on to the caller as result codes 201 to 203. mainpageInfoPresenter is only assigned
 * in addPresenters, so the routes that call loadMainData depend on addPresenters having run first.
 */
package com.huawei.wallet.business.paychange.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.agreement.response.UserSignatureStatus;
import com.huawei.server.agreement.response.VersionInfo;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.token.ui.FinancialAuthActivity;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageUserInfo;
import com.huawei.wallet.business.paychange.base.presenter.EntrancePagePresenter;
import com.huawei.wallet.business.paychange.base.presenter.MainpageInfoPresenter;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeAddCardBean;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.SaveMainDataResponseUtil;
import com.huawei.wallet.business.paychange.base.util.storage.PaychangeInfoCache;
import com.huawei.wallet.business.paychange.function.account.card.ui.AddPayChangeCardActivity;
import com.huawei.wallet.business.paychange.function.account.card.ui.PayChangeCardListActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeHomeActivity;
import com.huawei.wallet.business.paychange.function.account.manage.ui.PayChangeManageActivity;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositStrategy;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.DepositProductActivity;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryRiskQuestionResponse;
import com.huawei.wallet.business.paychange.function.finance.ui.PaychangeExchangeActivity;
import com.huawei.wallet.business.paychange.function.finance.ui.PaychangeFundListActivity;
import com.huawei.wallet.business.paychange.function.finance.ui.RiskAssessmentActivity;
import com.huawei.wallet.business.paychange.function.finance.ui.RiskAssessmentWebActivity;
import com.huawei.wallet.business.paychange.function.loan.common.MultiLoanCacheManager;
import com.huawei.wallet.business.paychange.function.loan.ui.CoinLoanApplyActivity;
import com.huawei.wallet.business.paychange.function.loan.ui.CoinLoanProductListActivity;
import com.huawei.wallet.business.paychange.function.merge.ui.MergeHomeActivity;
import com.huawei.wallet.business.paychange.function.repayment.ui.RepaymentNavActivity;
import com.huawei.wallet.business.paychange.function.repayment.ui.RepaymentRecordListActivity;
import com.huawei.wallet.business.paychange.function.trade.ui.RechargeActivity;
import com.huawei.wallet.business.paychange.function.trade.ui.WithdrawActivity;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroUtil;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

/**
 * Acts both as the entrance view for EntrancePagePresenter (deposit and risk queries) and as the
 * main-info view for MainpageInfoPresenter (account data loading).
 */
public class EntrancePageActivity extends BaseMvpActivity implements IEntrancePageActivity, PaychangeBaseContract.IMaininfoView {
    /**
     * Result handed back to the caller for a high risk level; onActivityResult also compares the
     * risk page's own result code with the same value, 201.
     */
    public static final int RESULT_RISK_LEVEL_HIGH = 201;
    /**
     * Result for a low or unknown risk level, and also for a failed risk-question query in
     * showDialog.
     */
    public static final int RESULT_RISK_LEVEL_LOW = 202;
    /**
     * Result used when a risk assessment returns anything other than its success code.
     */
    public static final int RESULT_CANCELLED = 203;
    /**
     * onActivityResult cancels progress and finishes when a result with this request code arrives.
     */
    public static final int REQUEST_CODE_VERIFY_ACCOUNT = 8002;
    /**
     * Extra key whose value selects the route in initDispatch; a missing or empty value means no
     * route is taken.
     */
    public static final String ENTRANCE_REASON_KEY = "entranceReason";
    public static final String DEPOSIT_REASON = "Deposit";
    public static final String ACCOUNT_UPGRADE_REASON = "AccountUpgrade";
    public static final String BENEFIT_RECHARGE_REASON = "BenefitRecharge";
    public static final String FINANCE_REASON = "finance";
    public static final String FINANCE_RISK_REASON = "FinanceRisk";
    public static final String REPAYMENT_REASON = "repayment";
    public static final String REPAYMENT_RECORD_REASON = "repaymentRecord";
    public static final String LOG_TAG = "EntrancePageActivity";
    /**
     * Request code used by jumpToEidInfoPage; onActivityResult finishes this screen when that page
     * returns.
     */
    public static final int REQUEST_CODE_OPEN_ACCOUNT = 101;
    public EntrancePagePresenter entrancePagePresenter;
    public MainpageInfoPresenter mainpageInfoPresenter;
    /**
     * Holds the raw route key, for example "Deposit_xyz", "finance" or "Recharge";
     * jumpToCoinDepositProductPage also parses a bank id out of it.
     */
    public String entranceReason;
    /**
     * Deposit sign status: "1" means signed, "0" means not signed; any other value, such as the
     * stored default "-1", forces a server query.
     */
    public String signStatus;
    /**
     * Together with accountType and userName, a non-empty mobile number is how the routes judge
     * the cached account to be complete.
     */
    public String mobileNo;
    public String bankId;
    public String accountType;
    public String userName;
    /**
     * Balance is only forwarded, encrypted, to the recharge and withdraw pages;
     * refreshAccountCache and the benefit-recharge branch fill it.
     */
    public String accountBalance;
    /**
     * Starts true and only refreshMainData recomputes it. Routes that jump straight from cache,
     * such as the finance entry, therefore pass true to the exchange page.
     */
    public boolean accountOpened = true;

    /**
     * Posts cancelProgress and finish to the UI thread, so the presenter callbacks
     * showFinanceAccount and onQueryFailed can call it from any thread.
     */
    private void finishActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogPayChange.logWarn(LOG_TAG, "finishActivity", false);
                EntrancePageActivity.this.cancelProgress();
                EntrancePageActivity.this.finish();
            }
        });
    }

    /**
     * Runs on first init and again after financial auth succeeds, so the whole dispatch repeats
     * with freshly read intent data.
     */
    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle extras = safeIntent.getExtras();
        this.bankId = ZeroUtil.getQueryParameter(safeIntent.getData(), "bankId");
        // Without extras, entranceReason stays null and initDispatch returns at once, leaving this
        // screen open.
        if (extras != null) {
            this.entranceReason = extras.getString(ENTRANCE_REASON_KEY);
        }
        initDispatch();
    }

    /**
     * The bank id is carried in the bean's name field; request code 101 makes onActivityResult
     * close this screen when the upgrade page returns.
     */
    public final void jumpToEidInfoPage() {
        EidInfoBean eidInfoBean = new EidInfoBean();
        eidInfoBean.setName(this.bankId);
        PaychangeJumpPageUtil.getInstance().jumpToUpgrade(this, 101, eidInfoBean);
    }

    /**
     * Opens the fund list only when the URI's source parameter is "autoFundOrDetail" and the
     * account is not opened. Every other case opens the exchange page with the account type,
     * bankId, the encrypted user name and accountOpened as payChange_Closed. Both branches finish
     * this screen.
     */
    public final void jumpToExchangePage() {
        String source = ZeroUtil.getQueryParameter(getIntent().getData(), "source");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        if (!TextUtils.isEmpty(source) && "autoFundOrDetail".equals(source) && !this.accountOpened) {
            safeIntent.putExtra("bankId", this.bankId);
            safeIntent.setClass(this, PaychangeFundListActivity.class);
            safeIntent.putExtra("payChange_Closed", false);
        } else {
            safeIntent.setClass(this, PaychangeExchangeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("accountTypeBundleKey", this.accountType);
            bundle.putString("bankId", this.bankId);
            bundle.putString("eidName", CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.userName));
            safeIntent.putExtra("payChange_Closed", this.accountOpened);
            safeIntent.putExtras(bundle);
        }
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        finish();
    }

    @Override
    public String getEntranceTitle() {
        // Guards against a null title so callers get null rather than an exception.
        return getTitle() == null ? null : getTitle().toString();
    }

    /**
     * Uses only the local account cache and makes no server call: a complete cache (mobile, type,
     * name all non-empty) opens the bank account page, otherwise the fund list opens marked as
     * closed.
     */
    public final void checkAccountThenJumpFundList() {
        refreshAccountCache();
        if (!TextUtils.isEmpty(this.mobileNo) && !TextUtils.isEmpty(this.accountType) && !TextUtils.isEmpty(this.userName)) {
            jumpToAccountPage();
        } else {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(this, PaychangeFundListActivity.class);
            safeIntent.putExtra("payChange_Closed", false);
            safeIntent.putExtra("bankId", this.bankId);
            SafeStartActivityUtil.startActivityPlain(this, safeIntent);
            finish();
        }
    }

    /**
     * Three outcomes: not signed for loans opens the sign introduction; signed with stored sign
     * info opens the apply page; signed without sign info starts nothing. The caller,
     * dispatchActionPage, finishes this screen in every case.
     */
    public final void jumpToLoanApplyPage() {
        if (!MultiLoanCacheManager.isLoanSigned(this.mContext, this.bankId)) {
            PaychangeJumpPageUtil.getInstance().jumpToLoanSignIntroduce(this, this.bankId);
        } else if (MultiLoanCacheManager.findSignInfo(this.bankId) != null) {
            Boolean isFirstBorrow = MutilPayChangeSPUtil.getInstance(this).getBoolean(this.bankId, "paychange_loan_isfirst", false);
            // Builds on a copy of the incoming intent, so its data and extras travel to the apply
            // page along with the added first-borrow flag (default false), bankId and sign info.
            SafeIntent intent = new SafeIntent(getIntent());
            intent.putExtra("isFirstBorrow", isFirstBorrow);
            intent.putExtra("bankId", this.bankId);
            intent.putExtra("LoanSignInfo", MultiLoanCacheManager.findSignInfo(this.bankId));
            intent.setClass(this, CoinLoanApplyActivity.class);
            SafeStartActivityUtil.startActivityPlain(this, intent);
        }
    }

    /**
     * Same cache test as checkAccountThenJumpFundList, but an incomplete cache opens the loan
     * product list with account_is_open set to false.
     */
    public final void checkAccountThenJumpLoanList() {
        refreshAccountCache();
        if (!TextUtils.isEmpty(this.mobileNo) && !TextUtils.isEmpty(this.accountType) && !TextUtils.isEmpty(this.userName)) {
            jumpToAccountPage();
        } else {
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(this, CoinLoanProductListActivity.class);
            Bundle b2 = new Bundle();
            b2.putBoolean("account_is_open", false);
            b2.putString("bankId", this.bankId);
            intent.putExtras(b2);
            SafeStartActivityUtil.startActivityPlain(this, intent);
            finish();
        }
    }

    /**
     * Chooses the merged home when any account is open, otherwise the single pay-change home;
     * SINGLE_TOP reuses an existing top instance instead of stacking another. It does not finish
     * this screen; jumpToDetailAndFinish does.
     */
    public final void jumpToDetailPage() {
        LogPayChange.logWarn(LOG_TAG, "jumpToDetailPage", false);
        Intent goDetailIntent = new SafeIntent(new Intent());
        if (PayChangeCommonUtil.isAnyAccountOpened()) {
            goDetailIntent.setClass(this, MergeHomeActivity.class);
        } else {
            goDetailIntent.setClass(this, PayChangeHomeActivity.class);
        }
        goDetailIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivityPlain(this, goDetailIntent);
    }

    /**
     * Forwards the chargeValue and source query parameters from the entry URI, plus bankId, the
     * encrypted name and balance, and the account type. dispatchActionPage finishes this screen
     * afterwards.
     */
    public final void jumpToRechargePage() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, RechargeActivity.class);
        String rechargeValue = ZeroUtil.getQueryParameter(getIntent().getData(), "chargeValue");
        String source = ZeroUtil.getQueryParameter(getIntent().getData(), "source");
        intent.putExtra("RECHARGE_VALUE", rechargeValue);
        intent.putExtra("source_page", source);
        intent.putExtra("bankId", this.bankId);
        intent.putExtra("eidName", CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.userName));
        intent.putExtra("paychange_balance", CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.accountBalance));
        intent.putExtra("account_type", this.accountType);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    @Override
    public void showDepositAccount(final DepositAccountQueryResponse depositAccountQueryResponse) {
        this.signStatus = depositAccountQueryResponse.getSignStatus();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EntrancePageActivity.this.cancelProgress();
                DepositStrategy.saveDepositData(EntrancePageActivity.this.mContext, depositAccountQueryResponse, EntrancePageActivity.this.bankId);
                DepositStrategy.savePromotionStatus(EntrancePageActivity.this.mContext, depositAccountQueryResponse, EntrancePageActivity.this.bankId);
                // "1" opens the deposit main page; any other status, including null, opens the
                // product introduction.
                if ("1".equals(EntrancePageActivity.this.signStatus)) {
                    EntrancePageActivity.this.jumpToCoinDepositMainPage();
                } else {
                    EntrancePageActivity.this.jumpToCoinDepositProductPage();
                }
            }
        });
    }

    /**
     * Same payload as the recharge page, except source_page is fixed to "sourceBenefit" and no
     * charge value is passed; this screen finishes afterwards.
     */
    public final void jumpToBenefitRecharge() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("account_type", this.accountType);
        intent.putExtra("paychange_balance", CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.accountBalance));
        intent.putExtra("bankId", this.bankId);
        intent.putExtra("eidName", CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.userName));
        intent.putExtra("source_page", "sourceBenefit");
        intent.setClass(this, RechargeActivity.class);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }

    /**
     * Mode "1" opens the native questionnaire with request 401. Mode "0" with a non-empty URL
     * opens the web assessment with request 811. Any other combination, for example "0" with an
     * empty URL, only logs, and this screen stays open.
     */
    public final void jumpToRiskAssessmentPage(String modeType, String assessmentUrl) {
        if ("1".equals(modeType)) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(this.mContext, RiskAssessmentActivity.class);
            safeIntent.putExtra("bankId", this.bankId);
            SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent, 401);
        } else if ("0".equals(modeType) && !TextUtils.isEmpty(assessmentUrl)) {
            SafeIntent safeIntent2 = new SafeIntent(new Intent());
            safeIntent2.putExtra("fundRiskAssessmentUrl", assessmentUrl);
            safeIntent2.setClass(this.mContext, RiskAssessmentWebActivity.class);
            SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent2, 811);
        } else {
            LogPayChange.logWarn(LOG_TAG, "jumpToRiskAccessmentPage risk assessment modeType" + modeType, false);
        }
    }

    public final void jumpToWithdrawPage() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, WithdrawActivity.class);
        intent.putExtra("bankId", this.bankId);
        intent.putExtra("eidName", CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.userName));
        intent.putExtra("paychange_balance", CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.accountBalance));
        intent.putExtra("cancel_reason", false);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    @Override
    public void showFinanceAccount(QueryFinanceAccountResponse finAcctRes) {
        LogPayChange.logWarn(LOG_TAG, "queryFundAccountSuccess", false);
        if ("1".equals(TextUtils.isEmpty(finAcctRes.getRiskLevel()) ? "0" : finAcctRes.getRiskLevel())) {
            setResult(RESULT_RISK_LEVEL_HIGH);
        } else {
            setResult(RESULT_RISK_LEVEL_LOW);
        }
        finishActivity();
    }

    @Override
    public void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogPayChange.logWarn(LOG_TAG, "queryDepositInfoFail", false);
                EntrancePageActivity.this.cancelProgress();
                EntrancePageActivity.this.jumpToCoinDepositProductPage();
            }
        });
    }

    /**
     * Request 12201: onActivityResult reruns initData when this page returns result code 10, and
     * otherwise finishes.
     */
    public final void jumpToFinancialAuth() {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this.mContext, FinancialAuthActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, 12201);
    }

    /**
     * Runs on the UI thread after refreshMainData has recomputed accountOpened for this bankId, so
     * that flag decides which of the two routes applies.
     */
    public final void handleMainData(QueryMainDataResponse mainDataResponse) {
        cancelProgress();
        if (this.accountOpened) {
            dispatchAccountOpenedEntrance(mainDataResponse);
        } else {
            jumpToAccountNotOpenedPage();
        }
    }

    @Override
    public void showMainError(int result, String errorMessage) {
    }

    @Override
    public void showSignStatusAndVersions(List<UserSignatureStatus> statusList, List<VersionInfo> versionList) {
    }

    @Override
    public void showMainData(QueryMainDataResponse response) {
        cancelProgress();
        if (!TextUtils.equals(response.getErrorCode(), "1016130")
                && !TextUtils.equals(response.getErrorCode(), "1016132")) {
            LogPayChange.logWarn(LOG_TAG, "query fail error code:" + response.getErrorCode(), false);
            finish();
        } else {
            // These error codes lead to the financial authentication page first
            runOnUiThread(() -> jumpToFinancialAuth());
        }
    }

    @Override
    public void addPresenters() {
        if (this.mainpageInfoPresenter == null) {
            this.mainpageInfoPresenter = new MainpageInfoPresenter();
        }
        addPresenter(this.mainpageInfoPresenter);
    }

    @Override
    public void refreshMainData(QueryMainDataResponse mainDataResponse) {
        LogPayChange.logWarn(LOG_TAG, "queryAccountInfoSuccess", false);
        // A response missing either user or account info first wipes the whole cache, so no
        // earlier values remain beside the partial data about to be saved.
        if (!SaveMainDataResponseUtil.hasUserInfo(mainDataResponse) || !SaveMainDataResponseUtil.hasAccountInfo(mainDataResponse)) {
            PaychangeInfoCache.getInstance(this.mContext).clearAllCacheInfo();
        }
        SaveMainDataResponseUtil.saveMainData(mainDataResponse);
        // Recomputed from the data just saved, so it reflects this bankId only.
        this.accountOpened = PayChangeCommonUtil.isBankAccountOpened(this.bankId);
        LogPayChange.logWarn(LOG_TAG, "queryAccountInfoSuccess bankId = " + this.bankId + "acctOpened:" + this.accountOpened, false);
        runOnUiThread(() -> handleMainData(mainDataResponse));
    }

    /**
     * Account not opened. Upgrade, repayment and repayment-record entries cannot proceed, so they
     * show a toast and close. "finance" opens the exchange or fund list with accountOpened now
     * false. "BenefitRecharge" opens the deposit intro, and any other reason opens the home/detail
     * page.
     */
    public final void jumpToAccountNotOpenedPage() {
        if (!TextUtils.equals(this.entranceReason, "AccountUpgrade") && !TextUtils.equals(this.entranceReason, REPAYMENT_RECORD_REASON)
                && !TextUtils.equals(this.entranceReason, "repayment")) {
            if ("finance".equals(this.entranceReason)) {
                jumpToExchangePage();
            } else if ("BenefitRecharge".equals(this.entranceReason)) {
                jumpToCoinDepositProductPage();
            } else {
                LogPayChange.logWarn(LOG_TAG, "actionAcctNotOpened|other", false);
                jumpToDetailAndFinish();
            }
        } else {
            cancelProgress();
            ToastManager.showToast(this, R.string.paychange_account_not_exist);
            finish();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getPrefixTag() {
        return "EntrancePageActivity";
    }

    /**
     * Account opened. For "BenefitRecharge" the details come straight from the fresh response
     * rather than the cache. A deposit flag equal to "true", in any case, opens benefit recharge;
     * anything else opens the deposit intro.
     */
    public final void dispatchAccountOpenedEntrance(QueryMainDataResponse mainDataResponse) {
        if ("AccountUpgrade".equals(this.entranceReason)) {
            jumpToEidInfoPage();
        } else if ("finance".equals(this.entranceReason)) {
            refreshAccountCache();
            jumpToExchangePage();
        } else if ("BenefitRecharge".equals(this.entranceReason)) {
            MainPageAccountInfo mainPageAccountInfo = mainDataResponse.getMainPageAccountInfo();
            MainPageUserInfo mainPageUserInfo = mainDataResponse.getMainPageUserInfo();
            if ("true".equalsIgnoreCase(mainPageAccountInfo.getIsSignDeposit())) {
                this.accountBalance = mainPageAccountInfo.getAccountBalance();
                this.mobileNo = mainPageUserInfo.getMobileNo();
                this.accountType = mainPageAccountInfo.getAccountType();
                this.userName = mainPageUserInfo.getName();
                jumpToBenefitRecharge();
            } else {
                jumpToCoinDepositProductPage();
            }
        } else if (!TextUtils.equals(this.entranceReason, "repayment") && !TextUtils.equals(this.entranceReason, REPAYMENT_RECORD_REASON)) {
            refreshAccountCache();
            dispatchActionPage(this.entranceReason);
        } else {
            jumpToRepaymentPage();
        }
    }

    /**
     * Decides from stored data before touching the network. "0" goes straight to the deposit
     * intro. "1" with a complete cache opens benefit recharge. Anything else, such as "1" with an
     * empty user name or the default "-1", loads main data, which continues in
     * dispatchAccountOpenedEntrance.
     */
    public final void checkBenefitRechargeStatus() {
        this.signStatus = PayChangeSPUtil.getInstance(this).getStringValue("paychange_deposit_sign_status_sp", "-1");
        this.mobileNo = MultiPayChangeAccountManage.getInstance().getAccountMobile(this.bankId);
        this.accountType = MultiPayChangeAccountManage.getInstance().getAccountType(this.bankId);
        this.userName = MultiPayChangeAccountManage.getInstance().getAccountName(this.bankId);
        if ("0".equals(this.signStatus)) {
            jumpToCoinDepositProductPage();
        } else if ("1".equals(this.signStatus) && !TextUtils.isEmpty(this.mobileNo) && !TextUtils.isEmpty(this.accountType) && !TextUtils.isEmpty(this.userName)) {
            jumpToBenefitRecharge();
        } else {
            showProgress(getResources().getString(R.string.paychange_loadding));
            this.mainpageInfoPresenter.loadMainData();
        }
    }

    @Override
    public void init() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.card_network_fail));
            finish();
            return;
        }
        initData();
    }

    /**
     * Maps the reason to a route; the first matching test wins.
     */
    public final void initDispatch() {
        if (TextUtils.isEmpty(this.entranceReason)) {
            return;
        }
        if (this.entrancePagePresenter == null) {
            this.entrancePagePresenter = new EntrancePagePresenter(this);
        }
        // startsWith also covers the exact "Deposit" value, so reasons such as "Deposit_xyz" take
        // the deposit route.
        if (!"Deposit".equals(this.entranceReason) && !this.entranceReason.startsWith("Deposit")) {
            if ("AccountUpgrade".equals(this.entranceReason)) {
                dispatchAccountUpgradeEntrance();
            } else if ("finance".equals(this.entranceReason)) {
                dispatchFinanceEntrance();
            } else if ("BenefitRecharge".equals(this.entranceReason)) {
                checkBenefitRechargeStatus();
            } else if ("FundList".equals(this.entranceReason)) {
                checkAccountThenJumpFundList();
            } else if ("LoanList".equals(this.entranceReason)) {
                checkAccountThenJumpLoanList();
            } else if (!TextUtils.equals(this.entranceReason, "repayment") && !TextUtils.equals(this.entranceReason, REPAYMENT_RECORD_REASON)) {
                if (TextUtils.equals(this.entranceReason, FINANCE_RISK_REASON)) {
                    dispatchRiskEntrance();
                } else {
                    dispatchDefaultEntrance(this.entranceReason);
                }
            } else {
                dispatchRepaymentEntrance();
            }
        } else {
            dispatchDepositEntrance();
        }
    }

    @Override
    public void showDialog(final String errorCode, final String errorDesc, final String requestId) {
        LogPayChange.logWarn(LOG_TAG, "onRiskDataFail Failed", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EntrancePageActivity.this.cancelProgress();
                String failmsg = EntrancePageActivity.this.getString(R.string.paychange_finance_risk_get_question_fail);
                String title = EntrancePageActivity.this.getString(R.string.paychange_finance_risk_head);
                PayChangeCommonUtil.startMultiResultPage(EntrancePageActivity.this,
                        new MultiResultInfo(false, title, failmsg, requestId, errorCode, errorDesc, "", EntrancePageActivity.this.bankId));
                EntrancePageActivity.this.setResult(RESULT_RISK_LEVEL_LOW);
                EntrancePageActivity.this.finish();
            }
        });
    }

    /**
     * Stored sign status "1" opens the deposit main page and "0" the intro. Any other value, by
     * default "-1", queries the server and shows progress; the outcome arrives in
     * showDepositAccount or dismissLoading.
     */
    public final void dispatchDepositEntrance() {
        this.signStatus = PayChangeSPUtil.getInstance(this).getStringValue("paychange_deposit_sign_status_sp", "-1");
        if ("1".equals(this.signStatus)) {
            jumpToCoinDepositMainPage();
        } else if ("0".equals(this.signStatus)) {
            jumpToCoinDepositProductPage();
        } else {
            showProgress(getResources().getString(R.string.paychange_loadding));
            this.entrancePagePresenter.queryDepositInfo();
        }
    }

    /**
     * Reads mobile, type and name but not the balance, which the exchange page does not receive.
     * If any of them is empty, main data is loaded and the route continues via handleMainData.
     */
    public final void dispatchFinanceEntrance() {
        this.mobileNo = MultiPayChangeAccountManage.getInstance().getAccountMobile(this.bankId);
        this.accountType = MultiPayChangeAccountManage.getInstance().getAccountType(this.bankId);
        this.userName = MultiPayChangeAccountManage.getInstance().getAccountName(this.bankId);
        if (!TextUtils.isEmpty(this.mobileNo) && !TextUtils.isEmpty(this.accountType) && !TextUtils.isEmpty(this.userName)) {
            jumpToExchangePage();
        } else {
            showProgress(getResources().getString(R.string.paychange_loadding));
            this.mainpageInfoPresenter.loadMainData();
        }
    }

    /**
     * Only the account type is required here; an empty one loads main data first, otherwise the
     * repayment page opens directly.
     */
    public final void dispatchRepaymentEntrance() {
        this.accountType = MultiPayChangeAccountManage.getInstance().getAccountType(this.bankId);
        if (TextUtils.isEmpty(this.accountType)) {
            showProgress(getResources().getString(R.string.paychange_loadding));
            this.mainpageInfoPresenter.loadMainData();
        } else {
            jumpToRepaymentPage();
        }
    }

    /**
     * Replaces the URI-derived bankId with the "bankId" extra; Bundle.getString gives null when
     * that extra is absent. The query result arrives in showRiskQuestion or showDialog.
     */
    public final void dispatchRiskEntrance() {
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle != null) {
            this.bankId = bundle.getString("bankId");
            showProgress(getResources().getString(R.string.paychange_loadding));
            this.entrancePagePresenter.queryRiskInfo();
        } else {
            // No extras means no query and no progress, so this screen simply stays open.
            LogPayChange.logWarn(LOG_TAG, "actionRisk bundle is null", false);
        }
    }

    /**
     * Only the mobile number is checked; a cached one opens the upgrade page at once, otherwise
     * main data is loaded first.
     */
    public final void dispatchAccountUpgradeEntrance() {
        this.mobileNo = MultiPayChangeAccountManage.getInstance().getAccountMobile(this.bankId);
        if (TextUtils.isEmpty(this.mobileNo)) {
            showProgress(getResources().getString(R.string.paychange_loadding));
            this.mainpageInfoPresenter.loadMainData();
        } else {
            jumpToEidInfoPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPayChange.logWarn(LOG_TAG, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        if (101 == requestCode) {
            cancelProgress();
            finish();
        }
        if (requestCode == 12201) {
            // Result code 10 from financial auth counts as verified, and the whole dispatch is
            // rerun from the intent.
            if (resultCode == 10) {
                LogPayChange.logWarn(LOG_TAG, "verify ok", false);
                initData();
            } else {
                LogPayChange.logWarn(LOG_TAG, "unknown resultCode " + resultCode, false);
                finish();
            }
        }
        if (8002 == requestCode) {
            cancelProgress();
            finish();
        } else if (requestCode == 401) {
            // The questionnaire's success code is 201. With data, its risk_level_key "1" maps to
            // high and any other value to low. Without data no result is set before finishing.
            if (resultCode == 201) {
                if (data != null) {
                    if ("1".equals(new SafeIntent(data).getStringExtra("risk_level_key"))) {
                        setResult(RESULT_RISK_LEVEL_HIGH);
                    } else {
                        setResult(RESULT_RISK_LEVEL_LOW);
                    }
                }
            } else {
                setResult(RESULT_CANCELLED);
            }
            finish();
        } else if (requestCode == 811) {
            // The web assessment only reports RESULT_OK or not; success is passed on as high risk
            // and anything else as cancelled.
            if (resultCode == Activity.RESULT_OK) {
                setResult(RESULT_RISK_LEVEL_HIGH);
            } else {
                setResult(RESULT_CANCELLED);
            }
            finish();
        } else {
            LogPayChange.logWarn(LOG_TAG, "donothing", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * With a complete cache the action page opens at once. Otherwise main data loads, and
     * dispatchAccountOpenedEntrance later sends the same reason to dispatchActionPage, or
     * jumpToAccountNotOpenedPage takes over.
     */
    public final void dispatchDefaultEntrance(String reason) {
        refreshAccountCache();
        if (!TextUtils.isEmpty(this.mobileNo) && !TextUtils.isEmpty(this.accountType) && !TextUtils.isEmpty(this.userName)) {
            dispatchActionPage(reason);
        } else {
            showProgress(getResources().getString(R.string.paychange_loadding));
            this.mainpageInfoPresenter.loadMainData();
        }
    }

    /**
     * Copies mobile, type, name and balance for the current bankId from the account manager; the
     * cache-completeness checks read these fields right after.
     */
    public final void refreshAccountCache() {
        this.mobileNo = MultiPayChangeAccountManage.getInstance().getAccountMobile(this.bankId);
        this.accountType = MultiPayChangeAccountManage.getInstance().getAccountType(this.bankId);
        this.userName = MultiPayChangeAccountManage.getInstance().getAccountName(this.bankId);
        this.accountBalance = MultiPayChangeAccountManage.getInstance().getAccountBalance(this.bankId);
    }

    @Override
    public void showRiskQuestion(final QueryRiskQuestionResponse riskQuestionResponse) {
        LogPayChange.logWarn(LOG_TAG, "onRiskDataSuccess", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EntrancePageActivity.this.cancelProgress();
                // The URL is kept only for mode "0". An empty mode becomes "1", so a response with
                // no mode opens the native questionnaire with an empty URL.
                String assessmentUrl = !TextUtils.isEmpty(riskQuestionResponse.getModeType()) && "0".equals(riskQuestionResponse.getModeType())
                        ? riskQuestionResponse.getAssessmentUrl() : "";
                String modeType = riskQuestionResponse.getModeType();
                String str = TextUtils.isEmpty(riskQuestionResponse.getModeType()) ? "1" : modeType;
                EntrancePageActivity.this.jumpToRiskAssessmentPage(str, assessmentUrl);
            }
        });
    }

    @Override
    public void onQueryFailed() {
        LogPayChange.logWarn(LOG_TAG, "queryFundAccountFail", false);
        finishActivity();
    }

    /**
     * Hands navigation to the jump utility and closes this screen.
     */
    public final void jumpToAccountPage() {
        PaychangeJumpPageUtil.getInstance().jumpToBankAccountPage(this);
        finish();
    }

    /**
     * Drops any progress before leaving, because this path can follow a main-data load.
     */
    public final void jumpToDetailAndFinish() {
        cancelProgress();
        jumpToDetailPage();
        finish();
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }

    @Override
    public void showMainFailure(int result, String errorMsg) {
    }

    /**
     * Repayment opens the navigation page and repayment record opens the record list; both carry
     * bankId and the coin source value and then finish. Any other reason only logs and keeps this
     * screen open.
     */
    public final void jumpToRepaymentPage() {
        if (TextUtils.equals(this.entranceReason, "repayment")) {
            LogPayChange.logWarn(LOG_TAG, "goToRepayPage|PAGE_REPAYMENT", false);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(this, RepaymentNavActivity.class);
            intent.putExtra("bankId", this.bankId);
            intent.putExtra("TheComingSource", CoinConstants.SignSource.COIN.value);
            SafeStartActivityUtil.startActivityPlain(this, intent);
            finish();
        } else if (TextUtils.equals(this.entranceReason, REPAYMENT_RECORD_REASON)) {
            LogPayChange.logWarn(LOG_TAG, "goToRepayPage|PAGE_REPAYMENT_RECORD", false);
            SafeIntent intent2 = new SafeIntent(new Intent());
            intent2.setClass(this, RepaymentRecordListActivity.class);
            intent2.putExtra("TheComingSource", CoinConstants.SignSource.COIN.value);
            intent2.putExtra("bankId", this.bankId);
            SafeStartActivityUtil.startActivityPlain(this, intent2);
            finish();
        } else {
            LogPayChange.logWarn(LOG_TAG, "goToRepayPage|unknown reason" + this.entranceReason, false);
        }
    }

    /**
     * Always finishes after the switch, so an unmatched reason such as "Foo" just closes the
     * screen. Matched pages were started before finish and are unaffected by it.
     */
    public final void dispatchActionPage(String pageReason) {
        cancelProgress();
        if ("Recharge".equals(pageReason)) {
            jumpToRechargePage();
        } else if ("Withdraw".equals(pageReason)) {
            jumpToWithdrawPage();
        } else if ("CardList".equals(pageReason)) {
            jumpToCardList();
        } else if ("AddCard".equals(pageReason)) {
            jumpToAddCardPage();
        } else if ("AddCreditCard".equals(pageReason)) {
            jumpToAddCreditCardPage();
        } else if ("AccountDetail".equals(pageReason)) {
            jumpToManagePage();
        } else if ("LoanBorrow".equals(pageReason)) {
            jumpToLoanApplyPage();
        }
        finish();
    }

    /**
     * Account management receives bankId and the encrypted user name.
     */
    public final void jumpToManagePage() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("bankId", this.bankId);
        intent.putExtra("eidName", CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.userName));
        intent.setClass(this, PayChangeManageActivity.class);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    /**
     * An empty add_cardType is passed along with bankId and the encrypted name.
     */
    public final void jumpToAddCardPage() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("add_cardType", "");
        intent.putExtra("bankId", this.bankId);
        intent.putExtra("eidName", CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.userName));
        intent.setClass(this, AddPayChangeCardActivity.class);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    /**
     * The bean carries the credit card type id, the account name from the manager in its
     * card-number field and bankId in its alias field; the jump utility starts the page from it.
     */
    public final void jumpToAddCreditCardPage() {
        PayChangeAddCardBean bean = new PayChangeAddCardBean();
        bean.setActivity(this);
        bean.setCardId("cardType_credit");
        bean.setCardNumber(MultiPayChangeAccountManage.getInstance().getAccountName(this.bankId));
        bean.setCardAlias(this.bankId);
        PaychangeJumpPageUtil.getInstance().jumpToAddCard(bean);
    }

    @Override
    public String getBankId6() {
        return this.bankId;
    }

    /**
     * The card list receives bankId and the encrypted user name.
     */
    public final void jumpToCardList() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, PayChangeCardListActivity.class);
        intent.putExtra("bankId", this.bankId);
        intent.putExtra("eidName", CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.userName));
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    /**
     * DepositStrategy picks the target activity class for this bankId, so the main page can differ
     * per bank; this screen finishes afterwards.
     */
    public final void jumpToCoinDepositMainPage() {
        LogPayChange.logWarn(LOG_TAG, "jumpToCoinDepositMainPage", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, DepositStrategy.getTargetActivity(this.mContext, this.bankId));
        intent.putExtra("bankId", this.bankId);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }

    @Override
    public void dismissMainLoading() {
    }

    /**
     * Opens the deposit product intro and finishes.
     */
    public final void jumpToCoinDepositProductPage() {
        LogPayChange.logWarn(LOG_TAG, "jumpToCoinDepositProductPage", false);
        // The bank id follows an underscore in the entrance reason
        String[] coin = this.entranceReason.split("_");
        // For "Deposit_abc" the split yields ["Deposit","abc"], so "abc" is sent as bankId. A
        // reason with no underscore, such as "BenefitRecharge", sends an empty bankId instead of
        // the bankId field.
        String accountId = coin.length > 1 ? coin[1] : "";
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("enter_reason", "reason_intro");
        intent.putExtra("bankId", accountId);
        intent.setClass(this, DepositProductActivity.class);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }
}
