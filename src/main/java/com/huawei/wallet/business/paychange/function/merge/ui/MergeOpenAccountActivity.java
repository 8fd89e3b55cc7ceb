/*
 * Runs the screen where a user opens a bank-linked account. It reads the caller's extras, watches
 * two view models and builds an open-account request from the information and bank subviews. It
 * then takes the reply through optional face liveness, result polling and one of several result
 * pages. Intent data is read before anything else because the view models and every subview depend
 * on bankId, signSource and the support flags. Replies arrive through LiveData observers, and
 * child pages report back through onActivityResult with request codes 3091 and 3092, which lead
 * into finishWithResult.
 */
package com.huawei.wallet.business.paychange.function.merge.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.protocol.model.PetalPayLivenessDetectResponse;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.license.LicenseDialog;
import com.huawei.wallet.business.financialcommon.api.license.LicenseDialogListener;
import com.huawei.wallet.business.financialcommon.api.util.FinancialMaskUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.module.CollectPersonalInfo;
import com.huawei.wallet.business.paychange.base.service.PaychangeCommonServiceModel;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCollectPersonDataUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.base.view.TimeOutActivity;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.create.entity.CoinBankBean;
import com.huawei.wallet.business.paychange.function.account.create.request.OpenAccountRequest;
import com.huawei.wallet.business.paychange.function.account.create.response.OpenAccountResponse;
import com.huawei.wallet.business.paychange.function.account.create.ui.CreateSuccessActivity;
import com.huawei.wallet.business.paychange.function.account.create.ui.LicenseAgreeActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeHomeActivity;
import com.huawei.wallet.business.paychange.function.account.rebind.response.RiskVerifyResponse;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.convergence.ui.activity.ConvergenceOpenAccountSuccessActivity;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.DepositProductActivity;
import com.huawei.wallet.business.paychange.function.finance.ui.FundDetailActivity;
import com.huawei.wallet.business.paychange.function.finance.ui.MultiPayChangeProductListActivity;
import com.huawei.wallet.business.paychange.function.finance.ui.PaychangeExchangeActivity;
import com.huawei.wallet.business.paychange.function.finance.ui.PaychangeFundListActivity;
import com.huawei.wallet.business.paychange.function.loan.loansign.view.LoanSignIntroduceActivity;
import com.huawei.wallet.business.paychange.function.loan.ui.CoinLoanProductListActivity;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.activity.BankAccountHomeActivity;
import com.huawei.wallet.business.paychange.function.merge.bean.OpenAccountViewData;
import com.huawei.wallet.business.paychange.function.merge.bean.ProductInfo;
import com.huawei.wallet.business.paychange.function.merge.model.OpenAccountViewModel;
import com.huawei.wallet.business.paychange.function.merge.model.QueryInformationViewModel;
import com.huawei.wallet.business.paychange.function.merge.ui.view.OpenAccountBankView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.OpenAccountHeadView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.OpenAccountInformationView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.OpenAccountLoanInformationView;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportBIUtil;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportUtil;
import com.huawei.wallet.business.paychange.function.util.OpenBankAddressUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as click listener for the next button and the agreement checkbox. Its callbacks
 * onItemClick and perform*ProtocolClick react to picks in the license dialog and taps on the
 * clickable license text.
 */
public class MergeOpenAccountActivity extends CommonBaseActivity implements View.OnClickListener, LicenseDialogListener, ClickCallBackListener {
    /**
     * Extra key for the bank identifier. Its value becomes bankId, which is compared against
     * literals such as "CMB", "ICBC", "CITIC", "CGB" and "CMBC" and is forwarded to every page
     * this screen opens.
     */
    public static final String BANK_ID_BUNDLE_KEY = "bankIdBundleKey";

    /**
     * Extra key choosing how the page ends in finishWithResult. When the extra is absent,
     * initIntentData treats it as true rather than taking getBoolean's default.
     */
    public static final String FINISH_BACK_BUNDLE_KEY = "finishBackBundleKey";

    public OpenAccountViewModel viewModel;

    /**
     * Becomes true only when the coinOpenType extra equals "fast". Together with isEasyOpen it
     * selects the loan information view and a request with setNeedLive(false).
     */
    public boolean isFastOpen = false;

    /**
     * Each of these three support flags, when true, adds one product entry to the head view in
     * initHeadView.
     */
    public boolean isSupportLoan = false;

    public boolean isSupportBankFund = false;

    public boolean isSupportPrecharge = false;

    /**
     * When true, the result code is handed back to the caller. When false, a set of paychange
     * pages is closed and the merge home is opened instead.
     */
    public boolean finishBack;

    /**
     * Only one of informationView and loanInformationView is visible at a time, chosen by the same
     * isEasyOpen() && isFastOpen test used when the request is built.
     */
    public OpenAccountInformationView informationView;

    public OpenAccountLoanInformationView loanInformationView;

    public OpenAccountBankView bankView;

    public LinearLayout licenseLayout;

    public HwCheckBox checkBox;

    public HwTextView checkBoxText;

    /**
     * Read from the shared AccountDataSave store, not from the intent. isThirdPartyOpen compares
     * it with the simple name of MergeRedPacketActivity.
     */
    public String businessType;

    /**
     * Overwritten from AccountDataSave in initIntentData. It decides the third-party,
     * fund-financial and zero-scenario branches.
     */
    public String sourceId = "";

    public String bankId;

    /**
     * Stays null until buildOpenAccountRequest runs on submit. collectPersonalInfo later reads its
     * user info when the open-account reply arrives.
     */
    public OpenAccountRequest openAccountRequest;

    public static final String TAG = MergeOpenAccountActivity.class.getSimpleName();

    /**
     * These agreement names stay null until initLicenseAgreements runs with a non-empty bank name.
     * onItemClick identifies the tapped dialog item by comparing its title with them.
     */
    public String userAgreementName;

    public String privacyPolicyName;

    public String unionPayLicenseName;

    public String bankLicenseName;

    /**
     * Both license URLs come from the CoinBankBean delivered to handleCoinBankBean and are passed
     * to LicenseAgreeActivity in onItemClick.
     */
    public String bankLicenseUrl;

    public String hwPayLicenseName;

    public String hwPayLicenseUrl;

    public String bankAgreementName;

    /**
     * Starts as UNKNOWN until initIntentData parses the TheComingSource extra. Its value is
     * forwarded as TheComingSource to each page this activity opens.
     */
    public CoinConstants.SignSource signSource = CoinConstants.SignSource.UNKNOWN;

