/*
 * Runs the zero-purchase precharge flow for one bank account. It reads cached account status and
 * support flags to decide which tip to show or whether to create an order, then creates precharge
 * orders, confirms payment with face-auth data, polls the transaction and opens the result pages.
 * Data enters through view getters (bank id, existing order, order request) and goes out through
 * ZeroModel and service-model requests. Their callbacks return to the handle* methods, which use
 * runOnUiThread for loading and order view updates. Shared state lives in currentOrder and
 * isFailAuth, and a usual call order is checkRealName, queryMainPageInfo, queryProductDetail,
 * openBondPage, submitPrechargeOrder, verifyFaceAuth and then startSyncQuery.
 */
package com.huawei.wallet.business.paychange.function.zero.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.eventbus.ReloadEvent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.business.financialcommon.api.token.ui.FinancialAuthActivity;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.module.FaceAuthInfo;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.PaychangeCommonServiceModel;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.function.account.cancellation.view.CancelAccountActivity;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.activity.ui.ActivityWithdrawActivity;
import com.huawei.wallet.business.paychange.function.trade.ui.RechargeActivity;
import com.huawei.wallet.business.paychange.function.zero.event.ZeroBuyActionEvent;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrderReq;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroModel;
import com.huawei.wallet.business.paychange.function.zero.presenter.IZeroTransitPresenter;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargePayConfirmRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargePayCreateRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargePayConfirmResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargePayCreateResponse;
import com.huawei.wallet.business.paychange.function.zero.task.QueryZeroPicTask;
import com.huawei.wallet.business.paychange.function.zero.ui.ZeroActivePayActivity;
import com.huawei.wallet.business.paychange.function.zero.ui.ZeroBondDetailActivity;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroReport;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroUtil;
import com.huawei.wallet.business.paychange.function.zero.view.ZeroContract;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import org.greenrobot.eventbus.EventBus;

public class ZeroTransitPresenterImpl extends BasePresenter<ZeroContract.IZeroView> implements IZeroTransitPresenter {
    public static final String TAG = "IZeroTransitPresenter";

    /**
     * Same value as the source argument passed to jumpToMergeOpenAccount in refreshBondInfo.
     */
    public static final int OPEN_ACCOUNT_SOURCE = 3;

    /**
     * Same value as the upgrade type passed to jumpToUpgrade in confirmAgreement.
     */
    public static final int UPGRADE_TYPE = 1;

    /**
     * Same value as the request code used when handleAccountQueryResponse starts
     * FinancialAuthActivity for a result.
     */
    public static final int REQUEST_CODE_AUTH = 2;

    public static final int REQUEST_CODE_FACE_DETECT = 15001;

    /**
     * Prefixed to every log tag so that log lines from different hosting screens can be told
     * apart.
     */
    public final String logPrefix;

    /**
     * Holds the order from the last successful create response. It is set in
     * updateOrderFromResponse, and that method also stamps it with the bank id and remaining time.
     */
    public PrechargeOrder currentOrder;

    /**
     * Set once the auth page has been launched for an auth error code. Nothing in this class
     * clears it, so handleAccountQueryResponse launches the auth page at most once per presenter
     * while the flag stays set.
     */
    public boolean isFailAuth = false;

    public ZeroTransitPresenterImpl(String logPrefix) {
        this.logPrefix = logPrefix;
    }

    /**
     * For example, a logPrefix of "A" gives "A|IZeroTransitPresenter".
     */
    public String getLogTag() {
        return logPrefix + "|" + TAG;
    }

    /**
     * Reads the per-bank "versionIsSupportPrecharge" flag and defaults to false when the key is
     * missing. If true, the view gets tip "-1"; otherwise it gets "upgradeApp". Use hasSupportKey
     * first when a missing key and a stored false must be told apart.
     */
    private void handleVersionSupport() {
        if (MutilPayChangeSPUtil.getInstance(getView().getContext())
            .getBoolean(getView().getBankId6(), "versionIsSupportPrecharge", false)) {
            getView().showPayChangeTip("-1");
        } else {
            getView().showPayChangeTip("upgradeApp");
        }
    }

