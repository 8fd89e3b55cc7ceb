/*
 * Serves as the single entry point through which other wallet modules reach the pay-change
 * feature. It opens the feature's screens by building intents or delegating to jump utilities, and
 * it runs account, balance, pay-type and QR code queries either inline or on the shared thread
 * pool. The instance is shared, so fields such as currentBankId, source, bankPay and
 * thirdPartyFlow carry over between calls, and most page-opening methods overwrite currentBankId
 * before the helpers that read it run. Entry goes from enterPayChange or
 * createAccountFromThirdPart to queryAccountStatus on a pool thread, which waits on a latch for
 * the support check and then routes on the UI thread. Account-info callbacks report 0 with a
 * PaymentAccoutInfo on success, and codes such as -99 or -1 with null data when a query fails.
 */
package com.huawei.wallet.business.paychange.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.model.PaymentAccoutInfo;
import com.huawei.pay.storage.sp.FinancialSpUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.protocol.listener.CoinPayResultCallBack;
import com.huawei.protocol.listener.PayChangeQrCodeOpenListener;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.PayChangeJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.business.financialcommon.api.base.inter.NavigationBaseFragment;
import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.ZeroQuotaWithDrawalInfo;
import com.huawei.wallet.business.financialcommon.api.callback.CloneBindCardCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.CoinBalanceCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeAccountInfoWithoutBalanceCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeAccoutInfoCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeCommonCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.QRCodeBaseCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.QueryPayTypeCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.QuerySupportPayChangeCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.SetPayTypeCallback;
import com.huawei.wallet.business.financialcommon.api.callback.SupportPayChangeCallBack;
import com.huawei.wallet.business.financialcommon.api.model.CoinBankInfo;
import com.huawei.wallet.business.financialcommon.api.token.task.GetFinancialTokenTask;
import com.huawei.wallet.business.financialcommon.api.token.task.callback.GetFinancialTokenCallback;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.api.IPayChangeEntrance;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountRemoveManager;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageUserInfo;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.request.QueryMainDataRequest;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.service.PaychangeCommonServiceModel;
import com.huawei.wallet.business.paychange.base.task.QueryBalanceRunner;
import com.huawei.wallet.business.paychange.base.task.QuerySupportPayChangeRunner;
import com.huawei.wallet.business.paychange.base.task.QuerySupportPayChangeTask;
import com.huawei.wallet.business.paychange.base.util.FetchMultiPayChangeAccountUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeAddCardBean;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeLiteUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.SaveMainDataResponseUtil;
import com.huawei.wallet.business.paychange.base.util.SyncUpdateBankBalanceUtil;
import com.huawei.wallet.business.paychange.base.view.EntrancePageActivity;
import com.huawei.wallet.business.paychange.function.account.benefit.PayChangeBenefitUtil;
import com.huawei.wallet.business.paychange.function.account.bill.ui.activity.PayChangeMonthlyTradeActivity;
import com.huawei.wallet.business.paychange.function.account.card.ui.AddPayChangeCardActivity;
import com.huawei.wallet.business.paychange.function.account.card.ui.PayChangeCardListActivity;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.create.entity.CoinBankBean;
import com.huawei.wallet.business.paychange.function.account.detail.entity.PayChangAddCardData;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeAddCardTransparentActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeHomeActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeQuickOpenActivity;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.account.upgrade.ui.PayChangeUpgradeActivity;
import com.huawei.wallet.business.paychange.function.card.tool.PayChangeCardManager;
import com.huawei.wallet.business.paychange.function.clone.ClonePaychangeOpenCardManager;
import com.huawei.wallet.business.paychange.function.convergence.response.UnAuthBankQueryResponse;
import com.huawei.wallet.business.paychange.function.convergence.service.ConvergenceProductModel;
import com.huawei.wallet.business.paychange.function.convergence.service.PayChangeAuthService;
import com.huawei.wallet.business.paychange.function.convergence.ui.fragment.PayChangeConvMainFragment;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositStrategy;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.DepositProductActivity;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.FinanceChartData;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundYieldInfo;
import com.huawei.wallet.business.paychange.function.finance.ui.FinanceDetailActivity;
import com.huawei.wallet.business.paychange.function.finance.ui.FundInfoIntroActivity;
import com.huawei.wallet.business.paychange.function.inapppay.ui.CoinPayActivity;
import com.huawei.wallet.business.paychange.function.loan.common.MultiLoanCacheManager;
import com.huawei.wallet.business.paychange.function.loan.ui.CoinLoanBorrowActivity;
import com.huawei.wallet.business.paychange.function.loan.ui.LoanDetailActivity;
import com.huawei.wallet.business.paychange.function.loan.ui.LoanRepayRecordActivity;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.activity.MultiBankAccountListActivity;
import com.huawei.wallet.business.paychange.function.merge.ui.MergeOpenAccountActivity;
import com.huawei.wallet.business.paychange.function.merge.ui.MergeRedPacketActivity;
import com.huawei.wallet.business.paychange.function.merge.util.MergeAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.util.MergeBalanceEyeUtil;
import com.huawei.wallet.business.paychange.function.openapppay.common.OpenCoinpayEntrance;
import com.huawei.wallet.business.paychange.function.outside.model.PaychangeFromOutSideModel;
import com.huawei.wallet.business.paychange.function.qrcode.task.QueryPayTypeRunner;
import com.huawei.wallet.business.paychange.function.qrcode.task.SetPayTypeRunner;
import com.huawei.wallet.business.paychange.function.qrcode.util.PayChangeQRCodeTask;
import com.huawei.wallet.business.paychange.function.qrcode.util.QueryPayChangAccountTask;
import com.huawei.wallet.business.paychange.function.trade.ui.RechargeActivity;
import com.huawei.wallet.business.paychange.function.trade.ui.WithDrawTransparentActivity;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.notification.LockScreenNotification;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Registered as the implementation of IPayChangeEntrance and marked as a singleton, so every
 * caller works with the same field values; one flow's currentBankId, source and entry flags are
 * what the next flow finds.
 */
@ApiDefine(uri = IPayChangeEntrance.class)
@Singleton
public class PayChangeEntranceImpl implements IPayChangeEntrance {
    public static final String TAG = "PayChangeEntranceImpl";

    /**
     * Bundle key whose value openPayChangeFundInfoIntroPage parses as JSON into an MFundInfo
     * before building the intro page extras.
     */
    public static final String FUND_INFO_JSON_KEY = "mFundInfoJson";

    /**
     * Action values read from the "action" extra by openPayChangeCreateOrUpgradeAccountPage:
     * ACTION_OPEN starts the merged account opening page, ACTION_UPGRADE the upgrade page, and any
     * other value opens nothing.
     */
    public static final String ACTION_OPEN = "open";

    public static final String ACTION_UPGRADE = "upgrade";

    /**
     * Action values matched by openPayChangePage; an action that matches none of these four opens
     * nothing beyond the initial log line.
     */
    public static final String ACTION_CANCEL_ACCOUNT = "account_cancel_account";

    public static final String ACTION_OPEN_LOAN = "account_open_loan";

    public static final String ACTION_OPEN_ZERO = "account_open_zero";

    public static final String ACTION_OPEN_RECHARGE = "account_open_recharge";

    /**
     * Page names matched case-sensitively by openPayChangePageByName, so "finance" and "recharge"
     * must arrive in lower case; a name not matched here is still forwarded to
     * EntrancePageActivity as its entrance reason.
     */
    public static final String PAGE_OPEN_ACCOUNT = "OpenAccount";
    public static final String PAGE_FINANCE = "finance";
    public static final String PAGE_BENEFIT_RECHARGE = "BenefitRecharge";
    public static final String PAGE_MY_BENEFIT = "MyBenefit";
    public static final String PAGE_ACTIVE_ACCOUNT = "ActiveAccount";
    public static final String PAGE_DEPOSIT_UNSIGN = "DepositUnsign";
    public static final String PAGE_DEPOSIT_SIGNED = "DepositSigned";
    public static final String PAGE_ACCOUNT_UPGRADE = "AccountUpgrade";
    public static final String PAGE_DEPOSIT = "Deposit";
    public static final String PAGE_MAIN = "MainPage";
    public static final String PAGE_RED_PACKAGE = "RedPackage";
    public static final String PAGE_ZERO_BUY = "ZeroBuy";
    public static final String PAGE_ZERO_BUY_LIST = "ZeroBuyList";
    public static final String PAGE_RECHARGE = "recharge";
    public static final String PAGE_H5 = "PayChange_H5";
    public static final String PAGE_LOAN_REPAYMENT = "LoanRepayment";

    /**
     * Entry source from the most recent caller that set it; it is forwarded to the opened pages
     * and, in the third-party flow, decides whether the status query runs at all.
     */
    public String source;

    /**
     * Bank the current flow targets, overwritten by most page-opening methods; when it is null or
     * empty, jumpToPayChangePage checks whether any account is opened instead of one bank's
     * account.
     */
    public String currentBankId;

    /**
     * Request code from the third-party parameters, kept as text;
     * jumpToOpenAccountPageFromThirdApp parses it and falls back to -1.
     */
    public String requestCode;

    /**
     * Milliseconds captured by enterPayChange; in this class it is read only to log the elapsed
     * time at each step of the entry flow.
     */
    public long enterTime;

    /**
     * Latch created fresh, with a count of one, by each queryAccountStatus run; it opens at once
     * when cached support data exists, or otherwise when the background support query reports
     * back.
     */
    public CountDownLatch accountStatusLatch;

    /**
     * Whether pay change is supported, taken from the cache or from the support query; while it is
     * false, jumpToPayChangePage only logs and opens no page.
     */
    public boolean bankPay;

    /**
     * Set by createAccountFromThirdPart and cleared by enterPayChange or when jumpToPayChangePage
     * takes the third-app open path; while set, an unopened account routes to the third-app
     * opening flow instead of the plain open page.
     */
    public boolean thirdPartyFlow;