    public LicenseDialog licenseDialog;

    /**
     * realName and idNo are set only when both the name and the id-number extras are non-empty.
     * They feed the loan information view in fast easy-open mode.
     */
    public String realName;

    public String idNo;

    /**
     * Passed with the certificate id to FinancialMaskUtil.maskTail when the identity record is
     * built in collectPersonalInfo.
     */
    public static final int ID_KEEP_LENGTH = 14;

    /**
     * Formatted into the agreement checkbox text for banks that isIcbcCmbcBank rejects.
     */
    public static final String DEFAULT_AMOUNT = "0.01";

    /**
     * Dialog id for the stop-service notice. Both its confirm button and the back key finish this
     * activity.
     */
    public static final int STOP_SERVICE_DIALOG_CODE = 531;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.initSecureKeyboard(this);
        setContentView(R.layout.activity_convergence_open_account);
        // Must run first: initViewModel sends bankId to checkBankService, and initView reads
        // bankId, signSource and the support flags.
        initIntentData();
        initViewModel();
        initView();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and dropped before the activity is torn down, so its window does
        // not outlive the activity.
        if (licenseDialog != null) {
            licenseDialog.dismissDialog();
            licenseDialog = null;
        }
        super.onDestroy();
    }

    private void initIntentData() {
        LogPayChange.info(TAG, "init view intent data", false);
        SafeIntent intent = new SafeIntent(getIntent());
        // finish() only schedules the close. The reads below still run in this call.
        if (intent.getExtras() == null) {
            LogPayChange.error(TAG, "No initIntentData", false);
            finish();
        }
        SafeBundle safeBundle = new SafeBundle(intent.getExtras());
        bankId = safeBundle.getString(BANK_ID_BUNDLE_KEY);
        // containsKey is checked because a missing key would read as false. With no extra,
        // finishBack becomes true; with an explicit false it stays false.
        if (safeBundle.containsKey(FINISH_BACK_BUNDLE_KEY)) {
            finishBack = safeBundle.getBoolean(FINISH_BACK_BUNDLE_KEY);
        } else {
            finishBack = true;
        }
        String theComingSource = safeBundle.getString("TheComingSource");
        signSource = CoinConstants.SignSource.formString(theComingSource);
        // An unrecognised source is logged and reported through PayChangeBiReportUtil, but the
        // screen carries on with UNKNOWN.
        if (signSource == CoinConstants.SignSource.UNKNOWN) {
            LogPayChange.error(TAG, "Bad bind source restored in " + theComingSource, false);
            PayChangeBiReportUtil.reportPassedInSourceMissing(theComingSource, TAG, "initIntentData", bankId);
        }
        LogPayChange.debug(TAG, "Using source: " + signSource.value, false);
        // sourceId and businessType come from the AccountDataSave singleton, so they reflect
        // whatever an earlier page stored under these keys.
        sourceId = AccountDataSave.getInstance().get("saveDataBundleKeySource");
        businessType = AccountDataSave.getInstance().get("openCardBundleBusiness");
        // isFastOpen is only reassigned when coinOpenType is non-empty. For example, "fast" gives
        // true, "normal" gives false, and a missing value keeps the initial false.
        if (!TextUtils.isEmpty(safeBundle.getString("coinOpenType"))) {
            isFastOpen = TextUtils.equals(safeBundle.getString("coinOpenType"), "fast");
        }
        // Name and id number are taken as a pair. If only one of them is present, neither field is
        // set.
        if (!TextUtils.isEmpty(safeBundle.getString("nameStrKey")) && !TextUtils.isEmpty(safeBundle.getString("idNoStrKey"))) {
            realName = safeBundle.getString("nameStrKey");
            idNo = safeBundle.getString("idNoStrKey");
        }
        isSupportLoan = safeBundle.getBoolean("isSupportLoan");
        isSupportBankFund = safeBundle.getBoolean("isSupportBankFund");
        isSupportPrecharge = safeBundle.getBoolean("isSupportPrecharge");
        LogPayChange.info(TAG, "initIntentData, bankId=" + bankId + "|sourceId=" + sourceId + "|callerSource=" + theComingSource
            + "|businessType=" + businessType, false);
    }

    /**
     * checkStopService may raise the stop dialog first. The subviews are still built behind it,
     * and entry is reported to BI at the end.
     */
    public void initView() {
        LogPayChange.info(TAG, "init view", false);
        checkStopService();
        initBaseView();
        // The head view depends only on the support flags and bankId, so its place in this order
        // does not affect the others.
        initHeadView();
        initInformationView();
        // Must follow initInformationView, because the OpenAccountViewData handed to bankView
        // stores references to both information views.
        initBankView();
        MergeReportBIUtil.reportEnter(TAG, bankId);
    }

    private void initViewModel() {
        LogPayChange.info(TAG, "init view model", false);
        // The ViewModelProvider is scoped to this activity, so the same view model instances
        // survive configuration changes. The observers are tied to this activity's lifecycle.
        viewModel = new ViewModelProvider(this).get(OpenAccountViewModel.class);
        viewModel.getOpenAccountResult().observe(this, this::handleOpenAccountResponse);
        // openAccountFaceVerify, called after a successful liveness check, answers through this
        // risk-verify stream.
        viewModel.getRiskVerifyResult().observe(this, this::handleRiskVerifyResponse);
        QueryInformationViewModel queryInformationViewModel = new ViewModelProvider(this).get(QueryInformationViewModel.class);
        queryInformationViewModel.getCoinBankData().observe(this, this::handleCoinBankBean);
        LogPayChange.info(TAG, "bankId is" + this.bankId, false);
        // LiveData delivers to observers only once the activity is started. So handleCoinBankBean
        // runs after initView has created checkBoxText and licenseDialog, even though the query is
        // sent here first.
        queryInformationViewModel.checkBankService(this, this.bankId);
    }

    public final void checkStopService() {
        // Only the literal bankId "CMB" raises the stop-service notice at start-up. A null bankId
        // does not match.
        if (TextUtils.equals(bankId, "CMB")) {
            showStopServiceDialog();
        }
    }

    public final void showStopServiceDialog() {
        String bankName = PayChangeCommonUtil.returnBankName(this, bankId);
        // The bank name is supplied twice because the format string takes it in two places.
        String tip = getString(R.string.paychange_petal_open_stop_service_new, bankName, bankName);
        showDialogTip(STOP_SERVICE_DIALOG_CODE, getString(R.string.paychange_main_page_stop_service),
            tip, getString(R.string.confirm), null, false);
    }

    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        super.onAlertDialogKeyBack(dialogId);
        if (dialogId == STOP_SERVICE_DIALOG_CODE) {
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        // No extra handling here; the stop-service dialog is shown with a null negative button.
        super.onAlertDialogNegativeClick(dialogId);
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        if (dialogId == STOP_SERVICE_DIALOG_CODE) {
            finish();
        }
    }

    private void handleCoinBankBean(CoinBankBean coinBankBean) {
        // A null bean is treated like an unavailable bank: the stop dialog is shown and
        // initLicenseAgreements is never reached, so the agreement names stay null.
        if (coinBankBean == null) {
            LogPayChange.info(TAG, "coinBankBean is null", false);
            showStopServiceDialog();
            return;
        }
        bankLicenseUrl = coinBankBean.getBankLicenseUrl();
        hwPayLicenseUrl = coinBankBean.getHwPayLicenseUrl();
        initLicenseAgreements();
    }

    /**
     * True for four specific sourceId values or when businessType equals MergeRedPacketActivity's
     * simple name. finishWithResult then also closes the account home, paychange home and result
     * pages.
     */
    public final boolean isThirdPartyOpen() {
        return TextUtils.equals(sourceId, "third_vmall_open")
            || TextUtils.equals(sourceId, "product_zerobuy_open")
            || TextUtils.equals(sourceId, "product_voucher_open")
            || TextUtils.equals(sourceId, "product_redpocket_open")
            || TextUtils.equals(businessType, MergeRedPacketActivity.class.getSimpleName());
    }

    /**
     * Only this source sends success to CreateSuccessActivity instead of the convergence success
     * page.
     */
    public final boolean isFundFinancialOpen() {
        return TextUtils.equals(sourceId, "Fund_financial_open");
    }

    /**
     * In this scenario onActivityResult maps child results to 1001, 1003 or 1002 before finishing.
     * Both success pages also receive the flag as isZeroScenarios.
     */
    private boolean isZeroScenario() {
        return PayChangeCommonUtil.isHuaweiCardFinancialOpen(sourceId)
                || PayChangeCommonUtil.isHuaweiCardZeroQuotaUse(sourceId);
    }

    /**
     * Shows the same waiting text as showWaitingProgress, but passes 500L as the second argument
     * to showProgress.
     */
    public final void showDelayedWaitingProgress() {
        showProgress(ResourceUtil.getString17("bankcard_unionpay_auth_loading_wait"), 500L);
    }

    public final void showWaitingProgress() {
        showProgress(ResourceUtil.getString17("bankcard_unionpay_auth_loading_wait"));
    }

    /**
     * Clears any progress first and then shows the response's result description as a toast.
     */
    public final void showLivenessFailToast(PetalPayLivenessDetectResponse petalPayLivenessDetectResponse) {
        cancelProgress();
        showToast(petalPayLivenessDetectResponse.getResultDesc());
    }

    /**
     * Each liveness result is reported under scene "Wallet_paychange_023111" with sourceId as
     * entrance. UI work is posted through runOnUiThread, so it runs on the main thread whichever
     * thread delivers the callback.
     */
    public final void handleLivenessResult(String transactionId, PetalPayLivenessDetectResponse petalPayLivenessDetectResponse) {
        LogPayChange.info(TAG, "startLivenessDetect resultCode = " + petalPayLivenessDetectResponse.getResultCode()
                + ", errorCode = " + petalPayLivenessDetectResponse.getErrorCode()
                + ", resultDesc = " + petalPayLivenessDetectResponse.getResultDesc()
                + ", faceType = " + petalPayLivenessDetectResponse.getFaceType(), false);
        PayChangeSceneInfo info = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_023",
            "Wallet_paychange_023111");
        info.setEntrance(sourceId);
        // Result code 3 is logged as a user cancel and reported with "-2". No toast is shown and
        // no request is sent.
        if (petalPayLivenessDetectResponse.getResultCode() == 3) {
            LogPayChange.info(TAG, "processFaceCapability,user cancel", false);
            PayChangeBiReportUtil.updateSceneInfo(info,
                "fail", "user cancel",
                petalPayLivenessDetectResponse.getErrorCode(), "-2");
        } else if (petalPayLivenessDetectResponse.getResultCode() == 4) {
            // Code 4 only shows the delayed waiting progress. Nothing is sent and no BI status is
            // recorded for it.
            LogPayChange.info(TAG, "processFaceCapability,waiting...", false);
            runOnUiThread(this::showDelayedWaitingProgress);
        } else if (petalPayLivenessDetectResponse.getResultCode() == 1) {
            runOnUiThread(this::showWaitingProgress);
            // Code 1 sends the face result id with the transaction id to openAccountFaceVerify.
            // Its reply reaches handleRiskVerifyResponse through the risk-verify observer.
            viewModel.openAccountFaceVerify(this, transactionId, this.bankId, petalPayLivenessDetectResponse.getFaceResultId());
            PayChangeBiReportUtil.updateSceneInfo(info, "success", "do face success", "", "0");
        } else {
            LogPayChange.info(TAG, "processFaceCapability,Face error：" + petalPayLivenessDetectResponse.getFaceType()
                + " errorCode:" + petalPayLivenessDetectResponse.getErrorCode() + " errorMsg:"
                + petalPayLivenessDetectResponse.getResultDesc(), false);
            // Any other code is reported with "-1", and the description is shown through
            // showLivenessFailToast.
            PayChangeBiReportUtil.updateSceneInfo(info, "fail",
                "do face fail:" + petalPayLivenessDetectResponse.getResultDesc(),
                petalPayLivenessDetectResponse.getErrorCode(), "-1");
            runOnUiThread(() -> showLivenessFailToast(petalPayLivenessDetectResponse));
        }
    }

    /**
     * Clears progress and shows the response's error message, passing the localized "face detect
     * failed" text as the fallback argument.
     */
    public final void handleRiskVerifyFail(RiskVerifyResponse riskVerifyResponse) {
        cancelProgress();
        String defaultMsg = getString(R.string.paychange_face_detect_failed_default);
        showToast(riskVerifyResponse.getErrorCodeMsg(defaultMsg));
    }

    /**
     * Used when the server asks for an auth type this screen does not handle. It shows the generic
     * server error text.
     */
    private void showUnsupportedAuthFail() {
        cancelProgress();
        showToast(getString(PayChangeConstant.SERVER_ERROR_RES_ID));
    }

    /**
     * Builds the liveness parameters: the app id from AGConnectServicesConfig, a hint containing
     * the masked real name from informationView, and the scene "wallet_union_bind". The lambda
     * keeps transactionId so the later result can be tied back to this account request.
     */
    public final void startFaceDetect(String transactionId) {
        LogPayChange.info(TAG, "processFaceCapability,start face detect ", false);
        Bundle params = new Bundle();
        String appId = AGConnectServicesConfig.fromContext(BaseCommonContext.getContext().getApplicationContext())
            .getString("client/app_id");
        // When the configuration has no client/app_id entry, the literal "YOUR_APP_ID" is sent as
        // appId.
        params.putString("appId", TextUtils.isEmpty(appId) ? "YOUR_APP_ID" : appId);
        params.putString("detectHint", BaseCommonContext.getContext().getApplicationContext().getString(
            R.string.face_detect_confirm_dialog_hint_text, Util.maskName(informationView.getOpenAccountRealName())));
        params.putString("scene", "wallet_union_bind");
        Router.getRouterPetalPayManager(this).startLivenessDetect2(this, params,
            response -> handleLivenessResult(transactionId, response));
    }

    /**
     * Entry point for the registerForPayChange reply. A null response is ignored. For any non-null
     * response, personal data collection runs before the return code is checked, so it happens on
     * failures too.
     */
    public final void handleOpenAccountResponse(OpenAccountResponse response) {
        final String transactionId;
        if (response != null) {
            collectPersonalInfo();
            PayChangeCollectPersonDataUtil.initDeviceAndNetwork(mContext);
            // A non-zero code ends the flow here. A connection timeout leads to the convergence
            // page with type 4, while every other code opens the failure result page.
            if (response.getReturnCode() != 0) {
                runOnUiThread(this::cancelProgress);

                // -11: connection timeout
                if (response.getReturnCode() == -11) {
                    LogPayChange.error(TAG, "create account connection timeout", false);
                    jumpToConvergenceSuccessPage();
                } else {
                    LogPayChange.error(TAG, "create account failed", false);
                    // The cause message is asked for with a null fallback. The error message falls
                    // back to the generic server error string.
                    showOpenAccountFail(response.getErrorCode(), response.getCauseCodeMsg(null),
                            response.getErrorCodeMsg(mContext.getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID)));
                }
                return;
            }
            transactionId = response.getTransactionId();
            // When no extra check is needed, the account goes straight to result polling.
            // Otherwise only the first auth type is looked at, and only "FACE" leads on; any other
            // case ends with an error toast.
            if (!response.isNeedAuth()) {
                onCreateAccountSuccess(transactionId);
                return;
            }
            List<String> authType = response.getAuthType();
            // An empty auth list cannot be acted on, so it is reported as an unsupported check.
            if (authType.isEmpty()) {
                runOnUiThread(this::showUnsupportedAuthFail);
                return;
            }
            String faceVerification = "FACE";
            if (TextUtils.equals(faceVerification, authType.get(0))) {
                // Progress is cleared before liveness starts. handleLivenessResult shows it again
                // for result codes 1 and 4.
                runOnUiThread(this::cancelProgress);
                startFaceDetect(transactionId);
            } else {
                runOnUiThread(this::showUnsupportedAuthFail);
            }
        }
    }

    /**
     * A null reply is only logged. Return code 0 enters the same result polling as a reply that
     * needs no auth; any other code shows the failure toast on the main thread.
     */
    public final void handleRiskVerifyResponse(RiskVerifyResponse riskVerifyResponse) {
        if  (riskVerifyResponse == null) {
            LogPayChange.error(TAG, "riskVerifyResult, response is null", false);
            return;
        }
        if (riskVerifyResponse.getReturnCode() == 0) {
            onCreateAccountSuccess(riskVerifyResponse.getTransactionId());
        } else {
            runOnUiThread(() -> handleRiskVerifyFail(riskVerifyResponse));
        }
    }

    /**
     * Polls the account result for transactionId through TimeOutUtil. Each callback clears
     * progress and refreshes the main page info before branching. An empty status does nothing
     * further, and an unrecognised status is only logged.
     */
    public final void onCreateAccountSuccess(String transactionId) {
        LogPayChange.info(TAG, "create account task success", false);
        new TimeOutUtil().startWithNewCallBack(mContext, transactionId,
            (status, txID, resultMessage, errorMessage) -> {
                runOnUiThread(this::cancelProgress);

                PaychangeCommonServiceModel.getInstance().queryMainPageInfo(BaseCommonContext.getContext(), null);

                // Status is compared ignoring case. For example, "success" reports "0", the text
                // "register bank account SUCCESS" and "0", then opens the success page. "FAIL"
                // reports "FAIL", the text "register bank account result:" plus resultMessage, and
                // "-1".
                if (!StringUtil.isEmpty(status, true)) {
                    MergeReportUtil.reportScene023012(
                            "SUCCESS".equalsIgnoreCase(status) ? "0" : status,
                            "SUCCESS"
                                    .equalsIgnoreCase(status) ? "register bank account SUCCESS"
                                    : "register bank account result:" + resultMessage,
                            txID, "SUCCESS".equalsIgnoreCase(status) ? "0" : "-1");
                    if ("SUCCESS".equalsIgnoreCase(status)) {
                        LogPayChange.info(TAG,
                                "resultCallBack|REQUEST_CODE_TIME_OUT|success", false);
                        jumpToSuccessPage();
                    } else if ("PROCESS".equalsIgnoreCase(status)) {
                        LogPayChange.info(TAG,
                                "resultCallBack|REQUEST_CODE_TIME_OUT|process", false);
                        // "PROCESS" means the result is still pending, so the timeout page is
                        // opened with request code 3091.
                        jumpToTimeOutPage();
                    } else if ("FAIL".equalsIgnoreCase(status)) {
                        LogPayChange.info(TAG,
                                "resultCallBack|REQUEST_CODE_TIME_OUT|fail", false);
                        // The transaction id goes in the errorCode position. Empty messages fall
                        // back to the POS server error and the generic server error strings.
                        showRegisterFailDialog(txID,
                                StringUtil.isEmpty(errorMessage, true)
                                        ? getResources().getString(R.string.bankcard_pos_server_error)
                                        : errorMessage,
                                StringUtil.isEmpty(resultMessage, true)
                                        ? getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID)
                                        : resultMessage);
                    } else {
                        LogPayChange.info(TAG,
                                "resultCallBack|REQUEST_CODE_TIME_OUT|default", false);
                    }
                }
            });
    }

    /**
     * Recreated on every submit. The source becomes COIN when signSource.value is empty. Bank
     * fields are filled last, after the user info from whichever information view is active.
     */
    public final void buildOpenAccountRequest() {
        openAccountRequest = new OpenAccountRequest();
        openAccountRequest.setBankId(bankId);
        CoinConstants.SignSource mSignSource = TextUtils.isEmpty(this.signSource.value)
                ? CoinConstants.SignSource.COIN
                : this.signSource;

        openAccountRequest.setSource(mSignSource.value);
        // Must match the test in initInformationView, since only the visible view holds user
        // input. The easy fast path skips liveness with setNeedLive(false).
        if (isEasyOpen() && isFastOpen) {
            loanInformationView.fillRequest(openAccountRequest);
            openAccountRequest.setNeedLive(false);
        } else {
            informationView.fillRequestUserInfo(openAccountRequest);
            openAccountRequest.setNeedLive(true);
        }
        bankView.fillOpenAccountRequest(openAccountRequest);
    }

    /**
     * Path for easy fast open. It does not check the license checkbox or validate informationView,
     * and only the bank view and network state are checked.
     */
    public final void submitEasyOpenAccount() {
        // A true result from checkInformationReady stops the submit, which the log reports as a
        // bank fill error.
        if (bankView.checkInformationReady()) {
            LogPayChange.info(TAG, "bank information fill is wrong", false);
        } else {
            if (!NetworkUtil.isNetworkConnected(this)) {
                ToastManager.showToastText(this, getResources().getString(R.string.card_network_fail));
                return;
            }
            buildOpenAccountRequest();
            showProgress(getString(R.string.paychange_open_account_loading));
            // The reply arrives through the open-account observer in handleOpenAccountResponse,
            // which also clears this progress on failure.
            viewModel.registerForPayChange(this, openAccountRequest);
        }
    }

    /**
     * Full path: the license must be agreed before anything else is checked. The bank check is
     * still evaluated when the information check fails, but a request is sent only when both pass.
     */
    public final void submitOpenAccount() {
        LogPayChange.info(TAG, "onClick open coin account next btn", false);
        boolean passed = checkLicenseAgreed();
        if (!passed) {
            return;
        }

        passed = true;
        if (!informationView.checkInputValid()) {
            LogPayChange.info(TAG, "information fill is wrong", false);
            passed = false;
        }
        if (bankView.checkInformationReady()) {
            LogPayChange.info(TAG, "bank information fill is wrong", false);
        } else if (passed) {
            // Without a connection the user gets a toast and no request is built.
            if (!NetworkUtil.isNetworkConnected(this)) {
                ToastManager.showToastText(this, getResources().getString(R.string.card_network_fail));
                return;
            }
            buildOpenAccountRequest();
            showProgress(getString(R.string.paychange_open_account_loading));
            viewModel.registerForPayChange(this, openAccountRequest);
        }
    }

    /**
     * Opens the shared failure result page for the bank. errorMsg is shown as the description and
     * causeMsg in the cause position.
     */
    private void showOpenAccountFail(String errorCode, String causeMsg, String errorMsg) {
        LogPayChange.info(TAG, "request fail " + errorCode, false);
        String bankFailResultText = this.getString(R.string.paychange_open_account_fail);
        String title = this.getString(R.string.paychange_petal_open_bank_account_title_new);
        PayChangeCommonUtil.startMultiResultPage(this,
            new MultiResultInfo(false, title, bankFailResultText, errorMsg,
                errorCode, causeMsg, "", this.bankId));
    }

    /**
     * Same failure page as showOpenAccountFail, used after polling. resultMsg takes the
     * description position and errorMsg the cause position.
     */
    public final void showRegisterFailDialog(String errorCode, String errorMsg, String resultMsg) {
        String bankFailResultText = this.getString(R.string.paychange_open_account_fail);
        String title = this.getString(R.string.paychange_petal_open_bank_account_title_new);
        PayChangeCommonUtil.startMultiResultPage(this,
            new MultiResultInfo(false, title, bankFailResultText, resultMsg,
                errorCode, errorMsg, "", this.bankId));
    }

    /**
     * Request code 3091. When this page returns result code 3, onActivityResult finishes this
     * activity through finishWithResult.
     */
    public final void jumpToTimeOutPage() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, TimeOutActivity.class);
        intent.putExtra("timeoutBundleKeyHead",
            getString(R.string.paychange_petal_open_bank_account_title_new));
        intent.putExtra("timeoutBundleKeyResult",
            getString(R.string.paychange_open_account_success_waiting));
        intent.putExtra("timeoutBundleKeyBankId", bankId);
        intent.putExtra("TheComingSource", signSource.value);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, 3091);
    }

    /**
     * Reached on a connection timeout. It uses type 4 and shares request code 3091 with the
     * timeout page, so the same resultCode 3 handling applies.
     */
    public final void jumpToConvergenceSuccessPage() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, ConvergenceOpenAccountSuccessActivity.class);
        intent.putExtra("bankId", this.bankId);
        intent.putExtra("isZeroScenarios", isZeroScenario());
        intent.putExtra("type", 4);
        intent.putExtra("TheComingSource", signSource.value);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, 3091);
    }

    /**
     * Used only for the fund-financial source. The card number is encrypted with
     * CommonAegisAESManager before it is put in the bundle, and request code 3092 routes the
     * result like the other success page.
     */
    public final void jumpToCreateSuccessPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putString("CREATESUCCESSACTIVITY_OPPENACCOUNT_TYPE", "2");
        bundle.putString("cardNum", CommonAegisAESManager.getInstance().encryptAegisPersistentString(bankView.getCardNum()));
        bundle.putBoolean("isComeFromFund", true);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, CreateSuccessActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("TheComingSource", this.signSource.value);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, 3092);
    }

    /**
     * Opens the convergence success page with type 2. Its result comes back under request code
     * 3092.
     */
    public void jumpToSuccessPage() {
        if (isFundFinancialOpen()) {
            jumpToCreateSuccessPage();
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, ConvergenceOpenAccountSuccessActivity.class);
        intent.putExtra("bankId", bankId);
        intent.putExtra("isZeroScenarios", isZeroScenario());
        intent.putExtra("type", 2);
        intent.putExtra("TheComingSource", signSource.value);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, 3092);
    }

    /**
     * Results are first forwarded to both subviews so they can handle their own child pages. The
     * account-flow codes are checked after that.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (informationView != null) {
            informationView.onActivityResult(requestCode, resultCode, data);
        }
        if (bankView != null) {
            bankView.onActivityResult(requestCode, resultCode, data);
        }
        // 3092: success pages, 3091: timeout pages
        if (requestCode == 3092 && resultCode == 1) {
            // For example, in a zero scenario a success page returning 1 finishes this page with
            // 1001. Outside that scenario it finishes with 1.
            if (isZeroScenario()) {
                resultCode = 1001;
            }
            finishWithResult(resultCode);
        }

        if (requestCode == 3091
                && resultCode == 3) {
            if (isZeroScenario()) {
                resultCode = 1003;
            }
            finishWithResult(resultCode);
        }

        // Request code 11001 finishes with 1002 only in a zero scenario, whatever resultCode was
        // returned.
        if (requestCode == 11001 && isZeroScenario()) {
            finishWithResult(1002);
        }
    }

    /**
     * Builds eight CollectPersonalInfo records and reports them: two as basic info (ID photo and
     * contract) and six as aggregated info (job, address, contacts, id number, name and bank
     * card). Each record carries localized scene texts in its name and mobile fields.
     */
    public final void collectPersonalInfo() {
        LogPayChange.info(TAG, "collect person data start", false);
        // Relies on openAccountRequest having been built by the submit that produced this reply. A
        // request without user info skips all reporting.
        AccountInfo accountInfo = openAccountRequest.getUserInfo();
        if (accountInfo == null) {
            return;
        }
        CollectPersonalInfo idPhotoPersonInfo = new CollectPersonalInfo();
        idPhotoPersonInfo.setPersonName(getResources().getString(R.string.paychange_collect_person_apply_scene));
        idPhotoPersonInfo.setMobileNo(getResources().getString(R.string.paychange_collect_person_apply_scene));
        CollectPersonalInfo constractPersonInfo = new CollectPersonalInfo();
        constractPersonInfo.setPersonName(getResources().getString(R.string.paychange_collect_person_apply_pact_scene));
        constractPersonInfo.setMobileNo(getResources().getString(R.string.paychange_collect_person_apply_use_scene));
        HashMap<String, String> workMap = new HashMap<>();
        // The job entry always stores "***". The address entry appends "***" to the address from
        // informationView.
        workMap.put(getResources().getString(R.string.paychange_collect_person_data_work), "***");
        CollectPersonalInfo jobPersonInfo = new CollectPersonalInfo();
        jobPersonInfo.setPersonName(getResources().getString(R.string.paychange_collect_person_apply_scene));
        jobPersonInfo.setMobileNo(getResources().getString(R.string.paychange_collect_person_apply_scene));
        jobPersonInfo.setExtras(workMap);
        HashMap<String, String> addressMap = new HashMap<>();
        addressMap.put(getResources().getString(R.string.paychange_collect_person_data_address), informationView.getPersonAddress() + "***");
        CollectPersonalInfo addressPersonInfo = new CollectPersonalInfo();
        addressPersonInfo.setExtras(addressMap);
        addressPersonInfo.setPersonName(getResources().getString(R.string.paychange_collect_person_apply_scene));
        addressPersonInfo.setMobileNo(getResources().getString(R.string.paychange_collect_person_apply_scene));
        HashMap<String, String> mobileMap = new HashMap<>();
        mobileMap.put(getResources().getString(R.string.paychange_collect_person_phone_number), Anonymizer.m(bankView.getPhoneNum()));
        CollectPersonalInfo contactsPersonInfo = new CollectPersonalInfo();
        contactsPersonInfo.setPersonName(getResources().getString(R.string.paychange_collect_person_apply_scene));
        contactsPersonInfo.setMobileNo(getResources().getString(R.string.paychange_collect_person_apply_scene));
        contactsPersonInfo.setExtras(mobileMap);
        HashMap<String, String> idMap = new HashMap<>();
        // The certificate id is passed with ID_KEEP_LENGTH (14) to FinancialMaskUtil.maskTail
        // before it is stored.
        idMap.put(getResources().getString(R.string.paychange_collect_person_id_number),
            FinancialMaskUtil.maskTail(accountInfo.getCertifId(), ID_KEEP_LENGTH));
        CollectPersonalInfo idPersonInfo = new CollectPersonalInfo();
        idPersonInfo.setPersonName(getResources().getString(R.string.paychange_collect_person_apply_scene));
        idPersonInfo.setMobileNo(getResources().getString(R.string.paychange_collect_person_apply_scene));
        idPersonInfo.setExtras(idMap);
        HashMap<String, String> nameMap = new HashMap<>();
        nameMap.put(getResources().getString(R.string.paychange_collect_person_name), Anonymizer.l(accountInfo.getName()));
        CollectPersonalInfo namePersonInfo = new CollectPersonalInfo();
        namePersonInfo.setPersonName(getResources().getString(R.string.paychange_collect_person_apply_scene));
        namePersonInfo.setMobileNo(getResources().getString(R.string.paychange_collect_person_apply_scene));
        namePersonInfo.setExtras(nameMap);
        HashMap<String, String> bankCardMap = new HashMap<>();
        bankCardMap.put(getResources().getString(R.string.paychange_collect_person_bank_card_number),
            Anonymizer.b(bankView.getCardNum()));
        CollectPersonalInfo bankCardPersonInfo = new CollectPersonalInfo();
        bankCardPersonInfo.setPersonName(getResources().getString(R.string.paychange_collect_person_apply_bankcard_scene));
        bankCardPersonInfo.setMobileNo(getResources().getString(R.string.paychange_collect_person_apply_use_scene));
        bankCardPersonInfo.setExtras(bankCardMap);
        PayChangeCollectPersonDataUtil.reportBasicInfo(idPhotoPersonInfo,
            CollectedPersonalInfoConstant.Group.IDENTITY.getValue(),
            CollectedPersonalInfoConstant.Type.IDENTITY_ID_PHOTO.getValue());
        PayChangeCollectPersonDataUtil.reportBasicInfo(constractPersonInfo,
            CollectedPersonalInfoConstant.Group.CONTRACT_INFO.getValue(),
            CollectedPersonalInfoConstant.Type.CONTRACT_INFO.getValue());
        PayChangeCollectPersonDataUtil.reportAggregatedInfo(jobPersonInfo,
            CollectedPersonalInfoConstant.Group.BASIC.getValue(),
            CollectedPersonalInfoConstant.Type.BASIC_JOB.getValue());
        PayChangeCollectPersonDataUtil.reportAggregatedInfo(addressPersonInfo,
            CollectedPersonalInfoConstant.Group.BASIC.getValue(),
            CollectedPersonalInfoConstant.Type.BASIC_ADDRESS.getValue());
        PayChangeCollectPersonDataUtil.reportAggregatedInfo(contactsPersonInfo,
            CollectedPersonalInfoConstant.Group.BASIC.getValue(),
            CollectedPersonalInfoConstant.Type.BASIC_CONTACTS.getValue());
        PayChangeCollectPersonDataUtil.reportAggregatedInfo(idPersonInfo,
            CollectedPersonalInfoConstant.Group.IDENTITY.getValue(),
            CollectedPersonalInfoConstant.Type.IDENTITY_ID_NUMBER.getValue());
        PayChangeCollectPersonDataUtil.reportAggregatedInfo(namePersonInfo,
            CollectedPersonalInfoConstant.Group.BASIC.getValue(),
            CollectedPersonalInfoConstant.Type.BASIC_NAME.getValue());
        PayChangeCollectPersonDataUtil.reportAggregatedInfo(bankCardPersonInfo,
            CollectedPersonalInfoConstant.Group.BASIC.getValue(),
            CollectedPersonalInfoConstant.Type.BASIC_BANKCARD_ACCOUNT.getValue());
    }

    /**
     * A repeated tap on the same view id is dropped. ViewClickInstrumentation.clickOnView is
     * called on both the early return and the normal path.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogPayChange.error(TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (viewId == R.id.convergence_open_account_next_btn) {
            // The easy fast path uses submitEasyOpenAccount, which skips the license checkbox
            // check.
            if (isEasyOpen() && isFastOpen) {
                LogPayChange.info(TAG, "isEasyOpen is true", false);
                submitEasyOpenAccount();
            } else {
                submitOpenAccount();
            }
        } else if (viewId == R.id.convergence_account_check_box) {
            // Tapping the checkbox passes its new checked state to bankView.setCodeHit.
            bankView.setCodeHit(checkBox.isChecked());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Wires the next button and checkbox to onClick and creates licenseDialog, which
     * initLicenseAgreements fills later. Banks accepted by isIcbcCmbcBank get a checkbox text
     * without the bank name and DEFAULT_AMOUNT.
     */
    public final void initBaseView() {
        LogPayChange.info(TAG, "init base view", false);
        showHead(getString(R.string.paychange_convergence_paychange_card_open));
        licenseLayout = findViewById(R.id.open_account_license_layout);
        HwTextView coinNextBtn = findViewById(R.id.convergence_open_account_next_btn);
        coinNextBtn.setOnClickListener(this);
        checkBox = findViewById(R.id.convergence_account_check_box);
        checkBox.setOnClickListener(this);
        checkBoxText = findViewById(R.id.convergence_account_check_box_txt);
        if (MultiPayChangeAccountManage.getInstance().isIcbcCmbcBank(bankId)) {
            checkBoxText.setText(getString(R.string.paychange_activity_award_open_account_agree,
                getString(R.string.paychange_petal_open_account_license_content)));
        } else {
            checkBoxText.setText(getString(R.string.paychange_petal_open_account_license_bank_new,
                getString(R.string.paychange_petal_open_account_license_content),
                PayChangeCommonUtil.returnBankName(this, bankId), DEFAULT_AMOUNT));
        }
        licenseDialog = new LicenseDialog(this, this);
        // Starts the address file download for this bank when OpenBankAddressUtil decides it is
        // needed.
        OpenBankAddressUtil.downloadAddressFileIfNeeded(bankId, this);
    }

    /**
     * Runs when the bank bean arrives. Nothing is set when the bank name is empty. Five agreements
     * are always listed, and "CGB" or "CMBC" add a sixth bank agreement.
     */
    public final void initLicenseAgreements() {
        String bankName = PayChangeCommonUtil.returnBankName(this, bankId);
        if (!TextUtils.isEmpty(bankName)) {
            LogPayChange.info(TAG, "mBankName not null", false);
            userAgreementName = getResources().getString(R.string.wb_usergreement_paychange_license);
            privacyPolicyName = getResources().getString(R.string.wb_usergreement_paychange_license_policy);
            unionPayLicenseName = getResources().getString(R.string.paychange_open_account_license_unionpay);
            bankLicenseName = getResources().getString(R.string.paychange_open_account_license_bank, bankName);
            hwPayLicenseName = getResources().getString(R.string.paychange_open_account_license_bank_hw, bankName);
            bankAgreementName = getResources().getString(R.string.paychange_agreements_and_authorizations_bank, bankName);
            // The text set in initBaseView is read back here, and the license content string
            // within it is made clickable with this activity as the callback.
            String allText = checkBoxText.getText().toString().trim();
            String oneString = getString(R.string.paychange_petal_open_account_license_content);
            setClickableLicenseText(checkBoxText, this, allText, oneString);

            ArrayList<String> agreements = new ArrayList<>();
            agreements.add(userAgreementName);
            agreements.add(privacyPolicyName);
            agreements.add(unionPayLicenseName);
            agreements.add(bankLicenseName);
            agreements.add(hwPayLicenseName);
            if (TextUtils.equals(bankId, "CGB") || TextUtils.equals(bankId, "CMBC")) {
                agreements.add(bankAgreementName);
            }
            if (licenseDialog != null) {
                licenseDialog.setItems(agreements);
            }
        }
    }

    /**
     * Only the full information view receives the view model and is started. The loan view gets
     * bankId and the name and id number taken from the intent.
     */
    public final void initInformationView() {
        LogPayChange.info(TAG, "init open information", false);
        informationView = findViewById(R.id.open_account_information);
        loanInformationView = findViewById(R.id.open_loan_account_information);
        if (isEasyOpen() && isFastOpen) {
            loanInformationView.setVisibility(View.VISIBLE);
            informationView.setVisibility(View.GONE);
            loanInformationView.setViewData(bankId, realName, idNo);
        } else {
            loanInformationView.setVisibility(View.GONE);
            informationView.setVisibility(View.VISIBLE);
            informationView.setViewData(bankId, viewModel);
            informationView.start();
        }
    }

    /**
     * setAgreementAccepted gets isEasyOpen() and setLoanAccepted gets isFastOpen as separate
     * values, not the combined test used elsewhere.
     */
    public final void initBankView() {
        LogPayChange.info(TAG, "init open bank view", false);
        bankView = findViewById(R.id.open_account_bank);
        OpenAccountViewData data = new OpenAccountViewData();
        data.setAccountName(bankId);
        data.setInformationView(informationView);
        data.setLoanInformationView(loanInformationView);
        data.setActivity(this);
        data.setAgreementAccepted(isEasyOpen());
        data.setLoanAccepted(isFastOpen);
        data.setSignSource(signSource);
        bankView.setViewData(data);
        bankView.startWork();
    }

    /**
     * Products are added in the order fund, loan, precharge. With only isSupportLoan set, the head
     * shows one loan entry. It is hidden when the list is empty or bankId is "ICBC" or "CITIC".
     */
    public final void initHeadView() {
        LogPayChange.info(TAG, "init open head view", false);
        OpenAccountHeadView headView = findViewById(R.id.open_account_head);
        List<ProductInfo> productInfoList = new ArrayList<>();
        if (isSupportBankFund) {
            ProductInfo fundProduct = new ProductInfo();
            fundProduct.setTitle(getString(R.string.paychange_finance_fund));
            productInfoList.add(fundProduct);
        }
        if (isSupportLoan) {
            ProductInfo loanProduct = new ProductInfo();
            loanProduct.setTitle(getString(R.string.paychange_loan_borrow_button));
            productInfoList.add(loanProduct);
        }
        if (isSupportPrecharge) {
            ProductInfo prechargeProduct = new ProductInfo();
            prechargeProduct.setTitle(getString(R.string.paychange_zero_buy));
            productInfoList.add(prechargeProduct);
        }
        if (ListUtils.isEmpty(productInfoList) || TextUtils.equals(bankId, "ICBC") || TextUtils.equals(bankId, "CITIC")) {
            headView.setVisibility(View.GONE);
        } else {
            headView.setVisibility(View.VISIBLE);
            headView.setAccountHeadViewViewData(productInfoList);
        }
    }

    /**
     * Finishes each listed page by class name, so that finishWithResult can open the merge home
     * without older paychange pages underneath.
     */
    public final void clearOpenAccountActivities() {
        WalletActivityManager.finishActivitiesByClassName(PayChangeHomeActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(DepositProductActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(PaychangeExchangeActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(CoinLoanProductListActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(FundDetailActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(PaychangeFundListActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(LoanSignIntroduceActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(BankAccountHomeActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(MergeOpenAccountResultActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(WalletWebViewActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(MultiPayChangeProductListActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(PayChangeHomeActivity.class.getName());

    }

    /**
     * With finishBack true, resultCode goes back to the caller with an empty intent, and
     * third-party opens also close three more pages. Otherwise the page stack is cleared and the
     * merge home opened. This activity finishes in both cases.
     */
    public final void finishWithResult(int resultCode) {
        LogPayChange.info(TAG, "onActivityResult finishBack:" + finishBack, false);
        if (finishBack) {
            setResult(resultCode, new SafeIntent(new Intent()));
            if (isThirdPartyOpen()) {
                WalletActivityManager.finishActivitiesByClassName(BankAccountHomeActivity.class.getName());
                WalletActivityManager.finishActivitiesByClassName(PayChangeHomeActivity.class.getName());
                WalletActivityManager.finishActivitiesByClassName(MergeOpenAccountResultActivity.class.getName());
            }
        } else {
            clearOpenAccountActivities();
            PaychangeJumpPageUtil.getInstance().jumpToMergeHome(this);
        }
        finish();
    }

    /**
     * The tapped item is identified by its title. A repeat of the same title is dropped. The union
     * pay item opens LicenseAgreeActivity with the unionpay action, while the bank and wallet-pay
     * licenses use the url action with their stored URLs.
     */
    @Override
    public void onItemClick(int i, String title) {
        if (WalletDoubleClickUtil.isRepeatStringClick(title)) {
            return;
        }
        if (TextUtils.equals(title, userAgreementName)) {
            PaychangeJumpPageUtil.openPayChangeLicense(this);
        } else if (TextUtils.equals(title, privacyPolicyName)) {
            PaychangeJumpPageUtil.openPayChangeLicensePolicy(this);
        } else if (TextUtils.equals(title, unionPayLicenseName) || TextUtils.equals(title, hwPayLicenseName)
            || TextUtils.equals(title, bankLicenseName)) {
            SafeIntent intent = new SafeIntent(new Intent());
            if (TextUtils.equals(title, unionPayLicenseName)) {
                intent.setAction("action.license.unionpay");
            } else {
                intent.setAction("action.license.url");
            }
            intent.setClass(this, LicenseAgreeActivity.class);
            intent.putExtra("payChangeNeedAdapterDarkTheme", false);
            Bundle bundle = new Bundle();
            bundle.putString("titleBundleKey", title);
            if (TextUtils.equals(title, bankLicenseName)) {
                bundle.putString("payChangeBundleKeyLicenseUrl", bankLicenseUrl);
            }
            if (TextUtils.equals(title, hwPayLicenseName)) {
                bundle.putString("payChangeBundleKeyLicenseUrl", hwPayLicenseUrl);
            }
            bundle.putString("TheComingSource", signSource.value);
            intent.putExtras(bundle);
            SafeStartActivityUtil.startActivityPlain(this, intent);
        } else if (TextUtils.equals(title, bankAgreementName) && TextUtils.equals(bankId, "CGB")) {
            PaychangeJumpPageUtil.openCgbAuthWebActivity(this);
        } else if (TextUtils.equals(title, bankAgreementName) && TextUtils.equals(bankId, "CMBC")) {
            PaychangeJumpPageUtil.openCmbcAuthWebActivity(this);
        }
    }

    /**
     * Returns false when the box is unchecked, after shaking the license row.
     * FLAG_IGNORE_VIEW_SETTING makes the haptic tap happen even if the view has haptic feedback
     * turned off.
     */
    public boolean checkLicenseAgreed() {
        boolean flag = true;
        if (checkBox.isChecked()) {
            flag = true;
        } else {
            Animation shakeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_horizontal);

            licenseLayout.startAnimation(shakeAnim);
            licenseLayout.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
            flag = false;
        }
        return flag;
    }

    /**
     * Depends only on signSource. It is combined with isFastOpen to choose the loan view and the
     * easy submit path.
     */
    public boolean isEasyOpen() {
        return PayChangeCommonUtil.isLoanSignSource(signSource.value);
    }

    /**
     * Opens the agreement list from the clickable license text. The isShowing check keeps a second
     * tap from showing it again while it is open.
     */
    @Override
    public void performOneProtocolClick(String src) {
        if (licenseDialog != null && !licenseDialog.isShowing()) {
            licenseDialog.show();
        }
    }

    @Override
    public void performTwoProtocolClick(String src) {
    }

    @Override
    public void performThreeProtocolClick(String src) {
    }
}
