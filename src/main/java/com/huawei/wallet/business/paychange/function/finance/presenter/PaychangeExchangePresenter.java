/*
 * Drives the exchange screen: each query builds a request from the view's bank id and a device id,
 * runs the service call through ThreadPoolFactory under type 10010, and sends the result to a view
 * callback. queryFundAccount checks the view before scheduling and delivers through a ResultCall.
 * The other queries check the view, if at all, inside their WalletRunnable. The single view field
 * is the only shared state, and every runnable reads it again when it runs. closeFinance and
 * queryPaychangeBalance also report to PayChangeBiReportUtil or cache the balance in
 * MultiPayChangeAccountManage.
 */
package com.huawei.wallet.business.paychange.function.finance.presenter;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.request.QueryMainDataRequest;
import com.huawei.wallet.business.paychange.base.request.QueryPayChangeAccountRequest;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.finance.reponse.CloseFinanceResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceListResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryRiskQuestionResponse;
import com.huawei.wallet.business.paychange.function.finance.request.CloseFinanceRequest;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceAccountRequest;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceListRequest;
import com.huawei.wallet.business.paychange.function.finance.request.QueryRiskQuestionRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.business.paychange.function.finance.task.QueryFundAccountTask;
import com.huawei.wallet.business.paychange.function.finance.ui.PaychangeExchangeViewInterface;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.List;

public class PaychangeExchangePresenter implements PaychangeExchangePresenterInterface {
    public static final String TAG = "PaychangeExchangePresenter:";
    /**
     * Read at run time by every task, so the context and bank id a request uses are whatever the
     * view returns when the task runs.
     */
    public PaychangeExchangeViewInterface view;

    public PaychangeExchangePresenter(PaychangeExchangeViewInterface view) {
        this.view = view;
    }

    @Override
    public void queryFundAccount(String deviceId) {
        // Unlike the other queries, this check runs on the calling thread before anything is
        // scheduled, and the context and request are fixed at that moment.
        if (this.view == null || this.view.getContext() == null) {
            LogPayChange.logDebug(TAG, "viewInterface or getContext is null.", false);
            return;
        }
        QueryFinanceAccountRequest request = new QueryFinanceAccountRequest();
        request.setDeviceId(deviceId);
        request.setBankId(this.view.getBankId6());
        // QueryFundAccountTask carries out the request and hands its response to onResult, which
        // checks the view again because the view is read afresh when the result arrives.
        ThreadPoolFactory.executeByType(10010, TAG, "queryFundAccount", new QueryFundAccountTask(this.view.getContext(), request, new ResultCall<QueryFinanceAccountResponse>() {
            @Override
            public void onResult(QueryFinanceAccountResponse response) {
                if (PaychangeExchangePresenter.this.view == null) {
                    LogPayChange.logDebug(PaychangeExchangePresenter.TAG, "queryFundAccount viewInterface null.", false);
                } else if (response.getReturnCode() == 0) {
                    LogPayChange.logWarn(PaychangeExchangePresenter.TAG, "queryFundAccount success.", false);
                    PaychangeExchangePresenter.this.view.onAccountSuccess(response);
                } else {
                    LogPayChange.logWarn(PaychangeExchangePresenter.TAG, "queryFundAccount fail.", false);
                    // A nonzero return code only shows a toast built from the error code; there is
                    // no retry path here.
                    PaychangeExchangePresenter.this.view.showToast(response.getErrorCode());
                }
            }
        }));
    }