    /**
     * Parsed from the "returnInvokePage" parameter: only "true", in any letter case, gives true; a
     * missing or other value gives false. It is passed on to jumpToMergeOpenAccount.
     */
    public boolean returnInvokePage;

    /**
     * True only when the last support query's main-data response carried return code -4; it
     * decides which error view a timed-out or interrupted entry shows.
     */
    public boolean accountNotOpened = false;

    /**
     * Runs the main-data query inline on the calling thread and reports through the callback: 0
     * with account info on success, or -99 with null for a null response, an unusable account
     * record, or any other error. For either of two specific error codes it first fetches a
     * financial token; FinancialTokenCallbackImpl then repeats the query and reports the result,
     * so for those codes the callback fires from there rather than here.
     */
    @Override
    public void queryPayChangeAccountInfo(Context mContext, String bankId, int isFirstAccount, String qrcode, PayChangeAccoutInfoCallBack payChangeAccoutInfoCallBack) {
        LogPayChange.info(TAG, "queryPayChangeAccountInfo", false);
        QueryMainDataRequest request = new QueryMainDataRequest();
        // Asks the service to leave out the bank part of the main data; the retry in
        // FinancialTokenCallbackImpl builds its request without this setting.
        request.setQueryBank(false);
        CommonServiceImp commonServiceImp = new CommonServiceImp(mContext.getApplicationContext());
        QueryMainDataResponse response = commonServiceImp.queryMainDataVersion5(request);
        if (response == null) {
            payChangeAccoutInfoCallBack.onAccountInfoResult(-99, null);
            return;
        }
        if (response.getReturnCode() == 0) {
            // buildPaymentAccountInfo saves the whole response before it selects records, so the
            // stored main data is updated even when the callback ends up with -99.
            PaymentAccoutInfo paymentAccoutInfo = buildPaymentAccountInfo(response, qrcode);
            if (paymentAccoutInfo != null) {
                payChangeAccoutInfoCallBack.onAccountInfoResult(0, paymentAccoutInfo);
            } else {
                payChangeAccoutInfoCallBack.onAccountInfoResult(-99, null);
            }
            return;
        }
        // Only these two error codes lead to a token refresh and a retry; the token task's run
        // method is called directly here instead of through the thread pool.
        if (TextUtils.equals(response.getErrorCode().trim(), "1016130") || TextUtils.equals(response.getErrorCode().trim(), "1016132")) {
            new GetFinancialTokenTask(mContext, bankId, String.valueOf(isFirstAccount),
                    new FinancialTokenCallbackImpl(mContext, qrcode, payChangeAccoutInfoCallBack)).run();
        } else {
            payChangeAccoutInfoCallBack.onAccountInfoResult(-99, null);
        }
    }

    /**
     * Logs a null activity or an empty bankId, then hands both values to the convergence manage
     * jump as they are.
     */
    @Override
    public void openCardManagePage(Activity activity, String bankId, String eidName) {
        if (activity == null) {
            LogC.error(TAG, "openCardManagePage activity null", false);
        }
        if (TextUtils.isEmpty(bankId)) {
            LogC.error(TAG, "bankId null", false);
        }
        PaychangeJumpPageUtil.getInstance().jumpToConvergenceManage(activity, bankId);
    }

    /**
     * Passes every argument unchanged to the account manager jump, including the request code that
     * the result comes back with.
     */
    @Override
    public void openAccountManagePage(Activity activity, String issuerId, String bankId, String from, int requestCode) {
        PaychangeJumpPageUtil.getInstance().jumpToAccountManager(activity, issuerId, bankId, from, requestCode);
    }

    /**
     * When pay change is available, the open-status dialog receives the bundle and the listener;
     * otherwise the home activity starts, and the listener is not called from here.
     */
    @Override
    public void openPayChangeQrCodePage(final Activity mActivity, final Bundle bundle, final PayChangeQrCodeOpenListener payChangeQrCodeOpenListener) {
        PayChangeCardManager mPayChangeCardManager = new PayChangeCardManager();
        if (mPayChangeCardManager.isPayChangeAvailable()) {
            PayChangeLiteUtil.showPayChangeCardOpenStatusDialog(mActivity, bundle, payChangeQrCodeOpenListener);
        } else {
            mPayChangeCardManager.startHomeActivity(mActivity);
        }
    }

    @Override
    public void openZeroProductPage(Activity activity, String bankId, String from) {
        ConvergenceProductModel activityModel = new ConvergenceProductModel();
        activityModel.queryZeroBuyUrl(activity, bankId);
    }

    /**
     * Records bankId and source in the shared fields, then branches on the action: "cardList"
     * opens the card list for a result, "cardAdd" starts adding a debit card, and any other action
     * is only logged.
     */
    @Override
    public void openPayChangeBoundCardPage(Activity activity, PayChangeCommonInfo info, int requestCode) {
        if (info == null) {
            LogPayChange.error("PayChangeEntranceImpl", "openPayChangeBoundCardPage info or params is null", false);
            return;
        }
        currentBankId = info.getBankId();
        source = info.getSource();
        String action = info.getAction();
        Bundle args = info.getParams();
        LogPayChange.info("PayChangeEntranceImpl", "openPayChangeBoundCardPage bankId " + currentBankId
            + "|action " + action, false);
        if (TextUtils.equals("cardList", info.getAction())) {
            // The bank is also stored in AccountDataSave, so it is available outside the intent
            // extras.
            AccountDataSave.getInstance().put("bankId", currentBankId);
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.putExtra("bankId", currentBankId);
            if (args != null) {
                // The caller's params are merged after the bankId extra, so a "bankId" key in them
                // replaces it; TheComingSource is set afterwards and always keeps the shared
                // source.
                safeIntent.putExtras(args);
            }
            safeIntent.setClass(activity, PayChangeCardListActivity.class);
            safeIntent.putExtra("TheComingSource", source);
            SafeStartActivityUtil.startActivityForResult(activity, safeIntent, requestCode);
        } else if (TextUtils.equals("cardAdd", info.getAction())) {
            PayChangeAddCardBean payChangeAddCardBean = new PayChangeAddCardBean();
            payChangeAddCardBean.setActivity(activity);
            // The eidName param arrives encrypted and is decrypted into the bean's card number
            // field; the bank goes in as the card alias.
            payChangeAddCardBean.setCardNumber(CommonAegisAESManager.getInstance().decrypt(args.getString("eidName")));
            payChangeAddCardBean.setCardAlias(currentBankId);
            payChangeAddCardBean.setSignSource(source);
            payChangeAddCardBean.setCardId("cardType_debit");
            PaychangeJumpPageUtil.getInstance().jumpToAddCard(payChangeAddCardBean);
        } else {
            LogPayChange.error("PayChangeEntranceImpl", "openPayChangeBoundCardPage action is null", false);
        }
    }

    @Override
    public CoinBankInfo getCoinBankInfo(String eidSpKey) {
        CoinBankInfo coinBankInfo = new CoinBankInfo();
        // Both the name lookup and the stored key use the bank id the issuer maps to.
        coinBankInfo.setBankName(AccountManageUtil.getBankName(BaseCommonContext.getAppContext(), PayChangeCommonUtil.getCoinBankId(eidSpKey)));
        coinBankInfo.setBankId(PayChangeCommonUtil.getCoinBankId(eidSpKey));
        return coinBankInfo;
    }

    @Override
    public boolean isFeatureEnabled(Context context) {
        return false;
    }

