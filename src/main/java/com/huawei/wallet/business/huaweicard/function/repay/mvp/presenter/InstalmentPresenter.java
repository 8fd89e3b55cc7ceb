/*
 * Runs repayment queries and instalment trial calculations for the instalment view. queryRepayment
 * asks the model for repayment data and passes the same string back to the view along with the
 * response. queryTrial reads two stored per-bank amounts, sends a trial request and reports the
 * requested amount to the view when the task starts. On a successful, non-empty plan it may copy
 * the stored custom amount into the trial-amount key before it updates the view.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter;

import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.TaskCall;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.model.InstalmentModel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.InstalmentView;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayInstalmentTrialRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaymentQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class InstalmentPresenter extends BasePresenter<InstalmentView> {
    public static final String TAG = "InstalmentPresenter";

    @Override
    public void onAttached() {
    }

    public void queryRepayment(String str) {
        InstalmentModel.getInstance().queryInstalment(getContext(), str, repaymentQueryResponse -> handleQueryResult(str, repaymentQueryResponse));
    }

    public final void handleQueryResult(String str, RepaymentQueryResponse repaymentQueryResponse) {
        if (isDetached() || getView() == null) {
            return;
        }
        // Return code 0 calls onRepaymentQueried; any other code calls onRepaymentQueryUpdate.
        // Both receive the original string.
        if (repaymentQueryResponse.getReturnCode() == 0) {
            getView().onRepaymentQueried(repaymentQueryResponse, str);
        } else {
            getView().onRepaymentQueryUpdate(repaymentQueryResponse, str);
        }
    }

    public void queryTrial(BillInfo billInfo, long j, String str, boolean z) {
        // Both stored amounts are read per bank (keyed by str) before the request starts, with 0
        // as the default. The callback uses these captured values, so it does not see storage
        // writes made while the request is in flight.
        Long longMultiBank = HuaweiCardSPUtil.getInstance(getContext()).getDecryptedLongMultiBank("custom_amt_cent", 0L, str);
        Long longMultiBank2 = HuaweiCardSPUtil.getInstance(getContext()).getDecryptedLongMultiBank("trial_instalment_cent", 0L, str);
        // str goes both to the constructor and to setBankId.
        HCardRepayInstalmentTrialRequest hCardRepayInstalmentTrialRequest = new HCardRepayInstalmentTrialRequest(str, billInfo, j);
        hCardRepayInstalmentTrialRequest.setBankId(str);
        // The flag z goes to the model and is passed back to the view on every result path.
        InstalmentModel.getInstance().trialInstalment(getContext(), billInfo, hCardRepayInstalmentTrialRequest, z, new TaskCall<HCardRepayInstalmentTrialResponse>() {
            @Override
            public void onResult(HCardRepayInstalmentTrialResponse hCardRepayInstalmentTrialResponse) {
                if (InstalmentPresenter.this.isDetached() || InstalmentPresenter.this.getView() == null) {
                    return;
                }
                // Three outcomes: a server failure, a success with no plan, and a success with a
                // plan.
                if (hCardRepayInstalmentTrialResponse.getReturnCode() != 0) {
                    InstalmentPresenter.this.getView().onInstalmentTrialResult(hCardRepayInstalmentTrialResponse, z);
                } else if (hCardRepayInstalmentTrialResponse.getInstalmentInfos() == null || hCardRepayInstalmentTrialResponse.getInstalmentInfos().isEmpty()) {
                    LogHuaweiCard.error(InstalmentPresenter.TAG, "the instalment plan is null or empty", false);
                    hCardRepayInstalmentTrialResponse.setReturnCode(-99);
                    InstalmentPresenter.this.getView().onInstalmentTrialResult(hCardRepayInstalmentTrialResponse, z);
                } else {
                    // The custom amount is copied into the trial key only when it is positive,
                    // equals the requested amount j, and differs from the stored trial amount. For
                    // example, custom 50000, j 50000 and trial 30000 writes 50000, but j 40000
                    // writes nothing.
                    if (longMultiBank > 0 && longMultiBank.equals(Long.valueOf(j)) && !longMultiBank.equals(longMultiBank2)) {
                        HuaweiCardSPUtil.getInstance(InstalmentPresenter.this.getContext()).putEncryptedLongMultiBank("trial_instalment_cent", longMultiBank, str);
                    }
                    InstalmentPresenter.this.getView().onInstalmentTrialUpdate(hCardRepayInstalmentTrialResponse, z);
                }
            }

            @Override
            public void onStart() {
                // onStart shows the requested amount j only while a view is attached.
                if (InstalmentPresenter.this.isDetached() || InstalmentPresenter.this.getView() == null) {
                    return;
                }
                InstalmentPresenter.this.getView().onRepayAmount(j);
            }
        });
    }
}
