/*
 * Runs a cash withdrawal from values passed in the launch intent, reacting to callbacks from a
 * TradePresenter rather than to user input. onCreate builds the presenter for the WITHDRAW_CASH
 * one-time-password type, checks the network and registers with EventBus, then initData submits
 * the trade. The presenter then calls back into the view methods: showProtocols shows an
 * "obtaining code" progress, fillFields opens the OTP dialog, and showTitle reports success. After
 * OTP verification, the flow either goes to face detection or asks the presenter to continue. A
 * successful financial-token event starts an account query whose result opens the withdraw result
 * page. The fields amount, currentAmount and bindCardInfo are filled by initData and read again
 * when the result page is opened.
 */
package com.huawei.wallet.business.paychange.function.trade.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinBindCardProtocol;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.token.common.GetFinancialTokenEvent;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.QueryPayChangeAccountPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.QueryPaychangeAccountViewInterface;
import com.huawei.wallet.business.paychange.function.trade.presenter.TradePresenter;
import com.huawei.wallet.business.paychange.function.trade.presenter.TradePresenterInterface;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithDrawTransparentActivity extends BaseMvpActivity
    implements TradeViewInterface, QueryPaychangeAccountViewInterface {
    public static final String TAG = "WithDrawTransparentActivity";

    public static final String EXTRA_PASS_WD = "zeroQuotaWithdrawPassWd";
    public static final String EXTRA_PASS_WD_TYPE = "zeroQuotaWithdrawPassWdType";
    public static final String EXTRA_DEFAULT_CARD = "zeroQuotaWithdrawDefaultCard";
    public static final String EXTRA_AMOUNT = "zeroQuotaWithdrawAmount";
    public static final String EXTRA_CURRENT_AMOUNT = "zeroQuotaWithdrawCurrentAmount";

    /**
     * Built in onCreate before the network check, so it exists even when the activity finishes at
     * once; the OTP type passed in tells it which verification flow to use.
     */
    public TradePresenterInterface<?> presenterInterface;

    /**
     * Created lazily on the first successful financial-token event and reused for later events.
     */
    public QueryPayChangeAccountPresenter accountPresenter;

    /**
     * Withdraw amount as the string received from the launch extras; it is passed unchanged to the
     * result page.
     */
    public String amount;

    /**
     * Balance string from the extras; only the post-withdraw navigation passes it on, and the
     * account-query path sends "" instead.
     */
    public String currentAmount;

    /**
     * Card chosen by the caller; it stays null when the extra is missing or of another type.
     */
    public BindCardInfo bindCardInfo;

    @Override
    public void addPresenters() {
    }

    @Override
    public void init() {
    }

    @Override
    public String getPrefixTag() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The presenter is created before the network check because onDestroy and later callbacks
        // may refer to it.
        presenterInterface = new TradePresenter(this, getContext(), CoinConstants.OtpType.WITHDRAW_CASH.value);
        // Without a network the activity shows a toast and finishes before registering with
        // EventBus, so no token events are delivered to it.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.card_network_fail));
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only this exact request/result code pair closes the activity; any other result is
        // ignored.
        if (requestCode == 12201 && resultCode == 23) {
            finish();
        }
    }

    /**
     * Reads password, password type, card and amounts from the intent extras and submits the
     * withdrawal. With no extras it returns without showing progress or submitting anything.
     */
    private void initData() {
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle == null) {
            return;
        }
        // The progress is shown before the card type check, so it stays on screen even when no
        // trade is submitted.
        showProgress(getString(R.string.paychange_withdraw_in_progress));
        String passWd = bundle.getString(EXTRA_PASS_WD);
        int passWdType = bundle.getInt(EXTRA_PASS_WD_TYPE);
        Parcelable parcelable = bundle.getParcelable(EXTRA_DEFAULT_CARD);
        amount = bundle.getString(EXTRA_AMOUNT);
        currentAmount = bundle.getString(EXTRA_CURRENT_AMOUNT);
        // The trade is submitted only when the card extra is a BindCardInfo; any other parcelable,
        // or none, leaves the activity waiting.
        if (parcelable instanceof BindCardInfo) {
            bindCardInfo = (BindCardInfo) parcelable;
            bankId = bindCardInfo.getBankId();
            presenterInterface.submitTrade(passWd, passWdType, bindCardInfo, amount);
        }
    }

    /**
     * Presenter callback carrying the OTP fields; it may arrive off the main thread, so the dialog
     * is posted to the UI thread.
     */
    @Override
    public void fillFields(Bundle bundle, List<FieldInfo> list) {
        LogPayChange.logWarn(TAG, "getOTPSuccess", false);
        runOnUiThread(() -> showOtpDialogOnUiThread(bundle, list));
    }

    @Override
    public void showMessage(String str) {
    }

    /**
     * Presenter callback when an OTP code is needed: the protocol list is handed back to the
     * presenter and the "obtaining code" progress is shown on the UI thread.
     */
    @Override
    public void showProtocols(@Nullable List<CoinBindCardProtocol> list) {
        LogPayChange.logWarn(TAG, "needObtainOtpCode", false);
        presenterInterface.showBindCards(list);
        runOnUiThread(this::showObtainingOtpProgress);
    }

    /**
     * Presenter callback on withdraw success; it opens the result page with both the amount and
     * the current balance.
     */
    @Override
    public void showTitle(String str) {
        LogPayChange.logWarn(TAG, "withdraw success.", false);
        runOnUiThread(this::navigateAfterWithdraw);
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public String getBankId6() {
        return "CGB";
    }

    /**
     * Hides the progress and shows the OTP dialog as a fragment. The transaction identity read
     * from the bundle is captured for the verify callback. Dismissing the dialog finishes the
     * activity. commitAllowingStateLoss lets the dialog be added even after the activity state has
     * been saved.
     */
    public final void showOtpDialog(Bundle bundle, List<FieldInfo> list) {
        cancelProgress();
        SafeBundle bundle2 = new SafeBundle(bundle);
        bundle2.W0("OneTimePasswordType", CoinConstants.OtpType.WITHDRAW_CASH.value);
        final String stringExtra = bundle2.i0("TransactionIdentity");
        PaychangeOtpDialog newInstance = PaychangeOtpDialog.newInstance(bundle2.i());
        newInstance.setVerifyCompleteCallback((otpVerifyResponse -> {
            onOtpVerified(stringExtra, otpVerifyResponse);
        }));
        newInstance.setDismissCallback(this::finish);
        newInstance.setFieldInfos(list);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        beginTransaction.add(newInstance, "OtpDialog").commitAllowingStateLoss();
    }

    /**
     * Handles the OTP check result; a null response is ignored, which leaves the activity waiting.
     * If the return code is 0 and the response asks for auth with "FACE" as its first auth type,
     * face detection starts. With any other successful response the progress is shown again and
     * the presenter continues with the captured identity. Any other return code is passed to the
     * presenter with its error and cause messages.
     */
    public final void onOtpVerified(String cardNo, OtpVerifyResponse otpVerifyResponse) {
        if (otpVerifyResponse == null) {
            return;
        }
        if (otpVerifyResponse.getReturnCode() == 0) {
            LogPayChange.logWarn(TAG, "otp verifyComplete", false);
            List<String> authType = otpVerifyResponse.getAuthType();
            if ("true".equals(otpVerifyResponse.getIsNeedAuth()) && authType != null && "FACE".equals(authType.get(0))) {
                LogPayChange.logWarn(TAG, "NeedAuth is true", false);
                showBankName(otpVerifyResponse.getTransactionId());
            } else {
                showProgress(getString(R.string.paychange_withdraw_in_progress));
                presenterInterface.showCardNo(cardNo);
            }
        } else {
            presenterInterface.showResultMessage(otpVerifyResponse.getReturnCode(), otpVerifyResponse.getErrorCode(),
                otpVerifyResponse.getErrorCodeMsg(null), otpVerifyResponse.getCauseCodeMsg(null));
        }
    }

    /**
     * Delivered on the main thread; only possible once onCreate has registered the activity. A
     * failed token event finishes the activity. A successful one queries the account with this
     * device's UDID.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFinancialTokenSuccessEvent(GetFinancialTokenEvent getFinancialTokenEvent) {
        if (getFinancialTokenEvent.isSuccess()) {
            LogPayChange.logWarn(TAG, "getFinancialToken is start", false);
            if (accountPresenter == null) {
                accountPresenter = new QueryPayChangeAccountPresenter(this);
            }
            String udid = PhoneDeviceUtil.getUdid(this);
            accountPresenter.queryAccount(udid, "0");
            return;
        }
        finish();
    }

    /**
     * Hides any progress before the dialog appears, so the spinner and the error tip are not shown
     * together.
     */
    public final void showErrorDialog(String str) {
        cancelProgress();
        showDialogTip(0, null, str,
            getResources().getString(R.string.hwpay_about_know), null, false);
    }

    public final void showObtainingOtpProgress() {
        showProgress(getString(R.string.paychange_obtaining_otp_code));
    }

    public final void showOtpDialogOnUiThread(Bundle bundle, List list) {
        this.showOtpDialog(bundle, list);
    }

    /**
     * Result navigation used after the account query; it passes "" in place of the current
     * balance.
     */
    public final void navigateAfterAccountQuery() {
        FinancialRouter.getHuaweiCardManager(getContext()).jumpToWithdrawResult(this, amount, "", bindCardInfo);
        finish();
    }

    public final void navigateAfterWithdraw() {
        FinancialRouter.getHuaweiCardManager(getContext()).jumpToWithdrawResult(this, amount, currentAmount, bindCardInfo);
        finish();
    }

    @Override
    public void showAccountBalance(QueryPayChangeAccountResponse queryPayChangeAccountResponse) {
        LogPayChange.logWarn(TAG, "queryAccountInfoSuccess", false);
    }

    /**
     * Starts face detection for the given transaction. The two strings passed along are the
     * withdraw heading and the "request is processing" text, in that order. Progress is cancelled
     * on the UI thread first.
     */
    @Override
    public void showBankName(String transactionId) {
        LogPayChange.logWarn(TAG, "needAuthFace", false);
        UIUtil.runOnUiThread(this::cancelProgress);
        ArrayList<String> arrayList = new ArrayList<String>(2) {
            {
                add(0, getResources().getString(R.string.paychange_withdraw_head));
                add(1, getResources().getString(R.string.paychange_withdraw_request_isprocessing));
            }
        };
        PaychangeJumpPageUtil.getInstance().jumpToFaceDetect(this, transactionId,
            10010, arrayList, getBankId6());
    }

    @Override
    public void showAccountDetail(QueryPayChangeAccountResponse queryPayChangeAccountResponse) {
        LogPayChange.logWarn(TAG, "queryAccountInfoFail", false);
    }

    @Override
    public void showBindCards(List<BindCardInfo> list, QueryPayChangeCardResponse queryPayChangeCardResponse, boolean b) {
    }

    @Override
    public void showCardNumber(String s) {
        LogPayChange.logWarn(TAG, "overLimitOtp", false);
    }

    /**
     * Only the second argument is shown, as the error dialog's message.
     */
    @Override
    public void showAccountInfo(String str, String str2) {
        runOnUiThread(() -> showErrorDialog(str2));
    }

    /**
     * Caches the returned balance under the response's bank id before opening the result page.
     */
    @Override
    public void onQueryAccountSuccess(QueryPayChangeAccountResponse queryPayChangeAccountResponse) {
        LogPayChange.logWarn(TAG, "queryPaychangeAccountSuccess", false);
        MultiPayChangeAccountManage.getInstance().setAccountBalance(queryPayChangeAccountResponse.getBankId(), queryPayChangeAccountResponse.getAccountBalance());
        runOnUiThread(this::navigateAfterAccountQuery);
    }

    @Override
    public void onQueryAccountFailed(int i, String str, ErrorInfo errorInfo) {
        LogPayChange.logWarn(TAG, "queryPaychangeAccountFail", false);
    }
}
