/*
 * Loads the risk questionnaire and submits its answers, sending the outcome to a risk view and
 * reporting each call to PayChangeBiReportUtil. Both public calls hand a WalletRunnable to
 * ThreadPoolFactory under type 10010, call PayChangeFinanceServiceImp and then call reportRiskBi.
 * The context and view are held through weak references and re-read with get() at the point of
 * use, so a view that is gone only skips its callback. bankId is fixed at construction and goes
 * into every request and report.
 */
package com.huawei.wallet.business.paychange.function.finance.presenter;

import android.content.Context;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.finance.reponse.OpenFinanceResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryRiskQuestionResponse;
import com.huawei.wallet.business.paychange.function.finance.request.OpenFinanceRequest;
import com.huawei.wallet.business.paychange.function.finance.request.QueryRiskQuestionRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.business.paychange.function.finance.ui.IFinanceContractView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;
import java.util.List;

public class RiskPresenter implements IFinanceContractPresenter.IRiskPresenter {
    public static final String TAG = "RiskPresenter:";
    /**
     * Fixed by the constructor and copied into each request and into the BI scene info.
     */
    public String bankId;
    /**
     * Weak, so this presenter does not keep the context alive; each use calls get() and must
     * handle null.
     */
    public WeakReference<Context> contextRef;
    /**
     * Weak like the context, so a cleared view skips only its callback, while the BI report still
     * goes out.
     */
    public WeakReference<IFinanceContractView.IRiskView> viewRef;

    public RiskPresenter(IFinanceContractView.IRiskView view, Context context, String bankId) {
        this.contextRef = new WeakReference<>(context);
        this.viewRef = new WeakReference<>(view);
        this.bankId = bankId;
    }

    @Override
    public void queryRiskList(final String deviceId) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryRiskList", new WalletRunnable() {
            @Override
            public void run() {
                // A context that is already cleared stops the query before any request is sent and
                // before any BI report.
                if (RiskPresenter.this.contextRef.get() == null) {
                    LogPayChange.logWarn(RiskPresenter.TAG, "queryRiskList fail,Context is null.", false);
                    return;
                }
                QueryRiskQuestionRequest request = new QueryRiskQuestionRequest();
                request.setDeviceId(deviceId);
                request.setBankId(RiskPresenter.this.bankId);
                QueryRiskQuestionResponse response = PayChangeFinanceServiceImp.getInstance(RiskPresenter.this.contextRef.get()).queryRiskQuestion(request);
                IFinanceContractView.IRiskView riskView = RiskPresenter.this.viewRef.get();
                if (response.returnCode != 0) {
                    LogPayChange.logWarn(RiskPresenter.TAG, "queryRiskList fail.", false);
                    // The context is read again after the service call; if either it or the view
                    // is gone by then, the task returns early and skips the BI report below.
                    Context context = RiskPresenter.this.contextRef.get();
                    if (riskView == null || context == null) {
                        return;
                    }
                    // The view gets the error code plus a cause message and an error message, each
                    // built from the response with a localized string from the context passed in.
                    riskView.showRiskResult(response.getErrorCode(), response.getCauseCodeMsg(context.getResources().getString(R.string.bankcard_pos_server_error)), response.getErrorCodeMsg(context.getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID)));
                } else {
                    LogPayChange.logWarn(RiskPresenter.TAG, "queryRiskList success.", false);
                    if (riskView != null) {
                        riskView.onSuccess(response.getQuestions());
                    }
                }
                // Scene Wallet_paychange_017002 with isCloseFund false gives result flag "" on
                // success and "-1" on failure.
                RiskPresenter.this.reportRiskBi(response, "Wallet_paychange_017002", false);
            }
        });
    }

    @Override
    public void submitRisk(List<String> answers) {
        // The context is read once on the calling thread, and that one value is used for the whole
        // submission.
        Context context = this.contextRef.get();
        if (context == null) {
            // A cleared context is only logged and does not stop the submission.
            LogPayChange.logWarn(TAG, "mContext is null.", false);
        }
        final List<String> list = answers;
        final Context context2 = context;
        ThreadPoolFactory.executeByType(10010, TAG, "submitRisk", new WalletRunnable() {
            @Override
            public void run() {
                OpenFinanceRequest request = new OpenFinanceRequest();
                // The request is marked as a risk assessment with flag "1" and carries the
                // answers, risk info built from the captured context, and the bank id.
                request.setIsRiskAssessment("1");
                request.setAnswers(list);
                request.setRiskInfo(new PayChangeRiskInfo(context2, "unknow", PayChangeCommonUtil.getLocationInfo(context2), "0"));
                request.setBankId(RiskPresenter.this.bankId);
                OpenFinanceResponse response = PayChangeFinanceServiceImp.getInstance(context2).openFinance(request);
                IFinanceContractView.IRiskView riskView = RiskPresenter.this.viewRef.get();
                if (response.returnCode == 0) {
                    LogPayChange.logWarn(RiskPresenter.TAG, "submit risk success.", false);
                    if (riskView != null) {
                        // On success, the risk level from the response is passed to showRiskError.
                        riskView.showRiskError(response.getRiskLevel());
                    }
                } else {
                    LogPayChange.logWarn(RiskPresenter.TAG, "submit risk fail.", false);
                    // A failure with a cleared context returns here, so neither a view callback
                    // nor the BI report happens.
                    if (context2 == null) {
                        return;
                    }
                    if (riskView != null) {
                        riskView.submitRiskAnswers(response.getErrorCode(), response.getCauseCodeMsg(context2.getResources().getString(R.string.bankcard_pos_server_error)), response.getErrorCodeMsg(context2.getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID)));
                    }
                }
                // Scene Wallet_paychange_017001 with isCloseFund true gives result flag "0" on
                // success and "-1" on failure.
                RiskPresenter.this.reportRiskBi(response, "Wallet_paychange_017001", true);
            }
        });
    }

    /**
     * Builds the result flag from isCloseFund and the return code: with true and code 0 it is "0",
     * with false and code 0 it is "", and any nonzero code gives "-1". It then fills scene
     * Wallet_paychange_017 and sends the report.
     */
    public final void reportRiskBi(PayChangeResponse response, String sceneFlag, boolean isCloseFund) {
        LogPayChange.logWarn(TAG, "riskReportBI", false);
        String resultFlag = isCloseFund ? "0" : "";
        if (response.getReturnCode() != 0) {
            resultFlag = "-1";
        }
        PayChangeSceneInfo info = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_017", sceneFlag);
        // With no scene info for this flag, nothing is reported.
        if (info == null) {
            return;
        }
        info.setBankId(this.bankId);
        // The entrance is set from the view's risk type only while the view is still reachable;
        // otherwise the report goes out without it.
        if (!(this.viewRef == null || this.viewRef.get() == null)) {
            IFinanceContractView.IRiskView riskView = this.viewRef.get();
            if (riskView != null) {
                info.setEntrance(riskView.getRiskType());
            }
        }
        PayChangeBiReportUtil.updateSceneInfo(info, String.valueOf(response.getReturnCode()), response.getResultDesc(), response.getErrorCode(), resultFlag);
    }
}