    /**
     * Opens the withdraw screen for the current bank id. The "cancel_reason" extra tells that
     * screen it was reached from this flow. The pay button is re-enabled first, so it is usable
     * when the user comes back.
     */
    public void goToWithdraw() {
        if (getView() == null) {
            LogPayChange.error(getLogTag(), "goToActivityWithdrawActivity", false);
            return;
        }
        getView().setPayButtonEnabled(true);
        LogPayChange.info(getLogTag(), "goToActivityWithdrawActivity bankId = " + getView().getBankId6(), false);
        Intent intent = new SafeIntent(new Intent());
        Bundle bundle = new Bundle();
        bundle.putString("bankId", getView().getBankId6());
        intent.putExtras(bundle);
        intent.setClass(getView().getContext(), ActivityWithdrawActivity.class);
        intent.putExtra("cancel_reason", true);
        SafeStartActivityUtil.startActivity(getView().getActivity(), intent);
    }

    /**
     * Reports the cancel-account click before opening CancelAccountActivity.
     * "cancelIsReturnInvokePage" is set so that the cancel screen can return here afterwards.
     */
    public void goToCancelAccount() {
        if (getView() == null) {
            LogPayChange.error(getLogTag(), "goToCancelAccountActivity", false);
            return;
        }
        getView().setPayButtonEnabled(true);
        LogPayChange.info(getLogTag(), "goToCancelAccountActivity bankId = " + getView().getBankId6(), false);
        PayChangeBiReportUtil.reportOpenBi(getView().getContext(), TAG, getView().getBankId6(), "success",
                "action_paychange_accountmanage_click_cancel_account");
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(getContext(), CancelAccountActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("cancelIsReturnInvokePage", true);
        bundle.putString("bankId", getView().getBankId6());
        intent.putExtras(bundle);

        SafeStartActivityUtil.startActivity(getView().getActivity(), intent);
    }

    /**
     * Callback of queryMainPageInfoNew. It first stores the support info, then reads the version
     * flag on the UI thread, so handleVersionSupport runs only after saveMultiSupportInfo has
     * returned.
     */
    public final void handleMainPageResponse(QueryMainDataResponse response) {
        IsSupportUtil.saveMultiSupportInfo(getContext(), response.getMainPageSupportInfos());
        UIUtil.runOnUiThread(this::handleVersionSupport);
    }

    @Override
    public void openBondPage() {
        // Detach check comes first because everything below dereferences getView().
        if (isDetached()) {
            LogPayChange.error("IZeroTransitPresenter", "checkPayChangeAccountIsSupport detached", false);
            return;
        }
        boolean bankIsSupportPrecharge = MutilPayChangeSPUtil.getInstance(getView().getContext())
            .getBoolean(getView().getBankId6(), "bankIsSupportPrecharge", false);
        boolean versionIsSupportPrecharge = MutilPayChangeSPUtil.getInstance(getView().getContext())
            .getBoolean(getView().getBankId6(), "versionIsSupportPrecharge", false);
        String accountType = MultiPayChangeAccountManage.getInstance().getAccountType(getView().getBankId6());
        // Precharge counts as supported only when both the bank flag and the app-version flag are
        // true. A missing key reads as false for either flag.
        boolean isSupportPrecharge = bankIsSupportPrecharge && versionIsSupportPrecharge;
        String accountStatus = MultiPayChangeAccountManage.getInstance().getAccountStatus(getView().getBankId6());
        LogPayChange.info(getLogTag(), "checkPayChangeAccountIsSupport isSupportPrecharge = " + isSupportPrecharge
                + " bankIsSupportPrecharge " + bankIsSupportPrecharge + " accountType = " + accountType
                + " accountStatus = " + accountStatus + " versionIsSupportPrecharge = " + versionIsSupportPrecharge
                + " isFromNative = " + getView().isCountDownRunning(), false);
        // Order of checks matters. An unsupported state while the countdown runs wins over any
        // account type. Only types "2" and "3" go further, and every other type, including null,
        // gets "handleExcepAccount". For example, bank true, version false, type "2" and no
        // countdown leads to handleNotSupported(true), which shows "upgradeApp".
        if (!isSupportPrecharge && getView().isCountDownRunning()) {
            getView().showPayChangeTip("offline2");
        } else if (TextUtils.equals("2", accountType) || TextUtils.equals("3", accountType)) {
            if (versionIsSupportPrecharge) {
                handleSupportedAccount(bankIsSupportPrecharge, accountType);
            } else {
                handleNotSupported(bankIsSupportPrecharge);
            }
        } else {
            getView().showPayChangeTip("handleExcepAccount");
        }
    }

    /**
     * Reached when the app version lacks precharge support. Bank support means an app upgrade can
     * help ("upgradeApp"); without it the product is shown as "offline".
     */
    public final void handleNotSupported(boolean bankIsSupportPrecharge) {
        if (bankIsSupportPrecharge) {
            getView().showPayChangeTip("upgradeApp");
        } else {
            getView().showPayChangeTip("offline");
        }
    }

    /**
     * Decision table for a version-supported account. Bank support plus type "2" in a normal state
     * either shows the existing order or creates one. The same with an abnormal state gives
     * "handleExcepAccount", bank support plus type "3" gives "upgrade", and any other mix gives
     * "cancel". For example, bank true, type "2", status code 0 and no existing order leads to
     * submitPrechargeOrder with the view's request.
     */
    public final void handleSupportedAccount(boolean bankIsSupportPrecharge, String accountType) {
        boolean isExceptionState = isPayChangeAccountStateException();
        if (bankIsSupportPrecharge && TextUtils.equals("2", accountType) && !isExceptionState) {
            if (getView().getPrechargeOrder() != null) {
                getView().showOrder(getView().getPrechargeOrder());
            } else if (getView().getPrechargeOrder() == null) {
                submitPrechargeOrder(getView().getActivity(), getView().getPrechargeOrderReq());
            } else {
                LogPayChange.info(getLogTag(), "nothing", false);
            }
        } else if (bankIsSupportPrecharge && TextUtils.equals("2", accountType) && isExceptionState) {
            getView().showPayChangeTip("handleExcepAccount");
        } else if (bankIsSupportPrecharge && TextUtils.equals("3", accountType)) {
            getView().showPayChangeTip("upgrade");
        } else {
            getView().showPayChangeTip("cancel");
        }
    }

    @Override
    public void refreshBondInfo() {
        // Needs both a view and an activity because the jump below launches from the activity.
        if (getView() == null || getView().getActivity() == null) {
            return;
        }
        Activity activity = getView().getActivity();
        getView().setPayButtonEnabled(true);
        LogPayChange.info(getLogTag(), "openPayChangeAccount bankId = " + getView().getBankId6(), false);
        // Despite its name, this starts the merged open-account flow with source 3 and the
        // zero-buy source page; it does not reload bond data.
        PaychangeJumpPageUtil.getInstance()
            .jumpToMergeOpenAccount(activity, getView().getBankId6(), 3, true, "product_zerobuy_open");
    }

    /**
     * Opens RechargeActivity for the current bank. rechargeType is formatted to two decimals and
     * used for the balance extra, and valueForRecharge goes through unchanged.
     */
    @Override
    public void queryBankCardInfo(String rechargeType, String valueForRecharge) {
        if (getView() == null) {
            LogPayChange.error(getLogTag(), "jumpToRechargeActivity", false);
            return;
        }
        LogPayChange.info("IZeroTransitPresenter", "jumpToRechargeActivity", false);
        String bankId = getView().getBankId6();
        String eidName = MultiPayChangeAccountManage.getInstance().getAccountName(getView().getBankId6());
        // Without a bank id or an account name the recharge page cannot be filled. The user sees a
        // server-error dialog with code -99, and the click is reported as "fail" instead.
        if (TextUtils.isEmpty(bankId) || TextUtils.isEmpty(eidName)) {
            LogPayChange.error("IZeroTransitPresenter", "onClick Recharge param empty", false);
            getView().showErrorDialog(-99,
                    BaseCommonContext.getInstance().getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID));
            PayChangeBiReportUtil.reportOpenBi(getView().getActivity(), "IZeroTransitPresenter", bankId, "fail",
                    "action_paychange_homepage_click_recharge");
            return;
        }
        getView().setPayButtonEnabled(true);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("account_type", MultiPayChangeAccountManage.getInstance().getAccountType(bankId));
        intent.putExtra("from_zeroBuy", true);
        intent.putExtra("paychange_balance",
                CommonAegisAESManager.getInstance().encrypt(MultiPayChangeAccountManage.getInstance().getAccountBalance(bankId)));
        intent.putExtra("bankId", bankId);
        intent.putExtra("eidName", CommonAegisAESManager.getInstance().encrypt(eidName));
        intent.putExtra("paychange_balance",
                CommonAegisAESManager.getInstance().encrypt(PaychangeMoneyUtil.getInstance().formatTwoDecimals(rechargeType)));
        intent.putExtra("source_page", "product_zerobuy_open");
        intent.putExtra("RECHARGE_VALUE", valueForRecharge);
        intent.putExtra("bankId", getView().getBankId6());
        intent.setClass(getView().getActivity(), RechargeActivity.class);
        SafeStartActivityUtil.startActivity(getView().getActivity(), intent);
        PayChangeBiReportUtil.reportOpenBi(getView().getContext(), "IZeroTransitPresenter", bankId, "success",
                "action_paychange_homepage_click_recharge");
    }

