/*
 * Checks whether the user qualifies for cash instalments, shows the answer on the attached view
 * and sends a custom analytics event with the outcome. queryQualification hands the request to the
 * model's async query. The model's callback runs handleQualificationResult with the original
 * request still in hand, so the report can carry its bank id. A result that arrives after the view
 * is gone is dropped without any report.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter;

import com.huawei.wallet.business.huaweicard.function.repay.mvp.model.CashQualificationQueryModel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.CashQualificationQueryView;
import com.huawei.wallet.business.huaweicard.function.repay.request.CashInstallmentQualificationRequset;
import com.huawei.wallet.business.huaweicard.function.repay.response.CashInstallmentQualificationResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class CashQualificationQueryPresenter extends BasePresenter<CashQualificationQueryView> {
    public void queryQualification(CashInstallmentQualificationRequset cashInstallmentQualificationRequset) {
        CashQualificationQueryModel.getInstance().queryCashQualificationAsync(getContext(), cashInstallmentQualificationRequset,
                cashInstallmentQualificationResponse ->
                        handleQualificationResult(cashInstallmentQualificationRequset, cashInstallmentQualificationResponse));
    }

    public final void handleQualificationResult(CashInstallmentQualificationRequset cashInstallmentQualificationRequset, CashInstallmentQualificationResponse cashInstallmentQualificationResponse) {
        // The early return also skips the analytics call, so a late response leaves no event
        // behind.
        if (isDetached() || getView() == null) {
            return;
        }
        // Only return code 0 goes to onQualificationUpdated; every other code, negative ones
        // included, goes to onQualificationLoaded.
        if (cashInstallmentQualificationResponse.getReturnCode() == 0) {
            getView().onQualificationUpdated(cashInstallmentQualificationResponse);
        } else {
            getView().onQualificationLoaded(cashInstallmentQualificationResponse);
        }
        RepaymentReportManager repaymentReportManager = RepaymentReportManager.getInstance();
        String str = "HuaweiCard_006304";
        String str2 = "" + cashInstallmentQualificationResponse.getReturnCode();
        String errorCodeMsg = cashInstallmentQualificationResponse.getErrorCodeMsg("");
        String errorCode = cashInstallmentQualificationResponse.getErrorCode();
        // The status field is "0" on success and "2" otherwise. For example, return code 5 sends
        // "5" as the code string and "2" as the status.
        String str3 = "2";
        if (cashInstallmentQualificationResponse.getReturnCode() == 0) {
            str3 = "0";
        }
        // The bank id is read from the request captured by the lambda, because the response is not
        // asked for it.
        repaymentReportManager.sendBiCustom(str, str2, errorCodeMsg, errorCode, str3, cashInstallmentQualificationRequset.getBankId());
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter
    public void onAttached() {
    }
}