    @Override
    public void queryRiskList(final String deviceId) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryRiskList", new WalletRunnable() {
            @Override
            public void run() {
                if (PaychangeExchangePresenter.this.view == null || PaychangeExchangePresenter.this.view.getContext() == null) {
                    LogPayChange.logWarn(PaychangeExchangePresenter.TAG, "queryRiskList viewInterface or Context is null.", false);
                    return;
                }
                QueryRiskQuestionRequest request = new QueryRiskQuestionRequest();
                request.setDeviceId(deviceId);
                request.setBankId(PaychangeExchangePresenter.this.view.getBankId6());
                QueryRiskQuestionResponse response = PayChangeFinanceServiceImp.getInstance(PaychangeExchangePresenter.this.view.getContext()).queryRiskQuestion(request);
                // A nonzero code sends the whole response to onRiskQuestionRetry, so the view
                // decides what to show; a zero code goes to onRiskQuestionSuccess.
                if (response.returnCode != 0) {
                    LogPayChange.logWarn(PaychangeExchangePresenter.TAG, "queryRiskList fail.", false);
                    PaychangeExchangePresenter.this.view.onRiskQuestionRetry(response);
                } else {
                    LogPayChange.logWarn(PaychangeExchangePresenter.TAG, "queryRiskList success.", false);
                    PaychangeExchangePresenter.this.view.onRiskQuestionSuccess(response);
                }
            }
        });
    }

    @Override
    public void closeFinance(final String deviceId, final String huaweiRsaIndex, final String aesKey, final String password, final String cvn) {
        ThreadPoolFactory.executeByType(10010, TAG, "closeFinance", new WalletRunnable() {
            @Override
            public void run() {
                if (PaychangeExchangePresenter.this.view == null || PaychangeExchangePresenter.this.view.getContext() == null) {
                    LogPayChange.logDebug(PaychangeExchangePresenter.TAG, "viewInterface or getContext is null.", false);
                    return;
                }
                CloseFinanceRequest request = new CloseFinanceRequest();
                request.setDeviceId(deviceId);
                request.setHuaweiRsaIndex(huaweiRsaIndex);
                request.setAesKey(aesKey);
                request.setClientPassType(password);
                request.setClientPass(cvn);
                request.setBankId(PaychangeExchangePresenter.this.view.getBankId6());
                CloseFinanceResponse response = PayChangeFinanceServiceImp.getInstance(PaychangeExchangePresenter.this.view.getContext()).closeFinance(request);
                // A null response ends the task with no view callback and no BI report.
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        LogPayChange.logWarn(PaychangeExchangePresenter.TAG, "closeFinance success.", false);
                        PaychangeExchangePresenter.this.view.onExchangeStart();
                    } else {
                        LogPayChange.logWarn(PaychangeExchangePresenter.TAG, "closeFinance fail.", false);
                        // The failure dialog text comes from getErrorCodeMsg, which is given the
                        // localized close-fail string from the view's context.
                        PaychangeExchangePresenter.this.view.showConfirmDialog(response.getErrorCode(), response.getErrorCodeMsg(PaychangeExchangePresenter.this.view.getContext().getString(R.string.paychange_exchange_close_fail)));
                    }
                    // Runs after either branch, so success and failure are both reported under
                    // scene Wallet_paychange_018003, with result flag "0" for code 0 and "-1"
                    // otherwise.
                    PayChangeSceneInfo info = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_018", "Wallet_paychange_018003");
                    info.setBankId(PaychangeExchangePresenter.this.view.getBankId6());
                    PayChangeBiReportUtil.updateSceneInfo(info, String.valueOf(response.getReturnCode()), response.getResultDesc(), response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "-1");
                }
            }
        });
    }

    @Override
    public void queryMainData() {
        // Only schedules loadMainData; all the work and the view callback happen in that method.
        ThreadPoolFactory.executeByType(10010, TAG, "queryMainData", () -> loadMainData());
    }

    /**
     * Runs on whatever thread calls it and does not check the view, so queryMainData is the path
     * that moves it off the caller's thread.
     */
    public final void loadMainData() {
        QueryMainDataRequest request = new QueryMainDataRequest();
        CommonServiceImp service = new CommonServiceImp(this.view.getContext());
        QueryMainDataResponse response = service.queryMainDataVersion5(request);
        if (response == null) {
            LogPayChange.logDebug(TAG, "queryMainData response is null.", false);
            response = new QueryMainDataResponse();
            // Forcing -99 on a null response routes it past the success branch below.
            response.returnCode = -99;
        }
        // Only a zero code reaches the view; a nonzero code or a null response is dropped with no
        // callback.
        if (response.returnCode == 0) {
            this.view.onMainDataSuccess(response);
        }
    }

    @Override
    public void queryAllFund(final String deviceId) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryAllFund", new WalletRunnable() {
            @Override
            public void run() {
                QueryFinanceListRequest request = new QueryFinanceListRequest();
                // The flag is fixed at "4" here, while FundProductQueryPresenter takes its flag
                // from the view's product type.
                request.setQueryFlag("4");
                request.setDeviceId(deviceId);
                request.setBankId(PaychangeExchangePresenter.this.view.getBankId6());
                QueryFinanceListResponse response = PayChangeFinanceServiceImp.getInstance(PaychangeExchangePresenter.this.view.getContext()).queryFinanceList(request);
                if (response == null) {
                    LogPayChange.logDebug(PaychangeExchangePresenter.TAG, "queryAllFund response is null.", false);
                    response = new QueryFinanceListResponse();
                    response.returnCode = -99;
                }
                List<MFundInfo> reLists;
                if (response.returnCode == 0) {
                    LogPayChange.logWarn(PaychangeExchangePresenter.TAG, "queryAllFund success.", false);
                    reLists = response.getmFundInfos();
                    if (reLists != null && !reLists.isEmpty()) {
                        // Only the first fund in the list is passed on; for a list of three funds,
                        // only element 0 reaches onFundSelected.
                        PaychangeExchangePresenter.this.view.onFundSelected(reLists.get(0));
                        return;
                    }
                    return;
                }
                // Failure, including the -99 set for a null response, is only logged and the view
                // gets no callback.
                LogPayChange.logWarn(PaychangeExchangePresenter.TAG, "queryAllFund fail.", false);
            }
        });
    }

    @Override
    public void queryPaychangeBalance(final String deviceId) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryPaychangeBalance", new WalletRunnable() {
            @Override
            public void run() {
                QueryPayChangeAccountRequest request = new QueryPayChangeAccountRequest();
                request.setDeviceId(deviceId);
                // The account query type is fixed at "0" and the bank id comes from the view at
                // run time.
                request.setType("0");
                request.setBankId(PaychangeExchangePresenter.this.view.getBankId6());
                CommonServiceImp service = new CommonServiceImp(PaychangeExchangePresenter.this.view.getContext());
                QueryPayChangeAccountResponse response = service.queryPayChangeAccount(request);
                if (response.returnCode == 0) {
                    LogPayChange.logWarn(PaychangeExchangePresenter.TAG, "queryBalance success.", false);
                    // The balance is cached per bank id before showNotice is called, so the cache
                    // already holds the new value when the view is notified.
                    MultiPayChangeAccountManage.getInstance().setAccountBalance(PaychangeExchangePresenter.this.view.getBankId6(), response.getAccountBalance());
                    PaychangeExchangePresenter.this.view.showNotice(response.getAccountBalance());
                    return;
                }
                LogPayChange.logWarn(PaychangeExchangePresenter.TAG, "queryBalance fail.", false);
                // A nonzero code shows an exchange error from the error code, and the cached
                // balance is left unchanged.
                PaychangeExchangePresenter.this.view.showExchangeError(response.getErrorCode());
            }
        });
    }
}