    /**
     * Callback of queryMainPageData. Loading is cancelled on every non-detached path. Success
     * re-reads account status on the UI thread through refreshMainPage, and failure only acts on
     * the two auth error codes.
     */
    public final void handleAccountQueryResponse(QueryMainDataResponse response) {
        if (isDetached()) {
            return;
        }
        getView().cancelLoading();
        if (response.getReturnCode() == 0) {
            getView().getActivity().runOnUiThread(this::refreshMainPage);
        } else {
            String errorCode = response.getErrorCode();
            LogPayChange.info(getLogTag(),
                    "queryMainPage|mainPageInfoQuery fail errCode = "
                            + errorCode + " isFailAuth = " + isFailAuth, false);
            // Opens the auth page only once (guarded by isFailAuth) and disables the pay button
            // while it is open. The result comes back to the activity under request code 2. Other
            // error codes are only logged.
            if (!isFailAuth && !isDetached()
                    && (TextUtils.equals("1016130", errorCode)
                    || TextUtils.equals("1016132", errorCode))) {
                isFailAuth = true;
                getView().setPayButtonEnabled(false);
                Intent intent = new SafeIntent(new Intent());
                intent.setClass(getView().getActivity(), FinancialAuthActivity.class);
                SafeStartActivityUtil.startActivityForResult(getView().getActivity(), intent, 2);
            }
        }
    }