    /**
     * Reads the bankId query parameter of the launching intent. The page is refused with a toast
     * when a named bank's account is not opened, or when no account is opened at all; with no
     * bankId but some account opened, the bill page opens without a specific bank.
     */
    @Override
    public void openBillPage(Activity activity, String entranceIndex) {
        currentBankId = ZeroUtil.getIntentQueryParameter(activity, "bankId");
        LogPayChange.info(TAG, "open Bill bankId " + currentBankId, false);
        if ((!TextUtils.isEmpty(currentBankId) && !PayChangeCommonUtil.isBankAccountOpened(currentBankId))
            || !PayChangeCommonUtil.isAnyAccountOpened()) {
            LogPayChange.info(TAG, "bank is cancel" + currentBankId, false);
            ToastManager.showResToast(BaseCommonContext.getInstance().getContext(), R.string.paychange_account_not_exist);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(activity, PayChangeMonthlyTradeActivity.class);
        safeIntent.putExtra("index", entranceIndex);
        safeIntent.putExtra("source", "bank");
        safeIntent.putExtra("fromOutSide", true);
        safeIntent.putExtra("bankId", currentBankId);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * Returns at once; the account query runs in a QueryPayChangAccountTask on the shared pool and
     * reports through the callback.
     */
    @Override
    public void queryPayChangeInfo(Context context, PayChangeAccoutInfoCallBack callback) {
        ThreadPoolFactory.execute(10030, "PayChangeEntranceImpl", "queryPayChangeInfo",
            new QueryPayChangAccountTask(context, callback));
    }

    /**
     * Takes one of two routes. For bank CGB with lite support, the account query runs in the
     * background with the params. Otherwise the context, params and callback are stored in the
     * PayChangAddCardData singleton before the transparent add-card activity starts, so they are
     * in place by the time it runs.
     */
    @Override
    public void openQrCode(Context context, HashMap<String, Object> hashMap, PayChangeAccoutInfoCallBack callback) {
        if (hashMap != null && hashMap.containsKey("bankId")) {
            Object bankIdObj = hashMap.get("bankId");
            // Only a String value updates currentBankId; a value of any other type leaves the bank
            // from an earlier call, and the CGB check below then uses that.
            if (bankIdObj instanceof String) {
                currentBankId = (String) bankIdObj;
                LogPayChange.info(TAG, "openQrCode bankId is " + currentBankId, false);
            }
            if (TextUtils.equals(currentBankId, "CGB") && PayChangeLiteUtil.isLiteSupported(currentBankId)) {
                ThreadPoolFactory.execute(10010, "PayChangeEntranceImpl", "openQrCode",
                    new QueryPayChangAccountTask(context, hashMap, callback));
                return;
            }
        }

        PayChangAddCardData.getInstance().setContext(context);
        PayChangAddCardData.getInstance().setParams(hashMap);
        PayChangAddCardData.getInstance().setAccountInfoCallBack(callback);
        Intent intent = new SafeIntent(new Intent());
        // NEW_TASK is required by Android when an activity is started from a context that may not
        // be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, PayChangeAddCardTransparentActivity.class);
        SafeStartActivityUtil.startActivityByContext(context, intent);
    }

    /**
     * Resets the per-entry state before the status query: no specific bank, a fresh start time,
     * and the third-party flag off, so routing treats this as a plain entry. The query runs on a
     * pool thread, so the enter-source report below does not wait for routing.
     */
    @Override
    public void enterPayChange(Activity activity) {
        currentBankId = null;
        enterTime = new Date().getTime();
        thirdPartyFlow = false;
        queryAccountStatusAsync(activity);
        MergeAccountUtil.reportEnterSource(activity);
    }

    /**
     * A null activity or param ends the call with only an info log; otherwise the whole bundle
     * travels under "key_params", and the pay result comes back through onActivityResult with the
     * given request code.
     */
    @Override
    public void startCoinPayForResult(Activity activity, int requestCode, Bundle param) {
        LogPayChange.info("PayChangeEntranceImpl", "startCoinPay by activity, requestCode is " + requestCode, false);
        if (activity == null || param == null) {
            LogPayChange.info("PayChangeEntranceImpl", "activity or bundle is null", false);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, CoinPayActivity.class);
        intent.putExtra("key_params", param);
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * Answers from cached values when the requested fields look usable, and calls the server only
     * otherwise. Fields that are not in the filter stay empty strings in the cached answer, so an
     * empty filter always takes the cached path. The server path goes through queryMainPageInfo
     * and dispatchMainDataResponse.
     */
    @Override
    public void queryPayChangeAccountInfoWithFilter(Context context, List<String> filterList, PayChangeAccoutInfoCallBack listener) {
        boolean softNeedCallServer = false;
        String accountStatus = "";
        String accountBalance = "";
        if (filterList.contains("accountStatus")) {
            accountStatus = PayChangeAccountManage.getInstance().getAccountStatus();
            if (TextUtils.isEmpty(accountStatus)) {
                // The in-memory status is tried first, then the status stored in preferences under
                // paychange_account_status.
                accountStatus = PayChangeSPUtil.getInstance(context).getStringValue("paychange_account_status", "");
            }
            // An empty or unparsable status becomes -1. For example, "" gives -1, which is below
            // zero, so the server is called; "2" passes; "8" also forces the server call.
            int accountStatusCode = NumberUtils.parseInt(accountStatus, -1);
            if (accountStatusCode < 0 || accountStatusCode == Integer.parseInt("8")) {
                LogPayChange.warn("PayChangeEntranceImpl", "Bad account status: " + accountStatusCode, false);
                softNeedCallServer = true;
            }
        }
        if (filterList.contains("balance")) {
            accountBalance = PayChangeAccountManage.getInstance().getAccountBalance();
            if (TextUtils.isEmpty(accountBalance)) {
                softNeedCallServer = true;
            }
        }
        if (!softNeedCallServer) {
            PaymentAccoutInfo paymentAccoutInfo = new PaymentAccoutInfo();
            paymentAccoutInfo.setAccountStatus(accountStatus);
            paymentAccoutInfo.setBalance(accountBalance);
            // The class-three flag comes from the cached account type, with "3" giving true, even
            // when the filter asked for neither status nor balance.
            paymentAccoutInfo.setClassThreeAccount("3".equals(PayChangeAccountManage.getInstance().getAccountType()));
            LogPayChange.warn("PayChangeEntranceImpl",
                    "noNeedCallServer, will return sp cache", false);
            listener.onAccountInfoResult(0, paymentAccoutInfo);
            return;
        }
        // The server response goes to dispatchMainDataResponse with this listener, which maps it
        // to the same result codes.
        PaychangeCommonServiceModel.getInstance().queryMainPageInfo(context, response -> onMainDataResponse(listener, response));
    }

    /**
     * 0 opens the pay change license, 1 opens the Petal Pay privacy page, and any other value only
     * logs.
     */
    @Override
    public void startAgreementPage(Activity activity, int from) {
        if (from == 0) {
            PaychangeJumpPageUtil.openPayChangeLicense(activity);
        } else if (from == 1) {
            PaychangeJumpPageUtil.openPetalPayPrivacy(activity);
        } else {
            LogPayChange.info(TAG, "startAgreementPage do nothing", false);
        }
    }

    /**
     * Each call creates a new OpenCoinpayEntrance, in the same way as startCoinPay, and passes the
     * params and the result callback straight to it.
     */
    @Override
    public void getOpenpayInfo(Context mContext, Map<String, Object> params, CoinPayResultCallBack resultCallBack) {
        LogPayChange.info("PayChangeEntranceImpl", "getOpenpayInfo", false);
        OpenCoinpayEntrance mOpenCoinpayEntrance = new OpenCoinpayEntrance();
        mOpenCoinpayEntrance.openCoinPay(mContext, params, resultCallBack);
    }

    /**
     * Returns at once; the support answer arrives only through the callback, from the runner on
     * the pool.
     */
    @Override
    public void isSupportPayChange(Context context, QuerySupportPayChangeCallBack callback) {
        ThreadPoolFactory.execute(10010, "PayChangeEntranceImpl", "isSupportPayChanage",
            new QuerySupportPayChangeRunner(context, callback));
    }

    /**
     * A null activity returns without a log. The source extra is added only when it is non-empty,
     * while bankId is always put, even when it is null.
     */
    @Override
    public void openQuickOpenPage(Activity activity, String fromSource, String powerOpenBankId) {
        if (activity == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, PayChangeQuickOpenActivity.class);
        if (!TextUtils.isEmpty(fromSource)) {
            intent.putExtra("intent_key_from_source", fromSource);
        }
        intent.putExtra("bankId", powerOpenBankId);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    @Override
    public void startOpenCoinPay(Context context, Map<String, Object> params, CoinPayResultCallBack callback) {
    }

    /**
     * Unlike openBillPage, a missing bankId goes straight into isBankAccountOpened, with no
     * fallback to whether any account is opened.
     */
    @Override
    public void openLoanMainPage(Activity activity) {
        currentBankId = ZeroUtil.getIntentQueryParameter(activity, "bankId");
        LogPayChange.info(TAG, "open Loan Main bankId " + currentBankId, false);
        if (!PayChangeCommonUtil.isBankAccountOpened(currentBankId)) {
            LogPayChange.info(TAG, "bank is cancel" + currentBankId, false);
            ToastManager.showResToast(BaseCommonContext.getInstance().getContext(), R.string.paychange_account_not_exist);
            return;
        }

        // A signed loan goes straight to borrowing, and SINGLE_TOP with CLEAR_TOP reuses an
        // existing borrow screen instead of stacking a new one; otherwise the loan signing
        // introduction opens.
        if (MultiLoanCacheManager.isLoanSigned(activity, currentBankId)) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(activity, CoinLoanBorrowActivity.class);
            intent.putExtra("FormEnd", false);
            intent.putExtra("bankId", currentBankId);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartActivityUtil.startActivity(activity, intent);
        } else {
            PaychangeJumpPageUtil.getInstance().jumpToLoanSignIntroduce(activity, currentBankId);
        }
    }

    @Override
    public void startCoinPay(Context mContext, Map<String, Object> params, CoinPayResultCallBack callback) {
        LogPayChange.info("PayChangeEntranceImpl", "startCoinPay", false);
        new OpenCoinpayEntrance().openCoinPay(mContext, params, callback);
    }

    /**
     * Returns at once; QueryBalanceRunner on the pool reports the balance through the callback.
     */
    @Override
    public void queryBalance(Context context, CoinBalanceCallBack callBack) {
        LogPayChange.info("PayChangeEntranceImpl", "queryBalance", false);
        ThreadPoolFactory.execute(10030, "PayChangeEntranceImpl", "queryBalance",
            new QueryBalanceRunner(context, callBack));
    }

    /**
     * A null activity ends after an error log; otherwise openPensionsWebPage runs on the pool
     * instead of the calling thread.
     */
    @Override
    public void openPayChangePensions(Activity activity) {
        if (activity == null) {
            LogC.error(TAG, "openPayChangePensions activity null", false);
            return;
        }
        ThreadPoolFactory.execute(10010, "PayChangeEntranceImpl", "openPayChangePensions",
            (WalletRunnable) () -> openPensionsWebPage(activity));
    }

    /**
     * Reads the page URL from the open_pensions entry of the paychange dictionary; an empty value
     * shows a server-error toast and stops. Otherwise it opens the wallet web view with account,
     * token and pay-change JS interfaces, a dark-theme background, sharing, back navigation, and a
     * hint before third-party H5 pages.
     */
    public static void openPensionsWebPage(Activity activity) {
        String url  = GetDicUtil.getDicValue("paychange.dic", "open_pensions");
        if (TextUtils.isEmpty(url)) {
            LogC.error("PayChangeEntranceImpl", "openPayChangePensions read error", false);
            ToastManager.showToastText(activity, activity.getResources().getString(R.string.bankcard_pos_server_error));
            return ;
        }
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.addJsInterface(new WalletAccountInfoJsInterface());
        data.addJsInterface(new WalletTokenInfoJsInterface());
        data.addJsInterface(new PayChangeJsInterface());
        data.setTitle(activity.getResources().getString(R.string.paychange_pensions));
        data.setBkgNeedAdapterDarkTheme(true);
        data.setShareEnable(true);
        data.setCanGoBack(true);
        data.setShowHintWhenOpenThirdH5(true);
        data.setUrl(url);
        WalletWebViewActivity.startWebView(activity, data, false);
    }

    /**
     * A null activity returns without a log; otherwise the clone manager for this activity opens
     * the card with the given bank number and bind id.
     */
    @Override
    public void cloneBindCard(Activity activity, String bankNo, String bindId, CloneBindCardCallBack cloneBindCardCallBack) {
        if (activity == null) {
            return;
        }
        ClonePaychangeOpenCardManager.getInstance(activity).openCard(bankNo, bindId, cloneBindCardCallBack);
    }

    /**
     * Uses the same opened-account gate as openLoanMainPage before it opens the finance detail
     * page for the bank.
     */
    @Override
    public void openFinanceBillPage(Activity activity, String entranceIndex) {
        currentBankId = ZeroUtil.getIntentQueryParameter(activity, "bankId");
        LogPayChange.info(TAG, "open Finance Bill bankId " + currentBankId, false);
        if (!PayChangeCommonUtil.isBankAccountOpened(currentBankId)) {
            LogPayChange.info(TAG, "bank is cancel" + currentBankId, false);
            ToastManager.showResToast(BaseCommonContext.getInstance().getContext(), R.string.paychange_account_not_exist);
            return;
        }

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, FinanceDetailActivity.class);
        intent.putExtra("index", entranceIndex);
        intent.putExtra("bankId", currentBankId);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    @Override
    public NavigationBaseFragment getConvMainFragment() {
        return new PayChangeConvMainFragment();
    }

    /**
     * Passes the removal intent to PayChangeAccountRemoveManager, which handles it.
     */
    @Override
    public void accountRemove(Context context, Intent intent) {
        LogPayChange.info("PayChangeEntranceImpl", "accountRemove -- ", false);
        PayChangeAccountRemoveManager.handleAccountRemove(context, intent);
    }

    /**
     * Without a loanNo the repayment record list opens; with one, the detail page for that loan
     * opens and receives the loan number.
     */
    @Override
    public void openLoanRecordPage(Activity activity, String entranceIndex) {
        currentBankId = ZeroUtil.getIntentQueryParameter(activity, "bankId");
        String loanNo = ZeroUtil.getIntentQueryParameter(activity, "loanNo");
        LogPayChange.info(TAG, "open Loan Record bankId " + currentBankId, false);
        if (!PayChangeCommonUtil.isBankAccountOpened(currentBankId)) {
            LogPayChange.info(TAG, "bank is cancel" + currentBankId, false);
            ToastManager.showResToast(BaseCommonContext.getInstance().getContext(), R.string.paychange_account_not_exist);
            return;
        }

        SafeIntent safeIntent = new SafeIntent(new Intent());
        // The bank is read from the intent again instead of from currentBankId; both values come
        // from the same parameter.
        safeIntent.putExtra("bankId", ZeroUtil.getIntentQueryParameter(activity, "bankId"));
        if (TextUtils.isEmpty(loanNo)) {
            safeIntent.setClass(activity, LoanRepayRecordActivity.class);
        } else {
            safeIntent.putExtra("loanNo", loanNo);
            safeIntent.setClass(activity, LoanDetailActivity.class);
        }
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * Marks the third-party flow and copies source, bankId and requestCode from the params. The
     * status query runs only when source is non-empty; with no source nothing opens, and
     * thirdPartyFlow stays set until enterPayChange or a later routing clears it.
     */
    @Override
    public void createAccountFromThirdPart(Activity activity, Map<String, String> params) {
        thirdPartyFlow = true;
        source = params.get("source");
        currentBankId = params.get("bankId");
        requestCode = params.get("requestCode");
        LogPayChange.info(TAG, "createAccountFromThirdPart bankId " + currentBankId, false);

        try {
            returnInvokePage = Boolean.parseBoolean(params.get("returnInvokePage"));
        } catch (NumberFormatException e) {
            LogPayChange.error(TAG, "openThirdAcct or openAcctReturnInvokepage NumberFormatException", false);
        }

        if (!TextUtils.isEmpty(source)) {
            queryAccountStatusAsync(activity);
        }
    }

    /**
     * Opens an operation web page from the title and url query parameters of the launching
     * intent's data URI; a missing activity, intent or URI ends with a log.
     */
    @Override
    public void openPayChangeH5(Activity activity) {
        if (activity == null || (activity.getIntent() == null) || (activity.getIntent().getData() == null)) {
            LogPayChange.info(TAG, "openPayChangeH5 params error", false);
            return;
        }
        String title = ZeroUtil.getQueryParameter(activity.getIntent().getData(), "title");
        String url = ZeroUtil.getQueryParameter(activity.getIntent().getData(), "url");
        LogPayChange.info(TAG, "openPayChangeH5 title = " + title, false);
        PaychangeJumpPageUtil.getInstance().openOperationWebPage(activity, title, url);
    }

    /**
     * Each of the four actions goes to its own jump; loan and zero-buy create a new
     * ConvergenceProductModel for the bank each time.
     */
    @Override
    public void openPayChangePage(Activity activity, String bankId, String from, String action) {
        LogPayChange.info(TAG, "openPayChangePage action is" + action, false);
        if (TextUtils.equals(action, ACTION_CANCEL_ACCOUNT)) {
            PaychangeJumpPageUtil.getInstance().jumpToCancelAccount(activity, bankId);
        } else if (TextUtils.equals(action, ACTION_OPEN_LOAN)) {
            ConvergenceProductModel activityModel = new ConvergenceProductModel();
            activityModel.startLoanQuery(activity, bankId);
        } else if (TextUtils.equals(action, ACTION_OPEN_ZERO)) {
            ConvergenceProductModel activityModel = new ConvergenceProductModel();
            activityModel.queryZeroBuyUrl(activity, bankId);
        } else if (TextUtils.equals(action, ACTION_OPEN_RECHARGE)) {
            PaychangeJumpPageUtil.getInstance().onClickRecharge(activity, bankId, from);
        }
    }

    /**
     * The bundle keys bankId, eidName (encrypted) and source fill the add-card bean. When both
     * bindId and cardSource are present, the Petal Pay card flow opens with them as BindCardInfo;
     * otherwise the generic add-card flow opens, with the card id set to cardType_debit only when
     * isNeedDebitCard accepts the source.
     */
    @Override
    public void openPayChangeAddCardPage(Activity activity, Bundle args) {
        LogPayChange.info(TAG, "openPayChangeAddCardPage", false);
        if (args == null) {
            LogPayChange.error(TAG, "openPayChangeAddCardPage bundle is null", false);
            return;
        }
        currentBankId = args.getString("bankId");
        String eidName = args.getString("eidName");
        String theComingSource = args.getString("source");
        LogPayChange.info(TAG, "openPayChangeAddCardPage bankId " + currentBankId, false);
        if (args.containsKey("bindId") && args.containsKey("cardSource")) {
            PayChangeAddCardBean payChangeAddCardBean = new PayChangeAddCardBean();
            payChangeAddCardBean.setActivity(activity);
            payChangeAddCardBean.setCardNumber(CommonAegisAESManager.getInstance().decrypt(eidName));
            payChangeAddCardBean.setCardAlias(currentBankId);
            payChangeAddCardBean.setSignSource(theComingSource);
            String safeBundleKeyBindId = args.getString("bindId");
            String cardSource = args.getString("cardSource");
            BindCardInfo bindCardInfo = new BindCardInfo();
            bindCardInfo.setBindId(safeBundleKeyBindId);
            bindCardInfo.setCardSource(cardSource);
            PaychangeJumpPageUtil.getInstance().jumpToAddPetalPayCard(payChangeAddCardBean, bindCardInfo);
        } else {
            PayChangeAddCardBean payChangeAddCardBean = new PayChangeAddCardBean();
            payChangeAddCardBean.setActivity(activity);
            payChangeAddCardBean.setCardNumber(CommonAegisAESManager.getInstance().decrypt(eidName));
            payChangeAddCardBean.setCardAlias(currentBankId);
            payChangeAddCardBean.setSignSource(theComingSource);
            if (PayChangeCommonUtil.isNeedDebitCard(theComingSource)) {
                payChangeAddCardBean.setCardId("cardType_debit");
            }
            PaychangeJumpPageUtil.getInstance().jumpToAddCard(payChangeAddCardBean);
        }
    }

    @Override
    public void openLoanRepayRechargePage(Activity activity, String cardMinAmount, String recommendAmount, String loanNo, int reqCode) {
        PaychangeJumpPageUtil.getInstance().jumpToLoanRepayRechargePage(activity, cardMinAmount, recommendAmount, loanNo, reqCode);
    }

    /**
     * With no callback, the answer is read synchronously from PayChangeCommonUtil and returned.
     * With a callback, the check runs on the pool and false is returned at once whatever the
     * answer, so callers must use the callback result.
     */
    @Override
    public boolean querySupportPayChange(Context context, Boolean isSupportDevice, String bankID, SupportPayChangeCallBack callback) {
        LogPayChange.info(TAG, "querySupportPayChange", false);
        if (callback == null) {
            return PayChangeCommonUtil.isSupportPayChange(context);
        }
        ThreadPoolFactory.execute(10010, "PayChangeEntranceImpl",
            "querySupportPayChange", new QuerySupportPayChangeTask(context, isSupportDevice, bankID,
            (isSupport, bankId) -> notifySupportResult(callback, isSupport, bankId)));
        return false;
    }

    /**
     * An unsupported result always reports an empty bankId; a supported result passes on the bank
     * the task found.
     */
    public static void notifySupportResult(SupportPayChangeCallBack callback, boolean isSupport, String bankId) {
        LogPayChange.info("PayChangeEntranceImpl", "isSupport:" + isSupport, false);
        if (!isSupport) {
            callback.onSupportResult(false, "");
        } else {
            callback.onSupportResult(true, bankId);
        }
    }

    @Override
    public void openMultiBankAccountListPage(Activity activity, String bankID) {
        if (activity == null) {
            LogC.error(TAG, "openPayChangePensions read error", false);
            return;
        }
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, MultiBankAccountListActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Needs mFundInfoJson in the bundle. Gson turns it into an MFundInfo; malformed JSON is logged
     * and leaves the result null, so malformed and missing content both end without opening the
     * page. On success buildFundInfoBundle flattens the fund into extras for
     * FundInfoIntroActivity.
     */
    @Override
    public void openPayChangeFundInfoIntroPage(Activity mActivity, Bundle bundle) {
        if (bundle == null) {
            LogPayChange.error(TAG, "openPayChangeFundInfoIntroPage bundle is null", false);
            return;
        }
        if (bundle.containsKey(FUND_INFO_JSON_KEY)) {
            String mFundInfoJson = bundle.getString(FUND_INFO_JSON_KEY);
            MFundInfo mTodayFundInfo = null;
            try {
                mTodayFundInfo = new Gson().fromJson(mFundInfoJson, MFundInfo.class);
            } catch (JsonSyntaxException e) {
                LogPayChange.error(TAG, "openPayChangeFundInfoIntroPage fromJson JsonSyntaxException", false);
            }
            if (mTodayFundInfo == null) {
                LogPayChange.error(TAG, "openPayChangeFundInfoIntroPage MFundInfoJson is null", false);
                return;
            }
            Intent mIntent = new SafeIntent(new Intent());
            mIntent.setClass(mActivity, FundInfoIntroActivity.class);
            mIntent.putExtras(buildFundInfoBundle(mTodayFundInfo));
            SafeStartActivityUtil.startActivity(mActivity, mIntent);
        } else {
            LogPayChange.error(TAG, "openPayChangeFundInfoIntroPage MFundInfoJson is null", false);
        }
    }

    /**
     * entranceReason is set to FinanceRisk first and the bundle is merged afterwards, so an
     * entranceReason key in the bundle replaces it.
     */
    @Override
    public void openPayChangeRiskPage(Activity mActivity, int requestCode, Bundle bundle) {
        LogPayChange.info(TAG, "openPayChangeRiskPage", false);
        Intent intent = new SafeIntent(new Intent());
        intent.putExtra("entranceReason", "FinanceRisk");
        intent.putExtras(bundle);
        intent.setClass(mActivity, EntrancePageActivity.class);
        SafeStartActivityUtil.startActivityForResult(mActivity, intent, requestCode);
    }

    /**
     * Unsupported device models get a toast before any other check. For the open action,
     * AccountDataSave is reseeded and the merged opening page starts; for upgrade, an EidInfoBean
     * carries the bank to the upgrade page. In both cases the caller's extras are merged last and
     * replace same-named keys, and any other action opens nothing.
     */
    @Override
    public void openPayChangeCreateOrUpgradeAccountPage(Activity activity, int requestCode, Bundle extras) {
        if (UiUtil.isModelNotSupport(activity)) {
            ToastManager.showResToast(BaseCommonContext.getInstance().getContext(), R.string.bankcard_model_not_support);
            return;
        }
        if (activity == null || extras == null) {
            LogPayChange.error(TAG, "openPayChangeCreateOrUpgradeAccountPage bundle is null", false);
            return;
        }
        currentBankId = extras.getString("bankId");
        source = extras.getString("TheComingSource");
        boolean isEasyOpen = TextUtils.equals(extras.getString("coinOpenType"), "fast");
        LogPayChange.info(TAG, "openPayChangeCreateOrUpgradeAccountPage isEasyOpen is"
                + isEasyOpen, false);

        String action = extras.getString("action");
        LogPayChange.info(TAG, "openPayChangeCreateOrUpgradeAccountPage bankId "
                + currentBankId + "|action " + action, false);
        if (TextUtils.equals(action, ACTION_OPEN)) {
            // Clearing first drops values left by an earlier opening attempt; the source stored
            // here comes from the "source" extra, not from TheComingSource.
            AccountDataSave.getInstance().clear();
            AccountDataSave.getInstance().put("saveDataBundleKeySource", extras.getString("source"));
            AccountDataSave.getInstance().put("bankId", currentBankId);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.putExtra("bankIdBundleKey", currentBankId);
            intent.putExtra("finishBackBundleKey", true);
            intent.putExtras(extras);
            intent.setClass(activity, MergeOpenAccountActivity.class);
            SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
        } else if (TextUtils.equals(action, ACTION_UPGRADE)) {
            EidInfoBean eidInfoBean = new EidInfoBean();
            eidInfoBean.setBankId(currentBankId);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(activity, PayChangeUpgradeActivity.class);
            intent.putExtra("upgradeBundleParams", eidInfoBean);
            intent.putExtra("source", source);
            intent.putExtras(extras);
            SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
        }
    }

    /**
     * Flattens the withdrawal info into extras. The password type string is parsed with 0 as the
     * fallback, so "abc" gives 0, and the numeric amount is turned into text with String.valueOf.
     */
    @Override
    public void openZeroQuotaWithdrawPage(Activity activity, ZeroQuotaWithDrawalInfo zeroQuotaWithDrawalInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("zeroQuotaWithdrawPassWd", zeroQuotaWithDrawalInfo.getPassWd());
        bundle.putInt("zeroQuotaWithdrawPassWdType", NumberUtils.parseInt(zeroQuotaWithDrawalInfo.getPassWdType(), 0));
        bundle.putParcelable("zeroQuotaWithdrawDefaultCard", zeroQuotaWithDrawalInfo.getDefaultCard());
        bundle.putString("zeroQuotaWithdrawAmount", String.valueOf(zeroQuotaWithDrawalInfo.getAmount()));
        bundle.putString("zeroQuotaWithdrawCurrentAmount", zeroQuotaWithDrawalInfo.getCurrentAmount());

        Intent intent = new SafeIntent(new Intent());
        intent.putExtras(bundle);
        intent.setClass(activity, WithDrawTransparentActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    @Override
    public void fetchMultiPayChangeAccount(Context context, PayChangeAccountInfoWithoutBalanceCallBack listener) {
        // Delegates the account fetch without balance to FetchMultiPayChangeAccountUtil, which
        // reports through the listener.
        FetchMultiPayChangeAccountUtil.queryPayChangeAccountInfoWithOutBalance(context, listener);
    }

    /**
     * Copies the fund fields into string extras and builds two chart series from the yield list,
     * read backwards. For example, a list [a, b, c] of size 3 reads index 2, then 1, then 0, so
     * both series run c, b, a. Both lists grow together, so checking only the annual list decides
     * whether both are added; an empty or missing yield list adds neither.
     */
    public final Bundle buildFundInfoBundle(MFundInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("fundFundName", info.getFundName());
        bundle.putString("fundAnnualYield", info.getAnnualYield());
        bundle.putString("fundMillionYield", info.getMillionYield());
        bundle.putString("fundProductId", info.getProductId());
        bundle.putString("fundPageUrl", info.getPageUrl());
        bundle.putString("fundDesc", info.getFundDesc());
        ArrayList<FinanceChartData> fundAnnualYieldData = new ArrayList<>();
        ArrayList<FinanceChartData> fundMillionYieldData = new ArrayList<>();
        if (!Util.isEmpty(info.getmYieldInfos())) {
            List<MFundYieldInfo> fundYieldInfo = info.getmYieldInfos();
            int size = fundYieldInfo.size();
            // charts take the yields oldest first
            for (int i = 0; i < size; i++) {
                FinanceChartData chartData1 = new FinanceChartData();
                chartData1.setLabel(fundYieldInfo.get(size - 1 - i).getDate());
                // The annual yield is parsed with percentToFloat and the million yield with
                // millionYieldToFloat, and the same date labels the point in each series.
                chartData1.setValue(ChartDataFormat.percentToFloat(fundYieldInfo.get(size - 1 - i).getAnnualYield()));
                fundAnnualYieldData.add(chartData1);
                FinanceChartData chartData2 = new FinanceChartData();
                chartData2.setLabel(fundYieldInfo.get(size - 1 - i).getDate());
                chartData2.setValue(ChartDataFormat.millionYieldToFloat(fundYieldInfo.get(size - 1 - i).getMillionYield()));
                fundMillionYieldData.add(chartData2);
            }
        }
        if (!Util.isEmpty(fundAnnualYieldData)) {
            bundle.putParcelableArrayList("AnnualYieldInfos", fundAnnualYieldData);
            bundle.putParcelableArrayList("MillionYieldInfos", fundMillionYieldData);
        }
        return bundle;
    }

    /**
     * A null activity ends after an error log; otherwise the bind card info and the bank go to the
     * zero third-app download jump, with false as its last argument.
     */
    @Override
    public void openRechargeGuidePage(Activity activity, BindCardInfo bindCardInfo, String bankId, String from) {
        if (activity == null) {
            LogC.error(TAG, "openRechargeGuidePage activity null", false);
            return;
        }
        PaychangeJumpPageUtil.getInstance().jumpToZeroThirdAppDownload(activity, bindCardInfo, bankId, false);
    }

    /**
     * Sets currentBankId from the launching intent first, because several helpers it dispatches
     * to, such as deposit, activation and zero buy, read the field rather than the intent. Each
     * known page name maps to its own helper; an unknown name falls through to
     * EntrancePageActivity with the name as the reason.
     */
    @Override
    public void openPayChangePageByName(Activity activity, String entranceReason) {
        currentBankId = ZeroUtil.getIntentQueryParameter(activity, "bankId");
        LogPayChange.info(TAG, "pageName is " + entranceReason
                + " entranceActivity is " + activity.getClass().getSimpleName() + ",bankId" + currentBankId, false);
        if (PAGE_OPEN_ACCOUNT.equals(entranceReason)) {
            jumpToOpenAccountPage(activity);
        } else if (PAGE_FINANCE.equals(entranceReason)) {
            jumpToEntrancePage(activity, PAGE_FINANCE);
        } else if (PAGE_DEPOSIT_UNSIGN.equals(entranceReason)) {
            jumpToCoinDepositProductPage(activity);
        } else if (PAGE_DEPOSIT_SIGNED.equals(entranceReason)) {
            jumpToCoinDepositMainPage(activity);
        } else if (PAGE_MY_BENEFIT.equals(entranceReason)) {
            jumpToExchangePage(activity);
        } else if (PAGE_ACTIVE_ACCOUNT.equals(entranceReason)) {
            jumpToActivateAccountPage(activity);
        } else if (PAGE_MAIN.equals(entranceReason)) {
            PaychangeJumpPageUtil.getInstance().jumpToMergeHome(activity);
        } else if (PAGE_DEPOSIT.equals(entranceReason)) {
            jumpToEntrancePage(activity, PAGE_DEPOSIT);
        } else if (PAGE_ACCOUNT_UPGRADE.equals(entranceReason)) {
            jumpToEntrancePage(activity, PAGE_ACCOUNT_UPGRADE);
        } else if (PAGE_BENEFIT_RECHARGE.equals(entranceReason)) {
            jumpToEntrancePage(activity, PAGE_BENEFIT_RECHARGE);
        } else if (PAGE_RED_PACKAGE.equals(entranceReason)) {
            openMergeRedPacketPage(activity);
        } else if (PAGE_ZERO_BUY.equals(entranceReason)) {
            ZeroUtil.jumpToSignZeroBuy(activity, currentBankId);
        } else if (PAGE_H5.equals(entranceReason)) {
            openPayChangeH5(activity);
        } else if (PAGE_LOAN_REPAYMENT.equals(entranceReason)) {
            openLoanPlanPage(activity);
        } else if (PAGE_ZERO_BUY_LIST.equals(entranceReason)) {
            ZeroUtil.jumpToZeroBuyList(activity, currentBankId);
        } else if (PAGE_RECHARGE.equals(entranceReason)) {
            openRechargeFromLockScreen(activity);
        } else {
            jumpToEntrancePage(activity, entranceReason);
        }
    }

    /**
     * Gated like the other loan pages; it opens the loan detail page with only the bank, without a
     * loan number.
     */
    public final void openLoanPlanPage(Activity activity) {
        currentBankId = ZeroUtil.getIntentQueryParameter(activity, "bankId");
        LogPayChange.info(TAG, "open Loan Plan bankId " + currentBankId, false);
        if (!PayChangeCommonUtil.isBankAccountOpened(currentBankId)) {
            LogPayChange.info(TAG, "bank is cancel" + currentBankId, false);
            ToastManager.showResToast(BaseCommonContext.getInstance().getContext(), R.string.paychange_account_not_exist);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("bankId", ZeroUtil.getIntentQueryParameter(activity, "bankId"));
        safeIntent.setClass(activity, LoanDetailActivity.class);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * Opens recharge for the bank in the launching intent. A lockScreen source first dismisses the
     * lock-screen notification and reports the click, with the source and, when present, the data
     * URI.
     */
    public final void openRechargeFromLockScreen(Activity activity) {
        currentBankId = ZeroUtil.getIntentQueryParameter(activity, "bankId");
        String jumpSource = ZeroUtil.getIntentQueryParameter(activity, "source");
        LogPayChange.info(TAG, "openPayReChargeActivity " + currentBankId + "|jumpSource=" + jumpSource, false);
        if (TextUtils.equals(jumpSource, "lockScreen")) {
            LockScreenNotification.getInstance().cancelNotification();
            String reportInfo = "jumpSource:" + jumpSource;
            if ((activity.getIntent() != null) && (activity.getIntent().getData() != null)) {
                reportInfo += "|" + activity.getIntent().getData().toString();
            }
            LockScreenNotification.getInstance().reportClickEvent(reportInfo);
        }

        Bundle args = new Bundle();
        args.putString("bankId", currentBankId);
        String eidName = MultiPayChangeAccountManage.getInstance().getAccountName(currentBankId);
        // The account name and balance are encrypted before they go into the extras, the same as
        // in openPayChangeRechargePage.
        args.putString("eidName", CommonAegisAESManager.getInstance().encrypt(eidName));
        String balance = MultiPayChangeAccountManage.getInstance().getAccountBalance(currentBankId);
        args.putString("paychange_balance", CommonAegisAESManager.getInstance().encrypt(balance));
        String accountType = MultiPayChangeAccountManage.getInstance().getAccountType(currentBankId);
        args.putString("account_type", accountType);

        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        safeIntent.putExtras(args);
        safeIntent.putExtra("source_page", jumpSource);
        String rechargeValue = ZeroUtil.getIntentQueryParameter(activity, "amount");
        String needCalculateAmount = ZeroUtil.getIntentQueryParameter(activity, "calculateAmount");
        // An explicit amount wins, and calculateAmount is used only when amount is blank; only
        // then is need_calculate_amount set true. For example, amount "50" with calculateAmount
        // "20" gives RECHARGE_VALUE "50" and no flag, while an empty amount gives "20" plus the
        // flag.
        if (!StringUtil.isEmpty(rechargeValue, true)) {
            safeIntent.putExtra("RECHARGE_VALUE", rechargeValue);
        } else if (!StringUtil.isEmpty(needCalculateAmount, true)) {
            safeIntent.putExtra("RECHARGE_VALUE", needCalculateAmount);
            safeIntent.putExtra("need_calculate_amount", true);
        }
        safeIntent.setClass(activity, RechargeActivity.class);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * Returns at once; SetPayTypeRunner on the pool applies the pay type and reports through the
     * callback.
     */
    @Override
    public void setPayType(Context context, String bankId, String payType, String cardNo, SetPayTypeCallback callback) {
        ThreadPoolFactory.execute(10030, "PayChangeEntranceImpl", "setPayType",
            new SetPayTypeRunner(bankId, payType, context, cardNo, callback));
    }

    /**
     * Uses the currentBankId set by openPayChangePageByName, and the calling activity's simple
     * class name as the source.
     */
    public final void jumpToActivateAccountPage(Activity activity) {
        LogPayChange.info(TAG, "jumpToActivateAccountPage", false);
        PaychangeJumpPageUtil.getInstance().jumpToManagePage(activity, currentBankId, activity.getClass().getSimpleName());
    }

    /**
     * DepositStrategy picks the target activity class for this bank, so signed deposits may land
     * on different screens per bank.
     */
    public final void jumpToCoinDepositMainPage(Activity activity) {
        LogPayChange.info(TAG, "jumpToCoinDepositMainPage", false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(activity, DepositStrategy.getTargetActivity(activity, currentBankId));
        safeIntent.putExtra("bankId", currentBankId);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * Runs the auth-bank query inline and returns the bank ids in response order. A null response,
     * a nonzero return code or a null bean list each give an empty list, so the result is never
     * null.
     */
    @Override
    public List<String> queryAuthBank(Context context) {
        PayChangeRequest request = new PayChangeRequest();
        PayChangeAuthService mPayChangeAuthService = new PayChangeAuthService(context);
        UnAuthBankQueryResponse response = mPayChangeAuthService.queryAuthBank(request);
        List<String> bankIdList = new ArrayList<>();
        if (response == null) {
            return bankIdList;
        }
        if (response.returnCode == 0) {
            LogPayChange.info(TAG, "queryAuthBank response is success", false);
            if (response.getCoinBankBeans() == null) {
                return bankIdList;
            }
            for (CoinBankBean bean : response.getCoinBankBeans()) {
                bankIdList.add(bean.getBankId());
            }
        } else {
            LogPayChange.info(TAG, "queryAuthBank response is fail", false);
        }
        return bankIdList;
    }

    /**
     * Opens the deposit product page in its introduction mode for the current bank.
     */
    public final void jumpToCoinDepositProductPage(Activity activity) {
        LogPayChange.info(TAG, "jumpToCoinDepositProductPage", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("bankId", currentBankId);
        intent.putExtra("enter_reason", "reason_intro");
        intent.setClass(activity, DepositProductActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * The add-card type is left empty, and the account name for the bank is encrypted before it
     * goes into eidName.
     */
    @Override
    public void openAddCardPage(Activity activity, String bankId) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("add_cardType", "");
        safeIntent.putExtra("bankId", bankId);
        safeIntent.putExtra("eidName", CommonAegisAESManager.getInstance().encrypt(MultiPayChangeAccountManage.getInstance().getAccountName(bankId)));
        safeIntent.setClass(activity, AddPayChangeCardActivity.class);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * Copies all extras and the data URI of the launching intent, so EntrancePageActivity receives
     * the original parameters; the copy comes after entranceReason, so an incoming entranceReason
     * extra replaces the given reason. A null activity skips the copy and ends with an error log.
     */
    public final void jumpToEntrancePage(Activity activity, String reason) {
        LogPayChange.info(TAG, "jumpToEntrancePage" + reason, false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("entranceReason", reason);
        if (activity != null && activity.getIntent() != null) {
            SafeIntent safeExtras = new SafeIntent(activity.getIntent());
            intent.putExtras(safeExtras);
            if (safeExtras.getData() != null) {
                intent.setData(safeExtras.getData());
            }
        }
        if (activity == null) {
            LogPayChange.error(TAG, "Activity is null for jump to entrance", false);
            return;
        }
        intent.setClass(activity, EntrancePageActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Works like openRechargeFromLockScreen, but the source comes from info and is sent as both
     * source_page and TheComingSource, and the page starts for a result.
     */
    @Override
    public void openPayChangeRechargePage(Activity activity, PayChangeCommonInfo info, int requestCode) {
        if (info == null) {
            LogPayChange.error("PayChangeEntranceImpl", "openPayChangeRechangePage info or params is null", false);
            return;
        }
        currentBankId = info.getBankId();
        source = info.getSource();
        Bundle bundle = new Bundle();
        bundle.putString("bankId", currentBankId);
        String eidName = MultiPayChangeAccountManage.getInstance().getAccountName(currentBankId);
        bundle.putString("eidName", CommonAegisAESManager.getInstance().encrypt(eidName));
        String balance = MultiPayChangeAccountManage.getInstance().getAccountBalance(currentBankId);
        bundle.putString("paychange_balance", CommonAegisAESManager.getInstance().encrypt(balance));
        String accountType = MultiPayChangeAccountManage.getInstance().getAccountType(currentBankId);
        bundle.putString("account_type", accountType);

        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtras(bundle);
        intent.putExtra("source_page", source);
        intent.putExtra("TheComingSource", source);
        if (info.getParams() != null) {
            // RECHARGE_VALUE is copied only when info has params; otherwise the page gets no
            // preset amount.
            intent.putExtra("RECHARGE_VALUE", new SafeBundle(info.getParams()).i0("RECHARGE_VALUE"));
        }
        intent.setClass(activity, RechargeActivity.class);
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    @Override
    public void openPayChangeQrCode(Context context, String bankId, String qrCode, QRCodeBaseCallBack callback) {
        // Returns at once; PayChangeQRCodeTask on the pool handles the code and reports through
        // the callback.
        ThreadPoolFactory.execute(10030, "PayChangeEntranceImpl", "openPayChangeQrCode",
            new PayChangeQRCodeTask(context, bankId, qrCode, callback));
    }

    public final void jumpToExchangePage(Activity activity) {
        LogPayChange.info(TAG, "jumpToExchangePage", false);
        PayChangeBenefitUtil.openBenefitWebView(activity);
    }

    @Override
    public void coinInterfaceFromOutSide(Activity activity, PayChangeCommonInfo info, PayChangeCommonCallBack callback) {
        // A null info ends with a log; otherwise PaychangeFromOutSideModel chooses the action from
        // info.
        if (info == null) {
            LogPayChange.error("PayChangeEntranceImpl", "coinInterfaceFromOutSide info is null", false);
            return;
        }
        PaychangeFromOutSideModel.dispatchCoinAction(activity, info, callback);
    }

    /**
     * SINGLE_TOP reuses PayChangeHomeActivity when it is already on top instead of stacking
     * another copy.
     */
    public final void jumpToOpenAccountPage(Activity activity) {
        LogPayChange.info(TAG, "jumpToOpenAccountPage", false);
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, PayChangeHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Either a null activity or an empty bankId stops the call after a log, before any jump.
     */
    @Override
    public void openWithDrawPage(Activity activity, String bankId) {
        if (activity == null) {
            LogC.error(TAG, "openWithDrawPage activity null", false);
            return;
        }
        if (TextUtils.isEmpty(bankId)) {
            LogC.error(TAG, "bankId null", false);
            return;
        }
        PaychangeJumpPageUtil.getInstance().jumpToWithdraw(activity, bankId);
    }

    public final void jumpToOpenAccountPageFromThirdApp(Activity activity) {
        LogPayChange.info(TAG, "jumpToOpenAccountPage from third APP", false);
        // For example, "12" gives 12, while null or "abc" makes Integer.parseInt throw
        // NumberFormatException and leaves -1.
        int intRequestCode = -1;
        try {
            intRequestCode = Integer.parseInt(requestCode);
        } catch (NumberFormatException e) {
            LogPayChange.error(TAG, "paras requestCode error", false);
        }

        PaychangeJumpPageUtil.getInstance().jumpToMergeOpenAccount(activity, currentBankId, intRequestCode,
            returnInvokePage, source);
    }

    @Override
    public void openLoanProductPage(Activity activity, String bankId, String from) {
        ConvergenceProductModel activityModel = new ConvergenceProductModel();
        activityModel.startLoanQuery(activity, bankId);
    }

    /**
     * A null activity returns without a log; otherwise the bean carries the bank and its account
     * name from the multi-account manager.
     */
    public final void jumpToUpgradePage(Activity activity) {
        if (activity == null) {
            return;
        }
        LogPayChange.info(TAG, "jumpToUpgradePage", false);

        EidInfoBean eidInfoBean = new EidInfoBean();
        eidInfoBean.setBankId(currentBankId);
        eidInfoBean.setName(MultiPayChangeAccountManage.getInstance().getAccountName(currentBankId));
        PaychangeJumpPageUtil.getInstance().jumpToUpgrade(activity, 1214, eidInfoBean);
    }

    @Override
    public void syncUpdateBankBalance(String bankId) {
        SyncUpdateBankBalanceUtil.syncUpdateBankBalance(bankId);
    }

    /**
     * Final routing step of the entry flow, run on the UI thread. Without pay-change support it
     * only logs the elapsed time. The account check depends on currentBankId: when it is empty,
     * any opened account counts; otherwise only that bank's account counts. For example, an empty
     * bank with one account opened gives needSingleEntrance false and opens the merged home page.
     */
    public final void jumpToPayChangePage(Activity activity) {
        if (!bankPay) {
            LogPayChange.info(TAG, "[DFX]jumpToPayChange page, use:" + (new Date().getTime() - enterTime), false);
            return;
        }

        boolean needSingleEntrance = TextUtils.isEmpty(currentBankId)
                ? !PayChangeCommonUtil.isAnyAccountOpened()
                : !PayChangeCommonUtil.isBankAccountOpened(currentBankId);
        if (needSingleEntrance) {
            if (!thirdPartyFlow) {
                LogPayChange.info(TAG, "[DFX]jumpToMergePage open page, use:" + (new Date().getTime() - enterTime), false);
                jumpToOpenAccountPage(activity);
            } else {
                // The flag is cleared before the jump, so a later routing from the same instance
                // does not take the third-app route again.
                thirdPartyFlow = false;
                LogPayChange.info(TAG, "[DFX]jumpToMergePage open third page, use:" + (new Date().getTime() - enterTime), false);
                jumpToOpenAccountPageFromThirdApp(activity);
            }
        } else {
            LogPayChange.info(TAG, "[DFX]jumpToMergePage petal home page, use:" + (new Date().getTime() - enterTime), false);
            PaychangeJumpPageUtil.getInstance().jumpToMergeHome(activity);
        }
    }

    @Override
    public void queryPayType(Context context, String bankId, String payType, String cardNo, QueryPayTypeCallBack callback) {
        LogPayChange.info("PayChangeEntranceImpl", "execute query pay type", false);
        // Returns at once; QueryPayTypeRunner on the pool reports the pay type through the
        // callback.
        ThreadPoolFactory.execute(10030, "PayChangeEntranceImpl", "queryPayType",
            new QueryPayTypeRunner(cardNo, bankId, payType, context, callback));
    }

    @Override
    public boolean isBalanceEyeOpen(Context mContext) {
        // True when the merged balance is not set to hidden.
        return !MergeBalanceEyeUtil.isMergeBalanceHide(mContext);
    }

    /**
     * Bridges the lambda in queryPayChangeAccountInfoWithFilter, which holds the listener, to
     * dispatchMainDataResponse, which takes the response first.
     */
    public final void onMainDataResponse(PayChangeAccoutInfoCallBack listener, QueryMainDataResponse response) {
        dispatchMainDataResponse(response, listener);
    }

    /**
     * Maps a main-page response onto the callback. A null response gives -1. Code 0 without an
     * account or user section gives 0 with an unopened PaymentAccoutInfo. Code 0 with both
     * sections gives 0 with name, status, type, balance and the class-three flag. Any other code
     * is passed through with null data.
     */
    public final void dispatchMainDataResponse(QueryMainDataResponse response, PayChangeAccoutInfoCallBack listener) {
        if (response == null) {
            listener.onAccountInfoResult(-1, null);
            return;
        }
        if (response.getReturnCode() == 0) {
            MainPageAccountInfo mainPageAccountInfo = response.getMainPageAccountInfo();
            MainPageUserInfo mainPageUserInfo = response.getMainPageUserInfo();
            if ((mainPageAccountInfo == null) || (mainPageUserInfo == null)) {
                PaymentAccoutInfo paymentAccoutInfo = new PaymentAccoutInfo();
                paymentAccoutInfo.setOpened(false);
                listener.onAccountInfoResult(0, paymentAccoutInfo);
                return;
            }
            PaymentAccoutInfo paymentAccoutInfo = new PaymentAccoutInfo();
            paymentAccoutInfo.setName(mainPageUserInfo.getName());
            paymentAccoutInfo.setOpened(true);
            paymentAccoutInfo.setAccountStatus(mainPageAccountInfo.getStatus());
            paymentAccoutInfo.setAccountType(mainPageAccountInfo.getAccountType());
            paymentAccoutInfo.setBalance(mainPageAccountInfo.getAccountBalance());
            paymentAccoutInfo.setClassThreeAccount("3".equals(mainPageAccountInfo.getAccountType()));
            listener.onAccountInfoResult(response.getReturnCode(), paymentAccoutInfo);
        } else {
            listener.onAccountInfoResult(response.getReturnCode(), null);
        }
    }

    @Override
    public void openUpgradePage(Activity activity) {
        jumpToUpgradePage(activity);
    }

    /**
     * Reads source, index and awardStatus from the launching intent's URI query and passes them to
     * the red packet page, with source under saveDataBundleKeySource. The local source shadows the
     * field, so the shared source stays as it was.
     */
    @Override
    public void openMergeRedPacketPage(Activity entranceActivity) {
        if (entranceActivity == null) {
            LogPayChange.error(TAG, "openPayChageRedPackagePage  Activity is null", false);
            return;
        }

        LogPayChange.info(TAG, "openPayChageRedPackagePage end  start ", false);
        SafeIntent safeIntent = new SafeIntent(entranceActivity.getIntent());
        String source = ZeroUtil.getQueryParameter(safeIntent.getData(), "source");
        String index = ZeroUtil.getQueryParameter(safeIntent.getData(), "index");
        String awardStatus = ZeroUtil.getQueryParameter(safeIntent.getData(), "awardStatus");
        String accountType = ZeroUtil.getQueryParameter(safeIntent.getData(), "receiveAccountType");
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(entranceActivity, MergeRedPacketActivity.class);
        intent.putExtra("saveDataBundleKeySource", source);
        intent.putExtra("awardStatus", awardStatus);
        intent.putExtra("fromOutSide", true);
        intent.putExtra("index", index);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivity(entranceActivity, intent);
        LogPayChange.info(TAG, "openPayChageRedPackagePage end -- "  + source + " awardStatus:" + awardStatus + ",accountType " + accountType, false);
    }

    /**
     * Called by the support task: stores the result in bankPay and opens the latch when one was
     * passed. A null latch means queryAccountStatus already counted down from the cache; this
     * later result still updates bankPay for any routing that runs afterwards.
     */
    public final void onAccountStatusQueried(CountDownLatch latch, boolean isSupport, String bankID) {
        bankPay = isSupport;
        LogPayChange.info("PayChangeEntranceImpl", "[DFX]queryAccountStatus bankPay: " + bankPay + ", queryAccountStatusFromPayChange use:" + (new Date().getTime() - enterTime), false);
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * Saves the whole response first, then picks the account and user records for bankId. Returns
     * null when the account status is "-1" or the user name is empty, and callers turn that into
     * -99. Otherwise it fills the identity and account fields, with the remark always empty and
     * opened set true.
     */
    public final PaymentAccoutInfo buildPaymentAccountInfo(QueryMainDataResponse response, String bankId) {
        SaveMainDataResponseUtil.saveMainData(response);
        MainPageAccountInfo mainPageAccountInfo = SaveMainDataResponseUtil.findAccountInfo(bankId, response.getMainPageAccountInfos());
        MainPageUserInfo mainPageUserInfo = SaveMainDataResponseUtil.findUserInfo(bankId, response.getMainPageUserInfos());
        if (TextUtils.equals("-1", mainPageAccountInfo.getStatus()) || TextUtils.isEmpty(mainPageUserInfo.getName())) {
            return null;
        }

        PaymentAccoutInfo paymentAccoutInfo = new PaymentAccoutInfo();
        paymentAccoutInfo.setName(mainPageUserInfo.getName());
        paymentAccoutInfo.setAccountNo(mainPageAccountInfo.getAccountNo());
        paymentAccoutInfo.setRemark("");
        paymentAccoutInfo.setCertifId(mainPageUserInfo.getCertifId());
        paymentAccoutInfo.setMobileNo(mainPageUserInfo.getMobileNo());
        paymentAccoutInfo.setOpened(true);
        paymentAccoutInfo.setAccountType(mainPageAccountInfo.getAccountType());
        paymentAccoutInfo.setBankId(bankId);
        return paymentAccoutInfo;
    }

    /**
     * Continues queryPayChangeAccountInfo after a token fetch. A failure reports -99; a success
     * stores the token, reruns the main-data query, and reports through the same callback.
     */
    public class FinancialTokenCallbackImpl implements GetFinancialTokenCallback {

        public final Context context;

        public final String bankId;

        public final PayChangeAccoutInfoCallBack callback;

        public FinancialTokenCallbackImpl(Context context, String bankId, PayChangeAccoutInfoCallBack listener) {
            this.context = context;
            this.callback = listener;
            this.bankId = bankId;
        }

        @Override
        public void onFailed(String errMsg) {
            callback.onAccountInfoResult(-99, null);
        }

        @Override
        public void onSuccess(String token) {
            if (!TextUtils.isEmpty(token)) {
                // The token is stored encrypted under authenticate_token in the financial
                // preferences; an empty token is only logged, and the query below runs either way.
                FinancialSpUtil.getInstance(context).putString("authenticate_token",
                    CommonAegisAESManager.getInstance().encrypt(token));
                LogPayChange.info("PayChangeEntranceImpl", "update auth token &not null", false);
            } else {
                LogPayChange.info("PayChangeEntranceImpl", "update auth token but value is null", false);
            }

            QueryMainDataRequest request = new QueryMainDataRequest();
            CommonServiceImp mCommonServiceImp = new CommonServiceImp(context.getApplicationContext());
            QueryMainDataResponse response = mCommonServiceImp.queryMainDataVersion5(request);
            if ((response == null)) {
                callback.onAccountInfoResult(-99, null);
                return;
            }
            // A nonzero code or a null result falls through to -99. Error codes here do not start
            // another token fetch, so the query is retried at most once.
            if (response.getReturnCode() == 0) {
                PaymentAccoutInfo paymentAccoutInfo = buildPaymentAccountInfo(response, bankId);
                if (paymentAccoutInfo != null) {
                    callback.onAccountInfoResult(0, paymentAccoutInfo);
                    return;
                }
            }
            callback.onAccountInfoResult(-99, null);
        }
    }

    /**
     * Moves the blocking wait in queryAccountStatus, which can last up to ten seconds, off the
     * calling thread.
     */
    public final void queryAccountStatusAsync(Activity activity) {
        ThreadPoolFactory.execute(10010, "PayChangeEntranceImpl", "queryAccountStatus",
            () -> queryAccountStatus(activity));
    }

    /**
     * Creates a fresh latch, then either answers at once from cached support and multi-bank data,
     * still refreshing in the background with no latch, or waits for the background support query
     * to open it. Within ten seconds it routes through jumpToPayChangePageOnUiThread; on a timeout
     * or an interruption it shows an error view instead.
     */
    public final void queryAccountStatus(Activity activity) {
        LogPayChange.info(TAG, " wallet_paychange_enter_start  ", false);
        LogPayChange.info(TAG, "[DFX]queryAccountStatus, enterTime=" + enterTime, false);
        accountStatusLatch = new CountDownLatch(1);
        if (PayChangeCommonUtil.isSetSupportPayChange(activity) && PayChangeCommonUtil.isSetMultiBankAccountData(activity)) {
            bankPay = PayChangeCommonUtil.isSupportPayChange(activity);
            accountStatusLatch.countDown();
            LogPayChange.info(TAG, "[DFX]queryAccountStatus bankPay: "
                    + bankPay + ", queryAccountStatusFromSP use:" + (new Date().getTime() - enterTime), false);
            querySupportPayChangeAsync(activity, null);
        } else {
            querySupportPayChangeAsync(activity, accountStatusLatch);
        }

        try {
            // For example, with cached data the count is already 0, so await returns true at once;
            // without the cache, a reply after 3 seconds leads to routing, while no reply within
            // 10 seconds shows the error view.
            if (accountStatusLatch.await(10, TimeUnit.SECONDS)) {
                LogPayChange.info(TAG, "[DFX]queryAccountStatus, jumpToMergePage start, use:"
                        + (new Date().getTime() - enterTime), false);
                jumpToPayChangePageOnUiThread(activity);
                LogPayChange.info(TAG, " wallet_paychange_enter_end  ", false);
            } else {
                LogPayChange.info(TAG, "[DFX]queryAccountStatus, showServerRequestErrorView, use:"
                    + (new Date().getTime() - enterTime), false);
                showServerRequestErrorView(activity);
                LogPayChange.info(TAG, " wallet_paychange_enter_end  ", false);
            }
        } catch (InterruptedException e) {
            LogPayChange.info(TAG, "[DFX]queryAccountStatus InterruptedException", false);
            showServerRequestErrorView(activity);
            LogPayChange.info(TAG, " wallet_paychange_enter_end  ", false);
        }
    }

    /**
     * Gives the task the device support flag and the cached support data. The first lambda reports
     * support and counts down the given latch; the second records whether the response said the
     * account is not opened.
     */
    public final void querySupportPayChangeAsync(Activity activity, CountDownLatch latch) {
        ThreadPoolFactory.execute(10010, "PayChangeEntranceImpl", "querySupportPayChange",
            new QuerySupportPayChangeTask(activity, CommonUtil.isSupportDevice(), SupportBusinessUtil.getInstance(activity).getCachedSupportData(),
                (isSupport, bankId) -> onAccountStatusQueried(latch, isSupport, bankId),
                response -> setAccountNotOpened(response)));
    }

    public final void jumpToPayChangePageOnUiThread(Activity activity) {
        // Routing starts activities, so it is posted to the UI thread from the pool thread that
        // waited on the latch.
        activity.runOnUiThread(() -> jumpToPayChangePage(activity));
    }

    public final void setAccountNotOpened(QueryMainDataResponse response) {
        // Return code -4 sets the flag; a null response or any other code clears it, so each
        // support response overwrites the earlier value.
        accountNotOpened = (response != null) && (response.getReturnCode() == -4);
    }

    /**
     * A null activity ends with a log; otherwise the error view is posted to the UI thread,
     * because this runs on the waiting pool thread.
     */
    public final void showServerRequestErrorView(Activity activity) {
        if (activity == null) {
            LogPayChange.info(TAG, "activity is null", false);
            return;
        }
        activity.runOnUiThread(() -> handleAccountNotOpened(activity));
    }

    /**
     * Chooses the view from accountNotOpened, which is set by the last support response; if the
     * current query never answered, the value from an earlier run remains.
     */
    public final void handleAccountNotOpened(Activity activity) {
        if (accountNotOpened) {
            CommonUtil.showAccountNotOpenedView(activity);
        } else {
            CommonUtil.showServerErrorView(activity, activity.getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID));
        }
    }
}
