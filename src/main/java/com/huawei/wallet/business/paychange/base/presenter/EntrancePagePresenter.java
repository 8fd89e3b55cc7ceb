/*
 * Loads the data an entrance page shows: the deposit account, the finance account status and the
 * risk questionnaire. Each is fetched on the thread pool and handed to the IEntrancePageActivity
 * through its show or failure methods. The fund and risk queries also send an analytics report
 * after handling the result, built from the response code plus the activity's bank id and entrance
 * title. The activity field is shared by all background tasks and read again when each one runs,
 * so the fund and risk paths check it for null. In the deposit and risk queries, a null service
 * response is replaced by a failure response with code -99.
 */
package com.huawei.wallet.business.paychange.base.presenter;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.IEntrancePageActivity;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.service.DepositServiceImpl;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryRiskQuestionResponse;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceAccountRequest;
import com.huawei.wallet.business.paychange.function.finance.request.QueryRiskQuestionRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.business.paychange.function.finance.task.QueryFundAccountTask;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportUtil;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class EntrancePagePresenter {
    public static final String TAG = "EntrancePagePresenter";

    /**
     * Public and non-final; callbacks read it at the moment they run rather than capturing a copy.
     */
    public IEntrancePageActivity activity;

    public EntrancePagePresenter(IEntrancePageActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the thread pool; a zero return code shows the deposit account, and any other code
     * only dismisses loading, with no error message.
     */
    public void queryDepositInfo() {
        ThreadPoolFactory.executeByType(10010, TAG, "queryDepositInfo", new Runnable() {
            @Override
            public void run() {
                DepositAccountQueryRequest request = new DepositAccountQueryRequest();
                request.setBankId(activity.getBankId6());
                DepositServiceImpl service = new DepositServiceImpl(activity.getContext());
                DepositAccountQueryResponse response = service.queryDepositAccount(request);

                // A null response is given code -99 so that it takes the failure branch.
                if (response == null) {
                    LogPayChange.error(TAG, "DepositAccountQueryResponse is null.", false);
                    response = new DepositAccountQueryResponse();
                    response.returnCode = -99;
                }
                if (response.returnCode == 0) {
                    LogPayChange.info(TAG, "queryDepositInfo success.", false);
                    activity.showDepositAccount(response);
                } else {
                    LogPayChange.info(TAG, "queryDepositInfo fail.", false);
                    activity.dismissLoading();
                }
            }
        });
    }

    /**
     * The null check and request building happen on the caller's thread; only the task runs on the
     * pool, and it delivers its result through resultCall.
     */
    public void queryFundAccount() {
        if (activity == null || activity.getContext() == null) {
            LogPayChange.error(TAG, "mEntranceView or getContext is null.", false);
            return;
        }

        QueryFinanceAccountRequest request = new QueryFinanceAccountRequest();
        request.setDeviceId(PhoneDeviceUtil.getUdid(activity.getContext()));
        request.setBankId(activity.getBankId6());
        // 查询金融账户状态
        ResultCall<QueryFinanceAccountResponse> resultCall = new ResultCall<QueryFinanceAccountResponse>() {
            @Override
            public void onResult(QueryFinanceAccountResponse response) {
                // A null response is logged and returns early, so neither the view nor the
                // analytics report sees it.
                if (activity == null || response == null) {
                    LogPayChange.error(TAG, "queryFundAccount viewInterface null.", false);
                    return;
                }
                if (response.getReturnCode() == 0) {
                    LogPayChange.info(TAG, "queryFundAccount success.", false);
                    activity.showFinanceAccount(response);
                } else {
                    LogPayChange.info(TAG, "queryFundAccount fail.", false);
                    activity.onQueryFailed();
                }
                // 查询基金账户bi上报
                reportFundAccountBi(response);
            }
        };
        QueryFundAccountTask task = new QueryFundAccountTask(activity.getContext(), request, resultCall);
        ThreadPoolFactory.executeByType(10010, TAG, "queryFundAccount", task);
    }

    /**
     * Here the null check runs inside the pool task, so the request is built off the caller's
     * thread.
     */
    public void queryRiskInfo() {
        ThreadPoolFactory.executeByType(10010, TAG, "queryRiskInfo", new WalletRunnable() {
            @Override
            public void run() {
                if (activity == null || activity.getContext() == null) {
                    LogPayChange.error(TAG, "queryRiskInfo mEntranceView or getContext is null.", false);
                    return;
                }

                QueryRiskQuestionRequest request = new QueryRiskQuestionRequest();
                request.setBankId(activity.getBankId6());

                QueryRiskQuestionResponse response =
                    PayChangeFinanceServiceImp.getInstance(activity.getContext()).queryRiskQuestion(request);

                if (response == null) {
                    LogPayChange.error(TAG, "queryRiskInfo QueryRiskQuestionResponse is null.", false);
                    response = new QueryRiskQuestionResponse();
                    response.returnCode = -99;
                }

                // On failure the dialog gets the error code plus cause and error messages, each
                // lookup given a local string resource as its default argument.
                if (response.returnCode != 0) {// 响应失败

                    LogPayChange.error(TAG, "queryRiskInfo fail." + response.returnCode, false);
                    activity.showDialog(response.getErrorCode(),
                        response.getCauseCodeMsg(
                            activity.getContext().getResources().getString(R.string.bankcard_pos_server_error)),
                        response.getErrorCodeMsg(
                            activity.getContext().getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID)));
                } else {
                    LogPayChange.info(TAG, "queryRiskInfo success.", false);
                    activity.showRiskQuestion(response);
                }
                // Reported on both branches, including for the -99 response made up from null.
                reportRiskQueryBi(response);
            }
        });
    }

    /**
     * The caller must pass a non-null response. Example: code 0 with risk level 3 reports result
     * "0" and description "Risk Assessment Level: 3"; code 5 reports "-1" with the response's own
     * resultDesc. The raw code is also sent as a string.
     */
    public final void reportFundAccountBi(QueryFinanceAccountResponse response) {
        LogPayChange.info(TAG, "riskReportBI", false);

        String resultCode = response.getReturnCode() == 0 ? "0" : "-1";
        String resultDesc;
        if (response.getReturnCode() == 0) {
            resultDesc = "Risk Assessment Level: " + response.getRiskLevel();
        } else {
            resultDesc = response.getResultDesc();
        }
        PayChangeSceneInfo info = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_017",
            "Wallet_paychange_017003");
        // Bank id and entrance are filled in only while the activity is set, and the report is
        // sent either way.
        if (activity != null) {
            info.setBankId(activity.getBankId6());
            info.setEntrance(activity.getEntranceTitle());
        }
        PayChangeBiReportUtil.updateSceneInfo(info, String.valueOf(response.getReturnCode()), resultDesc,
            response.getErrorCode(), resultCode);
    }

    /**
     * Uses the same scene as the fund report but the sub-id Wallet_paychange_017002; the result
     * code comes from MergeReportUtil.toResultCode rather than a local 0/-1 mapping.
     */
    public final void reportRiskQueryBi(PayChangeResponse response) {
        LogPayChange.info(TAG, "riskReportQueryRiskBI", false);
        PayChangeSceneInfo info = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_017",
            "Wallet_paychange_017002");

        // No report is sent when no scene info is returned.
        if (info == null) {
            return;
        }

        if (activity != null) {
            info.setBankId(activity.getBankId6());
            info.setEntrance(activity.getEntranceTitle());
        }

        PayChangeBiReportUtil.updateSceneInfo(info, String.valueOf(response.getReturnCode()),
            response.getResultDesc(), response.getErrorCode(),
            MergeReportUtil.toResultCode(response.getReturnCode()));
    }
}