    /**
     * Runs after a fresh main-page query, so the account status read from
     * MultiPayChangeAccountManage reflects that response before queryProductDetail branches on it.
     */
    public final void refreshMainPage() {
        getView().setPayButtonEnabled(false);
        String accountState = MultiPayChangeAccountManage.getInstance().getAccountStatus(getView().getBankId6());
        LogPayChange.info(getLogTag(), "queryMainPage|mainPageInfoQuery accountState = " + accountState, false);
        queryProductDetail(accountState);
    }

    /**
     * Starts an async refresh and, without waiting, also branches on the cached status passed in.
     * queryProductDetail can therefore run twice: once now, and again from refreshMainPage when
     * the refresh succeeds.
     */
    public void queryMainPageInfo(String accountState) {
        if (isDetached()) {
            return;
        }
        queryMainPageData();
        LogPayChange.info(getLogTag(), "queryMainPage", false);
        queryProductDetail(accountState);
        LogPayChange.info(getLogTag(), "queryBankAccountStatus success" + accountState, false);
    }

    /**
     * Shows loading before the request. handleAccountQueryResponse is the only place on this path
     * that cancels it.
     */
    public final void queryMainPageData() {
        getView().showLoading(R.string.loading);
        PaychangeCommonServiceModel.getInstance().queryMainPageInfo(getContext(), this::handleAccountQueryResponse);
    }

