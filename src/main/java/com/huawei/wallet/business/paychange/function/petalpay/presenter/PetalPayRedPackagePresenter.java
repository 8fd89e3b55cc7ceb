/*
 * Presenter that claims a red-package award into a Petal Pay account and reports the outcome to an
 * IPetalPayRedPackageView. The claim runs queryWalletSupportPetalPay, onBankAccountChecked,
 * queryPetalAccountStatus, checkPetalAccountStatus, receivePetalPayAward, dealTradeResponse and
 * queryTradeResult, which ends in a success fragment, a timeout page or a failure result page.
 * Network work runs on pool threads, and listener callbacks pass results back through shared
 * fields. activityAward is stored by queryPetalAccountStatus and must be set before
 * receivePetalPayAward or jumpToMergeRedPackageResult can act. queryRepackageAllAmount separately
 * totals the amounts of awards queried with status "2".
 */
package com.huawei.wallet.business.paychange.function.petalpay.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.protocol.listener.PetalPayOpenStatusListener;
import com.huawei.protocol.listener.PetalPayRedPackageFaqListener;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeErrorCodeUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.TimeNewOutCallBack;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAwardQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.model.ActivityAward;
import com.huawei.wallet.business.paychange.function.activity.request.ActivityAwardQueryRequest;
import com.huawei.wallet.business.paychange.function.activity.request.ActivityAwardReceiveRequest;
import com.huawei.wallet.business.paychange.function.activity.service.ActivityServiceImpl;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MergeRedReceiveSuccessFragment;
import com.huawei.wallet.business.paychange.function.petalpay.ui.inter.IPetalPayRedPackageView;
import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PetalPayRedPackagePresenter extends BasePresenter<IPetalPayRedPackageView> {
    public static final int AWARD_STATUS_CODE = 421;

    public static final String RECEIVE_SUCCESS_FRAGMENT_TAG = "receiveRedPackageSuccess";

    public static final String TAG = PetalPayRedPackagePresenter.class.getSimpleName();

    /**
     * Used both as the thread-pool type for every background task here and as the request code of
     * the open-account dialog.
     */
    public static final int OPEN_ACCOUNT_REQUEST_CODE = 10010;

    /**
     * Scene value handed to the Petal Pay router when the user is sent to open an account.
     */
    public static final String PETALPAY_REDPACKAGE_SCENE = "petalpay_redpackage";

    public static final int FLAG_ENABLED = 1;

    /**
     * Set by the status listener's error callback only when a latch was supplied, and cleared by
     * openStatus; a non-empty value makes the status worker show the server error view instead of
     * going on to the claim.
     */
    public String accountErrorMessage;

    /**
     * Replaced with a new one-count latch at the start of each status worker run; the worker waits
     * on it for the account status.
     */
    public CountDownLatch accountStatusLatch;

    /**
     * Filled either from the cached flag or from the listener's openStatus callback, and read by
     * checkPetalAccountStatus to choose between claiming and offering account opening.
     */
    public boolean petalAccountOpen;

    /**
     * The award being claimed; its id goes into the receive request, and its account type and
     * amount go into the success fragment's arguments.
     */
    public ActivityAward activityAward;

    public void setViewLoading(boolean isLoading) {
        if (getView() != null) {
            getView().setLoading(isLoading);
        }
    }

    /**
     * Entry point of the claim; returns without doing anything if the context, view or activity is
     * gone. The router's support callback is handled by onBankAccountChecked.
     */
    public void queryWalletSupportPetalPay(final ActivityAward info) {
        if (getContext() == null || getView() == null || getView().getViewActivity() == null) {
            LogPayChange.logDebug(TAG, "queryWalletSupportPetalPay getContext is null", false);
            return;
        }
        Router.getRouterPetalPayManager(getContext()).queryPetalPaySupport(getContext(), (bankAccount) -> {
            onBankAccountChecked(info, bankAccount);
        });
    }

    /**
     * Continues to the account status check only when BankAccountUtil supports the award's receive
     * account type; otherwise the flow stops with no view update. info must not be null once a
     * view is attached.
     */
    public final void onBankAccountChecked(ActivityAward info, int bankAccount) {
        if (getView() != null && BankAccountUtil.getInstance().isSupportPayChange(getView().getViewActivity(),
                info.getReceiveAccountType())) {
            queryPetalAccountStatus(info);
        }
    }

    /**
     * Runs on a pool thread and shows the sum of award amounts, or 0 when the query fails for any
     * reason.
     */
    public void queryRepackageAllAmount() {
        WalletRunnable queryAction = new WalletRunnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }
                ActivityAwardQueryRequest request = new ActivityAwardQueryRequest();
                request.setAwardStatus("2");
                ActivityServiceImpl activityServiceImpl = new ActivityServiceImpl(getContext());
                ActivityAwardQueryResponse response = activityServiceImpl.queryAward(request);
                // A null response is turned into return code -99 so that it takes the failure
                // branch and shows 0.
                if (response == null) {
                    LogPayChange.logDebug(TAG, "ActivityAwardQueryResponse is null.", false);
                    response = new ActivityAwardQueryResponse();
                    response.returnCode = -99;
                }
                // The view can detach while the network call runs, so it is checked again before
                // reporting.
                if (getView() == null) {
                    LogPayChange.logDebug(TAG, "queryRepackageAllAmount getView is null.", false);
                    return;
                }
                if (response.returnCode == 0) {
                    LogPayChange.logWarn(TAG, "queryRepackageAllAmount success.", false);
                    getView().showTotalAmount(sumAwardAmounts(response.getActivityAwardList()));
                } else {
                    LogPayChange.logWarn(TAG, "queryRepackageAllAmount fail.", false);
                    getView().showTotalAmount(0);
                }
            }
        };
        ThreadPoolFactory.executeByType(OPEN_ACCOUNT_REQUEST_CODE, TAG, "queryRepackageAllAmount", queryAction);
    }

    /**
     * Adds the awards' amount strings as ints; an amount that does not parse counts as 0, so
     * "100", "abc", "250" give 350, and an empty list gives 0.
     */
    private int sumAwardAmounts(final List<ActivityAward> activityAwardList) {
        if (Util.isListEmpty(activityAwardList)) {
            return 0;
        }
        int totalAmount = 0;
        for (ActivityAward aword : activityAwardList) {
            int amount = StringUtil.parseInt(aword.getAmount(), 0);
            totalAmount += amount;
        }
        return totalAmount;
    }

    public void queryPetalAccountStatus(ActivityAward info) {
        // Stored before the guard, so the award is remembered even when the rest of this call
        // returns early.
        this.activityAward = info;
        if (getContext() == null || getView() == null || getView().getViewActivity() == null) {
            LogPayChange.logDebug(TAG, "queryPetalAccountStatus getContext is null", false);
            return;
        }
        WalletRunnable request = new WalletRunnable() {
            @Override
            public void run() {
                LogPayChange.logWarn(TAG, "queryPetalAccountStatus start", false);
                // A fresh latch per run, so a countdown from an earlier run cannot satisfy this
                // wait.
                accountStatusLatch = new CountDownLatch(1);
                if (PayChangeCommonUtil.isSetPetalAccountOpened(getContext())) {
                    // cached status is used at once; the remote query only refreshes the cache
                    petalAccountOpen = PayChangeCommonUtil.isPetalAccountOpened(getContext());
                    accountStatusLatch.countDown();
                    LogPayChange.logWarn(TAG, "queryPetalAccountStatus patelPay: " + petalAccountOpen, false);
                    // With a null latch the listener's error callback does nothing, while
                    // openStatus still overwrites petalAccountOpen and the cached flag, possibly
                    // after the claim has already started.
                    queryAccountStatusFromPetalPay(null);
                } else {
                    // No cached status exists, so the worker waits for the listener: either error
                    // or openStatus counts the latch down.
                    queryAccountStatusFromPetalPay(accountStatusLatch);
                }
                boolean isCompleted = false;
                try {
                    // Returns at once on the cached path because the latch is already at zero;
                    // otherwise waits up to 10 seconds, and a timeout or an interrupt leaves
                    // isCompleted false.
                    isCompleted = accountStatusLatch.await(10L, TimeUnit.SECONDS);
                } catch (InterruptedException ex) {
                    LogPayChange.logDebug(TAG, "queryPetalAccountStatus InterruptedException", false);
                }
                // An error message takes precedence over completion: after a listener error the
                // flow ends with the error view and no claim.
                if (!StringUtil.isEmpty(accountErrorMessage, true)) {
                    LogPayChange.logWarn(TAG, "queryPetalAccountStatus, showServerRequestErrorView", false);
                    if (getView() != null) {
                        getView().showServerRequestErrorView(accountErrorMessage);
                    }
                    return;
                }
                // On timeout the flow only logs and stops, leaving the view as it was.
                if (isCompleted) {
                    checkPetalAccountStatus();
                } else {
                    LogPayChange.logWarn(TAG, "queryPetalAccountStatus, showServerRequestErrorView", false);
                }
                LogPayChange.logWarn(TAG, "queryPetalAccountStatus end", false);
            }
        };
        ThreadPoolFactory.executeByType(OPEN_ACCOUNT_REQUEST_CODE, TAG, "queryPetalAccountStatus", request);
    }

    /**
     * Registers a one-off Petal Pay listener for the open status. If the guard returns early
     * nothing is registered, so a waiting worker gets no countdown and times out after 10 seconds.
     */
    public final void queryAccountStatusFromPetalPay(CountDownLatch latch) {
        if (getContext() == null || getView() == null || getView().getViewActivity() == null) {
            LogPayChange.logDebug(TAG, "queryAccountStatusFromPetalPay getContext is null", false);
            return;
        }
        Router.getRouterPetalPayManager(getView().getViewActivity()).registerOpenStatusListener(getView().getViewActivity(),
                new PetalPayOpenStatusListener() {
                    @Override
                    public void error(String errorCode, String errorMsg) {
                        LogPayChange.logDebug(TAG, "queryAccountStatusFromPetalPay patelPay: error=" + errorCode,
                                false);
                        if (latch != null) {
                            accountErrorMessage = errorMsg;
                            latch.countDown();
                        }
                    }

                    @Override
                    public void openStatus(boolean isOpen) {
                        accountErrorMessage = "";
                        petalAccountOpen = isOpen;
                        LogPayChange.logWarn(TAG, "queryAccountStatusFromPetalPay patelPay: " + petalAccountOpen, false);
                        // Each successful answer is written to the cached flag, which later runs
                        // read in place of waiting.
                        PayChangeCommonUtil.setPetalAccountOpened(getContext(), petalAccountOpen);
                        if (latch != null) {
                            latch.countDown();
                        }
                    }
                });
    }

    /**
     * Claims the award at once for an open account; otherwise shows a dialog, with the
     * open-account request code, offering to open one now or cancel.
     */
    public final void checkPetalAccountStatus() {
        if (getContext() == null || getView() == null || getView().getViewActivity() == null) {
            LogPayChange.logDebug(TAG, "checkPetalAccountStatus getContext is null", false);
            return;
        }
        if (petalAccountOpen) {
            receivePetalPayAward();
        } else {
            String title = getContext().getResources().getString(R.string.paychange_merge_redpackage_pay_open_tips,
                    getContext().getString(R.string.paychange_merge_redpackage_pay_account_title));
            getView().getViewActivity().showDialogTip(OPEN_ACCOUNT_REQUEST_CODE, "", title,
                    getContext().getString(R.string.paychange_zero_openaccount_now_btn),
                    getContext().getString(R.string.hwpay_cancel), false);
        }
    }

    /**
     * Sorts the receive result by return code: 0 polls the trade by its transaction id, -1 and -4
     * become network and overload failures, and every other code, including the -99 used for a
     * null response, passes the server's error code and messages on. response must not be null.
     */
    public final void dealTradeResponse(PayChangeTradeResponse response) {
        if (response.getReturnCode() == 0) {
            LogPayChange.logWarn(TAG, " dealResponse success.", false);
            queryTradeResult(response.getTransactionId());
        } else if (-1 == response.getReturnCode()) {
            LogPayChange.logWarn(TAG, " dealResponse no network.", false);
            if (getContext() != null) {
                // The code is passed as the string "-1", which makes dealRequestFail swap the
                // suggestion for its own network text anyway.
                dealRequestFail(String.valueOf(response.getReturnCode()),
                        getContext().getString(R.string.card_network_fail),
                        response.getCauseCodeMsg(getContext().getString(R.string.nfc_account_system_error)));
            }
        } else if (-4 == response.getReturnCode()) {
            LogPayChange.logWarn(TAG, "dealResponse serverOverLoad.", false);
            if (getContext() != null) {
                // As the string "-4", dealRequestFail replaces this suggestion with the
                // claim-specific overload text.
                dealRequestFail(String.valueOf(response.getReturnCode()),
                        getContext().getString(R.string.wb_request_control_global),
                        response.getCauseCodeMsg(getContext().getString(R.string.nfc_account_system_error)));
            }
        } else {
            LogPayChange.logWarn(TAG, "dealResponse  fail.", false);
            if (getContext() != null) {
                dealRequestFail(response.getErrorCode(), response.getErrorCodeMsg(null),
                        response.getCauseCodeMsg(getContext().getString(R.string.nfc_account_system_error)));
            }
        }
    }

    /**
     * Polls the trade result through TimeOutUtil and matches the final status case-insensitively.
     * SUCCESS opens the success fragment, PROCESS opens the waiting page and FAIL shows the
     * failure page; each outcome, including an unknown one with an empty key, ends the
     * "Wallet_112" analytics process.
     */
    private void queryTradeResult(String orderId) {
        if (getContext() == null || getView() == null || getView().getViewActivity() == null) {
            LogPayChange.logDebug(TAG, "receivePeatlPayAward getContext is null", false);
            return;
        }
        LogPayChange.logWarn(TAG, "start queryTradeResult", false);
        TimeOutUtil timeOutUtil = new TimeOutUtil();
        timeOutUtil.startWithNewCallBack(getContext(), orderId, (status, errorCode, errorDesc, errorMsg) -> {
            String reportKey = "";
            if ("SUCCESS".equalsIgnoreCase(status)) {
                reportKey = "receiveSuccess";
                LogPayChange.logWarn(TAG, "receiveAward success.", false);
                jumpToMergeRedPackageResult();
            } else if ("PROCESS".equalsIgnoreCase(status)) {
                reportKey = "receive fail：time out, errorCode:" + errorCode;
                jumpToTimeOutPage();
            } else if ("FAIL".equalsIgnoreCase(status)) {
                reportKey = "receive fail:" + errorMsg + ", errorCode:" + errorCode;
                dealRequestFail(errorCode, errorDesc, errorMsg);
            } else {
                LogPayChange.logWarn(TAG, "other error.", false);
            }
            WalletProcessAnalysisUtil.endProcess("Wallet_112", reportKey,
                    "", null);
        });
    }

    /**
     * Used when the trade is still processing at the end of polling: the progress is dismissed and
     * a page tells the user the result will arrive later.
     */
    private void jumpToTimeOutPage() {
        if (getContext() == null || getView() == null || getView().getViewActivity() == null) {
            LogPayChange.logDebug(TAG, "jumpToTimeOutPage getContext is null", false);
            return;
        }
        getView().dismissProgress();
        String title = getView().getViewActivity().getString(R.string.paychange_red_package_title);
        String desc = getView().getViewActivity().getString(R.string.paychange_merge_redpackage_success_wait);
        PaychangeJumpPageUtil.getInstance().jumpToTimeOut(getView().getViewActivity(), title, desc);
    }

    /**
     * Shows the success fragment for the stored award; it does nothing if the view, activity or
     * activityAward is missing.
     */
    public final void jumpToMergeRedPackageResult() {
        LogPayChange.logWarn(TAG, "jumpToMergeRedPackageResult", false);
        if (getView() == null || getView().getViewActivity() == null || activityAward == null) {
            LogPayChange.logDebug(TAG, "dealRequestFail getViewActivity or mActivityAward is null", false);
            return;
        }
        getView().dismissProgress();
        getView().onAwardReceived();
        final Bundle bundle = new Bundle();
        bundle.putString("type", activityAward.getReceiveAccountType());
        // The amount is stored encrypted in the fragment arguments, not as the plain string.
        bundle.putString("amount", CommonAegisAESManager.getInstance()
                .encryptAegisPersistentString(activityAward.getAmount()));
        bundle.putBoolean("fromOutSide", getView().isFromOutSide());
        // The result callback may arrive off the main thread, and fragment transactions must run
        // on the UI thread.
        getView().getViewActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MergeRedReceiveSuccessFragment fragment = MergeRedReceiveSuccessFragment.newInstance(bundle);
                FragmentTransaction ft = getView().getViewActivity().getSupportFragmentManager().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // commitAllowingStateLoss lets the fragment be added even after the activity has
                // saved its state, where a plain commit would throw.
                ft.add(fragment, RECEIVE_SUCCESS_FRAGMENT_TAG).commitAllowingStateLoss();
            }
        });
    }

    /**
     * Builds the failure result page. The suggestion is errorDesc or, if empty, the string mapped
     * from errorCode; codes "-1" and "-4" then override it with network or overload text and fill
     * an empty errorMsg with the system error text. For example code "-4" with description "busy"
     * shows the overload text, not "busy".
     */
    private void dealRequestFail(String errorCode, String errorDesc, String errorMsg) {
        LogPayChange.logWarn(TAG, "request fail " + errorCode + " suggestion is " + errorDesc, false);
        if (getContext() == null || getView() == null || getView().getViewActivity() == null) {
            LogPayChange.logDebug(TAG, "dealRequestFail getContext is null", false);
            return;
        }
        getView().dismissProgress();
        String suggestion = errorDesc;
        if (TextUtils.isEmpty(suggestion)) {
            int resCode = PayChangeErrorCodeUtil.getInstance().mapErrorCode(errorCode);
            suggestion = getContext().getString(resCode);
        }
        String mainTitle = getContext().getString(R.string.paychange_activity_award_claime_failure);
        if (String.valueOf(-1).equals(errorCode)) {
            suggestion = getContext().getString(R.string.card_network_fail);
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = getContext().getString(R.string.nfc_account_system_error);
            }
        }
        if (String.valueOf(-4).equals(errorCode)) {
            suggestion = getContext().getString(R.string.paychange_claime_award_server_overload_error);
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = getContext().getString(R.string.nfc_account_system_error);
            }
        }
        String title = getContext().getString(R.string.paychange_activity_award_claiming_title);
        MultiResultInfo info = new MultiResultInfo(false, title, mainTitle, suggestion, errorCode,
                errorMsg, "red_package_to_result", "");
        PayChangeCommonUtil.startMultiResultPage(getView().getViewActivity(), info);
        // Ends the "Wallet_112" analytics process started in receivePetalPayAward, with the
        // failure message and code as the key.
        WalletProcessAnalysisUtil.endProcess("Wallet_112",
                "receive fail:" + errorMsg + ", errorCode :" + errorCode, "", null);
    }

    /**
     * Sends the claim on a pool thread, using the award stored by queryPetalAccountStatus, and
     * returns at once if there is none.
     */
    public void receivePetalPayAward() {
        if (activityAward == null) {
            LogPayChange.logDebug(TAG, "receivePeatlPayAward mActivityAward is null", false);
            return;
        }
        WalletRunnable localRunnable = new WalletRunnable() {
            @Override
            public void run() {
                if (getContext() == null || getView() == null || getView().getViewActivity() == null) {
                    LogPayChange.logDebug(TAG, "receivePeatlPayAward getContext is null", false);
                    return;
                }
                // Starts the analytics process that queryTradeResult or dealRequestFail ends.
                WalletProcessAnalysisUtil.startProcess("Wallet_112",
                        0, "receive PeatlPay redpackage start");
                getView().showProgress(getContext().
                        getString(R.string.paychange_activity_award_claiming_in_progress));
                LogPayChange.logWarn(TAG, "receivePeatlPayAward", false);
                ActivityAwardReceiveRequest request = new ActivityAwardReceiveRequest();
                request.setAwardId(activityAward.getAwardId());
                String locationInfo = PayChangeCommonUtil.getLocationInfo(getContext());
                // Risk info sent with the claim carries the device's location info taken from
                // PayChangeCommonUtil.
                PayChangeRiskInfo riskInfo = new PayChangeRiskInfo(getContext(), "unknow", locationInfo, "0");
                request.setRiskInfo(riskInfo);
                ActivityServiceImpl activityServiceImpl = new ActivityServiceImpl(getContext());
                PayChangeTradeResponse response = activityServiceImpl.receiveAward(request);
                // A null response becomes return code -99, which dealTradeResponse routes to the
                // generic failure branch.
                if (response == null) {
                    LogPayChange.logDebug(TAG, "PayChangeResponse is null.", false);
                    response = new PayChangeTradeResponse();
                    response.returnCode = -99;
                }
                dealTradeResponse(response);
            }
        };
        ThreadPoolFactory.executeByType(OPEN_ACCOUNT_REQUEST_CODE, TAG, "receiveAward", localRunnable);
    }

    /**
     * Sends the user to Petal Pay account opening with the red-package scene, after dropping
     * repeated quick taps keyed by TAG and showing a toast when there is no network.
     */
    public void jumpToCreateAccount() {
        if (getContext() == null || getView() == null || getView().getViewActivity() == null) {
            LogPayChange.logDebug(TAG, "jumpToCreateAccount, activity is null", false);
            return;
        }
        if (WalletDoubleClickUtil.isRepeatStringClick(TAG)) {
            LogPayChange.logDebugPair(TAG, "jumpToCreateAccount fast", false);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            getView().getViewActivity().showToast(R.string.no_network);
            return;
        }
        Router.getRouterPetalPayManager(getView().getViewActivity())
                .openAccount(getView().getViewActivity(), PETALPAY_REDPACKAGE_SCENE);
    }

    /**
     * Asks the router for the red-package FAQ and passes the answer to callback; when the view or
     * activity is gone the callback is never called.
     */
    public void queryPetalPayRedPackageFaqUrl(PetalPayRedPackageFaqListener callback) {
        if (getContext() == null || getView() == null || getView().getViewActivity() == null) {
            LogPayChange.logDebug(TAG, "queryPetalPayRedPackageFaqUrl, activity is null", false);
            return;
        }
        Router.getRouterPetalPayManager(getView().getViewActivity())
                .queryRedPackageFaq(getView().getViewActivity(), callback);
    }
}
