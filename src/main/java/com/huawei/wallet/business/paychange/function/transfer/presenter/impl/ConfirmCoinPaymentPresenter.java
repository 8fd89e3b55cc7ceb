/*
 * Sends a coin-payment confirmation in the background, then polls for the final result and updates
 * the view. confirmCoinPayment builds the request from the ids, the account nickname and
 * location-based risk info, and calls CoinTransferServiceImpl inside a Runnable queued on
 * ThreadPoolManager. A returnCode of 0 passes the transaction id to checkCoinPaymentResult. That
 * method's TimeOutUtil callback either reports success or failure to the view or opens
 * TimeOutActivity. Both branches end with reportConfirmResult sending a BI scene update.
 */
package com.huawei.wallet.business.paychange.function.transfer.presenter.impl;

import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.TimeOutCallBack;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.base.view.TimeOutActivity;
import com.huawei.wallet.business.paychange.function.transfer.presenter.ConfirmCoinPaymentInterface;
import com.huawei.wallet.business.paychange.function.transfer.request.CoinPaymentConfirmRequest;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinPaymentConfirmResponse;
import com.huawei.wallet.business.paychange.function.transfer.service.CoinTransferServiceImpl;
import com.huawei.wallet.business.paychange.function.transfer.view.ConfirmCoinPaymentViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ConfirmCoinPaymentPresenter implements ConfirmCoinPaymentInterface {
    /**
     * Read from the view once at construction and used for polling and as the intent's package
     * context; the other steps call view.getContext() again each time.
     */
    private Context context;
    private ConfirmCoinPaymentViewInterface view;

    public ConfirmCoinPaymentPresenter(ConfirmCoinPaymentViewInterface view) {
        this.view = view;
        this.context = view.getContext();
    }

    @Override
    public void confirmCoinPayment(final String deviceId, final String recordId, final String bindId) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                CoinPaymentConfirmRequest payChangeAccountRequest = new CoinPaymentConfirmRequest();
                String nickName = AccountManager.getInstance().getAccountInfo().getNickName();
                payChangeAccountRequest.setDeviceId(deviceId);
                payChangeAccountRequest.setRecordId(recordId);
                payChangeAccountRequest.setBindId(bindId);
                payChangeAccountRequest.setRemitteeNickName(nickName);

                String location = PayChangeCommonUtil.getLocationInfo(view.getContext());
                payChangeAccountRequest.setRiskInfo(new PayChangeRiskInfo(view.getContext(), "unknow", location, "0"));
                CoinTransferServiceImpl service = new CoinTransferServiceImpl(view.getContext());
                CoinPaymentConfirmResponse queryResponse = service.confirmCoinPayment(payChangeAccountRequest);

                // A null reply is replaced by an empty response with returnCode -99, so the branch
                // below treats it as failure and reportConfirmResult can recognise it by that
                // code.
                if (queryResponse == null) {
                    LogPayChange.error("ConfirmCoinPaymentPresenter:",
                            "confirmCoinPayment CoinPaymentConfirmResponse is null.", false);
                    queryResponse = new CoinPaymentConfirmResponse();
                    queryResponse.returnCode = -99;
                }

                // returnCode 0 only means the confirm request was accepted; the outcome comes from
                // polling the transaction id, and on this branch the loading dialog is left for
                // the polling callback to dismiss.
                if (queryResponse.returnCode == 0) {
                    LogPayChange.info("ConfirmCoinPaymentPresenter:", "confirmCoinPayment success.", false);
                    checkCoinPaymentResult(queryResponse);
                } else {
                    LogPayChange.info("ConfirmCoinPaymentPresenter:", "confirmCoinPayment fail.", false);
                    view.confirmCoinPaymentFail(queryResponse.getErrorCode(),
                            queryResponse.getErrorCodeMsg(null));
                }

                reportConfirmResult(queryResponse);
            }
        };

        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * The callback dismisses the loading dialog first, then maps SUCCESS to
     * confirmCoinPaymentSuccess, FAIL to confirmCoinPaymentFail with the polled error, and PROCESS
     * to the waiting screen; any other result code is only logged, so the view gets neither a
     * success nor a fail call.
     */
    private void checkCoinPaymentResult(CoinPaymentConfirmResponse queryResponse) {
        TimeOutUtil timeOutUtil = new TimeOutUtil();
        timeOutUtil.startWithCallBackKeepPolling(true, this.context, queryResponse.getTransactionId(), new TimeOutCallBack() {
            @Override
            public void onTimeout(String resultCode, String errorCode, String errorMes) {
                view.dismissLoadingDialog();
                if (resultCode.equals("SUCCESS")) {
                    LogPayChange.info("ConfirmCoinPaymentPresenter:", "docheckConfirmCoinPayment success", false);
                    view.confirmCoinPaymentSuccess();
                } else if (resultCode.equals("FAIL")) {
                    LogPayChange.info("ConfirmCoinPaymentPresenter:", "docheckConfirmCoinPayment failed", false);
                    view.confirmCoinPaymentFail(errorCode, errorMes);
                } else if (resultCode.equals("PROCESS")) {
                    LogPayChange.info("ConfirmCoinPaymentPresenter:", "docheckConfirmCoinPayment process", false);
                    startTimeOutActivity();
                } else {
                    LogPayChange.info("ConfirmCoinPaymentPresenter:", "docheckConfirmCoinPayment failed default error", false);
                }
            }
        });
    }

    private void startTimeOutActivity() {
        // Without an attached Activity there is nothing to start the waiting screen from, so the
        // still-processing state is dropped without any view call.
        if (this.view.getActivity() == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this.context, TimeOutActivity.class);
        intent.putExtra("timeoutBundleKeyHead", this.view.getContext().getString(R.string.paychange_transfer_confirmcoin));
        intent.putExtra("timeoutBundleKeyResult", this.view.getContext().getString(R.string.paychange_cancel_account_check_success_waiting));
        // Header and body text come from string resources; the waiting screen's result returns to
        // the view's activity under request code 4.
        SafeStartActivityUtil.startActivityForResult(this.view.getActivity(), intent, 4);
    }

    /**
     * The -99 marker set above gets a fixed description and an empty error code. Otherwise the
     * server's code, description and error code are sent, with status "0" for returnCode 0 and
     * "-1" otherwise. For example, returnCode 3 reports "3", its description, its error code and
     * "-1".
     */
    private void reportConfirmResult(CoinPaymentConfirmResponse queryResponse) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_007", "Wallet_paychange_007005");
        if (-99 == queryResponse.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(queryResponse.getReturnCode()), "CoinPaymentConfirmResponse is null", "", "-1");
        } else {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(queryResponse.getReturnCode())
                    , queryResponse.getResultDesc(), queryResponse.getErrorCode(), queryResponse.getReturnCode() == 0 ? "0" : "-1");
        }
    }
}