    @Override
    public void queryProductDetail(String accountState) {
        LogPayChange.info(getLogTag(), "checkPayChangeAccountStatus accountState = " + accountState, false);
        // A null accountState throws NullPointerException here, because switching on a String
        // calls hashCode. States other than the listed ones fall to default and do nothing.
        switch (accountState) {
            case "0":
            case "1":
                openBondPage();
                break;
            // These states are shown as tips keyed by the state string itself, with no further
            // request.
            case "2":
            case "3":
            case "6":
            case "7":
                getView().showPayChangeTip(accountState);
                break;
            case "-1":
                // A missing version-support key means the flag was never saved. The main page info
                // is fetched first, and handleMainPageResponse then shows the tip; with the key
                // present the tip is chosen at once.
                boolean isExistSupportKey = hasSupportKey(getView().getBankId6());
                LogPayChange.info("IZeroTransitPresenter",
                        "checkPayChangeAccountStatus isExistSupportKey = " + isExistSupportKey, false);
                if (isExistSupportKey) {
                    handleVersionSupport();
                } else {
                    PaychangeCommonServiceModel.getInstance().queryMainPageInfoNew(
                            BaseCommonContext.getInstance().getApplicationContext(), false,
                            this::handleMainPageResponse);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks only whether the key exists, not its value, so a stored false still returns true.
     */
    public final boolean hasSupportKey(String bankId) {
        return MutilPayChangeSPUtil.getInstance(BaseCommonContext.getInstance().getApplicationContext())
            .hasKey(bankId, "versionIsSupportPrecharge");
    }

    @Override
    public void showPrechargeResult() {
        if (isDetached()) {
            LogPayChange.info(getLogTag(), "getNoOpenAccountZeroPic detached", false);
            return;
        }
        // Runs the picture query on the shared thread pool. Its result comes back through
        // handleZeroPicResult, which switches to the UI thread before touching the view.
        ThreadPoolFactory.execute(10010, TAG,
                "getNoOpenAccountZeroPic", new QueryZeroPicTask(this::handleZeroPicResult));
    }

    public final void showBalanceText(String timeStamp) {
        getView().showBalance(timeStamp);
    }

    /**
     * timeStamp may be empty; it is passed to showBalance as is, and only its emptiness is logged.
     */
    public final void handleZeroPicResult(String timeStamp) {
        LogPayChange.info(getLogTag(), "QueryZeroPicTask|onResult isEmpty ? "
                    + TextUtils.isEmpty(timeStamp), false);
        if (getView() == null || getView().getActivity() == null) {
            return;
        }
        getView().getActivity().runOnUiThread(() -> showBalanceText(timeStamp));
    }

    @Override
    public void checkRealName() {
        // The log calls isPayChangeEnabled the force-refresh flag. When it is false and an order
        // already exists, no new request is made.
        LogPayChange.info(getLogTag(),
                "toSignZeroActive isForceRefresh = " + getView().isPayChangeEnabled(), false);
        // With no network the method returns without any user-visible message.
        if (!NetworkUtil.isNetworkConnected(getView().getContext())) {
            LogPayChange.info(getLogTag(), "toSignZeroActive no net end", false);
            return;
        }
        if (!isDetached() && getView().getPrechargeOrder() != null && !getView().isPayChangeEnabled()) {
            getView().showOrder(getView().getPrechargeOrder());
            LogPayChange.info(getLogTag(), "toSignZeroActive already exist order no need request again", false);
            return;
        }
        // Every other case refreshes main page data and re-evaluates the account from its cached
        // status.
        queryMainPageInfo(MultiPayChangeAccountManage.getInstance().getAccountStatus(getView().getBankId6()));
    }

    @Override
    public void submitPrechargeOrder(Context context, PrechargeOrderReq req) {
        if (isDetached()) {
            LogPayChange.error(getLogTag(), "createCoinPrechargePay", false);
            return;
        }
        LogPayChange.info(getLogTag(), "createCoinPrechargePay", false);
        CoinPrechargePayCreateRequest request = new CoinPrechargePayCreateRequest();
        request.setBankId(getView().getBankId6());
        request.setPrechargePayInfo(req);
        getView().showLoading(R.string.loading);
        ZeroModel.getInstance().createPay(context, request, this::handleCreatePayResult);
    }

    /**
     * Loading is dismissed before the branch, so both outcomes leave no spinner. On failure the
     * result page shows the server error and cause messages, falling back to default strings, and
     * the activity is finished.
     */
    public final void handleCreatePayResult(CoinPrechargePayCreateResponse response) {
        getView().getActivity().runOnUiThread(this::stopLoading);
        LogPayChange.info(getLogTag(), "createCoinPrechargePay returnCode = " + response.getReturnCode(), false);
        if (response.returnCode == 0) {
            LogPayChange.info(getLogTag(), "createCoinPrechargePay success.", false);
            handleCreateSuccess(response);
        } else {
            LogPayChange.info(getLogTag(), "createCoinPrechargePay fail.", false);
            PayChangeCommonUtil.startMultiResultPage(getView().getActivity(), new MultiResultInfo(false,
                    getView().getContext().getResources().getString(R.string.paychange_zero_sign_title),
                    getView().getContext().getResources().getString(R.string.paychange_zero_sign_fail_new),
                    response.getErrorCodeMsg(getView().getContext().getResources()
                            .getString(PayChangeConstant.SERVER_ERROR_RES_ID)),
                    response.getErrorCode(), response.getCauseCodeMsg(
                    getView().getContext().getResources().getString(R.string.bankcard_pos_server_error)), "",
                    getView().getBankId6()));
            getView().getActivity().finish();
        }
    }

    public final void stopLoading() {
        getView().cancelLoading();
    }

    /**
     * Detach is checked again because the response arrives asynchronously and the view may be gone
     * by then.
     */
    public final void handleCreateSuccess(CoinPrechargePayCreateResponse response) {
        if (isDetached()) {
            LogPayChange.error(getLogTag(), "handleCreateCoinPreChargePaySuccessResp", false);
            return;
        }
        LogPayChange.info(getLogTag(), "handleCreateCoinPreChargePaySuccessResp|showPayPrechargeView", false);
        getView().getActivity().runOnUiThread(() -> updateOrderFromResponse(response));
    }

    /**
     * The bank id is attached before updateOrder. The remaining time is computed from the order's
     * invalid time and the response header before showOrder, so the shown order carries its
     * countdown value. A list-add event follows so that bond lists pick up the new order. A null
     * order is handled like a failed create.
     */
    public final void updateOrderFromResponse(CoinPrechargePayCreateResponse response) {
        currentOrder = response.getPrechargeOrder();
        if (currentOrder != null) {
            currentOrder.setBankId(getView() != null ? getView().getBankId6() : "");
            getView().updateOrder(currentOrder);
            currentOrder.setTimeStamp(
                ZeroUtil.getRemainingTime(currentOrder.getInvalidTime(), response.getHeaderInfo()));
            getView().showOrder(currentOrder);
            sendRefreshEvent("action_refresh_list_add");
        } else {
            LogPayChange.info(getLogTag(), "createCoinPrechargePay|response is illegal", false);
            PayChangeCommonUtil.startMultiResultPage(getView().getActivity(), new MultiResultInfo(false,
                    getView().getContext().getResources().getString(R.string.paychange_zero_sign_title),
                    getView().getContext().getResources().getString(R.string.paychange_zero_sign_fail_new),
                    response.getErrorCodeMsg(getView().getContext().getResources()
                            .getString(PayChangeConstant.SERVER_ERROR_RES_ID)),
                    response.getErrorCode(), response.getCauseCodeMsg(
                    getView().getContext().getResources().getString(R.string.bankcard_pos_server_error)), "",
                    getView().getBankId6()));
            getView().getActivity().finish();
        }
    }

    @Override
    public void bindClickableText(TextView textView, ClickCallBackListener convertView, String needShowText,
                                  String backText) {
        getView().setProtocolText(textView, convertView, needShowText, backText);
    }

    @Override
    public void confirmAgreement() {
        if (getView() == null) {
            return;
        }
        getView().setPayButtonEnabled(true);
        LogPayChange.info(getLogTag(), "handleAccountUpgrade", false);
        EidInfoBean bean = new EidInfoBean();
        bean.setBankId(getView().getBankId6());
        bean.setName(MultiPayChangeAccountManage.getInstance().getAccountName(getView().getBankId6()));
        PaychangeJumpPageUtil.getInstance().jumpToUpgrade(getView().getActivity(), 1, bean);
    }

    @Override
    public void queryFaceAuthResult() {
        if (isDetached()) {
            LogPayChange.info(getLogTag(), "upgradeApp detached", false);
            return;
        }
        LogPayChange.info(getLogTag(), "upgradeApp", false);
        FinancialRouter.getInstance(getView().getActivity()).upgradeApp(getView().getActivity());
    }

    @Override
    public void startFaceAuth(Activity activity, int requestCode) {
        LogPayChange.info(getLogTag(), "jumpToFaceDetectPage", false);
        PaychangeJumpPageUtil.getInstance().jumpToFaceDetect(activity, requestCode);
    }

    @Override
    public void verifyFaceAuth(FaceAuthInfo faceAuthInfo, String orderId) {
        if (isDetached()) {
            LogPayChange.error(getLogTag(), "onPayBond", false);
            return;
        }
        LogPayChange.info(getLogTag(), "onPayBond", false);
        getView().showLoading(R.string.paychange_loadding);
        CoinPrechargePayConfirmRequest request = new CoinPrechargePayConfirmRequest();
        request.setFaceAuthInfo(faceAuthInfo);
        request.setOrderId(orderId);
        request.setBankId(getView().getBankId6());
        ZeroModel.getInstance().confirmPay(getView().getContext(), request, this::handlePayBondResponse);
    }

    /**
     * Only returnCode 0 carries a transaction id worth polling. The id is masked before it is
     * logged. Failure shows the result page but, unlike create failure, does not finish the
     * activity.
     */
    public final void handlePayBondResponse(CoinPrechargePayConfirmResponse response) {
        LogPayChange.info(getLogTag(), "onPayBond returnCode = " + response.returnCode, false);
        if (response.returnCode == 0) {
            String transactionId = response.getTransactionId();
            LogPayChange.info(getLogTag(),
                    "onPayBond transactionId = " + Util.maskString(transactionId, 4), false);
            startSyncQuery(transactionId);
        } else {
            getView().getActivity().runOnUiThread(this::hideLoadingOnUi);
            LogPayChange.info(getLogTag(), "onPayBond fail", false);
            PayChangeCommonUtil.startMultiResultPage(getView().getActivity(), new MultiResultInfo(false,
                    getContext().getResources().getString(R.string.paychange_zero_sign_title),
                    getContext().getResources().getString(R.string.paychange_zero_sign_fail_new),
                    response.getErrorCodeMsg(
                            getContext().getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID)),
                    response.getErrorCode(), response.getCauseCodeMsg(
                    getContext().getResources().getString(R.string.bankcard_pos_server_error)), "",
                    getView().getBankId6()));
        }
    }

    /**
     * Used as a method reference for runOnUiThread on the confirm-failure path.
     */
    public final void hideLoadingOnUi() {
        getView().cancelLoading();
    }

    /**
     * Used as a method reference for runOnUiThread once polling has returned a status.
     */
    public final void hideLoadingDialog() {
        getView().cancelLoading();
    }

    /**
     * The bank id is used as the polling scene id when a view is present. The polling callback's
     * four values are passed straight to handleSyncResult.
     */
    public final void startSyncQuery(String transactionId) {
        LogPayChange.info(getLogTag(), "startSyncQuery", false);
        TimeOutUtil util = new TimeOutUtil();
        if (getView() != null) {
            util.setSceneId(getView().getBankId6());
        }
        util.startWithNewCallBackKeepPolling(true, getView().getContext(), transactionId,
                (status, errorCode, errorCodeMsg, causeCodeMsg)
                        -> handleSyncResult(status, errorCode, errorCodeMsg, causeCodeMsg));
    }

    /**
     * Maps the polled status. "SUCCESS" refreshes list status and opens the success page. "FAIL"
     * opens the failure page with the polled messages. "PROCESS" refreshes list status, opens the
     * timeout page and closes the web view, pay and bond-detail screens. Any other status is only
     * logged. The loading dialog is hidden in every case while a view exists.
     */
    public final void handleSyncResult(String status, String errorCode, String errorCodeMsg, String causeCodeMsg) {
        if (getView() != null) {
            getView().getActivity().runOnUiThread(this::hideLoadingDialog);
        }
        if (TextUtils.equals("SUCCESS", status)) {
            LogPayChange.info(getLogTag(), "startSyncQuery success", false);
            sendRefreshEvent("action_refresh_list_status");
            handleSignSuccess();
        } else if (TextUtils.equals("FAIL", status)) {
            LogPayChange.info(getLogTag(), "startSyncQuery failed", false);
            PayChangeCommonUtil.startMultiResultPage(getView().getActivity(), new MultiResultInfo(false,
                    getContext().getResources().getString(R.string.paychange_zero_sign_title),
                    getContext().getResources().getString(R.string.paychange_zero_sign_fail_new), errorCodeMsg,
                    errorCode, causeCodeMsg, "", getView().getBankId6()));
        } else if (TextUtils.equals("PROCESS", status)) {
            LogPayChange.info("IZeroTransitPresenter", "startSyncQuery process", false);
            sendRefreshEvent("action_refresh_list_status");
            PaychangeJumpPageUtil.getInstance().jumpToTimeOut(getView().getActivity(),
                    getView().getActivity().getString(R.string.paychange_zero_sign_title),
                    getView().getActivity().getString(R.string.paychange_zero_sign_processing));
            WalletActivityManager.finishActivity(WalletWebViewActivity.class.getName());
            WalletActivityManager.finishActivity(ZeroActivePayActivity.class.getName());
            WalletActivityManager.finishActivity(ZeroBondDetailActivity.class.getName());
        } else {
            LogPayChange.info("IZeroTransitPresenter", "doCheckPayChangeCancel failed default error", false);
        }
    }

    /**
     * Posts on the default EventBus. Subscribers tell the add case from the status-refresh case by
     * the action string.
     */
    public final void sendRefreshEvent(String currentAction) {
        LogPayChange.info(getLogTag(), "sendEventBusToMyBondListPage", false);
        ZeroBuyActionEvent event = new ZeroBuyActionEvent();
        event.setAction(currentAction);
        EventBus.getDefault().post(event);
    }

    /**
     * Account status codes 1, 2, 3, 5, 6, 7, 101 and 102 count as abnormal; any other code, such
     * as 0 or 4, is treated as normal. For example, code 5 returns true, and
     * handleSupportedAccount then shows "handleExcepAccount".
     */
    public final boolean isPayChangeAccountStateException() {
        int accountStatusCode =
            MultiPayChangeAccountManage.getInstance().queryAccountStatus(getView().getBankId6());
        boolean isExceptionState = false;
        switch (accountStatusCode) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 101:
            case 102:
                isExceptionState = true;
                break;
            default:
                break;
        }
        LogPayChange.info(getLogTag(),
                "isPayChangeAccountStateException status = " + accountStatusCode
                        + " isExceptionState = " + isExceptionState, false);
        return isExceptionState;
    }

    /**
     * Adds the precharge amount to the cached balance when the view still has an order. It then
     * opens the success page, closes the pay and bond-detail screens, posts a ReloadEvent and
     * reports the sign success.
     */
    public final void handleSignSuccess() {
        if (getView() == null) {
            LogPayChange.error("IZeroTransitPresenter", "signSuccess getView null", false);
            return;
        }
        if (getView().getPrechargeOrder() != null) {
            String prechargeAmount =
                PaychangeMoneyUtil.getInstance().formatThousands(getView().getPrechargeOrder().getPrechargeAmt());
            MultiPayChangeAccountManage.getInstance().updateAccountBalance(getView().getBankId6(),
                    prechargeAmount, 2);
        }
        // With no order, productType is empty, and isVirtualService decides from that empty value
        // which success text is used.
        String productType = getView().getPrechargeOrder() == null
                ? "" : getView().getPrechargeOrder().getProductType();
        SafeIntent intent = PayChangeCommonUtil.buildResultIntent(getView().getActivity(), true,
            getContext().getResources().getString(R.string.paychange_zero_sign_title),
            getContext().getResources().getString(R.string.paychange_zero_sign_title),
            ZeroUtil.isVirtualService(productType)
                ? getContext().getResources().getString(R.string.paychange_member_service_success_tips)
                : getContext().getResources().getString(R.string.paychange_zero_sign_success_tips_v1));
        intent.putExtra("bankId", getView().getBankId6());
        SafeStartActivityUtil.startActivity(getView().getActivity(), intent);
        WalletActivityManager.finishActivity(ZeroActivePayActivity.class.getName());
        WalletActivityManager.finishActivity(ZeroBondDetailActivity.class.getName());
        ReloadEvent event = new ReloadEvent(true);
        EventBus.getDefault().post(event);

        ZeroReport.reportSignZeroBuy(getContext(), "balance_zeropbuy_sign_success", getView().getReportParams());
    }

    @Override
    public void queryBondStatus() {
        if (getView() == null) {
            LogPayChange.error(getLogTag(), "jumpToAccountManagerPage", false);
            return;
        }
        LogPayChange.info(getLogTag(), "jumpToAccountManagerPage bankId = " + getView().getBankId6(), false);
        getView().setPayButtonEnabled(true);
        PaychangeJumpPageUtil.getInstance().jumpToManagePage(getView().getActivity(),
            getView().getBankId6(), ZeroActivePayActivity.class.getName());
    }
}
